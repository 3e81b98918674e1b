/*
 * Marks a bag as damaged: the user scans or types a bag number, may attach a photo, and the result
 * of a server request is shown on screen. A camera photo is saved as a JPEG, uploaded, and its
 * returned URL is kept in picUrl. The mark request then posts the bag number, plus picUrl when it
 * is set, to a URL built from the current airport. picUrl is the only state shared across these
 * steps: the upload callback sets or clears it, and a successful mark or a reset clears it.
 * onCreateView must inflate the layout, look up the views and then attach listeners in that order,
 * because each step uses fields set by the one before.
 */
package com.norsavan.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DamagedBagFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = DamagedBagFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    /**
     * Root view inflated in onCreateView; setupBar and findById look up their children in it, so
     * it must be set before they run.
     */
    private View view;
    private Button okBtn;
    private Button resetBtn;
    private EditText bagNoEt;
    private TextView flightNoText;
    private TextView flightOriginText;
    private TextView flightDestinationText;
    private TextView resultText;
    private ImageButton cameraButton;
    /**
     * URL of the last successful photo upload. Null or blank means the mark request is sent
     * without a photo.
     */
    private String picUrl;
    /**
     * Created in init; play(0) is used for a successful mark and play(2) for a failure.
     */
    private VoiceUtils voiceUtils;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the tracing session before passing it to the
        // superclass.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled camera leaves the thumbnail and picUrl
        // unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                // request code 0: photo taken with the camera
                case 0:
                    doPhoto(data);
                    break;

                default:
                    break;
            }
        }
        // The superclass is called for every result, including other request codes and cancelled
        // ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Saves the camera thumbnail to a temp file and uploads it; the returned URL is kept in picUrl
    private void doPhoto(Intent data) {
        BufferedOutputStream bos = null;
        // With no output URI given, the camera app returns only a small thumbnail Bitmap under the
        // "data" extra.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        cameraButton.setImageBitmap(bitmap);
        // The path is fixed, so each new photo overwrites the previous temp.jpg.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/temp.jpg");
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            Log.e(TAG, "error", e);
            Toast.makeText(getActivity(), getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
            // Returning here skips the upload, but the finally block still closes the stream
            // first.
            return;
        } finally {
            // bos stays null when the FileOutputStream constructor throws, so there is nothing to
            // close.
            if (bos != null){
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Sends the saved file as a multipart form under the field name "file", with temp.jpg as
        // its file name.
        HttpUtils
                .post()
                .url(PFConfig.UploadImage)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new Callback<JSONObject>() {
                    @Override
                    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
                        // The whole body is read as text and parsed as one JSON object, and
                        // parsing fails on a non-JSON body.
                        String string = response.body().string();
                        JSONObject object = new JSONObject(string);
                        return object;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "异常", e);
                        Toast.makeText(getActivity(), getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        try {
                            // picUrl takes the new URL when the server reports error 0. Any other
                            // code clears the previous URL and shows a failure message.
                            int error = response.getInt("error");
                            // For example, {"error":0,"url":"..."} stores the URL, while
                            // {"error":1} clears picUrl.
                            if (error == 0) {
                                picUrl = response.getString("url");
                                Toast.makeText(getActivity(), getResources().getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                            } else {
                                picUrl = null;
                                Toast.makeText(getActivity(), getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when "error" is missing or not an int, or when "url" is
                            // missing. picUrl then keeps whatever value it had before.
                            Log.e(TAG, "error", e);
                            Toast.makeText(getActivity(), getResources().getString(R.string.upload_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Each cast needs the damaged_fragment layout to hold a view of the matching type under that
     * id.
     */
    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        bagNoEt = (EditText) view.findViewById(R.id.edit_bagno);
        flightNoText = (TextView) view.findViewById(R.id.text_flight_no);
        flightOriginText = (TextView) view.findViewById(R.id.text_flight_origin);
        flightDestinationText = (TextView) view.findViewById(R.id.text_flight_destination);
        resultText = (TextView) view.findViewById(R.id.result_text);
        cameraButton = (ImageButton) view.findViewById(R.id.camera_button);
    }

    /**
     * Must run after findById, because it uses the buttons that findById assigns.
     */
    private void init() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        cameraButton.setOnClickListener(this);

        voiceUtils = new VoiceUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracing begin and end calls wrap the view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.DamagedBagFragment",container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.damaged_fragment, container, false);
        // setupBar and findById both need view, so the inflate above has to come first.
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.DamagedBagFragment");
        return view;
    }

    private void setupBar(){
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText(getResources().getString(R.string.damaged_bag_fragment_damaged_bag_scan));

        ImageView menu = (ImageView) view.findViewById(R.id.iv_icon);
        // The menu icon goes through onClick, where iv_icon finishes the host activity.
        menu.setOnClickListener(this);
        ImageView msg = (ImageView) view.findViewById(R.id.btn_setup);
        // The btn_setup icon in the shared bar is hidden on this screen.
        msg.setVisibility(View.GONE);
    }

    @Override
    public void returnScanCode(String code){
        bagNoEt.setText(code);
        queryByBagNo(code);
    }

    /**
     * The bag number appears in the path and again as a form field. For bag "123", the URL is
     * DamagedBindByBagNo + airport value + "/123".
     */
    private void queryByBagNo(final String bagNo) {
        Log.d(TAG, "Damaged Bag at " + PFConfig.DamagedBindByBagNo + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo + " picUrl:" + picUrl);
        // This progress dialog is hidden again in both the error and the response callbacks.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        PostFormBuilder formBuilder = HttpUtils.post().url(PFConfig.DamagedBindByBagNo + App.getInstance().getPreUtils().airport.getValue() + "/" + bagNo)
                .addParams("bagNo", bagNo);
        // The photo URL is sent only when an upload has succeeded since the last reset or marked
        // bag, so a bag can be marked without a photo.
        if (StringUtils.isNotBlank(picUrl)) {
            formBuilder.addParams("picUrl", picUrl);
        }
        formBuilder.build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The superclass handler runs before the dialog is hidden and the error is shown.
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // A null response is the failure case: red failure text and sound 2, with the
                // flight fields left untouched.
                if (response != null) {
                    // Flight number, departure and destination come from the response.
                    flightNoText.setText(response.getFlightNo());
                    flightOriginText.setText(response.getDeparture());
                    flightDestinationText.setText(response.getDestination());
                    resultText.setText(getResources().getString(R.string.damaged_bag_fragment_mark_success));
                    resultText.setBackgroundColor(Color.GREEN);
                    // The photo belongs to this bag; the next bag is not sent with it.
                    picUrl = null;

                    voiceUtils.play(0);
                    // Both outcomes vibrate with the same pattern, so only the sound and the
                    // result colour tell them apart.
                    VibratorUtil.Vibrate(
                            getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME},
                            false);
                } else {
                    resultText.setText(getResources().getString(R.string.damaged_bag_fragment_mark_failure));
                    resultText.setBackgroundColor(Color.RED);

                    // picUrl is kept on failure, so a retry for the same bag sends the same photo
                    // again.
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(
                            getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME},
                            false);
                }
                // The dialog is hidden after the screen is updated, on both branches.
                hidDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The enter and exit tracing calls bracket every path, because each case ends with break
        // rather than return.
        NBSActionInstrumentation.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.ok_btn:
                String bagNo = bagNoEt.getText().toString();
                // An empty or whitespace-only bag number shows a hint and sends no request.
                if (StringUtils.isBlank(bagNo)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.damaged_bag_fragment_please_input_right_bag_no));
                    break;
                }
                queryByBagNo(bagNo);
                break;
            case R.id.reset_btn:
                // Reset clears the text fields and the photo, so the next mark is sent without
                // picUrl.
                bagNoEt.setText("");
                flightNoText.setText("");
                flightOriginText.setText("");
                flightDestinationText.setText("");
                resultText.setText("");
                // Puts back the placeholder camera icon in place of the last thumbnail.
                cameraButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_icon_1));
                picUrl = null;
                break;
            case R.id.camera_button:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can take photos, and the button then
                // does nothing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Request code 0 matches the case that onActivityResult sends to doPhoto.
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment tracing starts before the superclass onCreate and ends after it.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        // Session start tracing wraps the superclass onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.DamagedBagFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.DamagedBagFragment");
    }

    @Override
    public void onPause() {
        // The session pause is recorded along with whether the fragment is still visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume tracing wraps the superclass onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.DamagedBagFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.DamagedBagFragment");
    }
}
