/*
 * Drives the feedback screen: text typed into et_content is submitted with btn_setup_textview. A
 * non-blank entry ends with a thank-you toast and a finishing activity, while whitespace alone is
 * refused with a prompt and the screen stays open.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback, opened from the personal page's "意见反馈" row. */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
    }

    @Test
    public void suggestionIsSentAndTheScreenCloses() throws Exception {
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("扫描枪反应慢");
        activity.findViewById(R.id.btn_setup_textview).performClick();
        // The screen finishes only once the reply has been handled, so the test waits on
        // isFinishing instead of asserting straight after the click.
        TestSession.waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("谢谢您的建议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankSuggestionIsNotSent() {
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        // The toast is read right after the click with no wait, so the test expects input of three
        // spaces to be rejected during the click itself.
        activity.findViewById(R.id.btn_setup_textview).performClick();

        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
