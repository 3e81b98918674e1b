/*
 * Controls power, UART gating, exclusive ownership and trigger-mode settings for a barcode scanner
 * on /dev/ttyHSL1. Power-on raises XT_SCAN_EN, selects wake state ttysWk0 on the shared UART
 * select pins and records the request in a volatile flag that isPowerOn reads. Power-off drops the
 * enable pin only while the far infrared function is not in use. Ownership calls delegate to the
 * Functions2.Barcode entry, and the settings object forwards every option call to
 * DefaultSettings2.triggerMode.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

final class BarcodeScannerHandle2 extends SystemCtl.BarcodeScannerHandle {
    private static final String TAG = "HandleOfBarcodeScanner";

    BarcodeScannerHandle2() {
    }

    public String getSerialPortName() {
        return SerialTtyPort.ttyHSL1.getPath();
    }

    public int getBaudRate() {
        return 9600;
    }

    public void powerOn() {
        GpioPin3.XT_SCAN_EN.setState(true);
        // ttysWk0 drives both xt_uart_a and xt_uart_b low, the same state the other handles
        // restore when they power off.
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
        this.enabled = true;
    }

    /**
     * Set by powerOn and cleared by powerOff even when the pin stays high for the far infrared
     * module, so it reflects the requested power state rather than the pin level.
     */
    private volatile boolean enabled = false;
    public synchronized boolean isPowerOn() {
        return this.enabled;
    }

    public void powerOff() {
        // the scan enable pin is shared with the far infrared module
        if (!Functions2.FarIr.isInUse()) {
            GpioPin3.XT_SCAN_EN.setState(false);
        }
        this.enabled = false;
    }

    public void startUart() {
        // XT_UART1_START is driven independently of the power pins, so startUart and stopUart can
        // be called while the scanner stays powered.
        GpioPin3.XT_UART1_START.setState(true);
    }

    public void stopUart() {
        GpioPin3.XT_UART1_START.setState(false);
    }

    public Set<SystemCtl.FunctionSpec> obtainOrCollision() {
        return Functions2.Barcode.obtain();
    }

    public boolean isObtainedHere() {
        return Functions2.Barcode.isHeld();
    }

    public void relinquish() {
        // Release only when this process holds the function, so a second relinquish does nothing.
        if (Functions2.Barcode.isHeld()) {
            Functions2.Barcode.release();
        }
    }

    SystemCtl.BarcodeScannerHandle.Settings handleHolder = new SystemCtl.BarcodeScannerHandle.Settings() {
        @Override
        public SystemCtl.BarcodeScannerHandle.Settings.OptionSetting getOptionSetting() {
            return scannerHandle;
        }

        @Override
        public SystemCtl.BarcodeScannerHandle.Settings.SecondarySetting getSecondarySetting() {
            // The scanner has no secondary setting; callers receive null.
            return null;
        }

    };

    SystemCtl.BarcodeScannerHandle.Settings.OptionSetting scannerHandle =  new SystemCtl.BarcodeScannerHandle.Settings.OptionSetting(){
        @Override
        public SystemCtl.BarcodeScannerHandle.Option get() {
            return DefaultSettings2.triggerMode.get();
        }

        @Override
        public void set(SystemCtl.BarcodeScannerHandle.Option option) throws IOException {
            DefaultSettings2.triggerMode.set(option);
        }

        @Override
        public boolean isSet() {
            return DefaultSettings2.triggerMode.isSet();
        }

        @Override
        public void reset() {
            DefaultSettings2.triggerMode.reset();
        }

        @Override
        public Set<SystemCtl.BarcodeScannerHandle.Option> getAvailable() {
            return DefaultSettings2.triggerMode.getAvailable();
        }
    };

    @Override
    public SystemCtl.BarcodeScannerHandle.Settings getSettings() {
        return handleHolder;
    }
}
