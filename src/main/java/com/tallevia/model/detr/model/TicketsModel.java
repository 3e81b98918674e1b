/*
 * Holds one ticket for DetrOutputModel and DetrOutputListModel: ticket number, receipt-printed
 * flag kept as a string, passenger name and a List of ToursModel segments, each filled from the
 * JSON key named in its @JSONField.
 */
package com.tallevia.model.detr.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TicketsModel {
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
	private List<ToursModel> tours;

	public String getIsReceiptPrinted() {
		return isReceiptPrinted;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public String getTKTNumber() {
		return TKTNumber;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this ticket.
	 */
	public List<ToursModel> getTours() {
		return tours;
	}

	public void setIsReceiptPrinted(String isReceiptPrinted) {
		this.isReceiptPrinted = isReceiptPrinted;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public void setTKTNumber(String tKTNumber) {
		TKTNumber = tKTNumber;
	}

	public void setTours(List<ToursModel> tours) {
		this.tours = tours;
	}

}
