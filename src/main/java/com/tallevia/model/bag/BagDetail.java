/*
 * Holds the detail of one bag as fastjson reads it, including its flight and iflight data,
 * container, sort counts, check code and check result.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

public class BagDetail {

    @JSONField(name = "bagId")
    public String bagId;

    @JSONField(name = "bagNo")
    public String bagNo;

    @JSONField(name = "alreadyCheckin")
    public String alreadyCheckin;

    @JSONField(name = "weight")
    public String weight;

    @JSONField(name = "piece")
    public String piece;

    @JSONField(name = "containerNo")
    public String containerNo;

    @JSONField(name = "destination")
    public String destination;

    /**
     * The key is spelled departture as written, and idepartture below follows the same spelling,
     * so the JSON must match exactly.
     */
    @JSONField(name = "departture")
    public String departture;

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public String flightDate;

    @JSONField(name = "iflightNo")
    public String iflightNo;

    @JSONField(name = "iflightDate")
    public String iflightDate;

    @JSONField(name = "idepartture")
    public String idepartture;

    @JSONField(name = "airport")
    public String airport;

    /**
     * Counts, weight and piece arrive as Strings, so callers must parse them before any
     * arithmetic, and a non-numeric value fails only at that point.
     */
    @JSONField(name = "sortedCount")
    public String sortedCount;

    @JSONField(name = "totalCount")
    public String totalCount;

    @JSONField(name = "checkCode")
    public String checkCode;

    @JSONField(name = "checkResult")
    public String checkResult;
}
