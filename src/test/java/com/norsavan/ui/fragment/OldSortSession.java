package com.norsavan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.util.DESCoder;
import com.norsavan.util.PreUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.LogcatHelper;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test session of the old sorting screens: the backend replacement, a login through LoginActivity, the menu's ways in. */
final class OldSortSession {

    final BackendServer server;

    private OldSortSession(BackendServer server) {
        this.server = server;
    }

    /** Starts the backend replacement and logs in through the launcher screen as the given user. */
    static OldSortSession login(String user, String password) throws Exception {
        OldSortSession s = new OldSortSession(TestServer.start());
        // what LoginActivity keeps of the login answer (LoginActivity itself waits on the menus part)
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
        pu.clearCode.setValue(data.getString("clearCode"));
        pu.username.setValue(user);
        App.getInstance().containerKinds = data.getJSONArray("containerKinds2").toJavaList(Dict.class);
        return s;
    }

    void close() {
        server.stop();
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    /** A menu tile for a fragment: NavActivity with extra "fragmentName" (and "bundle"). */
    static NavActivity nav(Class<? extends Fragment> fragment, Bundle bundle) {
        Intent i = new Intent().putExtra("fragmentName", fragment);
        if (bundle != null) {
            i.putExtra("bundle", bundle);
        }
        return Robolectric.buildActivity(NavActivity.class, i).setup().get();
    }

    static <A extends Activity> A open(Class<A> host, Intent extras) {
        return Robolectric.buildActivity(host, extras).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + a);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done (10 s at most). */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
