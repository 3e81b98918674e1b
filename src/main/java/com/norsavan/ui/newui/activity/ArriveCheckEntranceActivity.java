/*
 * Entry screen for arrival checking: a scanned or typed code is either bound to arrival directly
 * as a bag number or looked up as a flight, and the matching flight opens ArriveCheckActivity or
 * an arrival-quality fragment. Scanner input arrives through returnScanCode and button taps
 * through dealWith, and both end in one of three network calls (markArrive, queryFlight,
 * queryFlight2) whose callbacks hide the progress dialog and then navigate or toast. The
 * flightDate string field is shared state: it starts from PFConfig.nowTime, changes when the user
 * picks a date or a server result selects a flight, and is sent with every flight query. The
 * airport sent with queries is read from App preferences each time it is needed. Lifecycle
 * overrides wrap their super calls with NBS agent hooks.
 */
package com.norsavan.ui.newui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dict.ReturnBagStatus;
import com.norsavan.net.ArriveNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.CheckFlightResult;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.FlightInfo;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.CheckFlightCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment;
import com.norsavan.ui.fragment.ArrivalQualityFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Extends ScanFragmentActivity, which delivers barcodes to returnScanCode; the NBS annotation
 * marks the class for the NBS agent that the lifecycle hooks below report to.
 */
@NBSInstrumented
public class ArriveCheckEntranceActivity extends ScanFragmentActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Flight number or bag code typed by hand; dealWith checks its length, and a successful lookup
     * overwrites it with the server's flight number.
     */
    @BindView(R.id.et_flightNo)
    EditText etFlightNo;

    @BindView(R.id.et_flightDate)
    EditText tvFlightDate;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Request date in yyyy-MM-dd form sent to ArriveNet and FlightNet and passed on in extras.
     * initViews, the date picker, markArrive and the multi-flight chooser in queryFlight all write
     * it, so a later query reuses the last chosen flight's date.
     */
    private String flightDate;

    private String flightNo;

    /**
     * Must run after ButterKnife.bind, since it writes into the bound date field; onCreate keeps
     * that order.
     */
    private void initViews() {
        flightNo = "";
        // Both the request string and the display text come from PFConfig.nowTime, so the screen
        // opens on that clock's date.
        flightDate = DateUtils.format(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy-MM-dd"));
        tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy/MM/dd EEEE"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns closes it after the views
        // are set up, so the measured span covers layout inflation, binding and initViews.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight);
        ButterKnife.bind(this);
        setupBar();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void returnScanCode(String barcode) {
        // Only a 10-character code that also passes checkLuggageNo is treated as a bag and bound
        // to arrival directly; any other code is taken as a flight number. Typed input reaches
        // this method from dealWith with 3 to 6 characters, so it always takes the flight branch.
        if (RegexValidateUtil.checkLuggageNo(barcode) && barcode.length() == 10) {
            markArrive(barcode, null, null, null, null);
        } else
            queryFlight(barcode);
    }

    /**
     * Date picker callback shared by every dialog opened from the date field.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        /**
         * Called when the user is done setting a new date and the dialog has
         * closed.
         *
         * @param view        the picker associated with the dialog
         * @param year        the selected year
         * @param monthOfYear the selected month (0-11 for compatibility with
         *                    {@link Calendar#MONTH})
         * @param dayOfMonth  the selected day of the month (1-31, depending
         *                    on month)
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Starting from PFConfig.nowTime keeps its time-of-day fields and replaces only the
            // year, month and day. monthOfYear is zero-based, and so is Calendar.MONTH, so it is
            // set unchanged: choosing the third month arrives as 2 and stays 2.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            //----------再更新日期显示---------
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            // The display text and flightDate are updated together, so the visible date matches
            // the date sent with the next query.
            tvFlightDate.setText(DateUtils.format(calendar.getTime(), "yyyy/MM/dd EEEE"));
        }
    };

    /**
     * One handler serves all listed views, and the switch on the view id picks the action.
     */
    @OnClick({
            R.id.iv_clear,
            //快速行李到达
            R.id.btn_sure,
            //订舱单到达
            R.id.btn_go_bag_arrive,
            //查询舱单
            R.id.btn_order_detail,
            //老版本
            R.id.btn_old_version,
            R.id.et_flightDate
    })
    public void dealWith(View view) {
        // A single Intent is created up front, and only the navigation branches fill and start it.
        Intent intent = new Intent();
        switch (view.getId()) {
            //清空
            case R.id.iv_clear:
                etFlightNo.setText("");
                break;
            case R.id.btn_sure:
                // Accepts 3 to 6 characters: "AB1" passes with length 3, while a 7-character entry
                // such as "ABC1234" is rejected with a toast that shows the entered text. Input is
                // upper-cased before returnScanCode, so lower-case entry finds the same flight.
                if (etFlightNo.getText().toString().length() > 2 && etFlightNo.getText().toString().length() < 7) {
                    returnScanCode(etFlightNo.getText().toString().toUpperCase());
                } else {
                    ToastUtil.toast(this, "航班号" + etFlightNo.getText().toString() + "不符合要求");
                }
                break;
            case R.id.btn_go_bag_arrive:
                intent.setClass(this, LuggageArriveActivity.class);
                startActivity(intent);
                // finish() removes this screen after LuggageArriveActivity starts, so Back from
                // there does not return here.
                finish();
                break;
            case R.id.btn_order_detail:
                // The same 3-to-6-character rule guards the manifest view. Here the text is passed
                // as typed, without upper-casing, along with the airport setting and the current
                // flightDate.
                if (etFlightNo.getText().toString().length() > 2 && etFlightNo.getText().toString().length() < 7) {
                    intent.setClass(this, DisplayUnloadFromAirplaneDetailActivity.class);
                    intent.putExtra("airport", App.getInstance().getPreUtils().airport.getValue());
                    intent.putExtra("flightNo", etFlightNo.getText().toString());
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                } else {
                    ToastUtil.toast(this, "航班号" + etFlightNo.getText().toString() + "不符合要求");
                }
                break;
            case R.id.btn_old_version:
                if (etFlightNo.getText().toString().length() > 2 && etFlightNo.getText().toString().length() < 7) {
                    // Uses the FlightNet-based lookup in queryFlight2 rather than the ArriveNet
                    // one.
                    queryFlight2(etFlightNo.getText().toString().toUpperCase());
                } else {
                    ToastUtil.toast(this, "航班号" + etFlightNo.getText().toString() + "不符合要求");
                }
                break;
            case R.id.et_flightDate:
                // The picker opens at PFConfig.nowTime each time, not at the date chosen before;
                // Calendar.DATE is the same field as DAY_OF_MONTH.
                Calendar cal = Calendar.getInstance();
                cal.setTime(PFConfig.nowTime);
                new DatePickerDialog(this, date, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show
                        ();
                break;
        }
    }

    /**
     * Binds one bag to arrival on the server. This screen always passes null for the part number,
     * the date and both time bounds, so only the bag number identifies the request.
     */
    private void markArrive(String bagNo, String partNo, String flightDate, String first, String last) {
        showProDialog();
        BagStatusNet.arrivalBindByBagNo(bagNo, partNo, flightDate, first, last, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The super call lets the shared callback handle the error itself, and this
                // override adds only closing the progress dialog.
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                // A non-null flight number means the server matched the bag to a flight; otherwise
                // ReturnBagStatus turns checkCode into a readable message.
                if (response.getFlightNo() != null) {
                    Intent intent = new Intent();
                    intent.setClass(ArriveCheckEntranceActivity.this, ArriveCheckActivity.class);
                    etFlightNo.setText(response.getFlightNo());
                    intent.putExtra("flightNo", response.getFlightDate());
                    // The server's flight date replaces the field and the display before the
                    // extras are filled, so both this screen and ArriveCheckActivity continue with
                    // the bag's flight date.
                    ArriveCheckEntranceActivity.this.flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
                    tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy/MM/dd EEEE"));
                    intent.putExtra("flightNo", response.getFlightNo());
                    intent.putExtra("flightDate", ArriveCheckEntranceActivity.this.flightDate);
                    // firstTime and lastTime are passed as the server returns them, formatted to
                    // hours and minutes only.
                    intent.putExtra("firstTime", DateUtils.format(response.firstTime, "HH:mm"));
                    intent.putExtra("lastTime", DateUtils.format(response.lastTime, "HH:mm"));
                    startActivity(intent);
                } else {
                    ToastUtil.toast(ArriveCheckEntranceActivity.this, ReturnBagStatus.getDesc(response.checkCode));
                }
            }
        });
    }

    /**
     * Looks up arrival flights matching flightInfo at the configured airport on flightDate. Code
     * "C01" marks success: one match opens ArriveCheckActivity directly, several open a chooser,
     * and any other code shows response.checkResult.
     */
    private void queryFlight(String flightInfo) {
        showProDialog();
        ArriveNet.queryBagProcess(App.getInstance().getPreUtils().airport.getValue(), flightInfo, flightDate,
                new CheckFlightCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        // The exception message goes through ReturnBagStatus.getDesc, so a status
                        // code carried in the message is shown as its description.
                        ToastUtil.toast(ArriveCheckEntranceActivity.this, ReturnBagStatus.getDesc(e.getMessage()));
                    }

                    @Override
                    public void onResponse(CheckFlightResult response, int id) {
                        hidDialog();
                        if ("C01".equals(response.checkCode)) {
                            // A success code with a null or empty list leaves the screen as it is,
                            // with the progress dialog already hidden and no toast.
                            if (response.data != null && response.data.size() > 0) {

                                if (response.data.size() == 1) {
                                    FlightInfo info = response.data.get(0);
                                    Intent intent = new Intent();
                                    intent.setClass(ArriveCheckEntranceActivity.this, ArriveCheckActivity.class);
                                    etFlightNo.setText(info.flightNo);
                                    intent.putExtra("flightNo", info.flightNo);
                                    // info.flightDate is epoch milliseconds wrapped in a Date, and
                                    // ArriveCheckActivity receives it in yyyy-MM-dd form.
                                    intent.putExtra("flightDate", DateUtils.format(new Date(info.flightDate), "yyyy-MM-dd"));
                                    // The boundary times are optional: a null or non-positive
                                    // value leaves the extra out entirely, so ArriveCheckActivity
                                    // sees no firstTime or lastTime key rather than a formatted
                                    // epoch-zero time.
                                    if (info.getFirstTime() != null && info.getFirstTime() > 0L) {
                                        intent.putExtra("firstTime", DateUtils.format(new Date(info.getFirstTime()), "HH:mm"));
                                    }
                                    if (info.getLastTime() != null && info.getLastTime() > 0L) {
                                        intent.putExtra("lastTime", DateUtils.format(new Date(info.getLastTime()), "HH:mm"));
                                    }

                                    startActivity(intent);
                                } else {
                                    // The dialog layout must contain R.id.listview, which is
                                    // looked up by id and filled with one row per FlightInfo.
                                    final Dialog showFlightsDialog = DialogUtil.chooseFlightsDialog2(ArriveCheckEntranceActivity.this);
                                    ListView listview = (ListView) showFlightsDialog.findViewById(R.id.listview);
                                    listview.setAdapter(new CommonBaseAdapter<FlightInfo>(ArriveCheckEntranceActivity.this, R.layout.item_flight_pure, response.data) {
                                        @Override
                                        public void convert(int position, CommonViewHolder holder) {
                                            FlightInfo item = getItem(position);
                                            holder.setText(R.id.tv_flight_no, item.flightNo);
                                            holder.setText(R.id.tv_flight_date, DateUtils.format(new Date(item.flightDate)));
                                            holder.setText(R.id.tv_departure, item.departure);
                                            holder.setText(R.id.tv_destination, item.destination);

                                        }
                                    });
                                    // Selecting a row dismisses the chooser and opens
                                    // ArriveCheckActivity for that flight.
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                            showFlightsDialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.setClass(ArriveCheckEntranceActivity.this, ArriveCheckActivity.class);

                                            etFlightNo.setText(response.data.get(position).flightNo);
                                            intent.putExtra("flightNo", response.data.get(position).flightNo);
                                            // Unlike the single-result path, a choice here also
                                            // updates flightDate and the date display, so the next
                                            // query from this screen uses the chosen flight's
                                            // date.
                                            flightDate = DateUtils.format(new Date(response.data.get(position).flightDate), "yyyy-MM-dd");
                                            tvFlightDate.setText(DateUtils.parserDate(response.data.get
                                                    (position).flightDate, "yyyy/MM/dd EEEE"));
                                            intent.putExtra("flightDate", flightDate);
                                            // Same rule as the single-result path: times that are
                                            // null or not positive are left out.
                                            if (response.data.get(position).firstTime != null
                                                    && response.data.get(position).firstTime > 0L) {
                                                intent.putExtra("firstTime", DateUtils.format(new Date(response.data.get
                                                        (position).firstTime), "HH:mm"));
                                            }
                                            if (response.data.get(position).lastTime != null
                                                    && response.data.get(position).lastTime > 0L) {
                                                intent.putExtra("lastTime", DateUtils.format(new Date(response.data.get
                                                        (position).lastTime), "HH:mm"));
                                            }

                                            startActivity(intent);
                                            NBSActionInstrumentation.onItemClickExit();
                                        }
                                    });
                                    showFlightsDialog.show();
                                }
                            }
                        } else {
                            ToastUtil.toast(ArriveCheckEntranceActivity.this, response.checkResult);
                        }
                    }
                });
    }

    /**
     * Lookup behind the old-version button: it asks FlightNet for flights with this number, this
     * date and the configured airport, with the other filters null and the boolean set to true.
     * Two or more results open a chooser, exactly one opens the matching fragment directly, and a
     * null or empty result shows the no-data string.
     */
    private void queryFlight2(String flightNo) {
        showProDialog();
        FlightNet.queryByDestination(flightNo, flightDate, null,
                App.getInstance().getPreUtils().airport.getValue(), null, true, new FlightListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(final List<Flight> response, int id) {
                        hidDialog();
                        // Testing for more than one result first and exactly one second lets a
                        // null or empty list fall through to the toast.
                        if (response != null && response.size() > 1) {
                            final Dialog showFlightsDialog = DialogUtil.chooseFlightsDialog(ArriveCheckEntranceActivity
                                    .this);
                            // The chooser reuses the shared flight dialog, so its third and fourth
                            // column headings are relabelled as origin and destination for this
                            // list.
                            ListView listview = (ListView) showFlightsDialog.findViewById(R.id.listview);
                            ((TextView) showFlightsDialog.findViewById(R.id.tv_title4)).setText("目的地");
                            ((TextView) showFlightsDialog.findViewById(R.id.tv_title3)).setText("始发地");
                            listview.setAdapter(new CommonBaseAdapter<Flight>(ArriveCheckEntranceActivity.this, R
                                    .layout.item_flight, response) {
                                @Override
                                public void convert(int position, CommonViewHolder holder) {
                                    Flight item = getItem(position);
                                    holder.setText(R.id.flight_no, item.getFlightNo());
                                    holder.setText(R.id.flight_date, DateUtils.format(item.getFlightDate()));
                                    holder.setText(R.id.departure, item.getDeparture());
                                    holder.setText(R.id.destination, item.getDestination());
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {
                                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                    showFlightsDialog.dismiss();
                                    Bundle bundle;
                                    // Airports PVG, PEK and NAY use
                                    // ArrivalQualityFlightPVGFragment, which also receives the
                                    // airport and a title with an extra suffix; any other airport
                                    // gets ArrivalQualityFragment with the date, the number and a
                                    // plain title.
                                    if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())
                                            || "PEK".equals(App.getInstance().getPreUtils().airport.getValue())
                                            || "NAY".equals(App.getInstance().getPreUtils().airport.getValue())
                                            ) {
                                        bundle = new Bundle();
                                        bundle.putString("airport", App.getInstance().getPreUtils().airport
                                                .getValue());
                                        bundle.putString("flightNo", response.get(position).getFlightNo());
                                        // The fragment gets this screen's flightDate, the date
                                        // that was queried, not a date read from the chosen
                                        // Flight.
                                        bundle.putString("flightDate", flightDate);
                                        bundle.putString("title", "航班" + response.get(position)
                                                .getFlightNo() + "分卸表");
                                        startActivityWithToolbar(ArrivalQualityFlightPVGFragment.class, bundle);
                                    } else {
                                        bundle = new Bundle();
                                        bundle.putString("flightDate", flightDate);
                                        bundle.putString("flightNo", response.get(position).getFlightNo());
                                        bundle.putString("title", "航班" + response.get(position)
                                                .getFlightNo());
                                        startActivityWithToolbar(ArrivalQualityFragment.class, bundle);
                                    }
                                    NBSActionInstrumentation.onItemClickExit();
                                }
                            });
                            showFlightsDialog.show();
                        } else if (response != null && response.size() == 1) {
                            Bundle bundle;
                            // Same airport split as in the chooser, except that the PVG-group
                            // title here has no suffix.
                            if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())
                                    || "PEK".equals(App.getInstance().getPreUtils().airport.getValue())
                                    || "NAY".equals(App.getInstance().getPreUtils().airport.getValue())) {
                                ArrivalQualityFlightPVGFragment arrivalQualityFlightFragment = new
                                        ArrivalQualityFlightPVGFragment();
                                bundle = new Bundle();
                                bundle.putString("airport", App.getInstance().getPreUtils().airport
                                        .getValue());
                                bundle.putString("flightNo", response.get(0).getFlightNo());
                                bundle.putString("flightDate", flightDate);
                                bundle.putString("title", "航班" + response.get(0)
                                        .getFlightNo());
                                arrivalQualityFlightFragment.setArguments(bundle);
                                startActivityWithToolbar(ArrivalQualityFlightPVGFragment.class, bundle);
                            } else {
                                bundle = new Bundle();
                                bundle.putString("flightDate", flightDate);
                                bundle.putString("flightNo", response.get(0).getFlightNo());
                                bundle.putString("title", "航班" + response.get(0)
                                        .getFlightNo());
                                startActivityWithToolbar(ArrivalQualityFragment.class, bundle);
                            }
                        } else {
                            // Covers both a null response and an empty list.
                            ToastUtil.toast(ArriveCheckEntranceActivity.this, getResources().getString(R.string
                                    .query_no_data));
                        }
                    }
                });
    }

    /**
     * The navigation icon closes only this screen. The home menu item calls
     * App.finishActivityLists, which closes the activities App keeps in its list, and returns true
     * to mark the click handled.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same home menu is also inflated into the options menu, and returning true lets it be
        // shown.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent before normal key handling; the return value
        // comes from the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end hooks wrap super.onRestart so the agent can time the restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Same wrapping for onResume, timing the superclass work between the begin and end hooks.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the application state monitor before super.onStart, and the end
        // hook runs after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before super.onStop, with no end hook
        // afterwards.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
