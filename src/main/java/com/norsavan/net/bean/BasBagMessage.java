/*
 * Carries one bag message as a Serializable bean, with an id, airport, bag number, message text,
 * creation time and a checkinDelete value. Its plain accessors neither parse the content nor check
 * any field.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * BSM message of a bag.
 */
public class BasBagMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String airport;
    private String bagNo;
    /**
     * The whole message is kept as one string, and nothing here splits it or reads it.
     */
    private String content;
    private Date createDate;
    /**
     * Held as text, so any string is accepted.
     */
    private String checkinDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getBagNo() {
        return bagNo;
    }

    public void setBagNo(String bagNo) {
        this.bagNo = bagNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getCheckinDelete() {
        return checkinDelete;
    }

    public void setCheckinDelete(String checkinDelete) {
        this.checkinDelete = checkinDelete;
    }
}
