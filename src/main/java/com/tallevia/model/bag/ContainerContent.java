/*
 * Fastjson target for one container's contents: flight, sort destination, position, status, goods
 * type, piece count and weight.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 集装器内容查询接口
 */
public class ContainerContent {
	@JSONField(name = "containerNo")
	public String containerNo;
	@JSONField(name = "flightNo")
	public String flightNo;
	@JSONField(name = "sortDest")
	public String sortDest;
	/**
	 * The key is spelled curPostion as written and must match the JSON exactly.
	 */
	@JSONField(name = "curPostion")
	public String curPostion;
	@JSONField(name = "curStatus")
	public String curStatus;
	/**
	 * goodsType, piece and weight are int and read 0 when the key is absent.
	 */
	@JSONField(name = "goodsType")
	public int goodsType;
	@JSONField(name = "piece")
	public int piece;
	@JSONField(name = "weight")
	public int weight;
}
