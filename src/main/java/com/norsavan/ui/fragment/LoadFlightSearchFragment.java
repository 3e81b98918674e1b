/*
 * Lets the user pick a flight for loading, either by typing a flight number and date or by
 * scanning a code, and then opens LoadActivity with "flightNo" and "flightDate" extras. Every path
 * ends at the search button's click handler. A scanned code is first resolved to a flight through
 * a container or bag lookup, which fills the two input fields and then calls performClick() on the
 * button. The handler asks FlightNet for matching flights at the airport stored in preferences. It
 * opens LoadActivity directly for one match, offers a chooser for several, and offers an offline
 * entry on a network error.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.LoadActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * Lifecycle overrides wrap their super calls in NetworkBench session calls, so each begin/end pair
 * brackets the platform work it measures.
 */
@NBSInstrumented
public class LoadFlightSearchFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private View view;
    private TextView navigationTitle;
    Button mBtnSearchButton;
    EditText EtFlightNo;
    TextView tvFlightDate;
    /**
     * Set only in the search click handler from the two input fields. The network callbacks read
     * these fields later, so a second click before a reply arrives changes what the first reply's
     * intents carry.
     */
    String flightNo;
    String flightDate;

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.LoadFlightSearchFragment", container);
        // The order of the calls below matters: findById must run before init and
        // setViewsListener, because both dereference the views it looks up.
        view = inflater.inflate(R.layout.fragment_load_flight_search, container,false);
        setupBar();
        findById();
        init();
        initDatas();
        setViewsListener();
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.LoadFlightSearchFragment");
        return result;
    }

    private void setupBar() {
        navigationTitle = (TextView) view.findViewById(R.id.navigation_title);
        navigationTitle.setText( getResources().getString(R.string.main_activity_loading_bag));
    }


    private void findById() {
        mBtnSearchButton = (Button) view.findViewById(R.id.btn_installed_sure);
        EtFlightNo = (EditText) view.findViewById(R.id.et_flightNo);
        tvFlightDate = (TextView) view.findViewById(R.id.et_flightDate);
        MyOnEditorActionListener listener = new MyOnEditorActionListener();
        EtFlightNo.setOnEditorActionListener(listener);
    }

    private void init() {

        // flightDate stays empty until the first search. The visible date field, though, starts at
        // PFConfig.nowTime formatted as yyyy-MM-dd.
        flightNo = "";
        flightDate = "";
        tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy-MM-dd"));
    }

    /**
     * Turns the keyboard's Done action or an Enter key on the flight number field into a click on
     * the search button, with a one-second throttle.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Holds the time of the last click this listener triggered. Starting at 1000 means the
         * first gap is roughly the whole current epoch time, so the first press always passes the
         * check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // Returning true for every Done or Enter event consumes it even when the throttle
            // suppresses the click, so the keyboard takes no default action.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long currentTime = DateUtils.getSystemDate().getTime();
                long gap = currentTime - firstTime;
                // Example: a click fires at t=5000 ms. A second Enter at t=5600 gives a gap of 600
                // and is ignored, while one at t=6200 gives a gap of 1200 and clicks. firstTime
                // advances only when a click actually fires.
                if (gap > 1000) {
                    // A hardware Enter sends both DOWN and UP events; accepting only UP, or a null
                    // event from an IME action, yields one click per press.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        mBtnSearchButton.performClick();
                        firstTime = currentTime;
                    }
                }
                return true;
            }
            return false;
        }
    }


    private void initDatas() {

    }

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Starts from PFConfig.nowTime so the time-of-day fields carry over, then replaces
            // only year, month and day. Month is zero-based in both DatePicker and Calendar, so 5
            // March arrives as month 2 and is stored unchanged.
            Calendar cale = Calendar.getInstance();
            cale.setTime(PFConfig.nowTime);
            cale.set(Calendar.YEAR, year);
            cale.set(Calendar.MONTH, month);
            cale.set(Calendar.DAY_OF_MONTH, day);
            String text = DateUtils.format(cale.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(text);
        }
    };





    /**
     * Listener actually attached to the date dialog below. It writes the chosen day into
     * tvFlightDate as yyyy-MM-dd while keeping the time of day from PFConfig.nowTime.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar cale = Calendar.getInstance();
            cale.setTime(PFConfig.nowTime);
            cale.set(Calendar.YEAR, year);
            cale.set(Calendar.MONTH, monthOfYear);
            cale.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String text = DateUtils.format(cale.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(text);
        }
    };
    private void setViewsListener() {
        tvFlightDate.setOnClickListener(k -> {
            // 构造对话框
            Calendar cale = Calendar.getInstance();
            cale.setTime(PFConfig.nowTime);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), date,
                    cale.get(Calendar.YEAR), cale.get(Calendar.MONTH),
                    cale.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        });
        mBtnSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                flightNo = EtFlightNo.getText().toString();
                flightDate = tvFlightDate.getText().toString();
                // Only an empty field is rejected here. A number made of spaces passes this check
                // and is sent to the query.
                if (flightNo.length() <= 0) {
                    ToastUtil.toast(getActivity(), "请填写航班信息");
                } else {
                    showProDialog();
                    // Besides the number and the date text, the query takes the airport code held
                    // in the app's preference utilities. The null and 0 arguments are passed
                    // through to FlightNet unchanged.
                    FlightNet.query(flightNo, flightDate, App.getInstance().getPreUtils().airport.getValue(), null,0,null, new FlightListCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            // After a failed query the user can still open LoadActivity, which
                            // then receives the typed number and date as entered rather than
                            // values confirmed by the server.
                            MaterialDialogUtil.showText(getActivity(), "错误", "网络异常，是否进入离线", (ax, ay) -> {
                                Intent intent = new Intent(getActivity(), LoadActivity.class);
                                intent.putExtra("flightNo", flightNo);
                                intent.putExtra("flightDate", flightDate);
                                startActivity(intent);
                            });
                        }

                        @Override
                        public void onResponse(List<Flight> o, int id) {
                            hidDialog();
                            // With exactly one match, the flight number sent on is the server's
                            // value, which may differ in form from what was typed. The date is
                            // still the text of the date field.
                            if (o != null && o.size() == 1) {
                                Intent intent = new Intent(getActivity(), LoadActivity.class);
                                intent.putExtra("flightNo", o.get(0).getFlightNo());
                                intent.putExtra("flightDate", flightDate);
                                startActivity(intent);
                            } else if (o != null && o.size() > 1) {
                                // Several matches are shown in a chooser dialog. Its header views
                                // are relabelled for departure and destination before the list
                                // adapter is attached.
                                android.app.Dialog dg = DialogUtil.chooseFlightsDialog(getContext());
                                ListView listView = (ListView) dg.findViewById(R.id.listview);
                                TextView tvDestination = (TextView) dg.findViewById(R.id.tv_title4);
                                tvDestination.setText("目的地");
                                TextView tvDeparture = (TextView) dg.findViewById(R.id.tv_title3);
                                tvDeparture.setText("始发地");
                                listView.setAdapter(new CommonBaseAdapter<Flight>(getContext(), R.layout.item_flight, o) {
                                    @Override
                                    public void convert(int i, CommonViewHolder holder) {
                                        Flight flight = getItem(i);
                                        holder.setText(R.id.flight_no, flight.getFlightNo());
                                        holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
                                        holder.setText(R.id.departure, flight.getDeparture());
                                        holder.setText(R.id.destination, flight.getDestination());
                                    }
                                });
                                // The third lambda argument is the clicked row position, which
                                // indexes the same list o that backs the adapter. The dialog is
                                // dismissed before LoadActivity starts.
                                listView.setOnItemClickListener((a, b, c, d) -> {
                                    dg.dismiss();
                                    Intent intent = new Intent(getActivity(), LoadActivity.class);
                                    intent.putExtra("flightNo", o.get(c).getFlightNo());
                                    intent.putExtra("flightDate", flightDate);
                                    startActivity(intent);
                                });
                                dg.show();
                            } else {
                                // Reached for a null or empty result list.
                                ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.LoadFlightSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.LoadFlightSearchFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.LoadFlightSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFlightSearchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void returnScanCode(String scanCode) {
        // A 12-character all-digit code is taken as a container long number. Anything else is
        // taken as a bag number. The tests run on the trimmed code, so surrounding spaces do not
        // change the path.
        if ((scanCode.trim().length() == 12) && StringUtils.isNumber(scanCode.trim())) {
            queryConatiner(scanCode.trim());
        } else {
            queryAction(scanCode.trim());
        }
    }

    /**
     * 查询航班
     */
    private void queryAction(String bagNo) {
        // Looks up the flight a scanned bag belongs to at the current airport. It does not open
        // LoadActivity itself; a confirmed match is handed to the search button, so loading only
        // starts after the flight query also succeeds.
        showProDialog();
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), bagNo, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {

                // A reply without a non-blank flight number counts as no data, the same as a null
                // reply.
                if (response == null || !StringUtils.isNotBlank(response.getFlightNo())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                } else {
                    new MaterialDialog.Builder(getActivity())
                            .title("航班确认")
                            .content(Html.fromHtml("扫描匹配到航班<font color='#FF8000'><big>" + response.getFlightNo() + "</big></font>是否进入装载"))
                            .positiveText(android.R.string.ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Filling the fields and then performing a click reruns the
                                    // normal search with the matched flight. If the reply has no
                                    // flight date, the date already in the field is used.
                                    EtFlightNo.setText(response.getFlightNo());
                                    if (response.getFlightDate() != null)
                                        tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                                    mBtnSearchButton.performClick();
                                }
                            })
                            .negativeText(android.R.string.cancel)
                            .show();

                }
                // The progress dialog is hidden after either branch. The confirmation dialog may
                // therefore appear while the progress dialog is still up.
                hidDialog();
            }
        });
    }

    /**
     * 查询航班
     */
    private void queryConatiner(String containerNo) {
        // Resolves a 12-digit container number to its flight. As with a bag scan, confirming fills
        // the inputs and triggers the regular flight search.
        showProDialog();
        FlightContainerNet.queryByContainerLongNo(containerNo, new FlightContainerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getContext(), "查询容器失败");
            }

            @Override
            public void onResponse(FlightContainer response, int id) {
                hidDialog();
                // A null reply hides the progress dialog and shows nothing more to the user.
                if (response != null) {
                    // A container registered at another airport is only reported, with its airport
                    // and flight number in a toast. No confirmation is offered, so its flight
                    // cannot be opened from here.
                    if (!response.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
                        ToastUtil.toast(getContext(), "检测到其它航站容器，" + response.getAirport() + "|" + response.getFlightNo());
                    } else {
                        new MaterialDialog.Builder(getActivity())
                                .title("航班确认")
                                .content(Html.fromHtml("扫描匹配到航班<font color='#FF8000'><big>" + response.getFlightNo() + "</big></font>是否进入装载"))
                                .positiveText(android.R.string.ok)
                                .onPositive((dialog, which) -> {
                                    // Same hand-off as for a bag scan: the flight number and, if
                                    // present, the date fill the inputs before the search button
                                    // is clicked.
                                    EtFlightNo.setText(response.getFlightNo());
                                    if (response.getFlightDate() != null)
                                        tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                                    mBtnSearchButton.performClick();
                                })
                                .negativeText(android.R.string.cancel)
                                .show();
                    }
                }
            }
        });
    }
}
