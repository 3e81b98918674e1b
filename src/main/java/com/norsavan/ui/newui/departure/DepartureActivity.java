/*
 * Collects a flight number and date for outbound handover and looks up that flight's departure
 * record. The date comes from a date picker seeded from PFConfig.nowTime. The flight number is
 * typed, submitted with Enter or Done, or filled from a scanned barcode that queryAction resolves
 * through BagInfoNet. queryDeparture then calls BasDepartureNet.queryByFlight2 and uses the
 * response check code and the type argument to choose between the form screen, the detail
 * fragment, the transport screen or an error dialog. The flightDate field holds the "yyyy-MM-dd"
 * value sent in queries, while etFlightDate shows a display format, so every path that sets one
 * also sets the other.
 */
package com.norsavan.ui.newui.departure;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.ui.fragment.DepartureShowDetailFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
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

import okhttp3.Call;

/**
 * 出港交接输入界面
 */

@NBSInstrumented
public class DepartureActivity extends ScanFragmentActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_flight_no)
    EditText etFlightNo;
    @BindView(R.id.et_flight_date)
    EditText etFlightDate;
    /**
     * Currently selected date. It is null until init runs, and the date picker always opens at its
     * year, month and day.
     */
    private Calendar calendar;
    /**
     * Query form of the selected date. It is written by dateListener and by both branches of
     * queryAction that find a flight, and read by the query paths.
     */
    private String flightDate;
    /**
     * Kept so that a bag picked inside the dialog can dismiss the same dialog.
     */
    private MaterialDialog bagSelectDialog;

    /**
     * calendar must be created before onDateSet is called, because onDateSet writes into it.
     */
    private void init() {
        etFlightNo.setOnEditorActionListener(new MyOnEditorActionListener());
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);
        // Calls the listener directly with the current date so that flightDate and the date field
        // start filled without showing the picker. The view argument is unused by the listener, so
        // null is accepted.
        dateListener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Handles Enter or Done on the flight number field, with a one-second guard. firstTime starts
     * at 1000, so the first press always passes, because system time in milliseconds is far
     * larger.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000L;

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // Both IME Done and a hardware Enter are consumed by returning true, including presses
            // that the guard below ignores.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long thisTime = DateUtils.getSystemDate().getTime();
                // An Enter key sends a DOWN then an UP. The DOWN passes this time check but fails
                // the action check, so firstTime is not moved. The UP fires the query and sets
                // firstTime. Any press within the next 1000 ms is then dropped.
                if (thisTime - firstTime > 1000) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        // 查询机查询
                        String flightNo = etFlightNo.getText().toString();
                        queryDeparture(flightNo, flightDate, 0);
                        firstTime = thisTime;
                    }
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Copies the picked day into calendar and leaves its time of day unchanged. month is
     * zero-based, as Calendar expects. It writes both the query format and the display format.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            flightDate = DateUtils.format(calendar.getTime(),"yyyy-MM-dd");
            etFlightDate.setText(DateUtils.format(calendar.getTime(),"yyyy/MM/dd EEEE"));
        }
    };

    /**
     * Resolves a scanned bag barcode to a flight and only fills the fields; the user still has to
     * start the departure query. If a flight number comes back but no date, the previous
     * flightDate is kept.
     */
    private void queryAction(String barcode) {
        showProDialog();
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), barcode, null, null, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                DialogUtil.showText(DepartureActivity.this, "错误", getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                if (bagReturnResponse != null && StringUtils.isNotBlank(bagReturnResponse.getFlightNo())) {
                    etFlightNo.setText(bagReturnResponse.getFlightNo());
                    if (bagReturnResponse.getFlightDate() != null) {
                        etFlightDate.setText(DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy/MM/dd EEEE"));
                        // Stored through the one-argument DateUtils.format overload, unlike the
                        // explicit pattern used by the other paths.
                        flightDate = DateUtils.format(bagReturnResponse.getFlightDate());
                    }
                } else if (bagReturnResponse != null && "C03".equals(bagReturnResponse.checkCode)) {
                    bagSelectDialog = MaterialDialogUtil.showBagsDialog(DepartureActivity.this, bagReturnResponse.bags, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bag bag = (Bag) adapter.getData().get(position);
                            etFlightNo.setText(bag.flightNo);
                            // bag.flightDate is a long value, converted with long2date into the
                            // display and query formats.
                            etFlightDate.setText(DateUtils.long2date(bag.flightDate,"yyyy/MM/dd EEEE"));
                            flightDate = DateUtils.long2date(bag.flightDate,"yyyy-MM-dd");
                            if (bagSelectDialog != null) {
                                bagSelectDialog.dismiss();
                            }
                        }
                    });
                } else {
                    DialogUtil.showText(DepartureActivity.this, "错误", getResources().getString(R.string.query_no_data));
                }
                // Reached on every response branch. The error path hides the progress dialog
                // itself before showing its message.
                hidDialog();
            }
        });
    }

    /**
     * type 0 comes from the query button or Enter, and type 1 from the show button. A blank flight
     * number stops here with a toast and sends no request. The flightDate parameter shadows the
     * field, so the date is fixed at call time.
     */
    private void queryDeparture(final String flightNo, String flightDate, final int type) {
        if (StringUtils.isBlank(flightNo)) {
            ToastUtil.toast(DepartureActivity.this, "请填写航班号");
            return;
        }
        showProDialog();
        BasDepartureNet.queryByFlight2(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new BasDepartureCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                DialogUtil.showText(DepartureActivity.this, "错误", getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                hidDialog();
                // Trace: "C01" with type 0 opens the form with the returned record. "C01" with
                // type 1 opens the detail fragment. Any other code with type 0 opens the transport
                // screen with the raw flightNo and flightDate. Any other code with type 1 shows
                // the server's checkResult text.
                if ("C01".equals(response.getCheckCode()) && type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("basDeparture", response.getData());
                    startActivityWithToolbar(DepartureFormFragment.class, bundle);
                } else if ("C01".equals(response.getCheckCode()) && type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("basDeparture", response.getData());
                    startFragment(DepartureShowDetailFragment.class, bundle);
                } else if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flightNo", flightNo);
                    bundle.putString("flightDate", flightDate);
                    startActivityWithToolbar(DepartureTransportFragment.class, bundle);
                } else if (type == 1) {
                    DialogUtil.showText(DepartureActivity.this, "错误", response.getCheckResult());
                }
            }
        });
    }

    /**
     * Entry point for scan results from the base activity. The barcode is trimmed before it is
     * used in the lookup.
     */
    @Override
    public void returnScanCode(String barcode) {
        queryAction(barcode.trim());
    }



    //-------------------------------------导航栏操作------------------------------------------------------

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("出港交接");
        // The navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Shared click handler, reached through the view binding. Clear empties only the flight number
     * and keeps the chosen date.
     */
    @OnClick({R.id.et_flight_date, R.id.fl_query, R.id.fl_show, R.id.ib_clear})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.et_flight_date:
                // The picker opens at the date held in calendar, so reopening it shows the last
                // choice.
                new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.fl_query:
                queryDeparture(etFlightNo.getText().toString(), flightDate, 0);
                break;
            case R.id.fl_show:
                queryDeparture(etFlightNo.getText().toString(), flightDate, 1);
                break;
            case R.id.ib_clear:
                etFlightNo.setText("");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    //=====================================生命周期================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**********Traceview***********/
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Order matters: the layout must be set before binding, and binding must come before
        // setupBar and init, because both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure_new);
        ButterKnife.bind(this);
        setupBar();
        init();
        /**********Traceview***********/
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**********Traceview***********/
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * This and the other lifecycle overrides only wrap the superclass call with tracing calls.
     */
    @Override
    protected void onRestart() {
        /**********Traceview***********/
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        /**********Traceview***********/
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        /**********Traceview***********/
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        /**********Traceview***********/
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        /**********Traceview***********/
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        /**********Traceview***********/
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to the tracing monitor before the superclass stop runs.
     */
    @Override
    protected void onStop() {
        /**********Traceview***********/
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
