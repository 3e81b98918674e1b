/*
 * Controls the low-frequency reader on /dev/ttyHSL1 and picks its pins from two inputs: the module
 * mode read from SystemCtl's setting in use (BuildOut or DefaultAsBuildIn) and the model passed to
 * powerOn. The model is remembered in currentModel so that powerOff can undo the matching pins.
 * powerOn first powers off any previous model, and powerOff does nothing when no model is
 * recorded. Ownership goes through Functions2.Lf with debug logging, and the settings object
 * forwards option calls to DefaultSettings2.lfModel.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

final class LfHandle6 extends SystemCtl.IotHandle.Lf {
    private static final String TAG = "HandleOfHfB";

    LfHandle6() {

    }

    @Override
    public String getSerialPortName() {
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "当前低频配置为：", SystemCtl.getInstance().getSettingInUse()
                    .getLfSettingInUse().getLfDeviceSettingInUse()
                    .getLfModuleSettingInUse().getLfSM());
        // Both known modes map to the same port; any other mode throws
        // UnsupportedOperationException rather than returning null.
        switch (SystemCtl.getInstance().getSettingInUse().getLfSettingInUse()
                .getLfDeviceSettingInUse().getLfModuleSettingInUse()
                .getLfSM()) {
            case BuildOut:
            case DefaultAsBuildIn:
                return SerialTtyPort.ttyHSL1.getPath();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Model most recently powered on, or null when powered off; read and written only inside the
     * synchronized powerOn and powerOff.
     */
    private SystemCtl.IotHandle.Lf.Model currentModel;

    @Override
    public synchronized void powerOn(SystemCtl.IotHandle.Lf.Model model) {
        // Null is rejected before any state changes, so a failed call leaves the current model
        // powered.
        if (model == null) {
            throw new IllegalArgumentException();
        }
        // The reentrant call to powerOff undoes the previous model's pins under the mode in effect
        // now and clears currentModel before the new model is stored.
        if (currentModel != null) {
            powerOff();
        }
        // The model is stored before the mode switch, so if an exception follows for an unknown
        // mode or model, currentModel still names this model.
        this.currentModel = model;

        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "当前低频配置为：", SystemCtl.getInstance().getSettingInUse()
                    .getLfSettingInUse().getLfDeviceSettingInUse()
                    .getLfModuleSettingInUse().getLfSM());

        switch (SystemCtl.getInstance().getSettingInUse().getLfSettingInUse()
                .getLfDeviceSettingInUse().getLfModuleSettingInUse()
                .getLfSM()) {
            case BuildOut:

            // Example: BuildOut with ModelC_125k6930 raises the counted XT_VBAT_OUT_EN and selects
            // ttysWk2; ModelD_134kSmcHrm20 instead raises XT_DC_IN_EN with the same select state.
            switch (model) {
                case ModelA_134k6900:
                case ModelB_134k6830:
                case ModelB2_134k6830:
                case ModelC_125k6930:
                    GpioPin3.XT_VBAT_OUT_EN.setState(true);
                    SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk2);
                    return;
                case ModelD_134kSmcHrm20:
                    GpioPin3.XT_DC_IN_EN.setState(true);
                    SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk2);
                    return;
                default:
                    throw new IllegalStateException("unknown lf model");
            }

            // Reached only directly from the outer switch, because every BuildOut branch returns
            // or throws; this mode does not consult the model when powering on.
            case DefaultAsBuildIn:
                GpioPin3.XT_LF_EN.setState(true);
                SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk3);
                return;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }
    }

    @Override
    public synchronized void powerOff() {
        // With no model recorded there is nothing to undo, so repeated powerOff calls return here.
        if (currentModel == null) {
            return;
        }

        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "当前低频配置为：", SystemCtl.getInstance().getSettingInUse()
                    .getLfSettingInUse().getLfDeviceSettingInUse()
                    .getLfModuleSettingInUse().getLfSM());

        // The mode is read again rather than remembered, so if the setting changes between powerOn
        // and powerOff, the pins undone are those of the new mode.
        switch (SystemCtl.getInstance().getSettingInUse().getLfSettingInUse()
                .getLfDeviceSettingInUse().getLfModuleSettingInUse()
                .getLfSM()) {
                case BuildOut:
                // Models A to C clear XT_VBAT_OUT_EN and return the select pins to ttysWk0.
                switch (currentModel) {
                    case ModelA_134k6900:
                    case ModelB_134k6830:
                    case ModelB2_134k6830:
                    case ModelC_125k6930:
                        GpioPin3.XT_VBAT_OUT_EN.setState(false);
                        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                        break;
                    // ModelD_134kSmcHrm20 lowers XT_DC_IN_EN, the line its BuildOut powerOn
                    // raised.
                    case ModelD_134kSmcHrm20:
                        GpioPin3.XT_DC_IN_EN.setState(false);
                        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                        break;
                    default:
                        throw new IllegalStateException("unknown lf model");
                }
                break;
                // In this mode powerOn raised XT_LF_EN for every model, and the cases below decide
                // per model whether to lower it.
                case DefaultAsBuildIn:
                switch (currentModel) {
                    case ModelA_134k6900:
                    case ModelB_134k6830:
                    case ModelB2_134k6830:
                        GpioPin3.XT_LF_EN.setState(false);
                        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                        break;
                    // ModelC_125k6930 only resets the select pins here and leaves XT_LF_EN as it
                    // is.
                    case ModelC_125k6930:
                        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                        break;
                    case ModelD_134kSmcHrm20:
                        GpioPin3.XT_LF_EN.setState(false);
                        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
                        break;
                    default:
                        throw new IllegalStateException("unknown lf model");
                }
                break;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }

        // Cleared only after the pin switch completes, so an exception above leaves the model
        // recorded.
        currentModel = null;
        return;
    }

    @Override
    public synchronized Set<SystemCtl.FunctionSpec> obtainOrCollision() {
        Set<SystemCtl.FunctionSpec> obtained = Functions2.Lf.obtain();
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "lfHandle:obtainOrCollision:", obtained);
        return obtained;
    }

    @Override
    public synchronized void relinquish() {
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "lfHandle:relinquish");
        // Guarded by isHeld, so relinquishing without holding only logs.
        if (Functions2.Lf.isHeld()) {
            Functions2.Lf.release();
            if (DebugLog2.isEnabled())
                DebugLog2.debug(TAG, "lfHandle:relinquish:isObtainedHere==true,relinquish");
        } else {
            if (DebugLog2.isEnabled())
                DebugLog2.debug(TAG,
                        "lfHandle:relinquish:isObtainedHere==false,do nothing");
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        boolean obtainedHere = Functions2.Lf.isHeld();
        if (DebugLog2.isEnabled())
            DebugLog2.debug(TAG, "lfHandle:isObtainedHere==", obtainedHere);
        return obtainedHere;
    }

    @Override
    public SystemCtl.IotHandle.Lf.Settings getSettings() {
        return lfHandleHolder;
    }


    SystemCtl.IotHandle.Lf.Settings lfHandleHolder = new SystemCtl.IotHandle.Lf.Settings() {

        @Override
        public SystemCtl.IotHandle.Lf.Settings.OptionSetting getOptionSetting() {
            return lfPortHandle;
        }

        @Override
        public SystemCtl.IotHandle.Lf.Settings.SecondarySetting getSecondarySetting() {
            // No secondary setting exists for this reader; callers receive null.
            return null;
        }

    };

    /**
     * Holds no state of its own; every call forwards to DefaultSettings2.lfModel.
     */
    private final SystemCtl.IotHandle.Lf.Settings.OptionSetting lfPortHandle = new SystemCtl.IotHandle.Lf.Settings.OptionSetting() {

        @Override
        public Set<SystemCtl.IotHandle.Lf.Option> getAvailable() {
            return DefaultSettings2.lfModel.getAvailable();
        }

        @Override
        public SystemCtl.IotHandle.Lf.Option get() {
            return DefaultSettings2.lfModel.get();
        }

        @Override
        public void set(SystemCtl.IotHandle.Lf.Option lfModel) throws IOException {
            DefaultSettings2.lfModel.set(lfModel);
        }

        @Override
        public boolean isSet() {
            return DefaultSettings2.lfModel.isSet();
        }
    };
}
