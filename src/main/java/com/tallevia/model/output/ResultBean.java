/*
 * Carries two pairs of error code and message, one plain and one with the M suffix, together with
 * the entries of the "mckiList" key.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@JSONField(name="errorCode")
	public int errorCode;
	@JSONField(name="errorCodeM")
	public int errorCodeM;
	@JSONField(name="errorMsg")
	public String errorMsg;
	@JSONField(name = "errorMsgM")
	public String errorMsgM;
	/**
	 * The field is named item but is read from and written to the key "mckiList". If the key is
	 * absent, it stays null rather than becoming an empty list.
	 */
	@JSONField(name="mckiList")
	public List<MckiListItemBean> item;
}
