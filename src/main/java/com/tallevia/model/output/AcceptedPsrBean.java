/*
 * Holds boarding time, departure and arrival times and gate number for an accepted passenger
 * group, together with a list of further beans of the same type. Every value is set and read
 * through plain accessors.
 */
package com.tallevia.model.output;

import java.util.Vector;

public class AcceptedPsrBean {
	
	/**
	 * Self-typed list: each entry is another AcceptedPsrBean, so the structure can nest to any
	 * depth. The constructor starts it empty rather than null, but setPassengers can replace it
	 * with null.
	 */
	private Vector<AcceptedPsrBean> Passengers;
	
	private String BordingTime;
	
	private String DepartureTime;
	
	private String ArrivalTime;
	
	private String BoardingGateNumber;
	
	public AcceptedPsrBean(){
		
		this.Passengers = new Vector<AcceptedPsrBean>();
	}

	public String getArrivalTime() {
		return ArrivalTime;
	}

	public String getBoardingGateNumber() {
		return BoardingGateNumber;
	}

	public String getBordingTime() {
		return BordingTime;
	}

	public String getDepartureTime() {
		return DepartureTime;
	}

	public Vector<AcceptedPsrBean> getPassengers() {
		return Passengers;
	}

	public void setArrivalTime(String arrivalTime) {
		ArrivalTime = arrivalTime;
	}

	public void setBoardingGateNumber(String boardingGateNumber) {
		BoardingGateNumber = boardingGateNumber;
	}

	public void setBordingTime(String bordingTime) {
		BordingTime = bordingTime;
	}

	public void setDepartureTime(String departureTime) {
		DepartureTime = departureTime;
	}

	public void setPassengers(Vector<AcceptedPsrBean> passengers) {
		Passengers = passengers;
	}

}
