/*
 * Checks that a tag read on RFIDMarkActivity marks its bag. Setup fetches the bag feature list
 * with the stored login token and saves it in preferences. The test then waits for both the reader
 * connection and a filled mark position spinner before pressing start, and checks the list row it
 * gets back.
 */
package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.RFIDMarkActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** RFID标记 from the menu: the bag of each tag read gets the mark chosen. */
@RunWith(RobolectricTestRunner.class)
public class RfidMarkJobTest {

    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    @Before
    public void setUp() throws Exception {
        // The main menu stores the mark types at start (Main2Activity.updateBagFeatures).
        Request types = new Request.Builder().url(PFConfig.ServiceHost + "/pdas/rest/user/findBagFeatureList/PVG")
                .header("token", App.getInstance().getPreUtils().token.getValue()).build();
        // try-with-resources closes the response, releasing the OkHttp connection even when
        // reading the body throws.
        try (Response r = new OkHttpClient().newCall(types).execute()) {
            App.getInstance().getPreUtils().bagFeatures.setValue(r.body().string());
        }
    }

    @Test
    public void tagReadMarksItsBag() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100002"));
        ActivityController<RFIDMarkActivity> c = Robolectric.buildActivity(RFIDMarkActivity.class).setup();
        RFIDMarkActivity activity = c.get();
        Spinner position = activity.findViewById(R.id.mark_position_spinner);
        ListView rows = activity.findViewById(R.id.lv_bag);
        // Both conditions are polled together because the reader connection and the spinner
        // entries arrive separately after setup.
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect && position.getCount() > 0);

        activity.findViewById(R.id.btn_start).performClick();
        // Waits for one row whose remarks read 标记成功. The assertion then ties it to 3781100002, the
        // bag of the only tag placed.
        RfidJobs.waitUntil(() -> rows.getCount() == 1 && "标记成功".equals(((BagInfo) rows.getItemAtPosition(0)).getRemarks()));
        assertEquals("3781100002", ((BagInfo) rows.getItemAtPosition(0)).getBagNo());
        activity.findViewById(R.id.btn_start).performClick();
        c.pause().stop().destroy();
    }
}
