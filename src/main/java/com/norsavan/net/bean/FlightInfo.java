/*
 * Serializable flight summary with public fields and matching accessors: departure, destination,
 * flight number, a Long flight date, and first and last times. Neither getters nor setters check
 * values, so setFirstTime(null) makes getFirstTime return null.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

public class FlightInfo implements Serializable {
	public static final long serialVersionUID = 1L;
	public String departure;
	public String destination;
	public String flightNo;
	public Long   flightDate;
	/**
	 * The 0L initial values mean an unset first or last time reads as 0, while flightDate, with no
	 * initialiser, reads as null.
	 */
	public Long   firstTime  = 0L;
	public Long   lastTime   = 0L;

	public String getDeparture() {
		return departure;
	}

	public String getDestination() {
		return destination;
	}

	public Long getFirstTime() {
		return firstTime;
	}

	public Long getFlightDate() {
		return flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setFirstTime(Long firstTime) {
		this.firstTime = firstTime;
	}

	public void setFlightDate(Long flightDate) {

		// Stored as given; a null or zero date is accepted.
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}
}
