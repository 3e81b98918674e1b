package com.obradex.android.browser;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsavan.PFConfig;
import com.norsavan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void helpPageOpensInTheBrowserWithItsTitle() {
        // the help menu entry's intent: page under "url", heading under "title"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", PFConfig.HELP_CENTER);
        intent.putExtra("title", "帮助中心");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.txt_title);
        assertEquals("帮助中心", title.getText().toString());
        WebView webView = findWebView(activity.findViewById(R.id.web_view));
        assertNotNull(webView);
        assertEquals(PFConfig.HELP_CENTER, shadowOf(webView).getLastLoadedUrl());
    }
}
