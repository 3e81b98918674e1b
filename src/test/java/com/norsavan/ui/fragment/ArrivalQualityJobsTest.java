/*
 * Drives the PVG arrival-check screens in Robolectric against a logged-in test server. Each test
 * first opens a flight's hand-over page through pvgFlight, then acts by clicks and by scans fed to
 * the host activity's returnScanCode, polling with waitUntil because server answers arrive
 * asynchronously. The first test carries flight MU5102 from the hand-over form into the old review
 * menu, so the review can only find a batch after the form has saved one. The second test opens
 * the transit mark page from the same flight page.
 */
package com.norsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 到达复核 (the PVG hand-over pages as the arrival-check entrance opens them), 到达复核 (old menu tile), transit marks. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalQualityJobsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule and its own
     * login as admin.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * The same scanned code fills the hand-over form's person and, in the review, serves as the
     * reviewer's QR.
     */
    private static final String DRIVER_QR = "d0001c0ffee0d0001c0ffee0d0001c00";

    /** ArriveCheckEntranceActivityForPVG: startActivityWithToolbar(ArrivalQualityFlightPVGFragment, bundle). */
    private static NavToolBarActivity pvgFlight(String flightNo) throws Exception {
        // Builds the bundle the arrival-check entrance passes: airport, flight number, a title,
        // and today's date in yyyy-MM-dd, taken when the method is called.
        Bundle bundle = new Bundle();
        bundle.putString("airport", "PVG");
        bundle.putString("flightNo", flightNo);
        bundle.putString("flightDate", DateUtils.now("yyyy-MM-dd"));
        bundle.putString("title", "航班" + flightNo + "分卸表");
        // The fragment class and the bundle travel as the fragmentName and bundle extras, the pair
        // the toolbar host is started with.
        Intent i = new Intent().putExtra("fragmentName", ArrivalQualityFlightPVGFragment.class).putExtra("bundle", bundle);
        NavToolBarActivity host = Robolectric.buildActivity(NavToolBarActivity.class, i).setup().get();
        // Returns only once the shown page displays the flight number, so callers never act on a
        // page that has not applied its arguments.
        waitUntil(() -> flightNo.equals(text(shown(host), R.id.flight_no_text)));
        return host;
    }

    private static String dialogMessage() {
        // Callers check first that an alert dialog exists, since getLatestAlertDialog is null
        // until one has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void handOverFormTakesScansAndIsReviewed() throws Exception {
        NavToolBarActivity host = pvgFlight("MU5102");
        click(shown(host), R.id.enter_btn);
        waitUntil(() -> shown(host) instanceof ArrivalQualityPVGFragment && answered(shown(host)));   // the flight's record loaded
        ArrivalQualityPVGFragment form = (ArrivalQualityPVGFragment) shown(host);
        // The form's first child fragment is the batch page whose fields the scans fill.
        ArrivalQualityBatchPVGFragment first = (ArrivalQualityBatchPVGFragment) form.getChildFragmentManager().getFragments().get(0);
        host.returnScanCode("AKE54321MU");                    // scans reach the page shown
        // From the scanned AKE54321MU, only the middle digits 54321 appear in et_code1.
        assertEquals("54321", text(first, R.id.et_code1));
        host.returnScanCode(DRIVER_QR);                      // the transporter's staff card: saved at once
        // Waits for the success alert rather than asserting at once, because the save is a server
        // call.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "提交成功".equals(dialogMessage()));
        assertEquals("司机张三", text(first, R.id.person_text));

        // 到达复核 (old menu): the batch is ticked and the reviewer's QR scanned
        NavActivity review = (NavActivity) tile(ArrivalQualityReviewFragment.class, false);
        ArrivalQualityReviewFragment check = (ArrivalQualityReviewFragment) shown(review);
        // With no flight number typed, the query is answered on the page with a prompt.
        click(check, R.id.query_btn);                        // empty flight number
        assertEquals("请填写航班号", text(check, R.id.result_text));
        // Typed in lower case, so finding the MU5102 batch shows the query does not depend on
        // case.
        setText(check, R.id.flight_no_text, "mu5102");
        click(check, R.id.query_btn);
        ListView batches = check.getView().findViewById(R.id.listview);
        waitUntil(() -> batches.getAdapter().getCount() == 1);
        // Ticks the only batch with an item click at position 0.
        batches.performItemClick(batches.getAdapter().getView(0, null, batches), 0, 0);
        click(check, R.id.ok_btn);
        review.returnScanCode(DRIVER_QR);
        waitUntil(() -> "复核成功".equals(text(check, R.id.result_text)));
        assertEquals(0, batches.getAdapter().getCount());
        click(check, R.id.query_btn);                        // a reviewed batch is not offered again
        // The progress dialog is captured right after the click, so the wait can tell when the
        // re-query has answered. Only then does an empty list show the reviewed batch is left out,
        // rather than not yet loaded.
        android.app.Dialog busy = ShadowDialog.getLatestDialog();    // the query's progress, until its answer
        waitUntil(() -> !busy.isShowing());
        assertEquals(0, batches.getAdapter().getCount());
    }

    @Test
    public void transitMarkOpensInTheToolbarHostsFrame() throws Exception {
        NavToolBarActivity host = pvgFlight("MU5102");
        click(shown(host), R.id.transit_btn);
        waitUntil(() -> shown(host) instanceof TransitMarkFragment);
        TransitMarkFragment mark = (TransitMarkFragment) shown(host);
        // The bag number goes to the transit mark page because that page is now the one shown in
        // the toolbar host.
        host.returnScanCode("3781200002");
        waitUntil(() -> text(mark, R.id.result_text).length() > 0);
        // The result text doubles as the assertion message, so a failure shows what the page
        // displayed.
        assertTrue(text(mark, R.id.result_text), text(mark, R.id.result_text).contains("成功"));
    }
}
