package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Outbound flight with its connecting flight. The inbound breakdown is a list of BagPVGDetailBag
 * under the key "flightInSorts", and stays null when absent.
 */
public class BagPVGFlightNo {

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public long flightDate;

    @JSONField(name = "bagCount")
    public int bagCount;

    @JSONField(name = "sortCount")
    public int sortCount;

    @JSONField(name = "deleteCount")
    public int deleteCount;

    @JSONField(name = "checkinCount")
    public int checkinCount;

    @JSONField(name = "iFlightNo")
    public String iFlightNo;

    @JSONField(name = "iFlightDate")
    public long iFlightDate;

    @JSONField(name = "flightInSorts")
    public List<BagPVGDetailBag> flightInSorts;

}
