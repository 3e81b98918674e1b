/*
 * Tests the followed-flights screen, reached as a user reaches it: MessageListActivity is set up,
 * its gear button clicked, and the intent it started builds FocusListActivity. Adding MU5101 shows
 * one followed entry with status flag "0". Tapping the row's icon sets the flag to "1", and after
 * the busy dialog closes a new screen lists nothing. Adding an unknown flight shows the server's
 * toast and leaves the list empty.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BasUserFocus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Followed flights, opened from the message list's gear button. */
@RunWith(RobolectricTestRunner.class)
public class FocusListActivityTest {

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
    }

    /**
     * Fails at once if the gear button starts anything other than FocusListActivity; building from
     * the started intent keeps whatever extras it carries.
     */
    private static FocusListActivity openFromMessages() {
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        messages.findViewById(R.id.btn_setup).performClick();
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(FocusListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FocusListActivity.class, intent).setup().get();
    }

    @Test
    public void flightIsFollowedAndUnfollowed() throws Exception {
        FocusListActivity activity = openFromMessages();
        ListView list = activity.findViewById(R.id.my_listview);
        // the followed flights come first, so they can't replace the list after the add
        TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) activity.findViewById(R.id.flight_no_et)).setText("MU5101");
        activity.findViewById(R.id.add_btn).performClick();
        // The add reply has been handled once the list holds exactly one entry.
        TestSession.waitUntil(() -> list.getAdapter().getCount() == 1);
        BasUserFocus focus = (BasUserFocus) list.getAdapter().getItem(0);
        assertEquals("MU5101", focus.getFlightNo());
        assertEquals("0", focus.getStatusValidFlag());

        View row = list.getAdapter().getView(0, null, list);
        // The icon click changes the entry's flag before any reply, so the check after it needs no
        // wait; the wait that follows lets the request finish before the screen is reopened.
        row.findViewById(R.id.icon_frame).performClick();
        assertEquals("1", focus.getStatusValidFlag());
        TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        FocusListActivity again = openFromMessages();
        ListView list2 = again.findViewById(R.id.my_listview);
        // the busy dialog closes when the followed flights are in
        TestSession.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A fresh screen listing nothing shows the server no longer keeps the flight as followed.
        assertEquals(0, list2.getAdapter().getCount());
    }

    @Test
    public void unknownFlightShowsTheServerMessage() throws Exception {
        FocusListActivity activity = openFromMessages();
        ((EditText) activity.findViewById(R.id.flight_no_et)).setText("MU9999");
        activity.findViewById(R.id.add_btn).performClick();
        // Waits for that exact text rather than for any toast, so a different toast cannot end the
        // wait.
        TestSession.waitUntil(() -> "航班不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("航班不存在", ShadowToast.getTextOfLatestToast());
        // The refused add leaves no entry in the list.
        assertEquals(0, ((ListView) activity.findViewById(R.id.my_listview)).getAdapter().getCount());
    }
}
