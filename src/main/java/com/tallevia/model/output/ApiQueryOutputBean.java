/*
 * Result bean that holds ten String fields of a passenger's API data, each behind a plain getter
 * and setter that store and return the value unchanged. A parser creates it and fills the fields
 * one at a time. Any field that is never set stays null, so readers must handle null. The ten
 * fields have the same names as the person fields of ApiUpdateInput, so a query result can be
 * copied into an update one setter at a time.
 */
package com.tallevia.model.output;

/**
 * API (passport) information of a passenger, filled by ResultJson.parseApiInfoQuery.
 */
public class ApiQueryOutputBean {

    private String surName;
    private String givenName;
    private String birthDate;
    private String gender;
    private String docID;
    private String docType;
    /**
     * Dates stay as strings in whatever format they were parsed in, and nothing here converts or
     * compares them.
     */
    private String expireDate;
    private String docIssueCountry;
    private String mobileNum;
    private String residenceCountry;

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDocID() {
        return docID;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getDocIssueCountry() {
        return docIssueCountry;
    }

    public void setDocIssueCountry(String docIssueCountry) {
        this.docIssueCountry = docIssueCountry;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getResidenceCountry() {
        return residenceCountry;
    }

    public void setResidenceCountry(String residenceCountry) {
        this.residenceCountry = residenceCountry;
    }

}
