/*
 * Maps one row of tb_sorted_info through ORMLite's @DatabaseField annotations. Each getter and
 * setter only reads or writes its field, with no checks or derived values. The class declares no
 * constructor, so ORMLite uses the implicit no-argument one when it builds rows from query
 * results.
 */
package com.norsavan.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * Local log of sorting results (tb_sorted_info): one row per flight date and bag number, the id
 * being that text joined.
 */
@DatabaseTable(tableName = "tb_sorted_info")
public class SortedInfoBean implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still reads copies written before a compatible field
	 * change; fields added since then come back as their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key for ORMLite. The class never builds it, so the caller must join the flight date
	 * and bag number into it before saving. A createOrUpdate with the same text then updates that
	 * row instead of adding a second one.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String bagNo;
	@DatabaseField
	private String checkCode;
	@DatabaseField
	private String checkResult;
	@DatabaseField
	private String containerNo;
	@DatabaseField
	private String containerType;
	@DatabaseField
	private String destination;
	@DatabaseField
	private String flightNo;
	/** yyyy-MM-dd text. */
	@DatabaseField
	private String flightDate;
	@DatabaseField
	private Date operationTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBagNo() {
		return bagNo;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getContainerNo() {
		return containerNo;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightDate() {
		return flightDate;
	}

	/**
	 * Stores the text as given, with no format check and no check against the id. A value not in
	 * yyyy-MM-dd form stays in this column as written and no longer sorts in date order.
	 */
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public Date getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(Date operationTime) {
		this.operationTime = operationTime;
	}
}
