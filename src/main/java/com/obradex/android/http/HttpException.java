package com.obradex.android.http;

/**
 * Failure of an HTTP request: a transport error, or a response that was not successful.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
