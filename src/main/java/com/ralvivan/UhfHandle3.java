/*
 * Powers and claims the UHF function looked up through
 * DeviceFunction.fromDevice(FunctionSpec.Uhf). The power lines are left to that function's
 * powerOnAll and powerOffAll rather than set here. The antenna placement is stored in
 * UHF_ANTENNA_DEFAULT through serialBridge, but powerOn and powerOff do not read it. The power and
 * claim methods are synchronized on this object.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.UhfBase;

import java.io.IOException;
import java.util.Set;

final class UhfHandle3
        extends UhfBase {
    private final static String TAG = "HandleOfUhf";

    @Override
    public synchronized void powerOn() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "uhfHandle:powerOn");

        DeviceFunction deviceFunction = DeviceFunction.fromDevice(FunctionSpec.Uhf);
        deviceFunction.powerOnAll();

        // The UART is routed Out only after powerOnAll returns. powerOff calls powerOffAll and
        // leaves the route unchanged.
        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Out);

    }

    @Override
    public synchronized void powerOff() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "uhfHandle:powerOff");

        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Uhf);
        devFunction.powerOffAll();

    }

    @Override
    public synchronized Set<FunctionSpec> obtainDevice() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "uhfHandle:obtainOrCollision");
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Uhf);
        // Returns the set that DeviceFunction.obtain produces for the UHF function.
        Set<FunctionSpec> devices = devFunction.obtain();
        return devices;
    }

    @Override
    public synchronized void relinquishDevice() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "uhfHandle:relinquish");
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Uhf);
        // release runs only when the function is held, so a second relinquish call does nothing.
        if (devFunction.isLocked()) {
            devFunction.release();
        }
    }

    @Override
    public synchronized boolean isObtained() {
        if (DebugLog2.isEnabled()) DebugLog2.e(TAG, "uhfHandle:isObtainedHere");
        DeviceFunction devFunction = DeviceFunction.fromDevice(FunctionSpec.Uhf);
        return devFunction.isLocked();
    }

    @Override
    public String getPortName() {
        return UartPort.ttyHSL1.getPath();
    }

    /**
     * getSerialBridge reads serialBridge at call time. There is no status source, and
     * getStatusSource returns null.
     */
    private final PortSource portSource = new PortSource() {

        @Override
        public PortSource.SerialBridge getSerialBridge() {
            return serialBridge;
        }

        @Override
        public PortSource.StatusSource getStatusSource() {
            return null;
        }

    };

    @Override
    public PortSource getPortSource() {
        return portSource;
    }

    /**
     * Placement reads and writes go to UHF_ANTENNA_DEFAULT, and setMode passes on any IOException.
     * getModes returns null, not a set of placements.
     */
    private final PortSource.SerialBridge serialBridge = new PortSource.SerialBridge() {

        @Override
        public Device.IotHandle.UhfControl.Placement getMode() {
            return DefaultSettings.UHF_ANTENNA_DEFAULT.getValue();
        }

        @Override
        public void setMode(Device.IotHandle.UhfControl.Placement newMode) throws IOException {
            DefaultSettings.UHF_ANTENNA_DEFAULT.setValue(newMode);

        }

        @Override
        public Set<Device.IotHandle.UhfControl.Placement> getModes() {
            return null;
        }

        @Override
        public boolean hasMode() {
            return DefaultSettings.UHF_ANTENNA_DEFAULT.hasValue();
        }
    };
}
