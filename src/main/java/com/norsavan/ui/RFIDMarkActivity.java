/*
 * Marks baggage with a feature type and a position, either by polling an RFID reader or by a bag
 * number typed or scanned into the field. On creation it binds the views and fills the type and
 * position spinners from cached preferences. It then refreshes positions from the server and opens
 * the reader on a background thread. The start button polls the reader every 100 ms; each decoded
 * bag number is added once to the list and sent to the bind service, and its row updates to
 * success or the server's message. A number entered in the field calls the same service and fills
 * the flight labels, whose outbound flight and date are then sent with later binds. Reader power
 * comes from a menu spinner through an event bus while the screen is started.
 */
package com.norsavan.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.TextSpinner;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.ui.fragment.ArrivalBagFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.TextViewUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.milerio.IRfidDevice;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按行李标记
 */
@NBSInstrumented
public class RFIDMarkActivity extends ScanFragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = ArrivalBagFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private Button okBtn;
    private Button resetBtn;
    private EditText bagNoEdit;
    private TextView resultText;
    private Spinner markTypeSpinner;
    private TextView etdText;
    private TextView bagInOneText;
    private TextView bagInTwoText;
    private TextView bagOutOneText;
    private TextView bagOutTwoText;
    private Spinner markPositionSpinner;
    private EditText flightDateEt;
    private EditText remarkEdit;
    /**
     * Feature types parsed from cached preferences; the mark type spinner shows their descriptions
     * in the same order, so a spinner position indexes straight into this list.
     */
    private List<Dict> bagFeatures;
    /**
     * Position entries, first from cached preferences and then replaced by the server list; the
     * position spinner shows their values in list order, and every bind reads the selected entry
     * by spinner position after positionMissing passes.
     */
    private List<Dict> positionData;
    private Toolbar toolbar;
    /**
     * Outbound flight number and date sent with every bind. initUI sets them from a response that
     * carries a flight date, the date picker and reset set flightDate, and reset clears flightNo.
     */
    private String flightNo;
    private String flightDate;
    /**
     * Inbound flight kept from the last response that had an inbound date; only forceBind sends
     * these.
     */
    private String iFlightNo;
    private String iFlightDate;
    /**
     * Mark type value of the selected feature; it stays null until the type spinner reports a
     * selection, and becomes 0 if the value is not an integer.
     */
    private Integer markMode;
    /**
     * Holds the picked flight date and seeds the date picker; init sets it from the configured
     * current time.
     */
    private Calendar calendar = Calendar.getInstance();
    private IRfidDevice rfidScanUtils;
    private VoiceUtils voiceUtils;
    private ResultTextUtil resultTextUtil;
    /**
     * List rows, newest first; load checks it for duplicates and reset empties it.
     */
    private List<BagInfo> mData;
    private CommonBaseAdapter<BagInfo> mAdapter;
    private ListView listview;
    /**
     * Set while a single reader scan runs, so a tick arriving mid-scan returns an empty string
     * instead of starting another scan.
     */
    private boolean scanflag;
    /**
     * Handle of the polling stream, replaced on each start and disposed by releaseDevice;
     * initDisposable holds the one-shot reader setup, disposed in onDestroy.
     */
    private Disposable scanDisposable;
    private Disposable initDisposable;
    private BagSelectDialog bagSelectDialog;
    /**
     * Stores the picked date in the calendar, keeps the full date for requests and shows only
     * month and day in the field.
     */
    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so the value is stored without
            // an offset.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DATE, dayOfMonth);

            // The year-month-day string is what binds send; the field text is only for display.
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            String formatFlightDate = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateEt.setText(formatFlightDate);
        }
    };
    Spinner spinner;
    /**
     * Reader power level, 30 by default, the top of the 1 to 30 menu range; onMessageEvent updates
     * it and the setup callback in init applies it.
     */
    private Integer power = 30;


    /**
     * Guard used by every action that reads the selected position: returns true and shows an error
     * when positions are null or empty, so no index lookup runs on a missing list.
     */
    private boolean positionMissing() {
        if (positionData != null && !positionData.isEmpty()) {
            return false;
        }
        resultTextUtil.showError("标记位置未加载");
        return true;
    }

    //打开强制标记页面
    private void add() {
        if (positionMissing()) {
            return;
        }
        // Request code 1; the result returns through onActivityResult, which reads the response
        // extra when the result code is 1.
        Intent intent = new Intent(this, MarkForceActivity.class);
        intent.putExtra("bagNo", bagNoEdit.getText().toString());
        intent.putExtra("markMode", markMode);
        intent.putExtra("position", positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue());
        startActivityForResult(intent, 1);
    }

    private void clear() {
        resultText.setText("");
        resultText.setVisibility(View.GONE);
        bagInOneText.setText("");
        bagInTwoText.setText("");
        bagOutOneText.setText("");
        bagOutTwoText.setText("");
        etdText.setText("");
        remarkEdit.setText("");
    }

    private void findById() {
        okBtn = findViewById(R.id.btn_start);
        resetBtn = findViewById(R.id.btn_reset);
        bagNoEdit = findViewById(R.id.edit_bagno);
        resultText = findViewById(R.id.result_text);
        markTypeSpinner = findViewById(R.id.mark_type_spinner);
        etdText = findViewById(R.id.etd);
        bagInOneText = findViewById(R.id.bag_in_one_text);
        bagInTwoText = findViewById(R.id.bag_in_two_text);
        bagOutOneText = findViewById(R.id.bag_out_one_text);
        bagOutTwoText = findViewById(R.id.bag_out_two_text);
        markPositionSpinner = findViewById(R.id.mark_position_spinner);
        flightDateEt = findViewById(R.id.et_flight_date);
        remarkEdit = findViewById(R.id.et_remark);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Marks a bag without a matching message, behind a progress dialog, and shows the outcome in
     * the result text.
     */
    private void forceBind(String bagNo) {
        if (positionMissing()) {
            return;
        }
        showProDialog();
        // Unlike bind, the forced call also sends the inbound flight number and date kept from the
        // last response.
        BagFeatureNet.forceBind(bagNo, markMode, null, positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue(),
                flightNo, flightDate, iFlightNo, iFlightDate, null, null, null, remarkEdit.getText().toString(), null, null, new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        // C01 is the only check code treated as success; any other code shows the
                        // failure text followed by the server's checkResult and uses the long
                        // vibration time.
                        if ("C01".equals(response.checkCode)) {
                            resultTextUtil.showSuccess(getString(R.string.arrival_bag_fragment_mark_success));
                            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        } else {
                            resultTextUtil.showError(getString(R.string.arrival_bag_fragment_mark_failure) + response.checkResult);
                            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        }
                        // The response fills the flight labels in both cases, which also refreshes
                        // the stored flight fields used by later binds.
                        initUI(response);
                    }
                });
    }

    /**
     * Builds the list adapter, fills the spinners from the cache, requests fresh positions, and
     * starts reader setup behind a progress dialog; onCreate must have created rfidScanUtils
     * first.
     */
    private void init() {
        mData = new ArrayList<>();
        listview = findViewById(R.id.lv_bag);

        // Blank cached features leave bagFeatures null and the type spinner empty.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().bagFeatures.getValue())) {
            bagFeatures = JSON.parseArray(App.getInstance().getPreUtils().bagFeatures.getValue(), Dict.class);
            String[] markType = new String[bagFeatures.size()];
            for (int i = 0; i < bagFeatures.size(); i++) {
                markType[i] = bagFeatures.get(i).getDescription();
            }
            UIUtil.setSpinnerValue(this, markTypeSpinner, markType);
        }

        // Only the calendar is seeded here; flightDate stays null until the picker, reset or a
        // response sets it, although the field already shows a month and day.
        calendar.setTime(PFConfig.nowTime);
        flightDateEt.setText(DateUtils.now("MM-dd"));

        flightDateEt.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        voiceUtils = new VoiceUtils(this);
        resultTextUtil = new ResultTextUtil(resultText, voiceUtils);

        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        markTypeSpinner.setOnItemSelectedListener(this);

        // Cached positions fill the spinner at once, so binds can run before the server reply
        // below arrives.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().BagFeaturePositionTypes.getValue())) {
            positionData = JSON.parseArray(App.getInstance().getPreUtils().BagFeaturePositionTypes.getValue(), Dict.class);
            String[] position = new String[positionData.size()];
            for (int i = 0; i < positionData.size(); i++) {
                position[i] = positionData.get(i).getValue();
            }
            UIUtil.setSpinnerValue(this, markPositionSpinner, position);
        }

        // Each row shows a descending number, the bag number, its flight and a colored status
        // taken from its remark.
        mAdapter = new CommonBaseAdapter<BagInfo>(this, R.layout.item_baggage_list, mData) {
            @Override
            public void convert(int position, CommonViewHolder holder) {

                BagInfo bagInfo = getData().get(position);

                // Rows are numbered from the list size down, so with 3 rows the top (newest) row
                // shows 3 and the bottom row 1.
                holder.setText(R.id.tv_no, String.valueOf(getData().size() - position));
                holder.getViewById(R.id.tv_no).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_list_baggage_id, bagInfo.getBagNo());
                holder.setText(R.id.tv_list_container_id, bagInfo.getFlightNo() == null ? "" : bagInfo.getFlightNo());
                holder.setText(R.id.tv_list_boarding_no, bagInfo.getRemarks());

                // 白色字体
                holder.setColor(R.id.tv_list_boarding_no, getResources().getColor(R.color.white));
                // 分别为: 标记中,标记成功,标记失败
                if ("标记中...".equals(bagInfo.getRemarks())) {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.mandarinColor));
                } else if ("标记成功".equals(bagInfo.getRemarks())) {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.red));
                }
                TextView tv_list_baggage_id = (TextView) holder.getViewById(R.id.tv_list_baggage_id);
                Integer textSize = 16;
                Boolean isBold = false;
                int color = R.color.black;
                // Only the top row, the most recent bag, gets the larger bold blue bag number.
                if (position == 0) {
                    textSize = 17;
                    isBold = true;
                    color = R.color.blue_bag_sum;
                }
                TextViewUtil.setStyle(tv_list_baggage_id, textSize, isBold, color);
            }
        };
        listview.setAdapter(mAdapter);

        // Refreshes positions for the configured airport; a reply overwrites both the cache and
        // positionData, then rebuilds the spinner from the new list.
        UserNet.findBagFeaturePositionList(App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                String json = JSON.toJSONString(response);
                App.getInstance().getPreUtils().BagFeaturePositionTypes.setValue(json);
                positionData = response;
                String[] position = new String[positionData.size()];
                for (int i = 0; i < positionData.size(); i++) {
                    position[i] = positionData.get(i).getValue();
                }
                UIUtil.setSpinnerValue(RFIDMarkActivity.this, markPositionSpinner, position);
            }
        });


        // The soft keyboard starts hidden, and the mark type dropdown opens so a type is picked
        // first, which sets markMode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        markTypeSpinner.performClick();
        // The progress dialog stays until the setup below reports a result or an error.
        showProDialog("初始化Rfid设备", "正在初始化");
        //初始化扫描模块
        initDisposable = Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        Log.i(TAG, "init");
                        // init and open run on an io thread; exactly one value is emitted and the
                        // stream is not completed.
                        rfidScanUtils.init();
                        boolean open = rfidScanUtils.open();
                        Log.v(TAG, open ? "init success" : "init fail");
                        emitter.onNext(open);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) {
                        hidDialog();
                        if (!isSuccess) {
                            ToastUtil.toast(RFIDMarkActivity.this, "init Fail");
                        }
                        // Power is applied even when open reported failure.
                        rfidScanUtils.setPower(power);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        hidDialog();
                        Log.e(TAG, "init fail", t);
                        ToastUtil.toast(RFIDMarkActivity.this, "init Fail");
                    }
                });

    }

    /**
     * Fills the inbound and outbound labels, departure time and remark from a bind response, and
     * stores the flights that later binds send.
     */
    private void initUI(BagReturnResponse response) {
        // Inbound values are stored only when an inbound date is present; otherwise the label
        // shows the number alone and the previous stored values stay.
        if (response.getiFlightDate() != null) {
            bagInOneText.setText(response.getiFlightNo() + "  " + DateUtils.format(response.getiFlightDate(), "MM-dd"));
            iFlightDate = DateUtils.format(response.getiFlightDate(), "yyyy-MM-dd");
            iFlightNo = response.getiFlightNo();
        } else {
            bagInOneText.setText(response.getiFlightNo());
        }
        bagInTwoText.setText(response.getiDeparture());
        // The same rule holds for the outbound flight: without a date, flightNo and flightDate
        // keep their earlier values.
        if (response.getFlightDate() != null) {
            bagOutOneText.setText(response.getFlightNo() + "  " + DateUtils.format(response.getFlightDate(), "MM-dd"));
            flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");

            flightNo = response.getFlightNo();
        } else {
            bagOutOneText.setText(response.getFlightNo());
        }

        bagOutTwoText.setText(response.getDestination());
        //如果有预计起飞时间
        if (null != response.etd) {
            etdText.setText(DateUtils.format(response.etd, "HH:mm"));
        }

        // A blank remark leaves the current remark text untouched.
        if (StringUtils.isNotBlank(response.getRemarks())) {
            remarkEdit.setText(response.getRemarks());
        }

        // Selecting the text lets the next typed or scanned number replace it.
        bagNoEdit.setFocusable(true);
        bagNoEdit.selectAll();
    }


    //标记扫描到的行李并加入列表
    private void load(String bagNoTmp) {

        // A bag already in the list, in any state, is skipped, so each tag is sent once until
        // reset clears the rows.
        for (BagInfo bagInfo : mData) {
            if (bagInfo.getBagNo().equals(bagNoTmp)) {
                return;
            }
        }

        if (positionMissing()) {
            return;
        }

        // The row goes to the top before the request so it shows at once; the callbacks below
        // update this same object.
        final BagInfo bagInfo = new BagInfo();
        bagInfo.setBagNo(bagNoTmp);
        bagInfo.setRemarks("标记中...");
        mAdapter.addData(0, bagInfo);
        mAdapter.notifyDataSetChanged();

        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNoTmp;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.cargoClass = "rfid";

        // Uses the outbound flight only; the inbound arguments are null.
        BagFeatureNet.bind(bagNoTmp, markMode, null, positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue(),
                flightNo, flightDate, null, null, null, remarkEdit.getText().toString(), null, null, new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        // On success the row shows the success text and turns green; otherwise it
                        // shows checkResult, which the adapter paints red.
                        if ("C01".equals(response.checkCode)) {
                            bagInfo.setRemarks("标记成功");
                        } else {
                            bagInfo.setRemarks(response.checkResult);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                });
    }


    //根据包号查询
    private void queryByBagNo(String bagNoStr) {
        // Handles a number from the field or a scanner by binding it with the current type,
        // position, outbound flight and remark.
        if (positionMissing()) {
            return;
        }
        // This is the same bind service as RFID marking, so an entered number is also marked; the
        // reply only fills the flight labels, with no success or failure message.
        BagFeatureNet.bind(bagNoStr, markMode, null, positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue(),
                flightNo, flightDate, null, null, null, remarkEdit.getText().toString(), null, null, new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        initUI(response);
                    }
                });
    }

    /**
     * 停止扫描
     */
    private void releaseDevice() {
        // Only stops the polling stream; the reader itself is freed in onDestroy.
        if (scanDisposable != null)
            scanDisposable.dispose();
    }

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        // The navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Asks for confirmation before a forced bind, with the OK button styled red and white.
     */
    private void showForceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources()
                .getString(R.string.bag_pick_fragment_bag_strong));
        builder.setMessage("检测到无报文行李，是否强制标记");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses whatever bag number is in the field when OK is pressed.
                forceBind(bagNoEdit.getText().toString());
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();

        dialog.show();

        // Dialog buttons exist only after show(), so styling has to follow it.
        Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOK.setBackgroundColor(getResources().getColor(
                android.R.color.holo_red_light));
        btnOK.setTextColor(getResources()
                .getColor(android.R.color.white));
    }

    //开始扫描
    private void startScan() {
        // Ticks every 100 ms; each tick runs at most one singleScan and maps it to a decoded bag
        // number, or to an empty string when nothing was read, decoding gave null, or a scan is
        // still running.
        scanDisposable = Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) {
                        Log.i(TAG, Thread.currentThread().getName() + "定时器" + aLong);
                        if (scanflag) {
                            return "";
                        }
                        scanflag = true;
                        String bagNo = null;
                        RFIDTagInfo rfidTagInfo = rfidScanUtils.singleScan();
                        if (rfidTagInfo != null) {
                            // Decoding uses the configured airport together with the tag's EPC.
                            bagNo = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), rfidTagInfo.epcID);
                        }
                        scanflag = false;
                        return bagNo == null ? "" : bagNo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        try {
                            Log.v(TAG, "data = " + result);
                            // Only results longer than 20 characters are used; for a 24-character
                            // result the bag number is the 10 characters at indexes 6 to 15. Empty
                            // strings from idle ticks fail this check.
                            if (result != null && result.length() > 20) {
                                String bagNo = result.substring(6, 16);
                                load(bagNo);
                            }
                        } catch (Exception e) {
                            // Exceptions are logged here, so one bad tag does not end the polling
                            // subscription.
                            Log.e(TAG, "error", e);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult" + requestCode + " / " + resultCode);
        // Switches on the result code, not the request code; code 1 carries a BagReturnResponse
        // under the response extra.
        switch (resultCode) {
            case 1:
                BagReturnResponse bagReturnResponse = (BagReturnResponse) data.getSerializableExtra("response");
                initUI(bagReturnResponse);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.et_flight_date:
                new DatePickerDialog(this, datelistener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_start:
                // The button's own text holds the scan state: the start text begins polling and
                // flips to the stop text, and any other text stops polling.
                if ("开始".equals(okBtn.getText().toString())) {
                    okBtn.setText("停止");
                    startScan();
                } else {
                    okBtn.setText("开始");
                    releaseDevice();
                }
                break;
            case R.id.btn_reset:
                // Reset clears the bag number and both flight numbers and the inbound date, sets
                // flightDate back to the calendar date, and empties the list so earlier bags can
                // be scanned again.
                bagNoEdit.setText("");
                flightNo = null;
                flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
                iFlightNo = null;
                iFlightDate = null;
                mData.clear();
                mAdapter.notifyDataSetChanged();
                clear();
                break;
            case R.id.btn_setup_textview:
                // Opens the forced marking screen with the current bag number, mark type and
                // position.
                add();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_mark);
        findById();
        setupBar();
        // The reader must exist before init, whose background setup calls init and open on it.
        rfidScanUtils = RfidDeviceFactory.createUtils();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_rfid_mark_menu, menu);
        MenuItem item = menu.findItem(R.id.action_add);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                add();
                NBSActionInstrumentation.onMenuItemClickExit();
                return true;
            }
        });

        MenuItem powerItem = menu.findItem(R.id.spinner);
        TextSpinner powerSpinner = (TextSpinner) powerItem.getActionView();
        powerSpinner.setText("功率:");
        powerSpinner.setTextSize(14);
        powerSpinner.setTextColor(getResources().getColor(R.color.white));
        Spinner spinner = powerSpinner.getSpinner();
        // Power choices run from 1 to 30; spinner index i means power i+1, so the default 30
        // selects index 29.
        String[] powerArray = new String[30];
        for (int i = 0; i < powerArray.length; i++) {
            powerArray[i] = String.valueOf(i + 1);
        }
        UIUtil.setSpinnerValue(this, spinner, powerArray, getResources().getColor(R.color.white));
        spinner.setSelection(power - 1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(selectedItemView, position, this);
                // The choice is posted as an event rather than applied here; onMessageEvent
                // receives it on the main thread while the screen is registered.
                EventBus.getDefault().post(new FrequencyEvent(position + 1));
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Polling stops first, then the pending setup is disposed, and the reader is freed last.
        releaseDevice();
        if (initDisposable != null) {
            initDisposable.dispose();
        }
        if (rfidScanUtils != null) {
            rfidScanUtils.free();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
        // The position indexes bagFeatures in the order its descriptions were put in the spinner.
        Dict dict = bagFeatures.get(position);

        try {
            markMode = Integer.valueOf(dict.getValue());
        } catch (NumberFormatException e) {
            Log.e(TAG, "error", e);
            // A non-numeric feature value falls back to mode 0.
            markMode = 0;
        }
        NBSActionInstrumentation.onItemSelectedExit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        // The power is stored even when the reader is not open, so a setup callback that finishes
        // later applies it.
        power = event.frequency;
        if (rfidScanUtils.isOpen()) {
            rfidScanUtils.setPower(power);
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Registered between onStart and onStop, so power events are only handled while the screen
        // is started.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void returnScanCode(String resultString) {
        clear();
        bagNoEdit.setText(resultString);
        queryByBagNo(resultString);
    }

    /**
     * Submits the bag number field on send, done or an Enter key.
     */
    class MyOnEditorActionListener implements EditText.OnEditorActionListener {
        /**
         * Starts at 1000 ms, so the first submission always passes the gap check against the
         * current system time.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            Log.d(TAG, "MarkActivity " + actionId + " key enter");

            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // 1秒内的重复提交忽略
                if (secondTime - firstTime > 1000) {
                    String resultString = bagNoEdit.getText().toString();
                    clear();
                    returnScanCode(resultString);
                    firstTime = secondTime;
                }
                // Returns true even when a repeat is ignored, so the event is consumed either way;
                // submitting at t and again at t+600 ms ignores the second, while t+1200 ms would
                // pass.
                return true;
            }

            return false;
        }

    }

}
