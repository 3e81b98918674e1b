/*
 * Turns the app's activity callbacks into app-level events for registered listeners by keeping two
 * counters. The count of created activities going from 0 to 1 fires onAppStarted, and going back
 * to 0 fires onAppStopped. The count of started activities going from 0 to 1 fires
 * onAppEnterForeground, and going back to 0 fires onAppEnterBackground. The constructor registers
 * the controller with the Application, so only activities whose callbacks arrive after
 * construction are counted. Each dispatch loops over a snapshot of the listener list.
 */
package com.obradex.android.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleController implements Application.ActivityLifecycleCallbacks {

    /**
     * Passed to every listener callback as the event's source.
     */
    private Application mApplication;
    private List<ApplicationLifecycleListener> mLifecycleListeners;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped; foreground means the count is
     * above zero.
     */
    private int mStartedActivityCount;
    /**
     * Starts at Java's default of 0; rises in onActivityCreated and falls in onActivityDestroyed.
     */
    private int mCreatedActivityCount;

    public LifecycleController(Application application) {
        mApplication = application;
        mLifecycleListeners = new CopyOnWriteArrayList<>();
        mStartedActivityCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Dispatch loops over this separate ArrayList, so a listener that registers or unregisters
     * during a callback changes only later events.
     */
    private List<ApplicationLifecycleListener> copyListenerList() {
        List<ApplicationLifecycleListener> listenerList = new ArrayList<>();
        listenerList.addAll(mLifecycleListeners);
        return listenerList;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        mCreatedActivityCount++;
        // Only the first activity fires the event. A second activity created while one exists
        // raises the count from 1 to 2 and stays silent.
        if (mCreatedActivityCount == 1) {
            List<ApplicationLifecycleListener> listenerList = copyListenerList();
            for (ApplicationLifecycleListener listener : listenerList) {
                listener.onAppStarted(mApplication);
            }
            // Empties only the local snapshot; the registered listeners remain.
            listenerList.clear();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivityCount++;
        if (mStartedActivityCount == 1) {
            List<ApplicationLifecycleListener> listenerList = copyListenerList();
            for (ApplicationLifecycleListener listener : listenerList) {
                listener.onAppEnterForeground(mApplication);
            }
            listenerList.clear();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivityCount--;
        // Fires only when the last started activity stops. Moving from one activity to another
        // usually starts the new one before stopping the old one, so the count stays above zero.
        if (mStartedActivityCount == 0) {
            List<ApplicationLifecycleListener> listenerList = copyListenerList();
            for (ApplicationLifecycleListener listener : listenerList) {
                listener.onAppEnterBackground(mApplication);
            }
            listenerList.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mCreatedActivityCount--;
        // Reaching zero means no activity created after construction is still alive.
        if (mCreatedActivityCount == 0) {
            List<ApplicationLifecycleListener> listenerList = copyListenerList();
            for (ApplicationLifecycleListener listener : listenerList) {
                listener.onAppStopped(mApplication);
            }
            listenerList.clear();
        }
    }

    /**
     * Null and already registered listeners (by equals) are ignored, so each listener gets each
     * event at most once.
     */
    public void registerLifecycleListener(ApplicationLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        if (mLifecycleListeners.contains(listener)) {
            return;
        }
        mLifecycleListeners.add(listener);
    }

    /**
     * Null or unknown listeners are a no-op.
     */
    public void unregisterLifecycleListener(ApplicationLifecycleListener listener) {
        if (listener == null) {
            return;
        }
        if (!mLifecycleListeners.contains(listener)) {
            return;
        }
        mLifecycleListeners.remove(listener);
    }
}
