package com.ralvivan;

import com.ralvivan.DeviceControl.IotHandle.UhfHandle;

/**
 * The stored UHF settings of the DeviceControl generation, in the common hardware configuration
 * store: the build mode under key 3 and the fitted module under key 4, the keys and candidate
 * order of HandleOptionTables. No module is assumed when none is stored.
 */
final class SourceHolders {
    static final Config.Source<UhfHandle.BuildMode> buildModeSource = new Config.Source<UhfHandle.BuildMode>(
            StoredOptions.Choice.of(3, UhfHandle.BuildMode.DefaultAsBuildOut, UhfHandle.BuildMode.values()));
    static final Config.Source<UhfHandle.SdkVersion> sdkVersionSource = new Config.Source<UhfHandle.SdkVersion>(
            StoredOptions.Choice.of(4, null, UhfHandle.SdkVersion.values()));

    private SourceHolders() {
    }
}
