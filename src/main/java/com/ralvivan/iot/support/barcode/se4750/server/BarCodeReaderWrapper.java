/*
 * Keeps one BarCodeReader in a static field and forwards calls to it, renaming some along the way,
 * such as setIntParameter to setParameter and capturePicture to takePicture. open has to succeed
 * before any forwarding method, and releaseReader sets the field back to null, so calls made
 * before open or after release throw NullPointerException. getReaderCount and queryReaderInfo call
 * static library methods and work without an open reader.
 */
package com.ralvivan.iot.support.barcode.se4750.server;

import android.content.Context;
import android.view.Surface;

import com.zebra.adc.decoder.BarCodeReader;

public class BarCodeReaderWrapper {
    private static BarCodeReaderWrapper instance;
    /**
     * Static, so every wrapper instance shares one reader.
     */
    private static BarCodeReader reader;

    /**
     * Lazily creates the shared wrapper on first call.
     */
    public static BarCodeReaderWrapper getInstance() {
        if (instance == null) {
            instance = new BarCodeReaderWrapper();
        }
        return instance;
    }

    public int getNumProperty(int pName) {
        // Returns the library's int result unchanged; the wrapper does not interpret it.
        return reader.getNumProperty(pName);
    }

    /**
     * Both setters call setParameter, and the Java overload is chosen by the value's type: int
     * here, String below.
     */
    public int setIntParameter(int pName, int pValue) {
        return reader.setParameter(pName, pValue);
    }

    public int setStringParameter(int pName, String pValue) {
        return reader.setParameter(pName, pValue);
    }

    public int firmwareUpdate(String filePath, boolean needRestart, boolean encryptImage) {
        // Arguments pass through in the same order FWUpdate expects them.
        return reader.FWUpdate(filePath, needRestart, encryptImage);
    }

    public void queryReaderInfo(int queryID, BarCodeReader.l readerInfoCb) {
        // Static library call that needs no open reader.
        BarCodeReader.getReaderInfo(queryID, readerInfoCb);
    }

    public void setPreviewSurface(Surface surface) {
        reader.setPreviewDisplaySurface(surface);
    }

    public void requestAutoFocus(BarCodeReader.a listener) {
        reader.autoFocus(listener);
    }

    public void setDecodeListener(BarCodeReader.b listener) {
        reader.setDecodeCallback(listener);
    }

    public void setErrorListener(BarCodeReader.c listener) {
        reader.setErrorCallback(listener);
    }

    public void setZoomListener(BarCodeReader.e listener) {
        reader.setZoomChangeListener(listener);
    }

    public void applyParameters(BarCodeReader.Parameters param) {
        reader.setParameters(param);
    }

    public void capturePicture(BarCodeReader.i callback) {
        reader.takePicture(callback);
    }

    public void setOneShotPreviewListener(BarCodeReader.j listener) {
        reader.setOneShotPreviewCallback(listener);
    }

    public void startVideoCapture(BarCodeReader.n listener) {
        reader.startVideoCapture(listener);
    }

    public void addPreviewBuffer(byte[] callbackBuffer) {
        reader.addCallbackBuffer(callbackBuffer);
    }

    public boolean open(int readerId, Context context) {
        // Releases any earlier reader first, so reopening does not leave two readers open.
        if (reader != null) {
            reader.release();
        }
        reader = BarCodeReader.open(readerId, context);
        // If the library returns null, the field stays null and the method returns false.
        return reader != null;
    }

    public int getReaderCount() {
        // Static, so it can be called before open.
        return BarCodeReader.getNumberOfReaders();
    }

    public String getStringProperty(int pName) {
        return reader.getStrProperty(pName);
    }

    public void setAutoFocusDelay(int pName, int delay) {
        reader.setAutoFocusDelay(pName, delay);
    }

    public final void setPreviewBufferCallback(BarCodeReader.j callback) {
        reader.setPreviewCallbackWithBuffer(callback);
    }

    public void startViewFinder(BarCodeReader.n viewfinderCallback) {
        reader.startViewFinder(viewfinderCallback);
    }

    public int getNumParameter(int pName) {
        return reader.getNumParameter(pName);
    }

    public void lockReader() {
        // Lock state is not tracked here; callers must pair lockReader with unlockReader.
        reader.lock();
    }

    public String getStringParameter(int pName) {
        return reader.getStrParameter(pName);
    }

    public void unlockReader() {
        reader.unlock();
    }

    public int startHandsFreeDecode(int timeout) {
        // The timeout passes through as is; its units are set by the library.
        return reader.startHandsFreeDecode(timeout);
    }

    public void reconnect() {
        reader.reconnect();
    }

    public void setDefaultParameters() {
        reader.setDefaultParameters();
    }

    public void startSmoothZoom(int zoom) {
        reader.startSmoothZoom(zoom);
    }

    public void startPreview() {
        reader.startPreview();
    }

    public void setDisplayOrientation(int degrees) {
        reader.setDisplayOrientation(degrees);
    }

    public void stopPreview() {
        reader.stopPreview();
    }

    public void startDecode() {
        reader.startDecode();
    }

    public void stopDecode() {
        reader.stopDecode();
    }

    public boolean isPreviewEnabled() {
        return reader.previewEnabled();
    }

    public void stopSmoothZoom() {
        reader.stopSmoothZoom();
    }

    public int getDecodeCount() {
        return reader.getDecodeCount();
    }

    public void enableAllCodeTypes() {
        reader.enableAllCodeTypes();
    }

    public void disableAllCodeTypes() {
        reader.disableAllCodeTypes();
    }

    public byte[] getLastDecodedImage() {
        // Returns the library's byte array directly, without copying.
        return reader.getLastDecImage();
    }

    public void releaseReader() {
        reader.release();
        // Clearing the field after release makes a later open skip a second release. It also makes
        // any further call fail at once instead of reaching a released reader.
        reader = null;
    }

    public void cancelAutoFocus() {
        reader.cancelAutoFocus();
    }

    public BarCodeReader.h getReaderParameters() {
        return reader.getParameters();
    }
}
