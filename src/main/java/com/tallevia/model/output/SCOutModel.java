/*
 * Holds the candidate list under the key "mckiList", the same key that ResultBean uses for its
 * different item type.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SCOutModel {
	@JSONField(name="mckiList")
	public List<SCOutBean> mckiList;
}
