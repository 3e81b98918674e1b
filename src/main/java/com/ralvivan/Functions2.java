package com.ralvivan;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ownership of the functions of the SystemCtl generation across processes: each is the
 * DeviceFunction2 of the same name (shared flags and the FunctionConflicts matrix).
 */
enum Functions2 {
    Barcode, FingerPrint, Lf, Uhf, FarIr, HfB, Idcard;

    private DeviceFunction2 function() {
        return DeviceFunction2.valueOf(name());
    }

    SystemCtl.FunctionSpec getDevice() {
        return SystemCtl.FunctionSpec.valueOf(name());
    }

    static Functions2 fromDevice(SystemCtl.FunctionSpec device) {
        return valueOf(device.name());
    }

    /** The functions now held that conflict with the given one. */
    static Set<Functions2> conflictsOf(SystemCtl.FunctionSpec what) {
        Set<Functions2> ret = new HashSet<Functions2>();
        for (DeviceFunction2 f : DeviceFunction2.conflictsOf(fromDevice(what).function())) {
            ret.add(valueOf(f.name()));
        }
        return Collections.unmodifiableSet(ret);
    }

    /** Claims the function; returns the conflicting functions, empty when claimed. */
    Set<SystemCtl.FunctionSpec> obtain() {
        Set<SystemCtl.FunctionSpec> ret = new HashSet<SystemCtl.FunctionSpec>();
        for (DeviceInfo2.FunctionSpec f : function().obtain()) {
            ret.add(SystemCtl.FunctionSpec.valueOf(f.name()));
        }
        return Collections.unmodifiableSet(ret);
    }

    /** Held by this process. */
    boolean isHeld() {
        return function().isHeld();
    }

    /** Held by any process. */
    boolean isInUse() {
        return function().isLocked();
    }

    void release() {
        function().release();
    }
}
