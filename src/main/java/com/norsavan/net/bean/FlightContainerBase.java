/*
 * Holds one container's state on a flight: identity (flight and container ids, number, type),
 * weight and piece count, status and position, sort destination, and the time and user of each
 * handling step. The field initialisers and the constructor both set status to "0" and goods type
 * to 0. Weight and piece are replaced by zero on read while null, and clone gives a shallow copy.
 * FlightContainer builds on this class and reads curStatus to choose its status text.
 */
package com.norsavan.net.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.Date;

public class FlightContainerBase implements Serializable, Cloneable {


    /**
     * Log tag used when clone fails.
     */
    private static final String TAG = "FlightContainerBase";
    private static final long serialVersionUID = 1L;

    private String flightId;            // 航班ID

    private String flightNo;            // 航班号

    private String containerNo;         // 集装器号

    private String type;                // 集装器类型

    private Double weight;              // 集装器重量

    private Integer piece;              // 件数

    /**
     * The constructor sets this same "0" again, so a new instance reports "0" until setCurStatus
     * is called.
     */
    private String curStatus = "0";     // 当前状态

    private String curPostion;          // 当前位置

    private String bindContainerUserId; // 绑定集装器用户id

    /**
     * Boxed, so setGoodsType(null) is accepted, and getGoodsType then returns null despite this
     * default.
     */
    private Integer goodsType = 0;      // 货物类型，默认0

    private String sortDest;       // 分拣机口
    private String flightContainerId;   // 集装器ID
    private String airport;
    /**
     * Every Date field below is stored and returned by reference, not copied.
     */
    private Date flightDate;    // 航班日期
    private Date loadTime;    // 装载时间
    private String loadUserId;  //装载放行用户ID
    private Date sendTime;    // 发送时间
    private String sendUserId;  //打单用户ID
    private Date bindTime;      // 绑定时间
    private Date sendStartTime;  // 打单开始时间
    private Date sendEndTime;  // 打单结束时间
    private Date sortTime;    // 分拣时间
    private String sortUserId;  //分拣人员用户ID

    /**
     * Reapplies the "0" status and 0 goods type through the setters after the field initialisers
     * have already set them.
     */
    public FlightContainerBase() {
        super();
        setCurStatus("0");
        setGoodsType(0);
    }

    /**
     * Object.clone keeps the runtime class, so cloning a FlightContainer yields a FlightContainer.
     * The copy is shallow: Strings are immutable, but Date fields are shared, so mutating one
     * copy's Date shows in the other. Because the class implements Cloneable, super.clone cannot
     * throw here; the catch only logs and would return null.
     */
    @Override
    public FlightContainerBase clone() {
        FlightContainerBase o = null;

        try {
            o = (FlightContainerBase) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "error", e);
        }

        return o;
    }


    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public Date getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(Date flightDate) {
        this.flightDate = flightDate;
    }



    public Date getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(Date loadTime) {
        this.loadTime = loadTime;
    }

    public String getLoadUserId() {
        return loadUserId;
    }

    public void setLoadUserId(String loadUserId) {
        this.loadUserId = loadUserId;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public Date getBindTime() {
        return bindTime;
    }

    public void setBindTime(Date bindTime) {
        this.bindTime = bindTime;
    }

    public Date getSortTime() {
        return sortTime;
    }

    public void setSortTime(Date sortTime) {
        this.sortTime = sortTime;
    }

    public String getSortUserId() {
        return sortUserId;
    }

    public void setSortUserId(String sortUserId) {
        this.sortUserId = sortUserId;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getWeight() {
        // A null weight is replaced by 0.0 and written back, so this getter never returns null:
        // setWeight(null) followed by getWeight() yields 0.0 and leaves the field at 0.0.
        if (weight == null) {
            weight = 0d;
        }
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Integer getPiece() {
        // Same lazy default as getWeight: a null piece becomes 0 and stays stored as 0.
        if (piece == null) {
            piece = 0;
        }
        return piece;
    }

    public void setPiece(Integer piece) {
        this.piece = piece;
    }




    public String getCurStatus() {
        return curStatus;
    }

    /**
     * Accepts any string; FlightContainer gives a display name only to "0" through "5" and shows
     * anything else as empty.
     */
    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public String getCurPostion() {
        return curPostion;
    }

    public void setCurPostion(String curPostion) {
        this.curPostion = curPostion;
    }

    public String getBindContainerUserId() {
        return bindContainerUserId;
    }

    public void setBindContainerUserId(String bindContainerUserId) {
        this.bindContainerUserId = bindContainerUserId;
    }

    public Integer getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(Integer goodsType) {
        this.goodsType = goodsType;
    }



    public String getSortDest() {
        return sortDest;
    }

    public void setSortDest(String sortDest) {
        this.sortDest = sortDest;
    }

    public String getFlightContainerId() {
        return flightContainerId;
    }

    public void setFlightContainerId(String flightContainerId) {
        this.flightContainerId = flightContainerId;
    }

    public Date getSendStartTime() {
        return sendStartTime;
    }

    public void setSendStartTime(Date sendStartTime) {
        this.sendStartTime = sendStartTime;
    }

    public Date getSendEndTime() {
        return sendEndTime;
    }

    public void setSendEndTime(Date sendEndTime) {
        this.sendEndTime = sendEndTime;
    }


}
