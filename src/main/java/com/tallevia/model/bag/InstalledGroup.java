/*
 * Serializable group of load entries. It holds a few summary Strings such as name, bagCount and
 * grossLoadedWeightKg, some flight identifiers, and the InstalledDetail rows in items. Every value
 * is kept as text, and nothing recomputes bagCount or the weight from the items, so the summary
 * and the rows can disagree when they are set separately.
 */
package com.tallevia.model.bag;

import java.io.Serializable;
import java.util.List;

/**配载情况信息*/
public class InstalledGroup implements Serializable{
	
	/**
	 * Serializing a group also writes items, which works only if the list's runtime class and
	 * every element in it are Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**名称*/
	private String name;
	/**行李件数*/
	private String bagCount;
	/**此集装箱当前装载总重*/
	private String grossLoadedWeightKg;
	/**是否可操作 （0 可编辑）（1 不可编辑）*/
	private String isoperation;
	/**集装箱编号*/
	private String uldSerial;
	
	/**航班数据时间*/
	private String flightData;
	/**航班号*/
	private String flightNo;
	/***机场*/
	private String airport;
	/**出发地*/
	private String departure;
	/**目的地*/
	private String destination;
	/**集装箱明细*/
	private List<InstalledDetail> items;
	
	public String getName() {
		return name;
	}
	public String getBagCount() {
		return bagCount;
	}
	public String getGrossLoadedWeightKg() {
		return grossLoadedWeightKg;
	}
	public String getIsoperation() {
		return isoperation;
	}
	public String getFlightData() {
		return flightData;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public String getAirport() {
		return airport;
	}
	public String getDeparture() {
		return departure;
	}
	public String getDestination() {
		return destination;
	}
	public String getUldSerial() {
		return uldSerial;
	}
	
	public List<InstalledDetail> getItems() {
		return items;
	}
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getItems.
	 */
	public void setItems(List<InstalledDetail> items) {
		this.items = items;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBagCount(String bagCount) {
		this.bagCount = bagCount;
	}
	public void setGrossLoadedWeightKg(String grossLoadedWeightKg) {
		this.grossLoadedWeightKg = grossLoadedWeightKg;
	}
	/**
	 * Stored as text; "0" and "1" carry meaning only by convention, and no value is rejected.
	 */
	public void setIsoperation(String isoperation) {
		this.isoperation = isoperation;
	}
	
	public void setFlightData(String flightData) {
		this.flightData = flightData;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setAirport(String airport) {
		this.airport = airport;
	}
	public void setDeparture(String departure) {
		this.departure = departure;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public void setUldSerial(String uldSerial) {
		this.uldSerial = uldSerial;
	}

	/**
	 * items is printed through the list's own toString, which for standard lists prints each
	 * InstalledDetail's full field dump, so this output grows with the item count.
	 */
	@Override
	public String toString() {
		return "InstalledGroup [name=" + name + ", bagCount=" + bagCount
				+ ", grossLoadedWeightKg=" + grossLoadedWeightKg
				+ ", isoperation=" + isoperation + ", flightData=" + flightData
				+ ", flightNo=" + flightNo + ", airport=" + airport
				+ ", departure=" + departure + ", destination=" + destination
				+ ", uldSerial=" + uldSerial + ", items=" + items + "]";
	}
}
