/*
 * Fastjson target for one flight at a user's airport, with status, destination, transfer and
 * connecting-flight details, plus delete and check-in flags.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

public class InFlight {

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "status")
    public String status;

    /**
     * flightDate and iFlightDate are Strings here, so they need parsing before any date
     * comparison.
     */
    @JSONField(name = "flightDate")
    public String flightDate;

    @JSONField(name = "destination")
    public String destination;

    @JSONField(name = "userAirport")
    public String userAirport;

    /**
     * isTransfer, delStatus and chkStatus are Strings rather than booleans, so compare them as
     * text such as "true", and null means the key was absent.
     */
    @JSONField(name = "isTransfer")
    public String isTransfer;

    //联程航班号
    @JSONField(name = "iFlightNo")
    public String iFlightNo;

    //联程航班日期
    @JSONField(name = "iFlightDate")
    public String iFlightDate;

    //联程始发站
    @JSONField(name = "iDeparture")
    public String iDeparture;

    //删除标识，true表示删除
    @JSONField(name = "delStatus")
    public String delStatus;

    //true 表示值机过了
    @JSONField(name = "chkStatus")
    public String chkStatus;
}
