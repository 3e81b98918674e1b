/*
 * Describes one arrival batch for a flight: batch name and time, a needed-time figure, stand,
 * releasing user, status, airport and audit fields, all behind getters and setters. Most String
 * setters trim surrounding whitespace and pass null through unchanged, so values set through them
 * never keep leading or trailing spaces. portNo and transportUserId are exceptions and keep
 * whatever they are given. Date setters store the caller's instance as is.
 */
package com.norsavan.net.bean;

import java.util.Date;

public class FlightArrivalBatch {
    private String    id;

    private String    batchName;              // 批次标识

    private String    portNo;         // 地面代理机位

    /**
     * These accessors sit above the field's declaration, and unlike most String setters here they
     * do not trim.
     */
    public String getTransportUserId() {
        return transportUserId;
    }

    public void setTransportUserId(String transportUserId) {
        this.transportUserId = transportUserId;
    }

    private String transportUserId;  //放行人ID

    /**
     * Stored by reference, so mutating the Date passed in or returned changes this batch's time.
     */
    private Date batchTime;

    /**
     * Boxed Integer with no unit stated in this class; null means unset, and unboxing it would
     * throw.
     */
    private Integer needTime;

    private String    remarks;

    private String    createBy;       // 创建人

    private Date createDate;       // 创建日期

    private String    updateBy;       // 更新人

    private Date updateDate;       // 更新日期

    private String    airport;        // 出发机场

    private Date flightDate;       // 航班日期

    private String    flightNo;       // 航班号

    private String    status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Null stays null; otherwise " ab " is stored as "ab", and an all-space id becomes the
        // empty string rather than null.
        this.id = id == null ? null : id.trim();
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        // Same trimming rule as setId, so a batch name compared against user input should be
        // trimmed the same way.
        this.batchName = batchName == null ? null : batchName.trim();
    }

    public Date getBatchTime() {
        return batchTime;
    }

    public void setBatchTime(Date batchTime) {
        this.batchTime = batchTime;
    }

    public Integer getNeedTime() {
        return needTime;
    }

    public void setNeedTime(Integer needTime) {
        // Stored as given, with no range check; zero and negative values are accepted.
        this.needTime = needTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks == null ? null : remarks.trim();
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy == null ? null : createBy.trim();
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy == null ? null : updateBy.trim();
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport == null ? null : airport.trim();
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo == null ? null : flightNo.trim();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Trimmed like the other text fields; no list of allowed status values is enforced.
        this.status = status == null ? null : status.trim();
    }

    public String getPortNo() {
        return portNo;
    }

    public void setPortNo(String portNo) {
        // No trimming here, so " A1 " is stored with its spaces.
        this.portNo = portNo;
    }

}
