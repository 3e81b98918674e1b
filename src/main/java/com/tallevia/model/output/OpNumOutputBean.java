/*
 * Holds a single opNum string that starts empty; clear sets it back to empty, not null.
 */
package com.tallevia.model.output;

public class OpNumOutputBean {
	String opNum = "";

	public void clear() {
		opNum = "";
	}

	public String getOpNum() {
		return opNum;
	}

	public void setOpNum(String opNum) {
		this.opNum = opNum;
	}

}
