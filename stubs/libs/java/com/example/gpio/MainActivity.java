// Stand-in for a PDA vendor power-control library (vendor jar, not served by any registry), called
// only by com.talnelin.api.cls.RfidPower: the called members, switching nothing.
package com.example.gpio;

public class MainActivity {
    public static void gpioInit() {
    }

    public static int getGpioMode(int pin) {
        return 0;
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
