/*
 * Extends BagOpLogBase with four display-oriented strings for a bag operation log entry and marks
 * the result Serializable; the four are plain fields with matching getters and setters.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

/**
 * 行李操作日志class类，继承BagOpLogBase,
 * BagOpLogBase类为对应数据库表字段，BagOpLog类额外增加表字段
 * 以外的字段，如：机场名称，用户名称等字段
 */
public class BagOpLog extends BagOpLogBase implements Serializable{

	private static final long serialVersionUID = 1L;
	private String airportName;//所属机场名称
	private String opTypeName;//操作类型名称
	/**
	 * Capitalised field name; the getter and setter still expose it as the opUserName property.
	 */
	private String OpUserName;//操作用户名称
	private String position;//存放位置
	
	public String getAirportName() {
		return this.airportName;
	}
	public String getOpTypeName() {
		return this.opTypeName;
	}
	public String getOpUserName() {
		return this.OpUserName;
	}
	public String getPosition() {
		return this.position;
	}
	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}
	public void setOpTypeName(String opTypeName) {
		this.opTypeName = opTypeName;
	}
	public void setOpUserName(String opUserName) {
		OpUserName = opUserName;
	}
	public void setPosition(String position) {
		this.position = position;
	}
}
