/*
 * Serializable container entry with its flight, route, detail id, check and arrival tags and piece
 * count, as nested in BagReturn and BagReturnResponse.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Container implements Serializable{
	private static final long serialVersionUID = 1L;

	@JSONField(name = "containerNo")
	public String containerNo;

	@JSONField(name = "flightNo")
	public String flightNo;

	@JSONField(name = "flightDate")
	public long flightDate;

	@JSONField(name = "destination")
	public String destination;

	@JSONField(name = "nativePlace")
	public String nativePlace;

	@JSONField(name = "detailId")
	public String detailId;

	@JSONField(name = "checkTag")
	public String checkTag;

	@JSONField(name = "arrivalTag")
	public String arrivalTag;

	/**
	 * piece is an Integer and stays null when the key is absent, while flightDate is a long that
	 * defaults to 0.
	 */
	@JSONField(name = "piece")
	public Integer piece;

}
