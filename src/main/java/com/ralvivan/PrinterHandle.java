/*
 * Powers the printer through xt_dc_in_en, routes ttyHSL1 to the Bottom route, and claims or frees
 * the Printer device function. Its serial settings are 9600 baud, 8 data bits, no parity and one
 * stop bit, with the third argument passed through as given.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.PrinterBase;
import com.ralvivan.support.util.SerialPort;
import com.ralvivan.support.util.SerialPortOpener;

import java.util.Set;

final class PrinterHandle
        extends PrinterBase {

    @Override
    public SerialPort.Config getSerialConfig() {
        return SerialPort.Config.create(
                UartPort.ttyHSL1.getPath(),
                9600, //打印机用9600波特率
                386,
                SerialPortOpener.TermiosConfigurator.CharSize.CSize8,
                SerialPortOpener.TermiosConfigurator.Parity.Non,
                SerialPortOpener.TermiosConfigurator.StopBits.StopBits1
        );
    }

    @Override
    public void powerOn() {
        // dc_in_en
        GpioControl.xt_dc_in_en.setState(true);
        // The route is set after power is enabled. powerOff drops power but leaves the route at
        // Bottom until another handle changes it.
        UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Bottom);
    }

    @Override
    public void powerOff() {
        // dc_in_en
        GpioControl.xt_dc_in_en.setState(false);
    }

    @Override
    public Set<FunctionSpec> getDevices() {
        return DeviceFunction.Printer.obtain();
    }

    @Override
    public void releaseDevice() {
        // release runs only when the function is held, so a call without a claim does nothing.
        if (DeviceFunction.Printer.isLocked())
            DeviceFunction.Printer.release();
    }

    @Override
    public boolean isObtained() {
        return DeviceFunction.Printer.isLocked();
    }
}
