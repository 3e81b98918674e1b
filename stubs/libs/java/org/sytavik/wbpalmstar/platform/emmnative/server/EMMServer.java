// Stand-in for the EMM (enterprise mobility management) server, a remote service that cannot be had here: it accepts every start report, offers no update and answers the login properties of a plain account login.
package org.sytavik.wbpalmstar.platform.emmnative.server;

public class EMMServer {

    private static EMMServer instance = new EMMServer();

    public static EMMServer getInstance() {
        return instance;
    }

    /** Replaces the server (e.g. one that offers an update). */
    public static void setInstance(EMMServer server) {
        instance = server;
    }

    /**
     * Start report of an app; the answer is the app's update info (status "0": no update,
     * "1": a new package at newAppUrl).
     */
    public String startReport(String appId, String appKey, String channelCode, String deviceId, String appVersion) {
        return "{\"status\":\"0\",\"info\":\"\",\"newAppUrl\":\"\",\"forceUpdate\":\"false\",\"widgetPlugins\":\"\",\"widgetWnds\":\"\"}";
    }

    /** How users of the app log in. */
    public String getLoginProperty(String appId) {
        return "{\"status\":\"ok\",\"appId\":\"" + (appId == null ? "" : appId) + "\",\"loginType\":\"normal\",\"sso\":false}";
    }
}
