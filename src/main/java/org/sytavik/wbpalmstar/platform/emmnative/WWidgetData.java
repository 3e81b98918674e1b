package org.sytavik.wbpalmstar.platform.emmnative;

/**
 * The app (widget) an EMM report is made for: type 0 is the main app.
 */
public class WWidgetData {

    public int widgetType;

    public String appId;
}
