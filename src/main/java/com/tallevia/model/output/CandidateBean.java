/*
 * Wraps a single MckiListItemBean under the JSON key mckiList, although the Java field is named
 * item.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CandidateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JSONField(name = "mckiList")
	public MckiListItemBean item;
}
