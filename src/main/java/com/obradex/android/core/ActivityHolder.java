/*
 * Plain record that ActivityManager keeps on its stack for each created activity: a weak reference
 * to it, its class name, a random UUID, and the milestone and root flags that decide where popping
 * stops.
 */
package com.obradex.android.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity 持有器
 */
public class ActivityHolder {

    /**
     * Held weakly so the stack does not keep an activity in memory; get() returns null once the
     * activity is collected, and ActivityManager checks for that.
     */
    private WeakReference<Activity> activityRef;
    private String className;
    private boolean milestone;
    private boolean root;
    private String uuid;

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public String getClassName() {
        return className;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isMilestone() {
        return milestone;
    }

    public boolean isRoot() {
        return root;
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
