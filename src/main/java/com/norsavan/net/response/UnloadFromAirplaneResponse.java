/*
 * Plain serializable holder for an unload reply: a result string, a code string and a detail
 * payload.
 */
package com.norsavan.net.response;

import com.norsavan.net.bean.DataDetail;

import java.io.Serializable;

public class UnloadFromAirplaneResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String checkResult;
    public String checkCode;
    public DataDetail data;
}
