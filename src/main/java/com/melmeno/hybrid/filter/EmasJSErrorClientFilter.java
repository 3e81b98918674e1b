/*
 * Event listener that forwards JavaScript errors reported by the web container to AliHaAdapter's
 * business error service. onEvent reacts only to stage 1009 events with a non-null url, and reads
 * message, stack, line number and script url from args in that order. sendJsError packs these into
 * an H5_ERROR record with content aggregation. The record's exception code is the script url
 * without its scheme prefix, capped at 1024 characters. Every other event is returned as
 * unhandled.
 */
package com.melmeno.hybrid.filter;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.bizError.BizErrorInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.melmeno.hybrid.EmasHybrid;

public class EmasJSErrorClientFilter implements WVEventListener {
    /**
     * Drops https: or http: plus the two characters after it, so an https url loses its first
     * eight characters and an http url its first seven. Any other url comes back unchanged.
     */
    private String exceptionUrl(String url) {
        String exceptionUrl = url;
        String httpStr = "http:";
        String httpsStr = "https:";
        if (url.startsWith(httpsStr)){
            exceptionUrl = exceptionUrl.substring(httpsStr.length()+2);
        }else if (url.startsWith(httpStr)){
            exceptionUrl = exceptionUrl.substring(httpStr.length()+2);
        }
        return exceptionUrl;
    }
    /**
     * Fields stay unset when the line, message or stack is null. Any exception while building or
     * sending the record is logged here, never passed back to the event dispatcher.
     */
    private void sendJsError(WVEventContext event, String exceptionMessage, String exceptionStack,   Integer lineNumber, String url){
        try {
            BizErrorInfo errorInfo = new BizErrorInfo();
            errorInfo.businessType = "H5_ERROR";
            errorInfo.aggregationType = AggregationType.CONTENT;
            if (!TextUtils.isEmpty(url)){
                String codeLocation = exceptionUrl(url);
                // Only the code is capped; exceptionDetail keeps the full url.
                if (codeLocation.length() > 1024){
                    codeLocation = codeLocation.substring(0,1024);
                }
                errorInfo.exceptionCode = codeLocation;
                errorInfo.exceptionDetail = url;
            } else {
                TaoLog.e(EmasHybrid.getInstance().TAG, "bundle url is null");
            }
            if (lineNumber != null){
                errorInfo.exceptionArg1 = String.valueOf(lineNumber);
            }
            if (exceptionMessage != null){
                errorInfo.exceptionArg2 = exceptionMessage;
            }
            if (exceptionStack != null){
                errorInfo.exceptionArg3 = exceptionStack;
            }
            // Records the thread that dispatched the event, not the page's script thread.
            errorInfo.thread = Thread.currentThread();
            AliHaAdapter.getInstance().bizErrorService.sendBizError(event.webView.getContext(),errorInfo);
            TaoLog.d(EmasHybrid.getInstance().TAG,"send error message " + exceptionMessage);
        } catch (Exception e){
            TaoLog.e(EmasHybrid.getInstance().TAG,"build H5 js error callback data err", e);
        }
    }
    @Override
    public WVEventResult onEvent(int stage, WVEventContext info, Object... args) {
        if (stage == 1009 && info.url != null) {
            if (!info.url.startsWith("http")) {
                TaoLog.w(EmasHybrid.getInstance().TAG,"request resource url is not start with http, may be error occur !");
            }
            TaoLog.d(EmasHybrid.getInstance().TAG,"received js error under url: " + info.url);
            // The args are read by position: index 0 is the message, 1 the stack, 2 the line
            // number as an Integer, and 3 the script url.
            sendJsError(info ,(String) args[0],(String) args[1],(Integer)args[2],(String) args[3]);

            // Marks the event as handled once the report has been attempted.
            return new WVEventResult(true, null);
        }
        return new WVEventResult(false);
    }
}
