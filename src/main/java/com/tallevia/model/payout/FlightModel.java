/*
 * Wraps a list of FlightInfo together with status and success, both kept as strings rather than
 * numbers or booleans.
 */
package com.tallevia.model.payout;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FlightModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "data")
	public List<FlightInfo> data;
	@JSONField(name = "status")
	public String status;
	@JSONField(name = "success")
	public String success;
}
