/*
 * Tests the bag list and bag trail screens, each hosted by NavToolBarActivity, against the test
 * server session. Each test builds the screen, feeds it input such as a scan, a check box click or
 * a row click, and then polls with NewuiJobs.waitUntil until a view shows the server's reply. It
 * then asserts on view text, adapter counts or the intent the screen started. The last test tears
 * the trail screen down while a reply is still pending.
 */
package com.norsavan.ui.newui.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.newui.NewuiJobs;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 行李列表 (as the sorting tab opens it) with its filters; 行李轨迹 (main menu) and on to 行李详情. */
@RunWith(RobolectricTestRunner.class)
public class BagQueryJobTest {
    /**
     * As a JUnit rule, the session from NewuiJobs.adminLoggedIn is set up before each test and
     * torn down after it.
     */
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    /**
     * The fragment class goes under "fragmentName" and its arguments under "bundle", the same
     * extras ContainerJobTest asserts on. setup() runs create, start and resume, so the fragment's
     * views can be looked up on return. The bundle may be null, as the trail tests pass it.
     */
    static NavToolBarActivity host(Class<? extends Fragment> page, Bundle bundle) {
        Intent intent = new Intent().putExtra("fragmentName", page).putExtra("bundle", bundle);
        return Robolectric.buildActivity(NavToolBarActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheFlightsBagsAndFiltersTheVips() throws Exception {
        // These keys select the flight whose bags are listed; type 0 is the value the sorting tab
        // passes, while ContainerJobTest expects type 1 from the container screen.
        Bundle bundle = new Bundle();
        bundle.putString("departure", "PVG");
        bundle.putString("flightNo", "MU5101");
        bundle.putString("flightDate", NewuiJobs.today());
        bundle.putInt("type", 0);
        NavToolBarActivity list = host(BagListFragment.class, bundle);
        TextView count = list.findViewById(R.id.tv_bag_count);
        // The pattern accepts only a positive integer with no leading zero, so the wait ends only
        // once the reply has arrived and the flight has at least one bag.
        NewuiJobs.waitUntil(() -> count.getText().toString().matches("[1-9]\\d*"));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The unfiltered count is the baseline; requiring more than one bag makes the drop to one
        // after filtering a real narrowing.
        int all = rows.getAdapter().getItemCount();
        assertTrue(all > 1);

        // checking 高端 keeps MU5101's one VIP bag (3781100003)
        CheckBox vip = list.findViewById(R.id.tv_tb_1);
        vip.performClick();
        assertTrue(vip.isChecked());
        // The count is read with no wait, so the filter must apply to the adapter synchronously
        // inside the click.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void tracksAScannedBagAndOpensItsDetail() throws Exception {
        NavToolBarActivity track = host(BagTrackFragment.class, null);
        // returnScanCode hands the code to the activity as a scanner read would.
        track.returnScanCode("3781100001");
        TextView container = track.findViewById(R.id.tv_container_no);
        NewuiJobs.waitUntil(() -> container.getText().length() > 0);
        assertEquals("AKE12345MU", container.getText().toString());
        assertTrue(((RecyclerView) track.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);

        track.findViewById(R.id.tv_detail).performClick();
        // Robolectric records the started intent but does not launch it, so the detail screen is
        // built by hand from this intent on the next steps.
        Intent toDetail = shadowOf(track).getNextStartedActivity();
        assertEquals(LuggageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class, toDetail).setup().get();
        TextView flight = detail.findViewById(R.id.tv_flight_no);
        // The detail screen fetches the bag on its own, so its flight number appears only after a
        // reply.
        NewuiJobs.waitUntil(() -> flight.getText().length() > 0);
        assertEquals("MU5101", flight.getText().toString());
        assertEquals("AKE12345MU", ((TextView) detail.findViewById(R.id.tv_container_no)).getText().toString());
    }

    @Test
    public void aTrailReplyAfterTheScreenClosedIsDropped() throws Exception {
        NavToolBarActivity track = host(BagTrackFragment.class, null);
        TextView container = track.findViewById(R.id.tv_container_no);
        track.returnScanCode("3781100001");
        NewuiJobs.waitUntil(() -> container.getText().length() > 0);

        // scanned again: the bag is found and its trail asked for (the header is cleared), then the screen is left
        track.returnScanCode("3781100001");
        // An empty header is the sign that the second lookup has been sent and its trail reply is
        // still pending.
        NewuiJobs.waitUntil(() -> container.getText().length() == 0);
        // Calls pause, stop and destroy in the order the system uses when the screen is left,
        // while the trail reply has not yet been delivered.
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(track);
        system.callActivityOnStop(track);
        system.callActivityOnDestroy(track);
        // Lets the pending replies arrive after destroy; the test fails if handling one throws, or
        // if it writes to the header checked next.
        com.norsavan.testsupport.TestSession.awaitReplies();
        assertEquals("", container.getText().toString());
    }
}
