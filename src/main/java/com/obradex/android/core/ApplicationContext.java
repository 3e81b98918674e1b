/*
 * Process-wide singleton, created lazily through a holder class, that owns the Application, an
 * ActivityManager and a LifecycleController once initialize has run. The first initialize call
 * wires these together; later calls are ignored, including their debug flag. initialize must come
 * before the getters or listener registration, since the fields are set only there.
 */
package com.obradex.android.core;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Application Context
 */
public class ApplicationContext {

    private final String TAG = "ApplicationContext";
    private volatile AtomicBoolean mInitialized = new AtomicBoolean(false);

    private ActivityManager mActivityManager;
    private Application mApplication;
    private LifecycleController mLifecycleController;


    private boolean mDebugMode;

    private ApplicationContext() {
        mDebugMode = false;
    }

    public static ApplicationContext getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 全局初始化，默认为非DEBUG模式
     *
     * @param application Application
     */
    public static void initialize(Application application) {
        initialize(application, false);
    }

    public static void initialize(Application application, boolean debugMode) {
        getInstance().initializeInternal(application, debugMode);
    }

    /**
     * Synchronized and guarded by the flag, so concurrent initialize calls build a single
     * ActivityManager and a single LifecycleController.
     */
    private synchronized void initializeInternal(Application application, boolean debugMode) {
        if (mInitialized.get()) {
            return;
        }
        mDebugMode = debugMode;
        mApplication = application;
        mActivityManager = new ActivityManager();
        mActivityManager.initialize(mApplication);
        mLifecycleController = new LifecycleController(application);
        mInitialized.set(true);
    }

    public boolean debugMode() {
        return mDebugMode;
    }

    /**
     * Only switches debug mode off; no shown method switches it back on after initialize.
     */
    public void exitDebugMode() {
        mDebugMode = false;
    }

    public ActivityManager getActivityManager() {
        return mActivityManager;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void registerLifecycleListener(ApplicationLifecycleListener listener) {
        mLifecycleController.registerLifecycleListener(listener);
    }

    /**
     * Relaunches the package's launch activity in a new, cleared task; NEW_TASK is needed because
     * the start comes from the Application context rather than an Activity. Any failure, such as a
     * missing launch intent, is logged and ignored.
     */
    public void restart() {
        try {
            Intent intent = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "restart", e);
        }
    }

    public void unregisterLifecycleListener(ApplicationLifecycleListener listener) {
        mLifecycleController.unregisterLifecycleListener(listener);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialization
     * creates exactly one instance, lazily and under its own class-initialization lock.
     */
    private static class SingletonHolder {
        public static final ApplicationContext instance = new ApplicationContext();
    }

}
