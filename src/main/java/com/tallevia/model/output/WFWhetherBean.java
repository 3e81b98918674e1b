/*
 * Holds one entry's text fields as strings. Only setWind changes the value it is given.
 */
package com.tallevia.model.output;

public class WFWhetherBean {

	private String index;

	private String Description;
	private String H_Temperature;
	private String L_Temperature;
	private String Wind;

	public WFWhetherBean() {
		super();
	}

	public String getDescription() {
		return Description;
	}

	public String getH_Temperature() {
		return H_Temperature;
	}

	public String getIndex() {
		return index;
	}

	public String getL_Temperature() {
		return L_Temperature;
	}

	public String getWind() {
		return Wind;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setH_Temperature(String hTemperature) {
		H_Temperature = hTemperature;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setL_Temperature(String lTemperature) {
		L_Temperature = lTemperature;
	}

	/**
	 * Cuts the text after the first 级 and keeps that character, so "东风3级转4级" becomes "东风3级". Null,
	 * or text with no 级 in it, is stored unchanged.
	 */
	public void setWind(String wind) {
		if (wind == null || -1 == wind.indexOf("级")) {
			Wind = wind;
		} else {
			Wind = wind.substring(0, wind.indexOf("级") + 1);
		}
	}

}
