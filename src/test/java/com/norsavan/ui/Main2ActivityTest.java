/*
 * Tests Main2Activity, the main menu opened after login, against the backend replacement. Each
 * test runs MenusSession.start, logs in a seed user through TestSession.login and sets the screen
 * up; tearDown pauses, stops and destroys the last screen opened. The tests read the function
 * grid's items, tap them and read the started intent. They also drain Robolectric's record of
 * started or stopped services to see which background services the screen ran. The offline flight
 * download is run directly with DownloadFlightService to its own stop, and the airport picker's
 * list is measured and laid out by hand before an item is tapped.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.testsupport.TestSession;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.FunctionItem;
import com.norsavan.attr.activity.WebViewActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.service.DownloadFlightService;
import com.norsavan.service.GisLocationService;
import com.norsavan.service.PDAMessageService;
import com.norsavan.service.StatusUploadService;
import com.norsavan.ui.flight.FlightDetailFragment;
import com.norsavan.ui.fragment.OffLineFragment;
import com.norsavan.ui.fragment.OffLineOperationFragment;
import com.norsavan.ui.fragment.SetFragment;
import com.norsavan.ui.newui.activity.FunctionActivity;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
import com.norsavan.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The new main menu, as LoginActivity opens it after a good login. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * The last screen opened; a test that opens a second screen must tear the first down itself,
     * because this field is overwritten.
     */
    private ActivityController<Main2Activity> controller;

    @Before
    public void setUp() {
        MenusSession.start();
    }

    /**
     * Ends the screen so nothing it started runs on into the next test; skipped when no screen was
     * opened.
     */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The login comes before the screen is built, so the screen is set up with the user's stored
     * preferences.
     */
    private Main2Activity open(String user, String password) throws Exception {
        TestSession.login(user, password);
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        return controller.get();
    }

    /**
     * The grid items' texts in adapter order, read from the adapter so no layout pass is needed.
     */
    private static List<String> grid(Main2Activity activity) {
        GridView grid = activity.findViewById(R.id.gview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((FunctionItem) grid.getAdapter().getItem(i)).getText());
        }
        return texts;
    }

    /**
     * Clicks with the position as both position and id, then returns the next activity the screen
     * started, or null if it started none.
     */
    private static Intent tap(Main2Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gview);
        grid.performItemClick(grid, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Drains the application's queue of started-service intents, so each call sees only the starts
     * since the previous one; a bare call just clears earlier starts.
     */
    private static List<String> startedServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void homeShowsFunctionsFlightBoardMessagesAndWorkAndStartsTheServices() throws Exception {
        Main2Activity activity = open("admin", "Admin1234");
        RecyclerView flights = activity.findViewById(R.id.recycler_view);
        TextView notice = activity.findViewById(R.id.tv_notice);
        // Waits for three replies at once: the flight board rows, the notice text and the stored
        // bag features.
        TestSession.waitUntil(() -> flights.getAdapter().getItemCount() > 0 && notice.getText().length() > 0
                && !App.getInstance().getPreUtils().bagFeatures.getValue().isEmpty());

        List<String> items = grid(activity);
        // The admin menu shows 8 items, with 我的工作 first and 更多 last at position 7.
        assertEquals(8, items.size());
        assertEquals("我的工作", items.get(0));
        assertEquals("更多", items.get(7));
        assertEquals("管理员，欢迎您登陆！", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("PVG", ((TextView) activity.findViewById(R.id.tv_local)).getText().toString());
        assertTrue(notice.getText().toString().contains("行李提取提醒"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_bag_total)).getText().toString());

        TestSession.awaitReplies();  // the flight download starts once the time sync answers
        List<String> services = startedServices();
        assertTrue(services.contains(StatusUploadService.class.getName()));
        assertTrue(services.contains(GisLocationService.class.getName()));
        assertTrue(services.contains(DownloadFlightService.class.getName()));
        // The message service is not started for admin, while for sorter it is.
        assertFalse(services.contains(PDAMessageService.class.getName()));
        downloadFlights();  // today's flights kept for offline use
        FlightInfoDao offline = new FlightInfoDao(activity);
        // Today's PVG flights in the offline store confirm the download wrote them.
        assertTrue(offline.isHaveFlight("PVG", new Date()));

        // Position 7, 更多, opens FunctionActivity.
        Intent more = tap(activity, 7);
        assertEquals(FunctionActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void menuShowsOnlyTheItemsThePermissionAllows() throws Exception {
        Main2Activity sorter = open("sorter", "Sort1234");
        // sorter's permission allows three functions plus 更多, and item 0 opens BagActivity.
        assertEquals(java.util.Arrays.asList("行李分拣", "行李装机", "到达扫描", "更多"), grid(sorter));
        assertEquals(com.norsavan.ui.newui.bag.BagActivity.class.getName(), tap(sorter, 0).getComponent().getClassName());
        assertTrue(startedServices().contains(PDAMessageService.class.getName()));
        // The first screen is torn down here, because opening the second overwrites controller and
        // tearDown ends only the last one.
        controller.pause().stop().destroy();

        // the test account sees every function whatever its permission list says
        Main2Activity testuser = open("testuser", "Test1234");
        assertEquals("MyWorkedFragment", App.getInstance().getPreUtils().permission.getValue());
        // 更多 passes the full function list as the serializable extra functionItems, 51 items in
        // all.
        List<?> all = (List<?>) tap(testuser, 7).getSerializableExtra("functionItems");
        assertEquals(51, all.size());
    }

    @Test
    public void searchOrScanOpensTheBagOrTheFlight() throws Exception {
        Main2Activity activity = open("admin", "Admin1234");

        // The bag number opens the bag detail screen with the number as bagNo, while the flight
        // number below opens the flight page.
        activity.returnScanCode("3781100002");
        Intent bag = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuggageDetailActivity.class.getName(), bag.getComponent().getClassName());
        assertEquals("3781100002", bag.getStringExtra("bagNo"));

        activity.returnScanCode("MU5101");
        Intent flight = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavToolBarActivity.class.getName(), flight.getComponent().getClassName());
        // The flight page is named by its fragment class in fragmentName, and the bundle extra
        // carries the flight number, departure airport and today's date string.
        assertEquals(FlightDetailFragment.class, flight.getSerializableExtra("fragmentName"));
        Bundle bundle = flight.getBundleExtra("bundle");
        assertEquals("MU5101", bundle.getString("flightNo"));
        assertEquals("PVG", bundle.getString("departure"));
        assertEquals(DateUtils.now(), bundle.getString("flightDate"));
    }

    @Test
    public void drawerEntriesOpenTheirPages() throws Exception {
        Main2Activity activity = open("admin", "Admin1234");

        // Each entry is clicked and its started intent read before the next click, so every intent
        // is matched to its own entry.
        activity.findViewById(R.id.set_tx).performClick();
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(SetFragment.class, set.getSerializableExtra("fragmentName"));

        activity.findViewById(R.id.textview_offline).performClick();
        assertEquals(OffLineOperationFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("fragmentName"));

        // The offline menu entry must be visible for admin before it is clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_menu_offline).getVisibility());
        activity.findViewById(R.id.textview_menu_offline).performClick();
        assertEquals(OffLineFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("fragmentName"));

        activity.findViewById(R.id.textview_personal).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.textview_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        // Help opens the web page at PFConfig.HELP_CENTER with the title 帮助中心.
        assertEquals(PFConfig.HELP_CENTER, help.getStringExtra("url"));
        assertEquals("帮助中心", help.getStringExtra("title"));

        activity.findViewById(R.id.textview_message).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void airportSwitchRefetchesContainerTypesKindsAndBagFeatures() throws Exception {
        Main2Activity activity = open("admin", "Admin1234");
        TestSession.waitUntil(() -> !App.getInstance().getPreUtils().bagFeatures.getValue().isEmpty());
        // Clears the services the login started, so the later check sees only the start caused by
        // the switch.
        startedServices();
        // These three are emptied so the wait below can end only after the switch has fetched them
        // again.
        App.getInstance().containerKinds = null;
        App.getInstance().getPreUtils().containerTypes.setValue("");
        App.getInstance().getPreUtils().bagFeatures.setValue("");

        pickAirport(activity, 0); // sorted: PEK, PVG
        TestSession.waitUntil(() -> App.getInstance().containerKinds != null
                && !App.getInstance().getPreUtils().containerTypes.getValue().isEmpty()
                && !App.getInstance().getPreUtils().bagFeatures.getValue().isEmpty());

        assertEquals("PEK", App.getInstance().getPreUtils().airport.getValue());
        assertEquals("PEK", ((TextView) activity.findViewById(R.id.tv_airport)).getText().toString());
        assertEquals("PEK", ((TextView) activity.findViewById(R.id.tv_local)).getText().toString());
        // The seed container types for PEK include AKE.
        assertTrue(App.getInstance().getPreUtils().containerTypes.getValue().contains("AKE"));
        assertFalse(App.getInstance().containerKinds.isEmpty());
        // The switch also starts a fresh flight download.
        assertTrue(startedServices().contains(DownloadFlightService.class.getName()));
    }

    /** Picks the drawer's airport at the position (the list is sorted). */
    private static void pickAirport(Main2Activity activity, int position) {
        // Clicking the airport label opens the picker dialog.
        activity.findViewById(R.id.tv_airport).performClick();
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's RecyclerView gets no layout pass in the test, so it is measured at 480×800
        // and laid out by hand; only then does it have view holders to find by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Runs the offline flight download as the started service runs, to its own stop. */
    private static void downloadFlights() throws Exception {
        // Builds and starts the service directly instead of through the started intent, then waits
        // until it calls stopSelf, failing after 10 s.
        DownloadFlightService service = Robolectric.buildService(DownloadFlightService.class).create().startCommand(0, 1).get();
        TestSession.waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anAirportSwitchDownloadsTheNewAirportsFlights() throws Exception {
        // pekadmin's airport is PEK, so the first download stores PEK's flights.
        Main2Activity activity = open("pekadmin", "Peking1234");
        FlightInfoDao offline = new FlightInfoDao(activity);
        downloadFlights();
        assertTrue(offline.queryByFlightNo("MU5102", new Date()) != null); // PEK-PVG
        // Clears the earlier service starts before the switch.
        startedServices();

        pickAirport(activity, 1); // PVG
        assertTrue(startedServices().contains(DownloadFlightService.class.getName()));
        downloadFlights();
        // After the switch to PVG, MU5101 is stored as well.
        assertTrue(offline.queryByFlightNo("MU5101", new Date()) != null);
    }

    @Test
    public void downloadKeepsGoingForTodayWhenYesterdaysFlightsAreStored() throws Exception {
        Main2Activity activity = open("pekadmin", "Peking1234");
        FlightInfoDao offline = new FlightInfoDao(activity);
        // A system flight for yesterday, stored in advance; the download must still go on to write
        // today's flights.
        FlightInfoBean yesterdays = new FlightInfoBean();
        yesterdays.setFlightNo("MU5102");
        yesterdays.setFlightDate(DateUtils.parseDate(DateUtils.yesterday()));
        yesterdays.setDeparture("PEK");
        yesterdays.setDestination("PVG");
        yesterdays.setIsSystem(true);
        offline.createOrUpdate(yesterdays);

        // the service stops itself only once today's and tomorrow's flights are written
        DownloadFlightService service = Robolectric.buildService(DownloadFlightService.class).create().startCommand(0, 1).get();
        FlightInfoBean[] todaysAtStop = new FlightInfoBean[1];
        // Today's MU5102 is read on every round together with the stop flag, so the value kept is
        // the one seen in the round the stop was seen; only the flag ends the wait.
        TestSession.waitUntil(() -> {
            boolean stopped = shadowOf(service).isStoppedBySelf();
            todaysAtStop[0] = offline.queryByFlightNo("MU5102", new Date()); // PEK-PVG
            return stopped;
        });
        assertTrue(todaysAtStop[0] != null);
    }

    @Test
    public void backAsksAndLogsOut() throws Exception {
        Main2Activity activity = open("admin", "Admin1234");

        // onKeyDown consumes back and shows the logout prompt rather than finishing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.prompt_logout), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted to the main looper, after which the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        List<String> stopped = new ArrayList<>();
        Intent i;
        // Drains the record of stopped services; logging out stops the upload and location
        // services.
        while ((i = shadowOf(app).getNextStoppedService()) != null) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.contains(StatusUploadService.class.getName()));
        assertTrue(stopped.contains(GisLocationService.class.getName()));
    }
}
