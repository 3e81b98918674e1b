/*
 * Flat record for one passenger entry of a boarding list, mapped to and from JSON by fastjson.
 * Each @JSONField name equals its Java field name, so renaming a field keeps the JSON key as long
 * as the annotation is left unchanged.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * All members are public strings, including weights, bag counts and the boarding, infant and VIP
 * flags. Any numeric parsing or flag interpretation falls to the caller, and absent keys leave
 * null.
 */
public class BoardingList {
	/**
	 * 完成登机标志
	 */
	@JSONField(name = "boarding")
	public String boarding;
	/**
	 * 旅客姓名
	 */
	@JSONField(name = "name")
	public String name;
	/**
	 * 航班号
	 */
	@JSONField(name = "flightNumber")
	public String flightNumber;
	/**
	 * 任务编号
	 */
	@JSONField(name = "pid")
	public String pid;
	/**
	 * 座位号
	 */
	@JSONField(name = "seatId")
	public String seatId;
	/**
	 * 始发机场
	 */
	@JSONField(name = "depAirport")
	public String depAirport;
	/**
	 * 出发日期
	 */
	@JSONField(name = "depDate")
	public String depDate;
	/**
	 * 目的机场
	 */
	@JSONField(name = "arrAirport")
	public String arrAirport;
	/**
	 * 性别
	 */
	@JSONField(name = "gender")
	public String gender;
	/**
	 * 单位代码
	 */
	@JSONField(name = "airlineCode")
	public String airlineCode;
	/**
	 * 航段座位等级	
	 */
	@JSONField(name = "phyClass")
	public String phyClass;
	/**
	 * 最大重量
	 */
	@JSONField(name = "actualCarryOnBagWeight")
	public String actualCarryOnBagWeight;
	/**
	 * 摘机行李
	 */
	@JSONField(name = "actualCheckedBagWeight")
	public String actualCheckedBagWeight;
	/**
	 * 带婴标志
	 */
	@JSONField(name = "infant")
	public String infant;
	/**
	 * 离站航站楼
	 */
	@JSONField(name = "localThruIndicator")
	public String localThruIndicator;
	/**
	 * 携带行李件数
	 */
	@JSONField(name = "numberOfCheckedBags")
	public String numberOfCheckedBags;	
	/**
	 * VIP旅客标志
	 */
	@JSONField(name = "paxPadIndicator")
	public String paxPadIndicator;
	/**
	 * 目的城市机场
	 */
	@JSONField(name = "destination")
	public String destination;
	/**
	 * pnr号
	 */
	@JSONField(name = "pnr")
	public String pnr;	
	/**
	 * 重复航班编号
	 */
	@JSONField(name = "duplicateDepartureNo")
	public String duplicateDepartureNo;
}
