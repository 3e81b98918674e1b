/*
 * Records one state change of a flight as a Serializable bean: the flight, its state code and
 * name, when the state took effect and who created the record. The accessors only store and return
 * values and never derive one field from another.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * State change of a flight.
 */
public class BasFlightTrack implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String flightNo;
    private Date flightDate;
    /**
     * stateCode and stateCodeName are set independently, so nothing keeps the name matching the
     * code.
     */
    private String stateCode;
    private String stateCodeName;
    /**
     * stateTime and createDate are separate Date fields, and neither is filled from the other.
     */
    private Date stateTime;
    private String departure;
    private String destination;
    private String createBy;
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateCodeName() {
        return stateCodeName;
    }

    public void setStateCodeName(String stateCodeName) {
        this.stateCodeName = stateCodeName;
    }

    public Date getStateTime() {
        return stateTime;
    }

    /**
     * Stores the caller's Date object itself, so a later change to that object also changes the
     * value held here.
     */
    public void setStateTime(Date stateTime) {
        this.stateTime = stateTime;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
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
}
