/*
 * Serializable base record describing one distinguishing mark of a bag: its kind and text, where
 * it sits, colour, zipper and material, weight, seal number and remarks, plus audit fields for who
 * created and last updated it and a deletion flag. Every field is a free String or Date with a
 * plain accessor, and nothing here validates values or keeps the audit fields in step, so
 * subclasses and callers must fill them.
 */
package com.norsavan.net.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Common fields of a bag feature (mark) record.
 */
public class BaseBagFeature implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Free text; this class gives it no fixed set of values.
     */
    private String featureFlag;
    private String feature;
    private String position;
    private String color;
    private String zipperType;
    private String materialType;
    private String remarks;
    /**
     * Held as text rather than a number, so any unit or formatting travels unchanged and nothing
     * here parses or range-checks it.
     */
    private String weight;
    private String sealNo;
    private String createBy;
    private Date createDate;
    /**
     * The update fields are not set automatically by the setters of the other fields; whoever
     * changes the record must set them.
     */
    private String updateBy;
    private Date updateDate;
    /**
     * A deleted record stays a normal object here; only code reading this flag can tell it from a
     * live one.
     */
    private String delFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeatureFlag() {
        return featureFlag;
    }

    public void setFeatureFlag(String featureFlag) {
        this.featureFlag = featureFlag;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getZipperType() {
        return zipperType;
    }

    public void setZipperType(String zipperType) {
        this.zipperType = zipperType;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSealNo() {
        return sealNo;
    }

    public void setSealNo(String sealNo) {
        this.sealNo = sealNo;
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

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
}
