/*
 * Drives WebViewActivity and the HybridActivity container under Robolectric. Each test builds an
 * activity from an intent carrying the page address and finds the WebView in its view tree. It
 * then checks the title and loaded address, a JS-bridge Navigator.push call, or the dialogs shown
 * when the page's download listener fires. Download tests start TestServer and poll with
 * TestSession.waitUntil, because the dialog text changes only after the download ends.
 */
package com.obradex.android.browser;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsavan.PFConfig;
import com.melmeno.hybrid.EmasHybrid;
import com.melmeno.hybrid.EmasHybridConfig;
import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.norsavan.testsupport.TestSession;
import com.obradex.android.hybrid.HybridActivity;
import com.obradex.android.widget.dialog.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Depth-first search that returns the first WebView in child order, or the view itself if it
     * is one. It returns null when the tree holds none, which the first test asserts against.
     */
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

    /**
     * Joins the text of every TextView under the view in child order, each followed by one space,
     * so a dialog with a title, a percentage and two buttons reads like "下载完成 100% 关闭 打开文件 ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof check comes before the cast in the loop condition, so a plain View skips
        // the loop and adds an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void helpPageOpensInTheBrowserWithItsTitle() {
        // the help menu entry's intent: page under "url", heading under "title"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", PFConfig.HELP_CENTER);
        intent.putExtra("title", "帮助中心");

        // setup() takes the activity through create, start and resume, so the title and WebView
        // exist before they are queried.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        TextView title = (TextView) activity.findViewById(R.id.txt_title);
        assertEquals("帮助中心", title.getText().toString());
        // The WebView is searched for under web_view, so the test holds whether that id is on the
        // WebView itself or on a layout around it.
        WebView webView = findWebView(activity.findViewById(R.id.web_view));
        assertNotNull(webView);
        // The shadow's last loaded URL is what reached loadUrl, showing the "url" extra was loaded
        // unchanged.
        assertEquals(PFConfig.HELP_CENTER, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aPagePushingAPageOpensItInTheHybridContainer() {
        // The hybrid framework is initialized with a default config before its JS bridge is used.
        EmasHybrid.getInstance().init(RuntimeEnvironment.getApplication(), new EmasHybridConfig());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PFConfig.HELP_CENTER);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // answer collects the handler's result; isSuccess below reads whether the handler reported
        // success.
        WVCallBackContext answer = new WVCallBackContext(null, null);
        // Calls the Navigator object's push method as page script would, passing a JSON argument
        // whose url is the help page.
        WVJsBridge.getInstance().callMethod(activity, (WVWebView) findWebView(activity.findViewById(R.id.web_view)),
                "Navigator", "push", "{\"url\":\"" + PFConfig.HELP_CENTER + "\"}", answer);
        assertEquals(Boolean.TRUE, answer.isSuccess());
        Intent pushed = shadowOf(activity).getNextStartedActivity();
        // The pushed page arrives as an intent whose data is the URL, and resolving that intent
        // checks that HybridActivity would receive it.
        assertEquals(PFConfig.HELP_CENTER, pushed.getDataString());
        assertEquals(HybridActivity.class.getName(), activity.getPackageManager().resolveActivity(pushed, 0).activityInfo.name);
        HybridActivity container = Robolectric.buildActivity(HybridActivity.class, pushed).setup().get();
        // The private mUrl field is read by reflection to confirm the container took its page from
        // the intent data.
        assertEquals(PFConfig.HELP_CENTER, ReflectionHelpers.getField(container, "mUrl"));   // the page it loads
    }

    @Test
    public void aDownloadFromThePageEndsInADialogThatOffersToOpenTheFile() throws Exception {
        // The download fetches a real address, so the local test server is started before the
        // listener fires.
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PFConfig.HELP_CENTER);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.findViewById(R.id.web_view));
        // Firing the shadow's download listener directly mimics the page starting a download, with
        // empty user agent and content disposition and a length of 0.
        shadowOf(webView).getDownloadListener().onDownloadStart(PFConfig.HELP_CENTER, "", "", "text/html", 0);
        // the progress dialog shows its title, percentage and buttons
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).startsWith("下载完成"));
        // When the download completes, the dialog shows a heading, 100%, a close button and a
        // button offering to open the file.
        assertEquals("下载完成 100% 关闭 打开文件 ", texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
    }

    @Test
    public void aDownloadTheServerRefusesEndsInADialogSayingItFailed() throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", PFConfig.HELP_CENTER);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.findViewById(R.id.web_view));
        // none.pdf is a path the test server refuses, so the dialog ends in its failure state.
        shadowOf(webView).getDownloadListener().onDownloadStart(PFConfig.ServiceHost + "/pdas/files/none.pdf", "", "", "application/pdf", 0);
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).startsWith("下载失败"));
        // In the failed state both buttons read 关闭 and the percentage stays at 0%, so no open-file
        // choice is offered.
        assertEquals("下载失败 0% 关闭 关闭 ", texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
    }

    @Test
    public void aFailedDownloadInTheHybridContainerIsAskedForThenReported() throws Exception {
        TestServer.start();
        // HybridActivity takes its page under PARAM_KEY_URL rather than the "url" extra that
        // WebViewActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridActivity.class).putExtra(HybridActivity.PARAM_KEY_URL, PFConfig.HELP_CENTER);
        HybridActivity activity = Robolectric.buildActivity(HybridActivity.class, intent).setup().get();
        // The container's WebView is found by searching the whole window's decor view.
        WebView webView = findWebView(activity.getWindow().getDecorView());
        shadowOf(webView).getDownloadListener().onDownloadStart(PFConfig.ServiceHost + "/pdas/files/manual.pdf", "", "", "application/pdf", 0);
        // asked first with the file's name and size; after the server's 404 the dialog says so
        assertEquals("下载 文件名：manual.pdf\n\n大小：未知 取消 立即下载 ", texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
        // Clicking confirm starts the download; only then does a ProgressDialog become the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialogconfirm_confirm).performClick();
        TestSession.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).startsWith("下载失败"));
        assertEquals("下载失败 0% 关闭 关闭 ", texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)));
    }
}
