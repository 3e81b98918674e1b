/*
 * Covers screens that are handed their data in Serializable extras instead of querying for it,
 * which is why no wait follows their setup. The first test binds a load through
 * BagStatusNet.loadBind and reads the user's operations back with queryFromUserOp. It keeps the
 * operations whose type code starts with 7 and passes them and the flight list to BagListActivity2
 * and FlightListActivity. The second test passes the list from querySegment to BagListActivity3.
 * Each callback writes into a one-element array, which the anonymous class can capture and fill,
 * and waitUntil polls that array.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.OpBagInfo;
import com.norsavan.net.bean.UserOpInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.OpBagInfoCallback;
import com.tallevia.model.bag.BagReturnResponse;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.util.DateUtils;
import com.tallevia.model.bag.BagReturn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The passed-list screens: the user's loaded bags and flights of the day (我的工作 opens
 * BagListActivity2 and FlightListActivity with what it got from queryFromUserOp), and the bags
 * of an inbound/outbound pair (分段查询 opens BagListActivity3 with what querySegment gave).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkListScreensTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    /**
     * Used as flightDate both in the bound load and in the segment query, so the server records
     * and the query refer to the same day.
     */
    private final String today = DateUtils.format(new Date(), "yyyy-MM-dd");

    /**
     * Inflates row 0 with a null convertView and returns the text of one of its views; only the
     * first row is ever read.
     */
    private static String cell(ListView rows, int id) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void myLoadedBagsAndFlightsAreListed() throws Exception {
        // The load bound here is the one the operation query must return, so it is made first and
        // its reply awaited before querying.
        BagReturn load = new BagReturn();
        load.airport = "PVG";
        load.bagNo = "3781100002";
        load.flightNo = "MU5101";
        load.flightDate = today;
        load.cargoClass = "2H";
        // A one-element array lets the callback store the reply; waitUntil below polls until it is
        // set.
        BagReturnResponse[] loaded = new BagReturnResponse[1];
        BagStatusNet.loadBind(load, new BagReturnResponseCallback() {
            @Override
            public void onResponse(BagReturnResponse response, int id) {
                loaded[0] = response;
            }
        });
        waitUntil(() -> loaded[0] != null);
        UserOpInfo[] work = new UserOpInfo[1];
        // Asks for the user's operations between DateUtils.now() and DateUtils.tomorrow(); the
        // reply holds both the bag operations and the flight list used below.
        BagInfoNet.queryFromUserOp(DateUtils.now(), DateUtils.tomorrow(), new OpBagInfoCallback() {
            @Override
            public void onResponse(UserOpInfo response, int id) {
                work[0] = response;
            }
        });
        waitUntil(() -> work[0] != null);

        List<OpBagInfo> loads = new ArrayList<>();
        for (OpBagInfo b : work[0].getBagInfoList()) {
            // Only the operations whose type code starts with 7 are passed on; the assertion below
            // expects exactly one of them.
            if (b.getOpTypeCode().startsWith("7")) {
                loads.add(b);
            }
        }
        // The list is cast to Serializable for putExtra, so the concrete list type must be
        // serializable, which ArrayList is.
        Intent bags = new Intent(RuntimeEnvironment.getApplication(), BagListActivity2.class)
                .putExtra("bagList", (Serializable) loads);
        ListView bagRows = Robolectric.buildActivity(BagListActivity2.class, bags).setup().get().findViewById(R.id.my_listview);
        // No wait is needed: the activity fills its list from the extra during setup.
        assertEquals(1, bagRows.getAdapter().getCount());
        // The row shows 100002 for the bag number 3781100002 bound above, a shorter form than the
        // full number.
        assertEquals("100002", cell(bagRows, R.id.tv_bag_no));

        Intent flights = new Intent(RuntimeEnvironment.getApplication(), FlightListActivity.class)
                .putExtra("flightList", (Serializable) work[0].getFlightList());
        // FlightListActivity reads its rows from the flightList extra just as BagListActivity2
        // reads bagList.
        ListView flightRows = Robolectric.buildActivity(FlightListActivity.class, flights).setup().get().findViewById(R.id.my_listview);
        assertEquals(1, flightRows.getAdapter().getCount());
        assertEquals("MU5101", cell(flightRows, R.id.flight_no));
    }

    @Test
    public void bagsOfTheSegmentAreListedWithTheirPassengers() throws Exception {
        // A generic array cannot be created directly, so a raw List array is assigned to
        // List<BagInfo>[]; this is an unchecked conversion.
        List<BagInfo>[] segment = new List[1];
        // Queries PVG for the MU5102 and MU5101 pair of today, the same pair InFlightActivity is
        // given in the sorting tests.
        BagInfoNet.querySegment("PVG", "MU5102", today, "MU5101", today, new BagInfoListCallback() {
            @Override
            public void onResponse(List<BagInfo> response, int id) {
                segment[0] = response;
            }
        });
        waitUntil(() -> segment[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BagListActivity3.class)
                .putExtra("bagList", (Serializable) segment[0]);
        BagListActivity3 a = Robolectric.buildActivity(BagListActivity3.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.my_listview);
        assertEquals(1, rows.getAdapter().getCount());
        // In BagListActivity3's rows the view with id tv_container_no carries the passenger name
        // the test name speaks of.
        assertEquals("周八", cell(rows, R.id.tv_container_no));
    }
}
