/*
 * Carries one passenger name and sequence pair for Pd4NameOBean's pdList, with both values kept as
 * strings.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

public class PDListBean {
	@JSONField(name="paxName")
	public String paxName;
	@JSONField(name="paxSeq")
	public String paxSeq;
}
