/*
 * Event carrying a bag number, with optional flight number and date fields.
 */
package com.norsavan.message;

public class BagInfoMessageEvent {
	public String bagNo;
	public String flightNo ;
	public String flightDate ;
	public BagInfoMessageEvent() {
		
	}
	public BagInfoMessageEvent(String bagNo) {
		this.bagNo = bagNo;
	}
}
