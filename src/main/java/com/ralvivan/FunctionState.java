package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ownership of a peripheral function across processes, as the per-function handles use it: a
 * function is obtained when none of its conflicting functions is held anywhere (DeviceFunction2
 * with the FunctionConflicts matrix).
 */
enum FunctionState {
    Barcode(FunctionSpec.Barcode),
    FingerPrint(FunctionSpec.FingerPrint),
    Lf(FunctionSpec.Lf),
    Uhf(FunctionSpec.Uhf),
    FarIr(FunctionSpec.FarIr),
    HfB(FunctionSpec.HfB),
    Idcard(FunctionSpec.Idcard);

    final FunctionSpec device;

    FunctionState(FunctionSpec device) {
        this.device = device;
    }

    private DeviceFunction2 function() {
        return DeviceFunction2.fromDevice(device);
    }

    static FunctionState of(FunctionSpec spec) {
        for (FunctionState s : values()) {
            if (s.device == spec) {
                return s;
            }
        }
        throw new IllegalArgumentException("no function state for " + spec);
    }

    /** The functions now held that conflict with the given one. */
    static Set<FunctionState> conflictsOf(FunctionSpec what) {
        Set<FunctionState> ret = new HashSet<FunctionState>();
        for (DeviceFunction2 f : DeviceFunction2.conflictsOf(what)) {
            ret.add(of(f.getDevice()));
        }
        return Collections.unmodifiableSet(ret);
    }

    /** Claims the function; returns the conflicting functions, empty when claimed. */
    Set<FunctionSpec> obtain() {
        return function().obtain();
    }

    boolean isObtainedHere() {
        return function().isHeld();
    }

    void relinquish() {
        function().release();
    }
}
