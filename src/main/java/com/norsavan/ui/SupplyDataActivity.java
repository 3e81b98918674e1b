/*
 * Screen for collecting additional bags on a flight. The user enters a flight number and picks a
 * date, which defaults to today. The search button posts both to SupplyNet and shows three counts
 * from the JSON reply. Pressing enter or done in the flight field triggers the same search,
 * throttled to one per second. A scanned barcode arrives through returnScanCode, and queryAction
 * looks up the bag's flight. When a flight is found, it fills both fields and clicks search
 * programmatically, so every route ends in the same onClick request.
 */
package com.norsavan.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.SupplyNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.JsonObjectCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;

import okhttp3.Call;

@NBSInstrumented
public class SupplyDataActivity extends ScanFragmentActivity implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private Button mBtnSearchButton;
    private EditText EtFlightNo;
    private TextView tvFlightDate;

    /**
     * Filled from the response keys addtionBagCount, bagCount and syCount respectively.
     */
    private TextView addtionText;
    private TextView allText;
    private TextView syText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_supply_data);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void findById() {
        mBtnSearchButton = (Button) findViewById(R.id.ok_btn);
        EtFlightNo = (EditText) findViewById(R.id.et_flightNo);
        tvFlightDate = (TextView) findViewById(R.id.et_flightDate);

        addtionText = (TextView) findViewById(R.id.text_addtion);
        allText = (TextView) findViewById(R.id.text_all);
        syText = (TextView) findViewById(R.id.text_sy);
    }

    private void init() {
        // Sets the default date text, which is sent unchanged if the user never opens the picker.
        tvFlightDate.setText(DateUtils.now());

        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        EtFlightNo.setOnEditorActionListener(myOnEditorActionListener);

        tvFlightDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Calendar calendar = Calendar.getInstance();
                // The picker opens on PFConfig.nowTime, not on the date currently shown in the
                // field.
                calendar.setTime(PFConfig.nowTime);
                DatePickerDialog dataDialog = new DatePickerDialog(SupplyDataActivity.this, datelistener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dataDialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBtnSearchButton.setOnClickListener(this);
    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when init creates
     * the dialog. DatePicker months start at 0, the same as Calendar.MONTH, so monthOfYear is
     * passed straight through. For example, picking 5 March gives month 2 and formats as
     * yyyy-03-05. The time of day from PFConfig.nowTime is kept but not shown.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendard = Calendar.getInstance();
            calendard.setTime(PFConfig.nowTime);
            calendard.set(Calendar.YEAR, year);
            calendard.set(Calendar.MONTH, monthOfYear);
            calendard.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String formatD = DateUtils.format(calendard.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(formatD);
        }
    };

    /**
     * Turns enter or IME done in the flight number field into a search click, ignoring repeats
     * that arrive within a second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Time of the last accepted press, in milliseconds. Starting at 1000 means the first press
         * passes for any current clock value above 2000.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // 判断actionId为IME_ACTION_DONE（完成）或按了回车键
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long currentTimeMillis = DateUtils.getSystemDate().getTime();
                // A hardware enter sends both DOWN and UP, so only UP, or an IME action with no
                // event, is accepted. Presses within 1000 ms of the last accepted one are ignored.
                // For example, with one accepted at 5000, a press at 5800 differs by 800 and is
                // ignored, while one at 6001 passes.
                if (currentTimeMillis - this.firstTime > 1000 && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                    mBtnSearchButton.performClick();
                    this.firstTime = currentTimeMillis;
                }

                // The event is consumed even when throttled, so the editor never handles enter or
                // done itself.
                return true;
            }
            // All other actions fall through to the default editor handling.
            return false;
        }
    }

    private void setupBar() {
        TextView title = (TextView) findViewById(R.id.navigation_title);
        title.setText("航班补采");

        ImageView backBt = (ImageView) findViewById(R.id.iv_icon);
        backBt.setOnClickListener(this);

        ImageView setUpImg = (ImageView) findViewById(R.id.btn_setup);
        setUpImg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ok_btn:
                // 显示ProgressDialog
                showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
                // Both values are sent as they appear in the fields. The date is the default text
                // or a yyyy-MM-dd pick.
                String flightNo = EtFlightNo.getText().toString();
                String flightDate = tvFlightDate.getText().toString();
                SupplyNet.supplyBagsFromView(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate,
                        new JsonObjectCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The callback's own onError runs first. The dialog is then hidden
                                // and a network error toast is shown, and the previous counts stay
                                // on screen.
                                super.onError(call, e, id);
                                hidDialog();
                                ToastUtil.toast(SupplyDataActivity.this,
                                        getResources().getString(R.string.bag_info_activity_network_error));
                            }

                            @Override
                            public void onResponse(JSONObject response, int id) {
                                // fastjson's getIntValue yields 0 for a missing key, so an absent
                                // count displays as 0.
                                int addCount = response.getIntValue("addtionBagCount");
                                int allCount = response.getIntValue("bagCount");
                                int syCount = response.getIntValue("syCount");
                                addtionText.setText(addCount + "");
                                allText.setText(allCount + "");
                                syText.setText(syCount + "");
                                hidDialog();
                            }
                        });
                break;
            case R.id.iv_icon:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Looks up which flight the scanned code belongs to and reuses the search path to load that
     * flight's counts.
     */
    private void queryAction(String target) {
        showProDialog();
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), target, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(SupplyDataActivity.this, getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // Only a non-blank flight number counts as a hit. A null date keeps whatever date
                // the field already shows.
                if (response != null && StringUtils.isNotBlank(response.getFlightNo())) {
                    EtFlightNo.setText(response.getFlightNo());
                    if (response.getFlightDate() != null) {
                        tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                    }
                    // performClick runs onClick synchronously, so the supply request starts before
                    // hidDialog below runs.
                    mBtnSearchButton.performClick();
                } else {
                    ToastUtil.toast(SupplyDataActivity.this, getResources().getString(R.string.query_no_data));
                }
                hidDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void returnScanCode(String barcode) {
        // Trims surrounding whitespace from the scanner's output before using it as the lookup
        // key.
        queryAction(barcode.trim());
    }
}
