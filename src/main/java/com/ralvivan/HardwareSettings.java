/*
 * Exposes two persisted build-mode choices as IotHandle.Setting values by wrapping
 * StoredOptions.Choice in Entry. Entry maps the Setting calls onto the choice: getValue to get,
 * setValue to set, isPersistent to isConfigurable, and getOptions to getCandidates.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.IotHandle;
import com.ralvivan.DeviceInfo2.IotHandle.LfHandle;
import com.ralvivan.DeviceInfo2.IotHandle.UhfHandle;

import java.io.IOException;
import java.util.Set;

/**
 * The persisted build settings of the UHF and LF modules (built in, or on the plug-out port), in
 * the common hardware configuration store under keys 2 and 0.
 */
final class HardwareSettings {
    /**
     * UHF defaults to DefaultAsBuildOut; LF below defaults to DefaultAsBuildIn.
     */
    static final Entry<UhfHandle.BuildMode> uhfBuildMode = new Entry<UhfHandle.BuildMode>(StoredOptions.Choice.of(2,
            UhfHandle.BuildMode.DefaultAsBuildOut, UhfHandle.BuildMode.values()));
    static final Entry<LfHandle.BuildMode> lfBuildMode = new Entry<LfHandle.BuildMode>(StoredOptions.Choice.of(0,
            LfHandle.BuildMode.DefaultAsBuildIn, LfHandle.BuildMode.values()));

    private HardwareSettings() {
    }

    static final class Entry<T> implements IotHandle.Setting<T> {
        private final StoredOptions.Choice<T> choice;

        Entry(StoredOptions.Choice<T> choice) {
            this.choice = choice;
        }

        @Override
        public T getValue() {
            return choice.get();
        }

        @Override
        public void setValue(T value) throws IOException {
            // An IOException thrown by the store passes straight to the caller.
            choice.set(value);
        }

        @Override
        public boolean isPersistent() {
            // Reports whether the underlying choice can be configured.
            return choice.isConfigurable();
        }

        @Override
        public Set<T> getOptions() {
            return choice.getCandidates();
        }
    }
}
