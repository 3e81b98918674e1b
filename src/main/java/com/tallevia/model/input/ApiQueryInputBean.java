/*
 * Request bean with six String fields that name a segment and its ticket, each behind a plain
 * getter and setter with no checks. It does not extend BaseInputBean, so its date and airport
 * fields have their own names (departureDate, departureAirport, arrivalAirport) in place of
 * flightDate, fromCity and toCity. Code that copies between the two must map these names by hand.
 * Every field reads null until set.
 */
package com.tallevia.model.input;

/**
 * API (passport) information query for one ticketed segment.
 */
public class ApiQueryInputBean {

    private String airlineCode;
    private String flightNumber;
    private String departureDate;
    private String departureAirport;
    private String arrivalAirport;
    private String tktNumber;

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

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getTktNumber() {
        return tktNumber;
    }

    public void setTktNumber(String tktNumber) {
        this.tktNumber = tktNumber;
    }

}
