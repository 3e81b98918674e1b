/*
 * Drives the serial barcode scanner. It reports the port and baud rate, switches power and trigger
 * through GPIO pins, and maps obtain, isObtained and relinquish onto the FunctionLock that matches
 * the configured model. The model is read on each call through the DeviceInfo2 singleton's scanner
 * handle. optionsHandle reads and writes the shared barcode choice in HandleOptionTables.
 */
package com.ralvivan;

import java.io.IOException;
import java.util.Set;

final class HandleOfBarcodeScanner extends DeviceInfo2.BarcodeScannerHandle {
    private static final String TAG = "HandleOfBarcodeScanner";
    /**
     * Same instance as HandleOptionTables.barcodeOptions, so a model set through this handle
     * changes the choice for every reader of that table.
     */
    StoredOptions.Choice<Model> barcodeOptions = HandleOptionTables.barcodeOptions;
    private boolean triggered=false;
    HandleOfBarcodeScanner(){}
	@Override
	public String getSerialPortPath() {
		return TtyDevice.ttyHSL3.getPath();
	}
	/**
	 * Example: HoneywellN3680 yields 115200, and every other model, including St908NoSelected,
	 * yields 9600.
	 */
	@Override
    public int getBaudRate() {
        switch (DeviceInfo2.getInstance().getBarcodeScannerHandle().getOptions().getModelOption().get()) {
            case HoneywellN3680:
                return 115200;
            default:
                return 9600;
        }
    }
    @Override
    public synchronized void powerOn() {
        GpioPin.uartscanner_trig.setHigh();
        GpioPin.uartscanner_on.setHigh();
        this.triggered=true;
    }

    /**
     * Reports the flag set by powerOn and cleared by powerOff, not a reading of the pins.
     */
    @Override
    public synchronized boolean isPowerOn() {
        return this.triggered;
    }

    /**
     * Only the power pin is lowered; the trigger pin keeps its last level.
     */
    @Override
    public synchronized void powerOff() {
        this.triggered=false;
        GpioPin.uartscanner_on.setLow();
        if(DebugLog2.isEnabled())    DebugLog2.info(TAG,"barcode power off");
    }

    /**
     * Requires the barcode lock to be held here. The trigger is active low.
     */
    @Override
    public synchronized void trigOn() {
        Check.isTrue(isObtained(),"barcode want to trigOn but not obtained here");
        GpioPin.uartscanner_trig.setLow();
    }

    @Override
    public synchronized void trigOff() {
        Check.isTrue(isObtained(),"barcode want to trigOff but not obtained here");
        GpioPin.uartscanner_trig.setHigh();
    }

    /**
     * Returns an empty set on success, or the specs of the colliding functions. isObtained and
     * relinquish also pick the lock from the model at call time, so the model must not change
     * between obtain and relinquish, or they consult the other barcode lock.
     */
    @Override
    public synchronized Set<DeviceInfo2.FunctionSpec> obtain() {
        Check.isTrue(!isObtained(),"barcode want to obtain but had obtained here");
        switch (DeviceInfo2.getInstance().getBarcodeScannerHandle().getOptions().getModelOption().get()) {
            case HoneywellN6603:
                return FunctionLock.BarcodeOf6603.obtain();
            default:
                return FunctionLock.Barcode.obtain();
        }
    }
    @Override
    public synchronized boolean isObtained() {
        switch (DeviceInfo2.getInstance().getBarcodeScannerHandle().getOptions().getModelOption().get()) {
            case HoneywellN6603:
                return FunctionLock.BarcodeOf6603.isLockedHere();
            default:
                return FunctionLock.Barcode.isLockedHere();
        }
    }

    @Override
    public synchronized void relinquish() {
        Check.isTrue(isObtained(),"barcode want to relinquish but not obtained here");
        switch (DeviceInfo2.getInstance().getBarcodeScannerHandle().getOptions().getModelOption().get()) {
            case HoneywellN6603:
                FunctionLock.BarcodeOf6603.relinquish();
                break;
            default:
                FunctionLock.Barcode.relinquish();
                break;
        }
    }
    /**
     * optionsHandle is declared below this field but is read only when getModelOption is called,
     * which is after construction.
     */
    DeviceInfo2.BarcodeScannerHandle.Options optionsAccess = new DeviceInfo2.BarcodeScannerHandle.Options() {
        @Override
        public DeviceInfo2.BarcodeScannerHandle.Options.ModelOption getModelOption() {
            return optionsHandle;
        }

        @Override
        public DeviceInfo2.BarcodeScannerHandle.Options.InstallationOption getInstallationOption() {
            // Callers get null for the installation option.
            return null;
        }
    };
    @Override
    public DeviceInfo2.BarcodeScannerHandle.Options getOptions() {
        return optionsAccess;
    }

    DeviceInfo2.BarcodeScannerHandle.Options.ModelOption optionsHandle = new DeviceInfo2.BarcodeScannerHandle.Options.ModelOption() {

        @Override
        public Model get() {
            return barcodeOptions.get();
        }

        @Override
        public void set(Model option) throws IOException {
            barcodeOptions.set(option);
        }

        @Override
        public boolean isConfigurable() {
            return barcodeOptions.isConfigurable();
        }

        @Override
        public void reset() {
            barcodeOptions.reset();
        }

        @Override
        public Set<Model> getCandidates() {
            return barcodeOptions.getCandidates();
        }
    };


}
