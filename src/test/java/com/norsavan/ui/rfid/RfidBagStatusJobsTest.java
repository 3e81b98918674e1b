package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.attr.TextSpinner;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.rfid.activity.RfidArrivalActivity;
import com.norsavan.ui.rfid.activity.RfidRollerBagReturnActivity;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Bag-status jobs driven by tags in the field: RFID到达 (started as the menu starts it) marks the bag arrived, and
 * for a bag of two inbound flights the flight chosen;
 * the roller return screen (started as the RFID分拣2 screens start it) takes the bag out of its container.
 */
@RunWith(RobolectricTestRunner.class)
public class RfidBagStatusJobsTest {    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    @Test
    public void tagInFieldMarksItsBagArrived() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781200002"));
        ActivityController<RfidArrivalActivity> c = Robolectric.buildActivity(RfidArrivalActivity.class).setup();
        RfidArrivalActivity activity = c.get();
        Button ok = activity.findViewById(R.id.ok_btn);
        TextView flightNo = activity.findViewById(R.id.tv_flight_no);

        RfidJobs.idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("功率:", ((TextSpinner) toolbar.getMenu().findItem(R.id.spinner).getActionView()).getText());
        ok.performClick();
        RfidJobs.waitUntil(() -> "MU5102".contentEquals(flightNo.getText()));
        assertEquals("停止", ok.getText().toString());

        // a bag of two inbound flights: its row offers them, and the flight chosen is the one marked
        activity.returnScanCode("3781200021");
        ListView rows = activity.findViewById(R.id.lv_bag);
        RfidJobs.waitUntil(() -> "检测到其它航班".equals(((BagReturnResponse) rows.getItemAtPosition(0)).getRemarks()));
        rows.performItemClick(null, 0, 0);
        RfidJobs.idle();
        ListView flights = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("missiles"))
                .getDialog().findViewById(R.id.listview);
        int other = "MU5106".equals(((Bag) flights.getItemAtPosition(0)).flightNo) ? 0 : 1;
        flights.performItemClick(flights.getAdapter().getView(other, null, flights), other, 0);
        RfidJobs.waitUntil(() -> "MU5106".contentEquals(flightNo.getText()));
        assertEquals("标记成功", ((BagReturnResponse) rows.getItemAtPosition(0)).getRemarks());
        c.pause().stop().destroy();
    }

    @Test
    public void rollerReturnUnsortsTheBagInTheField() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100001"));
        ActivityController<RfidRollerBagReturnActivity> c = Robolectric.buildActivity(RfidRollerBagReturnActivity.class).setup();
        RfidRollerBagReturnActivity activity = c.get();
        Button pick = activity.findViewById(R.id.btn_pick);

        activity.findViewById(R.id.ll_start).performClick();
        RfidJobs.waitUntil(() -> "退回成功".contentEquals(pick.getText()));
        assertEquals("结束", ((TextView) activity.findViewById(R.id.ok_btn)).getText().toString());
        c.pause().stop().destroy();
    }
}
