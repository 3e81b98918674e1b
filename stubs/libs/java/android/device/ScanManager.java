// Stand-in for the Urovo platform scanner API android.device.ScanManager (part of the device ROM, not served by
// any registry). Only the members the app calls. The engine itself is a device: with it "open", a scan reaches the
// app as the ROM delivers it, the broadcast "selderix.rcv.message" with byte[] "barocode" and int "length".
package android.device;

public class ScanManager {
    private static int outputMode = 1;

    public ScanManager() {
    }

    public boolean openScanner() {
        return true;
    }

    public boolean closeScanner() {
        return true;
    }

    public boolean switchOutputMode(int mode) {
        outputMode = mode;
        return true;
    }

    public int getOutputMode() {
        return outputMode;
    }
}
