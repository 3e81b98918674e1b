/*
 * Wraps a list of PayoutInfo with status and success strings, in the same shape as FlightModel.
 */
package com.tallevia.model.payout;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PayModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "data")
	public List<PayoutInfo> data;
	@JSONField(name = "status")
	public String status;
	@JSONField(name = "success")
	public String success;
}
