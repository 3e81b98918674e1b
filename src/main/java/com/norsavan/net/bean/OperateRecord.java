/*
 * A plain serializable record of one operation, holding its time as a String rather than a Date.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

public class OperateRecord implements Serializable {
	public String operateTime;//操作时间
	public String operator;//操作人
	public String operateType;//操作类型
}
