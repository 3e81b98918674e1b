/*
 * Drives three arrival pages reached from their menu tiles. The arrival scan marks a bag and
 * counts its flight, then syncs the supplementary list. The unload page is opened from its search
 * page through openFlight; a 32-character transporter QR asks to add a batch, and the finish
 * button closes the unload once, while a second finish is refused. The unload query page then
 * shows the same two batches. The last test leaves the query page before its replies arrive. The
 * helpers tile, shown, next, settle, setText, click and text come from the static import of
 * OldArrivalSession.
 */
package com.norsavan.ui.fragment;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 到达扫描, 卸机扫描 and 卸机查询 from their menu tiles against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalJobsTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * The transporter code scanned on the unload page; its length is 32 characters.
     */
    private static final String DRIVER_QR = "d0001c0ffee0d0001c0ffee0d0001c00";

    @Test
    public void arrivalScanMarksTheBagAndCountsItsFlight() throws Exception {
        // The page for ArrivalBagFragment is opened from its tile, and its host is cast to
        // NavActivity so that scans can be fed to it.
        NavActivity host = (NavActivity) tile(ArrivalBagFragment.class, false);
        ArrivalBagFragment arrival = (ArrivalBagFragment) shown(host);
        // Bag 3781200001 is expected to belong to MU5102, whose number the page then shows.
        host.returnScanCode("3781200001");
        waitUntil(() -> text(arrival, R.id.result_text).length() > 0);
        // The result line is compared with the fragment's own string resource, so a change to the
        // wording does not break the test.
        assertEquals(arrival.getString(R.string.arrival_bag_fragment_mark_success), text(arrival, R.id.result_text));
        assertEquals("MU5102", text(arrival, R.id.text_flight_no));
        // Only the count before the slash is checked, since the flight's total depends on the
        // server's data.
        assertTrue(text(arrival, R.id.text_total).startsWith("1/"));

        click(arrival, R.id.append_btn);   // 补采: the flight's supplementary list
        // The sync result starts with the success string, and further text may follow it.
        waitUntil(() -> text(arrival, R.id.result_text).startsWith(arrival.getString(R.string.arrival_bag_fragment_sync_success)));
        assertTrue(text(arrival, R.id.result_text).startsWith(arrival.getString(R.string.arrival_bag_fragment_sync_success)));
    }

    @SuppressWarnings("unchecked")
    private static void pick(RecyclerView list, int position) {
        // Unchecked cast: the adapter's item type is not known here, and Object is enough to pass
        // it to the listener.
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
    }

    /** Searches MU5102 on a tile's search page and opens it the way the page does. */
    private static NavActivity openFlight(Class<? extends BaseFragment> searchPage) throws Exception {
        // Opens the search page of the given tile and searches MU5102 on it.
        FragmentActivity host = tile(searchPage, false);
        BaseFragment search = (BaseFragment) shown(host);
        setText(search, R.id.et_flight_no, "MU5102");
        click(search, R.id.fl_query);
        RecyclerView results = search.getView().findViewById(R.id.result_recycler);
        // Results come from the server, so the wait holds until at least one row is present; the
        // first row is then picked.
        waitUntil(() -> results.getAdapter().getItemCount() > 0);
        pick(results, 0);
        // Picking a row starts another activity, and next returns it as a NavActivity showing the
        // flight's page.
        return next(host);
    }

    /**
     * Both the unload and query pages list their batches in a RecyclerView with id batch_recycler,
     * so one helper serves both.
     */
    private static BaseQuickAdapter<?, ?> batches(BaseFragment page) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(R.id.batch_recycler)).getAdapter();
    }

    @Test
    public void unloadBatchesAreAddedFromTheTransportersQrAndFinished() throws Exception {
        NavActivity host = openFlight(ArrivalFlightSearchFragment.class);
        ArrivalFlightFragment unload = (ArrivalFlightFragment) shown(host);
        // The unload page shows the number of the flight picked on the search page.
        assertEquals("MU5102", text(unload, R.id.tv_flight_no));

        host.returnScanCode(DRIVER_QR.substring(1));          // not a 32-character QR: nothing asked
        // The shortened code is a 31-character string, and after settling no MaterialDialog may be
        // the latest dialog.
        settle();
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof MaterialDialog));

        host.returnScanCode(DRIVER_QR);
        // The full 32-character code makes the page ask before adding a batch, through a
        // MaterialDialog shown after a reply.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The question ends with the name tied to the code, the same name the hand-over test
        // expects for it.
        assertTrue(ask.getContentView().getText().toString().endsWith("司机张三"));
        // Confirming adds the transport batch, which the batch list shows once the reply arrives.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> batches(unload).getItemCount() == 1);

        // Finishing changes the state text to 已结束 and adds a closing record to the batch list.
        click(unload, R.id.finish_btn);
        waitUntil(() -> "已结束".equals(text(unload, R.id.tv_arrival_state)));
        assertEquals("已结束", text(unload, R.id.tv_arrival_state));
        assertEquals(2, batches(unload).getItemCount());      // the transport batch and the closing record
        click(unload, R.id.finish_btn);                       // finished twice: refused
        // The refusal is reported by toast only.
        waitUntil(() -> "结束失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("结束失败", ShadowToast.getTextOfLatestToast());
        // A refused finish leaves the batch list as it was.
        assertEquals(2, batches(unload).getItemCount());

        // 卸机查询 shows the same batches read-only
        ArrivalFlightShowFragment show = (ArrivalFlightShowFragment) shown(openFlight(ArrivalFlightShowSearchFragment.class));
        // The query page loads its batches separately, so they are awaited before counting.
        waitUntil(() -> batches(show).getItemCount() > 0);
        // Both the transport batch and the closing record written above appear here.
        assertEquals(2, batches(show).getItemCount());
    }

    @Test
    public void leavingTheUnloadQueryBeforeItsBatchesAnswerIsQuiet() throws Exception {
        // The query page's host is used only to read the intent that picking a row starts; the
        // activity for that intent is built by hand below.
        FragmentActivity search = tile(ArrivalFlightShowSearchFragment.class, false);
        BaseFragment find = (BaseFragment) shown(search);
        setText(find, R.id.et_flight_no, "MU5102");
        click(find, R.id.fl_query);
        RecyclerView results = find.getView().findViewById(R.id.result_recycler);
        waitUntil(() -> results.getAdapter().getItemCount() > 0);
        pick(results, 0);

        // The intent the query page started is taken instead of letting next build the activity,
        // so that the lifecycle can be stepped by hand.
        Intent started = shadowOf(search).getNextStartedActivity();
        // Only create is run here, so start and resume do not happen until the lines below call
        // them.
        NavActivity host = Robolectric.buildActivity(NavActivity.class, started).create().get();
        Instrumentation system = new Instrumentation();                  // no main-looper run until the reply
        system.callActivityOnStart(host);                                // the screen opens: its queries go out
        assertTrue(shown(host) instanceof ArrivalFlightShowFragment);
        system.callActivityOnStop(host);                                 // and is left before the replies
        system.callActivityOnDestroy(host);
        // The test has no assertion after this point; it passes if the late replies reach the
        // destroyed screen without raising an exception.
        TestSession.awaitReplies();
    }
}
