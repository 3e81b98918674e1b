// Stand-in for the K06SS GPIO helper com.example.gpio.MainActivity (vendor jar, not served by any registry; called by com.talnelin.api.cls.RfidPower). Only the members the app calls; off-device there is no pin, port or module to switch.
package com.example.gpio;

public class MainActivity {
    public static void gpioInit() {
    }

    public static int getGpioMode(int pin) {
        return -1;
    }

    public static void setGpioMode(int pin) {
    }

    public static void setGpioOutput(int pin) {
    }

    public static void setGpioDataHigh(int pin) {
    }

    public static void setGpioDataLow(int pin) {
    }
}
