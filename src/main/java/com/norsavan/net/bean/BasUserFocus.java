/*
 * Serializable record of one flight that a user follows, keyed by airport, flight number and
 * flight date, with the owning user id and the creation time. Fields are exposed through plain
 * getters and setters with no validation, so every value may be null and nothing ties the user id
 * to a user object.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Flight followed by a user.
 */
public class BasUserFocus implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String airport;
    private String flightNo;
    private Date flightDate;
    /**
     * Kept as a String; nothing here restricts which values it may hold or checks them.
     */
    private String statusValidFlag;
    /**
     * A bare id string, not a User reference, so this record does not change when the user object
     * does.
     */
    private String userId;
    private Date createDate;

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

    public String getStatusValidFlag() {
        return statusValidFlag;
    }

    public void setStatusValidFlag(String statusValidFlag) {
        this.statusValidFlag = statusValidFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
