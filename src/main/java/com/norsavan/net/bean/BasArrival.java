/*
 * Carries one arrival handover record of a flight, together with its batches, as a Serializable
 * bean. The header fields and the batch list are set independently through plain setters. No
 * method fills, checks or links one field from another.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Arrival handover record of a flight with its batches.
 */
public class BasArrival implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is plain text that is never generated here; whoever builds the record must set it.
     */
    private String id;
    private String airport;
    private String flightNo;
    private Date flightDate;
    private String damage;
    private String wheel;
    private String remarks;
    private String createBy;
    private Date createDate;
    private List<BasArrivalBatch> batchs;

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

    public String getDamage() {
        return damage;
    }

    public void setDamage(String damage) {
        this.damage = damage;
    }

    public String getWheel() {
        return wheel;
    }

    public void setWheel(String wheel) {
        this.wheel = wheel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    /**
     * Returns null until setBatchs is called, so callers should check for null before iterating.
     */
    public List<BasArrivalBatch> getBatchs() {
        return batchs;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Adding to or removing from that list
     * later changes the batches seen here.
     */
    public void setBatchs(List<BasArrivalBatch> batchs) {
        this.batchs = batchs;
    }
}
