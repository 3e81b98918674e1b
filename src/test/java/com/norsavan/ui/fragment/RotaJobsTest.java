/*
 * Drives the staff and flight rota screens, the personal work screen and the workload screen, each
 * opened from its menu tile. The rota tests first build a staff list on one screen, then use next
 * to move to the flight list, where the chosen staff can be assigned to flights. Lists are read
 * through their adapters. A Flight is found by flight number by skipping rows that are not Flight
 * objects, such as the footer. Dialogs are reached through Robolectric's latest-dialog shadows, so
 * each one must be the most recently shown dialog when it is read.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.bag.R;
import com.norsavan.net.bean.Flight;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的工作, 出港排班, 到港排班, 工作查看 from their menu tiles against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RotaJobsTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    /**
     * This calls onItemSelected directly, with a new View and the item at that position, as if
     * that row had been tapped. The wait makes sure the list dialog is the latest dialog before it
     * is cast.
     */
    private static void pickFromList(int position) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        list.onItemSelected(list, new android.view.View(list.getContext()), position, list.getItems().get(position), false);
    }

    @Test
    public void departureRotaAssignsAChosenUserToAFlight() throws Exception {
        FragmentActivity staff = tile(WorkAssignmentFragment.class, false);
        WorkAssignmentFragment choose = (WorkAssignmentFragment) shown(staff);
        ListView users = choose.getView().findViewById(R.id.lv_flight);
        pickFromList(0);                                  // 国际出发0545-1430
        waitUntil(() -> users.getAdapter().getCount() > 0);   // the last rota's staff come first
        // The count after loading is stored so that the removal and the re-adding can each be
        // checked against it.
        int before = users.getAdapter().getCount();
        // This calls the long-click listener directly, on the last position with a null view and
        // id 0. Here that listener asks for confirmation rather than removing the row at once.
        users.getOnItemLongClickListener().onItemLongClick(users, null, before - 1, 0);   // 移除 the last listed (driver)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The removal only shows once the confirmation has been handled, so the new count is
        // waited for.
        waitUntil(() -> users.getAdapter().getCount() == before - 1);
        setText(choose, R.id.et_no, "driver");              // added again, listed last
        click(choose, R.id.add_btn);
        waitUntil(() -> users.getAdapter().getCount() == before);
        click(choose, R.id.enter_btn);

        NavActivity flights = next(staff);
        WorkAssignmentFlightFragment rota = (WorkAssignmentFlightFragment) shown(flights);
        ListView list = rota.getView().findViewById(R.id.lv_flight);
        waitUntil(() -> list.getAdapter().getCount() > 1);  // flights + the footer button
        // The test keeps this Flight object and polls its name later, so the assignment has to
        // change this same object rather than replace it.
        Flight first = (Flight) list.getAdapter().getItem(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog who = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser lists the staff in the order of the previous screen, so its last entry is
        // the user who was added last.
        who.getListView().performItemClick(null, who.getListView().getCount() - 1, 0);   // the user listed last (driver)
        waitUntil(() -> "司机张三".equals(first.getName()));
        assertEquals("司机张三", first.getName());

        // sort island A1, then a flight of another island is added to it
        android.widget.Spinner island = rota.getView().findViewById(R.id.mark_position_spinner);
        // indexOf throws an AssertionError if A1 is not offered, rather than passing -1 to
        // setSelection.
        island.setSelection(indexOf(island, "A1"));
        // Idling the main looper runs the spinner's selection callback before the next flight is
        // added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        setText(rota, R.id.et_flight_no, "537");
        click(rota, R.id.add_btn);
        // Adding a flight number opens a dialog of matching flights, and the first match is
        // chosen.
        android.app.Dialog found = ShadowDialog.getLatestDialog();
        ListView choices = found.findViewById(R.id.listview);
        choices.performItemClick(null, 0, 0);
        // The footer takes the last position, so the newly added flight sits one above it.
        Flight added = (Flight) list.getAdapter().getItem(list.getAdapter().getCount() - 2);
        assertEquals("MU537", added.getFlightNo());
        assertEquals("A1", added.getSortIsland());
    }

    /**
     * Rows that are not Flight objects are skipped. The number match is case-sensitive, so finding
     * "MU5199" after typing "mu5199" needs the screen to store it in upper case.
     */
    private static boolean listed(ListView list, String flightNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Flight && flightNo.equals(((Flight) item).getFlightNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The values are compared with equals, so this only finds values when the spinner's items are
     * Strings.
     */
    private static int indexOf(android.widget.Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(value + " not offered");
    }

    @Test
    public void arrivalRotaAutoAssignsAndAddsAFlight() throws Exception {
        FragmentActivity staff = tile(ArrivalWorkAssignmentFragment.class, false);
        ArrivalWorkAssignmentFragment choose = (ArrivalWorkAssignmentFragment) shown(staff);
        ListView users = choose.getView().findViewById(R.id.lv_flight);
        pickFromList(0);
        waitUntil(() -> users.getAdapter().getCount() > 0);   // the last rota's staff come first
        int before = users.getAdapter().getCount();
        setText(choose, R.id.et_no, "driver");              // on the last rota already: not added twice
        click(choose, R.id.add_btn);
        waitUntil(() -> "用户已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The toast alone is not enough: the count must also stay the same, which shows that no
        // duplicate row was added.
        assertEquals(before, users.getAdapter().getCount());
        click(choose, R.id.enter_btn);

        ArrivalWorkAssignmentFlightFragment rota = (ArrivalWorkAssignmentFlightFragment) shown(next(staff));
        ListView list = rota.getView().findViewById(R.id.lv_flight);
        waitUntil(() -> list.getAdapter().getCount() > 1);

        // This button opens the dialog for adding a flight by number and departure.
        click(rota, R.id.btn_setup_textview);
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) add.findViewById(R.id.flight_no_et)).setText("mu5199");
        ((android.widget.EditText) add.findViewById(R.id.departure_et)).setText("PEK");
        add.findViewById(R.id.ok_btn).performClick();
        waitUntil(() -> listed(list, "MU5199"));
        assertTrue(listed(list, "MU5199"));

        click(rota, R.id.auto_btn);
        waitUntil(() -> "成功分配".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功分配", ShadowToast.getTextOfLatestToast());
        // the reloaded list names someone for the domestic arrival MU5102
        waitUntil(() -> named(list, "MU5102"));
        assertTrue(named(list, "MU5102"));
    }

    /**
     * A flight counts as named only when getArrivalName is not null. A matching flight with no
     * arrival name makes this return false.
     */
    private static boolean named(ListView list, String flightNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object f = list.getAdapter().getItem(i);
            if (f instanceof Flight && flightNo.equals(((Flight) f).getFlightNo()) && ((Flight) f).getArrivalName() != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myWorkAndStaffWorkloadShowTheServersCounts() throws Exception {
        MyWorkedFragment mine = (MyWorkedFragment) shown(tile(MyWorkedFragment.class, false));
        click(mine, R.id.ok_btn);
        // Waits for any result text, then checks that it is the query-success string and not an
        // error.
        waitUntil(() -> text(mine, R.id.result_text).length() > 0);
        assertEquals(mine.getString(R.string.query_success), text(mine, R.id.result_text));
        assertNotEquals("", text(mine, R.id.text_sort_count));

        // The workload screen loads its rows by itself, so the test only waits for at least one
        // row.
        WorkShowFragment totals = (WorkShowFragment) shown(tile(WorkShowFragment.class, false));
        ListView rows = totals.getView().findViewById(R.id.lv_flight);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        assertTrue(rows.getAdapter().getCount() > 0);
    }
}
