package com.norsavan.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs shell commands.
 */
public class BashUtils {

    private static final String TAG = "BashUtils";
    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([0-9.]+)\\s*ms");

    /** Runs the command with sh and returns its exit code, -1 when it could not run. */
    public static int exec(String command) {
        try {
            Process p = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while (r.readLine() != null) {
                // drain
            }
            return p.waitFor();
        } catch (Exception e) {
            Log.w(TAG, "exec failed: " + command, e);
            return -1;
        }
    }

    /**
     * Pings the host once (5 s at most) and returns the round-trip time in ms, or -1 when the host
     * did not answer.
     */
    public static double ping(String host) {
        try {
            Process p = new ProcessBuilder("ping", "-c", "1", "-W", "5", host).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            double time = -1;
            while ((line = r.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (time < 0 && m.find()) {
                    time = Double.parseDouble(m.group(1));
                }
            }
            return p.waitFor() == 0 ? time : -1;
        } catch (Exception e) {
            Log.w(TAG, "ping failed: " + host, e);
            return -1;
        }
    }
}
