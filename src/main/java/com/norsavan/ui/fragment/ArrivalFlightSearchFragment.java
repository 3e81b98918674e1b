/*
 * Lets the user look up arriving flights by flight number and date, and keeps a short history of
 * recently found flight numbers as tap-to-search shortcuts. onCreateView inflates the layout and
 * then binds the toolbar, looks up the views and runs init, in that order, because init needs the
 * views. A query sends the typed number, the selected date and the stored airport to FlightNet. It
 * fills the result list and moves the first returned flight number to the front of the history.
 * onPause writes the history back to the same preference that init reads it from.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.ToolbarHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class ArrivalFlightSearchFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    /**
     * Writes the picked date into the shared calendar, keeps a "yyyy-MM-dd" copy in flightDate for
     * queries, and shows a longer form with the weekday in the date field. It touches calendar, so
     * it must not run before init has created it. init also calls it directly with a null
     * DatePicker to show the starting date.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            flightDateEdit.setText(DateUtils.format(calendar.getTime(), "yyyy/MM/dd EEEE"));
        }

    };
    private View view;
    private EditText flightNoText;
    private EditText flightDateEdit;
    private RecyclerView historyRecycler;
    private RecyclerView resultRecycler;
    private Calendar calendar;
    /**
     * Backs the shortcut grid, newest entry first, and holds at most 8 entries after a query.
     */
    private List<String> flightHistoryList;
    /**
     * Holds the date as "yyyy-MM-dd" for the query, kept separate from the field's display text.
     */
    private String flightDate;
    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;
    private BaseQuickAdapter<Flight, BaseViewHolder> resultAdapter;


    private void clear() {
        flightNoText.setText("");
        flightDateEdit.setText("");
    }

    private void findById() {
        flightNoText = (EditText) view.findViewById(R.id.et_flight_no);
        flightDateEdit = (EditText) view.findViewById(R.id.et_flight_date);
        historyRecycler = (RecyclerView) view.findViewById(R.id.history_recycler);
        resultRecycler = (RecyclerView) view.findViewById(R.id.result_recycler);
        // The query button, the clear button and the date field all go to this fragment's onClick,
        // which tells them apart by view id.
        view.findViewById(R.id.fl_query).setOnClickListener(this);
        view.findViewById(R.id.ib_clear).setOnClickListener(this);
        flightDateEdit.setOnClickListener(this);
    }

    private void init() {
        clear();
        // flightDate gets a value right away, but the listener call below replaces it with the
        // date taken from PFConfig.nowTime.
        flightDate = DateUtils.now();
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);
        // Reuses the date listener so the field text and flightDate come from the same formatting
        // as a user pick.
        datelistener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        flightHistoryList = new LinkedList<>();
        // The saved history is one comma-separated string. Empty pieces are skipped, so "A1,,B2"
        // gives two shortcuts.
        String[] split = App.getInstance().getPreUtils().arrivalFlightShortcut.getValue().split(",");
        for (String no : split) {
            if (StringUtils.isNotBlank(no)) {
                flightHistoryList.add(no);
            }
        }

        // Lays the history shortcuts out four to a row.
        historyRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, flightHistoryList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                final TextView textView = helper.getView(android.R.id.text1);
                textView.setTextSize(13);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextColor(0xff666666);
                helper.setText(android.R.id.text1, item);
            }
        };
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                flightNoText.setText(flightHistoryList.get(position));
                queryFlight();
            }
        });
        historyRecycler.setAdapter(historyAdapter);

        resultRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        resultAdapter = new BaseQuickAdapter<Flight, BaseViewHolder>(R.layout.item_arrival_flight, new LinkedList<Flight>()) {
            @Override
            protected void convert(BaseViewHolder helper, Flight item) {
                helper.setText(R.id.tv_flight_no, item.getFlightNo());
                helper.setText(R.id.tv_depature, item.getDeparture());
                helper.setText(R.id.tv_destination, item.getDestination());
                helper.setText(R.id.tv_reg_type, item.getRegType());

                // Missing times show as "-:-". For example, STD 08:30 with no ATD displays
                // "08:30/-:-".
                String std = "-:-";
                helper.setText(R.id.tv_depature_date, "");
                if (item.getStd() != null) {
                    helper.setText(R.id.tv_depature_date, DateUtils.format(item.getStd(), "yyyy-MM-dd"));
                    std = DateUtils.format(item.getStd(), "HH:mm");
                }
                String atd = "-:-";
                // When an actual departure time exists, its date replaces the scheduled date in
                // the date cell, while the time cell keeps both values.
                if (item.getAtd() != null) {
                    helper.setText(R.id.tv_depature_date, DateUtils.format(item.getAtd(), "yyyy-MM-dd"));
                    atd = DateUtils.format(item.getAtd(), "HH:mm");
                }
                helper.setText(R.id.tv_depature_time, std + "/" + atd);


                String eta = "-:-";
                // Cleared first because views are recycled, and a flight without ETA or ATA would
                // otherwise show the previous row's date.
                helper.setText(R.id.tv_destination_date, "");
                if (item.getEta() != null) {
                    helper.setText(R.id.tv_destination_date, DateUtils.format(item.getEta(), "yyyy-MM-dd"));
                    eta = DateUtils.format(item.getEta(), "HH:mm");
                }
                String ata = "-:-";
                if (item.getAta() != null) {
                    helper.setText(R.id.tv_destination_date, DateUtils.format(item.getAta(), "yyyy-MM-dd"));
                    ata = DateUtils.format(item.getAta(), "HH:mm");
                }
                helper.setText(R.id.tv_destination_time, eta + "/" + ata);

                helper.setText(R.id.tv_fly_status, item.getFlyStatusName());
                Resources resources = getResources();
                // A blank status stays green. A numeric status of 0 or below, such as "-1", turns
                // red, and a positive one stays green.
                int colorId = R.color.green;
                if (StringUtils.isNotBlank(item.getFlyStatus()) && Integer.valueOf(item.getFlyStatus()) <= 0) {
                    colorId = R.color.red;
                }
                helper.setTextColor(R.id.tv_fly_status, resources.getColor(colorId));
            }
        };
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Flight flight = resultAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("flight", flight);
                startActivity(ArrivalFlightFragment.class, bundle);
            }
        });
        resultRecycler.setAdapter(resultAdapter);

        // Keeps the keyboard hidden when the screen first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void queryFlight() {
        // The progress dialog is hidden in both onError and onResponse, so every finished request
        // clears it.
        showProDialog();
        // The query uses the text currently in the field, the last date set through the listener,
        // and the airport value from preferences.
        FlightNet.queryByDestination(flightNoText.getText().toString(), flightDate, null, App.getInstance().getPreUtils().airport.getValue(), null, false, new FlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getContext(), getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<Flight> response, int id) {
                hidDialog();
                // An empty or null response leaves the previous results on screen and only shows a
                // toast.
                if (response != null && response.size() > 0) {
                    resultAdapter.replaceData(response);
                    // Only the first returned flight's number goes into the history.
                    Flight flight = response.get(0);
                    // Move the flight to the front of the history, keeping at most 8 entries
                    if (flightHistoryList.contains(flight.getFlightNo())) {
                        // A known number is removed here and re-added at index 0 below, which
                        // moves it to the front without duplicating it.
                        flightHistoryList.remove(flight.getFlightNo());
                    } else {
                        if (flightHistoryList.size() < 8) {
                            // While there are fewer than 8 entries, a new number is inserted at
                            // the front through the adapter. The method then returns so the insert
                            // below is skipped.
                            historyAdapter.addData(0, flight.getFlightNo());
                            return;
                        } else {
                            // With 8 entries, the last one (index 7) is dropped before the new
                            // number is inserted at index 0, so the count stays at 8.
                            flightHistoryList.remove(7);
                        }
                    }
                    flightHistoryList.add(0, flight.getFlightNo());
                    // A full refresh is needed because the list was changed directly rather than
                    // through the adapter.
                    historyAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.toast(getContext(), "航班不存在");
                }
            }
        });
    }

    private void setupBar() {
        final Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ToolbarHelper.addMiddleTitle(getContext(), "卸机扫描", mToolbar);
        // The toolbar's navigation button finishes the host activity rather than popping a back
        // stack.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click path runs between the enter and exit instrumentation calls, so the switch
        // must fall through to the exit call instead of returning early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_query:
                queryFlight();
                break;
            case R.id.ib_clear:
                flightNoText.setText("");
                break;
            case R.id.et_flight_date://航班日期框
                // The dialog opens on the calendar's current date, which is the last date picked
                // or the initial one.
                DatePickerDialog dlg = new DatePickerDialog(getActivity(),
                        datelistener,
                        calendar.get(Calendar.YEAR), // 传入年份
                        calendar.get(Calendar.MONTH), // 传入月份
                        calendar.get(Calendar.DAY_OF_MONTH));
                dlg.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String code) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup calls run between the begin and end instrumentation markers so view creation
        // is timed as one span.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightSearchFragment", container);
        view = inflater.inflate(R.layout.arrival_flight_search_fragment, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightSearchFragment");
        return view;
    }

    @Override
    public void onPause() {

        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
        // Drop blank and duplicate entries before saving the history
        List<String> flightTmpHistoryList = new LinkedList<>();
        for (int i = 0; i < flightHistoryList.size(); i++) {
            String s = flightHistoryList.get(i);
            if (StringUtils.isBlank(s)) {
                flightTmpHistoryList.add(s);
            } else {
                // For each non-blank entry, later entries equal to it are collected for removal.
                for (int j = i + 1; j < flightHistoryList.size(); j++) {
                    if (s.equals(flightHistoryList.get(j))) {
                        flightTmpHistoryList.add(flightHistoryList.get(j));
                    }
                }
            }
        }
        // removeAll drops every element that equals any collected value.
        flightHistoryList.removeAll(flightTmpHistoryList);
        // Saves the history to the arrivalFlightShortcut preference on every pause, so the next
        // init reloads it.
        App.getInstance().getPreUtils().arrivalFlightShortcut.setValue(StringUtils.covertToString(flightHistoryList));
    }

    @Override
    public void onResume() {

        // These hooks only add instrumentation around the superclass lifecycle calls and change no
        // screen state.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightSearchFragment");
    }

    @Override
    public void onStart() {

        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightSearchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports visibility changes to the instrumentation before passing them on to the
        // superclass.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
