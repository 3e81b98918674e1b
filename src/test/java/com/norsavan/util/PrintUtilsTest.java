/*
 * Checks that printing a bag through PrintUtils sends the expected lines to the JQPrinter. The
 * test clears the static PRINTED record, opens a printer by address, fills a BagInfo and prints
 * it, then searches the recorded output for the barcode and text lines.
 */
package com.norsavan.util;

import com.jq.printer.JQPrinter;
import com.norsavan.net.bean.BagInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {

    @Test
    public void bagLabelCarriesBagNumberAndBarcode() {
        // PRINTED is static and outlives a single test, so it is emptied first; otherwise lines
        // from an earlier print could satisfy the assertions.
        JQPrinter.PRINTED.clear();
        PrintUtils printUtils = new PrintUtils(RuntimeEnvironment.getApplication());
        assertTrue(printUtils.getPrinter().open("00:11:22:33:44:55"));

        BagInfo bag = new BagInfo();
        bag.setBagNo("0781123456");
        bag.setCarrier("MU");
        bag.setFlightNo("MU5101");
        // GregorianCalendar months count from zero, so 11 is December, which is why the route line
        // is expected to read 16Dec.
        bag.setFlightDate(new GregorianCalendar(2026, 11, 16).getTime());
        bag.setDestination("PEK");
        bag.setPsnName("ZHANG/SAN");
        bag.setPnr("HX2K9L");
        printUtils.printer(bag);

        // The record itself is the failure message, so a failing run shows every line that was
        // printed.
        assertTrue(JQPrinter.PRINTED.toString(), JQPrinter.PRINTED.contains("ITF25 0781123456"));
        assertTrue(JQPrinter.PRINTED.contains("TEXT MU    0781123456"));
        // The flight number MU5101 is expected back split as carrier and digits, with the date as
        // day plus month abbreviation and then the destination.
        assertTrue(JQPrinter.PRINTED.contains("TEXT MU 5101 16Dec PEK"));
        assertTrue(JQPrinter.PRINTED.contains("TEXT PNR: HX2K9L"));
    }
}
