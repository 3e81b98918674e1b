/*
 * Describes one security-check handover as a Serializable bean: a header of check number, count
 * and creator, plus the list of bags it covers. Each field is set on its own through plain
 * accessors.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Security-check handover of bags.
 */
public class BasBagSecurityCheck implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String checkNo;
    /**
     * Set separately from bagInfos, and nothing here keeps the two in step. With three bags in the
     * list, num still reads null until setNum is called.
     */
    private Integer num;
    private String createBy;
    private Date createDate;
    private List<BagInfo> bagInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<BagInfo> getBagInfos() {
        return bagInfos;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setBagInfos(List<BagInfo> bagInfos) {
        this.bagInfos = bagInfos;
    }
}
