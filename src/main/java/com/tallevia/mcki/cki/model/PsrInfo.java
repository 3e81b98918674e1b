/*
 * Holds one passenger history record as fourteen String fields, each with a plain getter and
 * setter that store and return the value unchanged. No field is checked, trimmed or converted, so
 * dates, times, status and seat stay as text, and every field reads null until its setter runs.
 * The fields carry no link to one another, and there is no constructor with arguments: a parser
 * fills them one at a time, in any order, and readers take them back out.
 */
package com.tallevia.mcki.cki.model;

/**
 * One passenger history row (ResultParser.ParsePsrInfo).
 */
public class PsrInfo {

    /**
     * Airline, flight number, date and the two cities are separate strings, and this class never
     * combines them into one flight code or route.
     */
    private String psrName;
    private String airlineCode;
    private String flightNumber;
    private String flightDate;
    private String fromCity;
    private String toCity;
    private String tktNumber;
    private String certificateNumber;
    private String telephoneNumber;
    /**
     * The departure time is held apart from flightDate and is not parsed, so it keeps whatever
     * format it arrived in.
     */
    private String expectedDepartureTime;
    private String seatNumber;
    /**
     * ckiStatus is raw status text, and no set of allowed values is enforced on it.
     */
    private String ckiStatus;
    /**
     * userName and addDate sit in the same row as the passenger fields and are stored just as
     * unchecked.
     */
    private String userName;
    private String addDate;

    public String getPsrName() {
        return psrName;
    }

    public void setPsrName(String psrName) {
        this.psrName = psrName;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getTktNumber() {
        return tktNumber;
    }

    public void setTktNumber(String tktNumber) {
        this.tktNumber = tktNumber;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getExpectedDepartureTime() {
        return expectedDepartureTime;
    }

    public void setExpectedDepartureTime(String expectedDepartureTime) {
        this.expectedDepartureTime = expectedDepartureTime;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getCkiStatus() {
        return ckiStatus;
    }

    public void setCkiStatus(String ckiStatus) {
        this.ckiStatus = ckiStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

}
