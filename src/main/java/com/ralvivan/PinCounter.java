/*
 * Wraps the ProcessCounter for one name under a storage root chosen by Kind. Creation fails at
 * once if ProcessCounter.get returns none. getFileCounter hands out the counter's handle for
 * cross-process operations, and getCount gives this process's own uses.
 */
package com.ralvivan;

/**
 * Use counter of a shared pin across processes (CountedPin's name for a ProcessCounter).
 */
final class PinCounter {
    /**
     * Each constant maps onto the CounterRoot of the same name.
     */
    enum Kind {
        Data(ProcessCounter.CounterRoot.Data),
        Data2(ProcessCounter.CounterRoot.Data2),
        MntData2Media(ProcessCounter.CounterRoot.MntData2Media);

        private final ProcessCounter.CounterRoot root;

        Kind(ProcessCounter.CounterRoot root) {
            this.root = root;
        }
    }

    private final ProcessCounter counter;

    private PinCounter(ProcessCounter counter) {
        this.counter = counter;
    }

    static PinCounter create(Kind kind, String name) {
        ProcessCounter counter = ProcessCounter.get(kind.root, name);
        if (counter == null) {
            throw new IllegalStateException("counter " + name + " cannot be created");
        }
        return new PinCounter(counter);
    }

    ProcessCounter.CounterHandle getFileCounter() {
        return counter.getHandle();
    }

    /** Uses held by this process. */
    int getCount() {
        return counter.getCount();
    }
}
