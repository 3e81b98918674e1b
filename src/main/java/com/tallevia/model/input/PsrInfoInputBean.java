/*
 * Five String fields behind plain getters and setters. Nothing here requires either the name or
 * the document number. The date range is held as two unchecked strings, so a start date after the
 * end date is not caught. userId sits beside the search terms and is set the same way.
 */
package com.tallevia.model.input;

/**
 * Passenger history query by name and/or document number within a date range.
 */
public class PsrInfoInputBean {

    private String psrName;
    private String certificateNumber;
    private String startDate;
    private String endDate;
    private String userId;

    public String getPsrName() {
        return psrName;
    }

    public void setPsrName(String psrName) {
        this.psrName = psrName;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
