// Stand-in for a size holder of the Zebra SE4750 decoder SDK, com.zebra.adc.decoder (vendor jar, not served by
// any registry; referenced by com.ralvivan ... se4750.transport.client.LocalClientControl). Fields only.
package com.zebra.adc.decoder;

public class BarCodeReader$m {
    public int a;
    public int b;

    public BarCodeReader$m(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
