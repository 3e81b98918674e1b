/*
 * Five String fields behind plain getters and setters that accept any value, null included.
 * Because the request calls toString() on each value, a field left unset fails when the request is
 * built, not when it is set. startDate and endDate are plain text, and nothing checks their range
 * or order.
 */
package com.tallevia.model.input;

/**
 * Operation count query: the request writes every value with toString(), so none may be null.
 */
public class OpNumInputBean {

    private String userId;
    private String opType;
    private String startDate;
    private String endDate;
    private String opIp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getOpIp() {
        return opIp;
    }

    public void setOpIp(String opIp) {
        this.opIp = opIp;
    }

}
