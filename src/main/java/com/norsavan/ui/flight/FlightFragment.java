/*
 * Shows a day's flights for the configured airport, as either departures or arrivals, and opens a
 * detail screen for the flight the user taps. init() sets up the fields and the list once the
 * views are bound. query() reads the flight number and date fields and sends a request; a new
 * FlightQueryCallback then fills the adapter. The switch button, the row renderer, the request
 * choice and the callback's sort all read queryState, so flipping it changes all four together. A
 * scanned baggage code, an EventBus message or the date picker only fill the input fields; a query
 * runs on search, on the switch, on a keyboard action, or when the fragment becomes visible with
 * an empty list.
 */
package com.norsavan.ui.flight;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.message.BagInfoMessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 航班动态
 */
@NBSInstrumented
public class FlightFragment extends BaseFragment implements ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.et_flight_no)
    EditText etFlightNo;
    @BindView(R.id.et_flight_date)
    EditText etFlightDate;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.tv_title_5)
    TextView tvTitle5;
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    /**
     * Airport value read from preferences in init(). It is shown in tvLocal and sent with every
     * flight and baggage query.
     */
    private String airport;

    /**
     * 查询方式  0出发地   1目的地
     */
    int queryState;
    /**
     * Created in init(), and unbind does not clear it. FlightQueryCallback replaces its data, and
     * setUserVisibleHint checks whether it is empty to decide on a query.
     */
    BaseQuickAdapter<Flight, BaseViewHolder> adapter;

	/**
	 * Must run after ButterKnife binding, because every view field it touches is null before then.
	 * It resets the mode to departures, which matches the switch icon and headings of the freshly
	 * inflated layout.
	 */
	private void init() {
        queryState = 0;
        airport = App.getInstance().getPreUtils().airport.getValue();
        tvLocal.setText(airport);
        // Seeds the date field with today in the same yyyy/MM/dd form that query() parses back.
        etFlightDate.setText(DateUtils.now("yyyy/MM/dd"));
        etFlightNo.setOnEditorActionListener(new MyOnEditorActionListener());
        // setFlags replaces the paint's flags with the underline flag alone rather than adding it
        // to the existing ones.
        tvLocal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        adapter = new BaseQuickAdapter<Flight, BaseViewHolder>(R.layout.item_flight_2) {

            // Renders one row for the current mode. Arrivals show the origin, ETA and ATA;
            // departures show the destination, ETD and ATD. The actual time is left empty when the
            // flight has none.
            @Override
            protected void convert(BaseViewHolder helper, Flight item) {
                int color;
                if (1 == queryState) {
                    helper.setText(R.id.tv_flight_no, item.getFlightNo());
                    helper.setText(R.id.tv_destination, item.getDeparture());
                    helper.setText(R.id.tv_etd, DateUtils.format(item.getEta(), "HH:mm"));
                    helper.setText(R.id.tv_atd, item.getAta() != null ? DateUtils.format(item.getAta(), "HH:mm") : "");
                    // The terminal column is cleared in both modes.
                    helper.setText(R.id.tv_terminal, "");
                    helper.setText(R.id.tv_state, item.getFlyStatusName());
                    // Status values "0", "1" and "2" colour the status green. Any other value,
                    // including null, colours it red.
                    if ("0".equals(item.getFlyStatus())|| "1".equals(item.getFlyStatus())|| "2".equals(item.getFlyStatus())) {
                        color = getResources().getColor(R.color.green);
                    } else {
                        color = getResources().getColor(R.color.red);
                    }
                } else {
                    helper.setText(R.id.tv_flight_no, item.getFlightNo());
                    helper.setText(R.id.tv_destination, item.getDestination());
                    helper.setText(R.id.tv_etd, DateUtils.format(item.getEtd(), "HH:mm"));
                    helper.setText(R.id.tv_atd, item.getAtd() != null ? DateUtils.format(item.getAtd(), "HH:mm") : "");
                    helper.setText(R.id.tv_terminal, "");
                    helper.setText(R.id.tv_state, item.getFlyStatusName());
                    if ("0".equals(item.getFlyStatus())|| "1".equals(item.getFlyStatus())|| "2".equals(item.getFlyStatus())) {
                        color = getResources().getColor(R.color.green);
                    } else {
                        color = getResources().getColor(R.color.red);
                    }
                }

                helper.setTextColor(R.id.tv_state, color);
            }
        };
        // Passes the row's departure, destination, number and date to the detail screen. The date
        // goes through DateUtils.format's default pattern, not the yyyy/MM/dd form of the date
        // field.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Flight item = (Flight) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("departure", item.getDeparture());
            bundle.putString("flightNo", item.getFlightNo());
            bundle.putString("flightDate", DateUtils.format(item.getFlightDate()));
            bundle.putString("destination", item.getDestination());
            startActivityWithToolbar(FlightDetailFragment.class, bundle);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Queries at once only if the fragment is already visible to the user. Otherwise
        // setUserVisibleHint starts the first query when it becomes visible.
        if (getUserVisibleHint()) {
            query();
        }
        // Keeps the soft keyboard hidden when the window opens, even though the flight number
        // field can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * The date text is parsed and reformatted with DateUtils' default pattern, so the field's
     * yyyy/MM/dd form is not what gets sent. Arrival mode passes the airport in a different
     * argument position from departure mode. The progress dialog shown here is hidden by the
     * callback on both the success path and the error path.
     */
    private void query() {
        showProDialog();
        String date = DateUtils.format(DateUtils.parseDate(etFlightDate.getText().toString()));
        FlightQueryCallback callback = new FlightQueryCallback(this);
        String flightNo = etFlightNo.getText().toString();
        if (1 == queryState) {
            FlightNet.queryByDestination(flightNo, date, null, airport, 0, false, callback);
        } else {
            FlightNet.query(flightNo, date, airport, null, null, null, callback);
        }
    }

    /**
     * Looks up a baggage number's flight, sending the date field's text as it stands. A response
     * with a non-blank flight number fills the flight number and date fields, with the date in
     * yyyy/MM/dd form. A null or blank response changes nothing, and no flight query follows
     * either way.
     */
    private void queryByBag(String baggageNo) {
        String date = this.etFlightDate.getText().toString();
        BagReturnResponseCallback callback = new BagReturnResponseCallback() {

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null && StringUtils.isNotBlank(response.getFlightNo())) {
                    etFlightNo.setText(response.getFlightNo());
                    etFlightDate.setText(DateUtils.format(DateUtils.parseDate(response.getFlightDate()), "yyyy/MM/dd"));
                }
            }
        };
        if (1 == queryState) {
            BagInfoNet.queryByDestination(airport, baggageNo, null, date, callback);
        } else {
            BagInfoNet.query(airport, baggageNo, null, date, callback);
        }
    }

    /**
     * The date field opens a picker. The switch icon flips between departures and arrivals and
     * re-queries. The search frame re-queries with the current fields.
     */
    @OnClick({R.id.et_flight_date, R.id.fl_search, R.id.iv_switch})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.et_flight_date:
                Calendar instance = Calendar.getInstance();
                // The picker opens at PFConfig.nowTime, not at the date already typed in the
                // field.
                instance.setTime(PFConfig.nowTime);
                new DatePickerDialog(getContext(), dateSetListener, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.iv_switch:
                // Going from 1 to 0 restores the destination and departure-time headings. Going
                // from 0 to 1 shows the origin and arrival-time headings, matching what convert()
                // writes in each column.
                if (1 == queryState) {
                    ivSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_flight_switch_button2));
                    queryState = 0;
                    tvTitle2.setText("目的地");
                    tvTitle3.setText("预飞");
                    tvTitle4.setText("实飞");
                } else {
                    ivSwitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_flight_switch_button));
                    queryState = 1;
                    tvTitle2.setText("出发地");
                    tvTitle3.setText("预到");
                    tvTitle4.setText("实到");
                }
                // Re-queries because the rows on screen were fetched for the other mode and would
                // not match the new headings.
                query();
                break;
            case R.id.fl_search:
                query();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the chosen date on top of PFConfig.nowTime. DatePicker months are zero-based like
     * Calendar.MONTH, so year Y, month 2 and day 5 becomes the text Y/03/05. The listener only
     * updates the field; the list changes on the next query.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(calendar.getTime(), "yyyy/MM/dd");
            etFlightDate.setText(date);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());

        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.flight.FlightFragment",container);
        View view = inflater.inflate(R.layout.flight_fragment, container, false);
        // Binds before init(), which reads the bound views. The Unbinder is kept so onDestroyView
        // can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // The action bar title is set only when this fragment is visible at the moment its view is
        // created.
        if (this.getUserVisibleHint()) {
            setupBar();
        }
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.flight.FlightFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and detaches the click listeners set by the binding.
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop. It fills the flight
     * number and date as given by the event and does not query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BagInfoMessageEvent event) {
        etFlightNo.setText(event.flightNo);
        etFlightDate.setText(event.flightDate);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.flight.FlightFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.flight.FlightFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.flight.FlightFragment");
        super.onStart();
        // Pairs with the unregister in onStop, so bus events are handled only while the fragment
        // is started.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.flight.FlightFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The scanned text is treated as a baggage number and used only to fill the flight fields.
     */
    @Override
    public void returnScanCode(String s) {
        queryByBag(s);
    }

    /**
     * A non-null adapter and etFlightDate mean init() has run on a live view. An empty list means
     * nothing is loaded, so after a failed query the next visibility change queries again, while a
     * loaded list is left as it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("setUserVisibleHint " + isVisibleToUser);
        // before the view exists, init() runs the first query
        if (isVisibleToUser && adapter != null && etFlightDate != null && adapter.getData().isEmpty()) {
            query();
        }
    }

    /**
     * Casts the host activity to AppCompatActivity. It sets the title and enables the options menu
     * only when that activity has a support action bar.
     */
    public void setupBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("航班动态");
            setHasOptionsMenu(true);
        }
    }

    /**
     * Runs a query for a send action, a done action or an Enter key event from the flight number
     * field, at most once per second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted action in epoch milliseconds. Starting at 1000 lets the first
         * press through, because any current clock time minus 1000 is far above 1000.
         */
        private long first_time = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long now_time = DateUtils.getSystemDate().getTime();
                // Example: after a press accepted at t, a press at t+600 gives 600, which is not
                // over 1000, so it is dropped. A press at t+1500 runs. Dropped presses still
                // return true, so the action is consumed either way.
                if (now_time - first_time > 1000) {
                    query();
                    first_time = now_time;
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
