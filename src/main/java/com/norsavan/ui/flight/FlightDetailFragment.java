/*
 * Shows one flight's details, keyed by flight number, date, departure and destination from the
 * arguments: times, counter, gate and conveyor, bag counts, containers, a text from a supply
 * query, and the flights before and after it in sequence. onCreateView binds the views, reads the
 * arguments and calls init, which resets every field to "-" and starts five independent network
 * requests whose callbacks each fill their own group of views, in whatever order they return. A
 * Handler-driven Runnable animates dots in tvSY while the supply query is pending. onDestroyView
 * unbinds the views and stops that Runnable, so callbacks that arrive later must check bound views
 * for null.
 */
package com.norsavan.ui.flight;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.SupplyNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.net.callback.FlightCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.fragment.DepartureShowDetailFragment;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The lifecycle overrides at the end pass each callback to the instrumentation session around the
 * super call. The bound view fields below are injected by ButterKnife in onCreateView and released
 * by unbind in onDestroyView.
 */
@NBSInstrumented
public class FlightDetailFragment extends BaseFragment {
    private static final String TAG = "FlightDetailFragment";
    public NBSTraceUnit _nbs_trace;
    /**
     * Row adapter for the container list, created in init and filled through replaceData by
     * queryFlightContainer.
     */
    BaseQuickAdapter<FlightContainer, BaseViewHolder> adapter;
    @BindView(R.id.tv_view_chugang)
    TextView tvViewChugang;
    @BindView(R.id.tv_container_summary)
    TextView tvContainerSummary;
    @BindView(R.id.tv_t1_value)
    TextView tvT1Value;
    @BindView(R.id.tv_s1_value)
    TextView tvS1Value;
    @BindView(R.id.tv_bag_pick_num)
    TextView tvBagPickNum;
    @BindView(R.id.tv_bag_unpick_num)
    TextView tvBagUnpickNum;
    @BindView(R.id.tv_bag_transit_num)
    TextView tvBagTransitNum;
    @BindView(R.id.tv_bag_vip_num)
    TextView tvBagVipNum;
    @BindView(R.id.ll_t1_s1_container)
    LinearLayout llT1S1Container;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_sy)
    TextView tvSY;
    @BindView(R.id.tv_bag_count)
    TextView tvBagCount;
    @BindView(R.id.tv_bag_conveyor)
    TextView tvBagConveyor;
    @BindView(R.id.tv_check_in_counter)
    TextView tvCheckInCounter;
    @BindView(R.id.tv_flight_gate)
    TextView tvFlightGate;
    @BindView(R.id.tv_flight_departure_name)
    TextView tvFlightDepartureName;
    @BindView(R.id.tv_flight_destination_name)
    TextView tvFlightDestinationName;
    @BindView(R.id.tv_flight_close_time)
    TextView tvFlightCloseTime;
    @BindView(R.id.tv_flight_departure_time)
    TextView tvFlightDepartureTime;
    @BindView(R.id.tv_flight_destination_time)
    TextView tvFlightDestinationTime;

    @BindView(R.id.tv_in_flight_info)
    TextView tvInFlightInfo;
    @BindView(R.id.tv_in_flight_state)
    TextView tvInFlightState;

    @BindView(R.id.tv_next_flight_info)
    TextView tvNextFlightInfo;
    @BindView(R.id.tv_next_flight_state)
    TextView tvNextFlightState;

    @BindView(R.id.ll_in_flight_info)
    LinearLayout llInFlightInfo;
    @BindView(R.id.ll_next_flight_info)
    LinearLayout llNextFlightInfo;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;

    @BindView(R.id.tv_airport_out)
    TextView tvAirportOut;

    @BindView(R.id.ll_t1_s1_luggage_container)
    LinearLayout llT1S1LuggageContainer;
    @BindView(R.id.tv_t1_luggage_value)
    TextView tvT1LuggageValue;
    @BindView(R.id.tv_s1_luggage_value)
    TextView tvS1LuggageValue;
    @BindView(R.id.tv_other_luggage_value)
    TextView tvOtherLuggageValue;
    /**
     * These four keys are read from the arguments in onCreateView, sent as parameters of every
     * request, and passed on when another screen is opened.
     */
    private String departure;
    private String flightNo;
    private String flightDate;
    private String destination;
    Unbinder unbinder;
    /**
     * Set in setupBar with flightNo as the first title; queryFlight later replaces the title with
     * the number and the formatted date.
     */
    private ActionBar actionBar;
    /**
     * Set true in querySY's onBefore and false when that request ends; it only decides whether the
     * Runnable writes dots.
     */
    private boolean isProgress = false;
    /**
     * The no-argument constructor binds the Handler to the Looper of the thread that creates the
     * fragment, so the Runnable runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Cycles tvSY through ".", "..", "..." every 500 ms while isProgress is true. It reposts
     * itself on every run, even while idle, so it keeps ticking until onDestroyView removes it.
     */
    private Runnable progressTextView = new Runnable() {
        String[] frameLabels = {".", "..", "..."};
        int frameIndex = 0;

        @Override
        public void run() {
            if (isProgress) {
                if (tvSY != null) {
                    // Post-increment shows the current frame and then advances: at index 2 it
                    // shows "..." and the index becomes 3, which the next check resets to 0.
                    tvSY.setText(frameLabels[frameIndex++]);
                }
                if (frameIndex >= frameLabels.length) {
                    frameIndex = 0;
                }
            }

            // Reposting happens whether or not isProgress is set, which keeps the loop alive
            // between requests.
            handler.postDelayed(progressTextView, 500);
        }
    };

    /**
     * Puts a "-" placeholder in each flight and bag field. Fields that queryFlight skips, such as
     * a blank gate or a null time, keep this "-".
     */
    private void clear() {
        tvCheckInCounter.setText("-");
        tvBagCount.setText("-");
        tvBagPickNum.setText("-");
        tvBagUnpickNum.setText("-");
        tvBagTransitNum.setText("-");
        tvBagVipNum.setText("-");

        tvFlightCloseTime.setText("-");
        tvFlightDepartureName.setText("-");
        tvFlightDepartureTime.setText("-");
        tvCheckInCounter.setText("-");
        tvFlightGate.setText("-");

        tvFlightDestinationName.setText("-");
        tvFlightDestinationTime.setText("-");

        tvBagConveyor.setText("-");
    }

    private void init() {
        // Each row shows the container's number, type, sort destination, piece count and status
        // name, plus an optional origin tag.
        adapter = new BaseQuickAdapter<FlightContainer, BaseViewHolder>(R.layout.item_container) {

            @Override
            protected void convert(BaseViewHolder helper, FlightContainer item) {
                // A null or empty nativePlace hides the tag. Other values show it, with a colour
                // only for "T1" or "S1"; any other value keeps whatever background the row view
                // already has.
                if (item.getNativePlace() == null || item.getNativePlace().length() == 0) {
                    helper.setVisible(R.id.tv_native_place, false);
                } else {
                    helper.setVisible(R.id.tv_native_place, true);
                    if ("T1".equals(item.getNativePlace())) {
                        helper.setBackgroundRes(R.id.tv_native_place, R.color.molv);
                    } else if ("S1".equals(item.getNativePlace())) {
                        helper.setBackgroundRes(R.id.tv_native_place, R.color.red);
                    }
                    helper.setText(R.id.tv_native_place, item.getNativePlace());
                }
                helper.setText(R.id.tv_container_no, item.getContainerNo());
                helper.setText(R.id.tv_container_type, item.getType());
                helper.setText(R.id.tv_container_des, item.getSortDest());
                // Concatenating with "" passes a CharSequence, so the int piece count is shown as
                // text and not taken as a string resource id.
                helper.setText(R.id.tv_container_num, item.getPiece() + "");
                helper.setText(R.id.tv_container_state, item.getCurStatusName(FlightDetailFragment.this.getContext()));
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Runs before any request, so fields that a failed or empty response never touches still
        // read "-".
        clear();

        // flightNo defaults to "" when absent from the arguments. With a blank number no request
        // is sent, and the screen keeps its placeholders.
        if (StringUtils.isNotBlank(flightNo)) {
            // The following requests run at the same time and none depends on another; each
            // callback only writes its own views.
            queryFlight();

            queryFlightHaveSequence();
            queryFlightBagInfo();
            queryFlightContainer();

            // The dot loop starts here. It writes nothing until querySY's onBefore sets
            // isProgress.
            handler.postDelayed(progressTextView, 500);
            querySY();
        }
        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * The framework recreates fragments through this public no-argument constructor, so state must
     * come from the arguments set in newInstance.
     */
    public FlightDetailFragment() {
    }

    /**
     * Stores the four strings under the keys that onCreateView reads back with getString. Strings
     * are Serializable, so putSerializable is accepted for them.
     */
    public static FlightDetailFragment newInstance(String flightNo, String flightDate, String departure, String destination) {
        FlightDetailFragment fragment = new FlightDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("flightNo", flightNo);
        args.putSerializable("flightDate", flightDate);
        args.putSerializable("departure", departure);
        args.putSerializable("destination", destination);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 交接单
     */
    private void queryDeparture(String flightNo, String flightDate) {
        // A blank flight number shows a toast and sends no request.
        if (StringUtils.isBlank(flightNo)) {
            ToastUtil.toast(getContext(), "请填写航班号");
            return;
        }
        showProDialog();
        // The airport code comes from the app's stored preferences and is not taken from this
        // fragment's arguments.
        BasDepartureNet.queryByFlight2(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new BasDepartureCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                // getResources needs an attached fragment, so the error dialog is skipped when the
                // response arrives after detach.
                if (FlightDetailFragment.this.isAdded()) {
                    DialogUtil.showText(getContext(), "错误", getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                hidDialog();
                // Only check code "C01" counts as success. Any other code shows the server's
                // checkResult text in an error dialog.
                if ("C01".equals(response.getCheckCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("basDeparture", response.getData());
                    Intent intent = new Intent();
                    intent.setClass(getContext(), NavActivity.class);
                    // NavActivity receives the fragment class to host, plus a nested bundle that
                    // holds the departure record under "basDeparture".
                    intent.putExtra("fragmentName", DepartureShowDetailFragment.class);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else {
                    DialogUtil.showText(getContext(), "错误", response.getCheckResult());
                }
            }
        });
    }

    /**
     * 查询航班
     * <p>
     * ciTime：值机截止时间
     * departure：始发站
     * etd：预计离站时间
     * eta：预计到达时间
     * checkinCounter:值机柜台
     * gate:登机口
     * destination:到达站
     * deptConveyor：行李传送带
     */
    private void queryFlight() {
        // A progress dialog is shown until either callback hides it.
        showProDialog();
        FlightNet.getFlight(flightNo, flightDate, departure, new FlightCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                if (FlightDetailFragment.this.isAdded()) {
                    ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onResponse(Flight response, int id) {
                hidDialog();
                // A null flight leaves every field at "-" and only shows a toast.
                if (response == null) {
                    ToastUtil.toast(getActivity(), "航班不存在");
                    return;
                }
                // The title becomes the flight number, a space, and the date in the form
                // DateUtils.toUSFormat returns.
                if (response.getFlightNo() != null && actionBar != null) {
                    actionBar.setTitle(response.getFlightNo() + " " + DateUtils.toUSFormat(response.getFlightDate()));
                }
                // Bound views are null after unbind.
                if (tvFlightCloseTime == null) {
                    return;
                }
                // Null times are skipped so the "-" placeholder stays. Present times show only
                // hours and minutes.
                if (response.getCiTime() != null) {
                    tvFlightCloseTime.setText(DateUtils.format(response.getCiTime(), "HH:mm"));
                }
                // Station names are set without a null check. A null name clears the "-" instead
                // of keeping it.
                tvFlightDepartureName.setText(response.getDeparture());
                if (response.getEtd() != null) {
                    tvFlightDepartureTime.setText(DateUtils.format(response.getEtd(), "HH:mm"));
                }

                // Blank counter, gate and conveyor values leave the placeholder in place.
                if (StringUtils.isNotBlank(response.getCheckinCounter())) {
                    tvCheckInCounter.setText(response.getCheckinCounter());
                }

                if (StringUtils.isNotBlank(response.getGate())) {
                    tvFlightGate.setText(response.getGate());
                }

                tvFlightDestinationName.setText(response.getDestination());
                if (response.getEta() != null) {
                    tvFlightDestinationTime.setText(DateUtils.format(response.getEta(), "HH:mm"));
                }

                if (StringUtils.isNotBlank(response.getDeptConveyor())) {
                    tvBagConveyor.setText(response.getDeptConveyor());
                }
            }
        });
    }

    /**
     * Writes the five counts as decimal text using the device's default locale.
     */
    private void updateFlightBagUI(int checkedin, int pick, int unpick, int transit, int vip) {
        tvBagCount.setText(String.format(Locale.getDefault(), "%d", checkedin));
        tvBagPickNum.setText(String.format(Locale.getDefault(), "%d", pick));
        tvBagUnpickNum.setText(String.format(Locale.getDefault(), "%d", unpick));
        tvBagTransitNum.setText(String.format(Locale.getDefault(), "%d", transit));
        tvBagVipNum.setText(String.format(Locale.getDefault(), "%d", vip));

    }

    /**
     * The terminal breakdown panel is made visible and filled only when the stored airport is
     * "PVG". Note the parameter order: s1 comes before t1.
     */
    private void updateBagT1S1UI(int s1, int t1, int other) {
        if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())) {
            llT1S1LuggageContainer.setVisibility(View.VISIBLE);
            tvT1LuggageValue.setText(t1 + "");
            tvS1LuggageValue.setText(s1 + "");
            tvOtherLuggageValue.setText(other + "");
        }
    }

    /**
     * Only onResponse is overridden here, so a failed request leaves the bag fields at "-". All
     * counts are worked out on the client from the full bag list.
     */
    private void queryFlightBagInfo() {
        BagInfoNet.queryHaveStatus(departure, flightNo, flightDate, new BagInfoListCallback() {
            @Override
            public void onResponse(List<BagInfo> response, int id) {
                int unpick = 0;//未分拣
                int pick = 0;//已分拣
                int checkedin = 0;
                int vip = 0;
                int transit = 0;
                int t1 = 0;
                int s1 = 0;
                int other = 0;

                if (response != null) {
                    for (BagInfo item : response) {
                        // A bag counts as checked in only if alreadyCheckin is "1" and
                        // checkinDelete is "0". Every such bag is either picked or unpicked, so
                        // pick + unpick = checkedin. Example: bag A checked in, sorted, VIP; bag B
                        // checked in, unsorted, with an inbound flight number; bag C not checked
                        // in. The result is checkedin 2, pick 1, unpick 1, transit 1, vip 1.
                        if ("1".equals(item.getAlreadyCheckin()) && "0".equals(item.getCheckinDelete())) {
                            checkedin++;                             //已值机
                            // A null sort status counts as unpicked.
                            if (item.getSortStatus() != null && item.getSortStatus()) {
                                pick++;                              //已分拣
                            } else {
                                unpick++;                            //未分拣
                            }

                            if (StringUtils.isNotBlank(item.getiFlightNo())) {
                                transit++;                           //进港
                            }

                            if (item.isVip() != null && item.isVip()) {
                                vip++;                               //Vip
                            }
                        }

                        // The terminal counts cover every bag, whether checked in or not. "T1" or
                        // "1" counts as t1 and "S1" as s1. Any other terminal, or none, counts as
                        // other only when sortStatus is TRUE; Boolean.TRUE.equals treats null as
                        // false.
                        if (item.getTerminal() != null) {
                            if ("T1".equals(item.getTerminal()) || "1".equals(item.getTerminal()))
                                t1++;
                            else if ("S1".equals(item.getTerminal()))
                                s1++;
                            else if (Boolean.TRUE.equals(item.getSortStatus()))
                                other++;
                        } else if (Boolean.TRUE.equals(item.getSortStatus()))
                            other++;
                    }
                }
                // A null list still reaches here, and all counts show as 0.
                updateFlightBagUI(checkedin, pick, unpick, transit, vip);

                updateBagT1S1UI(s1, t1, other);
            }
        });
    }

    /**
     * Counts the containers, skipping those whose number starts with "追加". It tallies origin "T1"
     * or "1" as t1 and "S1" as s1. Example: "追加1" with T1, "C1" with T1, "C2" with S1, and "C3"
     * with no origin give a count of 3, t1 1 and s1 1.
     */
    private void summaryContainers(List<FlightContainer> response) {
        int containerCount = 0;
        int t1 = 0;
        int s1 = 0;
        for (FlightContainer item : response) {
            if (item.getContainerNo().startsWith("追加")) {
                continue;
            }
            containerCount++;
            if (item.getNativePlace() != null) {
                if ("T1".equals(item.getNativePlace()) || "1".equals(item.getNativePlace())) {
                    t1++;
                } else if ("S1".equals(item.getNativePlace())) {
                    s1++;
                }
            }
        }

        // Both branches write the same total. Only "PVG" fills the T1/S1 values; any other airport
        // hides that row.
        if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())) {
            tvContainerSummary.setText(String.format("容器共%d个", containerCount));
            tvT1Value.setText(t1 + "");
            tvS1Value.setText(s1 + "");
        } else {
            tvContainerSummary.setText(String.format("容器共%d个", containerCount));
            llT1S1Container.setVisibility(View.GONE);
        }
    }

    /**
     * Failures leave the list unchanged. A null response empties the list but does not update the
     * summary views.
     */
    private void queryFlightContainer() {
        FlightContainerNet.query(departure, flightNo, flightDate, new FlightContainerListCallback() {
            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                if (response != null) {
                    adapter.replaceData(response);
                    summaryContainers(response);
                } else {
                    adapter.replaceData(new LinkedList<>());
                }
            }
        });
    }

    /**
     * Finds this flight in the sequence returned by the server; its neighbours in list order
     * become the previous and next flights. Example: for [A, B, C] with B current, pre is A and
     * next is C; with A current, pre is null and next is B. A null response returns without
     * touching the panels.
     */
    private void queryFlightHaveSequence() {
        FlightNet.queryHaveSequence(flightNo, flightDate, departure, null, new FlightListCallback() {
            @Override
            public void onResponse(List<Flight> response, int id) {
                if (response == null) {
                    return;
                }
                // Fallback built from the arguments, used when no list entry matches.
                Flight currentFlight = new Flight(flightNo, DateUtils.parseDate(flightDate), departure, destination);
                Flight preFlight = null;
                Flight nextFlight = null;
                for (int i = 0; i < response.size(); i++) {
                    Flight item = response.get(i);
                    if (item.getFlightNo().equals(flightNo) &&
                            DateUtils.format(item.getFlightDate()).equals(flightDate) &&
                            item.getDeparture().equals(departure)) {
                        int preIndex = i - 1;
                        int nextIndex = i + 1;

                        if (i >= 0 && i < response.size()) {
                            currentFlight = response.get(i);
                        }

                        if (preIndex >= 0 && preIndex < response.size()) {
                            preFlight = response.get(preIndex);
                        }

                        if (nextIndex >= 0 && nextIndex < response.size()) {
                            nextFlight = response.get(nextIndex);
                        }
                        break;
                    }
                }
                // With no match, both neighbours are null, and updateFlightUI hides both panels.
                updateFlightUI(currentFlight, preFlight, nextFlight);
            }
        });
    }

    private void updateFlightUI(@NonNull Flight currentFlight, Flight preFlight, Flight nextFlight) {
        // tvAirportOut is null after unbind, so a late response stops here before touching any
        // view.
        if (tvAirportOut == null) {
            return;
        }
        tvAirportOut.setText("-");

        if (preFlight != null) {
            llInFlightInfo.setVisibility(View.VISIBLE);
            // Shows the number and route, for example "X1  AAA-BBB", with two spaces after the
            // number.
            tvInFlightInfo.setText(String.format("%s  %s-%s", preFlight.getFlightNo(), preFlight.getDeparture(),
                    preFlight.getDestination()));
            tvInFlightState.setText(preFlight.getFlyStatusName());
            // Colours the status text by fly status; see setFlightFlyColor.
            setFlightFlyColor(tvInFlightState, preFlight.getFlyStatus());

            // A click opens another instance of this screen for the previous flight. The argument
            // keys match what onCreateView reads, and the date is formatted the way
            // queryFlightHaveSequence matches it.
            llInFlightInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Bundle args = new Bundle();
                    args.putString("departure", preFlight.getDeparture());
                    args.putString("flightNo", preFlight.getFlightNo());
                    args.putString("flightDate", DateUtils.format(preFlight.getFlightDate()));
                    args.putString("destination", preFlight.getDestination());
                    startActivityWithToolbar(FlightDetailFragment.class, args);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // With no previous flight, the panel is hidden and its texts are cleared, so no stale
            // neighbour from an earlier response remains.
            llInFlightInfo.setVisibility(View.GONE);
            tvInFlightInfo.setText("");
            tvInFlightState.setText("");
        }

        if (nextFlight != null) {
            llNextFlightInfo.setVisibility(View.VISIBLE);
            tvNextFlightInfo.setText(String.format("%s  %s-%s", nextFlight.getFlightNo(), nextFlight.getDeparture(),
                    nextFlight.getDestination()));
            tvNextFlightState.setText(nextFlight.getFlyStatusName());
            setFlightFlyColor(tvNextFlightState, nextFlight.getFlyStatus());
            // The same navigation as the previous-flight panel, but for the next flight.
            llNextFlightInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Bundle args = new Bundle();
                    args.putString("departure", nextFlight.getDeparture());
                    args.putString("flightNo", nextFlight.getFlightNo());
                    args.putString("flightDate", DateUtils.format(nextFlight.getFlightDate()));
                    args.putString("destination", nextFlight.getDestination());
                    startActivityWithToolbar(FlightDetailFragment.class, args);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            llNextFlightInfo.setVisibility(View.GONE);
            tvNextFlightInfo.setText("");
            tvNextFlightState.setText("");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first so this screen's menu holds only the inflated home action.
        menu.clear();
        inflater.inflate(R.menu.home, menu);
        MenuItem item = menu.findItem(R.id.action_home);
        item.setOnMenuItemClickListener(menuItem -> {
            // Home calls finishActivityLists on the App instance and returns true to mark the
            // click handled.
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    /**
     * Does nothing if the fragment has no activity. The cast requires the host to be an
     * AppCompatActivity. setHasOptionsMenu is what makes onCreateOptionsMenu get called.
     */
    private void setupBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(flightNo);
            }
            setHasOptionsMenu(true);
        }
    }

    /**
     * The response text is shown in tvSY as it arrives. onBefore turns on the dot animation, and
     * both outcomes turn it off; an error leaves the field empty. The null checks cover responses
     * that arrive after unbind.
     */
    private void querySY() {
        SupplyNet.querySy(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate,
                new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        isProgress = true;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "error", e);
                        isProgress = false;
                        if (tvSY != null) {
                            tvSY.setText("");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isProgress = false;
                        if (tvSY != null) {
                            tvSY.setText(response);
                        }
                    }
                });
    }

    /**
     * "-2" and "-1" turn the text red, "0" grey, and "1" and "2" green. Any other value leaves the
     * current text colour.
     */
    private void setFlightFlyColor(TextView textView, String status) {
        switch (status) {
            case "-2":
            case "-1":
                textView.setTextColor(getResources().getColor(R.color.red_text));
                break;
            case "0":
                textView.setTextColor(getResources().getColor(R.color.grey_text));
                break;
            case "1":
            case "2":
                textView.setTextColor(getResources().getColor(R.color.green));
                break;
        }
    }

    /**
     * The departure view opens the handover lookup. The bag count opens the bag list for this
     * flight, passing type 5 along with the flight keys.
     */
    @OnClick({R.id.tv_view_chugang, R.id.tv_bag_count})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        switch (id) {
            case R.id.tv_view_chugang:
                queryDeparture(flightNo, flightDate);
                break;
            case R.id.tv_bag_count:
                Bundle args = new Bundle();
                args.putString("departure", departure);
                args.putString("flightNo", flightNo);
                args.putString("flightDate", flightDate);
                args.putInt("type", 5);
                startActivityWithToolbar(BagListFragment.class, args);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the instrumentation session covers the whole
        // creation.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.flight.FlightDetailFragment",
                container);
        View rootView = inflater.inflate(R.layout.flight_detail_fragment, container, false);
        // Views must be bound before init, because clear() and the adapter setup use them right
        // away.
        unbinder = ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only flightNo has a default of "", which keeps the blank check in init working. The
            // other keys stay null when missing.
            flightNo = bundle.getString("flightNo", "");
            flightDate = bundle.getString("flightDate");
            departure = bundle.getString("departure");
            destination = bundle.getString("destination");
        }

        // setupBar runs before init so actionBar is set by the time queryFlight's response changes
        // the title.
        setupBar();

        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.flight.FlightDetailFragment");
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.flight.FlightDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.flight.FlightDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.flight.FlightDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.flight.FlightDetailFragment");
    }

    @Override
    public void onDestroyView() {
        // unbind sets the bound views to null, which is why the async callbacks check them.
        // Removing the Runnable stops the 500 ms loop, which would otherwise repost itself
        // indefinitely.
        super.onDestroyView();
        unbinder.unbind();
        if (handler != null && progressTextView != null) {
            handler.removeCallbacks(progressTextView);
        }
    }
}
