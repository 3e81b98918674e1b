package com.norsavan.ui.rfid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.PFConfig;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavToolBarActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test support for the RFID jobs: the in-process backend with a logged-in user, the PDA, the tag field. */
final class RfidJobs {
    private RfidJobs() {
    }

    /**
     * For each test (a JUnit rule): the shared backend (seed state), logged in as admin (airport PVG) the way
     * the login screen stores it, the i6310 PDA picked; and an empty tag field after it.
     */
    static LoggedInServer adminLoggedIn() {
        return new LoggedInServer("admin", "Admin1234") {
            @Override
            protected void before() throws Throwable {
                super.before();
                asTheJobsWant();
            }

            @Override
            protected void after() {
                placeTags();
                super.after();
            }
        };
    }

    private static void asTheJobsWant() {
        ShadowBuild.setProduct("i6310");
        TestSession.addResultSounds();
    }

    /** The bag as the backend holds it now (its one record on flight MU5101). */
    static JSONObject bagOnBackend(String bagNo) throws Exception {
        Request get = new Request.Builder()
                .url(PFConfig.ServiceHost + "/pdas/rest/bagInfo/queryHavePosition/PVG/" + bagNo + "?flightNo=MU5101").build();
        try (Response r = new OkHttpClient().newCall(get).execute()) {
            JSONObject body = JSON.parseObject(r.body().string());
            return body.containsKey("body") ? body.getJSONObject("body") : body;
        }
    }

    /** Places tags in the reader's field (EPCs in hex); none empties it. */
    static void placeTags(String... epcs) {
        System.setProperty("uhf.field", String.join(",", epcs));
    }

    /** The 24-character tag written for a bag (decimal layout). */
    static String tagOf(String bagNo) {
        return "0C2105" + bagNo + "2202001F";
    }

    /** Opens a fragment of the menu the way its tile does (version "navTool"): NavToolBarActivity with fragmentName. */
    static NavToolBarActivity nav(Class<? extends Fragment> fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavToolBarActivity.class);
        intent.putExtra("fragmentName", fragment);
        return Robolectric.buildActivity(NavToolBarActivity.class, intent).setup().get();
    }

    /** The fragment of that class the host shows. */
    static <T extends Fragment> T page(FragmentActivity host, Class<T> type) {
        return TestSession.page(host, type);
    }

    /** Starts the activity the given one started last (as the system would), checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Runs what is due on the main looper (ButterKnife's click debounce resets there). */
    static void idle() {
        TestSession.idle();
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds (fails after 15 s). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited 15 s for the condition at " + new Throwable().getStackTrace()[1] + ": it never held");
            }
            Thread.sleep(50);
        }
    }
}
