// Stand-in for the Zebra SE4750 imager API com.zebra.adc.decoder.BarCodeReader (vendor jar with its native
// decoder, not served by any registry; called by com.ralvivan ... barcode.se4750 server and wrapper). Only the
// members the app calls. Off-device there is no imager: getNumberOfReaders() is 0 and open() gives null, as the
// SDK does when no reader can be opened. The short nested names are the SDK's own; each readable callback type
// extends the short one the wrapper takes.
package com.zebra.adc.decoder;

import android.content.Context;
import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.Map;

public class BarCodeReader {

    public interface a {
        void onAutoFocus(boolean success, BarCodeReader reader);
    }

    public interface b {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface c {
        void onError(int error, BarCodeReader reader);
    }

    public interface e {
        void onZoomChange(int zoomValue, boolean stopped, BarCodeReader reader);
    }

    public interface i {
        void onPictureTaken(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface j {
        void onPreviewFrame(byte[] data, BarCodeReader reader);
    }

    public interface l {
    }

    public interface n {
        void onVideoFrame(int format, int width, int height, byte[] data, BarCodeReader reader);
    }

    public interface AutoFocusCallback extends a {
    }

    public interface DecodeCallback extends b {
    }

    public interface ErrorCallback extends c {
    }

    public interface OnZoomChangeListener extends e {
    }

    public interface PictureCallback extends i {
    }

    public interface PreviewCallback extends j {
    }

    public interface VideoCallback extends n {
    }

    public static class ReaderInfo implements l {
        public int facing;
        public int orientation;
    }

    /** Reader parameters as key=value pairs joined by ';'. */
    public static class h {
        private final Map<String, String> values = new LinkedHashMap<>();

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

    public static class Parameters extends h {
    }

    private BarCodeReader() {
    }

    public static BarCodeReader open(int readerId, Context context) {
        return null;
    }

    public static int getNumberOfReaders() {
        return 0;
    }

    public static void getReaderInfo(int readerId, l readerInfo) {
    }

    public void release() {
    }

    public void reconnect() {
    }

    public void lock() {
    }

    public void unlock() {
    }

    public int setParameter(int name, int value) {
        return -1;
    }

    public int setParameter(int name, String value) {
        return -1;
    }

    public int getNumParameter(int name) {
        return -1;
    }

    public String getStrParameter(int name) {
        return null;
    }

    public int getNumProperty(int name) {
        return -1;
    }

    public String getStrProperty(int name) {
        return null;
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

    public int startHandsFreeDecode(int timeout) {
        return -1;
    }

    public void setDecodeCallback(b callback) {
    }

    public void setErrorCallback(c callback) {
    }

    public int getDecodeCount() {
        return 0;
    }

    public byte[] getLastDecImage() {
        return null;
    }

    public void setPreviewDisplaySurface(Surface surface) {
    }

    public void autoFocus(a callback) {
    }

    public void cancelAutoFocus() {
    }

    public void setAutoFocusDelay(int name, int delay) {
    }

    public void setZoomChangeListener(e listener) {
    }

    public void startSmoothZoom(int zoom) {
    }

    public void stopSmoothZoom() {
    }

    public void setParameters(h parameters) {
    }

    public h getParameters() {
        return new Parameters();
    }

    public void takePicture(i callback) {
    }

    public void setOneShotPreviewCallback(j callback) {
    }

    public void setPreviewCallbackWithBuffer(j callback) {
    }

    public void addCallbackBuffer(byte[] buffer) {
    }

    public void startVideoCapture(n callback) {
    }

    public void startViewFinder(n callback) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void setDisplayOrientation(int degrees) {
    }

    public boolean previewEnabled() {
        return false;
    }

    public int FWUpdate(String path, boolean restart, boolean encrypted) {
        return -1;
    }
}
