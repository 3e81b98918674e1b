/*
 * Serializable view of one bag for display: its id and tag, its flight and connecting flight,
 * check-in state as text, and four yes/no stages for sorting, loading, arrival and claim. Plain
 * getters and setters expose every field.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * 行李信息展示对象
 */
public class BagProList implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The four stage flags default to false, so a bag whose stages were never set reads as not yet
	 * sorted, loaded, arrived or claimed.
	 */
	private boolean sortStatus;// 分拣
	private boolean loadStatus;// 装载
	private boolean arrivalStatus;// 到达
	private boolean claimStatus;// 提取

	private String id;
	private String bagNo;// 行李号
	private String flightNo;// 航班号
	private long flightDate;// 航班日期
	private String departure;// 出发站
	private String destination;// 到达站
	private String iFlightNo;//联程航班号
    private long iFlightDate;//联程航班日期
    private String iDeparture;//联程始发站
    /**
     * alreadyCheckin is a String rather than a boolean, so compare it as text and allow for null,
     * which the flags above can never be.
     */
    private String alreadyCheckin;//是否已值机,true,false
    
	public String getAlreadyCheckin() {
		return alreadyCheckin;
	}

	public String getBagNo() {
		return bagNo;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDestination() {
		return destination;
	}

	/**
	 * flightDate and iFlightDate are longs and read 0 when never set, so 0 cannot be told apart
	 * from a missing date.
	 */
	public long getFlightDate() {
		return flightDate;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getId() {
		return id;
	}

	/**
	 * The i accessors use a lowercase i after get and set. Under JavaBeans naming, getiFlightNo
	 * yields the property iFlightNo, while getIFlightNo would yield IFlightNo, so renaming them
	 * changes the property name that bean-based mappers see.
	 */
	public String getiDeparture() {
		return iDeparture;
	}

	public long getiFlightDate() {
		return iFlightDate;
	}

	public String getiFlightNo() {
		return iFlightNo;
	}

	public boolean isArrivalStatus() {
		return arrivalStatus;
	}

	public boolean isClaimStatus() {
		return claimStatus;
	}

	public boolean isLoadStatus() {
		return loadStatus;
	}

	public boolean isSortStatus() {
		return sortStatus;
	}

	public void setAlreadyCheckin(String alreadyCheckin) {
		this.alreadyCheckin = alreadyCheckin;
	}

	public void setArrivalStatus(boolean arrivalStatus) {
		this.arrivalStatus = arrivalStatus;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public void setClaimStatus(boolean claimStatus) {
		this.claimStatus = claimStatus;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setFlightDate(long flightDate) {
		this.flightDate = flightDate;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLoadStatus(boolean loadStatus) {
		this.loadStatus = loadStatus;
	}

	public void setSortStatus(boolean sortStatus) {
		this.sortStatus = sortStatus;
	}

	public void setiDeparture(String iDeparture) {
		this.iDeparture = iDeparture;
	}

	public void setiFlightDate(long iFlightDate) {
		this.iFlightDate = iFlightDate;
	}

	public void setiFlightNo(String iFlightNo) {
		this.iFlightNo = iFlightNo;
	}

	/**
	 * toString prints every field, flags included, in the order the fields are declared.
	 */
	@Override
    public String toString() {
        return "BagProList [sortStatus=" + sortStatus + ", loadStatus=" + loadStatus
                + ", arrivalStatus=" + arrivalStatus + ", claimStatus=" + claimStatus
                + ", id=" + id + ", bagNo=" + bagNo + ", flightNo=" + flightNo + ", flightDate="
                + flightDate + ", departure=" + departure + ", destination=" + destination
                + ", iFlightNo=" + iFlightNo + ", iFlightDate=" + iFlightDate + ", iDeparture="
                + iDeparture + ", alreadyCheckin=" + alreadyCheckin + "]";
    }

}
