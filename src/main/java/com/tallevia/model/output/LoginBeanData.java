/*
 * Holds error code, message and airport from the login reply; errorCodeM is a primitive int, so a
 * missing key leaves 0.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginBeanData {
	
	@JSONField(name = "errorCodeM")
	public int errorCodeM;

	@JSONField(name = "errorMsgM")
	public String errorMsgM;
	
	@JSONField(name = "airPort")
	public String airPort;
}
