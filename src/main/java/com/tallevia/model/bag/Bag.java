/*
 * Serializable record of one bag on a flight, which fastjson reads and writes under the keys named
 * in its annotations.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Bag implements Serializable {
	private static final long serialVersionUID = 1L;

	@JSONField(name = "bagNo")
	public String bagNo;

	@JSONField(name = "alreadyCheckin")
	public String alreadyCheckin;

	@JSONField(name = "destination")
	public String destination;

	@JSONField(name = "departure")
	public String departure;

	@JSONField(name = "flightNo")
	public String flightNo;

	/**
	 * flightDate is a long here, unlike the String flightDate in BagDetail.
	 */
	@JSONField(name = "flightDate")
	public long flightDate;

	/**
	 * The four unannotated fields are still mapped by fastjson under their own field names.
	 */
	public String psnName;

	public String checkinDelete;

	public String airportName;
	public String destinationName;

}
