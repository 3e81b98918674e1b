/*
 * Drives the platform ScanManager and receives decoded barcodes as broadcasts. init opens the
 * scanner, sets output mode 0, loads the scan sound and registers the receiver. Each broadcast
 * plays the sound, vibrates, checks the byte length and sends the trimmed code without newlines to
 * the callback. free unregisters the receiver, releases the pool and closes the scanner.
 */
package com.obmeren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

public class NewScanUtils extends ScannerUtils {
	private static final String TAG = "NewScanUtils";

	private static final String SCAN_ACTION = "selderix.rcv.message";//扫描结束action
	private ScanManager mScanManager;
	private Vibrator mVibrator;
	private SoundPool soundpool = null;
	private int soundid;
	private String barcodeStr;

	public NewScanUtils(Context context, ScanerCallBack callBack) {
		super(context, callBack);
	}

	@Override
	public void free() {
		Log.d(TAG, "unregisterReceiver");
		context.unregisterReceiver(mScanReceiver);
		if (soundpool != null) {
			soundpool.release();
		}
		// The null checks let free skip closing anything that init never created.
		if (mScanManager != null) {
			mScanManager.closeScanner();
		}
	}

	@Override
	public void init() {
		mVibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
		// The scanner is opened here, before the receiver is registered, so broadcasts only start
		// once the device is open.
		mScanManager = new ScanManager();
		mScanManager.openScanner();
		mScanManager.switchOutputMode( 0);
		soundpool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
		soundid = soundpool.load("/etc/Scan_new.ogg", 1);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SCAN_ACTION);
		context.registerReceiver(mScanReceiver, filter);
		Log.d(TAG, "registerReceiver");
	}

	private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			soundpool.play(soundid, 1, 1, 0, 0, 1); // 播放提示音
			mVibrator.vibrate(100); // 振动100ms
			// The extra is read under the key "barocode"; a missing extra gives null and the scan
			// is dropped after the sound has already played.
			byte[] barcode = intent.getByteArrayExtra("barocode");
			int barcodelen = intent.getIntExtra("length", 0); // 获取代码长度
			byte barcodeType = intent.getByteExtra("barcodeType", (byte) 0); // 获取代码类型
			android.util.Log.i("debug", "----codetype--" + barcodeType);
			// When the "length" extra is missing it defaults to 0, which passes this check and
			// sends an empty string to the callback.
			if (barcode == null || barcodelen < 0 || barcodelen > barcode.length) {
				return;
			}
			// The first barcodelen bytes are decoded with the platform default charset.
			barcodeStr = new String(barcode, 0, barcodelen);

			callBack.returnScanCode(barcodeStr.trim().replace("\n", ""));

		}
	};
}
