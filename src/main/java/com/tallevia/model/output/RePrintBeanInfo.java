package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Carries an error code and message, plus the reprint data as one string under "dataFlows". The
 * data stays null when the JSON omits it.
 */
public class RePrintBeanInfo {
	@JSONField(name="errorCodeM")
	public int errorCodeM;
	@JSONField(name="errorMsgM")
	public String errorMsgM;
	@JSONField(name="dataFlows")
	public String dataFlows;
}
