package com.norsavan.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsavan.net.bean.Flight;

import java.io.Serializable;
import java.util.Date;

/**
 * A flight kept on the device for offline work (tb_flight_info). Flights fetched by
 * DownloadFlightService are "system" flights; flights the user adds on the offline download
 * screen have isSystem false. One row per flight number and day.
 */
@DatabaseTable(tableName = "tb_flight_info")
public class FlightInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** flightNo + "_" + yyyy-MM-dd of flightDate; FlightInfoDao fills it before saving. */
	@DatabaseField(id = true)
	private String id;
	/** The server's flight id, used to download the flight's bags. */
	@DatabaseField
	private String flightId;
	@DatabaseField
	private String flightNo;
	@DatabaseField
	private Date flightDate;
	@DatabaseField
	private String departure;
	@DatabaseField
	private String destination;
	/** Number of bags of the flight on the server. */
	@DatabaseField
	private int actualNum;
	/** Number of bags already downloaded to the device. */
	@DatabaseField
	private int alreadNum;
	@DatabaseField
	private boolean isSystem;

	public FlightInfoBean() {
	}

	public FlightInfoBean(Flight flight) {
		this.flightNo = flight.getFlightNo();
		this.flightDate = flight.getFlightDate();
		this.departure = flight.getDeparture();
		this.destination = flight.getDestination();
		this.isSystem = true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public Date getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(Date flightDate) {
		this.flightDate = flightDate;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getActualNum() {
		return actualNum;
	}

	public void setActualNum(int actualNum) {
		this.actualNum = actualNum;
	}

	public int getAlreadNum() {
		return alreadNum;
	}

	public void setAlreadNum(int alreadNum) {
		this.alreadNum = alreadNum;
	}

	public boolean getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}
}
