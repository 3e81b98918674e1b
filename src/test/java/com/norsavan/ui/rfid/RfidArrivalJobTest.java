package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.ui.rfid.activity.RfidArrivalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** RFID到达, started as the menu starts it: a tag in the field marks its bag arrived. */
@RunWith(RobolectricTestRunner.class)
public class RfidArrivalJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = RfidJobs.startLoggedIn();
    }

    @After
    public void tearDown() {
        RfidJobs.placeTags();
        server.stop();
    }

    @Test
    public void tagInFieldMarksItsBagArrived() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781200002"));
        ActivityController<RfidArrivalActivity> c = Robolectric.buildActivity(RfidArrivalActivity.class).setup();
        RfidArrivalActivity activity = c.get();
        Button ok = activity.findViewById(R.id.ok_btn);
        TextView flightNo = activity.findViewById(R.id.tv_flight_no);

        ok.performClick();
        RfidJobs.waitUntil(() -> "MU5102".contentEquals(flightNo.getText()));
        assertEquals("停止", ok.getText().toString());
        c.pause().stop().destroy();
    }
}
