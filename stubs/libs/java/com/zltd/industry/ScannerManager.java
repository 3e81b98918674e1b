// Stand-in for the Zltd (N5 PDA) scanner service API com.zltd.industry.ScannerManager (vendor jar, not served by
// any registry). Only the members the app calls. The engine hands each decode to the registered listeners as
// bytes (onScannerResultChanage); the listeners are kept here.
package com.zltd.industry;

import java.util.concurrent.CopyOnWriteArrayList;

public class ScannerManager {
    private static final ScannerManager INSTANCE = new ScannerManager();
    private final CopyOnWriteArrayList<IScannerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private boolean connected;

    public interface IScannerStatusListener {
        void onScannerResultChanage(byte[] bytes);

        void onScannerStatusChanage(int status);
    }

    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        return INSTANCE;
    }

    public int getDecoderType() {
        return 0;
    }

    public void connectDecoderSRV() {
        connected = true;
    }

    public void disconnectDecoderSRV() {
        connected = false;
    }

    public boolean getScannerEnable() {
        return connected;
    }

    public void addScannerStatusListener(IScannerStatusListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeScannerStatusListener(IScannerStatusListener listener) {
        listeners.remove(listener);
    }
}
