package com.norsavan.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.util.DESCoder;
import com.norsavan.util.PreUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A user logged in the way LoginActivity logs in (the same login request, the same preferences stored
 * from its reply), the waits that run the main looper until a reply has been handled, and what the
 * screens of several parts look up alike.
 */
public final class TestSession {

    private TestSession() {
    }

    /** Logs in through UserNet.login and stores what LoginActivity stores from a good reply; fails if refused. */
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
        JSONObject data = reply[0].getJSONObject("body");
        if (!reply[0].getBooleanValue("success") || data == null) {
            throw new AssertionError("login refused: " + reply[0]);
        }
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
        if (data.containsKey("clearCode")) {
            pu.clearCode.setValue(data.getString("clearCode"));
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

    /** Lets the media player find the result sounds (util/VoiceUtils). */
    public static void addResultSounds() {
        for (int sound : new int[]{R.raw.beep, R.raw.bag_error, R.raw.other_error}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                            + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; fails the test, naming the caller's line, if it does not within 10 s. */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        if (!waitUntil(done, 10_000)) {
            throw new AssertionError("waited 10 s for the condition at " + new Throwable().getStackTrace()[1] + ": it never held");
        }
    }

    /**
     * Runs the main looper until done holds, for millis at most (done is asked once a round); tells whether it held.
     * Only for a wait whose condition may rightly not hold; otherwise {@link #waitUntil(Callable)}.
     */
    public static boolean waitUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        boolean holds;
        while (!(holds = done.call()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        idle();
        return holds;
    }

    /** Runs the main looper until no request is under way and every reply has reached its callback. */
    public static void awaitReplies() throws Exception {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }

    /** Whether the host shows a fragment of that class with its view made (a page it switched to, for waits). */
    public static boolean shows(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return true;
            }
        }
        return false;
    }

    /** The fragment of that class the host shows. */
    public static <F extends Fragment> F page(FragmentActivity host, Class<F> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + host);
    }
}
