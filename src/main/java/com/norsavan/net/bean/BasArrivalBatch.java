/*
 * Holds one batch of an arrival handover as a Serializable bean. Most of its fields come in four
 * numbered sets that share the suffixes 1 to 4. The rest are link, user and time fields. Each
 * accessor only reads or writes its own field, so no method keeps the sets consistent, fills names
 * from ids or checks any value.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One batch of an arrival handover.
 */
public class BasArrivalBatch implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Held as plain text. Nothing here checks it against the id of any BasArrival, and adding a
     * batch to a BasArrival list does not fill it.
     */
    private String arrivalId;
    private String batchName;
    /**
     * Fields code1 to code4, etPiece1 to etPiece4, quality1 to quality4, vip1 to vip4 and cbMix1
     * to cbMix4 line up by suffix. Only that shared number ties a set together, and setting one
     * field of a set leaves the other fields of that set unchanged.
     */
    private String code1;
    private String code2;
    private String code3;
    private String code4;
    /**
     * Boxed Integer, so an unset count reads null rather than 0. Unboxing it into an int without a
     * null check throws NullPointerException.
     */
    private Integer etPiece1;
    private Integer etPiece2;
    private Integer etPiece3;
    private Integer etPiece4;
    private String quality1;
    private String quality2;
    private String quality3;
    private String quality4;
    /**
     * BigDecimal keeps the exact value and its scale, so 1.50 and 1.5 are not equal under equals
     * but compare as equal with compareTo.
     */
    private BigDecimal vip1;
    private BigDecimal vip2;
    private BigDecimal vip3;
    private BigDecimal vip4;
    /**
     * Primitive boolean, so an unset flag reads false and cannot be told apart from one set to
     * false.
     */
    private boolean cbMix1;
    private boolean cbMix2;
    private boolean cbMix3;
    private boolean cbMix4;
    /**
     * Held as text rather than a boolean, so any string is accepted.
     */
    private String isTold;
    private String reviewUserId;
    private String reviewUserName;
    /**
     * The setter keeps the caller's Date object, so changing that object later also changes this
     * batch's time.
     */
    private Date time;
    private String transportUserId;
    private String transportUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArrivalId() {
        return arrivalId;
    }

    public void setArrivalId(String arrivalId) {
        this.arrivalId = arrivalId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public String getCode4() {
        return code4;
    }

    public void setCode4(String code4) {
        this.code4 = code4;
    }

    public Integer getEtPiece1() {
        return etPiece1;
    }

    public void setEtPiece1(Integer etPiece1) {
        this.etPiece1 = etPiece1;
    }

    public Integer getEtPiece2() {
        return etPiece2;
    }

    public void setEtPiece2(Integer etPiece2) {
        this.etPiece2 = etPiece2;
    }

    public Integer getEtPiece3() {
        return etPiece3;
    }

    public void setEtPiece3(Integer etPiece3) {
        this.etPiece3 = etPiece3;
    }

    public Integer getEtPiece4() {
        return etPiece4;
    }

    public void setEtPiece4(Integer etPiece4) {
        this.etPiece4 = etPiece4;
    }

    public String getQuality1() {
        return quality1;
    }

    public void setQuality1(String quality1) {
        this.quality1 = quality1;
    }

    public String getQuality2() {
        return quality2;
    }

    public void setQuality2(String quality2) {
        this.quality2 = quality2;
    }

    public String getQuality3() {
        return quality3;
    }

    public void setQuality3(String quality3) {
        this.quality3 = quality3;
    }

    public String getQuality4() {
        return quality4;
    }

    public void setQuality4(String quality4) {
        this.quality4 = quality4;
    }

    public BigDecimal getVip1() {
        return vip1;
    }

    public void setVip1(BigDecimal vip1) {
        this.vip1 = vip1;
    }

    public BigDecimal getVip2() {
        return vip2;
    }

    public void setVip2(BigDecimal vip2) {
        this.vip2 = vip2;
    }

    public BigDecimal getVip3() {
        return vip3;
    }

    public void setVip3(BigDecimal vip3) {
        this.vip3 = vip3;
    }

    public BigDecimal getVip4() {
        return vip4;
    }

    public void setVip4(BigDecimal vip4) {
        this.vip4 = vip4;
    }

    public boolean isCbMix1() {
        return cbMix1;
    }

    public void setCbMix1(boolean cbMix1) {
        this.cbMix1 = cbMix1;
    }

    public boolean isCbMix2() {
        return cbMix2;
    }

    public void setCbMix2(boolean cbMix2) {
        this.cbMix2 = cbMix2;
    }

    public boolean isCbMix3() {
        return cbMix3;
    }

    public void setCbMix3(boolean cbMix3) {
        this.cbMix3 = cbMix3;
    }

    public boolean isCbMix4() {
        return cbMix4;
    }

    public void setCbMix4(boolean cbMix4) {
        this.cbMix4 = cbMix4;
    }

    public String getIsTold() {
        return isTold;
    }

    public void setIsTold(String isTold) {
        this.isTold = isTold;
    }

    public String getReviewUserId() {
        return reviewUserId;
    }

    public void setReviewUserId(String reviewUserId) {
        this.reviewUserId = reviewUserId;
    }

    public String getReviewUserName() {
        return reviewUserName;
    }

    public void setReviewUserName(String reviewUserName) {
        this.reviewUserName = reviewUserName;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getTransportUserId() {
        return transportUserId;
    }

    public void setTransportUserId(String transportUserId) {
        this.transportUserId = transportUserId;
    }

    public String getTransportUserName() {
        return transportUserName;
    }

    public void setTransportUserName(String transportUserName) {
        this.transportUserName = transportUserName;
    }
}
