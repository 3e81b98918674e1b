/*
 * Holds one flight leg's loading summary for display: leg and aircraft identity, schedule times,
 * gate, who built the load, several text counters, and a list of InstalledGroup entries in items.
 * Each scalar is a String passed through its getter and setter unchanged, so any counting or
 * comparison is done by the caller. The items list is stored and returned by reference, so a list
 * given to setItems and the one returned from getItems are the same object. Default serialization
 * writes items with the other fields, so it succeeds only when that list and its elements are
 * themselves serializable.
 */
package com.tallevia.model.bag;

import java.io.Serializable;
import java.util.List;

public class InstalledListDetail implements Serializable{

	/**
	 * Fixed stream identifier: if it changes, previously serialized instances can no longer be
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 舱单id
	 */
	private String legId;
	
	/**
	 * 飞机注册号
	 */
	private String tailno;
	
	private String aircraftmodecode;
	
	/**
	 * 航班号
	 */
	private String flightNo;
	/**
	 * Free text with no format check, like destination, which is set separately.
	 */
	private String departure;
	
	/**
	 * Kept as text, so sorting by it follows date order only if every producer uses the same
	 * fixed-width, year-first layout.
	 */
	private String flightDate;
    
    /**
     * Compared as text, "10" sorts before "9", so numeric ordering needs parsing by the caller.
     */
    private String version;
    
    /** 
     * 目的地 
     */ 
    private String destination;
    
    /** 
     * 配载时间 
     */  
    private String createTime;  
      
    /** 
     * 预计起飞时间 
     */  
    private String etd ;  
    
    /** 
     * 计划起飞时间 
     */  
    private String std ; 
    
    /**  
     * 登机口  
     */ 
    private String dptAcPos ;
    
    /** 
     * 排载人 
     */  
    private String userName;  
      
    /** 
     * 理舱状态 
     */  
    private String unLoadCount ;  
      
    /** 
     * 已装已配 
     */  
    private String loadedCount ;  
      
    /** 
     * 总货邮信息 
     */  
    private String totalCount ; 
    
    /**  
     * 总装机的  
     */ 
    private String totalContainPiece ;  
      
    /**  
     * 卸机退回  
     */ 
    private String loadReturnCount ;
    
    /** 
     * 装机的 
     */ 
    private String loadedContainPiece ; 
    
    /**  
     * 分拣量  
     */ 
    private String sortedCount;  
      
    /**  
     * 实际分拣  
     */ 
    private String actSortCount ;  
      
    /**  
     * 补录量  
     */ 
    private String additionalCount ;  
      
    /**  
     * 运送时间  
     */ 
    private String transportTime;

    /**
     * Null until setItems runs; then getItems returns null and toString prints items=null.
     */
    private List<InstalledGroup> items;

	/**
	 * Counts are returned as text; an empty or non-numeric value passes straight through, so
	 * Integer.parseInt at the caller can throw NumberFormatException.
	 */
	public String getActSortCount() {
		return actSortCount;
	}

	public String getAdditionalCount() {
		return additionalCount;
	}

	public String getAircraftmodecode() {
		return aircraftmodecode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDestination() {
		return destination;
	}

	public String getDptAcPos() {
		return dptAcPos;
	}

	public String getEtd() {
		return etd;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object's
	 * contents.
	 */
	public List<InstalledGroup> getItems() {
		return items;
	}

	public String getLegId() {
		return legId;
	}

	public String getLoadReturnCount() {
		return loadReturnCount;
	}

	public String getLoadedContainPiece() {
		return loadedContainPiece;
	}

	public String getLoadedCount() {
		return loadedCount;
	}

	public String getSortedCount() {
		return sortedCount;
	}

	public String getStd() {
		return std;
	}

	public String getTailno() {
		return tailno;
	}

	public String getTotalContainPiece() {
		return totalContainPiece;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public String getTransportTime() {
		return transportTime;
	}

	public String getUnLoadCount() {
		return unLoadCount;
	}

	public String getUserName() {
		return userName;
	}

	public String getVersion() {
		return version;
	}

	public void setActSortCount(String actSortCount) {
		this.actSortCount = actSortCount;
	}

	public void setAdditionalCount(String additionalCount) {
		this.additionalCount = additionalCount;
	}

	public void setAircraftmodecode(String aircraftmodecode) {
		this.aircraftmodecode = aircraftmodecode;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setDptAcPos(String dptAcPos) {
		this.dptAcPos = dptAcPos;
	}

	public void setEtd(String etd) {
		this.etd = etd;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	/**
	 * Keeps the caller's list without copying, so later changes the caller makes to that list show
	 * up here.
	 */
	public void setItems(List<InstalledGroup> items) {
		this.items = items;
	}

	public void setLegId(String legId) {
		this.legId = legId;
	}

	public void setLoadReturnCount(String loadReturnCount) {
		this.loadReturnCount = loadReturnCount;
	}

	public void setLoadedContainPiece(String loadedContainPiece) {
		this.loadedContainPiece = loadedContainPiece;
	}

	public void setLoadedCount(String loadedCount) {
		this.loadedCount = loadedCount;
	}

	public void setSortedCount(String sortedCount) {
		this.sortedCount = sortedCount;
	}

	public void setStd(String std) {
		this.std = std;
	}

	public void setTailno(String tailno) {
		this.tailno = tailno;
	}

	public void setTotalContainPiece(String totalContainPiece) {
		this.totalContainPiece = totalContainPiece;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setTransportTime(String transportTime) {
		this.transportTime = transportTime;
	}

	public void setUnLoadCount(String unLoadCount) {
		this.unLoadCount = unLoadCount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Lists tailno before legId and leaves out sortedCount, actSortCount, additionalCount and
		// transportTime, so those four never appear in this text; items is rendered through the
		// list's own toString.
		return "InstalledListDetail [tailno=" + tailno + ", legId=" + legId + ", createTime=" + createTime
				+ ", flightNo=" + flightNo + ", departure=" + departure + ", flightDate=" + flightDate
				+ ", aircraftmodecode=" + aircraftmodecode + ", version=" + version + ", destination=" + destination
				+ ", etd=" + etd + ", std=" + std + ", dptAcPos=" + dptAcPos + ", userName=" + userName
				+ ", unLoadCount=" + unLoadCount + ", loadedCount=" + loadedCount + ", totalCount=" + totalCount
				+ ", totalContainPiece=" + totalContainPiece + ", loadReturnCount=" + loadReturnCount
				+ ", loadedContainPiece=" + loadedContainPiece + ", items=" + items + "]";
	}
    
}
