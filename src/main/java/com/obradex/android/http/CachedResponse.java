/*
 * Holds one cached HTTP response with getters and setters only and no checks, so each field keeps
 * its Java default (null, 0 or false) until it is set or filled in by deserialisation.
 */
package com.obradex.android.http;

import java.util.Map;

/**
 * A response as stored in the disk cache (serialised with Gson).
 */
public class CachedResponse {

    private String body;

    /**
     * Status code as stored; 0 if never set.
     */
    private int status;

    private String charset;

    private String contentType;

    /**
     * Length as recorded, kept apart from body and not derived from it.
     */
    private long contentLength;

    /**
     * Stored flag that is never recomputed from status, so the two can disagree if they are set
     * separately.
     */
    private boolean successful;

    /**
     * One value per header name, so only one value of a repeated header can be kept.
     */
    private Map<String, String> header;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }
}
