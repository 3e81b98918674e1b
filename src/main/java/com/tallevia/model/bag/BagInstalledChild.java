/*
 * Fastjson target for one row of sorting statistics with check code, total, airport and flight.
 * totalCount and flightDate arrive as Strings and need parsing before use.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 进出港分拣统计子类
 */
public class BagInstalledChild {

    @JSONField(name = "checkCode")
    public String checkCode;

    @JSONField(name = "totalCount")
    public String totalCount;

    @JSONField(name = "airport")
    public String airport;

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public String flightDate;

}
