/*
 * Searches for bags by bag number and flight date, and lists the matches. The bag number comes
 * from the edit box, the keyboard action or a scanner via returnScanCode; the date comes from a
 * picker. Both paths end in queryBagInfo, which sends the airport, the number and the date to
 * BagInfoNet and turns the returned bags into BagInfo rows in the list. The calendar field holds
 * the chosen date; the date listener turns it into the query string and the on-screen text.
 * Tapping a row opens BagProcessLocalFragment with that BagInfo.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import okhttp3.Call;

@NBSInstrumented
public class BagProcessLocalSearchFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private EditText bagNoEdit, flightDateEdit;
    /**
     * Query form of the date, "yyyy-MM-dd"; after init only the date listener writes it, keeping
     * it in step with the text shown in flightDateEdit.
     */
    private String flightDate;
    /**
     * Selected date, mutated in place by the date listener, so clear() and the next picker dialog
     * reuse the user's last choice rather than resetting to PFConfig.nowTime.
     */
    private Calendar calendar;
    private RecyclerView resultRecycler;
    private BaseQuickAdapter<BagInfo, BaseViewHolder> resultAdapter;
    private View view;

    /**
     * Each lifecycle override wraps the super call with tracing calls and adds no behaviour of its
     * own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalSearchFragment", container);
        // The view must be inflated before findById, and findById must run before init, because
        // init uses the edit boxes and the recycler view that findById looks up.
        view = inflater.inflate(R.layout.bag_process_local_search_fragment, container, false);
        setupBar();
        findById();
        init();
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalSearchFragment");
        return result;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.BagProcessLocalSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.BagProcessLocalSearchFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalSearchFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupBar() {
        // Assumes the host activity is an AppCompatActivity; any other host makes this cast throw
        // ClassCastException.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.setTitle("行李追踪");
        }
        setHasOptionsMenu(true);
    }

    private void findById() {
        bagNoEdit = (EditText) view.findViewById(R.id.et_bag_no);
        flightDateEdit = (EditText) view.findViewById(R.id.et_flight_date);
        resultRecycler = (RecyclerView) view.findViewById(R.id.result_recycler);

        view.findViewById(R.id.fl_query).setOnClickListener(this);
        view.findViewById(R.id.ib_clear).setOnClickListener(this);
        flightDateEdit.setOnClickListener(this);
    }

    private void init() {
        flightDate = DateUtils.now();
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);
        // Passing a null DatePicker works because the listener never reads that argument; this
        // sets both flightDate and the visible date from PFConfig.nowTime.
        datelistener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        resultRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list starts empty, and each query replaces its rows through replaceData.
        resultAdapter = new BaseQuickAdapter<BagInfo, BaseViewHolder>(R.layout.item_bag, new LinkedList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, BagInfo item) {
                helper.setText(R.id.tv_bag_no, item.getBagNo());
                helper.setText(R.id.tv_flight_no, item.getFlightNo());
                helper.setText(R.id.tv_departure, item.getDeparture());
                helper.setText(R.id.tv_destination, item.getDestination());
                helper.setText(R.id.tv_departure_name, item.getAirportName());
                helper.setText(R.id.tv_destination_name, item.getDestinationName());
                helper.setText(R.id.tv_flight_date, DateUtils.format(item.getFlightDate()));
            }
        };
        // The tapped BagInfo is passed as a Serializable under the key "bagInfo".
        resultAdapter.setOnItemClickListener((adapter, view, position) -> {
            BagInfo bagInfo = resultAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bagInfo", bagInfo);
            startActivityWithToolbar(BagProcessLocalFragment.class, bundle);
        });
        resultRecycler.setAdapter(resultAdapter);
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        clear();
        // Keeps the soft keyboard from opening on its own when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Runs the date listener again on the unchanged calendar, which rewrites the same date, so the
     * reset clears only the bag number and the results.
     */
    private void clear() {
        bagNoEdit.setText("");
        datelistener.onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        resultAdapter.replaceData(new LinkedList<>());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Unlike clear(), this button empties only the bag number field and leaves the date
            // and the current results alone.
            case R.id.ib_clear:
                bagNoEdit.setText("");
                break;
            case R.id.fl_query:
                queryBagInfo(bagNoEdit.getText().toString());
                break;
            case R.id.et_flight_date:
                // Calendar.MONTH and the DatePickerDialog month are both zero-based, so the value
                // passes through without adjustment; for example, March is 2 in both.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), datelistener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                        .get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Built at construction, but it reads calendar, so it must not fire before init has set
     * calendar, or it throws NullPointerException.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            // For example, 2 March gives "yyyy-MM-dd" for the query and "yyyy/MM/dd" plus the
            // weekday name for display.
            flightDateEdit.setText(DateUtils.format(calendar.getTime(), "yyyy/MM/dd EEEE"));
        }
    };

    private void queryBagInfo(String bagNo) {
        // The airport is read fresh on each query from the stored preference.
        String airport = App.getInstance().getPreUtils().airport.getValue();
        showProDialog();
        BagInfoNet.query(airport, bagNo, null, flightDate, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Once the fragment is detached, getResources and getActivity cannot be used, so a
                // late callback returns early and leaves the dialog as it is.
                if (!isAdded()) return;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (!isAdded()) return;
                hidDialog();
                // Rows are replaced only when checkCode equals "C01" and bags is non-null; any
                // other reply leaves the old rows and shows a "no data" toast.
                if ("C01".equals(response.checkCode) && response.bags != null) {
                    LinkedList<BagInfo> bagInfos = new LinkedList<>();
                    for (Bag bag : response.bags) {
                        BagInfo bagInfo = new BagInfo();
                        bagInfo.setBagNo(bag.bagNo);
                        bagInfo.setFlightNo(bag.flightNo);
                        // Date(long) treats the value as milliseconds since the epoch.
                        bagInfo.setFlightDate(new Date(bag.flightDate));
                        bagInfo.setDeparture(bag.departure);
                        bagInfo.setDestination(bag.destination);
                        bagInfo.setDestinationName(bag.destinationName);
                        bagInfo.setAirportName(bag.airportName);
                        bagInfos.add(bagInfo);
                    }
                    resultAdapter.replaceData(bagInfos);
                } else {
                    ToastUtil.toast(getActivity(), "未查到数据");
                }
            }
        });
    }

    @Override
    public void returnScanCode(String code) {
        // Both the scanner and the keyboard action come through here, so every bag number is
        // trimmed before the query.
        queryBagInfo(code.trim());
    }

    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starting at 1000 means the first submit always passes the gap check, since any real
         * clock time minus 1000 is far above 1000.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "MarkActivity " + actionId + " key enter");
            // Send, Done and a hardware Enter key all count as submit; returning true consumes the
            // event even when the one-second check drops it.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                long currentTime = DateUtils.getSystemDate().getTime();
                // ignore repeated submits within one second
                if (currentTime - firstTime > 1000) {
                    // The number is read before clear() empties the field, so the query still gets
                    // it.
                    String bagNo = bagNoEdit.getText().toString();
                    clear();
                    returnScanCode(bagNo);
                    firstTime = currentTime;
                }
                return true;
            }
            return false;
        }
    }

}
