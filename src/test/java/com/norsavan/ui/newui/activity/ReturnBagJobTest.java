/*
 * Opens the pull-bags screen with flight, date and bag extras, as its callers do, and waits for
 * the server's list to hide the empty view. It then checks the summary and the text of each row.
 * Next it pulls a typed bag number twice: the first pull shows the success string resource, and
 * the second shows the server's refusal in a toast.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 拉下行李: the bags to pull of a flight, as the bag detail's RFID menu and the load sheet open it. */
@RunWith(RobolectricTestRunner.class)
public class ReturnBagJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void listsTheFlightsBagsToPullFromTheServerAndPullsOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnBagActivity.class)
                .putExtra("flightNo", "MU5101")
                .putExtra("flightDate", NewuiJobs.today())
                .putExtra("bagNo", "3781100004");
        ReturnBagActivity screen = Robolectric.buildActivity(ReturnBagActivity.class, intent).setup().get();
        NewuiJobs.waitUntil(() -> screen.findViewById(R.id.rl_empty_container).getVisibility() == View.GONE);
        // the server's pull types: 3781100004 (cancelled, on board) 待拉, 3781100031's old copy (not loaded) 预拉
        assertEquals("预拉/待拉下(2)", ((TextView) screen.findViewById(R.id.tv_summary)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.cb_display_all)).setChecked(true);
        RecyclerView list = screen.findViewById(R.id.recycler_bag_info);
        // the server's bags (MU5101's), not a made-up test entry
        RecyclerView.Adapter adapter = list.getAdapter();
        assertTrue(adapter.getItemCount() >= 1);
        StringBuilder rows = new StringBuilder();
        // Each row is created and bound by hand from the adapter, so its texts can be read without
        // depending on the RecyclerView laying out its children.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Each row adds "luggage container;" to the text checked below.
            rows.append(((TextView) row.itemView.findViewById(R.id.tv_luggage_no)).getText()).append(' ')
                    .append(((TextView) row.itemView.findViewById(R.id.tv_container_no)).getText()).append(';');
        }
        // 登机序号/行李号 with the BN prefix
        assertTrue(rows.toString(), rows.toString().contains("BN4/3781100004 "));
        // This container number must appear in no row.
        assertFalse(rows.toString(), rows.toString().contains("AKE33212"));

        ((EditText) screen.findViewById(R.id.cet_luggage_no)).setText("3781100004");
        screen.findViewById(R.id.tv_to_pull).performClick();
        String marked = screen.getString(R.string.arrival_bag_fragment_mark_success);
        // The toast comes only after the server replies, so the test waits for it.
        NewuiJobs.waitUntil(() -> marked.equals(ShadowToast.getTextOfLatestToast()));

        // pulled already: the server refuses a second pull with its message
        screen.findViewById(R.id.tv_to_pull).performClick();
        // Waits for the toast to move away from the success text, then checks that it carries the
        // server's message.
        NewuiJobs.waitUntil(() -> !marked.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("行李未装机", ShadowToast.getTextOfLatestToast());
    }
}
