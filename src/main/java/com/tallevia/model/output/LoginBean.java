/*
 * Envelope for the login validation reply, mapping JSON key logVldBean to a LoginBeanData payload.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoginBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JSONField(name = "logVldBean")
	public LoginBeanData logVldBean;
	
}
