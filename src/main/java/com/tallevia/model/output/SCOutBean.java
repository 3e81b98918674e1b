/*
 * Holds one candidate entry listed in SCOutModel.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Unlike MckiListItemBean, this bean adds lstname, vip and allianceLevel but has no flight, date
 * or route fields.
 */
public class SCOutBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@JSONField(name="paxname")
	public String paxname;
	@JSONField(name="lstname")
	public String lstname;
	@JSONField(name="idNum")
	public String idNum;
	/**
	 * rankVal and orderGrade are Strings here, while MckiListItemBean stores the same keys as
	 * ints, so the two beans do not carry those values in the same form.
	 */
	@JSONField(name="rankVal")
	public String rankVal;
	@JSONField(name="subCbn")
	public String subCbn;
	@JSONField(name="mcv")
	public String mcv;
	@JSONField(name="vip")
	public String vip;
	@JSONField(name="ffpLevel")
	public String ffpLevel;
	@JSONField(name="orderGrade")
	public String orderGrade;
	@JSONField(name="sri")
	public String sri;
	@JSONField(name="allianceLevel")
	public String allianceLevel;
}
