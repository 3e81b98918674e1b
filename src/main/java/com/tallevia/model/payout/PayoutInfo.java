/*
 * Holds one passenger payout record as public string fields, which fastjson fills from the keys
 * named in each JSONField annotation. It is the element type of PayModel.data.
 */
package com.tallevia.model.payout;

import com.alibaba.fastjson.annotation.JSONField;

public class PayoutInfo {

	/**
	 * Carried as a string like every other field, so whatever encoding the JSON uses is kept as it
	 * is.
	 */
	@JSONField(name = "AcknowledgementImage")
	public String AcknowledgementImage;
	/**
	 * Amount and amount are separate fields bound to keys that differ only in case, so a payload
	 * that carries one leaves the other null.
	 */
	@JSONField(name = "Amount")
	public String Amount;
	@JSONField(name = "accStandby")
	public String accStandby;
	@JSONField(name = "amount")
	public String amount;
	@JSONField(name = "boardingNbr")
	public String boardingNbr;
	@JSONField(name = "carrierCd")
	public String carrierCd;
	@JSONField(name = "checkinStatus")
	public String checkinStatus;
	@JSONField(name = "contactPhones")
	public String contactPhones;
	@JSONField(name = "contactText")
	public String contactText;
	@JSONField(name = "destAirportCd")
	public String destAirportCd;
	@JSONField(name = "destAirportName")
	public String destAirportName;
	@JSONField(name = "ffpAirline")
	public String ffpAirline;
	@JSONField(name = "ffpLevel")
	public String ffpLevel;
	@JSONField(name = "ffpNbr")
	public String ffpNbr;
	@JSONField(name = "flightNo")
	public String flightNo;
	@JSONField(name = "fltDt")
	public String fltDt;
	@JSONField(name = "fltNbr")
	public String fltNbr;
	@JSONField(name = "idNbr")
	public String idNbr;
	@JSONField(name = "idType")
	public String idType;
	@JSONField(name = "origAirportCd")
	public String origAirportCd;
	@JSONField(name = "origAirportName")
	public String origAirportName;
	@JSONField(name = "paxChnName")
	public String paxChnName;
	@JSONField(name = "paxFirstName")
	public String paxFirstName;
	@JSONField(name = "paxLastName")
	public String paxLastName;
	@JSONField(name = "seatNbr")
	public String seatNbr;
	@JSONField(name = "specialInd")
	public String specialInd;
	/**
	 * This status belongs to the single record and is separate from the status field on PayModel.
	 */
	@JSONField(name = "status")
	public String status;
	@JSONField(name = "subClasslv")
	public String subClasslv;
	@JSONField(name = "ticketNbr")
	public String ticketNbr;
}
