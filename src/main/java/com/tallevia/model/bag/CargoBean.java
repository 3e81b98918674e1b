/*
 * Fastjson target describing cargo by class, container, flight and airport, with flightDate as a
 * String rather than a long.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

public class CargoBean {

    @JSONField(name = "cargoClass")
    public String cargoClass;

    @JSONField(name = "containerNo")
    public String containerNo;

    @JSONField(name = "flightNo")
    public String flightNo;

    @JSONField(name = "flightDate")
    public String flightDate;

    @JSONField(name = "airport")
    public String airport;

}
