package com.ralvivan;

import android.net.LocalServerSocket;

import java.io.IOException;

/**
 * A named lock built on a local server socket name. Binding a name that is already bound fails,
 * whichever process holds it.
 */
public final class SocketMutex {
    private static final String TAG = "MockMutexByLsc";
    private final String name;
    private LocalServerSocket socket;

    public SocketMutex(String name) {
        this.name = name;
    }

    /**
     * Not reentrant: a second acquire on a holding instance returns false. A bind IOException also
     * returns false.
     */
    public synchronized boolean acquire() {
        if (socket != null) {
            if (DebugLog.isEnabled()) DebugLog.info(TAG, "mutex relock:" + name + " relock false,because locked already ");
            return false;
        }
        try {
            socket = new LocalServerSocket(TAG + "." + name);
            if (DebugLog.isEnabled()) DebugLog.info(TAG, "mutex relock:" + name + " relock success ");
        } catch (IOException e) {
            if (DebugLog.isEnabled()) e.printStackTrace();
            if (DebugLog.isEnabled()) DebugLog.error(TAG, "mutex relock:" + name + " relock failed ");
            if (DebugLog.isEnabled()) DebugLog.info(TAG, "mutex relock:" + name + " relock failed ");
            return false;
        }
        return true;
    }

    /**
     * Checks if the mutex is locked, either by this instance or by another owner of the same name.
     *
     * @return {@code true} if the mutex is locked by anyone, {@code false} otherwise
     */
    public synchronized boolean isLocked() {
        return isHeld() || isLockedElsewhere();
    }

    /**
     * Checks if the mutex is held by this instance.
     *
     * @return {@code true} if the mutex is held, {@code false} otherwise
     */
    public synchronized boolean isHeld() {
        return socket != null;
    }

    /**
     * Checks if the mutex is held by another owner, by trying to acquire and release it.
     *
     * @return {@code true} if the mutex is held elsewhere, {@code false} otherwise
     */
    public synchronized boolean isLockedElsewhere() {
        if (isHeld())
            return false;

        // The probe briefly takes the lock, so another process acquiring at that moment fails. Any
        // bind failure, not only a live holder, makes this return true.
        boolean acquired = acquire();

        if (acquired) {
            release();
            return false;
        }
        return true;
    }

    /**
     * Releases the mutex if this instance holds it.
     */
    public synchronized void release() {
        if (DebugLog.isEnabled()) DebugLog.info(TAG, "mutex unLock:" + name);
        if (socket == null)
            return;
        try {
            socket.close();
            // The socket is cleared only after close succeeds. If close throws, isHeld keeps
            // returning true.
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
