/*
 * Holds one departing flight's record as a serializable bean. It covers the flight's identity
 * (number, date, airport, registration), its two stand fields, and its scheduled, actual and
 * estimated departure times. It also holds baggage figures split into expected and actual values,
 * plus the user and time recorded for the check-in, sort, transport and close steps. Every field
 * is private and reached only through a plain getter and setter pair with no validation,
 * defaulting or derived values, so any field reads null until set. Count fields mix BigDecimal and
 * String types, so callers must convert the String ones themselves before doing arithmetic.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class BaseBasDeparture implements Serializable {
    /**
     * Fixed stream version id: Java serialization refuses a stream whose id differs from the
     * class's, so changing it stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;
    private String    id;             // 主键ID
    private String    createBy;       // 创建人
    private Date createDate;       // 创建日期
    private String    updateBy;       // 更新人
    private Date updateDate;       // 更新日期
    private String    remarks;        // 备注信息
    private String    flightNo;       // 航班号
    private Date flightDate;       // 航班日期
    private String    airport;        // 出发机场
    private String    status;         // 状态
    private String    position;     // 观通机位
    private String    portNo;         // 地面代理机位
    private Date std;               // 计划起飞时间
    private Date atd;               // 实际起飞时间
    private Date etd;               // 预计起飞时间
    private String    regNo;          // 机号
    private String    checkUser;      // 打单人
    private BigDecimal checkinWeight; // 预计值-行李磅单重量
    private BigDecimal checkinCount;  // 预计值-行李磅单包裹数
    /**
     * Free text stored exactly as given; nothing in this class parses it or checks it against
     * checkinWeight or checkinCount.
     */
    private String checkinDetail;   // 行李磅单重量明细
    private BigDecimal actTransportCount; // 实际传送带数量
    private BigDecimal containerCount;// 预计值-集装器数量
    private String containerInfo;   // 预计集装器ULD
    private BigDecimal transportCount;// 预计值-运达传送带数量
    private String transportGroup;  // 运达传送带分组
    private String transportDetail; // 运达传送带数量明细
    private Date sortTime;          // 预计分拣时间
    private BigDecimal sortCount;      // 预计值-分拣数量
    /**
     * Held as a String, unlike the BigDecimal counts around it, so any text is accepted and
     * arithmetic needs a conversion by the caller.
     */
    private String    transferCount;      //中转包裹数量
    private BigDecimal actSortCount;  // 实际分拣卸机进港包裹集装器下包数
    /**
     * This count and the three terminal counts below are Strings, while actSortCount above is a
     * BigDecimal, so the sort figures cannot be summed directly.
     */
    private String    departCount;    // 实际分拣卸机出港包裹集装器下包数
    private String transferSortCount;   //中转分拣卸机卸机集装器下包数
    private String    nonTerminalCount;               //不运进航站楼包裹数量
    private String    transTerminalCount;         //运进航站楼包裹数量
    private String    departTerminalCount;      //出港进航站楼包裹数量
    private BigDecimal actContainerCount;// 实际集装器数量


    /**
     * Like every Date field here, these are stored and returned by reference, so a caller mutating
     * the Date it passed in or received changes this bean's value.
     */
    private Date blockOffTime; //撤轮挡时间
    private Date cargoCloseTime; //关舱时间
    /**
     * Uncommented BigDecimal figures that pair with checkinCount and checkinWeight; the setters
     * are independent, so one may be set while its partner stays null.
     */
    private BigDecimal actCheckinCount;
    private BigDecimal   actCheckinWeight;
    /**
     * Users recorded for the sort and transport steps; the matching transportTime field is
     * declared further down, after its accessors.
     */
    private String sortUser;
    private String transportUser;

    /**
     * User and time of the close step; nothing in the class links closeTime to cargoCloseTime or
     * to the departure times.
     */
    private String closeUser;
    private Date closeTime;

    public String getTransportUser() {
        return transportUser;
    }

    public void setTransportUser(String transportUser) {
        this.transportUser = transportUser;
    }

    /**
     * Reads transportTime, which is declared below this method; field position within a class
     * makes no difference to the compiler.
     */
    public Date getTransportTime() {
        return transportTime;
    }

    public void setTransportTime(Date transportTime) {
        this.transportTime = transportTime;
    }

    /**
     * Time of the transport step, paired with transportUser; it starts null like every other
     * field.
     */
    private Date transportTime;

    public String getSortUser() {
        return sortUser;
    }

    public void setSortUser(String sortUser) {
        this.sortUser = sortUser;
    }

    /**
     * Returns the expected sort time held in sortTime; sortUser is a separate field and is not set
     * alongside it.
     */
    public Date getSortTime() {
        return sortTime;
    }

    public void setSortTime(Date sortTime) {
        this.sortTime = sortTime;
    }

    public Date getBlockOffTime() {
        return blockOffTime;
    }

    public void setBlockOffTime(Date blockOffTime) {
        this.blockOffTime = blockOffTime;
    }

    public Date getCargoCloseTime() {
        return cargoCloseTime;
    }

    public void setCargoCloseTime(Date cargoCloseTime) {
        this.cargoCloseTime = cargoCloseTime;
    }

    public BigDecimal getActCheckinCount() {
        return actCheckinCount;
    }

    public void setActCheckinCount(BigDecimal actCheckinCount) {
        this.actCheckinCount = actCheckinCount;
    }

    public BigDecimal getActCheckinWeight() {
        return actCheckinWeight;
    }

    public void setActCheckinWeight(BigDecimal actCheckinWeight) {
        this.actCheckinWeight = actCheckinWeight;
    }

    public String getCloseUser() {
        return closeUser;
    }

    public void setCloseUser(String closeUser) {
        this.closeUser = closeUser;
    }

    public Date getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Date closeTime) {
        this.closeTime = closeTime;
    }

    public BigDecimal getActTransportCount() {
        return actTransportCount;
    }

    public void setActTransportCount(BigDecimal actTransportCount) {
        this.actTransportCount = actTransportCount;
    }

    public BigDecimal getActSortCount() {
        return actSortCount;
    }

    public void setActSortCount(BigDecimal actSortCount) {
        this.actSortCount = actSortCount;
    }

    public String getDepartCount() {
        return departCount;
    }

    public void setDepartCount(String departCount) {
        this.departCount = departCount;
    }

    public String getTransferSortCount() {
        return transferSortCount;
    }

    public void setTransferSortCount(String transferSortCount) {
        this.transferSortCount = transferSortCount;
    }

    public String getNonTerminalCount() {
        return nonTerminalCount;
    }

    public void setNonTerminalCount(String nonTerminalCount) {
        this.nonTerminalCount = nonTerminalCount;
    }

    public String getTransTerminalCount() {
        return transTerminalCount;
    }

    public void setTransTerminalCount(String transTerminalCount) {
        this.transTerminalCount = transTerminalCount;
    }

    public String getDepartTerminalCount() {
        return departTerminalCount;
    }

    public void setDepartTerminalCount(String departTerminalCount) {
        this.departTerminalCount = departTerminalCount;
    }

    public BigDecimal getActContainerCount() {
        return actContainerCount;
    }

    public void setActContainerCount(BigDecimal actContainerCount) {
        this.actContainerCount = actContainerCount;
    }

    /**
     * Does no work, so every field starts null and the BigDecimal getters return null rather than
     * zero until a setter runs.
     */
    public BaseBasDeparture() {

    }

    public String getId() {
        return id;
    }

    /**
     * Stores the key exactly as given, with no trimming or null check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    /**
     * Keeps the caller's Date instance itself, not a copy, so later changes to that object show
     * through getFlightDate.
     */
    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPortNo() {
        return portNo;
    }

    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }

    /**
     * Scheduled departure; the accessors for the actual and estimated times, atd and etd, are at
     * the end of the class.
     */
    public Date getStd() {
        return std;
    }

    public void setStd(Date std) {
        this.std = std;
    }

    public String getRegNo() {
        return regNo;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public String getCheckUser() {
        return checkUser;
    }

    public void setCheckUser(String checkUser) {
        this.checkUser = checkUser;
    }

    /**
     * Expected check-in weight; it may be null even when checkinCount is set, since nothing
     * couples the two setters.
     */
    public BigDecimal getCheckinWeight() {
        return checkinWeight;
    }

    public void setCheckinWeight(BigDecimal checkinWeight) {
        this.checkinWeight = checkinWeight;
    }

    public BigDecimal getCheckinCount() {
        return checkinCount;
    }

    public void setCheckinCount(BigDecimal checkinCount) {
        this.checkinCount = checkinCount;
    }

    public String getCheckinDetail() {
        return checkinDetail;
    }

    public void setCheckinDetail(String checkinDetail) {
        this.checkinDetail = checkinDetail;
    }

    public BigDecimal getContainerCount() {
        return containerCount;
    }

    public void setContainerCount(BigDecimal containerCount) {
        this.containerCount = containerCount;
    }

    public String getContainerInfo() {
        return containerInfo;
    }

    public void setContainerInfo(String containerInfo) {
        this.containerInfo = containerInfo;
    }

    public BigDecimal getTransportCount() {
        return transportCount;
    }

    public void setTransportCount(BigDecimal transportCount) {
        this.transportCount = transportCount;
    }

    public String getTransportGroup() {
        return transportGroup;
    }

    public void setTransportGroup(String transportGroup) {
        this.transportGroup = transportGroup;
    }

    public String getTransportDetail() {
        return transportDetail;
    }

    public void setTransportDetail(String transportDetail) {
        this.transportDetail = transportDetail;
    }

    /**
     * Expected sort count as a BigDecimal, comparable with actSortCount, whereas transferSortCount
     * and departCount are Strings.
     */
    public BigDecimal getSortCount() {
        return sortCount;
    }

    public void setSortCount(BigDecimal sortCount) {
        this.sortCount = sortCount;
    }

    /**
     * Returns the raw String; an unset value is null, not "0".
     */
    public String getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(String transferCount) {
        this.transferCount = transferCount;
    }

    /**
     * Actual departure time, independent of std and etd; no ordering between the three times is
     * enforced.
     */
    public Date getAtd() {
        return atd;
    }

    public void setAtd(Date atd) {
        this.atd = atd;
    }

    public Date getEtd() {
        return etd;
    }

    /**
     * Replaces the estimated time with no check against std or atd.
     */
    public void setEtd(Date etd) {
        this.etd = etd;
    }

}
