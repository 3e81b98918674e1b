package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.rfid.activity.RfidBagMulti2Activity;
import com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment;
import com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RFID sorting from the menu tiles: the bag of the tag in the field is sorted into the container set first. */
@RunWith(RobolectricTestRunner.class)
public class RfidSortJobsTest {

    @Before
    public void setUp() throws Exception {
        RfidJobs.startLoggedIn();
    }

    @After
    public void tearDown() {
        RfidJobs.placeTags();
    }

    /** RFID分拣: flight and container on the set page, then the sort page lists the tags read and sorts the scanned bag. */
    @Test
    public void setPageOpensTheSortPageThatListsTagsAndSortsBags() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100003"));
        NavToolBarActivity nav = RfidJobs.nav(RfidBagPickSetFragment.class);
        View set = RfidJobs.page(nav, RfidBagPickSetFragment.class).getView();
        Spinner suffix = set.findViewById(R.id.bag_container_type3);
        RfidJobs.waitUntil(() -> suffix.getCount() > 1);
        suffix.setSelection(1);
        ((EditText) set.findViewById(R.id.bag_container_edit)).setText("12345");
        ((EditText) set.findViewById(R.id.et_flightNo)).setText("MU5101");
        set.findViewById(R.id.btn_installed_sure).performClick();

        RfidBagMulti2Activity host = RfidJobs.follow(nav, RfidBagMulti2Activity.class);
        assertEquals("AKE12345MU", host.getIntent().getStringExtra("containerNo"));
        RfidBagPickMulti2Fragment sort = RfidJobs.page(host, RfidBagPickMulti2Fragment.class);
        ListView rows = sort.getView().findViewById(R.id.lv_bag);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);
        sort.getView().findViewById(R.id.ok_btn).performClick();
        RfidJobs.waitUntil(() -> rows.getCount() == 1);
        assertEquals(RfidJobs.tagOf("3781100003"), ((BagInfo) rows.getItemAtPosition(0)).getBagNo());
        sort.getView().findViewById(R.id.ok_btn).performClick();

        host.returnScanCode("3781100002");
        RfidJobs.waitUntil(() -> "分拣成功".equals(((BagInfo) rows.getItemAtPosition(0)).getRemarks()));
        assertEquals("3781100002", ((BagInfo) rows.getItemAtPosition(0)).getBagNo());
    }
}
