package com.norsavan.ui.bag;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.net.UserNet;
import com.norsavan.util.DESCoder;
import com.norsavan.util.PreUtils;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Test support for the flight, bag and irregularity screens: a user logged in through
 * UserNet.login, keeping what LoginActivity keeps from the reply (token, airport), and a wait that
 * runs the main looper until a reply has been handled.
 */
public final class BagSession {

    private BagSession() {
    }

    public static void login(String username, String password) throws Exception {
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
        JSONObject body = reply[0].getJSONObject("body");
        if (!reply[0].getBooleanValue("success") || body == null) {
            throw new AssertionError("login refused: " + reply[0]);
        }
        PreUtils pu = App.getInstance().getPreUtils();
        pu.userid.setValue(body.getString("userid"));
        pu.name.setValue(body.getString("name"));
        pu.airport.setValue(body.getString("airport"));
        pu.token.setValue(body.getString("token"));
    }

    /** Runs the main looper until done holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
