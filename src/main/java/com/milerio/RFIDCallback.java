package com.milerio;

/**
 * Receives the tags of a continuous inventory ({@link IRfidDevice#startScan(RFIDCallback)}).
 */
public interface RFIDCallback {

    void onResponse(RFIDTagInfo tagInfo);

    default int onError(int code) {
        return 0;
    }
}
