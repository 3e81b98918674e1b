package com.ralvivan;

import com.ralvivan.Device.FunctionSpec;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Ownership of the Device-generation functions across processes. UHF, LF and the SAM card all sit
 * on the jacket port (ttyMSM2) behind the same power pins, so each one stands in the way of the
 * others while held by any process.
 */
enum DeviceHandle {
    Uhf(FunctionSpec.Uhf),
    Lf(FunctionSpec.Lf),
    SamCard(FunctionSpec.SamCard);

    private static final InterProcessLock POWER_FLAG_LOCK = InterProcessLock.create("DeviceHandleStatementFlag");

    private final FunctionSpec device;
    private final InterProcessLock lock;

    DeviceHandle(FunctionSpec device) {
        this.device = device;
        this.lock = InterProcessLock.open("DeviceHandleStatementFlag." + name());
    }

    FunctionSpec getDevice() {
        return device;
    }

    /**
     * The handles that stand in the way of the given function: every one of them while it is one
     * of the jacket-port functions, as they share the port and its power pins.
     */
    static Set<DeviceHandle> fromDevice(FunctionSpec device) {
        for (DeviceHandle handle : values()) {
            if (handle.device == device) {
                return EnumSet.allOf(DeviceHandle.class);
            }
        }
        return EnumSet.noneOf(DeviceHandle.class);
    }

    /** Claims the function; returns the functions in the way, empty when claimed. */
    Set<FunctionSpec> obtain() {
        POWER_FLAG_LOCK.lock();
        try {
            Set<FunctionSpec> collisions = new HashSet<FunctionSpec>();
            for (DeviceHandle other : values()) {
                if ((other != this || !lock.isLockedHere()) && other.isHeldAnywhere()) {
                    collisions.add(other.device);
                }
            }
            if (collisions.isEmpty() && !lock.isLockedHere()) {
                lock.lock();
            }
            return Collections.unmodifiableSet(collisions);
        } finally {
            POWER_FLAG_LOCK.unlock();
        }
    }

    /** Held by this or another process: probed with a try that is given back at once. */
    private boolean isHeldAnywhere() {
        if (lock.isLockedHere()) {
            return true;
        }
        if (lock.tryLockNow()) {
            lock.unlock();
            return false;
        }
        return true;
    }

    /** Held by this process. */
    boolean isObtained() {
        return lock.isLockedHere();
    }

    void release() {
        POWER_FLAG_LOCK.lock();
        try {
            if (lock.isLockedHere()) {
                lock.unlock();
            }
        } finally {
            POWER_FLAG_LOCK.unlock();
        }
    }
}
