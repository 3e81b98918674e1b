/*
 * Public-field record for one batch entry, linked through arrivalId. Its create, update and review
 * times are longs, while flightDate is a Date.
 */
package com.norsavan.net.bean;

import java.util.Date;

public class BatchDetail {

    public String id;
    public String createBy;
    /**
     * Long fields default to 0 when absent, not null.
     */
    public long createDate;
    public String updateBy;
    public long updateDate;
    public String delFlag;
    public String arrivalId;
    public String transportUser;
    public String transportUserId;
    public long reviewTime;
    public Date flightDate;
    public String remarks;
    public String flightNo;
    public String isTold;
    public String checkUser;
}
