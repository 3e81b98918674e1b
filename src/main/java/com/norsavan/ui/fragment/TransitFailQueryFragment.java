/*
 * Lets the user query failed-transit bag records for the configured airport by a creation date and
 * an optional inbound flight number, and lists the results. onCreateView inflates the layout and
 * then runs setupBar, findById and init in that order, since each reads the root view and init
 * needs the widgets that findById binds. A tap on the query button, or a send, done or enter
 * action in the flight-number field, calls queryAction. Its callback refills the adapter and sets
 * the hint text. Tapping the date field opens a picker whose listener updates createDate, the
 * value the next query sends.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * 转运失败查询fragment
 */
@NBSInstrumented
public class TransitFailQueryFragment extends BaseFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private EditText createDateEdit, inFlightNoEdit;
    private ListView listView;
    private TextView hintText;
    private CommonBaseAdapter<BagInfo> adapter;
    /**
     * createDate keeps the full DateUtils.format form sent to the server, while the date field
     * shows only MM-dd; init starts both dates at PFConfig.nowTime.
     */
    private String createDate, inFlightDate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end tracing calls bracket inflation and setup, so the measured span covers
        // all view creation work.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.TransitFailQueryFragment", container);
        this.view = inflater.inflate(R.layout.fragment_transit_fail_query, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.TransitFailQueryFragment");
        return view;
    }

    private void findById() {
        listView = (ListView) view.findViewById(R.id.listview);
        createDateEdit = (EditText) view.findViewById(R.id.create_date_edit);
        inFlightNoEdit = (EditText) view.findViewById(R.id.in_flight_no_edit);
        // A keyboard send, done or enter in the flight-number field runs the same query as the
        // button, debounced by MyOnEditorActionListener.
        inFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        hintText = (TextView) view.findViewById(R.id.hint_text);
        view.findViewById(R.id.query_btn).setOnClickListener(this);
        createDateEdit.setOnClickListener(this);
    }

    private void init() {
        // Pan rather than resize when the keyboard opens, so the layout keeps its size and the
        // window shifts to keep the focused field visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        createDateEdit.setText(DateUtils.format(PFConfig.nowTime, "MM-dd"));
        createDate = DateUtils.format(PFConfig.nowTime);
        inFlightDate = DateUtils.format(PFConfig.nowTime);
        // Keeps the list from taking focus away from the input fields.
        listView.setFocusable(false);
        // The adapter starts empty and is filled only by queryAction through refreshDatas.
        adapter = new CommonBaseAdapter<BagInfo>(getActivity(), R.layout.transit_fail_item, new ArrayList<BagInfo>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                BagInfo bagInfo = getData().get(position);
                // Row numbers are one-based, so position 0 shows 1.
                holder.setText(R.id.no, position + 1 + "");
                // Bag numbers longer than six characters drop their first four characters, so
                // 1234567890 shows as 567890; shorter ones show whole.
                holder.setText(R.id.bag_no, bagInfo.getBagNo().length() > 6 ? bagInfo.getBagNo().substring(4) : bagInfo.getBagNo());
                holder.setText(R.id.flight_no, bagInfo.getFlightNo());
                holder.setText(R.id.flight_date, DateUtils.format(bagInfo.getFlightDate(), "MM-dd"));
                holder.setText(R.id.destination, bagInfo.getDestination());
                // The inbound block is shown only when the record has an inbound flight number.
                // Otherwise it is set to GONE so it takes no space, which also resets a recycled
                // row that showed it before.
                if (bagInfo.getiFlightNo() != null) {
                    holder.getViewById(R.id.in_flight_info).setVisibility(View.VISIBLE);
                    holder.setText(R.id.in_flight_no, bagInfo.getiFlightNo());
                    holder.setText(R.id.in_flight_date, DateUtils.format(bagInfo.getiFlightDate(), "MM-dd"));
                    holder.setText(R.id.in_depature, bagInfo.getiDeparture());
                } else {
                    holder.getViewById(R.id.in_flight_info).setVisibility(View.GONE);
                }
                holder.setText(R.id.op_time, DateUtils.format(bagInfo.getFeatureCreateDate(), "MM-dd HH:mm"));
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Sends the airport, the literal "12", createDate and the flight number exactly as typed,
     * which may be empty. The progress dialog is closed on both the error and the response path.
     */
    private void queryAction() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // The flight-number text is read once when the request starts, so typing afterwards does
        // not change a query already sent.
        String inFlight = inFlightNoEdit.getText().toString();
        BagInfoNet.queryByFeature(App.getInstance().getPreUtils().airport.getValue(), "12", createDate, inFlight, new BagInfoListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the list keeps its previous rows and only the hint changes to the
                // network error text.
                hidDialog();
                super.onError(call, e, id);
                hintText.setText(TransitFailQueryFragment.this.getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<BagInfo> list, int id) {
                // Replaces the list with the server result in the order received, then reports
                // success.
                adapter.refreshDatas(list);
                hintText.setText(TransitFailQueryFragment.this.getResources().getString(R.string.query_success));
                hidDialog();
            }
        });
    }

    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText(getResources().getString(R.string.transit_fail_query_title));
    }

    /**
     * Both date listeners start from PFConfig.nowTime and overwrite only year, month and day, so
     * the time of day comes from nowTime. monthOfYear is zero-based like Calendar.MONTH and is set
     * unchanged.
     */
    private DatePickerDialog.OnDateSetListener inDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(PFConfig.nowTime);
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, monthOfYear);
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            inFlightDate = DateUtils.format(calendar1.getTime());
        }
    };

    /**
     * Unlike the inbound listener, this one also updates the visible field. The field shows MM-dd
     * while createDate keeps the full format for queryAction; picking 5 March shows 03-05.
     */
    private DatePickerDialog.OnDateSetListener createDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(PFConfig.nowTime);
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, monthOfYear);
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            createDate = DateUtils.format(calendar1.getTime());
            createDateEdit.setText(DateUtils.format(calendar1.getTime(), "MM-dd"));
        }
    };

    @Override
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the whole switch, and no branch returns early,
        // so each click reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Calendar calendar;
        DatePickerDialog dialog;
        switch (v.getId()) {
            case R.id.query_btn:
                queryAction();
                break;
            case R.id.create_date_edit:
                // The picker always opens at PFConfig.nowTime, not at the last picked date.
                calendar = Calendar.getInstance();
                calendar.setTime(PFConfig.nowTime);
                dialog = new DatePickerDialog(getActivity(), createDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
                break;
            // Opens the inbound-date picker, which writes inFlightDate through inDateSetListener.
            case R.id.in_flight_date_edit:
                calendar = Calendar.getInstance();
                calendar.setTime(PFConfig.nowTime);
                dialog = new DatePickerDialog(getActivity(), inDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the span covers the
        // base class setup.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // This hook and the resume and start hooks below each wrap the base call in matching
        // tracing marks; the pause mark also records whether the fragment is visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.TransitFailQueryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.TransitFailQueryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.TransitFailQueryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitFailQueryFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to tracing before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Debounces keyboard submits. firstTime starts at 1000, so the first action always passes;
     * later ones run the query only if more than 1000 ms have passed since the last accepted one.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                long nowTime = DateUtils.getSystemDate().getTime();
                if ((nowTime - firstTime) > 1000) {
                    queryAction();
                    firstTime = nowTime;
                }
                // A matching action returns true even when debounced, so the field does not handle
                // the key again; other actions return false and keep their default handling.
                return true;
            }
            return false;
        }
    }
}
