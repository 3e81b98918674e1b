/*
 * Process-wide wrapper around the UHF peripheral reached through DeviceSdk, which each call
 * fetches anew. init refuses when the module is already initialised or when the peripheral reports
 * init failures. close closes and releases the peripheral only if it is initialised.
 */
package com.ralvivan;

import java.util.Set;

public final class UhfModule {

    private static final String TAG = "Rlm060";

    /**
     * A single instance is created eagerly; the private constructor blocks any others.
     */
    private static final UhfModule INSTANCE = new UhfModule();

    private UhfModule() {}

    public static final UhfModule getInstance() {
        return INSTANCE;
    }

    public boolean init() {
        // Already being initialised is checked through StateChecker, with the message shown.
        StateChecker.check(!this.isInited(), "device already inited");

        final Set<?> peripheralTypes = DeviceSdk.getInstance().getPeripheral().getUhf().getInitFailures();

        // Any reported failure skips init entirely and returns false.
        if (peripheralTypes.size() != 0) {
            if (LogUtil.isEnabled()) {
                LogUtil.print(TAG, "uhfH init failed: " + peripheralTypes);
            }
            return false;
        } else {
            DeviceSdk.getInstance().getPeripheral().getUhf().init();
            // The result comes from the peripheral's own state after init, not from a value
            // returned by init.
            return DeviceSdk.getInstance().getPeripheral().getUhf().isInited();
        }
    }

    public void close() {
        // Close comes before release, and only when initialised, so an uninitialised module is
        // left alone.
        if (DeviceSdk.getInstance().getPeripheral().getUhf().isInited()) {
            DeviceSdk.getInstance().getPeripheral().getUhf().close();
            DeviceSdk.getInstance().getPeripheral().getUhf().release();
        }
    }

    public boolean isInited() {
        return DeviceSdk.getInstance().getPeripheral().getUhf().isInited();
    }

    public String getVersion() {
        return DeviceSdk.getInstance().getPeripheral().getUhf().getVersion();
    }


}
