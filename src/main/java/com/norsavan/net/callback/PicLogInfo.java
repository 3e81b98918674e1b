/*
 * Serializable holder for a check code, a check result and BagPictureLog records, filled from JSON
 * by PicLogResponse.
 */
package com.norsavan.net.callback;

import com.norsavan.net.bean.BagPictureLog;

import java.io.Serializable;
import java.util.List;

public class PicLogInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * "checkCode":"检查码", "checkResult":"检查结果", "data":[]
	 **/

	public String checkCode;

	public String checkResult;

	public List<BagPictureLog> data;
}
