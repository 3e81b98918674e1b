package com.ralvivan;

import com.ralvivan.DeviceInfo2.IotHandle.LfHandle;
import com.ralvivan.DeviceInfo2.IotHandle.UhfHandle;

/**
 * The persisted build settings of the UHF and LF modules (built in, or on the plug-out port), in
 * the common hardware configuration store under keys 2 and 0.
 */
final class HardwareSettings {
    static final PermanentConfig.ConfigItem<UhfHandle.BuildMode> uhfBuildMode = PermanentConfig.ConfigItem.create(2,
            UhfHandle.BuildMode.DefaultAsBuildOut, UhfHandle.BuildMode.DefaultAsBuildOut, UhfHandle.BuildMode.BuildIn);
    static final PermanentConfig.ConfigItem<LfHandle.BuildMode> lfBuildMode = PermanentConfig.ConfigItem.create(0,
            LfHandle.BuildMode.DefaultAsBuildIn, LfHandle.BuildMode.DefaultAsBuildIn, LfHandle.BuildMode.BuildOut);

    private HardwareSettings() {
    }
}
