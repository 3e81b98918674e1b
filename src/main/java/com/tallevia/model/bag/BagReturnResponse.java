/*
 * Extends BagInfo with public fields for match and seal data, sort counts, container data,
 * weighing features, handling timestamps and a new flight. None of the fields carry JSONField
 * annotations, so serializers use the Java field names.
 */
package com.tallevia.model.bag;

import com.norsavan.net.bean.BagFeature;
import com.norsavan.net.bean.BagInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BagReturnResponse extends BagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * fullMatch is primitive and reads false until it is set.
     */
    public boolean fullMatch;
    public String sealNo;
    public String markNo;
    public String color;
    public String deptConveyor;
    /**
     * The counts are Integer wrappers, so a missing value stays null instead of 0, and unboxing
     * one without a check throws NullPointerException.
     */
    public Integer totalCount;
    public Integer totalVipCount;
    public Integer sortedCount;
    public Integer sortedVipCount;
    public String containerType;
    public String zipperType;
    public String checkCode;
    public List<Bag> bags;
    public Date iBlockOnTime;
    public List<Container> containers;
    /**
     * 称重数据
     */
    public BagFeature feature;
    public String cabinLocation;
    public Integer containerCount;

    /**
     * 行李详细状态
     */
    public Date firstTime;
    public Date carryTime;
    public Date pickTime;
    public Date loadTime;
    public Date std;
    public Date etd;
    public Date iSta;
    public Date lastTime;
    public Date arrivalTime;
    /**
     * These three Integer fields can be null, like the counts above.
     */
    public Integer etdaMct;
    public Integer stdaMct;
    public Integer planMct;
    public String loadPosition;
    public String materialType;
    public String pickPosition;
    public String faultReason;
    public String checkResult;
    public String featureWeight;

    public String newFlightNo;//新航班号
    public Date newFlightDate;//新航班日期
}
