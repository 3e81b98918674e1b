/*
 * Shows one arriving flight's details and manages its unloading batches. The Flight comes from the
 * fragment arguments; onCreateView wires the toolbar and views, then init fills the header, starts
 * a server time sync and loads the batch list. Batches are added after a confirm dialog, either
 * from the start button or from a scanned 32-character code resolved to a user, and are finished
 * or deleted through FlightArrivalBatchNet. Each successful response updates the shared adapter
 * and the state label. A Handler-driven runnable keeps the displayed clock ticking from the server
 * time once it arrives.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.FlightArrivalCallback;
import com.norsavan.net.callback.FlightArrivalListCallback;
import com.norsavan.net.callback.UserCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.ToolbarHelper;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the scanner callback so returnScanCode receives scanned codes, and
 * View.OnClickListener so onClick handles the time label and both buttons.
 */
@NBSInstrumented
public class ArrivalFlightFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private View view;
    /**
     * Holds the batch rows; add, finish, delete and query responses all change its list, and
     * nextBatchName reads it, so generated names depend on what is currently shown.
     */
    private BaseQuickAdapter<FlightArrivalBatch, BaseViewHolder> adapter;
    private RecyclerView batchRecycler;
    private VoiceUtils voiceUtils;
    /**
     * Read from the arguments in init; addBatch, addFinishBatch and queryBatch take flight number
     * and date from it, so none of them may run before init.
     */
    private Flight flight;
    private TextView flightNoText, flightRouteText, tvArrivalNum, tvTransferNum, tvTransitNum, tvArrivalState, tvTime, tvEta;
    private TextView batchText;
    /**
     * Null until queryTime succeeds; the runnable is first posted only after that assignment, so
     * it never adds a second to null.
     */
    private Date nowTime;

    /**
     * A no-argument Handler posts to the looper of the thread that constructs the fragment, and
     * the runnable touches tvTime from there.
     */
    private final Handler tickHandler = new Handler();

    // Advances the synchronized clock by one second and reschedules itself
    private Runnable runnable = () -> {
        // Once the fragment is detached no repost happens, so the chain ends and the clock freezes
        // until queryTime posts again.
        if (isAdded()) {
            nowTime = DateUtils.addDate(nowTime, Calendar.SECOND, 1);
            tvTime.setText(DateUtils.format(nowTime, "yyyy/MM/dd HH:mm:ss"));
            // Inside a lambda, this is the fragment, so this.runnable reads the field; the lambda
            // cannot name itself by simple name in its own initializer.
            tickHandler.postDelayed(this.runnable, 1000);
        }

    };

    /**
     * Builds a batch from the airport setting, the flight's number, date and arrival position
     * value, and the given transport user id, then sends it. On check code C01 the returned batch
     * is appended to the list; the progress dialog is hidden on both the error and response paths.
     */
    final void addBatch(String userId) {
        showProDialog();
        FlightArrivalBatch batch = new FlightArrivalBatch();
        batch.setAirport(App.getInstance().getPreUtils().airport.getValue());
        batch.setFlightNo(flight.getFlightNo());
        batch.setFlightDate(flight.getFlightDate());
        batch.setPortNo(flight.getArrivalAcPos());
        // The name comes from the number of rows currently listed, skipping any name already
        // listed. For example, with 2 batches shown the new one is named "批次3".
        batch.setBatchName(nextBatchName());

        batch.setTransportUserId(userId);
        FlightArrivalBatchNet.add(batch, new FlightArrivalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                // The toast needs the Activity and string resources, which are unavailable once
                // the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                ToastUtil.toast(getActivity(), getString(R.string.network_error));
            }

            @Override
            public void onResponse(BaseBean<FlightArrivalBatch> response, int id) {
                hidDialog();
                // Any other check code, or a null response, counts as failure and adds nothing to
                // the list.
                if (response != null && "C01".equals(response.getCheckCode())) {
                    adapter.addData(response.getData());
                } else {
                    ToastUtil.toast(getActivity(), "新增失败");
                }
            }
        });
    }

    /**
     * Asks the server to finish the flight's unloading, sending only airport, flight number and
     * date. On C01 the label switches to the finished text in green and the returned batch is
     * appended, so the list gains a row instead of updating an existing one.
     */
    private void addFinishBatch() {
        showProDialog();
        FlightArrivalBatch batch = new FlightArrivalBatch();
        batch.setAirport(App.getInstance().getPreUtils().airport.getValue());
        batch.setFlightNo(flight.getFlightNo());
        batch.setFlightDate(flight.getFlightDate());

        FlightArrivalBatchNet.finish(batch, new FlightArrivalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                if (!isAdded()) {
                    return;
                }
                ToastUtil.toast(getActivity(), getString(R.string.network_error));
            }

            @Override
            public void onResponse(BaseBean<FlightArrivalBatch> response, int id) {
                hidDialog();
                // Checked before getResources below, which needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                if (response != null && "C01".equals(response.getCheckCode())) {
                    tvArrivalState.setText("已结束");
                    tvArrivalState.setTextColor(getResources().getColor(R.color.green));
                    adapter.addData(response.getData());
                } else {
                    ToastUtil.toast(getActivity(), "结束失败");
                }
            }
        });
    }

    /**
     * Tries numbers from size+1 upward and returns the first name no listed batch has. With k rows
     * at most k names are taken, so one of the k+1 candidates is free and the loop ends. Example:
     * rows named 批次2 and 批次3 give candidate 批次3, which is taken, then 批次4.
     */
    private String nextBatchName() {
        List<FlightArrivalBatch> batches = adapter.getData();
        for (int n = batches.size() + 1; ; n++) {
            String name = "批次" + n;
            boolean used = false;
            for (FlightArrivalBatch b : batches) {
                // Calling equals on the candidate keeps rows whose name is null from throwing.
                if (name.equals(b.getBatchName())) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return name;
            }
        }
    }

    /**
     * Blanks the clock text before init starts the time query.
     */
    private void clear() {
        tvTime.setText("");
    }

    /**
     * Must run before clear and init, which write to these views; the time label and the start and
     * finish buttons all route to onClick.
     */
    private void findById() {
        flightNoText = (TextView) view.findViewById(R.id.tv_flight_no);
        flightRouteText = (TextView) view.findViewById(R.id.tv_flight_route);
        tvEta = (TextView) view.findViewById(R.id.tv_eta);

        tvArrivalNum = (TextView) view.findViewById(R.id.tv_arrival_num);
        tvTransferNum = (TextView) view.findViewById(R.id.tv_transfer_num);
        tvTransitNum = (TextView) view.findViewById(R.id.tv_transit_num);
        tvArrivalState = (TextView) view.findViewById(R.id.tv_arrival_state);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        batchRecycler = (RecyclerView) view.findViewById(R.id.batch_recycler);

        view.findViewById(R.id.start_btn).setOnClickListener(this);
        view.findViewById(R.id.finish_btn).setOnClickListener(this);
    }

    /**
     * Precondition: the arguments hold a Serializable Flight under the key "flight"; every later
     * request reads it.
     */
    private void init() {
        flight = (Flight) getArguments().getSerializable("flight");
        flightNoText.setText(flight.getFlightNo());
        flightRouteText.setText(flight.getDeparture() + "-" + flight.getDestination());
        // An actual arrival time wins over the estimate, and the suffix tells the user which of
        // the two is shown.
        if (flight.getAta() != null) {
            tvEta.setText(DateUtils.format(flight.getAta(), "yyyy/MM/dd HH:mm") + " 已到达");
        } else {
            tvEta.setText(DateUtils.format(flight.getEta(), "yyyy/MM/dd HH:mm") + " 未到达");
        }

        tvArrivalNum.setText("-----");
        tvTransferNum.setText("-----");
        tvTransitNum.setText("-----");
        tvArrivalState.setText("-----");
        // Asynchronous; the clock starts ticking only when the server time returns.
        queryTime();

        adapter = new BaseQuickAdapter<FlightArrivalBatch, BaseViewHolder>(R.layout.item_arrival_flight_batch) {
            @Override
            protected void convert(BaseViewHolder helper, FlightArrivalBatch item) {
                helper.setText(R.id.tv_batch, item.getBatchName());
                helper.setText(R.id.tv_batch_time, DateUtils.format(item.getBatchTime(), "yyyy/MM/dd HH:mm"));

                // Status "1" marks a finished batch; every other value, including null, shows the
                // truck icon.
                helper.setImageResource(R.id.image_view, "1".equals(item.getStatus()) ? R.drawable.ic_arrival_batch_finish : R.drawable.ic_truck_left);

                // The listener is rebound each time a row is bound and captures that row's item,
                // so a recycled holder deletes the batch it currently shows.
                helper.setOnClickListener(R.id.tv_clear, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //删除批次
                        FlightArrivalBatchNet.delete(item.getId(), new FlightArrivalCallback() {
                            @Override
                            public void onResponse(BaseBean<FlightArrivalBatch> response, int id) {
                                // Matches on the id returned by the server rather than a stored
                                // position, so the right row is removed even if rows shifted while
                                // the request ran.
                                if (response != null && "C01".equals(response.getCheckCode())) {
                                    List<FlightArrivalBatch> flightArrivalBatches = adapter.getData();
                                    for (int i = 0; i < flightArrivalBatches.size(); i++) {
                                        if (flightArrivalBatches.get(i).getId().equals(response.getData().getId())) {
                                            adapter.remove(i);
                                            break;
                                        }
                                    }
                                } else {
                                    ToastUtil.toast(getActivity(), "删除失败");
                                }
                            }
                        });
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        adapter.openLoadAnimation();

        batchRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        batchRecycler.setAdapter(adapter);

        // queryBatch returns before its response, so the following lines set the default state
        // first and the response later overrides it.
        queryBatch();

        tvArrivalState.setText("未开始");
        tvArrivalState.setTextColor(getResources().getColor(R.color.black));

        voiceUtils = new VoiceUtils(getActivity());

        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Loads all batches for the airport, flight number and formatted flight date and replaces the
     * list. Any rows mean unloading in red, none means not started in black, and any row with
     * status "1" overrides to finished in green; for example statuses 0 and 1 yield finished.
     */
    private void queryBatch() {
        FlightArrivalBatchNet.query(App.getInstance().getPreUtils().airport.getValue(), flight.getFlightNo(), DateUtils.format(flight.getFlightDate()), new FlightArrivalListCallback() {
            @Override
            public void onResponse(BaseBean<List<FlightArrivalBatch>> response, int id) {
                if (!isAdded()) {
                    return;
                }

                if (response == null || !"C01".equals(response.getCheckCode())) {
                    // A null response shows an empty toast; otherwise the server's check result
                    // text is shown.
                    ToastUtil.toast(getActivity(), response != null ? response.getCheckResult() : "");
                } else {
                    adapter.replaceData(response.getData());
                    if (response.getData().size() > 0) {
                        tvArrivalState.setText("卸机中");
                        tvArrivalState.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tvArrivalState.setText("未开始");
                        tvArrivalState.setTextColor(getResources().getColor(R.color.black));
                    }

                    for (FlightArrivalBatch flightArrivalBatch : response.getData()) {
                        if ("1".equals(flightArrivalBatch.getStatus())) {
                            tvArrivalState.setText("已结束");
                            tvArrivalState.setTextColor(getResources().getColor(R.color.green));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches server time; on success it is stored in PFConfig.nowTime for other code and the
     * ticking clock restarts, on failure the label invites a tap, which onClick routes back here.
     */
    private void queryTime() {
        UserNet.queryTime(new DateCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                tvTime.setText("同步时间失败, 点击重试");
            }

            @Override
            public void onResponse(Date response, int id) {
                PFConfig.nowTime = response;
                nowTime = response;
                tvTime.setText(DateUtils.format(nowTime, "yyyy/MM/dd HH:mm:ss"));
                // Removing first keeps a single tick chain; without it each retry would add
                // another chain and the clock would advance several seconds per real second.
                tickHandler.removeCallbacks(runnable);
                tickHandler.postDelayed(runnable, 1000);
            }
        });
    }

    /**
     * Navigation closes the host activity, while the inflated menu's item calls
     * App.finishActivityLists; returning true marks the menu click handled.
     */
    private void setupBar() {
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ToolbarHelper.addMiddleTitle(getContext(), "卸机扫描", mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mToolbar.inflateMenu(R.menu.home);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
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
     * Tapping the time retries the sync; start asks for confirmation and then adds a batch with a
     * constant user id in place of a scanned one; finish calls addFinishBatch directly with no
     * dialog.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_time:
                queryTime();
                break;
            case R.id.start_btn:
                ArrivalFlightFragment fragment = ArrivalFlightFragment.this;
                MaterialDialogUtil.showText(getContext(), "添加批次", "无二维码，确定添加批次？", (dialog, which) -> {
                    fragment.addBatch("9a0cedd01e4f4351af6f99c6cb58dc8e");
                });
                break;
            case R.id.finish_btn:
                addFinishBatch();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Each lifecycle override brackets its super call with tracing session calls keyed by the
     * class name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightFragment", container);
        // Order matters: setupBar and findById need the inflated view, and clear and init need the
        // views findById looked up.
        view = inflater.inflate(R.layout.arrival_flight_fragment, container, false);
        setupBar();
        findById();
        clear();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalFlightFragment");
    }

    @Override
    public void returnScanCode(String code) {
        // Only codes of exactly 32 characters trigger a user lookup; any other scan is ignored
        // without a message.
        if (code.length() == 32) {
            showProDialog();
            UserNet.findInfo(code, new UserCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed lookup only hides the dialog, so no batch is added.
                    super.onError(call, e, id);
                    hidDialog();
                }

                @Override
                public void onResponse(User response, int id) {
                    hidDialog();
                    // The batch is added only after the user confirms the transport user's name
                    // shown in the dialog.
                    MaterialDialogUtil.showText(getContext(), "添加批次", "确定添加批次？运输人：" + response.getName(), (dialog, which) -> {
                        addBatch(response.getId());
                    });
                }
            });
        }
    }

    /**
     * Reports the visibility change to the tracing session before the usual handling.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
