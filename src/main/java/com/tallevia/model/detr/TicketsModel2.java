/*
 * Describes one ticket in the single-segment response shape: ticket number, a receipt-printed flag
 * kept as a string, passenger name and one ToursModel2 object, where TicketsModel holds a list
 * instead.
 */
package com.tallevia.model.detr;

import com.alibaba.fastjson.annotation.JSONField;

public class TicketsModel2 {
	/**
	 * 票号
	 */
	@JSONField(name = "TKTNumber")
	private String TKTNumber;

	@JSONField(name = "isReceiptPrinted")
	private String isReceiptPrinted;

	/**
	 * 乘机人姓名
	 */
	@JSONField(name = "passengerName")
	private String passengerName;
	/**
	 * 行程信息
	 */
	@JSONField(name = "tours")
	private ToursModel2 tours;

	public String getIsReceiptPrinted() {
		return isReceiptPrinted;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public String getTKTNumber() {
		return TKTNumber;
	}

	public ToursModel2 getTours() {
		return tours;
	}

	public void setIsReceiptPrinted(String isReceiptPrinted) {
		this.isReceiptPrinted = isReceiptPrinted;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment writes the field TKTNumber.
	 */
	public void setTKTNumber(String tKTNumber) {
		TKTNumber = tKTNumber;
	}

	public void setTours(ToursModel2 tours) {
		this.tours = tours;
	}

}
