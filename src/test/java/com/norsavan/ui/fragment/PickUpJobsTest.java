/*
 * Drives the pick-up screen and checks the status records it keeps on the device. The first test
 * scans one bag twice and expects two records, then passes those records to BagStatusNet.synchr
 * and waits for the server's reply. The second test switches to the other page with its radio
 * button and expects one scan to store one record under the scanned number. Neither test waits
 * before querying BagStatusDao, so both need each scan's record to be stored by the time
 * returnScanCode returns.
 */
package com.norsavan.ui.fragment;

import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagStatusNet;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.PickUpActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.shows;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

/** 行李提取 (ui/PickUpActivity, menu tile): records kept on the device, then sent by the offline upload. */
@RunWith(RobolectricTestRunner.class)
public class PickUpJobsTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    @Test
    public void scannedBagIsPrePickedThenPickedAndTheRecordsAreUploaded() throws Exception {
        PickUpActivity host = open(PickUpActivity.class, null);
        PickUpPassengerFragment pickUp = page(host, PickUpPassengerFragment.class);
        host.returnScanCode("3781200002");      // not listed yet: 预提取
        host.returnScanCode("3781200002");      // listed: 已提取
        // This is checked right after the second scan, so that scan must have set the result text
        // before returnScanCode returns.
        assertEquals(host.getString(R.string.arrival_bag_fragment_mark_success), text(pickUp, R.id.result_text));

        BagStatusDao dao = new BagStatusDao(host);
        List<BagStatusBean> pending = dao.queryAllUnUpload();
        List<String> codes = new ArrayList<>();
        for (BagStatusBean b : pending) {
            codes.add(b.getStatusCode());
        }
        // A null comparator sorts by natural String order, so the expected list does not depend on
        // which record the DAO returns first.
        codes.sort(null);
        assertEquals("[10, 14]", codes.toString());

        // what the offline upload (StatusUploadService, 离线操作) sends
        String[] answer = new String[1];
        BagStatusNet.synchr(pending, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        // Both callbacks fill the slot, so the wait ends on a failure too, and the assertion then
        // shows the "error" text instead of timing out.
        waitUntil(() -> answer[0] != null);
        assertEquals("success:2", answer[0]);
    }

    @Test
    public void scannedEntryOnTheSwitchPageIsPrePickedUnderItsNumber() throws Exception {
        PickUpActivity host = open(PickUpActivity.class, null);
        host.findViewById(R.id.radio_button_2).performClick();         // 切换提取
        waitUntil(() -> shows(host, PickUpMoreFragment.class));
        // One scan on this page is expected to store one record, with no second scan needed as on
        // the first page.
        host.returnScanCode("3781200002");

        List<String> records = new ArrayList<>();
        for (BagStatusBean b : new BagStatusDao(host).queryAllUnUpload()) {
            records.add(b.getStatusCode() + " " + b.getBagNo());
        }
        assertEquals("[14 3781200002]", records.toString());
    }
}
