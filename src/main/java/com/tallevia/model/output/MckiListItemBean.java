/*
 * Holds one entry of the list that ResultBean carries under the "mckiList" key. fastjson maps each
 * public field to the JSON key named in its annotation, so the keys stay fixed even if a field is
 * renamed.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MckiListItemBean implements Serializable{

	private static final long serialVersionUID = 1L;
	@JSONField(name="seqIndex")
	public int seqIndex;
	@JSONField(name="paxname")
	public String paxname;
	@JSONField(name="idNum")
	public String idNum;
	@JSONField(name="rankVal")
	public int rankVal;
	/**
	 * The JSON key is "subclassLv" but the field is subClasslv, so Java code must use the field
	 * name and JSON must use the key.
	 */
	@JSONField(name="subclassLv")
	public String subClasslv;
	@JSONField(name="mcv")
	public String mcv;
	@JSONField(name="ffpLevel")
	public String ffpLevel;
	@JSONField(name="orderGrade")
	public int orderGrade;
	@JSONField(name="sri")
	public String sri;
	@JSONField(name="depDt")
	public String depDt;
	@JSONField(name="oriEng")
	public String oriEng;
	@JSONField(name="desEng")
	public String desEng;
	@JSONField(name="mckiPsgId")
	public int mckiPsgId;
	@JSONField(name="carrier")
	public String carrier;
	/**
	 * The flight number is an int here, unlike the String fields around it, so it holds no letters
	 * or leading zeros.
	 */
	@JSONField(name="flightNo")
	public int flightNo;
	@JSONField(name="waitTime")
	public String waitTime;
}
