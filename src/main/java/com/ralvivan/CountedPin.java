/*
 * Drives a GpioPin either directly or through a file-backed use counter. acquire adds a handle
 * under the counter's operation lock and powers the pin on only when the global count becomes 1.
 * release removes a handle and powers the pin off only when the count drops to 0, so several users
 * can share one pin. A constant built with counted false has no counter and may only use
 * powerOnDirect and powerOffDirect; every constant here passes false.
 */
package com.ralvivan;

import android.util.Log;

enum CountedPin {
    encrypt_on(GpioPin.encrypt_on, false),
    bb_ctrl_on(GpioPin.bb_ctrl_on, false), gpio_bb2(GpioPin.gpio_bb2, false), gpio_bb3(GpioPin.gpio_bb3, false),
    switch_vbat(GpioPin.switch_vbat, false),
    rfid_on(GpioPin.rfid_on, false), bb_5v_on(GpioPin.bb_5v_on, false);
    private static final String EMPTY_TAG = "";


    /**
     * Null exactly when the constant was built with counted false; the Checks calls test this to
     * decide which pair of methods is allowed.
     */
    private final PinCounter counter;
    private GpioPin pinId;

    private CountedPin(GpioPin pinID, boolean counted) {
        this.pinId = pinID;
        // The counter name comes from the raw path, e.g. rfid_on would get pin_rfid_ctrl/rfid_on.
        this.counter = counted ? PinCounter.create(PinCounter.Kind.Data2, "pin_" + pinID.getPath2()) : null;
    }


    public String getLabel() {
        return pinId.getPath();
    }


    public synchronized void acquire() {
        Checks.check(counter != null, "pin " + pinId.getPath2() + " connot operate with counter ,because it has no counter");
        int lock = 0;
        try {
            // lock stays 0 if lockOperation throws, so the finally block only unlocks a lock this
            // call actually took.
            lock = counter.getFileCounter().lockOperation();
            counter.getFileCounter().addHandle();
            int localValue = counter.getFileCounter().getCount();
            final int globleValue = counter.getFileCounter().countFiles();
            final String verboseLog;
            // Power goes on only on the change to exactly one user: 0 to 1 powers on, while 1 to 2
            // only logs.
            if (1 == globleValue) {
                pinId.turnOn();
                verboseLog = pinId.getPath2() + " increaseUseCount_PowerOnIfNeed: localCount:" + localValue + " globleCount:" + globleValue + " powerOn";
            } else {
                verboseLog = pinId.getPath2() + " increaseUseCount_PowerOnIfNeed: localCount:" + localValue + " globleCount:" + globleValue + " do nothing";
            }
            Log.v(EMPTY_TAG, verboseLog);
        } finally {
            if (lock > 0)
                counter.getFileCounter().unlockOperation();
        }
    }


    public synchronized void release() {
        Checks.check(counter != null, "pin " + this + " connot operate with counter ,because it has no counter");

        int lock = 0;
        try {
            lock = counter.getFileCounter().lockOperation();
            int localValue = counter.getCount();
            // Refuses to remove a handle when the local count is already 0, which keeps the count
            // from going negative.
            Checks.check(localValue > 0, pinId.getPath2() + " localCount should >0 ,but " + localValue);
            counter.getFileCounter().removeHandle();

            localValue = counter.getFileCounter().getCount();
            final int globleValue = counter.getFileCounter().countFiles();
            final String verboseLog;
            // Only the last release turns the pin off; going from 2 to 1 leaves it powered.
            if (0 == globleValue) {
                pinId.turnOff();
                verboseLog = pinId.getPath2() + " decreaseUseCount_PowerOffIfNeed: localCount:" + localValue + " globleValue:" + globleValue + " powerOff";
            } else {
                verboseLog = pinId.getPath2() + " decreaseUseCount_PowerOffIfNeed: localCount:" + localValue + " globleValue:" + globleValue + " do nothing";
            }
            Log.v(EMPTY_TAG, verboseLog);
        } finally {
            if (lock > 0)
                counter.getFileCounter().unlockOperation();
        }
    }


    public void powerOnDirect() {
        Checks.check(counter == null, "pin " + this + " connot operate directly");
        pinId.turnOn();
    }

    public void powerOffDirect() {
        Checks.check(counter == null, "pin " + this + " connot operate directly");
        pinId.turnOff();
    }

}
