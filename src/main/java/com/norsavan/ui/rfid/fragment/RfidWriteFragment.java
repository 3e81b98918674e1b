/*
 * Android screen that writes a bag number onto an RFID tag and shows that bag's inbound and
 * outbound flights. On view creation it titles the action bar, binds the views, and opens the RFID
 * device on an io thread behind a progress dialog, applying the stored power once the device
 * opens. A bag number entered with Enter/Done, or delivered through the scanner callback, goes
 * through returnScanCode. That method clears the screen, starts a network lookup that fills the
 * flight texts later, and writes the encoded tag synchronously. Power picked in the menu spinner
 * travels as a FrequencyEvent over EventBus back into the device while the fragment is started.
 */
package com.norsavan.ui.rfid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.attr.TextSpinner;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.BagInfoActivity;
import com.norsavan.ui.bag.FlightInfoActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VoiceUtils;
import com.milerio.IRfidDevice;
import com.milerio.RfidDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RfidWriteFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    private View view;

    /**
     * Created in init and closed and freed in onDestroyView; returnScanCode and onMessageEvent use
     * it and assume init has already run.
     */
    private IRfidDevice rfidScanUtils;

    private TextView resultText;

    private EditText bagNoEdit;

    private TextView bagInOneText;

    private TextView bagInTwoText;

    private TextView bagOutOneText;

    private TextView bagOutTwoText;

    private TextView bagFlightDateText;

    private TextView bagNoText;

    private TextView flightInText;

    private TextView flightOutText;

    private VoiceUtils voiceUtils;

    /**
     * Power level, 1 to 30 as offered by the spinner; init sets it to 15 before opening, and the
     * spinner shows it at position power - 1.
     */
    private Integer power;
    /**
     * Assigned in onCreateOptionsMenu, so it is null until the options menu has been built.
     */
    Spinner spinner;

    public RfidWriteFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be inflated before findById, because every view lookup goes through this field.
        view = inflater.inflate(R.layout.fragment_rfid_write, container, false);
        setupBar();
        findById();
        init();
        return view;
    }

    /**
     * Resets the screen before each scan so that flight data and a red failure message from the
     * previous bag do not remain; returnScanCode puts the new code back into bagNoEdit right
     * after.
     */
    private void clear() {
        bagInOneText.setText("");
        bagInTwoText.setText("");
        bagOutOneText.setText("");
        bagOutTwoText.setText("");
        bagFlightDateText.setText("");
        resultText.setText("");
        bagNoEdit.setText("");
        // Removes the red background set by a failed write.
        resultText.setBackgroundResource(0);
        resultText.setVisibility(View.GONE);
    }

    private void findById() {
        resultText = view.findViewById(R.id.result_text);
        bagNoEdit = view.findViewById(R.id.bag_no_edit);
        bagInOneText = view.findViewById(R.id.bag_in_one_text);
        bagInTwoText = view.findViewById(R.id.bag_in_two_text);
        bagOutOneText = view.findViewById(R.id.bag_out_one_text);
        bagOutTwoText = view.findViewById(R.id.bag_out_two_text);
        bagFlightDateText = view.findViewById(R.id.bag_flight_date_text);
        bagNoText = view.findViewById(R.id.bag_no_text);
        flightInText = view.findViewById(R.id.flight_in_text);
        flightOutText = view.findViewById(R.id.flight_out_text);
    }

    private void init() {
        rfidScanUtils = RfidDeviceFactory.createUtils();
        power = 15;
        showProDialog();
        // Opening the device runs off the main thread; the result comes back on the main thread to
        // dismiss the dialog. Power is set only if open() returned true.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            Log.i(TAG, "init");
            rfidScanUtils.init();
            boolean flag = rfidScanUtils.open();
            if (flag) {
                rfidScanUtils.setPower(power);
            }
            e.onNext(flag);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flag -> {
                    hidDialog();
                    if (flag) {
                        Log.v(TAG, "open sucess");
                    } else {
                        ToastUtil.toast(getContext(), "open fail");
                    }
                }, t -> {
                    hidDialog();
                    Log.e(TAG, "init fail", t);
                    ToastUtil.toast(getContext(), "open fail");
                });

        voiceUtils = new VoiceUtils(getActivity());
        bagNoText.setOnClickListener(this);
        flightInText.setOnClickListener(this);
        flightOutText.setOnClickListener(this);
        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        bagNoEdit.setOnEditorActionListener(myOnEditorActionListener);
        // Keeps the soft keyboard hidden when the screen appears; the edit field still accepts
        // input.
        if (getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏键盘
        }
    }

    private void setupBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("RFID写入");
        }
        // Without this, onCreateOptionsMenu is not called and the power spinner never appears.
        setHasOptionsMenu(true);
    }

    /**
     * 监听Enter回车键
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted submission in milliseconds. Starting at 1000 lets the first
         * Enter through; later ones pass only if more than 1000 ms have gone by, e.g. accepted at
         * 5000, ignored at 5800, accepted at 6001.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //判断是否是软键盘的enter键或扫描枪的回车键
            if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // event is null for an IME action; for a key event only ACTION_UP counts, so the
                // down and up of one Enter press submit once. The event is consumed even when
                // throttled.
                if (secondTime - firstTime > 1000 && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                    returnScanCode(bagNoEdit.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void returnScanCode(String scanCode) {
        showProDialog();
        clear();
        bagNoEdit.setText(scanCode);
        queryInfo(scanCode, null, null);
        // Day count passed into the tag encoding together with the configured airport and the
        // scanned code.
        int days = DateUtils.daysOfTwo(new Date(), DateUtils.truncate(new Date(), 1));
        int resultCode = rfidScanUtils.write(RfidEncodeDecodeUtils.encodeRfidTagTo24(App.getInstance().getPreUtils().airport.getValue(), scanCode, days));
        // Zero means success; any other code is shown in the red result text and followed by a
        // voice prompt.
        if (resultCode == 0) {
            ToastUtil.toast(getContext(), "写入成功");
        } else {
            resultText.setText(String.format(Locale.getDefault(), "写入失败，错误代码%d", resultCode));
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            voiceUtils.play(2);
        }
        hidDialog();
    }

    /**
     * Each button opens a detail screen only when its data is present, and logs an analytics event
     * either way.
     */
    @Override
    public void onClick(View view) {
        TalkingDataBean tdBean;
        switch (view.getId()) {
            case R.id.bag_no_text:
                // The bag number comes from the edit field, not from the query result, so it can
                // be opened even if the lookup failed.
                if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_no_not_null));
                } else {
                    Intent intent = new Intent(getActivity(), BagInfoActivity.class);
                    intent.putExtra("bagNo", bagNoEdit.getText().toString());
                    startActivity(intent);
                }
                tdBean = App.getInstance().getTdBean("", "行李信息btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                break;
            case R.id.flight_in_text:
                // queryInfo fills this text as "flightNo MM-dd", e.g. "AB123 05-14" gives number
                // AB123 and date 05-14. Empty text splits to a single empty token, so the blank
                // check rejects it.
                String[] flightLand = bagInOneText.getText().toString().split(" ");
                String flightLandNo = flightLand[0];
                String flightLandDate = flightLand.length > 1 ? flightLand[1] : "";
                String flightLandAirport = bagInTwoText.getText().toString();
                if (StringUtils.isBlank(flightLandAirport) || StringUtils.isBlank(flightLandNo) || StringUtils.isBlank(flightLandDate)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                } else {
                    Intent intent = new Intent(getActivity(), FlightInfoActivity.class);
                    intent.putExtra("airport", flightLandAirport);
                    intent.putExtra("flightNo", flightLandNo);
                    intent.putExtra("flightDate", flightLandDate);
                    startActivity(intent);
                }
                tdBean = App.getInstance().getTdBean("", "进港文字btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                break;
            case R.id.flight_out_text:
                // Same parsing as the inbound case, applied to the outbound flight text.
                String[] flightFill = bagOutOneText.getText().toString().split(" ");
                String flightFillNo = flightFill[0];
                String flightFillDate = flightFill.length > 1 ? flightFill[1] : "";
                String flightFillAirport = bagOutTwoText.getText().toString();
                if (StringUtils.isBlank(flightFillAirport) || StringUtils.isBlank(flightFillNo) || StringUtils.isBlank(flightFillDate)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                } else {
                    Intent intent = new Intent(getActivity(), FlightInfoActivity.class);
                    intent.putExtra("airport", flightFillAirport);
                    intent.putExtra("flightNo", flightFillNo);
                    intent.putExtra("flightDate", flightFillDate);
                    startActivity(intent);
                }
                tdBean = App.getInstance().getTdBean("", "出港btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                break;
            default:
                Log.e(TAG, view.getId() + " on click no item");
                break;
        }

    }

    /**
     * Looks up the bag's flights for the configured airport; returnScanCode passes null flight
     * number and date, so only the bag code is used to narrow it.
     */
    private void queryInfo(String code, String flightNo, String flightDate) {
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), code, flightNo, flightDate, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The reply can arrive after the fragment is detached, and getResources would then
                // fail, so the toast is skipped.
                if (!isAdded()) return;
                ToastUtil.toast(getContext(), getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // Only a "C01" check code fills the views; other codes and null responses leave
                // the cleared fields empty without a message.
                if (response != null && "C01".equals(response.checkCode)) {
                    bagOutOneText.setText(response.getFlightNo() + " " + DateUtils.format(response.getFlightDate(), "MM-dd"));
                    bagOutTwoText.setText(response.getDestination());
                    // The outbound flight is always shown on success; the inbound pair only when
                    // an inbound flight date is present.
                    if (response.getiFlightDate() != null) {
                        bagInOneText.setText(response.getiFlightNo() + " " + DateUtils.format(response.getiFlightDate(), "MM-dd"));
                        bagInTwoText.setText(response.getiDeparture());
                    }
                }
            }
        });
    }

    /**
     * Delivered only between onStart and onStop. If the device is not open yet, the value stays in
     * power for init's setPower to pick up when it runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        power = event.frequency;
        if (rfidScanUtils.isOpen()) {
            rfidScanUtils.setPower(power);
        }
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "onDestroyView");
        // Closes the device before releasing it; both calls run before super so the fragment's
        // state is still intact.
        rfidScanUtils.close();
        rfidScanUtils.free();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so spinner changes reach onMessageEvent only while
        // the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by the host activity so only this screen's power menu is shown.
        menu.clear();
        inflater.inflate(R.menu.activity_rfid_bag_menu, menu);
        MenuItem spinner = menu.findItem(R.id.spinner);

        TextSpinner textSpinnerView = (TextSpinner) spinner.getActionView();
        textSpinnerView.setText("功率:");
        textSpinnerView.setTextColor(getResources().getColor(R.color.white));
        this.spinner = textSpinnerView.getSpinner();

        // Entries "1" to "30"; spinner index i stands for power i + 1.
        String[] as = new String[30];
        for (int i = 1; i <= 30; i++) {
            as[i - 1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(getActivity(), this.spinner, as, getResources().getColor(R.color.white));
        // Preselects the current power, e.g. 15 selects index 14; the spinner may then report this
        // selection, posting the same value back.
        this.spinner.setSelection(power - 1);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Converts the zero-based index to the power level; onMessageEvent receives it and
                // applies it to the open device.
                EventBus.getDefault().post(new FrequencyEvent(i + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

}
