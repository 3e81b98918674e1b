package com.ralvivan;

/**
 * Runs a task that may be interrupted until it completes, then sets the thread's interrupted
 * status again if an interrupt arrived meanwhile.
 */
public final class Interruptible {
    private Interruptible() {
    }

    public interface Action {
        void run() throws InterruptedException;
    }

    public interface Result<T> {
        T result() throws InterruptedException;
    }

    public static void run(final Action action) {
        run(new Result<Void>() {
            @Override
            public Void result() throws InterruptedException {
                action.run();
                return null;
            }
        });
    }

    public static <T> T run(Result<T> task) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return task.result();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
