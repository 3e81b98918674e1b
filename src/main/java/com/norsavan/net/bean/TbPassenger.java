/*
 * Serializable passenger record for one flight, holding the name, a status code, bag information,
 * flight number and date, booking reference and seat number. All fields are plain accessors with
 * no validation, and equality is by identity.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Passenger of a flight with the bags.
 */
public class TbPassenger implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * Stored as given; nothing in this class decodes it or limits its values.
     */
    private String prsta;
    /**
     * Held as one String, not a list or a count, so any splitting or counting of bags is up to the
     * code reading it.
     */
    private String bags;
    private String flightNo;
    /**
     * A Date carries milliseconds, so matching passengers to a flight by date needs the same time
     * part on both sides.
     */
    private Date flightDate;
    private String pnr;
    private String seatNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrsta() {
        return prsta;
    }

    public void setPrsta(String prsta) {
        this.prsta = prsta;
    }

    public String getBags() {
        return bags;
    }

    public void setBags(String bags) {
        this.bags = bags;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }
}
