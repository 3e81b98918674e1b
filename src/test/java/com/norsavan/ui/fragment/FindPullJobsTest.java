/*
 * Tests the find/pull bag screens hosted in NavActivity: a flight search that opens a bag list in
 * a new NavActivity, pulling and loading bags by scan, an older find-and-pull page, and the
 * load-list query. Whenever a screen starts another activity, the test reads Robolectric's
 * recorded next started intent, checks its class and extras, and builds that activity from it. Two
 * tests destroy a host while a server reply is pending and pass only if the late reply throws
 * nothing; one of them also checks that no activity was started.
 */
package com.norsavan.ui.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 旧查找/拉下 and 查找/拉下/装载 (menu tiles in NavActivity) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FindPullJobsTest {

    /**
     * Logs in as admin against the test server before each test; the bag numbers and flights below
     * come from its data.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * Waits until the host has recorded a started activity, checks it is another NavActivity, and
     * builds it from the recorded intent; getNextStartedActivity removes that intent from
     * Robolectric's queue, so each call consumes one start.
     */
    private static NavActivity next(NavActivity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
        return open(NavActivity.class, started);
    }

    @Test
    public void flightListTicksAScannedBagAndLoadsIt() throws Exception {
        // A null bundle puts only fragmentName on the tile's intent.
        NavActivity first = nav(LoadFindOutFragment2.class, null);
        LoadFindOutFragment2 search = page(first, LoadFindOutFragment2.class);
        ((EditText) search.getView().findViewById(R.id.flight_num)).setText("MU5101");
        // Confirming the search starts the bag list as a new activity rather than swapping
        // fragments, hence next(first).
        search.getView().findViewById(R.id.confirm_button).performClick();

        NavActivity second = next(first);
        LoadFindOutBagListFragment list = page(second, LoadFindOutBagListFragment.class);
        // The total count field fills once the flight's bags have arrived, so the wait must come
        // before reading the adapter.
        waitUntil(() -> !text(list, R.id.all_bag_count).isEmpty());
        ListView bags = list.getView().findViewById(R.id.list_view);   // lists the flight's bags on open
        assertTrue(bags.getAdapter() != null && bags.getAdapter().getCount() > 0);
        // Scanning a listed bag ticks it; the pull button's label shows the tick count in
        // parentheses.
        second.returnScanCode("3781100003");
        assertEquals("拉下(1)", text(list, R.id.pull_status));
        list.getView().findViewById(R.id.load_status).performClick();   // 装载 mode
        // With load mode on, the same button opens a third NavActivity carrying operation status 2
        // in its intent.
        list.getView().findViewById(R.id.pull_status).performClick();

        NavActivity third = next(second);
        assertEquals(2, third.getIntent().getIntExtra("extra_operation_status", 0));
        // Scanning the ticked bag on that page marks it, and the test waits for the mark-success
        // toast.
        third.returnScanCode("3781100003");
        String ok = third.getString(R.string.arrival_bag_fragment_mark_success);
        waitUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ok, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBagScannedTwiceIsCountedOnce() throws Exception {
        NavActivity first = nav(LoadFindOutFragment2.class, null);
        LoadFindOutFragment2 search = page(first, LoadFindOutFragment2.class);
        ((EditText) search.getView().findViewById(R.id.flight_num)).setText("MU5101");
        search.getView().findViewById(R.id.confirm_button).performClick();

        NavActivity second = next(first);
        LoadFindOutBagListFragment list = page(second, LoadFindOutBagListFragment.class);
        waitUntil(() -> !text(list, R.id.all_bag_count).isEmpty());
        second.returnScanCode("3781100003");
        // The same code scanned twice must still count as one tick, so the label stays at one.
        second.returnScanCode("3781100003");
        assertEquals("拉下(1)", text(list, R.id.pull_status));
    }

    @Test
    public void aScanReplyAfterTheSearchClosedOpensNoList() throws Exception {
        NavActivity nav = nav(LoadFindOutFragment2.class, null);
        // A scan on the search page sends a query; the host is then destroyed before the reply is
        // run.
        nav.returnScanCode("3781100003");
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(nav);
        system.callActivityOnStop(nav);
        system.callActivityOnDestroy(nav);
        com.norsavan.testsupport.TestSession.awaitReplies();
        // A reply that arrives after the page is gone must not start the bag list.
        assertTrue(shadowOf(nav).peekNextStartedActivity() == null);
    }

    @Test
    public void leavingTheBagListBeforeItsQueryAnswersIsQuiet() throws Exception {
        NavActivity first = nav(LoadFindOutFragment2.class, null);
        LoadFindOutFragment2 search = page(first, LoadFindOutFragment2.class);
        ((EditText) search.getView().findViewById(R.id.flight_num)).setText("MU5101");
        search.getView().findViewById(R.id.confirm_button).performClick();

        NavActivity second = next(first);
        LoadFindOutBagListFragment list = page(second, LoadFindOutBagListFragment.class);
        waitUntil(() -> !text(list, R.id.all_bag_count).isEmpty());
        // The refresh sends a new query that is still pending when the activity is torn down
        // below.
        list.getView().findViewById(R.id.btn_setup_textview).performClick();   // 刷新: the bags are queried again
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(second);                             // left before the main looper runs the reply
        system.callActivityOnStop(second);
        system.callActivityOnDestroy(second);
        // Passes only if the late reply against the destroyed list throws nothing.
        com.norsavan.testsupport.TestSession.awaitReplies();
    }

    @Test
    public void oldFindPullsAListedBagOffItsFlight() throws Exception {
        NavActivity nav = nav(LoadFindOutFragment.class, null);
        LoadFindOutFragment find = page(nav, LoadFindOutFragment.class);
        ((EditText) find.getView().findViewById(R.id.edit_boarding_pass)).setText("3781200001");
        // Adding the boarding-pass number lists the bag; the scan that follows pulls it, and the
        // result text then shows mark success.
        find.getView().findViewById(R.id.add_btn).performClick();
        nav.returnScanCode("3781200001");
        String ok = nav.getString(R.string.arrival_bag_fragment_mark_success);
        waitUntil(() -> text(find, R.id.result_text).equals(ok));
        assertEquals(ok, text(find, R.id.result_text));
    }

    @Test
    public void loadListQueryFindsTheScannedBagsFlight() throws Exception {
        NavActivity nav = nav(SearchDataFragment.class, null);      // 装机单查询
        // The spaces around the code check that padded input still finds the flight of bag
        // 3781100002.
        nav.returnScanCode(" 3781100002 ");
        waitUntil(() -> shadowOf(nav).peekNextStartedActivity() != null);
        Intent started = shadowOf(nav).getNextStartedActivity();
        // A match opens InstalledListedActivity, named by class, with the flight number and
        // today's date as extras.
        assertEquals("com.norsavan.ui.bag.InstalledListedActivity", started.getComponent().getClassName());
        assertEquals("MU5101", started.getStringExtra("flightNo"));
        assertEquals(com.norsavan.util.DateUtils.now("yyyy-MM-dd"), started.getStringExtra("flightDate"));
    }
}
