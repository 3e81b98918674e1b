/*
 * Drives a PPPoE dial-up link and an Ethernet card on an Android device by running shell commands,
 * reading system properties and sending broadcasts. The overridden NetworkControl methods sit on a
 * few helpers: getProduct and resetHardware start and stop the pppd_aim_pppoe service, writeSysfs
 * stores credentials in a file that powerOn parses back, and stopNetcard and getDialState report
 * the dial state. The status checks turn ShellCommand verbosity off and restore it before logging.
 * The nested PowerNode types switch power flags, either through a held FileOutputStream or through
 * echo commands.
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

abstract public class PppoeControl extends SystemControl.NetworkControl {

    private static final String TAG = "SystemControl";

    private static String DHCP_START_CMD = "start dhcpcd-eth";
    private static String AIM_INFO_PATH = "/data/data/com.android.providers.telephony/aimInfo";
    private static String PPP0_STATUS_CMD = "cat /sys/class/net/ppp0/operstate";
    private static String START_PPPOE_CMD = "start pppd_aim_pppoe";
    private static String STOP_PPPOE_CMD = "stop pppd_aim_pppoe";

    /**
     * Runs cat on the path and uses the first output line that contains "=": the text after the
     * first "=" is trimmed and yields true if it contains "1". For example, "state = 1" gives true
     * and "state=0" gives false. Lines without "=" are skipped, and no such line gives false.
     * "flag=" splits into a single element, so index 1 throws; that exception is printed and the
     * scan moves to the next line.
     */
    static boolean isFlagEnabled(String _path) {
        String status = "";
        String cmd = "cat " + _path;
        final List<String> output = ShellCommand.exec(cmd);
        for (int i = 0; i < output.size(); i++) {
            status = output.get(i);
            try {
                if (status.contains("=")) {
                    status = status.split("=")[1].trim();
                    if (status.contains("1"))
                        return true;
                    else
                        return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void attachContext(Context _context) {
    }

    @Override
    public Set<ProductInfo.SdkType> getDevicePorts(ProductInfo.SdkType _produce) {
        // No ports are reported; callers get an empty set they cannot modify.
        return Collections.unmodifiableSet(new HashSet<ProductInfo.SdkType>());
    }

    @Override
    public final void setAutoPower(Context _context, boolean _power) {
        // A null context makes this a no-op, so no broadcast and no log.
        if (_context == null) return;
        Intent intent = new Intent("android.intent.action.pppoe");
        intent.putExtra("ShowPppoe", _power);
        _context.sendBroadcast(intent);
        if (DebugLog.isEnabled()) {
            DebugLog.info("网络", _power ? "PPPOE图标 显示" : "PPPOE图标 隐藏");
        }
    }

    @Override
    public void writeSysfs(String _name, String _pwd) {
        // Writes one line, "user <name> password <pwd>", which is the exact four-token shape that
        // powerOn expects when it reads the file back.
        String power = "echo user " + quoteForShell(_name) + " password " + quoteForShell(_pwd)
                + " >" + AIM_INFO_PATH;
        ShellCommand.exec(power);
    }

    // Wraps a value in single quotes so the shell treats it as one literal word.
    private static String quoteForShell(String _value) {
        // A quote inside the value is closed, escaped and reopened, so O'Neil becomes 'O'\''Neil'.
        // String.valueOf turns a null value into the literal text null.
        return "'" + String.valueOf(_value).replace("'", "'\\''") + "'";
    }

    @Override
    public final void setPowerState(Context _context, boolean _power) {
        // As in setAutoPower, a null context skips the broadcast entirely.
        if (_context == null) return;
        Intent intent = new Intent("android.intent.action.netcard");
        intent.putExtra("ShowNetcard", _power);
        _context.sendBroadcast(intent);
        if (DebugLog.isEnabled()) {
            DebugLog.info("网络", _power ? "网卡图标 显示" : "网卡图标 隐藏");
        }
    }

    @Override
    public void getProduct() {
        startPppoe();
    }

    @Override
    public void resetHardware() {
        stopPppoe();
    }

    @Override
    public void startNetcard() {
        ShellCommand.exec(DHCP_START_CMD);
    }

    /**
     * Returns a PppoeState code taken from ppp0's operstate and the init service property; the
     * value does not affect the card.
     */
    @Override
    public int stopNetcard() {
        ShellCommand.setVerbose(false);
        int currentState = 0;
        // The list's toString is matched, so output such as "[unknown]" still matches the
        // substring checks below.
        String state = ShellCommand.exec(PPP0_STATUS_CMD).toString();
        String currentRunState = PropertyReader.get("init.svc.pppd_aim_pppoe");
        // Branches are checked in order: operstate "unknown" gives DIAL_SUCCESS (1), a running
        // service gives DIALING (2), and a stopped or empty property gives NO_DIAL (3). Any other
        // property value, such as "restarting", falls through to -1.
        if (state.contains("unknown")) {
            currentState = PppoeState.DIAL_SUCCESS;
            if (DebugLog.isEnabled())
                DebugLog.info("checkPPPoEState", "Pppoe状态值：PPPOE_DIALSUC");
        } else if (currentRunState.contains("running")
                && !state.contains("unknown")) {
            currentState = PppoeState.DIALING;
            if (DebugLog.isEnabled())
                DebugLog.info("checkPPPoEState", "Pppoe状态值：PPPOE_DIALING");
        } else if (currentRunState.contains("stopped") || currentRunState.isEmpty()) {
            currentState = PppoeState.NO_DIAL;
            if (DebugLog.isEnabled())
                DebugLog.info("checkPPPoEState", "Pppoe状态值：PPPOE_NODIAL");
        } else {
            currentState = -1;
            for (int i = 0; i < 100; i++) {
                if (DebugLog.isEnabled())
                    DebugLog.warn(TAG, "PPPoEState 当前出现不应出现的值  "
                            + currentState);
            }
        }
        // Verbosity is restored before the summary log, so that log is not affected by the quiet
        // mode set above.
        ShellCommand.restoreVerbose();
        if (DebugLog.isEnabled()) {
            DebugLog.info("checkPPPoEState", "Pppoe状态值", currentState,
                    " {Pppoe状态文件内容:", state, " 系统属性内容:", currentRunState, "}");
        }
        return currentState;
    }

    @Override
    public final boolean getNetState() {
        ShellCommand.setVerbose(false);
        // Prints the first column of each /proc/net/dev line that mentions eth0, for example
        // "eth0:".
        String command = "cat /proc/net/dev|busybox grep eth0|busybox awk '{ print $1}'";
        boolean state = false;
        final List<String> result = ShellCommand.exec(command);
        ShellCommand.restoreVerbose();
        if (result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                // A match needs a trimmed line that begins with eth0; an empty result leaves state
                // false.
                if (result.get(i).trim().startsWith("eth0")) {
                    state = true;
                    break;
                }
            }
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info("checkEth0Powered", "检测到网卡 ", state ? "已" : "未", " 加电：");
        }
        return state;
    }

    @Override
    public final int getDialState() {
        // Reports the pppd exit code from getPppoeErrorCode rather than the PppoeState codes.
        return getPppoeErrorCode();
    }

    @Override
    public void isNetcardRunning() {
    }

    @Override
    public void powerOff() {
    }

    /**
     * Returns {user, password} read back from the file that writeSysfs writes, or null when the
     * content does not match that shape.
     */
    @Override
    public String[] powerOn() {
        String[] input = {"", ""};
        String temp = "cat " + AIM_INFO_PATH;
        List<String> astr = ShellCommand.exec(temp);

        // Leading output lines that contain the cat command itself are dropped, so only file
        // content is parsed.
        while (astr.size() > 0 && astr.get(0).contains(temp))
            astr.remove(0);

        if (astr.size() == 0 || astr.get(0) == null)
            return null;
        temp = astr.get(0);
        if (temp.toUpperCase().contains("user".toUpperCase())) {
            // Whitespace runs collapse to one space, so "user  u1   password p1" becomes four
            // tokens and returns {"u1","p1"}. A leading space leaves an empty first token, which
            // gives five tokens and a null result. A name or password that contains spaces also
            // breaks the four-token rule.
            String[] stemp = temp.replaceAll("\\s+", " ").split(" ");
            if (stemp.length != 4)
                return null;
            if (stemp[0].toLowerCase().equals("user".toLowerCase())) {
                input[0] = stemp[1];
                if (stemp[2].toLowerCase().equals("password".toLowerCase())) {
                    input[1] = stemp[3];
                } else
                    return null;
            } else
                return null;
        } else
            return null;
        return input;
    }

    protected final void startPppoe() {
        ShellCommand.exec(START_PPPOE_CMD);
    }

    protected final int getPppoeErrorCode() {
        ShellCommand.setVerbose(false);
        // The property value is trimmed before it is matched, so surrounding spaces do not stop it
        // from parsing.
        String status = PropertyReader.get("net.gprs.ppp-exit").trim();
        ShellCommand.restoreVerbose();
        int currentState = 0;
        // Only a non-empty string of digits is parsed: "19" gives 19, while "-1" or "abc" leaves
        // 0. A digit string beyond the int range makes parseInt throw NumberFormatException, and
        // nothing here catches it.
        if (status.length() > 0
                && Pattern.compile("[0-9]*").matcher(status).matches())
            currentState = Integer.parseInt(status);
        if (DebugLog.isEnabled())
            DebugLog.debug(TAG, "检查pppoe错误码:", currentState, " raw:", status);
        return currentState;
    }

    protected final void stopPppoe() {
        ShellCommand.exec(STOP_PPPOE_CMD);
    }

    /**
     * The three codes that stopNetcard can return; stopNetcard uses -1 for any other state.
     */
    public static class PppoeState {
        public final static int DIAL_SUCCESS = 1;
        public final static int DIALING = 2;
        public final static int NO_DIAL = 3;
        @SuppressWarnings("unused")
        private static String[] ERROR_MESSAGES = {
                "start",
                "未知错误",
                "选项错误, 如用户名口令文件不存在",
                "没有root权限",
                "内核不支持",
                "用户请求退出",
                "端口锁操作失败",
                "端口打开操作失败",
                "端口连接操作失败",
                "端口连接操作失败",
                "错误678：远程计算机没反应。",
                "鉴权信息有误",
                "空闲超时",
                "连接超时",
                "对端忙,稍后重试",
                "对端异常",
                "链路断开",
                "线路检测到回环",
                "链路初始化失败",
                "错误691：由于域上的用户名和/或密码无效而拒绝访问",
                "业务限制",
                "号码禁止"};
    }

    /**
     * A power-control node that is identified by a file path.
     */
    public interface PowerNode {
        String getPath();


        /**
         * Holds one stream to prefix+suffix, opened once at construction (or at the first write,
         * when that failed) and reused for every write.
         */
        final class PowerFileWriter {
            /**
             * This stays null if the constructor could not open the file; setPower then retries
             * the open.
             */
            private FileOutputStream writer;
            private final String pathPrefix;
            private final String pathSuffix;

            private PowerFileWriter(String _pathPrefix, String _pathSuffix) {
                this.pathPrefix = _pathPrefix;
                this.pathSuffix = _pathSuffix;
                try {
                    this.writer = new FileOutputStream(getPath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            public static final PowerFileWriter create(String _pathPrefix,
                                                       String _pathSuffix) {
                return new PowerFileWriter(_pathPrefix, _pathSuffix);
            }

            public synchronized String getPath() {
                return pathPrefix + pathSuffix;
            }

            /**
             * This method is synchronized with getPath, so writes from different threads on the
             * shared stream do not interleave. If the lazy reopen fails, it throws
             * IllegalStateException, and so does a failed write. Each branch writes a single "1"
             * or "0", flushes it and logs the elapsed milliseconds.
             */
            public synchronized void setPower(boolean _power) {
                if (this.writer == null) {
                    try {
                        this.writer = new FileOutputStream(getPath());
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException("cannot open " + getPath(), e);
                    }
                }
                if (_power) {
                    long startTime = SystemClock.elapsedRealtime();
                    try {
                        this.writer.write("1".getBytes());
                        this.writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IllegalStateException("write failed: " + getPath(), e);
                    }
                    long endTime = SystemClock.elapsedRealtime();
                    if (DebugLog.isEnabled()) {
                        com.ralvivan.DebugLog.debug("SystemControl", ("加电时长为：" + (endTime - startTime) + "  path:" + getPath()));
                    }
                } else {
                    long startTime = SystemClock.elapsedRealtime();
                    try {
                        this.writer.write("0".getBytes());
                        this.writer.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IllegalStateException("write failed: " + getPath(), e);
                    }
                    long endTime = SystemClock.elapsedRealtime();
                    if (DebugLog.isEnabled()) {
                        com.ralvivan.DebugLog.debug("SystemControl", ("掉电时长为：" + (endTime - startTime) + "  path:" + getPath()));
                    }
                }
            }
        }

        /**
         * Maps a requested on/off value to the value that is actually applied: INVERT.apply(true)
         * is false, and ALWAYS_ON returns true for either input.
         */
        public enum PowerMode {
            FOLLOW {
                @Override
                public boolean apply(boolean _onOff) {
                    return _onOff;
                }
            },
            INVERT {
                @Override
                public boolean apply(boolean _onOff) {
                    return !_onOff;
                }
            },
            ALWAYS_ON {
                @Override
                public boolean apply(boolean _onOff) {
                    return true;
                }
            };

            abstract public boolean apply(boolean _onOff);
        }

        interface Switchable {
            void setEnabled(boolean _enableFlag);
        }

        interface Checkable {
            Boolean isEnabled();
        }

        /**
         * Switches a node by echoing "on" or "off" through the shell, and reads it back through
         * isFlagEnabled, which looks for a "key=value" line.
         */
        final class PowerSysfsNode implements PowerNode, Switchable, Checkable {
            private final String path;

            PowerSysfsNode(String path) {
                this.path = path;
            }

            @Override
            public String getPath() {
                return this.path;
            }

            @Override
            public void setEnabled(boolean _enableFlag) {
                ShellCommand.exec(_enableFlag ? "echo on > " + getPath()
                        : "echo off > " + getPath());
            }

            @Override
            public Boolean isEnabled() {
                return isFlagEnabled(getPath());
            }
        }
    }

}
