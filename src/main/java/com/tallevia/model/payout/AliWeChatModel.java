/*
 * Declares a flat set of private string fields, each tagged with the JSON key fastjson uses for
 * it. Each key matches its field name, leading capital included. Fees and dates such as TotalFee
 * and DepartDate are plain text, so no number or date parsing happens here.
 */
package com.tallevia.model.payout;

import com.alibaba.fastjson.annotation.JSONField;

public class AliWeChatModel {

	@JSONField(name = "Arrival")
	private String Arrival;
	@JSONField(name = "ArrivalCode")
	private String ArrivalCode;
	@JSONField(name = "Body")
	private String Body;
	@JSONField(name = "BuyerIdCardNo")
	private String BuyerIdCardNo;
	@JSONField(name = "BuyerMobile")
	private String BuyerMobile;
	@JSONField(name = "BuyerName")
	private String BuyerName;
	@JSONField(name = "CurrencyCode")
	private String CurrencyCode;
	@JSONField(name = "DepartDate")
	private String DepartDate;
	@JSONField(name = "Departure")
	private String Departure;
	@JSONField(name = "DepartureCode")
	private String DepartureCode;
	@JSONField(name = "MchId")
	private String MchId;
	@JSONField(name = "OutDelayNo")
	private String OutDelayNo;
	@JSONField(name = "PayChannel")
	private String PayChannel;
	@JSONField(name = "ReturnDate")
	private String ReturnDate;
	@JSONField(name = "Service")
	private String Service;
	/**
	 * Sign is one field among the others, and nothing in this class computes or checks it.
	 */
	@JSONField(name = "Sign")
	private String Sign;
	@JSONField(name = "Subject")
	private String Subject;
	@JSONField(name = "TicketNo")
	private String TicketNo;
	@JSONField(name = "TotalFee")
	private String TotalFee;

}
