// Stand-in for the Honeywell N6603 imager API com.hsm.barcode.HoneywellN6603 (vendor jar with its native decoder,
// not served by any registry; called by com.ralvivan ... barcode.n6603 server and BarcodeException). Only the
// members the app calls. Off-device there is no engine: every engine call throws DecoderException with
// RESULT_ERR_NOT_CONNECTED. The short nested names are the SDK's own.
package com.hsm.barcode;

import android.graphics.Bitmap;

import java.util.Set;

public class HoneywellN6603 {
    private static final HoneywellN6603 INSTANCE = new HoneywellN6603();

    public enum EngineID { NONE, N6603 }

    public enum EngineType { NONE, IMAGER }

    public static class DecoderException extends Exception {
        public enum ResultID { RESULT_SUCCESS, RESULT_ERR_NOT_CONNECTED, RESULT_ERR_PARAMETER, RESULT_ERR_NODECODE,
            RESULT_ERR_UNSUPPORTED, RESULT_ERR_INTERNAL }

        private final ResultID resultID;

        public DecoderException(ResultID resultID) {
            super(resultID.name());
            this.resultID = resultID;
        }

        public ResultID a() {
            return resultID;
        }
    }

    public static class DecoderConfigValues {
        public enum SymbologyID { SYM_AUSPOST, SYM_AZTEC, SYM_BPO, SYM_CANPOST, SYM_CHINAPOST, SYM_CODABAR, SYM_CODABLOCK, SYM_CODE11, SYM_CODE128, SYM_CODE32, SYM_CODE39, SYM_CODE93, SYM_COMPOSITE, SYM_COUPONCODE, SYM_DATAMATRIX, SYM_DUTCHPOST, SYM_EAN13, SYM_EAN8, SYM_GRIDMATRIX, SYM_GS1_128, SYM_HANXIN, SYM_IATA25, SYM_IDTAG, SYM_INT25, SYM_ISBT, SYM_JAPOST, SYM_KOREAPOST, SYM_MATRIX25, SYM_MAXICODE, SYM_MICROPDF, SYM_MSI, SYM_PDF417, SYM_PLANET, SYM_POSTNET, SYM_QR, SYM_RSS, SYM_STRT25, SYM_TELEPEN, SYM_TLCODE39, SYM_TRIOPTIC, SYM_UPCA, SYM_UPCE0, SYM_UPCE1, SYM_USPS4CB, SYM_US_POSTALS1 }

        public static class SymbologyFlags {
            public enum SymbologyFlag { SYMBOLOGY_ENABLE, SYMBOLOGY_CHECK_ENABLE, SYMBOLOGY_CHECK_TRANSMIT,
                SYMBOLOGY_NUM_SYS_TRANSMIT, SYM_MASK_FLAGS, SYM_MASK_MIN_LEN, SYM_MASK_MAX_LEN }
        }

        public enum OCRTemplate { USER, PASSPORT, ISBN, PRICE_FIELD, MICR_E13B }

        public enum OCRMode { OCR_OFF, OCR_NORMAL_VIDEO, OCR_INVERSE, OCR_BOTH }

        public enum LightsMode { ILLUM_AIM_OFF, AIMER_ONLY, ILLUM_ONLY, ILLUM_AIM_ON }
    }

    public static class DecodeWindowing {
        public enum DecodeWindowMode { DECODE_WINDOW_MODE_DISABLED, DECODE_WINDOW_MODE_FIELD_OF_VIEW }

        public enum DecodeWindowShowWindow { DECODE_WINDOW_SHOW_WINDOW_DISABLED, DECODE_WINDOW_SHOW_WINDOW_ENABLED }

        /** Window corners: upper-left x, y, lower-right x, y. */
        public static class a {
            private final int[] v;

            public a(int upperLeftX, int upperLeftY, int lowerRightX, int lowerRightY) {
                v = new int[]{upperLeftX, upperLeftY, lowerRightX, lowerRightY};
            }

            public int a() { return v[0]; }

            public int b() { return v[1]; }

            public int c() { return v[2]; }

            public int d() { return v[3]; }
        }

        /** Window limits: min and max of each corner coordinate. */
        public static class b {
            private final int[] v = new int[8];

            public int a() { return v[0]; }

            public int b() { return v[1]; }

            public int c() { return v[2]; }

            public int d() { return v[3]; }

            public int e() { return v[4]; }

            public int f() { return v[5]; }

            public int g() { return v[6]; }

            public int h() { return v[7]; }
        }
    }

    public static class ExposureValues {
        public enum b { AUTO_EXPOSURE, FIXED_EXPOSURE, CONTEXT_SENSITIVE }

        /** Exposure settings; setters and getters keep the SDK's own letters. */
        public static class c {
            private boolean conformImage;
            private int conformTries, fixedExp, fixedFrameRate, fixedGain, targetAcceptGap, targetPercentile,
                    targetValue, maxExp, maxGain;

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

    /** Decode options: video reverse, decode attempt limit, multi-read count. */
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

    /** One decode result: text, code id, AIM id, AIM modifier, length, bytes. */
    public static class b {
        private String data;
        private byte codeId, aimId, aimModifier;
        private byte[] bytes;

        public String a() { return data; }

        public byte b() { return codeId; }

        public byte c() { return aimId; }

        public byte d() { return aimModifier; }

        public int e() { return bytes == null ? 0 : bytes.length; }

        public byte[] f() { return bytes; }
    }

    /** Decode listener: keep going, multi-read. */
    public interface c {
        boolean a();

        boolean b();
    }

    /** Last-image request: size, exposure, gain, illumination, max illumination. */
    public static class d {
        public d(int imageSize, int exposure, int gain, int illumination, int illuminationMax) {
        }
    }

    /** Imager properties, in the order the server reads them. */
    public static class e {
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

        public String n() { return ""; }

        public int o() { return 0; }

        public int p() { return 0; }

        public int q() { return 0; }

        public int r() { return 0; }

        public int s() { return 0; }

        public String t() { return ""; }
    }

    /** Symbology configuration: symbology, mask, flags, min and max length. */
    public static class f {
        private final DecoderConfigValues.SymbologyID symbology;
        private final Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> mask;
        private final Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> flags;
        private final int minLength, maxLength;

        public f(DecoderConfigValues.SymbologyID symbology, Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> mask,
                Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> flags, int minLength, int maxLength) {
            this.symbology = symbology;
            this.mask = mask;
            this.flags = flags;
            this.minLength = minLength;
            this.maxLength = maxLength;
        }

        public DecoderConfigValues.SymbologyID a() { return symbology; }

        public Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> b() { return mask; }

        public Set<DecoderConfigValues.SymbologyFlags.SymbologyFlag> c() { return flags; }

        public int d() { return minLength; }

        public int e() { return maxLength; }
    }

    public static class IQImagingProperties {
        public IQImagingProperties(int aspectRatio, int xOffset, int yOffset, int width, int height, int resolution,
                int format) {
        }
    }

    private HoneywellN6603() {
    }

    public static HoneywellN6603 getInstance() {
        return INSTANCE;
    }

    private static DecoderException noEngine() {
        return new DecoderException(DecoderException.ResultID.RESULT_ERR_NOT_CONNECTED);
    }

    public String getErrorMessage(DecoderException.ResultID resultID) {
        return resultID == null ? null : resultID.name();
    }

    public void Thrower(int resultId) throws DecoderException {
        throw new DecoderException(DecoderException.ResultID.values()[resultId]);
    }

    public void connectDecoderLibrary() throws DecoderException {
        throw noEngine();
    }

    public void disconnectDecoderLibrary() throws DecoderException {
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

    public byte[] getLastImage(d imageParams) throws DecoderException {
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

    public DecodeWindowing.DecodeWindowMode getDecodeWindowMode() throws DecoderException {
        throw noEngine();
    }

    public void setDecodeWindow(DecodeWindowing.a window) throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.a getDecodeWindow() throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.b getDecodeWindowLimits() throws DecoderException {
        throw noEngine();
    }

    public void setShowDecodeWindow(DecodeWindowing.DecodeWindowShowWindow mode) throws DecoderException {
        throw noEngine();
    }

    public DecodeWindowing.DecodeWindowShowWindow getShowDecodeWindow() throws DecoderException {
        throw noEngine();
    }

    public void enableSymbology(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public void enableSymbologyAll() throws DecoderException {
        throw noEngine();
    }

    public void disableSymbology(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public void disableSymbologyAll() throws DecoderException {
        throw noEngine();
    }

    public void setSymbologyDefaults(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public void setSymbologyDefaultsAll() throws DecoderException {
        throw noEngine();
    }

    public void setSymbologyConfig(f config) throws DecoderException {
        throw noEngine();
    }

    public f getSymbologyConfig(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public f getSymbologyConfigDefaults(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public int getSymbologyMinRange(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public int getSymbologyMaxRange(DecoderConfigValues.SymbologyID symbology) throws DecoderException {
        throw noEngine();
    }

    public void setLightsMode(DecoderConfigValues.LightsMode mode) throws DecoderException {
        throw noEngine();
    }

    public DecoderConfigValues.LightsMode getLightsMode() throws DecoderException {
        throw noEngine();
    }

    public void setDecodeAttemptLimit(int limit) throws DecoderException {
        throw noEngine();
    }

    public void setOCRTemplates(Set<DecoderConfigValues.OCRTemplate> templates) throws DecoderException {
        throw noEngine();
    }

    public Set<DecoderConfigValues.OCRTemplate> getOCRTemplates() throws DecoderException {
        throw noEngine();
    }

    public void setOCRUserTemplate(byte[] template) throws DecoderException {
        throw noEngine();
    }

    public byte[] getOCRUserTemplate() throws DecoderException {
        throw noEngine();
    }

    public void setOCRMode(DecoderConfigValues.OCRMode mode) throws DecoderException {
        throw noEngine();
    }

    public DecoderConfigValues.OCRMode getOCRMode() throws DecoderException {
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

    public void getSingleFrame(Bitmap bitmap) throws DecoderException {
        throw noEngine();
    }

    public void getPreviewFrame(Bitmap bitmap) throws DecoderException {
        throw noEngine();
    }

    public void startScanning() throws DecoderException {
        throw noEngine();
    }

    public void stopScanning() throws DecoderException {
        throw noEngine();
    }

    public int getImageWidth() throws DecoderException {
        throw noEngine();
    }

    public int getImageHeight() throws DecoderException {
        throw noEngine();
    }

    public void setExposureMode(ExposureValues.b mode) throws DecoderException {
        throw noEngine();
    }

    public ExposureValues.b getExposureMode() throws DecoderException {
        throw noEngine();
    }

    public void setExposureSettings(ExposureValues.c settings) throws DecoderException {
        throw noEngine();
    }

    public ExposureValues.c getExposureSettings() throws DecoderException {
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

    public int getDecodeParameter(int tag) throws DecoderException {
        throw noEngine();
    }

    public void waitForDecodeTwo(int timeout, b result) throws DecoderException {
        throw noEngine();
    }
}
