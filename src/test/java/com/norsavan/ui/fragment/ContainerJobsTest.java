/*
 * Tests the container activity's pages in Robolectric against a logged-in test server: closing a
 * flight's containers, moving a whole container, and moving one bag. setUp opens ContainerActivity
 * for each test. tab taps a radio button and returns the page only once it is shown, so scans that
 * follow reach that page. One test clears the stored container types and opens the activity again.
 * The last test leaves the move page before its reply arrives.
 */
package com.norsavan.ui.fragment;

import android.app.Instrumentation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.ContainerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavan.ui.fragment.OldSortSession.*;
import static com.norsavan.testsupport.TestSession.page;
import static com.norsavan.testsupport.TestSession.shows;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

/** 集装器 (ui/ContainerActivity, menu tile) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ContainerJobsTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");
    /**
     * Replaced in setUp for each test, and once more inside the test that reopens the activity.
     */
    private ContainerActivity host;

    @Before
    public void setUp() throws Exception {
        host = open(ContainerActivity.class, null);
    }

    /**
     * Returns only after shows reports the page displayed, so later scans and finds hit that page.
     */
    private <F extends android.support.v4.app.Fragment> F tab(int button, Class<F> type) throws Exception {
        host.findViewById(button).performClick();
        waitUntil(() -> shows(host, type));
        return page(host, type);
    }

    @Test
    public void flightContainersAreListedAndClosed() throws Exception {
        ContainerCloseFragment close = page(host, ContainerCloseFragment.class);
        ((EditText) close.getView().findViewById(R.id.flight_no_text)).setText("MU5101");
        close.getView().findViewById(R.id.query_btn).performClick();
        ListView list = close.getView().findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // Exactly one container row is expected for MU5101.
        assertEquals(1, list.getAdapter().getCount());
        ((CheckBox) close.getView().findViewById(R.id.checkbox)).setChecked(true);
        // The container is chosen by ticking its checkbox before the close button is pressed.
        close.getView().findViewById(R.id.close_container).performClick();
        String closed = host.getString(R.string.container_close_success);
        waitUntil(() -> text(close, R.id.result_text).equals(closed));
        assertEquals(closed, text(close, R.id.result_text));
    }

    @Test
    public void containerMovesWholeAndABagMovesAlone() throws Exception {
        ContainerReplaceFragment move = tab(R.id.radio_button_2, ContainerReplaceFragment.class);
        ((EditText) move.getView().findViewById(R.id.edit_new_container)).setText("77777");
        // The scanned bag identifies the container to move to the typed number 77777.
        host.returnScanCode("3781100001");
        String ok = host.getString(R.string.edit_success);
        waitUntil(() -> text(move, R.id.result_text).equals(ok));
        assertEquals(ok, text(move, R.id.result_text));
        // The reply also fills in the flight of the bag's container.
        assertEquals("MU5101", text(move, R.id.edit_flight_no));

        ContainerBagReplaceFragment bagMove = tab(R.id.radio_button_3, ContainerBagReplaceFragment.class);
        ((EditText) bagMove.getView().findViewById(R.id.edit_new_container)).setText("88888");
        host.returnScanCode("3781100001");
        // The single-bag move answers with a toast instead of result_text.
        waitUntil(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ok, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoContainerTypesTheTypedNumberAloneIsSent() throws Exception {
        // Clears the stored container types before reopening, so the new activity starts with
        // none.
        App.getInstance().getPreUtils().containerTypes.setValue("");
        host = open(ContainerActivity.class, null);
        ContainerReplaceFragment move = tab(R.id.radio_button_2, ContainerReplaceFragment.class);
        ((EditText) move.getView().findViewById(R.id.edit_new_container)).setText("77777");
        host.returnScanCode("3781100001");
        String ok = host.getString(R.string.edit_success);
        waitUntil(() -> text(move, R.id.result_text).equals(ok));
        assertEquals(ok, text(move, R.id.result_text));
        // With no type to add, the old-container field shows the typed 77777 unchanged.
        assertEquals("77777", text(move, R.id.edit_old_container));
    }

    @Test
    public void leavingTheMoveBeforeItsReplyIsQuiet() throws Exception {
        ContainerReplaceFragment move = tab(R.id.radio_button_2, ContainerReplaceFragment.class);
        ((EditText) move.getView().findViewById(R.id.edit_new_container)).setText("77777");
        host.returnScanCode("3781100001");
        Instrumentation system = new Instrumentation();                  // left before the main looper runs the reply
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // Waits out the pending reply after destroy; the test passes when nothing throws.
        TestSession.awaitReplies();
    }
}
