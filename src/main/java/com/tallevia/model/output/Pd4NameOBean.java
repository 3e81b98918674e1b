/*
 * Holds the body of a Pd4Name result: a SyprBean, a list of name and sequence pairs, and an error
 * code and message. If the JSON omits the list, it stays null.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Pd4NameOBean {
	@JSONField(name = "sypr")
	public SyprBean sypr;
	@JSONField(name = "pdList")
	public List<PDListBean> pdList;
	@JSONField(name = "errorCodeM")
	public int errorCodeM;
	@JSONField(name = "errorMsgM")
	public String errorMsgM;
}
