/*
 * Powers the HfB module through XT_LF_EN with UART select state ttysWk3 on /dev/ttyHSL1 and tracks
 * exclusive ownership through Functions2.HfB. Unlike the other handles here, its port config is
 * built once per instance and the same object is returned on every call.
 */
package com.ralvivan;

import com.ralvivan.support.util.SerialPort;

import java.util.Set;

final class HfBHandle extends SystemCtl.IotHandle.HfB {
    private static final String TAG = "HandleOfHfB";

    HfBHandle() {

    }

    private final SerialPort.Config port = SerialPort.Config.create(
            SerialTtyPort.ttyHSL1.getPath(), 115200,
            386);

    @Override
    public SerialPort.Config getSerialPortConfig() {
        return port;
    }

    public synchronized void powerOn() {
        GpioPin3.XT_LF_EN.setState(true);
        // ttysWk3 sets both select pins high. LfHandle6 in DefaultAsBuildIn mode uses the same pin
        // and state, so powering either one off lowers the line for both.
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk3);
    }

    public synchronized void powerOff() {
        GpioPin3.XT_LF_EN.setState(false);
        SerialTtyPort.ttyHSL1.applyWakeState(SerialTtyPort.UartWakeState.ttysWk0);
    }

    public synchronized Set<SystemCtl.FunctionSpec> obtainOrCollision() {
        return Functions2.HfB.obtain();
    }

    public synchronized void relinquish() {
        // Release only if held here, so repeated calls do nothing.
        if (Functions2.HfB.isHeld()) {
            Functions2.HfB.release();
        }
    }

    public synchronized boolean isObtainedHere() {
        return Functions2.HfB.isHeld();

    }
}
