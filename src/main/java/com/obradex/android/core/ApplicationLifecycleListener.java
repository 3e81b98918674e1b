/*
 * Callbacks for lifecycle changes of the whole application; each method receives the Application,
 * so an implementation needs no stored context.
 */
package com.obradex.android.core;

import android.app.Application;

/**
 * App-wide lifecycle events dispatched by {@link LifecycleController}.
 */
public interface ApplicationLifecycleListener {

    void onAppStarted(Application application);

    void onAppEnterForeground(Application application);

    void onAppEnterBackground(Application application);

    void onAppStopped(Application application);
}
