/*
 * Carries one flight's detail as a Serializable bean with eight String fields and six Date fields,
 * each behind a plain getter and setter. A setter keeps the reference it is given, so a Date
 * passed in is shared with the caller, and its getter returns that same object. No field is
 * validated, and flyStatus stays a String, so any check of its codes is a string comparison.
 */
package com.tallevia.model.bag;

import java.io.Serializable;
import java.util.Date;

/**
 * Flight detail from the QueryFlight reply. flyStatus: -2 plan cancelled, -1 cancelled, 0 not
 * departed, 1 departed, 2 arrived. Times are null when the reply lacks them.
 */
public class Flight implements Serializable {

    /**
     * Fixed at 1, so Java serialization does not derive a new id from the class shape. Field
     * changes must stay compatible with instances that are already serialized.
     */
    private static final long serialVersionUID = 1L;

    private String flightNo;
    private String departure;
    private String destination;
    /**
     * Because this is text, a departed check compares against "1", not the number 1.
     */
    private String flyStatus;
    private String regNo;
    private String arrivalAcPos;
    private String dptAcPos;
    private String gate;
    /**
     * The six Date fields are mutable objects held by reference. A caller that changes a Date
     * after setting it also changes this flight.
     */
    private Date flightDate;
    private Date ciTime;
    private Date clTime;
    private Date ccTime;
    private Date etd;
    private Date eta;

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFlyStatus() {
        return flyStatus;
    }

    public void setFlyStatus(String flyStatus) {
        this.flyStatus = flyStatus;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getArrivalAcPos() {
        return arrivalAcPos;
    }

    public void setArrivalAcPos(String arrivalAcPos) {
        this.arrivalAcPos = arrivalAcPos;
    }

    public String getDptAcPos() {
        return dptAcPos;
    }

    public void setDptAcPos(String dptAcPos) {
        this.dptAcPos = dptAcPos;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public Date getCiTime() {
        return ciTime;
    }

    public void setCiTime(Date ciTime) {
        this.ciTime = ciTime;
    }

    public Date getClTime() {
        return clTime;
    }

    public void setClTime(Date clTime) {
        this.clTime = clTime;
    }

    public Date getCcTime() {
        return ccTime;
    }

    public void setCcTime(Date ccTime) {
        this.ccTime = ccTime;
    }

    public Date getEtd() {
        return etd;
    }

    public void setEtd(Date etd) {
        this.etd = etd;
    }

    public Date getEta() {
        return eta;
    }

    public void setEta(Date eta) {
        this.eta = eta;
    }

}
