/*
 * Runs the code-scanning screen and returns the decoded text to the activity that started it.
 * onCreate binds the views, and then init reads the ScanMode extra to choose the hint. A
 * ScanManager is built from the preview, crop and scan-line views only once camera permission is
 * held; otherwise the permission is requested, and onRequestPermissionsResult builds the manager
 * when it is granted. ScanManager reports back through the ScanListener methods. This happens both
 * for live scans and for gallery images that are picked through showPictures and decoded in
 * onActivityResult. scanResult shows the text in a dialog: one button returns the text under
 * "SCAN_RESULT" and finishes, and the other rescans. Lifecycle methods forward pause and resume to
 * the manager when it exists and wrap each callback in NBS instrumentation calls.
 */
package com.norsavan.attr.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.Result;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.attr.zxing.ScanListener;
import com.norsavan.attr.zxing.ScanManager;
import com.norsavan.attr.zxing.decode.Utils;
import com.norsavan.bag.R;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;

@NBSInstrumented
public class ScanActivity extends BaseActivity implements View.OnClickListener, ScanListener {

    /**
     * Request code matched in onRequestPermissionsResult; any other code is passed to super.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    final int PHOTOREQUESTCODE = 1111;//相册
    /**
     * Stays null until camera permission is granted, either in init or in
     * onRequestPermissionsResult.
     */
    ScanManager scanManager;
    @BindView(R.id.capture_preview)
    SurfaceView scanPreview = null;
    @BindView(R.id.capture_container)
    View scanContainer;
    @BindView(R.id.capture_crop_view)
    View scanCropView;
    @BindView(R.id.capture_scan_line)
    ImageView scanLine;
    @BindView(R.id.iv_light)
    TextView iv_light;

    @BindView(R.id.qrcode_g_gallery)
    TextView qrcode_g_gallery;
    @BindView(R.id.qrcode_ic_back)
    TextView qrcode_ic_back;

    @BindView(R.id.scan_image)
    ImageView scan_image;
    @BindView(R.id.scan_hint)
    TextView scan_hint;


    @BindView(R.id.tv_scan_result)
    TextView tv_scan_result;
    /**
     * Read from the intent in init and passed to each ScanManager that is created.
     */
    private int scanMode;
    public NBSTraceUnit _nbs_trace;
    /**
     * Hands the text back with RESULT_OK, so the caller's onActivityResult receives it, and then
     * closes this screen.
     */
    private void activity_result_set(String scan_data) {//返回扫描结果
        Intent it = new Intent();
        it.putExtra("SCAN_RESULT", scan_data);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    /**
     * Returns true only when the camera permission is already granted. Otherwise it starts the
     * permission request and returns false; the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean getCameraPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
            return false;
        } else {
            return true;
        }
    }

    private void init() {
        // Keeps the display from sleeping while the camera preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // A missing extra defaults to 768. Modes 256 and 768 both show the barcode hint and 512
        // shows the QR code hint. Any other value leaves the hint text from the layout unchanged.
        scanMode = intent.getIntExtra("ScanMode", 768);
        if (scanMode == 256) {
            scan_hint.setText(R.string.scan_barcode_hint);
        } else if (scanMode == 512) {
            scan_hint.setText(R.string.scan_qrcode_hint);
        } else if (scanMode == 768) {
            scan_hint.setText(R.string.scan_barcode_hint);
        }
        // Without permission no manager is created here; the permission callback creates it once
        // the user grants access.
        if (getCameraPermission()) {
            scanManager = new ScanManager(this, scanPreview, scanContainer,
                    scanCropView, scanLine, scanMode, ScanActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理结果
        if (resultCode == RESULT_OK) {
            // Only gallery picks are handled, and a cancelled pick fails the RESULT_OK check, so
            // nothing happens.
            if (requestCode == PHOTOREQUESTCODE) {
                //获取选中图片的路径
                String[] projection = {MediaStore.Images.Media.DATA};
                // Queries the DATA column of the picked URI for a file path. If that column is
                // null, Utils.getPath works out the path from the URI instead.
                Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
                if (cursor.moveToFirst()) {
                    String photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (photoPath == null) {
                        photoPath = Utils.getPath(getApplicationContext(), data.getData());
                    }
                    // Decoding goes through ScanManager, so a picked image is ignored while camera
                    // permission has not been granted.
                    if (scanManager != null) {
                        scanManager.scanningImage(photoPath);
                    }
                }
                cursor.close();
            }
        }
    }

    @OnClick({R.id.iv_light, R.id.qrcode_g_gallery, R.id.qrcode_ic_back})
    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole switch, so every branch is
        // recorded.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_light:
                // The flash toggle needs a ScanManager, so it does nothing until camera permission
                // exists.
                if (scanManager != null) {
                    scanManager.switchLight();
                }
                break;
            case R.id.qrcode_g_gallery:
                showPictures(PHOTOREQUESTCODE);
                break;
            case R.id.qrcode_ic_back:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after init, so it covers the layout, the
        // binding and the setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        // Binding must come before init, because init writes the hint and hands the bound views to
        // ScanManager.
        ButterKnife.bind(this);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (scanManager != null) {
            scanManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Creates the manager that init skipped, now that access has been granted.
                    scanManager = new ScanManager(this, scanPreview, scanContainer,
                            scanCropView, scanLine, scanMode, ScanActivity.this);
                } else {
                    ToastUtil.toast(this, "没有权限，无法拍照");
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestart() {
    	NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
         super.onRestart();
         NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Resumes the manager if it exists. The result image is hidden on every resume.
        if (scanManager != null) {
            scanManager.onResume();
        }
        scan_image.setVisibility(View.GONE);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
         super.onStart();
         NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
    	NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
         super.onStop();
    }

    @Override
    public void scanError(Exception e) {
        // Every error message is shown. Messages with the given prefix also hide the preview
        // surface.
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        if (e.getMessage() != null && e.getMessage().startsWith("相机")) {
            scanPreview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void scanResult(final Result rawResult, Bundle bundle) {
        if (!scanManager.isScanning()) { //相册扫描直接出结果
            scan_image.setVisibility(View.VISIBLE);
            Bitmap barcode = null;
            // Used only outside live scanning: the barcode_bitmap bytes are decoded and shown. If
            // the bytes are missing, the image view gets a null bitmap.
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            if (compressedBitmap != null) {
                barcode = NBSBitmapFactoryInstrumentation.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                // Mutable copy:
                barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
            }
            scan_image.setImageBitmap(barcode);
        }
        // Both the image and the result text become visible for live scans and image scans alike.
        scan_image.setVisibility(View.VISIBLE);
        tv_scan_result.setVisibility(View.VISIBLE);
        tv_scan_result.setText("结果：" + rawResult.getText());
        Logger.i("扫描结果：%s", rawResult.getText());
        // The first callback returns the text and finishes. The second callback hides the image
        // and asks ScanManager to scan again.
        MaterialDialogUtil.showText(this, "扫描完成", rawResult.getText() + "确定么？",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity_result_set(rawResult.getText());
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startScan();
                    }
                });
    }

    /**
     * Opens a picker limited to image types. The chosen image comes back to onActivityResult with
     * the given request code.
     */
    public void showPictures(int requestCode) {
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        innerIntent.setType("image/*");

        startActivityForResult(innerIntent, requestCode);
    }

    /**
     * Clears the previous result image before scanning starts again.
     */
    void startScan() {
        scan_image.setVisibility(View.GONE);
        scanManager.reScan();
    }

}
