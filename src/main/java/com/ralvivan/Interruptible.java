package com.ralvivan;

/**
 * Runs a task that may be interrupted until it completes, then sets the thread's interrupted
 * status again if an interrupt arrived meanwhile: Uninterruptibly under ProcessCounter's names.
 */
public final class Interruptible {
    private Interruptible() {
    }

    public interface Action extends Uninterruptibly.VoidTask {
    }

    public interface Result<T> {
        T result() throws InterruptedException;
    }

    public static void run(Action action) {
        Uninterruptibly.run(action);
    }

    public static <T> T run(final Result<T> task) {
        return Uninterruptibly.call(new Uninterruptibly.ResultTask<T>() {
            @Override
            public T call() throws InterruptedException {
                return task.result();
            }
        });
    }
}
