/*
 * Powers the fingerprint module through XT_VCC_3V3_EN with UART select state ttysWk1 on
 * /dev/ttyHSL1, and tracks exclusive ownership through Functions2.FingerPrint. It has no settings
 * object, so getSettings returns null.
 */
package com.ralvivan;

import com.ralvivan.support.util.SerialPort;

import java.util.Set;

final class FingerPrintHandle2 extends SystemCtl.IotHandle.FingerPrint {
    FingerPrintHandle2() {
    }

    @Override
	public SerialPort.Config getSerialPortConfig() {
		// A new config is built on each call.
		return SerialPort.Config.create(SerialTtyPort.ttyHSL1.getPath(), 115200,
				386);
	}

    @Override
	public synchronized void powerOn() {
		GpioPin3.XT_VCC_3V3_EN.setState(true);
		SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk1);
	}

    @Override
	public synchronized void powerOff() {
		GpioPin3.XT_VCC_3V3_EN.setState(false);
		// Returning to ttysWk0 lowers both UART select pins.
		SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
	}

    @Override
	public synchronized Set<SystemCtl.FunctionSpec> obtainOrCollision() {
		return Functions2.FingerPrint.obtain();
	}

    @Override
	public synchronized void relinquish() {
		// Release only if held here, so repeated calls do nothing.
		if (Functions2.FingerPrint.isHeld()) {
			Functions2.FingerPrint.release();
		}
	}

    @Override
	public synchronized boolean isObtainedHere() {
		return Functions2.FingerPrint.isHeld();
	}

    @Override
    public SystemCtl.IotHandle.FingerPrint.Settings getSettings() {
        return null;
    }

}
