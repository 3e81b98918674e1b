// Stand-in for the Zebra SE4750 decoder SDK (com.zebra.adc.decoder.BarCodeReader, a vendor jar with native
// code that no registry serves). Called members only, obfuscated nested names as the SDK's callers use
// them. No reader is present here: open() returns null and there are no readers.
package com.zebra.adc.decoder;

import android.content.Context;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

/**
 * Every instance method is empty or returns a fixed value. Callbacks are dropped and never called;
 * numeric getters, setParameter, FWUpdate and startHandsFreeDecode give -1; string getters and
 * getLastDecImage give null; previewEnabled gives false and getDecodeCount gives 0. getParameters
 * gives a new empty h on each call, and getReaderInfo leaves its holder as given. The SDK instead
 * drives the decoder and reports through the callbacks.
 */
public class BarCodeReader {

    public static BarCodeReader open(int readerId, Context context) {
        return null;
    }

    public static int getNumberOfReaders() {
        return 0;
    }

    public static void getReaderInfo(int readerId, l info) {
    }

    public void release() {
    }

    public void reconnect() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void setDefaultParameters() {
    }

    public void enableAllCodeTypes() {
    }

    public void disableAllCodeTypes() {
    }

    public void startDecode() {
    }

    public void stopDecode() {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void stopSmoothZoom() {
    }

    public void cancelAutoFocus() {
    }

    public int getNumProperty(int propNum) {
        return -1;
    }

    public String getStrProperty(int propNum) {
        return null;
    }

    public int getNumParameter(int paramNum) {
        return -1;
    }

    public String getStrParameter(int paramNum) {
        return null;
    }

    public int setParameter(int paramNum, int value) {
        return -1;
    }

    public int setParameter(int paramNum, String value) {
        return -1;
    }

    public int FWUpdate(String filePath, boolean needRestart, boolean encryptImage) {
        return -1;
    }

    public void setPreviewDisplaySurface(Surface surface) {
    }

    public void autoFocus(a callback) {
    }

    public void setDecodeCallback(b callback) {
    }

    public void setErrorCallback(c callback) {
    }

    public void setZoomChangeListener(e listener) {
    }

    public void setParameters(Parameters parameters) {
    }

    public h getParameters() {
        return new h();
    }

    public void takePicture(i callback) {
    }

    public void setOneShotPreviewCallback(j callback) {
    }

    public void setPreviewCallbackWithBuffer(j callback) {
    }

    public void startVideoCapture(n callback) {
    }

    public void startViewFinder(n callback) {
    }

    public void addCallbackBuffer(byte[] buffer) {
    }

    public void setAutoFocusDelay(int initialDelay, int secondaryDelay) {
    }

    public int startHandsFreeDecode(int mode) {
        return -1;
    }

    public void startSmoothZoom(int value) {
    }

    public void setDisplayOrientation(int degrees) {
    }

    public boolean previewEnabled() {
        return false;
    }

    public int getDecodeCount() {
        return 0;
    }

    public byte[] getLastDecImage() {
        return null;
    }

    public interface a {
        void onAutoFocus(boolean success, BarCodeReader reader);
    }

    public interface AutoFocusCallback extends a {
    }

    public interface b {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface DecodeCallback extends b {
    }

    public interface c {
        void onError(int error, BarCodeReader reader);
    }

    public interface ErrorCallback extends c {
    }

    public interface e {
        void onZoomChange(int zoomValue, boolean stopped, BarCodeReader reader);
    }

    public interface OnZoomChangeListener extends e {
    }

    public interface i {
        void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface PictureCallback extends i {
    }

    public interface j {
        void onPreviewFrame(byte[] data, BarCodeReader reader);
    }

    public interface PreviewCallback extends j {
    }

    public interface n {
        void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface VideoCallback extends n {
    }

    /** Reader parameters as key=value pairs; flatten() joins them as "k1=v1;k2=v2". */
    public static class Parameters {
        private final Map<String, String> values = new HashMap<String, String>();

        public void set(String key, String value) {
            values.put(key, value);
        }

        public String flatten() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue());
            }
            return sb.toString();
        }
    }

    public static class h extends Parameters {
    }

    public static class l {
        public int facing;
        public int orientation;
    }

    public static class ReaderInfo extends l {
    }
}
