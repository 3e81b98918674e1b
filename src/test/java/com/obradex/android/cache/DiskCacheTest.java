/*
 * Checks DiskCache built from a DiskCacheConfig rooted in a temporary folder. Values written by
 * one instance must be read by a fresh instance on the same folder, and an instance with a secret
 * key must read back what it wrote. Entries with a timeout must stop being returned once it
 * passes, while entries without one stay.
 */
package com.obradex.android.cache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call builds a new cache on the same folder with version 1 and a 1 MB limit; a non-null
     * key is the encrypted case.
     */
    private DiskCache create(String secretKey) {
        DiskCacheConfig config = new DiskCacheConfig();
        config.setCacheDir(tmp.getRoot().getAbsolutePath());
        config.setVersion(1);
        config.setMaxSize(1024 * 1024);
        config.setSecretKey(secretKey);
        return DiskCache.create(config);
    }

    @Test
    public void valuesComeBackFromAFreshCacheAlsoWhenEncrypted() {
        assertTrue(create(null).writeString("flight/CA1234", "{\"bags\":3}"));
        // A separate instance reads the value, so it cannot come from the writing instance.
        assertEquals("{\"bags\":3}", create(null).readString("flight/CA1234"));
        // A key never written reads as null rather than throwing.
        assertNull(create(null).readString("flight/unknown"));

        DiskCache secret = create("k3y");
        assertTrue(secret.writeString("token", "abc-123"));
        assertEquals("abc-123", secret.readString("token"));
    }

    @Test
    public void entriesExpireAfterTheirTimeout() throws Exception {
        DiskCache cache = create(null);
        // The third argument acts as seconds: the 1100 ms sleep outlasts the 1-second entry but
        // not the 3600-second one.
        cache.writeString("short", "v", 1);
        cache.writeString("hour", "u", 3600);      // within its timeout however slow the machine
        cache.writeString("forever", "w");
        assertEquals("u", cache.readString("hour"));

        // 1100 ms leaves a 100 ms margin past the one-second timeout.
        Thread.sleep(1100);

        assertNull(cache.readString("short"));
        assertEquals("u", cache.readString("hour"));
        assertEquals("w", cache.readString("forever"));
    }
}
