package com.norsavan.ui.newui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.norsavan.util.DateUtils;
import com.norsavan.util.PreUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.backend.BackendServer;

/** Test support for the new-UI jobs: the in-process backend with a user logged in (admin, airport PVG). */
public final class NewuiJobs {
    private NewuiJobs() {
    }

    public static String today() {
        return DateUtils.format(new java.util.Date(), "yyyy-MM-dd");
    }

    /** Starts the backend and stores what the login screen stores from admin's login reply. */
    public static BackendServer startLoggedIn() throws Exception {
        BackendServer server = TestServer.start();
        Request login = new Request.Builder()
                .url(server.baseUrl() + "/pdas/rest/user/login?username=admin&password=Admin1234&encrypted=false")
                .post(new FormBody.Builder().build()).build();
        try (Response r = new OkHttpClient().newCall(login).execute()) {
            JSONObject body = JSON.parseObject(r.body().string());
            JSONObject user = body.containsKey("body") ? body.getJSONObject("body") : body;
            PreUtils pre = App.getInstance().getPreUtils();
            pre.token.setValue(user.getString("token"));
            pre.airport.setValue(user.getString("airport"));
            pre.username.setValue("admin");
            pre.userid.setValue(user.getString("userid"));
            if (user.containsKey("containerTypes")) {
                pre.containerTypes.setValue(user.getString("containerTypes"));
            }
            if (user.containsKey("containerKinds2")) {
                App.getInstance().containerKinds = user.getJSONArray("containerKinds2").toJavaList(com.norsavan.net.bean.Dict.class);
            }
        }
        // ButterKnife's click debounce is one static flag re-armed through the main looper.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        for (int sound : new int[]{R.raw.beep, R.raw.bag_error, R.raw.other_error}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (fails after 15 s). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
