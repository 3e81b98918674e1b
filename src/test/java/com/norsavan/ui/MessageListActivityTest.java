/*
 * Tests the message list and the message detail screen. The list adapter puts a header row at
 * position 0 ahead of the user's messages. Clicking a message starts MessageContentActivity with
 * the message id as "id". The test builds that activity from the captured intent and waits for the
 * title to load. Its OK button opens NavActivity hosting LoadFindOutBagListFragment with the
 * message's flight number. The clear button empties the list down to the header. A second test
 * gives the detail screen an id the server does not know and expects a toast and an empty title.
 */
package com.norsavan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.testsupport.TestSession;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.ui.fragment.LoadFindOutBagListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Messages: the drawer's "消息中心" entry, a message read and handled, the list cleared. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Before
    public void setUp() throws Exception {
        MenusSession.start();
        TestSession.login("admin", "Admin1234");
    }

    @Test
    public void messagesAreListedReadHandledAndCleared() throws Exception {
        ActivityController<MessageListActivity> controller = Robolectric.buildActivity(MessageListActivity.class).setup();
        MessageListActivity list = controller.get();
        ListView messages = list.findViewById(R.id.my_listview);
        // Waiting for more than one row matters because the header alone already gives a count of
        // 1.
        TestSession.waitUntil(() -> messages.getAdapter().getCount() > 1);
        // header row "全部消息" plus the user's two messages
        assertEquals(3, messages.getAdapter().getCount());
        // Position 1 is the first real message, right after the header.
        BasPdaMessage pickup = (BasPdaMessage) messages.getAdapter().getItem(1);
        assertEquals("行李提取提醒", pickup.getTitle());

        messages.performItemClick(messages, 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), open.getComponent().getClassName());
        // The id extra is the only link between the list row and the detail screen, which loads
        // the message by it.
        assertEquals(pickup.getId(), open.getStringExtra("id"));

        MessageContentActivity content = Robolectric.buildActivity(MessageContentActivity.class, open).setup().get();
        TextView title = content.findViewById(R.id.tv_title);
        TestSession.waitUntil(() -> title.getText().length() > 0);
        assertEquals("行李提取提醒", title.getText().toString());
        assertEquals("MU5102 行李 3781200002 (VIP) 待提取", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());

        content.findViewById(R.id.ok_btn).performClick();
        // peek leaves the intent in place, so the getNextStartedActivity call that follows still
        // returns it.
        TestSession.waitUntil(() -> shadowOf(content).peekNextStartedActivity() != null);
        Intent handle = shadowOf(content).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals(LoadFindOutBagListFragment.class, handle.getSerializableExtra("fragmentName"));
        // The flight number MU5102 from the message text is carried on to the bag-list screen.
        assertEquals("MU5102", handle.getStringExtra("flight_number"));

        list.findViewById(R.id.clear_btn).performClick();
        // Only the header row remains once the messages are cleared.
        TestSession.waitUntil(() -> messages.getAdapter().getCount() == 1);
        assertEquals(1, messages.getAdapter().getCount());
    }

    @Test
    public void unknownMessageShowsTheServerAnswer() throws Exception {
        // An intent with nothing but an unknown id; the server's answer is expected as a toast.
        Intent intent = new Intent().putExtra("id", "no-such-message");
        MessageContentActivity content = Robolectric.buildActivity(MessageContentActivity.class, intent).setup().get();
        TestSession.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        // The title stays empty because no message was loaded.
        assertEquals("", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
    }
}
