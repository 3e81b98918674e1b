/*
 * Tests the departure hand-over from the flight search through the form, the transport list and
 * the confirm page. confirmScreen drives the shared path: it queries, fills the form, checks every
 * container and reaches the confirm page. Each test then hands over in a different way: to the
 * fixed sorter receiver, to a scanned receiver QR, or by leaving the page before the reply
 * arrives. Fragments are replaced inside one NavToolBarActivity host, so shown() reads the current
 * one again at each step.
 */
package com.norsavan.ui.newui.departure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.newui.NewuiJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 出港交接 from the main menu: form, transport list, hand-over to the receiver's QR. */
@RunWith(RobolectricTestRunner.class)
public class DepartureJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    /**
     * Returns whichever fragment currently fills R.id.frameLayout; callers call this again after
     * each transition rather than keep a reference to a replaced fragment.
     */
    static Fragment shown(NavToolBarActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** From the flight search to the confirm page with all the flight's containers checked. */
    private static NavToolBarActivity confirmScreen(DepartureActivity search) throws Exception {
        search.findViewById(R.id.fl_query).performClick();
        // The one-element array lets the lambda store the intent; getNextStartedActivity removes
        // the intent it returns, so the first non-null result has to be kept.
        Intent[] form = new Intent[1];
        NewuiJobs.waitUntil(() -> (form[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(DepartureFormFragment.class, form[0].getSerializableExtra("fragmentName"));

        NavToolBarActivity host = Robolectric.buildActivity(NavToolBarActivity.class, form[0]).setup().get();
        ((EditText) host.findViewById(R.id.et_act_t1_count)).setText("3");
        host.findViewById(R.id.ok_btn).performClick();
        NewuiJobs.waitUntil(() -> shown(host) instanceof DepartureTransportFragment);
        CheckBox all = shown(host).getView().findViewById(R.id.cb_all);
        TextView total = shown(host).getView().findViewById(R.id.tv_container_total);
        // The container total shows a positive integer only once the transport reply has arrived,
        // so the select-all box acts on a loaded list.
        NewuiJobs.waitUntil(() -> total.getText().toString().matches("[1-9]\\d*"));
        all.setChecked(true);
        shown(host).getView().findViewById(R.id.ok_btn_handover).performClick();
        NewuiJobs.waitUntil(() -> shown(host) instanceof DepartureConfirmFragment);
        TextView containers = shown(host).getView().findViewById(R.id.container_info_tv);
        // The full text is passed as the failure message so a mismatch shows what the page
        // actually listed.
        assertTrue(containers.getText().toString(), containers.getText().toString().contains("AKE12345MU"));
        return host;
    }

    @Test
    public void theSortersCanCarryTheContainersThemselves() throws Exception {
        DepartureActivity search = Robolectric.buildActivity(DepartureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepartureActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_flight_no)).setText("MU5101");
        NavToolBarActivity host = confirmScreen(search);
        TextView result = shown(host).getView().findViewById(R.id.result_text);
        shown(host).getView().findViewById(R.id.self_btn).performClick();  // 分拣自运: the app's fixed receiver
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The result text stays empty until the send reply arrives; the expected value is the
        // app's send_success string, so the test does not depend on its wording.
        NewuiJobs.waitUntil(() -> result.getText().length() > 0);
        assertEquals(host.getString(R.string.send_success), result.getText().toString());
    }

    @Test
    public void leavingTheConfirmPageBeforeTheSendsReplyIsQuiet() throws Exception {
        DepartureActivity search = Robolectric.buildActivity(DepartureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepartureActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_flight_no)).setText("MU5101");
        NavToolBarActivity host = confirmScreen(search);
        shown(host).getView().findViewById(R.id.self_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Instrumentation system = new Instrumentation();        // left before the main looper runs the reply
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        TestSession.awaitReplies();
    }

    @Test
    public void handsTheFlightsContainersOverToTheReceiver() throws Exception {
        DepartureActivity search = Robolectric.buildActivity(DepartureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DepartureActivity.class)).setup().get();
        search.findViewById(R.id.fl_query).performClick();
        // With the flight number empty, the query shows this toast instead of starting the form.
        assertEquals("请填写航班号", ShadowToast.getTextOfLatestToast());

        // a scanned bag fills in its flight
        search.returnScanCode("3781100002");
        EditText flightNo = search.findViewById(R.id.et_flight_no);
        NewuiJobs.waitUntil(() -> "MU5101".equals(flightNo.getText().toString()));
        NavToolBarActivity host = confirmScreen(search);

        TextView result = shown(host).getView().findViewById(R.id.result_text);
        // ok_btn on the confirm page waits for a receiver scan, which the next step supplies
        // through returnScanCode.
        shown(host).getView().findViewById(R.id.ok_btn).performClick();
        host.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");  // the receiver's staff-card QR (driver 司机张三)
        String sent = host.getString(R.string.send_success);
        NewuiJobs.waitUntil(() -> sent.equals(result.getText().toString()));

        // the flight's departure record counts the bag handed over (AKE12345MU's one)
        search.findViewById(R.id.fl_query).performClick();
        Intent[] form = new Intent[1];
        NewuiJobs.waitUntil(() -> (form[0] = shadowOf(search).getNextStartedActivity()) != null);
        NavToolBarActivity again = Robolectric.buildActivity(NavToolBarActivity.class, form[0]).setup().get();
        assertEquals("1", ((TextView) again.findViewById(R.id.et_act_transport_count)).getText().toString());
    }
}
