package com.ralvivan.iot.support.barcode.se4750.server;

import android.net.LocalSocket;

/**
 * The SE4750 reader belongs to one client connection at a time: the first tryLock wins until
 * that same connection unlocks.
 */
public final class BarcodeLock {
    private static BarcodeLock instance;
    private LocalSocket owner;

    private BarcodeLock() {
    }

    public static synchronized BarcodeLock getInstance() {
        if (instance == null) {
            instance = new BarcodeLock();
        }
        return instance;
    }

    /** True when the reader is free or already held by this socket. */
    public synchronized boolean tryLock(LocalSocket socket) {
        if (socket == null) {
            return false;
        }
        if (owner == null) {
            owner = socket;
        }
        return owner == socket;
    }

    public synchronized boolean isLockedBy(LocalSocket socket) {
        return socket != null && owner == socket;
    }

    /** Only the holder can unlock; any other socket leaves the lock as it is. */
    public synchronized boolean unlock(LocalSocket socket) {
        if (socket != null && owner == socket) {
            owner = null;
            return true;
        }
        return false;
    }
}
