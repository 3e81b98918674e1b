/*
 * Powers and claims an infrared thermometer that sits in the jacket's RS485 position on ttyHSL1.
 * The placement mode is read through DeviceInfo2's InfraredThermometer entry. Only
 * DefaultAsJacketAsInfraredThermometerInRs485Place is handled, and any other mode makes powerOn
 * and powerOff throw IllegalStateException before any line changes. The serialBridge below keeps
 * the mode in the JACKET_RS485_DEFAULT setting. None of these methods is synchronized.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.ThermometerBase;

import java.io.IOException;
import java.util.Set;

final class InfraredThermometerHandle extends ThermometerBase {

    @Override
    public String getPortName() {
        return UartPort.ttyHSL1.getPath();
    }

    @Override
    public void powerOn() {
        switch (DeviceInfo2.getInstance().getPeripherals().getInfraredThermometer().getPortSource().getSerialBridge().getMode()) {
            case DefaultAsJacketAsInfraredThermometerInRs485Place:
                UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Out);
                /* 复位RFID */
                GpioControl.xt_reserved_rfid_io1.setState(false);
                // io2 is held high as a pulse while io1 is low and the two enable lines come up.
                // The pulse ends when io2 is dropped after the 100 ms wait.
                GpioControl.xt_reserved_rfid_io2.setState(true);
                GpioControl.xt_reserved_io_3v3_en.setState(true);
                GpioControl.xt_uhf_en.setState(true);
                // With the 15 ms wait after the pulse, powerOn returns only after about 115 ms of
                // sleeps.
                SystemClock.sleep(100);
                GpioControl.xt_reserved_rfid_io2.setState(false);
                SystemClock.sleep(15);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void powerOff() {
        switch (DeviceInfo2.getInstance().getPeripherals().getInfraredThermometer().getPortSource().getSerialBridge().getMode()) {
            case DefaultAsJacketAsInfraredThermometerInRs485Place:
                /* 关闭GPIO 延时等待完全关闭 */
                SystemClock.sleep(20);
                /* 关闭RFID GPIO控制 */
                UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                // io2 is raised before the enables drop and lowered last, so every line powerOn
                // touched ends low.
                GpioControl.xt_reserved_rfid_io2.setState(true);
                GpioControl.xt_uhf_en.setState(false);
                GpioControl.xt_reserved_io_3v3_en.setState(false);
                GpioControl.xt_reserved_rfid_io1.setState(false);
                GpioControl.xt_reserved_rfid_io2.setState(false);
                break;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public Set<FunctionSpec> getDevices() {
        return DeviceFunction.InfraredThermometer.obtain();
    }

    @Override
    public void releaseDevice() {
        // release runs only when the function is held, so a call without a claim does nothing.
        if (DeviceFunction.InfraredThermometer.isLocked()) {
            DeviceFunction.InfraredThermometer.release();
        }
    }

    @Override
    public boolean isObtained() {
        return DeviceFunction.InfraredThermometer.isLocked();
    }

    /**
     * getSerialBridge reads serialBridge at call time, so it does not matter that serialBridge is
     * declared below.
     */
    StatusSource statusSource = new StatusSource() {

        @Override
        public StatusSource.SerialBridge getSerialBridge() {
            return serialBridge;
        }

    };

    @Override
    public StatusSource getPortSource() {
        return statusSource;
    }

    /**
     * The mode is kept in JACKET_RS485_DEFAULT, and setMode passes on any IOException from that
     * setting.
     */
    private final StatusSource.SerialBridge serialBridge = new StatusSource.SerialBridge() {

        @Override
        public Device.IotHandle.FingerPrintControl.Placement getMode() {
            return DefaultSettings.JACKET_RS485_DEFAULT.getValue();
        }

        @Override
        public void setMode(Device.IotHandle.FingerPrintControl.Placement newMode) throws IOException {
            DefaultSettings.JACKET_RS485_DEFAULT.setValue(newMode);
        }

        @Override
        public boolean hasMode() {
            return DefaultSettings.JACKET_RS485_DEFAULT.hasValue();
        }

    };
}
