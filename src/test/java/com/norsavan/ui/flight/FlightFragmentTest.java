/*
 * Opens FlightFragment in NavToolBarActivity once per test and reads its adapter field directly to
 * see the board's rows. The first test checks today's three departures and the two arrivals shown
 * after the switch. It then clicks the first row and checks that the detail intent carries that
 * flight's number. The second test feeds a bag scan to the host and expects the flight number and
 * date fields to fill.
 */
package com.norsavan.ui.flight;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavToolBarActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 航班动态, opened from the menu in the toolbar host: today's departures of the user's airport,
 * the arrivals after the switch, a scanned bag filling in its flight, and a row opening the flight
 * detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightFragmentTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    private NavToolBarActivity host;
    /**
     * Found in the host's R.id.frameLayout container, so the tests can read its adapter without
     * going through the RecyclerView.
     */
    private FlightFragment board;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavToolBarActivity.class)
                .putExtra("fragmentName", FlightFragment.class);
        host = Robolectric.buildActivity(NavToolBarActivity.class, intent).setup().get();
        // The cast assumes the host put FlightFragment in frameLayout during setup, as the
        // fragmentName extra asks.
        board = (FlightFragment) host.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void departuresAndArrivalsOfTheDayAreListedAndARowOpensItsDetail() throws Exception {
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // The adapter holds the departures once their reply arrives; three are expected, with
        // MU5101 first.
        waitUntil(() -> board.adapter.getData().size() > 0);
        assertEquals(3, board.adapter.getData().size());
        assertEquals("MU5101", board.adapter.getData().get(0).getFlightNo());

        host.findViewById(R.id.iv_switch).performClick();
        // The switch replaces the rows with arrivals, so the wait is for a size of exactly two and
        // not merely for a change.
        waitUntil(() -> board.adapter.getData().size() == 2);
        assertEquals("MU5102", board.adapter.getData().get(0).getFlightNo());

        // An explicit measure and layout make the RecyclerView bind view holders for the current
        // rows; without them findViewHolderForAdapterPosition can return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(FlightDetailFragment.class, detail.getSerializableExtra("fragmentName"));
        // The row clicked is the first arrival, MU5102, so the detail intent carries that number.
        assertEquals("MU5102", detail.getBundleExtra("bundle").getString("flightNo"));
    }

    @Test
    public void scannedBagFillsInItsFlight() throws Exception {
        // returnScanCode hands the host a code as if the scanner had read it, and the fragment
        // looks up the bag's flight.
        host.returnScanCode("3781100021");
        EditText flightNo = host.findViewById(R.id.et_flight_no);
        waitUntil(() -> flightNo.getText().length() > 0);
        assertEquals("MU537", flightNo.getText().toString());
        // The date field is filled in yyyy/MM/dd form; only the pattern is checked, not the day.
        assertTrue(((EditText) host.findViewById(R.id.et_flight_date)).getText().toString().matches("\\d{4}/\\d{2}/\\d{2}"));
    }
}
