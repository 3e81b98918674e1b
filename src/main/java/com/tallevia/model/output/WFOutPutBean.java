/*
 * Groups a city's two names with a Vector of WFWhetherBean entries. The constructor starts that
 * Vector empty, so entries can be added through getWhether.
 */
package com.tallevia.model.output;

import java.util.Vector;

public class WFOutPutBean {

	private String ChnCity;
	private String City;
	private Vector<WFWhetherBean> whether;

	public WFOutPutBean() {
		super();
		whether = new Vector<WFWhetherBean>();
	}

	public String getChnCity() {
		return ChnCity;
	}

	public String getCity() {
		return City;
	}

	public Vector<WFWhetherBean> getWhether() {
		return whether;
	}

	public void setChnCity(String chnCity) {
		ChnCity = chnCity;
	}

	public void setCity(String city) {
		City = city;
	}

	/**
	 * Replaces the Vector reference without copying it.
	 */
	public void setWhether(Vector<WFWhetherBean> whether) {
		this.whether = whether;
	}

}
