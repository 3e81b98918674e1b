/*
 * Carries one service call's request as five strings: the service name, a session code, a user
 * name, md5Str and a parameter list packed into a single string. Nothing here computes or checks
 * md5Str. Callers fill each field through its setter and read it back through the matching getter.
 * The fixed serialVersionUID keeps Java-serialized copies readable only as long as it is left
 * unchanged.
 */
package com.tallevia.model.bean;

import java.io.Serializable;

/**
 * 带数字签名的接口请求参数
 *
 */
public class ServiceRequest implements Serializable {

    /**
     * 序列化更新码
     */
    private static final long serialVersionUID = 5620489834898118702L;
    /**
     * 服务名
     */
    private String            serviceName;

    /**
     * 授权验证码
     */

    private String            sessionCode;

    /**
     * 用户名
     */

    private String            username;

    /**
     * 验证码
     */

    private String            md5Str;

    /**
     * 请求参数列表
     */
    private String            paramList;

    /**
     * Leaves every field null, so a request holds values only after its setters have run.
     */
    public ServiceRequest() {
    }

    public String getMd5Str() {
        return this.md5Str;
    }

    public String getParamList() {
        return this.paramList;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getSessionCode() {
        return this.sessionCode;
    }

    public String getUsername() {
        return this.username;
    }

    public void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public void setParamList(String paramList) {
        this.paramList = paramList;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
