/*
 * Drives named GPIO pins; each constant holds a pin config built from a path and a name, and
 * getName and setEnabled forward to it, logging every change.
 */
package com.ralvivan;

enum GpioPin2 implements Gpio.Pin, Gpio.Pin.Switchable {

    XT_DC_IN_EN("", ""),

    XT_GPIO_112("", ""),

    XT_GPIO_114("", ""),

    XT_GPIO_118("", ""),

    XT_GPIO_119("", ""),

    XT_GPIO_49("", ""),

    XT_LF_EN("", ""),

    XT_UART1_START("", "xt_uart1_start"),

    XT_VBAT_OUT_EN("", "xt_vbat_out_en"),

    XT_VCC_3V3_EN("", ""),
    
    XT_SCAN_EN("", "xt_scan_en"),
    
    ;

    private final Gpio.Pin.Config config;

    private GpioPin2(final String path, final String name) {
        config = Gpio.Pin.Config.create(path, name);
    }

    private static final String TAG = "Pin8916";

    @Override
    public synchronized String getName() {
        return config.getName();
    }

    @Override
    synchronized public void setEnabled(boolean isTo1) {
        // On KitKat a request to switch the battery-out pin off is dropped, so the pin stays on;
        // switching it on and all other pins pass through.
        if (this == XT_VBAT_OUT_EN && !isTo1 && SystemControl.isKitKat()) {
            // 勿动此处关闭
        } else {
            if (DebugLog2.isEnabled()) DebugLog2.info(TAG, getName() + " enabled:" + isTo1);
            config.setEnabled(isTo1);
        }
    }
}
