/*
 * Maps the same candidateOutputBean key as CandidateOut, but to a ResultBean, so the two envelopes
 * read different shapes.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CandidateOutputBean implements Serializable {

	/**
	 * 旅客旅程名单返回
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "candidateOutputBean")
	public ResultBean bean;

}
