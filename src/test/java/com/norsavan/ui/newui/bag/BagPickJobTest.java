/*
 * Covers BagActivity's sorting and return tabs. Scanning a container label starts
 * ContainerSetActivity, and the test hands back that screen's result with receiveResult, which
 * sets the container. scanBag confirms the flight-type prompt that each bag scan raises on the
 * sorting tab. The sorting cases are a bag sorted, a bag of another flight refused then forced, an
 * unknown bag forced, a container with no kind, a bag scanned with no container, a closed
 * container reopened and a rebooked bag. On the return tab the test returns one bag, returns the
 * rest of a container, and leaves before a reply arrives. Results are read from tv_result on the
 * fragment returned by page().
 */
package com.norsavan.ui.newui.bag;

import static com.norsavan.testsupport.TestSession.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.newui.NewuiJobs;
import com.norsavan.ui.newui.activity.ContainerSetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 行李分拣, started as the main menu tile starts it: a container is chosen, then bags are sorted into it. */
@RunWith(RobolectricTestRunner.class)
public class BagPickJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    /** Scans a bag and confirms the flight-type prompt the sorting tab shows before it binds. */
    static void scanBag(BagActivity host, String bagNo) throws Exception {
        // Dialogs shown before this scan are skipped, so a confirm prompt from an earlier scan
        // cannot be clicked again.
        int shown = ShadowDialog.getShownDialogs().size();
        host.returnScanCode(bagNo);
        View[] confirm = new View[1];
        NewuiJobs.waitUntil(() -> {
            java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
            // Looks at every newer dialog and keeps the last showing one that has a confirm
            // button.
            for (int i = shown; i < all.size(); i++) {
                if (all.get(i).isShowing() && all.get(i).findViewById(R.id.alertdialogconfirm_confirm) != null) {
                    confirm[0] = all.get(i).findViewById(R.id.alertdialogconfirm_confirm);
                }
            }
            return confirm[0] != null;
        });
        confirm[0].performClick();
    }

    @Test
    public void sortsABagIntoTheChosenContainerAndRefusesABagOfAnotherFlight() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BagActivity.class);
        BagActivity host = Robolectric.buildActivity(BagActivity.class, intent).setup().get();
        View pick = page(host, BagPickFragment.class).getView();
        TextView result = pick.findViewById(R.id.tv_result);

        // a scanned container label opens the container settings, whose answer sets the container
        host.returnScanCode("AKE12345MU");
        // The container scan starts the settings screen with the label in "containerInfo".
        Intent toSettings = shadowOf(host).getNextStartedActivity();
        assertEquals(ContainerSetActivity.class.getName(), toSettings.getComponent().getClassName());
        assertEquals("AKE12345MU", toSettings.getStringExtra("containerInfo"));
        // Acts as the settings screen returning RESULT_OK with the container number and kind "国内".
        shadowOf(host).receiveResult(toSettings, Activity.RESULT_OK,
                new Intent().putExtra("containerNo", "AKE12345MU").putExtra("containerType", "国内"));

        scanBag(host, "3781100002");
        NewuiJobs.waitUntil(() -> "分拣成功".equals(result.getText().toString()));
        assertEquals("MU5101", ((TextView) pick.findViewById(R.id.tv_flight_no)).getText().toString());

        // a bag of MU5105 into MU5101's container: refused with C04 and its flight named
        scanBag(host, "3781100011");
        // The refusal names the bag's own flight in the result text.
        NewuiJobs.waitUntil(() -> result.getText().toString().startsWith("检测到"));
        assertEquals("检测到MU5105航班行李", result.getText().toString());

        // the operator forces it in
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        String forced = host.getString(R.string.bag_pick_fragment_pick_success_strong);
        NewuiJobs.waitUntil(() -> forced.equals(result.getText().toString()));

        // a bag the server has no message of passes the pre-check; the bind offers to force it onto the flight
        host.returnScanCode("3781199999");
        // The unknown bag's result is followed by a dialog whose positive button forces it onto
        // the flight.
        NewuiJobs.waitUntil(() -> "不存在的行李".equals(result.getText().toString()));
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        NewuiJobs.waitUntil(() -> forced.equals(result.getText().toString()));
    }

    @Test
    public void aContainerWithNoKindChosenTakesTheKindOfItsBags() throws Exception {
        BagActivity host = Robolectric.buildActivity(BagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BagActivity.class)).setup().get();
        TextView result = page(host, BagPickFragment.class).getView().findViewById(R.id.tv_result);
        host.returnScanCode("AKE77777MU");
        // An empty containerType means no kind was chosen for the container.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("containerNo", "AKE77777MU").putExtra("containerType", ""));

        scanBag(host, "3781100002");
        NewuiJobs.waitUntil(() -> "分拣成功".equals(result.getText().toString()));
        // Cleared so the wait below cannot pass on the first bag's text.
        result.setText("");
        scanBag(host, "3781100003");
        NewuiJobs.waitUntil(() -> result.getText().length() > 0);
        // The second bag is sorted as well, into the container that took the first bag's kind.
        assertEquals("分拣成功", result.getText().toString());
    }

    @Test
    public void anUnknownBagScannedBeforeAContainerIsToldTheContainerIsMissing() throws Exception {
        BagActivity host = Robolectric.buildActivity(BagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BagActivity.class)).setup().get();
        View pick = page(host, BagPickFragment.class).getView();
        TextView result = pick.findViewById(R.id.tv_result);

        // No container has been set, so the sort is refused with "容器号为空".
        host.returnScanCode("3789999990");
        NewuiJobs.waitUntil(() -> "容器号为空".equals(result.getText().toString()));
        // The passenger class field is still filled, so the bag's details are shown even though
        // the sort is refused.
        assertEquals("ECON", ((TextView) pick.findViewById(R.id.tv_passager_level)).getText().toString());
    }

    @Test
    public void unSortsOneBagOnTheReturnTab() throws Exception {
        BagActivity host = Robolectric.buildActivity(BagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BagActivity.class)).setup().get();
        // This radio button switches BagActivity to the return tab.
        host.findViewById(R.id.rb_bag_pick_return).performClick();
        View ret = page(host, BagPickReturnFragment.class).getView();
        TextView result = ret.findViewById(R.id.tv_result);

        // 3781100001 lies in MU5101's AKE12345MU
        host.returnScanCode("3781100001");
        String done = host.getString(R.string.bag_return_fragment_bag_return_success);
        // The result is matched with contains because it may hold more text than the success
        // string.
        NewuiJobs.waitUntil(() -> result.getText().toString().contains(done));
        assertEquals("MU5101", ((TextView) ret.findViewById(R.id.tv_flight_no)).getText().toString());

        // a second time: the bag is no longer in a container and the server says so
        result.setText("");
        host.returnScanCode("3781100001");
        NewuiJobs.waitUntil(() -> result.getText().length() > 0);
        // The second return of the same bag does not report success.
        assertEquals(false, result.getText().toString().contains(done));

        // 集装退回 returns the rest of the container the bag left, not the bag once more
        result.setText("");
        ret.findViewById(R.id.btn_return_container).performClick();
        NewuiJobs.waitUntil(() -> result.getText().length() > 0);
        // The container return reports success for the bags still left in that container.
        assertEquals(true, result.getText().toString().contains(done));
    }

    @Test
    public void leavingTheReturnTabBeforeItsReplyIsQuiet() throws Exception {
        BagActivity host = Robolectric.buildActivity(BagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BagActivity.class)).setup().get();
        host.findViewById(R.id.rb_bag_pick_return).performClick();
        host.returnScanCode("3781100001");                     // the return goes out
        Instrumentation system = new Instrumentation();        // left before the main looper runs the reply
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // The test has no assertion; it passes if the reply reaches the destroyed host without
        // throwing.
        TestSession.awaitReplies();
    }

    @Test
    public void aClosedContainerIsReopenedForTheBag() throws Exception {
        BagActivity host = Robolectric.buildActivity(BagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BagActivity.class)).setup().get();
        TextView result = page(host, BagPickFragment.class).getView().findViewById(R.id.tv_result);
        host.returnScanCode("PMC11111MU");
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("containerNo", "PMC11111MU").putExtra("containerType", "国内"));

        scanBag(host, "3781100011");
        // A closed container needs two confirmations before the bag is sorted: the AlertDialog's
        // positive button, then the dialog that follows it.
        NewuiJobs.waitUntil(() -> "容器已经关闭".equals(result.getText().toString()));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        NewuiJobs.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog);
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        NewuiJobs.waitUntil(() -> "分拣成功".equals(result.getText().toString()));
    }

    @Test
    public void aRebookedBagIsFollowedToItsNewFlight() throws Exception {
        BagActivity host = Robolectric.buildActivity(BagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BagActivity.class)).setup().get();
        TextView result = page(host, BagPickFragment.class).getView().findViewById(R.id.tv_result);
        host.returnScanCode("AKE12345MU");
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("containerNo", "AKE12345MU").putExtra("containerType", "国内"));

        // 3781100031 was checked in on MU5101 (deleted there) and rebooked to MU5105
        scanBag(host, "3781100031");
        // The bag is first reported as rebooked. After confirming, it is checked against its new
        // flight, and this container belongs to another flight, so it is refused.
        NewuiJobs.waitUntil(() -> "改签行李".equals(result.getText().toString()));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        NewuiJobs.waitUntil(() -> result.getText().toString().startsWith("检测到"));
        assertEquals("检测到MU5105航班行李", result.getText().toString());
    }
}
