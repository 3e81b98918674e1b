/*
 * Shares a power line among several users by counting. For a counted pin, the first increment that
 * brings the global count to 1 switches the pin on, and the decrement that brings it to 0 switches
 * it off. The count update and the switching happen while the counter session lock is held, and
 * the methods are synchronized for threads in this process. Pins built with false get no counter
 * and are switched only by powerOnDirect/powerOffDirect. Check rejects the wrong call style for
 * each kind.
 */
package com.ralvivan;

import android.util.Log;

// 用户空间控制的总线电源(type:数字电源引脚)
enum PowerPin {

    /**
     * Pins from here through rfid_en pass true, so they get a persistent counter and must use the
     * increase/decrease methods.
     */
    gpio_bb2(SysfsPin.gpio_bb2, true),
    gpio_bb3(SysfsPin.gpio_bb3, true),
    gpio_fb2(SysfsPin.gpio_fb2, true),
    gpio_fb3(SysfsPin.gpio_fb3, true),
    gpio_ir2(SysfsPin.gpio_ir2, true),
    gpio_ir3(SysfsPin.gpio_ir3, true),

    ldo_bb_en(SysfsPin.ldo_bb_en, true),
    ldo_fb_en(SysfsPin.ldo_fb_en, true),
    ldo_ir_enable(SysfsPin.ldo_ir_enable, true),
    ldo_uart_en(SysfsPin.ldo_uart_en, true),

    pwen_6900(SysfsPin.pwen_6900, true),
    switch_vbat_enable(SysfsPin.switch_vbat_enable, true),
    rfid_en(SysfsPin.rfid_en, true),

    /**
     * These three pass false, so they have no counter and must be switched directly.
     */
    uart_sel_en(SysfsPin.uart_sel_en,false),
    scan_trig_xt(SysfsPin.scan_trig_xt,false),
    scan_in(SysfsPin.scan_in,false);
    private static final String logTag = "Pin8953";

    private static final String sysfsRoot = "/sys/devices/soc/soc:xt_dev/";

    private SysfsPin pin;

    PowerPin(SysfsPin pin, boolean enabledByDefault) {
        this.pin = pin;
        // The counter name joins "pin_" with the sysfs node name, so ldo_bb_en uses
        // "pin_ldo_bb_en".
        this.counter = enabledByDefault ? PersistentCounter.create(PersistentCounter.CounterType.Data2, "pin_" + pin.getName()) : null;
    }

    private final PersistentCounter counter;

    @SuppressWarnings("unused")
    public String getPath() {
        return pin.getPath();
    }

    synchronized public void increaseUseCountPowerOn() {
        Check.check(counter != null, "pin " + pin.getName() + " connot operate with counter ,because it has no counter");
        String logString = "";
        int lock = 0;
        try {
            // The lock result is kept so that the finally block unlocks only when lock returned a
            // positive value.
            lock = counter.session().lock();
            counter.session().increment();
            int localCount = counter.session().getLocalCount();
            int globalCount = counter.session().getGlobalCount();
            // If the global count goes from 0 to 1, this caller is the first user and the pin is
            // enabled. If it goes from 1 to 2, the pin is already on and nothing is written.
            if (globalCount == 1) {
                pin.enable();
                logString = pin.getName() + " increaseUseCount_PowerOnIfNeed: localCount:" + localCount + " globleCount:" + globalCount + " powerOn";
            } else {
                logString = pin.getName() + " increaseUseCount_PowerOnIfNeed: localCount:" + localCount + " globleCount:" + globalCount + " do nothing";
            }
            Log.v(logTag, logString);
        } finally {
            if (lock > 0) {
                counter.session().unlock();
            }
        }

    }


    synchronized public void decreaseUseCountPowerOff() {
        Check.check(counter != null, "pin " + this + " connot operate with counter ,because it has no counter");
        String logString = "";
        int lock = 0;
        try {
            lock = counter.session().lock();
            int localCount1 = counter.getValue();
            // A power-off without a matching power-on fails here, before the decrement, instead of
            // pushing the count below zero.
            Check.check(localCount1 > 0, pin.getName() + " localCount should >0 ,but " + localCount1);
            counter.session().decrement();
            int localCount = counter.session().getLocalCount();
            int globleValue = counter.session().getGlobalCount();
            // The pin is disabled only when the last user leaves. From 2 to 1 it stays on, and
            // from 1 to 0 it is switched off.
            if (globleValue == 0) {
                pin.disable();
                logString = pin.getName() + " decreaseUseCount_PowerOffIfNeed: localCount:" + localCount + " globleValue:" + globleValue + " powerOff";
            } else {
                logString = pin.getName() + " decreaseUseCount_PowerOffIfNeed: localCount:" + localCount + " globleValue:" + globleValue + " do nothing";
            }
            Log.v(logTag, logString);

        } finally {
            if (lock > 0) {
                counter.session().unlock();
            }
        }
    }

    public void powerOnDirect() {
        // Direct switching is allowed only for pins without a counter, so a shared line can't be
        // switched off under other users.
        Check.check(counter == null, "pin " + this + " connot operate directly");
        pin.enable();
    }

    public void powerOffDirect() {
        Check.check(counter == null, "pin " + this + " connot operate directly");
        pin.disable();
    }


}
