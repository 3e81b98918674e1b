/*
 * Serializable record of one load entry. Every value, weights and flags included, is held as a
 * String and exposed through plain getters and setters that copy nothing and check nothing.
 * InstalledGroup keeps a list of these as its items, so a group carries its detail rows with it
 * when serialized. Because the weights are text, any sum or comparison needs parsing first, and
 * nothing here keeps grossLoadedWeightKg, netLoadedWeightKg and uldWeightKg consistent with each
 * other.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * 配载状态详细信息
 * */
public class InstalledDetail implements Serializable {

	/**
	 * Stored or transmitted serialized forms read back only while this value stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 配载状态 版本*/
	private String version;
	/** 到达机场三子码 */
	private String arrAirport;
	/** 出发机场三字码 */
	private String depAirport;
	/** 飞机注册号（飞机号） */
	private String tailno;
	/** 配载数据的系统编号 */
	private String legId;
	/** 创建时间 */
	private String createTime;
	/** 航空公司二字码 */
	private String carrier;
	/** 航班号 */
	private String flightNo;
	/** 航班日期 */
	private String flightDate;
	/** 用户ID */
	private String userName;
	/** 舱位类型 老 */
	private String uldType;
	/** 是否链路货物 是-1 非链路货物 否-0 */
	private String isTransit;
	/** 人员名称 （出发地(CKG) + 人员名称）*/
	private String compName;
	/** 位置 */
	private String locationId;
	/** 总装载清单备注，对整个配载的备注信息 */
	private String loadsheetRemark;
	/** 货物出发机场 */
	private String cargoDeptairport;
	/** 装载信息代码 */
	private String loadInfoCode;
	/** 净装载行李重量 */
	private String netLoadedWeightKg;
	/** 行李集装器重量 */
	private String uldWeightKg;
	/** 行李装载总重量 */
	private String grossLoadedWeightKg;
	/** 飞机型号 */
	private String aircraftmodecode;
	/** 舱位与货位信息集合 */
	private String allWeight;
	/** 左侧信息类型 */
	private String leftDetail;
	/** 右侧信息类型 */
	private String rightDetail;
	/** 行李条码（集装器条码） */
	private String uldSerial;
	/** 转出港（目的地） */
	private String cargoArrairport;
	/** 舱位记录项 A_B */
	private String cabinNo;
	/** 判断数据类别 0为编辑 1 为只读 */
	private String opreationInfo;
	
	/**
	 * Getters return the stored reference as it is, so any field that was never set, or was absent
	 * from the source data, reads as null.
	 */
	public String getVersion() {
		return version;
	}
	public String getArrAirport() {
		return arrAirport;
	}
	public String getDepAirport() {
		return depAirport;
	}
	public String getTailno() {
		return tailno;
	}
	public String getLegId() {
		return legId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCarrier() {
		return carrier;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public String getFlightDate() {
		return flightDate;
	}
	public String getUserName() {
		return userName;
	}
	public String getUldType() {
		return uldType;
	}
	/**
	 * The flag comes back as text, not a boolean, so a test must compare it against "1" or "0" as
	 * strings; null and any other value are returned unchanged.
	 */
	public String getIsTransit() {
		return isTransit;
	}
	public String getCompName() {
		return compName;
	}
	public String getLocationId() {
		return locationId;
	}
	public String getLoadsheetRemark() {
		return loadsheetRemark;
	}
	public String getCargoDeptairport() {
		return cargoDeptairport;
	}
	public String getLoadInfoCode() {
		return loadInfoCode;
	}
	/**
	 * Returned as text, so a value such as "1520.5" must be parsed (Double.parseDouble gives
	 * 1520.5) before it is added to uldWeightKg. Parsing null or an empty string throws.
	 */
	public String getNetLoadedWeightKg() {
		return netLoadedWeightKg;
	}
	public String getUldWeightKg() {
		return uldWeightKg;
	}
	public String getGrossLoadedWeightKg() {
		return grossLoadedWeightKg;
	}
	public String getAircraftmodecode() {
		return aircraftmodecode;
	}
	public String getAllWeight() {
		return allWeight;
	}
	public String getLeftDetail() {
		return leftDetail;
	}
	public String getRightDetail() {
		return rightDetail;
	}
	
	/**
	 * uldSerial is also the name InstalledGroup uses for its own field, but nothing ties a group's
	 * value to the values of its items.
	 */
	public String getUldSerial() {
		return uldSerial;
	}
	public String getCargoArrairport() {
		return cargoArrairport;
	}
	public String getCabinNo() {
		return cabinNo;
	}
	
	/**
	 * Edit versus read-only is only a text convention here; the class does not restrict which
	 * setters may be called when this returns "1".
	 */
	public String getOpreationInfo() {
		return opreationInfo;
	}
	/**
	 * Setters store the argument without trimming, validating or copying it; a later call
	 * overwrites the earlier value, and null is accepted.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	public void setArrAirport(String arrAirport) {
		this.arrAirport = arrAirport;
	}
	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}
	public void setTailno(String tailno) {
		this.tailno = tailno;
	}
	public void setLegId(String legId) {
		this.legId = legId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUldType(String uldType) {
		this.uldType = uldType;
	}
	public void setIsTransit(String isTransit) {
		this.isTransit = isTransit;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
	public void setLoadsheetRemark(String loadsheetRemark) {
		this.loadsheetRemark = loadsheetRemark;
	}
	public void setCargoDeptairport(String cargoDeptairport) {
		this.cargoDeptairport = cargoDeptairport;
	}
	public void setLoadInfoCode(String loadInfoCode) {
		this.loadInfoCode = loadInfoCode;
	}
	/**
	 * No number check is done: any text, such as "abc", is kept and fails only when something
	 * parses it.
	 */
	public void setNetLoadedWeightKg(String netLoadedWeightKg) {
		this.netLoadedWeightKg = netLoadedWeightKg;
	}
	public void setUldWeightKg(String uldWeightKg) {
		this.uldWeightKg = uldWeightKg;
	}
	public void setGrossLoadedWeightKg(String grossLoadedWeightKg) {
		this.grossLoadedWeightKg = grossLoadedWeightKg;
	}
	public void setAircraftmodecode(String aircraftmodecode) {
		this.aircraftmodecode = aircraftmodecode;
	}
	public void setAllWeight(String allWeight) {
		this.allWeight = allWeight;
	}
	public void setLeftDetail(String leftDetail) {
		this.leftDetail = leftDetail;
	}
	public void setRightDetail(String rightDetail) {
		this.rightDetail = rightDetail;
	}
	public void setUldSerial(String uldSerial) {
		this.uldSerial = uldSerial;
	}
	public void setCargoArrairport(String cargoArrairport) {
		this.cargoArrairport = cargoArrairport;
	}
	public void setCabinNo(String cabinNo) {
		this.cabinNo = cabinNo;
	}
	public void setOpreationInfo(String opreationInfo) {
		this.opreationInfo = opreationInfo;
	}
	/**
	 * Lists every field in declaration order. String concatenation turns null fields into the text
	 * null, so missing values never make this throw.
	 */
	@Override
	public String toString() {
		return "InstalledDetail [version=" + version + ", arrAirport="
				+ arrAirport + ", depAirport=" + depAirport + ", tailno="
				+ tailno + ", legId=" + legId + ", createTime=" + createTime
				+ ", carrier=" + carrier + ", flightNo=" + flightNo
				+ ", flightDate=" + flightDate + ", userName=" + userName
				+ ", uldType=" + uldType + ", isTransit=" + isTransit
				+ ", compName=" + compName + ", locationId=" + locationId
				+ ", loadsheetRemark=" + loadsheetRemark
				+ ", cargoDeptairport=" + cargoDeptairport + ", loadInfoCode="
				+ loadInfoCode + ", netLoadedWeightKg=" + netLoadedWeightKg
				+ ", uldWeightKg=" + uldWeightKg + ", grossLoadedWeightKg="
				+ grossLoadedWeightKg + ", aircraftmodecode="
				+ aircraftmodecode + ", allWeight=" + allWeight
				+ ", leftDetail=" + leftDetail + ", rightDetail=" + rightDetail
				+ ", uldSerial=" + uldSerial + ", cargoArrairport="
				+ cargoArrairport + ", cabinNo=" + cabinNo + ", opreationInfo="
				+ opreationInfo + "]";
	}

}
