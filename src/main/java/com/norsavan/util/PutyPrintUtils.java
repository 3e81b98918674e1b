/*
 * Builds label bitmaps holding CODE_128 barcodes, optionally with their text beneath, and sends
 * them to a Bluetooth printer through the SDK's PrinterInstance. The static helpers run
 * encodeBarcode, then createTextBitmap, then mergeBitmaps, tied together by creatBarcode. The
 * instance methods lay those results onto a white canvas and print it. init must succeed, with
 * isOpen returning true, before printerContainer or printerContainer2 is called, since both use
 * mPrinter directly; close releases the connection. BluetoothConnectReceiver answers pairing
 * requests with a fixed PIN and toasts bond-state changes.
 */
package com.norsavan.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.printer.sdk.PrinterInstance;

import java.lang.reflect.Method;

public class PutyPrintUtils {

	private static final String TAG = "PutyPrintUtils";

    /**
     * Null whenever no connection is open. init keeps it only if openConnection succeeds, and
     * close resets it, so isOpen reflects the connection state.
     */
    private PrinterInstance mPrinter ;

	/**
	 * 合并二维码和文本
	 * @param topBitmap 二维码图片
	 * @param bottomBitmap 文本1图片
	 * @param bottomPoint 记录文本起始位置 非常重要 这里实际上起始位置就是二维码图片的宽高
	 * @return 组合后的图片
	 */
	protected static Bitmap mergeBitmaps(Bitmap topBitmap, Bitmap bottomBitmap,
			PointF bottomPoint) {
		if (topBitmap == null || bottomBitmap == null || bottomPoint == null) {
			return null;
		}
		// Width is the wider of the two images and height is their sum. For example, a 400x200
		// barcode over a 400x60 text image gives 400x260. ARGB_4444 uses two bytes per pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(topBitmap.getWidth(),
				bottomBitmap.getWidth()), topBitmap.getHeight()
				+ bottomBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(topBitmap, 0, 0, null);
		// bottomPoint places the second image. creatBarcode passes (0, barcode height) so the text
		// starts directly under the barcode.
		canvas.drawBitmap(bottomBitmap, bottomPoint.x, bottomPoint.y, null);
		canvas.save();
		canvas.restore();
		return bitmap;
	}

	/**
	 * 根据文本内容 和打印的条码宽高 生成文本图片
	 * @param createBarcode 需要打印的文本内容
	 * @param width 条码宽
	 * @param height 条码高
	 * @return 条码下面的文本图片
	 */
	protected static Bitmap createTextBitmap(String createBarcode, int width,
			int height,Context mContext) {
		Bitmap bitmap = null;
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView mTextView = new TextView(mContext);
		mTextView.setLayoutParams(mLayoutParams);
		mTextView.setText(createBarcode);
		mTextView.setHeight(height);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		mTextView.setWidth(width);
		mTextView.setDrawingCacheEnabled(true);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(26);
		// UNSPECIFIED lets the view size itself. setWidth and setHeight above fix its width and
		// height, so the measured size follows those values rather than the text length.
		mTextView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		mTextView.layout(0, 0, mTextView.getMeasuredWidth(),
				mTextView.getMeasuredHeight());
		// The detached view is rendered by laying it out and building its drawing cache. The
		// bitmap returned is that cache.
		mTextView.buildDrawingCache();
		bitmap = mTextView.getDrawingCache();
		return bitmap;
	}
	/**
	 * 编码字符串 生成bitmap条码
	 * @param contents 需要打印的文本内容
	 * @param format 条码格式
	 * @param img_width 条码宽 单位点
	 * @param img_height 条码高 单位点
	 * @return bitmap型的条码
	 */
	protected static Bitmap encodeBarcode(String contents, BarcodeFormat format,
			int img_width, int img_height) {
		BitMatrix matrix = null;
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		try {
			// The writer is asked for img_width by img_height, but the matrix it returns can
			// differ in size. The loop below therefore uses the matrix's own dimensions.
			matrix = multiFormatWriter.encode(contents, format, img_width,
                    img_height);
		} catch (WriterException e) {
			Log.e(TAG, "error", e);
		}
        int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Row-major buffer indexed as y*width + x; pixel (3,2) in a 400-wide matrix is at index
		// 803.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = matrix.get(x, y) ? Color.BLACK
						: Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 调用二维码合并方法
	 *
	 * 返回组合后的bitmap
	 *
	 * @param createBarcode 条码字符
	 * @param img_width 条码宽 单位是点
	 * @param img_height 条码高 单位是点
	 * @param isPrintContent 是否需要打印文本
	 */
	public static Bitmap creatBarcode(Context mContext, String createBarcode,
			int img_width, int img_height, boolean isPrintContent) {
		// With text, the barcode and a text image built for the same width and height are stacked,
		// with the text placed at y = img_height.
		if (isPrintContent) {
			// 将二维码图片和文本图片合并
			return mergeBitmaps(
					encodeBarcode(createBarcode, BarcodeFormat.CODE_128,
							img_width, img_height), createTextBitmap(
							createBarcode, img_width, img_height, mContext),
					new PointF(0, img_height));
		} else {
			return encodeBarcode(createBarcode, BarcodeFormat.CODE_128,
					img_width, img_height);
		}
	}

	public PutyPrintUtils() {
	}

    public void close(){
        if(mPrinter != null){
            mPrinter.closeConnection();
            mPrinter = null;
        }
    }

	public void init(BluetoothDevice device, Handler logHandler, Handler statusHandler) {
        // The 0 argument and both handlers go straight to the SDK. If opening fails, mPrinter is
        // cleared so isOpen reports false.
        mPrinter = PrinterInstance.getPrinterInstance(device, logHandler, 0, statusHandler);
        if (!mPrinter.openConnection()) {
            mPrinter = null;
        }
	}

	public boolean isOpen(){
		return mPrinter != null;
	}

	public Bitmap printerContainer(Context ctx, String code) {
		// Upright barcode sized from UIUtil.mm2px(40) by UIUtil.mm2px(20), with its text
		// underneath.
		Bitmap bitmap = PutyPrintUtils.creatBarcode(ctx, code, (int) UIUtil.mm2px(ctx, 40), (int) UIUtil.mm2px(ctx, 20), true);

		Bitmap bitmap1 = PutyPrintUtils.creatBarcode(ctx, code, (int) UIUtil.mm2px(ctx, 45), (int) UIUtil.mm2px(ctx, 30), true);
		Matrix m = new Matrix();
		// Rotates the second, larger barcode 90 degrees about its centre. createBitmap applies the
		// matrix, so bitmap2 has bitmap1's width and height swapped and bitmap1 can be recycled.
		m.setRotate(90, (float) bitmap1.getWidth() / 2, (float) bitmap1.getHeight() / 2);//90是指旋转的角度
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), m, false);
		bitmap1.recycle();
		// Label canvas is mm2px(50) wide by mm2px(70) tall. The loop fills it white pixel by pixel
		// so areas outside the barcodes are white rather than transparent.
		Bitmap canvasBitmap = Bitmap.createBitmap((int) UIUtil.mm2px(ctx, 50), (int) UIUtil.mm2px(ctx, 70), Bitmap.Config.ARGB_8888);

		// init background color
		for (int x = 0; x < canvasBitmap.getWidth(); x++)
			for (int y = 0; y < canvasBitmap.getHeight(); y++)
				canvasBitmap.setPixel(x, y, Color.WHITE);

		Canvas canvas = new Canvas(canvasBitmap);
		Paint p = new Paint();
		canvas.drawBitmap(bitmap, 0, 10, p);
		// Rotated barcode goes at x = -width/2 + mm2px(5) and y = mm2px(25), below the upright
		// barcode drawn at y = 10.
		canvas.drawBitmap(bitmap2, bitmap2.getWidth() * -1 / 2 + (int) UIUtil.mm2px(ctx, 5), (int) UIUtil.mm2px(ctx, 25), p);

		// Width and height are divided by 8 using integer division; a 400x700 canvas gives 50 and
		// 87. This needs an open connection because mPrinter is used without a check.
		mPrinter.printLabel(canvasBitmap, canvasBitmap.getWidth() / 8, canvasBitmap.getHeight() / 8);

		return canvasBitmap;

	}

	public Bitmap printerContainer2(Context ctx, String code) {
		// Uses fixed 400 by 200 sizes instead of mm2px values. The two identical barcodes are
		// drawn at y = 50 and y = 350 on a 400x700 white canvas.
		Bitmap bitmap = PutyPrintUtils.creatBarcode(ctx, code, 400, 200, true);

		Bitmap bitmap1 = PutyPrintUtils.creatBarcode(ctx, code, 400, 200, true);
		Bitmap canvasBitmap = Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888);

		// init background color
		for (int x = 0; x < canvasBitmap.getWidth(); x++)
			for (int y = 0; y < canvasBitmap.getHeight(); y++)
				canvasBitmap.setPixel(x, y, Color.WHITE);

		Canvas canvas = new Canvas(canvasBitmap);
		Paint p = new Paint();
		canvas.drawBitmap(bitmap, 0, 50, p);
		canvas.drawBitmap(bitmap1, 0, 350, p);

		// Both are recycled after being drawn; canvasBitmap holds its own pixels and is what gets
		// printed and returned.
		bitmap.recycle();
		bitmap1.recycle();   //回收bitmap，清除内存

		Log.i(TAG, UIUtil.mm2px(ctx, 40) + "");
		mPrinter.printLabel(canvasBitmap, canvasBitmap.getWidth() / 8, canvasBitmap.getHeight() / 8);

		return canvasBitmap;

	}
	
	/**
	 * Static nested receiver, so it needs no PutyPrintUtils instance.
	 */
	public static class BluetoothConnectReceiver extends BroadcastReceiver {
		
		String strPsw = "1234";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A pairing request is answered with the fixed PIN strPsw through setPin, found by
            // reflection. abortBroadcast only takes effect for an ordered broadcast. Any
            // reflection failure is logged and swallowed.
            if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                
                try {
                	abortBroadcast();//如果没有将广播终止，则会出现一个一闪而过的配对框。

                	//调用setPin方法进行配对...
                	boolean ret = false;
                	Method setPinMethod = mDevice.getClass().getDeclaredMethod("setPin", byte[].class);
					ret = (Boolean) setPinMethod.invoke(mDevice, new Object[] {strPsw.getBytes()});
					
                } catch (Exception e) {
                    Log.e(TAG, "error", e);
                }
            } else if (BluetoothDevice .ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String TAG = "BlueToothTestActivity";
                String s = "";
                // Only the three listed bond states produce a toast; any other value returns early
                // without one.
                switch (mDevice.getBondState()) {
	            case BluetoothDevice.BOND_BONDING:
	                Log.d(TAG, "正在配对......");
	                s += "正在配对......";
	                break;
	            case BluetoothDevice.BOND_BONDED:
	                Log.d(TAG, "完成配对");
	                s += "完成配对";
	                break;
	            case BluetoothDevice.BOND_NONE:
	                Log.d(TAG, "取消配对");
	                s += "取消配对";
	                break;
	            default:
	            	return;
                }
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
