/*
 * Tests MarkActivity, which marks a bag by its number. setUp starts the backend, logs in, stores
 * the bag features in preferences, builds the activity and waits for the position spinner to fill.
 * Each test then feeds a number, either through returnScanCode or by typing it and clicking OK. A
 * known bag gives the success text plus its flight and destination. An unknown bag gives the
 * failure text followed by the server's message. A blank number is refused with a toast.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;
import com.norsavan.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bag feature marking ("行李标记"), the menu item opening MarkActivity. */
@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {

    private MarkActivity activity;

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
        // The bag features go into preferences before the activity is built, so the screen finds
        // them when it starts.
        MenusSession.loadBagFeatures();
        activity = Robolectric.buildActivity(MarkActivity.class).setup().get();
        Spinner positions = activity.findViewById(R.id.mark_position_spinner);
        // The position list arrives asynchronously. Waiting here means every test starts with a
        // usable form.
        TestSession.waitUntil(() -> positions.getCount() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedBagIsMarkedAndItsFlightShown() throws Exception {
        activity.returnScanCode("3781100002");
        // The mark request is answered off the main thread, so the test polls until the result
        // text is set.
        TestSession.waitUntil(() -> !text(R.id.result_text).isEmpty());

        assertEquals(activity.getString(R.string.arrival_bag_fragment_mark_success), text(R.id.result_text));
        // The flight line joins the flight number, two spaces and today's date as MM-dd. It is
        // built the same way here so the check does not depend on the day the test runs.
        assertEquals("MU5101  " + DateUtils.now("MM-dd"), text(R.id.bag_out_one_text));
        assertEquals("PEK", text(R.id.bag_out_two_text));
    }

    @Test
    public void unknownBagShowsTheServerMessage() throws Exception {
        activity.returnScanCode("9999999999");
        TestSession.waitUntil(() -> !text(R.id.result_text).isEmpty());

        // The screen adds the server's message straight after its own failure text, with no
        // separator.
        assertEquals(activity.getString(R.string.arrival_bag_fragment_mark_failure) + "行李不存在", text(R.id.result_text));
    }

    @Test
    public void emptyBagNumberIsRefused() {
        ((EditText) activity.findViewById(R.id.edit_bagno)).setText(" ");
        // A single space is refused, the same as an empty field.
        activity.findViewById(R.id.ok_btn).performClick();

        assertEquals(activity.getString(R.string.arrival_bag_fragment_please_input_right_bag_no), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.result_text));
        // A refused number leaves the result text empty and starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
