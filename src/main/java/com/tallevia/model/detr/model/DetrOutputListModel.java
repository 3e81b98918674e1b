/*
 * Holds the error code, error message and TicketsModel read from a list-shaped response body; it
 * has the same fields and JSON keys as DetrOutputModel.
 */
package com.tallevia.model.detr.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DetrOutputListModel {

	/**
	 * 错误码
	 */
	@JSONField(name = "errorCodeM")
	private int errorCodeM;
	/**
	 * 错误信息
	 */
	@JSONField(name = "errorMsgM")
	private String errorMsgM;
	/**
	 * 票号信息
	 */
	@JSONField(name = "tickets")
	private TicketsModel tickets;

	/**
	 * Reads 0 when errorCodeM is absent from the JSON.
	 */
	public int getErrorCodeM() {
		return errorCodeM;
	}

	public String getErrorMsgM() {
		return errorMsgM;
	}

	public TicketsModel getTickets() {
		return tickets;
	}

	public void setErrorCodeM(int errorCodeM) {
		this.errorCodeM = errorCodeM;
	}

	public void setErrorMsgM(String errorMsgM) {
		this.errorMsgM = errorMsgM;
	}

	public void setTickets(TicketsModel tickets) {
		this.tickets = tickets;
	}
}
