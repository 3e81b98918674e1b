/*
 * Tests the hold loading screen, built by hand from an InstalledGroup the way the load sheet would
 * pass it. Once the flight progress has loaded, scanned bag tags are sent to the server and each
 * result is shown in tv_result. A bag of MU5101 loads and raises the bag count, while a bag of
 * another flight is refused and leaves the count unchanged. With container mode switched on, a
 * scanned container label loads the container instead.
 */
package com.norsavan.ui.newui.loaddoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.newui.NewuiJobs;
import com.tallevia.model.bag.InstalledGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 装机: a hold of the load sheet opened as LoadDocShowActivity opens it (NavToolBarActivity + "child"); bags, then a container. */
@RunWith(RobolectricTestRunner.class)
public class LoadPickJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void loadsABagOfTheFlightAndRefusesABagOfAnotherFlightWithItsCheckCode() throws Exception {
        // Only the fields that identify the hold are set: airport, flight, date and hold name,
        // with setFlightData used as it stands.
        InstalledGroup hold = new InstalledGroup();
        hold.setAirport("PVG");
        hold.setFlightNo("MU5101");
        hold.setFlightData(NewuiJobs.today());
        hold.setName("1H");
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", hold);
        Intent intent = new Intent().putExtra("fragmentName", LoadPickFragment.class).putExtra("bundle", bundle);
        NavToolBarActivity host = Robolectric.buildActivity(NavToolBarActivity.class, intent).setup().get();
        TextView progress = host.findViewById(R.id.tv_load_progress);
        // Scans are sent only after the progress line appears, since that line shows the screen
        // has loaded the flight.
        NewuiJobs.waitUntil(() -> progress.getText().toString().startsWith("航班进度"));
        TextView result = host.findViewById(R.id.tv_result);

        host.returnScanCode("3781100002");
        // The result line is waited on by the scanned code, so a result left over from an earlier
        // scan is not mistaken for this one.
        NewuiJobs.waitUntil(() -> result.getText().toString().contains("3781100002"));
        assertEquals("3781100002 装载成功", result.getText().toString());
        // The bag count updates separately from the result line, so it has its own wait.
        NewuiJobs.waitUntil(() -> ((TextView) host.findViewById(R.id.tv_bag_num)).getText().toString().equals("2"));

        // 3781100011 is on MU5105: the server answers C04 (another flight's) and the hold stays as it was
        host.returnScanCode("3781100011");
        NewuiJobs.waitUntil(() -> result.getText().toString().contains("3781100011"));
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("3781100011 装载失败,其他航班行李"));
        // The count is read with no wait because the failure result is already shown and a refused
        // bag must not change it.
        assertEquals("2", ((TextView) host.findViewById(R.id.tv_bag_num)).getText().toString());

        // container mode: a scanned container label loads the container
        ((Switch) host.findViewById(R.id.sw_container_mode)).setChecked(true);
        host.returnScanCode("AKE12345MU");
        // Waits for the result text to start with 装载, then compares it with the app's load-success
        // string.
        NewuiJobs.waitUntil(() -> result.getText().toString().startsWith("装载"));
        assertEquals(host.getString(R.string.load_container_pick_fragment_load_success), result.getText().toString());
    }
}
