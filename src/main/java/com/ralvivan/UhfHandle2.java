/*
 * Controls the UHF reader on the ttyMSM2 port. powerOn turns the five shared board pins on with no
 * counting, and powerOff turns them off starting with bb_5v_on. The settings view reads and writes
 * placement and mode in Storage. obtain and relinquish claim or free the function through
 * DeviceHandle.Uhf, and Checks rejects repeating either one.
 */
package com.ralvivan;

import com.ralvivan.Device.FunctionSpec;
import com.ralvivan.Device.IotHandle;

import java.io.IOException;
import java.util.Set;

final class UhfHandle2 extends IotHandle.UhfControl {

    private static final String EMPTY_TAG = "";


    @Override
    public String getPortPath() {
        return TtyPort.ttyMSM2_Jecket.getPath();
    }


    @Override
    public synchronized void powerOn() {
        // Same sequence as the SAM card power-on but without its 100 ms wait, so the method
        // returns as soon as the last pin is written.
        CountedPin.bb_5v_on.powerOnDirect();
        CountedPin.gpio_bb2.powerOnDirect();
        CountedPin.gpio_bb3.powerOnDirect();
        CountedPin.bb_ctrl_on.powerOnDirect();
        CountedPin.switch_vbat.powerOnDirect();
    }


    @Override
    public synchronized void powerOff() {
        CountedPin.bb_5v_on.powerOffDirect();
        CountedPin.switch_vbat.powerOffDirect();
        CountedPin.bb_ctrl_on.powerOffDirect();
        CountedPin.gpio_bb2.powerOffDirect();
        CountedPin.gpio_bb3.powerOffDirect();
    }

    /**
     * Its getters read uhfAntennaOps and uhfCoilOps at call time, after both fields are set.
     */
    private final IotHandle.UhfControl.Settings uhfFacade = new IotHandle.UhfControl.Settings() {
        @Override
        public IotHandle.UhfControl.Settings.PlacementSetting getPlacementSetting() {
            return uhfAntennaOps;
        }

        @Override
        public IotHandle.UhfControl.Settings.ModeSetting getModeSetting() {
            return uhfCoilOps;
        }
    };

    /**
     * DeviceFunction.fromDevice reads placement through this same settings path and compares it
     * with DefaultAsBuildOut to choose UhfOuter or UhfInner, so changing it changes which GPIO
     * lines that function drives.
     */
    private final IotHandle.UhfControl.Settings.PlacementSetting uhfAntennaOps = new IotHandle.UhfControl.Settings.PlacementSetting() {

        @Override
        public void set(IotHandle.UhfControl.Placement info) throws IOException {
            Storage.uhfAntenna.set(info);
        }

        @Override
        public IotHandle.UhfControl.Placement get() {
            return Storage.uhfAntenna.get();
        }

        @Override
        public boolean isActive() {
            return Storage.uhfAntenna.isActive();
        }

        @Override
        public Set<IotHandle.UhfControl.Placement> getAll() {
            return Storage.uhfAntenna.getAll();
        }

    };

    @Override
    public IotHandle.UhfControl.Settings getSettings() {
        return uhfFacade;
    }

    private final IotHandle.UhfControl.Settings.ModeSetting uhfCoilOps = new IotHandle.UhfControl.Settings.ModeSetting() {


        @Override
        public boolean isActive() {
            return Storage.uhfCoil.isActive();
        }

        @Override
        public void set(IotHandle.UhfControl.Mode info) throws IOException {
            Storage.uhfCoil.set(info);
        }

        @Override
        public IotHandle.UhfControl.Mode get() {
            return Storage.uhfCoil.get();
        }

        @Override
        public Set<IotHandle.UhfControl.Mode> getAll() {
            return Storage.uhfCoil.getAll();
        }
    };


    @Override
    public synchronized boolean isObtainedHere() {
        // Asks DeviceHandle.Uhf on every call; nothing is cached in this object.
        final boolean isObtainedHere = DeviceHandle.Uhf.isObtained();

        if (DebugLog2.isEnabled())
            DebugLog2.logDebug(EMPTY_TAG, "uhfHandle:isObtainedHere==", isObtainedHere);

        return isObtainedHere;
    }

    @Override
    public synchronized void relinquish() {
        // Logs before the check, so a rejected relinquish still leaves this log entry.
        if (DebugLog2.isEnabled())
            DebugLog2.logDebug(EMPTY_TAG, "uhfHandle:relinquish");

        Checks.check(isObtainedHere(), "uhfHandle want to relinquish but not obtained here");
        DeviceHandle.Uhf.release();

        if (DebugLog2.isEnabled())
            DebugLog2.logDebug(EMPTY_TAG, "uhfHandle:relinquish:isObtainedHere==true,relinquish");
    }


    @Override
    public synchronized Set<FunctionSpec> obtain() {
        // Obtaining twice from here is rejected before DeviceHandle.Uhf is asked.
        Checks.check(!isObtainedHere(), "uhfHandle want to obtain but had obtained here");

        final Set<FunctionSpec> s = DeviceHandle.Uhf.obtain();

        if (DebugLog2.isEnabled())
            DebugLog2.logDebug(EMPTY_TAG, "uhfHandle:obtainOrCollision:", s);

        return s;
    }


}
