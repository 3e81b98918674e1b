/*
 * One bag entry inside a BagFlightNo listing, with its own flight, its iFlight pair and whether it
 * has been sorted.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

public class BagDetailBag {
    @JSONField(name = "bagNo")
    public String bagNo;

    @JSONField(name = "destination")
    public String destination;

    @JSONField(name = "departure")
    public String departure;

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public long flightDate;

    /**
     * sorted starts false, so JSON without the key leaves the bag marked not sorted.
     */
    @JSONField(name = "sorted")
    public boolean sorted=false;

    @JSONField(name = "iFlightNo")
    public String iFlightNo;

    @JSONField(name = "iFlightDate")
    public long iFlightDate;
}
