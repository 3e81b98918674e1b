/*
 * Controls the barcode scanner on ttyHSL1. Its type is the St908Selection kept in
 * ST908_SELECTION_DEFAULT through serialBridge and read back through DeviceInfo2's scanner entry.
 * The selection sets the baud rate and picks which barcode DeviceFunction is claimed, checked or
 * released. The scan and UART enable calls are only for the other selections: for HoneywellN6603
 * and ZebraSE4710 they throw IllegalStateException before touching any line. The scanning flag
 * records the last start or stop.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.BarcodeScannerHandle;
import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.io.IOException;
import java.util.Set;

final class ScanHandle
        extends BarcodeScannerHandle {

    /**
     * Volatile because the unsynchronized start and stop methods write it while the synchronized
     * isScanning reads it.
     */
    private volatile boolean scanning = false;
    /**
     * getSerialBridge reads serialBridge at call time. There is no port source, and getPortSource
     * returns null.
     */
    StatusSource statusSource = new StatusSource() {

        @Override
        public StatusSource.SerialBridge getSerialBridge() {
            return serialBridge;
        }

        @Override
        public StatusSource.PortSource getPortSource() {
            return null;
        }
    };

    @Override
    public String getPortName() {
        return UartPort.ttyHSL1.getPath();
    }

    @Override
    public int getBaudRate() {
        // Only NewLandEm3096_115200 selects 115200. Every other selection, including the two that
        // reject scanning, gets 9600.
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case NewLandEm3096_115200:
                return 115200;
            default:
                return 9600;
        }
    }

    @Override
    public void startScanning() {
        // The switch has no default, so any selection other than the two named ones falls through
        // to the route and enable steps.
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case HoneywellN6603:
            case ZebraSE4710:
                throw new IllegalStateException();
        }
        // The route is set to Top before the scan line goes high, and the flag is set last, after
        // both calls return.
        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
        GpioControl.xt_scan_en.setState(true);
        scanning = true;
    }

    @Override
    public synchronized boolean isScanning() {
        return scanning;
    }

    @Override
    public void stopScanning() {
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case HoneywellN6603:
            case ZebraSE4710:
                throw new IllegalStateException();
        }
        // stopScanning lowers only the scan line and leaves the UART route as it is.
        GpioControl.xt_scan_en.setState(false);
        scanning = false;
    }

    @Override
    public void startUart() {
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case HoneywellN6603:
            case ZebraSE4710:
                throw new IllegalStateException();
        }
        // xt_uart1_start is separate from the scan line; startUart and stopUart only toggle it.
        GpioControl.xt_uart1_start.setState(true);
    }

    @Override
    public void stopUart() {
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case HoneywellN6603:
            case ZebraSE4710:
                throw new IllegalStateException();
        }
        GpioControl.xt_uart1_start.setState(false);
    }

    @Override
    public Set<FunctionSpec> getDevices() {
        // Maps the selection to a DeviceFunction: ZebraSE4710 to BarcodeOfSe4710, HoneywellN6603
        // to BarcodeOfHoneywellN6603, and anything else to Barcode. isAvailable and claimDevice
        // use the same mapping.
        DeviceFunction r = null;
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case ZebraSE4710:
                r = DeviceFunction.BarcodeOfSe4710;
                break;
            case HoneywellN6603:
                r = DeviceFunction.BarcodeOfHoneywellN6603;
                break;
            default:
                r = DeviceFunction.Barcode;
        }
        return r.obtain();
    }

    @Override
    public boolean isAvailable() {
        DeviceFunction r = null;
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case ZebraSE4710:
                r = DeviceFunction.BarcodeOfSe4710;
                break;
            case HoneywellN6603:
                r = DeviceFunction.BarcodeOfHoneywellN6603;
                break;
            default:
                r = DeviceFunction.Barcode;
        }
        // Returns true when the mapped function is currently locked.
        return r.isLocked();
    }

    @Override
    public void claimDevice() {
        DeviceFunction r = null;
        // For the mapped function, release runs only when isLocked is true; otherwise the method
        // returns early. So r is never null when release is called.
        switch (DeviceInfo2.getInstance().getScanner().getStatusSource().getSerialBridge().getMode()) {
            case ZebraSE4710:
                if (DeviceFunction.BarcodeOfSe4710.isLocked()) {
                    r = DeviceFunction.BarcodeOfSe4710;
                } else {
                    return;
                }
                break;
            case HoneywellN6603:
                if (DeviceFunction.BarcodeOfHoneywellN6603.isLocked()) {
                    r = DeviceFunction.BarcodeOfHoneywellN6603;
                } else {
                    return;
                }
                break;
            default:
                if (DeviceFunction.Barcode.isLocked()) {
                    r = DeviceFunction.Barcode;
                } else {
                    return;
                }
        }
        r.release();
    }


    @Override
    public StatusSource getStatusSource() {
        return statusSource;
    }
    /**
     * Forwards to ST908_SELECTION_DEFAULT. clearMode removes the stored value, getModes returns
     * that setting's getValues(), and setMode passes on any IOException.
     */
    StatusSource.SerialBridge serialBridge = new StatusSource.SerialBridge() {

        @Override
        public Device.BarcodeScannerHandle.St908Selection getMode() {
            return DefaultSettings.ST908_SELECTION_DEFAULT.getValue();
        }

        @Override
        public void setMode(Device.BarcodeScannerHandle.St908Selection newMode) throws IOException {
            DefaultSettings.ST908_SELECTION_DEFAULT.setValue(newMode);
        }

        @Override
        public boolean hasMode() {
            return DefaultSettings.ST908_SELECTION_DEFAULT.hasValue();
        }

        @Override
        public void clearMode() {
            DefaultSettings.ST908_SELECTION_DEFAULT.clearValue();
        }

        @Override
        public Set<Device.BarcodeScannerHandle.St908Selection> getModes() {
            return DefaultSettings.ST908_SELECTION_DEFAULT.getValues();
        }

    };


}
