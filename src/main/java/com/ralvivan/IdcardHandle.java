/*
 * Powers the ID card module on /dev/ttyHSL1 and tracks its exclusive ownership, with precondition
 * checks that make obtain and relinquish strictly alternate. Power-on raises XT_DC_IN_EN and the
 * counted XT_VBAT_OUT_EN, holds XT_GPIO_112 low, selects ttysWk2 and waits 100 ms. Power-off
 * lowers both enable lines and selects ttysWk1.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.support.util.SerialPort;

import java.util.Set;

final class IdcardHandle extends SystemCtl.IotHandle.Idcard {
    private static final String TAG = "HandleOfIdcard";

    IdcardHandle() {

    }

    public SerialPort.Config getSerialPortConfig() {
        // The three nulls fill the character size, parity and stop bit positions that FarIrHandle2
        // supplies explicitly.
        return SerialPort.Config.create(SerialTtyPort.ttyHSL1.getPath(), 115200,
                386, null, null, null);
    }

    public synchronized void powerOn() {
        GpioPin3.XT_DC_IN_EN.setState(true);
        GpioPin3.XT_VBAT_OUT_EN.setState(true);
        GpioPin3.XT_GPIO_112.setState(false);
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk2);
        // Blocks the calling thread for 100 ms after the pins and select state are applied, while
        // still holding this object's lock.
        SystemClock.sleep(100);
    }

    public synchronized void powerOff() {
        GpioPin3.XT_DC_IN_EN.setState(false);
        GpioPin3.XT_VBAT_OUT_EN.setState(false);
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk1);
    }

    public synchronized Set<SystemCtl.FunctionSpec> obtainOrCollision() {
        // Obtaining twice without relinquishing in between fails this check instead of obtaining
        // again.
        Checks.require(!isObtainedHere(), "HandleOfIdcard want to obtain but had obtained here");
        Set<SystemCtl.FunctionSpec> obtained = Functions2.Idcard.obtain();
        if (DebugLog2.isEnabled()) DebugLog2.debug(TAG, "HandleOfIdcard:obtainOrCollision:", obtained);
        return obtained;
    }

    public synchronized void relinquish() {
        // Relinquishing when not obtained here fails this check before any release is attempted.
        Checks.require(isObtainedHere(), "HandleOfIdcard want to relinquish but not obtained here");
        // Looks the entry up through fromDevice with FunctionSpec.Idcard, whereas obtain and
        // isObtainedHere use Functions2.Idcard directly.
        Functions2 f = Functions2.fromDevice(SystemCtl.FunctionSpec.Idcard);
        if (f.isHeld()) {
            f.release();
        }
    }

    public synchronized boolean isObtainedHere() {
        return Functions2.Idcard.isHeld();
    }
}
