/*
 * Talks to the ScannerManager decoder service through a listener instead of broadcasts. init gets
 * the manager singleton, reads its decoder type, prepares SoundUtils and then connects and
 * subscribes this object. Each decoded byte array arrives in onScannerResultChanage, is turned
 * into a String and posted to the Handler. The Handler beeps and passes the trimmed code to the
 * callback unless the text is the timeout message. free removes the listener and disconnects, and
 * relies on scannerManager having been set by init.
 */
package com.obmeren;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norsavan.util.SoundUtils;
import com.norsavan.util.ToastUtil;
import com.zltd.industry.ScannerManager;

public class N5ScanUtil extends ScannerUtils implements ScannerManager.IScannerStatusListener {
    private static final String TAG = N5ScanUtil.class.getSimpleName();
    protected ScannerManager scannerManager;
    protected int decoderType = 0;
    protected SoundUtils soundUtils;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 4096 is the what code that onScannerResultChanage posts; messages with any other
                // code are ignored.
                case 4096:
                    try {
                        String text = (String) msg.obj;
                        // The decoder reports an interrupted or timed-out read as this exact text,
                        // which gets neither a sound nor a callback.
                        if (!"Decode is interruptted or timeout ...".equals(text)) {
                            soundUtils.success();
                            Log.d(TAG, "N5ScanUtil :: " + text);
                            callBack.returnScanCode(text.trim().replace("\n", ""));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "N5ScanUtil :: failed to handle scan result", e);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public N5ScanUtil(Context context, ScanerCallBack callBack) {
        super(context, callBack);
    }

    private void register() {
        scannerManager.connectDecoderSRV();
        scannerManager.addScannerStatusListener(this);

        // When the decoder type is 4 and the scanner is disabled, the user gets a toast, but the
        // listener stays registered.
        if (decoderType == 4) {
            if (scannerManager.getScannerEnable() == false) {
                ToastUtil.toast(context, "请在设置中打开扫描头");
            }
        }
    }

    @Override
    public void free() {
        scannerManager.removeScannerStatusListener(this);
        scannerManager.disconnectDecoderSRV();
    }

    @Override
    public void init() {
        scannerManager = ScannerManager.getInstance();
        decoderType = scannerManager.getDecoderType();
        soundUtils = SoundUtils.getInstance();
        soundUtils.init(context);
        register();
    }

    @Override
    public void onScannerResultChanage(byte[] bytes) {
        // The bytes are decoded with the platform default charset.
        String barCode = new String(bytes);
        Message msg = handler.obtainMessage(4096, barCode);
        handler.sendMessage(msg);
    }

    @Override
    public void onScannerStatusChanage(int status) {
    }

}
