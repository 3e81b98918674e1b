/*
 * Serializable reply holding a check code, a check result and a list of FlightInfo entries, all in
 * public fields; data is null until assigned.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class CheckFlightResult implements Serializable {
	public static final long serialVersionUID = 1L;
	public String             checkCode;             // 校验码
	public String             checkResult;           // 校验结果
	public List<FlightInfo> data;
}
