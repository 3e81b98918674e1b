/*
 * An Android screen for marking a bag with a feature type and a marking position, looked up by bag
 * number. A number can come from a scan (returnScanCode), from the keyboard's enter or done
 * action, or from the OK button, and each of these paths runs queryByBagNo. That method calls
 * BagFeatureNet.bind with the selected mode, position, outbound flight and remark. If the response
 * lists several bags, the user picks one and the query repeats. A C02 check code with a known
 * flight offers a forced bind, and other responses are shown by initUI. The flight fields are
 * shared state: initUI, the date picker, the bag picker and reset write them, and later bind or
 * forceBind calls read them.
 */
package com.norsavan.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ResultTextUtil;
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
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class MarkActivity extends ScanFragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Tag for every Log call in this class.
     */
    private static final String TAG = MarkActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private EditText bagNoEdit;
    private Button okBtn;
    private Button resetBtn;
    private VoiceUtils voiceUtils;
    private ResultTextUtil resultTextUtil;
    private TextView resultText;
    /**
     * Feature types parsed from the cached preference JSON. The type spinner is built from this
     * list in the same order, so a spinner position indexes straight into it. It stays null when
     * the cache is blank.
     */
    private List<Dict> bagFeatures;
    private Spinner markTypeSpinner;
    /**
     * Numeric value of the selected feature type, set in onItemSelected and sent as the mark mode
     * by bind, forceBind and the MarkForceActivity intent. It is null until a type is first
     * selected.
     */
    private Integer markMode;
    private TextView etdText;
    private TextView bagInOneText;
    private TextView bagInTwoText;
    private TextView bagOutOneText;
    private TextView bagOutTwoText;
    private EditText remarkEdit;
    private Spinner markPositionSpinner;
    /**
     * Marking positions, first read from the cache and then replaced by the server list. The
     * position spinner shows each entry's value. While this is null, queries and the add action
     * stop with a toast.
     */
    private List<Dict> positionData;
    private EditText flightDateEt;
    /**
     * Outbound flight number sent with both bind and forceBind. initUI, the bag picker and reset
     * write it.
     */
    private String flightNo;
    /**
     * Outbound flight date in yyyy-MM-dd form, as sent to the server. It stays null until a date
     * is picked, reset is pressed, a bag is picked or a response carries a date.
     */
    private String flightDate;
    /**
     * Inbound flight number and date, filled by initUI and cleared by reset. Only forceBind sends
     * them, but they also let a C02 response open the force dialog.
     */
    private String iFlightNo;
    private String iFlightDate;
    /**
     * Held as a field so the item-click listener created with it can dismiss it.
     */
    private BagSelectDialog bagSelectDialog;

    /**
     * Empties the result line and the flight, ETD and remark views. The bag number field and the
     * stored flight fields are left as they are.
     */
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


    /**
     * Submits the bag number from the soft keyboard, ignoring repeats that come within one second
     * of the last accepted submit.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted submit in epoch milliseconds. It starts at 1000, so the first
         * enter passes whenever the clock is more than 2000 ms past the epoch.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            Log.d(TAG, "MarkActivity " + actionId + " key enter");
            // Send, done and a hardware enter all count. True is returned even when the debounce
            // drops the event, so the editor does not act on it.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long nowTime = DateUtils.getSystemDate().getTime();
                // Compared with the last accepted time, not the last press. For example, an accept
                // at 5000, then a press at 5600 (gap 600) is dropped, and a press at 6100 (gap
                // 1100) goes through.
                if (nowTime - firstTime > 1000) {
                    String code = bagNoEdit.getText().toString();
                    // returnScanCode clears again and writes the same code back into the field, so
                    // the visible number matches what is queried.
                    clear();
                    returnScanCode(code);
                    firstTime = nowTime;
                }
                return true;
            }
            return false;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a trace for the creation that activityCreateEndIns closes at the end of onCreate.
        NBSTraceEngine.startTracing(MarkActivity.this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark);
        // Must follow setContentView, because it looks up the title bar's action view in the
        // inflated layout.
        setupBar();

        // Views are bound before init, which sets listeners and spinner values on them.
        findById();

        init();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MarkActivity.this.getClass().getName());
        super.onStop();
    }

    /**
     * The title bar's action view opens MarkForceActivity through onClick.
     */
    private void setupBar() {
        super.setupNavigationBar(getResources().getString(R.string.mark_activity_title));
        TextView setup = findViewById(R.id.btn_setup_textview);
        setup.setText("新增");
        setup.setVisibility(View.VISIBLE);
        setup.setOnClickListener(this);
    }

    private void findById() {
        okBtn = (Button) findViewById(R.id.ok_btn);
        resetBtn = (Button) findViewById(R.id.reset_btn);
        bagNoEdit = (EditText) findViewById(R.id.edit_bagno);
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
    }

    private void init() {

        // Cached feature types fill the type spinner at once. A blank cache leaves both the
        // spinner and bagFeatures empty.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().bagFeatures.getValue())) {
            bagFeatures = JSON.parseArray(App.getInstance().getPreUtils().bagFeatures.getValue(), Dict.class);
            String[] temp = new String[bagFeatures.size()];
            for (int i = 0; i < bagFeatures.size(); i++) {
                temp[i] = bagFeatures.get(i).getDescription();
            }
            UIUtil.setSpinnerValue(this, markTypeSpinner, temp);

        }

        // Seeds the date picker with PFConfig.nowTime. The field shows today's date from
        // DateUtils.now, while flightDate itself stays unset here.
        calendar.setTime(PFConfig.nowTime);
        flightDateEt.setText(DateUtils.now("MM-dd"));
        flightDateEt.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        voiceUtils = new VoiceUtils(this);
        resultTextUtil = new ResultTextUtil(resultText, voiceUtils);
        // 注册软键盘的回车键等监听事件
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        // Choosing a type updates markMode.
        markTypeSpinner.setOnItemSelectedListener(this);
        // Cached positions are shown right away, so a marking can start before the server list
        // below arrives.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().BagFeaturePositionTypes.getValue())) {
            positionData = JSON.parseArray(App.getInstance().getPreUtils().BagFeaturePositionTypes.getValue(), Dict.class);
            String[] temp = new String[positionData.size()];
            for (int i = 0; i < positionData.size(); i++) {
                temp[i] = positionData.get(i).getValue();
            }
            UIUtil.setSpinnerValue(this, markPositionSpinner, temp);
        }

        // Fetches positions for the configured airport. On success the list is cached as JSON for
        // the next start and replaces the spinner contents. On error the cached list stays.
        UserNet.findBagFeaturePositionList(App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                String jsonBagFeaturePositions = JSON.toJSONString(response);
                App.getInstance().getPreUtils().BagFeaturePositionTypes.setValue(jsonBagFeaturePositions);
                positionData = response;
                String[] temp = new String[positionData.size()];
                for (int i = 0; i < positionData.size(); i++) {
                    temp[i] = positionData.get(i).getValue();
                }
                UIUtil.setSpinnerValue(MarkActivity.this, markPositionSpinner, temp);
            }
        });
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Opens the type spinner's dropdown so the feature type is chosen first.
        markTypeSpinner.performClick();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Unlike the keyboard path, the button has no debounce. A blank number only shows a
            // toast.
            case R.id.ok_btn:
                String bagNo = bagNoEdit.getText().toString();
                if (StringUtils.isBlank(bagNo)) {
                    ToastUtil.toast(this, getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
                } else {
                    clear();
                    queryByBagNo(bagNo);
                }
                break;
            // Reset clears both flight numbers and the inbound date. The outbound date falls back
            // to the calendar, which holds the last picked or seeded date, so the next bind still
            // carries a date.
            case R.id.reset_btn:
                bagNoEdit.setText("");
                flightNo = null;
                flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
                iFlightNo = null;
                iFlightDate = null;
                clear();
                break;
            // The picker opens on the calendar's date, and its month uses Calendar's zero-based
            // numbering.
            case R.id.et_flight_date:
                new DatePickerDialog(this, datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // Needs a selected position. It passes the current bag number (possibly empty),
            // markMode and the position value to MarkForceActivity under request code 1, and
            // onActivityResult handles the reply.
            case R.id.btn_setup_textview:
                if (positionData == null || markPositionSpinner.getSelectedItemPosition() < 0) {
                    ToastUtil.toast(this, "请选择标记位置");
                    break;
                }
                Intent markForceActivity = new Intent(this, MarkForceActivity.class);
                markForceActivity.putExtra("bagNo", bagNoEdit.getText().toString());
                markForceActivity.putExtra("markMode", markMode);
                markForceActivity.putExtra("position", positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue());
                startActivityForResult(markForceActivity, 1);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
        // The spinner was built from bagFeatures in order, so the selected position indexes it
        // directly.
        Dict obj = bagFeatures.get(position);
        try {
            // A value such as "3" gives mode 3. A non-numeric value such as "A" is logged and
            // gives mode 0.
            markMode = Integer.valueOf(obj.getValue());
        } catch (NumberFormatException e) {
            Log.e(TAG, "error", e);
            markMode = 0;
        }
        NBSActionInstrumentation.onItemSelectedExit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MarkActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MarkActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MarkActivity.this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void returnScanCode(String code) {
        clear();
        bagNoEdit.setText(code);
        queryByBagNo(code);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MarkActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether to force-mark a bag that has no message. OK runs forceBind with the field's
     * current text, and Cancel does nothing.
     */
    private void showForceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
        builder.setMessage("检测到无报文行李，是否强制标记");
        //设定对话框的按钮
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        forceBind(bagNoEdit.getText().toString());
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);
        //显示信息提示框
        AlertDialog dialog = builder.create();
        dialog.show();
        // The positive button is styled only after show(), since the dialog's buttons exist once
        // it has been shown.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        button.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Holds the chosen flight date. The picker and reset both read and write it.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The month arrives zero-based from the picker and matches Calendar.MONTH directly.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The request value gets the full yyyy-MM-dd form, while the field shows only MM-dd.
            // For example, a pick of 2 in March 5 gives flightDate in yyyy-03-05 form and "03-05"
            // on screen.
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            String now = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateEt.setText(now);

        }
    };

    /**
     * Validates the position, shows the progress dialog and sends the bind request. The result is
     * handled in the callback.
     */
    private void queryByBagNo(String bagNo) {
        if (positionData == null || markPositionSpinner.getSelectedItemPosition() < 0) {
            ToastUtil.toast(this, "请选择标记位置");
            return;
        }
        showProDialog();
        // The inbound flight slots are sent as null here, unlike in forceBind, and the remark is
        // read at call time.
        BagFeatureNet.bind(bagNo,
                markMode,
                null,
                positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue(),
                flightNo,
                flightDate,
                null,
                null,
                null,
                remarkEdit.getText().toString(),
                null,
                null,
                new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        MarkActivity.this.hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(final BagReturnResponse response, int id) {
                        MarkActivity.this.hidDialog();

                        // With more than one matching bag, the user picks one. Its flight number
                        // and date replace the stored outbound flight, and the query runs again
                        // with that bag's number. One or zero bags fall through to the checks
                        // below.
                        if (response != null && response.bags != null && response.bags.size() > 1) {
                            bagSelectDialog = new BagSelectDialog(MarkActivity.this, response.bags, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                    Bag bag = response.bags.get(position);
                                    flightNo = bag.flightNo;
                                    // bag.flightDate is taken as epoch milliseconds and formatted
                                    // with DateUtils' default pattern.
                                    flightDate = DateUtils.format(new Date(bag.flightDate));
                                    bagSelectDialog.dismiss();
                                    queryByBagNo(bag.bagNo);
                                    NBSActionInstrumentation.onItemClickExit();
                                }
                            });
                            bagSelectDialog.show(MarkActivity.this.getSupportFragmentManager(), "missiles");
                        } else if (response == null) {
                            resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                        } else if ("C02".equals(response.checkCode)
                                && (
                                (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate))
                                        ||
                                        (StringUtils.isNotBlank(iFlightNo) && StringUtils.isNotBlank(iFlightDate))
                        )) {
                            // Reached only for C02 when an outbound or inbound flight number and
                            // date are both known. A C02 without a known flight goes to initUI and
                            // shows as a failure.
                            showForceDialog();
                        } else {
                            initUI(response);
                        }
                    }
                }
        );
    }

    /**
     * Like queryByBagNo but with no position check. It also sends the inbound flight, and every
     * response goes to initUI.
     */
    private void forceBind(String bagNo) {
        showProDialog();
        BagFeatureNet.forceBind(bagNo,
                markMode,
                null,
                positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue(),
                flightNo,
                flightDate,
                iFlightNo,
                iFlightDate,
                null,
                null,
                null,
                remarkEdit.getText().toString(),
                null,
                null,
                new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        MarkActivity.this.hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        MarkActivity.this.hidDialog();
                        initUI(response);

                    }
                });
    }

    /**
     * Shows the response and stores its flights so later bind or forceBind calls reuse them. When
     * a date is null, only the number is shown and the stored flight fields keep their old values.
     */
    private void initUI(BagReturnResponse response) {
        if (response.getiFlightDate() != null) {
            bagInOneText.setText(response.getiFlightNo() + "  " + DateUtils.format(response.getiFlightDate(), "MM-dd"));
            iFlightDate = DateUtils.format(response.getiFlightDate(), "yyyy-MM-dd");
            iFlightNo = response.getiFlightNo();
        } else {
            bagInOneText.setText(response.getiFlightNo());
        }

        bagInTwoText.setText(response.getiDeparture());
        if (response.getFlightDate() != null) {
            bagOutOneText.setText(response.getFlightNo() + "  " + DateUtils.format(response.getFlightDate(), "MM-dd"));
            flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
            flightNo = response.getFlightNo();
        } else {
            bagOutOneText.setText(response.getFlightNo());
        }
        bagOutTwoText.setText(response.getDestination());
        // ETD is shown as HH:mm, and a null ETD leaves the field as it was.
        if (response.etd != null) {
            etdText.setText(DateUtils.format(response.etd, "HH:mm"));
        }
        // A blank remark in the response keeps whatever remark is already on screen.
        if (StringUtils.isNotBlank(response.getRemarks())) {
            remarkEdit.setText(response.getRemarks());
        }

        // C01 means success, with a short vibration. Any other code shows the failure text with
        // checkResult appended, and a longer vibration.
        if ("C01".equals(response.checkCode)) {
            MarkActivity.this.hidDialog();
            resultTextUtil.showSuccess(getString(R.string.arrival_bag_fragment_mark_success));
            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        } else {
            MarkActivity.this.hidDialog();
            resultTextUtil.showError(getString(R.string.arrival_bag_fragment_mark_failure) + response.checkResult);
            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        }
        // Selecting the number lets the next scan or typed entry replace it.
        bagNoEdit.setFocusable(true);
        bagNoEdit.selectAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult" + requestCode + " / " + resultCode);
        // Result code 1 from MarkForceActivity carries a serialized response under "response",
        // which is shown as if it came from a query. Other codes are ignored, and the request code
        // is not checked.
        if (resultCode == 1) {
            BagReturnResponse response = (BagReturnResponse) data.getSerializableExtra("response");
            initUI(response);
        }
    }
}
