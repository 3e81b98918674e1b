/*
 * Holds one passenger's flight record as public string fields. fastjson maps each field to the
 * JSON key named in its JSONField annotation.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

public class SyprBean {

	/**
	 * The key is fixed by the annotation rather than by the Java name, so renaming this field does
	 * not change what JSON it reads or writes.
	 */
	@JSONField(name = "FFPAirlineCode")
	public String FFPAirlineCode;
	@JSONField(name = "FFPCardNumber")
	public String FFPCardNumber;
	@JSONField(name = "arriveAirport")
	public String arriveAirport;
	@JSONField(name = "asrSeat")
	public String asrSeat;
	@JSONField(name = "boardingGateNumber")
	public String boardingGateNumber;
	@JSONField(name = "bordingTime")
	public String bordingTime;
	@JSONField(name = "cabinType")
	public String cabinType;
	@JSONField(name = "deptAirport")
	public String deptAirport;
	@JSONField(name = "groupCode")
	public String groupCode;
	@JSONField(name = "groupName")
	public String groupName;
	@JSONField(name = "groupNumber")
	public String groupNumber;
	/**
	 * The Java field starts with a capital letter, but the JSON key is hostNbr, so payloads must
	 * use the lower-case form.
	 */
	@JSONField(name = "hostNbr")
	public String HostNbr;
	@JSONField(name = "infantEtNumber")
	public String infantEtNumber;
	@JSONField(name = "infantName")
	public String infantName;
	/**
	 * Typed as a string rather than a boolean, so the value is kept as text with no conversion.
	 */
	@JSONField(name = "isFlightOpened")
	public String isFlightOpened;
	@JSONField(name = "planeType")
	public String planeType;
	@JSONField(name = "psrEnName")
	public String psrEnName;
	@JSONField(name = "psrName")
	public String psrName;
	@JSONField(name = "pstCkiStatus")
	public String pstCkiStatus;
	@JSONField(name = "schDeptTime")
	public String schDeptTime;
	@JSONField(name = "sequenceNumber")
	public String sequenceNumber;
	@JSONField(name = "tkNo")
	public String tkNo;
	@JSONField(name = "trIndex")
	public String trIndex;

}
