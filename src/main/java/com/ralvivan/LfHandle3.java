/*
 * Powers one of several low-frequency reader models on ttyHSL1 and remembers which model and
 * bridge mode are live, so powerOff can undo what powerOn did. powerOn(model) first shuts down any
 * model already on. It then reads the placement mode from DeviceInfo2's Lf entry and picks the
 * UART route and enable line by model and mode. The model and mode are recorded only once those
 * hardware calls return. Device claiming goes through the Lf DeviceFunction, and the mode is
 * stored in the NON_DEFAULT setting by the serialBridge below.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.LfBase;

import java.io.IOException;
import java.util.Set;

final class LfHandle3 extends LfBase {
    private final static String TAG = "HandleOfLf";


    @Override
    public String getPortName() {
        return UartPort.ttyHSL1.getPath();
    }


    /**
     * Null means no model is powered. powerOff returns early on null and sets it back to null
     * after a completed shutdown.
     */
    private LfModel currentModel;

    /** Bridge mode that powerOn used for currentModel. */
    private Device.IotHandle.AccessoryControl.Placement currentMode;


    @Override
    public synchronized void powerOn(LfModel model) {
        // A null model is rejected before any state or line changes.
        if (model == null) {
            throw new IllegalArgumentException();
        }
        // The previous model is shut down with its own stored mode before the new mode is read, so
        // switching models does not leave the first model's lines raised.
        if (currentModel != null) {
            powerOff();
        }
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "lfHandle:powerOn");
        Device.IotHandle.AccessoryControl.Placement mode = DeviceInfo2.getInstance().getPeripherals().getLf().getPortSource().getSerialBridge().getMode();
        // Routing table: model A uses xt_rfid_5v_en built in or xt_uhf_en outside. Models B, B2
        // and C use xt_lf_en and work only built in. Model D works only outside with xt_uhf_en.
        // Unsupported pairs throw IllegalArgumentException and unknown modes throw
        // IllegalStateException. For example, ModelC with BuildOut throws before anything is
        // recorded, leaving currentModel null.
        switch (model) {
            case ModelA_134k6900:
                switch (mode) {
                    case DefaultAsBuildIn:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Inner);
                        GpioControl.xt_rfid_5v_en.setState(true);
                        break;
                    case BuildOut:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Out);
                        GpioControl.xt_uhf_en.setState(true);
                        break;
                    default:
                        throw new IllegalStateException();
                }
                break;
            case ModelB_134k6830:
            case ModelB2_134k6830:
            case ModelC_125k6930:
                switch (mode) {
                    case DefaultAsBuildIn:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Inner);
                        GpioControl.xt_lf_en.setState(true);
                        break;
                    case BuildOut:
                        DeviceInfo2.getInstance();
                        DeviceInfo2.getDeviceName();
                        throw new IllegalArgumentException();
                    default:
                        throw new IllegalStateException();
                }
                break;
            case ModelD_134kSmcHrm20:
                switch (mode) {
                    case DefaultAsBuildIn:
                        DeviceInfo2.getInstance();
                        DeviceInfo2.getDeviceName();
                        throw new IllegalArgumentException();
                    case BuildOut:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Out);
                        GpioControl.xt_uhf_en.setState(true);
                        break;
                    default:
                        throw new IllegalStateException();
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Both fields are written only after the switch completes, so a throw above leaves the
        // handle marked as off.
        this.currentMode = mode;
        this.currentModel = model;
    }

    @Override
    public synchronized void powerOff() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "lfHandle:powerOff");
        // With no model recorded there is nothing to undo, so repeated powerOff calls do nothing.
        if (currentModel == null) {
            return;
        }
        // Each branch must mirror powerOn for the same model. The bridge mode stored by powerOn is
        // used, so powerOff acts on the mode the model was powered with.
        switch (currentModel) {
            case ModelA_134k6900:
                switch (currentMode) {
                    case DefaultAsBuildIn:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                        GpioControl.xt_rfid_5v_en.setState(false);
                        break;
                    case BuildOut:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                        GpioControl.xt_uhf_en.setState(false);
                        break;
                    default:
                        throw new IllegalStateException();
                }
                // The field is cleared inside each branch after its lines drop. If a branch
                // throws, currentModel stays set and a later powerOff tries the same branch again.
                currentModel = null;
                break;
            case ModelB_134k6830:
            case ModelB2_134k6830:
            case ModelC_125k6930:
                switch (currentMode) {
                    case DefaultAsBuildIn:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                        GpioControl.xt_lf_en.setState(false);
                        break;
                    case BuildOut:
                        DeviceInfo2.getInstance();
                        DeviceInfo2.getDeviceName();
                        throw new IllegalArgumentException();
                    default:
                        throw new IllegalStateException();
                }
                currentModel = null;
                break;
            case ModelD_134kSmcHrm20:
                switch (currentMode) {
                    case DefaultAsBuildIn:
                        DeviceInfo2.getInstance();
                        DeviceInfo2.getDeviceName();
                        throw new IllegalArgumentException();
                    case BuildOut:
                        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                        GpioControl.xt_uhf_en.setState(false);
                        break;
                    default:
                        throw new IllegalStateException();
                }
                currentModel = null;
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public StatusSource getPortSource() {
        return statusSource;
    }

    /**
     * getSerialBridge reads serialBridge at call time. There is no LF port source, and
     * getPortSource returns null.
     */
    StatusSource statusSource = new StatusSource() {

        @Override
        public StatusSource.SerialBridge getSerialBridge() {
            return serialBridge;
        }

        @Override
        public StatusSource.LfPortSource getPortSource() {
            return null;
        }
    };
    /**
     * The mode is kept in the NON_DEFAULT setting. getModes returns that setting's getValues(),
     * and setMode passes on any IOException.
     */
    private final StatusSource.SerialBridge serialBridge = new StatusSource.SerialBridge() {

        @Override
        public Device.IotHandle.AccessoryControl.Placement getMode() {
            return DefaultSettings.NON_DEFAULT.getValue();
        }

        @Override
        public void setMode(Device.IotHandle.AccessoryControl.Placement newMode) throws IOException {
            DefaultSettings.NON_DEFAULT.setValue(newMode);
        }

        @Override
        public Set<Device.IotHandle.AccessoryControl.Placement> getModes() {
            return DefaultSettings.NON_DEFAULT.getValues();
        }

        @Override
        public boolean hasMode() {
            return DefaultSettings.NON_DEFAULT.hasValue();
        }


    };


    @Override
    public synchronized Set<FunctionSpec> getDevices() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "lfHandle:obtainOrCollision");
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Lf);
        // The claimed set is logged when debug logging is on and then returned unchanged.
        Set<FunctionSpec> devices = devFunction.obtain();
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "lfHandle:obtainOrCollision:" + devices);
        return devices;
    }

    @Override
    public synchronized void releaseDevice() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "lfHandle:relinquish");
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Lf);
        // release runs only when the function is held, so a call without a claim does nothing.
        if (devFunction.isLocked()) {
            devFunction.release();
        }
    }


    @Override
    public synchronized boolean isObtained() {
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Lf);
        return devFunction.isLocked();
    }


}
