package com.ralvivan;

import com.ralvivan.DeviceControl.FunctionSpec;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Ownership of the DeviceControl-generation functions across processes: a function held by
 * another process stands in its own way.
 */
enum FunctionKind {
    Uhf(FunctionSpec.Uhf);

    private final FunctionSpec spec;
    private final InterProcessLock lock;

    FunctionKind(FunctionSpec spec) {
        this.spec = spec;
        this.lock = InterProcessLock.open("FunctionKindStatementFlag." + name());
    }

    FunctionSpec getSpec() {
        return spec;
    }

    /** The kinds that stand in the way of the given function: the ones that are that function. */
    static Set<FunctionKind> getKinds(FunctionSpec spec) {
        Set<FunctionKind> kinds = EnumSet.noneOf(FunctionKind.class);
        for (FunctionKind kind : values()) {
            if (kind.spec == spec) {
                kinds.add(kind);
            }
        }
        return kinds;
    }

    /** Claims the function; returns the functions in the way, empty when claimed. */
    synchronized Set<FunctionSpec> obtain() {
        if (lock.isLockedHere()) {
            return Collections.emptySet();
        }
        if (!lock.tryLockNow()) {
            return Collections.unmodifiableSet(EnumSet.of(spec));
        }
        return Collections.emptySet();
    }

    /** Held by this process. */
    synchronized boolean isObtained() {
        return lock.isLockedHere();
    }

    synchronized void release() {
        if (lock.isLockedHere()) {
            lock.unlock();
        }
    }
}
