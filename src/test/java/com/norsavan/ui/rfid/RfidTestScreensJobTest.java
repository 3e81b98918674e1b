/*
 * Drives the reader test screens and the reader settings screen against the simulated tag field.
 * Each test places raw or bag tags, builds the activity and, where the screen reads, waits for the
 * reader connection. It then clicks the screen's buttons and checks toasts, text views or adapter
 * items. The distance test reads each grid item's private state field by reflection, because the
 * adapter exposes its items only as objects.
 */
package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.Rfid6310Demo;
import com.norsavan.ui.RfidTestDemo;
import com.norsavan.ui.rfid.activity.RfidDistTestActivity;
import com.norsavan.ui.rfid.activity.RfidSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The reader test screens of the menu: RFIDTest (read, write, power), RFID6310Demo (writes by EPC and by TID)
 * and RFID测试 (the 10x10 tag grid); RFID设置 of the settings page. */
@RunWith(RobolectricTestRunner.class)
public class RfidTestScreensJobTest {    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    @Test
    public void rfidTestReadsWritesAndShowsPower() throws Exception {
        RfidJobs.placeTags("E20034120001020304050607");
        ActivityController<RfidTestDemo> c = Robolectric.buildActivity(RfidTestDemo.class).setup();
        RfidTestDemo activity = c.get();
        // Waits until the field holds exactly the one placed tag and the reader is connected, so
        // the write has its tag.
        RfidJobs.waitUntil(() -> stubs.uhf.UhfField.tags().size() == 1
                && com.milerio.selderix6310.Reader.rrlib.isConnect);

        ((EditText) activity.findViewById(R.id.et_write_content)).setText("3781200002");
        activity.findViewById(R.id.btn_write).performClick();
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        // Idling between clicks lets ButterKnife's click debounce reset; without it the next click
        // would be dropped.
        RfidJobs.idle();
        activity.findViewById(R.id.btn_single).performClick();
        // The single read's toast must contain, between commas, the tag that now holds bag
        // 3781200002.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(",0C210537812000022202100F,"));

        RfidJobs.idle();
        activity.findViewById(R.id.btn_getpower).performClick();
        assertEquals("0", ((EditText) activity.findViewById(R.id.et_power)).getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void demo6310WritesByEpcAndByTid() throws Exception {
        RfidJobs.placeTags("E20034120001020304050607");
        ActivityController<Rfid6310Demo> c = Robolectric.buildActivity(Rfid6310Demo.class).setup();
        Rfid6310Demo activity = c.get();
        TextView content = activity.findViewById(R.id.tv_content);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);

        activity.findViewById(R.id.btn_rfid_write).performClick();
        // Each button replaces tv_content, so each result is asserted right after its click. The
        // two reads show different EPCs, one after the EPC write and one after the TID write.
        assertEquals("writeByEPC return true", content.getText().toString());
        activity.findViewById(R.id.btn_rfid_read).performClick();
        assertEquals("epcId = 0C210537819873332202300F", content.getText().toString());
        activity.findViewById(R.id.btn_rfid_write_tid).performClick();
        assertEquals("writeByTid return true", content.getText().toString());
        activity.findViewById(R.id.btn_rfid_read).performClick();
        assertEquals("epcId = 0C210537819872222202153F", content.getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void distanceTestMarksTheTagsRead() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("0000000007"), RfidJobs.tagOf("0000000042"));
        ActivityController<RfidDistTestActivity> c = Robolectric.buildActivity(RfidDistTestActivity.class).setup();
        RfidDistTestActivity activity = c.get();
        Button ok = activity.findViewById(R.id.ok_btn);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter();

        ok.performClick();
        // Tags for bags 0000000007 and 0000000042 light items 6 and 41, one below each number.
        // Item 0 has no tag and keeps state 0.
        RfidJobs.waitUntil(() -> state(adapter.getData().get(6)) == 1 && state(adapter.getData().get(41)) == 1);
        assertEquals(0, state(adapter.getData().get(0)));
        ok.performClick();
        c.pause().stop().destroy();
    }

    @Test
    public void settingSetsTheReaderPower() throws Exception {
        ActivityController<RfidSettingActivity> c = Robolectric.buildActivity(RfidSettingActivity.class).setup();
        RfidSettingActivity activity = c.get();
        TextView result = activity.findViewById(R.id.tv_rfid_result);
        ((EditText) activity.findViewById(R.id.et_rfid_power)).setText("31");
        activity.findViewById(R.id.btn_rfid_power_set).performClick();
        // 31 is outside 1-30 and is rejected at once. 15 is accepted, and its confirmation arrives
        // later, so it is polled.
        assertEquals("功率 1-30", result.getText().toString());

        ((EditText) activity.findViewById(R.id.et_rfid_power)).setText("15");
        activity.findViewById(R.id.btn_rfid_power_set).performClick();
        RfidJobs.waitUntil(() -> "功率已设置为 15".contentEquals(result.getText()));
        c.pause().stop().destroy();
    }

    /**
     * getDeclaredField looks only at the item's own class, so a state field declared in a
     * superclass would throw NoSuchFieldException. The Integer cast then unboxes the value.
     */
    private static int state(Object item) throws Exception {
        Field f = item.getClass().getDeclaredField("state");
        f.setAccessible(true);
        return (Integer) f.get(item);
    }
}
