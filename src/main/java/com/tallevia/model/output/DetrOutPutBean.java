package com.tallevia.model.output;

import java.util.Vector;

/**
 * Tickets found by a DETR lookup. The list starts empty and the parsers add to it.
 */
public class DetrOutPutBean {

    private Vector<DetrTicketBean> tickets = new Vector<DetrTicketBean>();

    public Vector<DetrTicketBean> getTickets() {
        return tickets;
    }

    public void setTickets(Vector<DetrTicketBean> tickets) {
        this.tickets = tickets;
    }

}
