/*
 * Holds the passenger records in a Vector that starts empty. setPassengers replaces that whole
 * Vector, and getPassengers returns the live Vector, so changes made by a caller show up here.
 */
package com.tallevia.model.output;

import java.util.Vector;

public class PsrDetailOutputBean {
	private Vector<PRPsrBean> passengers = new Vector<PRPsrBean>();

	public int getPassagerSize() {
		return passengers.size();
	}

	public Vector<PRPsrBean> getPassengers() {
		return passengers;
	}

	public void setPassengers(Vector<PRPsrBean> passengers) {
		this.passengers = passengers;
	}
}
