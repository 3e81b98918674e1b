/*
 * Lets an operator force-bind a bag number to outbound and inbound flight details, then hands the
 * server's answer back to the screen that opened it. onCreate inflates the layout and runs
 * setupBar, findById and init in that order. init reads markMode, position and an optional bag
 * number from the launching intent and pre-fills both date fields from PFConfig.nowTime. The "提交"
 * (submit) text in the navigation bar calls forceBind, which reads the six flight fields and sends
 * them with the current airport preference. A "C01" check code returns the response through
 * setResult and closes the screen; any other outcome stays on screen with an error line.
 */
package com.norsavan.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

@NBSInstrumented
public class MarkForceActivity extends ScanFragmentActivity implements View.OnClickListener {
    private static final String TAG = MarkForceActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;

    private TextView resultText;
    private EditText bagNoEdit;
    private ResultTextUtil resultTextUtil;
    private VoiceUtils voiceUtils;
    /**
     * Read from the intent's "markMode" extra in init, defaulting to 0 when absent, and forwarded
     * unchanged to forceBind.
     */
    private Integer markMode;
    /**
     * Taken from the "position" extra; it stays null when the caller omits it and is then sent as
     * null.
     */
    private String position;

    /**
     * Outbound flight fields; the number and destination are upper-cased on focus loss and again
     * when submitted, and the date is filled by init and by flightDateListener.
     */
    private EditText flightNoEt;
    private EditText flightDateEt;
    private EditText destinationEt;

    /**
     * Inbound counterparts, handled the same way and passed to forceBind after the outbound three.
     */
    private EditText inFlightNoEt;
    private EditText inFlightDateEt;
    private EditText inDepartureEt;

    // 日期选择
    private Calendar calendar = Calendar.getInstance();
    /**
     * Starts from PFConfig.nowTime and overwrites only year, month and day, so the time-of-day
     * fields keep nowTime's values; monthOfYear is zero-based like Calendar.MONTH, so picking the
     * third month passes 2 and the yyyy-MM-dd text shows 03.
     */
    private DatePickerDialog.OnDateSetListener flightDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar lCalendar = Calendar.getInstance();
            lCalendar.setTime(PFConfig.nowTime);
            lCalendar.set(Calendar.YEAR, year);
            lCalendar.set(Calendar.MONTH, monthOfYear);
            lCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(lCalendar.getTime(), "yyyy-MM-dd");
            flightDateEt.setText(date);
        }
    };


    // 日期选择
    private DatePickerDialog.OnDateSetListener inFlightDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Same steps as flightDateListener, but the result goes to the inbound date field.
            Calendar lCalendar = Calendar.getInstance();
            lCalendar.setTime(PFConfig.nowTime);
            lCalendar.set(Calendar.YEAR, year);
            lCalendar.set(Calendar.MONTH, monthOfYear);
            lCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(lCalendar.getTime(), "yyyy-MM-dd");
            inFlightDateEt.setText(date);
        }
    };

    // 强制绑定
    private void forceBind(String bagNo) {
        // Flight numbers and the destination and departure text are upper-cased with the device
        // default locale before sending; dates go out exactly as the fields show them, so a field
        // cleared by reset is sent empty.
        String flightNo = flightNoEt.getText().toString().toUpperCase(Locale.getDefault());
        String flightDate = flightDateEt.getText().toString();
        String destination = destinationEt.getText().toString().toUpperCase(Locale.getDefault());
        String inFlightNo = inFlightNoEt.getText().toString().toUpperCase(Locale.getDefault());
        String inFlightDate = inFlightDateEt.getText().toString();
        String inDeparture = inDepartureEt.getText().toString().toUpperCase(Locale.getDefault());
        // The progress dialog opened here is closed on every callback path below, the error path
        // included.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // Sends the current airport preference along with markMode and position; the null
        // arguments hold fixed positional slots in the call.
        BagFeatureNet.forceBind(bagNo,
                App.getInstance().getPreUtils().airport.getValue(),
                markMode,
                null,
                position,
                null,
                flightNo,
                flightDate,
                destination,
                inFlightNo,
                inFlightDate,
                inDeparture,
                null,
                null,
                null,
                null,
                new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Keeps the base callback's error handling before hiding the dialog and
                        // showing a network error line.
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Only the "C01" check code counts as success; any other code shows the
                        // failure text with the server's checkResult appended and triggers a
                        // vibration.
                        if ("C01".equals(response.checkCode)) {
                            hidDialog();
                            activityResultSet(response);
                        } else {
                            hidDialog();
                            resultTextUtil.showError(getString(R.string.arrival_bag_fragment_mark_failure) + response.checkResult);
                            VibratorUtil.Vibrate(getBaseContext(), new long[]{100L, PFConfig.VIBRATOR_LONG_TIME}, false);
                        }
                    }
                }
        );
    }

    // 返回结果并关闭
    private void activityResultSet(BagReturnResponse bagReturnResponse) {
        // The bag number is read again from the edit box, so it is whatever is typed now, which
        // may differ from the one sent if it was edited while the request ran; the whole response
        // goes under "response".
        Intent it = new Intent();
        it.putExtra("bagNo", bagNoEdit.getText().toString());
        it.putExtra("response", bagReturnResponse);
        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller has
        // to test for 1.
        setResult(1, it);
        finish();
    }

    @Override
    public void returnScanCode(String scancode) {
    }

    /**
     * Turns the navigation bar's btn_setup_textview into a visible submit button handled by
     * onClick; it calls findViewById, so it must run after setContentView.
     */
    private void setupBar() {
        // 构造导航栏
        super.setupNavigationBar(getResources().getString(R.string.mark_activity_title));
        addBackBtn(null);

        TextView textView = (TextView) findViewById(R.id.btn_setup_textview);
        textView.setText("提交");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
    }

    /**
     * Caches every view this activity touches; init, onClick and forceBind dereference these
     * fields, so this must run before any of them.
     */
    private void findById() {
        resultText = (TextView) findViewById(R.id.result_text);
        bagNoEdit = (EditText) findViewById(R.id.edit_bagno);

        flightNoEt = (EditText) findViewById(R.id.et_flight_no);
        flightDateEt = (EditText) findViewById(R.id.et_flight_date);
        destinationEt = (EditText) findViewById(R.id.et_destination);

        inFlightNoEt = (EditText) findViewById(R.id.et_in_flight_no);
        inFlightDateEt = (EditText) findViewById(R.id.et_in_flight_date);
        inDepartureEt = (EditText) findViewById(R.id.et_in_departure);
    }

    private void init() {
        // Both date fields start from the same PFConfig.nowTime value, and calendar keeps it to
        // seed the pickers later.
        calendar.setTime(PFConfig.nowTime);
        flightDateEt.setText(DateUtils.format(calendar.getTime()));
        flightDateEt.setOnClickListener(this);

        inFlightDateEt.setText(DateUtils.format(calendar.getTime()));
        inFlightDateEt.setOnClickListener(this);

        voiceUtils = new VoiceUtils(this);
        resultTextUtil = new ResultTextUtil(resultText, voiceUtils);

        // markMode defaults to 0 and position to null when the extras are missing; the bag number
        // field is filled only if the caller supplied one.
        Intent it = getIntent();
        markMode = it.getIntExtra("markMode", 0);
        position = it.getStringExtra("position");
        if (it.hasExtra("bagNo")) {
            bagNoEdit.setText(it.getStringExtra("bagNo"));
        }
        // Each of the four flight text fields upper-cases its own contents when it loses focus, so
        // the operator sees the same text forceBind will send.
        inFlightNoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    inFlightNoEt.setText(inFlightNoEt.getText().toString().toUpperCase(Locale.getDefault()));
                }
            }
        });

        flightNoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    flightNoEt.setText(flightNoEt.getText().toString().toUpperCase(Locale.getDefault()));
                }
            }
        });

        destinationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    destinationEt.setText(destinationEt.getText().toString().toUpperCase(Locale.getDefault()));
                }
            }
        });

        inDepartureEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    inDepartureEt.setText(inDepartureEt.getText().toString().toUpperCase(Locale.getDefault()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the switch; the exit call must stay after
        // it so every branch reaches it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.reset_btn:
                // Reset clears all fields, both dates included, and hides the result line; the
                // dates are then sent empty unless picked again.
                bagNoEdit.setText("");
                resultText.setText("");
                resultText.setVisibility(View.GONE);

                flightNoEt.setText("");
                flightDateEt.setText("");
                destinationEt.setText("");

                inFlightNoEt.setText("");
                inFlightDateEt.setText("");
                inDepartureEt.setText("");
                break;
            case R.id.iv_icon:
                finish();
                break;
            // Both pickers open on the date held in calendar, which is set only in init and is not
            // changed by picking, and each reports through its own listener.
            case R.id.et_flight_date: {
                DatePickerDialog dialog = new DatePickerDialog(this, flightDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
            break;
            case R.id.et_in_flight_date: {
                DatePickerDialog dialog = new DatePickerDialog(this, inFlightDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
            break;
            case R.id.btn_setup_textview:
                // A blank bag number only shows a toast; forceBind is reached only with non-blank
                // text.
                String bagNo = bagNoEdit.getText().toString();
                if (!StringUtils.isBlank(bagNo)) {
                    forceBind(bagNo);
                } else {
                    ToastUtil.toast(this,
                            getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation start and end calls wrap the create work; setContentView must come
        // before setupBar and findById, which look up views, and findById before init, which uses
        // them.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_force);

        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the remaining lifecycle and key overrides only report to the NBS instrumentation
     * around the superclass call.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    // 回车和虚拟按钮查询的监听
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "MarkActivity " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                if ((secondTime - firstTime) > 1000) {
                    forceBind(bagNoEdit.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }
}
