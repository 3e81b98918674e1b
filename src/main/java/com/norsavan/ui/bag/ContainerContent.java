/*
 * Public-field holder for one container's flight, destination, goods type, counts and status.
 */
package com.norsavan.ui.bag;

public class ContainerContent {
	public String containerNo;
	public String flightNo;
	public String sortDest;
	public int goodsType;
	public int piece;
	public int weight;
	public String curStatus;
}
