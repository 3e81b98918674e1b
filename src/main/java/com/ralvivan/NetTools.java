package com.ralvivan;

/**
 * Network tools of DeviceSdk: bring an Ethernet interface up and have DHCP configure it.
 */
final class NetTools {
    private static final String TAG = "NetTools";

    private NetTools() {
    }

    enum Holder {
        INSTANCE;

        private boolean ready;

        /** Checks once that the shell tools answer. */
        synchronized void init() {
            if (!ready) {
                ready = !ShellCommand.exec("busybox ifconfig -a").isEmpty();
                if (DebugLog2.isEnabled()) {
                    DebugLog2.info(TAG, "net tools ready:", ready);
                }
            }
        }
    }

    static final class Ethernet {
        private Ethernet() {
        }

        /** Brings the interface up and starts DHCP on it. */
        static void setup(String iface) {
            if (iface == null || !iface.matches("[\\w.:@-]+")) {
                throw new IllegalArgumentException("interface " + iface);
            }
            ShellCommand.exec("busybox ifconfig " + iface + " up");
            ShellCommand.exec("dhcpcd -L " + iface);
        }
    }
}
