/*
 * Powers an RS485 adapter in the jacket position on ttyHSL1 with a timed GPIO sequence, and claims
 * or frees the Rs485 device function. The mode is read through DeviceInfo2's Rs485 entry. Only
 * JacketAsFarIrWithRs485 powers anything, and DefaultAsNon or any other mode throws
 * IllegalStateException before any line changes. The serialBridge below keeps the mode in
 * RS485_SELECTION_DEFAULT.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.Rs485Base;

import java.io.IOException;
import java.util.Set;

final class Rs485Handle
        extends Rs485Base {

    @Override
    public String getPortName() {
        return UartPort.ttyHSL1.getPath();
    }

    @Override
    public void powerOn() {
        switch (DeviceInfo2.getInstance().getPeripherals().getRs485().getPortSource().getSerialBridge().getMode()) {
            case JacketAsFarIrWithRs485:
                UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Out);
                /* 复位RFID */
                GpioControl.xt_reserved_rfid_io1.setState(false);
                // io2 stays high through both 100 ms waits and drops only after xt_uhf_en is up.
                // With the final 10 ms wait, powerOn takes at least about 210 ms.
                GpioControl.xt_reserved_rfid_io2.setState(true);
                GpioControl.xt_reserved_io_3v3_en.setState(true);
                SystemClock.sleep(100);
                GpioControl.xt_uhf_en.setState(true);
                SystemClock.sleep(100);
                GpioControl.xt_reserved_rfid_io2.setState(false);
                SystemClock.sleep(10);
                break;
            // DefaultAsNon falls through to default and throws like any unknown mode.
            case DefaultAsNon:
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void powerOff() {
        switch (DeviceInfo2.getInstance().getPeripherals().getRs485().getPortSource().getSerialBridge().getMode()) {
            case JacketAsFarIrWithRs485:
                // Shutdown runs roughly in reverse order. io2 goes high first, the UHF enable
                // drops after 20 ms and the other enable after another 100 ms. After 10 more ms
                // both rfid lines go low, about 130 ms in all.
                UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                GpioControl.xt_reserved_rfid_io2.setState(true);
                SystemClock.sleep(20);
                GpioControl.xt_uhf_en.setState(false);
                SystemClock.sleep(100);
                GpioControl.xt_reserved_io_3v3_en.setState(false);
                SystemClock.sleep(10);
                GpioControl.xt_reserved_rfid_io1.setState(false);
                GpioControl.xt_reserved_rfid_io2.setState(false);
                break;
            case DefaultAsNon:
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public Set<FunctionSpec> getDevices() {
        return DeviceFunction.Rs485.obtain();
    }

    @Override
    public void releaseDevice() {
        // release runs only when the function is held, so a call without a claim does nothing.
        if (DeviceFunction.Rs485.isLocked()) {
            DeviceFunction.Rs485.release();
        }
    }

    @Override
    public boolean isObtained() {
        return DeviceFunction.Rs485.isLocked();
    }

    /**
     * getSerialBridge reads serialBridge at call time, so it does not matter that serialBridge is
     * declared below.
     */
    private final StatusSource statusSource = new StatusSource() {

        @Override
        public StatusSource.SerialBridge getSerialBridge() {
            return serialBridge;
        }
    };

    @Override
    public StatusSource getPortSource() {
        return statusSource;
    }

    private final StatusSource.SerialBridge serialBridge = new StatusSource.SerialBridge() {

        @Override
        public Device.IotHandle.AccessoryControl.Placement getMode() {
            return DefaultSettings.RS485_SELECTION_DEFAULT.getValue();
        }

        @Override
        public void setMode(Device.IotHandle.AccessoryControl.Placement newMode) throws IOException {
            DefaultSettings.RS485_SELECTION_DEFAULT.setValue(newMode);
        }

        @Override
        public boolean hasMode() {
            return DefaultSettings.RS485_SELECTION_DEFAULT.hasValue();
        }
    };

}
