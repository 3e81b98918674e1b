/*
 * Carries one bag's record through check-in, sorting, transport, loading, transfer and arrival as
 * a serializable bean, mostly plain getters and setters. Identity rests on bagNo alone: equals and
 * hashCode both read only that field, so it must be set before an instance is compared or hashed.
 * getBagStatus turns the numeric code in bagCurStatus into a Chinese label, and merge copies five
 * fields from another BagInfo into this one wherever this one's value is blank. Three public
 * fields, needPull, prsta and checked, have no accessors and are read and written directly.
 */
package com.norsavan.net.bean;

import com.tallevia.mcki.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 行李基础数据
 */
public class BagInfo implements Serializable
{
	/**
	 * Explicit serial version; changing it makes previously serialized BagInfo streams fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Not part of equality: two records with different ids but the same bagNo compare equal.
	 */
	private String id;// 主键
	/**
	 * Sole key for equals and hashCode; a null value makes either of them throw
	 * NullPointerException when called on this instance, and changing it while the object is held
	 * in a HashSet or as a HashMap key leaves it in the wrong bucket.
	 */
	private String bagNo;
	private String pnr;// 航空公司旅客订座信息
	private String flightNo;// 航班号
	private String airport;// 机场三字码
	private Date flightDate;// 航班日期
	private String portNo;// 到达三字码
	private String ckiNumber;// 值机柜台号
	private String counterCode;// 值机柜台代码
	/**
	 * Wrapper type, so an unset count stays null rather than 0.
	 */
	private Integer piece;// 行李件数
	private BigDecimal weight;// 行李重量
	private String cabinClass;// 舱等
	private String carrier;// 承运人
	private String alreadyCheckin;// 值机标志
	private String checkinDelete;// 值机删除
	private String containerNo;// 容器号
	private String containerLongNo;// 容器号(不截取)
	private String remarks;// 备注信息
	/**
	 * Holds a code string from "0" to "15" that getBagStatus decodes; any other value, including
	 * null, reads as the unknown label.
	 */
	private String bagCurStatus;// 行李当前状态
	private Date bagAcceptedTime;// 行李被拣选时间
	private Date bagDeleteTime;// 行李被删除时间
	private String flightContainerId;// 出港航班安检通过的容器号
	private String pid;
	private String iFlightNo;// 中转航班号
	private Date iFlightDate;// 中转航班号日期
	private String iPortNo;// 中转地
	private String nFlightNo;// 下一段航班号
	private Date nFlightDate;// 下一段航班号日期
	private String nDestination;// 下一段目的地
	private Date updateDate;// 更新时间
	private String updateBy;// 更新人
	private Date createDate;// 创建时间
	private String createBy;// 创建人
	private String delFlag;// 删除标记
	private String iCabinClass;
	private String nCabinClass;
	private String iDeparture;// 中转地
	private String departure;// 起飞地
	/**
	 * The four stage flags are Boolean wrappers, so null (never set) is distinct from false, and
	 * unboxing a null one throws.
	 */
	private Boolean arrivalStatus;// 到达状态
	private Boolean sortStatus;// 分拣状态
	private Boolean loadStatus;// 装载状态
	private Boolean claimStatus;// 提取状态
	private String transportType;// 运送类型
	private String psnName;//旅客名称
	private String psnNameCn;
	/**
	 * Public with no getter or setter; callers access it directly and it starts out null.
	 */
	public Boolean needPull;
	private List<BagOpLog> bagOpLogs;//行李操作记录表
	private String cargoClass;//安检类别
	private String terminal;//航站楼
	private String bagPriority;//行李优先级
	private Date featureCreateDate;//特征信息创建时间
	private String bagType;//行李类型
	/**
	 * The getter and setter pass this array through as-is, so the caller and this object share one
	 * array.
	 */
	private String[] bagUrl;//行李图片
	private String originalBagId;//原行李单号
	private String passengerCabinClass;//舱位等级
	private String airportName;//行李所属机场名称
	private String destinationName;//行李目的地名称
	private String flight;//分拣时航班
	private Integer loadPosition;//装载位置
	private Integer pickPosition;//提取位置
	private String freLoyalLevel;//常旅客等级
	private String destination;
	private String checkinCounter;//值机柜台
	private String freLoyalLevelName;//常旅客等级名称
	private String ediType;
	/**
	 * Primitive int, so it reads 0 until set, unlike the wrapper-typed positions above.
	 */
	private int pullType;//提取类型
	/**
	 * Null until setVip is called, so isVip can return null.
	 */
	private Boolean vip;//是否vip
	
	/**
	 * Public and separate from bagCurStatus; nothing in this class reads it or feeds it to
	 * getBagStatus.
	 */
	public String prsta;//行李当前状态新状态
	
	/**
	 * Public flag that starts false; not part of equality or hashing.
	 */
	public boolean checked = false;
	
	/**
	 * Equality by bag number only: a record for bag 001 on one flight equals another record for
	 * bag 001 on a different flight. The getClass comparison means an instance of a subclass never
	 * equals a plain BagInfo, even with the same bag number.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if(this == obj) return true;
		if(obj == null || getClass() != obj.getClass()) return false;
		
		BagInfo bagInfo = (BagInfo) obj;
		// Throws NullPointerException when this.bagNo is null; a null bagNo on the other object
		// only yields false.
		return this.bagNo.equals(bagInfo.bagNo);
	}
	
	public String getAirport() {
		return this.airport;
	}

	public String getAirportName() {
		return this.airportName;
	}

	public String getAlreadyCheckin() {
		return this.alreadyCheckin;
	}

	public Boolean getArrivalStatus() {
		return this.arrivalStatus;
	}

	public Date getBagAcceptedTime() {
		return this.bagAcceptedTime;
	}

	public String getBagCurStatus() {
		return this.bagCurStatus;
	}

	public Date getBagDeleteTime() {
		return this.bagDeleteTime;
	}

	public String getBagNo() {
		return this.bagNo;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object.
	 */
	public List<BagOpLog> getBagOpLogs() {
		return this.bagOpLogs;
	}

	public String getBagPriority() {
		return this.bagPriority;
	}

	/**
	 * Maps the status code to a display label, starting from "未知状态" and replacing it only on an
	 * exact match; for example "7" gives "已装载", while "07", " 7" or "16" keep the default.
	 */
	public String getBagStatus() {
		String bagStatus = "未知状态";
		// The null check is required because a switch on a null String throws NullPointerException
		// instead of falling through.
		if (this.bagCurStatus != null)
		{
			switch (this.bagCurStatus)
			{
			    case "0":
			    bagStatus = "未值机";
			    break;
			    case "1":
			    bagStatus = "已值机";
			    break;
			    case "2":
			    bagStatus = "值机删除";
			    break;
			    case "3":
			    bagStatus = "已分拣";
			    break;
			    case "4":
			    bagStatus = "分拣退回";
			    break;
			    case "5":
			    bagStatus = "已运送";
			    break;
			    case "6":
			    bagStatus = "运送退回";
			    break;
			    case "7":
			    bagStatus = "已装载";
			    break;
			    case "8":
			    bagStatus = "已拉下";
			    break;
			    case "9":
			    bagStatus = "已到达";
			    break;
			    case "10":
			    bagStatus = "已提取";
			    break;
			    case "11":
			    bagStatus = "安检通过";
			    break;
			    case "12":
			    bagStatus = "安检未通过";
			    break;
			    case "13":
			    bagStatus = "安检已开包";
			    break;
			    case "14":
			    bagStatus = "预提取";
			    break;
			    case "15":
			    bagStatus = "待拉下";
			    break;
			}
		}
		return bagStatus;
	}

	public String getBagType() {
		return this.bagType;
	}

	public String[] getBagUrl() {
		return this.bagUrl;
	}

	public String getCabinClass() {
		return this.cabinClass;
	}

	public String getCargoClass() {
		return this.cargoClass;
	}

	public String getCarrier() {
		return this.carrier;
	}

	public String getCheckinCounter() {
		return this.checkinCounter;
	}

	public String getCheckinDelete() {
		return this.checkinDelete;
	}

	public String getCkiNumber() {
		return this.ckiNumber;
	}

	public Boolean getClaimStatus() {
		return this.claimStatus;
	}

	public String getContainerLongNo() {
		return this.containerLongNo;
	}

	public String getContainerNo() {
		return this.containerNo;
	}

	public String getCounterCode() {
		return this.counterCode;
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

	public String getDeparture() {
		return this.departure;
	}

	public String getDestination() {
		return this.destination;
	}

	public String getDestinationName() {
		return this.destinationName;
	}

	public String getEdiType() {
		return this.ediType;
	}

	public Date getFeatureCreateDate() {
		return this.featureCreateDate;
	}

	public String getFlight() {
		return this.flight;
	}

	public String getFlightContainerId() {
		return this.flightContainerId;
	}

	public Date getFlightDate() {
		return this.flightDate;
	}

	public String getFlightNo() {
		return this.flightNo;
	}

	public String getFreLoyalLevel() {
		return this.freLoyalLevel;
	}

	public String getFreLoyalLevelName() {
		return this.freLoyalLevelName;
	}

	public String getId() {
		return this.id;
	}

	public Integer getLoadPosition() {
		return this.loadPosition;
	}

	public Boolean getLoadStatus() {
		return this.loadStatus;
	}

	public String getOriginalBagId() {
		return this.originalBagId;
	}

	public String getPassengerCabinClass() {
		return this.passengerCabinClass;
	}

	public Integer getPickPosition() {
		return this.pickPosition;
	}

	public String getPid() {
		return this.pid;
	}

	public Integer getPiece() {
		return this.piece;
	}

	public String getPnr() {
		return this.pnr;
	}

	public String getPortNo() {
		return this.portNo;
	}

	public String getPsnName() {
		return this.psnName;
	}

	public String getPsnNameCn() {
		return this.psnNameCn;
	}

	public int getPullType() {
		return this.pullType;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public Boolean getSortStatus() {
		return this.sortStatus;
	}

	public String getTerminal() {
		return this.terminal;
	}

	public String getTransportType() {
		return this.transportType;
	}

	public String getUpdateBy() {
		return this.updateBy;
	}

	public Date getUpdateDate() {
		return this.updateDate;
	}

	public BigDecimal getWeight() {
		return this.weight;
	}

	public String getiCabinClass() {
		return this.iCabinClass;
	}

	public String getiDeparture() {
		return this.iDeparture;
	}

	public Date getiFlightDate() {
		return this.iFlightDate;
	}

	public String getiFlightNo() {
		return this.iFlightNo;
	}

	public String getiPortNo() {
		return this.iPortNo;
	}

	public String getnCabinClass() {
		return this.nCabinClass;
	}

	public String getnDestination() {
		return this.nDestination;
	}

	public Date getnFlightDate() {
		return this.nFlightDate;
	}

	public String getnFlightNo() {
		return this.nFlightNo;
	}

	/**
	 * Uses the same single field as equals, keeping the two consistent; throws
	 * NullPointerException while bagNo is null.
	 */
	@Override
	public int hashCode() {
		return bagNo.hashCode();
	}

	/**
	 * Returns the wrapper, so a caller that unboxes it to boolean before setVip has been called
	 * gets a NullPointerException.
	 */
	public Boolean isVip() {
		return this.vip;
	}

	/**
	 * Fills gaps in this record from another without overwriting: bagNo, checkinDelete, ckiNumber,
	 * containerNo and psnName are each copied only when StringUtils.isBlank reports this object's
	 * value blank, and all other fields are left alone. With this.ckiNumber empty and
	 * bagInfo.ckiNumber "A12", the result holds "A12", while a non-blank containerNo here is kept.
	 * Copying bagNo changes hashCode, so merge an instance before placing it in a hash-based
	 * collection. A null argument throws at the first field that needs copying.
	 */
	public void merge(BagInfo bagInfo) {
		
		// 从查询到的行李信息中提取行李实际信息
		if(StringUtils.isBlank(this.getBagNo()))
			this.setBagNo(bagInfo.getBagNo());
		if(StringUtils.isBlank(this.getCheckinDelete()))
			this.setCheckinDelete(bagInfo.getCheckinDelete());
		if(StringUtils.isBlank(this.getCkiNumber()))
			this.setCkiNumber(bagInfo.getCkiNumber());
		if(StringUtils.isBlank(this.getContainerNo()))
			this.setContainerNo(bagInfo.getContainerNo());
		// Only psnName is merged; psnNameCn is not touched.
		if(StringUtils.isBlank(this.getPsnName()))
			this.setPsnName(bagInfo.getPsnName());
			
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public void setAlreadyCheckin(String alreadyCheckin) {
		this.alreadyCheckin = alreadyCheckin;
	}

	public void setArrivalStatus(Boolean arrivalStatus) {
		this.arrivalStatus = arrivalStatus;
	}

	public void setBagAcceptedTime(Date bagAcceptedTime) {
		this.bagAcceptedTime = bagAcceptedTime;
	}

	public void setBagCurStatus(String bagCurStatus) {
		this.bagCurStatus = bagCurStatus;
	}

	public void setBagDeleteTime(Date bagDeleteTime) {
		this.bagDeleteTime = bagDeleteTime;
	}

	/**
	 * Setting bagNo alters the equals and hashCode results for this instance.
	 */
	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public void setBagOpLogs(List<BagOpLog> bagOpLogs) {
		this.bagOpLogs = bagOpLogs;
	}

	public void setBagPriority(String bagPriority) {
		this.bagPriority = bagPriority;
	}

	public void setBagType(String bagType) {
		this.bagType = bagType;
	}

	public void setBagUrl(String[] bagUrl) {
		this.bagUrl = bagUrl;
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

	public void setClaimStatus(Boolean claimStatus) {
		this.claimStatus = claimStatus;
	}

	public void setContainerLongNo(String containerLongNo) {
		this.containerLongNo = containerLongNo;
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

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setEdiType(String ediType) {
		this.ediType = ediType;
	}

	public void setFeatureCreateDate(Date featureCreateDate) {
		this.featureCreateDate = featureCreateDate;
	}

	public void setFlight(String flight) {
		this.flight = flight;
	}

	public void setFlightContainerId(String flightContainerId) {
		this.flightContainerId = flightContainerId;
	}

	/**
	 * Stores the caller's Date object itself; Date is mutable, so later changes to it through the
	 * caller's reference show up here. The same holds for the other Date setters.
	 */
	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}
	
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setFreLoyalLevel(String freLoyalLevel) {
		this.freLoyalLevel = freLoyalLevel;
	}

	public void setFreLoyalLevelName(String freLoyalLevelName) {
		this.freLoyalLevelName = freLoyalLevelName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoadPosition(Integer loadPosition) {
		this.loadPosition = loadPosition;
	}

	public void setLoadStatus(Boolean loadStatus) {
		this.loadStatus = loadStatus;
	}

	public void setOriginalBagId(String originalBagId) {
		this.originalBagId = originalBagId;
	}

	public void setPassengerCabinClass(String passengerCabinClass) {
		this.passengerCabinClass = passengerCabinClass;
	}

	public void setPickPosition(Integer pickPosition) {
		this.pickPosition = pickPosition;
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

	public void setPortNo(String portNo) {
		this.portNo = portNo;
	}

	public void setPsnName(String psnName) {
		this.psnName = psnName;
	}

	public void setPsnNameCn(String psnNameCn) {
		this.psnNameCn = psnNameCn;
	}

	public void setPullType(int pullType) {
		this.pullType = pullType;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setSortStatus(Boolean sortStatus) {
		this.sortStatus = sortStatus;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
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
	 * The primitive argument is boxed into the Boolean field, so this setter can't clear vip back
	 * to null.
	 */
	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public void setiCabinClass(String iCabinClass) {
		this.iCabinClass = iCabinClass;
	}

	public void setiDeparture(String iDeparture) {
		this.iDeparture = iDeparture;
	}

	/**
	 * Transfer-leg date kept as a Date, whereas BagFeature holds its connecting-flight date as a
	 * String.
	 */
	public void setiFlightDate(Date iFlightDate) {
		this.iFlightDate = iFlightDate;
	}

	public void setiFlightNo(String iFlightNo) {
		this.iFlightNo = iFlightNo;
	}

	public void setiPortNo(String iPortNo) {
		this.iPortNo = iPortNo;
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

	public void setnFlightNo(String nFlightNo) {
		this.nFlightNo = nFlightNo;
	}

}
