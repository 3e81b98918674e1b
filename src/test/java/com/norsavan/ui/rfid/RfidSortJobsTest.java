/*
 * Runs the RFID sorting screens end to end: the two roller screens, the RFID-key screen and the
 * set-then-sort pair. In each, the tag placed in the field is read and its bag is sorted into a
 * container. The container is supplied in one of three ways: a ContainerSetActivity result fed
 * back through receiveResult, a code passed to returnScanCode, or fields typed on the set page.
 * Success is judged on screen and by querying the backend for the bag's containerNo. When a 国内 bag
 * meets a new 国际 container, a mixing prompt must be confirmed before the sort goes through.
 */
package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.activity.ContainerSetActivity;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.fragment.BagOQueryFragment;
import com.norsavan.ui.rfid.activity.RfidBagActivity;
import com.norsavan.ui.rfid.activity.RfidBagMulti2Activity;
import com.norsavan.ui.rfid.activity.RfidRollerBagPickActivity;
import com.norsavan.ui.rfid.activity.RfidRollerBagPickActivityDisposal;
import com.norsavan.ui.rfid.fragment.RfidBagPickFragment;
import com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment;
import com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** RFID sorting from the menu tiles: the bag of the tag in the field is sorted into the container set first. */
@RunWith(RobolectricTestRunner.class)
public class RfidSortJobsTest {

    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    /** RFID分拣2 (roller) from the new menu and from the old one: container from the container screen, then start reading. */
    @Test
    public void rollerSortsTheBagReadIntoTheChosenContainer() throws Exception {
        // Each screen gets its own bag, because the first call has already sorted 3781100002 into
        // AKE12345MU before the second screen runs.
        rollerSorts(RfidRollerBagPickActivity.class, "3781100002");
        rollerSorts(RfidRollerBagPickActivityDisposal.class, "3781100003");
    }

    private static void rollerSorts(Class<? extends Activity> screen, String bagNo) throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf(bagNo));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
        Activity activity = c.get();
        if (activity instanceof RfidRollerBagPickActivity) { // opens the reader as it starts; the old one on 开始
            RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);
        }

        activity.findViewById(R.id.tv_container_no).performClick();
        // Clicking the container field starts ContainerSetActivity for a result. The shadow's
        // record of that request supplies the intent that is answered next.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContainerSetActivity.class.getName(), asked.getComponent().getClassName());
        // receiveResult delivers the container as if ContainerSetActivity had finished with
        // RESULT_OK. The extras split AKE12345MU into class AKE, code 12345 and carrier MU.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("containerNo", "AKE12345MU").putExtra("containerType", "国内")
                .putExtra("containerClass", "AKE").putExtra("containerCode", "12345").putExtra("containerCarrier", "MU"));
        // Runs the main looper so the result is applied before start is pressed.
        RfidJobs.idle();

        activity.findViewById(R.id.ll_start).performClick();
        TextView flightNo = activity.findViewById(R.id.tv_flight_no);
        // The flight number showing up is the signal that the read bag was resolved. The route
        // text and the backend containerNo then confirm the sort.
        RfidJobs.waitUntil(() -> "MU5101".contentEquals(flightNo.getText()));
        assertEquals("PVG-PEK", ((TextView) activity.findViewById(R.id.tv_flight_route)).getText().toString());
        assertEquals("AKE12345MU", RfidJobs.bagOnBackend(bagNo).getString("containerNo"));
        c.pause().stop().destroy();
    }

    /** RFID分拣2: a 国内 bag read for a new 国际 container asks to mix (C35); confirming sorts it into that container. */
    @Test
    public void rollerAsksToMixKindsAndSortsOnceConfirmed() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100002"));
        ActivityController<RfidRollerBagPickActivity> c = Robolectric.buildActivity(RfidRollerBagPickActivity.class).setup();
        RfidRollerBagPickActivity activity = c.get();
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);
        activity.findViewById(R.id.tv_container_no).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("containerNo", "AKE77777MU").putExtra("containerType", "国际")
                .putExtra("containerClass", "AKE").putExtra("containerCode", "77777").putExtra("containerCarrier", "MU"));
        RfidJobs.idle();

        activity.findViewById(R.id.ll_start).performClick();
        // The wait needs a showing dialog that contains tv_hint, so an earlier dialog without the
        // prompt does not end it.
        RfidJobs.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        String hint = ((TextView) ask.findViewById(R.id.tv_hint)).getText().toString();
        assertTrue(hint, hint.contains("混装"));
        // Confirming with btn_ok lets the sort go on. The flight number and the backend
        // containerNo then show that it did.
        ask.findViewById(R.id.btn_ok).performClick();
        TextView flightNo = activity.findViewById(R.id.tv_flight_no);
        RfidJobs.waitUntil(() -> "MU5101".contentEquals(flightNo.getText()));
        assertEquals("AKE77777MU", RfidJobs.bagOnBackend("3781100002").getString("containerNo"));
        c.pause().stop().destroy();
    }

    /** RFID分拣3: container scanned, then the RFID key reads the tag. */
    @Test
    public void rfidKeySortsTheBagIntoTheScannedContainer() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100002"));
        ActivityController<RfidBagActivity> c = Robolectric.buildActivity(RfidBagActivity.class).setup();
        RfidBagActivity activity = c.get();
        RfidBagPickFragment pick = RfidJobs.page(activity, RfidBagPickFragment.class);
        TextView result = pick.getView().findViewById(R.id.result_text);
        Spinner suffix = pick.getView().findViewById(R.id.bag_container_type3);
        // Waits for both the reader connection and a selected item in the container suffix
        // spinner, since both are filled after setup.
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect && suffix.getSelectedItem() != null);

        // The scanned container is acknowledged at once in result_text, so this is asserted
        // without polling.
        activity.returnScanCode("AKE12345MU");
        assertEquals(activity.getString(R.string.bag_pick_fragment_scan_container_success), result.getText().toString());
        // A key-down with code 520 is passed straight to onKeyDown. The pick result comes back
        // later, so it is polled for rather than asserted at once.
        activity.onKeyDown(520, new KeyEvent(KeyEvent.ACTION_DOWN, 520));
        String ok = activity.getString(R.string.bag_pick_fragment_pick_success);
        RfidJobs.waitUntil(() -> ok.contentEquals(result.getText()));

        activity.findViewById(R.id.bag_query_btn).performClick();        // 出港查询 takes the next scan
        RecyclerView outList = RfidJobs.page(activity, BagOQueryFragment.class).getView().findViewById(R.id.my_pvglistview);
        activity.returnScanCode("3781100003");
        // Only a non-empty list is required. Its rows are not checked.
        RfidJobs.waitUntil(() -> outList.getAdapter().getItemCount() > 0);
        c.pause().stop().destroy();
    }

    /** RFID分拣3: a 国内 bag read for a new container of kind 国际 asks to mix (C35); confirming sorts it there. */
    @Test
    public void rfidKeySortsIntoTheOtherKindOfContainerOnceMixingIsConfirmed() throws Exception {
        RfidJobs.placeTags(RfidJobs.tagOf("3781100002"));
        ActivityController<RfidBagActivity> c = Robolectric.buildActivity(RfidBagActivity.class).setup();
        RfidBagActivity activity = c.get();
        RfidBagPickFragment pick = RfidJobs.page(activity, RfidBagPickFragment.class);
        TextView result = pick.getView().findViewById(R.id.result_text);
        Spinner suffix = pick.getView().findViewById(R.id.bag_container_type3);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect && suffix.getSelectedItem() != null);

        activity.returnScanCode("AKE77777MU");                      // a new container, made 国际 on the kind list
        // Clicking the kind field opens a MaterialDialog whose RecyclerView lists the kinds.
        pick.getView().findViewById(R.id.bag_container_type2).performClick();
        RecyclerView kinds = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        kinds.scrollToPosition(2);                                   // below the header: 国内, 国际 (rows fill the list)
        // Robolectric lays nothing out on its own, so the list is measured and laid out at 480 by
        // 800. Without that, findViewHolderForAdapterPosition would find no holder and return
        // null.
        kinds.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        kinds.layout(0, 0, 480, 800);
        // Clicking the holder's item view picks the kind as a tap would, and the field then shows
        // 国际.
        kinds.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("国际", ((TextView) pick.getView().findViewById(R.id.bag_container_type2)).getText().toString());
        activity.onKeyDown(520, new KeyEvent(KeyEvent.ACTION_DOWN, 520));
        // Waits for a MaterialDialog whose content mentions 混装. Its positive button then confirms
        // the mix.
        RfidJobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("混装"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        String ok = activity.getString(R.string.bag_pick_fragment_pick_success);
        RfidJobs.waitUntil(() -> ok.contentEquals(result.getText()));
        assertEquals("AKE77777MU", RfidJobs.bagOnBackend("3781100002").getString("containerNo"));
        c.pause().stop().destroy();
    }

    /** RFID分拣: flight and container on the set page, then the sort page lists the tags read and sorts their bags and the scanned bag. */
    @Test
    public void setPageOpensTheSortPageThatListsTagsAndSortsBags() throws Exception {
        // Only bag 3781100003's tag is in the field. Bag 3781100002 reaches the list later through
        // a scan.
        RfidJobs.placeTags(RfidJobs.tagOf("3781100003"));
        NavToolBarActivity nav = RfidJobs.nav(RfidBagPickSetFragment.class);
        View set = RfidJobs.page(nav, RfidBagPickSetFragment.class).getView();
        Spinner suffix = set.findViewById(R.id.bag_container_type3);
        // The suffix spinner fills later, so waiting for more than one entry makes index 1
        // selectable. Together with code 12345 it must give the containerNo AKE12345MU checked on
        // the sort page.
        RfidJobs.waitUntil(() -> suffix.getCount() > 1);
        suffix.setSelection(1);
        ((EditText) set.findViewById(R.id.bag_container_edit)).setText("12345");
        ((EditText) set.findViewById(R.id.et_flightNo)).setText("MU5101");
        set.findViewById(R.id.btn_installed_sure).performClick();

        // follow waits for the activity the set page started and builds it from that intent, so
        // its extras are exactly what the set page filled in.
        RfidBagMulti2Activity host = RfidJobs.follow(nav, RfidBagMulti2Activity.class);
        assertEquals("AKE12345MU", host.getIntent().getStringExtra("containerNo"));
        RfidBagPickMulti2Fragment sort = RfidJobs.page(host, RfidBagPickMulti2Fragment.class);
        ListView rows = sort.getView().findViewById(R.id.lv_bag);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);
        sort.getView().findViewById(R.id.ok_btn).performClick();
        // One tag read gives two rows: the sorted row for bag 3781100003 on top and, below it, a
        // row whose bagNo is the raw tag text.
        RfidJobs.waitUntil(() -> rows.getCount() == 2 && "分拣成功".equals(((BagInfo) rows.getItemAtPosition(0)).getRemarks()));
        assertEquals("3781100003", ((BagInfo) rows.getItemAtPosition(0)).getBagNo());
        assertEquals(RfidJobs.tagOf("3781100003"), ((BagInfo) rows.getItemAtPosition(1)).getBagNo());
        assertEquals("AKE12345MU", RfidJobs.bagOnBackend("3781100003").getString("containerNo"));
        sort.getView().findViewById(R.id.ok_btn).performClick();

        // A scanned bag is sorted too, and its row goes first, above the row sorted earlier.
        host.returnScanCode("3781100002");
        RfidJobs.waitUntil(() -> "分拣成功".equals(((BagInfo) rows.getItemAtPosition(0)).getRemarks()));
        assertEquals("3781100002", ((BagInfo) rows.getItemAtPosition(0)).getBagNo());

        // a hundred more reads rebuild the tag rows once; the sorted rows stay above them
        com.milerio.selderix6310.trans.ReadTag read = new com.milerio.selderix6310.trans.ReadTag();
        read.epcId = RfidJobs.tagOf("3781100003");
        for (int i = 0; i < 100; i++) {
            // MsgCallback is an inner class, so each instance is created on this fragment with
            // sort.new. Calling tagCallback directly feeds the same tag a hundred times without
            // the reader.
            sort.new MsgCallback().tagCallback(read);
        }
        // idle runs the posted list updates. The count of 3 is two sorted rows plus a single tag
        // row, so repeated reads of one tag add no rows.
        RfidJobs.idle();
        assertEquals(3, rows.getCount());
        assertEquals("3781100002", ((BagInfo) rows.getItemAtPosition(0)).getBagNo());
        assertEquals("分拣成功", ((BagInfo) rows.getItemAtPosition(1)).getRemarks());
    }
}
