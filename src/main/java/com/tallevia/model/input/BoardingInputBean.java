/*
 * Four String fields behind plain getters and setters, each null until set. It does not extend
 * BaseInputBean, and it names its fields depDate and depAirport. Code that fills it from shared
 * segment values has to map flightDate and fromCity across by hand.
 */
package com.tallevia.model.input;

/**
 * Boarding list query for one departing flight.
 */
public class BoardingInputBean {

    private String airlineCode;
    private String depDate;
    private String flightNumber;
    private String depAirport;

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

}
