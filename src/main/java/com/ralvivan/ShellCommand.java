/*
 * exec starts the command, drains all of stdout and then all of stderr into one list, and then
 * waits for the process to end. The exit code is dropped, so callers see only the lines. Logging
 * of the command and its result follows a static verbose switch, which setVerbose saves and
 * restoreVerbose brings back.
 */
package com.ralvivan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one command line through {@code sh -c} and returns its output lines (stdout, then
 * stderr). A command that cannot be started gives an empty list. ShellExecutor is another name of
 * this runner (one verbose switch for both).
 */
public class ShellCommand {
    private static final String TAG = "ShellCommand";
    private static volatile boolean verbose = true;
    /**
     * Holds only one earlier level. After setVerbose(false) twice, it holds false, so
     * restoreVerbose leaves logging off.
     */
    private static volatile boolean savedVerbose = true;

    ShellCommand() {
    }

    public static synchronized void setVerbose(boolean on) {
        savedVerbose = verbose;
        verbose = on;
    }

    public static synchronized void restoreVerbose() {
        verbose = savedVerbose;
    }

    public static List<String> exec(String command) {
        List<String> lines = new ArrayList<String>();
        if (verbose && DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "exec:", command);
        }
        try {
            // The command must be non-null: trim would throw a NullPointerException, which is not
            // caught here.
            Process process = new ProcessBuilder("sh", "-c", command.trim()).start();
            readLines(new BufferedReader(new InputStreamReader(process.getInputStream())), lines);
            // stderr is read only after stdout ends, so its lines always come after every stdout
            // line rather than interleaved.
            readLines(new BufferedReader(new InputStreamReader(process.getErrorStream())), lines);
            process.waitFor();
        } catch (IOException e) {
            if (DebugLog2.isEnabled()) {
                DebugLog2.warn(TAG, "exec failed:", command, " ", e);
            }
        } catch (InterruptedException e) {
            // Sets the interrupt status again for the caller; the lines read so far are still
            // returned.
            Thread.currentThread().interrupt();
        }
        if (verbose && DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "result:", lines);
        }
        return lines;
    }

    public static void run(String command) {
        exec(command);
    }

    private static void readLines(BufferedReader reader, List<String> into) throws IOException {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                into.add(line);
            }
        } finally {
            // Closes the stream even when a read fails.
            reader.close();
        }
    }
}
