package com.norsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.testsupport.TestServer;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.util.DESCoder;
import com.norsavan.util.LogcatHelper;
import com.norsavan.util.PreUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Response;
import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test session of the arrival, departure, rota, query and offline screens: backend replacement, a logged-in user, the menu's ways in. */
final class OldArrivalSession {

    private OldArrivalSession() {
    }

    /** The shared backend replacement with its seed, and the user logged in as LoginActivity keeps the answer. */
    static BackendServer login(String user, String password) throws Exception {
        BackendServer server = TestServer.start();
        final JSONObject[] answer = new JSONObject[1];
        UserNet.login(App.getInstance(), user, DESCoder.encrypt(password), true, new Callback<JSONObject>() {
            @Override
            public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
                return JSON.parseObject(response.body().string());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(JSONObject o, int id) {
                answer[0] = o;
            }
        });
        waitUntil(() -> answer[0] != null);
        JSONObject data = answer[0].getJSONObject("body");
        PreUtils pu = App.getInstance().getPreUtils();
        pu.name.setValue(data.getString("name"));
        pu.userid.setValue(data.getString("userid"));
        pu.airport.setValue(data.getString("airport"));
        pu.token.setValue(data.getString("token"));
        pu.containerTypes.setValue(data.getString("containerTypes"));
        pu.username.setValue(user);
        return server;
    }

    static void close() {
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    /** A menu tile for a fragment (FunctionItemAdapter): NavActivity, or NavToolBarActivity for "navTool" tiles, with extra "fragmentName". */
    static FragmentActivity tile(Class<? extends Fragment> fragment, boolean navTool) {
        Intent i = new Intent().putExtra("fragmentName", fragment);
        return navTool ? Robolectric.buildActivity(NavToolBarActivity.class, i).setup().get()
                : Robolectric.buildActivity(NavActivity.class, i).setup().get();
    }

    /** The screen a host started with startActivity(Class, Bundle): NavActivity with "fragmentName" and "bundle". */
    static NavActivity next(FragmentActivity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(NavActivity.class, started).setup().get();
    }

    static Fragment shown(FragmentActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void setText(Fragment f, int id, String value) {
        ((TextView) f.getView().findViewById(id)).setText(value);
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /** Runs the main looper for half a second, for answers that should not come. */
    static void settle() throws Exception {
        waitUntil(() -> false, 500);
    }

    /** Runs the main looper until done (10 s at most). */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        waitUntil(done, 10_000);
    }

    private static void waitUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
