package com.ralvivan;

/**
 * Runs a task that may be interrupted until it completes, then sets the thread's interrupted
 * status again if an interrupt arrived meanwhile.
 */
public final class Uninterruptibly {
    private Uninterruptibly() {
    }

    public interface VoidTask {
        void run() throws InterruptedException;
    }

    public interface ResultTask<T> {
        T call() throws InterruptedException;
    }

    public static void run(final VoidTask task) {
        call(new ResultTask<Void>() {
            @Override
            public Void call() throws InterruptedException {
                task.run();
                return null;
            }
        });
    }

    public static <T> T call(ResultTask<T> task) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return task.call();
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
