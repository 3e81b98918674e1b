/*
 * Holds six flight strings like CandidateInput, plus checkinStatus, each behind a plain accessor
 * pair. Nothing is validated, and unset fields are null.
 */
package com.tallevia.model.input;

public class CandidateSortBean {

	private String Carrier;

	/**
	 * The accessors getSubclassLv and setSubclassLv give the property "subclassLv". A copy by
	 * property name from CandidateInput's "subClasslv" would not match this field because the case
	 * differs.
	 */
	private String SubclassLv;

	private String FlightNo;

	private String DepDt;

	private String OriEng;

	private String DesEng;

	/**
	 * This is a free-form string; no set of allowed statuses is enforced here.
	 */
	private String checkinStatus;

	public String getCarrier() {
		return Carrier;
	}

	public String getCheckinStatus() {
		return checkinStatus;
	}

	public String getDepDt() {
		return DepDt;
	}

	public String getDesEng() {
		return DesEng;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public String getOriEng() {
		return OriEng;
	}

	public String getSubclassLv() {
		return SubclassLv;
	}

	public void setCarrier(String carrier) {
		Carrier = carrier;
	}

	public void setCheckinStatus(String checkinStatus) {
		this.checkinStatus = checkinStatus;
	}

	public void setDepDt(String depDt) {
		DepDt = depDt;
	}

	public void setDesEng(String desEng) {
		DesEng = desEng;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

	public void setOriEng(String oriEng) {
		OriEng = oriEng;
	}

	public void setSubclassLv(String subclassLv) {
		SubclassLv = subclassLv;
	}

}
