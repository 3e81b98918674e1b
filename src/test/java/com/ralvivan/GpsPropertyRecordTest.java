package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The two records the SDK keeps in the GPS property region: the text record "gps_mode:N;" at its
 * start, and the binary table from byte 512 (MAGIC, 4-byte version 1, then one 4-byte entry per
 * key: key, value high, value low, checksum). The region here is a file in a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GpsPropertyRecordTest {
    private static final byte[] MAGIC = {0, 1, 2, 3, 4, 5, 6, 7, 7, 6, 5, 4, 3, 2, 1, 0};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String devicePath;
    private File region;

    @Before
    public void pointAtFile() throws Exception {
        devicePath = GpsModeFile.filePath;
        region = tmp.newFile("property");
        GpsModeFile.filePath = region.getAbsolutePath();
    }

    @After
    public void restore() {
        GpsModeFile.filePath = devicePath;
    }

    @Test
    public void gpsModeTextRecord() throws Exception {
        GpsModeFile.writeGpsMode(2);
        assertEquals("gps_mode:2;", new String(Files.readAllBytes(region.toPath()), StandardCharsets.US_ASCII));
        assertEquals(Integer.valueOf(2), GpsModeFile.readGpsMode());

        Files.write(region.toPath(), "gps_mode:x;".getBytes(StandardCharsets.US_ASCII));
        assertNull(GpsModeFile.readGpsMode());
        Files.write(region.toPath(), new byte[0]);
        assertNull(GpsModeFile.readGpsMode());
    }

    @Test
    public void binaryEntryIsWrittenAtItsKeySlotWithChecksum() throws Exception {
        Files.write(region.toPath(), new byte[1024]);
        GpsPropertyConfigurationIo.set(3, (short) 0x1234);

        byte[] data = Files.readAllBytes(region.toPath());
        assertEquals(1024, data.length);
        assertArrayEquals(MAGIC, Arrays.copyOfRange(data, 512, 528));
        assertArrayEquals(new byte[]{0, 0, 0, 1}, Arrays.copyOfRange(data, 528, 532));
        // key 3 lands at 512 + 16 + 4 + 3 * 4 = 544; checksum ~(3 + (0x12 << 2) + (0x34 << 4)) & 0xFF
        byte check = (byte) ~((3 + (0x12 << 2) + (0x34 << 4)) & 0xFF);
        assertArrayEquals(new byte[]{3, 0x12, 0x34, check}, Arrays.copyOfRange(data, 544, 548));
        assertEquals(check, GpsPropertyConfigurationIo.checksum((byte) 3, (byte) 0x12, (byte) 0x34));
        assertEquals((short) 0x1234, GpsPropertyConfigurationIo.toShort((byte) 0x12, (byte) 0x34));
        assertEquals((short) -1, GpsPropertyConfigurationIo.toShort((byte) 0xFF, (byte) 0xFF));

        // a null value clears the slot; other entries stay
        GpsPropertyConfigurationIo.set(4, (short) 7);
        GpsPropertyConfigurationIo.set(3, null);
        data = Files.readAllBytes(region.toPath());
        assertArrayEquals(new byte[4], Arrays.copyOfRange(data, 544, 548));
        assertEquals(4, data[548]);
        // an empty (all-zero) entry fails its checksum, so it never reads as a value
        assertEquals((byte) 0xFF, GpsPropertyConfigurationIo.checksum((byte) 0, (byte) 0, (byte) 0));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void regionShorterThanTheTableHeaderIsRefused() throws Exception {
        RandomAccessFile f = new RandomAccessFile(region, "rw");
        f.setLength(520);
        f.close();
        GpsPropertyConfigurationIo.set(1, (short) 1);
    }

    @Test(expected = IllegalArgumentException.class)
    public void keyMustFitOneByte() throws Exception {
        GpsPropertyConfigurationIo.set(256, (short) 1);
    }
}
