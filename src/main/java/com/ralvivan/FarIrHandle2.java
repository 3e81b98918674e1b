/*
 * Drives the far infrared module that shares /dev/ttyHSL1 with the other handles. It supplies the
 * port configuration, powers the module through three GPIO lines and a UART select state, and
 * tracks exclusive ownership through Functions2.FarIr. Power-on raises XT_SCAN_EN, XT_VBAT_OUT_EN
 * and XT_GPIO_112 and then selects ttysWk2; power-off lowers the same three and returns to
 * ttysWk0. Its settings object exposes a single option setting backed by
 * DefaultSettings2.barcodeModel.
 */
package com.ralvivan;

import com.ralvivan.support.util.SerialPort;
import com.ralvivan.support.util.SerialPortOpener;

import java.io.IOException;
import java.util.Set;

final class FarIrHandle2 extends SystemCtl.IotHandle.FarIr {
    private static final String TAG = "HandleOfFarIr";

    FarIrHandle2() {
    }

    @Override
    public SerialPort.Config getSerialPortConfig() {
        // A new config is built on each call, with 8-bit characters, the Event parity constant and
        // one stop bit.
        return SerialPort.Config.create(SerialTtyPort.ttyHSL1.getPath(), 1200,
                386,
                SerialPortOpener.TermiosConfigurator.CharSize.CSize8,
                SerialPortOpener.TermiosConfigurator.Parity.Event,
                SerialPortOpener.TermiosConfigurator.StopBits.StopBits1);
    }

    @Override
    public synchronized void powerOn() {
        // XT_SCAN_EN is also the barcode scanner's enable line, and BarcodeScannerHandle2.powerOff
        // leaves it high while this function is in use.
        GpioPin3.XT_SCAN_EN.setState(true);
        GpioPin3.XT_VBAT_OUT_EN.setState(true);
        GpioPin3.XT_GPIO_112.setState(true);
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk2);
    }

    @Override
    public synchronized void powerOff() {
        GpioPin3.XT_SCAN_EN.setState(false);
        // XT_VBAT_OUT_EN is reference counted inside GpioPin3, so this write lowers the pin only
        // when no other process still holds a count on it.
        GpioPin3.XT_VBAT_OUT_EN.setState(false);
        GpioPin3.XT_GPIO_112.setState(false);
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
    }

    @Override
    public synchronized Set<SystemCtl.FunctionSpec> obtainOrCollision() {
        return Functions2.FarIr.obtain();
    }

    @Override
    public synchronized void relinquish() {
        // Guarded by isHeld, so releasing without holding does nothing.
        if (Functions2.FarIr.isHeld()) {
            Functions2.FarIr.release();
        }
    }

    @Override
    public synchronized boolean isObtainedHere() {
        return Functions2.FarIr.isHeld();
    }


    private final SystemCtl.IotHandle.FarIr.Settings handleHolder = new SystemCtl.IotHandle.FarIr.Settings() {
        @Override
        public SystemCtl.IotHandle.FarIr.Settings.OptionSetting getOptionSetting() {
            return portHandle;
        }
    };

    /**
     * Holds no state of its own; get, set and isSet forward to DefaultSettings2.barcodeModel.
     */
    private final SystemCtl.IotHandle.FarIr.Settings.OptionSetting portHandle = new SystemCtl.IotHandle.FarIr.Settings.OptionSetting() {
        @Override
        public SystemCtl.IotHandle.FarIr.Option get() {
            return DefaultSettings2.barcodeModel.get();
        }

        @Override
        public void set(SystemCtl.IotHandle.FarIr.Option barcodeModel) throws IOException {
            DefaultSettings2.barcodeModel.set(barcodeModel);
        }

        @Override
        public boolean isSet() {
            return DefaultSettings2.barcodeModel.isSet();
        }
    };

    @Override
    public SystemCtl.IotHandle.FarIr.Settings getSettings() {
        return handleHolder;
    }

}
