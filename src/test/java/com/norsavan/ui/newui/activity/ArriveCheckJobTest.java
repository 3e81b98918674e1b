package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** 到达复核: the entry screen from the main menu, then the check of one arriving flight. */
@RunWith(RobolectricTestRunner.class)
public class ArriveCheckJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = NewuiJobs.startLoggedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFlightNumberOpensTheCheckWhereBagsArriveAndAShortQrIsNoDriver() throws Exception {
        ArriveCheckEntranceActivity entry = Robolectric.buildActivity(ArriveCheckEntranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArriveCheckEntranceActivity.class)).setup().get();
        // an empty flight number is refused on the spot
        entry.findViewById(R.id.btn_sure).performClick();
        assertEquals("航班号不符合要求", ShadowToast.getTextOfLatestToast());

        ((EditText) entry.findViewById(R.id.et_flightNo)).setText("MU5102");
        NewuiJobs.idle();
        entry.findViewById(R.id.btn_sure).performClick();
        Intent[] next = new Intent[1];
        NewuiJobs.waitUntil(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(ArriveCheckActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("MU5102", next[0].getStringExtra("flightNo"));
        assertEquals(NewuiJobs.today(), next[0].getStringExtra("flightDate"));

        ArriveCheckActivity check = Robolectric.buildActivity(ArriveCheckActivity.class, next[0]).setup().get();
        check.returnScanCode("3781200001");
        TextView first = check.findViewById(R.id.tv_first_piece_time);
        NewuiJobs.waitUntil(() -> first.getText().toString().matches("\\d\\d:\\d\\d"));

        // a driver QR is 32 characters: 31 are taken as a container number, no driver is looked up
        String shortQr = "0123456789abcdef0123456789abcde";
        check.returnScanCode(shortQr);
        NewuiJobs.idle();
        assertEquals(shortQr.toUpperCase(), ((EditText) check.findViewById(R.id.cet_luggage_no)).getText().toString());
        assertEquals("", ((TextView) check.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
