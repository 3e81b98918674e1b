/*
 * Tests the baggage loading flow: a search page in NavActivity starts LoadActivity for the flight,
 * whose tabs swap in pages for single-bag loading, container loading, the loaded-list query and
 * pull-back. Every test but one enters through searchFlight, then drives the page LoadActivity
 * shows with scans and clicks. Because server replies arrive on the main looper, each step waits
 * on result text or a new toast before asserting. One test builds the pull-back page directly from
 * a loading detail in its bundle. Another stops the server to check that the load is kept locally
 * for a later upload.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.LoadActivity;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.shows;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** 行李装机: LoadFlightSearchFragment (menu tile) -> ui/LoadActivity and its pages, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoadJobsTest {

    /**
     * Logs in as admin against the test server before each test; MU5101, MU5105 and the bag and
     * container numbers come from its data.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /** The menu tile: search the flight, LoadActivity opens on it. */
    private LoadActivity searchFlight(String flightNo) throws Exception {
        NavActivity nav = nav(LoadFlightSearchFragment.class, null);
        LoadFlightSearchFragment search = page(nav, LoadFlightSearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.et_flightNo)).setText(flightNo);
        search.getView().findViewById(R.id.btn_installed_sure).performClick();
        // The search reply starts LoadActivity asynchronously; the recorded intent is then built
        // into a live activity so its pages can be driven.
        waitUntil(() -> shadowOf(nav).peekNextStartedActivity() != null);
        Intent started = shadowOf(nav).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoadActivity.class.getName(), started.getComponent().getClassName());
        return open(LoadActivity.class, started);
    }

    @Test
    public void bagIsLoadedOntoTheFlightAndPulledBackWithTheWholeFlight() throws Exception {
        LoadActivity host = searchFlight("MU5101");
        LoadPickFragment load = page(host, LoadPickFragment.class);
        assertEquals("MU5101", text(load, R.id.text_flight_no));
        // A bag of the searched flight loads, and the result text shows the success string.
        host.returnScanCode("3781100001");
        String ok = host.getString(R.string.load_container_pick_fragment_load_success);
        waitUntil(() -> text(load, R.id.result_text).equals(ok));
        assertEquals(ok, text(load, R.id.result_text));

        // a bag of MU5105: refused as another flight's, with no chooser of bags beside it
        host.returnScanCode("3781100011");
        String failed = host.getString(R.string.load_container_pick_fragment_load_failure);
        waitUntil(() -> text(load, R.id.result_text).startsWith(failed));
        // The refusal appends the reason and the other flight's number to the failure string.
        assertEquals(failed + "其他航班行李 (MU5105)", text(load, R.id.result_text));
        // Checks every dialog shown so far: none may be showing with a list view in it, which
        // would mean a bag chooser had opened.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertEquals(false, d.isShowing() && d.findViewById(R.id.listview) != null);
        }

        host.findViewById(R.id.load_query_btn).performClick();    // 装载速查 tab: the loaded list
        waitUntil(() -> shows(host, LoadQueryFragment.class));
        LoadQueryFragment query = page(host, LoadQueryFragment.class);
        // The already-loaded filter lists the flight's loaded bags: 3781100001 from above plus the
        // one named at the end of the count check.
        query.getView().findViewById(R.id.already_check_btn_pvg).performClick();
        ListView loaded = query.getView().findViewById(R.id.my_pvglistview);
        waitUntil(() -> loaded.getAdapter().getCount() > 0);
        assertEquals(2, loaded.getAdapter().getCount());   // with the seed's loaded cancelled check-in 3781100004

        host.findViewById(R.id.load_return_btn).performClick();   // 行李拉退 tab
        waitUntil(() -> shows(host, LoadReturnFragment.class));
        LoadReturnFragment back = page(host, LoadReturnFragment.class);
        // Pulling back the whole flight first asks for confirmation; the positive button sends the
        // request.
        back.getView().findViewById(R.id.flight_return_btn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String returned = host.getString(R.string.return_success);
        waitUntil(() -> text(back, R.id.result_text).equals(returned));
        assertEquals(returned, text(back, R.id.result_text));
    }

    @Test
    public void containerIsLoadedAsABatchAndPulledBackByOneOfItsBags() throws Exception {
        LoadActivity host = searchFlight("MU5101");
        host.findViewById(R.id.container_load_btn).performClick();   // 容器装载 tab
        waitUntil(() -> shows(host, LoadContainerPickFragment.class));
        LoadContainerPickFragment load = page(host, LoadContainerPickFragment.class);
        android.widget.Spinner suffix = load.getView().findViewById(R.id.bag_container_type3);
        waitUntil(() -> suffix.getSelectedItem() != null);      // scan once the server's container suffixes are listed
        // The container code is scanned only after the suffix spinner has an item, and it loads
        // the container as one batch.
        host.returnScanCode("AKE12345MU");
        String ok = host.getString(R.string.load_container_pick_fragment_load_success);
        waitUntil(() -> text(load, R.id.result_text).equals(ok));
        assertEquals(ok, text(load, R.id.result_text));

        host.findViewById(R.id.load_return_btn).performClick();
        waitUntil(() -> shows(host, LoadReturnFragment.class));
        LoadReturnFragment back = page(host, LoadReturnFragment.class);
        ((EditText) back.getView().findViewById(R.id.edit_bagno)).setText("3781100001");
        // The bag number entered above is used to pull back the container loaded earlier, not just
        // that one bag.
        back.getView().findViewById(R.id.container_btn).performClick();
        String returned = host.getString(R.string.return_success);
        waitUntil(() -> text(back, R.id.result_text).equals(returned));
        assertEquals(returned, text(back, R.id.result_text));
    }

    @Test
    public void aLoadingDetailGivesThePullBackItsRoute() throws Exception {
        // A loading detail with route PVG to PEK is passed under the key "child", inside the
        // bundle that nav puts on the intent.
        com.tallevia.model.bag.InstalledDetail child = new com.tallevia.model.bag.InstalledDetail();
        child.setFlightNo("MU5101");
        child.setCargoDeptairport("PVG");
        child.setCargoArrairport("PEK");
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("child", child);
        // The page is built straight from nav with that bundle, and the origin and destination are
        // read from it at once.
        LoadReturnFragment back = page(nav(LoadReturnFragment.class, args), LoadReturnFragment.class);
        assertEquals("PVG", text(back, R.id.text_flight_origin));
        assertEquals("PEK", text(back, R.id.text_flight_destination));
    }

    @Test
    public void withoutTheServerTheLoadIsKeptAsALocalRecordForTheUpload() throws Exception {
        LoadActivity host = searchFlight("MU5101");
        LoadPickFragment load = page(host, LoadPickFragment.class);
        // With the server stopped, the scan's request fails, so the page must take its offline
        // path.
        session.server().stop();
        host.returnScanCode("3781100002");
        String offline = host.getString(R.string.offline_load_success);
        waitUntil(() -> text(load, R.id.result_text).equals(offline));
        assertEquals(offline, text(load, R.id.result_text));
        // The offline path writes to the local BagStatusDao store, and exactly one pending row
        // must exist for this bag.
        List<BagStatusBean> pending = new BagStatusDao(host).queryAllUnUpload();
        assertEquals(1, pending.size());
        assertEquals("3781100002", pending.get(0).getBagNo());
        assertEquals("7", pending.get(0).getStatusCode());
    }

    @Test
    public void finishingALoadOnAFlightTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        LoadActivity host = searchFlight("MU5101");
        LoadPickFragment load = page(host, LoadPickFragment.class);
        ((TextView) load.getView().findViewById(R.id.text_flight_date)).setText("2000-01-01");
        // The toast count is taken before the click, so the wait reacts only to a new toast and
        // not to an earlier one.
        int toasts = ShadowToast.shownToastCount();
        load.getView().findViewById(R.id.finish_btn).performClick();   // 装机结束
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("航班不存在", ShadowToast.getTextOfLatestToast());
    }
}
