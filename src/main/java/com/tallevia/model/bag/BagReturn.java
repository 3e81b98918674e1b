/*
 * Fastjson target combining an airport, a container with its long number, type and mix flag, bag
 * and flight fields, cargo class and position, and nested lists of Bag and Container.
 */
package com.tallevia.model.bag;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BagReturn {

    @JSONField(name = "airport")
    public String airport;

    @JSONField(name = "containerNo")
    public String containerNo;

    @JSONField(name = "bags")
    public List<Bag> bags;

    @JSONField(name = "bagNo")
    public String bagNo;

    @JSONField(name = "flightNo")
    public String flightNo;

    /**
     * flightDate is a String here, while the Bag and Container items in the lists hold it as a
     * long, so the two forms need converting before comparison.
     */
    @JSONField(name = "flightDate")
    public String flightDate;

    @JSONField(name = "destination")
    public String destination;

    @JSONField(name = "departure")
    public String departure;

    @JSONField(name = "containerLongNo")
    public String containerLongNo;

    @JSONField(name = "containerType")
    public String containerType;

    /**
     * containerTypeMix is a primitive boolean and reads false when the key is absent.
     */
    @JSONField(name = "containerTypeMix")
    public boolean containerTypeMix;

    @JSONField(name = "containers")
    public List<Container> containers;

    @JSONField(name = "cargoClass")
    public String cargoClass;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "oldContainerNo")
    public String oldContainerNo;

}
