/*
 * Sort totals for one flight, with its etd, native place and destination, as listed under
 * BagIFlightNo.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

public class BagFlightSorts {
    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public long flightDate;

    @JSONField(name = "etd")
    public long etd;

    @JSONField(name = "nativePlace")
    public String nativePlace;

    @JSONField(name = "destination")
    public String destination;

    @JSONField(name = "sortCount")
    public int sortCount;

    @JSONField(name = "bagCount")
    public int bagCount;

    /**
     * no has no annotation, so fastjson maps it under the key no, and it stays 0 when absent.
     */
    public long no;
}
