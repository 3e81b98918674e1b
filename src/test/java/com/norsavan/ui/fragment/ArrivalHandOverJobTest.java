/*
 * Runs the text arrival hand-over from ArrivalQualityActivity by swapping fragments in its
 * R.id.fragment container. It first submits an empty flight number, then a lower-case number,
 * which opens the flight fragment. The entry button opens the batch form, whose first child
 * fragment takes a container scan and then a staff-card scan. The card scan submits the form, and
 * the test waits for the success dialog and the filled person field. setText, click and text come
 * from the static import of OldArrivalSession.
 */
package com.norsavan.ui.fragment;

import android.support.v4.app.Fragment;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.ArrivalQualityActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 文本到港交接: ArrivalQualityActivity from its menu tile, the flight searched, a batch form filled by scans. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalHandOverJobTest {

    /**
     * The session rule is built with the admin user's name and password.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    @Test
    public void batchFormOfTheSearchedFlightTakesScansAndIsSubmitted() throws Exception {
        // Built without an intent; the search fragment is in R.id.fragment once setup returns.
        ArrivalQualityActivity host = Robolectric.buildActivity(ArrivalQualityActivity.class).setup().get();
        Fragment search = host.getSupportFragmentManager().findFragmentById(R.id.fragment);
        setText(search, R.id.et_flightNo, "");
        click(search, R.id.btn_installed_sure);                  // empty flight number
        assertEquals("请填写航班号", ShadowToast.getTextOfLatestToast());
        // Typed in lower case, yet the flight page below shows MU5102.
        setText(search, R.id.et_flightNo, "mu5102");
        click(search, R.id.btn_installed_sure);
        // The search replaces the fragment in the same container once the flight is found, so the
        // test waits for the fragment type to change.
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ArrivalQualityFlightFragment);
        Fragment flight = host.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitUntil(() -> "MU5102".equals(text(flight, R.id.flight_no_text)));

        // enter_btn2 on the flight page opens the batch form, again in the same container.
        click(flight, R.id.enter_btn2);
        waitUntil(() -> host.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ArrivalQualityFragment);
        ArrivalQualityFragment form = (ArrivalQualityFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The form adds its batch fragments as children after it starts, so the list is awaited
        // before the first child is taken.
        waitUntil(() -> !form.getChildFragmentManager().getFragments().isEmpty());
        ArrivalQualityBatchFragment first = (ArrivalQualityBatchFragment) form.getChildFragmentManager().getFragments().get(0);
        // The scan is handled on the same call, since the field is asserted with no wait.
        host.returnScanCode("AKE54321MU");
        // From AKE54321MU only the five digits between the three-letter prefix and the trailing MU
        // go into the first code field.
        assertEquals("54321", text(first, R.id.et_code1));
        host.returnScanCode("d0001c0ffee0d0001c0ffee0d0001c00");   // the transporter's staff card
        // The submit goes to the server after the card scan; its success is shown in an
        // AlertDialog whose message is compared.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // After submitting, the person field holds the name tied to the scanned card.
        assertEquals("司机张三", text(first, R.id.person_text));
    }
}
