/*
 * Checks the printing screens and the bag information screen by what each one sends to the
 * printer. The printer output is read from the static JQPrinter.PRINTED list, which setUp clears,
 * so each test sees only its own commands. Each screen that needs a printer starts
 * BtConfigActivity for a result, and pickPrinter answers that request with a device address. After
 * that, the test presses print again or waits for the label text. The last test stops the server
 * and destroys the activity before the reply is handled, and has no assertion: it passes if
 * nothing throws.
 */
package com.norsavan.ui.fragment;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jq.printer.JQPrinter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.BagInfoActivity;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.ui.ContainerPrintActivity;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.PrintActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.shows;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 打印行李条码, 打印服务 (ui/PrintActivity) and 行李信息 (ui/BagInfoActivity): labels go to the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    @Before
    public void setUp() throws Exception {
        // PRINTED is static, so it would otherwise still hold commands from earlier tests in the
        // same run.
        JQPrinter.PRINTED.clear();
    }

    /** The printer picker (BtConfigActivity) answers with a device address. */
    private static void pickPrinter(Activity host) {
        // This takes the next activity started for a result and fails unless it is the printer
        // picker. It uses up one request, so call it once each time the picker opens.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(BtConfigActivity.class.getName(), asked.intent.getComponent().getClassName());
        // This delivers RESULT_OK and the address extra to the activity, as if a device had been
        // chosen in the picker.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(BtConfigActivity.EXTRA_DEVICE_ADDRESS, "00:11:22:33:44:55"));
    }

    private static String printed() {
        // List.toString gives one string to search with contains and to show as the failure
        // message.
        return JQPrinter.PRINTED.toString();
    }

    @Test
    public void bagTagsOfAFoundBagArePrinted() throws Exception {
        NavActivity nav = nav(PrintBagBarFragment.class, null);
        PrintBagBarFragment print = page(nav, PrintBagBarFragment.class);
        print.getView().findViewById(R.id.bt_connect_bluetooth).performClick();
        pickPrinter(nav);
        ((EditText) print.getView().findViewById(R.id.text_bag_no)).setText("3781100005");
        // ok_btn looks the bag up; the wait below ends once at least one row is listed.
        print.getView().findViewById(R.id.ok_btn).performClick();
        waitUntil(() -> ((android.widget.ListView) print.getView().findViewById(R.id.listview)).getAdapter().getCount() > 0);
        ((CheckBox) print.getView().findViewById(R.id.checkbox)).setChecked(true);
        print.getView().findViewById(R.id.print_btn).performClick();
        waitUntil(() -> printed().contains("3781100005"));
        // The first argument is only the failure message, so a failure shows everything that was
        // printed.
        assertTrue(printed(), printed().contains("ITF25 3781100005"));
    }

    @Test
    public void bagBarcodeLabelCarriesTheQueriedBag() throws Exception {
        NavActivity nav = nav(PrintBagFragment.class, null);
        PrintBagFragment print = page(nav, PrintBagFragment.class);
        print.getView().findViewById(R.id.bt_connect_bluetooth).performClick();
        pickPrinter(nav);
        ((EditText) print.getView().findViewById(R.id.text_bag_no)).setText("3781100005");
        print.getView().findViewById(R.id.ok_btn).performClick();
        // The entry "PRINT" is the marker the test waits on before it reads the label commands.
        waitUntil(() -> JQPrinter.PRINTED.contains("PRINT"));
        // subList(1, 6) holds entries 1 to 5, because the end index is exclusive, so the command
        // at index 0 is not checked here.
        assertEquals(printed(), java.util.Arrays.asList("CODE128 3781100005", "TEXT 3781100005", "TEXT PVG    to    PEK",
                "LINE 0,131,575,131", "TEXT MU5101"), JQPrinter.PRINTED.subList(1, 6));
        // Only the shape of this line is checked: two-digit hours and minutes followed by the
        // terminal.
        assertTrue(printed(), JQPrinter.PRINTED.get(6).matches("TEXT \\d\\d:\\d\\d  T1"));   // etd moves with the clock
        assertEquals(printed(), "CODE128 MU5101", JQPrinter.PRINTED.get(7));
    }

    @Test
    public void printServicePrintsABagLabelAndAContainerLabel() throws Exception {
        PrintActivity host = open(PrintActivity.class, null);
        BagInfoFragment bag = page(host, BagInfoFragment.class);
        host.returnScanCode("3781100002");
        waitUntil(() -> text(bag, R.id.tv_outflightNo).contains("MU5101"));
        bag.getView().findViewById(R.id.btn_print).performClick();     // no printer yet: the picker opens
        pickPrinter(host);
        // The assertion follows this click with no wait, so the print must happen while the click
        // is handled.
        bag.getView().findViewById(R.id.btn_print).performClick();
        assertTrue(printed(), printed().contains("ITF25 3781100002"));

        host.findViewById(R.id.container_btn).performClick();
        waitUntil(() -> shows(host, ContainerPrintFragment.class));
        ContainerPrintFragment container = page(host, ContainerPrintFragment.class);
        ((EditText) container.getView().findViewById(R.id.bag_container_edit)).setText("12345");
        ((EditText) container.getView().findViewById(R.id.carrier_type_edit)).setText("MU");
        container.getView().findViewById(R.id.btn_print).performClick();
        pickPrinter(host);
        // Here too the first print click only opens the picker, and this second click prints.
        container.getView().findViewById(R.id.btn_print).performClick();
        assertTrue(printed(), printed().contains("12345MU"));
    }

    @Test
    public void containerLabelMenuPrintsTheTypedContainer() throws Exception {
        ContainerPrintActivity host = open(ContainerPrintActivity.class, null);      // 容器打印
        ((EditText) host.findViewById(R.id.bag_container_edit)).setText("54321");
        host.findViewById(R.id.btn_print).performClick();
        pickPrinter(host);
        host.findViewById(R.id.btn_print).performClick();
        waitUntil(() -> printed().contains("54321"));
        assertTrue(printed(), printed().contains("54321"));
    }

    @Test
    public void bagInfoShowsTheBagAndItsMessages() throws Exception {
        // The bag number goes in through the "bagNo" extra, and the screen loads that bag itself.
        BagInfoActivity host = open(BagInfoActivity.class, new Intent().putExtra("bagNo", "3781100001"));
        BagInfoFragment info = page(host, BagInfoFragment.class);
        waitUntil(() -> text(info, R.id.tv_containNo).equals("AKE12345MU"));
        assertEquals("AKE12345MU", text(info, R.id.tv_containNo));

        host.findViewById(R.id.container_btn).performClick();           // 报文详情
        waitUntil(() -> shows(host, BagBsmFragment.class));
        BagBsmFragment bsm = page(host, BagBsmFragment.class);
        RecyclerView list = bsm.getView().findViewById(R.id.recycler);
        // Rows exist only once the adapter is set and laid out, so both are waited for before the
        // first row is clicked.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();                              // a message row opens its text
        // Scrolling makes the list bind position 1, and findViewHolderForAdapterPosition returns
        // null until it does.
        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        TextView message = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_list_container_id);
        assertTrue(message.getText().toString().startsWith("BSM"));
    }

    @Test
    public void leavingTheBagMessagesBeforeTheirQueryFailsIsQuiet() throws Exception {
        BagInfoActivity host = open(BagInfoActivity.class, new Intent().putExtra("bagNo", "3781100001"));
        BagInfoFragment info = page(host, BagInfoFragment.class);
        waitUntil(() -> text(info, R.id.tv_containNo).equals("AKE12345MU"));
        // Stopping the server makes the message query fail.
        session.server().stop();                                         // the message query will fail
        host.findViewById(R.id.container_btn).performClick();           // 报文详情
        // A plain Instrumentation drives the activity through pause, stop and destroy directly, so
        // the reply is handled only after the screen is gone.
        Instrumentation system = new Instrumentation();                  // left before the main looper runs the reply
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // The test has no assertion and passes only if handling the late failure throws nothing.
        TestSession.awaitReplies();
    }
}
