/*
 * Generic serializable envelope pairing a check code and check result with a payload of type T.
 * Which of the three fields start null depends on the constructor used.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private String       checkCode;    // 校验码
    private String       checkResult;  // 校验结果
    /**
     * Serializing the bean succeeds only if the runtime object in data is itself Serializable;
     * otherwise Java throws NotSerializableException.
     */
    private T            data;

    public BaseBean() {
        super();
    }

    /**
     * Status-only constructor: data stays null.
     */
    public BaseBean(String checkCode, String checkResult) {
        super();
        this.checkCode = checkCode;
        this.checkResult = checkResult;
    }

    /**
     * Payload-only constructor: checkCode and checkResult stay null.
     */
    public BaseBean(T data) {
        super();
        this.data = data;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public T getData() {
        return data;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setData(T data) {
        this.data = data;
    }

}
