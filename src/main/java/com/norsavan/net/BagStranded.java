/*
 * Bag response bean that adds a check code and check result plus a pair of linked bags, the
 * original and the relabelled one, all kept as plain get/set properties.
 */
package com.norsavan.net;

import com.tallevia.model.bag.BagReturnResponse;

public class BagStranded extends BagReturnResponse {

	/**
	 * A fixed serialization id stops Java from deriving one from the class shape, so adding fields
	 * does not by itself change it.
	 */
	private static final long serialVersionUID = 1L;
	
	private String checkCode;
	private String checkResult;

	/**
	 * 原始行李
	 */
	private BagReturnResponse oldBag;
	
	/**
	 * 换标后的新行李
	 */
	private BagReturnResponse newBag;
	
	public String getCheckCode() {
		return checkCode;
	}
	public String getCheckResult() {
		return checkResult;
	}
	public BagReturnResponse getNewBag() {
		return newBag;
	}
	public BagReturnResponse getOldBag() {
		return oldBag;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}
	public void setNewBag(BagReturnResponse newBag) {
		this.newBag = newBag;
	}
	public void setOldBag(BagReturnResponse oldBag) {
		this.oldBag = oldBag;
	}
}
