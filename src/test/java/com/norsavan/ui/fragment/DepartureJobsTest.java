/*
 * Drives the departure hand-over screens end to end under Robolectric against a logged-in test
 * server, using the OldArrivalSession helpers to open menu tiles, find the fragment shown in the
 * host's frame, and click or read views by id. Server replies arrive asynchronously, so each step
 * polls until the expected fragment replaces the last one. Two tests build the form and
 * detail-show activities directly from an intent carrying flightNo and today's flightDate. One
 * test checks that a tick does not carry over to another flight's list. Another checks that
 * destroying the host while its hand-over reply is pending lets the reply run without the test
 * failing.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.norsavan.bag.R;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.BasDepartureActivity;
import com.norsavan.ui.BasDepartureDetailShowActivity;
import com.norsavan.ui.NavActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 出港交接 (old menu tile): form, containers handed to a receiver, last carry, detail; the form screen opened from the hand-over; the detail-show screen's home item. */
@RunWith(RobolectricTestRunner.class)
public class DepartureJobsTest {

    /**
     * Logs in as admin against the test server before each test; the flights, containers and scan
     * codes used below rely on that server's data.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * Returns the message of the latest AlertDialog that Robolectric recorded, as a plain string
     * for equality checks.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void formIsFilledAndContainersAreHandedToTheReceiver() throws Exception {
        // With navTool false, tile builds a plain NavActivity whose frame shows the search page,
        // so the cast holds.
        NavActivity host = (NavActivity) tile(DepartureSearchFlightFragment.class, false);
        DepartureSearchFlightFragment search = (DepartureSearchFlightFragment) shown(host);
        // Confirming with an empty flight field must raise a dialog instead of moving on.
        click(search, R.id.btn_installed_sure);                // no flight number
        assertEquals("请填写航班号", dialogMessage());

        setText(search, R.id.et_flightNo, "MU5101");
        click(search, R.id.btn_installed_sure);
        // The search reply comes back asynchronously, so the test polls the host's frame until the
        // form replaces the search page.
        waitUntil(() -> shown(host) instanceof DepartureFragment);
        DepartureFragment form = (DepartureFragment) shown(host);
        // Fills the count field the form needs; its OK then leads on to the transport screen.
        setText(form, R.id.et_act_sort_count, "6");
        click(form, R.id.ok_btn);
        waitUntil(() -> shown(host) instanceof TransportFragment);
        TransportFragment transport = (TransportFragment) shown(host);
        // The flight number typed at search is carried through the form to the transport screen's
        // header.
        assertEquals("MU5101", text(transport, R.id.flight_no_text));

        click(transport, R.id.query_btn);
        ListView containers = transport.getView().findViewById(R.id.listview);
        // Waits for the container query to fill the list; clicking row 0 of an empty adapter would
        // fail.
        waitUntil(() -> containers.getAdapter().getCount() > 0);
        // performItemClick with a freshly built row view ticks the first container the way a tap
        // would.
        containers.performItemClick(containers.getAdapter().getView(0, null, containers), 0, 0);
        click(transport, R.id.ok_btn);
        waitUntil(() -> shown(host) instanceof DepartureShowFragment);
        DepartureShowFragment hand = (DepartureShowFragment) shown(host);
        click(hand, R.id.ok_btn);
        // After this scan, the test keeps using the earlier transport reference, so it expects
        // that same instance to be shown again.
        host.returnScanCode("D0001");                          // the receiver's QR
        waitUntil(() -> shown(host) instanceof TransportFragment);

        // all handed over: the query offers the last carry
        click(transport, R.id.query_btn);
        // Both checks are needed: the latest dialog may still be the earlier empty-flight one, so
        // the message must match the all-handed-over question before the positive button is
        // pressed.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing() && "容器均已交接，是否结束交接".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "交接完成".equals(text(transport, R.id.result_text)));
        assertEquals("交接完成", text(transport, R.id.result_text));

        // the read-only detail
        host.popBackStack();
        host.popBackStack();
        waitUntil(() -> shown(host) instanceof DepartureSearchFlightFragment);
        click(shown(host), R.id.btn_show_departure);
        waitUntil(() -> shown(host) instanceof DepartureShowDetailFragment);
        // The read-only detail must show the same flight that was searched.
        assertEquals("MU5101", text(shown(host), R.id.tv_flight_no));
    }

    @Test
    public void aTickDoesNotPassToTheNextQueriedFlightsContainer() throws Exception {
        NavActivity host = (NavActivity) tile(DepartureSearchFlightFragment.class, false);
        setText(shown(host), R.id.et_flightNo, "MU5101");
        click(shown(host), R.id.btn_installed_sure);
        waitUntil(() -> shown(host) instanceof DepartureFragment);
        DepartureFragment form = (DepartureFragment) shown(host);
        setText(form, R.id.et_act_sort_count, "6");
        click(form, R.id.ok_btn);
        waitUntil(() -> shown(host) instanceof TransportFragment);
        TransportFragment transport = (TransportFragment) shown(host);
        ListView containers = transport.getView().findViewById(R.id.listview);
        // The transport screen queries on its own when it opens; row 0 of that first result is
        // kept so the reply to the explicit query can be told apart.
        waitUntil(() -> containers.getAdapter().getCount() > 0);   // the screen's own query on opening
        Object opened = containers.getAdapter().getItem(0);
        click(transport, R.id.query_btn);
        // The comparison is by identity, so the explicit query counts as answered once row 0 is a
        // different object, even if it describes the same container.
        waitUntil(() -> containers.getAdapter().getItem(0) != opened);
        containers.performItemClick(containers.getAdapter().getView(0, null, containers), 0, 0);   // MU5101's AKE12345MU

        // Changing the flight number on the transport screen and querying again replaces the list
        // with MU537's containers.
        setText(transport, R.id.flight_no_text, "MU537");
        click(transport, R.id.query_btn);
        // Waiting for that exact container number makes sure the list is MU537's and not the stale
        // MU5101 one.
        waitUntil(() -> containers.getAdapter().getCount() > 0
                && "AKE22222MU".equals(((FlightContainer) containers.getAdapter().getItem(0)).getContainerNo()));
        click(transport, R.id.ok_btn);                         // MU537's container was never ticked

        // The screen must refuse with a prompt, because nothing in MU537's list was ticked and the
        // earlier tick must not carry over.
        assertEquals("请选择容器", text(transport, R.id.result_text));
        // settle runs the looper for half a second, so any late navigation would show up before
        // the check that the transport screen stays.
        settle();
        assertTrue(shown(host) instanceof TransportFragment);
    }

    @Test
    public void formOpenedFromTheHandOverReturnsToIt() throws Exception {
        // flightDate is today in yyyy-MM-dd, the same pattern the other direct-intent tests use.
        Intent open = new Intent().putExtra("flightNo", "MU5101").putExtra("flightDate", com.norsavan.util.DateUtils.now("yyyy-MM-dd"));
        // setClass gives the intent an explicit component after the extras are set; this host
        // shows the form in R.id.fragment, not in the nav frame.
        BasDepartureActivity host = Robolectric.buildActivity(BasDepartureActivity.class,
                open.setClass(org.robolectric.RuntimeEnvironment.getApplication(), BasDepartureActivity.class)).setup().get();
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DepartureFragment);
        DepartureFragment form = (DepartureFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment);
        setText(form, R.id.et_act_sort_count, "6");
        click(form, R.id.ok_btn);
        // Submitting the form from this host finishes the activity, handing control back to
        // whatever opened it.
        waitUntil(host::isFinishing);
        assertTrue(host.isFinishing());
    }

    @Test
    public void detailShowScreensHomeItemClosesTheScreensBelow() throws Exception {
        // A NavToolBarActivity tile is opened first, so the test can see whether the detail
        // screen's home item finishes the screens below it.
        FragmentActivity below = tile(DepartureSearchFlightFragment.class, true);
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BasDepartureDetailShowActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", com.norsavan.util.DateUtils.now("yyyy-MM-dd"));
        BasDepartureDetailShowActivity detail = Robolectric.buildActivity(BasDepartureDetailShowActivity.class, open).setup().get();
        waitUntil(() -> detail.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DepartureShowDetailFragment);
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        assertNotNull("首页 on the toolbar", toolbar.getMenu().findItem(R.id.action_home));
        // performIdentifierAction runs the home item as if it were selected from the toolbar menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_home, 0);
        // The lower activity finishing shows that the home action reached activities beneath the
        // detail screen.
        assertTrue(below.isFinishing());
    }

    @Test
    public void leavingTheHandOverBeforeItsReplyIsQuiet() throws Exception {
        NavActivity host = (NavActivity) tile(DepartureSearchFlightFragment.class, false);
        setText(shown(host), R.id.et_flightNo, "MU5101");
        click(shown(host), R.id.btn_installed_sure);
        waitUntil(() -> shown(host) instanceof DepartureFragment);
        setText(shown(host), R.id.et_act_sort_count, "6");
        click(shown(host), R.id.ok_btn);
        waitUntil(() -> shown(host) instanceof TransportFragment);
        TransportFragment transport = (TransportFragment) shown(host);
        ListView containers = transport.getView().findViewById(R.id.listview);
        // Waits only for the opening query's reply; row 0 is then ticked without a count check.
        TestSession.awaitReplies();                            // the screen's own query on opening
        containers.performItemClick(containers.getAdapter().getView(0, null, containers), 0, 0);
        click(transport, R.id.ok_btn);
        waitUntil(() -> shown(host) instanceof DepartureShowFragment);
        click(shown(host), R.id.ok_btn);
        host.returnScanCode("D0001");                          // the receiver's QR: the hand-over goes out
        // Pause, stop and destroy are called directly through Instrumentation, so the host is gone
        // before its queued reply is run.
        Instrumentation system = new Instrumentation();        // left before the main looper runs the reply
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // The test passes only if running the late reply against the destroyed host throws
        // nothing.
        TestSession.awaitReplies();
    }
}
