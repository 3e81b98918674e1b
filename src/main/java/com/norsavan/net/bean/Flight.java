/*
 * Serializable flight record combining schedule and actual times, aircraft registration, gate,
 * counters, stands, terminal, conveyor and sorting island, staff names and a bag count. Apart from
 * the two constructors and the accessors, its only logic is equals and hashCode, which identify a
 * flight by four fields and ignore everything else. Because those four fields are mutable, a
 * Flight used as a map key or set member must not change them while stored.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Flight with its schedule, stands and handling data.
 */
public class Flight implements Serializable {
    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the old value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Neither id nor flightId takes part in equals, so two objects with different ids can still be
     * the same flight.
     */
    private String id;
    private String flightId;
    private String flightNo;
    /**
     * A java.util.Date holds milliseconds, so two dates on the same day but at different times are
     * unequal in equals.
     */
    private Date flightDate;
    private String departure;
    private String destination;
    private String airport;
    private String carrier;
    /**
     * The scheduled, estimated and actual departure and arrival times are independent fields;
     * nothing here keeps them in order or fills one from another.
     */
    private Date std;
    private Date etd;
    private Date atd;
    private Date sta;
    private Date eta;
    private Date ata;
    private Date blockOnTime;
    private Date ciTime;
    /**
     * The status code and its display name are stored separately, and nothing here keeps the name
     * in step with the code.
     */
    private String flyStatus;
    private String flyStatusName;
    /**
     * Boxed Boolean, so it has three states: true, false or null when unknown; unboxing a null
     * would throw.
     */
    private Boolean tookOff;
    private String regType;
    private String regNo;
    private String gate;
    private String checkinCounter;
    private String dptAcPos;
    private String arrivalAcPos;
    private String arrivalAcPosType;
    private String dptTerminal;
    private String deptConveyor;
    private String sortIsland;
    private String name;
    private String loginName;
    private String arrivalName;
    private String arrivalUserName;
    /**
     * Boxed and may be null; nothing here keeps it from going negative.
     */
    private Integer syBagNums;
    /**
     * Part of the identity in equals, so the same outbound flight paired with a different inbound
     * flight number counts as a different Flight.
     */
    private String iFlightNo;
    private Date iFlightDate;

    public Flight() {
    }

    /**
     * Sets three of the four identity fields; iFlightNo stays null, so such an object only equals
     * a Flight whose iFlightNo is also null.
     */
    public Flight(String flightNo, Date flightDate, String departure, String destination) {
        this.flightNo = flightNo;
        this.flightDate = flightDate;
        this.departure = departure;
        this.destination = destination;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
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

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public Date getStd() {
        return std;
    }

    public void setStd(Date std) {
        this.std = std;
    }

    public Date getEtd() {
        return etd;
    }

    public void setEtd(Date etd) {
        this.etd = etd;
    }

    public Date getAtd() {
        return atd;
    }

    public void setAtd(Date atd) {
        this.atd = atd;
    }

    public Date getSta() {
        return sta;
    }

    public void setSta(Date sta) {
        this.sta = sta;
    }

    public Date getEta() {
        return eta;
    }

    public void setEta(Date eta) {
        this.eta = eta;
    }

    public Date getAta() {
        return ata;
    }

    public void setAta(Date ata) {
        this.ata = ata;
    }

    public Date getBlockOnTime() {
        return blockOnTime;
    }

    public void setBlockOnTime(Date blockOnTime) {
        this.blockOnTime = blockOnTime;
    }

    public Date getCiTime() {
        return ciTime;
    }

    public void setCiTime(Date ciTime) {
        this.ciTime = ciTime;
    }

    public String getFlyStatus() {
        return flyStatus;
    }

    public void setFlyStatus(String flyStatus) {
        this.flyStatus = flyStatus;
    }

    public String getFlyStatusName() {
        return flyStatusName;
    }

    public void setFlyStatusName(String flyStatusName) {
        this.flyStatusName = flyStatusName;
    }

    public Boolean getTookOff() {
        return tookOff;
    }

    public void setTookOff(Boolean tookOff) {
        this.tookOff = tookOff;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public String getCheckinCounter() {
        return checkinCounter;
    }

    public void setCheckinCounter(String checkinCounter) {
        this.checkinCounter = checkinCounter;
    }

    public String getDptAcPos() {
        return dptAcPos;
    }

    public void setDptAcPos(String dptAcPos) {
        this.dptAcPos = dptAcPos;
    }

    public String getArrivalAcPos() {
        return arrivalAcPos;
    }

    public void setArrivalAcPos(String arrivalAcPos) {
        this.arrivalAcPos = arrivalAcPos;
    }

    public String getArrivalAcPosType() {
        return arrivalAcPosType;
    }

    public void setArrivalAcPosType(String arrivalAcPosType) {
        this.arrivalAcPosType = arrivalAcPosType;
    }

    public String getDptTerminal() {
        return dptTerminal;
    }

    public void setDptTerminal(String dptTerminal) {
        this.dptTerminal = dptTerminal;
    }

    public String getDeptConveyor() {
        return deptConveyor;
    }

    public void setDeptConveyor(String deptConveyor) {
        this.deptConveyor = deptConveyor;
    }

    public String getSortIsland() {
        return sortIsland;
    }

    public void setSortIsland(String sortIsland) {
        this.sortIsland = sortIsland;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getArrivalName() {
        return arrivalName;
    }

    public void setArrivalName(String arrivalName) {
        this.arrivalName = arrivalName;
    }

    public String getArrivalUserName() {
        return arrivalUserName;
    }

    public void setArrivalUserName(String arrivalUserName) {
        this.arrivalUserName = arrivalUserName;
    }

    public Integer getSyBagNums() {
        return syBagNums;
    }

    public void setSyBagNums(Integer syBagNums) {
        this.syBagNums = syBagNums;
    }

    /**
     * The lowercase i after get keeps the JavaBeans property name equal to the field name
     * iFlightNo; a getIFlightNo getter would give the property IFlightNo instead.
     */
    public String getiFlightNo() {
        return iFlightNo;
    }

    public void setiFlightNo(String iFlightNo) {
        this.iFlightNo = iFlightNo;
    }

    public Date getiFlightDate() {
        return iFlightDate;
    }

    public void setiFlightDate(Date iFlightDate) {
        this.iFlightDate = iFlightDate;
    }

    /** Same flight: number, date, departure and inbound flight number (what SegmentQueryFragment groups by). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain Flight even
        // with the same four fields.
        if (o == null || getClass() != o.getClass()) return false;
        Flight flight = (Flight) o;
        // Objects.equals treats two nulls as equal: two Flights with flightNo "A1", the same
        // flightDate, departure null and iFlightNo null are equal even if their gates and times
        // differ.
        return Objects.equals(flightNo, flight.flightNo) && Objects.equals(flightDate, flight.flightDate)
                && Objects.equals(departure, flight.departure) && Objects.equals(iFlightNo, flight.iFlightNo);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, so equal flights always share a hash
        // code as HashMap and HashSet require.
        return Objects.hash(flightNo, flightDate, departure, iFlightNo);
    }
}
