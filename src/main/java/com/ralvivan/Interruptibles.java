package com.ralvivan;

/**
 * Runs a task that may be interrupted until it completes, then sets the thread's interrupted
 * status again if an interrupt arrived meanwhile.
 */
public final class Interruptibles {
    private Interruptibles() {
    }

    public interface Call<T> {
        T call() throws InterruptedException;
    }

    /**
     * Callers override either perform() or run(); perform() is the one executed.
     */
    public static abstract class Action {
        public void perform() throws InterruptedException {
            run();
        }

        public void run() throws InterruptedException {
        }
    }

    /** Runs a call whose result is a count (callers compare it with numbers). */
    public static Integer run(Call<?> call) {
        return (Integer) runForResult(call);
    }

    private static <T> T runForResult(Call<T> call) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return call.call();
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

    public static void run(Action action) {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    action.perform();
                    return;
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

    public static <T> T execute(Call<T> call) {
        return runForResult(call);
    }

    public static void execute(Action action) {
        run(action);
    }
}
