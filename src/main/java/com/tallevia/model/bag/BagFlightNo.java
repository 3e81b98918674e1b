/*
 * Groups one flight number and date with its counters for bags, sorted, deleted and checked-in,
 * plus the bag entries as BagDetailBag items.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BagFlightNo {

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public long flightDate;

    /**
     * The counters are int, so a missing key reads as 0 rather than null.
     */
    @JSONField(name = "bagCount")
    public int bagCount;

    @JSONField(name = "sortCount")
    public int sortCount;

    @JSONField(name = "deleteCount")
    public int deleteCount;

    @JSONField(name = "checkinCount")
    public int checkinCount;

    @JSONField(name = "bags")
    public List<BagDetailBag> bags;
}
