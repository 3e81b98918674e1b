/*
 * Describes one tour segment of a ticket: from, pass-by and to cities, PNR, airline and flight
 * number, date, time, class, status, a separate carrier airline code and an optional PRPsrBean.
 * The constructor starts every string as empty text and the linked bean as null, and clear
 * restores exactly that state. Both list the same fields, so a new field must be added to both, or
 * a cleared instance keeps a stale value.
 */
package com.tallevia.model.output;

public class DetrTourBean {

	private String TourIndex;

	private String FromCity;

	private String PassByCity;

	private String ToCity;

	private String PNR;

	private String AirlineCode;

	private String FlightNumber;

	private String TourDate;

	private String TourTime;

	private String TourClass;

	private String Status;

	private String carrAirlineCode;

	/**
	 * The only non-string member and the only one that starts as null, so callers must check it
	 * before use.
	 */
	private PRPsrBean prPsrBean;

	public DetrTourBean(){
		this.TourIndex = "";

		this.FromCity = "";

		this.PassByCity = "";

		this.ToCity = "";

		this.PNR = "";

		this.AirlineCode = "";

		this.FlightNumber = "";

		this.TourDate = "";

		this.TourTime = "";

		this.TourClass = "";

		this.Status = "";
		
		this.carrAirlineCode = "";

		this.prPsrBean = null;
	}

	/**
	 * Returns the instance to the constructor's state, so one object can be reused across parsed
	 * segments without values carried over from the previous segment.
	 */
	public void clear(){
		this.TourIndex = "";

		this.FromCity = "";

		this.PassByCity = "";

		this.ToCity = "";

		this.PNR = "";

		this.AirlineCode = "";

		this.FlightNumber = "";

		this.TourDate = "";

		this.TourTime = "";

		this.TourClass = "";

		this.Status = "";
		
		this.carrAirlineCode = "";

		this.prPsrBean = null;
	}

	public String getAirlineCode() {
		return AirlineCode;
	}

	/**
	 * Kept apart from AirlineCode; nothing here copies one into the other, so an empty value means
	 * only that no setter stored one.
	 */
	public String getCarrAirlineCode() {
		return carrAirlineCode;
	}

	public String getFlightNumber() {
		return FlightNumber;
	}

	public String getFromCity() {
		return FromCity;
	}

	public String getPNR() {
		return PNR;
	}

	public String getPassByCity() {
		return PassByCity;
	}

	public PRPsrBean getPrPsrBean() {
		return prPsrBean;
	}

	public String getStatus() {
		return Status;
	}

	public String getToCity() {
		return ToCity;
	}

	public String getTourClass() {
		return TourClass;
	}

	public String getTourDate() {
		return TourDate;
	}

	public String getTourIndex() {
		return TourIndex;
	}

	public String getTourTime() {
		return TourTime;
	}

	public void setAirlineCode(String airlineCode) {
		AirlineCode = airlineCode;
	}

	public void setCarrAirlineCode(String carrAirlineCode) {
		this.carrAirlineCode = carrAirlineCode;
	}

	public void setFlightNumber(String flightNumber) {
		FlightNumber = flightNumber;
	}

	public void setFromCity(String fromCity) {
		FromCity = fromCity;
	}

	public void setPNR(String pNR) {
		PNR = pNR;
	}

	public void setPassByCity(String passByCity) {
		PassByCity = passByCity;
	}

	public void setPrPsrBean(PRPsrBean prPsrBean) {
		this.prPsrBean = prPsrBean;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setToCity(String toCity) {
		ToCity = toCity;
	}

	public void setTourClass(String tourClass) {
		TourClass = tourClass;
	}

	public void setTourDate(String tourDate) {
		TourDate = tourDate;
	}

	public void setTourIndex(String tourIndex) {
		TourIndex = tourIndex;
	}

	public void setTourTime(String tourTime) {
		TourTime = tourTime;
	}
}
