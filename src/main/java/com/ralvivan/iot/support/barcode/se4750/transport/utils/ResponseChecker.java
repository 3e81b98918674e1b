package com.ralvivan.iot.support.barcode.se4750.transport.utils;

import com.ralvivan.iot.support.barcode.se4750.transport.bean.ResponseData;

/**
 * A reply is a success when it arrived (null means the 3000 ms wait ran out) and carries no
 * Throwable.
 */
public final class ResponseChecker {
    private ResponseChecker() {
    }

    public static boolean isSuccess(ResponseData response) {
        return response != null && response.getThrowable() == null;
    }
}
