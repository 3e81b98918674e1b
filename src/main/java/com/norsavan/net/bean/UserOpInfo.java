/*
 * Extends BaseInfo with one user's operation totals, plus the flights and operated bags behind
 * them, all kept in private fields with plain accessors. Each count and list is set on its own, so
 * nothing ties a count to the size of a list. An unset field reads as null.
 */
package com.norsavan.net.bean;

import java.util.List;

public class UserOpInfo extends BaseInfo{

	/**
	 * Every count here is an Integer, so an unset count is null rather than 0; check it before
	 * unboxing.
	 */
	private Integer flightCount;

	private Integer arrivalCount;

	private Integer sortCount;

	private Integer loadCount;

	private Integer flagCount;

	private Integer pickupCount;

	private List<Flight> flightList;

	/**
	 * Holds OpBagInfo entries, so each bag also carries who operated on it, the operation type
	 * code and the time.
	 */
	private List<OpBagInfo> bagInfoList;

	public Integer getArrivalCount() {
		return arrivalCount;
	}

	public List<OpBagInfo> getBagInfoList() {
		return bagInfoList;
	}

	public Integer getFlagCount() {
		return flagCount;
	}

	public Integer getFlightCount() {
		return flightCount;
	}

	public List<Flight> getFlightList() {
		return flightList;
	}

	public Integer getLoadCount() {
		return loadCount;
	}

	public Integer getPickupCount() {
		return pickupCount;
	}

	public Integer getSortCount() {
		return sortCount;
	}

	public void setArrivalCount(Integer arrivalCount) {
		this.arrivalCount = arrivalCount;
	}

	public void setBagInfoList(List<OpBagInfo> bagInfoList) {
		this.bagInfoList = bagInfoList;
	}

	public void setFlagCount(Integer flagCount) {
		this.flagCount = flagCount;
	}

	public void setFlightCount(Integer flightCount) {
		this.flightCount = flightCount;
	}

	public void setFlightList(List<Flight> flightList) {
		this.flightList = flightList;
	}

	public void setLoadCount(Integer loadCount) {
		this.loadCount = loadCount;
	}

	public void setPickupCount(Integer pickupCount) {
		this.pickupCount = pickupCount;
	}

	public void setSortCount(Integer sortCount) {
		this.sortCount = sortCount;
	}
	
}
