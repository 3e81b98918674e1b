/*
 * Groups eight flight and passenger strings with lower-case fields and standard accessors. There
 * is no validation and no constructor other than the default, so every field starts null.
 */
package com.tallevia.model.input;

public class CandidateInput {
	/**
	 * The departure date stays as an unparsed string in whatever format the caller supplies.
	 */
	private String depDt;
	private String carrier;
	private String paxname;
	private String idNum;
	private String oriEng;
	private String desEng;
	/**
	 * The accessor pair is getSubClasslv and setSubClasslv, so the bean property name is
	 * "subClasslv".
	 */
	private String subClasslv;
	private String flightNo;

	public String getCarrier() {
		return carrier;
	}

	public String getDepDt() {
		return depDt;
	}

	public String getDesEng() {
		return desEng;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getIdNum() {
		return idNum;
	}

	public String getOriEng() {
		return oriEng;
	}

	public String getPaxname() {
		return paxname;
	}

	public String getSubClasslv() {
		return subClasslv;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setDepDt(String depDt) {
		this.depDt = depDt;
	}

	public void setDesEng(String desEng) {
		this.desEng = desEng;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public void setOriEng(String oriEng) {
		this.oriEng = oriEng;
	}

	public void setPaxname(String paxname) {
		this.paxname = paxname;
	}

	public void setSubClasslv(String subClasslv) {
		this.subClasslv = subClasslv;
	}
}
