/*
 * Builds the fixed compatibility table that FunctionLock.obtainLocks consults. It maps each
 * FunctionLock to a map over all FunctionLocks, where true means the two may be held together.
 * Each group names a primary and the members compatible with it. The static block starts every
 * pair at false and then marks each primary-member pair true in both directions.
 */
package com.ralvivan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

enum FunctionLockGroup {
    P1(FunctionLock.Barcode, FunctionLock.Uhf, FunctionLock.SecurityUnit, FunctionLock.Lf),
    P2(FunctionLock.BarcodeOf6603, FunctionLock.Uhf, FunctionLock.SecurityUnit, FunctionLock.Lf),
    P3(FunctionLock.Lf, FunctionLock.Barcode, FunctionLock.BarcodeOf6603, FunctionLock.Uhf),
    P5(FunctionLock.Uhf, FunctionLock.Barcode, FunctionLock.SecurityUnit, FunctionLock.Lf),
    P6(FunctionLock.SecurityUnit, FunctionLock.Barcode, FunctionLock.Uhf);
    private static final Map<FunctionLock, Map<FunctionLock, Boolean>> groupTable;
    private final FunctionLock primary;
    private final FunctionLock[] members;
    FunctionLockGroup(FunctionLock primary, FunctionLock... memebers) {
        this.primary = primary;
        this.members = memebers;
    }

    static {
        // Every row gets an entry for every constant, including itself. No group lists its primary
        // among its members, so self entries stay false and a function conflicts with itself being
        // held.
        HashMap<FunctionLock, Map<FunctionLock, Boolean>> initTable = new HashMap<FunctionLock, Map<FunctionLock, Boolean>>();
        for (FunctionLock handle : FunctionLock.values()) {
            HashMap<FunctionLock, Boolean> inner = new HashMap<FunctionLock, Boolean>();
            for (FunctionLock k2 : FunctionLock.values()) {
                inner.put(k2, false);
            }
            initTable.put(handle, inner);
        }
        for (FunctionLockGroup lockGroup : values()) {
            FunctionLock primary = lockGroup.primary;
            FunctionLock[] members = lockGroup.members;
            // Marking both directions keeps the table symmetric. Once all groups are applied, the
            // distinct pairs left false are Barcode with BarcodeOf6603 and Lf with SecurityUnit.
            for(int i=0;i<members.length;i++){
                initTable.get(primary).put(members[i], true);
                initTable.get(members[i]).put(primary, true);
            }
        }
        for (FunctionLock k : FunctionLock.values()) {
            // Rows and the outer map are wrapped unmodifiable, so callers of getGroupTable cannot
            // alter them.
            initTable.put(k, Collections.unmodifiableMap(initTable.get(k)));
        }
        groupTable = Collections.unmodifiableMap(initTable);
    }
    public static final synchronized Map<FunctionLock, Map<FunctionLock, Boolean>> getGroupTable() {
        return groupTable;
    }
}
