/*
 * Holds one parsed start-report answer as twenty final strings fixed at construction, and
 * hasUpdate tells whether the answer offers a new package. EMMMgr reads information, forceUpdate
 * and newAppUrl to build its update dialog.
 */
package org.sytavik.wbpalmstar.platform.emmnative.util;

/**
 * The EMM server's answer to a start report: update and configuration switches of the app.
 */
public class UpdateInfo {

    /**
     * Only the exact string "1" counts toward hasUpdate.
     */
    public final String status;
    public final String information;
    public final String pushMethod;
    public final String widgetStatus;
    public final String reportMethod;
    public final String mySpaceStatus;
    public final String mySpaceMoreApp;
    public final String widgetAdStatus;
    public final String appParam;
    public final String eraseData;
    public final String newAppUrl;
    public final String pkgType;
    public final String authType;
    public final String widgetPlugins;
    public final String widgetWnds;
    public final String needConfirm;
    /**
     * EMMMgr compares this with "true" ignoring case; any other value, null included, lets the
     * user skip the update.
     */
    public final String forceUpdate;
    public final String auditType;
    public final String updateHints;
    public final String closeHints;

    /**
     * All twenty parameters are Strings taken by position, so two swapped arguments still compile.
     * Values are stored as given, and null is allowed.
     */
    public UpdateInfo(String status, String information, String pushMethod, String widgetStatus,
            String reportMethod, String mySpaceStatus, String mySpaceMoreApp, String widgetAdStatus,
            String appParam, String eraseData, String newAppUrl, String pkgType, String authType,
            String widgetPlugins, String widgetWnds, String needConfirm, String forceUpdate,
            String auditType, String updateHints, String closeHints) {
        this.status = status;
        this.information = information;
        this.pushMethod = pushMethod;
        this.widgetStatus = widgetStatus;
        this.reportMethod = reportMethod;
        this.mySpaceStatus = mySpaceStatus;
        this.mySpaceMoreApp = mySpaceMoreApp;
        this.widgetAdStatus = widgetAdStatus;
        this.appParam = appParam;
        this.eraseData = eraseData;
        this.newAppUrl = newAppUrl;
        this.pkgType = pkgType;
        this.authType = authType;
        this.widgetPlugins = widgetPlugins;
        this.widgetWnds = widgetWnds;
        this.needConfirm = needConfirm;
        this.forceUpdate = forceUpdate;
        this.auditType = auditType;
        this.updateHints = updateHints;
        this.closeHints = closeHints;
    }

    /** True when the server offers a new package. */
    public boolean hasUpdate() {
        // Status "1" with a non-empty newAppUrl gives true. Status "1" with newAppUrl null or
        // empty gives false, and so does status null, since "1".equals(null) is false.
        return "1".equals(status) && newAppUrl != null && newAppUrl.length() > 0;
    }
}
