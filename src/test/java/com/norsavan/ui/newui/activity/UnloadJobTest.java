/*
 * Follows one unload, opened with flight and date extras as the arrival-quality list opens it. A
 * container is scanned and option rb_t is checked. A 20-character code then only shows a toast and
 * starts nothing, while a 32-character code hands the batch over and opens the success screen.
 * From that screen, next-batch reopens the unload screen with the same flight and date. A second
 * success screen built from the same intent opens the receipt, which loads the flight from the
 * server.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 航班卸机 as the arrival-quality flight list opens it, its success exits, and the unload receipt. */
@RunWith(RobolectricTestRunner.class)
public class UnloadJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void handsOverABatchAndTheNextBatchKeepsTheFlight() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnloadFromAirPlaneActivity.class)
                .putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today());
        UnloadFromAirPlaneActivity unload = Robolectric.buildActivity(UnloadFromAirPlaneActivity.class, intent).setup().get();
        // The container label is scanned first, so the batch has a container before a driver code
        // is scanned.
        unload.returnScanCode("AKE54321MU");
        ((RadioButton) unload.findViewById(R.id.rb_t)).setChecked(true);
        // a code of the wrong length is no driver: nothing is handed over
        unload.returnScanCode("d0001c0ffee0d0001c0f");
        assertEquals("扫的是啥？ d0001c0ffee0d0001c0f", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Nothing was started by the rejected code.
        assertEquals(null, shadowOf(unload).getNextStartedActivity());
        // the driver's 32-character QR hands the batch over
        unload.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");
        Intent[] done = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // stored in the array inside the lambda.
        NewuiJobs.waitUntil(() -> (done[0] = shadowOf(unload).getNextStartedActivity()) != null);
        assertEquals(UnloadFromAirPlaneSuccessActivity.class.getName(), done[0].getComponent().getClassName());

        UnloadFromAirPlaneSuccessActivity success = Robolectric.buildActivity(UnloadFromAirPlaneSuccessActivity.class, done[0]).setup().get();
        success.findViewById(R.id.tv_next_batch).performClick();
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals(UnloadFromAirPlaneActivity.class.getName(), next.getComponent().getClassName());
        // The next batch keeps the flight number and date of the batch just handed over.
        assertEquals("MU5102", next.getStringExtra("flightNo"));
        assertEquals(NewuiJobs.today(), next.getStringExtra("flightDate"));

        // the receipt (review exit) lists the batch handed over
        success = Robolectric.buildActivity(UnloadFromAirPlaneSuccessActivity.class, done[0]).setup().get();
        success.findViewById(R.id.tv_review).performClick();
        Intent review = shadowOf(success).getNextStartedActivity();
        assertEquals(DisplayUnloadFromAirplaneDetailActivity.class.getName(), review.getComponent().getClassName());
        DisplayUnloadFromAirplaneDetailActivity receipt = Robolectric.buildActivity(DisplayUnloadFromAirplaneDetailActivity.class, review).setup().get();
        TextView flight = receipt.findViewById(R.id.tv_flight_no);
        // The receipt fills its flight only after the server replies.
        NewuiJobs.waitUntil(() -> flight.getText().length() > 0);
        assertEquals("MU5102", flight.getText().toString());
    }
}
