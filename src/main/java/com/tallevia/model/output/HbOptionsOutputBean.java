/*
 * Carries boarding streams, boarding time, a result list and a seat number as plain strings that
 * start as null. resultList is one string, not a collection, so several results must arrive in one
 * value and splitting them is up to the caller.
 */
package com.tallevia.model.output;

public class HbOptionsOutputBean {

	private String bordingStreams;
	private String bordingTime;
	private String resultList;
	private String seatNumber;
	public String getBordingStreams() {
		return bordingStreams;
	}
	public String getBordingTime() {
		return bordingTime;
	}
	public String getResultList() {
		return resultList;
	}
	public String getSeatNumber() {
		return seatNumber;
	}
	public void setBordingStreams(String bordingStreams) {
		this.bordingStreams = bordingStreams;
	}
	public void setBordingTime(String bordingTime) {
		this.bordingTime = bordingTime;
	}
	public void setResultList(String resultList) {
		this.resultList = resultList;
	}
	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	
	
}
