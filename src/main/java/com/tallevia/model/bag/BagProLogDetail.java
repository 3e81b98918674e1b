/*
 * Serializable record of one logged handling step for a bag: where it happened, by whom, when,
 * under which operation code, in which container and with which deletion flag. Every field is a
 * String with a plain getter and setter.
 */
package com.tallevia.model.bag;

import java.io.Serializable;

/**
 * 行李物流过程详情
 */
public class BagProLogDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String id;//oid
    private String airport;//行李所在机场
    private String ckiNumber;
    /**
     * bagId holds the bag number, while id identifies the log record itself, so the two must not
     * be swapped when mapping.
     */
    private String bagId;// 行李号
    /**
     * opTypeCode is a String and is not tied to BagState here, so nothing converts or range-checks
     * it when it is set.
     */
    private String opTypeCode;//物流状态
    private String opUserId;//操作人
    /**
     * opTime is text, not a date type, so sorting by time or doing time arithmetic needs parsing
     * first, and plain string order matches time order only if the source format allows it.
     */
    private String opTime;//操作时间
    /**
     * delFlag is text too, so compare it as a string and allow for null.
     */
    private String delFlag;//删除标记
    private String containerNo;//容器号
    private String cargoClass;//行李类型
    
    
    public String getAirport() { 
        return airport;
    }
    public String getBagId() {
        return bagId;
    }
    public String getCargoClass() {
        return cargoClass;
    }
    public String getCkiNumber() {
        return ckiNumber;
    }
    public String getContainerNo() {
        return containerNo;
    }
    public String getDelFlag() {
        return delFlag;
    }
    public String getId() {
        return id;
    }
    public String getOpTime() {
        return opTime;
    }
    public String getOpTypeCode() {
        return opTypeCode;
    }
    public String getOpUserId() {
        return opUserId;
    }
    public void setAirport(String airport) {
        this.airport = airport;
    }
    public void setBagId(String bagId) {
        this.bagId = bagId;
    }
    public void setCargoClass(String cargoClass) {
        this.cargoClass = cargoClass;
    }
    public void setCkiNumber(String ckiNumber) {
        this.ckiNumber = ckiNumber;
    }
    public void setContainerNo(String containerNo) {
        this.containerNo = containerNo;
    }
    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }
    public void setOpTypeCode(String opTypeCode) {
        this.opTypeCode = opTypeCode;
    }
    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }
    /**
     * toString prints all ten fields in declaration order, which keeps log lines comparable across
     * records.
     */
    @Override
    public String toString() {
        return "BagProLogDetail [id=" + id + ", airport=" + airport + ", ckiNumber=" + ckiNumber
                + ", bagId=" + bagId + ", opTypeCode=" + opTypeCode + ", opUserId=" + opUserId
                + ", opTime=" + opTime + ", delFlag=" + delFlag + ", containerNo=" + containerNo
                + ", cargoClass=" + cargoClass + "]";
    }

    
    
}
