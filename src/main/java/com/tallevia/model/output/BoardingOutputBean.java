/*
 * Top-level wrapper whose only JSON key, boardingOutputBean, holds the boarding-list payload as
 * BoardingOutputBeanData.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BoardingOutputBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JSONField(name = "boardingOutputBean")
	public BoardingOutputBeanData data;
	

}
