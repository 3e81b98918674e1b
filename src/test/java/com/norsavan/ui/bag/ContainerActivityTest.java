/*
 * Builds ContainerActivity with a flight number, today's date and a "from" class name, as the
 * calling screens do, and checks what each caller gets. From the RFID pick fragment, a row click
 * opens ContainerDetailActivity for that container. From LoadReturnFragment, the row button
 * returns a container after a confirmation. From LoadContainerPickFragment, the same button loads
 * a container after a confirmation and a cabin choice, and the list then refreshes to the loaded
 * state. Each test waits for the list to fill before touching a row.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.fragment.LoadContainerPickFragment;
import com.norsavan.ui.fragment.LoadReturnFragment;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * 航班容器 (old), opened as the RFID sorting screen opens it (flight, date, from): the flight's
 * containers, a row opening that container's contents; from the load-return screen, a loaded
 * container returned; and from 容器装载, a container loaded into a chosen cabin.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");

    @Test
    public void containersOfTheFlightAreListedAndARowOpensItsContents() throws Exception {
        // The date extra is a yyyy-MM-dd string, not a Date.
        String today = DateUtils.format(new Date(), "yyyy-MM-dd");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", today)
                .putExtra("from", "com.norsavan.ui.rfid.fragment.RfidBagPickFragment");
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.listview);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        // Flight MU5101 today is expected to have exactly one container.
        assertEquals(1, rows.getAdapter().getCount());

        // getView builds a fresh view for row 0, which performItemClick passes with position 0 and
        // id 0 to the list's item listener.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // Robolectric records the started intent without launching the screen, so its target and
        // the "containerNo" extra can be checked directly.
        Intent contents = shadowOf(a).getNextStartedActivity();
        assertEquals(ContainerDetailActivity.class.getName(), contents.getComponent().getClassName());
        assertEquals("AKE12345MU", contents.getStringExtra("containerNo"));
    }

    @Test
    public void loadedContainerIsReturnedFromTheLoadReturnScreen() throws Exception {
        // Logs in as pekadmin before the screen is built, so this screen runs under that user
        // rather than the rule's testuser.
        TestSession.login("pekadmin", "Peking1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("flightNo", "MU5102").putExtra("flightDate", DateUtils.format(new Date(), "yyyy-MM-dd"))
                .putExtra("from", LoadReturnFragment.class.getName());
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.listview);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        // With "from" set to LoadReturnFragment, the row's container_load_btn performs the return.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.container_load_btn).performClick();   // 退回
        // The return is sent only after the confirmation dialog's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "退回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("退回成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void containerIsLoadedFromTheLoadContainerScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", DateUtils.format(new Date(), "yyyy-MM-dd"))
                .putExtra("from", LoadContainerPickFragment.class.getName());
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.listview);
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.container_load_btn).performClick();   // 装载
        // The confirmation is kept so the wait below can tell when a different dialog has replaced
        // it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("装载 asks to confirm", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compares dialogs by identity: the cabin list appears only after the confirmation is
        // handled, and its first item is then chosen.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);                               // 舱位选择
        waitUntil(() -> "装载成功".equals(ShadowToast.getTextOfLatestToast()));
        // the refreshed list shows AKE12345MU loaded
        String loaded = a.getString(R.string.container_state_3);
        // Each poll calls getView again, so it reads the adapter's current data; the state label
        // must match container_state_3 once the list has refreshed.
        waitUntil(() -> loaded.equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.container_state)).getText().toString()));
        assertEquals("装载成功", ShadowToast.getTextOfLatestToast());
    }
}
