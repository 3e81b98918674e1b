/*
 * Holds one flight's return summary as public fields, with no accessors or logic; serialVersionUID
 * is fixed for serialization.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.List;

public class FlightReturnResult implements Serializable {
	public static final long serialVersionUID = 1L;
	/**
	 * A boxed Boolean, so it may be null, and unboxing a null throws NullPointerException.
	 */
	public Boolean needPull;  //是否需要拉出
	public String ckiNumber;
	public int passengerCount;//值机售票
	public String destination;//目的地
	public String regNo;
	public String departure;//出发地
	public String flightNo;//航班号
	public int unBoardPassengerCount;//未登机数
	public int bagCount;
	public List<BagInfo> bags;
	
	public int loadedCount;//已出
	public int unLoadCount;//未出
	public int loadReturnCount;//返回的行李件数
}
