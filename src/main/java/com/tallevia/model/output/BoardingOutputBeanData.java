/*
 * Holds the boardingList JSON array; fastjson maps each element to one BoardingList record.
 */
package com.tallevia.model.output;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BoardingOutputBeanData {

	@JSONField(name = "boardingList")
	public List<BoardingList> boardingList;
}
