/*
 * Starts NavToolBarActivity with a fragmentName extra and a bundle carrying departure, flight
 * number, today's date and destination, which the host uses to show FlightDetailFragment. The
 * first test waits for the fragment's asynchronous fields. It fetches the same flight through
 * FlightNet.getFlight to learn the departure time the server holds, then checks counts, containers
 * and the other leg. It then clicks two links and checks the fragmentName and bundle extras of the
 * intents they start. The second test opens an unknown flight and expects a toast.
 */
package com.norsavan.ui.flight;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.FlightCallback;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.fragment.DepartureShowDetailFragment;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * 航班详情, opened as the flight board opens it (startActivityWithToolbar with departure, number,
 * date, destination): times, bag counts, containers and the other leg, which open the bag list and
 * the departure hand-over; an unknown flight says so.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightDetailFragmentTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");

    /**
     * Builds the bundle the host passes on and returns the activity after setup; the fragment's
     * queries are still under way at that point.
     */
    private NavToolBarActivity open(String flightNo, String departure, String destination) {
        Bundle bundle = new Bundle();
        bundle.putString("departure", departure);
        bundle.putString("flightNo", flightNo);
        // DateUtils.format with no pattern gives the date string the fragment reads as flightDate.
        bundle.putString("flightDate", DateUtils.format(new Date()));
        bundle.putString("destination", destination);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavToolBarActivity.class)
                .putExtra("fragmentName", FlightDetailFragment.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(NavToolBarActivity.class, intent).setup().get();
    }

    private static String text(NavToolBarActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void flightShowsItsTimesCountsContainersAndLegs() throws Exception {
        NavToolBarActivity a = open("MU5101", "PVG", "PEK");
        // The count reads "-" until filled and the summary starts with 容器 only once loaded, so all
        // three checks are needed to know every reply has arrived.
        waitUntil(() -> !"-".equals(text(a, R.id.tv_bag_count)) && text(a, R.id.tv_container_summary).startsWith("容器")
                && "PEK".equals(text(a, R.id.tv_flight_destination_name)));
        Flight[] kept = new Flight[1];                     // the time the server keeps (seed times follow the clock)
        FlightNet.getFlight("MU5101", DateUtils.format(new Date()), "PVG", new FlightCallback() {
            @Override
            public void onResponse(Flight response, int id) {
                kept[0] = response;
            }
        });
        waitUntil(() -> kept[0] != null);
        // The expected time is the server's ETD formatted as HH:mm, so the assertion holds
        // whatever time the seed data was given.
        assertEquals(DateUtils.format(kept[0].getEtd(), "HH:mm"), text(a, R.id.tv_flight_departure_time));
        assertEquals("5", text(a, R.id.tv_bag_count));
        assertEquals("1", text(a, R.id.tv_bag_pick_num));
        assertEquals("1", text(a, R.id.tv_bag_transit_num));
        assertEquals("容器共1个", text(a, R.id.tv_container_summary));
        // The other leg reads flight number, two spaces, then its route.
        assertEquals("MU5102  PEK-PVG", text(a, R.id.tv_in_flight_info));

        // the bag count opens the flight's bag list, the departure link its hand-over record
        a.findViewById(R.id.tv_bag_count).performClick();
        // This intent targets a NavToolBarActivity-style host again, so the fragment class and
        // bundle are read from its extras.
        Intent bags = shadowOf(a).getNextStartedActivity();
        assertEquals(BagListFragment.class, bags.getSerializableExtra("fragmentName"));
        // The bag list is opened with type 5 in its bundle, and the value is only compared here.
        assertEquals(5, bags.getBundleExtra("bundle").getInt("type"));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets the next click through
        a.findViewById(R.id.tv_view_chugang).performClick();
        Intent[] handover = new Intent[1];
        // The hand-over link starts its activity only after asynchronous work, so the poll keeps
        // calling getNextStartedActivity and stores the first intent it gets.
        waitUntil(() -> (handover[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(DepartureShowDetailFragment.class, handover[0].getSerializableExtra("fragmentName"));
        // Only the presence of the basDeparture key is checked, not its content.
        assertTrue(handover[0].getBundleExtra("bundle").containsKey("basDeparture"));
    }

    @Test
    public void unknownFlightSaysItDoesNotExist() throws Exception {
        open("XX9999", "PVG", "PEK");
        // The fragment reports a flight the server does not know with a toast instead of filling
        // the page.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("航班不存在", ShadowToast.getTextOfLatestToast());
    }
}
