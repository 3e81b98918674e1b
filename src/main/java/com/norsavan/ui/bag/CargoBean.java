/*
 * Public-field holder for a cargo record's flight, airport, container and class.
 */
package com.norsavan.ui.bag;

public class CargoBean {
	public String flightNo;
	public String flightDate;
	public String airport;
	public String containerNo;
	public String cargoClass;

}
