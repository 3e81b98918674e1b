/*
 * Checks the personal page under a logged-in admin session: first the profile fields loaded for
 * that user, then a mobile-number change made through the edit dialog and read back by a second,
 * freshly built page. Every setUp calls MenusSession.start() before TestSession.login, so each
 * test opens the activity with a session already in place.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Personal centre, the drawer's "个人中心" entry. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
    }

    @Test
    public void profileIsShownAndTheMobileNumberChangedOnTheServer() throws Exception {
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView mobile = activity.findViewById(R.id.tv_mobile);
        // The profile arrives after the page is built, so the test waits for a non-empty mobile
        // field before it reads any of the five text views.
        TestSession.waitUntil(() -> mobile.getText().length() > 0);
        assertEquals("13800000001", mobile.getText().toString());
        assertEquals("管理员", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(管理员)", ((TextView) activity.findViewById(R.id.tv_role)).getText().toString());
        assertEquals("员工号：A0001", ((TextView) activity.findViewById(R.id.tv_no)).getText().toString());
        assertEquals("行李分拣中心", ((TextView) activity.findViewById(R.id.tv_office_name)).getText().toString());

        activity.findViewById(R.id.fl_mobile).performClick();
        // Clicking the mobile row opens an AlertDialog whose custom view is the EditText that
        // takes the new number.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("13900000009");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The old number stays on screen until the reply lands, so waiting for the exact new value
        // keeps the assertion from running too early.
        TestSession.waitUntil(() -> "13900000009".equals(mobile.getText().toString()));

        assertEquals("13900000009", mobile.getText().toString());
        // a fresh page reads the stored profile again
        PersonalActivity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView mobile2 = again.findViewById(R.id.tv_mobile);
        // Waits only for a non-empty value, so the assertion below fails if the stored profile
        // still holds 13800000001.
        TestSession.waitUntil(() -> mobile2.getText().length() > 0);
        assertEquals("13900000009", mobile2.getText().toString());
    }
}
