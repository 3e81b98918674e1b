/*
 * Gives a named lock whose holder is whoever has bound the local socket name built from the given
 * name, so instances made with the same name, in this process or another, exclude each other.
 * acquire binds a LocalServerSocket and keeps it in the socket field, release closes it and clears
 * the field, and the queries read that field or probe with a short acquire and release. Every
 * method synchronizes on the instance.
 */
package com.ralvivan;

import android.net.LocalServerSocket;

import java.io.IOException;

public final class LocalSocketMutex {
    private final static String TAG = "MockMutexByLsc";
    private final String name;
    /**
     * Non-null exactly while this instance holds the lock; isLocked reads nothing else.
     */
    private LocalServerSocket socket;

    public LocalSocketMutex(String name) {
        this.socket = null;
        this.name = name;
    }

    /**
     * Not reentrant: a second acquire by the holder returns false, just as losing to another
     * holder does. Binding throws IOException when the name is already bound, which is how a
     * holder elsewhere is detected.
     */
    public synchronized boolean acquire() {
        if (this.socket != null) {
            if (DebugLog2.isEnabled()) {

                DebugLog2.debug(TAG, "mutex relock:" + this.name + " relock false,because locked already ");

            }
            return false;
        }

        try {
            this.socket = new LocalServerSocket("MockMutexByLsc." + this.name);
            if (DebugLog2.isEnabled()) {

                DebugLog2.debug(TAG, "mutex relock:" + this.name + " relock success ");

            }

            return true;
        } catch (IOException e) {
            if (DebugLog2.isEnabled()) {
                e.printStackTrace();
            }

            if (DebugLog2.isEnabled()) {

                DebugLog2.error(TAG, "mutex relock:" + this.name + " relock failed ");

            }

            if (DebugLog2.isEnabled()) {

                DebugLog2.debug(TAG, "mutex relock:" + this.name + " relock failed ");

            }

            return false;
        }
    }

    public synchronized boolean isLockedAnywhere() {
        return this.isLocked() || this.isLockedByOther();
    }

    public synchronized boolean isLocked() {
        return this.socket != null;
    }

    // Probes by briefly taking the lock; failure to take it means another holder has it.
    public synchronized boolean isLockedByOther() {
        if (this.isLocked()) {
            return false;
        } else if (this.acquire()) {
            this.release();
            return false;
        } else {
            return true;
        }
    }

    public synchronized void release() {
        if (DebugLog2.isEnabled()) {

            DebugLog2.debug(TAG, "mutex unLock:" + this.name);


        }
        if (this.socket == null) {
            return;
        }
        // If close throws, the field keeps its socket, so isLocked still reports true and a later
        // release tries the close again.
        try {
            this.socket.close();
            this.socket = null;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /** Name RefCountedLock uses for acquire. */
    public synchronized boolean tryLock() {
        return acquire();
    }

    /** Name RefCountedLock uses for release. */
    public synchronized void unlock() {
        release();
    }
}
