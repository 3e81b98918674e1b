/*
 * Creates a web view fragment for a URI and adds it to an activity's layout container, using
 * either the UC engine or the system WebView. Both public install methods call getFragment with a
 * flag for the engine, the client pair for that engine, and nulls in the other pair's slots. If
 * the dynamic check passes, the URL without its query is sent to DynamicSdk for a redirect. Any
 * redirect keeps the original query and is recorded in EmasHybrid under the new URL. The original
 * URI's query pairs and the final URL become the fragment's arguments.
 */
package com.melmeno.hybrid.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;

import com.alibaba.dynamic.DynamicSdk;
import com.melmeno.hybrid.EmasHybrid;

/**
 * EmasHybrid WebView服务类
 */
public class EmasHybridWebViewHelper {
    private EmasHybridWebViewHelper() { }

    /**
     * 内部类，用于实现单例模式
     */
    private static class EmasHybridWebViewHelperHolder {
        /**
         * The JVM initializes this holder class only on first access, so the instance is created
         * lazily and exactly once, without explicit locking.
         */
        private static EmasHybridWebViewHelper instance = new EmasHybridWebViewHelper();
    }
    
    /**
     * 获取单例
     */
    public static EmasHybridWebViewHelper getInstance() {
        return EmasHybridWebViewHelperHolder.instance;
    }

    /**
     * 安装UCWebView
     * @param activity 在哪个Activity中安装webview
     * @param uri      默认加载的uri
     * @param layoutId 父布局布局ID
     */
    public Fragment installUCWebView(AppCompatActivity activity, Uri uri, @IdRes int layoutId, WVUCWebViewClient wvWebViewClient, WVUCWebChromeClient wvWebChromeClient) {
        // The UC clients go into the last two slots, and the system-client slots stay null because
        // only the UC branch reads them.
        return getFragment(activity, uri, layoutId, true, null, null, wvWebViewClient, wvWebChromeClient);
    }
    
    /**
     * 安装系统WebView
     * @param activity           在哪个Activity中安装webview
     * @param uri                默认加载的uri
     * @param layoutId           父布局布局ID
     * @param wvWebViewClient    Webview client
     * @param wvWebChromeClient  Webview Chrome client
     */
    public Fragment installWebView(AppCompatActivity activity, Uri uri, @IdRes int layoutId, WVWebViewClient wvWebViewClient, WVWebChromeClient wvWebChromeClient) {
        // The system clients go into the first client pair, and the UC slots stay null.
        return getFragment(activity, uri, layoutId, false, wvWebViewClient, wvWebChromeClient, null, null);
    }
    
    @Nullable
    private Fragment getFragment(AppCompatActivity activity, Uri uri, @IdRes int layoutId, boolean enableUC, WVWebViewClient wvWebViewClient, WVWebChromeClient wvWebChromeClient, WVUCWebViewClient wvUCWebViewClient, WVUCWebChromeClient wvUCWebChromeClient) {
    	// Activity is checked before uri, so if both are null the activity message is logged;
    	// either failure returns null before any fragment is built.
    	String errMsg = null;
    	if (activity == null) {
            errMsg = "invalid fragment activity";
    	} else if (uri == null) {
            errMsg = "error uri!";
    	}
    	if (errMsg != null) {
            EmasHybrid.getInstance();
            TaoLog.e("EmasHybrid", errMsg);
            return null;
    	}
        String url = uri.toString();
        
        if (EmasHybrid.getInstance().checkDynamicAvailable()) {
            //des. 找到dynamic替换的url
            Uri staticUri       = Uri.parse(url);
            // The redirect lookup uses the URL without its query, for example host/page?x=1
            // becomes host/page; a redirect to host/other then gives host/other?x=1 via the string
            // replace below.
            Uri staticNoQuery   = staticUri.buildUpon().clearQuery().build();
            String oldUrl       = staticNoQuery.toString();
            String newUrl       = DynamicSdk.getInstance().redirectUrl(oldUrl);
            //des. 如果替换过，保留原来url，然后替换newUrl的query
            if (!newUrl.equals(oldUrl)) {
                String finalQueryUrl = url.replace(oldUrl, newUrl);
                EmasHybrid.DynamicUrlInfo urlInfo = new EmasHybrid.DynamicUrlInfo(url, finalQueryUrl);
                EmasHybrid.getInstance().setDynamicUrlInfoByUrl(finalQueryUrl, urlInfo);
                url = finalQueryUrl;
            }
        }
        
        Fragment fragment;
        if (enableUC) {
            fragment = new WVUCWebViewFragment(activity);
        } else {
            fragment = new WVWebViewFragment(activity);
        }
        // Parameters come from the original uri, not a redirected one, and stay percent-encoded.
        // Only pieces with exactly one '=' are kept, so "a=1&b&c=x=y" yields just a.
        String    query  = uri.getEncodedQuery();
        Bundle    bundle = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            String[] parts = query.split("&");
            for (String part : parts) {
                String[] kv = part.split("=");
                if (kv.length == 2) {
                    bundle.putString(kv[0], kv[1]);
                }
            }
        }
        // The final URL is written after the query pairs, so it overwrites any query parameter
        // sharing the URL key.
        bundle.putString(WVWebViewFragment.URL, url);
        FragmentManager     supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction            = supportFragmentManager.beginTransaction();
        // Arguments must be set before the fragment is added and committed.
        fragment.setArguments(bundle);
        // Each cast matches the concrete fragment type chosen above by the same flag.
        if (enableUC) {
            ((WVUCWebViewFragment)fragment).setWebViewClient(wvUCWebViewClient);
            ((WVUCWebViewFragment)fragment).setWebchormeClient(wvUCWebChromeClient);
        } else {
            ((WVWebViewFragment)fragment).setWebViewClient(wvWebViewClient);
            ((WVWebViewFragment)fragment).setWebchormeClient(wvWebChromeClient);
        }
        transaction.add(layoutId, fragment);
        transaction.commit();
        // Pending work runs synchronously here, so the fragment is attached when this method
        // returns.
        supportFragmentManager.executePendingTransactions();
        return fragment;
    }

}
