package com.ralvivan;

/**
 * A flag shared by the processes of the device under a name in a domain: a process sets it by
 * locking it (reentrantly, with a hold count) and clears it by unlocking as often as it locked.
 * Backed by the cross-process socket lock of the same name.
 */
final class SharedFlag {
    /** Where the flag's name lives; part of the lock name. */
    enum Domain {
        Data, Data2
    }

    private final InterProcessLock lock;
    private int holdCount;

    private SharedFlag(Domain domain, String name) {
        lock = InterProcessLock.createReentrantLock("SharedFlag." + domain.name() + "." + name);
    }

    static SharedFlag of(Domain domain, String name) {
        if (domain == null || name == null) {
            throw new IllegalArgumentException();
        }
        return new SharedFlag(domain, name);
    }

    /** Sets the flag here, waiting while another process holds it; returns the new hold count. */
    synchronized Integer acquire() throws InterruptedException {
        lock.lockInterruptibly();
        return ++holdCount;
    }

    /** Drops one hold; the flag clears when the count reaches 0. */
    synchronized void release() {
        if (holdCount <= 0) {
            return;
        }
        holdCount--;
        lock.unlock();
    }

    synchronized void relock() throws InterruptedException {
        acquire();
    }

    synchronized void unlock() throws InterruptedException {
        if (holdCount <= 0) {
            throw new IllegalStateException("flag not held here");
        }
        release();
    }

    /** 1 when any process holds the flag, else 0. */
    synchronized Integer getLockedState() throws InterruptedException {
        return holdCount > 0 || lock.isLocked() ? 1 : 0;
    }

    /** 1 when this process holds the flag, else 0. */
    synchronized Integer getOwnedState() throws InterruptedException {
        return holdCount > 0 ? 1 : 0;
    }

    synchronized int getHoldCount() {
        return holdCount;
    }
}
