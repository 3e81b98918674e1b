/*
 * Lets the user look up arriving flights by flight number and date and open one result in a detail
 * screen. onCreateView inflates the layout, then setupBar, findById and init run in that order,
 * because each one uses the views or fields the one before it set. A query comes from the query
 * button or a history tap and goes through queryFlight; the first flight it returns is moved to
 * the front of a history list of at most 8 flight numbers. The history is loaded from the
 * arrivalFlightShortcut preference in init and written back in onPause.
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
public class ArrivalFlightShowSearchFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private EditText flightNoText, flightDateEdit;
    private RecyclerView historyRecycler, resultRecycler;
    private List<String> flightHistoryList;
    private String flightDate;
    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;
    private BaseQuickAdapter<Flight, BaseViewHolder> resultAdapter;
    private Calendar calendar;
    /**
     * Sets both date forms from one picked day: flightDate in yyyy-MM-dd is sent to the server,
     * and the field shows yyyy/MM/dd plus the weekday. The calendar field must be set before this
     * runs, because it writes into it.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            flightDateEdit.setText(DateUtils.format(calendar.getTime(), "yyyy/MM/dd EEEE"));
        }
    };

    /**
     * Scanned codes do nothing on this screen; the method has an empty body.
     */
    @Override
    public void returnScanCode(String barCode) {

    }

    public ArrivalFlightShowSearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment", container);
        // The layout is inflated into the view field first, because setupBar, findById and init
        // all find their widgets through it.
        view = inflater.inflate(R.layout.arrival_flight_search_fragment, container, false);
        setupBar();
        findById();
        init();
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment");
        return result;
    }

    private void setupBar() {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ToolbarHelper.addMiddleTitle(getContext(), "卸机查询", toolbar);
        // The toolbar's back arrow closes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void findById() {
        flightNoText = (EditText) view.findViewById(R.id.et_flight_no);
        flightDateEdit = (EditText) view.findViewById(R.id.et_flight_date);
        historyRecycler = (RecyclerView) view.findViewById(R.id.history_recycler);
        resultRecycler = (RecyclerView) view.findViewById(R.id.result_recycler);
        // The query button, the clear button and a tap on the date field all go to onClick, which
        // tells them apart by view id.
        view.findViewById(R.id.fl_query).setOnClickListener(this);
        view.findViewById(R.id.ib_clear).setOnClickListener(this);
        flightDateEdit.setOnClickListener(this);
    }

    private void clear() {
        flightNoText.setText("");
        flightDateEdit.setText("");
    }

    private void init() {
        clear();
        // The date from DateUtils.now() lasts only a moment: the onDateSet call below overwrites
        // flightDate with the day taken from PFConfig.nowTime.
        flightDate = DateUtils.now();
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);
        // Calls the picker listener directly with a null view, so the field and flightDate start
        // on the current day without opening a dialog.
        datelistener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        flightHistoryList = new LinkedList<>();
        // The preference holds comma-separated flight numbers, and blank pieces are skipped; for
        // example "CA123,,MU5" gives [CA123, MU5], and an empty value gives an empty list.
        String[] shortcuts = App.getInstance().getPreUtils().arrivalFlightShortcut.getValue().split(",");
        for (String item : shortcuts) {
            if (StringUtils.isNotBlank(item))
                flightHistoryList.add(item);
        }
        // History chips are laid out four per row.
        historyRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, flightHistoryList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView view = helper.getView(android.R.id.text1);
                view.setTextSize(12.f);
                view.setPadding(0, 0, 0, 0);
                view.setTextColor(0xff666666);
                helper.setText(android.R.id.text1, item);
            }
        };
        // Tapping a history entry puts that flight number in the field and starts a query with the
        // date that is currently selected.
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
                // Each time shows as planned/actual, with "-:-" for a missing value; for example a
                // planned 08:05 with no actual gives "08:05/-:-".
                String plan = "-:-", real = "-:-";
                helper.setText(R.id.tv_depature_date, "");
                if (item.getStd() != null) {
                    helper.setText(R.id.tv_depature_date, DateUtils.format(item.getStd(), "yyyy-MM-dd"));
                    plan = DateUtils.format(item.getStd(), "HH:mm");
                }
                // When an actual departure exists, its date takes the place of the planned date
                // shown above.
                if (item.getAtd() != null) {
                    helper.setText(R.id.tv_depature_date, DateUtils.format(item.getAtd(), "yyyy-MM-dd"));
                    real = DateUtils.format(item.getAtd(), "HH:mm");
                }
                helper.setText(R.id.tv_depature_time, plan + "/" + real);
                // plan and real are reset so the departure values don't carry over into the
                // arrival line.
                plan = "-:-";
                real = "-:-";
                helper.setText(R.id.tv_destination_date, "");
                if (item.getSta() != null) {
                    helper.setText(R.id.tv_destination_date, DateUtils.format(item.getSta(), "yyyy-MM-dd"));
                    plan = DateUtils.format(item.getSta(), "HH:mm");
                }
                if (item.getAta() != null) {
                    helper.setText(R.id.tv_destination_date, DateUtils.format(item.getAta(), "yyyy-MM-dd"));
                    real = DateUtils.format(item.getAta(), "HH:mm");
                }
                helper.setText(R.id.tv_destination_time, plan + "/" + real);
                helper.setText(R.id.tv_fly_status, item.getFlyStatusName());
                // A numeric status of zero or below is shown in red, and any other value is shown
                // in green, including a blank one.
                if (StringUtils.isNotBlank(item.getFlyStatus()) && Integer.valueOf(item.getFlyStatus()) <= 0) {
                    helper.setTextColor(R.id.tv_fly_status, getResources().getColor(R.color.red));
                } else {
                    helper.setTextColor(R.id.tv_fly_status, getResources().getColor(R.color.green));
                }
            }
        };
        // The tapped Flight is passed whole as a serializable extra under the key "flight" to
        // ArrivalFlightShowFragment.
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Flight flight = resultAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("flight", flight);
                startActivity(ArrivalFlightShowFragment.class, bundle);
            }
        });
        resultRecycler.setAdapter(resultAdapter);
        // Keeps the keyboard from opening by itself when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_query:
                queryFlight();
                break;
            case R.id.ib_clear:
                flightNoText.setText("");
                break;
            case R.id.et_flight_date:
                // The picker opens on the date last held in calendar, so it shows the most recent
                // choice.
                new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void queryFlight() {
        // The progress dialog is hidden in both onError and onResponse.
        showProDialog();
        // Sends the typed flight number, the selected date and the airport stored in preferences;
        // the other arguments are passed as null or false.
        FlightNet.queryByDestination(flightNoText.getText().toString(), flightDate, null,
                App.getInstance().getPreUtils().airport.getValue(), null, false, new FlightListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(getContext(), getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<Flight> response, int id) {
                        hidDialog();
                        // An empty or null response leaves the earlier results on screen and only
                        // shows a message.
                        if (response != null && response.size() > 0) {
                            resultAdapter.replaceData(response);
                            // Only the first returned flight's number goes into the history.
                            Flight flight = response.get(0);
                            // Move the found flight to the front of the history, keeping at most 8 entries
                            if (flightHistoryList.contains(flight.getFlightNo())) {
                                // If the number is already in the list, it is taken out here and
                                // put back at index 0 below, which moves it to the front.
                                flightHistoryList.remove(flight.getFlightNo());
                            } else {
                                // For example, with 5 entries and a new number, the number is
                                // inserted at the front through the adapter, which also refreshes
                                // the view. The early return skips the insert and refresh below.
                                if (flightHistoryList.size() < 8) {
                                    historyAdapter.addData(0, flight.getFlightNo());
                                    return;
                                } else {
                                    // With 8 entries already, the last one at index 7 is dropped
                                    // to make room, so the list stays at 8.
                                    flightHistoryList.remove(7);
                                }
                            }
                            flightHistoryList.add(0, flight.getFlightNo());
                            historyAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toast(getContext(), "航班不存在");
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        // Drop blank and repeated entries before saving the history
        List<String> deletes = new LinkedList<>();
        for (int i = 0; i < flightHistoryList.size(); i++) {
            String e = flightHistoryList.get(i);
            if (StringUtils.isBlank(e)) {
                deletes.add(e);
                continue;
            }
            for (int j = i + 1; j < flightHistoryList.size(); j++) {
                if (e.equals(flightHistoryList.get(j))) {
                    deletes.add(flightHistoryList.get(j));
                }
            }
        }
        // removeAll takes out every element equal to anything in deletes, so repeated values lose
        // all their copies. For example [A, B, A] gives deletes [A], and the list saved is [B].
        flightHistoryList.removeAll(deletes);
        // Saves the list back into the same preference that init splits on commas, so the history
        // lasts until the fragment is created again.
        App.getInstance().getPreUtils().arrivalFlightShortcut.setValue(StringUtils.covertToString(flightHistoryList));
    }

    @Override
    public void onResume() {
        // The NBS session calls come right before and after the super call, so the tracing covers
        // the resume step.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility change to the NBS session before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
