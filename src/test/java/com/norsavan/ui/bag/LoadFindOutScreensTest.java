/*
 * Checks two screens opened from the find-out list for flight MU5101 today. PassengerListActivity
 * must list the flight's passengers. For the bag detail, the test fetches the flight's bags with
 * BagInfoNet.queryReturnBags and counts the loaded ones itself. It passes the list and the counts
 * as extras and expects the loaded count to be shown and to open a list of that many bags, the
 * first being 100004.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.FlightReturnResult;
import com.norsavan.net.callback.FlightReturnResultCallback;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

/**
 * The screens LoadFindOutBagListFragment (查找) opens for a flight: its passengers, and the bag
 * counts whose loaded entry lists the loaded bags.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadFindOutScreensTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    /**
     * Computed once per test instance as a yyyy-MM-dd string, the form both screens receive as
     * "flightDate".
     */
    private final String today = DateUtils.format(new Date(), "yyyy-MM-dd");

    @Test
    public void passengersOfTheFlightAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PassengerListActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", today);
        PassengerListActivity a = Robolectric.buildActivity(PassengerListActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.my_listview);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        assertTrue(rows.getAdapter().getCount() >= 1);
    }

    @Test
    public void loadedCountOpensTheLoadedBags() throws Exception {
        // The one-element array lets the anonymous callback, which can only capture effectively
        // final locals, hand the reply back to the test.
        FlightReturnResult[] reply = new FlightReturnResult[1];
        BagInfoNet.queryReturnBags("PVG", "MU5101", today, new FlightReturnResultCallback() {
            @Override
            public void onResponse(FlightReturnResult response, int id) {
                reply[0] = response;
            }
        });
        // Waits for the callback before reading the reply's bags.
        waitUntil(() -> reply[0] != null);
        int loaded = 0;
        for (BagInfo b : reply[0].bags) {
            // A bag counts as loaded when its status is "7". For example, statuses 7, 7 and 2 give
            // a loaded count of 2 and an unloaded count of 1.
            loaded += "7".equals(b.getBagCurStatus()) ? 1 : 0;
        }
        // The bags are copied into an ArrayList, so putExtra can carry them as a Serializable. The
        // pulled count is fixed at 0, and the unloaded count is the total minus the loaded count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadFindOutBagDetailActivity.class)
                .putExtra("extra_bag_list", new ArrayList<>(reply[0].bags))
                .putExtra("extra_bag_loaded_count", loaded)
                .putExtra("extra_bag_pulled_count", 0)
                .putExtra("extra_bag_un_loaded_count", reply[0].bags.size() - loaded);
        LoadFindOutBagDetailActivity detail = Robolectric.buildActivity(LoadFindOutBagDetailActivity.class, intent).setup().get();
        assertEquals(String.valueOf(loaded), ((TextView) detail.findViewById(R.id.load_count)).getText().toString());

        // Clicking the loaded-count container starts the list screen; its captured intent is used
        // to build LoadFindOutBagDetailListActivity.
        detail.findViewById(R.id.load_count_container).performClick();
        Intent list = shadowOf(detail).getNextStartedActivity();
        LoadFindOutBagDetailListActivity loadedList = Robolectric.buildActivity(LoadFindOutBagDetailListActivity.class, list).setup().get();
        ListView rows = loadedList.findViewById(R.id.list_view);
        // The list must hold exactly the number of bags counted as loaded above.
        assertEquals(loaded, rows.getAdapter().getCount());
        assertEquals("100004", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.bag_no)).getText().toString());
    }
}
