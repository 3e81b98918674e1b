/*
 * Bean for one release record with private fields and plain accessors. The String setters trim
 * surrounding whitespace and pass null through unchanged. The Integer and Date setters store their
 * values as given, so the getters return trimmed text but untouched numbers and dates.
 */
package com.norsavan.net.bean;

import java.util.Date;

public class PdaVersion {
    private String id;

    /**
     * Boxed, so a record may carry no code at all; unboxing a null code for arithmetic or
     * comparison throws NullPointerException.
     */
    private Integer versionCode;

    private String versionName;

    private String description;

    /**
     * Kept as text rather than a boolean, and this class sets no rule on which values count as
     * enabled.
     */
    private String isEnable;

    private String downloadUrl;

    private Date createDate;

    private String createBy;

    private String delFlag;

    public String getCreateBy() {
        return createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getId() {
        return id;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy == null ? null : createBy.trim();
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag == null ? null : delFlag.trim();
    }

    public void setDescription(String description) {
        this.description = description == null ? null : description.trim();
    }

    public void setDownloadUrl(String downloadUrl) {
        // Trimming is the only change made: an input of " abc " is stored as "abc", and null stays
        // null, so an empty or blank value passes through as an empty string or, once trimmed, "".
        this.downloadUrl = downloadUrl == null ? null : downloadUrl.trim();
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable == null ? null : isEnable.trim();
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName == null ? null : versionName.trim();
    }
}
