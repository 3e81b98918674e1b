package com.ralvivan;

import com.ralvivan.Device.IotHandle;

/**
 * The stored settings of the Device-generation handles: the UHF and LF placements are the stored
 * defaults of DefaultSettings; the coil modes have no stored value and no candidates.
 */
final class Storage {
    static final Registry.Entry<IotHandle.UhfControl.Placement> uhfAntenna = DefaultSettings.UHF_ANTENNA_DEFAULT;
    static final Registry.Entry<IotHandle.UhfControl.Mode> uhfCoil =
            Registry.Entry.of(null, null, new IotHandle.UhfControl.Mode[]{});
    static final Registry.Entry<IotHandle.LfControl.Placement> lfAntenna = DefaultSettings.BUILD_IN_TYPE_DEFAULT;
    static final Registry.Entry<IotHandle.LfControl.Mode> lfCoil =
            Registry.Entry.of(null, null, new IotHandle.LfControl.Mode[]{});

    private Storage() {
    }
}
