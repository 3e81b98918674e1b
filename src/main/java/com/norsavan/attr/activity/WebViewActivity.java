package com.norsavan.attr.activity;

/**
 * The page the app opens with the extras {@code "url"} and {@code "title"} (help centre, download
 * and web-site links): the framework's browser page, which reads those extras.
 */
public class WebViewActivity extends com.obradex.android.browser.WebViewActivity {
}
