/*
 * Implemented by web views that hand out their JavaScript bridge so plugins can be registered on
 * it.
 */
package com.obradex.android.web;

public interface IMUWebView {

    MUJSBridge getJSBridge();
}
