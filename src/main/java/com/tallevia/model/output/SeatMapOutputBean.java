/*
 * Holds the same seat map data as SeatMap, and adds Serializable and an isOpenForFirst flag. The
 * main cabin is rowNum, colNum and seatRows, and the upper cabin is upRowNum, upColNum and
 * upSeatRows, marked by isHasUpSeat. The accessors pass values through with no checks and no
 * copies.
 */
package com.tallevia.model.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeatMapOutputBean implements Serializable {

	int upRowNum = 0;

	int upColNum = 0;
	// 座位图是否存在上舱
	private boolean isHasUpSeat;

	/**
	 * Defaults to true, unlike isHasUpSeat, which the constructor sets to false. The field is
	 * public, so code can write it directly as well as through setOpenForFirst.
	 */
	public boolean isOpenForFirst = true;

	private String airplaneClass;
	private String airplaneType;
	private int colNum;
	private String flightClass;
	private String flightLayout;
	private String flightPlan;
	private int rowNum;
	private List<SeatRow> seatRows;
	private List<SeatRow> upSeatRows;

	/**
	 * Gives each new bean two empty lists, so callers can add rows straight away through the
	 * getters.
	 */
	public SeatMapOutputBean() {
		super();
		this.isHasUpSeat = false;
		this.seatRows = new ArrayList<SeatRow>();
		this.upSeatRows = new ArrayList<SeatRow>();
	}

	public String getAirplaneClass() {
		return airplaneClass;
	}

	public String getAirplaneType() {
		return airplaneType;
	}

	public int getColNum() {
		return colNum;
	}

	public String getFlightClass() {
		return flightClass;
	}

	public String getFlightLayout() {
		return flightLayout;
	}

	public String getFlightPlan() {
		return flightPlan;
	}

	public int getRowNum() {
		return rowNum;
	}

	public List<SeatRow> getSeatRows() {
		return seatRows;
	}

	public int getUpColNum() {
		return upColNum;
	}

	public int getUpRowNum() {
		return upRowNum;
	}

	public List<SeatRow> getUpSeatRows() {
		return upSeatRows;
	}

	public boolean isHasUpSeat() {
		return isHasUpSeat;
	}

	public boolean isOpenForFirst() {
		return isOpenForFirst;
	}

	public void setAirplaneClass(String airplaneClass) {
		this.airplaneClass = airplaneClass;
	}

	public void setAirplaneType(String airplaneType) {
		this.airplaneType = airplaneType;
	}

	public void setColNum(int colNum) {
		this.colNum = colNum;
	}

	public void setFlightClass(String flightClass) {
		this.flightClass = flightClass;
	}

	public void setFlightLayout(String flightLayout) {
		this.flightLayout = flightLayout;
	}

	public void setFlightPlan(String flightPlan) {
		this.flightPlan = flightPlan;
	}

	/**
	 * Only this setter turns the upper cabin flag on, so filling upSeatRows alone leaves
	 * isHasUpSeat false.
	 */
	public void setHasUpSeat(boolean isHasUpSeat) {
		this.isHasUpSeat = isHasUpSeat;
	}

	public void setOpenForFirst(boolean isOpenForFirst) {
		this.isOpenForFirst = isOpenForFirst;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	public void setSeatRows(List<SeatRow> seatRows) {
		this.seatRows = seatRows;
	}

	public void setUpColNum(int upColNum) {
		this.upColNum = upColNum;
	}

	public void setUpRowNum(int upRowNum) {
		this.upRowNum = upRowNum;
	}

	/**
	 * Replaces the list reference, so passing null makes getUpSeatRows return null.
	 */
	public void setUpSeatRows(List<SeatRow> upSeatRows) {
		this.upSeatRows = upSeatRows;
	}

}
