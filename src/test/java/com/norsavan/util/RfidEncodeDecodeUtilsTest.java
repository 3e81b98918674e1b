/*
 * Checks RfidEncodeDecodeUtils in both directions. encodeRfidTagTo24 builds a tag from an airport
 * code, a bag number and a third number. decodeRfidTag turns a tag read at an airport into the
 * decimal layout, and the RFID screens cut the bag number from that layout.
 */
package com.norsavan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** EPC to bag-number decoding, as the RFID screens apply it: decodeRfidTag(...).substring(6, 16). */
public class RfidEncodeDecodeUtilsTest {

    @Test
    public void hexAndDecimalTagsDecodeToTheSameBagNumber() {
        // PKX writes a bag number without a leading zero in hex (0C1104 + 8 hex digits).
        String hexTag = RfidEncodeDecodeUtils.encodeRfidTagTo24("PKX", "1234567890", 5);
        // The PKX tag is 20 characters, so the method's results are not always 24 long.
        assertEquals("0C1104499602D2120105", hexTag);
        String decoded = RfidEncodeDecodeUtils.decodeRfidTag("PKX", hexTag);
        assertEquals("0C210512345678902202005F", decoded);
        // Characters 6 to 16 are the ten after the six-character header; here they give back the
        // bag number that was encoded.
        assertEquals("1234567890", decoded.substring(6, 16));

        // Other airports write the decimal layout, which decodes to itself.
        String decimalTag = RfidEncodeDecodeUtils.encodeRfidTagTo24("PVG", "0781234567", 45);
        assertEquals("0C210507812345672202045F", decimalTag);
        // For a non-PKX airport a tag already in decimal layout decodes to itself.
        assertEquals(decimalTag, RfidEncodeDecodeUtils.decodeRfidTag("PVG", decimalTag));
        assertEquals("0781234567", decimalTag.substring(6, 16));
    }

    @Test
    public void sixDigitAndLetterPrefixedBagNumbersDecodeAsWritten() {
        String sixDigitTag = RfidEncodeDecodeUtils.encodeRfidTagTo24("PVG", "123456", 5);
        // A six-digit bag number yields a 20-character tag, which decodes unchanged.
        assertEquals("0C21051234562202005F", sixDigitTag);
        assertEquals(sixDigitTag, RfidEncodeDecodeUtils.decodeRfidTag("PVG", sixDigitTag));

        String letterTag = RfidEncodeDecodeUtils.encodeRfidTagTo24("PVG", "AB123456", 45);
        // An eight-character lettered bag number yields a 24-character tag ending in 00; decoding
        // drops that trailing 00.
        assertEquals("0C2105AB1234562202045F00", letterTag);
        assertEquals("0C2105AB1234562202045F", RfidEncodeDecodeUtils.decodeRfidTag("PVG", letterTag));
    }

    @Test
    public void badInputIsNotEncodedAndShortTagsStayAsRead() {
        // A four-character mix of digits and letters is refused with null rather than encoded.
        assertNull(RfidEncodeDecodeUtils.encodeRfidTagTo24("PVG", "12AB", 1));
        // A tag that is not in the bag layout comes back as read, and a null tag gives null
        // instead of an exception.
        assertEquals("E20034120001", RfidEncodeDecodeUtils.decodeRfidTag("PVG", "E20034120001"));
        assertNull(RfidEncodeDecodeUtils.decodeRfidTag("PVG", null));
    }
}
