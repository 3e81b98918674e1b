package com.obradex.android.browser;

import android.taobao.windvane.webview.WVWebChromeClient;

/**
 * MU浏览器引擎WEB回调接口
 */
public class MUBrowserChromeClient extends WVWebChromeClient {
}
