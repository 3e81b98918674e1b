/*
 * Runs the platform's network side through shell commands, system properties and broadcasts. It
 * checks eth0 in /proc/net/dev, shows or hides network icons by intent, stores and parses PPPoE
 * credentials in one file, and starts, stops and polls the pppd service. Several reads bracket
 * their work with ShellExecutor.setVerbose(false) and restoreVerbose, so those two calls must stay
 * paired. The types nested in PathSource handle power-control files: PowerControlFile writes 1 or
 * 0 through one held stream, SysfsSwitch echoes on or off and reads back through readFlagFile, and
 * OutputPolarity maps readings and matches pin patterns.
 */
package com.ralvivan;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class SystemNetControl extends NetControl.NetControlStub {
    private static final String TAG = "SystemControl";
    private static String DHCP_START_CMD = "start dhcpcd-eth";
    /**
     * setPppoeCredentials writes this file and getPppoeCredentials reads it back, so both rely on
     * the one-line "user X password Y" form.
     */
    private static String CREDENTIALS_FILE_PATH = "/data/data/com.android.providers.telephony/aimInfo";
    private static String PPP_OPERSTATE_CMD = "cat /sys/class/net/ppp0/operstate";
    private static String PPPD_START_CMD = "start pppd_aim_pppoe";
    private static String PPPD_STOP_CMD = "stop pppd_aim_pppoe";

    // Reads the first "key=value" line of the file and reports whether its value contains "1".
    static boolean readFlagFile(String filePath) {
        // An empty output list skips the loop and gives false.
        List<String> lst = ShellExecutor.execute("cat " + filePath);
        for (int i = 0; i < lst.size(); i++) {
            try {
                // Only the first line with "=" decides: "on=1" or "on=10" give true, "on=0" gives
                // false. A line like "key=" splits into one element, so index 1 throws, the catch
                // swallows it and the next line is tried.
                if (lst.get(i).contains("=")) {
                    String[] keyAndValue = lst.get(i).split("=");
                    if (keyAndValue[1].trim().contains("1")) {
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Wraps a value in single quotes so the shell treats it as one literal word.
    private static String shellQuote(String value) {
        // For example it's becomes 'it'\''s', which the shell reads back as it's; a null value
        // becomes 'null' through String.valueOf.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * The lifecycle hooks stay no-ops here and are not final, unlike the eth0 check, icon setters
     * and getPppoeError.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
    }

    @Override
    public final boolean isEth0Powered() {
        ShellExecutor.setVerbose(false);
        // awk prints the first column of each line that mentions eth0, such as "eth0:" on the
        // interface row, so a startsWith test suffices; no such row leaves stat false.
        List<String> path = ShellExecutor.execute("cat /proc/net/dev|busybox grep eth0|busybox awk '{ print $1}'");
        ShellExecutor.restoreVerbose();
        boolean stat = false;
        int num = path.size();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                if (path.get(i).trim().startsWith("eth0")) {
                    stat = true;
                    break;
                }
            }
        }
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug("checkEth0Powered", "检测到网卡 ", stat ? "已" : "未", " 加电：");
        }
        return stat;
    }

    @Override
    public final void setNetcardIconShown(Context context, boolean shown) {
        // A null context skips both the broadcast and the log instead of throwing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.netcard");
        intent.putExtra("ShowNetcard", shown);
        context.sendBroadcast(intent);
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug("网络", shown ? "网卡图标 显示" : "网卡图标 隐藏");
        }
    }

    @Override
    public final void setPppoeIconShown(Context context, boolean shown) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.pppoe");
        intent.putExtra("ShowPppoe", shown);
        context.sendBroadcast(intent);
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug("网络", shown ? "PPPOE图标 显示" : "PPPOE图标 隐藏");
        }
    }

    @Override
    public void setPppoeCredentials(String user, String password) {
        // Builds a command like echo user 'u1' password 'p1' >file. The shell drops the quotes,
        // leaving user u1 password p1, the four words getPppoeCredentials expects. A value with a
        // space turns into more words on reading, and that read returns null.
        ShellExecutor.execute("echo user " + shellQuote(user) + " password " + shellQuote(password) + " >" + CREDENTIALS_FILE_PATH);
    }

    @Override
    public String[] getPppoeCredentials() {
        String[] usernameAndPassword = new String[]{"", ""};
        String cmd = "cat " + CREDENTIALS_FILE_PATH;
        List<String> lst = ShellExecutor.execute(cmd);
        // Drops leading lines that repeat the command text, in case the executor's output echoes
        // it.
        while (lst.size() > 0 && lst.get(0).contains(cmd)) {
            lst.remove(0);
        }
        if (0 == lst.size()) {
            return null;
        }
        if (null == lst.get(0)) {
            return null;
        }
        String info = lst.get(0);
        // A first line without "user", in any case, counts as no stored credentials.
        if (!info.toUpperCase().contains("user".toUpperCase())) {
            return null;
        }
        // Whitespace runs collapse first, so "user  u1\tpassword p1" still gives exactly four
        // words. Keywords match in any case, while the values keep theirs.
        String[] word = info.replaceAll("\\s+", " ").split(" ");
        if (word.length != 4) {
            return null;
        }
        if (word[0].toLowerCase().equals("user".toLowerCase())) {
            usernameAndPassword[0] = word[1];
            if (word[2].toLowerCase().equals("password".toLowerCase())) {
                usernameAndPassword[1] = word[3];
            } else {
                return null;
            }
        } else {
            return null;
        }
        // Both slots are set before this return, so callers never see the "" defaults; each failed
        // check returns null instead.
        return usernameAndPassword;
    }

    @Override
    public Set<DeviceInfo2.FunctionSpec> checkFunctionCollision(DeviceInfo2.FunctionSpec spec) {
        // No collisions are reported; the empty set is unmodifiable, so callers cannot add to it.
        return Collections.unmodifiableSet(new HashSet<DeviceInfo2.FunctionSpec>());
    }

    @Override
    public void startDHCP() {
        ShellExecutor.execute(DHCP_START_CMD);
    }

    @Override
    public void startPppoeDial() {
        // Dialing only starts the pppd init service; progress shows up later through
        // getPppoeState.
        this.startPppdService();
    }

    @Override
    public void stopPppoeDial() {
        this.stopPppdService();
    }

    @Override
    public int getPppoeState() {
        int ret = -1;
        ShellExecutor.setVerbose(false);
        // List.toString gives text like "[unknown]", so contains searches the whole output at
        // once.
        String pppState = ShellExecutor.execute(PPP_OPERSTATE_CMD).toString();
        String pppOnOff = SystemPropertyReader.get("init.svc.pppd_aim_pppoe");
        // Checked in order: an "unknown" operstate means DIAL_SUCCESS whatever the property says;
        // otherwise a running service means DIALING; a stopped or empty property means NO_DIAL;
        // any other property value leaves ret at -1.
        if (pppState.contains("unknown")) {
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug("checkPPPoEState", "Pppoe状态值：PPPOE_DIALSUC");
            }
            ret = PppoeStatus.DIAL_SUCCESS;
        } else if (pppOnOff.contains("running") && !pppState.contains("unknown")) {
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug("checkPPPoEState", "Pppoe状态值：PPPOE_DIALING");
            }
            ret = PppoeStatus.DIALING;
        } else if (pppOnOff.contains("stopped") || pppOnOff.isEmpty()) {
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug("checkPPPoEState", "Pppoe状态值：PPPOE_NODIAL");
            }
            ret = PppoeStatus.NO_DIAL;
        } else {
            for (int it = 0; it < 100; it++) {
                if (DebugLog2.isEnabled()) {
                    DebugLog2.error(TAG, "PPPoEState 当前出现不应出现的值  " + ret);
                }
            }
        }
        // Verbose output is restored only after both reads, so it stays off for the property
        // lookup too.
        ShellExecutor.restoreVerbose();
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug("checkPPPoEState", "Pppoe状态值", ret, " {Pppoe状态文件内容:", pppState, " 系统属性内容:", pppOnOff, "}");
        }
        return ret;
    }

    @Override
    public final int getPppoeError() {
        int specinfoError = this.getPppoeExitCode();
        return specinfoError;
    }

    protected final void startPppdService() {
        ShellExecutor.execute(PPPD_START_CMD);
    }

    protected final int getPppoeExitCode() {
        int ret;
        ShellExecutor.setVerbose(false);
        String exitCode = SystemPropertyReader.get("net.gprs.ppp-exit");
        exitCode = exitCode.trim();
        ShellExecutor.restoreVerbose();
        // Only an all-digit string counts: "12" gives 12, while "", spaces (trimmed to empty) or
        // "-1" give 0, so 0 covers both no error and an unreadable value.
        if (exitCode.length() > 0 && Pattern.compile("[0-9]*").matcher(exitCode).matches()) {
            ret = Integer.parseInt(exitCode);
        } else {
            ret = 0;
        }
        if (DebugLog2.isEnabled()) {
            DebugLog2.info(TAG, "检查pppoe错误码:", ret, " raw:", exitCode);
        }
        return ret;
    }

    protected final void stopPppdService() {
        ShellExecutor.execute(PPPD_STOP_CMD);
    }

    /**
     * getPppoeState returns one of these three codes, or -1 when the service property holds an
     * unexpected value.
     */
    public static class PppoeStatus {
        public static final int DIAL_SUCCESS = 1;
        public static final int DIALING = 2;
        public static final int NO_DIAL = 3;
        private static String[] ERROR_MESSAGES = new String[]{"start", "未知错误", "选项错误, 如用户名口令文件不存在", "没有root权限", "内核不支持", "用户请求退出", "端口锁操作失败", "端口打开操作失败", "端口连接操作失败", "端口连接操作失败", "错误678：远程计算机没反应。", "鉴权信息有误", "空闲超时", "连接超时", "对端忙,稍后重试", "对端异常", "链路断开", "线路检测到回环", "链路初始化失败", "错误691：由于域上的用户名和/或密码无效而拒绝访问", "业务限制", "号码禁止"};

        public PppoeStatus() {
        }
    }

    public interface PathSource {
        String getPath();

        /**
         * Maps a raw boolean reading to the state that is reported; ALWAYS_TRUE ignores its input.
         * l, o and x are entries of a function's power map (DeviceFunction): raise the line, lower
         * it, leave it; they map no reading. IGNORED marks a line a power group does not look at.
         */
        enum OutputPolarity {
            DIRECT,
            INVERTED,
            ALWAYS_TRUE,
            IGNORED,
            l,
            o,
            x;

            /** Whether a line read as the given value fits this entry of a power group's pattern. */
            public boolean matches(boolean value) {
                // Unlike apply, IGNORED accepts any reading here and ALWAYS_TRUE is rejected; l, o
                // and x throw in both methods.
                switch (this) {
                    case DIRECT:
                        return value;
                    case INVERTED:
                        return !value;
                    case IGNORED:
                        return true;
                    default:
                        throw new IllegalStateException("not a pin pattern entry: " + this);
                }
            }

            private OutputPolarity() {
            }

            public boolean apply(boolean input) {
                // For example, INVERTED.apply(false) and ALWAYS_TRUE.apply(false) both give true.
                switch (this) {
                    case DIRECT:
                        return input;
                    case INVERTED:
                        return !input;
                    case ALWAYS_TRUE:
                        return true;
                    default:
                        break;
                }
                // Reached for IGNORED and the power-map entries l, o and x.
                throw new IllegalStateException();
            }
        }

        /** Implementations answer one of the two names; each default hands on to the other. */
        interface BooleanGetter {
            /**
             * An implementation that overrides neither method makes these two defaults call each
             * other until StackOverflowError.
             */
            default Boolean readState() {
                return get();
            }

            default Boolean get() {
                return readState();
            }
        }

        /** Implementations answer one of the two names; each default hands on to the other. */
        interface BooleanSetter {
            /**
             * Same rule as BooleanGetter: override setState or set, or the two calls recurse
             * without end.
             */
            default void setState(boolean state) {
                set(state);
            }

            default void set(boolean state) {
                setState(state);
            }
        }

        /**
         * The stream is opened once in the constructor (or at the first write, when that failed)
         * and reused by every write. getPath joins parent and name directly, so parent needs its
         * own trailing slash: "/sys/x/" and "power" give "/sys/x/power".
         */
        public final static class PowerControlFile {
            private final String parent;
            private final String name;
            private FileOutputStream output;

            private PowerControlFile(String parent, String name) {
                this.output = null;
                this.parent = parent;
                this.name = name;
                try {
                    this.output = new FileOutputStream(this.getPath());
                } catch (FileNotFoundException fnfe) {
                    fnfe.printStackTrace();
                }

            }

            /**
             * Each call builds a new instance with its own stream, so two opens of one path hold
             * two streams.
             */
            public final static PowerControlFile open(String parent, String name) {
                return new PowerControlFile(parent, name);
            }

            public synchronized String getPath() {
                return this.parent + this.name;
            }

            public synchronized void writeState(boolean on) {
                long start;
                long end;
                if (output == null) {
                    try {
                        this.output = new FileOutputStream(this.getPath());
                    } catch (FileNotFoundException fnfe) {
                        throw new IllegalStateException("cannot open " + getPath(), fnfe);
                    }
                }
                // Each write is one byte, "1" or "0", flushed at once so nothing stays buffered
                // after return. An IOException becomes IllegalStateException with the cause, and
                // the time around write and flush is logged in milliseconds.
                if (on) {
                    start = SystemClock.elapsedRealtime();
                    try {
                        output.write("1".getBytes());
                        output.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IllegalStateException("write failed: " + getPath(), e);
                    }
                    end = SystemClock.elapsedRealtime();
                    if (DebugLog2.isEnabled()) {
                        DebugLog2.info(TAG, ("加电时长为：" + (end - start) + "  path:" + getPath()));
                    }

                } else {
                    start = SystemClock.elapsedRealtime();
                    try {
                        output.write("0".getBytes());
                        output.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IllegalStateException("write failed: " + getPath(), e);
                    }
                    end = SystemClock.elapsedRealtime();
                    if (DebugLog2.isEnabled()) {
                        DebugLog2.info(TAG, ("掉电时长为：" + (end - start) + "  path:" + getPath()));
                    }
                }
            }
        }

        /**
         * Writes through a shell echo of on or off but reads through readFlagFile, so readState is
         * true only when the file shows a key=value line whose value contains "1".
         */
        final static class SysfsSwitch implements PathSource, PathSource.BooleanSetter, PathSource.BooleanGetter {
            private final String path;

            SysfsSwitch(String path) {
                this.path = path;
            }

            @Override
            public String getPath() {
                return this.path;
            }

            @Override
            public void setState(boolean on) {
                // The path goes into the shell command unquoted, so the command is echo on > path
                // or echo off > path.
                ShellExecutor.execute(on ? "echo on > " + this.getPath() : "echo off > " + this.getPath());
            }

            @Override
            public Boolean readState() {
                return SystemNetControl.readFlagFile(this.getPath());
            }
        }


    }
}
