/*
 * Holds one flat row for the loaded-and-assigned listing: the flight leg's identity, its load
 * sheet details, and one ULD's cargo ports, weights and hold position. Every field is a String
 * with a plain getter and setter, so nothing is parsed, checked or converted on the way in or out.
 * There is no declared constructor, so a new instance starts with every field null until its
 * setter runs. equals and hashCode are not overridden, so two rows with the same values still
 * compare as different objects.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * Web端已装已配列表实体类
 */
public class InstalledList implements Serializable {

	/**
	 * Fixed stream identifier: if it changes, bytes written with the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -2335428331646161924L;

	/**
	 * 舱单id
	 */
	private String LEG_ID;
	
	/**
	 * 飞机注册号
	 */
	private String TAILNO;
	
	/**
	 * 机型代码
	 */
	private String AIRCRAFTMODECODE;
	
	/**
	 * 航空公司二字代码
	 */
	private String CARRIER;
	
	/**
	 * 航班号
	 */
	private String FLIGHT_NO;
	
	/**
	 * 航班后缀
	 */
	private String SUFFIX;
	
	/**
	 * 航班日期
	 */
	private String FLIGHT_DATE;
	
	/**
	 * 出发机场
	 */
	private String DEP_AIRPORT;
	
	/**
	 * 到达机场
	 */
	private String ARR_AIRPORT;
	
	/**
	 * 页面左侧航班列表详细信息先后顺序,用逗号分隔
	 */
	private String list_left_detail;
	
	/**
	 * 页面右侧航班列表详细信息先后顺序 ,用逗号分隔
	 */
	private String list_right_detail;
	
	/**
	 * 版本
	 */
	private String VERSION;
	
	/**
	 * 排载时间
	 */
	private String CREATE_TIME;
	
	/**
	 * 排载人员
	 */
	private String USER_NAME;
	
	/**
	 * 舱单备注
	 */
	private String LOADSHEET_REMARK;
	
	/**
	 * ULD类型
	 */
	private String ULD_TYPE;
	
	/**
	 * ULD序号
	 */
	private String ULD_SERIAL;
	
	/**
	 * 公司
	 */
	private String ULD_COMPANY;
	
	/**
	 * 货运出发机场
	 */
	private String CARGO_DEPTAIRPORT;
	
	/**
	 * 货运运达机场
	 */
	private String CARGO_ARRAIRPORT;
	
	/**
	 * 装载信息类型
	 */
	private String LOAD_INFO_CODE;
	
	/**
	 * 净重
	 */
	private String NET_LOADED_WEIGHT_KG;
	
	/**
	 * 集装器自身重量
	 */
	private String ULD_WEIGHT_KG;
	
	/**
	 * 毛重
	 */
	private String GROSS_LOADED_WEIGHT_KG;
	
	/**
	 * SPEC装载号
	 */
	private String SPEC_LOAD_CODE;
	
	/**
	 * 是否为转机
	 */
	private String IS_TRANSIT;
	
	/**
	 * 公司名称
	 */
	private String COMP_NAME;
	
	/**
	 * 机舱位置
	 */
	private String LOCATION_ID;
	
	/**
	 * 装载信息备注
	 */
	private String LOADINFO_REMARKS;
	
	/**
	 * 总重量
	 */
	private String ALL_WEIGHT;

	/**
	 * JavaBeans introspection keeps this property name as AIRCRAFTMODECODE, since Introspector
	 * does not lowercase a name whose first two letters are capitals; the same holds for every
	 * all-caps getter here.
	 */
	public String getAIRCRAFTMODECODE() {
		return AIRCRAFTMODECODE;
	}

	/**
	 * Returned exactly as set; this class never computes a total from the three weight fields.
	 */
	public String getALL_WEIGHT() {
		return ALL_WEIGHT;
	}

	public String getARR_AIRPORT() {
		return ARR_AIRPORT;
	}

	public String getCARGO_ARRAIRPORT() {
		return CARGO_ARRAIRPORT;
	}

	public String getCARGO_DEPTAIRPORT() {
		return CARGO_DEPTAIRPORT;
	}

	public String getCARRIER() {
		return CARRIER;
	}

	public String getCOMP_NAME() {
		return COMP_NAME;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public String getDEP_AIRPORT() {
		return DEP_AIRPORT;
	}

	public String getFLIGHT_DATE() {
		return FLIGHT_DATE;
	}

	public String getFLIGHT_NO() {
		return FLIGHT_NO;
	}

	/**
	 * Stored independently of NET_LOADED_WEIGHT_KG and ULD_WEIGHT_KG. For example, net "500" and
	 * ULD "80" can sit beside gross "600", because no sum is taken or checked.
	 */
	public String getGROSS_LOADED_WEIGHT_KG() {
		return GROSS_LOADED_WEIGHT_KG;
	}

	/**
	 * A String rather than a boolean, so callers must compare it against whatever flag text the
	 * producer wrote, and must handle null.
	 */
	public String getIS_TRANSIT() {
		return IS_TRANSIT;
	}

	public String getLEG_ID() {
		return LEG_ID;
	}

	public String getLOADINFO_REMARKS() {
		return LOADINFO_REMARKS;
	}

	public String getLOADSHEET_REMARK() {
		return LOADSHEET_REMARK;
	}

	public String getLOAD_INFO_CODE() {
		return LOAD_INFO_CODE;
	}

	public String getLOCATION_ID() {
		return LOCATION_ID;
	}

	/**
	 * Returns the comma-separated ordering text unsplit; a caller that splits "a,,b" on commas
	 * gets an empty middle entry to skip or reject.
	 */
	public String getList_left_detail() {
		return list_left_detail;
	}

	public String getList_right_detail() {
		return list_right_detail;
	}

	public String getNET_LOADED_WEIGHT_KG() {
		return NET_LOADED_WEIGHT_KG;
	}

	public String getSPEC_LOAD_CODE() {
		return SPEC_LOAD_CODE;
	}

	public String getSUFFIX() {
		return SUFFIX;
	}

	public String getTAILNO() {
		return TAILNO;
	}

	public String getULD_COMPANY() {
		return ULD_COMPANY;
	}

	public String getULD_SERIAL() {
		return ULD_SERIAL;
	}

	public String getULD_TYPE() {
		return ULD_TYPE;
	}

	public String getULD_WEIGHT_KG() {
		return ULD_WEIGHT_KG;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	/**
	 * The parameter is the field name with its first letter lowercased, so the bare assignment
	 * reaches the field without needing this.
	 */
	public void setAIRCRAFTMODECODE(String aIRCRAFTMODECODE) {
		AIRCRAFTMODECODE = aIRCRAFTMODECODE;
	}

	public void setALL_WEIGHT(String aLL_WEIGHT) {
		ALL_WEIGHT = aLL_WEIGHT;
	}

	public void setARR_AIRPORT(String aRR_AIRPORT) {
		ARR_AIRPORT = aRR_AIRPORT;
	}

	public void setCARGO_ARRAIRPORT(String cARGO_ARRAIRPORT) {
		CARGO_ARRAIRPORT = cARGO_ARRAIRPORT;
	}

	public void setCARGO_DEPTAIRPORT(String cARGO_DEPTAIRPORT) {
		CARGO_DEPTAIRPORT = cARGO_DEPTAIRPORT;
	}

	public void setCARRIER(String cARRIER) {
		CARRIER = cARRIER;
	}

	public void setCOMP_NAME(String cOMP_NAME) {
		COMP_NAME = cOMP_NAME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public void setDEP_AIRPORT(String dEP_AIRPORT) {
		DEP_AIRPORT = dEP_AIRPORT;
	}

	public void setFLIGHT_DATE(String fLIGHT_DATE) {
		FLIGHT_DATE = fLIGHT_DATE;
	}

	public void setFLIGHT_NO(String fLIGHT_NO) {
		FLIGHT_NO = fLIGHT_NO;
	}

	public void setGROSS_LOADED_WEIGHT_KG(String gROSS_LOADED_WEIGHT_KG) {
		GROSS_LOADED_WEIGHT_KG = gROSS_LOADED_WEIGHT_KG;
	}

	public void setIS_TRANSIT(String iS_TRANSIT) {
		IS_TRANSIT = iS_TRANSIT;
	}

	public void setLEG_ID(String lEG_ID) {
		LEG_ID = lEG_ID;
	}

	public void setLOADINFO_REMARKS(String lOADINFO_REMARKS) {
		LOADINFO_REMARKS = lOADINFO_REMARKS;
	}

	public void setLOADSHEET_REMARK(String lOADSHEET_REMARK) {
		LOADSHEET_REMARK = lOADSHEET_REMARK;
	}

	public void setLOAD_INFO_CODE(String lOAD_INFO_CODE) {
		LOAD_INFO_CODE = lOAD_INFO_CODE;
	}

	public void setLOCATION_ID(String lOCATION_ID) {
		LOCATION_ID = lOCATION_ID;
	}

	/**
	 * Here the parameter has the same name as the field, so this. is required; without it the
	 * parameter would be assigned to itself and the field would stay unchanged.
	 */
	public void setList_left_detail(String list_left_detail) {
		this.list_left_detail = list_left_detail;
	}

	public void setList_right_detail(String list_right_detail) {
		this.list_right_detail = list_right_detail;
	}

	public void setNET_LOADED_WEIGHT_KG(String nET_LOADED_WEIGHT_KG) {
		NET_LOADED_WEIGHT_KG = nET_LOADED_WEIGHT_KG;
	}

	public void setSPEC_LOAD_CODE(String sPEC_LOAD_CODE) {
		SPEC_LOAD_CODE = sPEC_LOAD_CODE;
	}

	public void setSUFFIX(String sUFFIX) {
		SUFFIX = sUFFIX;
	}

	public void setTAILNO(String tAILNO) {
		TAILNO = tAILNO;
	}

	public void setULD_COMPANY(String uLD_COMPANY) {
		ULD_COMPANY = uLD_COMPANY;
	}

	public void setULD_SERIAL(String uLD_SERIAL) {
		ULD_SERIAL = uLD_SERIAL;
	}

	public void setULD_TYPE(String uLD_TYPE) {
		ULD_TYPE = uLD_TYPE;
	}

	/**
	 * Treated as text like the other weights; a value such as "80.5" or "" is stored as given.
	 */
	public void setULD_WEIGHT_KG(String uLD_WEIGHT_KG) {
		ULD_WEIGHT_KG = uLD_WEIGHT_KG;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	@Override
	public String toString() {
		// Prints all thirty fields, with the two ordering strings moved to the end after
		// ALL_WEIGHT rather than in declaration order; any unset field appears as the text null.
		return "InstalledList [LEG_ID=" + LEG_ID + ", TAILNO=" + TAILNO + ", AIRCRAFTMODECODE=" + AIRCRAFTMODECODE
				+ ", CARRIER=" + CARRIER + ", FLIGHT_NO=" + FLIGHT_NO + ", SUFFIX=" + SUFFIX + ", FLIGHT_DATE="
				+ FLIGHT_DATE + ", DEP_AIRPORT=" + DEP_AIRPORT + ", ARR_AIRPORT=" + ARR_AIRPORT + ", VERSION="
				+ VERSION + ", CREATE_TIME=" + CREATE_TIME + ", USER_NAME=" + USER_NAME + ", LOADSHEET_REMARK="
				+ LOADSHEET_REMARK + ", ULD_TYPE=" + ULD_TYPE + ", ULD_SERIAL=" + ULD_SERIAL + ", ULD_COMPANY="
				+ ULD_COMPANY + ", CARGO_DEPTAIRPORT=" + CARGO_DEPTAIRPORT + ", CARGO_ARRAIRPORT=" + CARGO_ARRAIRPORT
				+ ", LOAD_INFO_CODE=" + LOAD_INFO_CODE + ", NET_LOADED_WEIGHT_KG=" + NET_LOADED_WEIGHT_KG
				+ ", ULD_WEIGHT_KG=" + ULD_WEIGHT_KG + ", GROSS_LOADED_WEIGHT_KG=" + GROSS_LOADED_WEIGHT_KG
				+ ", SPEC_LOAD_CODE=" + SPEC_LOAD_CODE + ", IS_TRANSIT=" + IS_TRANSIT + ", COMP_NAME=" + COMP_NAME
				+ ", LOCATION_ID=" + LOCATION_ID + ", LOADINFO_REMARKS=" + LOADINFO_REMARKS + ", ALL_WEIGHT="
				+ ALL_WEIGHT + ", list_left_detail=" + list_left_detail + ", list_right_detail=" + list_right_detail
				+ "]";
	}
	
}
