/*
 * Runs the password change screen against the test server, which is started before each test, with
 * "account" set to admin. submit fills the three fields, clicks submit and idles the main looper.
 * waitForAnswer polls for up to 10 s for a showing dialog that has an OK view. Cases the server
 * decides use waitForAnswer. Cases refused on the device read the latest dialog at once, since no
 * request is sent.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.TestServer;
import com.norsavan.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Password change, as LoginActivity opens it for a weak password (extra "account"). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    /**
     * A new activity is built for each test in setUp.
     */
    private UpdatePasswordActivity activity;

    @Before
    public void setUp() {
        TestServer.start();
        Intent intent = new Intent().putExtra("account", "admin");
        activity = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
    }

    private void submit(String old, String neu, String confirm) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(neu);
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText(confirm);
        activity.findViewById(R.id.tv_submit).performClick();
        // ButterKnife's click debouncing is released by a message on the main looper
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Dialog waitForAnswer() throws Exception {
        // Each pass idles the main looper so queued reply callbacks run, then sleeps 20 ms. Only a
        // showing dialog that has a tv_ok view counts as the answer; if none appears within 10 s
        // the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null) {
                return d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer shown");
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void passwordIsChangedOnTheServerAndLoginOpensAgain() throws Exception {
        // The account field is prefilled from the "account" extra.
        assertEquals("admin", ((EditText) activity.findViewById(R.id.et_account)).getText().toString());
        submit("Admin1234", "Newpass99", "Newpass99");
        Dialog done = waitForAnswer();
        assertEquals("修改成功", message(done));

        done.findViewById(R.id.tv_ok).performClick();
        // OK on the success dialog finishes this screen and starts the login screen.
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordShowsTheServerMessage() throws Exception {
        submit("Wrong1234", "Newpass99", "Newpass99");
        assertEquals("原密码错误", message(waitForAnswer()));
    }

    @Test
    public void weakOrUnconfirmedNewPasswordIsRefusedBeforeSending() {
        // A new password of digits only is refused. The pair "Newpass99" and "Newpass98" is then
        // refused as a mismatch. Both refusals are shown without a server round trip.
        submit("Admin1234", "12345678", "12345678");
        assertEquals("合法密码是字符+数字且不小于8位，新密码不合法", message(ShadowDialog.getLatestDialog()));
        submit("Admin1234", "Newpass99", "Newpass98");
        assertEquals("确认密码和设置的密码不一致", message(ShadowDialog.getLatestDialog()));
    }
}
