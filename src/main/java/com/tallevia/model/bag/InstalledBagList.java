/*
 * Serializable holder for four String values, bagNo, containerNo, ckiNumber and bagCurStatus, read
 * and written through plain getters and setters that do no checks.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * 在航行李列表对象
 * */
public class InstalledBagList implements Serializable{

	/**
	 * Keep this value fixed, because Java serialization rejects stored instances whose
	 * serialVersionUID differs from the class's.
	 */
	private static final long serialVersionUID = 1L;
	
	/**行李条码*/
	private String bagNo;
	/***集装箱编号*/
	private String containerNo;
	/***包片口令*/
	private String ckiNumber;
	
	/**行李状态*/
	private String bagCurStatus;

	public String getBagCurStatus() {
		return bagCurStatus;
	}

	public String getBagNo() {
		return bagNo;
	}

	public String getCkiNumber() {
		return ckiNumber;
	}

	public String getContainerNo() {
		return containerNo;
	}

	public void setBagCurStatus(String bagCurStatus) {
		this.bagCurStatus = bagCurStatus;
	}

	public void setBagNo(String bagNo) {
		this.bagNo = bagNo;
	}

	public void setCkiNumber(String ckiNumber) {
		this.ckiNumber = ckiNumber;
	}

	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}

	/**
	 * Prints all four fields, and a null field shows as the text null.
	 */
	@Override
	public String toString() {
		return "InstalledBagList [bagNo=" + bagNo + ", containerNo="
				+ containerNo + ", ckiNumber=" + ckiNumber + ", bagCurStatus="
				+ bagCurStatus + "]";
	}

}
