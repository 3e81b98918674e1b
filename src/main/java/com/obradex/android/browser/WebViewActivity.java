package com.obradex.android.browser;

import android.content.Intent;

/**
 * The browser page as the app starts it: the page under the extra {@code "url"} and the heading
 * under {@code "title"} (copied to the browser's own keys when those are not set).
 */
public class WebViewActivity extends BrowserActivity {

    public static final String EXTRA_URL = "url";

    public static final String EXTRA_TITLE = "title";

    @Override
    protected void initialize() {
        Intent intent = getIntent();
        if (!intent.hasExtra(PARAM_KEY_URL)) {
            intent.putExtra(PARAM_KEY_URL, intent.getStringExtra(EXTRA_URL));
        }
        if (!intent.hasExtra(PARAM_KEY_TITLE)) {
            intent.putExtra(PARAM_KEY_TITLE, intent.getStringExtra(EXTRA_TITLE));
        }
        super.initialize();
    }
}
