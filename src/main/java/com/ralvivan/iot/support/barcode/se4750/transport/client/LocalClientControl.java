/*
 * A client for a barcode imager service reached over an Android local socket: each command is sent
 * as a RequestData with a numeric id, and a background reader task reads every incoming
 * ResponseData. init connects and starts that reader. Each public command goes through
 * sendMessage, which keeps one capacity-1 queue per command id in deliveryData, sends the request
 * and waits up to 3000 ms for the reader to drop the reply into that queue. Codes 100 to 109 are
 * pushes that the reader hands to the callback fields on its own thread, and uninit stops the
 * reader, drops queues and callbacks and closes the socket. The nested Parameters class keeps
 * camera-style settings as a string map that travels as "key=value;" text for getParameters and
 * setParameters.
 */
package com.ralvivan.iot.support.barcode.se4750.transport.client;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Bundle;
import android.util.Log;

import com.ralvivan.DebugLog2;
import com.ralvivan.iot.support.barcode.se4750.transport.bean.RequestData;
import com.ralvivan.iot.support.barcode.se4750.transport.bean.ResponseData;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.CommandCodeMapper;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.ParcelSocket;
import com.ralvivan.iot.support.barcode.se4750.transport.utils.ResponseChecker;
import com.ralvivan.obfuscation.KeepMarkerInterfaces;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One instance is shared through getInstance. init must run before any command, because the socket
 * and its parcel wrapper are only created there.
 */
public class LocalClientControl implements KeepMarkerInterfaces.KeepJustThisClass {
    private static final String TAG = "LocalClientControl";

    /**
     * Set on the first getInstance call and never reset by this class.
     */
    private static LocalClientControl control = null;

    /**
     * Created and connected in init, shut down and closed in uninit.
     */
    private LocalSocket localSocket;
    /**
     * Wraps localSocket. sendMessage writes requests through it from caller threads while the
     * reader task reads replies through the same object.
     */
    private ParcelSocket localSocketUtil;
    /**
     * Maps a request command id to its reply queue. A synchronized map locks on itself, so
     * sendMessage's synchronized block on deliveryData uses the same monitor as the map's own get
     * and put.
     */
    private Map<Integer, BlockingQueue<ResponseData>> deliveryData = Collections.synchronizedMap(new HashMap<Integer, BlockingQueue<ResponseData>>());

    /**
     * The reader loop is the only task this class submits to this pool.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Push callbacks, each read by the reader thread when its code arrives. A null field means
     * that push is dropped. They are set by the matching public methods and all nulled in uninit.
     */
    private FrameCallback videoCaptureCallback;
    private FrameCallback viewFinderCallback;
    private AutoFocusCallback autoFocusCallback;
    private DecodeCallback mDecodeCallBack;
    private PictureCallback pictureCallback;
    private PreviewCallback oneShotPreviewCallback;
    private PreviewCallback previewWithBufferCallback;
    private ZoomChangeListener onZoomChangeListener;
    private ErrorCallback errorCallback;

    /**
     * Handle to the reader task. uninit cancels it with interruption.
     */
    private Future readFuture = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private LocalClientControl() {
        super();
    }

    /**
     * Runs on the reader thread. With no queue for cmd_id, it throws a RuntimeException instead of
     * dropping the reply. That happens for a reply whose id was never sent, or that arrives after
     * uninit cleared the map.
     */
    private void addMessageIntoQueue(int cmd_id, ResponseData rspData) {
        BlockingQueue<ResponseData> messages = deliveryData.get(cmd_id);
        if (messages == null) {
            throw new RuntimeException("message queue is null");
        } else {
            // A full queue gives up its older reply so that the newest one is kept.
            while (!messages.offer(rspData)) {
                // poll returns null when the waiting caller took the item first, and offer then
                // succeeds on the next pass.
                messages.poll();
            }
            return;
        }
    }

    /**
     * Returns the same object on every later call. init and uninit act on that object without
     * replacing it.
     */
    public static LocalClientControl getInstance() {
        if (control == null) {
            control = new LocalClientControl();
        }
        return control;

    }

    /**
     * sendMessage always creates the queue before calling here. A reply that carries a throwable
     * becomes a BarcodeException. Any other reply is returned as is, and null means nothing
     * arrived in time.
     */
    private ResponseData getMessageFromQueue(int cmd_id) throws BarcodeException {
        BlockingQueue<ResponseData> messages = deliveryData.get(cmd_id);
        if (messages == null) {
            throw new RuntimeException("message queue is null");
        }
        ResponseData rspData = null;
        try {
            // Waits at most 3000 ms. Returns null on timeout, and also on interrupt: the interrupt
            // is printed, and the thread's interrupted status is set again.
            rspData = messages.poll(3000, TimeUnit.MILLISECONDS);
            if (rspData != null && rspData.getThrowable() != null) {
                // Only InterruptedException is caught below, so this exception leaves the method
                // and reaches the caller of sendMessage.
                throw new BarcodeException(rspData.getThrowable());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return rspData;
    }

    /**
     * Parameters.flatten()时将所有参数转换成一个字符串
     * 转换结构为  key1=value1;key2=value2;key3=value3...
     * 这里将字符串转换成Map<String,String>
     */
    private Map<String, String> getParametersFlattern(String flatten) {


        // Splits on every ';' and then at the first '=' of each piece, so "a=1;b=x=y" gives a→"1"
        // and b→"x=y". Pieces without '=' are skipped, and a repeated key keeps its last value.
        // Every path that puts a key into Parameters keeps '=' and ';' out of it, so the first '='
        // is always the real separator.
        if (flatten == null) {
            throw new RuntimeException("parameters flattern str is null");
        }


        String[] datas = flatten.split(";");

        Map<String, String> params = new HashMap<String, String>();

        for (String data : datas) {

            int pos = data.indexOf("=");

            if (pos != -1) {
                String key = data.substring(0, pos);
                String value = data.substring(pos + 1);
                params.put(key, value);
            }
        }

        return params;


    }


    /**
     * Sends one request and blocks for its reply. The result is the reply, or null after 3000 ms
     * without one, and a reply carrying a throwable raises BarcodeException. Callers that ignore
     * the result therefore return normally on a timeout.
     */
    private ResponseData sendMessage(int cmd_id, Bundle data) throws BarcodeException {
        BlockingQueue<ResponseData> messages;
        // The get and put must be one step, so that two first calls for the same id share one
        // queue instead of each installing its own.
        synchronized (deliveryData) {
            messages = deliveryData.get(cmd_id);
            if (messages == null) {
                // Capacity 1 allows one pending reply per command id. A second reply for the same
                // id, arriving before the first is taken, replaces the first on the reader thread.
                messages = new ArrayBlockingQueue<ResponseData>(1);
                deliveryData.put(cmd_id, messages);
            }
        }
        synchronized (messages) {
            // Calls with the same id wait for each other. A reply that came after an earlier
            // call's 3000 ms wait is cleared before the request goes out.
            messages.clear();
            RequestData rd = new RequestData(cmd_id, data);
            localSocketUtil.send(rd);
            // The queue exists before the request goes out, so a reply cannot arrive ahead of its
            // queue.
            ResponseData rspData = getMessageFromQueue(cmd_id);
            return rspData;
        }
    }

    /**
     * Submits the reader loop, which dispatches each message by its reply code until it is
     * interrupted or receive returns null. Callbacks run on this thread, so a slow callback delays
     * every reply behind it and can push a waiting sendMessage past its 3000 ms limit.
     */
    private void startReadListening() {

        readFuture = executorService.submit(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                // The interrupt comes from readFuture.cancel(true) in uninit. The flag is checked
                // between messages, not during a receive.
                while (!thread.isInterrupted()) {
                    try {
                        ResponseData responseData = localSocketUtil.receive(ResponseData.class);
                        if (responseData == null) {
                            //读取结果为空时退出循环
                            break;
                        }
                        int replyCmd = responseData.getReplyCmd();
                        DebugLog2.e(TAG, "client received cmd-->" + replyCmd);
                        // Codes 100 to 109 are pushes for the callbacks, and codes 1 to 43 are
                        // replies for the queue of a waiting sendMessage. Any other code is read
                        // and dropped.
                        switch (replyCmd) {
                            case 100://onDecode
                                // A push that arrives while its callback is null is discarded, not
                                // kept for later.
                                if (mDecodeCallBack != null) {
                                    Bundle _data = responseData.getData();
                                    int symbology = _data.getInt("symbology");
                                    int length = _data.getInt("length");
                                    byte[] data = _data.getByteArray("data");
                                    mDecodeCallBack.onDecode(symbology, length, data);
                                }
                                break;
                            case 101://videoCapture
                                if (videoCaptureCallback != null) {
                                    Bundle _data = responseData.getData();
                                    int format = _data.getInt("format");
                                    int width = _data.getInt("width");
                                    int height = _data.getInt("height");
                                    byte[] data = _data.getByteArray("data");
                                    videoCaptureCallback.onFrame(format, width, height, data);
                                }
                                break;
                            case 102://viewFinder
                                if (viewFinderCallback != null) {
                                    Bundle _data = responseData.getData();
                                    int format = _data.getInt("format");
                                    int width = _data.getInt("width");
                                    int height = _data.getInt("height");
                                    byte[] data = _data.getByteArray("data");
                                    viewFinderCallback.onFrame(format, width, height, data);
                                }
                                break;
                            case 103://autoFocus
                                if (autoFocusCallback != null) {
                                    Bundle _data = responseData.getData();
                                    boolean focusState = _data.getBoolean("success");
                                    autoFocusCallback.onAutoFocus(focusState);
                                }
                                break;
                            case 104://onEvent
                                // Event pushes go to the same decode callback, so
                                // setDecodeCallback enables handling of both code 100 and code
                                // 104.
                                if (mDecodeCallBack != null) {
                                    Bundle _data = responseData.getData();
                                    int event = _data.getInt("event");
                                    int info = _data.getInt("info");
                                    byte[] data = _data.getByteArray("data");
                                    mDecodeCallBack.onEvent(event, info, data);
                                }
                                break;
                            case 105://PictureCallback
                                if (pictureCallback != null) {
                                    Bundle _data = responseData.getData();
                                    int format = _data.getInt("format");
                                    int width = _data.getInt("width");
                                    int height = _data.getInt("height");
                                    byte[] data = _data.getByteArray("data");
                                    pictureCallback.onPictureTaken(format, width, height, data);
                                }
                                break;
                            case 106://PreviewCallback
                                //i.e. oneShotPreviewCallback
                                if (oneShotPreviewCallback != null) {
                                    Bundle _data = responseData.getData();
                                    byte[] data = _data.getByteArray("data");
                                    oneShotPreviewCallback.onPreviewFrame(data);
                                }
                                break;
                            case 107://PreviewCallback
                                //previewWithBufferCallback
                                if (previewWithBufferCallback != null) {
                                    Bundle _data = responseData.getData();
                                    byte[] data = _data.getByteArray("data");
                                    previewWithBufferCallback.onPreviewFrame(data);
                                }
                                break;
                            case 108://ZoomChangeListener
                                if (onZoomChangeListener != null) {
                                    Bundle _data = responseData.getData();
                                    int zoomValue = _data.getInt("zoomValue");
                                    boolean stopped = _data.getBoolean("stopped");
                                    onZoomChangeListener.onZoomChanged(zoomValue, stopped);
                                }
                                break;
                            case 109://onErrorCallback
                                if (errorCallback != null) {
                                    Bundle _data = responseData.getData();
                                    int error = _data.getInt("error");
                                    errorCallback.onError(error);
                                }
                                break;
                            case 1://Message open()
                            case 2://Message startDecode()
                            case 3://Message stopDecode()
                            case 4://Message release()
                            case 5://Message setParameter(int mode,int value)
                            case 6://Message setParameter(int mode,String value)
                            case 7://Message enableAllCodeTypes()
                            case 8://Message disableAllCodeTypes()
                            case 9://Message getNumberOfReaders()
                            case 10://Message getReaderInfo(int readerId,obj<ReaderInfo>)
                            case 11://Message lock()
                            case 12://Message unlock()
                            case 13://Message reconnect()
                            case 14://Message getNumProperty(int propNum)
                            case 15://Message getStrProperty(int propNum)
                            case 16://Message getNumParameter(int paramNum)
                            case 17://Message getStrParameter(int paramNum)
                            case 18://Message setDefaultParameters()
                            case 19://Message addCallbackBuffer(byte[] bytes)
                            case 20://Message FWUpdate (String filePath, boolean christmasEgg, boolean exiting )
                            case 21://Message startVideoCapture(FrameCallback)
                            case 22://Message startViewFinder(FrameCallback)
                            case 23://Message startPreview()
                            case 24://Message stopPreview()
                            case 25://int startHandsFreeDecode(int mode)
                            case 26://bool previewEnabled()
                            case 27://Message startSmoothZoom(int val)
                            case 28://Message stopSmoothZoom()
                            case 29://Message setDisplayOrientation(int degrees)
                            case 30://int getDecodeCount()
                            case 31://byte[] getLastDecImage()
                            case 32:
                            case 33://Message autoFocus(AutoFocusCallback)
                            case 34://Message cancelAutoFocus()
                            case 35://Message setAutoFocusDelay(int initialDelay, int secondaryDelay)
                            case 36://Message setDecodeCallback(DecodeCallback decodecallback)
                            case 37://Message takePicture(PictureCallback)
                            case 38://Message setOneShotPreviewCallback(PreviewCallback)
                            case 39://Message setPreviewCallbackWithBuffer(PreviewCallback)
                            case 40://Message setZoomChangeListener(ZoomChangeListener)
                            case 41://Message setErrorCallback(ErrorCallback)
                            case 42://Message setParameters(Parameters params)
                            case 43://Parameters getParameters()
                                // CommandCodeMapper.toRequestCmd must give back the id the request
                                // was sent with, because that is the key sendMessage waits on. If
                                // no queue exists for it, addMessageIntoQueue throws a
                                // RuntimeException that this loop does not catch, and the reader
                                // task ends.
                                addMessageIntoQueue(CommandCodeMapper.toRequestCmd(replyCmd), responseData);
                                break;
                            default:
                                //do nothing...
                        }
                    } catch (IOException e) {
                        // A read error is logged and the loop goes on to the next receive. Only a
                        // null result or interruption stops it.
                        e.printStackTrace();
                        DebugLog2.e(TAG, "client read msg exception");
                    }
                }
            }
        });
    }

    /**
     * Sends request 20, with christmasEgg under "forceDownload" and exiting under
     * "IgnoreSignature". It returns the reply's int "result". The return is 0 when the reply is
     * missing, unsuccessful or empty, and also when "result" is absent, because Bundle.getInt
     * defaults to 0.
     */
    public int FWUpdate(String filePath, boolean christmasEgg, boolean exiting) throws BarcodeException {
        Bundle data = new Bundle();
        data.putString("FilePath", filePath);
        data.putBoolean("forceDownload", christmasEgg);
        data.putBoolean("IgnoreSignature", exiting);
        ResponseData rspData = sendMessage(20, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result");
            }
        }
        return 0;
    }

    /*
     *Management and initialization
     */
    public void open() throws BarcodeException {
        // As with the other void commands, the reply is discarded. A timeout returns without
        // error, and only a reply carrying a throwable raises BarcodeException.
        sendMessage(CommandCode.OPEN, null);
    }

    public void release() throws BarcodeException {
        // Uses the named id 4, which the reader switch also routes back as a reply.
        sendMessage(CommandCode.RELEASE, null);
    }

    public void reconnect() throws BarcodeException {
        // Sends request 13 with no data and ignores the reply.
        sendMessage(13, null);
    }

    /**
     * Fills the caller's object in place instead of returning one. On a failed or empty reply the
     * fields keep their earlier values, so a fresh ReaderInfo stays at 0 for both, which equals
     * FACING_BACK.
     */
    public void getReaderInfo(int readerId, ReaderInfo readerInfo) throws BarcodeException {
        if (readerInfo == null)
            throw new RuntimeException("ReaderInfo obj is null");
        Bundle data = new Bundle();
        data.putInt("readerId", readerId);
        ResponseData rspData = sendMessage(10, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                int facing = _data.getInt("facing");
                int orientation = _data.getInt("orientation");
                readerInfo.facing = facing;
                readerInfo.orientation = orientation;
            }
        }
    }

    /*
     *Parameter setting
     */
    public int setParameter(int paramNum, String value) throws BarcodeException {
        // The parameter number itself is the Bundle key, as decimal text: paramNum 138 with "abc"
        // becomes key "138" → "abc". String values use request 6 and int values request 5. Returns
        // -1 when no successful reply with data arrives or the reply lacks "result".
        Bundle data = new Bundle();
        data.putString(String.valueOf(paramNum), value);
        ResponseData rspData = sendMessage(CommandCode.SET_PARAMETER_STRING, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result", -1);
            }
        }
        return -1;
    }

    /**
     * Same key scheme as the string form, but the value goes in as an int under request 5.
     */
    public int setParameter(int paramNum, int value) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt(String.valueOf(paramNum), value);
        ResponseData rspData = sendMessage(CommandCode.SET_PARAMETER_INT, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result", -1);
            }
        }
        return -1;
    }

    /**
     * Unlike setParameter, the number travels under the fixed key "paramNum". A failed call
     * returns 0, the same as a stored 0, because getInt also defaults to 0 when "result" is
     * missing.
     */
    public int getNumParameter(int paramNum) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("paramNum", paramNum);
        ResponseData rspData = sendMessage(16, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result");
            }
        }
        return 0;
    }

    /**
     * Returns null when the reply is missing, unsuccessful or empty, and also when "result" is
     * absent or not a string.
     */
    public String getStrParameter(int paramNum) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("paramNum", paramNum);
        ResponseData rspData = sendMessage(17, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getString("result");
            }
        }
        return null;
    }

    /*
     *External Control
     */
    public void lock() throws BarcodeException {
        // lock uses the named constant 11 and unlock the literal 12. Both must match reply codes
        // that the reader switch routes back to a queue.
        sendMessage(CommandCode.LOCK, null);
    }

    public void unlock() throws BarcodeException {
        sendMessage(12, null);
    }

    /**
     * Sends request 18 with no data. The reply is discarded.
     */
    public void setDefaultParameters() throws BarcodeException {
        sendMessage(18, null);
    }

    /**
     * Sends no request data, and the count comes back as "result". Every failure path also yields
     * 0.
     */
    public int getNumberOfReaders() throws BarcodeException {
        ResponseData rspData = sendMessage(9, null);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result");
            }
        }
        return 0;
    }

    /**
     * Property numbers travel under "propNum", not as the key itself as in setParameter.
     */
    public int getNumProperty(int propNum) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("propNum", propNum);
        ResponseData rspData = sendMessage(14, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result");
            }
        }
        return 0;
    }

    /**
     * Same request shape as getNumProperty under id 15. The string result is null on any failed or
     * empty reply.
     */
    public String getStrProperty(int propNum) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("propNum", propNum);
        ResponseData rspData = sendMessage(15, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getString("result");
            }
        }
        return null;
    }

    /**
     * Sends request 7 and ignores its reply. disableAllCodeTypes below does the same with id 8.
     */
    public void enableAllCodeTypes() throws BarcodeException {
        sendMessage(CommandCode.ENABLE_ALL_CODE_TYPES, null);
    }

    public void disableAllCodeTypes() throws BarcodeException {
        sendMessage(8, null);
    }

    /*
     *Video
     */


    public void startVideoCapture(FrameCallback videoCaptureCallback) throws BarcodeException {

        // The callback is stored only after a successful reply. The reader handles messages in
        // order, so a code 101 frame read before this reply finds no callback and is dropped. On
        // failure an earlier callback stays in place. The outcome is only logged under tag "mine",
        // and a timeout does not throw.
        ResponseData rspData = sendMessage(21, null);
        if (ResponseChecker.isSuccess(rspData)) {
            Log.d("mine", "startVideoCapture 返回正常");
            this.videoCaptureCallback = videoCaptureCallback;
        } else {
            if (rspData == null) Log.d("mine", "startVideoCapture   response ==null");

            Log.d("mine", "startVideoCapture 返回异常");
        }
    }

    /**
     * Same order as startVideoCapture: the code 102 callback is stored only after success, and an
     * earlier one is kept on failure.
     */
    public void startViewFinder(FrameCallback viewFinderCallback) throws BarcodeException {
        ResponseData rspData = sendMessage(22, null);
        if (ResponseChecker.isSuccess(rspData)) {
            this.viewFinderCallback = viewFinderCallback;
        }
    }

    /**
     * Sends request 23. stopPreview below sends 24, and neither reads the reply.
     */
    public void startPreview() throws BarcodeException {
        sendMessage(23, null);
    }

    public void stopPreview() throws BarcodeException {
        sendMessage(24, null);
    }

    /**
     * false covers both a disabled preview and any failed or empty reply.
     */
    public boolean previewEnabled() throws BarcodeException {
        ResponseData rspData = sendMessage(26, null);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getBoolean("result", false);
            }
        }
        return false;
    }

    /**
     * Zoom progress is pushed as code 108 to the listener that setZoomChangeListener stored. That
     * listener must already be in place, or those pushes are dropped.
     */
    public void startSmoothZoom(int val) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("value", val);
        sendMessage(27, data);
    }

    /**
     * Sends request 28 with no data.
     */
    public void stopSmoothZoom() throws BarcodeException {
        sendMessage(28, null);
    }

    /**
     * degrees is sent unchecked, unlike Parameters.setRotation, which accepts only 0, 90, 180 or
     * 270.
     */
    public void setDisplayOrientation(int degrees) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("degrees", degrees);
        sendMessage(29, data);
    }

    /*
     *Imager daemon 设置 hand-free 模式
     */
    public int startHandsFreeDecode(int mode) throws BarcodeException {
        // Returns the server's int "result", or -1 when the reply is missing, unsuccessful or
        // empty, or lacks that key.
        Bundle data = new Bundle();
        data.putInt("mode", mode);
        ResponseData rspData = sendMessage(25, data);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result", -1);
            }
        }
        return -1;
    }

    /**
     * 0 is returned both for a real count of 0 and for any failed or empty reply.
     */
    public int getDecodeCount() throws BarcodeException {
        ResponseData rspData = sendMessage(30, null);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getInt("result", 0);
            }
        }
        return 0;
    }

    /**
     * Returns the byte array stored as "result". The return is null when the reply fails, is empty
     * or has no such array.
     */
    public byte[] getLastDecImage() throws BarcodeException {
        ResponseData rspData = sendMessage(31, null);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                return _data.getByteArray("result");
            }
        }
        return null;
    }

    /**
     * Sent as request 19 with the array under "callbackBuffer". The reply is discarded.
     */
    public void addCallbackBuffer(byte[] callbackBuffer) throws BarcodeException {
        Bundle data = new Bundle();
        data.putByteArray("callbackBuffer", callbackBuffer);
        sendMessage(CommandCode.ADD_CALLBACK_BUFFER, data);
    }

    /**
     * Every key in the reply Bundle is read as a String and stored through setString, which drops
     * any pair whose key or value contains '=' or ';'. Parameters has a private constructor, so
     * this method is how code outside this class obtains an instance. Returns null when the reply
     * is missing, unsuccessful or empty.
     */
    public Parameters getParameters() throws BarcodeException {
        ResponseData rspData = sendMessage(43, null);
        if (ResponseChecker.isSuccess(rspData)) {
            Bundle _data = rspData.getData();
            if (_data != null) {
                Parameters params = new Parameters();
                Set<String> keySet = _data.keySet();
                for (String key : keySet) {
                    String value = _data.getString(key);
                    params.setString(key, value);
                }
                return params;
            }
        }
        return null;
    }

    /**
     * Stored only on a successful reply. Errors pushed as code 109 before then are dropped.
     */
    public void setErrorCallback(ErrorCallback onErrorCallback) throws BarcodeException {
        ResponseData rspData = sendMessage(41, null);
        if (ResponseChecker.isSuccess(rspData)) {
            this.errorCallback = onErrorCallback;
        }
    }

    /*
     *Decoding
     */
    public void startDecode() throws BarcodeException {
        // Decode results do not come back in this reply. They arrive as code 100 pushes to the
        // decode callback, and with none set they are dropped.
        sendMessage(CommandCode.START_DECODE, null);
    }

    /**
     * Sends request 3. The decode callback stays set afterwards.
     */
    public void stopDecode() throws BarcodeException {
        sendMessage(CommandCode.STOP_DECODE, null);
    }

    /**
     * Stored only on success. The same callback receives both code 100 decodes and code 104
     * events.
     */
    public void setDecodeCallback(DecodeCallback onDecodeCallback) throws BarcodeException {
        ResponseData rspData = sendMessage(36, null);
        if (ResponseChecker.isSuccess(rspData)) {
            this.mDecodeCallBack = onDecodeCallback;
        }
    }

    /*
     *Camera
     */

    public void autoFocus(AutoFocusCallback autoFocusCallback) throws BarcodeException {
        // The autoFocus reply only acknowledges the request. The focus result arrives later as
        // pushed code 103, so the callback is set before sending and restored on failure.
        AutoFocusCallback previousCallback = this.autoFocusCallback;
        this.autoFocusCallback = autoFocusCallback;
        ResponseData rspData = null;
        try {
            rspData = sendMessage(33, null);
        } finally {
            // When sendMessage throws, rspData is still null at this point and is checked the same
            // way before the exception propagates.
            if (!ResponseChecker.isSuccess(rspData)) {
                this.autoFocusCallback = previousCallback;
            }
        }
    }


    /**
     * The callback is not cleared here. A later code 103 push still reaches autoFocusCallback.
     */
    public void cancelAutoFocus() throws BarcodeException {
        sendMessage(34, null);
    }

    /**
     * Both delays travel as ints under their own names in request 35. The reply is discarded.
     */
    public void setAutoFocusDelay(int initialDelay, int secondaryDelay) throws BarcodeException {
        Bundle data = new Bundle();
        data.putInt("initialDelay", initialDelay);
        data.putInt("secondaryDelay", secondaryDelay);
        sendMessage(35, data);
    }

    /**
     * Follows the same set-first-then-restore order as autoFocus, with request 37.
     */
    public void takePicture(PictureCallback pictureCallback) throws BarcodeException {
        // The picture itself arrives later as pushed code 105, on the reader thread, so the
        // callback is set before sending and restored on failure.
        PictureCallback previousCallback = this.pictureCallback;
        this.pictureCallback = pictureCallback;
        ResponseData rspData = null;
        try {
            rspData = sendMessage(37, null);
        } finally {
            if (!ResponseChecker.isSuccess(rspData)) {
                this.pictureCallback = previousCallback;
            }
        }
    }

    /**
     * The field is not cleared after the frame is delivered, so every later code 106 push also
     * reaches this callback until it is replaced or uninit runs.
     */
    public void setOneShotPreviewCallback(PreviewCallback oneShotPreviewCallback) throws BarcodeException {
        // The one frame is pushed as code 106, possibly right after the reply.
        PreviewCallback previousCallback = this.oneShotPreviewCallback;
        this.oneShotPreviewCallback = oneShotPreviewCallback;
        ResponseData rspData = null;
        try {
            rspData = sendMessage(38, null);
        } finally {
            if (!ResponseChecker.isSuccess(rspData)) {
                this.oneShotPreviewCallback = previousCallback;
            }
        }
    }

    /**
     * Stored only after success, unlike the one-shot callback, which is set before sending.
     */
    public void setPreviewCallbackWithBuffer(PreviewCallback previewWithBufferCallback) throws BarcodeException {
        ResponseData rspData = sendMessage(39, null);
        if (ResponseChecker.isSuccess(rspData)) {
            this.previewWithBufferCallback = previewWithBufferCallback;
        }
    }

    /**
     * Stored only after a successful reply to request 40. An earlier listener is kept on failure.
     */
    public void setZoomChangeListener(ZoomChangeListener onZoomChangeListener) throws BarcodeException {
        ResponseData rspData = sendMessage(40, null);
        if (ResponseChecker.isSuccess(rspData)) {
            this.onZoomChangeListener = onZoomChangeListener;
        }
    }


    /**
     * Turns the settings into "k=v;..." text, parses it back into a map and sends each pair as a
     * String extra under request 42. For example, {zoom=2, flash-mode=off} becomes
     * "zoom=2;flash-mode=off" in HashMap order and arrives as two String extras. Values set
     * through setInt are therefore sent as text. The reply is discarded.
     */
    public void setParameters(Parameters parameters) throws BarcodeException {

        if (parameters == null)
            throw new RuntimeException("Parameters is null");

        String flatten = parameters.flatten();
        Map<String, String> paramsMap = getParametersFlattern(flatten);
        Bundle data = new Bundle();
        Set<String> keySet = paramsMap.keySet();
        for (String key : keySet) {
            String value = paramsMap.get(key);
            data.putString(key, value);
        }

        sendMessage(42, data);
    }

    /**
     * 通过此类和服务端通信
     */

    public void init() throws IOException {
        // sendMessage uses localSocketUtil, which is only set here. The reader starts after
        // connect, so its first receive reads from a connected socket. A connect failure throws
        // IOException before any reader is started.
        localSocket = new LocalSocket();
        localSocketUtil = new ParcelSocket(localSocket);
        localSocket.connect(new LocalSocketAddress("com.ralvivan.support.iot.barcode.se4750.server.remote.node"));
        startReadListening();
    }

    /**
     * Cancels the reader with interruption, then clears the queue map. A caller that is still
     * waiting keeps its own queue reference and times out on it after 3000 ms. Callbacks are
     * nulled before the socket is closed, and close runs even if a shutdown call throws.
     */
    public void uninit() throws IOException {
        if (readFuture != null && (!readFuture.isDone())) {
            readFuture.cancel(true);
        }
        deliveryData.clear();
        videoCaptureCallback = null;
        viewFinderCallback = null;
        autoFocusCallback = null;
        mDecodeCallBack = null;
        pictureCallback = null;
        oneShotPreviewCallback = null;
        previewWithBufferCallback = null;
        onZoomChangeListener = null;
        errorCallback = null;
        if (localSocket != null) {
            try {
                localSocket.shutdownInput();
                localSocket.shutdownOutput();
            } finally {
                localSocket.close();
            }
        }
    }

    /**
     * Named request ids for part of the command set, while other public methods pass literal ids.
     * Each id a method sends must be among the reply codes 1 to 43 that the reader routes back, or
     * sendMessage can only time out.
     */
    public static class CommandCode {
        public static final int OPEN = 1;
        public static final int START_DECODE = 2;
        public static final int STOP_DECODE = 3;
        public static final int RELEASE = 4;
        public static final int SET_PARAMETER_INT = 5;
        public static final int SET_PARAMETER_STRING = 6;
        public static final int ENABLE_ALL_CODE_TYPES = 7;
        public static final int LOCK = 11;
        public static final int ADD_CALLBACK_BUFFER = 19;
        public static final int CLOSE = 99;
    }

    /**
     * The type is short, so every value here must stay within -32768 to 32767, and all listed
     * values do.
     */
    public static class ResultCode {
        public static final short CODE_0 = 0;
        public static final short CODE_1 = 1;
        public static final short CODE_2 = 2;
        public static final short CODE_3 = 3;
        public static final short CODE_4 = 4;
        public static final short CODE_5 = 5;
        public static final short CODE_6 = 6;
        public static final short CODE_7 = 7;
        public static final short CODE_8 = 8;
        public static final short CODE_9 = 9;
        public static final short CODE_10 = 10;
        public static final short CODE_11 = 11;
        public static final short CODE_12 = 12;
        public static final short CODE_13 = 13;
        public static final short CODE_14 = 14;
        public static final short CODE_15 = 15;
        public static final short CODE_16 = 16;
        public static final short CODE_17 = 17;
        public static final short CODE_18 = 18;
        public static final short CODE_19 = 19;
        public static final short CODE_20 = 20;
        public static final short CODE_21 = 21;
        public static final short CODE_22 = 22;
        public static final short CODE_23 = 23;
        public static final short CODE_24 = 24;
        public static final short CODE_25 = 25;
        public static final short CODE_26 = 26;
        public static final short CODE_27 = 27;
        public static final short CODE_28 = 28;
        public static final short CODE_29 = 29;
        public static final short CODE_30 = 30;
        public static final short CODE_31 = 31;
        public static final short CODE_34 = 34;
        public static final short CODE_35 = 35;
        public static final short CODE_36 = 36;
        public static final short CODE_37 = 37;
        public static final short CODE_38 = 38;
        public static final short CODE_39 = 39;
        public static final short CODE_40 = 40;
        public static final short CODE_41 = 41;
        public static final short CODE_42 = 42;
        public static final short CODE_43 = 43;
        public static final short CODE_44 = 44;
        public static final short CODE_45 = 45;
        public static final short CODE_46 = 46;
        public static final short CODE_47 = 47;
        public static final short CODE_48 = 48;
        public static final short CODE_49 = 49;
        public static final short CODE_50 = 50;
        public static final short CODE_51 = 51;
        public static final short CODE_52 = 52;
        public static final short CODE_54 = 54;
        public static final short CODE_55 = 55;
        public static final short CODE_77 = 77;
        public static final short CODE_78 = 78;
        public static final short CODE_80 = 80;
        public static final short CODE_82 = 82;
        public static final short CODE_83 = 83;
        public static final short CODE_84 = 84;
        public static final short CODE_85 = 85;
        public static final short CODE_86 = 86;
        public static final short CODE_89 = 89;
        public static final short CODE_90 = 90;
        public static final short CODE_91 = 91;
        public static final short CODE_93 = 93;
        public static final short CODE_94 = 94;
        public static final short CODE_95 = 95;
        public static final short CODE_96 = 96;
        public static final short CODE_123 = 123;
        public static final short CODE_136 = 136;
        public static final short CODE_137 = 137;
        public static final short CODE_138 = 138;
        public static final short CODE_209 = 209;
        public static final short CODE_210 = 210;
        public static final short CODE_223 = 223;
        public static final short CODE_227 = 227;
        public static final short CODE_231 = 231;
        public static final short CODE_290 = 290;
        public static final short CODE_291 = 291;
        public static final short CODE_292 = 292;
        public static final short CODE_293 = 293;
        public static final short CODE_294 = 294;
        public static final short CODE_298 = 298;
        public static final short CODE_300 = 300;
        public static final short CODE_301 = 301;
        public static final short CODE_302 = 302;
        public static final short CODE_303 = 303;
        public static final short CODE_304 = 304;
        public static final short CODE_305 = 305;
        public static final short CODE_306 = 306;
        public static final short CODE_313 = 313;
        public static final short CODE_314 = 314;
        public static final short CODE_315 = 315;
        public static final short CODE_316 = 316;
        public static final short CODE_317 = 317;
        public static final short CODE_318 = 318;
        public static final short CODE_323 = 323;
        public static final short CODE_324 = 324;
        public static final short CODE_326 = 326;
        public static final short CODE_338 = 338;
        public static final short CODE_339 = 339;
        public static final short CODE_340 = 340;
        public static final short CODE_341 = 341;
        public static final short CODE_342 = 342;
        public static final short CODE_344 = 344;
        public static final short CODE_361 = 361;
        public static final short CODE_366 = 366;
        public static final short CODE_367 = 367;
        public static final short CODE_371 = 371;
        public static final short CODE_381 = 381;
        public static final short CODE_397 = 397;
        public static final short CODE_402 = 402;
        public static final short CODE_408 = 408;
        public static final short CODE_421 = 421;
        public static final short CODE_427 = 427;
        public static final short CODE_537 = 537;
        public static final short CODE_564 = 564;
        public static final short CODE_573 = 573;
        public static final short CODE_574 = 574;
        public static final short CODE_576 = 576;
        public static final short CODE_577 = 577;
        public static final short CODE_578 = 578;
        public static final short CODE_579 = 579;
        public static final short CODE_580 = 580;
        public static final short CODE_581 = 581;
        public static final short CODE_586 = 586;
        public static final short CODE_587 = 587;
        public static final short CODE_588 = 588;
        public static final short CODE_589 = 589;
        public static final short CODE_590 = 590;
        public static final short CODE_592 = 592;
        public static final short CODE_611 = 611;
        public static final short CODE_617 = 617;
        public static final short CODE_618 = 618;
        public static final short CODE_619 = 619;
        public static final short CODE_620 = 620;
        public static final short CODE_621 = 621;
        public static final short CODE_622 = 622;
        public static final short CODE_623 = 623;
        public static final short CODE_672 = 672;
        public static final short CODE_716 = 716;
        public static final short CODE_718 = 718;
        public static final short CODE_728 = 728;
        public static final short CODE_730 = 730;
        public static final short CODE_761 = 761;
        public static final short CODE_762 = 762;
        public static final short CODE_900 = 900;
        public static final short CODE_901 = 901;
        public static final short CODE_902 = 902;
        public static final short CODE_905 = 905;
        public static final short CODE_1121 = 1121;
        public static final short CODE_1167 = 1167;
        public static final short CODE_1168 = 1168;
    }

    /**
     * Values are grouped only by name, and groups reuse the same byte values. GROUP_1_VALUE_1 and
     * GROUP_3_VALUE_1 are both 1, so a value alone does not tell which group it came from.
     */
    public static class OptionFlags {
        public static final byte GROUP_1_VALUE_0 = 0;
        public static final byte GROUP_1_VALUE_1 = 1;
        public static final byte GROUP_1_VALUE_2 = 2;
        public static final byte GROUP_1_VALUE_3 = 3;
        public static final byte GROUP_1_VALUE_4 = 4;
        public static final byte GROUP_1_VALUE_5 = 5;
        public static final byte GROUP_1_VALUE_6 = 6;
        public static final byte GROUP_1_VALUE_7 = 7;
        public static final byte GROUP_1_VALUE_8 = 8;
        public static final byte GROUP_1_VALUE_9 = 9;
        public static final byte GROUP_1_VALUE_10 = 10;
        public static final byte GROUP_1_VALUE_11 = 11;
        public static final byte GROUP_1_VALUE_12 = 12;
        public static final byte GROUP_2_VALUE_0 = 0;
        public static final byte GROUP_2_VALUE_7 = 7;
        public static final byte GROUP_2_VALUE_9 = 9;
        public static final byte GROUP_3_VALUE_0 = 0;
        public static final byte GROUP_3_VALUE_1 = 1;
        public static final byte GROUP_3_VALUE_2 = 2;
        public static final byte GROUP_4_VALUE_1 = 1;
        public static final byte GROUP_4_VALUE_3 = 3;
        public static final byte GROUP_4_VALUE_4 = 4;
        public static final byte GROUP_5_VALUE_0 = 0;
        public static final byte GROUP_5_VALUE_1 = 1;
        public static final byte GROUP_5_VALUE_2 = 2;
        public static final byte GROUP_5_VALUE_3 = 3;
        public static final byte GROUP_6_VALUE_0 = 0;
        public static final byte GROUP_6_VALUE_1 = 1;
        public static final byte GROUP_6_VALUE_2 = 2;
        public static final byte GROUP_7_VALUE_0 = 0;
        public static final byte GROUP_7_VALUE_1 = 1;
        public static final byte GROUP_7_VALUE_2 = 2;
        public static final byte GROUP_8_VALUE_0 = 0;
        public static final byte GROUP_8_VALUE_1 = 1;
        public static final byte GROUP_9_VALUE_1 = 1;
        public static final byte GROUP_10_VALUE_0 = 0;
        public static final byte GROUP_10_VALUE_1 = 1;
        public static final byte GROUP_10_VALUE_2 = 2;
        public static final byte GROUP_11_VALUE_0 = 0;
        public static final byte GROUP_11_VALUE_1 = 1;
        public static final byte GROUP_11_VALUE_2 = 2;
        public static final byte GROUP_11_VALUE_3 = 3;
        public static final byte GROUP_11_VALUE_4 = 4;
        public static final byte GROUP_12_VALUE_0 = 0;
        public static final byte GROUP_12_VALUE_1 = 1;
        public static final byte GROUP_12_VALUE_2 = 2;
        public static final byte GROUP_13_VALUE_0 = 0;
        public static final byte GROUP_13_VALUE_1 = 1;
        public static final byte GROUP_13_VALUE_2 = 2;
        public static final byte GROUP_14_VALUE_0 = 0;
        public static final byte GROUP_14_VALUE_1 = 1;
    }

    /**
     * Called on the reader thread with the format, size and bytes from a code 105 push.
     */
    public interface PictureCallback {
        void onPictureTaken(int format, int width, int height, byte[] data);
    }

    /**
     * Shared by the one-shot path (code 106) and the buffered path (code 107). Only the bytes are
     * passed.
     */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data);
    }

    /**
     * Called on the reader thread for code 108 with the "zoomValue" and "stopped" extras.
     */
    public interface ZoomChangeListener {
        void onZoomChanged(int zoomValue, boolean stopped);
    }

    /**
     * Receives the "error" int of a code 109 push on the reader thread.
     */
    public interface ErrorCallback {
        void onError(int error);
    }

    /**
     * Receives the "success" boolean of a code 103 push.
     */
    public interface AutoFocusCallback {
        void onAutoFocus(boolean success);
    }

    /**
     * onDecode serves code 100 and onEvent serves code 104. Both run on the reader thread.
     */
    public interface DecodeCallback {
        void onDecode(int symbology, int length, byte[] data);

        void onEvent(int event, int info, byte[] data);
    }

    /**
     * Used for both video capture (code 101) and view finder (code 102). The field it is stored in
     * decides which stream it gets.
     */
    public interface FrameCallback {
        void onFrame(int format, int width, int height, byte[] data);
    }

    /**
     * Filled in place by getReaderInfo. FACING_BACK equals 0, the value both int fields start
     * with.
     */
    public static class ReaderInfo {
        public static final int FACING_BACK = 0;
        public static final int FACING_FRONT = 1;

        public int facing;
        public int orientation;

        public ReaderInfo() {
        }
    }

    /**
     * A non-static inner class, so each instance belongs to a LocalClientControl. Parameters
     * creates its sizes through its own outer instance.
     */
    public class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Equal width and height make equal objects. Any non-Size, including null, is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Size)) {
                return false;
            } else {
                Size s = (Size) obj;
                return this.width == s.width && this.height == s.height;
            }
        }

        /**
         * Equal sizes give equal hashes: 640x480 gives 640 * 32713 + 480 = 20936800.
         */
        @Override
        public int hashCode() {
            return this.width * 32713 + this.height;
        }
    }

    /**
     * Holds settings as a String-to-String map. Typed setters store text forms (ints through
     * Integer.toString, sizes as "WxH"), and getters parse them back, giving defaults or null when
     * a key is missing. Keys never contain '=' or ';', which lets flatten and unflatten
     * round-trip.
     */
    public class Parameters {
        /**
         * Key names for the settings. The accessor methods below spell the same text as literals,
         * so renaming a key means changing both.
         */
        private static final String KEY_PREVIEW_SIZE = "preview-size";
        private static final String KEY_PREVIEW_FORMAT = "preview-format";
        private static final String KEY_PREVIEW_FRAME_RATE = "preview-frame-rate";
        private static final String KEY_PREVIEW_FPS_RANGE = "preview-fps-range";
        private static final String KEY_PICTURE_SIZE = "picture-size";
        private static final String KEY_PICTURE_FORMAT = "picture-format";
        private static final String KEY_JPEG_THUMBNAIL_SIZE = "jpeg-thumbnail-size";
        private static final String KEY_JPEG_THUMBNAIL_WIDTH = "jpeg-thumbnail-width";
        private static final String KEY_JPEG_THUMBNAIL_HEIGHT = "jpeg-thumbnail-height";
        private static final String KEY_JPEG_THUMBNAIL_QUALITY = "jpeg-thumbnail-quality";
        private static final String KEY_JPEG_QUALITY = "jpeg-quality";
        private static final String KEY_ROTATION = "rotation";
        private static final String KEY_GPS_LATITUDE = "gps-latitude";
        private static final String KEY_GPS_LONGITUDE = "gps-longitude";
        private static final String KEY_GPS_ALTITUDE = "gps-altitude";
        private static final String KEY_GPS_TIMESTAMP = "gps-timestamp";
        private static final String KEY_GPS_PROCESSING_METHOD = "gps-processing-method";
        private static final String KEY_WHITE_BALANCE = "whitebalance";
        private static final String KEY_EFFECT = "effect";
        private static final String KEY_ANTIBANDING = "antibanding";
        private static final String KEY_SCENE_MODE = "scene-mode";
        private static final String KEY_FLASH_MODE = "flash-mode";
        private static final String KEY_FOCUS_MODE = "focus-mode";
        private static final String KEY_FOCUS_DISTANCES = "focus-distances";
        private static final String KEY_EXPOSURE_COMPENSATION = "exposure-compensation";
        private static final String KEY_MAX_EXPOSURE_COMPENSATION = "max-exposure-compensation";
        private static final String KEY_MIN_EXPOSURE_COMPENSATION = "min-exposure-compensation";
        private static final String KEY_EXPOSURE_COMPENSATION_STEP = "exposure-compensation-step";
        private static final String KEY_ZOOM = "zoom";
        private static final String KEY_MAX_ZOOM = "max-zoom";
        private static final String KEY_ZOOM_RATIOS = "zoom-ratios";
        private static final String KEY_ZOOM_SUPPORTED = "zoom-supported";
        private static final String KEY_SMOOTH_ZOOM_SUPPORTED = "smooth-zoom-supported";
        private static final String KEY_FOCAL_LENGTH = "focal-length";

        private static final String KEY_HORIZONTAL_VIEW_ANGLE = "horizontal-view-angle";
        private static final String KEY_VERTICAL_VIEW_ANGLE = "vertical-view-angle";

        /**
         * Only this exact text counts as true in isZoomSupported and isSmoothZoomSupported, so
         * "TRUE" or "1" read as false.
         */
        private static final String TRUE = "true";
        private static final String VALUES_SUFFIX = "-values";

        public static final String SCENE_MODE_AUTO = "auto";
        public static final String SCENE_MODE_ACTION = "action";
        public static final String SCENE_MODE_PORTRAIT = "portrait";
        public static final String SCENE_MODE_LANDSCAPE = "landscape";
        public static final String SCENE_MODE_NIGHT = "night";
        public static final String SCENE_MODE_NIGHT_PORTRAIT = "night-portrait";

        public static final String SCENE_MODE_THEATRE = "theatre";
        public static final String SCENE_MODE_BEACH = "beach";
        public static final String SCENE_MODE_SNOW = "snow";
        public static final String SCENE_MODE_SUNSET = "sunset";
        public static final String SCENE_MODE_STEADYPHOTO = "steadyphoto";
        public static final String SCENE_MODE_FIREWORKS = "fireworks";
        public static final String SCENE_MODE_SPORTS = "sports";
        public static final String SCENE_MODE_PARTY = "party";
        public static final String SCENE_MODE_CANDLELIGHT = "candlelight";

        public static final String SCENE_MODE_BARCODE = "barcode";

        public static final String WHITE_BALANCE_AUTO = "auto";
        public static final String WHITE_BALANCE_INCANDESCENT = "incandescent";
        public static final String WHITE_BALANCE_FLUORESCENT = "fluorescent";
        public static final String WHITE_BALANCE_WARM_FLUORESCENT =
                "warm-fluorescent";
        public static final String WHITE_BALANCE_DAYLIGHT = "daylight";
        public static final String WHITE_BALANCE_CLOUDY_DAYLIGHT =
                "cloudy-daylight";
        public static final String WHITE_BALANCE_TWILIGHT = "twilight";
        public static final String WHITE_BALANCE_SHADE = "shade";

        public static final String EFFECT_NONE = "none";
        public static final String EFFECT_MONO = "mono";
        public static final String EFFECT_NEGATIVE = "negative";
        public static final String EFFECT_SOLARIZE = "solarize";
        public static final String EFFECT_SEPIA = "sepia";
        public static final String EFFECT_POSTERIZE = "posterize";
        public static final String EFFECT_WHITEBOARD = "whiteboard";
        public static final String EFFECT_BLACKBOARD = "blackboard";
        public static final String EFFECT_AQUA = "aqua";

        public static final String ANTIBANDING_AUTO = "auto";
        public static final String ANTIBANDING_50HZ = "50hz";
        public static final String ANTIBANDING_60HZ = "60hz";
        public static final String ANTIBANDING_OFF = "off";

        public static final String FLASH_MODE_OFF = "off";
        public static final String FLASH_MODE_AUTO = "auto";
        public static final String FLASH_MODE_ON = "on";
        public static final String FLASH_MODE_RED_EYE = "red-eye";
        public static final String FLASH_MODE_TORCH = "torch";

        public static final String FOCUS_MODE_AUTO = "auto";
        public static final String FOCUS_MODE_INFINITY = "infinity";
        public static final String FOCUS_MODE_MACRO = "macro";
        public static final String FOCUS_MODE_FIXED = "fixed";
        public static final String FOCUS_MODE_EDOF = "edof";
        public static final String FOCUS_MODE_CONTINUOUS_VIDEO = "continuous-video";

        /**
         * Names that stringToPixelFormat and pixelFormatToString convert to and from ints. Those
         * two methods spell the names out themselves.
         */
        private static final String PIXEL_FORMAT_YUV422SP = "yuv422sp";
        private static final String PIXEL_FORMAT_YUV420SP = "yuv420sp";
        private static final String PIXEL_FORMAT_YUV422I = "yuv422i-yuyv";
        private static final String PIXEL_FORMAT_RGB565 = "rgb565";
        private static final String PIXEL_FORMAT_JPEG = "jpeg";
        public static final int INT_VALUE_0_ALT = 0;
        public static final int INT_VALUE_1_ALT = 1;
        public static final int INT_VALUE_0 = 0;
        public static final int INT_VALUE_1 = 1;
        public static final int INT_VALUE_2 = 2;
        /**
         * The only state of a Parameters object. Every setter writes here and flatten reads it.
         */
        private HashMap<String, String> params = new HashMap();

        private Parameters() {
        }

        /**
         * Logs the entry count and then each pair, at error level under the outer class's tag.
         */
        public void dump() {
            Log.e("LocalClientControl", "dump: size=" + this.params.size());
            for (String k : this.params.keySet()) {
                Log.e("LocalClientControl", "dump: " + k + "=" + this.params.get(k));
            }
        }

        /**
         * Appends "key=value;" for each entry in HashMap order and removes the final ';', so {a=1,
         * b=2} gives "a=1;b=2" or "b=2;a=1". setParameters re-parses the text into a map, so the
         * order does not matter there.
         */
        public String flatten() {
            StringBuilder flattened = new StringBuilder();
            for (String k : this.params.keySet()) {
                flattened.append(k);
                flattened.append("=");
                flattened.append(this.params.get(k));
                flattened.append(";");
            }
            flattened.deleteCharAt(flattened.length() - 1);
            return flattened.toString();
        }

        /**
         * Replaces all entries. StringTokenizer skips empty pieces, so "a=1;;b=2" gives two
         * entries, and a piece without '=' is skipped. The split is at the first '=', and values
         * are stored without the checks in setString.
         */
        public void unflatten(String flattened) {
            this.params.clear();
            StringTokenizer tokenizer = new StringTokenizer(flattened, ";");
            while (tokenizer.hasMoreElements()) {
                String kv = tokenizer.nextToken();
                int pos = kv.indexOf('=');
                if (pos == -1) {
                    continue;
                }
                this.params.put(kv.substring(0, pos), kv.substring(pos + 1));
            }
        }

        public void remove(String key) {
            this.params.remove(key);
        }

        /**
         * Only the key is checked, since an int's text holds no '=' or ';'. A rejected key is
         * logged, and nothing is stored.
         */
        public void setInt(String key, int value) {
            if (key.indexOf('=') != -1 || key.indexOf(';') != -1) {
                Log.e("LocalClientControl", "Key \"" + key + "\" contains invalid character (= or ;)");
                return;
            }
            this.params.put(key, Integer.toString(value));
        }

        /**
         * Returns -1 for a missing or non-numeric value.
         */
        public int getInt2(String key) {
            return getIntOrDefault(key, -1);
        }

        /**
         * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both
         * give defaultValue: "12" → 12, "1.5" → defaultValue.
         */
        private int getIntOrDefault(String key, int defaultValue) {
            try {
                return Integer.parseInt(this.params.get(key));
            } catch (Throwable e) {
                return defaultValue;
            }
        }

        /**
         * If either check fails, the pair is logged and not stored, and any old value stays in
         * place. A null value fails with NullPointerException at value.indexOf.
         */
        public void setString(String key, String value) {
            if (key.indexOf('=') != -1 || key.indexOf(';') != -1) {
                Log.e("LocalClientControl", "Key \"" + key + "\" contains invalid character (= or ;)");
                return;
            }
            if (value.indexOf('=') != -1 || value.indexOf(';') != -1) {
                Log.e("LocalClientControl", "Value \"" + value + "\" contains invalid character (= or ;)");
                return;
            }
            this.params.put(key, value);
        }

        /**
         * Returns null when the key is absent.
         */
        public String get(String key) {
            return this.params.get(key);
        }

        public String getFlashMode() {
            return this.get("flash-mode");
        }

        /**
         * Reads the comma list under "flash-mode-values". splitStrings decides the null and empty
         * cases.
         */
        public List<String> getSupportedFlashModes() {
            return splitStrings(this.get("flash-mode-values"));
        }

        public String getFocusMode() {
            return this.get("focus-mode");
        }

        public List<String> getSupportedFocusModes() {
            return splitStrings(this.get("focus-mode-values"));
        }


        /**
         * Float.parseFloat throws for a missing key or bad text. These three angle and length
         * getters have no fallback, unlike getExposureCompensationStep, which falls back to 0.
         */
        public float getFocalLength() {
            return Float.parseFloat(this.get("focal-length"));
        }

        public float getHorizontalViewAngle() {
            return Float.parseFloat(this.get("horizontal-view-angle"));
        }

        public float getVerticalViewAngle() {
            return Float.parseFloat(this.get("vertical-view-angle"));
        }

        public int getExposureCompensation() {
            return this.getIntOrDefault("exposure-compensation", 0);
        }

        public int getMaxExposureCompensation() {
            return this.getIntOrDefault("max-exposure-compensation", 0);
        }

        public int getMinExposureCompensation() {
            return this.getIntOrDefault("min-exposure-compensation", 0);
        }

        /**
         * Any parse failure, including a missing key, gives 0.0.
         */
        public float getExposureCompensationStep() {
            return this.getFloat("exposure-compensation-step", 0.0F);
        }

        public int getZoom() {
            return this.getIntOrDefault("zoom", 0);
        }

        public boolean isZoomSupported() {
            String str = this.get("zoom-supported");
            return TRUE.equals(str);
        }

        public int getMaxZoom() {
            return this.getIntOrDefault("max-zoom", 0);
        }

        /**
         * A comma list of ints. The result is null when the key is missing or the list has no
         * entries.
         */
        public List<Integer> getZoomRatios() {
            return splitInts(this.get("zoom-ratios"));
        }

        public boolean isSmoothZoomSupported() {
            String str = this.get("smooth-zoom-supported");
            return TRUE.equals(str);
        }

        /**
         * Catches any Throwable, so a missing key and unparsable text both give defaultValue.
         */
        private float getFloat(String key, float defaultValue) {
            try {
                return Float.parseFloat(this.params.get(key));
            } catch (Throwable e) {
                return defaultValue;
            }
        }

        // Fills the given three-element array from "focus-distances".
        public void setFocusDistances(float[] distances) {
            if ((distances == null) || (distances.length != 3)) {
                throw new IllegalArgumentException("output must be an float array with three elements.");
            }
            // The array is left as given when the key is absent. More than three numbers throw
            // ArrayIndexOutOfBoundsException, and fewer leave the tail unchanged.
            // "0.1,1.2,Infinity" gives {0.1, 1.2, Infinity}, since Float.parseFloat accepts
            // "Infinity".
            this.parseFloats(this.get("focus-distances"), distances);
        }

        @Deprecated
        public void setPreviewFrameRate(int value) {
            this.setInt("preview-frame-rate", value);
        }

        /**
         * Returns -1 when no rate is stored or the text is not an int.
         */
        @Deprecated
        public int getPreviewFrameRate() {
            return this.getInt2("preview-frame-rate");
        }

        @Deprecated
        public List<Integer> getPreviewFrameRateValues() {
            return splitInts(this.get("preview-frame-rate-values"));
        }

        /**
         * (15000, 30000) is stored as "15000,30000", the form the array overload below reads back.
         */
        public void setPreviewFpsRange(int min, int max) {
            this.setString("preview-fps-range", min + "," + max);
        }

        // Fills the given two-element array from "preview-fps-range".
        public void setPreviewFpsRange(int[] range) {
            if (range != null && range.length == 2) {
                // Overwrites range from the stored pair. When no range is stored, the array is
                // left as given.
                this.parseInts(this.get("preview-fps-range"), range);
            } else {
                throw new IllegalArgumentException("range must be an array with two elements.");
            }
        }

        /**
         * Expects the form "(a,b),(c,d)...". parseRanges shows how it is split.
         */
        public List<int[]> getPreviewFpsRangeValues() {
            return parseRanges(this.get("preview-fps-range-values"));
        }

        public void setZoom(int value) {
            this.setInt("zoom", value);
        }

        public void setAntibanding(String value) {
            this.setString("antibanding", value);
        }

        public String getAntibanding() {
            return this.get("antibanding");
        }

        public List<String> getSupportedAntibanding() {
            return splitStrings(this.get("antibanding-values"));
        }

        public void setExposureCompensation(int value) {
            this.setInt("exposure-compensation", value);
        }

        public void setSceneMode(String value) {
            this.setString("scene-mode", value);
        }

        public String getSceneMode() {
            return this.get("scene-mode");
        }

        public List<String> getSupportedSceneModes() {
            return splitStrings(this.get("scene-mode-values"));
        }

        public void setFlashMode(String value) {
            this.setString("flash-mode", value);
        }

        public void setFocusMode(String value) {
            this.setString("focus-mode", value);
        }

        public void setWhiteBalance(String value) {
            this.setString("whitebalance", value);
        }

        public String getWhiteBalance() {
            return this.get("whitebalance");
        }

        public List<String> getSupportedWhiteBalance() {
            return splitStrings(this.get("whitebalance-values"));
        }

        public void setEffect(String value) {
            this.setString("effect", value);
        }

        public String getEffect() {
            return this.get("effect");
        }

        public List<String> getSupportedEffects() {
            return splitStrings(this.get("effect-values"));
        }

        /**
         * "640x480" gives Size(640, 480). The result is null when the key is missing or the text
         * has no 'x'.
         */
        public Size getPreviewSize() {
            return parseSize(this.get("preview-size"));
        }

        public List<Size> getPreviewSizeValues() {
            String str = this.get("preview-size-values");
            return this.parseSizes(str);
        }

        /**
         * Stores "WxH": 1280 and 720 become "1280x720", the form parseSize reads.
         */
        public void setPreviewSize(int width, int height) {
            String v = Integer.toString(width) + "x" + Integer.toString(height);
            this.setString("preview-size", v);
        }

        /**
         * Names that stringToPixelFormat maps to 0 are left out, so "yuv420sp,rgb565,nv12" gives
         * [17, 4].
         */
        public List<Integer> getSupportedPreviewFormats() {
            String str = this.get("preview-format-values");
            ArrayList<Integer> formats = new ArrayList<Integer>();
            for (String s : splitStrings(str)) {
                int f = this.stringToPixelFormat(s);
                if (f != 0) {
                    formats.add(f);
                }
            }
            return formats;
        }

        public int getPreviewFormat() {
            return this.stringToPixelFormat(get("preview-format"));
        }

        /**
         * Only the five ints that pixelFormatToString knows are accepted: 17 stores "yuv420sp",
         * while 18 throws IllegalArgumentException.
         */
        public void setPreviewFormat(int pixel_format) {
            String s = pixelFormatToString(pixel_format);
            if (s == null) {
                throw new IllegalArgumentException("Invalid pixel_format=" + pixel_format);
            } else {
                setString("preview-format", s);
            }
        }

        public List<Size> getSupportedPictureSizes() {
            String str = this.get("picture-size-values");
            return this.parseSizes(str);
        }

        public int getPictureFormat() {
            return stringToPixelFormat(get("picture-format"));
        }

        /**
         * Same rule as setPreviewFormat, written under "picture-format".
         */
        public void setPictureFormat(int pixel_format) {
            String s = pixelFormatToString(pixel_format);
            if (s == null) {
                throw new IllegalArgumentException("Invalid pixel_format=" + pixel_format);
            } else {
                setString("picture-format", s);
            }
        }

        public List<Integer> getSupportedPictureFormats() {
            String str = this.get("picture-format-values");
            ArrayList<Integer> formats = new ArrayList<Integer>();
            for (String s : splitStrings(str)) {
                int f = this.stringToPixelFormat(s);
                if (f != 0) {
                    formats.add(f);
                }
            }
            return formats;
        }

        public Size getPictureSize() {
            return parseSize(this.get("picture-size"));
        }

        public void setPictureSize(int width, int height) {
            String v = Integer.toString(width) + "x" + Integer.toString(height);
            this.setString("picture-size", v);
        }

        /**
         * Only the four right angles pass. 45 or 360 throw IllegalArgumentException.
         */
        public void setRotation(int rotation) {
            if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
                throw new IllegalArgumentException("Invalid rotation=" + rotation);
            } else {
                setString("rotation", Integer.toString(rotation));
            }
        }

        /**
         * Stored as the decimal text of the long.
         */
        public void setGpsTimestamp(long timestamp) {
            String v = Long.toString(timestamp);
            setString("gps-timestamp", v);
        }

        /**
         * Width and height are two separate keys, and a missing one reads as -1, so an unset
         * thumbnail gives Size(-1, -1).
         */
        public Size getJpegThumbnailSize() {
            return new Size(this.getInt2("jpeg-thumbnail-width"), this.getInt2("jpeg-thumbnail-height"));
        }

        /**
         * Writes the two keys that getJpegThumbnailSize reads. No combined "WxH" key is written.
         */
        public void setJpegThumbnailSize(int width, int height) {

            this.setInt("jpeg-thumbnail-width", width);
            this.setInt("jpeg-thumbnail-height", height);
        }

        public List<Size> getSupportedJpegThumbnailSizes() {

            String str = this.get("jpeg-thumbnail-size-values");
            return this.parseSizes(str);
        }

        public int getJpegThumbnailQuality() {
            return this.getInt2("jpeg-thumbnail-quality");
        }

        public void setJpegThumbnailQuality(int quality) {


            this.setInt("jpeg-thumbnail-quality", quality);
        }

        public int getJpegQuality() {
            return this.getInt2("jpeg-quality");
        }

        public void setJpegQuality(int quality) {

            this.setInt("jpeg-quality", quality);
        }

        /**
         * Removes the five GPS keys that the setters below write. HashMap.remove ignores absent
         * keys.
         */
        public void removeGpsData() {

            this.remove("gps-latitude");
            this.remove("gps-longitude");
            this.remove("gps-altitude");
            this.remove("gps-timestamp");
            this.remove("gps-processing-method");
        }

        /**
         * Double.toString may use exponent form, such as "1.0E-5", which has no '=' or ';' and so
         * is always stored.
         */
        public void setGpsLatitude(double latitude) {

            this.setString("gps-latitude", Double.toString(latitude));
        }

        public void setGpsLongitude(double longitude) {

            this.setString("gps-longitude", Double.toString(longitude));
        }

        public void setGpsAltitude(double altitude) {

            this.setString("gps-altitude", Double.toString(altitude));
        }

        /**
         * Goes through setString, so a method name containing '=' or ';' is logged and not stored.
         */
        public void setGpsProcessingMethod(String processing_method) {

            this.setString("gps-processing-method", processing_method);
        }

        /**
         * Returns null for a null list but an empty list for "", since StringTokenizer then yields
         * no tokens. Empty pieces between commas are skipped: "a,,b" → [a, b].
         */
        private ArrayList<String> splitStrings(String list) {
            if (list == null) {
                return null;
            } else {
                StringTokenizer tokenizer = new StringTokenizer(list, ",");
                ArrayList substrings = new ArrayList();
                while (tokenizer.hasMoreElements()) {
                    substrings.add(tokenizer.nextToken());
                }
                return substrings;
            }
        }

        /**
         * Unlike splitStrings, an empty result becomes null. A token that is not an int throws
         * NumberFormatException, including a padded one like " 5".
         */
        private ArrayList<Integer> splitInts(String list) {
            if (list == null) {
                return null;
            } else {
                StringTokenizer tokenizer = new StringTokenizer(list, ",");
                ArrayList substrings = new ArrayList();
                while (tokenizer.hasMoreElements()) {
                    String token = tokenizer.nextToken();
                    substrings.add(Integer.parseInt(token));
                }
                return substrings.size() == 0 ? null : substrings;
            }
        }

        /**
         * Writes tokens into ints from index 0. A null list leaves the array as given, and more
         * tokens than slots throw ArrayIndexOutOfBoundsException.
         */
        private void parseInts(String list, int[] ints) {
            if (list == null) {
                return;
            } else {
                StringTokenizer tokenizer = new StringTokenizer(list, ",");
                int i = 0;
                while (tokenizer.hasMoreElements()) {
                    ints[i++] = Integer.parseInt(tokenizer.nextToken());
                }
            }
        }

        /**
         * Same filling rule as parseInts, with Float.parseFloat for each token.
         */
        private void parseFloats(String list, float[] floats) {
            if (list == null) {
                return;
            } else {
                StringTokenizer tokenizer = new StringTokenizer(list, ",");
                int i = 0;
                while (tokenizer.hasMoreElements()) {
                    floats[i++] = Float.parseFloat(tokenizer.nextToken());
                }
            }
        }

        /**
         * Tokens that parseSize rejects for lacking 'x' are skipped, and an empty result returns
         * null. "640x480,bad,320x240" gives two sizes.
         */
        private ArrayList<Size> parseSizes(String list) {
            if (list == null) {
                return null;
            } else {
                StringTokenizer tokenizer = new StringTokenizer(list, ",");
                ArrayList sizeList = new ArrayList();
                while (tokenizer.hasMoreElements()) {
                    Size size = parseSize(tokenizer.nextToken());
                    if (size != null) {
                        sizeList.add(size);
                    }
                }
                return sizeList.size() == 0 ? null : sizeList;
            }
        }

        /**
         * Splits at the first 'x'. Both halves must be ints, or NumberFormatException is thrown.
         */
        private Size parseSize(String str) {

            if (str == null) return null;
            int pos = str.indexOf('x');
            if (pos != -1) {
                String width = str.substring(0, pos);
                String height = str.substring(pos + 1);
                return new Size(Integer.parseInt(width), Integer.parseInt(height));
            }
            return null;
        }

        /**
         * The whole string must start with '(' and end with ')', or the result is null. Each pass
         * finds the next "),(" after low and parses the slice between as a pair. For
         * "(15000,15000),(15000,30000)", the first slice is 1..12 → {15000,15000} and low becomes
         * 15. No "),(" follows, so the slice 15..26 → {15000,30000}, and the loop returns because
         * high is the last index.
         */
        private ArrayList<int[]> parseRanges(String list) {
            if (list != null) {
                if (list.charAt(0) == '(' && list.charAt(list.length() - 1) == ')') {
                    ArrayList rangeList = new ArrayList();
                    int low = 1;
                    while (true) {
                        int[] range = new int[2];
                        int high;
                        if ((high = list.indexOf("),(", low)) == -1) {
                            high = list.length() - 1;
                        }
                        this.parseInts(list.substring(low, high), range);
                        rangeList.add(range);
                        // Skips the three characters "),(" to reach the first digit of the next
                        // pair.
                        low = high + 3;
                        if (high == list.length() - 1) {
                            return rangeList.size() == 0 ? null : rangeList;
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * The five known names map to 4, 16, 17, 20 and 256. null or any other text gives 0, which
         * the list getters treat as unknown.
         */
        private int stringToPixelFormat(String format) {
            return format == null ? 0 : (format.equals("yuv422sp") ? 16 : (format.equals("yuv420sp") ? 17 : (format.equals("yuv422i-yuyv") ? 20 : (format.equals("rgb565") ? 4 : (format.equals("jpeg") ? 256 : 0)))));
        }

        /**
         * The exact inverse of stringToPixelFormat for those five ints. Any other int gives null,
         * which the format setters turn into IllegalArgumentException.
         */
        private String pixelFormatToString(int pixel_format) {
            switch (pixel_format) {
                case 4:
                    return "rgb565";
                case 16:
                    return "yuv422sp";
                case 17:
                    return "yuv420sp";
                case 20:
                    return "yuv422i-yuyv";
                case 256:
                    return "jpeg";
                default:
                    return null;
            }
        }

    }

}
