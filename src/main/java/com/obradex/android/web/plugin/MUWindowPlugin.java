/*
 * A plugin on the MUJSPlugin base whose single method, close, has an empty body.
 */
package com.obradex.android.web.plugin;

import com.obradex.android.web.MUJSPlugin;

/**
 * 窗口模块
 *
 */
public class MUWindowPlugin extends MUJSPlugin {

    public void close() {

    }

}
