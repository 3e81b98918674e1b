/*
 * Wraps a Pd4NameOBean under the JSON key "pd4NameOutputBean", where the field and the key share
 * the same name.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Pd4NameOutputBean implements Serializable {
	private static final long serialVersionUID = 1L;
	@JSONField(name = "pd4NameOutputBean")
	public Pd4NameOBean pd4NameOutputBean;
}
