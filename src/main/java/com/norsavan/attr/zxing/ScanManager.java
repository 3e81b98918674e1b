/*
 * Runs the scan screen: onResume starts a decode thread and opens the camera once the preview
 * surface exists, either directly or from surfaceCreated. Each frame comes through a one-shot
 * preview callback; onPreviewFrame hands it to the decode thread, which tries the frame as
 * delivered and then rotated. With no result, reScan is posted to the main thread to ask for the
 * next frame; with a result, scanning stops and deliver posts it to the listener. onPause closes
 * the camera and ends the thread. Picture decoding (scanningImage) shares the same reader through
 * the synchronized decode.
 */
package com.norsavan.attr.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Camera scanning for the camera scan screen: shows the preview in the SurfaceView, animates the
 * scan line, decodes preview frames with ZXing and hands the first result (or an error) to the
 * listener on the main thread. Mode 256 reads 1D barcodes, 512 QR codes, 768 both. A picture
 * file can be decoded too (scanningImage).
 */
public class ScanManager implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = ScanManager.class.getSimpleName();
	private static final int BARCODE_MODE = 256;
	private static final int QRCODE_MODE = 512;

	private final Activity activity;
	private final SurfaceView scanPreview;
	private final View scanContainer;
	private final View scanCropView;
	private final ImageView scanLine;
	private final ScanListener listener;
	/**
	 * Shared by the frame jobs and picture jobs; decode serialises every use.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler mainHandler;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private Camera camera;
	/**
	 * True while the preview surface exists; it decides whether onResume opens the camera at once
	 * or waits for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Whether frame results may still be delivered; it is cleared after a result, in onPause and
	 * when a picture scan starts.
	 */
	private boolean scanning;
	/**
	 * Set while a frame is being decoded, so frames arriving in the meantime are dropped.
	 */
	private boolean decoding;
	private boolean lightOn;

	public ScanManager(Activity activity, SurfaceView scanPreview, View scanContainer, View scanCropView,
					   ImageView scanLine, int scanMode, ScanListener listener) {
		this.activity = activity;
		this.scanPreview = scanPreview;
		this.scanContainer = scanContainer;
		this.scanCropView = scanCropView;
		this.scanLine = scanLine;
		this.listener = listener;
		// Every listener call is posted here, so the listener runs on the main thread.
		this.mainHandler = new Handler(activity.getMainLooper());
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(scanMode));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
		// Moves the scan line from the top to 90% of its parent's height, restarting every 4.5
		// seconds.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	private static List<BarcodeFormat> formats(int scanMode) {
		List<BarcodeFormat> formats = new ArrayList<>();
		// Mode 256 gives only the 1D list and 512 only the 2D list; 768, or any other value, gives
		// both.
		if (scanMode != QRCODE_MODE) {
			formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
					BarcodeFormat.CODABAR, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
					BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
		}
		if (scanMode != BARCODE_MODE) {
			formats.addAll(EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417));
		}
		return formats;
	}

	public void onResume() {
		// A new thread is started each time, because onPause quits the previous one.
		decodeThread = new HandlerThread("scan-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		SurfaceHolder holder = scanPreview.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			// With no surface yet, the camera opens later from surfaceCreated.
			holder.addCallback(this);
		}
	}

	public void onPause() {
		scanning = false;
		closeCamera();
		// quit discards decode jobs still queued; a job already running can still finish.
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
			decodeHandler = null;
			decoding = false;
		}
		// When a surface exists the callback stays registered, so surfaceDestroyed can still clear
		// hasSurface.
		if (!hasSurface) {
			scanPreview.getHolder().removeCallback(this);
		}
	}

	public boolean isScanning() {
		return scanning;
	}

	/** Starts decoding preview frames again after a result. */
	public void reScan() {
		if (camera != null) {
			scanning = true;
			// A one-shot callback delivers a single frame, so each decode attempt has to ask for
			// the next one this way.
			camera.setOneShotPreviewCallback(this);
		}
	}

	public void switchLight() {
		if (camera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			lightOn = !lightOn;
			parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			Log.w(TAG, "torch", e);
		}
	}

	/** Decodes a picture file; the result (with the picture) or the error goes to the listener. */
	public void scanningImage(final String photoPath) {
		// Stops frame results from reaching the listener while the picture is being decoded.
		scanning = false;
		Runnable job = new Runnable() {
			@Override
			public void run() {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the picture size, so the sample size can be chosen
					// before any pixels are loaded.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(photoPath, options);
					// For example, a 4000x3000 picture gives 4000 / 1200 = 3; BitmapFactory may
					// round that down to a power of two, so the decoded picture is at most about
					// 1200 pixels per side times that factor.
					options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1200);
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
					// decodeFile returns null when the file cannot be read or is not a picture.
					if (bitmap == null) {
						throw new IllegalArgumentException("图片无法打开");
					}
					int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
					bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
					LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
					Result result = decode(source);
					deliver(result, bitmap);
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// A ReaderException, which means no code was found, becomes a message
							// exception; every other failure reaches the listener as thrown.
							listener.scanError(e instanceof ReaderException ? new Exception("图片中未识别到条码") : e);
						}
					});
				}
			}
		};
		// The job runs on the decode thread while resumed, and otherwise on a one-off thread.
		if (decodeHandler != null) {
			decodeHandler.post(job);
		} else {
			new Thread(job).start();
		}
	}

	/**
	 * The synchronized keyword keeps the decode thread and a one-off picture thread from using the
	 * reader at the same time; reset in finally clears its state after success and failure alike.
	 */
	private synchronized Result decode(LuminanceSource source) throws ReaderException {
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} finally {
			reader.reset();
		}
	}

	private void deliver(final Result result, Bitmap picture) {
		final Bundle bundle = new Bundle();
		if (picture != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A picture result carries the picture as JPEG bytes at quality 80 under
			// "barcode_bitmap"; a frame result carries an empty bundle.
			picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
			bundle.putByteArray("barcode_bitmap", out.toByteArray());
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.scanResult(result, bundle);
			}
		});
	}

	private void openCamera(SurfaceHolder holder) {
		// Repeated calls, from onResume and surfaceCreated, open the camera only once.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				throw new RuntimeException("no camera");
			}
			// Only the shown preview is turned for portrait use; frame data keeps the sensor's
			// orientation, which is why onPreviewFrame also tries a rotated copy.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			try {
				// A single focus pass; a fixed-focus camera throws here, and the scan carries on
				// without focus.
				camera.autoFocus(null);
			} catch (RuntimeException ignored) {
				// fixed-focus camera
			}
			scanning = true;
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			Log.e(TAG, "open camera", e);
			// Any failure releases a half-opened camera, then reports the error to the listener on
			// the calling thread.
			closeCamera();
			listener.scanError(new Exception("相机打开出错，请检查是否被禁止了该权限！"));
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release, so no frame is delivered for a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			lightOn = false;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Frames are dropped when not scanning, while another frame is decoding, after onPause has
		// cleared the handler, or when there is no data.
		if (!scanning || decoding || decodeHandler == null || data == null) {
			return;
		}
		// The size is read here, on the callback's thread, and captured, because the job runs
		// later on the decode thread.
		final Camera.Size size = cam.getParameters().getPreviewSize();
		decoding = true;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				try {
					// The frame is tried in sensor orientation first; on failure it is rotated a
					// quarter turn with width and height swapped (640x480 becomes 480x640), which
					// lets codes held across a portrait screen be read.
					result = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false));
				} catch (ReaderException e) {
					try {
						result = decode(new PlanarYUVLuminanceSource(rotate(data, size.width, size.height),
								size.height, size.width, 0, 0, size.height, size.width, false));
					} catch (ReaderException e2) {
						// nothing in this frame
					}
				}
				// Cleared before the result is handled, so the next frame is accepted.
				decoding = false;
				// scanning is checked again, because onPause or a picture scan may have stopped
				// the scan while this frame was decoding.
				if (result != null && scanning) {
					scanning = false;
					deliver(result, null);
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// reScan asks for a new frame only while the camera is open.
							reScan();
						}
					});
				}
			}
		});
	}

	private static byte[] rotate(byte[] data, int width, int height) {
		// Turns the luminance plane a quarter turn clockwise: pixel (x, y) goes to row x, column
		// height-1-y; with width 4 and height 2, pixel (0,0) lands at index 1. Only the first
		// width*height bytes are read.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		return rotated;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against repeated surfaceCreated calls, so the camera is opened once per surface.
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here; onPause does that.
		hasSurface = false;
	}
}
