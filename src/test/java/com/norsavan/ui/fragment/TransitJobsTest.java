/*
 * Drives four menu screens of the transfer area against the in-process backend started by the
 * LoggedInServer rule with the admin credentials. Each test opens a fragment through the shared
 * tile and shown helpers and feeds it button clicks, or scan codes through the host NavActivity's
 * returnScanCode. Replies arrive asynchronously, so every check first waits until a list count,
 * hint text or toast changes. The tests cover failure listing with and without results, segment
 * grouping and navigation, binding a stranded bag with a photo upload and an offline record kept
 * by BagStatusDao, and inspection marks with their printed slip.
 */
package com.norsavan.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.tallevia.model.bag.BagReturnResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 转运失败查询, 中转滞留, 分段查询, 开检标记 from their menu tiles against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {

    /**
     * A JUnit rule field, so each test method gets a fresh session built from these credentials as
     * they stand.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * Runs the failure query twice, once for the default day and once for a day with no data, then
     * the segment query for a scanned bag whose flights also carry a bag registered by hand.
     */
    @Test
    public void transferFailuresAndSegmentsAreListed() throws Exception {
        TransitFailQueryFragment failures = (TransitFailQueryFragment) shown(tile(TransitFailQueryFragment.class, false));
        click(failures, R.id.query_btn);
        ListView failed = failures.getView().findViewById(R.id.listview);
        // The reply comes back after the click, so the adapter count is polled instead of being
        // read at once.
        waitUntil(() -> failed.getAdapter().getCount() > 0);
        assertEquals(failures.getString(R.string.query_success), text(failures, R.id.hint_text));
        // a picked day without failures lists none
        click(failures, R.id.create_date_edit);
        // The date field opens a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2000, 0, 1) is 1 January 2000, which the field
        // then shows as 01-01.
        day.updateDate(2000, 0, 1);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(failures, R.id.create_date_edit).equals("01-01"));
        // The hint is cleared first so the wait below can tell when the second query has answered;
        // without this, the success text left by the first query would end the wait at once.
        setText(failures, R.id.hint_text, "");
        click(failures, R.id.query_btn);
        waitUntil(() -> !text(failures, R.id.hint_text).isEmpty());
        // The same adapter is reused, and it must now hold no rows for that day.
        assertEquals(0, failed.getAdapter().getCount());

        // a second bag on the same flights (registered by hand), listed with the first under one row
        BagReturnResponse[] marked = new BagReturnResponse[1];
        // Registers bag 3789999002 on MU5101 and then MU5102, both dated today, with the other
        // optional arguments left null; the reply goes into a one-element array so the lambda
        // below can read it.
        BagFeatureNet.forceBind("3789999002", 1, null, null, "MU5101", DateUtils.now("yyyy-MM-dd"), "MU5102",
                DateUtils.now("yyyy-MM-dd"), null, null, null, null, null, null, new BagReturnResponseCallback() {
                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        marked[0] = response;
                    }
                });
        waitUntil(() -> marked[0] != null);
        // The host is kept because scan codes go to NavActivity.returnScanCode, not to the
        // fragment.
        NavActivity host = (NavActivity) tile(SegmentQueryFragment.class, false);
        SegmentQueryFragment segment = (SegmentQueryFragment) shown(host);
        host.returnScanCode("3781100001");           // a scanned bag queries the segments of its flights
        ListView flights = segment.getView().findViewById(R.id.listview);
        waitUntil(() -> flights.getAdapter().getCount() > 0);
        assertEquals(segment.getString(R.string.query_success), text(segment, R.id.hint_text));
        // Exactly one row: the scanned bag and the hand-registered bag are on the same flights, so
        // they must share a row and not be listed twice.
        assertEquals(1, flights.getAdapter().getCount());
        flights.performItemClick(flights.getChildAt(0), 0, 0);
        // A click on that row must start BagListActivity3, compared by its class name as a string.
        assertEquals("com.norsavan.ui.bag.BagListActivity3", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Picks an onward flight, binds a stranded bag to it with a photo, scans one bag online and
     * then one with no network.
     */
    @Test
    public void strandedBagIsBoundToTheTransferFlightWithAPhoto() throws Exception {
        FragmentActivity flights = tile(TransitFlightFragment.class, false);
        TransitFlightFragment choose = (TransitFlightFragment) shown(flights);
        ListView list = choose.getView().findViewById(R.id.lv_flight);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Each listed item is cast to Flight and must depart from PVG; the wait above guarantees
        // at least one item is checked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {   // onward flights: departures from here only
            assertEquals("PVG", ((com.norsavan.net.bean.Flight) list.getAdapter().getItem(i)).getDeparture());
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The host is taken from next(flights) after the item click, and the fragment it shows is
        // the stranded-bag screen.
        NavActivity host = next(flights);
        TransitBaggageFragment stranded = (TransitBaggageFragment) shown(host);
        assertTrue(text(stranded, R.id.tv_new_flight_no).startsWith("转运航班：MU"));

        // the camera's answer is uploaded
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The camera reply is delivered by calling onActivityResult directly with request code 0,
        // RESULT_OK and a 4x4 ARGB_8888 bitmap under the data extra.
        stranded.onActivityResult(0, Activity.RESULT_OK, photo);
        waitUntil(() -> stranded.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // Asserted again after the wait so that a mismatch reports both texts.
        assertEquals(stranded.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());

        host.returnScanCode("3781100006");
        // The count text ends with the number, so endsWith("1") detects the first bound bag; the
        // assertion below then checks the whole text.
        waitUntil(() -> text(stranded, R.id.tv_transit_count).endsWith("1"));
        assertEquals("转运件数：1", text(stranded, R.id.tv_transit_count));

        // offline: the scan is kept as a local record to upload later
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Reset is clicked only after the network is gone, and the next scan runs with no active
        // network.
        click(stranded, R.id.reset_btn);
        host.returnScanCode("3781100005");
        // No wait here: the offline result must already be shown when returnScanCode returns.
        assertEquals(stranded.getString(R.string.offline_mark_success), text(stranded, R.id.result_text));
        // The last not-yet-uploaded record is read, since earlier rows may come before it; it must
        // be this bag with status code 14.
        List<BagStatusBean> kept = new BagStatusDao(App.getInstance()).queryAllUnUpload();
        assertEquals("3781100005", kept.get(kept.size() - 1).getBagNo());
        assertEquals("14", kept.get(kept.size() - 1).getStatusCode());
    }

    /**
     * Confirms with nothing scanned, then scans three bags (one unknown to the server), confirms,
     * prints after choosing a Bluetooth printer, and checks the flagged bags on the 我的工作 screen.
     */
    @Test
    public void openForInspectionMarksAreSentAndTheSlipPrinted() throws Exception {
        NavActivity host = (NavActivity) tile(SecurityCheckFragment.class, false);
        SecurityCheckFragment check = (SecurityCheckFragment) shown(host);
        click(check, R.id.ok_btn);                   // nothing scanned yet
        assertEquals("请先扫描行李", text(check, R.id.result_text));

        host.returnScanCode("3781100002");
        waitUntil(() -> "1".equals(text(check, R.id.text_total)));
        host.returnScanCode("3781100003");
        waitUntil(() -> "2".equals(text(check, R.id.text_total)));
        host.returnScanCode("3781199999");           // unknown to the server: counted, marked as failed
        waitUntil(() -> "3".equals(text(check, R.id.text_total)));
        // The result text doubles as the assertion message, so a failure shows what was displayed.
        assertTrue(text(check, R.id.result_text), text(check, R.id.result_text).contains("行李不存在"));
        click(check, R.id.ok_btn);
        // ok_btn sends the marks, and the final result text shows when the reply has been handled.
        waitUntil(() -> "运送成功".equals(text(check, R.id.result_text)));

        click(check, R.id.print_btn);                // no printer yet: BtConfigActivity picks one
        // With no printer chosen, the print click starts an activity for a result; receiveResult
        // answers it with a device address under the key spelled as it stands.
        Intent pickPrinter = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(pickPrinter, Activity.RESULT_OK,
                new Intent().putExtra("Bluetooth Device Adrress", "00:11:22:33:44:55"));
        // The list is cleared after the printer is chosen, so it holds only the commands of the
        // second print.
        JQPrinter.PRINTED.clear();
        click(check, R.id.print_btn);
        // The output must hold the exact command TEXT 待检行李单 and mention bag 3781100003 somewhere
        // in its joined text.
        assertTrue(JQPrinter.PRINTED.toString(), JQPrinter.PRINTED.contains("TEXT 待检行李单"));
        assertTrue(JQPrinter.PRINTED.toString(), JQPrinter.PRINTED.toString().contains("3781100003"));

        // 我的工作 lists the marks made among its flagged bags
        MyWorkedFragment mine = (MyWorkedFragment) shown(tile(MyWorkedFragment.class, false));
        click(mine, R.id.ok_btn);
        // Any non-empty result text marks the end of the worked-list query.
        waitUntil(() -> text(mine, R.id.result_text).length() > 0);
        // The empty loop drains every start intent recorded so far, so the next call returns only
        // what the flag-count click starts.
        while (shadowOf(mine.getActivity()).getNextStartedActivity() != null) {
            // the screens started before
        }
        click(mine, R.id.ll_flag_count);
        android.content.Intent flagged = shadowOf(mine.getActivity()).getNextStartedActivity();
        // A null intent becomes a null class name, so a missing start fails the assertion instead
        // of throwing.
        assertEquals("com.norsavan.ui.bag.BagListActivity2", flagged == null ? null : flagged.getComponent().getClassName());
    }
}
