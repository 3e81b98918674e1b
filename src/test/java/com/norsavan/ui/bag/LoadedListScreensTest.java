/*
 * Opens BagListActivity and InstalledContainerActivity for today's MU5101, waits for their lists
 * to fill from the server, and checks row counts and the first row's number. In the bag list,
 * turning on the status switch narrows the six loaded rows to a single one, bag 100004.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The loaded lists the load sheets open for a flight (flightNo, flightDate): loaded bags
 * (BagListActivity, its switch showing the bags not loaded) and loaded containers by hold
 * (InstalledContainerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadedListScreensTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    /**
     * The same yyyy-MM-dd day string is put in every intent, so both screens query the same flight
     * date.
     */
    private final String today = DateUtils.format(new Date(), "yyyy-MM-dd");

    private Intent flight(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", today);
    }

    @Test
    public void bagsOfTheFlightAreListed() throws Exception {
        BagListActivity a = Robolectric.buildActivity(BagListActivity.class, flight(BagListActivity.class)).setup().get();
        ListView rows = a.findViewById(R.id.my_listview);
        // The bag list's adapter is already set when setup returns, so the wait calls getCount
        // directly; only the rows arrive later.
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        // MU5101 has six loaded bags in the server's data.
        assertEquals(6, rows.getAdapter().getCount());
        ((android.widget.Switch) a.findViewById(R.id.sw_status)).setChecked(true);
        // The count is asserted with no wait after setChecked, so the switch's listener must
        // change the adapter's rows on the same call.
        assertEquals(1, rows.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 0, so the check works
        // without laying out the ListView.
        assertEquals("100004", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_bag_no)).getText().toString());
    }

    @Test
    public void containersOfTheFlightAreListed() throws Exception {
        InstalledContainerActivity a = Robolectric.buildActivity(InstalledContainerActivity.class, flight(InstalledContainerActivity.class)).setup().get();
        ListView rows = a.findViewById(R.id.lv_listview);
        // Unlike the bag list, this screen may not have an adapter yet when setup returns, so the
        // wait checks for null before counting.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("AKE12345MU", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_container_no)).getText().toString());
    }
}
