package com.norsavan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.testsupport.TestServer;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.util.DESCoder;
import com.norsavan.util.PreUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Response;
import stubs.backend.BackendServer;

/**
 * Test support for the menu screens: the shared in-process backend replacement (seed state) and a
 * user logged in the way LoginActivity logs in (the same login request, the same preferences stored from its reply).
 */
final class MenusSession {

    private MenusSession() {
    }

    static BackendServer start() {
        BackendServer server = TestServer.start();
        // the result sounds (util/VoiceUtils) as the media player finds them
        for (int sound : new int[]{R.raw.beep, R.raw.bag_error, R.raw.other_error}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                            + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        return server;
    }

    /** Logs in through UserNet.login and stores what LoginActivity stores from a good reply. */
    static void login(String username, String password) throws Exception {
        final JSONObject[] reply = new JSONObject[1];
        UserNet.login(App.getInstance(), username, DESCoder.encrypt(password), true,
                new com.zhy.http.okhttp.callback.Callback<JSONObject>() {
                    @Override
                    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
                        return JSONObject.parseObject(response.body().string());
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply[0] = new JSONObject();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        reply[0] = response;
                    }
                });
        waitUntil(() -> reply[0] != null);
        if (!reply[0].getBooleanValue("success")) {
            throw new AssertionError("login refused: " + reply[0]);
        }
        JSONObject data = reply[0].getJSONObject("body");
        PreUtils pu = App.getInstance().getPreUtils();
        pu.name.setValue(data.getString("name"));
        pu.userid.setValue(data.getString("userid"));
        pu.airport.setValue(data.getString("airport"));
        pu.nativePlace.setValue(data.getString("nativePlace"));
        pu.token.setValue(data.getString("token"));
        if (data.containsKey("airports")) {
            pu.airports.setValue(data.getString("airports"));
        }
        if (data.containsKey("containerTypes")) {
            pu.containerTypes.setValue(data.getString("containerTypes"));
        }
        if (data.containsKey("containerKinds2")) {
            App.getInstance().containerKinds = data.getJSONArray("containerKinds2").toJavaList(Dict.class);
        }
        if (data.containsKey("permission")) {
            pu.permission.setValue(data.getString("permission"));
        }
        if (data.containsKey("PDAMessageSwitch")) {
            pu.PDAMessageSwitch.setValue(data.getString("PDAMessageSwitch"));
        }
        pu.username.setValue(username);
        pu.userpass.setValue(password);
    }

    /** The bag features the main menu fetches for the user's airport at its start (pref bagFeatures). */
    static void loadBagFeatures() throws Exception {
        final boolean[] done = new boolean[1];
        UserNet.findBagFeatureList(App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onResponse(List<Dict> response, int id) {
                App.getInstance().getPreUtils().bagFeatures.setValue(JSON.toJSONString(response));
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Runs the main looper until done holds (10 s at most). */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
