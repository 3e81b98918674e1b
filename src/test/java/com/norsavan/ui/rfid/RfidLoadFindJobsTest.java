/*
 * Drives the RFID load and find screens under Robolectric, each opened through NavToolBarActivity
 * as its menu tile opens it. Each test puts tags in the reader field first, then types, clicks and
 * polls with RfidJobs.waitUntil, because reader and backend results reach the main looper later.
 * The load test follows the started RfidLoadActivity and checks the list row, while the find test
 * checks the bag's status on the backend itself.
 */
package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.rfid.activity.RfidLoadActivity;
import com.norsavan.ui.rfid.fragment.RfidBagLoadFragment;
import com.norsavan.ui.rfid.fragment.RfidLoadFindOutFragment;
import com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RFID装载 and RFID查找 from their menu tiles, with tags in the field. */
@RunWith(RobolectricTestRunner.class)
public class RfidLoadFindJobsTest {

    /**
     * The rule logs in before each test and empties the tag field after it, so tags placed in one
     * test never reach the next.
     */
    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    @Test
    public void loadSearchOpensTheFlightAndTheTagReadLoadsItsBag() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100001"));
        NavToolBarActivity nav = RfidJobs.nav(RfidLoadFlightSearchFragment.class);
        View search = RfidJobs.page(nav, RfidLoadFlightSearchFragment.class).getView();
        ((EditText) search.findViewById(R.id.et_flightNo)).setText("MU5101");
        search.findViewById(R.id.btn_installed_sure).performClick();

        RfidLoadActivity host = RfidJobs.follow(nav, RfidLoadActivity.class);
        View load = RfidJobs.page(host, RfidBagLoadFragment.class).getView();
        ListView rows = load.findViewById(R.id.lv_bag);
        // Start is pressed only after the reader reports connected, so the read runs against an
        // open reader.
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);
        load.findViewById(R.id.ok_btn).performClick();
        // Polls for exactly one row whose remarks read 装载成功. The assertion after it ties that row
        // to bag 3781100001, the number wrapped in the tag placed at the start.
        RfidJobs.waitUntil(() -> rows.getCount() == 1 && "装载成功".equals(((BagInfo) rows.getItemAtPosition(0)).getRemarks()));
        assertEquals("3781100001", ((BagInfo) rows.getItemAtPosition(0)).getBagNo());
    }

    @Test
    public void findLightsTheListedBagWhoseTagIsReadAndPullsIt() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100001"), RfidJobs.tagOf("3781100004"));
        NavToolBarActivity nav = RfidJobs.nav(RfidLoadFindOutFragment.class);
        View find = RfidJobs.page(nav, RfidLoadFindOutFragment.class).getView();
        ((EditText) find.findViewById(R.id.edit_boarding_pass)).setText("3781100004");
        find.findViewById(R.id.add_btn).performClick();
        RecyclerView found = find.findViewById(R.id.recycler);

        find.findViewById(R.id.ok_btn).performClick();
        // The find result is judged on the backend: bagCurStatus of the entered bag 3781100004
        // must become "8". The other tag in the field, for 3781100001, is not on the list.
        RfidJobs.waitUntil(() -> "8".equals(RfidJobs.bagOnBackend("3781100004").getString("bagCurStatus")));
        assertTrue(((BaseQuickAdapter<?, ?>) found.getAdapter()).getItem(0).toString().endsWith("行李：3781100004"));
        find.findViewById(R.id.ok_btn).performClick();
    }
}
