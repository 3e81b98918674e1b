/*
 * Exercises the RFID write screens opened through NavToolBarActivity: a scanned bag number is
 * written to a tag in the field, and UhfField is inspected for the EPC the tag now holds. The
 * tests cover the destination and flight lookup after a scan, leaving while the bag query fails,
 * lettered bag numbers at PKX, and the second screen, which writes the one tag not yet holding a
 * bag.
 */
package com.norsavan.ui.rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.rfid.fragment.RfidWrite2Fragment;
import com.norsavan.ui.rfid.fragment.RfidWriteFragment;
import com.norsavan.util.RfidEncodeDecodeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.uhf.UhfField;

/** RFID写入 and RFID写入2, opened from their menu tiles: the scanned bag's tag is written and reads back as that bag. */
@RunWith(RobolectricTestRunner.class)
public class RfidWriteJobsTest {

    @Rule
    public final LoggedInServer session = RfidJobs.adminLoggedIn();

    @Test
    public void writeGivesTheTagInTheFieldTheScannedBag() throws Exception {
        RfidJobs.placeTags("E20034120001020304050607");
        NavToolBarActivity host = RfidJobs.nav(RfidWriteFragment.class);
        RfidWriteFragment page = RfidJobs.page(host, RfidWriteFragment.class);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);

        host.returnScanCode("3781100002");
        // The write toast is checked straight after the scan, while the destination from the bag
        // query has to be polled.
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        String epc = UhfField.tags().get(0).epc;
        // For airport PVG, characters 6 to 15 of the decoded tag are the bag number, and
        // substring(6, 16) picks those ten.
        assertEquals("3781100002", RfidEncodeDecodeUtils.decodeRfidTag("PVG", epc).substring(6, 16));
        TextView destination = page.getView().findViewById(R.id.bag_out_two_text);
        RfidJobs.waitUntil(() -> "PEK".contentEquals(destination.getText()));
    }

    @Test
    public void theOutboundFlightOfTheScannedBagOpensItsFlightInfo() throws Exception {
        RfidJobs.placeTags("E20034120001020304050607");
        NavToolBarActivity host = RfidJobs.nav(RfidWriteFragment.class);
        RfidWriteFragment page = RfidJobs.page(host, RfidWriteFragment.class);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);

        host.returnScanCode("3781100002");
        TextView destination = page.getView().findViewById(R.id.bag_out_two_text);
        RfidJobs.waitUntil(() -> "PEK".contentEquals(destination.getText()));
        page.getView().findViewById(R.id.flight_out_text).performClick();
        // follow checks that the started activity is FlightInfoActivity and builds it from that
        // intent, so its flightNo extra is what the write screen passed.
        com.norsavan.ui.bag.FlightInfoActivity info = RfidJobs.follow(host, com.norsavan.ui.bag.FlightInfoActivity.class);
        assertEquals("MU5101", info.getIntent().getStringExtra("flightNo"));
    }

    @Test
    public void leavingBeforeTheFailedBagQueryAnswersIsQuiet() throws Exception {
        RfidJobs.placeTags("E20034120001020304050607");
        NavToolBarActivity host = RfidJobs.nav(RfidWriteFragment.class);
        RfidJobs.page(host, RfidWriteFragment.class);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);

        session.server().stop();                               // the bag query fails
        host.returnScanCode("3781100002");
        Instrumentation system = new Instrumentation();        // left before the main looper runs the failure
        // The lifecycle calls go through Instrumentation because nav returns only the activity,
        // not a controller.
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // There is no assertion: the test passes if waiting for the outstanding replies after
        // destruction raises nothing.
        TestSession.awaitReplies();
    }

    @Test
    public void writeAtPkxGivesALetteredBagNumberItsTag() throws Exception {
        // The airport is set to PKX before nav builds the screen, so the write runs with that
        // airport.
        App.getInstance().getPreUtils().airport.setValue("PKX");
        RfidJobs.placeTags("E20034120001020304050607");
        NavToolBarActivity host = RfidJobs.nav(RfidWriteFragment.class);
        RfidJobs.page(host, RfidWriteFragment.class);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);

        host.returnScanCode("AB123456");
        assertEquals("写入成功", ShadowToast.getTextOfLatestToast());
        String epc = UhfField.tags().get(0).epc;
        // The EPC must start with the prefix tagOf also uses, followed directly by the letters and
        // digits of AB123456.
        assertTrue(epc, epc.startsWith("0C2105AB123456"));
    }

    @Test
    public void write2WritesTheOneUnwrittenTagByItsTid() throws Exception {
        // The first tag already holds bag 3781100001. The raw second tag, index 1 in
        // UhfField.tags(), is the one expected to receive the write.
        RfidJobs.placeTags(RfidJobs.tagOf("3781100001"), "E20034120001020304050607");
        NavToolBarActivity host = RfidJobs.nav(RfidWrite2Fragment.class);
        RfidWrite2Fragment page = RfidJobs.page(host, RfidWrite2Fragment.class);
        TextView result = page.getView().findViewById(R.id.result_text);
        RfidJobs.waitUntil(() -> com.milerio.selderix6310.Reader.rrlib.isConnect);

        host.returnScanCode("3781100002");
        RfidJobs.waitUntil(() -> "写入成功".contentEquals(result.getText()));
        String written = UhfField.tags().get(1).epc;
        // Only the start and the end of the written EPC are checked. The first tag's EPC must be
        // unchanged, so the write went to the raw tag alone.
        assertTrue(written, written.startsWith("0C210537811000022202") && written.endsWith("F"));
        assertEquals(RfidJobs.tagOf("3781100001"), UhfField.tags().get(0).epc);
    }
}
