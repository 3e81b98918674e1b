/*
 * Wraps the list-shaped response: the JSON key mckiDetrOutputBean binds to a DetrOutputListModel,
 * whose ticket carries a List of ToursModel segments.
 */
package com.tallevia.model.detr.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DetrListModel implements Serializable{

	/**
	 * 序列化码
	 */
	private static final long serialVersionUID = 1630466428579670283L;

	@JSONField(name = "mckiDetrOutputBean")
	private DetrOutputListModel mckiDetrOutputBean;

	public DetrOutputListModel getMckiDetrOutputBean() {
		return mckiDetrOutputBean;
	}

	public void setMckiDetrOutputBean(DetrOutputListModel mckiDetrOutputBean) {
		this.mckiDetrOutputBean = mckiDetrOutputBean;
	}

	
}
