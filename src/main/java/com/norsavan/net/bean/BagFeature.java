/*
 * Holds nine string fields describing a bag, its flight and its connecting flight, plus whatever
 * BaseBagFeature declares, as a serializable bean with one plain getter and setter per field and
 * no logic of its own.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

/**
 * 行李特征类
 */
public class BagFeature extends BaseBagFeature implements Serializable{

	/**
	 * Fixing the serial version stops Java serialization from computing one from the class shape,
	 * so adding a field here does not by itself break reading older streams.
	 */
	private static final long serialVersionUID = 1L;
	private String airport;//机场
	private String username;//数据创建人名称
	private String bagNo;//行李条码
	private String flightNo;//航班号
	/**
	 * Kept as a String, unlike the Date-typed flight dates in BagInfo; nothing here parses or
	 * checks its format.
	 */
	private String flightDate;//航班时间
	private String createByName;//创建人名称
	private String departure;//起飞地
	private String iFlightNo;//中转航班号
	private String iFlightDate;//中转航班号时间
	
	public String getAirport() {
		return this.airport;
	}

	public String getBagNo() {
		return this.bagNo;
	}

	public String getCreateByName() {
		return this.createByName;
	}

	public String getDeparture() {
		return this.departure;
	}

	public String getFlightDate() {
		return this.flightDate;
	}

	public String getFlightNo() {
		return this.flightNo;
	}

	public String getUsername() {
		return this.username;
	}

	public String getiFlightDate() {
		return this.iFlightDate;
	}

	public String getiFlightNo() {
		return this.iFlightNo;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public void setCreateByName(String createByName) {
		this.createByName = createByName;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setiFlightDate(String iFlightDate) {
		this.iFlightDate = iFlightDate;
	}

	public void setiFlightNo(String iFlightNo) {
		this.iFlightNo = iFlightNo;
	}
	
}
