/*
 * Groups the flights sorted under one iFlightNo and iFlightDate, with the same four counters as
 * BagFlightNo and a list of BagFlightSorts.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BagIFlightNo {

    @JSONField(name = "iFlightNo")
    public String iFlightNo;

    @JSONField(name = "iFlightDate")
    public long iFlightDate;

    @JSONField(name = "bagCount")
    public int bagCount;

    @JSONField(name = "sortCount")
    public int sortCount;

    @JSONField(name = "deleteCount")
    public int deleteCount;

    @JSONField(name = "checkinCount")
    public int checkinCount;

    /**
     * This list is null, not empty, when the JSON omits flightSorts, so readers must check it
     * before iterating.
     */
    @JSONField(name = "flightSorts")
    public List<BagFlightSorts> flightSorts;

}
