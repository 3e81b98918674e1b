/*
 * Holds flight, seat and message strings plus one boolean flag, all set and read through plain
 * accessors. The string fields start null, while isSNR starts false.
 */
package com.tallevia.model.input;

public class HbOptionsInputBean {
	private String flightDate;
	private String airlineCode;
	private String flightNumber;
	private String cabin;
	private String deptCity;
	private String destCity;
	private String hostNumber;
	private String seatNo;
	private String ckinMessage;
	
	/**
	 * Because this is a primitive boolean, an instance that never had setIsSNR called reads as
	 * false, not null.
	 */
	private boolean isSNR = false;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getCabin() {
		return cabin;
	}

	public String getCkinMessage() {
		return ckinMessage;
	}

	public String getDeptCity() {
		return deptCity;
	}

	public String getDestCity() {
		return destCity;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getHostNumber() {
		return hostNumber;
	}

	/**
	 * Because the getter is named getIsSNR rather than isIsSNR, JavaBeans introspection exposes
	 * the property as "isSNR" with this getter and setIsSNR.
	 */
	public boolean getIsSNR() {
		return isSNR;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	/**
	 * The message is stored exactly as given; no length or content check is made.
	 */
	public void setCkinMessage(String ckinMessage) {
		this.ckinMessage = ckinMessage;
	}

	public void setDeptCity(String deptCity) {
		this.deptCity = deptCity;
	}

	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}

	public void setIsSNR(boolean isSNR) {
		this.isSNR = isSNR;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}


}
