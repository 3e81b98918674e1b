/*
 * Names each sysfs control node under one device directory and switches it on or off by writing a
 * state through a PowerControlFile. The PowerControlFile is opened once for each constant when the
 * enum initializes. getPath serves SystemNetControl.PathSource, and getName gives the node name
 * used in logs and counter names.
 */
package com.ralvivan;

//数字引脚(管脚) 暴露到用户空间的文件系统节点名(简写为管脚名)
public enum SysfsPin implements SystemNetControl.PathSource {
    gpio_bb2("/sys/devices/soc/soc:xt_dev/","gpio_bb2"),
    gpio_bb3("/sys/devices/soc/soc:xt_dev/","gpio_bb3"),
    gpio_fb2("/sys/devices/soc/soc:xt_dev/","gpio_fb2"),
    gpio_fb3("/sys/devices/soc/soc:xt_dev/","gpio_fb3"),
    gpio_ir2("/sys/devices/soc/soc:xt_dev/","gpio_ir2"),
    gpio_ir3("/sys/devices/soc/soc:xt_dev/","gpio_ir3"),
    ldo_bb_en("/sys/devices/soc/soc:xt_dev/","ldo_bb_en"),
    ldo_fb_en("/sys/devices/soc/soc:xt_dev/","ldo_fb_en"),
    ldo_ir_enable("/sys/devices/soc/soc:xt_dev/","ldo_ir_enable"),
    ldo_uart_en("/sys/devices/soc/soc:xt_dev/","ldo_uart_en"),
    pwen_6900("/sys/devices/soc/soc:xt_dev/","pwen_6900"),
    switch_vbat_enable("/sys/devices/soc/soc:xt_dev/","switch_vbat_enable"),
    rfid_en("/sys/devices/soc/soc:xt_dev/","rfid_en"),
    uart_sel_en("/sys/devices/soc/soc:xt_dev/","uart_sel_en"),
    /**
     * For these two constants the node name differs from the constant name: scan_trig_xt uses
     * "scan_trig" and scan_in uses "scan_in_en". getName returns the node name.
     */
    scan_trig_xt("/sys/devices/soc/soc:xt_dev/","scan_trig"),
    scan_in("/sys/devices/soc/soc:xt_dev/","scan_in_en");

    private static final String sysfsRoot = "/sys/devices/soc/soc:xt_dev/";

    private final String pinName;
    private final PowerControlFile control;

    SysfsPin(String sysfsRoot, String pinName) {
        this.pinName = pinName;
        // The constructor parameter sysfsRoot shadows the static field, so each constant uses the
        // directory passed to it.
        this.control = PowerControlFile.open(sysfsRoot,pinName);
    }

    @Override
    public String getPath() {
        return control.getPath();
    }

    public String getName() {
        return pinName;
    }

    public void enable() {
        // enable writes the true state and disable writes the false state. The text that reaches
        // the file is decided by PowerControlFile.writeState.
        control.writeState(true);
    }

    public void disable() {
        control.writeState(false);
    }
}
