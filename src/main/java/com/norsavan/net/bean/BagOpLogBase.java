/*
 * Holds the stored fields of one bag operation log entry as a mutable bean with a plain getter and
 * setter per field and no logic, which BagOpLog extends. It does not implement Serializable, so
 * when a BagOpLog goes through Java serialization none of these fields are written, and after
 * reading one back they hold what the no-arg constructor leaves, all null.
 */
package com.norsavan.net.bean;

import java.util.Date;

/**
 * 行李操作日志基类，对应数据库相关表的字段，
 * BagOpLogBase与BagOpLog类字段为父子类继承关系，
 * BagOpLog对应数据库表字段以外的字段，包括操作类型，
 * 机场名称等多表关联字段，统一存储于BagOpLog中
 */
public class BagOpLogBase {

	/**
	 * Record key, separate from bagNo and bagId; nothing in this class ties the three together.
	 */
	private String id;//主键
	private String airport;//所属机场三字码
	private String flightNo;//航班号
	/**
	 * Kept as a Date, as in BagInfo, rather than the String used in BagFeature.
	 */
	private Date flightDate;//航班日期
	private String bagNo;//行李条码
	private String containerNo;//行李所在容器
	/**
	 * BagOpLog adds a separate opTypeName string; nothing here keeps the two in step.
	 */
	private String opTypeCode;//操作类型
	/**
	 * Holds an id; BagOpLog adds opUserName as a separate string, with nothing here keeping the
	 * two consistent.
	 */
	private String opUserId;//操作人
	/**
	 * The setter stores the caller's Date object itself, so changes made through that reference
	 * later show up here; the same applies to flightDate, createDate and updateDate.
	 */
	private Date opTime;//操作时间
	private String cargoClass;
	private String remarks;//备注信息
	private String deviceInfo;//设备信息
	private Date createDate;//创建时间
	private String createBy;//创建人
	private Date updateDate;//更新时间
	private String updateBy;//更新人
	private String delFlag;//删除标记
	private String bagId;
	private String actionCode;//动作代码
	private String actionName;//动作名称
	private String bagCurStatusCode;//行李状态代码
	
	public String getActionCode() {
		return this.actionCode;
	}
	public String getActionName() {
		return this.actionName;
	}
	public String getAirport() {
		return this.airport;
	}
	public String getBagCurStatusCode() {
		return this.bagCurStatusCode;
	}
	public String getBagId() {
		return this.bagId;
	}
	public String getBagNo() {
		return this.bagNo;
	}
	public String getCargoClass() {
		return this.cargoClass;
	}
	public String getContainerNo() {
		return this.containerNo;
	}
	public String getCreateBy() {
		return this.createBy;
	}
	public Date getCreateDate() {
		return this.createDate;
	}
	public String getDelFlag() {
		return this.delFlag;
	}
	public String getDeviceInfo() {
		return this.deviceInfo;
	}
	public Date getFlightDate() {
		return this.flightDate;
	}
	public String getFlightNo() {
		return this.flightNo;
	}
	public String getId() {
		return this.id;
	}
	public Date getOpTime() {
		return this.opTime;
	}
	public String getOpTypeCode() {
		return this.opTypeCode;
	}
	public String getOpUserId() {
		return this.opUserId;
	}
	public String getRemarks() {
		return this.remarks;
	}
	public String getUpdateBy() {
		return this.updateBy;
	}
	public Date getUpdateDate() {
		return this.updateDate;
	}
	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setAirport(String airport) {
		this.airport = airport;
	}
	/**
	 * Stored without validation; any string, including null, is accepted.
	 */
	public void setBagCurStatusCode(String bagCurStatusCode) {
		this.bagCurStatusCode = bagCurStatusCode;
	}
	public void setBagId(String bagId) {
		this.bagId = bagId;
	}
	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}
	public void setCargoClass(String cargoClass) {
		this.cargoClass = cargoClass;
	}
	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}
	public void setOpTypeCode(String opTypeCode) {
		this.opTypeCode = opTypeCode;
	}
	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
