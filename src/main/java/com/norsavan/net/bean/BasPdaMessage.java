/*
 * Carries one message for PDA users as a Serializable bean, with its type, title, content, an
 * optional flight context, creation details and a read time. Each field has a plain getter and
 * setter, and no method sets or checks any value.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Message sent to the PDA users.
 */
public class BasPdaMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Held as text, so the class accepts any type string without checking it.
     */
    private String type;
    private String title;
    private String content;
    /**
     * airport, flightNo and flightDate are optional here, and nothing requires them to be set
     * together.
     */
    private String airport;
    private String flightNo;
    private Date flightDate;
    private String createBy;
    private Date createDate;
    /**
     * Null until setReadTime is called; the class itself never fills it.
     */
    private Date readTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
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

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getReadTime() {
        return readTime;
    }

    public void setReadTime(Date readTime) {
        this.readTime = readTime;
    }
}
