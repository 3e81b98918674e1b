/*
 * Carries one aircraft seat map as a mutable bean. It holds strings for class, type, layout and
 * plan, and a main cabin made of rowNum, colNum and the seatRows list. It also holds an upper
 * cabin made of upRowNum, upColNum and upSeatRows, which isHasUpSeat flags. Values go in and out
 * unchanged through the accessors, and nothing ties the counts to the sizes of the lists.
 */
package com.tallevia.model.output;

import java.util.ArrayList;
import java.util.List;

public class SeatMap {

	int upRowNum = 0;

	int upColNum = 0;
	// 座位图是否存在上舱
	private boolean isHasUpSeat;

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
	 * Starts with no upper cabin and two empty lists, so getSeatRows and getUpSeatRows return a
	 * list rather than null until a setter replaces one.
	 */
	public SeatMap() {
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

	/**
	 * Returns the stored list itself, so rows the caller adds land in this map.
	 */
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

	public void setHasUpSeat(boolean isHasUpSeat) {
		this.isHasUpSeat = isHasUpSeat;
	}

	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	/**
	 * Keeps the given reference, null included, without copying it.
	 */
	public void setSeatRows(List<SeatRow> seatRows) {
		this.seatRows = seatRows;
	}

	public void setUpColNum(int upColNum) {
		this.upColNum = upColNum;
	}

	public void setUpRowNum(int upRowNum) {
		this.upRowNum = upRowNum;
	}

	public void setUpSeatRows(List<SeatRow> upSeatRows) {
		this.upSeatRows = upSeatRows;
	}

}
