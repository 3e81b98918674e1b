/*
 * Tests the flight container screen in the two modes chosen by the "from" extra. Opened as the
 * sorting tab opens it, a row click starts the bag list for that container, and the return button,
 * once confirmed, empties the container. Opened as the load screen opens it, the load button asks
 * for confirmation, then for a hold, and ends with a success toast. pieces() reads the list's rows
 * so the tests can wait on server-driven changes.
 */
package com.norsavan.ui.newui.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.fragment.LoadContainerPickFragment;
import com.norsavan.ui.newui.NewuiJobs;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.ui.newui.bag.BagPickFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 航班容器 as the sorting tab opens it: a container's bags, and a container emptied; as the load screen opens it: a container loaded. */
@RunWith(RobolectricTestRunner.class)
public class ContainerJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    /**
     * Inflates every row with a null convertView and returns the number shown in the row whose
     * choose_bag_no equals containerNo; for example, a row labelled "AKE12345MU" showing "3" gives
     * 3. Returns -1 when no row has that label, and throws NumberFormatException if the count text
     * is not a number.
     */
    static int pieces(ListView list, String containerNo) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (containerNo.equals(((TextView) row.findViewById(R.id.choose_bag_no)).getText().toString())) {
                return Integer.parseInt(((TextView) row.findViewById(R.id.choose_bag_flight_line)).getText().toString());
            }
        }
        return -1;
    }

    @Test
    public void opensAContainersBagsAndEmptiesIt() throws Exception {
        // The "from" extra names the fragment that opened the screen, and this decides which
        // actions the rows offer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", NewuiJobs.today())
                .putExtra("from", BagPickFragment.class.getName());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // Waits until the container is listed with at least one bag, which needs both the list
        // reply and a non-empty container.
        NewuiJobs.waitUntil(() -> pieces(list, "AKE12345MU") > 0);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent bags = shadowOf(screen).getNextStartedActivity();
        assertEquals(BagListFragment.class, bags.getSerializableExtra("fragmentName"));
        // Type 1 is the container form of the bag list, where BagQueryJobTest's flight list uses
        // 0.
        assertEquals(1, bags.getBundleExtra("bundle").getInt("type"));

        // The container's row is searched for by its label rather than taken as row 0, since the
        // test does not rely on row order.
        int row = 0;
        while (!"AKE12345MU".equals(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.choose_bag_no)).getText().toString())) {
            row++;
        }
        list.getAdapter().getView(row, null, list).findViewById(R.id.container_return_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition "<= 0" passes whether the row now shows zero bags (0) or has left the list
        // (-1).
        NewuiJobs.waitUntil(() -> pieces(list, "AKE12345MU") <= 0);
    }

    @Test
    public void aContainerIsLoadedWhenOpenedFromTheLoadContainerScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", NewuiJobs.today())
                .putExtra("from", LoadContainerPickFragment.class.getName());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        NewuiJobs.waitUntil(() -> list.getAdapter().getCount() > 0);
        // The row is taken from getView with no parent attachment; the click still runs the
        // listener the adapter set on the button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.container_load_btn).performClick();   // 装载
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("装载 asks to confirm", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog stays the latest until the server answers and a new dialog replaces
        // it; waiting for that change avoids clicking an item on the confirm dialog.
        NewuiJobs.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);                               // 舱位选择
        NewuiJobs.waitUntil(() -> "装载成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
