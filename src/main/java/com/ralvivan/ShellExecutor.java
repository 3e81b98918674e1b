package com.ralvivan;

import java.util.List;

/**
 * Runs one command line through {@code sh -c} and returns its output lines: ShellCommand under
 * another name.
 */
public final class ShellExecutor extends ShellCommand {
    private ShellExecutor() {
    }

    public static List<String> execute(String command) {
        return exec(command);
    }
}
