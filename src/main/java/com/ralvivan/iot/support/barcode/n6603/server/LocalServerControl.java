/*
 * Runs the server side of one local-socket connection and exposes the HoneywellN6603 decoder to a
 * client. startListening reads RequestData objects in a loop on a pool thread and passes each one
 * to handleReceivedMessage. That method switches on the integer command, calls the matching
 * HoneywellN6603 method with arguments unpacked from the request Bundle, and writes one
 * ResponseData holding a result Bundle, an error number and an error message. Command 46 runs a
 * blocking decode on its own thread and answers later through WaitDecodeTask. Two boolean fields
 * are shared with the decoder listener registered by command 1, and commands 71 and 73 flip one of
 * them. When the stream ends or a read or write fails, close shuts the socket and releases it from
 * LocalSocketHolder.
 */
package com.ralvivan.iot.support.barcode.n6603.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.hsm.barcode.HoneywellN6603;
import com.ralvivan.CmdConverter;
import com.ralvivan.DebugLog2;
import com.ralvivan.LocalSocketUtil;
import com.ralvivan.iot.support.barcode.n6603.transport.bean.RequestData;
import com.ralvivan.iot.support.barcode.n6603.transport.bean.ResponseData;
import com.ralvivan.obfuscation.KeepMarkerInterfaces;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance serves one LocalSocket. The socket, its LocalSocketUtil and the two listener flags
 * belong to this connection alone. The decoder and the socket holder come from getInstance() calls
 * in the constructor rather than being built per connection.
 */
public class LocalServerControl implements KeepMarkerInterfaces.KeepJustThisClass {
    /**
     * Every command in handleReceivedMessage and the decode in WaitDecodeTask call into this
     * object. It is assigned once in the constructor and never replaced.
     */
    private HoneywellN6603 honeywellN6603;
    /**
     * Tag passed to every DebugLog2 call so the server's request and completion lines can be
     * filtered together.
     */
    private static final String TAG = "LocalServerControl_6603";

    private Context context;
    /**
     * The accepted client connection. close() shuts it down and releases it from
     * LocalSocketHolder, and checkIsLockedByCurrent compares the holder's current socket against
     * it.
     */
    private LocalSocket localSocket;
    /**
     * Obtained from LocalSocketHolder.getInstance(). Only checkIsLockedByCurrent uses this field;
     * close() calls getInstance() again for its release.
     */
    private LocalSocketHolder barcodeLock;
    /**
     * Wraps localSocket. In startListening, read() turns incoming bytes into RequestData. write()
     * sends each ResponseData, from the listening thread for ordinary commands and from a
     * WaitDecodeTask thread for command 46.
     */
    private LocalSocketUtil localSocketUtil;
    /**
     * Cached pool that runs the single listening task submitted by startListening. Decode tasks
     * for command 46 run on a plain new Thread, not on this pool.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Value returned by decoderListener.a(). Command 73 sets it to true and command 71 sets it
     * back to false; both run on the listening thread.
     */
    private boolean honeywellN6603_onKeepGoingCallback = false;
    /**
     * Value returned by decoderListener.b(). It starts false, and no command in
     * handleReceivedMessage assigns it.
     */
    private boolean honeywellN6603_onMultiReadCallback = false;
    /**
     * Listener that command 1 hands to the decoder. Each of its two methods only returns the
     * current value of one flag field above, so the client can steer it only through commands 71
     * and 73.
     */
    private HoneywellN6603.c decoderListener = new HoneywellN6603.c() {
        @Override
        public boolean a() {
            // Reads the field on every call, so a change made by command 71 or 73 shows up on the
            // next call without registering the listener again.
            return honeywellN6603_onKeepGoingCallback;
        }

        @Override
        public boolean b() {
            // Always reports the field's current value, which stays false unless other code
            // assigns it.
            return honeywellN6603_onMultiReadCallback;
        }
    };

    /**
     * Stores the accepted socket and builds its LocalSocketUtil before any request arrives. No
     * reading starts until startListening is called, so the caller decides when this connection
     * begins serving.
     */
    public LocalServerControl(Context context, LocalSocket localSocket) {
        this.context = context;
        this.localSocket = localSocket;
        localSocketUtil = new LocalSocketUtil(localSocket);
        // The holder and the decoder are fetched here once and kept for the life of this
        // connection object.
        barcodeLock = LocalSocketHolder.getInstance();
        honeywellN6603 = HoneywellN6603.getInstance();
    }

    /**
     * Throws RuntimeException unless barcodeLock reports localSocket as the current socket. When
     * it returns, the result is always true.
     */
    private boolean checkIsLockedByCurrent() {
        if (!barcodeLock.isCurrent(localSocket)) {
            throw new RuntimeException("BarcodeReader obj is not locked by current");
        }
        return true;
    }

    /**
     * Shuts down input, then output, then closes the socket. If any step throws IOException, the
     * remaining steps are skipped and the trace is printed. The finally block still releases the
     * socket from LocalSocketHolder, so the holder is not left holding a dead connection. A null
     * socket skips all of this, including the release.
     */
    private void close() {
        if (localSocket != null) {
            try {
                localSocket.shutdownInput();
                localSocket.shutdownOutput();
                localSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the shutdown succeeded. This is the only place in this class
                // that gives the socket back to the holder.
                LocalSocketHolder.getInstance().release(localSocket);
            }
        }
    }

    //获取最新消息并处理
    private void handleReceivedMessage(RequestData data) throws IOException {
        // Handles one request. For every command except 46 it sends exactly one reply from the
        // finally block. errnum stays -1 when the decoder call returns normally. It becomes the
        // ordinal() of e2.a() for a DecoderException and -100 for any other Exception, with errMsg
        // taken from the exception. A command with no case, such as 45, 47, 67 or 72, runs nothing
        // and gets an empty bundle with errnum -1. An IOException from the reply write leaves this
        // method and ends the listening loop.
        int cmd = data.getCmd();
        // Bundle getters return 0, false or null for a missing key. A request that lacks a
        // parameter therefore reaches the decoder with that default instead of failing at this
        // point.
        Bundle params = data.getParams();
        // Holds the reply values. It stays empty for commands that only set something, so the
        // client learns they succeeded only from errnum -1.
        Bundle resultData = new Bundle();
        // Logs the command number and the raw params bundle before any decoder call, so a request
        // that later throws still appears in the log.
        DebugLog2.e(TAG, "Server received client  cmd->" + cmd + " content->" + data.getParams());
        // -1 marks success in the reply. Only the two catch blocks overwrite it.
        int errnum = -1;
        // Stays null on success, so the client sees a null message together with errnum -1.
        String errMsg = null;
        try {
            switch (cmd) {
                // Connects first and then registers decoderListener. If connectDecoderLibrary
                // throws, the listener is never set and the reply carries the decoder's error
                // number.
                case 1:
                    honeywellN6603.connectDecoderLibrary();
                    honeywellN6603.setDecoderListeners(decoderListener);
                    break;
                // Only disconnects. The listener flags and this connection's socket are left as
                // they are.
                case 2:
                    honeywellN6603.disconnectDecoderLibrary();
                    break;
                // The client sends a ResultID as a Serializable under "error". A missing key gives
                // null, which is cast and passed on to getErrorMessage unchanged. The text comes
                // back under the same "error" key.
                case 3:
                    String msg = honeywellN6603.getErrorMessage((HoneywellN6603.DecoderException.ResultID) params.getSerializable("error"));
                    resultData.putString("error", msg);
                    break;
                // The decoder values in commands 4 to 13 are each put under a single key. Commands
                // 10 to 13 share the key "revision", so the client must know which command a reply
                // answers.
                case 4:
                    int maxMessageLength = honeywellN6603.getMaxMessageLength();
                    resultData.putInt("maxMessageLength", maxMessageLength);
                    break;
                // Engine id and engine type go back through putSerializable, so the client
                // receives the decoder's own objects after they pass through the socket.
                case 5:
                    Serializable engineId = honeywellN6603.getEngineID();
                    resultData.putSerializable("engineId", engineId);
                    break;
                case 6:
                    int psocMajorRev = honeywellN6603.getPSOCMajorRev();
                    resultData.putInt("PSOCMajorRev", psocMajorRev);
                    break;
                case 7:
                    int psocMinorRev = honeywellN6603.getPSOCMinorRev();
                    resultData.putInt("PSOCMinorRev", psocMinorRev);
                    break;
                case 8:
                    String engineSerialNumber = honeywellN6603.getEngineSerialNumber();
                    resultData.putString("number", engineSerialNumber);
                    break;
                case 9:
                    Serializable engineType = honeywellN6603.getEngineType();
                    resultData.putSerializable("type", engineType);
                    break;
                case 10:
                    String revision1 = honeywellN6603.getAPIRevision();
                    resultData.putString("revision", revision1);
                    break;
                case 11:
                    String revision2 = honeywellN6603.getDecoderRevision();
                    resultData.putString("revision", revision2);
                    break;
                case 12:
                    String revision3 = honeywellN6603.getControlLogicRevision();
                    resultData.putString("revision", revision3);
                    break;
                case 13:
                    String revision4 = honeywellN6603.getScanDriverRevision();
                    resultData.putString("revision", revision4);
                    break;
                // Copies each imager property into its own reply key, in getter order a() through
                // t(), so the client can rebuild the object field by field. "properties" also
                // carries the toString() text, or null when the decoder returns null.
                case 14:
                    HoneywellN6603.e properties = honeywellN6603.getImagerProperties();
                    resultData.putString("properties", properties == null ? null : properties.toString());
                    resultData.putInt("Size", properties.a());
                    resultData.putSerializable("EngineID", properties.b());
                    resultData.putInt("Rows", properties.c());
                    resultData.putInt("Columns", properties.d());
                    resultData.putInt("BitsPerPixel", properties.e());
                    resultData.putInt("Rotation", properties.f());
                    resultData.putInt("AimerXoffset", properties.g());
                    resultData.putInt("AimerYoffset", properties.h());
                    resultData.putInt("YDepth", properties.i());
                    resultData.putInt("ColorFormat", properties.j());
                    resultData.putInt("NumBuffers", properties.k());
                    resultData.putInt("PSOCMajorRev", properties.l());
                    resultData.putInt("PSOCMinorRev", properties.m());
                    resultData.putString("EngineSerialNum", properties.n());
                    resultData.putInt("FirmwareEngineID", properties.o());
                    resultData.putInt("AimerType", properties.p());
                    resultData.putInt("AimerColor", properties.q());
                    resultData.putInt("IllumColor", properties.r());
                    resultData.putInt("Optics", properties.s());
                    resultData.putString("EnginePartNum", properties.t());
                    break;
                // Builds the image request from five client ints, and any missing key becomes 0.
                // The returned byte array goes back under "bytes", which may hold null if the
                // decoder returns none.
                case 15:
                    HoneywellN6603.d imageProperties = new HoneywellN6603.d(data.getParams().getInt("ImageSize"),
                            data.getParams().getInt("ExposureValue"),
                            data.getParams().getInt("GainValue"),
                            data.getParams().getInt("IlluminationValue"),
                            data.getParams().getInt("IlluminationMaxValue"));
                    byte[] bytes = honeywellN6603.getLastImage(imageProperties);
                    resultData.putByteArray("bytes", bytes);
                    break;
                // Passes the client's image bytes and its "w" and "h" sizes straight through. A
                // missing size arrives as 0 and a missing "img" as null.
                case 16:
                    honeywellN6603.setLastImage(data.getParams().getByteArray("img"), data.getParams().getInt("w"), data.getParams().getInt("h"));
                    break;
                // Builds the IQ region from seven client ints, each defaulting to 0. The Bitmap
                // passed to getIQImage is put back into the reply as the same object, so any
                // pixels the call writes into it go back to the client. With no "bitmap" key, both
                // the argument and the reply value are null.
                case 17:
                    HoneywellN6603.IQImagingProperties iqProperties = new HoneywellN6603.IQImagingProperties(
                            data.getParams().getInt("AspectRatio"),
                            data.getParams().getInt("X_Offset"),
                            data.getParams().getInt("Y_Offset"),
                            data.getParams().getInt("Width"),
                            data.getParams().getInt("Height"),
                            data.getParams().getInt("Resolution"),
                            data.getParams().getInt("Format")
                    );
                    Parcelable bitmapParcel = data.getParams().getParcelable("bitmap");
                    Bitmap bitmap = bitmapParcel == null ? null : (Bitmap) bitmapParcel;
                    honeywellN6603.getIQImage(iqProperties, bitmap);
                    resultData.putParcelable("bitmap", bitmap);
                    break;
                // Commands 18, 19, 23, 24, 36, 37, 43, 44, 61 and 62 all carry their value under
                // "mode". Each setter casts it to its own enum type, so a value of the wrong type
                // fails with ClassCastException and returns errnum -100.
                case 18:
                    Serializable newDecodeWindowMode = data.getParams().getSerializable("mode");
                    honeywellN6603.setDecodeWindowMode((HoneywellN6603.DecodeWindowing.DecodeWindowMode) newDecodeWindowMode);
                    break;
                case 19:
                    Serializable decodeWindowMode = honeywellN6603.getDecodeWindowMode();
                    resultData.putSerializable("mode", decodeWindowMode);
                    break;
                // Takes the window corners as four ints. Command 21 returns them under the same
                // four key names, so a set followed by a get round-trips through identical keys.
                case 20:
                    HoneywellN6603.DecodeWindowing.a newDecodeWindow = new HoneywellN6603.DecodeWindowing.a(
                            data.getParams().getInt("UpperLeftX"),
                            data.getParams().getInt("UpperLeftY"),
                            data.getParams().getInt("LowerRightX"),
                            data.getParams().getInt("LowerRightY")
                    );
                    honeywellN6603.setDecodeWindow(newDecodeWindow);
                    break;
                // Reads the corners through a() to d() in the same order the constructor in
                // command 20 receives them.
                case 21:
                    HoneywellN6603.DecodeWindowing.a decodeWindow = honeywellN6603.getDecodeWindow();
                    resultData.putInt("UpperLeftX", decodeWindow.a());
                    resultData.putInt("UpperLeftY", decodeWindow.b());
                    resultData.putInt("LowerRightX", decodeWindow.c());
                    resultData.putInt("LowerRightY", decodeWindow.d());
                    break;
                // The limits come back as a minimum and maximum for each of the four corner
                // coordinates, read through a() to h() in that order.
                case 22:
                    HoneywellN6603.DecodeWindowing.b decodeWindowLimits = honeywellN6603.getDecodeWindowLimits();
                    resultData.putInt("UpperLeft_X_Min", decodeWindowLimits.a());
                    resultData.putInt("UpperLeft_X_Max", decodeWindowLimits.b());
                    resultData.putInt("UpperLeft_Y_Min", decodeWindowLimits.c());
                    resultData.putInt("UpperLeft_Y_Max", decodeWindowLimits.d());
                    resultData.putInt("LowerRight_X_Min", decodeWindowLimits.e());
                    resultData.putInt("LowerRight_X_Max", decodeWindowLimits.f());
                    resultData.putInt("LowerRight_Y_Min", decodeWindowLimits.g());
                    resultData.putInt("LowerRight_Y_Max", decodeWindowLimits.h());
                    break;
                case 23:
                    Serializable newShowWindow = data.getParams().getSerializable("mode");
                    honeywellN6603.setShowDecodeWindow((HoneywellN6603.DecodeWindowing.DecodeWindowShowWindow) newShowWindow);
                    break;
                case 24:
                    Serializable showWindow = honeywellN6603.getShowDecodeWindow();
                    resultData.putSerializable("mode", showWindow);
                    break;
                // The explicit null check leaves a missing "symID" as null for enableSymbology.
                // The cast alone would also give null in that case.
                case 25:
                    Serializable symID = data.getParams().getSerializable("symID");
                    honeywellN6603.enableSymbology(symID == null ? null : (HoneywellN6603.DecoderConfigValues.SymbologyID) symID);
                    break;
                case 26:
                    honeywellN6603.enableSymbologyAll();
                    break;
                case 27:
                    Serializable disabledSymID = data.getParams().getSerializable("symID");
                    honeywellN6603.disableSymbology((HoneywellN6603.DecoderConfigValues.SymbologyID) disabledSymID);
                    break;
                case 28:
                    honeywellN6603.disableSymbologyAll();
                    break;
                case 29:
                    Serializable symID1 = data.getParams().getSerializable("symID");
                    honeywellN6603.setSymbologyDefaults((HoneywellN6603.DecoderConfigValues.SymbologyID) symID1);
                    break;
                case 30:
                    honeywellN6603.setSymbologyDefaultsAll();
                    break;
                // The client sends masks and flags as ArrayLists. Each element is cast to
                // SymbologyFlag and added to a HashSet, which drops duplicates. A missing "masks"
                // or "flags" key makes the loop throw NullPointerException, which is returned as
                // errnum -100. A missing length becomes 0.
                case 31:
                    HoneywellN6603.DecoderConfigValues.SymbologyID symID2 = (HoneywellN6603.DecoderConfigValues.SymbologyID) data.getParams().getSerializable("symID");
                    ArrayList masks = (ArrayList) data.getParams().getSerializable("masks");
                    ArrayList flags = (ArrayList) data.getParams().getSerializable("flags");
                    HashSet maskSet = new HashSet();
                    HashSet flagSet = new HashSet();
                    for (Object mask : masks) {
                        maskSet.add((HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag) mask);
                    }
                    for (Object o : flags) {
                        flagSet.add((HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag) o);
                    }
                    HoneywellN6603.f symConfig = new HoneywellN6603.f(symID2, maskSet, flagSet,
                            data.getParams().getInt("minLength"),
                            data.getParams().getInt("maxLength")
                    );
                    honeywellN6603.setSymbologyConfig(symConfig);
                    break;
                // The decoder's Sets are copied into ArrayLists because putSerializable needs a
                // Serializable value and the Set is known only by its interface. A null set
                // becomes an empty list, so the client always finds a list under "masks" and
                // "flags". maxLength comes from e() and minLength from d().
                case 32:
                    HoneywellN6603.DecoderConfigValues.SymbologyID symID3 = (HoneywellN6603.DecoderConfigValues.SymbologyID) data.getParams().getSerializable("symID");
                    HoneywellN6603.f config = honeywellN6603.getSymbologyConfig(symID3);
                    Set maks = config.b();
                    ArrayList<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag> maks1 = new ArrayList<>();
                    if (maks != null) {
                        for (Object mak : maks) {
                            maks1.add((HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag) mak);
                        }
                    }
                    Set flg = config.c();
                    ArrayList<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag> flg1 = new ArrayList<>();
                    if (flg != null) {
                        for (Object o : flg) {
                            flg1.add((HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag) o);
                        }
                    }
                    resultData.putSerializable("symID", config.a());
                    resultData.putSerializable("masks", maks1);
                    resultData.putSerializable("flags", flg1);
                    resultData.putInt("maxLength", config.e());
                    resultData.putInt("minLength", config.d());
                    break;
                // Packs the result the same way as command 32 and uses the same keys, so the
                // client can parse the current configuration and the defaults with one routine.
                case 33:
                    HoneywellN6603.DecoderConfigValues.SymbologyID symID4 = (HoneywellN6603.DecoderConfigValues.SymbologyID) data.getParams().getSerializable("symID");
                    HoneywellN6603.f configDefaults = honeywellN6603.getSymbologyConfigDefaults(symID4);
                    Set maks3 = configDefaults.b();
                    ArrayList<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag> maks2 = new ArrayList<>();
                    if (maks3 != null) {
                        for (Object mak : maks3) {
                            maks2.add((HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag) mak);
                        }
                    }
                    Set flg2 = configDefaults.c();
                    ArrayList<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag> flg3 = new ArrayList<>();
                    if (flg2 != null) {
                        for (Object o : flg2) {
                            flg3.add((HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag) o);
                        }
                    }
                    resultData.putSerializable("symID", configDefaults.a());
                    resultData.putSerializable("masks", maks2);
                    resultData.putSerializable("flags", flg3);
                    resultData.putInt("maxLength", configDefaults.e());
                    resultData.putInt("minLength", configDefaults.d());
                    break;
                // Commands 34 and 35 both reply under "range". Only the command number tells the
                // client whether the value is the minimum or the maximum.
                case 34:
                    Serializable symID5 = data.getParams().getSerializable("symID");
                    int minRange = honeywellN6603.getSymbologyMinRange((HoneywellN6603.DecoderConfigValues.SymbologyID) symID5);
                    resultData.putInt("range", minRange);
                    break;
                case 35:
                    Serializable symID6 = data.getParams().getSerializable("symID");
                    int maxRange = honeywellN6603.getSymbologyMaxRange((HoneywellN6603.DecoderConfigValues.SymbologyID) symID6);
                    resultData.putInt("range", maxRange);
                    break;
                case 36:
                    Serializable newLightsMode = data.getParams().getSerializable("mode");
                    honeywellN6603.setLightsMode((HoneywellN6603.DecoderConfigValues.LightsMode) newLightsMode);
                    break;
                case 37:
                    Serializable lightsMode = honeywellN6603.getLightsMode();
                    resultData.putSerializable("mode", lightsMode);
                    break;
                // A missing "limit" key sends 0 to the decoder.
                case 38:
                    honeywellN6603.setDecodeAttemptLimit(data.getParams().getInt("limit"));
                    break;
                // The template list is copied into a HashSet before it is applied, so a template
                // listed twice is applied once. A missing "templateList" key throws
                // NullPointerException in the loop and returns -100.
                case 39:
                    ArrayList templateList = (ArrayList) data.getParams().getSerializable("templateList");
                    HashSet<HoneywellN6603.DecoderConfigValues.OCRTemplate> genset = new HashSet<>();
                    for (Object o : templateList) {
                        genset.add((HoneywellN6603.DecoderConfigValues.OCRTemplate) o);
                    }
                    honeywellN6603.setOCRTemplates(genset);
                    break;
                // When getOCRTemplates returns null, the "templateList" key is left out entirely,
                // so the client reads null rather than an empty list.
                case 40:
                    Set<HoneywellN6603.DecoderConfigValues.OCRTemplate> ocrTemplates = honeywellN6603.getOCRTemplates();
                    ArrayList<HoneywellN6603.DecoderConfigValues.OCRTemplate> objectArrayList = new ArrayList<>();
                    if (ocrTemplates != null) {
                        for (Object ocrTemplate : ocrTemplates) {
                            objectArrayList.add((HoneywellN6603.DecoderConfigValues.OCRTemplate) ocrTemplate);
                        }
                        resultData.putSerializable("templateList", objectArrayList);
                    }
                    break;
                // Commands 41 and 42 exchange the user template as raw bytes under "template"
                // without looking inside them.
                case 41:
                    byte[] bytes1 = data.getParams().getByteArray("template");
                    honeywellN6603.setOCRUserTemplate(bytes1);
                    break;
                case 42:
                    byte[] ocrUserTemplate = honeywellN6603.getOCRUserTemplate();
                    resultData.putByteArray("template", ocrUserTemplate);
                    break;
                case 43:
                    honeywellN6603.setOCRMode((HoneywellN6603.DecoderConfigValues.OCRMode) data.getParams().getSerializable("mode"));
                    break;
                case 44:
                    HoneywellN6603.DecoderConfigValues.OCRMode ocrMode = honeywellN6603.getOCRMode();
                    resultData.putSerializable("mode", ocrMode);
                    break;
                // Passes the client's number to Thrower. Any exception that results goes through
                // the same catch blocks as any other command, so the reply's errnum and errMsg
                // come from that exception.
                case 70:
                    int errnum1 = data.getParams().getInt("errnum");
                    honeywellN6603.Thrower(errnum1);
                    break;
                // Starts a new thread so this loop can keep reading while waitForDecodeTwo blocks.
                // The reply comes from WaitDecodeTask and can arrive after replies to commands
                // sent later.
                case 46:
                    new Thread(new WaitDecodeTask(data)).start();
                    break;
                // Commands 48 to 54 each return one value the decoder holds, under its own key.
                // They call no decode, so they report whatever the decoder currently holds.
                case 48:
                    byte[] barcodeBytes = honeywellN6603.getBarcodeByteData();
                    resultData.putByteArray("bytes", barcodeBytes);
                    break;
                // Each of the ids in commands 49 to 51 is sent as a single byte through putByte.
                case 49:
                    byte codId = honeywellN6603.getBarcodeCodeID();
                    resultData.putByte("codeId", codId);
                    break;
                case 50:
                    byte aimId = honeywellN6603.getBarcodeAimID();
                    resultData.putByte("aimId", aimId);
                    break;
                case 51:
                    byte aimModifier = honeywellN6603.getBarcodeAimModifier();
                    resultData.putByte("aimModifier", aimModifier);
                    break;
                case 52:
                    int length = honeywellN6603.getBarcodeLength();
                    resultData.putInt("length", length);
                    break;
                case 53:
                    String barcodeData = honeywellN6603.getBarcodeData();
                    resultData.putString("data", barcodeData);
                    break;
                case 54:
                    int decodeTime = honeywellN6603.getLastDecodeTime();
                    resultData.putInt("lastDecodeTime", decodeTime);
                    break;
                // The caller's Bitmap is filled through getSingleFrame and sent back as the same
                // object. A missing "bitmap" key passes null.
                case 55:
                    Bitmap frame = (Bitmap) data.getParams().getParcelable("bitmap");
                    honeywellN6603.getSingleFrame(frame);
                    resultData.putParcelable("bitmap", frame);
                    break;
                // Works like command 55 but calls getPreviewFrame, and the reply uses the same
                // "bitmap" key.
                case 56:
                    Bitmap previewFrame = (Bitmap) data.getParams().getParcelable("bitmap");
                    honeywellN6603.getPreviewFrame(previewFrame);
                    resultData.putParcelable("bitmap", previewFrame);
                    break;
                // Commands 57 and 58 take no parameters and return an empty bundle, so success
                // shows only as errnum -1.
                case 57:
                    honeywellN6603.startScanning();
                    break;
                case 58:
                    honeywellN6603.stopScanning();
                    break;
                // Commands 59 and 60 report the current image width and height under "width" and
                // "height".
                case 59:
                    int imageWidth = honeywellN6603.getImageWidth();
                    resultData.putInt("width", imageWidth);
                    break;
                case 60:
                    int imageHeight = honeywellN6603.getImageHeight();
                    resultData.putInt("height", imageHeight);
                    break;
                case 61:
                    Serializable exposureMode = data.getParams().getSerializable("mode");
                    honeywellN6603.setExposureMode((HoneywellN6603.ExposureValues.b) exposureMode);
                    break;
                case 62:
                    Serializable exposureMode1 = honeywellN6603.getExposureMode();
                    resultData.putSerializable("mode", exposureMode1);
                    break;
                // Each key is read with its Bundle default, false or 0, and handed to a separate
                // setter on a new ExposureValues.c before the whole object is applied. A request
                // that leaves out a key therefore sends 0 for that setting instead of keeping the
                // current value.
                case 63:
                    boolean dec_es_conform_image = data.getParams().getBoolean("dec_es_conform_image");
                    int dec_es_conform_tries = data.getParams().getInt("dec_es_conform_tries");
                    int dec_es_fixed_exp = data.getParams().getInt("dec_es_fixed_exp");
                    int dec_es_fixed_frame_rate = data.getParams().getInt("dec_es_fixed_frame_rate");
                    int dec_es_fixed_gain = data.getParams().getInt("dec_es_fixed_gain");
                    int dec_es_target_accept_gap = data.getParams().getInt("dec_es_target_accept_gap");
                    int dec_es_target_percentile = data.getParams().getInt("dec_es_target_percentile");
                    int dec_es_target_value = data.getParams().getInt("dec_es_target_value");
                    int dec_es_max_exp = data.getParams().getInt("dec_es_max_exp");
                    int dec_es_max_gain = data.getParams().getInt("dec_es_max_gain");
                    HoneywellN6603.ExposureValues.c newExposureSettings = new HoneywellN6603.ExposureValues.c();
                    newExposureSettings.a(dec_es_conform_image);
                    newExposureSettings.h(dec_es_conform_tries);
                    newExposureSettings.l(dec_es_fixed_exp);
                    newExposureSettings.n(dec_es_fixed_frame_rate);
                    newExposureSettings.m(dec_es_fixed_gain);
                    newExposureSettings.d(dec_es_target_accept_gap);
                    newExposureSettings.c(dec_es_target_percentile);
                    newExposureSettings.b(dec_es_target_value);
                    newExposureSettings.e(dec_es_max_exp);
                    newExposureSettings.f(dec_es_max_gain);
                    honeywellN6603.setExposureSettings(newExposureSettings);
                    break;
                // The getters used here are different letters from the setters in command 63. For
                // example, the conform-image value is passed to a() there and read from h() here.
                // The key names, not the method letters, are what match the two commands.
                case 64:
                    HoneywellN6603.ExposureValues.c exposureSettings = honeywellN6603.getExposureSettings();
                    boolean dec_es_conform_image1 = exposureSettings.h();
                    int dec_es_conform_tries1 = exposureSettings.i();
                    int dec_es_fixed_exp1 = exposureSettings.m();
                    int dec_es_fixed_frame_rate1 = exposureSettings.o();
                    int dec_es_fixed_gain1 = exposureSettings.n();
                    int dec_es_target_accept_gap1 = exposureSettings.d();
                    int dec_es_target_percentile1 = exposureSettings.c();
                    int dec_es_target_value1 = exposureSettings.b();
                    int dec_es_max_exp1 = exposureSettings.e();
                    int dec_es_max_gain2 = exposureSettings.f();
                    resultData.putBoolean("dec_es_conform_image", dec_es_conform_image1);
                    resultData.putInt("dec_es_conform_tries", dec_es_conform_tries1);
                    resultData.putInt("dec_es_fixed_exp", dec_es_fixed_exp1);
                    resultData.putInt("dec_es_fixed_frame_rate", dec_es_fixed_frame_rate1);
                    resultData.putInt("dec_es_fixed_gain", dec_es_fixed_gain1);
                    resultData.putInt("dec_es_target_accept_gap", dec_es_target_accept_gap1);
                    resultData.putInt("dec_es_target_percentile", dec_es_target_percentile1);
                    resultData.putInt("dec_es_target_value", dec_es_target_value1);
                    resultData.putInt("dec_es_max_exp", dec_es_max_exp1);
                    resultData.putInt("dec_es_max_gain", dec_es_max_gain2);
                    break;
                // The client's three values seed the object passed to getDecodeOptions. After the
                // call, the reply reports what d(), e() and h() return, under the same three keys.
                case 65:
                    int videoReverse = data.getParams().getInt("videoReverse");
                    int decAttemptLimit = data.getParams().getInt("decAttemptLimit");
                    int multiReadCount = data.getParams().getInt("multiReadCount");
                    HoneywellN6603.a decodeOptions = new HoneywellN6603.a(videoReverse, decAttemptLimit, multiReadCount);
                    honeywellN6603.getDecodeOptions(decodeOptions);
                    resultData.putInt("videoReverse", decodeOptions.d());
                    resultData.putInt("decAttemptLimit", decodeOptions.e());
                    resultData.putInt("multiReadCount", decodeOptions.h());
                    break;
                // Builds the object the same way as command 65, then applies it with
                // setDecodeOptions instead of reading it back.
                case 66:
                    HoneywellN6603.a newDecodeOptions = new HoneywellN6603.a(data.getParams().getInt("videoReverse"),
                            data.getParams().getInt("decAttemptLimit"),
                            data.getParams().getInt("multiReadCount"));
                    honeywellN6603.setDecodeOptions(newDecodeOptions);
                    break;
                // Commands 68 and 69 take a numeric "tag" and read or write one int "value". A
                // missing tag is sent as 0.
                case 68:
                    honeywellN6603.setDecodeParameter(data.getParams().getInt("tag"), data.getParams().getInt("value"));
                    break;
                case 69:
                    resultData.putInt("value", honeywellN6603.getDecodeParameter(data.getParams().getInt("tag")));
                    break;
                // Clears the flag, so decoderListener.a() returns false from its next call on.
                // Command 73 sets it again.
                case 71:
                    honeywellN6603_onKeepGoingCallback = false;
                    break;
                case 73:
                    honeywellN6603_onKeepGoingCallback = true;
                    break;
                // applySymbologyDefaults wraps a DecoderException in a RuntimeException, so a
                // failure here returns errnum -100 instead of a decoder ordinal. Symbologies set
                // before the failing one keep their new settings.
                case 74:
                    applySymbologyDefaults();
                    break;
            }
        } catch (HoneywellN6603.DecoderException e2) {
            e2.printStackTrace();
            // The error number is the ordinal() of the value from e2.a(), so the client must read
            // it against the same ordering of that value's type.
            errnum = e2.a().ordinal();
            errMsg = e2.getMessage();
        } catch (Exception e2) {
            // -100 separates failures that are not DecoderExceptions, such as cast errors or a
            // NullPointerException from a missing parameter. Unlike the DecoderException branch,
            // this branch prints no stack trace.
            errnum = -100;
            errMsg = e2.getMessage();
        } finally {
            // cmd 46 answers from its own decoding thread
            if (cmd != 46) {
                // The reply's command number comes from CmdConverter.toResponseCmd. Because this
                // runs in finally after both catch blocks, each request other than 46 gets one
                // reply even when the decoder call fails.
                sendData2Client(CmdConverter.toResponseCmd(cmd), resultData, errnum, errMsg);
            }
        }
        // Logged after the reply is written. For command 46 it only marks that the decode thread
        // was started.
        DebugLog2.e(TAG, "服务器执行完成->" + cmd);
    }

    /**
     * Wraps the four values in one ResponseData and writes it through localSocketUtil. It is
     * called from the listening thread and from WaitDecodeTask threads, and any IOException goes
     * back to the caller.
     */
    private void sendData2Client(int cmd, Bundle data, int errnum, String errMsg) throws IOException {
        ResponseData s = new ResponseData(cmd, data, errnum, errMsg);
        localSocketUtil.write(s);
    }

    //辅助设置默认值的方法
    HashSet<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag> toFlagSet(HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[] flags) {
        // Turns a flag array into a HashSet and throws IllegalArgumentException on the first null
        // element. Duplicates collapse: {SYMBOLOGY_ENABLE, SYMBOLOGY_ENABLE} gives a set of one
        // element. An empty array gives an empty set.
        HashSet<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag> flagSet = new HashSet<HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag>();
        for (HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag flag : flags) {
            if (flag == null) {
                // Throwing here stops the loop before the set is returned, so a bad array never
                // reaches setSymbologyConfig.
                throw new IllegalArgumentException();
            }
            flagSet.add(flag);
        }
        return flagSet;
    }

    /**
     * Sends a fixed configuration for each listed symbology through applySymbologyConfig, one
     * setSymbologyConfig call each, in source order. Each call passes a mask array, a flag array
     * and a minimum and maximum length. The first failure throws and ends the sequence, and
     * symbologies already applied keep their changes.
     */
    void applySymbologyDefaults() {
        // Aztec: the mask array lists SYM_MASK_MIN_LEN, SYM_MASK_MAX_LEN and SYM_MASK_FLAGS. The
        // flag array has only SYMBOLOGY_ENABLE and SYM_MASK_FLAGS. Lengths run from 1 to 3832.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_AZTEC,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                }, 1, 3832);

        // Codabar uses the same two arrays as Aztec, with lengths from 2 to 60.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODABAR,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                }, 2, 60);

        // Code 11: the flag array adds SYM_MASK_MIN_LEN and SYMBOLOGY_CHECK_ENABLE to the Aztec
        // pair, making four flags. Lengths run from 4 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODE11,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 4, 80);

        // Code 128 uses the same four-flag array as Code 11, but the minimum length is 0, giving a
        // range of 0 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODE128,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 0, 80);

        // Code 39: the full three-entry mask, but the flag array holds only SYMBOLOGY_ENABLE.
        // Lengths run from 2 to 48.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODE39,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE
                }, 2, 48);

        // Code 93 has arguments identical to Code 128: full mask, four flags, and lengths 0 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODE93,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 0, 80);

        // Composite: full mask and the four-flag array, with lengths 1 to 300.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_COMPOSITE,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 300);

        // Data Matrix: full mask and the four-flag array, with lengths 1 to 3166.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_DATAMATRIX,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 3166);

        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_DATAMATRIX,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 3166);

        // EAN-8: the mask array holds only SYM_MASK_FLAGS, unlike the entries above, which also
        // list the two length masks. The four-flag array and lengths 1 to 3166 are still passed.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_EAN8,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 3166);

        // EAN-13: mask of SYM_MASK_FLAGS only. The flag array is the four-flag set plus
        // SYMBOLOGY_CHECK_TRANSMIT, making five. Lengths run from 1 to 3166.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_EAN13,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_TRANSMIT,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 3166);

        // Interleaved 2 of 5: full mask, but the flag array has only SYMBOLOGY_ENABLE and
        // SYMBOLOGY_CHECK_TRANSMIT. Lengths run from 4 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_INT25,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_TRANSMIT
                }, 4, 80);

        // MaxiCode: full mask and the four-flag array, with lengths 1 to 150.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_MAXICODE,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 150);

        // MicroPDF: full mask and the four-flag array, with lengths 1 to 2750. PDF417 below uses
        // the same arguments.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_MICROPDF,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 2750);

        // PDF417: identical to MicroPDF, with lengths 1 to 2750.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_PDF417,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 2750);

        // Postnet: mask of SYM_MASK_FLAGS only, the four-flag array, and lengths 1 to 2750.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_POSTNET,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 2750);

        // QR: full mask and the four-flag array. Its maximum of 7089 is the largest length passed
        // in this method.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_QR,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 7089);

        // RSS: full mask and the four-flag array, with lengths 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_RSS,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE
                }, 1, 80);

        // UPC-A: mask of SYM_MASK_FLAGS only. The flags are SYMBOLOGY_ENABLE,
        // SYMBOLOGY_NUM_SYS_TRANSMIT and SYMBOLOGY_CHECK_TRANSMIT. Lengths run from 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_UPCA,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_TRANSMIT
                }, 1, 80);

        // UPC-E0: mask of SYM_MASK_FLAGS only. The flag array is SYMBOLOGY_ENABLE,
        // SYMBOLOGY_CHECK_ENABLE, SYM_MASK_MIN_LEN, SYM_MASK_FLAGS and SYMBOLOGY_NUM_SYS_TRANSMIT.
        // This five-flag array recurs in every remaining call, and lengths here run from 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_UPCE0,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 80);

        // UPC-E1 has arguments identical to UPC-E0: FLAGS-only mask, the five-flag array, and
        // lengths 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_UPCE1,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 80);

        // ISBT: FLAGS-only mask, the five-flag array, and lengths 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_ISBT,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 80);

        // BPO: FLAGS-only mask, the five-flag array, and lengths 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_BPO,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 80);

        // Canada Post: FLAGS-only mask, the five-flag array, and lengths 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CANPOST,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 80);

        // Australia Post: FLAGS-only mask, the five-flag array, and lengths 1 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_AUSPOST,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 80);

        // IATA 2 of 5: back to the full three-entry mask with the five-flag array. Lengths run
        // from 4 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_IATA25,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 80);

        // Codablock: full mask, the five-flag array, and lengths 0 to 2048.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODABLOCK,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 0, 2048);

        // Japan Post: FLAGS-only mask, the five-flag array, and lengths 0 to 2048. Planet and
        // Dutch Post below use the same arguments.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_JAPOST,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 0, 2048);

        // Planet: FLAGS-only mask, the five-flag array, and lengths 0 to 2048.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_PLANET,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 0, 2048);

        // Dutch Post: FLAGS-only mask, the five-flag array, and lengths 0 to 2048.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_DUTCHPOST,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 0, 2048);

        // MSI: full mask, the five-flag array, and lengths 4 to 48.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_MSI,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 48);

        // TL Code 39: FLAGS-only mask, the five-flag array, and lengths 4 to 48. Trioptic and Code
        // 32 below use the same arguments.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_TLCODE39,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 48);

        // Trioptic: FLAGS-only mask, the five-flag array, and lengths 4 to 48.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_TRIOPTIC,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 48);

        // Code 32: FLAGS-only mask, the five-flag array, and lengths 4 to 48.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CODE32,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 48);

        // Straight 2 of 5: full mask, the five-flag array, and lengths 4 to 48.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_STRT25,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 48);

        // Matrix 2 of 5: full mask, the five-flag array, and lengths 4 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_MATRIX25,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 80);

        // China Post: full mask, the five-flag array, and lengths 4 to 80, the same as Matrix 2 of
        // 5.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_CHINAPOST,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 80);

        // Korea Post: full mask, the five-flag array, and lengths 4 to 48.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_KOREAPOST,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 4, 48);

        // Telepen: full mask, the five-flag array, and lengths 1 to 60.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_TELEPEN,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 60);

        // Coupon code: FLAGS-only mask, the five-flag array, and lengths 1 to 60. USPS 4CB and ID
        // tag below use the same arguments.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_COUPONCODE,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 60);

        // USPS 4CB: FLAGS-only mask, the five-flag array, and lengths 1 to 60.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_USPS4CB,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 60);

        // ID tag: FLAGS-only mask, the five-flag array, and lengths 1 to 60.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_IDTAG,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 60);

        // GS1-128: full mask, the five-flag array, and lengths 0 to 80.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_GS1_128,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 0, 80);

        // Han Xin: full mask, the five-flag array, and lengths 1 to 6000.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_HANXIN,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 6000);

        // Grid Matrix: full mask, the five-flag array, and lengths 1 to 2751.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_GRIDMATRIX,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MAX_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 2751);

        // US Postals: FLAGS-only mask, the five-flag array, and lengths 1 to 2751. This is the
        // last call, so it runs only if every earlier one succeeded.
        applySymbologyConfig(
                HoneywellN6603.DecoderConfigValues.SymbologyID.SYM_US_POSTALS1,
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS
                },
                new HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[]{
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_CHECK_ENABLE,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_MIN_LEN,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYM_MASK_FLAGS,
                        HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag.SYMBOLOGY_NUM_SYS_TRANSMIT
                }, 1, 2751);
    }

    /**
     * Builds one HoneywellN6603.f from the symbology, the two arrays turned into sets by
     * toFlagSet, and the two lengths, then applies it. A DecoderException is printed and rethrown
     * as a RuntimeException that keeps the message and cause, so callers need no checked-exception
     * handling. A null array element fails in toFlagSet before the decoder is touched.
     */
    void applySymbologyConfig(
            HoneywellN6603.DecoderConfigValues.SymbologyID symID,
            HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[] maskConfig,//一组要遮蔽的属性
            HoneywellN6603.DecoderConfigValues.SymbologyFlags.SymbologyFlag[] config,
            int minLength,
            int maxLength
    ) {
        // Both toFlagSet calls run before the object is built, so a null element in either array
        // stops the call with nothing applied.
        HoneywellN6603.f config1 = new HoneywellN6603.f(
                symID,
                toFlagSet(maskConfig),
                toFlagSet(config),
                minLength, maxLength);
        try {
            honeywellN6603.setSymbologyConfig(config1);
        } catch (HoneywellN6603.DecoderException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Submits the single read loop to executorService and returns at once. Each request is handled
     * fully, reply included, before the next read, so commands other than 46 are answered in
     * arrival order. A null read or an IOException closes the connection and ends the task.
     */
    public void startListening() {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        RequestData s;
                        while (true) {
                            // Blocks until localSocketUtil has a whole RequestData or the stream
                            // ends.
                            s = localSocketUtil.read(RequestData.class);
                            DebugLog2.e(TAG, "server rece data");
                            // A null result is taken to mean the client has gone away. The socket
                            // is closed and released before the task returns.
                            if (s == null) {
                                close();
                                return;
                            }
                            // Runs on this same thread. A slow decoder call delays reading the
                            // next request, except for command 46, which hands its wait to another
                            // thread.
                            handleReceivedMessage(s);
                        }
                    } catch (IOException e) {
                        // Catches both read failures and a failed reply write passed up from
                        // handleReceivedMessage. Either one closes the connection.
                        e.printStackTrace();
                        close();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Runs one blocking decode for command 46 away from the listening thread. It always sends
     * exactly one reply, whether the decode succeeds or fails.
     */
    private class WaitDecodeTask implements Runnable {
        /**
         * The request that started the decode. Only its "dwTimeout" parameter is used.
         */
        private RequestData requestData;

        public WaitDecodeTask(RequestData requestData) {
            this.requestData = requestData;
        }

        @Override
        public void run() {
            // A missing key gives a timeout of 0, which is passed unchanged to waitForDecodeTwo.
            int dwTimeout = requestData.getParams().getInt("dwTimeout");

            // -1 means success, the same rule handleReceivedMessage uses.
            int errNum = -1;
            String errMsg = null;

            // A new result holder is created for each decode. Its getters a() to f() are read
            // after waitForDecodeTwo returns and supply the reply keys.
            HoneywellN6603.b decodeResult = new HoneywellN6603.b();
            Bundle resultData = new Bundle();
            try {
                honeywellN6603.waitForDecodeTwo(dwTimeout, decodeResult);
                Log.d("mine", "waitForDecodeTwo 完成");
                // codeId, aimId, aimModifier and length use the same keys as commands 49 to 52.
                // The text and bytes go under "barcodeData" and "byteBarcodeData" rather than the
                // "data" and "bytes" keys of commands 53 and 48.
                resultData.putString("barcodeData", decodeResult.a());
                resultData.putByte("codeId", decodeResult.b());
                resultData.putByte("aimId", decodeResult.c());
                resultData.putByte("aimModifier", decodeResult.d());
                resultData.putInt("length", decodeResult.e());
                resultData.putByteArray("byteBarcodeData", decodeResult.f());
            } catch (HoneywellN6603.DecoderException e) {
                e.printStackTrace();
                // Same error mapping as handleReceivedMessage: the ordinal() of the value from
                // e.a() for a decoder failure, and -100 for anything else.
                errNum = e.a().ordinal();
                errMsg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                errNum = -100;
                errMsg = e.getMessage();
            }
            // The reply is sent after a failure too. resultData then holds whatever keys were
            // added before the exception, normally none, because waitForDecodeTwo is the first
            // call that can throw.
            try {
                // Uses the literal command 46 for the reply and does not pass it through
                // CmdConverter.
                sendData2Client(46, resultData, errNum, errMsg);
            } catch (IOException e) {
                // A failed write here is only printed. The listening thread is not told, so the
                // connection stays open until its own read or write fails.
                e.printStackTrace();
            }
        }
    }

}
