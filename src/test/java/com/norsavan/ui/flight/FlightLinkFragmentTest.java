/*
 * Shows FlightLinkFragment in NavToolBarActivity with no bundle and drives its search: type a
 * flight number, click search, and wait for the statistics line. In the default outbound mode
 * MU5101 yields one transfer flight and a bag summary. After the inbound radio is checked, MU5102
 * yields one flight row.
 */
package com.norsavan.ui.flight;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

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
 * 进出港行李查询, created without arguments as the sorting host creates its tab: the feeder flights
 * of a departure (outbound, the start mode) and the onward flights of an arrival (inbound).
 */
@RunWith(RobolectricTestRunner.class)
public class FlightLinkFragmentTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    private NavToolBarActivity host;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavToolBarActivity.class)
                .putExtra("fragmentName", FlightLinkFragment.class);
        host = Robolectric.buildActivity(NavToolBarActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text from the host, where the fragment's views live.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * The statistics line is cleared before searching so that the wait detects the new reply and
     * not the text left by the previous search.
     */
    private void search(String flightNo) throws Exception {
        ((TextView) host.findViewById(R.id.tv_statistics)).setText("");
        ((EditText) host.findViewById(R.id.et_flight_no)).setText(flightNo);
        host.findViewById(R.id.fl_search).performClick();
        waitUntil(() -> ((TextView) host.findViewById(R.id.tv_statistics)).getText().length() > 0);
    }

    @Test
    public void feederAndOnwardFlightsAreListed() throws Exception {
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // Outbound is the mode the fragment starts in, so no radio is set before this first
        // search.
        search("MU5101");
        assertEquals("共中转1个航班", text(R.id.tv_statistics));
        // The summary must match exactly, including its commas, double spaces and the full-width
        // colon before the S1 count.
        assertEquals("共中转1件行李,  T1:0件,  S1：0件", text(R.id.tv_bag_summary));

        ((RadioGroup) host.findViewById(R.id.rg_flag)).check(R.id.rb_in);
        // After the radio switch the same search button queries in inbound mode.
        search("MU5102");
        assertEquals("共有1个航班", text(R.id.tv_statistics));
        // The recycler's adapter count is read without layout; one onward flight row is expected.
        assertEquals(1, rows.getAdapter().getItemCount());
    }
}
