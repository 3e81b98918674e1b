/*
 * Serializable description of one analytics event: the app, company and department names, an event
 * id and name, and the time it was triggered. All values are Strings set through plain accessors,
 * so nothing here checks or formats any of them.
 */
package com.norsavan.net.bean;

import java.io.Serializable;

/**
 * Analytics event description.
 */
public class TalkingDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appName;
    private String comName;
    private String depName;
    private String eventId;
    private String eventName;
    /**
     * Kept as a String, so its format is whatever the caller writes; nothing here parses or
     * validates it as a time.
     */
    private String touchTime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTouchTime() {
        return touchTime;
    }

    public void setTouchTime(String touchTime) {
        this.touchTime = touchTime;
    }
}
