/*
 * Controls the SAM card reader. powerOn switches all five shared board pins on, including
 * bb_5v_on, gpio_bb2 and gpio_bb3, then waits 100 ms; powerOff turns bb_5v_on off first. Ownership
 * goes through DeviceHandle.SamCard, and the serial link is ttyMSM2 at 19200 baud.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.Device.FunctionSpec;
import com.ralvivan.Device.IotHandle;
import com.ralvivan.support.util.SerialPort;

import java.util.Set;

/**
 * Unlike the LF and UHF handles, none of these methods is synchronized.
 */
public class SamCardHandle extends IotHandle.SamCardControl {


    @Override
    public void powerOn() {
        CountedPin.bb_5v_on.powerOnDirect();
        CountedPin.gpio_bb2.powerOnDirect();
        CountedPin.gpio_bb3.powerOnDirect();
        CountedPin.bb_ctrl_on.powerOnDirect();
        CountedPin.switch_vbat.powerOnDirect();
        SystemClock.sleep(100);
    }

    @Override
    public void powerOff() {
        CountedPin.bb_5v_on.powerOffDirect();
        CountedPin.switch_vbat.powerOffDirect();
        CountedPin.bb_ctrl_on.powerOffDirect();
        CountedPin.gpio_bb2.powerOffDirect();
        CountedPin.gpio_bb3.powerOffDirect();
    }

    @Override
    public boolean isObtainedHere() {
        return DeviceHandle.SamCard.isObtained();
    }

    @Override
    public void relinquish() {
        Checks.check(isObtainedHere(), "SamCard want to relinquish but not obtained here");
        DeviceHandle.SamCard.release();
    }

    @Override
    public Set<FunctionSpec> obtain() {
        Checks.check(!isObtainedHere(), "SamCard want to obtain but had obtained here");
        final Set<FunctionSpec> s = DeviceHandle.SamCard.obtain();
        return s;
    }

    @Override
    public SerialPort.Config getSerialPortConfig() {
        // Uses the same port as the LF and UHF handles.
        return SerialPort.Config.create(TtyPort.ttyMSM2_Jecket.getPath(), 19200, 386);
    }
}
