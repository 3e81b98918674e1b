/*
 * Drives the transfer screen through its pages: returning a scanned bag, listing transfer bags by
 * outbound flight, and listing them by a scanned bag. Each page is opened by its button, and the
 * test waits until that page is shown before it reads the page's widgets. One test stops the
 * server, scans, and waits for the network error toast. It then starts the server again, logs in,
 * and scans the same bag to check that it is looked up again. The last test has no assertion: it
 * passes if a failure that arrives after the activity is destroyed throws nothing.
 */
package com.norsavan.ui.fragment;

import android.widget.EditText;
import android.widget.ListView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.TransitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.shows;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 中转提取 (ui/TransitActivity, menu tile): a scanned bag returned, transfer lists by flight pair and by bag. */
@RunWith(RobolectricTestRunner.class)
public class TransferPickJobsTest {

    /**
     * Every test here runs under the user name and password given here.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    @Test
    public void scannedBagIsReturnedAndTransferBagsAreListedByFlightPairAndByBag() throws Exception {
        TransitActivity host = open(TransitActivity.class, null);
        host.findViewById(R.id.bag_return_btn).performClick();         // 分拣退回 takes a scan
        BagReturnFragment back = page(host, BagReturnFragment.class);
        host.returnScanCode("3781100001");
        // Waits for any result text and then checks that it is the return-success string, so a
        // failure message shows in the assertion.
        waitUntil(() -> !text(back, R.id.result_text).isEmpty());
        assertEquals(host.getString(R.string.bag_return_fragment_bag_return_success), text(back, R.id.result_text));

        host.findViewById(R.id.bag_query_btn).performClick();          // 中转查询
        waitUntil(() -> shows(host, TransitQueryFragment.class));
        TransitQueryFragment pair = page(host, TransitQueryFragment.class);
        ((EditText) pair.getView().findViewById(R.id.out_flight_no_edit)).setText("MU5101");
        pair.getView().findViewById(R.id.query_btn).performClick();
        ListView pairList = pair.getView().findViewById(R.id.listview);
        // The test only requires at least one transfer row for MU5101, not a particular count.
        waitUntil(() -> pairList.getAdapter().getCount() > 0);
        assertTrue(pairList.getAdapter().getCount() > 0);

        host.findViewById(R.id.bag_query_ibtn).performClick();         // 中转行李查询
        waitUntil(() -> shows(host, TransitBagQueryFragment.class));
        TransitBagQueryFragment byBag = page(host, TransitBagQueryFragment.class);
        // The scan goes to the activity, which hands it to the bag query page now on screen.
        host.returnScanCode("3781100006");
        ListView bagList = byBag.getView().findViewById(R.id.listview);
        waitUntil(() -> bagList.getAdapter().getCount() > 0);
        assertTrue(bagList.getAdapter().getCount() > 0);
    }

    @Test
    public void aBagWhoseLookupFailedIsLookedUpAgain() throws Exception {
        TransitActivity host = open(TransitActivity.class, null);
        host.findViewById(R.id.bag_query_ibtn).performClick();         // 中转行李查询
        waitUntil(() -> shows(host, TransitBagQueryFragment.class));
        TransitBagQueryFragment byBag = page(host, TransitBagQueryFragment.class);
        // The server is stopped before the scan, so the lookup fails with the network error toast.
        session.server().stop();
        host.returnScanCode("3781100006");
        String failed = host.getString(R.string.network_error);
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        TestServer.start();                                             // the server is back
        // A new login follows the restart, before the same bag is scanned again.
        TestSession.login("admin", "Admin1234");
        // Scanning the same number again must start a new lookup rather than be ignored because
        // the earlier lookup of it failed.
        host.returnScanCode("3781100006");
        ListView bagList = byBag.getView().findViewById(R.id.listview);
        waitUntil(() -> bagList.getAdapter().getCount() > 0);
        // The outbound flight field is filled in from the bag's result.
        assertEquals("MU5101", text(byBag, R.id.out_flight_no_edit));
    }

    @Test
    public void leavingTheFlightQueryBeforeItsFailureArrivesIsQuiet() throws Exception {
        TransitActivity host = open(TransitActivity.class, null);
        host.findViewById(R.id.bag_query_ibtn).performClick();         // 中转行李查询
        waitUntil(() -> shows(host, TransitBagQueryFragment.class));
        TransitBagQueryFragment byBag = page(host, TransitBagQueryFragment.class);
        ((EditText) byBag.getView().findViewById(R.id.out_flight_no_edit)).setText("MU5101");
        // Stopping the server makes the flight query fail after the click.
        session.server().stop();                                        // the flight query fails
        byBag.getView().findViewById(R.id.query_btn).performClick();
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(host);                               // left before the main looper runs the failure
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // The test has no assertion and passes only if handling the late failure throws nothing.
        TestSession.awaitReplies();
    }
}
