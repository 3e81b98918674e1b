/*
 * Powers the UHF module on /dev/ttyHSL1 according to the module mode, which is read from
 * SystemCtl's setting in use on every call. In DefaultAsBuildOut mode it raises XT_DC_IN_EN and
 * the counted XT_VBAT_OUT_EN with XT_GPIO_112 low and ttysWk2; in BuildIn mode it raises
 * XT_VCC_3V3_EN with ttysWk1. Both power-offs return to ttysWk0. Ownership goes through
 * Functions2.Uhf with debug logging, and settings forward to DefaultSettings2.uhfModel.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

final class UhfHandle5 extends SystemCtl.IotHandle.Uhf {
    UhfHandle5() {
    }

    @Override
    public synchronized void powerOn() {

        // The mode is read here and again in powerOff with nothing remembered, so a change in
        // between makes powerOff undo the pins of the new mode.
        switch (SystemCtl.getInstance().getSettingInUse().getUhfSettingInUse()
                .getUhfDeviceSettingInUse().getUhfModuleSettingInUse().getHwrfSM()) {
            case DefaultAsBuildOut:
                GpioPin3.XT_DC_IN_EN.setState(true);
                GpioPin3.XT_VBAT_OUT_EN.setState(true);
                // XT_GPIO_112 is held low here, as in IdcardHandle.powerOn, whereas FarIrHandle2
                // drives it high.
                GpioPin3.XT_GPIO_112.setState(false);
                SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk2);
                if (DebugLog2.isEnabled())
                    DebugLog2.info(TAG, "uhfHandle:powerOn:DefaultAsBuildOut");
                break;
            case BuildIn:
                GpioPin3.XT_VCC_3V3_EN.setState(true);
                SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk1);
                if (DebugLog2.isEnabled())
                    DebugLog2.info(TAG, "uhfHandle:powerOn:BuildIn");
                break;
            default:
                // The switch is the first step, so an unrecognised mode throws before any pin is
                // touched.
                throw new IllegalStateException(
                        "Unknown uhf build mode ,update sdk please");
        }

    }

    @Override
    public synchronized void powerOff() {
        switch (SystemCtl.getInstance().getSettingInUse().getUhfSettingInUse()
                .getUhfDeviceSettingInUse().getUhfModuleSettingInUse().getHwrfSM()) {
            case DefaultAsBuildOut:
                GpioPin3.XT_DC_IN_EN.setState(false);
                // Only the two enable lines are lowered; XT_GPIO_112 keeps the value powerOn
                // wrote.
                GpioPin3.XT_VBAT_OUT_EN.setState(false);
                SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                if (DebugLog2.isEnabled())
                    DebugLog2.info(TAG, "uhfHandle:powerOff:DefaultAsBuildOut");
                break;
            case BuildIn:
                GpioPin3.XT_VCC_3V3_EN.setState(false);
                SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                if (DebugLog2.isEnabled())
                    DebugLog2.info(TAG, "uhfHandle:powerOff:BuildIn");
                break;
            default:
                throw new IllegalStateException(
                        "Unknown uhf build mode ,update sdk please");
        }

    }

    @Override
    public String getSerialPortName() {

        // The switch only validates and logs the mode: both known modes return the same path, and
        // an unknown one throws instead.
        switch (SystemCtl.getInstance().getSettingInUse().getUhfSettingInUse()
                .getUhfDeviceSettingInUse().getUhfModuleSettingInUse().getHwrfSM()) {
            case DefaultAsBuildOut:

                if (DebugLog2.isEnabled())
                    DebugLog2.info(TAG, "uhfHandle:serialportName:DefaultAsBuildOut");
                break;
            case BuildIn:
                if (DebugLog2.isEnabled())
                    DebugLog2.info(TAG, "uhfHandle:serialportName:BuildIn");
                break;
            default:
                throw new IllegalStateException(
                        "Unknown uhf build mode ,update sdk please");
        }
        return SerialTtyPort.ttyHSL1.getPath();
    }

    @Override
    public synchronized Set<SystemCtl.FunctionSpec> obtainOrCollision() {
        // The result is passed through unchanged after logging.
        Set<SystemCtl.FunctionSpec> obtained = Functions2.Uhf.obtain();
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "uhfHandle:obtainOrCollision:", obtained);
        return obtained;
    }

    @Override
    public synchronized void relinquish() {
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "uhfHandle:relinquish");
        // Release only when held here, so a second relinquish only logs.
        if (Functions2.Uhf.isHeld()) {
            Functions2.Uhf.release();
            if (DebugLog2.isEnabled())
                DebugLog2.debug(TAG, "uhfHandle:relinquish:isObtainedHere==true,relinquish");
        } else {
            if (DebugLog2.isEnabled())
                DebugLog2.debug(TAG,
                        "uhfHandle:relinquish:isObtainedHere==false,do nothing");
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        boolean obtainedHere = Functions2.Uhf.isHeld();
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "uhfHandle:isObtainedHere==", obtainedHere);
        return obtainedHere;
    }

    @Override
    public SystemCtl.IotHandle.Uhf.Settings getSettings() {
        return uhfHandleHolder;
    }

    private final SystemCtl.IotHandle.Uhf.Settings uhfHandleHolder = new SystemCtl.IotHandle.Uhf.Settings() {

        @Override
        public SystemCtl.IotHandle.Uhf.Settings.OptionSetting getOptionSetting() {
            return uhfPortHandle;
        }

        @Override
        public SystemCtl.IotHandle.Uhf.Settings.SecondarySetting getSecondarySetting() {
            // No secondary setting exists for UHF; callers receive null.
            return null;
        }

    };

    private final SystemCtl.IotHandle.Uhf.Settings.OptionSetting uhfPortHandle = new SystemCtl.IotHandle.Uhf.Settings.OptionSetting() {

        @Override
        public SystemCtl.IotHandle.Uhf.Option get() {
            return DefaultSettings2.uhfModel.get();
        }

        @Override
        public void set(SystemCtl.IotHandle.Uhf.Option uhfModelSerialPort) throws IOException {
            DefaultSettings2.uhfModel.set(uhfModelSerialPort);
        }

        @Override
        public boolean isSet() {
            return DefaultSettings2.uhfModel.isSet();
        }

        // Returns null, not an empty set, so callers must check for null before iterating the
        // result.
        @Override
        public Set<SystemCtl.IotHandle.Uhf.Option> getAvailable() {
            return null;
        }
    };

    private static final String TAG = "HandleOfUhf";
}
