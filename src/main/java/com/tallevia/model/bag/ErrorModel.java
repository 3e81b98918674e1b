/*
 * Serializable record of an error code for one bag, with its time as a java.util.Date that
 * fastjson converts on read and write.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class ErrorModel implements Serializable {

	@JSONField(name = "bagNo")
	public String bagNo; // 行李bagNo

	@JSONField(name = "date")
	public Date date; // 时间

	@JSONField(name = "error")
	public String error; // 异常代码
}
