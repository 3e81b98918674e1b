/*
 * Opens the flight info screen with airport PVG, a flight number and today's date. MU5101 fills
 * the flight number, departure and destination. XX9999 produces the none-found toast and leaves
 * the number empty. open() builds the intent, which the tests vary only by flight number.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * 航班信息 (old), opened as the RFID write screen opens it (airport, flight number, date): a known
 * flight fills the card, an unknown one says no flight was found.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightInfoActivityTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");

    private FlightInfoActivity open(String flightNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlightInfoActivity.class)
                .putExtra("airport", "PVG").putExtra("flightNo", flightNo)
                .putExtra("flightDate", DateUtils.format(new Date(), "yyyy-MM-dd"));
        return Robolectric.buildActivity(FlightInfoActivity.class, intent).setup().get();
    }

    private static String text(FlightInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void knownFlightFillsTheCard() throws Exception {
        FlightInfoActivity a = open("MU5101");
        // The flight number is taken as the sign that the reply was shown; departure must equal
        // the PVG airport extra.
        waitUntil(() -> "MU5101".equals(text(a, R.id.flight_no_text)));
        assertEquals("PVG", text(a, R.id.flight_departure_text));
        assertEquals("PEK", text(a, R.id.flight_destination_text));
    }

    @Test
    public void unknownFlightSaysNoFlightFound() throws Exception {
        FlightInfoActivity a = open("XX9999");
        // Waits for any toast, then compares it with the string resource rather than literal text.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.flight_info_activity_find_none_flight_datas), ShadowToast.getTextOfLatestToast());
        // An empty flight number shows the card was never filled.
        assertEquals("", text(a, R.id.flight_no_text));
    }
}
