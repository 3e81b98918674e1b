/*
 * Bean for one user's work-schedule entry, holding audit fields, a status code, bag counts and
 * flight details. getStatusName is the only method with logic: it turns the numeric status into a
 * display label. Most String setters trim their input and keep null as null, but setName and
 * setAirport store their text untouched.
 */
package com.norsavan.net.bean;

import java.util.Date;

public class SysUserWorkSchedule {

    private String id;

    private Date createDate;

    private String createBy;

    private Date updateDate;

    private String updateBy;

    private String delFlag;

    private String remarks;

    private String name;

    private String userName;

    /**
     * A nullable code read by getStatusName; only 0, 1 and 2 have their own labels.
     */
    private Integer status;

    private Integer bagNum;

    /**
     * Boxed like bagNum, so either count can be null and must be checked before unboxing.
     */
    private Integer arrivalBagNum;

    private Date flightDate;

    private String airport;

    private String worktype;

    public String getAirport() {
        return airport;
    }

    public Integer getArrivalBagNum() {
        return arrivalBagNum;
    }

    public Integer getBagNum() {
        return bagNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Maps status to a label through a switch. 0 gives 正常 (normal), 1 gives 休假 (on leave) and 2
     * gives 新进 (newly joined). Any other value, such as 5 or -1, falls to the default 未知
     * (unknown). The null check comes first because switching on a null Integer would throw
     * NullPointerException during unboxing.
     */
    public String getStatusName() {
        if (status != null) {
            switch (status) {
                case 0:
                    return "正常";
                case 1:
                    return "休假";
                case 2:
                    return "新进";
                default:
                    return "未知";
            }
        }
        // A null status yields null, not 未知, so callers that show the label must handle both
        // cases.
        return null;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public void setArrivalBagNum(Integer arrivalBagNum) {
        this.arrivalBagNum = arrivalBagNum;
    }

    public void setBagNum(Integer bagNum) {
        this.bagNum = bagNum;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy == null ? null : createBy.trim();
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag == null ? null : delFlag.trim();
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    /**
     * Unlike most String setters here, this one keeps surrounding whitespace, and setAirport does
     * too.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks == null ? null : remarks.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy == null ? null : updateBy.trim();
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? null : userName.trim();
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype == null ? null : worktype.trim();
    }
}
