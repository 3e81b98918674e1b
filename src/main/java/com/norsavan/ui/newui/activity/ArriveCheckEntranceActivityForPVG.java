/*
 * Entry screen for checking arriving baggage by flight. The user types or scans a flight number or
 * bag tag and picks a flight date, and the activity then runs one of three network queries and
 * opens a follow-up screen with the result. returnScanCode decides the route: a value that passes
 * the luggage-number check and is exactly 10 characters goes to markArrive, and anything else goes
 * to queryFlight. The alternative button calls queryFlight2 directly. flightDate is shared state
 * that every query reads, and each query shows a progress dialog that onResponse and onError both
 * hide.
 */
package com.norsavan.ui.newui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.CheckFlightCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment;
import com.norsavan.ui.fragment.ArrivalQualityFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ArriveCheckEntranceActivityForPVG extends ScanFragmentActivity {
    /**
     * Date in yyyy-MM-dd form that is sent with queryFlight and queryFlight2 and passed on to
     * later screens. It is set by initViews, by the date listener and by successful markArrive or
     * queryFlight responses.
     */
    private String flightDate;
    private String flightNo;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_flightNo)
    EditText etFlightNo;
    /**
     * Shows the same day as flightDate in a longer form with the weekday. Clicks on it are routed
     * to dealWith, which opens the date picker.
     */
    @BindView(R.id.et_flightDate)
    EditText tvFlightDate;

    /**
     * Both values come from PFConfig.nowTime. flightDate gets the yyyy-MM-dd string the queries
     * send, and the field gets yyyy/MM/dd plus the weekday name, so the screen starts on the day
     * held in PFConfig.nowTime.
     */
    private void initViews() {
        flightNo = "";
        flightDate = DateUtils.format(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy-MM-dd"));
        tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy/MM/dd EEEE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_flight);
        // Binding must follow setContentView so the views exist, and must come before setupBar and
        // initViews, which use the bound toolbar and date field.
        ButterKnife.bind(this);
        setupBar();
        initViews();
    }

    /**
     * Single click handler for six views. The two query buttons accept only 3 to 6 characters
     * (length above 2 and below 7): AB1234 passes and is upper-cased, while AB fails and a toast
     * quotes the input.
     */
    @OnClick({R.id.et_flightDate, R.id.btn_sure, R.id.btn_order_detail, R.id.btn_go_bag_arrive, R.id.btn_old_version, R.id.iv_clear})
    public void dealWith(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_sure:
                // Goes through returnScanCode, so typed text follows the same bag-tag or flight
                // decision as a scanned code.
                if (etFlightNo.getText().toString().length() > 2 && etFlightNo.getText().toString().length() < 7) {
                    returnScanCode(etFlightNo.getText().toString().toUpperCase());
                } else {
                    ToastUtil.toast(ArriveCheckEntranceActivityForPVG.this, "航班号" + etFlightNo.getText().toString() + "不符合要求");
                }
                break;
            case R.id.btn_old_version:
                if (etFlightNo.getText().toString().length() > 2 && etFlightNo.getText().toString().length() < 7) {
                    // Takes the flight-list route even when the text would pass the bag-tag check.
                    queryFlight2(etFlightNo.getText().toString().toUpperCase());
                } else {
                    ToastUtil.toast(ArriveCheckEntranceActivityForPVG.this, "航班号" + etFlightNo.getText().toString() + "不符合要求");
                }
                break;
            case R.id.btn_go_bag_arrive:
                intent.setClass(ArriveCheckEntranceActivityForPVG.this, LuggageArriveActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack; the order-detail branch below
                // keeps it.
                finish();
                break;
            case R.id.et_flightDate:
                // The picker always opens on PFConfig.nowTime, not on a date picked earlier.
                // Calendar.MONTH is 0-based, which is what DatePickerDialog expects.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(PFConfig.nowTime);
                new DatePickerDialog(this, date,
                        calendar
                        .get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_order_detail:
                intent.setClass(ArriveCheckEntranceActivityForPVG.this, ArriveCheckActivity.class);
                // Opens the detail screen without any flight extras.
                startActivity(intent);
                break;
            case R.id.iv_clear:
                etFlightNo.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Marks a bag as arrived. A non-null flight number in the response counts as success: the
     * input fields are refilled from the response, and the detail screen opens with the flight
     * number, the date and the first and last times as HH:mm. Otherwise checkCode is turned into a
     * toast through ReturnBagStatus.getDesc. returnScanCode passes null for all four extra
     * arguments.
     */
    private void markArrive(String data, String specialBagInfo, String loadCaseNo, String lastTime, String firstTime) {
        showProDialog();
        BagStatusNet.arrivalBindByBagNo(data, specialBagInfo, loadCaseNo, lastTime, firstTime,
                new BagReturnResponseCallback() {
                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        if (response.getFlightNo() != null) {
                            Intent intent = new Intent();
                            intent.setClass(ArriveCheckEntranceActivityForPVG.this, ArriveCheckActivity.class);
                            etFlightNo.setText(response.getFlightNo());
                            intent.putExtra("flightNo", response.getFlightDate());
                            // Updating flightDate here means a later query from this screen uses
                            // the bag's flight date.
                            flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
                            tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy/MM/dd EEEE"));
                            intent.putExtra("flightNo", response.getFlightNo());
                            intent.putExtra("flightDate", flightDate);
                            intent.putExtra("firstTime", DateUtils.format(response.firstTime, "HH:mm"));
                            intent.putExtra("lastTime", DateUtils.format(response.lastTime, "HH:mm"));
                            startActivity(intent);
                        } else {
                            ToastUtil.toast(ArriveCheckEntranceActivityForPVG.this, ReturnBagStatus.getDesc(response.checkCode));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Hides the progress dialog; unlike queryFlight, this callback shows no
                        // toast of its own.
                        hidDialog();
                    }
                });
    }

    /**
     * Looks up baggage processing at the airport stored in preferences, using the current
     * flightDate. Only checkCode C01 counts as success, and then only the first entry of data is
     * used. A null or empty list ends after the dialog is hidden, with no message. Any other code
     * shows checkResult as a toast.
     */
    private void queryFlight(String result) {
        showProDialog();
        ArriveNet.queryBagProcess(App.getInstance().getPreUtils().airport.getValue(), result, flightDate,
                new CheckFlightCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        // The exception message is looked up through ReturnBagStatus.getDesc to
                        // get the toast text.
                        ToastUtil.toast(ArriveCheckEntranceActivityForPVG.this, ReturnBagStatus.getDesc(e.getMessage()));
                    }

                    @Override
                    public void onResponse(CheckFlightResult response, int id) {
                        hidDialog();
                        if ("C01".equals(response.checkCode)) {
                            if (response.data != null && response.data.size() > 0) {
                                Intent intent = new Intent();
                                intent.setClass(ArriveCheckEntranceActivityForPVG.this, ArriveCheckActivity.class);
                                etFlightNo.setText(response.data.get(0).flightNo);
                                intent.putExtra("flightNo", response.data.get(0).flightNo);
                                // The flight date arrives as epoch milliseconds. It is converted
                                // to yyyy-MM-dd and stored back into flightDate, so later queries
                                // match the flight found.
                                flightDate = DateUtils.format(new Date(response.data.get(0).flightDate), "yyyy-MM-dd");
                                tvFlightDate.setText(DateUtils.parserDate(response.data.get(0).flightDate, "yyyy/MM/dd EEEE"));
                                intent.putExtra("flightDate", flightDate);
                                // Times of 0 or less count as absent, so the detail screen may get
                                // neither, one or both of the firstTime and lastTime extras. For
                                // example, firstTime 0 with lastTime set adds only lastTime.
                                if (response.data.get(0).firstTime > 0) {
                                    intent.putExtra("firstTime", DateUtils.format(new Date(response.data.get(0).firstTime), "HH:mm"));
                                }
                                if (response.data.get(0).lastTime > 0) {
                                    intent.putExtra("lastTime", DateUtils.format(new Date(response.data.get(0).lastTime), "HH:mm"));
                                }
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.toast(ArriveCheckEntranceActivityForPVG.this, response.checkResult);
                        }
                    }
                });
    }

    /**
     * Flight-list route: passes the flight number, flightDate and the stored airport to
     * queryByDestination. More than one match opens a picker dialog, exactly one match goes
     * straight to a quality screen, and a null or empty list shows the no-data toast.
     */
    private void queryFlight2(String flightNo) {
        showProDialog();
        FlightNet.queryByDestination(flightNo, flightDate, null,
                App.getInstance().getPreUtils().airport.getValue(),
                null, true, new FlightListCallback() {
                    @Override
                    public void onResponse(final List<Flight> list, int id) {
                        hidDialog();
                        // The size above 1 is tested before the size equal to 1. Each branch
                        // checks for null, so a null list falls through to the toast.
                        if (list != null && list.size() > 1) {
                            final Dialog alertDialog = DialogUtil.chooseFlightsDialog(ArriveCheckEntranceActivityForPVG.this);
                            ListView lvFlights = (ListView) alertDialog.findViewById(R.id.listview);
                            ((TextView) alertDialog.findViewById(R.id.tv_title4)).setText("目的地");
                            ((TextView) alertDialog.findViewById(R.id.tv_title3)).setText("始发地");
                            // Each row shows the number, date, origin and destination of one
                            // candidate flight.
                            lvFlights.setAdapter(new CommonBaseAdapter<Flight>(ArriveCheckEntranceActivityForPVG.this, R.layout.item_flight, list) {
                                @Override
                                public void convert(int position, CommonViewHolder holder) {
                                    Flight flight = getItem(position);
                                    holder.setText(R.id.flight_no, flight.getFlightNo());
                                    holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
                                    holder.setText(R.id.departure, flight.getDeparture());
                                    holder.setText(R.id.destination, flight.getDestination());
                                }
                            });
                            lvFlights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                    alertDialog.dismiss();
                                    // PVG, PEK and NAY open ArrivalQualityFlightPVGFragment with
                                    // the airport in the bundle. Any other airport opens
                                    // ArrivalQualityFragment without it.
                                    if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue()) ||
                                            "PEK".equals(App.getInstance().getPreUtils().airport.getValue()) ||
                                            "NAY".equals(App.getInstance().getPreUtils().airport.getValue())
                                            ) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("airport", App.getInstance().getPreUtils().airport.getValue());
                                        bundle.putString("flightNo", list.get(position).getFlightNo());
                                        // flightDate is read when the row is tapped, not when the
                                        // list arrived.
                                        bundle.putString("flightDate", flightDate);
                                        // This title has a suffix after the flight number; the
                                        // single-match branch below uses the number alone.
                                        bundle.putString("title", "航班" + list.get(position).getFlightNo() + "分卸表");
                                        startActivityWithToolbar(ArrivalQualityFlightPVGFragment.class, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("flightDate", flightDate);
                                        bundle.putString("flightNo", list.get(position).getFlightNo());
                                        bundle.putString("title", "航班" + list.get(position).getFlightNo());
                                        startActivityWithToolbar(ArrivalQualityFragment.class, bundle);
                                    }
                                    NBSActionInstrumentation.onItemClickExit();
                                }
                            });
                            alertDialog.show();
                        } else if (list != null && list.size() == 1) {
                            if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue()) ||
                                    "PEK".equals(App.getInstance().getPreUtils().airport.getValue()) ||
                                    "NAY".equals(App.getInstance().getPreUtils().airport.getValue())
                                    ) {
                                ArrivalQualityFlightPVGFragment flightFragment = new ArrivalQualityFlightPVGFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("airport", App.getInstance().getPreUtils().airport.getValue());
                                bundle.putString("flightNo", list.get(0).getFlightNo());
                                bundle.putString("flightDate", flightDate);
                                bundle.putString("title", "航班" + list.get(0).getFlightNo());
                                flightFragment.setArguments(bundle);
                                startActivityWithToolbar(ArrivalQualityFlightPVGFragment.class, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("flightDate", flightDate);
                                bundle.putString("flightNo", list.get(0).getFlightNo());
                                bundle.putString("title", "航班" + list.get(0).getFlightNo());
                                startActivityWithToolbar(ArrivalQualityFragment.class, bundle);
                            }
                        } else {
                            ToastUtil.toast(ArriveCheckEntranceActivityForPVG.this, getResources().getString(R.string.query_no_data));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }
                });
    }

    /**
     * Makes the toolbar the action bar with an empty title. The navigation icon closes only this
     * screen, while any menu item calls App.finishActivityLists whichever item was chosen.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener((view) -> {
            finish();
        });
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    /**
     * Rebuilds the date from PFConfig.nowTime with the picked year, month and day, so the time of
     * day is kept. monthOfYear is 0-based like Calendar.MONTH: picking 5 March gives 2, and
     * flightDate ends in -03-05. Only flightDate and the display change; nothing is queried until
     * a button is pressed.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(DateUtils.format(calendar.getTime(), "yyyy/MM/dd EEEE"));
        }
    };

    /**
     * Called for scanned codes and for the confirm button. A value is handled as a bag tag only if
     * checkLuggageNo accepts it and it is exactly 10 characters long; a 9-character value goes to
     * queryFlight even when the check accepts it.
     */
    @Override
    public void returnScanCode(final String data) {
        if (RegexValidateUtil.checkLuggageNo(data) && data.length() == 10) {
            //标记到达接口
            markArrive(data, null, null, null, null);
        } else {
            //查询该航班的行李是否到达
            queryFlight(data);
        }
    }

}
