/*
 * Powers the UHF reader through GPIO pins and chooses its serial port, both by the UHF build mode,
 * which is read from the hardware configuration on every call. The build-mode setting is read and
 * written through HardwareSettings.uhfBuildMode via the provider's delegate. Taking and giving
 * back the function go to FunctionState.Uhf. Build-out drives the same DC-in and battery-out pins
 * that LfHandle5 uses for its build-out models.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.IotHandle.UhfHandle;

import java.io.IOException;
import java.util.Set;

class UhfHandle4 extends UhfHandle {
    private static final String TAG = "";

    UhfHandle4() {
    }

    @Override
    public UhfHandle.ConfigProvider getConfigProvider() {
        return provider;
    }

    /**
     * The provider returns delegate only when asked, so delegate being declared after it does no
     * harm at construction.
     */
    private final UhfHandle.ConfigProvider provider = new UhfHandle.ConfigProvider() {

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
     * setValue passes the IOException from HardwareSettings.uhfBuildMode on to the caller.
     */
    private final UhfHandle.ConfigProvider.BuildModeConfig delegate = new UhfHandle.ConfigProvider.BuildModeConfig() {

        @Override
        public BuildMode getValue() {
            return HardwareSettings.uhfBuildMode.getValue();
        }

        @Override
        public void setValue(BuildMode state) throws IOException {
            HardwareSettings.uhfBuildMode.setValue(state);
        }

        @Override
        public boolean isPersistent() {
            return HardwareSettings.uhfBuildMode.isPersistent();
        }

        @Override
        public Set<BuildMode> getOptions() {
            return null;
        }

    };

    /**
     * No model or mode is stored, so powerOff acts on whatever mode the setting holds at that
     * moment; if the setting changed while the reader was on, powerOff switches the other mode's
     * pins.
     */
    @Override
    public synchronized void powerOn() {
        switch (DeviceInfo2.getInstance().getHardwareConfiguration().getUhf().getBuildSpecification().getSetting().getValue()) {
            case DefaultAsBuildOut:
                GpioPin2.XT_DC_IN_EN.setEnabled(true);
                GpioPin2.XT_VBAT_OUT_EN.setEnabled(true);
                // Build-out also drives XT_GPIO_112 low, and powerOff leaves that pin as it is.
                GpioPin2.XT_GPIO_112.setEnabled(false);
                if (DebugLog2.isEnabled()) {
                    DebugLog2.debug(TAG, "uhfHandle:powerOn");
                }
                break;
            case BuildIn:
                GpioPin2.XT_VCC_3V3_EN.setEnabled(true);
                break;
            default:
                throw new IllegalStateException("Unknown uhf build mode ,update sdk please");
        }
    }

    @Override
    public synchronized void powerOff() {
        switch (DeviceInfo2.getInstance().getHardwareConfiguration().getUhf().getBuildSpecification().getSetting().getValue()) {
            case DefaultAsBuildOut:
                // On KitKat GpioPin2 drops the battery-out off request, so only DC-in goes off
                // there.
                GpioPin2.XT_DC_IN_EN.setEnabled(false);
                GpioPin2.XT_VBAT_OUT_EN.setEnabled(false);
                if (DebugLog2.isEnabled()) {
                    DebugLog2.debug(TAG, "uhfHandle:powerOff");
                }
                break;
            case BuildIn:
                GpioPin2.XT_VCC_3V3_EN.setEnabled(false);
                break;
            default:
                throw new IllegalStateException("Unknown uhf build mode ,update sdk please");
        }
    }

    /**
     * Build-out uses /dev/ttysWK2, the port LfHandle5 opens in its build-out mode, and build-in
     * uses /dev/ttysWK1; other modes throw IllegalStateException.
     */
    @Override
    public String getSerialPortPath() {
        final TtyDevice2 device;
        switch (DeviceInfo2.getInstance().getHardwareConfiguration().getUhf().getBuildSpecification().getSetting().getValue()) {
            case DefaultAsBuildOut:
                device = TtyDevice2.ttysWK2_Uhf_FarIr;
                break;
            case BuildIn:
                device = TtyDevice2.ttysWK1_FingerPrintOnly;
                break;
            default:
                throw new IllegalStateException("Unknown uhf build mode ,update sdk please");
        }
        return device.getPath();
    }

    /**
     * Returns FunctionState.Uhf's answer unchanged after logging it; relinquish below acts only
     * when isObtainedHere reports true.
     */
    @Override
    public synchronized Set<FunctionSpec> obtain() {

        final Set<FunctionSpec> ret = FunctionState.Uhf.obtain();

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "uhfHandle:obtainOrCollision:", ret);
        }

        return ret;
    }

    @Override
    public synchronized void relinquish() {

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "uhfHandle:relinquish");
        }

        if (FunctionState.Uhf.isObtainedHere()) {
            FunctionState.Uhf.relinquish();
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug(TAG, "uhfHandle:relinquish:isObtainedHere==true,relinquish");
            }
        } else {
            if (DebugLog2.isEnabled()) {
                DebugLog2.debug(TAG, "uhfHandle:relinquish:isObtainedHere==false,do nothing");
            }
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {

        final boolean isObtainedHere = FunctionState.Uhf.isObtainedHere();

        if (DebugLog2.isEnabled()) {
            DebugLog2.debug(TAG, "uhfHandle:isObtainedHere==", isObtainedHere);
        }

        return isObtainedHere;
    }

}
