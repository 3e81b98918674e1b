package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Inbound leg (iFlightNo, iDeparture, eta) with its bag and sort counts. Unset numbers stay 0.
 */
public class BagPVGDetailBag {

    @JSONField(name = "nativePlace")
    public String nativePlace;

    @JSONField(name = "iFlightNo")
    public String iFlightNo;

    @JSONField(name = "iFlightDate")
    public long iFlightDate;

    @JSONField(name = "iDeparture")
    public String iDeparture;

    @JSONField(name = "eta")
    public long eta;

    @JSONField(name = "bagCount")
    public int bagCount;

    @JSONField(name = "sortCount")
    public int sortCount;

    /**
     * Not annotated, yet public, so it is serialized under the key "no".
     */
    public long no;
}
