/*
 * Static entry for plugin registration; the view overload forwards to the view's bridge, which
 * must be non-null.
 */
package com.obradex.android.web;

public class MUJSPluginManager {
    public static void registerPlugin(String name, Class<? extends MUJSPlugin> plugin) {
    }

    public static void registerPlugin(IMUWebView webView, String name, Class<? extends MUJSPlugin> plugin) {
        MUJSBridge bridge = webView.getJSBridge();
        bridge.addPlugin(name, plugin);
    }
}
