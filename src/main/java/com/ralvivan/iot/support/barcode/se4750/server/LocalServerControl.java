/*
 * Serves barcode-reader commands that arrive over a local socket. startListening runs a loop on an
 * executor that reads RequestData, dispatches it by command code in handleReceivedMessage and
 * answers it with a ResponseData. Access to the reader is gated by a lock keyed on this socket:
 * command 1 takes the lock and opens the camera, command 4 releases both, and most other commands
 * throw unless this socket holds the lock and has opened the reader. Callback commands install
 * listeners that later push events to the same socket with fixed codes 100 to 109. When the stream
 * ends or fails, close shuts the socket and releases the lock.
 */
package com.ralvivan.iot.support.barcode.se4750.server;

import android.content.Context;
import android.hardware.Camera;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.ralvivan.DebugLog2;
import com.ralvivan.iot.support.barcode.se4750.transport.bean.RequestData;
import com.ralvivan.iot.support.barcode.se4750.transport.bean.ResponseData;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.CommandCodeMapper;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.ParcelSocket;
import com.ralvivan.obfuscation.KeepMarkerInterfaces;
import com.zebra.adc.decoder.BarCodeReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance holds per-client state: the socket, its ParcelSocket and whether this client
 * opened the reader. The lock and the reader wrapper come from getInstance calls, and the lock
 * decides which client may drive the reader.
 */
public class LocalServerControl implements KeepMarkerInterfaces.KeepJustThisClass {

    private final static String TAG = "LocalServerControl";

    private Context context;
    private LocalSocket localSocket;

    /**
     * A cached pool. startListening submits one long-running receive loop, and the pool makes a
     * thread for it when none is idle.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private BarcodeLock barcodeLock;
    private BarCodeReaderWrapper barCodeReaderHandler;

    /**
     * Set only by command 1 (open) and cleared only by command 4 (release). checkIsCameraInited
     * reads it, so reader commands from a client that has not opened throw.
     */
    private boolean isCameraInited;

    /**
     * Wraps the same socket for both directions. Command replies and asynchronous callback events
     * are both sent through it.
     */
    private ParcelSocket localSocketUtil;


    /**
     * Nothing is read from the socket until startListening is called.
     */
    public LocalServerControl(Context context, LocalSocket socket) {
        this.context = context;
        this.localSocket = socket;
        this.localSocketUtil = new ParcelSocket(socket);
        this.barcodeLock = BarcodeLock.getInstance();
        barCodeReaderHandler = BarCodeReaderWrapper.getInstance();
    }


    /**
     * Scans camera ids from 0 upward and returns the first one that is back-facing with
     * orientation 270. For example, with three cameras where only id 2 matches, it returns 2. No
     * match, including a device with zero cameras, throws, and handleReceivedMessage turns that
     * into the open command's error message.
     */
    private int getCamera4750Id() {
        int numberOfCameras = Camera.getNumberOfCameras();

        int camera4750Id = -1;
        for (int id = 0; id < numberOfCameras; id++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);
            // The loop breaks on the first match, so a later camera that also matches is never
            // chosen.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && cameraInfo.orientation == 270) {
                camera4750Id = id;
                break;
            }
        }
        if (camera4750Id == -1) {
            throw new RuntimeException("invalid camera id");
        }
        return camera4750Id;
    }

    /**
     * Input and output are shut down before close. Any IOException is only printed, and the
     * finally block releases this socket's lock either way.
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
                // Runs even when shutdown or close threw, so a failed close does not skip
                // releasing the lock held by this socket.
                BarcodeLock.getInstance().unlock(localSocket);
            }
        }
    }

    /**
     * Runs on the listener thread, one request at a time. Every path reaches the finally block,
     * which sends one response: its code comes from CommandCodeMapper, its bundle holds whatever
     * the case put in, and msg, when set, is wrapped in a Throwable. Guard failures are thrown as
     * exceptions. For example, a start-decode (2) from a client that has not opened gets a
     * response carrying "BarcodeReader obj is not locked by current". Unknown codes hit default
     * and get an empty bundle with no error.
     */
    private void handleReceivedMessage(RequestData requestData) {
        int cmdCode = requestData.getCmd();
        // Starts empty, and commands without a return value send it empty.
        Bundle result = new Bundle();

        // Stays null on success. A case can set it directly, or the catch sets it from the
        // exception's message. An exception whose message is null leaves it null, so that response
        // carries no Throwable.
        String msg = null;
        DebugLog2.e(TAG, "server received cmd-->" + requestData.getCmd());
        try {
            switch (cmdCode) {
                // The lock is taken first, then the camera is found and opened. If another socket
                // holds the lock, the switch ends with an error message and the reader is not
                // touched. If open returns false, the lock is given back so another client can
                // take it.
                case 1: // open
                    //lock the reader for this client
                    if (!barcodeLock.tryLock(localSocket)) {
                        msg = "barcodeReader is locked by others";
                        break;
                    }
                    // Throws when no matching camera exists, and the exception goes to the catch
                    // below.
                    int camera4750Id = getCamera4750Id();
                    isCameraInited = barCodeReaderHandler.open(camera4750Id, context);
                    if (!isCameraInited) {
                        msg = "open barcodeReader failed";
                        barcodeLock.unlock(localSocket);
                    }
                    break;
                case 2: // start decode
                    // Both guards throw instead of returning false, so the && only continues when
                    // both pass. With this order, a client without the lock gets the lock message
                    // rather than the open-state message.
                    if (checkIsLockedByCurrent() && checkIsCameraInited())
                        barCodeReaderHandler.startDecode();
                    break;
                case 3: // stop decode
                    if (checkIsLockedByCurrent() && checkIsCameraInited())
                        barCodeReaderHandler.stopDecode();
                    break;
                case 4: // release reader
                    // The release order is reader, then flag, then lock. After this, guarded
                    // commands from this client throw until it opens again.
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.releaseReader();
                        isCameraInited = false;
                        barcodeLock.unlock(localSocket);
                    }
                    break;
                case 5: // set int parameter
                    // Only the first key of the params bundle is applied, because the loop breaks
                    // after one pass. The key is the parameter number as a decimal string: key
                    // "23" with int 1 calls setIntParameter(23, 1) and returns its code under
                    // "result". A non-numeric key throws NumberFormatException, which is reported
                    // as the error. An empty bundle leaves result empty.
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle intBundle = requestData.getParams();
                        for (String paramCode : intBundle.keySet()) {
                            int i = Integer.parseInt(paramCode);
                            int ret = barCodeReaderHandler.setIntParameter(i, intBundle.getInt(paramCode));
                            result.putInt("result", ret);
                            break;
                        }
                    }
                    break;
                case 6: // set string parameter
                    // Same shape as command 5, but the value is read with getString.
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle stringBundle = requestData.getParams();
                        for (String paramCode : stringBundle.keySet()) {
                            int i = Integer.parseInt(paramCode);
                            int ret = barCodeReaderHandler.setStringParameter(i, stringBundle.getString(paramCode));
                            result.putInt("result", ret);
                            break;
                        }
                    }
                    break;
                case 7: // enable all code types
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.enableAllCodeTypes();
                    }
                    break;
                case 8: // disable all code types
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.disableAllCodeTypes();
                    }
                    break;
                case 9: // reader count
                    // Needs neither the lock nor an open reader, so any connected client may ask.
                    int readerCount = barCodeReaderHandler.getReaderCount();
                    result.putInt("result", readerCount);
                    break;
                case 10: // reader info
                    // Also unguarded. A missing "readerId" reads as 0 through Bundle.getInt's
                    // default. queryReaderInfo fills the ReaderInfo in place, and its facing and
                    // orientation fields are copied into the result.
                    Bundle readerIdBundle = requestData.getParams();
                    int readerId = readerIdBundle.getInt("readerId");
                    BarCodeReader.ReaderInfo readerInfo = new BarCodeReader.ReaderInfo();
                    barCodeReaderHandler.queryReaderInfo(readerId, readerInfo);
                    result.putInt("facing", readerInfo.facing);
                    result.putInt("orientation", readerInfo.orientation);
                    break;
                case 11: // lock reader
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.lockReader();
                    }
                    break;
                case 12: // unlock reader
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.unlockReader();
                    }
                    break;
                case 13: // reconnect
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.reconnect();
                    }
                    break;
                case 14: // numeric property
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Commands 14 and 15 read the key "propNum", and 16 and 17 read
                        // "paramNum". A missing key reads as 0.
                        Bundle getNumPropertyBundle = requestData.getParams();
                        int propNum = getNumPropertyBundle.getInt("propNum");
                        int ret = barCodeReaderHandler.getNumProperty(propNum);
                        result.putInt("result", ret);
                    }
                    break;
                case 15: // string property
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle getStringPropertyBundle = requestData.getParams();
                        int propNum = getStringPropertyBundle.getInt("propNum");
                        String ret = barCodeReaderHandler.getStringProperty(propNum);
                        result.putString("result", ret);
                    }
                    break;
                case 16: // numeric parameter
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle getNumParamBundle = requestData.getParams();
                        int paramNum = getNumParamBundle.getInt("paramNum");
                        int ret = barCodeReaderHandler.getNumParameter(paramNum);
                        result.putInt("result", ret);
                    }
                    break;
                case 17: // string parameter
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle getStringParamBundle = requestData.getParams();
                        int paramNum = getStringParamBundle.getInt("paramNum");
                        String ret = barCodeReaderHandler.getStringParameter(paramNum);
                        result.putString("result", ret);
                    }
                    break;
                case 18: // default parameters
                    if (checkIsLockedByCurrent() && checkIsCameraInited())
                        barCodeReaderHandler.setDefaultParameters();
                    break;
                case 19: // add preview buffer
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle bundlePreviewBuffer = requestData.getParams();
                        // The client's buffer arrives under "callbackBuffer" and is passed
                        // straight to addPreviewBuffer.
                        byte[] res = bundlePreviewBuffer.getByteArray("callbackBuffer");
                        barCodeReaderHandler.addPreviewBuffer(res);
                    }
                    break;
                case 20: // firmware update
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Keys are case-sensitive and spelled as shown: "FilePath",
                        // "forceDownload", "IgnoreSignature". A missing boolean reads as false,
                        // and the firmware call's return code goes back as "result".
                        Bundle firmwareUpdateBundle = requestData.getParams();
                        String filePath = firmwareUpdateBundle.getString("FilePath");
                        boolean forceDownload = firmwareUpdateBundle
                                .getBoolean("forceDownload");
                        boolean ignoreSignature = firmwareUpdateBundle
                                .getBoolean("IgnoreSignature");
                        int Result = barCodeReaderHandler.firmwareUpdate(filePath, forceDownload,
                                ignoreSignature);
                        result.putInt("result", Result);
                    }
                    break;
                case 38: // one-shot preview callback
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Only registers the listener. Frames arrive later as separate messages
                        // with code 106, apart from this command's own response.
                        addOneShotPreviewCallback();
                    }
                    break;
                case 39: // preview callback with buffer
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Registers the buffered preview listener. Frames follow later with code
                        // 107.
                        addPreviewCallbackWithBuffer();
                    }
                    break;
                case 21: // video capture
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Starts capture with a listener whose frames are sent as code 101.
                        addStartVideoCapture();
                    }
                    break;
                case 22: // view finder
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Starts the view finder with a listener whose frames are sent as code
                        // 102.
                        addStartViewFinder();
                    }
                    break;
                case 23: // start preview
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.startPreview();
                    }
                    break;
                case 24: // stop preview
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.stopPreview();
                    }
                    break;
                case 25: // hands-free decode
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle timeoutBundle = requestData.getParams();
                        // The "mode" key is passed to startHandsFreeDecode, and its return code
                        // goes back as "result".
                        int mode = timeoutBundle.getInt("mode");
                        int ret = barCodeReaderHandler.startHandsFreeDecode(mode);
                        result.putInt("result", ret);
                    }
                    break;
                case 26: // preview enabled
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        boolean previewEnabled = barCodeReaderHandler.isPreviewEnabled();
                        result.putBoolean("result", previewEnabled);
                    }
                    break;
                case 27: // start smooth zoom
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle newZoomValueBundle = requestData.getParams();
                        // Reads the target zoom from "value". Progress arrives through the zoom
                        // listener (code 108) if command 40 registered it.
                        int value = newZoomValueBundle.getInt("value");
                        barCodeReaderHandler.startSmoothZoom(value);
                    }
                    break;
                case 28: // stop smooth zoom
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.stopSmoothZoom();
                    }
                    break;
                case 29: // display orientation
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle degreeBundle = requestData.getParams();
                        // Reads "degrees". A missing key reads as 0.
                        int degrees = degreeBundle.getInt("degrees");
                        barCodeReaderHandler.setDisplayOrientation(degrees);
                    }
                    break;
                case 40: // zoom change listener
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Registers a listener that reports zoom changes as code 108.
                        addZoomChangeListener();
                    }
                    break;
                case 30: // decode count
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        int decodeCount = barCodeReaderHandler.getDecodeCount();
                        result.putInt("result", decodeCount);
                    }
                    break;
                case 31: // last decoded image
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // The image bytes go back under "result".
                        byte[] jpegData = barCodeReaderHandler.getLastDecodedImage();
                        result.putByteArray("result", jpegData);
                    }
                    break;
                case 32: // preview surface
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle bundle = requestData.getParams();
                        // The Surface travels as a Parcelable under "surface" and is handed to
                        // setPreviewSurface.
                        Surface surface = bundle.getParcelable("surface");
                        barCodeReaderHandler.setPreviewSurface(surface);
                    }
                    break;
                case 33: // auto focus
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // The focus outcome arrives later as a separate message with code 103.
                        addAutoFocus();
                    }
                    break;
                case 34: // cancel auto focus
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        barCodeReaderHandler.cancelAutoFocus();
                    }
                    break;
                case 35: // auto focus delay
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        Bundle params = requestData.getParams();
                        // Both delays are read from the bundle, and a missing key reads as 0.
                        int initialDelay = params.getInt("initialDelay");
                        int secondaryDelay = params.getInt("secondaryDelay");
                        barCodeReaderHandler.setAutoFocusDelay(initialDelay, secondaryDelay);
                    }
                    break;
                case 36: // decode callback
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Decode results arrive later as code 100 and other reader events as code
                        // 104.
                        addDecodeCallback();
                    }
                    break;
                case 37: // take picture
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // The picture arrives later as code 105.
                        addTakePicture();
                    }
                    break;
                case 41: // error callback
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Reader errors arrive later as code 109.
                        addErrorCallback();
                    }
                    break;
                case 43: // get parameters
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // The reader's parameters are flattened into one string and split back
                        // into pairs, and each pair goes into the result as a string. For example,
                        // "a=1;b=x" gives result keys "a" and "b".
                        String parametersStr = barCodeReaderHandler.getReaderParameters().flatten();
                        Map<String, String> parameters = getParametersFlattern(parametersStr);
                        for (String key : parameters.keySet()) {
                            result.putString(key, parameters.get(key));
                        }
                    }
                    break;
                case 42: // set parameters
                    if (checkIsLockedByCurrent() && checkIsCameraInited()) {
                        // Overwrites the keys the client sent on the object from
                        // getReaderParameters, then passes that whole object to applyParameters.
                        // Each value is read with getString.
                        BarCodeReader.Parameters parameters = barCodeReaderHandler.getReaderParameters();
                        Bundle bundle = requestData.getParams();
                        for (String key : bundle.keySet()) {
                            parameters.set(key, bundle.getString(key));
                        }
                        barCodeReaderHandler.applyParameters(parameters);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            msg = ex.getMessage();
        } finally {
            // Derives the reply code from the command code, so the client can match the reply to
            // its request.
            int respCode = CommandCodeMapper.toResponseCode(cmdCode);
            sendData2Client(respCode, result, msg == null ? null : new Throwable(msg));
        }
    }

    /**
     * Builds the ResponseData and writes it through the shared ParcelSocket. Both command replies
     * and callback events use it.
     */
    private void sendData2Client(int respCode, Bundle result, Throwable msg) {
        ResponseData respData = new ResponseData(respCode, result, msg);
        localSocketUtil.send(respData);
    }

    /**
     * Each iteration blocks in receive and then handles the request on the same thread, so one
     * client's requests are processed in order. A null request is taken as end of stream and an
     * IOException as a broken socket. Both close the socket, release the lock and end the loop.
     */
    public void startListening() {
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    try {
                        RequestData requestData = localSocketUtil.receive(RequestData.class);
                        // A null request ends the loop the same way a read error does.
                        if (requestData == null) {
                            close();
                            break;
                        }
                        handleReceivedMessage(requestData);
                    } catch (IOException e) {
                        e.printStackTrace();
                        close();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Parses a "key=value;key=value" string into a map.
     */
    private Map<String, String> getParametersFlattern(String parametersStr) {
        // Null input throws, and the caller's catch reports that as the error text.
        if (parametersStr == null) {
            throw new RuntimeException("parameters flattern str is null");
        }
        Map<String, String> parameters = new HashMap<>();
        // Splits on ';' and then at the first '=' of each piece. Pieces without '=' are skipped,
        // and later duplicate keys overwrite earlier ones. For example, "a=1;b;c=x=y" gives
        // {a:"1", c:"x=y"}, and an empty string gives an empty map.
        String[] kVs = parametersStr.split(";");
        for (String kV : kVs) {
            int index = kV.indexOf("=");
            if (index != -1) {
                String key = kV.substring(0, index);
                String value = kV.substring(index + 1);
                parameters.put(key, value);
            }
        }
        return parameters;
    }

    /**
     * Throws rather than returning false, so the failure text reaches the client through the
     * catch. The true return lets it sit in an && chain.
     */
    private boolean checkIsCameraInited() {
        if (!isCameraInited)
            throw new RuntimeException("BarcodeReader obj is null");
        return true;
    }

    /**
     * Asks the lock whether this socket is the holder, and throws otherwise.
     */
    private boolean checkIsLockedByCurrent() {
        if (!barcodeLock.isLockedBy(localSocket))
            throw new RuntimeException("BarcodeReader obj is not locked by current");
        return true;
    }

    private void addErrorCallback() {
        // Each callback packs its event into a new Bundle and sends it on this socket with a fixed
        // code, here 109 with "error". Send failures are printed and swallowed, so they do not
        // propagate into the code that invoked the callback.
        barCodeReaderHandler.setErrorListener(new BarCodeReader.ErrorCallback() {
            @Override
            public void onError(int errCode, BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error", errCode);
                    sendData2Client(109, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addTakePicture() {
        // Sends each picture as code 105 with format, width, height and the raw bytes under
        // "data".
        barCodeReaderHandler.capturePicture(new BarCodeReader.PictureCallback() {
            @Override
            public void onPictureTaken(int format, int w, int h, byte[] data,
                                       BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("format", format);
                    bundle.putInt("width", w);
                    bundle.putInt("height", h);
                    bundle.putByteArray("data", data);
                    sendData2Client(105, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addDecodeCallback() {
        // One listener handles two event kinds. General events go out as 104 with event, info and
        // data. Completed decodes go out as 100 with symbology, length and the decoded bytes.
        barCodeReaderHandler.setDecodeListener(new BarCodeReader.DecodeCallback() {
            @Override
            public void onEvent(int event, int info, byte[] data,
                                BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event", event);
                    bundle.putInt("info", info);
                    bundle.putByteArray("data", data);
                    sendData2Client(104, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDecodeComplete(int symbology, int length, byte[] data,
                                         BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("symbology", symbology);
                    bundle.putInt("length", length);
                    bundle.putByteArray("data", data);
                    sendData2Client(100, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addAutoFocus() {
        // Sends code 103 with the focus result under "success".
        barCodeReaderHandler.requestAutoFocus(new BarCodeReader.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean b, BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", b);
                    sendData2Client(103, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addStartViewFinder() {
        // View-finder frames use code 102 and video-capture frames use 101. Their bundle layouts
        // are identical, so the client tells them apart only by code.
        barCodeReaderHandler.startViewFinder(new BarCodeReader.VideoCallback() {
            @Override
            public void onVideoFrame(int format, int w, int h, byte[] data,
                                     BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("format", format);
                    bundle.putInt("width", w);
                    bundle.putInt("height", h);
                    bundle.putByteArray("data", data);
                    sendData2Client(102, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addStartVideoCapture() {
        // Same layout as the view-finder frames, but sent with code 101.
        barCodeReaderHandler.startVideoCapture(new BarCodeReader.VideoCallback() {
            @Override
            public void onVideoFrame(int format, int w, int h, byte[] data,
                                     BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("format", format);
                    bundle.putInt("width", w);
                    bundle.putInt("height", h);
                    bundle.putByteArray("data", data);
                    sendData2Client(101, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addPreviewCallbackWithBuffer() {
        // Buffered preview frames go out as 107, with the frame bytes under "data".
        barCodeReaderHandler.setPreviewBufferCallback(new BarCodeReader.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, BarCodeReader b) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("data", data);
                    sendData2Client(107, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addOneShotPreviewCallback() {
        // One-shot frames go out as 106, with the same layout as the buffered frames.
        barCodeReaderHandler.setOneShotPreviewListener(new BarCodeReader.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, BarCodeReader b) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("data", data);
                    sendData2Client(106, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void addZoomChangeListener() {
        // Sends code 108 with zoomValue and the stopped flag.
        barCodeReaderHandler.setZoomListener(new BarCodeReader.OnZoomChangeListener() {
            @Override
            public void onZoomChange(int zoomValue, boolean stopped,
                                     BarCodeReader barCodeReader) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("zoomValue", zoomValue);
                    bundle.putBoolean("stopped", stopped);
                    sendData2Client(108, bundle, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    static {
        // Runs once during class initialization, before the constructor or any reader call. The
        // reader library is chosen by API level: 19 and above loads barcodereader44, 18 loads
        // barcodereader43, and anything lower loads barcodereader. A missing library makes
        // loadLibrary throw UnsatisfiedLinkError, which fails class initialization.
        System.loadLibrary("IAL");
        System.loadLibrary("SDL");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            System.loadLibrary("barcodereader44");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            System.loadLibrary("barcodereader43");
        } else {
            System.loadLibrary("barcodereader");
        }

    }

}
