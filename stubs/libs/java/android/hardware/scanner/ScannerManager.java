// Stand-in for the SE4710 ROM's system scanner service (android.hardware.scanner.ScannerManager, a
// hidden class present only in the vendor ROM). Called members only; off the device there is no
// scanner, so every operation reports failure.
package android.hardware.scanner;

public class ScannerManager {
    private static final ScannerManager INSTANCE = new ScannerManager();

    /** Receives scanner status changes with the raw status data. */
    public interface StatusChangeListener {
        void onStatusChangeListener(int status, byte[] data);
    }

    public static ScannerManager getInstance() {
        return INSTANCE;
    }

    public boolean startScan(int mode) {
        return false;
    }

    public boolean stopScan() {
        return false;
    }

    public boolean lock() {
        return false;
    }

    public boolean release() {
        return false;
    }

    public boolean setParam(int param, int value) {
        return false;
    }

    public void setStatusChangeListener(StatusChangeListener listener) {
    }
}
