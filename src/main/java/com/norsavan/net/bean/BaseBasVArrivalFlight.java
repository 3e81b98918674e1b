/*
 * Carries arrival baggage tallies for one flight number and date: a total plus counts of through,
 * transfer, to-be-transported, planned-but-unmoved and already-arrived bags, with carrier,
 * destination and a watched-item count. All counts are boxed Integers that may be null, and
 * nothing here sums the parts or checks them against total.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

public class BaseBasVArrivalFlight implements Serializable {
	/**
	 * Fixed serialization id; changing it makes older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String  flightNo;         // 航班号
	/**
	 * Carrier code with no annotation, stored and returned exactly as given.
	 */
	private String  carrier;
	private Date    flightDate;       // 航班日期
	/**
	 * Boxed, so unboxing a null total into an int throws NullPointerException; callers should
	 * check for null first.
	 */
	private Integer total;            // 总计
	private Integer throughCount;     // 过站行李
	private Integer transferCount;    // 中转行李
	private Integer bagTransferCount; // 须拖运行李
	private Integer bagNaCount;       // 计划未运行李
	private Integer arrivalCount;     // 已到件清单
	private String  destination;      // 目的地
	private Integer vipCount;		  // 关注件数

	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public Integer getVipCount() {
		return vipCount;
	}
	public void setVipCount(Integer vipCount) {
		this.vipCount = vipCount;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public Date getFlightDate() {
		return flightDate;
	}
	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}
	public Integer getTotal() {
		return total;
	}
	/**
	 * No check that total equals the sum of the other counts.
	 */
	public void setTotal(Integer total) {
		this.total = total;
	}
	public Integer getThroughCount() {
		return throughCount;
	}
	public void setThroughCount(Integer throughCount) {
		this.throughCount = throughCount;
	}
	public Integer getTransferCount() {
		return transferCount;
	}
	public void setTransferCount(Integer transferCount) {
		this.transferCount = transferCount;
	}
	public Integer getBagTransferCount() {
		return bagTransferCount;
	}
	public void setBagTransferCount(Integer bagTransferCount) {
		this.bagTransferCount = bagTransferCount;
	}
	public Integer getBagNaCount() {
		return bagNaCount;
	}
	public void setBagNaCount(Integer bagNaCount) {
		this.bagNaCount = bagNaCount;
	}
	public Integer getArrivalCount() {
		return arrivalCount;
	}
	public void setArrivalCount(Integer arrivalCount) {
		this.arrivalCount = arrivalCount;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
}
