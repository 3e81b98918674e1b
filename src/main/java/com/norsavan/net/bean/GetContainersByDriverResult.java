/*
 * A serializable public-field holder that pairs a check result and its code with a ContainerData
 * payload.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

public class GetContainersByDriverResult implements Serializable {
	public static final long serialVersionUID = 1L;
	public String checkResult;//检查结果
	public String checkCode;//后台返回编号
	public ContainerData data;
}
