/*
 * Drives MarkStrandedActivity, built through a Robolectric controller, against the backend logged
 * in as testuser. Scans go through returnScanCode; the scan helper waits for the result panel, and
 * bagsMarked asks the server over HTTP for the bags holding a flag at PVG. Each test therefore
 * checks both the screen and what the backend stored for the chosen flag.
 */
package com.norsavan.ui.irregularity;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 滞留标记: a scanned bag is marked with the flag of the chosen tab and its outbound and inbound
 * flights are shown; a bag marked before is marked again.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkStrandedActivityTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    /**
     * The controller is kept so a test can recreate the activity; after recreate the activity
     * field must be reassigned.
     */
    private org.robolectric.android.controller.ActivityController<MarkStrandedActivity> controller;
    private MarkStrandedActivity activity;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start, resume and visible before any scan.
        controller = Robolectric.buildActivity(MarkStrandedActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The wait relies on ll_result being hidden at the start of each scan, so two scans of one bag
     * in a row still each wait for their own reply.
     */
    private void scan(String bagNo) throws Exception {
        activity.returnScanCode(bagNo);
        // clear() hides the result until the reply has been shown
        waitUntil(() -> activity.findViewById(R.id.ll_result).getVisibility() == android.view.View.VISIBLE);
    }

    /**
     * Sends a GET to queryByFeature/PVG/{flag} with the app's stored token as the token header;
     * the \A delimiter makes next() read the whole body. An error status makes getInputStream
     * throw, which fails the test.
     */
    private String bagsMarked(String flag) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(session.server().baseUrl()
                + "/pdas/rest/bagInfo/queryByFeature/PVG/" + flag).openConnection();
        c.setRequestProperty("token", App.getInstance().getPreUtils().token.getValue());
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Tab 4 of rg_flag is checked before the scan, and the server's list for flag 21 must then
     * contain the bag.
     */
    @Test
    public void scannedBagIsMarkedWithTheTabFlagAndShowsItsFlights() throws Exception {
        ((RadioGroup) activity.findViewById(R.id.rg_flag)).check(R.id.button_container_tab_4);
        scan("3781100006");

        assertEquals("3781100006    已投递", text(R.id.tv_result));
        assertEquals("MU5101", text(R.id.tv_flight_no));
        // The remaining-time and inbound-flight fields are read only after tv_left_time has filled
        // in.
        waitUntil(() -> !text(R.id.tv_left_time).isEmpty());
        assertEquals("MU5102", text(R.id.tv_in_flight_no));
        assertTrue(text(R.id.tv_left_time), text(R.id.tv_left_time).startsWith("剩余"));
        assertTrue(bagsMarked("21").contains("3781100006"));
    }

    @Test
    public void aNumberOnTwoFlightsOffersTheirChoice() throws Exception {
        activity.returnScanCode("3781100031");   // checked in on MU5101 (deleted there), rebooked to MU5105
        // The choice is found by its fragment tag, used as it stands.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("missiles") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("missiles") != null);

        // a rotation recreates the screen: the choice, whose list is gone, closes
        activity = controller.recreate().get();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("missiles") == null);
    }

    @Test
    public void bagMarkedBeforeIsMarkedAgain() throws Exception {
        // No tab is checked here; the same bag is scanned twice and must end up in the server's
        // list for flag 25.
        scan("3781100002");
        scan("3781100002");

        assertEquals("3781100002    已投递", text(R.id.tv_result));
        assertEquals("MU5101", text(R.id.tv_flight_no));
        assertTrue(bagsMarked("25").contains("3781100002"));
    }
}
