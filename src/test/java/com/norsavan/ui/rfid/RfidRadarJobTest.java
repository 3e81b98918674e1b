/*
 * Opens RFIDRadarActivity with the luggages list and flightNo extras and checks how tags and scans
 * change its counters. Two tags are placed: one for the listed bag 3781100003 and one for
 * 3781999999, which is not on the list.
 */
package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.activity.RFIDRadarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** The radar, opened with the bags to pull as ReturnBagActivity opens it: the tag in the field lights its bag. */
@RunWith(RobolectricTestRunner.class)
public class RfidRadarJobTest {    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    @Test
    public void tagOfAListedBagLightsItAndItsScanMarksItFound() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100003"), RfidJobs.tagOf("3781999999"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RFIDRadarActivity.class);
        intent.putStringArrayListExtra("luggages", new ArrayList<>(Arrays.asList("3781100002", "3781100003")));
        intent.putExtra("flightNo", "MU5101");
        ActivityController<RFIDRadarActivity> c = Robolectric.buildActivity(RFIDRadarActivity.class, intent).setup();
        RFIDRadarActivity activity = c.get();
        TextView scanned = activity.findViewById(R.id.tv_scaned_count);
        TextView found = activity.findViewById(R.id.tv_found_count);
        TextView second = activity.findViewById(R.id.tv_luggage2);

        // The scanned count is expected to reach 1, not 2, with only the listed bag's tag counted.
        // The second listed row, bag 3781100003, then shows in red.
        RfidJobs.waitUntil(() -> "1".contentEquals(scanned.getText()));
        assertEquals(activity.getResources().getColor(R.color.red), second.getCurrentTextColor());

        // returnScanCode is the scanner's entry point. Scanning the lit bag raises the found count
        // to 1, while the total stays 2, the size of the luggages list.
        activity.returnScanCode("3781100003");
        RfidJobs.waitUntil(() -> "1".contentEquals(found.getText()));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());
        c.pause().stop().destroy();
    }
}
