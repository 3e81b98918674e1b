/*
 * Exercises the arrival check screens against the in-process backend set up by
 * NewuiJobs.adminLoggedIn, which also adds result sounds before each test. Several tests first
 * build UnloadFromAirPlaneActivity for MU5102 today and scan a container and the 32-character
 * driver QR there, so a hand-over batch exists; ArriveCheckActivity is then built for the same
 * flight and date, with or without the driver in transportUserId. The tests drive it with
 * returnScanCode, dialog buttons and list clicks, wait for replies with NewuiJobs.waitUntil, and
 * check the UI, the arrival receipt read back over HTTP, or the JSON that ArriveNet logs.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 到达复核: the entry screen from the main menu, then the check of one arriving flight. */
@RunWith(RobolectricTestRunner.class)
public class ArriveCheckJobTest {
    /**
     * The subclassed rule runs the normal login setup and then adds the result sounds, for each
     * test.
     */
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    /**
     * Walks the whole job: entry validation, handing a batch to the driver, first-piece time,
     * loading the driver, rejecting a 31-character QR as a driver, adding a container, committing,
     * and reading the receipt.
     */
    @Test
    public void aFlightNumberOpensTheCheckOfItsBagsDriverAndContainers() throws Exception {
        ArriveCheckEntranceActivity entry = Robolectric.buildActivity(ArriveCheckEntranceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArriveCheckEntranceActivity.class)).setup().get();
        // an empty flight number is refused on the spot
        entry.findViewById(R.id.btn_sure).performClick();
        assertEquals("航班号不符合要求", ShadowToast.getTextOfLatestToast());

        ((EditText) entry.findViewById(R.id.et_flightNo)).setText("MU5102");
        // TestSession.idle() is called between typing the number and clicking, so the click sees
        // the entered text.
        TestSession.idle();
        entry.findViewById(R.id.btn_sure).performClick();
        // The started intent is captured inside the condition, because getNextStartedActivity
        // removes it from the queue and a second call would return null.
        Intent[] next = new Intent[1];
        NewuiJobs.waitUntil(() -> (next[0] = shadowOf(entry).getNextStartedActivity()) != null);
        assertEquals(ArriveCheckActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("MU5102", next[0].getStringExtra("flightNo"));
        // The entry screen passes today's date in yyyy-MM-dd form, the format NewuiJobs.today()
        // produces.
        assertEquals(NewuiJobs.today(), next[0].getStringExtra("flightDate"));

        // the aircraft was unloaded and the batch handed to the driver
        UnloadFromAirPlaneActivity unload = Robolectric.buildActivity(UnloadFromAirPlaneActivity.class, new Intent()
                .putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today())).setup().get();
        // On the unload screen a container is scanned, rb_t is checked, then the driver QR; the
        // wait ends once that screen starts another activity, which follows the hand-over.
        unload.returnScanCode("AKE54321MU");
        ((android.widget.RadioButton) unload.findViewById(R.id.rb_t)).setChecked(true);
        unload.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");
        NewuiJobs.waitUntil(() -> shadowOf(unload).getNextStartedActivity() != null);

        // Built from the captured intent, so the check carries the same flight number and date as
        // the entry screen sent.
        ArriveCheckActivity check = Robolectric.buildActivity(ArriveCheckActivity.class, next[0]).setup().get();
        check.returnScanCode("3781200001");
        TextView first = check.findViewById(R.id.tv_first_piece_time);
        // The first-piece time must become two digits, a colon and two digits after the first bag
        // scan.
        NewuiJobs.waitUntil(() -> first.getText().toString().matches("\\d\\d:\\d\\d"));

        // the driver's staff card: a 32-character QR loads the driver
        check.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");
        TextView driver = check.findViewById(R.id.tv_name);
        NewuiJobs.waitUntil(() -> "司机张三".equals(driver.getText().toString()));
        // the QR also finds the driver's hand-over batch; picked, it lists the batch's container
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_batch) != null);
        android.widget.ListView batches = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // performItemClick needs a view, so one is made from the adapter with getView(0, null,
        // batches) instead of taking a child of the list.
        batches.performItemClick(batches.getAdapter().getView(0, null, batches), 0, 0);
        android.support.v7.widget.RecyclerView containers = check.findViewById(R.id.recycler_container);
        // Picking the first batch lists its single container.
        assertEquals(1, containers.getAdapter().getItemCount());

        // 31 characters are no driver: taken as a container number, the driver stays
        String shortQr = "0123456789abcdef0123456789abcde";
        // The code is one character short of the driver QR length, so it must land upper-cased in
        // the container field while the driver name stays unchanged.
        check.returnScanCode(shortQr);
        TestSession.idle();
        assertEquals(shortQr.toUpperCase(), ((EditText) check.findViewById(R.id.cet_luggage_no)).getText().toString());
        assertEquals("司机张三", driver.getText().toString());
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        // The scan opened the add-container dialog, which is cancelled here before the next scan.
        add.findViewById(R.id.iv_cancel).performClick();

        // a container added with its type, then the check is committed
        check.returnScanCode("AKE99999MU");
        // Scanning a full container number opens the add dialog with that number filled in.
        add = ShadowDialog.getLatestDialog();
        assertEquals("AKE99999MU", ((TextView) add.findViewById(R.id.tv_container_no)).getText().toString());
        ((android.widget.RadioButton) ((android.view.ViewGroup) add.findViewById(R.id.my_radiogroup)).getChildAt(0)).setChecked(true);
        // The first option of my_radiogroup is checked before tv_ok, so the new container has a
        // type.
        add.findViewById(R.id.tv_ok).performClick();
        assertEquals(2, containers.getAdapter().getItemCount()); // the batch's and the one added
        check.findViewById(R.id.tv_confirm).performClick();
        // The commit counts as done once a dialog holding iv_indicator appears.
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_indicator) != null);

        // the receipt of the flight lists the container added with the driver's batch
        DisplayUnloadFromAirplaneDetailActivity receipt = Robolectric.buildActivity(DisplayUnloadFromAirplaneDetailActivity.class, new Intent()
                .putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today())).setup().get();
        TextView kept = receipt.findViewById(R.id.container_num_tv);
        // The receipt loads after the screen is set up; container_num_tv reaching 2 shows both
        // containers were stored for the flight.
        NewuiJobs.waitUntil(() -> "2".equals(kept.getText().toString()));
    }

    @Test
    public void aNewLaunchOfTheOpenCheckLoadsTheDriverItCarries() throws Exception {
        // The activity is first created without a driver; newIntent then delivers a second launch
        // to the same instance, now with transportUserId, and the driver name must load from that.
        org.robolectric.android.controller.ActivityController<ArriveCheckActivity> controller = Robolectric.buildActivity(ArriveCheckActivity.class,
                new Intent().putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today())).setup();
        TextView driver = controller.get().findViewById(R.id.tv_name);
        controller.newIntent(new Intent().putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today())
                .putExtra("transportUserId", "d0001c0ffee0d0001c0ffee0d0001c00"));
        NewuiJobs.waitUntil(() -> "司机张三".equals(driver.getText().toString()));
    }

    /**
     * Opens the batch's container, scans bag 3781200001 into it, confirms and commits; the receipt
     * endpoint must then return that number as the container's checkRemark.
     */
    @Test
    public void luggageNumbersScannedIntoAChangedContainerAreCommittedAsItsRemark() throws Exception {
        UnloadFromAirPlaneActivity unload = Robolectric.buildActivity(UnloadFromAirPlaneActivity.class, new Intent()
                .putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today())).setup().get();
        unload.returnScanCode("AKE54321MU");
        ((android.widget.RadioButton) unload.findViewById(R.id.rb_t)).setChecked(true);
        unload.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");
        NewuiJobs.waitUntil(() -> shadowOf(unload).getNextStartedActivity() != null);

        ArriveCheckActivity check = Robolectric.buildActivity(ArriveCheckActivity.class, new Intent().putExtra("flightNo", "MU5102")
                .putExtra("flightDate", NewuiJobs.today()).putExtra("transportUserId", "d0001c0ffee0d0001c0ffee0d0001c00")).setup().get();
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_batch) != null);
        android.widget.ListView batches = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        batches.performItemClick(batches.getAdapter().getView(0, null, batches), 0, 0);
        android.support.v7.widget.RecyclerView containers = check.findViewById(R.id.recycler_container);
        // Measuring and laying out the RecyclerView in a 480x800 frame makes it create its row
        // views, so getChildAt(0) returns the first row.
        containers.measure(0, 0);
        containers.layout(0, 0, 480, 800);
        containers.getChildAt(0).performClick();
        check.returnScanCode("3781200001");
        // tv_ok of the dialog opened by the row click confirms the changed container.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        check.findViewById(R.id.tv_confirm).performClick();
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iv_indicator) != null);

        // Reads the stored receipt for PVG, MU5102 and today with the session token; fastjson
        // walks data.containers[0].checkRemark.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(session.server().baseUrl()
                + "/pdas/rest/basArrival/queryArrivalReceipt/PVG/MU5102/" + NewuiJobs.today()).openConnection();
        c.setRequestProperty("token", com.norsavan.App.getInstance().getPreUtils().token.getValue());
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            assertEquals("3781200001", com.alibaba.fastjson.JSON.parseObject(in.useDelimiter("\\A").next())
                    .getJSONObject("data").getJSONArray("containers").getJSONObject(0).getString("checkRemark"));
        }
    }

    /**
     * Records the batch container's shown type, adds a second container with the second radio
     * option, then confirms the batch container with no type picked; its type must be unchanged.
     */
    @Test
    public void aChangedContainerConfirmedWithoutPickingATypeKeepsItsOwnType() throws Exception {
        UnloadFromAirPlaneActivity unload = Robolectric.buildActivity(UnloadFromAirPlaneActivity.class, new Intent()
                .putExtra("flightNo", "MU5102").putExtra("flightDate", NewuiJobs.today())).setup().get();
        unload.returnScanCode("AKE54321MU");
        ((android.widget.RadioButton) unload.findViewById(R.id.rb_t)).setChecked(true);
        unload.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");
        NewuiJobs.waitUntil(() -> shadowOf(unload).getNextStartedActivity() != null);

        ArriveCheckActivity check = Robolectric.buildActivity(ArriveCheckActivity.class, new Intent().putExtra("flightNo", "MU5102")
                .putExtra("flightDate", NewuiJobs.today()).putExtra("transportUserId", "d0001c0ffee0d0001c0ffee0d0001c00")).setup().get();
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_batch) != null);
        android.widget.ListView batches = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        batches.performItemClick(batches.getAdapter().getView(0, null, batches), 0, 0);
        android.support.v7.widget.RecyclerView containers = check.findViewById(R.id.recycler_container);
        containers.measure(0, 0);
        containers.layout(0, 0, 480, 800);
        // Read from the first row after a layout, before any container is added.
        String ownType = ((TextView) containers.getChildAt(0).findViewById(R.id.tv_container_type)).getText().toString();
        // a container added as FT
        check.returnScanCode("AKE99999MU");
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) ((android.view.ViewGroup) add.findViewById(R.id.my_radiogroup)).getChildAt(1)).setChecked(true);
        add.findViewById(R.id.tv_ok).performClick();
        // the batch's container opened and confirmed with no type picked
        containers.measure(0, 0);
        containers.layout(0, 0, 480, 800);
        containers.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // A third layout after the confirm, so the assertion reads the refreshed first row.
        containers.measure(0, 0);
        containers.layout(0, 0, 480, 800);
        assertEquals(ownType, ((TextView) containers.getChildAt(0).findViewById(R.id.tv_container_type)).getText().toString());
    }

    @Test
    public void doneOnAnEmptyContainerFieldOpensNoAddDialog() throws Exception {
        // The driver is loaded and pending replies awaited first, so any dialog they open is
        // already the latest before the field action.
        ArriveCheckActivity check = Robolectric.buildActivity(ArriveCheckActivity.class, new Intent().putExtra("flightNo", "MU5102")
                .putExtra("flightDate", NewuiJobs.today()).putExtra("transportUserId", "d0001c0ffee0d0001c0ffee0d0001c00")).setup().get();
        TextView driver = check.findViewById(R.id.tv_name);
        NewuiJobs.waitUntil(() -> "司机张三".equals(driver.getText().toString()));
        TestSession.awaitReplies();
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.cet_luggage_no)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Compared by identity: any new dialog on top, of whatever kind, would fail the test.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void aSecondDriverScanThatFindsNoUserCommitsWithoutThePreviousDriver() throws Exception {
        ArriveCheckActivity check = Robolectric.buildActivity(ArriveCheckActivity.class, new Intent().putExtra("flightNo", "MU5102")
                .putExtra("flightDate", NewuiJobs.today()).putExtra("transportUserId", "d0001c0ffee0d0001c0ffee0d0001c00")).setup().get();
        TextView driver = check.findViewById(R.id.tv_name);
        NewuiJobs.waitUntil(() -> "司机张三".equals(driver.getText().toString()));
        // A 32-character QR of all f's finds no user; the toast is awaited before the commit.
        check.returnScanCode("ffffffffffffffffffffffffffffffff");
        NewuiJobs.waitUntil(() -> ShadowToast.showedToast("没有这个人"));
        check.findViewById(R.id.tv_confirm).performClick();
        TestSession.awaitReplies();
        // the commit as ArriveNet logs it
        String sent = null;
        // Each ArriveNet log message is scanned and the last one starting with the prefix, which
        // has two spaces before ==, is kept with the prefix stripped.
        for (org.robolectric.shadows.ShadowLog.LogItem log : org.robolectric.shadows.ShadowLog.getLogsForTag("ArriveNet")) {
            sent = log.msg.startsWith("json  == ") ? log.msg.substring("json  == ".length()) : sent;
        }
        // fastjson's getString returns null for a missing key as for a JSON null, so either way
        // the first batch detail must carry no transportUserId.
        assertNull(com.alibaba.fastjson.JSON.parseObject(sent).getJSONArray("batchDetails").getJSONObject(0).getString("transportUserId"));
    }
}
