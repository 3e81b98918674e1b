/*
 * Abstract base that gives subclasses a check code and a check result with getters and setters. It
 * cannot be instantiated and, unlike BaseBean, is not Serializable.
 */
package com.norsavan.net.bean;

public abstract class BaseInfo{
    private String       checkCode;    // 校验码
    private String       checkResult;  // 校验结果


    public String getCheckCode() {
        return checkCode;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }
}
