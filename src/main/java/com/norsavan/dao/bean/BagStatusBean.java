package com.norsavan.dao.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * One bag operation recorded on the device (offline sort, load, pull-back, claim...), kept in
 * tb_bag_status until it is uploaded through /pdas/rest/bagStatus/synchr. isSynchro is 0 while
 * the record waits for upload and 1 once the server has taken it.
 */
@DatabaseTable(tableName = "tb_bag_status")
public class BagStatusBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Primary key, a UUID set by the caller. */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String airport;
	@DatabaseField
	private String bagNo;
	@DatabaseField
	private String flightNo;
	@DatabaseField
	private Date flightDate;
	@DatabaseField
	private String containerNo;
	@DatabaseField
	private Date opTime;
	@DatabaseField
	private String opUserId;
	@DatabaseField
	private String statusCode;
	@DatabaseField
	private String statusName;
	@DatabaseField
	private String cargoCabin;
	@DatabaseField
	private Integer goodsType;
	@DatabaseField
	private String remarks;
	@DatabaseField(defaultValue = "0")
	private int isSynchro;
	/** The local bag record the operation was made on, stored as a serialized copy. */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private BagInfoBean bagInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAirport() {
		return airport;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public String getBagNo() {
		return bagNo;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public Date getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}

	public String getContainerNo() {
		return containerNo;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}

	public Date getOpTime() {
		return opTime;
	}

	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getCargoCabin() {
		return cargoCabin;
	}

	public void setCargoCabin(String cargoCabin) {
		this.cargoCabin = cargoCabin;
	}

	public Integer getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(Integer goodsType) {
		this.goodsType = goodsType;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getIsSynchro() {
		return isSynchro;
	}

	public void setIsSynchro(int isSynchro) {
		this.isSynchro = isSynchro;
	}

	public BagInfoBean getBagInfo() {
		return bagInfo;
	}

	/**
	 * Also fills the bag number, airport, flight and container from the bag record where they
	 * are not set yet, so a record made from local bag data is found by bag number like one
	 * made from a bare scan. Setters called afterwards still win.
	 */
	public void setBagInfo(BagInfoBean bagInfo) {
		this.bagInfo = bagInfo;
		if (bagInfo == null) {
			return;
		}
		if (bagNo == null) bagNo = bagInfo.getBagNo();
		if (airport == null) airport = bagInfo.getAirport();
		if (flightNo == null) flightNo = bagInfo.getFlightNo();
		if (flightDate == null) flightDate = bagInfo.getFlightDate();
		if (containerNo == null) containerNo = bagInfo.getContainerNo();
	}
}
