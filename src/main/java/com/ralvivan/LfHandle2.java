/*
 * Controls the LF peripheral on the ttyMSM2 jacket port. powerOn and powerOff drive the shared
 * board pins directly. The settings view keeps placement and mode in Storage. obtain and
 * relinquish go through DeviceHandle.Lf to claim or free the function, and Checks rejects
 * obtaining twice or relinquishing something that was not obtained here.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.Device.FunctionSpec;
import com.ralvivan.Device.IotHandle;

import java.io.IOException;
import java.util.Set;

final class LfHandle2 extends IotHandle.LfControl {
    private static final String TAG = "HandleOfLf";

    @Override
    public String getPortPath() {
        return TtyPort.ttyMSM2_Jecket.getPath();
    }

    @Override
    public synchronized void powerOn(IotHandle.LfControl.Mode type) {
        // gpio_bb2 and gpio_bb3 are forced off before the supply goes on, whereas the UHF and SAM
        // card power-on turn them on; bb_5v_on is left as it is.
        CountedPin.gpio_bb2.powerOffDirect();
        CountedPin.gpio_bb3.powerOffDirect();
        // These pins have no counter, so direct calls are the only ones allowed; the UHF and SAM
        // card handles switch the same pins without any count.
        CountedPin.bb_ctrl_on.powerOnDirect();
        CountedPin.switch_vbat.powerOnDirect();
        // Blocks the caller for 200 ms after the last pin is written before returning.
        SystemClock.sleep(200);
    }

    @Override
    public synchronized void powerOff() {
        // switch_vbat goes off first, reversing the powerOn order.
        CountedPin.switch_vbat.powerOffDirect();
        CountedPin.bb_ctrl_on.powerOffDirect();
        CountedPin.gpio_bb2.powerOffDirect();
        CountedPin.gpio_bb3.powerOffDirect();
    }

    /**
     * Reads lfAntennaOps and lfCoilOps only when its getters run, after construction, so their
     * later declaration does not leave them null.
     */
    IotHandle.LfControl.Settings lfFacade = new IotHandle.LfControl.Settings() {
        @Override
        public IotHandle.LfControl.Settings.PlacementSetting getPlacementSetting() {
            return lfAntennaOps;
        }

        @Override
        public IotHandle.LfControl.Settings.ModeSetting getModeSetting() {
            return lfCoilOps;
        }
    };

    @Override
    public IotHandle.LfControl.Settings getSettings() {
        return lfFacade;
    }


    private final IotHandle.LfControl.Settings.PlacementSetting lfAntennaOps = new IotHandle.LfControl.Settings.PlacementSetting() {
        @Override
        public void set(IotHandle.LfControl.Placement info) throws IOException {
            // Persists through Storage.lfAntenna, which is where the IOException comes from.
            Storage.lfAntenna.set(info);
        }

        @Override
        public IotHandle.LfControl.Placement get() {
            return Storage.lfAntenna.get();
        }

        @Override
        public boolean isActive() {
            return Storage.lfAntenna.isActive();
        }

        @Override
        public Set<IotHandle.LfControl.Placement> getAll() {
            return Storage.lfAntenna.getAll();
        }
    };

    IotHandle.LfControl.Settings.ModeSetting lfCoilOps = new IotHandle.LfControl.Settings.ModeSetting() {

        @Override
        public boolean isActive() {
            return Storage.lfCoil.isActive();
        }

        @Override
        public void set(IotHandle.LfControl.Mode info) throws IOException {
            Storage.lfCoil.set(info);

        }

        @Override
        public IotHandle.LfControl.Mode get() {
            return Storage.lfCoil.get();
        }

        @Override
        public Set<IotHandle.LfControl.Mode> getAll() {
            return Storage.lfCoil.getAll();
        }
    };


    @Override
    public synchronized boolean isObtainedHere() {
        // The obtained state lives in DeviceHandle.Lf, not in this object.
        final boolean hadObtained = DeviceHandle.Lf.isObtained();
        if (DebugLog2.isEnabled()) DebugLog2.logDebug(TAG, "lfHandle:isObtainedHere==", hadObtained);
        return hadObtained;
    }

    @Override
    public synchronized void relinquish() {
        Checks.check(isObtainedHere(), "lf want to relinquish but not obtained here");
        DeviceHandle.Lf.release();

        if (DebugLog2.isEnabled()) DebugLog2.logDebug(TAG, "lfHandle:relinquish:isObtainedHere==true,relinquish");
    }

    @Override
    public synchronized Set<FunctionSpec> obtain() {
        Checks.check(!isObtainedHere(), "lf want to obtain but had obtained here");

        final Set<FunctionSpec> s = DeviceHandle.Lf.obtain();
        if (DebugLog2.isEnabled()) DebugLog2.logDebug(TAG, "lfHandle:obtainOrCollision:", s);
        return s;
    }


}
