/*
 * Carries the details of one bag picture as a Serializable bean. Every field is private, with a
 * plain getter and setter, and no method checks, converts or links the values. Callers fill it and
 * read it field by field.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Picture taken of a bag with where it was taken.
 */
public class BagPictureLog implements Serializable {
    /**
     * Kept at 1 so that serialized copies still load after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String bagNo;
    private String flightNo;
    /**
     * flightDate is held as text while createDate is a Date. Whoever fills this bean must format
     * the day; nothing here parses or checks it.
     */
    private String flightDate;
    private String departure;
    private String destination;
    private String featureFlag;
    private String photoLocation;
    private String createBy;
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBagNo() {
        return bagNo;
    }

    public void setBagNo(String bagNo) {
        this.bagNo = bagNo;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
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

    public String getFeatureFlag() {
        return featureFlag;
    }

    public void setFeatureFlag(String featureFlag) {
        this.featureFlag = featureFlag;
    }

    public String getPhotoLocation() {
        return photoLocation;
    }

    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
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

    /**
     * Keeps the caller's Date object itself, so changing that object afterwards also changes the
     * value held here.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
