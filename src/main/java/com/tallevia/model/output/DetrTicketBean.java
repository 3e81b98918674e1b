/*
 * Holds one ticket's passenger name, ticket number and receipt flag, plus its tour segments as
 * DetrTourBean entries. The constructor starts every string as empty text and the list as empty,
 * so getters return non-null values until a setter stores null.
 */
package com.tallevia.model.output;

import java.util.Vector;

public class DetrTicketBean {

	private String PassengerName;

	private String TKTNumber;

	private String IsReceiptPrinted;

	private Vector<DetrTourBean> Tours;

	public DetrTicketBean(){
		this.PassengerName = "";

		this.TKTNumber = "";

		this.IsReceiptPrinted = "";

		this.Tours = new Vector<DetrTourBean>();
	}

	/**
	 * Resets only the three strings. The tour list and its entries are kept, so reusing a ticket
	 * keeps the old segments unless setTours or getTours().clear() is also called.
	 */
	public void clear(){
		this.PassengerName = "";

		this.TKTNumber = "";

		this.IsReceiptPrinted = "";
	}

	public String getIsReceiptPrinted() {
		return IsReceiptPrinted;
	}

	public String getPassengerName() {
		return PassengerName;
	}

	public String getTKTNumber() {
		return TKTNumber;
	}

	public Vector<DetrTourBean> getTours() {
		return Tours;
	}

	public void setIsReceiptPrinted(String isReceiptPrinted) {
		IsReceiptPrinted = isReceiptPrinted;
	}

	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}

	public void setTKTNumber(String tKTNumber) {
		TKTNumber = tKTNumber;
	}

	public void setTours(Vector<DetrTourBean> tours) {
		Tours = tours;
	}
}
