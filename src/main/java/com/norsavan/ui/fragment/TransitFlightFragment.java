/*
 * Lets the user pick a transit flight: it loads the flights of the configured airport for a chosen
 * date, sorts and filters them, and opens the bag screen for the tapped flight. init wires the
 * widgets and calls query at once. query first fetches the server time into date, then the flight
 * list, and only after both succeed stores the sorted list in datas and calls search. search
 * rebuilds the shown list from datas each time, filtering by destination, by departure before the
 * server time and by flight-number text. Editing a field therefore needs only another search,
 * while picking a new date runs query again.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.FlightNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 转运航班选择界面
 */
@NBSInstrumented
public class TransitFlightFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    private View view;

    private ListView flightLv;
    private TextView flightDateEt;
    private EditText destinationEt, flightNoEt;
    private Button enterBtn;

    /**
     * datas holds the full sorted server list; search copies it and never changes it.
     */
    private List<Flight> datas;
    /**
     * calendar holds the chosen flight date; the date picker both opens at it and writes back into
     * it.
     */
    private Calendar calendar;
    /**
     * date is the server time from the last query and serves as the cut-off below which flights
     * are hidden. It is null until the first time request succeeds, and search then skips that
     * filter.
     */
    private Date date;
    private CommonBaseAdapter<Flight> flightAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitFlightFragment",
                container);
        this.view = inflater.inflate(R.layout.transit_flight_fragment, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitFlightFragment");
        return view;
    }

    private void findById() {
        flightLv = (ListView) view.findViewById(R.id.lv_flight);
        flightDateEt = (TextView) view.findViewById(R.id.et_flightdate);
        destinationEt = (EditText) view.findViewById(R.id.et_destination);
        flightNoEt = (EditText) view.findViewById(R.id.et_flight_no);
        enterBtn = (Button) view.findViewById(R.id.enter_btn);
    }

    private void init() {
        // The first load uses PFConfig.nowTime as the flight date.
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);
        flightDateEt.setText(DateUtils.format(calendar.getTime(), "MM-dd"));
        enterBtn.setOnClickListener(this);
        flightDateEt.setOnClickListener(this);
        flightAdapter = new CommonBaseAdapter<Flight>(getActivity(), R.layout.item_flight, new ArrayList<Flight>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                Flight flight = getData().get(position);
                holder.setText(R.id.flight_no, flight.getFlightNo());
                holder.setText(R.id.flight_date, DateUtils.format(flight.getStd(), "MM-dd HH:mm"));
                holder.setText(R.id.departure, flight.getDeparture());
                holder.setText(R.id.destination, flight.getDestination());
            }
        };
        flightLv.setAdapter(flightAdapter);
        flightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The tapped flight comes from the adapter's current, filtered data, so the
                // position matches the row on screen.
                NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
                Intent intent = new Intent();
                intent.setClass(getActivity(), NavActivity.class);
                // NavActivity receives the fragment class to show in the fragmentName extra, and
                // the chosen flight in the flight extra.
                intent.putExtra("fragmentName", TransitBaggageFragment.class);
                intent.putExtra("flight", flightAdapter.getData().get(position));
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // The initial load runs as soon as the view is built.
        query(App.getInstance().getPreUtils().airport.getValue(), DateUtils.format(calendar.getTime()));
        destinationEt.setOnEditorActionListener(new MyOnEditorActionListener());
        flightNoEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Uses the same debounce as MyOnEditorActionListener but keeps its own timestamp, so
            // each field is limited separately.
            private long firstTime = 1000;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "flightNoEt onEditorAction " + actionId + " key enter");
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    long nowTime = DateUtils.getSystemDate().getTime();
                    if ((nowTime - firstTime) > 1000) {
                        search();
                        firstTime = nowTime;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void query(final String airport, final String time) {
        // The progress dialog stays open across both chained requests. hidDialog closes it on
        // either error, or after the list is shown.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        UserNet.queryTime(new DateCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(Date response, int id) {
                // The server time is stored before the flight request, so the search that follows
                // filters against it.
                date = response;
                // Only the date and airport are sent; the other arguments are null, and narrowing
                // is done locally in search.
                FlightNet.query(null, time, airport, null, null, null, new FlightListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(List<Flight> response, int id) {
                        // Orders flights by scheduled departure, earliest first, using the sign of
                        // the time difference. A flight with no departure time compares equal to
                        // any other.
                        Collections.sort(response, new Comparator<Flight>() {
                            @Override
                            public int compare(Flight lhs, Flight rhs) {
                                if (lhs.getStd() == null || rhs.getStd() == null) {
                                    return 0;
                                }
                                int i = Long.valueOf(lhs.getStd().getTime() - rhs.getStd().getTime()).intValue();
                                if (i == 0) {
                                    return 0;
                                }
                                if (i > 0) {
                                    return 1;
                                } else {
                                    return -1;
                                }
                            }
                        });
                        //MU/FM/KN航班调整到队列最前
                        Collections.sort(response, new Comparator<Flight>() {
                            // Collections.sort is stable, so this second pass moves flights whose
                            // numbers start with MU, FM or KN ahead of the rest while each group
                            // keeps its departure order. XY1 at 08:00, MU5 at 09:00 and KN9 at
                            // 10:00 end as MU5, KN9, XY1.
                            @Override
                            public int compare(Flight o1, Flight o2) {
                                if ((o1.getFlightNo().startsWith("MU") || o1.getFlightNo().startsWith("FM") || o1.getFlightNo().startsWith("KN"))
                                        && (!o2.getFlightNo().startsWith("MU") && !o2.getFlightNo().startsWith("FM") && !o2.getFlightNo().startsWith("KN"))) {
                                    return -1;
                                }
                                if ((!o1.getFlightNo().startsWith("MU") && !o1.getFlightNo().startsWith("FM") && !o1.getFlightNo().startsWith("KN"))
                                        && (o2.getFlightNo().startsWith("MU") || o2.getFlightNo().startsWith("FM") || o2.getFlightNo().startsWith("KN"))) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        // datas is replaced only on success, so a failed query leaves the previous
                        // list in place.
                        datas = response;
                        // search, not the raw list, fills the adapter, so the current field
                        // filters apply to the new data.
                        search();
                        hidDialog();
                    }
                });
            }
        });
    }

    private void search() {
        // The typed destination is upper-cased and written back to the field, then matched exactly
        // against each flight's destination; blank text skips this filter.
        String destin = destinationEt.getText().toString().toUpperCase(Locale.getDefault());
        destinationEt.setText(destin);
        List<Flight> flightList = new ArrayList<>();
        // Works on a copy so datas stays whole; before the first response datas is null and an
        // empty list is shown.
        if (datas != null) {
            flightList.addAll(datas);
        }
        if (StringUtils.isNotBlank(destin)) {
            List<Flight> remove = new ArrayList<>();
            for (Flight flight : flightList) {
                if (!destin.equals(flight.getDestination())) {
                    remove.add(flight);
                }
            }
            flightList.removeAll(remove);
        }
        // Drops flights that depart before the server time fetched by the last query.
        if (date != null) {
            List<Flight> remove = new ArrayList<>();
            for (Flight flight : flightList) {
                if (flight.getStd().before(date)) {
                    remove.add(flight);
                }
            }
            flightList.removeAll(remove);
        }
        // The flight-number text is upper-cased, written back and matched as a substring, so 12
        // keeps both MU1234 and FM5120.
        String no = flightNoEt.getText().toString().toUpperCase(Locale.getDefault());
        flightNoEt.setText(no);
        if (StringUtils.isNotBlank(no)) {
            ArrayList<Flight> remove = new ArrayList<>();
            for (Flight dest : flightList) {
                if (!dest.getFlightNo().contains(no)) {
                    remove.add(dest);
                }
            }
            flightList.removeAll(remove);
        }
        // The adapter shows the filtered flights in the order that query sorted them.
        flightAdapter.refreshDatas(flightList);
    }

    /**
     * 左上navigation bar设置
     */
    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText("转运航班选择");
        // The icon closes the hosting activity through onClick; the setup button is hidden on this
        // screen.
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        ImageView setup = (ImageView) view.findViewById(R.id.btn_setup);
        setup.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            // Opens the bag screen without a flight extra, unlike a tap on a list row.
            case R.id.enter_btn:
                Intent intent = new Intent();
                intent.setClass(getActivity(), NavActivity.class);
                intent.putExtra("fragmentName", TransitBaggageFragment.class);
                startActivity(intent);
                break;
            case R.id.et_flightdate:
                // The picker opens at the date currently held in calendar.
                new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                ).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picked date goes into the shared calendar, keeping its time of day, and is
            // reused by the next picker and by the reload below.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            flightDateEt.setText(DateUtils.format(calendar.getTime(), "MM-dd"));
            // Each new date runs both requests again, and the new list is filtered by whatever the
            // fields currently hold.
            query(App.getInstance().getPreUtils().airport.getValue(), DateUtils.format(calendar.getTime()));
        }
    };

    @Override
    public void returnScanCode(String str) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, as in the other lifecycle hooks
        // below.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.TransitFlightFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitFlightFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.TransitFlightFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitFlightFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * firstTime starts at 1000, so the first submit always passes. Later submits rerun search
         * only after more than 1000 ms, and every matching action returns true so the key is
         * consumed.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {

                long nowTime = DateUtils.getSystemDate().getTime();

                if ((nowTime - firstTime) > 1000) {
                    search();
                    firstTime = nowTime;
                }
                return true;
            }
            return false;
        }
    }
}
