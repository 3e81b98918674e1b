// Stand-in for the Honeywell N6603 scan-engine SDK (com.hsm.barcode, a vendor jar with native code that no
// registry serves). Called members only. No engine is present here: every engine call throws
// DecoderException(RESULT_ERR_NOTCONNECTED); the value classes just hold what they are given.
package com.hsm.barcode;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Set;

/**
 * A lazily created single instance fronts every engine operation, and each one throws before it
 * reads its arguments, so callers only ever reach their DecoderException handling; the nested
 * enums and holder classes carry values that no call here consumes.
 */
public class HoneywellN6603 {
    private static HoneywellN6603 instance;

    public static synchronized HoneywellN6603 getInstance() {
        if (instance == null) {
            instance = new HoneywellN6603();
        }
        return instance;
    }

    /**
     * A fixed false; this stub keeps no lock state.
     */
    public static boolean isLocked() {
        return false;
    }

    /**
     * A new exception is built on each call, always with RESULT_ERR_NOTCONNECTED, so code that
     * branches on a() after any engine call takes the not-connected path.
     */
    private static DecoderException noEngine() {
        return new DecoderException(DecoderException.ResultID.RESULT_ERR_NOTCONNECTED, "no N6603 engine");
    }

    /**
     * Connecting fails as well, so no call order reaches a working engine: the listener, symbology
     * and scanning calls throw whether or not this ran first.
     */
    public void connectDecoderLibrary() throws DecoderException {
        throw noEngine();
    }

    public void setDecoderListeners(c listener) throws DecoderException {
        throw noEngine();
    }

    public void disconnectDecoderLibrary() throws DecoderException {
        throw noEngine();
    }

    public void setLastImage(byte[] image, int width, int height) throws DecoderException {
        throw noEngine();
    }

    public void getIQImage(IQImagingProperties properties, Bitmap bitmap) throws DecoderException {
        throw noEngine();
    }

    public void setDecodeWindowMode(DecodeWindowing.DecodeWindowMode mode) throws DecoderException {
        throw noEngine();
    }

    public void setDecodeWindow(DecodeWindowing.a window) throws DecoderException {
        throw noEngine();
    }

    public void setShowDecodeWindow(DecodeWindowing.DecodeWindowShowWindow show) throws DecoderException {
        throw noEngine();
    }

    public void enableSymbology(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public void enableSymbologyAll() throws DecoderException {
        throw noEngine();
    }

    public void disableSymbology(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public void disableSymbologyAll() throws DecoderException {
        throw noEngine();
    }

    public void setSymbologyDefaults(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public void setSymbologyDefaultsAll() throws DecoderException {
        throw noEngine();
    }

    public void setSymbologyConfig(f config) throws DecoderException {
        throw noEngine();
    }

    public void setLightsMode(DecoderConfigValues.LightsMode mode) throws DecoderException {
        throw noEngine();
    }

    public void setDecodeAttemptLimit(int limit) throws DecoderException {
        throw noEngine();
    }

    public void setOCRTemplates(Set<DecoderConfigValues.OCRTemplate> templates) throws DecoderException {
        throw noEngine();
    }

    public void setOCRUserTemplate(byte[] template) throws DecoderException {
        throw noEngine();
    }

    public void setOCRMode(DecoderConfigValues.OCRMode mode) throws DecoderException {
        throw noEngine();
    }

    /**
     * errnum is ignored; the thrown result is RESULT_ERR_NOTCONNECTED for any value.
     */
    public void Thrower(int errnum) throws DecoderException {
        throw noEngine();
    }

    public void startScanning() throws DecoderException {
        throw noEngine();
    }

    public void stopScanning() throws DecoderException {
        throw noEngine();
    }

    public void setExposureMode(ExposureValues.b mode) throws DecoderException {
        throw noEngine();
    }

    public void setExposureSettings(ExposureValues.c settings) throws DecoderException {
        throw noEngine();
    }

    public void getDecodeOptions(a options) throws DecoderException {
        throw noEngine();
    }

    public void setDecodeOptions(a options) throws DecoderException {
        throw noEngine();
    }

    public void setDecodeParameter(int tag, int value) throws DecoderException {
        throw noEngine();
    }

    /**
     * The result holder passed in is never filled, because the throw comes first.
     */
    public void waitForDecodeTwo(int timeout, b result) throws DecoderException {
        throw noEngine();
    }

    public void getSingleFrame(Bitmap bitmap) throws DecoderException {
        throw noEngine();
    }

    public void getPreviewFrame(Bitmap bitmap) throws DecoderException {
        throw noEngine();
    }

    /**
     * Even this lookup throws, so a catch block that calls it to describe an error raises a second
     * DecoderException.
     */
    public String getErrorMessage(DecoderException.ResultID id) throws DecoderException {
        throw noEngine();
    }

    public int getMaxMessageLength() throws DecoderException {
        throw noEngine();
    }

    public EngineID getEngineID() throws DecoderException {
        throw noEngine();
    }

    public int getPSOCMajorRev() throws DecoderException {
        throw noEngine();
    }

    public int getPSOCMinorRev() throws DecoderException {
        throw noEngine();
    }

    public String getEngineSerialNumber() throws DecoderException {
        throw noEngine();
    }

    public EngineType getEngineType() throws DecoderException {
        throw noEngine();
    }

    public String getAPIRevision() throws DecoderException {
        throw noEngine();
    }

    public String getDecoderRevision() throws DecoderException {
        throw noEngine();
    }

    public String getControlLogicRevision() throws DecoderException {
        throw noEngine();
    }

    public String getScanDriverRevision() throws DecoderException {
        throw noEngine();
    }

    public e getImagerProperties() throws DecoderException {
        throw noEngine();
    }

    public byte[] getLastImage(d properties) throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.DecodeWindowMode getDecodeWindowMode() throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.a getDecodeWindow() throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.b getDecodeWindowLimits() throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.DecodeWindowShowWindow getShowDecodeWindow() throws DecoderException {
        throw noEngine();
    }

    public f getSymbologyConfig(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public f getSymbologyConfigDefaults(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public int getSymbologyMinRange(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public int getSymbologyMaxRange(DecoderConfigValues.SymbologyID id) throws DecoderException {
        throw noEngine();
    }

    public DecoderConfigValues.LightsMode getLightsMode() throws DecoderException {
        throw noEngine();
    }

    public Set<DecoderConfigValues.OCRTemplate> getOCRTemplates() throws DecoderException {
        throw noEngine();
    }

    public byte[] getOCRUserTemplate() throws DecoderException {
        throw noEngine();
    }

    public DecoderConfigValues.OCRMode getOCRMode() throws DecoderException {
        throw noEngine();
    }

    public int getImageWidth() throws DecoderException {
        throw noEngine();
    }

    public int getImageHeight() throws DecoderException {
        throw noEngine();
    }

    public ExposureValues.b getExposureMode() throws DecoderException {
        throw noEngine();
    }

    public ExposureValues.c getExposureSettings() throws DecoderException {
        throw noEngine();
    }

    public int getDecodeParameter(int tag) throws DecoderException {
        throw noEngine();
    }

    public byte[] getBarcodeByteData() throws DecoderException {
        throw noEngine();
    }

    public byte getBarcodeCodeID() throws DecoderException {
        throw noEngine();
    }

    public byte getBarcodeAimID() throws DecoderException {
        throw noEngine();
    }

    public byte getBarcodeAimModifier() throws DecoderException {
        throw noEngine();
    }

    public int getBarcodeLength() throws DecoderException {
        throw noEngine();
    }

    public String getBarcodeData() throws DecoderException {
        throw noEngine();
    }

    public int getLastDecodeTime() throws DecoderException {
        throw noEngine();
    }

    public enum EngineID {
        NONE
    }

    public enum EngineType {
        NONE
    }

    /** Decoder listener: a() keep going, b() multi-read. */
    public interface c {
        boolean a();

        boolean b();
    }

    public static class DecoderException extends Exception {
        public enum ResultID {
            RESULT_SUCCESS, RESULT_ERR_NOTCONNECTED, RESULT_ERR_PARAMETER, RESULT_ERR_NODECODE
        }

        private final ResultID resultID;

        public DecoderException(ResultID resultID, String message) {
            super(message);
            this.resultID = resultID;
        }

        public ResultID a() {
            return resultID;
        }
    }

    public static class DecoderConfigValues {
        public enum SymbologyID {
            SYM_AUSPOST, SYM_AZTEC, SYM_BPO, SYM_CANPOST, SYM_CHINAPOST, SYM_CODABAR, SYM_CODABLOCK, SYM_CODE11, SYM_CODE128, SYM_CODE32, SYM_CODE39, SYM_CODE93, SYM_COMPOSITE, SYM_COUPONCODE, SYM_DATAMATRIX, SYM_DUTCHPOST, SYM_EAN13, SYM_EAN8, SYM_GRIDMATRIX, SYM_GS1_128, SYM_HANXIN, SYM_IATA25, SYM_IDTAG, SYM_INT25, SYM_ISBT, SYM_JAPOST, SYM_KOREAPOST, SYM_MATRIX25, SYM_MAXICODE, SYM_MICROPDF, SYM_MSI, SYM_PDF417, SYM_PLANET, SYM_POSTNET, SYM_QR, SYM_RSS, SYM_STRT25, SYM_TELEPEN, SYM_TLCODE39, SYM_TRIOPTIC, SYM_UPCA, SYM_UPCE0, SYM_UPCE1, SYM_USPS4CB, SYM_US_POSTALS1
        }

        public static class SymbologyFlags {
            public enum SymbologyFlag {
                SYMBOLOGY_CHECK_ENABLE, SYMBOLOGY_CHECK_TRANSMIT, SYMBOLOGY_ENABLE, SYMBOLOGY_NUM_SYS_TRANSMIT, SYM_MASK_FLAGS, SYM_MASK_MAX_LEN, SYM_MASK_MIN_LEN
            }
        }

        public enum OCRTemplate {
            USER, PASSPORT, ISBN, PRICE_FIELD, MICR
        }

        public enum OCRMode {
            OCR_OFF, OCR_NORMAL_VIDEO, OCR_INVERSE, OCR_BOTH
        }

        public enum LightsMode {
            ILLUM_AIM_OFF, AIMER_ONLY, ILLUM_ONLY, ILLUM_AIM_ON
        }
    }

    public static class DecodeWindowing {
        public enum DecodeWindowMode {
            DECODE_WINDOW_MODE_DISABLED, DECODE_WINDOW_MODE_FIELD_OF_VIEW, DECODE_WINDOW_MODE_SUBIMAGE
        }

        public enum DecodeWindowShowWindow {
            DECODE_WINDOW_SHOW_WINDOW_DISABLED, DECODE_WINDOW_SHOW_WINDOW_WHITE, DECODE_WINDOW_SHOW_WINDOW_BLACK
        }

        /** Window corners: upper-left x, y, lower-right x, y. */
        public static class a {
            private final int a, b, c, d;

            public a(int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY) {
                this.a = upperLeftX;
                this.b = upperLeftY;
                this.c = lowerRightX;
                this.d = lowerRightY;
            }

            public int a() { return a; }
            public int b() { return b; }
            public int c() { return c; }
            public int d() { return d; }
        }

        /** Window limits (min/max of each corner coordinate). */
        public static class b {
            /**
             * Each of the eight limits is a fixed 0.
             */
            public int a() { return 0; }
            public int b() { return 0; }
            public int c() { return 0; }
            public int d() { return 0; }
            public int e() { return 0; }
            public int f() { return 0; }
            public int g() { return 0; }
            public int h() { return 0; }
        }
    }

    public static class ExposureValues {
        public enum b {
            HHP, AUTO_EXPOSURE, FIXED_EXPOSURE
        }

        /** Exposure settings. */
        public static class c {
            private boolean conformImage;
            private int conformTries, fixedExp, fixedFrameRate, fixedGain, targetAcceptGap, targetPercentile, targetValue, maxExp, maxGain;

            /**
             * Setters and getters pair by field, not by letter: a(boolean) sets what h() reads,
             * h(int) sets i(), l sets m(), n sets o(), and m sets n().
             */
            public void a(boolean v) { conformImage = v; }
            public void h(int v) { conformTries = v; }
            public void l(int v) { fixedExp = v; }
            public void n(int v) { fixedFrameRate = v; }
            public void m(int v) { fixedGain = v; }
            public void d(int v) { targetAcceptGap = v; }
            public void c(int v) { targetPercentile = v; }
            public void b(int v) { targetValue = v; }
            public void e(int v) { maxExp = v; }
            public void f(int v) { maxGain = v; }
            public boolean h() { return conformImage; }
            public int i() { return conformTries; }
            public int m() { return fixedExp; }
            public int o() { return fixedFrameRate; }
            public int n() { return fixedGain; }
            public int d() { return targetAcceptGap; }
            public int c() { return targetPercentile; }
            public int b() { return targetValue; }
            public int e() { return maxExp; }
            public int f() { return maxGain; }
        }
    }

    public static class IQImagingProperties {
        /**
         * All seven arguments are discarded; nothing of the request is stored.
         */
        public IQImagingProperties(int aspectRatio, int xOffset, int yOffset, int width, int height, int resolution, int format) {
        }
    }

    /** Decode options: video reverse, attempt limit, multi-read count. */
    public static class a {
        private final int videoReverse, decAttemptLimit, multiReadCount;

        public a(int videoReverse, int decAttemptLimit, int multiReadCount) {
            this.videoReverse = videoReverse;
            this.decAttemptLimit = decAttemptLimit;
            this.multiReadCount = multiReadCount;
        }

        public int d() { return videoReverse; }
        public int e() { return decAttemptLimit; }
        public int h() { return multiReadCount; }
    }

    /** Decode result. */
    public static class b {
        /**
         * Fixed values only: null from the text and data getters, zero from the byte and int
         * getters.
         */
        public String a() { return null; }
        public byte b() { return 0; }
        public byte c() { return 0; }
        public byte d() { return 0; }
        public int e() { return 0; }
        public byte[] f() { return null; }
    }

    /** Image request: size, exposure, gain, illumination, illumination max. */
    public static class d {
        /**
         * The arguments are discarded here too.
         */
        public d(int imageSize, int exposure, int gain, int illumination, int illuminationMax) {
        }
    }

    /** Imager properties. */
    public static class e {
        /**
         * Fixed values only: zeros, EngineID.NONE from b(), and null from n() and t().
         */
        public int a() { return 0; }
        public EngineID b() { return EngineID.NONE; }
        public int c() { return 0; }
        public int d() { return 0; }
        public int e() { return 0; }
        public int f() { return 0; }
        public int g() { return 0; }
        public int h() { return 0; }
        public int i() { return 0; }
        public int j() { return 0; }
        public int k() { return 0; }
        public int l() { return 0; }
        public int m() { return 0; }
        public String n() { return null; }
        public int o() { return 0; }
        public int p() { return 0; }
        public int q() { return 0; }
        public int r() { return 0; }
        public int s() { return 0; }
        public String t() { return null; }
    }

    /** Symbology configuration: id, masks, flags, min length, max length. */
    public static class f {
        private final DecoderConfigValues.SymbologyID id;
        private final Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> masks;
        private final Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> flags;
        private final int minLength, maxLength;

        public f(DecoderConfigValues.SymbologyID id, Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> masks,
                 Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> flags, int minLength, int maxLength) {
            this.id = id;
            this.masks = masks;
            this.flags = flags;
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        public DecoderConfigValues.SymbologyID a() { return id; }
        public Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> b() { return masks; }
        public Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> c() { return flags; }
        public int d() { return minLength; }
        public int e() { return maxLength; }
    }
}
