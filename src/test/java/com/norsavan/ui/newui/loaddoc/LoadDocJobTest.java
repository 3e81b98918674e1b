/*
 * Tests the departure loading flow from the flight search to the load sheet. A query starts
 * LoadDocShowActivity and adds the flight to the recent list on the search screen. The sheet lists
 * holds in an expandable list; choosing plain loading on a hold starts LoadPickFragment with that
 * hold, and finishing loading hides the finish button. The second test checks that the hold passed
 * on carries its container.
 */
package com.norsavan.ui.newui.loaddoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.newui.NewuiJobs;
import com.tallevia.model.bag.InstalledGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 出港装机 from the main menu: the flight's load sheet, a hold opened for loading, loading finished. */
@RunWith(RobolectricTestRunner.class)
public class LoadDocJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void showsTheHoldsOpensOneForLoadingAndFinishesLoading() throws Exception {
        LoadDocActivity search = Robolectric.buildActivity(LoadDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadDocActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_flight_no)).setText("MU5101");
        search.findViewById(R.id.fl_query).performClick();
        Intent[] sheet = new Intent[1];
        // The query needs a server reply before it starts the sheet; the intent is stored as soon
        // as it appears, because getNextStartedActivity removes it.
        NewuiJobs.waitUntil(() -> (sheet[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(LoadDocShowActivity.class.getName(), sheet[0].getComponent().getClassName());
        assertEquals("MU5101", sheet[0].getStringExtra("flightNo"));
        // back on the search screen, the flight shows among the recent flights
        android.support.v7.widget.RecyclerView recent = search.findViewById(R.id.history_recycler);
        // Exactly one child is expected, so the recent list must hold no earlier flights at this
        // point.
        NewuiJobs.waitUntil(() -> recent.getChildCount() == 1);
        assertEquals("MU5101", ((TextView) recent.getChildAt(0)).getText().toString());

        LoadDocShowActivity show = Robolectric.buildActivity(LoadDocShowActivity.class, sheet[0]).setup().get();
        ExpandableListView holds = show.findViewById(R.id.exp_installed_list);
        // The adapter stays null until the sheet's reply arrives, so both conditions are checked
        // to avoid a null dereference.
        NewuiJobs.waitUntil(() -> holds.getExpandableListAdapter() != null && holds.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = holds.getExpandableListAdapter();
        // A fresh group view from the adapter carries the same click listeners as the one shown,
        // so the test can click its buttons without a layout pass.
        View first = adapter.getGroupView(0, false, null, holds);
        String hold = ((TextView) first.findViewById(R.id.btn_cabin_no)).getText().toString();
        // The hold name is a single digit followed by H, for example "1H".
        assertTrue(hold, hold.matches("\\dH"));

        // 装机 on a hold asks 普通 or RFID; 普通 opens the hold's loading screen
        first.findViewById(R.id.btn_installed_into).performClick();
        MaterialDialog kind = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Calls the dialog's list callback directly with index 0 and the label 普通, just as tapping
        // that list item would.
        kind.onItemSelected(kind, new View(show), 0, "普通", false);
        Intent load = shadowOf(show).getNextStartedActivity();
        assertEquals(NavToolBarActivity.class.getName(), load.getComponent().getClassName());
        assertEquals(LoadPickFragment.class, load.getSerializableExtra("fragmentName"));
        // The started intent carries the hold's InstalledGroup under "child" in the bundle; its
        // name matching the clicked row shows the right hold was passed.
        assertEquals(hold, ((InstalledGroup) load.getBundleExtra("bundle").getSerializable("child")).getName());

        show.findViewById(R.id.btn_finish).performClick();
        // The button is hidden only after the finish reply arrives, which is why the test waits
        // instead of checking at once.
        NewuiJobs.waitUntil(() -> show.findViewById(R.id.btn_finish).getVisibility() == View.GONE);
    }

    @Test
    public void loadingAHoldHandsOverThatHoldsContainer() throws Exception {
        LoadDocActivity search = Robolectric.buildActivity(LoadDocActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadDocActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_flight_no)).setText("MU5101");
        search.findViewById(R.id.fl_query).performClick();
        Intent[] sheet = new Intent[1];
        NewuiJobs.waitUntil(() -> (sheet[0] = shadowOf(search).getNextStartedActivity()) != null);
        LoadDocShowActivity show = Robolectric.buildActivity(LoadDocShowActivity.class, sheet[0]).setup().get();
        ExpandableListView holds = show.findViewById(R.id.exp_installed_list);
        NewuiJobs.waitUntil(() -> holds.getExpandableListAdapter() != null && holds.getExpandableListAdapter().getGroupCount() > 0);
        View first = holds.getExpandableListAdapter().getGroupView(0, false, null, holds);
        assertEquals("1H", ((TextView) first.findViewById(R.id.btn_cabin_no)).getText().toString());

        first.findViewById(R.id.btn_installed_into).performClick();
        MaterialDialog kind = (MaterialDialog) ShadowDialog.getLatestDialog();
        kind.onItemSelected(kind, new View(show), 0, "普通", false);
        Intent load = shadowOf(show).getNextStartedActivity();
        // the seed's container AKE12345MU sits in 1H of MU5101
        assertEquals("AKE12345MU", ((InstalledGroup) load.getBundleExtra("bundle").getSerializable("child")).getUldSerial());
    }
}
