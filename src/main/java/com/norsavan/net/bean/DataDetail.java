/*
 * Public-field record of one flight: identifiers, audit fields, airport, status, carrier number,
 * flight number and a long flight date, plus its containers and batch details. Both lists start
 * null.
 */
package com.norsavan.net.bean;

import com.tallevia.model.bag.Container;

import java.util.List;

public class DataDetail {

    public String id;
    public String createBy;
    public long createDate;
    public String updateBy;
    public long updateDate;
    public String delFlag;
    public String airport;
    public String status;
    public String carrierNum;
    public long flightDate;
    public String flightNo;
    public List<Container> containers;
    public List<BatchDetail> batchDetails;
}
