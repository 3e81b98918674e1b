package com.obradex.android.weex;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;

@Keep
@JSONType(serialzeFeatures = SerializerFeature.WriteMapNullValue)
public class WXResult {

    private Object data;

    private String errorCode;

    private String message;

    private int status;

    public Object getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Object data) {
        // A null argument is stored as an empty string.
        this.data = data == null ? "" : data;
    }

    public void setErrorCode(String errorCode) {
        // String.valueOf turns a null argument into the text "null", so errorCode is never null
        // once set; setMessage behaves the same way.
        this.errorCode = String.valueOf(errorCode);
    }

    public void setMessage(String message) {
        this.message = String.valueOf(message);
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
