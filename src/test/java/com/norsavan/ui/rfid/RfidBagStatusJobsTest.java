package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.norsavan.attr.TextSpinner;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.rfid.activity.RfidArrivalActivity;
import com.norsavan.ui.rfid.activity.RfidRollerBagReturnActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Bag-status jobs driven by tags in the field: RFID到达 (started as the menu starts it) marks the bag arrived;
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
