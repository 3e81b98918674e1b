/*
 * Holds one bag picture record in private fields with plain accessors. No method validates,
 * converts or derives any value, and each field stays null until its setter runs.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Picture of a bag.
 */
public class BagPictures implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String bagNo;
    private String flightNo;
    /**
     * Unlike BagPictureLog, flightDate here is a Date. Moving a day between the two beans needs a
     * conversion that neither class performs.
     */
    private Date flightDate;
    private String webpath;
    private String type;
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

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public String getWebpath() {
        return webpath;
    }

    public void setWebpath(String webpath) {
        this.webpath = webpath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Stores the reference as passed.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
