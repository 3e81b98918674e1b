/*
 * Opens FlightBagsActivity for MU5101 today, after MenusSession.start and an admin login, as the
 * sorting screens open it. It checks the three group headers of its expandable list against the
 * server's seed bags: 未值机 with 0, 值机删除 with 2 and 已值机 with 5.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;
import com.norsavan.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bags of a flight, as the sorting screens open it (extras flightNo, flightDate). */
@RunWith(RobolectricTestRunner.class)
public class FlightBagsActivityTest {

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
    }

    /**
     * Builds the group's header view straight from the adapter, collapsed and with no view to
     * reuse, and reads the text of the view with that id, so no layout pass is needed.
     */
    private static String header(ExpandableListView list, int group, int id) {
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bagsOfTheFlightAreGroupedByCheckInState() throws Exception {
        // The flight date extra is the string from DateUtils.now().
        Intent intent = new Intent().putExtra("flightNo", "MU5101").putExtra("flightDate", DateUtils.now());
        FlightBagsActivity activity = Robolectric.buildActivity(FlightBagsActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.exp_installed_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 2 holding more than one child shows that the reply has filled the list; only then
        // are the counts read.
        TestSession.waitUntil(() -> adapter.getChildrenCount(2) > 1);

        assertEquals("未值机", header(list, 0, R.id.category_name));
        assertEquals("0", header(list, 0, R.id.count));
        assertEquals("值机删除", header(list, 1, R.id.category_name));
        assertEquals("2", header(list, 1, R.id.count));
        assertEquals("已值机", header(list, 2, R.id.category_name));
        assertEquals("5", header(list, 2, R.id.count));
    }
}
