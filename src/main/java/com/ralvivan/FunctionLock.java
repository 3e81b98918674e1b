/*
 * Keeps one lock per device function and decides whether a function may be taken while others are
 * held. Each constant pairs a DeviceInfo2.FunctionSpec with a StatementFlag counter, and every
 * count check or change runs while the shared InterProcessLock is held. obtain holds the class
 * monitor, then the instance monitor, then locker; obtainLocks and the per-instance methods take
 * them in that same order. fromHandle picks the constant for a spec. obtain asks obtainLocks which
 * conflicting functions are held and increments its own count only when none are, and relinquish
 * gives the count back.
 */
package com.ralvivan;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

enum FunctionLock{
    Barcode(DeviceInfo2.FunctionSpec.Barcode,"Barcode"),
    /**
     * Both barcode constants pass the file name "Barcode", so their flags are created under the
     * same StatementFlag name. In the group table, this pair is never marked compatible.
     */
    BarcodeOf6603(DeviceInfo2.FunctionSpec.Barcode,"Barcode"),
    Lf(DeviceInfo2.FunctionSpec.Lf,"Lf"),
    Uhf(DeviceInfo2.FunctionSpec.Uhf,"Uhf"),
    SecurityUnit(DeviceInfo2.FunctionSpec.SecurityUnit,"SecurityUnit")
    ;
    private static final String FUNCTION_NAME = "FunctionStatement";
    /**
     * Shared by all constants, so every count check and update in this enum happens under the one
     * lock named functionLocker.
     */
    private static final InterProcessLock locker;
    private final DeviceInfo2.FunctionSpec handle;
    /**
     * The local count must stay 0 or 1, which every use checks. shared() exposes obtainedCount and
     * lockedCount, which obtainLocks, isObtainedHere and isLocked read.
     */
    private final StatementFlag lockCount;
    static {
        locker = InterProcessLock.create("functionLocker");
    }
    FunctionLock(DeviceInfo2.FunctionSpec handle,String file){
        this.handle = handle;
        lockCount = StatementFlag.create(StatementFlag.Store.Data2,"FunctionPowerStatementFlag."+file);
    }
    /**
     * Maps a spec to its constant. Only Barcode depends on state: it gives BarcodeOf6603 when the
     * configured scanner model is HoneywellN6603 and Barcode for any other model. A spec outside
     * the four cases throws IllegalArgumentException.
     */
    public static FunctionLock fromHandle(DeviceInfo2.FunctionSpec functionSpec){
        switch (functionSpec){
            case Barcode:{
                switch (DeviceInfo2.getInstance().getBarcodeScannerHandle().getOptions().getModelOption().get()){
                    case HoneywellN6603:
                        return BarcodeOf6603;

                    default:
                        return Barcode;
                }
            }

            case Lf:
                return Lf;
            case Uhf:
                return Uhf;
            case SecurityUnit:
                return SecurityUnit;
            default:
                throw new IllegalArgumentException();
        }
    }
    /**
     * Returns the functions now blocking handleToLock, or an empty set when handleToLock is
     * already held here. True entries in its group-table row are skipped. A false entry is
     * reported only when that function's shared obtainedCount is nonzero. The row's own entry is
     * false, so handleToLock itself is listed when its obtainedCount is nonzero while its local
     * count is 0. Example: for Lf, with SecurityUnit's obtainedCount at 1 and Uhf also held, the
     * result is {SecurityUnit}, because Lf and Uhf are grouped but Lf and SecurityUnit are not.
     */
    public static synchronized Set<FunctionLock> obtainLocks(FunctionLock handleToLock){
        if (handleToLock.isLockedHere()) {
            return Collections.unmodifiableSet(new HashSet<FunctionLock>());
        }

        Set<FunctionLock> lockedSet = new HashSet<FunctionLock>();
        try {
            locker.lock();
            HashMap<FunctionLock, Boolean> group = new HashMap<FunctionLock, Boolean>();
            group.putAll(FunctionLockGroup.getGroupTable().get(handleToLock));
            for (FunctionLock k : group.keySet()) {
                // locks grouped together with handleToLock do not collide
                if (group.get(k) == null || group.get(k))
                    continue;
                if (k.lockCount.shared().obtainedCount() == 0) {
                    continue;
                }
                lockedSet.add(k);
            }
        } finally {
            locker.unlock();
        }
        return Collections.unmodifiableSet(lockedSet);
    }
    public static synchronized Set<FunctionLock> obtainCollisions(DeviceInfo2.FunctionSpec handleSpec){
        return FunctionLock.obtainLocks(FunctionLock.fromHandle(handleSpec));
    }
    public DeviceInfo2.FunctionSpec getHandle() {
        return handle;
    }
    /**
     * Returns an empty set on success or when the lock was already held here, so in both cases it
     * is held afterwards. Otherwise it returns the specs of the colliding functions and leaves the
     * count unchanged. Barcode and BarcodeOf6603 both carry FunctionSpec.Barcode, so a collision
     * between them is reported as that one spec.
     */
    public Set<DeviceInfo2.FunctionSpec> obtain() {
      synchronized (FunctionLock.class) {
       synchronized (this) {
        try {
            locker.lock();
            int currentLockCount = lockCount.getLocalCount();
            // A local count of 1 means this function was already obtained here.
            Check.isTrue(currentLockCount==0||currentLockCount==1,"count of "+handle+" should in [0,1],but "+currentLockCount);

            if (currentLockCount > 0) {
                if(DebugLog2.isEnabled()) DebugLog2.warn(FUNCTION_NAME,"obtain:",handle.name()," is locked here");
                return new HashSet<DeviceInfo2.FunctionSpec>();
            } else {
                // obtainLocks is synchronized on the class, whose monitor this thread already
                // holds, so the nested call re-enters it.
                Set<FunctionLock> collidingLocks = obtainLocks(this);
                if (collidingLocks.size() > 0) {
                    StringBuilder s = new StringBuilder();
                    for (FunctionLock x : collidingLocks) {
                        s.append(" " + x.name());
                    }
                    if(DebugLog2.isEnabled()) DebugLog2.warn(FUNCTION_NAME,"obtain:" + handle.name() + " failed with collision :" + s.toString());
                    HashSet<DeviceInfo2.FunctionSpec> collision = new HashSet<DeviceInfo2.FunctionSpec>();
                    for (FunctionLock k : collidingLocks) {
                        collision.add(k.handle);
                    }
                    return Collections.unmodifiableSet(collision);
                } else {
                    if(DebugLog2.isEnabled()) DebugLog2.info(FUNCTION_NAME,"obtain:",handle.name()," is not locked here");
                    // The increment happens under the same locker hold as the collision check, so
                    // nothing else counted under locker can change between the check and the
                    // increment.
                    lockCount.shared().increment();
                    if(DebugLog2.isEnabled()) DebugLog2.warn(FUNCTION_NAME,"obtain:" + handle.name() + " relock success");
                    return new HashSet<DeviceInfo2.FunctionSpec>();
                }
            }
        } finally {
            locker.unlock();
        }
       }
      }
    }

    /**
     * Reads the shared lockedCount, unlike isLockedHere, which reads the local count.
     */
    public synchronized boolean isLocked(){
        try {
            locker.lock();
            return lockCount.shared().lockedCount()!=0;
        } finally {
            locker.unlock();
        }
    }

    /**
     * Tests the shared obtainedCount, the value obtainLocks treats as a conflict, rather than the
     * local count that isLockedHere reads.
     */
    public synchronized boolean isObtainedHere(){
        try {
            locker.lock();
            return lockCount.shared().obtainedCount()!=0;
        } finally {
            locker.unlock();
        }
    }
    /**
     * obtainLocks and the device handles use this to tell whether the lock is already held here.
     */
    public synchronized boolean isLockedHere(){
        try {
            locker.lock();
            int currentLockCount = lockCount.getLocalCount();
            Check.isTrue(currentLockCount==0||currentLockCount==1,"count of "+handle+" should in [0,1],but "+currentLockCount);
            return currentLockCount!=0;
        } finally {
            locker.unlock();
        }
    }

    /**
     * Decrements only when the local count is 1, so calling it with nothing held changes nothing.
     */
    public synchronized void relinquish(){
        try {
            locker.lock();
            int currentLockCount = lockCount.getLocalCount();
            Check.isTrue(currentLockCount==0||currentLockCount==1,"count of "+handle+" should in [0,1],but "+currentLockCount);
            if(currentLockCount>0) {
                lockCount.shared().decrement();
            }
        } finally{
            locker.unlock();
        }
    }
}
