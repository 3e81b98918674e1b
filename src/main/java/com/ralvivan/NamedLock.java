package com.ralvivan;

import java.util.HashMap;

/**
 * A cross-process lock shared by name (one instance per name in a process), held by this process
 * while its acquire count is above zero. NamedSemaphore is the same lock under its own names.
 */
class NamedLock extends ProcessLock {
    private static final HashMap<String, NamedLock> instances = new HashMap<String, NamedLock>();

    private final InterProcessLock lock;
    private int holds;

    /** @param lockName the system-wide name, kind prefix and name */
    NamedLock(String lockName) {
        lock = InterProcessLock.createReentrantLock(lockName);
    }

    static synchronized NamedLock create(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        NamedLock ret = instances.get(name);
        if (ret == null) {
            ret = new NamedLock("NamedLock." + name);
            instances.put(name, ret);
        }
        return ret;
    }

    @Override
    public synchronized boolean isOwned() {
        return holds > 0;
    }

    @Override
    public synchronized boolean tryAcquire(long time) {
        if (lock.tryLock(time)) {
            holds++;
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean isFree() {
        return !lock.isLocked();
    }

    @Override
    public synchronized boolean acquireWithin(long time) throws InterruptedException {
        if (lock.tryLockInterruptibly(time)) {
            holds++;
            return true;
        }
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public synchronized void release() {
        if (holds <= 0) {
            throw new IllegalStateException("not held");
        }
        holds--;
        lock.unlock();
    }

    @Override
    public synchronized void acquire() throws InterruptedException {
        lock.lockInterruptibly();
        holds++;
    }

    @Override
    public synchronized void releaseAll() {
        while (holds > 0) {
            release();
        }
    }
}
