// Stand-in for the Zebra SE4750 decoder SDK (com.zebra.adc.decoder, a vendor jar with native code that no
// registry serves): the obfuscated size class that the SDK's client imports under its binary name.
package com.zebra.adc.decoder;

public class BarCodeReader$m {
    public int a;
    public int b;

    public BarCodeReader$m(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
