/*
 * Holds at most one LocalSocket as the current client connection. acquire claims the slot only
 * when it is empty, isCurrent compares by identity, and release clears the slot only for the
 * socket that holds it.
 */
package com.ralvivan.iot.support.barcode.n6603.server;

import android.net.LocalSocket;

import java.util.concurrent.atomic.AtomicReference;

public class LocalSocketHolder {
    private static LocalSocketHolder instance;

    /**
     * The AtomicReference lets compareAndSet pick a single winner when two sockets acquire at
     * once.
     */
    private final AtomicReference<LocalSocket> socket;

    public LocalSocketHolder() {
        socket = new AtomicReference<>();
    }

    public static LocalSocketHolder getInstance() {
        if (instance == null) {
            instance = new LocalSocketHolder();
        }
        return instance;
    }

    public boolean acquire(LocalSocket socket) {
        // Succeeds only from null, so a second client gets false until the first is released.
        if (this.socket.compareAndSet(null, socket)) {
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        return socket.get() != null;
    }

    public boolean isCurrent(LocalSocket socket) {
        if (this.socket.get() == null) {
            return false;
        } else {
            return this.socket.get() == socket;
        }
    }

    public boolean release(LocalSocket socket) {
        // Reference identity check, so a different socket can never clear the slot held by
        // another.
        if (this.socket.get() != null && this.socket.get() == socket) {
            this.socket.set(null);
            return true;
        }
        return false;
    }

}
