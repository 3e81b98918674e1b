/*
 * Tests MarkReceiveActivity, which registers a bag received in excess (多收建案). setUp logs in,
 * builds the activity and waits for its loading dialog to close. confirm presses the positive
 * button of the newest AlertDialog and then runs the main looper, so the effects of the click land
 * before the next step. The tests cover: a scanned bag described and registered, an OK click
 * refused when C/T was never chosen, and a bag found on two flights where the user picks one from
 * a list dialog tagged "missiles".
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;
import com.norsavan.util.DateUtils;
import com.tallevia.model.bag.Bag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Extra-receive case ("多收建案"), the menu item opening MarkReceiveActivity. */
@RunWith(RobolectricTestRunner.class)
public class MarkReceiveActivityTest {

    private MarkReceiveActivity activity;

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
        activity = Robolectric.buildActivity(MarkReceiveActivity.class).setup().get();
        // the busy dialog stays up until the colour, zipper, material and position lists are in
        TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The dialog is looked up at call time, so this always acts on the dialog opened just before.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click, so the chosen value is in
        // place when the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedBagWithItsDescriptionIsRegistered() throws Exception {
        activity.returnScanCode("3781100002");
        // The lookup after the scan is asynchronous; the filled flight line shows it has finished.
        TestSession.waitUntil(() -> !text(R.id.bag_out_one_text).isEmpty());
        assertEquals("MU5101  " + DateUtils.now("MM-dd"), text(R.id.bag_out_one_text));

        // Opens the C/T choice dialog. confirm then accepts whatever option is preselected.
        activity.findViewById(R.id.tv_ct).performClick();
        confirm();
        // The weight dialog's view is an EditText; the test writes 18 into it before confirming.
        activity.findViewById(R.id.tv_weight).performClick();
        ((EditText) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView()).setText("18");
        confirm();
        activity.findViewById(R.id.ok_btn).performClick();
        // Registration is answered asynchronously, so the test waits for the result text.
        TestSession.waitUntil(() -> !text(R.id.result_text).isEmpty());

        assertEquals("多收建案成功", text(R.id.result_text));
    }

    @Test
    public void descriptionIsRequiredBeforeRegistering() {
        ((EditText) activity.findViewById(R.id.edit_bagno)).setText("3781100002");
        // Only the bag number is set and C/T was never chosen, so the screen shows the C/T prompt
        // in the result area instead.
        activity.findViewById(R.id.ok_btn).performClick();

        assertEquals("请选择C/T", text(R.id.result_text));
    }

    @Test
    public void bagChosenFromTwoFlightsIsLookedUp() throws Exception {
        activity.returnScanCode("3781100031");   // checked in on MU5101 (deleted there), rebooked to MU5105
        // A bag on two flights opens a list dialog instead of filling the form, so the test waits
        // for that fragment.
        TestSession.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("missiles") != null);
        ListView flights = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("missiles"))
                .getDialog().findViewById(R.id.listview);
        // The two rows may come in either order. If row 0 is not MU5105, row 1 is taken, which
        // relies on the list having exactly two rows.
        int row = "MU5105".equals(((Bag) flights.getItemAtPosition(0)).flightNo) ? 0 : 1;
        // performItemClick needs a row view; getView with a null convertView creates one for that
        // position.
        flights.performItemClick(flights.getAdapter().getView(row, null, flights), row, 0);
        // Either text ends the wait, so a failed lookup shows up in the assertions below and not
        // as a timeout.
        TestSession.waitUntil(() -> !text(R.id.bag_out_one_text).isEmpty() || !text(R.id.result_text).isEmpty());

        // The actual text is given as the assertion message, so a failure shows what appeared
        // instead.
        assertTrue(text(R.id.bag_out_one_text), text(R.id.bag_out_one_text).startsWith("MU5105"));
        assertNotEquals("请选择C/T", text(R.id.result_text));
        // After the choice the dialog fragment has been removed from the fragment manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("missiles"));
    }
}
