/*
 * Opens three sorting lists with their launch extras and checks their rows.
 * ContainerDetailActivity and InFlightActivity fill from server replies, so their tests wait for
 * an adapter. ErrorListActivity reads the sort errors kept by SortedInfoDao, so that test first
 * writes one record locally and then asserts with no wait. InFlightActivity takes its dates as
 * epoch milliseconds, while the other two take yyyy-MM-dd strings.
 */
package com.norsavan.ui.bag;

import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.dao.SortedInfoDao;
import com.norsavan.dao.bean.SortedInfoBean;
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
 * Lists the sorting screens open: the bags of a container (容器详情), the sort errors kept for a
 * container (分拣错误列表), and the transfer bags of an outbound/inbound flight pair (中转航班行李).
 */
@RunWith(RobolectricTestRunner.class)
public class SortingListScreensTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("testuser", "Test1234");
    private final String today = DateUtils.format(new Date(), "yyyy-MM-dd");

    /**
     * Unlike the helper in the other list tests, this one takes a row position, although every
     * call here still reads row 0.
     */
    private static String cell(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void containerShowsItsBags() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerDetailActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", today).putExtra("containerNo", "AKE12345MU");
        ContainerDetailActivity a = Robolectric.buildActivity(ContainerDetailActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.listview);
        // Only the adapter's presence is awaited, so the count assertion relies on the adapter
        // being set together with its rows.
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // Container AKE12345MU of MU5101 holds the single bag 3781100001 in the server's data.
        assertEquals("3781100001", cell(rows, 0, R.id.choose_bag_no));
    }

    @Test
    public void sortErrorsKeptForTheContainerAreListed() {
        SortedInfoBean error = new SortedInfoBean();
        // The id joins the day string with the bag number.
        error.setId(today + "3781100002");
        error.setBagNo("3781100002");
        error.setFlightNo("MU5101");
        error.setFlightDate(today);
        error.setContainerNo("AKE12345MU");
        // The check code and result are stored as given; the list is expected to show the result
        // text.
        error.setCheckCode("C04");
        error.setCheckResult("非本航班行李");
        error.setOperationTime(new Date());
        // The record is written before the activity is built because the screen reads the store
        // during setup.
        new SortedInfoDao(RuntimeEnvironment.getApplication()).createOrUpdate(error);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorListActivity.class)
                .putExtra("flightNo", "MU5101").putExtra("flightDate", today).putExtra("containerNo", "AKE12345MU");
        ErrorListActivity a = Robolectric.buildActivity(ErrorListActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.listview);
        // No wait: the row comes from the local store and not from a reply.
        assertEquals(1, rows.getAdapter().getCount());
        // In this list the view with id choose_bag_flight shows the stored check result.
        assertEquals("非本航班行李", cell(rows, 0, R.id.choose_bag_flight));
    }

    @Test
    public void transferBagsOfTheFlightPairAreListed() throws Exception {
        // Parsing the yyyy-MM-dd string gives midnight of today in the default time zone, and its
        // milliseconds are sent as both dates.
        long day = DateUtils.parseDate(today, "yyyy-MM-dd").getTime();
        // The flag extras are passed as strings, and the dates as long values under iFlightDate
        // and flightDate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InFlightActivity.class)
                .putExtra("iFlightNo", "MU5102").putExtra("iFlightDate", day)
                .putExtra("flightDate", day).putExtra("flightNo", "MU5101")
                .putExtra("userAirport", "PVG").putExtra("status", "0")
                .putExtra("chkStatus", "1").putExtra("delStatus", "0")
                .putExtra("isPVG", "1").putExtra("destination", "PEK");
        InFlightActivity a = Robolectric.buildActivity(InFlightActivity.class, intent).setup().get();
        ListView rows = a.findViewById(R.id.my_listview);
        // As in the container test, the single row is expected to be present once the adapter
        // appears.
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
    }
}
