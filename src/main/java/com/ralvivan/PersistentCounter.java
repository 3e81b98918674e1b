package com.ralvivan;

/**
 * Use counter of a shared pin or channel across processes (the power and USB classes' name for a
 * ProcessCounter): local count is this process's uses, global count all processes' uses.
 */
final class PersistentCounter {
    enum CounterType {
        Data(ProcessCounter.CounterRoot.Data),
        Data2(ProcessCounter.CounterRoot.Data2),
        MntData2Media(ProcessCounter.CounterRoot.MntData2Media);

        private final ProcessCounter.CounterRoot root;

        CounterType(ProcessCounter.CounterRoot root) {
            this.root = root;
        }
    }

    private final ProcessCounter counter;
    private final Session session = new Session();

    private PersistentCounter(ProcessCounter counter) {
        this.counter = counter;
    }

    static PersistentCounter create(CounterType type, String name) {
        ProcessCounter counter = ProcessCounter.get(type.root, name);
        if (counter == null) {
            throw new IllegalStateException("counter " + name + " cannot be created");
        }
        return new PersistentCounter(counter);
    }

    /** Uses held by this process. */
    int getValue() {
        return counter.getCount();
    }

    Session session() {
        return session;
    }

    /** Operations under the counter's cross-process operation lock. */
    final class Session {
        private Session() {
        }

        int lock() {
            return counter.getHandle().lock();
        }

        int unlock() {
            return counter.getHandle().unlock();
        }

        void increment() {
            counter.getHandle().increment();
        }

        void decrement() {
            counter.getHandle().decrement();
        }

        int getLocalCount() {
            return counter.getHandle().getLocalCount();
        }

        int getGlobalCount() {
            return counter.getHandle().getGlobalCount();
        }

        /** Uses held by other processes. */
        int getRemoteCount() {
            return counter.getHandle().countOrphans();
        }
    }
}
