/*
 * Wraps a PWOutBeanDetail under the JSON key "pwOutputBean", so the error fields sit one level
 * down.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PWOutBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@JSONField(name="pwOutputBean")
	public PWOutBeanDetail model;
}
