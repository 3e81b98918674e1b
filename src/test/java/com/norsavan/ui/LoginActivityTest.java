package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.util.PreUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login job through the launcher screen, App and the in-process backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.edit_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // ButterKnife's click debouncing is released by a message on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's reply has been handled (10 s at most). */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void goodLoginStoresTheUserAndOpensTheMainMenu() throws Exception {
        login("testuser", "Test1234");
        waitUntil(() -> activity.isFinishing());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norsavan.ui.Main2Activity", started.getComponent().getClassName());
        PreUtils prefs = App.getInstance().getPreUtils();
        assertEquals("2", prefs.userid.getValue());
        assertEquals("测试用户", prefs.name.getValue());
        assertEquals("PVG", prefs.airport.getValue());
        assertFalse(prefs.token.getValue().isEmpty());
        assertEquals("testuser", prefs.username.getValue());
        assertEquals("2", prefs.defaultUI.getValue());
        assertFalse(App.getInstance().containerKinds.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        login("testuser", "Wrong1234");
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("", App.getInstance().getPreUtils().token.getValue());
    }

    @Test
    public void emptyUserNameOrPasswordIsRefused() {
        login("", "Test1234");
        assertEquals(activity.getString(R.string.login_activity_username_not_null), ShadowToast.getTextOfLatestToast());

        login("testuser", "  ");
        assertEquals(activity.getString(R.string.login_activity_passwd_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(App.getInstance().getPreUtils().userid.getValue().isEmpty());
    }

    @Test
    public void offlineLoginWithTheStoredPasswordClosesTheLoginScreenAndOpensTheMainMenu() throws Exception {
        TestSession.login("testuser", "Test1234"); // an earlier online login stored the user and the airport
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        login("testuser", "Test1234");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norsavan.ui.Main2Activity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing()); // back does not return to the login screen
    }
}
