/*
 * Fetches MU5101's departure record straight from the server through BasDepartureNet, then shows
 * it read-only in DepartureShowFragment inside NavActivity. It checks that the flight number,
 * departure time and registration fields show that record.
 */
package com.norsavan.ui.newui.departure;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.newui.NewuiJobs;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 出港交接 read-only view of a flight's departure record, in the NavActivity host. */
@RunWith(RobolectricTestRunner.class)
public class DepartureShowJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void showsTheDepartureRecordTheServerKeeps() throws Exception {
        // The callback runs asynchronously, so the record is passed out through an array and the
        // test waits for it to become non-null.
        BasDeparture[] record = new BasDeparture[1];
        BasDepartureNet.queryByFlight2("PVG", "MU5101", NewuiJobs.today(), new BasDepartureCallback() {
            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                record[0] = response.getData();
            }
        });
        NewuiJobs.waitUntil(() -> record[0] != null);
        Bundle bundle = new Bundle();
        // The fragment gets the whole serialized record under "basDeparture" and makes no query of
        // its own, so its views can be checked right after setup().
        bundle.putSerializable("basDeparture", record[0]);
        NavActivity host = Robolectric.buildActivity(NavActivity.class, new Intent()
                .putExtra("fragmentName", DepartureShowFragment.class).putExtra("bundle", bundle)).setup().get();
        assertEquals("MU5101", ((TextView) host.findViewById(R.id.tv_flight_no)).getText().toString());
        // The expected time is built with the same DateUtils pattern from the record's own STD, so
        // the assertion does not depend on the seeded time.
        assertEquals(DateUtils.format(record[0].getStd(), "HH:mm"), ((TextView) host.findViewById(R.id.tv_std)).getText().toString());
        assertEquals("B-1234", ((TextView) host.findViewById(R.id.tv_reg_no)).getText().toString());
    }
}
