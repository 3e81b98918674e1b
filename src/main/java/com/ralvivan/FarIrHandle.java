/*
 * Drives the far-infrared peripheral on the shared ttyHSL1 UART. It supplies the serial settings,
 * switches the UART route and GPIO enable lines on and off, and claims or frees the FarIr device
 * function. powerOn and powerOff do not use this object's portBridge field directly. They read the
 * placement mode through the FarIr entry of DeviceInfo2's peripherals. Each power change runs
 * under this object's monitor and also under DeviceFunction.POWER_FLAG_LOCK.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;
import com.ralvivan.DeviceInfo2.Peripherals.PortHandle;
import com.ralvivan.support.util.SerialPort;
import com.ralvivan.support.util.SerialPortOpener;

import java.io.IOException;
import java.util.Set;

final class FarIrHandle
        extends PortHandle {

    @Override
    public SerialPort.Config getSerialConfig() {
        // Opens ttyHSL1 at 1200 baud with 8 data bits, parity Event and one stop bit. The third
        // argument is passed through as given.
        return SerialPort.Config.create(UartPort.ttyHSL1.getPath(), 1200,
                386,
                SerialPortOpener.TermiosConfigurator.CharSize.CSize8,
                SerialPortOpener.TermiosConfigurator.Parity.Event,
                SerialPortOpener.TermiosConfigurator.StopBits.StopBits1);
    }

    @Override
    public synchronized void powerOn() {
        // POWER_FLAG_LOCK is held while the lines switch and released in finally, so it is
        // released even when the switch throws.
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            // The placement mode decides which route and enable lines are used, and each case has
            // a matching case in powerOff that lowers the same lines. Any other mode throws
            // IllegalStateException after the lock is taken, and the finally block below still
            // releases it.
            switch (DeviceInfo2.getInstance().getPeripherals().getFarIr().getPortSource().getPortBridge().getMode()) {
                case DefaultAsBuildIn:
                    // Built-in placement keeps the UART on the Inner route and needs only
                    // xt_lf_en.
                    UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Inner);
                    GpioControl.xt_lf_en.setState(true);
                    break;
                case JacketAsFarIrWithRs485:
                    // Jacket placement routes the UART Out and raises three lines, and powerOff
                    // lowers exactly these three.
                    UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Out);
                    GpioControl.xt_uhf_en.setState(true);
                    GpioControl.xt_reserved_rfid_io1.setState(true);
                    GpioControl.xt_reserved_io_3v3_en.setState(true);
                    break;
                default:
                    throw new IllegalStateException();
            }
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }

    @Override
    public synchronized void powerOff() {
        // Uses the same lock discipline as powerOn, so a power-on and a power-off from different
        // threads cannot interleave their line changes.
        DeviceFunction.POWER_FLAG_LOCK.lock();
        try {
            switch (DeviceInfo2.getInstance().getPeripherals().getFarIr().getPortSource().getPortBridge().getMode()) {
                case DefaultAsBuildIn:
                    // Both branches park the UART on the Top route, so after powerOff the route no
                    // longer depends on which placement was active.
                    UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                    GpioControl.xt_lf_en.setState(false);
                    break;
                case JacketAsFarIrWithRs485:
                    UartPort.ttyHSL1.applyMode(UartPort.UartRouteMode.Top);
                    GpioControl.xt_uhf_en.setState(false);
                    GpioControl.xt_reserved_rfid_io1.setState(false);
                    GpioControl.xt_reserved_io_3v3_en.setState(false);
                    break;
                default:
                    throw new IllegalStateException();
            }
        } finally {
            DeviceFunction.POWER_FLAG_LOCK.unlock();
        }
    }

    @Override
    public synchronized Set<FunctionSpec> getDevices() {
        // Claims the FarIr function and returns the set that DeviceFunction.obtain produces for
        // it.
        return DeviceFunction.FarIr.obtain();
    }

    @Override
    public synchronized void releaseDevice() {
        // release runs only when the function is held, so calling releaseDevice without a claim
        // does nothing.
        if (DeviceFunction.FarIr.isLocked()) {
            DeviceFunction.FarIr.release();
        }
    }

    @Override
    public synchronized boolean isObtained() {
        return DeviceFunction.FarIr.isLocked();
    }

    @Override
    public PortHandleSource getPortSource() {
        return portHandleSource;
    }

    /**
     * Mode storage for this handle: getMode, setMode and hasMode forward to the BUILD_IN_DEFAULT
     * setting, and setMode passes on any IOException from it.
     */
    private final PortHandleSource.PortBridge portBridge = new PortHandleSource.PortBridge() {

        @Override
        public Device.IotHandle.BarcodeControl.Placement getMode() {
            return DefaultSettings.BUILD_IN_DEFAULT.getValue();
        }

        @Override
        public void setMode(Device.IotHandle.BarcodeControl.Placement newMode) throws IOException {
            DefaultSettings.BUILD_IN_DEFAULT.setValue(newMode);
        }

        @Override
        public boolean hasMode() {
            return DefaultSettings.BUILD_IN_DEFAULT.hasValue();
        }

    };

    /**
     * getPortBridge reads the portBridge field at call time, so the order of the two field
     * initializers does not matter.
     */
    private final PortHandleSource portHandleSource = new PortHandleSource() {

        @Override
        public PortHandleSource.PortBridge getPortBridge() {
            return portBridge;
        }

    };
}
