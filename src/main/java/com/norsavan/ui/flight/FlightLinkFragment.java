/*
 * Provides a screen for looking up a flight and the bags moving between it and its connecting
 * flights, in one of two directions chosen by a radio group. A search first resolves the typed
 * flight number and date through FlightNet. Exactly one match goes straight to a detail query;
 * several matches open a picker dialog first. The detail query, queryInAction in mode 0 or
 * queryAction in mode 1, fills summary counts and a RecyclerView, and tapping a row opens
 * BagListFragment. A scanned code or an EventBus message can also fill the form, and a scanned
 * code then starts the same search.
 */
package com.norsavan.ui.flight;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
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
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagFlightSorts;
import com.tallevia.model.bag.BagIFlightNo;
import com.tallevia.model.bag.BagPVGDetailBag;
import com.tallevia.model.bag.BagPVGFlightNo;
import com.tallevia.model.bag.BagReturnResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields mode, flightNo, flightDate and airport are shared by the click handler, the two query
 * chains and the scan callback. Each query overwrites flightNo and flightDate from the form before
 * it runs.
 */
@NBSInstrumented
public class FlightLinkFragment extends BaseFragment implements ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the ButterKnife binding from onCreateView and is released in onDestroyView. After
     * that, every bound view field is null, which the response callbacks check for.
     */
    Unbinder unbinder;
    @BindView(R.id.et_flight_no)
    EditText etFlightNo;
    @BindView(R.id.et_flight_date)
    EditText etFlightDate;
    @BindView(R.id.tv_flight_time)
    TextView tvFlightTime;
    @BindView(R.id.rg_flag)
    RadioGroup rgFlag;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tv_bag_summary)
    TextView tvBagSummary;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    @BindView(R.id.ll_in_flight_title)
    LinearLayout llInFlightTitle;
    @BindView(R.id.ll_out_flight_title)
    LinearLayout llOutFlightTitle;

    /**
     * Selects the direction: 0 runs queryInFlightInfo and queryInAction, and 1 runs
     * queryOutFlightInfo and queryAction. The radio listener sets it, and onClick and
     * returnScanCode read it.
     */
    private int mode;
    /**
     * flightNo and flightDate start from the fragment arguments but are replaced from the edit
     * texts on every query. airport comes from preferences, is read once in init, and is sent in
     * both requests and in the row-click bundles.
     */
    private String flightDate, flightNo, airport;
    /**
     * A fixed snapshot of PFConfig.nowTime taken in init. The row adapters measure each flight's
     * day offset against it, so the offset does not move while the screen stays open.
     */
    private Date today;
    /**
     * Keeps the flight picker so its row-click listener can dismiss it after a choice.
     */
    private MaterialDialog dialog;
    /**
     * Turns the keyboard's send or done action, or an Enter key event, on the flight-number field
     * into a click on the search button.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private final Long INTERVAL_TIME = 1000L;
        /**
         * Starts at INTERVAL_TIME (1000 ms) rather than at a real timestamp. The current time is
         * far larger than that, so the first press always gets through the interval check.
         */
        private long firstTime = INTERVAL_TIME;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Logger.d("MyOnEditorActionListener " + actionId + " key enter");
            boolean handled = false;
            // An event is null for IME actions but present for hardware Enter. Both key-down and
            // key-up events carry KEYCODE_ENTER, so a single press can arrive here twice, and the
            // interval check below drops the second one.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {

                // 防止虚拟软键盘被点击两次
                long secondTime = DateUtils.getSystemDate().getTime();
                // Only a press more than 1000 ms after the last accepted one triggers a search.
                // For example, with the last accepted press at 5000 and this one at 5600, the gap
                // is 600, so the search is skipped and firstTime stays 5000.
                if (secondTime - firstTime > INTERVAL_TIME) {
                    flSearch.callOnClick();
                    firstTime = secondTime;// 更新firstTime
                }
                // Any matching action is reported as consumed, even when it was suppressed, so the
                // IME does not also run its default behaviour.
                handled = true;
            }

            return handled;
        }
    }

    /**
     * The keys "flightNo" and "flightDate" must match the ones init reads back with getArguments.
     */
    public static FlightLinkFragment newInstance(String flightNo, String flightDate) {
        FlightLinkFragment fragment = new FlightLinkFragment();
        Bundle args = new Bundle();
        args.putString("flightNo", flightNo);
        args.putString("flightDate", flightDate);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * One handler serves both the search button and the date field. The date field opens a date
     * picker instead of taking typed input.
     */
    @OnClick({R.id.fl_search, R.id.et_flight_date})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_search:
                // The direction is read at click time, so changing the radio selection between
                // searches changes which FlightNet lookup runs.
                if (mode == 0) {
                    queryInFlightInfo();
                } else {
                    queryOutFlightInfo();
                }

                break;
            case R.id.et_flight_date:
                // The dialog needs a live Context, so a click that arrives while the fragment is
                // detached is ignored.
                if (isAdded() && getContext() != null) {
                    Calendar c = Calendar.getInstance();
                    // The picker opens on PFConfig.nowTime, not on the date already in the field.
                    c.setTime(PFConfig.nowTime);
                    DatePickerDialog dialog = new DatePickerDialog(getContext(), datelistener, c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    dialog.show();
                }
                break;
            default:
                Logger.e("wrong button click {}", v.getId());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Writes the picked date back into the date field as yyyy/MM/dd. Every query later parses that
     * text through DateUtils.parseDate.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            // The calendar starts from PFConfig.nowTime so that the time of day is kept. Only the
            // year, month and day are replaced; month arrives zero-based, as Calendar.MONTH
            // expects.
            c.setTime(PFConfig.nowTime);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            Date nDate = c.getTime();

            String take_time = DateUtils.format(nDate, "yyyy/MM/dd");
            etFlightDate.setText(take_time);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.flight.FlightLinkFragment", container);
        View view = inflater.inflate(R.layout.fragment_flight_link, container, false);
        // Binding has to happen before init, because init uses the bound views straight away.
        unbinder = ButterKnife.bind(this, view);
        // The action bar title is set here only when the fragment is currently visible to the
        // user. setupBar is public, so it can also be called separately.
        if (getUserVisibleHint()) {
            setupBar();
        }
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.flight.FlightLinkFragment");
        return view;
    }

    /**
     * Sets the defaults, reads preferences and arguments, and installs the listeners. It is called
     * from onCreateView, so it runs again each time the view is recreated.
     */
    private void init() {
        today = PFConfig.nowTime;
        mode = 0;
        tvFlightTime.setText("预到时间：年/月/日  时:分");

        // The airport preference is read once here. queryAction reads the preference again when it
        // builds its URL, and the PVG checks in both summaries also read it live.
        airport = App.getInstance().getPreUtils().airport.getValue();
        // With no arguments, both values stay null until the first query fills them from the form.
        flightNo = getArguments() == null ? null : getArguments().getString("flightNo");
        flightDate = getArguments() == null ? null : getArguments().getString("flightDate");

        llOutFlightTitle.setVisibility(View.GONE);
        // The field starts on today's date. That date is always replaced through parseDate and
        // format before it is sent.
        etFlightDate.setText(DateUtils.format(PFConfig.nowTime));

        etFlightNo.setOnEditorActionListener(new MyOnEditorActionListener());

        // Switching direction changes mode and the time label, shows the matching column header,
        // and empties the current list so rows from the other direction are never shown under the
        // wrong header.
        rgFlag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_in) {
                    mode = 0;
                    tvFlightTime.setText("预到时间：年/月/日  时:分");
                    llInFlightTitle.setVisibility(View.VISIBLE);
                    llOutFlightTitle.setVisibility(View.GONE);
                } else {
                    mode = 1;
                    tvFlightTime.setText("预飞时间：年/月/日  时:分");
                    llOutFlightTitle.setVisibility(View.VISIBLE);
                    llInFlightTitle.setVisibility(View.GONE);
                }
                clear();
            }
        });
        // Unless rb_out is already checked, this fires the listener above, so mode ends at 1 and
        // the outbound header shows. That overrides the mode = 0 set earlier in init.
        rgFlag.check(R.id.rb_out);
        if (getActivity() != null) {
            // Keeps the soft keyboard hidden when the screen opens, even though the flight-number
            // field can take focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Empties the current adapter's data list in place and redraws. Before the first successful
     * query there is no adapter, so nothing happens.
     */
    private void clear() {
        if (recyclerView.getAdapter() != null) {
            ((BaseQuickAdapter) recyclerView.getAdapter()).getData().clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }



    /**
     * Runs the mode-1 detail request for the flight in the form and builds its transfer list. It
     * is only called after queryOutFlightInfo has resolved a single flight, and it closes the
     * progress dialog that queryOutFlightInfo opened.
     */
    private void queryAction() {
        flightNo = etFlightNo.getText().toString();
        // The date field text is parsed and reformatted, so the URL always carries
        // DateUtils.format's default pattern, whether the field holds picker output or a value set
        // by code.
        flightDate = DateUtils.format(DateUtils.parseDate(etFlightDate.getText().toString()));

        // Path segments follow the order airport / upper-cased flight number / date / fixed
        // "0/2/0" / sortedBagPermissionType preference. The airport and permission type are read
        // live from preferences.
        String url = PFConfig.BagQueryPVGFlightNo +
                App.getInstance().getPreUtils().airport.getValue()
                + "/" + flightNo.toUpperCase(Locale.getDefault())
                + "/" + flightDate + "/0/2/0/" + App.getInstance().getPreUtils().sortedBagPermissionType.getValue();
        Logger.d("url == " + url);

        HttpUtils.get().url(url).build().execute(new Callback<BagPVGFlightNo>() {
            @Override
            public BagPVGFlightNo parseNetworkResponse(Response response, int id) throws IOException {
                // The body is read as a string once, logged, and then parsed with fastjson into
                // BagPVGFlightNo on the HTTP library's thread, before onResponse runs.
                String resp = response.body().string();
                Logger.d("response  ==  " + resp);
                return JSON.parseObject(resp, BagPVGFlightNo.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                if (isAdded())
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
                Logger.e(e, "error");
            }

            @Override
            public void onResponse(final BagPVGFlightNo ret, int id) {
                // When the view has been destroyed, the bound views are null, so the result is
                // dropped after the dialog is closed.
                if (etFlightNo == null) {
                    hidDialog();
                    return;
                }
                // A blank flightNo in the reply counts as no data. The server's flight number then
                // replaces the typed one in both the field and flightNo, which the row clicks pass
                // on.
                if (ret != null && !StringUtils.isBlank(ret.flightNo)) {
                    flightNo = ret.flightNo;
                    etFlightNo.setText(flightNo);
                    if (ret.flightInSorts != null) {
                        int bagCount = 0;
                        int count = 0;
                        int t1Count = 0;
                        int s1Count = 0;

                        // An entry counts as a flight when iFlightNo is not blank. Its bags are
                        // added to the totals when iFlightNo is non-empty. Example: entries with
                        // nativePlace "T1" and 3 bags, "S1" and 2 bags, and "2" and 4 bags give 9
                        // bags in total, 3 for T1 and 2 for S1.
                        for (int i = 0; i < ret.flightInSorts.size(); i++) {
                            if (StringUtils.isNotBlank(ret.flightInSorts.get(i).iFlightNo)) {
                                count++;
                            }
                            if (ret.flightInSorts.get(i).iFlightNo != null && ret.flightInSorts.get(i).iFlightNo.length() > 0) {
                                bagCount += ret.flightInSorts.get(i).bagCount;

                                if ("T1".equals(ret.flightInSorts.get(i).nativePlace) || "1".equals(ret.flightInSorts.get(i).nativePlace)) {
                                    t1Count += ret.flightInSorts.get(i).bagCount;
                                } else if ("S1".equals(ret.flightInSorts.get(i).nativePlace)) {
                                    s1Count += ret.flightInSorts.get(i).bagCount;
                                }
                            }
                        }
                        // The flight count and bag summary are updated only when flightInSorts is
                        // non-null. Otherwise both keep the text from the previous query.
                        tvStatistics.setText(String.format("共中转%d个航班", count));
                        // Only when the airport preference equals "PVG" is the summary split into
                        // T1 and S1 counts. Other airports show the total alone.
                        if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())) {
                            tvBagSummary.setText(String.format("共中转%d件行李,  T1:%d件,  S1：%d件", bagCount, t1Count, s1Count));
                        } else {
                            tvBagSummary.setText(String.format("共中转%d件行李", bagCount));
                        }
                    }

                    // A new adapter is built for every response over ret.flightInSorts. clear()
                    // later empties that same list through getData.
                    BaseQuickAdapter<BagPVGDetailBag, BaseViewHolder> adapter = new BaseQuickAdapter<BagPVGDetailBag, BaseViewHolder>(R.layout.item_flight, ret.flightInSorts) {
                        @Override
                        protected void convert(BaseViewHolder helper, BagPVGDetailBag item) {
                            String destination = "";
                            if (StringUtils.isNotBlank(item.iFlightNo)) {
                                helper.setText(R.id.flight_no, item.iFlightNo);

                                Date d = DateUtils.long2date(item.eta);
                                // n is the day difference that DateUtils.daysOfTwo computes
                                // between the flight's eta and today. It is appended with its sign
                                // after the time, so 1 gives "08:30  +1", -2 gives "08:30  -2" and
                                // 0 shows the time alone.
                                int n = DateUtils.daysOfTwo(d, today);
                                String date;
                                if (n == 0) {
                                    date = DateUtils.format(d, "HH:mm");
                                } else if (n > 0) {
                                    date = DateUtils.format(d, "HH:mm") + "  +" + n;
                                } else {
                                    date = DateUtils.format(d, "HH:mm") + "  " + n;
                                }
                                helper.setText(R.id.flight_date, date);
                                // The departure column shows iDeparture only for rows that have a
                                // connecting flight. A row without iFlightNo gets a fixed label,
                                // an empty time and an empty departure.
                                destination = item.iDeparture;
                            } else {
                                helper.setText(R.id.flight_no, "本地始发");
                                helper.setText(R.id.flight_date, "");
                            }

                            helper.setText(R.id.departure, destination);
                            // The column shows bagCount minus sortCount, then bagCount. For
                            // example, 10 bags with a sortCount of 4 shows "6/10".
                            helper.setText(R.id.destination, (item.bagCount - item.sortCount) + "/" + item.bagCount);

                            // An empty nativePlace blanks the terminal cell. Any other value takes
                            // exactly one branch below: "1" shows as T1, "2" as T2, "S1" as S1,
                            // and anything else, including "T1", is shown as given on white.
                            if (item.nativePlace == null || item.nativePlace.length() == 0) {
                                helper.setText(R.id.tv_terminal, "");
                                helper.setBackgroundRes(R.id.tv_terminal, R.color.white);
                            }
                            if (item.nativePlace != null && item.nativePlace.length() > 0) {
                                if ("1".equals(item.nativePlace)) {
                                    helper.setTextColor(R.id.tv_terminal, getResources().getColor(R.color.white));
                                    helper.setText(R.id.tv_terminal, "T1");
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.molv);
                                } else if ("2".equals(item.nativePlace)) {
                                    helper.setText(R.id.tv_terminal, "T2");
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.green);
                                } else if ("S1".equals(item.nativePlace)) {
                                    helper.setTextColor(R.id.tv_terminal, getResources().getColor(R.color.white));
                                    helper.setText(R.id.tv_terminal, "S1");
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.red);
                                } else {
                                    helper.setTextColor(R.id.tv_terminal, getResources().getColor(R.color.black));
                                    helper.setText(R.id.tv_terminal, item.nativePlace);
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.white);
                                }
                            }
                        }
                    };

                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);
                    // Opens BagListFragment with type 3. Here flightNo and flightDate are the
                    // queried flight, and inFlightNo and inFlightDate come from the tapped row
                    // when it has a connecting flight.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            BagPVGDetailBag item = (BagPVGDetailBag) adapter.getData().get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("departure", airport);
                            bundle.putString("flightNo", flightNo);
                            bundle.putString("flightDate", flightDate);
                            if (StringUtils.isNotBlank(item.iFlightNo)) {
                                bundle.putString("inFlightNo", item.iFlightNo);
                                // The row's iFlightDate is a long that is formatted as yyyy-MM-dd.
                                // The queried flightDate keeps DateUtils.format's default pattern.
                                bundle.putString("inFlightDate", DateUtils.long2date(item.iFlightDate, "yyyy-MM-dd"));
                            }
                            bundle.putInt("type", 3);
                            startActivityWithToolbar(BagListFragment.class, bundle);
                        }
                    });
                } else {
                    // With no usable reply, the toast is shown and the previous list is emptied.
                    // The summary texts are left as they were.
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                    clear();
                }
                // Closes the progress dialog opened by queryOutFlightInfo. This runs on every path
                // through onResponse except the destroyed-view return above, which closes it
                // itself.
                hidDialog();
            }
        });
    }

    /**
     * The mode-0 counterpart of queryAction. It requests BagIFlightNo for the flight in the form
     * and lists its sort entries, each with its etd and destination.
     */
    private void queryInAction() {
        flightNo = etFlightNo.getText().toString();
        flightDate = DateUtils.format(DateUtils.parseDate(etFlightDate.getText().toString()));

        // Unlike queryAction, this URL uses the cached airport field and the flight number exactly
        // as typed, and has no permission-type segment.
        String url = PFConfig.BagIQueryFlightNo + airport + "/" + flightNo + "/" + flightDate + "/0/2/0";
        Logger.d("url == " + url);

        HttpUtils.get().url(url).build().execute(new Callback<BagIFlightNo>() {
            @Override
            public BagIFlightNo parseNetworkResponse(Response response, int id) throws IOException {
                String resp = response.body().string();
                Logger.d("response  ==  " + resp);
                return JSON.parseObject(resp, BagIFlightNo.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                if (isAdded())
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
                Logger.e(e, "error");
            }

            @Override
            public void onResponse(final BagIFlightNo ret, int id) {
                if (etFlightNo == null) {
                    hidDialog();
                    return;
                }
                // The reply is valid only when iFlightNo is not blank. That value then replaces
                // the typed flight number.
                if (ret != null && !StringUtils.isBlank(ret.iFlightNo)) {
                    flightNo = ret.iFlightNo;
                    etFlightNo.setText(flightNo);
                    if (ret.flightSorts != null) {
                        int bagCount = 0;
                        int flightCount = 0;
                        int t1Count = 0;
                        int s1Count = 0;
                        // The counting rules match queryAction. A flightNo that is not blank
                        // counts as a flight, non-empty entries add their bagCount, "T1" or "1"
                        // adds to T1, "S1" adds to S1, and "T2" or "2" entries add to the total
                        // only.
                        for (int i = 0; i < ret.flightSorts.size(); i++) {
                            if (StringUtils.isNotBlank(ret.flightSorts.get(i).flightNo)) {
                                flightCount++;
                            }
                            if (ret.flightSorts.get(i).flightNo != null &&
                                    ret.flightSorts.get(i).flightNo.length() > 0) {
                                bagCount += ret.flightSorts.get(i).bagCount;

                                if ("T1".equals(ret.flightSorts.get(i).nativePlace) || "1".equals(ret.flightSorts.get(i).nativePlace)) {
                                    t1Count += ret.flightSorts.get(i).bagCount;
                                } else if ("T2".equals(ret.flightSorts.get(i).nativePlace) || "2".equals(ret.flightSorts.get(i).nativePlace)) {

                                } else if ("S1".equals(ret.flightSorts.get(i).nativePlace)) {
                                    s1Count += ret.flightSorts.get(i).bagCount;
                                }
                            }
                        }
                        tvStatistics.setText(String.format("共有%d个航班", flightCount));
                        if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())) {
                            tvBagSummary.setText(String.format("共中转%d件行李,  T1:%d件,  S1：%d件", bagCount, t1Count, s1Count));
                        } else {
                            tvBagSummary.setText(String.format("共中转%d件行李", bagCount));
                        }
                    }

                    // Rows have the same layout as in queryAction. Here the time comes from etd,
                    // the departure column shows item.destination, and every row shows its
                    // flightNo.
                    BaseQuickAdapter<BagFlightSorts, BaseViewHolder> adapter = new BaseQuickAdapter<BagFlightSorts, BaseViewHolder>(R.layout.item_flight, ret.flightSorts) {
                        @Override
                        protected void convert(BaseViewHolder helper, BagFlightSorts item) {
                            helper.setText(R.id.flight_no, item.flightNo);

                            Date d = DateUtils.long2date(item.etd);
                            int n = DateUtils.daysOfTwo(d, today);

                            String date;
                            if (n == 0) {
                                date = DateUtils.format(d, "HH:mm");
                            } else if (n > 0) {
                                date = DateUtils.format(d, "HH:mm") + "  +" + n;
                            } else {
                                date = DateUtils.format(d, "HH:mm") + "  " + n;
                            }

                            helper.setText(R.id.flight_date, date);
                            helper.setText(R.id.departure, item.destination);
                            // Same "remaining/total" form as in queryAction. For example, bagCount
                            // 7 and sortCount 7 shows "0/7".
                            helper.setText(R.id.destination, (item.bagCount - item.sortCount) + "/" + item.bagCount);
                            if (item.nativePlace == null || item.nativePlace.length() == 0) {
                                helper.setText(R.id.tv_terminal, "");
                                helper.setBackgroundRes(R.id.tv_terminal, R.color.white);
                            }
                            if (item.nativePlace != null && item.nativePlace.length() > 0) {
                                if ("1".equals(item.nativePlace)) {
                                    helper.setTextColor(R.id.tv_terminal, getResources().getColor(R.color.white));
                                    helper.setText(R.id.tv_terminal, "T1");
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.molv);
                                } else if ("2".equals(item.nativePlace)) {
                                    helper.setText(R.id.tv_terminal, "T2");
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.green);
                                } else if ("S1".equals(item.nativePlace)) {
                                    helper.setTextColor(R.id.tv_terminal, getResources().getColor(R.color.white));
                                    helper.setText(R.id.tv_terminal, "S1");
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.red);
                                } else {
                                    helper.setTextColor(R.id.tv_terminal, getResources().getColor(R.color.black));
                                    helper.setText(R.id.tv_terminal, item.nativePlace);
                                    helper.setBackgroundRes(R.id.tv_terminal, R.color.white);
                                }
                            }
                        }
                    };

                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(adapter);
                    // Opens BagListFragment with type 4. The tapped row supplies flightNo and
                    // flightDate, and the queried flight supplies inFlightNo and inFlightDate,
                    // which is the reverse of the type 3 case in queryAction.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            BagFlightSorts item = (BagFlightSorts) adapter.getData().get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("departure", airport);
                            bundle.putString("flightNo", item.flightNo);
                            bundle.putString("flightDate", DateUtils.long2date(item.flightDate, "yyyy-MM-dd"));
                            bundle.putString("inFlightNo", flightNo);
                            bundle.putString("inFlightDate", flightDate);
                            bundle.putInt("type", 4);
                            startActivityWithToolbar(BagListFragment.class, bundle);
                        }
                    });
                } else {
                    // Empties the previous list and reports no data. The summary texts keep their
                    // earlier values.
                    clear();
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                }
                hidDialog();
            }
        });
    }


    /**
     * Resolves the form's flight for mode 0 before the detail query. The progress dialog opened
     * here is closed by the error or empty branch, or later by queryInAction.
     */
    private void queryInFlightInfo() {
        showProDialog();
        flightNo = etFlightNo.getText().toString();
        flightDate = DateUtils.format(DateUtils.parseDate(etFlightDate.getText().toString()));

        // The null argument and the fixed 0 and true are passed exactly as given. Their meaning
        // depends on FlightNet.queryInBoundFlight.
        FlightNet.queryInBoundFlight(this.flightNo, this.flightDate, null, this.airport, 0, true, new FlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (isAdded())
                    ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
                hidDialog();
            }

            @Override
            public void onResponse(List<Flight> response, int id) {
                // Exactly one match fills the eta label and normalises the form from the Flight
                // itself before queryInAction reads the form again.
                if ((response != null) && (response.size() == 1)) {
                    Flight f = response.get(0);
                    String s = "预到时间：" + DateUtils.format(f.getEta(), "yyyy/MM/dd HH:mm");
                    tvFlightTime.setText(s);
                    etFlightNo.setText(f.getFlightNo());
                    etFlightDate.setText(DateUtils.format(f.getFlightDate()));
                    queryInAction();
                } else if ((response != null) && (response.size() > 1)) {
                    // With several matches, the user picks one from a dialog. The progress dialog
                    // stays open until queryInAction finishes for the chosen flight.
                    dialog = MaterialDialogUtil.showFlightsDialog(getContext(), response, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Flight f = (Flight) adapter.getData().get(position);
                            String s = "预到时间：" + DateUtils.format(f.getEta(), "yyyy/MM/dd HH:mm");
                            tvFlightTime.setText(s);
                            etFlightNo.setText(f.getFlightNo());
                            etFlightDate.setText(DateUtils.format(f.getFlightDate()));
                            // The picker must be dismissed before the next request, which is why
                            // it is kept in the dialog field.
                            dialog.dismiss();
                            queryInAction();
                        }
                    });
                } else {
                    // A null or empty list both end up here.
                    ToastUtil.toast(getContext(), "无数据");
                    hidDialog();
                }
            }
        });
    }

    /**
     * The mode-1 counterpart of queryInFlightInfo. It uses the etd label and hands over to
     * queryAction.
     */
    private void queryOutFlightInfo() {
        flightNo = etFlightNo.getText().toString();
        flightDate = DateUtils.format(DateUtils.parseDate(etFlightDate.getText().toString()));

        // The form is read before the progress dialog opens, the reverse of queryInFlightInfo's
        // order. Both read the same fields.
        showProDialog();
        FlightNet.queryOutBound(this.flightNo, this.flightDate, this.airport, null, 0, true, new FlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (isAdded())
                    ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
                hidDialog();
            }

            @Override
            public void onResponse(List<Flight> flights, int id) {
                // A single match fills the etd label and the form, then runs queryAction, which
                // reads the flight number and date back from the form.
                if ((flights != null) && (flights.size() == 1)) {
                    Flight f = flights.get(0);
                    String s = "预飞时间：" + DateUtils.format(f.getEtd(), "yyyy/MM/dd HH:mm");
                    tvFlightTime.setText(s);
                    etFlightNo.setText(f.getFlightNo());
                    etFlightDate.setText(DateUtils.format(f.getFlightDate()));
                    queryAction();
                } else if ((flights != null) && (flights.size() > 1)) {
                    dialog = MaterialDialogUtil.showFlightsDialog(getContext(), flights, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Flight f = (Flight) adapter.getData().get(position);
                            String s = "预飞时间：" + DateUtils.format(f.getEtd(), "yyyy/MM/dd HH:mm");
                            tvFlightTime.setText(s);
                            etFlightNo.setText(f.getFlightNo());
                            etFlightDate.setText(DateUtils.format(f.getFlightDate()));
                            dialog.dismiss();
                            queryAction();
                        }
                    });
                } else {
                    ToastUtil.toast(getContext(), "无数据");
                    hidDialog();
                }
            }
        });
    }

    /**
     * Sets the action bar title only when the host activity exists and has a support action bar.
     * It casts getActivity() to AppCompatActivity.
     */
    public void setupBar() {
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("进出港行李查询");
                setHasOptionsMenu(true);
            }
        }
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null. Late network callbacks test etFlightNo for
        // null because of this.
        unbinder.unbind();
    }

    /**
     * Fills the form from the event on the main thread. It does not start a query, so the user
     * still has to press search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BagInfoMessageEvent event) {// do update,anything related with UI
        etFlightNo.setText(event.flightNo);
        etFlightDate.setText(event.flightDate);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(FlightLinkFragment.this.getClass().getName(), "com.norsavan.ui.flight.FlightLinkFragment");
        super.onStart();
        // Registered here and unregistered in onStop, so events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(FlightLinkFragment.this.getClass().getName(), "com.norsavan.ui.flight.FlightLinkFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        /** remove the event bus */
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a scanned code, looks up the bag, and fills the form with the flight that matches
     * the current mode before starting that mode's search.
     */
    @Override
    public void returnScanCode(String code) {
        showProDialog();

        // The code is trimmed before the lookup. A null code would throw here before any request
        // is made.
        BagInfoNet.query(airport, code.trim(), null, null, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                if (isAdded())
                    ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BagReturnResponse ret, int i) {
                // The progress dialog is closed first, and the search started below opens its own.
                hidDialog();
                if (mode == 0) {
                    // In mode 0, a result is used only when checkCode is "C01" and iFlightNo is
                    // not blank. A valid result without a connecting flight gets its own message.
                    if (ret != null && "C01".equals(ret.checkCode)) {
                        if (StringUtils.isNotBlank(ret.getiFlightNo())) {
                            flightNo = ret.getiFlightNo();
                            etFlightNo.setText(ret.getiFlightNo());
                            etFlightDate.setText(DateUtils.format(ret.getiFlightDate()));

                            // Runs the full mode-0 search. That search reads the number and date
                            // just written to the form.
                            queryInFlightInfo();
                        } else {
                            ToastUtil.toast(getContext(), "没有前程航班");
                        }
                    } else {
                        if (ret != null && StringUtils.isNotBlank(ret.checkResult)) {
                            ToastUtil.toast(getContext(), ret.checkResult);
                        } else {
                            ToastUtil.toast(getContext(), "没找到行李");
                        }
                    }
                } else {
                    // In mode 1, checkCode is not checked. Any result with a non-blank flight
                    // number fills the form and starts the mode-1 search.
                    if (ret != null && StringUtils.isNotBlank(ret.getFlightNo())) {
                        flightNo = ret.getFlightNo();
                        etFlightNo.setText(ret.getFlightNo());
                        etFlightDate.setText(DateUtils.format(ret.getFlightDate()));

                        queryOutFlightInfo();
                    } else {
                        // On failure, the server's checkResult is shown when there is one.
                        // Otherwise a fixed bag-not-found message is shown.
                        if (ret != null && StringUtils.isNotBlank(ret.checkResult)) {
                            ToastUtil.toast(getContext(), ret.checkResult);
                        } else {
                            ToastUtil.toast(getContext(), "没找到行李");
                        }
                    }
                }

            }
        });
    }

    /**
     * Only wraps super.onResume with NBSFragmentSession begin and end calls.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.flight.FlightLinkFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.flight.FlightLinkFragment");
    }

    /**
     * Reports the pause and whether the fragment is visible to NBSFragmentSession before
     * super.onPause runs.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FlightLinkFragment.this.getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Starts NBSTraceEngine tracing for this class before super.onCreate and marks the end of
     * creation afterwards.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Passes the visibility hint to NBSFragmentSession before the framework stores it.
     * onCreateView reads that stored hint to decide whether to call setupBar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }



}
