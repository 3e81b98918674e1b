/*
 * Drives the settings, offline-records and offline-management screens, each opened from its menu
 * tile. The pending helper writes status records straight into BagStatusDao, so the offline
 * screens start with known data. The upload tests then check that the store has no unuploaded
 * records left. Some tests stop or destroy the activity before a background reply or task runs, to
 * check that it finishes without errors and keeps what it downloaded. The management screen's
 * download and upload pages are found among its child fragments.
 */
package com.norsavan.ui.fragment;

import android.app.Instrumentation;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Spinner;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.CheckSwitchButton;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.util.DateUtils;
import com.norsavan.util.PreUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.UUID;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置, 离线操作, 离线管理 from the side menu's entries against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsOfflineJobsTest {

    /**
     * Every test here runs under the user name and password given here.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * Each record gets a random UUID, so two calls for the same bag make two records. The flight
     * date is today's date parsed from its "yyyy-MM-dd" text, and the status is "10". The record
     * is saved before it is returned, so a caller that changes a field must save it again.
     */
    private static BagStatusBean pending(String bagNo, String flightNo) {
        BagStatusBean b = new BagStatusBean();
        b.setId(UUID.randomUUID().toString());
        b.setAirport("PVG");
        b.setBagNo(bagNo);
        b.setFlightNo(flightNo);
        b.setFlightDate(DateUtils.parseDate(DateUtils.now("yyyy-MM-dd")));
        b.setOpTime(DateUtils.getSystemDate());
        b.setStatusCode("10");
        b.setStatusName("已提取");
        new BagStatusDao(App.getInstance()).createOrUpdate(b);
        return b;
    }

    @Test
    public void settingsTakeEffect() throws Exception {
        FragmentActivity host = tile(SetFragment.class, false);
        SetFragment set = (SetFragment) shown(host);
        PreUtils pu = App.getInstance().getPreUtils();
        ((Spinner) set.getView().findViewById(R.id.vibrator_time)).setSelection(2);
        ((Spinner) set.getView().findViewById(R.id.vibrator_lone_time)).setSelection(3);
        ((Spinner) set.getView().findViewById(R.id.scan_mode_spinner)).setSelection(1);
        ((Spinner) set.getView().findViewById(R.id.switch_sorted_data)).setSelection(1);
        ((CheckSwitchButton) set.getView().findViewById(R.id.pick_auto_container)).setChecked(!pu.isPickAutoContainer.getValue());
        // The value is read back after the toggle, so the assertion below checks that the switch
        // and the stored preference agree.
        boolean auto = pu.isPickAutoContainer.getValue();
        // Spinner selection callbacks are posted to the main looper and only run once it is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Selection 2 of the vibrate-time spinner must give 3000 both here and in the stored
        // preference, and selection 3 of the long spinner must give 4000.
        assertEquals(3000, PFConfig.VIBRATOR_TIME);
        assertEquals(4000, PFConfig.VIBRATOR_LONG_TIME);
        assertEquals(3000, (int) pu.vibratorTime.getValue());
        assertEquals(1, (int) pu.scanModeType.getValue());
        assertEquals(1, (int) pu.sortedBagPermissionType.getValue());
        assertEquals(auto, ((CheckSwitchButton) set.getView().findViewById(R.id.pick_auto_container)).isChecked());
        assertTrue(text(set, R.id.server_ip_text).endsWith(PFConfig.ServiceHost));

        click(set, R.id.bt_rfid_setting);
        // The activity is named by a string, so the check does not depend on that class being on
        // the test classpath.
        assertEquals("com.norsavan.ui.rfid.activity.RfidSettingActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRecordsAreListedAndUploaded() throws Exception {
        pending("3781100002", "MU5101");
        pending("3781100003", "MU5101");
        OffLineOperationFragment offline = (OffLineOperationFragment) shown(tile(OffLineOperationFragment.class, false));
        // The two records from pending are for the same flight, and both are counted.
        assertEquals("待传: 2", text(offline, R.id.tv_num));
        click(offline, R.id.upload_btn);
        waitUntil(() -> "待传: 0".equals(text(offline, R.id.tv_num)));
        assertEquals("待传: 0", text(offline, R.id.tv_num));
        assertTrue(new BagStatusDao(App.getInstance()).queryAllUnUpload().isEmpty());
        click(offline, R.id.upload_btn);                       // nothing left
        // This toast is checked right after the click, so the upload_data_end message must appear
        // without waiting on the network.
        assertEquals(offline.getString(R.string.upload_data_end), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flightsAndBagsAreDownloadedAndAFlightsRecordsUploaded() throws Exception {
        OffLineFragment manage = (OffLineFragment) shown(tile(OffLineFragment.class, false));
        OffLineDowloadFragment download = null;
        OffLineUploadFragment upload = null;
        // The ternary keeps the earlier match when a fragment is of another type, so the last
        // fragment of each type wins.
        for (android.support.v4.app.Fragment f : manage.getChildFragmentManager().getFragments()) {
            download = f instanceof OffLineDowloadFragment ? (OffLineDowloadFragment) f : download;
            upload = f instanceof OffLineUploadFragment ? (OffLineUploadFragment) f : upload;
        }
        // The loop reassigns download, so it is copied to an effectively final local that the
        // lambdas can use.
        OffLineDowloadFragment page = download;
        setText(page, R.id.edit_flight_no, "mu5101");
        click(page, R.id.add_flight_btn);
        ListView flights = page.getView().findViewById(R.id.listview);
        waitUntil(() -> flights.getAdapter().getCount() == 1);
        // The row is built with getView(0, null, ...) rather than taken from the laid-out
        // children, so clicking it does not depend on layout.
        flights.performItemClick(flights.getAdapter().getView(0, null, flights), 0, 0);
        click(page, R.id.download_btn);
        waitUntil(() -> page.getString(R.string.download_end).equals(text(page, R.id.hint_text)));
        // The flight's date comes from the listed bean, so the bag query below uses the same date
        // the download used.
        FlightInfoBean flight = (FlightInfoBean) flights.getAdapter().getItem(0);
        assertTrue(new BagInfoDao(App.getInstance()).queryByFlight("MU5101", flight.getFlightDate()).size() > 0);

        // 上传: the flight's own records
        BagStatusBean kept = pending("3781100004", "MU5101");
        // The helper saved today's date, so the record gets the downloaded flight's date and is
        // saved again before the upload page reads it.
        kept.setFlightDate(flight.getFlightDate());
        new BagStatusDao(App.getInstance()).createOrUpdate(kept);
        OffLineUploadFragment up = upload;
        // The upload page has no view until its tab has been shown. Clicking the second tab and
        // idling creates it.
        if (up.getView() == null) {
            manage.getView().findViewById(R.id.button_container_tab_two).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // onResume is called directly so the page reloads its list and picks up the record saved
        // above.
        up.onResume();
        ListView mine = up.getView().findViewById(R.id.listview);
        waitUntil(() -> mine.getAdapter().getCount() == 1);
        mine.performItemClick(mine.getAdapter().getView(0, null, mine), 0, 0);
        click(up, R.id.upload_btn);
        waitUntil(() -> new BagStatusDao(App.getInstance()).queryAllUnUpload().isEmpty());
        assertTrue(new BagStatusDao(App.getInstance()).queryAllUnUpload().isEmpty());
    }

    @Test
    public void leavingTheDownloadBeforeItsBagsComeIsQuietAndKeepsThem() throws Exception {
        FragmentActivity host = tile(OffLineFragment.class, false);
        OffLineDowloadFragment page = null;
        for (android.support.v4.app.Fragment f : ((OffLineFragment) shown(host)).getChildFragmentManager().getFragments()) {
            page = f instanceof OffLineDowloadFragment ? (OffLineDowloadFragment) f : page;
        }
        setText(page, R.id.edit_flight_no, "MU5101");
        click(page, R.id.add_flight_btn);
        ListView flights = page.getView().findViewById(R.id.listview);
        waitUntil(() -> flights.getAdapter().getCount() == 1);
        flights.performItemClick(flights.getAdapter().getView(0, null, flights), 0, 0);
        // The flight is read before the activity is destroyed, because its date is needed
        // afterwards for the bag query.
        FlightInfoBean flight = (FlightInfoBean) flights.getAdapter().getItem(0);
        click(page, R.id.download_btn);
        Instrumentation system = new Instrumentation();        // left before the bags come
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        TestSession.awaitReplies();
        // The bags must be stored even though the screen was gone when the reply came.
        assertTrue(new BagInfoDao(App.getInstance()).queryByFlight("MU5101", flight.getFlightDate()).size() > 0);
    }

    @Test
    public void deletingACheckedFlightLeavesTheFlightBelowUnchecked() throws Exception {
        OffLineFragment manage = (OffLineFragment) shown(tile(OffLineFragment.class, false));
        OffLineDowloadFragment download = null;
        for (android.support.v4.app.Fragment f : manage.getChildFragmentManager().getFragments()) {
            download = f instanceof OffLineDowloadFragment ? (OffLineDowloadFragment) f : download;
        }
        OffLineDowloadFragment page = download;
        ListView flights = page.getView().findViewById(R.id.listview);
        setText(page, R.id.edit_flight_no, "MU5101");
        click(page, R.id.add_flight_btn);
        waitUntil(() -> flights.getAdapter().getCount() == 1);
        setText(page, R.id.edit_flight_no, "MU5105");
        click(page, R.id.add_flight_btn);
        waitUntil(() -> flights.getAdapter().getCount() == 2);
        flights.performItemClick(flights.getAdapter().getView(0, null, flights), 0, 0);
        click(page, R.id.del_flight_btn);
        // Only the first row was checked, so one row must remain after the delete.
        assertEquals(1, flights.getAdapter().getCount());

        click(page, R.id.del_flight_btn);                      // nothing is checked now
        assertEquals(page.getString(R.string.choose_data), text(page, R.id.hint_text));
        // Nothing is checked after the delete, so the row that moved up to position 0 did not take
        // over the deleted row's check.
        assertEquals("MU5105", ((FlightInfoBean) flights.getAdapter().getItem(0)).getFlightNo());
    }

    @Test
    public void leavingTheSettingsBeforeTheCacheIsClearedIsQuiet() throws Exception {
        // Once this executor is set as the AsyncTask executor, background work waits until runAll
        // is called.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        FragmentActivity host = tile(SetFragment.class, false);
        click(shown(host), R.id.btn_clear);                    // the clearing waits in the background
        Instrumentation system = new Instrumentation();        // left before it runs
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // The queued clearing now runs after destroy, and idling the main looper then delivers its
        // result. The test passes only if neither step throws.
        background.runAll();
        TestSession.idle();
    }
}
