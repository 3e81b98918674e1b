/*
 * Maps one row of tb_bag_info through ORMLite annotations and also serves as a Serializable value
 * object that can be passed between components. Every annotated field becomes a column of the same
 * name, read and written by reflection, so renaming a field changes the schema. The accessors only
 * read and assign fields and do no validation, copying or conversion. One boolean, isReturn, is
 * kept in memory and in Java serialization but has no column.
 */
package com.norsavan.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

@DatabaseTable(tableName="tb_bag_info")
public class BagInfoBean implements Serializable {

	/**
	 * Fixed version id; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primary key with no generation: the caller must set id before create, and a second create
	 * with the same id fails on the key constraint.
	 */
	@DatabaseField(id=true)
	private String id;
	@DatabaseField
	private String pid;
	@DatabaseField
	private String containerNo;
	@DatabaseField
	private String bagNo ;
	@DatabaseField
	private String originalBagId ;
	@DatabaseField
	private String psnName ;
	@DatabaseField
	private String pnr ;
	@DatabaseField
	private String carrier ;
	@DatabaseField
	private String flight ;
	@DatabaseField
	private String flightNo ;
	@DatabaseField
	private Date flightDate ;
	@DatabaseField
	private String departure ;
	@DatabaseField
	private String destination ;
	@DatabaseField
	private String cabinClass ;
	@DatabaseField
	private String ckiNumber ;
	@DatabaseField
	private String checkinCounter ;
	/**
	 * Wrapper types let the column hold null instead of forcing 0.
	 */
	@DatabaseField
	private Integer piece ;
	/**
	 * BigDecimal keeps the exact decimal weight with no binary floating-point rounding.
	 */
	@DatabaseField
	private BigDecimal weight ;
	@DatabaseField
	private String bagCurStatus ;
	/**
	 * Kept as a String, unlike the Date fields, so no date conversion is applied and any format is
	 * stored as given.
	 */
	@DatabaseField
	private String bagAcceptedTime ;
	@DatabaseField
	private String cargoClass ;
	@DatabaseField
	private String bagType ;    
	@DatabaseField
	private String bagPriority ;
	@DatabaseField
	private String transportType ;
	@DatabaseField
	private String airport ;

	@DatabaseField
	private String remarks;
	/**
	 * Stored as a free String, not a boolean, so its accepted values are fixed only by whatever
	 * writes it.
	 */
	@DatabaseField
	private String checkinDelete;

	@DatabaseField
	private String alreadyCheckin;

	/**
	 * This group repeats destination, flightNo, flightDate and cabinClass as separate columns;
	 * setting one group never changes the other.
	 */
	@DatabaseField
	private String nDestination;
	@DatabaseField
	private String nFlightNo;
	@DatabaseField
	private Date nFlightDate;
	@DatabaseField
	private String nCabinClass;
	/**
	 * A further parallel group for departure, flight number, date and cabin class, independent of
	 * both other groups.
	 */
	@DatabaseField
	private String iDeparture;
	@DatabaseField
	private String iFlightNo;
	@DatabaseField
	private Date iFlightDate;
	@DatabaseField
	private String iCabinClass;
	@DatabaseField
	private String flightContainerId;
	@DatabaseField
	private String ediType;
	
	@DatabaseField
	private String createBy;
	@DatabaseField
	private Date createDate; 
	@DatabaseField
	private String updateBy; 
	@DatabaseField
	private Date updateDate; 
	/**
	 * Boolean wrapper, so the column may hold null as a third state besides true and false.
	 */
	@DatabaseField
	private Boolean isNewRecord;
	@DatabaseField
	private String delFlag;

	private boolean isReturn;

	/**
	 * The is/set pair exposes a bean property named return, matching the primitive boolean field.
	 */
	public boolean isReturn() {
		return isReturn;
	}

	public void setReturn(boolean aReturn) {
		isReturn = aReturn;
	}

	public String getAirport() {
		return airport;
	}

	public String getAlreadyCheckin() {
		return alreadyCheckin;
	}

	public String getBagAcceptedTime() {
		return bagAcceptedTime;
	}

	public String getBagCurStatus() {
		return bagCurStatus;
	}

	public String getBagNo() {
		return bagNo;
	}

	public String getBagPriority() {
		return bagPriority;
	}

	public String getBagType() {
		return bagType;
	}

	public String getCabinClass() {
		return cabinClass;
	}

	public String getCargoClass() {
		return cargoClass;
	}

	public String getCarrier() {
		return carrier;
	}

	public String getCheckinCounter() {
		return checkinCounter;
	}

	public String getCheckinDelete() {
		return checkinDelete;
	}

	public String getCkiNumber() {
		return ckiNumber;
	}

	public String getContainerNo() {
		return containerNo;
	}

	public String getCreateBy() {
		return createBy;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDestination() {
		return destination;
	}

	public String getEdiType() {
		return ediType;
	}

	public String getFlight() {
		return flight;
	}

	public String getFlightContainerId() {
		return flightContainerId;
	}

	public Date getFlightDate() {
		return flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getId() {
		return id;
	}

	/**
	 * Uses the get prefix because the field is a Boolean wrapper; the is prefix applies to
	 * primitive boolean under bean naming.
	 */
	public Boolean getIsNewRecord() {
		return isNewRecord;
	}

	public String getOriginalBagId() {
		return originalBagId;
	}

	public String getPid() {
		return pid;
	}

	public Integer getPiece() {
		return piece;
	}

	public String getPnr() {
		return pnr;
	}

	public String getPsnName() {
		return psnName;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getTransportType() {
		return transportType;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	/**
	 * Accessor names keep the field's lowercase second letter, so JavaBeans introspection resolves
	 * getiCabinClass to the property iCabinClass, matching the column name.
	 */
	public String getiCabinClass() {
		return iCabinClass;
	}

	public String getiDeparture() {
		return iDeparture;
	}

	public Date getiFlightDate() {
		return iFlightDate;
	}

	public String getiFlightNo() {
		return iFlightNo;
	}

	public String getnCabinClass() {
		return nCabinClass;
	}

	public String getnDestination() {
		return nDestination;
	}

	public Date getnFlightDate() {
		return nFlightDate;
	}

	public String getnFlightNo() {
		return nFlightNo;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public void setAlreadyCheckin(String alreadyCheckin) {
		this.alreadyCheckin = alreadyCheckin;
	}

	public void setBagAcceptedTime(String bagAcceptedTime) {
		this.bagAcceptedTime = bagAcceptedTime;
	}

	public void setBagCurStatus(String bagCurStatus) {
		this.bagCurStatus = bagCurStatus;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public void setBagPriority(String bagPriority) {
		this.bagPriority = bagPriority;
	}

	public void setBagType(String bagType) {
		this.bagType = bagType;
	}

	public void setCabinClass(String cabinClass) {
		this.cabinClass = cabinClass;
	}

	public void setCargoClass(String cargoClass) {
		this.cargoClass = cargoClass;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setCheckinCounter(String checkinCounter) {
		this.checkinCounter = checkinCounter;
	}

	public void setCheckinDelete(String checkinDelete) {
		this.checkinDelete = checkinDelete;
	}

	public void setCkiNumber(String ckiNumber) {
		this.ckiNumber = ckiNumber;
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

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setEdiType(String ediType) {
		this.ediType = ediType;
	}

	public void setFlight(String flight) {
		this.flight = flight;
	}

	public void setFlightContainerId(String flightContainerId) {
		this.flightContainerId = flightContainerId;
	}

	/**
	 * Stores the caller's Date reference, so later changes to that Date object also change this
	 * bean.
	 */
	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Accepts null, which the Boolean column then stores as null.
	 */
	public void setIsNewRecord(Boolean isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public void setOriginalBagId(String originalBagId) {
		this.originalBagId = originalBagId;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPiece(Integer piece) {
		this.piece = piece;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public void setPsnName(String psnName) {
		this.psnName = psnName;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Assigns the value as given, with no rounding or scale change.
	 */
	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public void setiCabinClass(String iCabinClass) {
		this.iCabinClass = iCabinClass;
	}

	public void setiDeparture(String iDeparture) {
		this.iDeparture = iDeparture;
	}

	public void setiFlightDate(Date iFlightDate) {
		this.iFlightDate = iFlightDate;
	}

	public void setiFlightNo(String iFlightNo) {
		this.iFlightNo = iFlightNo;
	}

	public void setnCabinClass(String nCabinClass) {
		this.nCabinClass = nCabinClass;
	}

	public void setnDestination(String nDestination) {
		this.nDestination = nDestination;
	}

	public void setnFlightDate(Date nFlightDate) {
		this.nFlightDate = nFlightDate;
	}

	/**
	 * Like the other n-prefixed setters, changes only its own column and leaves flightNo
	 * untouched.
	 */
	public void setnFlightNo(String nFlightNo) {
		this.nFlightNo = nFlightNo;
	}
}
