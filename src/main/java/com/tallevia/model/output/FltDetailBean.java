/*
 * Holds flight-level details as unvalidated strings: route cities, scheduled and expected
 * departure, boarding time and gate, segment status and a set of count and info fields. Unlike the
 * ticket and tour beans it declares no constructor, so every field starts as null and getters
 * return null until set. IsFlightOpened is a string rather than a boolean, so callers compare its
 * text instead of testing a flag.
 */
package com.tallevia.model.output;

public class FltDetailBean {

	private String fromeCity;

	private String arriveCity;

	/**
	 * Stored separately from ExpectedDepartureTime; the bean never compares, parses or syncs the
	 * two times, so a caller that needs both must read both.
	 */
	private String ScheduledDepartureTime;//Scheduled depature time

	private String ExpectedDepartureTime;

	/**
	 * The accessors getBordingTime and setBordingTime follow this spelling, and bean-based mappers
	 * derive the property name from the accessors, so renaming them changes the property name seen
	 * by those mappers.
	 */
	private String BordingTime;

	private String BoardingGateNumber;

	private String segmentStatu;

	private String syInfo;

	/**
	 * This and the following info and number fields are opaque strings: the bean does no
	 * splitting, counting or range checks, so any format rules live with whoever fills or reads
	 * them.
	 */
	private String capInfo;//cap info

	private String bookingNumber;

	private String ckiNumber;

	private String goShowInfo;

	private String cnfInfo;

	private String bpaxInfo;

	private String binfInfo;

	/**
	 * Any text is accepted, including empty; reading it as open or closed depends on the caller's
	 * comparison.
	 */
	private String IsFlightOpened;

	private String avInfo;

	private String bagInfo;

	public String getArriveCity() {
		return arriveCity;
	}

	public String getAvInfo() {
		return avInfo;
	}

	public String getBagInfo() {
		return bagInfo;
	}

	public String getBinfInfo() {
		return binfInfo;
	}

	public String getBoardingGateNumber() {
		return BoardingGateNumber;
	}

	public String getBookingNumber() {
		return bookingNumber;
	}

	public String getBordingTime() {
		return BordingTime;
	}

	public String getBpaxInfo() {
		return bpaxInfo;
	}

	public String getCapInfo() {
		return capInfo;
	}

	public String getCkiNumber() {
		return ckiNumber;
	}

	public String getCnfInfo() {
		return cnfInfo;
	}

	public String getExpectedDepartureTime() {
		return ExpectedDepartureTime;
	}

	public String getFromeCity() {
		return fromeCity;
	}

	public String getGoShowInfo() {
		return goShowInfo;
	}

	public String getIsFlightOpened() {
		return IsFlightOpened;
	}

	public String getScheduledDepartureTime() {
		return ScheduledDepartureTime;
	}

	public String getSegmentStatu() {
		return segmentStatu;
	}

	public String getSyInfo() {
		return syInfo;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public void setAvInfo(String avInfo) {
		this.avInfo = avInfo;
	}

	public void setBagInfo(String bagInfo) {
		this.bagInfo = bagInfo;
	}

	public void setBinfInfo(String binfInfo) {
		this.binfInfo = binfInfo;
	}

	public void setBoardingGateNumber(String boardingGateNumber) {
		BoardingGateNumber = boardingGateNumber;
	}

	public void setBookingNumber(String bookingNumber) {
		this.bookingNumber = bookingNumber;
	}

	public void setBordingTime(String bordingTime) {
		BordingTime = bordingTime;
	}

	public void setBpaxInfo(String bpaxInfo) {
		this.bpaxInfo = bpaxInfo;
	}

	public void setCapInfo(String capInfo) {
		this.capInfo = capInfo;
	}

	public void setCkiNumber(String ckiNumber) {
		this.ckiNumber = ckiNumber;
	}

	public void setCnfInfo(String cnfInfo) {
		this.cnfInfo = cnfInfo;
	}

	public void setExpectedDepartureTime(String expectedDepartureTime) {
		ExpectedDepartureTime = expectedDepartureTime;
	}

	public void setFromeCity(String fromeCity) {
		this.fromeCity = fromeCity;
	}

	public void setGoShowInfo(String goShowInfo) {
		this.goShowInfo = goShowInfo;
	}

	public void setIsFlightOpened(String isFlightOpened) {
		IsFlightOpened = isFlightOpened;
	}

	public void setScheduledDepartureTime(String scheduledDepartureTime) {
		ScheduledDepartureTime = scheduledDepartureTime;
	}

	public void setSegmentStatu(String segmentStatu) {
		this.segmentStatu = segmentStatu;
	}

	public void setSyInfo(String syInfo) {
		this.syInfo = syInfo;
	}

}
