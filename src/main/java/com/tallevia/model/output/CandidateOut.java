/*
 * Outer envelope mapping the JSON key candidateOutputBean to a CandidateBean, which carries the
 * mckiList item.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CandidateOut implements Serializable {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "candidateOutputBean")
	public CandidateBean bean;


}
