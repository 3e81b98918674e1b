/*
 * Bare holder exposing the check code and result as public fields with no accessors.
 */
package com.norsavan.net.bean;

public class BaseResponse {
    // 校验码
    public String checkCode;
    // 返回结果
    public String checkResult;
}
