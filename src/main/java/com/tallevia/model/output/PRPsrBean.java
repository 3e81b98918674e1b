/*
 * Holds one passenger's record as flat strings: identity, flight, seat, boarding, ticket,
 * frequent-flyer, group and special-handling details. PsrDetailOutputBean collects these records
 * in its passengers vector. fastjson reads and writes each private field under the key given in
 * its annotation. Many fields start with a capital letter while their keys start lowercase, so
 * keys and field names differ in case. Every value, including times, flags and counts, is a String
 * that is stored as given, with no parsing or checks. A field stays null until its setter is
 * called.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

public class PRPsrBean {
	@JSONField(name = "psptType")
	private String psptType;
	@JSONField(name = "psptNumber")
	private String psptNumber;
	/**
	 * The key is "passengerName" while the field is PassengerName; the two differ only in the case
	 * of the first letter, and the same holds for most capitalised fields below.
	 */
	@JSONField(name = "passengerName")
	private String PassengerName;
	/**
	 * The Chinese-script name is kept apart from passengerName, so a record can hold both forms at
	 * once.
	 */
	@JSONField(name = "passengerChnName")
	private String PassengerChnName;
	/**
	 * The operating flight number is kept apart from marketingFltNumber, so a passenger can hold
	 * both the operating flight and the flight it was sold as.
	 */
	@JSONField(name = "operationFltNumber")
	private String OperationFltNumber;
	/**
	 * Departure, boarding, arrival and check-in times are all plain strings, so their format is
	 * whatever the source supplied, and they are compared as text, not as times.
	 */
	@JSONField(name = "departureTime")
	private String departureTime;
	@JSONField(name = "toCity")
	private String ToCity;
	@JSONField(name = "boardingTime")
	private String boardingTime;
	@JSONField(name = "boardingGateNumber")
	private String boardingGateNumber;
	@JSONField(name = "seatNumber")
	private String SeatNumber;
	@JSONField(name = "tktNumber")
	private String tktNumber;
	/**
	 * The infant's ticket number sits beside the adult's tktNumber, and infantName holds the
	 * infant's name, so one record covers a passenger travelling with an infant.
	 */
	@JSONField(name = "infantEtNumber")
	private String infantEtNumber;
	@JSONField(name = "boardingNumber")
	private String BoardingNumber;
	/**
	 * The key keeps the upper-case "PNR", unlike the lowercased keys of the other capitalised
	 * fields.
	 */
	@JSONField(name = "PNR")
	private String PNR;
	@JSONField(name = "passengerStatus")
	private String PassengerStatus;
	@JSONField(name = "dcsClass")
	private String DcsClass;
	@JSONField(name = "marketingFareClass")
	private String MarketingFareClass;
	@JSONField(name = "marketingFltNumber")
	private String MarketingFltNumber;
	/**
	 * The three FFP keys keep their upper-case prefix, matching the field names exactly.
	 */
	@JSONField(name = "FFPAirlineCode")
	private String FFPAirlineCode;
	@JSONField(name = "FFPCardType")
	private String FFPCardType;
	@JSONField(name = "FFPCardNumber")
	private String FFPCardNumber;
	@JSONField(name = "outBoundInfo")
	private String OutBoundInfo;
	@JSONField(name = "inBoundInfo")
	private String InBoundInfo;
	@JSONField(name = "groupName")
	private String	GroupName;
	@JSONField(name = "groupNumber")
	private String	GroupNumber;
	/**
	 * The Is* fields are yes/no markers stored as strings, not booleans, so a caller must compare
	 * the text itself. A null value means the field was never set, which differs from any explicit
	 * value.
	 */
	@JSONField(name = "isJumpSeat")
	private String	IsJumpSeat;
	@JSONField(name = "isExtraSeat")
	private String	IsExtraSeat;
	/**
	 * extraSeatNumber goes with isExtraSeat and holds the seat number as text, so a seat code with
	 * letters fits.
	 */
	@JSONField(name = "extraSeatNumber")
	private String	ExtraSeatNumber;
	@JSONField(name = "isStretcher")
	private String	IsStretcher;
	@JSONField(name = "isUM")
	private String	IsUM;
	@JSONField(name = "ckiPid")
	private String	CkiPid;
	@JSONField(name = "ckiTime")
	private String	CkiTime;
	@JSONField(name = "specialFood")
	private String	SpecialFood;
	/**
	 * asrSeat is kept apart from seatNumber, so a record can hold both at once.
	 */
	@JSONField(name = "asrSeat")
	private String asrSeat;
	@JSONField(name = "hostNbr")
	private String	HostNbr;
	@JSONField(name = "agentID")
	private String	AgentID;
	@JSONField(name = "contactInfo")
	private String contactInfo;
	@JSONField(name = "additionalInfo")
	private String	AdditionalInfo;
	@JSONField(name = "infantName")
	private String	InfantName;
	@JSONField(name = "arrivalTime")
	private String arrivalTime;
	/**
	 * The key keeps the upper-case "PSPTInfo", while the separate psptType and psptNumber fields
	 * use lowercase keys.
	 */
	@JSONField(name = "PSPTInfo")
	private String	PSPTInfo;
	//region getter and setter
	public String getAdditionalInfo() {
		return AdditionalInfo;
	}
	public String getAgentID() {
		return AgentID;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public String getAsrSeat() {
		return asrSeat;
	}
	public String getBoardingGateNumber() {
		return boardingGateNumber;
	}
	public String getBoardingNumber() {
		return BoardingNumber;
	}
	public String getBoardingTime() {
		return boardingTime;
	}
	public String getCkiPid() {
		return CkiPid;
	}
	public String getCkiTime() {
		return CkiTime;
	}
	public String getContactInfo() {
		return contactInfo;
	}
	public String getDcsClass() {
		return DcsClass;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public String getExtraSeatNumber() {
		return ExtraSeatNumber;
	}
	public String getFFPAirlineCode() {
		return FFPAirlineCode;
	}
	public String getFFPCardNumber() {
		return FFPCardNumber;
	}
	public String getFFPCardType() {
		return FFPCardType;
	}
	public String getGroupName() {
		return GroupName;
	}
	public String getGroupNumber() {
		return GroupNumber;
	}
	public String getHostNbr() {
		return HostNbr;
	}
	public String getInBoundInfo() {
		return InBoundInfo;
	}
	public String getInfantEtNumber() {
		return infantEtNumber;
	}
	public String getInfantName() {
		return InfantName;
	}
	public String getIsExtraSeat() {
		return IsExtraSeat;
	}
	public String getIsJumpSeat() {
		return IsJumpSeat;
	}
	public String getIsStretcher() {
		return IsStretcher;
	}
	public String getIsUM() {
		return IsUM;
	}
	public String getMarketingFareClass() {
		return MarketingFareClass;
	}
	public String getMarketingFltNumber() {
		return MarketingFltNumber;
	}
	public String getOperationFltNumber() {
		return OperationFltNumber;
	}
	public String getOutBoundInfo() {
		return OutBoundInfo;
	}
	public String getPNR() {
		return PNR;
	}
	public String getPSPTInfo() {
		return PSPTInfo;
	}
	public String getPassengerChnName() {
		return PassengerChnName;
	}
	public String getPassengerName() {
		return PassengerName;
	}
	public String getPassengerStatus() {
		return PassengerStatus;
	}
	public String getPsptNumber() {
		return psptNumber;
	}
	public String getPsptType() {
		return psptType;
	}
	public String getSeatNumber() {
		return SeatNumber;
	}
	public String getSpecialFood() {
		return SpecialFood;
	}
	public String getTktNumber() {
		return tktNumber;
	}
	public String getToCity() {
		return ToCity;
	}
	/**
	 * Each setter stores its argument as is, with no trimming and no null check. Passing null
	 * clears the field, and fastjson will then leave that key out unless it is configured to write
	 * nulls.
	 */
	public void setAdditionalInfo(String additionalInfo) {
		AdditionalInfo = additionalInfo;
	}
	public void setAgentID(String agentID) {
		AgentID = agentID;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public void setAsrSeat(String asrSeat) {
		this.asrSeat = asrSeat;
	}
	public void setBoardingGateNumber(String boardingGateNumber) {
		this.boardingGateNumber = boardingGateNumber;
	}
	public void setBoardingNumber(String boardingNumber) {
		BoardingNumber = boardingNumber;
	}
	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}
	public void setCkiPid(String ckiPid) {
		CkiPid = ckiPid;
	}
	public void setCkiTime(String ckiTime) {
		CkiTime = ckiTime;
	}
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	public void setDcsClass(String dcsClass) {
		DcsClass = dcsClass;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public void setExtraSeatNumber(String extraSeatNumber) {
		ExtraSeatNumber = extraSeatNumber;
	}
	public void setFFPAirlineCode(String fFPAirlineCode) {
		FFPAirlineCode = fFPAirlineCode;
	}
	public void setFFPCardNumber(String fFPCardNumber) {
		FFPCardNumber = fFPCardNumber;
	}
	public void setFFPCardType(String fFPCardType) {
		FFPCardType = fFPCardType;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setGroupNumber(String groupNumber) {
		GroupNumber = groupNumber;
	}
	public void setHostNbr(String hostNbr) {
		HostNbr = hostNbr;
	}
	public void setInBoundInfo(String inBoundInfo) {
		InBoundInfo = inBoundInfo;
	}
	public void setInfantEtNumber(String infantEtNumber) {
		this.infantEtNumber = infantEtNumber;
	}
	public void setInfantName(String infantName) {
		InfantName = infantName;
	}
	public void setIsExtraSeat(String isExtraSeat) {
		IsExtraSeat = isExtraSeat;
	}
	public void setIsJumpSeat(String isJumpSeat) {
		IsJumpSeat = isJumpSeat;
	}
	public void setIsStretcher(String isStretcher) {
		IsStretcher = isStretcher;
	}
	public void setIsUM(String isUM) {
		IsUM = isUM;
	}
	public void setMarketingFareClass(String marketingFareClass) {
		MarketingFareClass = marketingFareClass;
	}
	public void setMarketingFltNumber(String marketingFltNumber) {
		MarketingFltNumber = marketingFltNumber;
	}
	public void setOperationFltNumber(String operationFltNumber) {
		OperationFltNumber = operationFltNumber;
	}
	public void setOutBoundInfo(String outBoundInfo) {
		OutBoundInfo = outBoundInfo;
	}
	/**
	 * The parameter name pNR is lower-cased from the field PNR; it is assigned straight to the
	 * field with no this prefix, because the two names differ.
	 */
	public void setPNR(String pNR) {
		PNR = pNR;
	}
	public void setPSPTInfo(String pSPTInfo) {
		PSPTInfo = pSPTInfo;
	}
	public void setPassengerChnName(String passengerChnName) {
		PassengerChnName = passengerChnName;
	}
	public void setPassengerName(String passengerName) {
		PassengerName = passengerName;
	}
	public void setPassengerStatus(String passengerStatus) {
		PassengerStatus = passengerStatus;
	}
	public void setPsptNumber(String psptNumber) {
		this.psptNumber = psptNumber;
	}
	public void setPsptType(String psptType) {
		this.psptType = psptType;
	}
	public void setSeatNumber(String seatNumber) {
		SeatNumber = seatNumber;
	}
	public void setSpecialFood(String specialFood) {
		SpecialFood = specialFood;
	}
	public void setTktNumber(String tktNumber) {
		this.tktNumber = tktNumber;
	}
	public void setToCity(String toCity) {
		ToCity = toCity;
	}
	//endregion

}
