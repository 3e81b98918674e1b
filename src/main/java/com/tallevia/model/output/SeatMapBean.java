/*
 * Holds seat map text as plain strings, plus FlightPlan2D as an array of strings. There is no
 * constructor body, so every field stays null until a setter is called.
 */
package com.tallevia.model.output;

public class SeatMapBean {
	private String AirplaneClass;
	private String AirplaneType;
	private String FlightLayout;
	private String FlightPlan;

	private String FlightPlan2D[];

	public String getAirplaneClass() {
		return AirplaneClass;
	}

	public String getAirplaneType() {
		return AirplaneType;
	}

	public String getFlightLayout() {
		return FlightLayout;
	}

	public String getFlightPlan() {
		return FlightPlan;
	}

	public String[] getFlightPlan2D() {
		return FlightPlan2D;
	}

	public void setAirplaneClass(String airplaneClass) {
		AirplaneClass = airplaneClass;
	}

	public void setAirplaneType(String airplaneType) {
		AirplaneType = airplaneType;
	}

	public void setFlightLayout(String flightLayout) {
		FlightLayout = flightLayout;
	}

	public void setFlightPlan(String flightPlan) {
		FlightPlan = flightPlan;
	}

	/**
	 * Stores the caller's array as it is, so later changes to its elements show through
	 * getFlightPlan2D.
	 */
	public void setFlightPlan2D(String[] flightPlan2d) {
		FlightPlan2D = flightPlan2d;
	}

}
