package org.sytavik.wbpalmstar.platform.emmnative.util;

/**
 * Plugins, windows and frames the EMM server has disabled for this app.
 */
public class EmmConfig {

    public static EmmConfig instance = new EmmConfig();

    public String[] disabledPlugins;

    public String[] disabledWindows;

    public String[] disabledFrames;
}
