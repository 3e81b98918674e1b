/*
 * Wraps a RePrintBeanInfo under the JSON key "bcOutputBean", which is also the field's name.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RePrintBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@JSONField(name="bcOutputBean")
	public RePrintBeanInfo bcOutputBean;
}
