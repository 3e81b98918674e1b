/*
 * Serializable record for one container in an unload, holding ids, container number, arrival and
 * check tags, a check remark and an operate code. Constructors fill different subsets of fields,
 * and the rest are set through plain setters with no validation.
 */
package com.pelvono;

import java.io.Serializable;

public class UnloadContainerEntry implements Serializable {
	
	private String id;
	private String detailId;
	private String arrivalTag;
	private String containerNo;
	private String checkRemark;
	private String checkTag;
	/**
	 * Defaults to 0 in every constructor; only setOperate changes it.
	 */
	private int operate;
	
	public UnloadContainerEntry() {
		
	}
	/**
	 * detailId and checkTag stay null here, and operate stays 0.
	 */
	public UnloadContainerEntry(String id, String containNo, String arrivalTag, String checkRemark) {
		this.id = id;
		this.containerNo = containNo;
		this.arrivalTag = arrivalTag;
		this.checkRemark = checkRemark;
	}
	/**
	 * id comes first in the four- and five-argument forms but is absent here, so the container
	 * number moves to the first position; callers must match each overload's order.
	 */
	public UnloadContainerEntry(String containNo, String arrivalTag, String checkRemark) {
		this.containerNo = containNo;
		this.arrivalTag = arrivalTag;
		this.checkRemark = checkRemark;
	}
	
	/**
	 * Sets every string except checkTag, which only setCheckTag assigns.
	 */
	public UnloadContainerEntry(String id, String detailId, String containNo, String arrivalTag, String checkRemark) {
		this.id = id;
		this.detailId = detailId;
		this.containerNo = containNo;
		this.arrivalTag = arrivalTag;
		this.checkRemark = checkRemark;
	}
	
	public String getArrivalTag() {
		return arrivalTag;
	}
	
	public String getCheckRemark() {
		return checkRemark;
	}
	
	public String getCheckTag() {
		return checkTag;
	}
	
	public String getContainerNo() {
		return containerNo;
	}
	
	public String getDetailId() {
		return detailId;
	}
	
	public String getId() {
		return id;
	}
	
	public int getOperate() {
		return operate;
	}
	
	public void setArrivalTag(String arrivalTag) {
		this.arrivalTag = arrivalTag;
	}
	
	public void setCheckRemark(String checkRemark) {
		this.checkRemark = checkRemark;
	}
	
	public void setCheckTag(String checkTag) {
		this.checkTag = checkTag;
	}
	
	public void setContainerNo(String containerNo) {
		this.containerNo = containerNo;
	}
	
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setOperate(int operate) {
		this.operate = operate;
	}
}
