/*
 * Base class whose six String segment fields, each with a plain getter and setter, are inherited
 * by ApiInputBean and SeatMapInputBean. Each subclass adds its own fields, or none, and gets these
 * accessors unchanged. No field is validated or formatted.
 */
package com.tallevia.model.input;

/**
 * Flight segment fields shared by the check-in request beans (AcceptPsrInputBean, BCInputBean, ...).
 * Every value is null until set.
 */
public class BaseInputBean {

    /**
     * The fields are private, so subclasses reach them only through the getters and setters below.
     */
    private String airlineCode;
    private String flightNumber;
    private String flightDate;
    private String flightClass;
    private String fromCity;
    private String toCity;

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

    public String getFlightClass() {
        return flightClass;
    }

    public void setFlightClass(String flightClass) {
        this.flightClass = flightClass;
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

}
