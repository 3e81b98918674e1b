/*
 * Opens FlightTrackerActivity without extras and reaches its FlightTrackFragment in the
 * frameLayout container to read the timeline adapter. The tests type a flight and search, type a
 * day on which the flight does not exist, log in as a Beijing user to track MU5102, and scan a bag
 * to find its flight. The last test destroys the screen right after searching and checks that the
 * late reply leaves the adapter empty.
 */
package com.norsavan.ui.flight;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.activity.FlightTrackerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 航班轨迹, opened with no extras as the unload receipt opens FlightTrackerActivity: a typed flight
 * shows its route and state timeline, and a scanned bag finds its flight.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightTrackFragmentTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    private FlightTrackerActivity host;
    /**
     * Read through its adapter field, whose rows are the state timeline loaded after a search.
     */
    private FlightTrackFragment track;

    @Before
    public void setUp() throws Exception {
        // No intent is passed, so the activity gets its default one.
        host = Robolectric.buildActivity(FlightTrackerActivity.class).setup().get();
        track = (FlightTrackFragment) host.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void typedFlightShowsItsRouteAndStates() throws Exception {
        ((EditText) host.findViewById(R.id.et_flight_no)).setText("MU5101");
        host.findViewById(R.id.fl_search).performClick();
        // The route and number views are checked only after the timeline has rows, because all
        // come from the same search.
        waitUntil(() -> track.adapter.getData().size() > 0);
        assertEquals("PVG-PEK", text(R.id.tv_flight_route));
        assertEquals("MU5101", text(R.id.tv_flight_no));
    }

    @Test
    public void theTypedDayCountsAndAPekingDepartureIsTracked() throws Exception {
        // the date field's yyyy/MM/dd: MU5101 flies today, not tomorrow
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        // Tomorrow is today plus one calendar day, formatted in the same yyyy/MM/dd the date field
        // uses.
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        ((EditText) host.findViewById(R.id.et_flight_date)).setText(new java.text.SimpleDateFormat("yyyy/MM/dd").format(tomorrow.getTime()));
        ((EditText) host.findViewById(R.id.et_flight_no)).setText("MU5101");
        host.findViewById(R.id.fl_search).performClick();
        // MU5101 has no flight tomorrow, so the search ends in the 航班不存在 toast and the page stays
        // empty.
        waitUntil(() -> "航班不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.tv_flight_no));

        // at Beijing, MU5102 (PEK-PVG) with its ETD
        com.norsavan.testsupport.TestSession.login("pekadmin", "Peking1234");
        ((EditText) host.findViewById(R.id.et_flight_date)).setText(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date()));
        ((EditText) host.findViewById(R.id.et_flight_no)).setText("MU5102");
        // The login above switches the session to the Beijing user before this search, so MU5102
        // is looked up as a departure from PEK.
        host.findViewById(R.id.fl_search).performClick();
        waitUntil(() -> track.adapter.getData().size() > 0);
        assertEquals("PEK-PVG", text(R.id.tv_flight_route));
        // The ETD text starts with an HH:mm time and a slash, followed by further text; the text
        // itself is the failure message.
        assertTrue(text(R.id.tv_flight_etd), text(R.id.tv_flight_etd).matches("\\d\\d:\\d\\d/.*"));
    }

    @Test
    public void scannedBagFindsItsFlight() throws Exception {
        // The bag 3781100021 belongs to MU537 in the server's data, as the flight board test also
        // expects.
        host.returnScanCode("3781100021");
        // The number is filled first, and the timeline may still be loading, which is why there is
        // a second wait.
        waitUntil(() -> "MU537".equals(text(R.id.tv_flight_no)));
        assertEquals("PVG-NRT", text(R.id.tv_flight_route));
        waitUntil(() -> track.adapter.getData().size() > 0);
        assertTrue(track.adapter.getData().size() > 0);
    }

    @Test
    public void aFlightReplyAfterTheScreenClosedIsDropped() throws Exception {
        ((EditText) host.findViewById(R.id.et_flight_no)).setText("MU5101");
        // The search request goes out here, and its reply can only be handled once the main looper
        // runs.
        host.findViewById(R.id.fl_search).performClick();
        // Instrumentation drives pause, stop and destroy directly, so the activity is destroyed
        // before any pending reply is handled.
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // Lets the outstanding replies be delivered after the screen is gone.
        com.norsavan.testsupport.TestSession.awaitReplies();
        // The reply for a destroyed screen must not add rows, so the adapter stays empty.
        assertTrue(track.adapter.getData().isEmpty());
    }
}
