/*
 * Plain mutable holder for one flight: departure and destination codes, a date, flight number,
 * status and six further string fields. Getters and setters store and return values as given, with
 * no checks or conversion.
 */
package com.tallevia.mcki.cki.model;

import java.util.Date;

public class FlightInfo {
	private String deptCode;
	private String destCode;
	/**
	 * The only non-String field. The setter stores and the getter returns the same Date object, so
	 * a caller changing that Date also changes this bean.
	 */
	private Date fltDate;
	private String fltNum;
	private String status;
	private String tmata;
	private String tmatd;
	private String tmeta;
	private String tmetd;
	private String tmpta;
	private String tmptd;
	public String getDeptCode() {
		return deptCode;
	}
	public String getDestCode() {
		return destCode;
	}
	public Date getFltDate() {
		return fltDate;
	}
	public String getFltNum() {
		return fltNum;
	}
	public String getStatus() {
		return status;
	}
	public String getTmata() {
		return tmata;
	}
	public String getTmatd() {
		return tmatd;
	}
	public String getTmeta() {
		return tmeta;
	}
	public String getTmetd() {
		return tmetd;
	}
	public String getTmpta() {
		return tmpta;
	}
	public String getTmptd() {
		return tmptd;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	public void setDestCode(String destCode) {
		this.destCode = destCode;
	}
	public void setFltDate(Date fltDate) {
		this.fltDate = fltDate;
	}
	public void setFltNum(String fltNum) {
		this.fltNum = fltNum;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTmata(String tmata) {
		this.tmata = tmata;
	}
	public void setTmatd(String tmatd) {
		this.tmatd = tmatd;
	}
	public void setTmeta(String tmeta) {
		this.tmeta = tmeta;
	}
	public void setTmetd(String tmetd) {
		this.tmetd = tmetd;
	}
	public void setTmpta(String tmpta) {
		this.tmpta = tmpta;
	}
	public void setTmptd(String tmptd) {
		this.tmptd = tmptd;
	}

}
