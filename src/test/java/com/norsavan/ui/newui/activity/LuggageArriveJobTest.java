/*
 * Drives the arrival screen, started without extras, through four scans answered by the logged-in
 * test server: a first arrival, the same bag again, a number on two inbound flights that is
 * settled by picking from a dialog, and a transfer bag. Before each scan the test clears the type
 * label and then waits for it to fill again. The replies arrive asynchronously, and the refilled
 * label is the sign that a reply has been handled.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.tallevia.model.bag.Bag;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 行李到达, started as the main menu tile starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class LuggageArriveJobTest {
    /**
     * The rule provides the logged-in server session that every scan in this test is sent to.
     */
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void aScannedBagIsMarkedArrivedWithItsFlightAndCounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LuggageArriveActivity.class);
        LuggageArriveActivity screen = Robolectric.buildActivity(LuggageArriveActivity.class, intent).setup().get();
        TextView type = screen.findViewById(R.id.tv_luggage_type);

        screen.returnScanCode("3781200001");
        // Waits for the server's reply to fill the type label before any field is read.
        NewuiJobs.waitUntil(() -> type.getText().length() > 0);
        assertEquals("行李到达", type.getText().toString());
        assertEquals("3781200001", ((TextView) screen.findViewById(R.id.tv_luggage_no)).getText().toString());
        assertEquals("MU5102", ((TextView) screen.findViewById(R.id.tv_flight_no)).getText().toString());
        // After this bag's first arrival the sorted count reads 1.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_sorted_count)).getText().toString());

        // the same bag again: the server's code is shown in place of the type
        type.setText("");
        screen.returnScanCode("3781200001");
        NewuiJobs.waitUntil(() -> type.getText().length() > 0);
        assertEquals("行李已到达", type.getText().toString());

        // a number on two inbound flights (rebooked): the server offers both, the one picked is marked
        type.setText("");
        screen.returnScanCode("3781200021");
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<Bag, ?> bags = (BaseQuickAdapter<Bag, ?>) ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getAdapter();
        assertEquals(2, bags.getData().size());
        // The test does not rely on the order the server lists them in; it picks whichever row
        // holds MU5106.
        int picked = "MU5106".equals(bags.getData().get(0).flightNo) ? 0 : 1;
        type.setText("");
        // Calls the item click listener directly, as a tap on that row would.
        bags.getOnItemClickListener().onItemClick(bags, null, picked);
        NewuiJobs.waitUntil(() -> type.getText().length() > 0);
        assertEquals("行李到达", type.getText().toString());
        assertEquals("MU5106", ((TextView) screen.findViewById(R.id.tv_flight_no)).getText().toString());

        // a bag going on (MU5101 onwards): arrived as a transfer bag
        type.setText("");
        screen.returnScanCode("3781200003");
        NewuiJobs.waitUntil(() -> type.getText().length() > 0);
        assertEquals("中转行李", type.getText().toString());
    }
}
