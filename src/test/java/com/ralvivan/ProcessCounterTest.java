package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cross-process use counter: one locked slot file per use under
 * {root}/senter/private/sdk/platform/counter/{name}; the global count is the number of slot files
 * still locked by a live holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessCounterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void countsOwnSlotsAndDropsSlotsOfEndedProcesses() throws Exception {
        String root = tmp.getRoot().getAbsolutePath();
        ProcessCounter counter = ProcessCounter.getInstance(root, " pin_a ");
        // the name is trimmed, so both spellings share one counter
        assertSame(counter, ProcessCounter.getInstance(root, "pin_a"));
        File dir = new File(root + "/senter/private/sdk/platform/counter/pin_a");
        assertTrue(new File(dir, "operation_locker").isFile());

        ProcessCounter.CounterHandle handle = counter.getHandle();
        handle.increment();
        handle.addHandle();
        assertEquals(2, handle.getLocalCount());
        assertEquals(2, handle.getGlobalCount());

        // a slot file nobody holds is what a process that ended leaves behind
        File stale = new File(dir, "left_by_dead_process");
        assertTrue(stale.createNewFile());
        assertEquals(0, handle.countOrphans());
        assertFalse(stale.exists());

        handle.decrement();
        assertEquals(1, counter.getLocalCount());
        assertEquals(1, handle.getGlobalCount());
        handle.removeHandle();
        assertEquals(0, handle.getGlobalCount());
        try {
            handle.decrement();
            fail("a decrement without a matching increment must fail");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void operationLockNestsAndRejectsAnUnmatchedUnlock() throws Exception {
        ProcessCounter counter = ProcessCounter.getInstance(tmp.getRoot().getAbsolutePath(), "lock");
        ProcessCounter.CounterHandle handle = counter.getHandle();
        assertEquals(1, handle.lock());
        assertEquals(2, handle.lockOperation());
        // counting works while the caller holds the operation lock
        handle.increment();
        assertEquals(1, handle.countFiles());
        assertEquals(1, handle.unlock());
        assertEquals(0, handle.unlockOperation());
        try {
            handle.unlock();
            fail("unlock without lock must fail");
        } catch (IllegalStateException expected) {
        }
        handle.decrement();
    }
}
