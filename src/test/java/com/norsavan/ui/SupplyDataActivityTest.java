/*
 * Exercises the flight back-fill screen by passing bag numbers straight to returnScanCode, as a
 * scan would. A known bag fills in its flight number, today's date and the counts. An unknown bag
 * raises the no-data toast and leaves the flight empty. setUp logs in and builds the activity, and
 * text() reads any TextView on it.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

/** Flight data back-fill ("航班补采"), the menu item opening SupplyDataActivity. */
@RunWith(RobolectricTestRunner.class)
public class SupplyDataActivityTest {

    /**
     * Rebuilt by setUp before each test, so no test sees another test's scan.
     */
    private SupplyDataActivity activity;

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
        activity = Robolectric.buildActivity(SupplyDataActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedBagFindsItsFlightAndShowsTheCounts() throws Exception {
        // The number is padded with spaces, yet the lookup must still find bag 3781100002 and its
        // flight, so the padding must not matter.
        activity.returnScanCode(" 3781100002 ");
        // A non-empty text_all is taken as the sign that the reply has reached the screen.
        TestSession.waitUntil(() -> !text(R.id.text_all).isEmpty());

        assertEquals("MU5101", text(R.id.et_flightNo));
        assertEquals(DateUtils.now(), text(R.id.et_flightDate));
        assertNotEquals("0", text(R.id.text_all));
        // text_addtion must read "0" while text_all reads anything other than "0".
        assertEquals("0", text(R.id.text_addtion));
    }

    @Test
    public void unknownBagShowsNoData() throws Exception {
        activity.returnScanCode("9999999999");
        // getLatestToast stays null until a toast is shown, so this waits for the no-data message.
        TestSession.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.query_no_data), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.et_flightNo));
    }

    @Test
    public void backIconClosesTheScreen() {
        // The back icon must finish the activity during the click; no wait is used.
        activity.findViewById(R.id.iv_icon).performClick();

        assertTrue(activity.isFinishing());
    }
}
