package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Carries the error code and message found inside PWOutBean. Its int code defaults to 0 when the
 * JSON omits it, and its message stays null.
 */
public class PWOutBeanDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	@JSONField(name="errorCodeM")
	public int errorCodeM;
	@JSONField(name="errorMsgM")
	public String errorMsgM;
}
