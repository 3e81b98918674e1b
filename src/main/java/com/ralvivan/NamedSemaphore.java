package com.ralvivan;

import java.util.HashMap;

/**
 * A cross-process semaphore of one permit shared by name (one instance per name in a process),
 * taken by this process while its acquire count is above zero.
 */
final class NamedSemaphore extends ProcessLock {
    private static final HashMap<String, NamedSemaphore> instances = new HashMap<String, NamedSemaphore>();

    private final InterProcessLock lock;
    private int holds;

    private NamedSemaphore(String name) {
        lock = InterProcessLock.createReentrantLock("NamedSemaphore." + name);
    }

    static synchronized NamedSemaphore create(String name) {
        if (name == null) {
            throw new IllegalArgumentException();
        }
        NamedSemaphore ret = instances.get(name);
        if (ret == null) {
            ret = new NamedSemaphore(name);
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
