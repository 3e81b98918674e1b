/*
 * Base class for MSM8916 controllers that fixes LAN and DHCP handling and leaves function
 * conflicts and the barcode scanner to subclasses. Turning the LAN on or off only starts the
 * openlan or closelan service, with no pin writes and no delay. DHCP is restarted by listing
 * running dhcpcd processes from ps output, killing each one by PID, and then launching dhcpcd on
 * eth0. refresh performs only the kill step.
 */
package com.ralvivan;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class SystemCtlMsm8916 extends SystemNetControl {
    protected SystemCtlMsm8916() {
    }

    @Override
    abstract public Set<DeviceInfo2.FunctionSpec> checkFunctionCollision(DeviceInfo2.FunctionSpec function);

    @Override
    final public void openLan() {
        ShellExecutor.execute("start openlan");
    }

    @Override
    final public void closeLan() {
        ShellExecutor.execute("start closelan");
    }

    @Override
    final public void startDHCP() {
        if (DebugLog2.isEnabled())
            DebugLog2.f(LOG_TAG, "startDHCP in");
        // Existing dhcpcd processes are killed before the new one is started on eth0.
        killDhcpProcesses();
        ShellExecutor.execute("dhcpcd -L eth0");
    }

    @Override
    abstract public DeviceInfo.BarcodeScannerHandle getBarcodeScanner();

    @Override
    public final void refresh() {
        killDhcpProcesses();
    }


    private static final String TAG = "SystemCtlMsm8916St917";
    private static final String LOG_TAG = "SystemCtlMSM8916";

    /**
     * Kills are sent one at a time with the default signal; an empty PID list sends nothing.
     */
    private static void killDhcpProcesses() {
        if (DebugLog2.isEnabled())
            DebugLog2.f(LOG_TAG, "removeAllDhcpProcess in");

        String[] pids = SystemCtlMsm8916.listDhcpPids();
        for (String pidString : pids) {
            if (DebugLog2.isEnabled())
                DebugLog2.f(LOG_TAG, "removeAllDhcpProcess kill ", pidString);
            ShellExecutor.execute("kill " + pidString);
        }
    }

    private static String[] listDhcpPids() {
        if (DebugLog2.isEnabled())
            DebugLog2.f(LOG_TAG, "getAllDhcpProcess in");
        List<String> r = ShellExecutor.execute("ps |grep dhcp");
        // Returns an empty array rather than null when ps finds nothing, so killDhcpProcesses can
        // loop over the result directly.
        if (r.size() == 0) {
            if (DebugLog2.isEnabled())
                DebugLog2.f(LOG_TAG, "ps |grep dhcp没有结果");
            return new String[0];
        }

        List<String> pidStrings = new ArrayList<String>();
        for (int i = 0; i < r.size(); i++) {
            String line = r.get(i);
            if (DebugLog2.isEnabled())
                DebugLog2.f(LOG_TAG, "ps |grep dhcp结果:", i, " ", line);
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            line = line.trim();
            // Example: a line with nine whitespace-separated fields whose last field is dhcpcd
            // yields its second field, such as 1234, as the PID. Lines with more or fewer fields,
            // or with another ninth field, are dropped.
            String[] sp = line.split("\\s+");
            // ps line: the second column is the PID, the ninth the process name
            if (sp.length != 9) {
                if (DebugLog2.isEnabled())
                    DebugLog2.f(LOG_TAG, "ps |grep dhcp结果:", i, " ", line, " sp.length!=9");
                continue;
            }
            if (sp[8].equals("dhcpcd")) {
                if (DebugLog2.isEnabled())
                    DebugLog2.f(LOG_TAG, "ps |grep dhcp结果:", i, " ", line,
                            " add:", sp[1]);
                pidStrings.add(sp[1]);
            }

        }

        return pidStrings.toArray(new String[0]);
    }

}
