/*
 * Checks the device classes that RfidDeviceFactory picks by Build product name, with the tag in
 * the field supplied through the uhf.field system property. The tests cover padding of EPCs that
 * are not whole 16-bit words, what each device returns when no tag is present, and a second reader
 * opened while the first holds the device.
 */
package com.milerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milerio.laxcen.RfidLaxcenDevice2;
import com.milerio.selderix6310.RfidSelderix6310Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

/** The reader rules the RFID jobs rest on: odd-length EPC writes and an empty field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RfidDeviceWriteTest {
    /**
     * Twenty-four hex digits, so six whole 16-bit words.
     */
    private static final String TAG = "0C210512345678902202005F";

    @After
    public void clearField() {
        // Cleared after each test so a tag set by one test is not in the field for the next.
        System.clearProperty("uhf.field");
    }

    @Test
    public void oddLengthEpcIsPaddedToWholeWordsAndReadsBack() {
        System.setProperty("uhf.field", TAG);
        ShadowBuild.setProduct("full_c72e");
        IRfidDevice laxcen = RfidDeviceFactory.createUtils();
        assertTrue(laxcen instanceof RfidLaxcenDevice2);
        assertTrue(laxcen.init());
        // Five hex digits are written with result 0 and read back padded with 0 to eight, the next
        // whole word.
        assertEquals(0, laxcen.write("ABCDE"));
        assertEquals("ABCDE000", laxcen.singleScan().epcID);
        laxcen.free();

        System.setProperty("uhf.field", TAG);
        ShadowBuild.setProduct("i6310");
        IRfidDevice i6310 = RfidDeviceFactory.createUtils();
        assertTrue(i6310 instanceof RfidSelderix6310Device);
        assertTrue(i6310.open());
        // Length differs from the tag's EPC: written with the PC word, padded with F.
        assertEquals(0, i6310.write("0C21051234567891"));
        assertEquals("0C21051234567891", i6310.singleScan().epcID);
        assertEquals(0, i6310.write("0C210512345678922"));
        // Seventeen digits read back as twenty, padded with F to the next whole word, while
        // sixteen came back unchanged.
        assertEquals("0C210512345678922FFF", i6310.singleScan().epcID);

        // The write-by-TID path of RFID写入2 pads the same way.
        RfidScanSelderixUHFUtils utils = new RfidScanSelderixUHFUtils();
        // Takes the first scanned EPC, reads its TID and writes by that TID; nine digits come back
        // as twelve.
        String epc = utils.scan().keySet().iterator().next();
        String tid = utils.readData(epc, "TID");
        assertEquals(0, utils.write(tid, "0C2105123"));
        assertEquals("0C2105123FFF", utils.scan().keySet().iterator().next());
        i6310.close();
    }

    @Test
    public void emptyFieldReadsNothingAndWritesFail() {
        ShadowBuild.setProduct("full_c72e");
        IRfidDevice laxcen = RfidDeviceFactory.createUtils();
        laxcen.init();
        // With no tag, the Laxcen device's singleScan gives null, while the i6310 device gives an
        // object whose epcID is null; both writes return -1.
        assertNull(laxcen.singleScan());
        assertEquals(-1, laxcen.write(TAG));
        laxcen.free();

        ShadowBuild.setProduct("i6310");
        IRfidDevice i6310 = RfidDeviceFactory.createUtils();
        i6310.open();
        assertNull(i6310.singleScan().epcID);
        assertEquals(-1, i6310.write(TAG));
        RfidScanSelderixUHFUtils utils = new RfidScanSelderixUHFUtils();
        Map<String, Long> tags = utils.scan();
        assertTrue(tags.isEmpty());
        assertEquals("附近没有行李", utils.getErrorReason(utils.write("E2801130000000000000001", TAG)));
        i6310.close();

        // Any other product yields a device whose singleScan gives null.
        ShadowBuild.setProduct("robolectric");
        assertNull(RfidDeviceFactory.createUtils().singleScan());
    }

    @Test
    public void aSecondScreensReaderScansOnceTheFirstOpenedTheDevice() {
        System.setProperty("uhf.field", TAG);
        ShadowBuild.setProduct("full_c72e");
        IRfidDevice first = RfidDeviceFactory.createUtils();
        assertTrue(first.open());
        // A second device is obtained while the first is still open; it opens and reads the tag,
        // and only the first is freed.
        IRfidDevice second = RfidDeviceFactory.createUtils();
        assertTrue(second.open());
        assertEquals(TAG, second.singleScan().epcID);
        first.free();
    }
}
