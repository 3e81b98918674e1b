/*
 * Adds the operator, an operation type code and an operation time to the inherited BagInfo state.
 * It does this through private fields with plain accessors, and the class is serializable with a
 * fixed version id.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

public class OpBagInfo extends BagInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String opUserId;

	private String opTypeCode;
	
	private Date opTime;

	public Date getOpTime() {
		return opTime;
	}

	public String getOpTypeCode() {
		return opTypeCode;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}

	public void setOpTypeCode(String opTypeCode) {
		this.opTypeCode = opTypeCode;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}
	
}
