/*
 * Wraps a LocalSocketMutex so that nested acquire calls lock it once, and it unlocks only after
 * the same number of releases.
 */
package com.ralvivan;

import android.os.SystemClock;

/**
 * 根据引用计数加锁和解锁<br>
 * 引用计数为0时加锁<br>
 * 引用计数为1时解锁
 */

final class RefCountedLock {
    private LocalSocketMutex lock;
    private int refCount = 0;

    RefCountedLock(String name) {
        lock = new LocalSocketMutex(name);
    }

    synchronized void acquire() {
        if (refCount > 0) {
            refCount++;
            return;
        }
        // Polls tryLock, sleeping 0 to 99 ms between tries.
        while (!lock.tryLock()) {
            SystemClock.sleep((int) (Math.random() * 100d));
        }
        refCount++;
    }

    /**
     * Does nothing when the mutex is not locked or the count is already zero.
     */
    synchronized public void release() {
        if (!lock.isLocked())
            return;
        if (refCount == 0)
            return;

        if (refCount > 0)
            refCount--;

        if (refCount > 0)
            return;
        else {
            lock.unlock();
        }
    }
}
