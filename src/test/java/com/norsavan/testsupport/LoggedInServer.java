package com.norsavan.testsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import com.norsavan.App;
import com.norsavan.util.LogcatHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/**
 * For each test: the shared backend replacement with its seed state ({@link TestServer#start()}) and
 * the given user logged in as LoginActivity logs in ({@link TestSession#login}); after it the screens
 * the test left open are closed as the system closes them (their polls and readers stop, so none runs
 * on into the next test), the requests under way end, the server stops, and so does the app's logcat dump that App started.
 */
public class LoggedInServer extends ExternalResource {

    private final String username;
    private final String password;
    private BackendServer server;
    /** The screens open, with how far each got: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> open = new LinkedHashMap<>();
    private final Application.ActivityLifecycleCallbacks tracking = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            open.put(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            open.put(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            open.put(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            open.put(activity, 2);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            open.put(activity, 1);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            open.remove(activity);
        }
    };

    public LoggedInServer(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    protected void before() throws Throwable {
        App.getInstance().registerActivityLifecycleCallbacks(tracking);
        server = TestServer.start();
        TestSession.login(username, password);
    }

    @Override
    protected void after() {
        List<Activity> left = new ArrayList<>(open.keySet());
        Collections.reverse(left);
        Instrumentation system = new Instrumentation();
        for (Activity a : left) {
            int state = open.get(a);
            if (state == 3) {
                system.callActivityOnPause(a);
            }
            if (state >= 2) {
                system.callActivityOnStop(a);
            }
            system.callActivityOnDestroy(a);
        }
        // requests still under way end now: their answers go to this test's main looper, which is dropped
        // with it (it is not run again), so none reaches the next test's start
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        for (long end = System.currentTimeMillis() + 10_000; calls.runningCallsCount() + calls.queuedCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        App.getInstance().unregisterActivityLifecycleCallbacks(tracking);
        server.stop();
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    public BackendServer server() {
        return server;
    }
}
