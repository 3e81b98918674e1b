/*
 * Stores bag, status and flight records through the DAOs using Robolectric's application context.
 * It then checks how status records are found, paged and purged by upload state, and how a
 * downloaded flight merges with one the user added.
 */
package com.norsavan.dao;

import android.content.Context;

import com.norsavan.App;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.net.bean.Flight;
import com.norsavan.util.LogcatHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of the offline tables that the offline load, upload and purge rest on. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopLogDumper() {
        // Stops the log helper of the App instance after each test so it does not keep running
        // into the next.
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    @Test
    public void statusRecordsPageOnlyPendingOnesAndPurgeKeepsThem() {
        BagStatusDao dao = new BagStatusDao(context);
        BagInfoDao bags = new BagInfoDao(context);
        BagInfoBean bag = new BagInfoBean();
        bag.setId("b1");
        bag.setBagNo("3781100002");
        bag.setAirport("PVG");
        bag.setFlightNo("MU5101");
        bag.setFlightDate(day(0));
        assertTrue(bags.add(Collections.singletonList(bag)));
        // a load made from the local bag record, as the offline load screens make it
        BagInfoBean local = bags.queryByNo("3781100002", "2000-01-01");
        assertNotNull(local);
        assertNull(bags.queryByNo("3781100002", format(day(1))));
        for (int i = 0; i < 3; i++) {
            BagStatusBean s = new BagStatusBean();
            s.setId("s" + i);
            s.setBagInfo(local);
            // s0 is two days old, s1 and s2 are a few milliseconds ahead of now, and only s2 is
            // marked as uploaded.
            s.setOpTime(i == 0 ? day(-2) : new Date(System.currentTimeMillis() + i));
            s.setStatusCode("7");
            s.setIsSynchro(i == 2 ? 1 : 0);
            assertTrue(dao.createOrUpdate(s));
        }
        // found by airport and bag number like a record of a bare scan
        assertEquals(3, dao.queryByBagNo("PVG", "3781100002").size());
        assertEquals(3, dao.queryByFlight("MU5101", day(0)).size());

        // Pages 1 and 2 of size 1 hold s0 and s1, and page 3 is empty: paging leaves out the
        // uploaded s2 and puts the older s0 first.
        List<BagStatusBean> first = dao.queryPage(1, 1);
        assertEquals("s0", first.get(0).getId());
        assertEquals("s1", dao.queryPage(2, 1).get(0).getId());
        assertTrue(dao.queryPage(3, 1).isEmpty());

        // purging before tomorrow drops the uploaded record only
        assertTrue(dao.deleteByDateBefore(format(day(1))));
        assertEquals(2, dao.queryAll().size());
        assertEquals(2, dao.queryAllUnUpload().size());
    }

    @Test
    public void downloadedFlightDoesNotTakeOverAFlightTheUserAdded() {
        FlightInfoDao dao = new FlightInfoDao(context);
        FlightInfoBean added = new FlightInfoBean();
        added.setFlightId("42");
        added.setFlightNo("MU5101");
        added.setFlightDate(day(0));
        added.setDeparture("PVG");
        added.setDestination("PEK");
        added.setIsSystem(false);
        assertTrue(dao.createOrUpdate(added));
        // A user-added flight, with isSystem false, does not count for isHaveFlight.
        assertFalse(dao.isHaveFlight("PVG", day(0)));

        Flight flight = new Flight();
        flight.setFlightNo("MU5101");
        flight.setFlightDate(day(0));
        flight.setDeparture("PVG");
        flight.setDestination("PEK");
        // This has the same number and date as the added flight. The count of 2 after three saves
        // shows it merged, flightId "42" shows the added record's id survived, and one non-system
        // flight remains.
        dao.createOrUpdate(new FlightInfoBean(flight));
        Flight other = new Flight();
        other.setFlightNo("MU5105");
        other.setFlightDate(day(0));
        other.setDeparture("PVG");
        other.setDestination("PEK");
        dao.createOrUpdate(new FlightInfoBean(other));

        assertEquals(2, dao.queryAll().size());
        assertEquals(1, dao.queryNonSystem().size());
        assertEquals("42", dao.queryByFlightNo("MU5101", day(0)).getFlightId());
        assertTrue(dao.isHaveFlight("PVG", day(0)));
        // Downloaded flights for today make the check true; tomorrow has none.
        assertFalse(dao.isHaveFlight("PVG", day(1)));
    }

    private static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // Shifts by whole days from now, keeping the current time of day.
        return c.getTime();
    }

    private static String format(Date d) {
        // Locale.US keeps the digits ASCII whatever the default locale.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(d);
    }
}
