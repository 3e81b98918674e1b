/*
 * Shows the unloading details of one arriving flight taken from the fragment arguments: flight
 * number, route, actual or estimated arrival time, turntable, stand and a list of arrival batches.
 * onCreateView inflates the layout, sets up the toolbar and looks up the views, and then init
 * fills the flight fields, builds the batch adapter and starts two requests. queryTime stores the
 * server time in nowTime and rebinds the list so each unfinished batch can show its minutes
 * remaining. queryBatch loads the batches, sets the overall unloading state and fills the adapter,
 * or shows a tap-to-retry empty view on failure.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.FlightArrivalBatchNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.FlightArrivalBatch;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.FlightArrivalListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.ToolbarHelper;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class ArrivalFlightShowFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private TextView flightNoText, flightRouteText, tvTurntable, tvEta, tvPortNo;
    private Flight flight;
    private TextView tvArrivalNum, tvTransferNum, tvTransitNum, tvArrivalState;
    private BaseQuickAdapter<FlightArrivalBatch, BaseViewHolder> adapter;
    private VoiceUtils voiceUtils;//设置有关的语音播报的类.

    /**
     * Server time from queryTime; it stays null until that response arrives, and the adapter skips
     * the countdown while it is null.
     */
    private Date nowTime;
    private RecyclerView batchRecycler;
    private TextView batchText;

    /**
     * Each lifecycle override brackets the base call with tracing hooks that report this class
     * name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowFragment", container);
        view = inflater.inflate(R.layout.arrival_flight_show_fragment, container, false);
        // setupBar and findById must run before clear and init, because those two read the view
        // fields that findById assigns.
        setupBar();
        findById();
        clear();
        init();
        View returnView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowFragment");
        return returnView;
    }

    /**
     * Emptying the stand text matters because init appends the stand number to whatever tvPortNo
     * already holds.
     */
    private void clear() {
        tvPortNo.setText("");
        tvTurntable.setText("");
    }

    private void findById() {
        flightNoText = view.findViewById(R.id.tv_flight_no);
        flightRouteText = view.findViewById(R.id.tv_flight_route);

        tvEta = view.findViewById(R.id.tv_eta);

        tvArrivalNum = view.findViewById(R.id.tv_arrival_num);
        tvTransferNum = view.findViewById(R.id.tv_transfer_num);
        tvTransitNum = view.findViewById(R.id.tv_transit_num);
        tvArrivalState = view.findViewById(R.id.tv_arrival_state);
        tvTurntable = view.findViewById(R.id.tv_turntable);
        tvPortNo = view.findViewById(R.id.tv_portNo);

        batchRecycler = view.findViewById(R.id.batch_recycler);

    }

    private void init() {
        // Precondition: the arguments must hold a Flight under the key "flight", otherwise the
        // calls below fail on null.
        flight = (Flight) getArguments().getSerializable("flight");

        flightNoText.setText(flight.getFlightNo());
        flightRouteText.setText(flight.getDeparture() + "-" + flight.getDestination());

        // When an actual arrival time is present it is shown with the "arrived" label; otherwise
        // the estimated time is shown with "not arrived".
        if (flight.getAta() != null) {
            tvEta.setText(DateUtils.format(flight.getAta(), "yyyy/MM/dd HH:mm") + " 已到达");
        } else {
            tvEta.setText(DateUtils.format(flight.getEta(), "yyyy/MM/dd HH:mm") + " 未到达");
        }

        if (StringUtils.isNotBlank(flight.getDeptConveyor()))
            tvTurntable.setText(flight.getDeptConveyor());
        if (StringUtils.isNotBlank(flight.getArrivalAcPosType()))
            tvPortNo.setText(flight.getArrivalAcPosType());
        // This appends to the type text set just above. With type "X" and position "12" the result
        // is "X 12". With only a position it becomes " 12", with a leading space, because clear()
        // left the view empty.
        if (StringUtils.isNotBlank(flight.getArrivalAcPos()))
            tvPortNo.setText(tvPortNo.getText() + " " + flight.getArrivalAcPos());

        // Dash placeholders; within this class only tvArrivalState is changed after this.
        tvArrivalNum.setText("-----");
        tvTransferNum.setText("-----");
        tvTransitNum.setText("-----");
        tvArrivalState.setText("-----");

        adapter = new BaseQuickAdapter<FlightArrivalBatch, BaseViewHolder>(R.layout.item_arrival_flight_batch2) {
            @Override
            protected void convert(BaseViewHolder helper, FlightArrivalBatch item) {

                helper.setText(R.id.tv_batch, item.getBatchName());
                // Status "1" marks a batch as finished. The row then shows the finish icon and the
                // batch time, and hides the countdown views.
                if ("1".equals(item.getStatus())) {
                    helper.setImageResource(R.id.image_view, R.drawable.ic_arrival_batch_finish);
                    helper.setText(R.id.tv_arrival_time, DateUtils.format(item.getBatchTime(), "yyyy/MM/dd HH:mm"));
                    helper.setVisible(R.id.tv_time, false);
                    helper.setVisible(R.id.tv_title, false);

                } else {
                    helper.setImageResource(R.id.image_view, R.drawable.ic_truck_right);
                    long value = 0;
                    // With a need time, the expected arrival is batchTime plus needTime minutes.
                    // Without one, the batch time is shown and the countdown reads "--  min".
                    if (item.getNeedTime() != null) {

                        helper.setText(R.id.tv_arrival_time, DateUtils.format(DateUtils.addDate(item.getBatchTime(),
                                Calendar.MINUTE, item.getNeedTime().intValue()), "yyyy/MM/dd HH:mm"));
                        // Until the server time is known, the countdown text is left as it is. The
                        // notifyDataSetChanged in queryTime binds the row again once nowTime is
                        // set.
                        if (nowTime == null) return;

                        // Remaining milliseconds are clamped at zero and then converted to whole
                        // minutes by integer division. Example: batch at 10:00 plus 30 minutes,
                        // with now at 10:12, gives 1,080,000 ms and so 18 min. With now at 10:45
                        // the value is negative and shows 0. A remainder of 59,999 ms truncates to
                        // 0.
                        value = DateUtils.addDate(item.getBatchTime(), Calendar.MINUTE, item.getNeedTime().intValue()).getTime() - nowTime.getTime();
                        if (value <= 0) value = 0;
                        value = value / 1000 / 60;

                        helper.setText(R.id.tv_time, value + "  min");
                    } else {
                        helper.setText(R.id.tv_arrival_time, DateUtils.format(item.getBatchTime(), "yyyy/MM/dd HH:mm"));
                        helper.setText(R.id.tv_time, "--  min");
                    }

                }

            }
        };
        adapter.openLoadAnimation();
        batchRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        batchRecycler.setAdapter(adapter);
        queryTime();
        // Both requests start together. queryTime's response may arrive before or after the
        // batches, and either order works because it only triggers a rebind.
        queryBatch();
        // Default state shown until queryBatch's response sets it from the batch list.
        tvArrivalState.setText("未开始");
        tvArrivalState.setTextColor(getResources().getColor(R.color.black));
        voiceUtils = new VoiceUtils(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//隐藏软键盘
    }


    /**
     * Queries batches by the configured airport, flight number and formatted flight date. The
     * state label is set in stages: no batches means "not started", any batches mean "unloading",
     * and a finished batch overrides both with "finished".
     */
    private void queryBatch() {
        // 加载航班到达批次数据
        FlightArrivalBatchNet.query(App.getInstance().getPreUtils().airport.getValue(),
                flight.getFlightNo(), DateUtils.format(flight.getFlightDate()), new FlightArrivalListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        super.onError(call, e, i);
                        // The fragment may be detached before the response arrives. getString and
                        // getResources throw when it is not attached, so the callback returns
                        // early.
                        if (!isAdded()) return;
                        ToastUtil.toast(getActivity(), getString(R.string.network_error));
                        showEmptyView(getString(R.string.network_error) + ", 点击重试");
                    }

                    @Override
                    public void onResponse(BaseBean<List<FlightArrivalBatch>> response, int id) {
                        if (!isAdded()) return;
                        // Only a check code of "C01" is handled as success here; any other code,
                        // or a null response, goes to the empty view and toast below.
                        if (response != null && "C01".equals(response.getCheckCode())) {
                            if (response.getData().size() > 0) {
                                tvArrivalState.setText("卸机中");
                                tvArrivalState.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                tvArrivalState.setText("未开始");
                                tvArrivalState.setTextColor(getResources().getColor(R.color.black));
                            }

                            // One batch with status "1" is enough to mark the whole flight as
                            // finished, even if other batches are still unfinished.
                            for (FlightArrivalBatch batch : response.getData()) {
                                if ("1".equals(batch.getStatus())) {
                                    tvArrivalState.setText("已结束");
                                    tvArrivalState.setTextColor(getResources().getColor(R.color.green));
                                    break;
                                }
                            }

                            // Replaces the whole list rather than appending, so a retry from the
                            // empty view does not duplicate rows.
                            adapter.replaceData(response.getData());
                        } else {

                            // Puts the server's check message in the empty view, so tapping it
                            // retries; the adapter displays this view only while its list is
                            // empty.
                            showEmptyView(response != null ? response.getCheckResult() : ", 点击重试");
                            ToastUtil.toast(getActivity(), response != null ? response.getCheckResult() : "");
                        }
                    }
                });
    }

    private void queryTime() {
        UserNet.queryTime(new DateCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                if (!isAdded()) return;
                ToastUtil.toast(getContext(), "同步时间失败, 点击重试");
            }

            @Override
            public void onResponse(Date response, int id) {
                // The server time is also stored in the static PFConfig.nowTime, which is shared
                // beyond this fragment.
                PFConfig.nowTime = response;
                nowTime = response;
                // Rebinds all rows so that unfinished batches work out their remaining minutes
                // against the new time.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupBar() {

        Toolbar toolbarTop = (Toolbar) view.findViewById(R.id.toolbar);
        ToolbarHelper.addMiddleTitle(getContext(), "卸机查询", toolbarTop);
        // The navigation button finishes the host activity. The home menu item instead calls
        // App.getInstance().finishActivityLists() and returns true to mark the click as handled.
        toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        toolbarTop.inflateMenu(R.menu.home);
        toolbarTop.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                NBSActionInstrumentation.onMenuItemClickEnter(item, this);
                App.getInstance().finishActivityLists();
                NBSActionInstrumentation.onMenuItemClickExit();
                return true;
            }
        });

    }

    /**
     * Builds a centered 22sp label that fills its parent (-1 is MATCH_PARENT) and runs queryBatch
     * again on each tap. Each failure replaces the previous empty view.
     */
    private void showEmptyView(String string) {

        TextView textView = new TextView(getContext());
        textView.setText(string);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(22);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                queryBatch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        adapter.setEmptyView(textView);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightShowFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Public trace handle field, not read anywhere in this class.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
