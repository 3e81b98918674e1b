/*
 * Powers the low-frequency reader on and off through GPIO pins and picks its serial port, choosing
 * both by the build mode in the device's hardware configuration. powerOn records the model and
 * mode it used so that powerOff can drop the same pins later, and it switches an earlier model off
 * first. A null stored model means nothing is on. Taking and giving back the function go to
 * FunctionState.Lf, and the build-mode setting is read and written through
 * HardwareSettings.lfBuildMode.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.IotHandle.LfHandle;

import java.io.IOException;
import java.util.Set;

/* 低频设备控制 */
class LfHandle5 extends LfHandle {
    private static final String TAG = "HandleOfLf";
    /**
     * Holds the model powered by the last powerOn; it is null before any powerOn and after
     * powerOff, and powerOff returns at once on null.
     */
    private LfHandle.Model currentModel;
    /** Build mode that powerOn used for currentModel. */
    private BuildMode currentMode;

    LfHandle5() {

    }

    /**
     * Build-out uses /dev/ttysWK2, the port UhfHandle4 uses in its build-out mode, and build-in
     * uses /dev/ttysWK3; any other mode throws UnsupportedOperationException. The setting is read
     * again for the log and for the switch.
     */
    @Override
    public String getSerialPortPath() {
        final TtyDevice2 device;
		if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "当前低频配置为：",
                    DeviceInfo2.getInstance().getHardwareConfiguration().getLf().getSpecification().getSetting().getValue());
        }
        switch (DeviceInfo2.getInstance().getHardwareConfiguration().getLf().getSpecification().getSetting().getValue()) {
            case BuildOut:
                device = TtyDevice2.ttysWK2_Uhf_FarIr;
                break;
            case DefaultAsBuildIn:
                device = TtyDevice2.ttysWK3_LfOnly;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return device.getPath();
    }

    @Override
    public synchronized void powerOn(final LfHandle.Model model) {
        if (model == null) {
            throw new IllegalArgumentException();
        }
        // Switching straight to another model first runs powerOff, which drops the old model's
        // pins under the mode recorded for it.
        if (currentModel != null) {
            powerOff();
        }
        currentModel = model;
        // The mode is stored rather than read again in powerOff, so if the setting changes while
        // the reader is powered, powerOff still switches off the pins this call switched on.
        currentMode = DeviceInfo2.getInstance().getHardwareConfiguration().getLf().getSpecification().getSetting().getValue();

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "当前低频配置为：",
                    DeviceInfo2.getInstance().getHardwareConfiguration().getLf().getSpecification().getSetting().getValue());
        }
        switch (currentMode) {
            case DefaultAsBuildIn:
                // Build-in uses one enable pin whatever the model.
                GpioPin2.XT_LF_EN.setEnabled(true);
                break;
            case BuildOut:
                // Build-out always turns the battery-out pin on; models A and D also turn on the
                // DC-in pin.
                switch (model) {
                    case ModelB_134k6830:
                    case ModelB2_134k6830:
                    case ModelC_125k6930:
                        GpioPin2.XT_VBAT_OUT_EN.setEnabled(true);
                        break;
                    case ModelD_134kSmcHrm20:
                        GpioPin2.XT_VBAT_OUT_EN.setEnabled(true);
                        GpioPin2.XT_DC_IN_EN.setEnabled(true);
                        break;
                    case ModelA_134k6900:
                        GpioPin2.XT_VBAT_OUT_EN.setEnabled(true);
                        GpioPin2.XT_DC_IN_EN.setEnabled(true);
                        break;
                    default:
                        throw new IllegalStateException("unknown lf model");
                }
                break;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }
    }

    @Override
    public synchronized void powerOff() {
        if (currentModel == null) {
            return;
        }
        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "当前低频配置为：",
                    DeviceInfo2.getInstance().getHardwareConfiguration().getLf().getSpecification().getSetting().getValue());
        }
        // Pins are dropped for the model and mode recorded at power-on; in build-out, DC-in goes
        // off before battery-out, the reverse of the order used to switch them on.
        switch (currentMode) {
            case DefaultAsBuildIn:
                switch (currentModel) {
                    case ModelB_134k6830:
                    case ModelB2_134k6830:
                    case ModelD_134kSmcHrm20:
                    case ModelA_134k6900:
                        GpioPin2.XT_LF_EN.setEnabled(false);
                        break;
                    case ModelC_125k6930:
                        break;
                    default:
                        throw new IllegalStateException("unknown lf model");
                }
                break;
            case BuildOut:
                switch (currentModel) {
                    case ModelB_134k6830:
                    case ModelB2_134k6830:
                    case ModelC_125k6930:
                        // GpioPin2 drops this off request on KitKat, so there the battery-out pin
                        // stays on.
                        GpioPin2.XT_VBAT_OUT_EN.setEnabled(false);
                        break;
                    case ModelD_134kSmcHrm20:
                        GpioPin2.XT_DC_IN_EN.setEnabled(false);
                        GpioPin2.XT_VBAT_OUT_EN.setEnabled(false);
                        break;
                    case ModelA_134k6900:
                        GpioPin2.XT_DC_IN_EN.setEnabled(false);
                        GpioPin2.XT_VBAT_OUT_EN.setEnabled(false);
                        break;
                    default:
                        throw new IllegalStateException("unknown lf model");
                }
                break;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }
        // Only the model is cleared; currentMode keeps its value until the next powerOn overwrites
        // it.
        currentModel = null;
    }

    @Override
    public LfHandle.ConfigProvider getConfigProvider() {
        return provider;
    }

    /**
     * The provider returns delegate only when asked, not at construction, so delegate being
     * declared later does no harm.
     */
    LfHandle.ConfigProvider provider = new LfHandle.ConfigProvider() {

        @Override
        public BuildModeConfig getBuildModeConfig() {
            return delegate;
        }

        @Override
        public ModelConfig getModelConfig() {
            return null;
        }

    };

    /**
     * Forwards every read and write of the build-mode setting to HardwareSettings.lfBuildMode;
     * setValue passes its IOException on.
     */
    private final LfHandle.ConfigProvider.BuildModeConfig delegate = new LfHandle.ConfigProvider.BuildModeConfig() {
        @Override
        public Set<BuildMode> getOptions() {
            return HardwareSettings.lfBuildMode.getOptions();
        }

        @Override
        public BuildMode getValue() {
            return HardwareSettings.lfBuildMode.getValue();
        }

        @Override
        public boolean isPersistent() {
            return HardwareSettings.lfBuildMode.isPersistent();
        }

        @Override
        public void setValue(BuildMode state) throws IOException {
            HardwareSettings.lfBuildMode.setValue(state);
        }
    };

    /**
     * Returns whatever FunctionState.Lf.obtain returns after logging it; relinquish below calls
     * relinquish only when isObtainedHere reports true, and otherwise only logs.
     */
    @Override
    public synchronized Set<FunctionSpec> obtain() {

        final Set<FunctionSpec> ret = FunctionState.Lf.obtain();

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "lfHandle:obtainOrCollision:", ret);
        }

        return ret;
    }

    @Override
    public synchronized void relinquish() {

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "lfHandle:relinquish");
        }

        if (FunctionState.Lf.isObtainedHere()) {
            FunctionState.Lf.relinquish();
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug(TAG, "lfHandle:relinquish:isObtainedHere==true,relinquish");
            }
        } else {
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug(TAG, "lfHandle:relinquish:isObtainedHere==false,do nothing");
            }
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {

        final boolean isObtainedHere = FunctionState.Lf.isObtainedHere();

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "lfHandle:isObtainedHere==", isObtainedHere);
        }

        return isObtainedHere;
    }
}
