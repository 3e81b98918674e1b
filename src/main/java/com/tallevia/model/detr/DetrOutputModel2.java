/*
 * Holds one response body bound by fastjson: an int error code, an error message and a single
 * TicketsModel2, each filled from the JSON key named in its @JSONField.
 */
package com.tallevia.model.detr;

import com.alibaba.fastjson.annotation.JSONField;

public class DetrOutputModel2 {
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
	private TicketsModel2 tickets;

	/**
	 * Returns 0 when the JSON has no errorCodeM key, since an int field cannot be null.
	 */
	public int getErrorCodeM() {
		return errorCodeM;
	}

	public String getErrorMsgM() {
		return errorMsgM;
	}

	public TicketsModel2 getTickets() {
		return tickets;
	}

	public void setErrorCodeM(int errorCodeM) {
		this.errorCodeM = errorCodeM;
	}

	public void setErrorMsgM(String errorMsgM) {
		this.errorMsgM = errorMsgM;
	}

	public void setTickets(TicketsModel2 tickets) {
		this.tickets = tickets;
	}

}
