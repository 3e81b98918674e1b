/*
 * Tests the bag detail screen for a session logged in as testuser. A bag opened through the
 * "bagNo" extra fills its container, flight and destination, and its label reaches
 * JQPrinter.PRINTED only after a printer address comes back from BtConfigActivity. Other cases
 * supply the bag through returnScanCode, the scan-engine broadcast, a bag bound beforehand without
 * a destination, or an empty number entry. An unknown bag and an empty number each end in a toast,
 * with nothing printed or shown. setUp turns the shadow Bluetooth adapter on and clears PRINTED,
 * so each test starts with an empty print log.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jq.printer.JQPrinter;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.DateUtils;
import com.obmeren.BroadcastUtils;
import com.tallevia.model.bag.BagReturnResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/**
 * 行李信息 + 打印: the bag opened by number (as LoadFindOutFragment opens it), its label sent to the
 * printer chosen in BtConfigActivity; a scanned bag; and an empty bag number, which asks for a right one.
 */
@RunWith(RobolectricTestRunner.class)
public class BagInfoDetailActivityTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");

    @Before
    public void setUp() throws Exception {
        // Bluetooth is switched on before any screen is built, because the print tests rely on it
        // being available.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // PRINTED is a static list that outlives a single test, so it is cleared to keep one
        // test's labels out of another's assertions.
        JQPrinter.PRINTED.clear();
    }

    /**
     * Leaves the extra out when bagNo is null, so the screen starts with no bag to look up, as the
     * scan and empty-number tests need.
     */
    private BagInfoDetailActivity open(String bagNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BagInfoDetailActivity.class);
        if (bagNo != null) {
            intent.putExtra("bagNo", bagNo);
        }
        return Robolectric.buildActivity(BagInfoDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bagIsShownAndItsLabelPrintedOnTheChosenPrinter() throws Exception {
        BagInfoDetailActivity a = open("3781100001");
        // Waits for the container number, then reads flight and destination, on the assumption
        // that the same reply fills all three.
        waitUntil(() -> "AKE12345MU".equals(text(a, R.id.tv_containNo)));
        assertEquals("MU5101", text(a, R.id.tv_outflightNo));
        assertEquals("PEK", text(a, R.id.tv_destination));

        // no printer yet: the screen asks for one
        a.findViewById(R.id.btn_print).performClick();
        // The first press comes before any printer is chosen: a toast asks for one, and the screen
        // starts BtConfigActivity for a result.
        assertEquals(a.getString(R.string.print_please_chose), ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BtConfigActivity.class.getName(), pick.getComponent().getClassName());
        // The address goes under the key "Bluetooth Device Adrress", spelled exactly so. The
        // second press below prints only if the screen picks this address up.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("Bluetooth Device Adrress", "00:11:22:33:44:55"));

        a.findViewById(R.id.btn_print).performClick();
        // The failure message lists everything printed; the test passes if any printed entry
        // contains the bag number.
        assertTrue(JQPrinter.PRINTED.toString(), JQPrinter.PRINTED.stream().anyMatch(s -> s.contains("3781100001")));
    }

    @Test
    public void aLookupThatFindsNoBagLeavesNothingToPrint() throws Exception {
        BagInfoDetailActivity a = open("3781100001");
        waitUntil(() -> "AKE12345MU".equals(text(a, R.id.tv_containNo)));
        a.findViewById(R.id.btn_print).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("Bluetooth Device Adrress", "00:11:22:33:44:55"));

        // With a printer chosen and a valid bag shown, scanning 3789999999 must clear the bag, so
        // the next print is refused with 行李号有误.
        a.returnScanCode("3789999999");                                // no such bag
        // Waits for the pending replies, so the failed lookup has been applied before print is
        // pressed.
        TestSession.awaitReplies();
        a.findViewById(R.id.btn_print).performClick();
        assertEquals("行李号有误", ShadowToast.getTextOfLatestToast());
        // PRINTED is empty because setUp cleared it and the earlier press only opened the printer
        // picker.
        assertTrue(JQPrinter.PRINTED.toString(), JQPrinter.PRINTED.isEmpty());
    }

    @Test
    public void scannedBagIsShown() throws Exception {
        ShadowBuild.setProduct("i6310");                                 // the scan engine's broadcast
        BagInfoDetailActivity a = open(null);
        byte[] code = "3781100001".getBytes();
        // The code is sent as raw bytes under "barocode", with its byte count under "length".
        a.sendBroadcast(new Intent(BroadcastUtils.SELDERIX_LASER_SCANNING).putExtra("barocode", code).putExtra("length", code.length));
        waitUntil(() -> "AKE12345MU".equals(text(a, R.id.tv_containNo)));
        assertEquals("MU5101", text(a, R.id.tv_outflightNo));
    }

    @Test
    public void bagWithoutDestinationIsShownAsOutbound() throws Exception {
        // marked by hand on a flight the server does not know, without destination
        BagFeatureNet.forceBind("3789999002", "PVG", 1, null, null, null, "MU9999", DateUtils.now(), null,
                null, null, null, null, null, null, null, new BagReturnResponseCallback() {
                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                    }
                });
        // Waits for the bind reply, whose callback ignores the response, so the server already
        // holds the bag when the screen looks it up.
        TestSession.awaitReplies();
        BagInfoDetailActivity a = open("3789999002");
        waitUntil(() -> "MU9999".equals(text(a, R.id.tv_outflightNo)));
        // forceBind was given a null destination, so the field must be empty while the flight
        // shows MU9999.
        assertEquals("", text(a, R.id.tv_destination));
    }

    @Test
    public void emptyBagNumberAsksForARightNumberAndSendsNothing() throws Exception {
        BagInfoDetailActivity a = open(null);
        ((TextView) a.findViewById(R.id.tv_bag_num)).setText("");
        ((TextView) a.findViewById(R.id.tv_bag_num)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Clearing the number and pressing the IME done action must raise the prompt for a correct
        // number and leave the flight field empty, which shows no lookup filled it.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请填写正确的行李号", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_outflightNo));
    }
}
