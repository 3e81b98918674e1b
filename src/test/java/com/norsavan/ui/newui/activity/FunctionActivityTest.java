/*
 * Checks the full function grid and how its items open screens. items() builds nine entries,
 * openAllFunctions hands them over in the "functionItems" extra, and tap clicks a grid cell and
 * reads the intent Robolectric recorded. An item with an activity target starts that activity
 * directly. An item with a fragment target starts a host activity that carries the fragment class
 * in "fragmentName"; the toolbar host is chosen when the item has the "navTool" argument. The
 * second test builds the home adapter to show the list cut to seven cells plus a "更多" cell that
 * reopens this screen with the whole list.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.norsavan.adapter.FunctionItemAdapter;
import com.norsavan.attr.FunctionItem;
import com.norsavan.bag.R;
import com.norsavan.ui.MarkActivity;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.SupplyDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * "全部功能": the grid the home menu's "更多" entry opens, and how each item opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest {

    /**
     * Only the classes of these fragments are used, as item targets compared with the
     * "fragmentName" extra; no instance is ever created.
     */
    public static class WorkFragment extends Fragment {
    }

    public static class FlightBoardFragment extends Fragment {
    }

    /**
     * Nine items: one activity target, two fragment targets (only the second of them with
     * "navTool"), then six mark entries, which makes the list longer than the home grid's seven
     * slots.
     */
    private static ArrayList<FunctionItem> items() {
        ArrayList<FunctionItem> list = new ArrayList<>();
        list.add(new FunctionItem("航班补采", R.drawable.ic_function_19, SupplyDataActivity.class));
        list.add(new FunctionItem("我的工作", R.drawable.ic_function_01, WorkFragment.class));
        list.add(new FunctionItem("航班动态", R.drawable.ic_function_37, FlightBoardFragment.class, "navTool"));
        for (int i = 0; i < 6; i++) {
            list.add(new FunctionItem("行李标记" + i, R.drawable.ic_function_18, MarkActivity.class));
        }
        return list;
    }

    /** The intent the home grid's "更多" entry sends. */
    private static FunctionActivity openAllFunctions(List<FunctionItem> list) {
        Bundle bundle = new Bundle();
        // The parameter is typed as a List but putSerializable needs a Serializable, so the cast
        // relies on both callers passing an ArrayList.
        bundle.putSerializable("functionItems", (ArrayList<FunctionItem>) list);
        Intent intent = new Intent().putExtras(bundle);
        // setup() takes the activity through create, start and resume, so the grid and its adapter
        // exist before any lookup.
        return Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
    }

    private static Intent tap(FunctionActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_function);
        // Clicking through the GridView runs its item click listener, and getNextStartedActivity
        // removes the intent it returns, so each tap reads only its own intent.
        grid.performItemClick(grid, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachItemOpensItsScreenOrItsFragmentHost() {
        FunctionActivity activity = openAllFunctions(items());
        // All nine items are shown here with no "更多" cell, unlike the home grid below.
        assertEquals(9, ((GridView) activity.findViewById(R.id.gv_function)).getAdapter().getCount());

        Intent screen = tap(activity, 0);
        assertEquals(SupplyDataActivity.class.getName(), screen.getComponent().getClassName());

        Intent plain = tap(activity, 1);
        assertEquals(NavActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(WorkFragment.class, plain.getSerializableExtra("fragmentName"));

        Intent withToolbar = tap(activity, 2);
        assertEquals(NavToolBarActivity.class.getName(), withToolbar.getComponent().getClassName());
        assertEquals(FlightBoardFragment.class, withToolbar.getSerializableExtra("fragmentName"));
    }

    @Test
    public void homeGridShowsSevenItemsAndMoreWhichOpensTheFullList() {
        FunctionActivity host = openAllFunctions(new ArrayList<>());
        ArrayList<FunctionItem> all = items();
        // With the third argument true the adapter shows 8 cells for 9 items: the first seven,
        // then at position 7 a "更多" cell that has no target.
        FunctionItemAdapter home = new FunctionItemAdapter(host, all, true);
        assertEquals(8, home.getCount());
        assertEquals("更多", home.getItem(7).getText());
        assertNull(home.getItem(7).getTarget());
        // The caller's list still holds 9 entries, so the "更多" cell was not added to it.
        assertEquals(9, all.size());

        // The parent and view are null, so this click is handled from the position alone.
        home.functionItemOnclick.onItemClick(null, null, 7, 7);
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(all, more.getSerializableExtra("functionItems"));
    }
}
