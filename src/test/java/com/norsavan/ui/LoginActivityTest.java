/*
 * Exercises LoginActivity's login job against the backend replacement: each test starts the server
 * with TestServer.start, sets up a fresh screen, fills in the name and password fields and taps
 * login. The cases are a good login that stores the reply in PreUtils and starts Main2Activity,
 * and a wrong password that shows the server's message and stores no token. Empty fields are
 * refused before any request, and an offline login works with the password an earlier login
 * stored. The EMM update prompt starts nothing when the install is declined. Replies arrive on the
 * main looper, so the tests run it in short rounds until a condition holds.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.util.PreUtils;
import com.norsavan.util.Utils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.platform.emmnative.EMMMgr;
import org.sytavik.wbpalmstar.platform.emmnative.server.EMMServer;

/**
 * The login job through the launcher screen, App and the in-process backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set up anew before each test, so no screen state carries from one test to the next.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        // setup() runs create, start and resume, so the login fields and button exist.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only types and taps; any server reply comes later, so callers wait for its effect
     * themselves.
     */
    private void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.edit_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // ButterKnife's click debouncing is released by a message on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's reply has been handled (10 s at most). */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Unlike TestSession.waitUntil, this one returns silently after 10 s instead of failing,
        // so the assertions that follow report what went wrong.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void goodLoginStoresTheUserAndOpensTheMainMenu() throws Exception {
        login("testuser", "Test1234");
        // The screen finishes itself only after a good reply is handled, which makes finishing the
        // sign to stop waiting.
        waitUntil(() -> activity.isFinishing());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norsavan.ui.Main2Activity", started.getComponent().getClassName());
        PreUtils prefs = App.getInstance().getPreUtils();
        // The expected values are the server's seed data for testuser.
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
        // Any toast ends the wait; the next line checks it is the server's refusal text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("", App.getInstance().getPreUtils().token.getValue());
    }

    @Test
    public void emptyUserNameOrPasswordIsRefused() {
        // No wait is needed here: empty fields are refused before any request, with the toast
        // shown at once.
        login("", "Test1234");
        assertEquals(activity.getString(R.string.login_activity_username_not_null), ShadowToast.getTextOfLatestToast());

        // A password of two spaces is refused like an empty one, so blank input counts as empty.
        login("testuser", "  ");
        assertEquals(activity.getString(R.string.login_activity_passwd_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // userid is still empty, so no refused attempt stored a user.
        assertTrue(App.getInstance().getPreUtils().userid.getValue().isEmpty());
    }

    @Test
    public void offlineLoginWithTheStoredPasswordClosesTheLoginScreenAndOpensTheMainMenu() throws Exception {
        TestSession.login("testuser", "Test1234"); // an earlier online login stored the user and the airport
        // With no active network the screen takes its offline path, checking against what the
        // earlier login stored.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // The offline path sends no request, so the start of Main2Activity can be read right after
        // the tap.
        login("testuser", "Test1234");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norsavan.ui.Main2Activity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing()); // back does not return to the login screen
    }

    @Test
    public void aDownloadedUpdateIsInstalledOnlyWhenTheUserSaysSo() throws Exception {
        // The EMM server's report answer announces a new app at the server's help page with
        // forceUpdate false; the finally block puts a plain EMMServer back so later tests see the
        // usual answer.
        EMMServer.setInstance(new EMMServer() {
            @Override
            public String startReport(String appId, String appKey, String channelCode, String deviceId, String appVersion) {
                return "{\"status\":\"1\",\"newAppUrl\":\"" + PFConfig.ServiceHost + "/pdas/help.html\",\"forceUpdate\":\"false\"}";
            }
        });
        try {
            // External storage is reported as mounted for the update download.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            LoginActivity login = activity;  // the EMM client as LoginActivity.emmRegister starts it
            EMMMgr.getInstance(login, Utils.appId, Utils.appKey, 0).startWithAppKey(login, Utils.appKey, Utils.appId, Utils.channelCode, R.drawable.ic_launcher, 0x2710);
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Accepting the first prompt starts the download.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Callable<Boolean> downloaded = () -> "更新包下载完成".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
            for (int i = 0; i < 100 && !downloaded.call(); i++) {  // the prompt comes a second after the download
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }

            // The install prompt is kept before any tap, since the checks read the latest dialog.
            AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(downloaded.call());
            // Nothing is started while the install prompt waits for an answer.
            assertNull(shadowOf(login).getNextStartedActivity());
            install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Declining the install starts nothing either.
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // Runs even when an assertion fails, so no later test gets the replaced EMM server.
            EMMServer.setInstance(new EMMServer());
        }
    }
}
