/*
 * Result of a bag query, combining a status string, the bag's logged handling steps as
 * BagProLogDetail items and its display rows as BagProList items.
 */
package com.tallevia.model.bag;

import java.io.Serializable;
import java.util.List;

/**
 * 查询行李事例
 */
public class BagProgressDetail implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private String checkResult;//查询状态
    
    /**
     * The setters store the lists handed to them and the getters return them as they are, so a
     * change made through either reference shows up in both.
     */
    private List<BagProLogDetail> bagOpLogList ;//物流详情
    
    private List<BagProList> statusBagInfoList;//行李信息列表

    public List<BagProLogDetail> getBagOpLogList() {
        return bagOpLogList;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public List<BagProList> getStatusBagInfoList() {
        return statusBagInfoList;
    }

    public void setBagOpLogList(List<BagProLogDetail> bagOpLogList) {
        this.bagOpLogList = bagOpLogList;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setStatusBagInfoList(List<BagProList> statusBagInfoList) {
        this.statusBagInfoList = statusBagInfoList;
    }

    /**
     * Concatenating each list calls toString on every element, and a list that was never set
     * prints as null.
     */
    @Override
    public String toString() {
        return "BagProgressDetail [checkResult=" + checkResult
                + ", bagOpLogList=" + bagOpLogList
                + ", statusBagInfoList=" + statusBagInfoList + "]";
    }

}
