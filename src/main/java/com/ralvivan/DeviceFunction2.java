/*
 * Tracks, for each hardware function, a shared flag that marks the function as taken, and decides
 * whether a function may be taken given the state of the others. Every query and change first
 * acquires one common statement flag and releases it in a finally block, so each read or relock
 * happens while that flag is held. obtain locks this function's flag unless it is already held
 * here or conflictsOf reports other locked functions. On a collision it returns those functions'
 * specs, otherwise an empty set; release gives the flag back. The conflict rows come from
 * FunctionConflicts.getConflictMatrix.
 */
package com.ralvivan;

import com.ralvivan.DeviceInfo2.FunctionSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/* 低频、高频、二维头、红外的管理 */
enum DeviceFunction2 {
    Barcode(FunctionSpec.Barcode, "Barcode"),
    FingerPrint(FunctionSpec.FingerPrint, "FingerPrint"),
    Lf(FunctionSpec.Lf, "Lf"),
    Uhf(FunctionSpec.Uhf, "Uhf"),
    FarIr(FunctionSpec.FarIr, "FarIr"),
    HfB(FunctionSpec.HfB, "HfB"),
    Idcard(FunctionSpec.Idcard, "Idcard"),
    ;

    private static final String TAG = "FunctionStatement";
    /**
     * Common guard taken around every state read and change in this enum; each per-function flag
     * lives in the same domain under this name plus a suffix.
     */
    private static final SharedFlag statementFlag = SharedFlag.of(SharedFlag.Domain.Data2, "FunctionPowerStatementFlag");

    /**
     * Maps the spec through fromDevice first, so a spec with no constant here throws before any
     * flag is touched; FunctionSpec.Lf, for example, is checked as DeviceFunction2.Lf.
     */
    public static synchronized Set<DeviceFunction2> conflictsOf(FunctionSpec what) {
        return conflictsOf(fromDevice(what));
    }

    /**
     * Held here means a nonzero hold count on this function's own flag, and then the answer is an
     * empty unmodifiable set before the statement flag is taken for the scan; otherwise the row is
     * scanned under that flag and the collected set is returned unmodifiable.
     */
    public static synchronized Set<DeviceFunction2> conflictsOf(
            DeviceFunction2 what) {
        /* 若本身已经锁住，则不包含conflicts项 */
        if (what.isHeld()) {
            return Collections.unmodifiableSet(new HashSet<DeviceFunction2>());
        }
        final Set<DeviceFunction2> ret = new HashSet<DeviceFunction2>();
        try {
            Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return statementFlag.acquire();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            });

            /* 遍历conflict列表是否有锁 */
            final Map<DeviceFunction2, Boolean> conflictMap = new HashMap<DeviceFunction2, Boolean>();
            // The matrix has a row for every constant, HfB included, though it has no
            // FunctionConflicts entry, so the row handed to putAll is never null.
            conflictMap.putAll(FunctionConflicts.getConflictMatrix().get(what));
            for (DeviceFunction2 key : conflictMap.keySet()) {
                /* 矩阵中标记为false且已锁定的功能计入冲突 */
                if (conflictMap.get(key) != null && !conflictMap.get(key)
                        && key.isLocked()) {
                    ret.add(key);
                }
            }
        } finally {
            statementFlag.release();
        }
        return Collections.unmodifiableSet(ret);
    }

    /**
     * Maps each listed spec to the constant of the same name; an unlisted spec throws
     * IllegalArgumentException, and a null spec makes the switch itself throw
     * NullPointerException.
     */
    public static DeviceFunction2 fromDevice(final FunctionSpec device) {
        switch (device) {
            case Barcode:
                return DeviceFunction2.Barcode;
            case FarIr:
                return DeviceFunction2.FarIr;
            case Uhf:
                return DeviceFunction2.Uhf;
            case Lf:
                return DeviceFunction2.Lf;
            case FingerPrint:
                return DeviceFunction2.FingerPrint;
            case HfB:
                return DeviceFunction2.HfB;
            case Idcard:
                return DeviceFunction2.Idcard;
            default:
                throw new IllegalArgumentException();
        }
    }

    private final SharedFlag lock;
    final private FunctionSpec device;

    /**
     * Each constant gets its own flag, named from its key, so Uhf uses
     * "FunctionPowerStatementFlag.Uhf".
     */
    private DeviceFunction2(final FunctionSpec device, final String key) {
        this.device = device;
        lock = SharedFlag.of(SharedFlag.Domain.Data2,
                "FunctionPowerStatementFlag." + key);
    }

    public FunctionSpec getDevice() {
        return device;
    }

    /**
     * The statement flag is held from the hold-count check through relock. An empty result means
     * the function is now held here, either from before or by this call; a non-empty one lists the
     * specs in the way and leaves this function's flag untaken.
     */
    public Set<FunctionSpec> obtain() {
        try {
            Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return statementFlag.acquire();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            });

            // A nonzero hold count means this function was already taken here, so it returns empty
            // without calling relock a second time.
            if (lock.getHoldCount() > 0) {
                if (DebugLog2.isEnabled()) {
                    DebugLog2.warn(TAG, "obtain:", device.name(),
                            " is locked here");
                }
                return new HashSet<FunctionSpec>();
            }

            final Set<DeviceFunction2> conflicts = conflictsOf(this);
            if (conflicts.size() > 0) {
                if (DebugLog2.isEnabled()) {
                    final StringBuilder conflictingInfo = new StringBuilder();
                    for (DeviceFunction2 df : conflicts) {
                        conflictingInfo.append(" " + df.name());
                    }

                    DebugLog2.warn(TAG,
                            "obtain:" + device.name()
                                    + " failed with collision :"
                                    + conflictingInfo.toString());
                }
                // Turns the colliding constants back into specs, so a locked Uhf yields
                // FunctionSpec.Uhf.
                final HashSet<FunctionSpec> ret = new HashSet<FunctionSpec>();
                for (DeviceFunction2 df : conflicts) {
                    ret.add(df.device);
                }
                return Collections.unmodifiableSet(ret);
            }

            if (DebugLog2.isEnabled()) {
                DebugLog2.info(TAG, "obtain:", device.name(),
                        " is not locked here");
            }

            Interruptibles.run(new Interruptibles.Action() {
                @Override
                public void perform() throws InterruptedException {
                    lock.relock();
                }

            });

            if (DebugLog2.isEnabled()) {
                DebugLog2.warn(TAG, "obtain:" + device.name()
                        + " relock success");
            }

            return new HashSet<FunctionSpec>();

        } finally {
            statementFlag.release();
        }
    }

    /**
     * isLocked, isOwned and isHeld each read one state of this function's flag under the statement
     * flag and compare it with zero: the locked state, the owned state and the hold count
     * respectively.
     */
    public synchronized boolean isLocked() {
        try {
            Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return statementFlag.acquire();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            });

            return Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return lock.getLockedState();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            }) != 0;
        } finally {
            statementFlag.release();
        }
    }

    public synchronized boolean isOwned() {
        try {
            Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return statementFlag.acquire();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            });

            return Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return lock.getOwnedState();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            }) != 0;
        } finally {
            statementFlag.release();
        }
    }

    public synchronized boolean isHeld() {
        try {
            Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return statementFlag.acquire();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            });

            return Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() {
                    return lock.getHoldCount();
                }

                @Override
                public Object call() {
                    return compute();
                }
            }) != 0;
        } finally {
            statementFlag.release();
        }
    }

    /**
     * Unlocks only when the hold count is above zero, so calling release on a function never
     * obtained here does nothing.
     */
    public synchronized void release() {
        try {
            Interruptibles.run(new Interruptibles.Call() {
                public Integer compute() throws InterruptedException {
                    return statementFlag.acquire();
                }

                @Override
                public Object call() throws InterruptedException {
                    return compute();
                }
            });

            if (lock.getHoldCount() > 0) {
                Interruptibles.run(new Interruptibles.Action() {
                    @Override
                    public void perform() throws InterruptedException {
                        lock.unlock();
                    }

                });
            }
        } finally {
            statementFlag.release();
        }
    }
}
