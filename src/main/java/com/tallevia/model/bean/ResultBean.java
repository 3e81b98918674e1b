/*
 * Pairs a numeric code with a message. The no-argument constructor calls the two-argument one with
 * 0 and "", so a new bean already reads success with an empty, non-null message.
 */
package com.tallevia.model.bean;

/**
 * Outcome of a CkiServiceSession call: errorCode 0 means success, otherwise errorMsg says why.
 */
public class ResultBean {

    private long errorCode;
    private String errorMsg;

    public ResultBean() {
        this(0, "");
    }

    public ResultBean(long errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
