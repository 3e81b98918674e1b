package com.ralvivan;

/**
 * A function's "in use" statement across processes (FunctionLock's name for a ProcessCounter):
 * each process states its use once; the function is locked while any process states it.
 */
final class StatementFlag {
    enum Store {
        Data(ProcessCounter.CounterRoot.Data),
        Data2(ProcessCounter.CounterRoot.Data2),
        MntData2Media(ProcessCounter.CounterRoot.MntData2Media);

        private final ProcessCounter.CounterRoot root;

        Store(ProcessCounter.CounterRoot root) {
            this.root = root;
        }
    }

    private final ProcessCounter counter;
    private final Shared shared = new Shared();

    private StatementFlag(ProcessCounter counter) {
        this.counter = counter;
    }

    static StatementFlag create(Store store, String name) {
        ProcessCounter counter = ProcessCounter.get(store.root, name);
        if (counter == null) {
            throw new IllegalStateException("flag " + name + " cannot be created");
        }
        return new StatementFlag(counter);
    }

    /** Statements made by this process. */
    int getLocalCount() {
        return counter.getCount();
    }

    Shared shared() {
        return shared;
    }

    final class Shared {
        private Shared() {
        }

        void increment() {
            counter.getHandle().increment();
        }

        void decrement() {
            counter.getHandle().decrement();
        }

        /** Statements of all processes. */
        int lockedCount() {
            return counter.getHandle().getGlobalCount();
        }

        /** Statements of this process. */
        int obtainedCount() {
            return counter.getHandle().getLocalCount();
        }
    }
}
