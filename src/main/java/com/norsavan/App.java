package com.norsavan;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obradex.android.core.ApplicationContext;
import com.obradex.android.http.HttpClient;
import com.obradex.android.http.HttpConfig;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.util.HttpUtils;
import com.norsavan.exception.CrashHandler;
import com.norsavan.util.LogcatHelper;
import com.norsavan.util.PreUtils;
import com.tendcloud.tenddata.TCAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: settings (PreUtils), the HTTP client, analytics, the crash log, the container
 * kinds of the airport and the stack of screens that the toolbar "home" closes.
 */
public class App extends Application {

    private static App instance;

    private PreUtils preUtils;

    /** Container kinds of the airport (from the login reply or the kinds query). */
    public List<Dict> containerKinds = new ArrayList<>();

    private final List<Activity> activityList = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preUtils = new PreUtils(this);
        PFConfig.VIBRATOR_TIME = preUtils.vibratorTime.getValue();
        PFConfig.VIBRATOR_LONG_TIME = preUtils.vibratorLongTime.getValue();

        OkHttpUtils.initClient(HttpUtils.newClient());
        // the mobile framework (browser, router, its HTTP client) starts with the app
        ApplicationContext.initialize(this);
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.setCacheDir(getCacheDir().getAbsolutePath());
        HttpClient.initialize(httpConfig);
        TCAgent.init(this, "norsavan-bag", "norsavan");
        // The helper is process-wide and its dumper thread runs once: a new App in the same process
        // (tests) stops the old dumper before starting a fresh one.
        LogcatHelper logcat = LogcatHelper.getInstance(this);
        logcat.stop();
        logcat.start();
        // a crash restarts the app at its main menu
        new CrashHandler(this).init();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivityFromList(activity);
            }
        });
    }

    public PreUtils getPreUtils() {
        return preUtils;
    }

    /** Analytics event of the logged-in user; depName is the first argument. */
    public TalkingDataBean getTdBean(String depName, String eventName, String eventId, String touchTime) {
        TalkingDataBean bean = new TalkingDataBean();
        bean.setAppName(getApplicationInfo().loadLabel(getPackageManager()).toString());
        bean.setComName(preUtils.airport.getValue());
        bean.setDepName(depName);
        bean.setEventName(eventName);
        bean.setEventId(eventId);
        bean.setTouchTime(touchTime);
        return bean;
    }

    public void addActivityToLists(Activity activity) {
        synchronized (activityList) {
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
    }

    public void removeActivityFromList(Activity activity) {
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }

    /** Closes every registered screen (back to the main menu). */
    public void finishActivityLists() {
        List<Activity> copy;
        synchronized (activityList) {
            copy = new ArrayList<>(activityList);
            activityList.clear();
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Closes every registered screen (at logout/exit). */
    public void clearActs() {
        finishActivityLists();
    }

    @Override
    public void onTerminate() {
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        super.onTerminate();
    }
}
