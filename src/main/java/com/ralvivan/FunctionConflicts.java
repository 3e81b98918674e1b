/*
 * Builds, once at class load, a symmetric table that says for every ordered pair of
 * DeviceFunction2 constants whether the two are declared mutually exclusive. Each constant pairs
 * one function with the functions it excludes. The static block starts every cell at false, sets
 * both cells of each declared pair to true, and wraps the rows and the table as unmodifiable. As
 * the constants stand, none lists an excluded function, so every cell stays false.
 */
package com.ralvivan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/* 那些冲突 */
enum FunctionConflicts {

    BARCODE(DeviceFunction2.Barcode),

    FAR_IR(DeviceFunction2.FarIr),

    FINGER_PRINT(DeviceFunction2.FingerPrint),

    LF(DeviceFunction2.Lf),

    UHF(DeviceFunction2.Uhf),

    /**
     * 身份证<br>
     */
    IDCARD(DeviceFunction2.Idcard),
    ;


    private final DeviceFunction2 function;
    private final DeviceFunction2[] conflicts;

    /**
     * 功能冲突，在此设定，在真正使用之前判断
     *
     * @param function  自身功能
     * @param conflicts 互斥功能
     */
    private FunctionConflicts(final DeviceFunction2 function,
                              final DeviceFunction2... conflicts) {
        this.function = function;
        this.conflicts = conflicts;
    }

    public final static Map<DeviceFunction2, Map<DeviceFunction2, Boolean>> conflictMatrix;

    static {
        /* 全部置为false的矩阵conflictMatrix */
        final HashMap<DeviceFunction2, Map<DeviceFunction2, Boolean>> ret = new HashMap<DeviceFunction2, Map<DeviceFunction2, Boolean>>();
        for (DeviceFunction2 df0 : DeviceFunction2.values()) {
            final HashMap<DeviceFunction2, Boolean> row = new HashMap<DeviceFunction2, Boolean>();
            for (DeviceFunction2 df1 : DeviceFunction2.values()) {
                row.put(df1, false);
            }
            ret.put(df0, row);
        }

        /* conflictMatrix矩阵上初始化冲突 */
        for (FunctionConflicts fc : FunctionConflicts.values()) {
            final DeviceFunction2 function = fc.function;
            final DeviceFunction2[] conflicts = fc.conflicts;
            for (int i = 0; i < conflicts.length; i++) {
                final DeviceFunction2 conflict = conflicts[i];
                // Both directions are set, so declaring UHF against LF would make the Uhf-to-Lf
                // and the Lf-to-Uhf cells true alike.
                ret.get(function).put(conflict, true);
                ret.get(conflict).put(function, true);
            }
        }

        /* 不可变 */
        for (DeviceFunction2 df : DeviceFunction2.values()) {
            ret.put(df, Collections.unmodifiableMap(ret.get(df)));
        }
        conflictMatrix = Collections.unmodifiableMap(ret);
    }

    /**
     * Returns the same unmodifiable map on every call.
     */
    public final synchronized static Map<DeviceFunction2, Map<DeviceFunction2, Boolean>> getConflictMatrix() {
        return conflictMatrix;
    }

}
