package com.ralvivan;

import com.ralvivan.DeviceSdk.DeviceType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Ownership of the ST908V20 modules across processes. UHF and LF share the cgp power and UART
 * switch pins, so either one blocks the other; the security unit stands alone.
 */
enum ResourceOwner {
    Uhf(DeviceType.Uhf),
    Lf(DeviceType.Lf),
    SecurityUnit(DeviceType.SecurityUnit);

    private final DeviceType deviceType;
    private final SharedFlag flag;

    ResourceOwner(DeviceType deviceType) {
        this.deviceType = deviceType;
        this.flag = SharedFlag.of(SharedFlag.Domain.Data2, "ResourceOwner." + name());
    }

    DeviceType getDeviceType() {
        return deviceType;
    }

    private Set<ResourceOwner> conflicts() {
        switch (this) {
            case Uhf:
                return EnumSet.of(Lf);
            case Lf:
                return EnumSet.of(Uhf);
            default:
                return EnumSet.noneOf(ResourceOwner.class);
        }
    }

    private boolean isHeldAnywhere() {
        return Interruptibles.run(new Interruptibles.Call<Integer>() {
            @Override
            public Integer call() throws InterruptedException {
                return flag.getLockedState();
            }
        }) != 0;
    }

    /** The owners (this one or a conflicting one) now held by any process that stand in the way of type. */
    static synchronized Set<ResourceOwner> ownersOf(DeviceType type) {
        Set<ResourceOwner> ret = new HashSet<ResourceOwner>();
        for (ResourceOwner owner : values()) {
            if (owner.deviceType == type) {
                if (owner.flag.getHoldCount() == 0 && owner.isHeldAnywhere()) {
                    ret.add(owner);
                }
                for (ResourceOwner other : owner.conflicts()) {
                    if (other.isHeldAnywhere()) {
                        ret.add(other);
                    }
                }
            }
        }
        return Collections.unmodifiableSet(ret);
    }

    /** Claims the module; returns the device types in the way, empty when claimed. */
    synchronized Set<DeviceType> obtain() {
        Set<DeviceType> blocking = new HashSet<DeviceType>();
        for (ResourceOwner owner : ownersOf(deviceType)) {
            blocking.add(owner.deviceType);
        }
        if (!blocking.isEmpty()) {
            return Collections.unmodifiableSet(blocking);
        }
        Interruptibles.run(new Interruptibles.Action() {
            @Override
            public void perform() throws InterruptedException {
                flag.acquire();
            }
        });
        return Collections.emptySet();
    }

    synchronized boolean isObtainedHere() {
        return flag.getHoldCount() > 0;
    }

    synchronized void relinquish() {
        while (flag.getHoldCount() > 0) {
            flag.release();
        }
    }
}
