/*
 * Opens the installed-hold screen with an InstalledGroup passed as the serializable "child" extra,
 * for flight MU5101 today from PVG to PEK. One test scans a bag into hold 2H, waits for the
 * success text and a count of 1, then opens BaggageListActivty from that count and expects a
 * single row. The other picks 2H in the cabin dialog and loads cargo CGO0001. It then reads the
 * server's queryInstalled endpoint over plain HTTP to confirm the cargo is stored with that
 * position.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.util.DateUtils;
import com.tallevia.model.bag.InstalledGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;

/**
 * 已装载舱位: a hold of the old load sheet opened as InstalledAdapter opens it (the group under
 * "child"); a scanned bag of the flight is loaded into that hold, and the hold's
 * bag count lists it (BaggageListActivty).
 */
@RunWith(RobolectricTestRunner.class)
public class InstalledFlightSpaceActivityTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");

    @Test
    public void scannedBagIsLoadedIntoTheHold() throws Exception {
        InstalledGroup hold = new InstalledGroup();
        hold.setFlightNo("MU5101");
        hold.setFlightData(DateUtils.format(new Date(), "yyyy-MM-dd"));
        hold.setName("2H");
        hold.setDeparture("PVG");
        hold.setDestination("PEK");
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", hold);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstalledFlightSpaceActivity.class).putExtras(bundle);
        InstalledFlightSpaceActivity a = Robolectric.buildActivity(InstalledFlightSpaceActivity.class, intent).setup().get();
        // tv_air_line joins departure and destination with a hyphen, so PVG and PEK give PVG-PEK.
        assertEquals("PVG-PEK", ((TextView) a.findViewById(R.id.tv_air_line)).getText().toString());

        a.returnScanCode("3781100002");
        TextView result = a.findViewById(R.id.result_text);
        waitUntil(() -> result.getText().length() > 0);
        // The result text must equal the load-success string from the load-container pick
        // fragment's resources.
        assertEquals(a.getString(R.string.load_container_pick_fragment_load_success), result.getText().toString());

        // the hold's bag count opens the list of bags loaded into it
        TextView count = a.findViewById(R.id.tv_scaned_baggage);
        // The count turns "1" only once the scanned bag has been recorded in the hold.
        waitUntil(() -> "1".equals(count.getText().toString()));
        a.findViewById(R.id.rl_scaned_baggage).performClick();
        // The click's intent is captured and used to build BaggageListActivty directly, since
        // Robolectric does not launch it.
        Intent list = shadowOf(a).getNextStartedActivity();
        BaggageListActivty bags = Robolectric.buildActivity(BaggageListActivty.class, list).setup().get();
        assertEquals(1, ((ListView) bags.findViewById(R.id.lv_baggege_list)).getAdapter().getCount());
    }

    @Test
    public void cargoIsLoadedIntoTheHoldChosenInTheCabinDialog() throws Exception {
        InstalledGroup hold = new InstalledGroup();
        hold.setFlightNo("MU5101");
        String today = DateUtils.format(new Date(), "yyyy-MM-dd");
        hold.setFlightData(today);
        // The group starts as 1H, so the dialog choice below has to move the cabin to 2H.
        hold.setName("1H");
        hold.setDeparture("PVG");
        hold.setDestination("PEK");
        Bundle bundle = new Bundle();
        bundle.putSerializable("child", hold);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstalledFlightSpaceActivity.class).putExtras(bundle);
        InstalledFlightSpaceActivity a = Robolectric.buildActivity(InstalledFlightSpaceActivity.class, intent).setup().get();

        a.findViewById(R.id.ll_change_cargo).performClick();
        AlertDialog cabins = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView holds = cabins.getListView();
        // Chooses by position, so this relies on the dialog's list order; the item is selected
        // before the positive button confirms it.
        holds.performItemClick(holds.getAdapter().getView(1, null, holds), 1, 1);    // 2H
        cabins.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView cabin = a.findViewById(R.id.tv_change_cargo);
        // Waits until tv_change_cargo shows the chosen cabin before loading any cargo.
        waitUntil(() -> "2H".equals(cabin.getText().toString()));

        ((TextView) a.findViewById(R.id.et_installed_cargo_id)).setText("CGO0001");
        a.findViewById(R.id.btn_installed_cargo).performClick();
        TextView result = a.findViewById(R.id.result_text);
        waitUntil(() -> result.getText().length() > 0);
        assertEquals(a.getString(R.string.load_container_pick_fragment_load_success), result.getText().toString());

        // Asks the test server directly, using airport, flight and today's date in the path and
        // goodsType=1 in the query, to check what the load stored.
        HttpURLConnection c = (HttpURLConnection) new URL(session.server().baseUrl()
                + "/pdas/rest/flightContainer/queryInstalled/PVG/MU5101/" + today + "?goodsType=1").openConnection();
        // Uses the token stored in the app's preferences, so the query runs as the logged-in user.
        c.setRequestProperty("token", App.getInstance().getPreUtils().token.getValue());
        JSONObject cargo;
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes Scanner return the whole body in one next(); the first
            // element of the JSON array is taken as the loaded cargo.
            cargo = JSON.parseArray(in.useDelimiter("\\A").next()).getJSONObject(0);
        }
        assertEquals("CGO0001", cargo.getString("containerNo"));
        // "curPostion" is the field as the server names it; it must hold the chosen 2H, not the
        // group's 1H.
        assertEquals("2H", cargo.getString("curPostion"));
    }
}
