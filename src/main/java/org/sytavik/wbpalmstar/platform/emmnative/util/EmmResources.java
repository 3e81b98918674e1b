package org.sytavik.wbpalmstar.platform.emmnative.util;

import android.content.res.Resources;

/**
 * Resources of the host app, set by {@link org.sytavik.wbpalmstar.platform.emmnative.EMMMgr}.
 */
public class EmmResources {

    public static Resources resources;

    public static String packageName;
}
