/*
 * Lets a user choose a flight by typed number and date, or by scanned bag tag, and then opens
 * LoadDocShowActivity with that flight's number and date. onCreate binds the views, sets up the
 * toolbar and calls init, which sets the date to today and fills a grid of recent flight numbers
 * from a comma-separated preference. Enter on the number field, the query button and a tap on a
 * history entry all go through queryFlight, which asks FlightNet and either opens the flight,
 * offers a choice or asks whether to go on without a match. A scan goes through pickAction, which
 * only fills the number and date fields. onPause writes the history back, newest first and without
 * repeats.
 */
package com.norsavan.ui.newui.loaddoc;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightListCallback;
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
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

@NBSInstrumented
public class LoadDocActivity extends ScanFragmentActivity {

    public NBSTraceUnit _nbs_trace;

    private static final int SPAN_COUNT = 4;
    /**
     * Two full rows of the four-column history grid: 4 * 2 = 8 entries at most are saved in
     * onPause.
     */
    private static final int MAX_HISTORY_SIZE = (SPAN_COUNT * 2);

    /**
     * Runs a flight query when the Done action or an Enter key reaches the flight number field, at
     * most once per second.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Time in milliseconds of the last accepted query; starting at 1000 lets the first press
         * through, since the current time minus 1000 is far above the gap.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // A null event means the keyboard action itself; a hardware Enter arrives as a down
            // and an up event, and only the up event queries, so one press runs one query.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long curTime = DateUtils.getSystemDate().getTime();
                // Presses within 1000 ms of the last accepted one are dropped; with firstTime at
                // 5000, a press at 5800 is ignored and one at 6200 queries.
                if (curTime - firstTime > 1000) {
                    if ((event == null) || (event.getAction() == KeyEvent.ACTION_UP)) {
                        // 处理事件
                        String fno = etFlightNo.getText().toString();
                        queryFlight(fno, flightDate);
                        firstTime = curTime;
                    }
                }
                // Done and Enter are reported as handled even when dropped by the time check.
                return true;
            }
            return false;
        }
    }

    private MaterialDialog bagSelectDialog;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_flight_no)
    EditText etFlightNo;

    @BindView(R.id.et_flight_date)
    EditText etFlightDate;
    @BindView(R.id.history_recycler)
    RecyclerView historyRecycler;

    /**
     * Holds the chosen day; it is created in init before dateListener first writes into it, and it
     * opens the date picker on the last chosen day.
     */
    private Calendar calendar;

    /**
     * Flight numbers in the history grid, newest first; the adapter is given this same list, so
     * entries added with addData(0, ...) are what onPause saves.
     */
    private List<String> flightHistoryList;

    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;

    /**
     * Query date as yyyy-MM-dd, kept apart from the longer display text in the date field.
     */
    private String flightDate;

    private void init() {
        etFlightNo.setOnEditorActionListener(new MyOnEditorActionListener());
        calendar = Calendar.getInstance();
        // Calling the listener directly sets flightDate and the date field to today, so a query
        // made before picking a date uses the current day.
        dateListener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        flightHistoryList = new LinkedList<>();
        // The stored value is split on commas and blank parts are skipped, so an empty preference
        // leaves the history empty.
        String[] strings = App.getInstance().getPreUtils().loadDocShortcut.getValue().split(",");
        for (String item : strings) {
            if (StringUtils.isNotBlank(item)) {
                flightHistoryList.add(item);
            }
        }
        historyRecycler.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));

        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, flightHistoryList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView view = helper.getView(android.R.id.text1);
                view.setTextSize(13);
                view.setPadding(0, 0, 0, 0);
                view.setTextColor(0xff666666);
                helper.setText(android.R.id.text1, item);
            }
        };
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap puts the entry in the number field and queries at once with the current
                // query date.
                etFlightNo.setText(LoadDocActivity.this.flightHistoryList.get(position));
                LoadDocActivity.this.queryFlight(etFlightNo.getText().toString(), flightDate);
            }
        });
        historyRecycler.setAdapter(historyAdapter);
        // Keeps the soft keyboard hidden when the screen first shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Used by both init and the date picker: it stores the day in calendar, then derives the query
     * date and a display text that includes the weekday.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            etFlightDate.setText(DateUtils.format(calendar.getTime(), "yyyy/MM/dd EEEE"));
        }
    };

    /**
     * findBag
     */
    private void pickAction(String code) {
        // Looks up the scanned bag at the configured airport; it fills the flight number and date
        // but does not query the flight, so a query still has to be started.
        showProDialog();
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), code, null, null, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                DialogUtil.showText(LoadDocActivity.this, "错误", getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                // A response with a flight number fills the number field; the date is replaced
                // only when the response carries one.
                if (bagReturnResponse != null && !StringUtils.isBlank(bagReturnResponse.getFlightNo())) {
                    etFlightNo.setText(bagReturnResponse.getFlightNo());
                    if (bagReturnResponse.getFlightDate() != null) {
                        etFlightDate.setText(DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy/MM/dd EEEE"));
                        flightDate = DateUtils.format(bagReturnResponse.getFlightDate());
                    }
                } else if (bagReturnResponse != null && "C03".equals(bagReturnResponse.checkCode)) {
                    bagSelectDialog = MaterialDialogUtil.showBagsDialog(LoadDocActivity.this, bagReturnResponse.bags, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bag bag = (Bag) adapter.getData().get(position);
                            etFlightNo.setText(bag.flightNo);
                            etFlightDate.setText(DateUtils.long2date(bag.flightDate, "yyyy/MM/dd EEEE"));
                            flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                            if (bagSelectDialog != null) {
                                bagSelectDialog.dismiss();
                            }
                        }
                    });
                } else {
                    DialogUtil.showText(LoadDocActivity.this,
                            "错误",
                            getResources().getString(R.string.query_no_data));
                }
                // The progress dialog is hidden after every response branch; onError hides it for
                // failures.
                hidDialog();
            }
        });
    }

    /**
     * Queries flights by number and date at the configured airport and navigates on the result;
     * flightOperDate is passed through as given.
     */
    private void queryFlight(final String pickedFlightNo, final String flightOperDate) {
        // A blank number only shows a toast; no request is sent and no progress dialog appears.
        if (StringUtils.isBlank(pickedFlightNo)) {
            ToastUtil.toast(this, "请填写航班号");
            return;
        }
        showProDialog();
        FlightNet.query(pickedFlightNo, flightOperDate, App.getInstance().getPreUtils().airport.getValue(),
                null, null, null, new FlightListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        DialogUtil.showText(LoadDocActivity.this, "错误", getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<Flight> fList, int id) {
                        hidDialog();
                        if (fList != null && fList.size() > 0) {
                            // A single match opens directly, and its number goes to the top of the
                            // history first, so onPause saves it as the most recent.
                            if (fList.size() == 1) {
                                Flight flight = fList.get(0);
                                historyAdapter.addData(0, flight.getFlightNo());
                                Intent i = new Intent(LoadDocActivity.this, LoadDocShowActivity.class);
                                i.putExtra("flightNo", flight.getFlightNo());
                                i.putExtra("flightDate", com.norsavan.util.DateUtils.format(flight.getFlightDate()));
                                startActivity(i);
                            } else {
                                // Several matches are listed in a dialog, and the chosen one is
                                // handled like a single match.
                                MaterialDialogUtil.showFlightsDialog(LoadDocActivity.this, fList, new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Flight flight = fList.get(position);
                                        historyAdapter.addData(0, flight.getFlightNo());
                                        Intent i = new Intent(LoadDocActivity.this, LoadDocShowActivity.class);
                                        i.putExtra("flightNo", flight.getFlightNo());
                                        i.putExtra("flightDate", com.norsavan.util.DateUtils.format(flight.getFlightDate()));
                                        startActivity(i);
                                    }
                                });
                            }
                        } else {
                            // For no match or a null list, confirming opens the show screen with
                            // the typed number and the query date unchanged.
                            MaterialDialogUtil.showText(LoadDocActivity.this, "错误", "未找到航班,直接进入装载？", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent i = new Intent(LoadDocActivity.this, LoadDocShowActivity.class);
                                    i.putExtra("flightNo", pickedFlightNo);
                                    i.putExtra("flightDate", flightOperDate);
                                    startActivity(i);
                                }
                            });
                        }
                    }
                });
    }


    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("行李装机");
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * One handler serves the date field, the query frame and the clear button, told apart by view
     * id.
     */
    @OnClick({R.id.et_flight_date, R.id.fl_query, R.id.ib_clear})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.et_flight_date:
                // The picker opens on the day last chosen, read back from calendar.
                new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.fl_query:
                queryFlight(etFlightNo.getText().toString(), flightDate);
                break;
            case R.id.ib_clear:
                etFlightNo.setText("");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before setupBar
        // and init, which use the bound views.
        setContentView(R.layout.activity_load_doc);
        ButterKnife.bind(this);
        setupBar();
        init();
        App.getInstance().addActivityToLists(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A LinkedHashSet keeps first occurrences in list order; [A, B, A, C] is saved as A, B, C,
        // and saving stops at 8 entries.
        Set<String> sets = new LinkedHashSet<>();
        for (int i = 0; i < flightHistoryList.size(); i++) {
            sets.add(flightHistoryList.get(i));
            if (sets.size() >= MAX_HISTORY_SIZE) {
                break;
            }
        }
        App.getInstance().getPreUtils().loadDocShortcut.setValue(StringUtils.covertToString(sets));
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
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
    public void returnScanCode(String code) {
        // The scanned text is trimmed before the lookup.
        pickAction(code.trim());
    }
}
