/*
 * Tests the bag sorting activity's tabbed pages in Robolectric against a logged-in test server:
 * picking bags into containers, returning them, and the outbound and inbound flight queries. Scans
 * go to the host's returnScanCode and reach the page that is shown, so a tab is tapped before
 * scans meant for its page. Results are read from each page's result_text and from alert and
 * Material dialogs. Every test scans only after setUp has opened BagActivity and seen the
 * container-suffix spinner filled.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.BagActivity;
import com.norsavan.ui.bag.ErrorListActivity;
import com.tallevia.model.bag.ErrorModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.shows;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 行李分拣 (ui/BagActivity, the old menu's tile) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BagSortJobsTest {

    /**
     * A new rule, and so a new login, is created for each test instance.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");
    /**
     * host and pick are set anew in setUp for each test.
     */
    private BagActivity host;
    private BagPickFragment pick;

    @Before
    public void setUp() throws Exception {
        host = open(BagActivity.class, null);
        pick = page(host, BagPickFragment.class);
        Spinner suffix = pick.getView().findViewById(R.id.bag_container_type3);
        waitUntil(() -> suffix.getSelectedItem() != null);      // scan once the server's container suffixes are listed
    }

    /**
     * Reads the pick page's result line afresh on each call, so waitUntil sees its updates.
     */
    private String result() {
        return text(pick, R.id.result_text);
    }

    /**
     * Polls until the result equals the expected text; the assertion then reports both texts if
     * they differ.
     */
    private void waitResult(String expected) throws Exception {
        waitUntil(() -> result().equals(expected));
        assertEquals(expected, result());
    }

    @Test
    public void scannedBagIsSortedIntoTheScannedContainerAndReturned() throws Exception {
        // The container is scanned first and the bag second, and the bag is sorted into that
        // container.
        host.returnScanCode("AKE12345MU");
        host.returnScanCode("3781100002");
        waitResult(host.getString(R.string.bag_pick_fragment_pick_success));

        // 出错列表: the sorted bag is listed under its container
        pick.getView().findViewById(R.id.bag_no_edit_image).performClick();
        ErrorListActivity errors = open(ErrorListActivity.class, shadowOf(host).getNextStartedActivity());
        ListView errorRows = errors.findViewById(R.id.listview);
        // The adapter's row 0 is read as an ErrorModel, and its bagNo must be the bag just sorted.
        assertEquals("3781100002", ((ErrorModel) errorRows.getAdapter().getItem(0)).bagNo);

        // 分拣退回 page: one bag back out of its container
        BagReturnFragment back = page(host, BagReturnFragment.class);
        ((EditText) back.getView().findViewById(R.id.bag_return_no_edit)).setText("3781100002");
        // Returns a single bag, the one sorted above.
        back.getView().findViewById(R.id.bag_return_one_btn).performClick();
        waitUntil(() -> text(back, R.id.result_text).length() > 0);
        assertEquals(host.getString(R.string.bag_return_fragment_bag_return_success), text(back, R.id.result_text));

        // batch return (批量退回) of a bag the seed has in AKE12345MU
        ((EditText) back.getView().findViewById(R.id.bag_return_no_edit)).setText("3781100001");
        ((TextView) back.getView().findViewById(R.id.result_text)).setText("");
        // result_text was cleared just above, so this wait sees the batch return's own answer and
        // not the single return's identical success text.
        back.getView().findViewById(R.id.bag_return_all_btn).performClick();
        waitUntil(() -> !text(back, R.id.result_text).isEmpty());
        assertEquals(host.getString(R.string.bag_return_fragment_bag_return_success), text(back, R.id.result_text));
    }

    @Test
    public void bagOfAnotherFlightIsAnsweredWithItsCodeAndCanBeForced() throws Exception {
        host.returnScanCode("AKE12345MU");          // container of MU5101
        host.returnScanCode("3781100011");          // bag of MU5105
        waitUntil(() -> result().startsWith("其他航班行李"));
        // For a bag of another flight, the answer names in brackets the flight the container
        // belongs to.
        assertEquals("其他航班行李 (容器属于MU5101)", result());

        // Force asks for confirmation first; the positive button confirms the pick across flights,
        // which is answered with the stronger success text.
        pick.getView().findViewById(R.id.bag_force_btn).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.bag_pick_fragment_check_flight_change), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitResult(host.getString(R.string.bag_pick_fragment_pick_success_strong));
    }

    @Test
    public void closedContainerIsOfferedForOpening() throws Exception {
        host.returnScanCode("PMC11111MU");          // closed container of MU5105
        host.returnScanCode("3781100011");
        // A closed container refuses the bag, and an alert then asks whether to open it.
        waitResult(host.getString(R.string.bag_pick_fragment_container_close));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.bag_pick_fragment_check_container_close), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the alert brings up a MaterialDialog, which is awaited before its positive
        // button is pressed.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // opened on the server, the bag is sorted again at once
        waitResult(host.getString(R.string.bag_pick_fragment_pick_success));
    }

    @Test
    public void outboundAndInboundPickListsOfAFlight() throws Exception {
        host.findViewById(R.id.bag_query_btn).performClick();          // 出港查询
        waitUntil(() -> shows(host, BagOQueryFragment.class));
        BagOQueryFragment out = page(host, BagOQueryFragment.class);
        ((EditText) out.getView().findViewById(R.id.bag_query_flight_no_text_pvg)).setText("MU5101");
        // Sums the outbound list for the typed flight MU5101.
        out.getView().findViewById(R.id.sum_btn_pvg).performClick();
        RecyclerView outList = out.getView().findViewById(R.id.my_pvglistview);
        waitUntil(() -> outList.getAdapter().getItemCount() > 0);
        assertTrue(outList.getAdapter().getItemCount() > 0);

        host.findViewById(R.id.bag_query_ibtn).performClick();         // 进港查询
        waitUntil(() -> shows(host, BagIQueryFragment.class));
        BagIQueryFragment in = page(host, BagIQueryFragment.class);
        ((EditText) in.getView().findViewById(R.id.bag_iquery_flight_no_text)).setText("MU5102");
        // The inbound query is run for MU5102.
        in.getView().findViewById(R.id.isum_btn).performClick();
        RecyclerView inList = in.getView().findViewById(R.id.my_ilistview);
        waitUntil(() -> inList.getAdapter().getItemCount() > 0);
        assertTrue(inList.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aScanAfterATypedQueryShowsTheScannedBagsFlight() throws Exception {
        host.findViewById(R.id.bag_query_btn).performClick();          // 出港查询
        waitUntil(() -> shows(host, BagOQueryFragment.class));
        BagOQueryFragment out = page(host, BagOQueryFragment.class);
        ((EditText) out.getView().findViewById(R.id.bag_query_flight_no_text_pvg)).setText("MU5101");
        out.getView().findViewById(R.id.sum_btn_pvg).performClick();
        RecyclerView outList = out.getView().findViewById(R.id.my_pvglistview);
        waitUntil(() -> outList.getAdapter().getItemCount() > 0);

        host.returnScanCode("3781100011");                              // bag of MU5105
        // A bag scan on the outbound page replaces the typed flight with the bag's own flight.
        waitUntil(() -> text(out, R.id.bag_query_flight_no_text_pvg).equals("MU5105"));
        assertEquals("MU5105", text(out, R.id.bag_query_flight_no_text_pvg));
    }

    @Test
    public void aScanGoesToThePageOfTheTappedTab() throws Exception {
        // After this tab tap, the next bag scan is taken as a return, with no container scanned
        // first.
        host.findViewById(R.id.bag_return_btn).performClick();          // 分拣退回
        BagReturnFragment back = page(host, BagReturnFragment.class);
        host.returnScanCode("3781100001");
        waitUntil(() -> !text(back, R.id.result_text).isEmpty());
        assertEquals(host.getString(R.string.bag_return_fragment_bag_return_success), text(back, R.id.result_text));

        host.findViewById(R.id.bag_query_btn).performClick();           // 出港查询: the scanned bag's flight
        RecyclerView outList = page(host, BagOQueryFragment.class).getView().findViewById(R.id.my_pvglistview);
        // On the outbound tab, the scanned bag fills the list with its flight's bags.
        host.returnScanCode("3781100003");
        waitUntil(() -> outList.getAdapter().getItemCount() > 0);
        assertTrue(outList.getAdapter().getItemCount() > 0);

        host.findViewById(R.id.bag_query_ibtn).performClick();          // 进港查询: its inbound flight
        RecyclerView inList = page(host, BagIQueryFragment.class).getView().findViewById(R.id.my_ilistview);
        // On the inbound tab, the scanned bag fills the list with its inbound flight's bags.
        host.returnScanCode("3781100006");
        waitUntil(() -> inList.getAdapter().getItemCount() > 0);
        assertTrue(inList.getAdapter().getItemCount() > 0);
    }

    @Test
    public void emptyBagNumberIsRefusedWithoutAsking() throws Exception {
        host.returnScanCode("AKE12345MU");
        host.returnScanCode("");
        // Asserted at once with no wait: the empty bag number is refused on the page without a
        // server answer.
        assertEquals(host.getString(R.string.bag_pick_fragment_bag_no_error), result());
    }
}
