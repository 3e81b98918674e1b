/*
 * Controls LAN and the DHCP client by running shell commands. Subclasses supply the entry listing
 * and the settings driver. Starting DHCP first kills every dhcpcd process found in the ps output,
 * then launches dhcpcd on eth0. Stopping DHCP only performs the kill step.
 */
package com.ralvivan;

import com.ralvivan.DeviceSdk.DeviceDriver;
import com.ralvivan.DeviceSdk.DeviceType;

import java.util.List;
import java.util.Set;

public  abstract  class SystemCtlBase extends  PppoeControl{
    private static final  String SYSTEM_CTL_TAG = "SystemCtlMsm8916St917";
    protected SystemCtlBase() {
    }

    @Override
    public abstract Set<DeviceType> listEntries(DeviceType deviceType);

    @Override
    public final void openLan() {
        ShellCommand.exec("start openlan");
    }

    @Override
    public final void closeLan() {
        ShellCommand.exec("start closelan");
    }

    @Override
    public final void startDhcp() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("SystemCtlMSM8916", "startDHCP in");
        }
        // Existing dhcpcd processes are killed first so an earlier client is not left running
        // beside the new one.
        removeAllDhcpProcesses();
        ShellCommand.exec("dhcpcd -L eth0");
    }

    @Override
    public abstract DeviceDriver getSettings();

    @Override
    public final void stopDhcp() {
        removeAllDhcpProcesses();
    }

    /**
     * 停止dhcp进程
     */
    private static void removeAllDhcpProcesses() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("SystemCtlMSM8916", "removeAllDhcpProcess in");
        }
        for (String pid :
                getAllDhcpProcesses()) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("SystemCtlMSM8916", "removeAllDhcpProcess kill ", pid);
            }
            // Each PID gets its own kill command, run one after another.
            ShellCommand.exec(("kill " + pid));
        }
    }

    /***
     * 查询所有dhcpcd进程，返回进程号数组
     */
    private static String[] getAllDhcpProcesses() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("SystemCtlMSM8916", "getAllDhcpProcess in");
        }
        List<String> systemResult = ShellCommand.exec("ps |grep dhcp");
        // With no output, an empty array is returned, so the kill loop does nothing.
        if (systemResult.size() == 0) {
            if (DebugLog.isEnabled()) {
                DebugLog.log("SystemCtlMSM8916", "ps |grep dhcp没有结果");
            }
            return new String[0];
        }
        List<String> processUIdList = new java.util.ArrayList<String>();
        for (int i = 0; i < systemResult.size(); i++) {
            String item = systemResult.get(i);
            if (DebugLog.isEnabled()) {
                DebugLog.log("SystemCtlMSM8916", "ps |grep dhcp结果:", i, " ", item);
            }
            if (item != null && !item.trim().isEmpty()) {
                item = item.trim();
                // Columns are split on runs of whitespace. Only rows with exactly nine columns are
                // used, where column 1 is the PID and column 8 is the process name. For example, a
                // nine-column row ending in dhcpcd with 1234 in column 1 yields "1234".
                String[] sp = item.split("\\s+");
                if (sp.length != 9) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("SystemCtlMSM8916", "ps |grep dhcp结果:", i, " ", item, " sp.length!=9");
                    }
                    continue;
                }
                // An exact name match skips the grep row itself and any other process whose name
                // merely contains dhcp.
                if (sp[8].equals("dhcpcd")) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("SystemCtlMSM8916", "ps |grep dhcp结果:", i, " ", item, " add:", sp[1]);
                    }
                    processUIdList.add(sp[1]);
                }
            }
        }
        return processUIdList.toArray(new String[0]);
    }
}
