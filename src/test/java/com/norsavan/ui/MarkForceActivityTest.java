/*
 * Tests the forced mark for a bag the server does not know, across two activities. MarkActivity's
 * 新增 button starts MarkForceActivity for a result. The test builds that activity from the captured
 * intent, fills in the flight and destination and submits. It then feeds the returned intent back
 * to MarkActivity through receiveResult. The result carries a BagReturnResponse under "response",
 * and MarkActivity shows it as a successful mark.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;
import com.norsavan.util.DateUtils;
import com.tallevia.model.bag.BagReturnResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Forced (manual) mark: MarkActivity's "新增" for a bag the server does not know. */
@RunWith(RobolectricTestRunner.class)
public class MarkForceActivityTest {

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
        MenusSession.loadBagFeatures();
    }

    @Test
    public void unknownBagIsMarkedByHandAndTheAnswerReturnsToTheMarkScreen() throws Exception {
        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class).setup().get();
        Spinner positions = mark.findViewById(R.id.mark_position_spinner);
        // Same wait as the mark tests: the position list must be loaded before the form is used.
        TestSession.waitUntil(() -> positions.getCount() > 0);
        ((EditText) mark.findViewById(R.id.edit_bagno)).setText("3789999001");
        // This button starts MarkForceActivity for a result and passes the bag number typed in
        // just before.
        mark.findViewById(R.id.btn_setup_textview).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(mark).getNextStartedActivityForResult();
        assertEquals(MarkForceActivity.class.getName(), sent.intent.getComponent().getClassName());

        // Robolectric does not launch the started activity itself. Building it from the captured
        // intent hands it the same extras, which is why the bag number is already filled in.
        MarkForceActivity force = Robolectric.buildActivity(MarkForceActivity.class, sent.intent).setup().get();
        assertEquals("3789999001", ((EditText) force.findViewById(R.id.edit_bagno)).getText().toString());
        ((EditText) force.findViewById(R.id.et_flight_no)).setText("mu5101");
        ((EditText) force.findViewById(R.id.et_destination)).setText("pek");
        force.findViewById(R.id.btn_setup_textview).performClick();
        // The submission is answered asynchronously, and the activity finishes once it has set its
        // result.
        TestSession.waitUntil(force::isFinishing);

        assertTrue(force.isFinishing());
        // Result code 1 is also the code handed back to MarkActivity below, where it is treated as
        // a successful mark.
        assertEquals(1, shadowOf(force).getResultCode());
        Intent answer = shadowOf(force).getResultIntent();
        BagReturnResponse marked = (BagReturnResponse) answer.getSerializableExtra("response");
        assertEquals("C01", marked.checkCode);
        assertEquals("3789999001", marked.getBagNo());

        // receiveResult calls MarkActivity's result handling with the original request intent. The
        // flight was typed as mu5101 but comes back as MU5101 on the flight line.
        shadowOf(mark).receiveResult(sent.intent, 1, answer);
        assertEquals(mark.getString(R.string.arrival_bag_fragment_mark_success),
                ((TextView) mark.findViewById(R.id.result_text)).getText().toString());
        assertEquals("MU5101  " + DateUtils.now("MM-dd"),
                ((TextView) mark.findViewById(R.id.bag_out_one_text)).getText().toString());
    }
}
