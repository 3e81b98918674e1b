/*
 * Robolectric tests of MainActivity, the grid menu screen. Before each test, setUp starts the
 * in-process backend through MenusSession.start. Each test then calls TestSession.login and builds
 * the activity through a controller, which tearDown takes through pause, stop and destroy. The
 * grid helper reads the labels the GridView adapter holds, in display order. The first test checks
 * the grid labels and the title, then clicks two grid items and the offline drawer entry to see
 * which screen each opens, and checks that PDAMessageService was started. The second test sets the
 * permission preference before building the activity and checks that the grid follows its order.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.App;
import com.norsavan.attr.FunctionItem;
import com.norsavan.bag.R;
import com.norsavan.service.PDAMessageService;
import com.norsavan.ui.fragment.ArrivalBagFragment;
import com.norsavan.ui.fragment.OffLineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The old main menu, as LoginActivity opens it when the new-UI switch is off. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test assigns this before anything can fail in tearDown, which uses it to wind the
     * activity down.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        MenusSession.start();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in the same order as a real activity ending, so the
        // activity's teardown code runs before the next test builds a new one.
        controller.pause().stop().destroy();
    }

    /**
     * Walks adapter positions from 0 to count minus 1 and casts each item to FunctionItem. The
     * list keeps display order, so assertEquals on it checks order as well as content.
     */
    private static List<String> grid(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((FunctionItem) grid.getAdapter().getItem(i)).getText());
        }
        return texts;
    }

    @Test
    public void fullGridOfPermittedItemsOpensTheirScreensAndStartsTheServices() throws Exception {
        TestSession.login("sorter", "Sort1234");
        // setup() runs create, start and resume, so the grid is filled and the menu services are
        // started before the assertions.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals(Arrays.asList("行李分拣", "行李装机", "到达扫描"), grid(activity));
        assertEquals(activity.getString(R.string.main_activity_title),
                ((TextView) activity.findViewById(R.id.navigation_title)).getText().toString());

        GridView grid = activity.findViewById(R.id.gview);
        // Position 0 is the first label, 行李分拣, and the test expects it to open BagActivity.
        grid.performItemClick(grid, 0, 0);
        assertEquals(BagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 2 is the third label, 到达扫描. Unlike position 0, it opens NavActivity and names
        // the fragment to host in the "fragmentName" extra.
        grid.performItemClick(grid, 2, 2);
        Intent arrival = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), arrival.getComponent().getClassName());
        assertEquals(ArrivalBagFragment.class, arrival.getSerializableExtra("fragmentName"));
        activity.findViewById(R.id.textview_menu_offline).performClick();                  // drawer: 离线
        // The drawer entry also goes through NavActivity; here only the fragment class carried in
        // the intent is checked.
        assertEquals(OffLineFragment.class, shadowOf(activity).getNextStartedActivity().getSerializableExtra("fragmentName"));

        Application app = RuntimeEnvironment.getApplication();
        List<String> services = new ArrayList<>();
        Intent i;
        // getNextStartedService removes one intent per call, so this loop collects every service
        // the activity started. contains is used because other services may be in the list too.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(PDAMessageService.class.getName()));
    }

    @Test
    public void itemsFollowTheOrderOfThePermissionList() throws Exception {
        TestSession.login("driver", "Driver1234");
        // The value is set before the activity is built because the grid is read at build time.
        // The list names TransitActivity first and ArrivalBagFragment second, and the grid follows
        // that order: 中转提取, then 到达扫描.
        App.getInstance().getPreUtils().permission.setValue("TransitActivity,ArrivalBagFragment");
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Arrays.asList("中转提取", "到达扫描"), grid(controller.get()));
    }
}
