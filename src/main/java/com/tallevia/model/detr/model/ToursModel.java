/*
 * Describes one flight segment inside the tours list of TicketsModel and TicketsListModel: carrier
 * codes, flight number, departure time, cities, travel date, cabin, booking record, status and a
 * nested PRPsrBean. Its fields and JSON keys mirror ToursModel2 one for one, so a key renamed here
 * keeps its old name there until it is changed too.
 */
package com.tallevia.model.detr.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tallevia.model.output.PRPsrBean;

/**
 * 行程信息
 * 
 */
public class ToursModel {

	/**
	 * 航段索引
	 */
	@JSONField(name = "tourIndex")
	private int tourIndex;
	/**
	 * 航空公司
	 */
	@JSONField(name = "airlineCode")
	private String airlineCode;
	/**
	 * 实际承运航空公司
	 */
	@JSONField(name = "carrAirlineCode")
	private String carrAirlineCode;
	/**
	 * 航班号
	 */
	@JSONField(name = "flightNumber")
	private int flightNumber;
	/**
	 * 离站时间
	 */
	@JSONField(name = "tourTime")
	private String tourTime;
	/**
	 * 离站城市ID
	 */
	@JSONField(name = "fromCity")
	private String fromCity;
	/**
	 * 到达城市ID
	 */
	@JSONField(name = "toCity")
	private String toCity;
	/**
	 * 经过城市IDs
	 */
	@JSONField(name = "passByCity")
	private String passByCity;
	/**
	 * 旅行日期 时间毫秒数
	 */
	@JSONField(name = "tourDate")
	private long tourDate;
	/**
	 * 舱位
	 */
	@JSONField(name = "tourClass")
	private String tourClass;
	/**
	 * 订座记录编号
	 */
	@JSONField(name = "PNR")
	private String PNR;
	/**
	 * 状态
	 */
	@JSONField(name = "status")
	private String status;
	
	// 序列化 serialize 和反序列化 deserialize
	@JSONField(name = "prPsrBean")
	private PRPsrBean prPsrBean;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getCarrAirlineCode() {
		return carrAirlineCode;
	}

	/**
	 * flightNumber, tourIndex and tourDate are primitives, so each reads 0 when its key is
	 * missing, while the String fields and prPsrBean stay null.
	 */
	public int getFlightNumber() {
		return flightNumber;
	}

	public String getFromCity() {
		return fromCity;
	}

	public String getPNR() {
		return PNR;
	}

	public String getPassByCity() {
		return passByCity;
	}

	public PRPsrBean getPrPsrBean() {
		return prPsrBean;
	}

	public String getStatus() {
		return status;
	}

	public String getToCity() {
		return toCity;
	}

	public String getTourClass() {
		return tourClass;
	}

	/**
	 * Returns the millisecond count exactly as parsed; turning it into a calendar date is left to
	 * the caller.
	 */
	public long getTourDate() {
		return tourDate;
	}

	public int getTourIndex() {
		return tourIndex;
	}

	public String getTourTime() {
		return tourTime;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public void setCarrAirlineCode(String carrAirlineCode) {
		this.carrAirlineCode = carrAirlineCode;
	}

	public void setFlightNumber(int flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	/**
	 * Parameter and field differ only in the case of the first letter, so the bare assignment
	 * writes the field PNR.
	 */
	public void setPNR(String pNR) {
		PNR = pNR;
	}

	public void setPassByCity(String passByCity) {
		this.passByCity = passByCity;
	}

	/**
	 * Keeps the passed reference without copying it, so the caller and this segment share one
	 * PRPsrBean.
	 */
	public void setPrPsrBean(PRPsrBean prPsrBean) {
		this.prPsrBean = prPsrBean;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public void setTourClass(String tourClass) {
		this.tourClass = tourClass;
	}

	public void setTourDate(long tourDate) {
		this.tourDate = tourDate;
	}

	/**
	 * The index is stored as given; nothing here checks it against the segment's position in the
	 * tours list.
	 */
	public void setTourIndex(int tourIndex) {
		this.tourIndex = tourIndex;
	}

	public void setTourTime(String tourTime) {
		this.tourTime = tourTime;
	}

}
