/*
 * Receiver for continuous reads: one call per tag, another for failure codes.
 */
package com.milerio.selderix6310.trans;

public interface TagCallback {
    int tagCallbackFailed(int error);

    void tagCallback(ReadTag readTag);
}
