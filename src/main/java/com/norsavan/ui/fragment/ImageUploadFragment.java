/*
 * Implements a bag photo upload screen. The user picks a picture category in a dialog, fills in a
 * bag number by hand, by scanner or from the hosting activity's extras, and optionally looks up
 * that bag's flight details. The user then takes a photo, which is saved to an app-specific file,
 * shown as a preview, shrunk, and uploaded together with the category code. The shared state is
 * mCurrentPhotoPath and picFeature. createImageFile sets the path before the camera opens,
 * onActivityResult clears it or processes the file, and uploadImage refuses to run without it.
 * picFeature always carries the last dialog choice.
 */
package com.norsavan.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.message.PictureMessageEvent;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own buttons and as the scanner callback, so scan results
 * arrive through returnScanCode.
 */
@NBSInstrumented
public class ImageUploadFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack{


    private static final String TAG = ImageUploadFragment.class.getSimpleName();
    private ImageButton cameraButton;
    /**
     * Absolute path of the latest temporary JPEG. It is set before the camera starts and set to
     * null when the camera returns without RESULT_OK or on reset. uploadImage shows a toast and
     * stops while it is null.
     */
    private String mCurrentPhotoPath;
    private Button okBtn;
    private Button resetBtn;
    private EditText bagNoEt;
    private TextView flightNoText;
    private TextView flightOriginText;
    private TextView flightDestinationText;
    private TextView resultText;
    private TextView nextPic;
    private TextView flightDateText;
    private View view;
    private String picUrl;
    private VoiceUtils voiceUtils;
    //相机requestCode
    private static final int REQUEST_TAKE_PHOTO = 2;
    // 对应权限请求requestCode
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    /**
     * Category code sent with each upload. The default equals the code chosen by the dialog's
     * tv_upload_pic entry, so uploads work even if the dialog is closed without a choice.
     */
    private String picFeature = "13";

    /**
     * Kept as a field so the shared entry listener can dismiss the same dialog it was attached to.
     */
    private Dialog showPicFeatureDialog;

    private TextView tvTitle;

    /**
     * One listener serves all six dialog entries. The clicked view's id selects the category code
     * and the title text. The dialog is dismissed after every click, even for an id that matches
     * no case.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_damage:
                    picFeature = "0";
                    tvTitle.setText("破损");
                    break;
                case R.id.tv_onhand:
                    picFeature = "2";
                    tvTitle.setText("多收");
                    break;
                case R.id.tv_detention_when_sorting:
                    picFeature = "7";
                    tvTitle.setText("分拣滞留");
                    break;
                case R.id.tv_detention_when_customs:
                    picFeature = "21";
                    tvTitle.setText("海关扣留");
                    break;
                case R.id.tv_security_check:
                    picFeature = "17";
                    tvTitle.setText("安检扣留");
                    break;
                case R.id.tv_upload_pic:
                    picFeature = "13";
                    tvTitle.setText("图片上传");
                    break;
                default:
                    break;
            }
            showPicFeatureDialog.dismiss();
        }
    };

    public ImageUploadFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. setupBar and findById look views up through the inflated view, and
        // init dereferences the fields that findById fills.
        view = inflater.inflate(R.layout.fragment_image_upload, container, false);
        setupBar();
        findById();
        init();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the category dialog each time this callback runs, so the user picks a category
        // before taking a photo.
        showPicFeatureDialog();
    }

    private void findById() {
        // This is the same navigation_title view that setupBar writes, so later dialog choices
        // replace that title.
        tvTitle = (TextView) view.findViewById(R.id.navigation_title);
        okBtn =(Button) view.findViewById(R.id.ok_btn);
        resetBtn =(Button) view.findViewById(R.id.reset_btn);
        bagNoEt =(EditText) view.findViewById(R.id.edit_bagno);
        flightNoText =(TextView) view.findViewById(R.id.text_flight_no);
        flightOriginText =(TextView) view.findViewById(R.id.text_flight_origin);
        flightDestinationText =(TextView) view.findViewById(R.id.text_flight_destination);
        resultText =(TextView) view.findViewById(R.id.result_text);
        nextPic =(TextView) view.findViewById(R.id.tv_next_picture);
        flightDateText =(TextView) view.findViewById(R.id.text_flight_date);
        cameraButton =(ImageButton) view.findViewById(R.id.camera_button);
    }

    private void init() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        nextPic.setOnClickListener(this);
        voiceUtils = new VoiceUtils(getActivity());

        bagNoEt.setOnEditorActionListener(new MyOnEditorActionListener());
        //获得父窗口传过来的行李信息
        Bundle bag = getActivity().getIntent().getExtras();
        if (bag != null) {
            bagNoEt.setText(bag.getString("bag_no"));
            flightNoText.setText(bag.getString("flight_no"));
            flightDateText.setText(bag.getString("flight_date"));
            flightOriginText.setText(bag.getString("departure"));
            flightDestinationText.setText(bag.getString("destination"));
            bag.getString("destination");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without the camera permission, a request is made and the camera is opened later from
            // onRequestPermissionsResult if it is granted. With the permission, the camera opens
            // directly.
            case R.id.camera_button:
                // 点击相机按钮，动态权限判断处理
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 若没权限，询问用户开启权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA)) {
                    } else {
                        // 申请权限
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_CAMERA);
                        // Returning here keeps this path to a single permission request.
                        return;
                    }
                    // 申请权限
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    // 已有权限，开启相机activity
                    dispatchTakePictureIntent();
                    // Clears the previous upload status as a new capture begins.
                    resultText.setText("");
                    resultText.setBackgroundColor(Color.WHITE);
                }
                break;
            case R.id.ok_btn:
                // 确认按钮
                if (StringUtils.isBlank(bagNoEt.getText().toString())){
                    ToastUtil.toast(getActivity(), getResources().getString
                            (R.string.damaged_bag_fragment_please_input_right_bag_no));
                } else {
                    uploadImage();

                }
                break;
            case R.id.reset_btn:
                // 重置按钮
                bagNoEt.setText("");
                flightNoText.setText("");
                flightOriginText.setText("");
                flightDestinationText.setText("");
                flightDateText.setText("");
                resultText.setText("");
                cameraButton.setImageResource(R.drawable.ic_camer_add);
                picUrl = null;
                mCurrentPhotoPath = null;
                break;
            case R.id.iv_icon:
                getActivity().onBackPressed();
                break;
            case R.id.tv_next_picture:
                // 下一张图片
                cameraButton.setImageResource(R.drawable.ic_camer_add);
                resultText.setText("");
                resultText.setBackgroundColor(Color.WHITE);
                break;
            default:
                break;
        }
    }

    /**
     * 调用相机
     */
    private void dispatchTakePictureIntent() {
        // If no activity can handle the capture intent, nothing happens and no message is shown.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 如果创建图像文件失败，发出消息，不做处理
            File photoFile;
            try {
                // createImageFile also records mCurrentPhotoPath, so the path exists before the
                // camera writes to it.
                photoFile = createImageFile();
                if (photoFile == null) {
                    return ;
                }
            }catch (IOException ex) {
                ex.printStackTrace();
                ToastUtil.toast(getContext(),"创建图片异常");
                return;
            }
            // Continue only if the File was successfully created
            Uri imgUri = FileProvider.getUriForFile(this.getActivity(), "com.norsavan.bag.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        }
    }

    private void uploadImage () {
        // Null until a picture has been captured; the bag number is checked by the caller, the
        // photo here.
        if (mCurrentPhotoPath == null) {
            ToastUtil.toast(getContext(),"请先选择图片");
            return;
        }
        // Final so the callback can refer to the same file after the response arrives.
        final File photoFile = new File(mCurrentPhotoPath);
        // The progress dialog is hidden in both the error and the response callbacks.
        showProDialog();
        // 调用单图片上传的接口
        // 加上picFeature
        BagFeatureNet.bindWithFeature(bagNoEt.getText().toString(),
                flightNoText.getText().toString(),flightDateText.getText().toString(),picFeature, photoFile, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                voiceUtils.play(2);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                // A checkCode of C01 counts as success. Any other code shows the server's
                // checkResult text in red. Comparing from the literal also handles a null
                // checkCode.
                if ("C01".equals(response.checkCode)) {
                    resultText.setText(getResources().getString(R.string.upload_success));
                    resultText.setBackgroundColor(Color.GREEN);
                    // Success and failure play different sound indexes and use the same vibration
                    // pattern.
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    // deleteOnExit only schedules deletion for when the process exits, so the file
                    // and mCurrentPhotoPath stay usable until then.
                    photoFile.deleteOnExit();
                    PictureMessageEvent pictureMessageEvent = new PictureMessageEvent();
                    // 发送上传图片的eventbus
                    EventBus.getDefault().post(pictureMessageEvent);
                } else {
                    resultText.setText(response.checkResult);
                    resultText.setBackgroundColor(Color.RED);
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                }
            }

        });
    }

    /**
     * Builds the name from the JPEG_ prefix, a yyyyMMdd_HHmmss timestamp and an underscore.
     * createTempFile inserts random characters before .jpg, so two photos taken in the same second
     * still get distinct files. The directory is the app's external pictures folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        Log.i (TAG, "image path " + image.getAbsolutePath());
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * 在image view 中设置图片
     */
    private void setPic() {
        //Get the dimensions of the View
        int targetWidth = cameraButton.getWidth();
        int targetHeight = cameraButton.getHeight();

        //Get the dimensions of the bitmap
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bitmapOptions);
        int photoWidth = bitmapOptions.outWidth;
        int photoHeight = bitmapOptions.outHeight;

        //Determine how much to scale down the image
        int scaleFactor = Math.min(photoWidth / targetWidth, photoHeight / targetHeight);

        //Decode the image file into a Bitmap sized to fill the view
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = scaleFactor;
        bitmapOptions.inPurgeable = true;

        // Decodes the original, uncompressed file, because onActivityResult calls this before
        // compress rewrites it.
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bitmapOptions);
        cameraButton.setImageBitmap(bitmap);
    }

    /**
     * 压缩图片
     */
    private void compress() {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bitmapOptions);
        int photoWidth = bitmapOptions.outWidth;
        int photoHeight = bitmapOptions.outHeight;
        // Takes the smaller of width/480 and height/600. For example, 4000x3000 gives 8 and 5, so
        // the value is 5, rounded down to 4, which yields 1000x750. A photo narrower than 480
        // gives 0, which the decoder treats as 1, so the photo is only re-encoded.
        int scale = (photoWidth/480 >= photoHeight/600) ? photoHeight/600 : photoWidth/480;

        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = scale;
        bitmapOptions.inPurgeable = true;

        BufferedOutputStream outputStream = null;
        // The whole bitmap is decoded into memory before the stream below opens, because opening a
        // FileOutputStream truncates the same file.
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bitmapOptions);
        File file = new File(mCurrentPhotoPath);
        try {
            // Overwrites the captured photo in place, so the upload sends this reduced JPEG.
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 /*ignored for PNG*/, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "error", e);
            Log.e(TAG, "error", e);
            ToastUtil.toast(getContext(),"图片异常");
        } catch (IOException e) {
            Log.e(TAG, "error", e);
            Log.e(TAG, "error", e);
            ToastUtil.toast(getContext(),"图片异常");
        } finally {
            // The stream is closed on every path, including after a failed write.
            try {
                if(outputStream != null){
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "error", e);
                Log.e(TAG, "error", e);
                ToastUtil.toast(getContext(),"图片异常");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // setPic runs before compress so the preview is decoded from the camera's original output.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            Log.i (TAG, "doPhoto");
            setPic();
            compress();
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // When the camera is cancelled or fails, the path is set to null, so the empty temp
            // file created for it is never uploaded.
            mCurrentPhotoPath = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the camera request code is handled here. Other codes go to the superclass.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    dispatchTakePictureIntent();
                } else {
                    ToastUtil.toast(getActivity(),"没有权限，无法拍照");
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 顶部菜单栏
     */
    private void setupBar() {
        // Sets the default title and wires the back icon to this fragment's onClick, whose iv_icon
        // case triggers the activity's back handling. The setup button is hidden.
        TextView tv = (TextView) view.findViewById(R.id.navigation_title);
        tv.setText("图片上传");
        ImageView back = (ImageView) view.findViewById(R.id.iv_icon);
        back.setOnClickListener(this);
        View setup = view.findViewById(R.id.btn_setup);
        setup.setVisibility(View.GONE);
    }

    /**
     * 弹出选择图片类型对话框
     */
    private void showPicFeatureDialog() {
        // Builds a fresh dialog on each call and attaches the shared listener to its six entries
        // before showing it.
        showPicFeatureDialog = DialogUtil.choosePicFeature(getContext());
        showPicFeatureDialog.findViewById(R.id.tv_damage).setOnClickListener(onClickListener);
        showPicFeatureDialog.findViewById(R.id.tv_onhand).setOnClickListener(onClickListener);
        showPicFeatureDialog.findViewById(R.id.tv_detention_when_sorting).setOnClickListener(onClickListener);
        showPicFeatureDialog.findViewById(R.id.tv_upload_pic).setOnClickListener(onClickListener);
        showPicFeatureDialog.findViewById(R.id.tv_security_check).setOnClickListener(onClickListener);
        showPicFeatureDialog.findViewById(R.id.tv_detention_when_customs).setOnClickListener(onClickListener);
        showPicFeatureDialog.show();
    }

    @Override
    public void returnScanCode(String code) {
        // Scanner results fill the field and query at once, without the one-second gap that the
        // editor listener enforces.
        bagNoEt.setText(code);
        queryByBagNo(code);
    }

    /**
     * 扫描查询
     *
     * @param barcode 行李号
     */
    private void queryByBagNo(final String barcode) {
        showProDialog();
        // The query pairs the airport value stored in preferences with the scanned or typed bag
        // number.
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), barcode, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {

                // On success, fills the flight fields that uploadImage later sends. The flight
                // date is formatted through DateUtils before display.
                if (response.checkCode.equals("C01")) {
                    flightNoText.setText(response.getFlightNo());
                    flightDateText.setText(DateUtils.format(response.getFlightDate()));
                    flightOriginText.setText(response.getDeparture());
                    flightDestinationText.setText(response.getDestination());
                    resultText.setText("查询成功");
                    resultText.setBackgroundColor(Color.GREEN);
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                } else {
                    resultText.setText(response.checkResult);
                    resultText.setBackgroundColor(Color.RED);
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                }
                // The progress dialog is hidden only after the result has been shown.
                hidDialog();
            }
        });
    }

    /**
     * 键盘控制类(扫描枪)
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time in milliseconds of the last query that ran. The starting value is far in the past,
         * so the first action always passes the check.
         */
        private long firstTime = (long) 1000;  //扫描间隔可能很短，需要在很短暂的时间内区别第一次查询和后面的查询
        /**
         * 当actionId == XX_SEND 或者 XX_DONE时都触发
         * 或者event.getKeyCode ==ENTER时也触发
         * 注意，这是一定要判断event != null。因为在某些输入法上会返回null。
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Send, Done and a non-null Enter key event all count. event can be null for IME
            // actions, so it is checked before use.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event!=null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())){
                long secondTime = DateUtils.getSystemDate().getTime();
                //如果两次查询时间间隔大于1s，则进行查询
                if (secondTime - firstTime > 1000) {
                    String bagNo = bagNoEt.getText().toString();
                    queryByBagNo(bagNo);
                    firstTime = secondTime;
                } else {
                    // 若扫描间隔小于1s，则不进行查询
                }
                // Returns true even when the query is skipped, consuming the action so the IME
                // does not act on it again.
                return true;
            }
            return false;
        }
    }
}
