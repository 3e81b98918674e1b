/*
 * Opens InstalledListedActivity for today's MU5101 and waits for the asynchronous reply to fill
 * its header. It then clicks the bag and container summary rows and checks the intents they start.
 * The flight() helper builds the launching intent with the flightNo and flightDate extras the
 * screen reads, and the session rule is built with a test user's name and password.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.util.DateUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The old load sheet (装机列表, opened from SearchDataFragment with flightNo and flightDate): its
 * header shows the flight and opens the loaded bag and loaded container lists of that flight.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadSheetScreensTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    /**
     * Computed once per test instance in the yyyy-MM-dd pattern sent as flightDate, so the extra
     * read back from the bag list intent can be compared with it exactly.
     */
    private final String today = DateUtils.format(new Date(), "yyyy-MM-dd");

    private Intent flight(Class<?> screen, String flightNo) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("flightNo", flightNo).putExtra("flightDate", today);
    }

    @Test
    public void loadSheetHeaderOpensTheBagAndContainerListsOfItsFlight() throws Exception {
        InstalledListedActivity sheet = Robolectric.buildActivity(InstalledListedActivity.class,
                flight(InstalledListedActivity.class, "MU5101")).setup().get();
        // Both checks are needed: the number view exists as soon as setup returns, but the segment
        // reads PVG-PEK only after the reply has been applied.
        waitUntil(() -> sheet.findViewById(R.id.tv_flightNo) != null
                && "PVG-PEK".equals(((TextView) sheet.findViewById(R.id.tv_flight_segment)).getText().toString()));
        assertEquals("MU5101", ((TextView) sheet.findViewById(R.id.tv_flightNo)).getText().toString());
        // The maker line must be a display name, a space and an HH:mm time.
        String made = ((TextView) sheet.findViewById(R.id.tv_makelist)).getText().toString();   // made by the one asking, now
        // Passing the text itself as the assertion message makes a failure show the actual line.
        assertEquals(made, true, made.matches("测试用户 \\d\\d:\\d\\d"));

        sheet.findViewById(R.id.rela_bagsum).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call after the
        // container click gets that click's intent and not this one again.
        Intent bags = shadowOf(sheet).getNextStartedActivity();
        assertEquals(BagListActivity.class.getName(), bags.getComponent().getClassName());
        assertEquals("MU5101", bags.getStringExtra("flightNo"));
        assertEquals(today, bags.getStringExtra("flightDate"));

        sheet.findViewById(R.id.rela_container).performClick();
        Intent containers = shadowOf(sheet).getNextStartedActivity();
        assertEquals(InstalledContainerActivity.class.getName(), containers.getComponent().getClassName());
        assertEquals("MU5101", containers.getStringExtra("flightNo"));
    }
}
