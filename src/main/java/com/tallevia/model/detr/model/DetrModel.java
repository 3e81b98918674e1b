/*
 * Wraps the single-segment response under the same mckiDetrOutputBean key that DetrListModel uses,
 * but binds it to DetrOutputModel2, whose ticket holds one ToursModel2 instead of a list.
 */
package com.tallevia.model.detr.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.tallevia.model.detr.DetrOutputModel2;

import java.io.Serializable;

public class DetrModel implements Serializable {

	/**
	 * 序列码
	 */
	private static final long serialVersionUID = 7036680227438569018L;

	/**
	 * 响应消息
	 */
	@JSONField(name = "mckiDetrOutputBean")
	private DetrOutputModel2 mckiDetrOutputBean;

	public DetrOutputModel2 getMckiDetrOutputBean() {
		return mckiDetrOutputBean;
	}

	public void setMckiDetrOutputBean(DetrOutputModel2 mckiDetrOutputBean) {
		this.mckiDetrOutputBean = mckiDetrOutputBean;
	}
	

}
