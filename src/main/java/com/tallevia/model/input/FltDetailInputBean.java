/*
 * Four String fields behind plain getters and setters that do no checks. Nothing here enforces the
 * rule that all four are required, so a caller that skips a setter leaves that field null. The
 * field names match those in BaseInputBean, but the class does not extend it.
 */
package com.tallevia.model.input;

/**
 * Flight status detail query: airline, flight number, date and origin city, all required.
 */
public class FltDetailInputBean {

    private String airlineCode;
    private String flightNumber;
    private String flightDate;
    private String fromCity;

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

}
