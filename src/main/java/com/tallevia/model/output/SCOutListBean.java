/*
 * Wraps an SCOutModel under the JSON key "candidateOutputBean", so the candidate list sits one
 * level down.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SCOutListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@JSONField(name="candidateOutputBean")
	public SCOutModel model;
}
