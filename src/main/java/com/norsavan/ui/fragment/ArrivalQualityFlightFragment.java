/*
 * Shows the arrival baggage summary for one flight. On first view creation it reads the airport,
 * flight number and date from the arguments, then searches flights arriving at that airport. The
 * result is narrowed to a single flight, with a picker dialog when several match. For that flight
 * it may ask whether a not-yet-departed flight is the previous day's overnight run, shifting the
 * date back one day, then fetches arrival counts into the text views. The flightNo and flightDate
 * fields are shared state: the lookups overwrite them, and the three buttons hand their current
 * values to the unload screen or to replacement fragments.
 */
package com.norsavan.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.BasVArrivalFlight;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BasVArrivalFlightListCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.newui.activity.UnloadFromAirPlaneActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Fragment whose view is inflated once and cached, so the argument parsing and the flight query
 * run only on the first onCreateView.
 */
@NBSInstrumented
public class ArrivalQualityFlightFragment extends BaseFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Header views; each is written only when the matching response field is non-blank, otherwise
     * the layout's own text stays.
     */
    private TextView flightNoText;
    private TextView flightDateText;
    private TextView flightDestinationText;

    /**
     * Count views; a null count in the response leaves the view unchanged rather than showing
     * zero.
     */
    private TextView totalText;
    private TextView vipCountText;
    private TextView arrivalCountText;

    private TextView transferCountText;
    private TextView bagTransferCountText;
    private TextView bagNaCountText;
    private TextView throughCountText;
    private TextView deptConveyorText;
    private TextView regNoText;

    /**
     * Cached root view: when the fragment comes back from the back stack, onCreateView returns
     * this same view and does not query again.
     */
    private View view;
    /**
     * Start from the arguments, then queryInfoBefore and queryInfo overwrite them; onClick reads
     * whatever values they hold at tap time.
     */
    private String flightNo;
    private String flightDate;
    private String airport;


    /**
     * Must run after the layout is inflated into view; it also routes the three buttons to
     * onClick.
     */
    private void findById() {
        flightNoText = (TextView) view.findViewById(R.id.flight_no_text);
        flightDateText = (TextView) view.findViewById(R.id.flight_date_text);
        flightDestinationText = (TextView) view.findViewById(R.id.flight_destination_text);
        totalText = (TextView) view.findViewById(R.id.total_text);
        vipCountText = (TextView) view.findViewById(R.id.vip_count_text);
        arrivalCountText = (TextView) view.findViewById(R.id.arrival_count_text);
        transferCountText = (TextView) view.findViewById(R.id.transfer_count_text);
        bagTransferCountText = (TextView) view.findViewById(R.id.bag_transfer_count_text);
        bagNaCountText = (TextView) view.findViewById(R.id.bag_na_count_text);
        throughCountText = (TextView) view.findViewById(R.id.through_count_text);
        deptConveyorText = (TextView) view.findViewById(R.id.dept_conveyor_text);
        regNoText = (TextView) view.findViewById(R.id.reg_no_text);
        view.findViewById(R.id.enter_btn).setOnClickListener(this);
        view.findViewById(R.id.enter_btn2).setOnClickListener(this);
        view.findViewById(R.id.transit_btn).setOnClickListener(this);
    }

    /**
     * Searches with the argument number and date and the airport as destination, then resolves the
     * result: several rows open a picker, exactly one goes straight on, and null or empty shows a
     * no-data toast.
     */
    private void init() {
        showProDialog();
        FlightNet.queryByDestination(flightNo, flightDate, null, airport, null, true, new FlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The superclass handler still runs on failure; the progress dialog is hidden in
                // both branches so it never stays up.
                super.onError(call, e, i);
                hidDialog();
            }

            @Override
            public void onResponse(final List<Flight> list, int i) {
                hidDialog();
                // For example, three matching rows give a three-entry picker, while a single row
                // skips the picker entirely.
                if (list != null && list.size() > 1) {
                    final Dialog dialog = DialogUtil.chooseFlightsDialog(getContext());
                    ListView listView = (ListView) (dialog.findViewById(R.id.listview));
                    TextView t4_1 = (TextView) (dialog.findViewById(R.id.tv_title4));
                    // The shared picker layout is relabelled so its columns read destination and
                    // origin, matching the departure and destination fields bound below.
                    t4_1.setText("目的地");
                    TextView t3_1 = (TextView) (dialog.findViewById(R.id.tv_title3));
                    t3_1.setText("始发地");
                    listView.setAdapter(new CommonBaseAdapter<Flight>(getContext(), R.layout.item_flight, list) {
                        @Override
                        public void convert(int position, CommonViewHolder holder) {
                            Flight flight = getItem(position);
                            holder.setText(R.id.flight_no, flight.getFlightNo());
                            holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
                            holder.setText(R.id.departure, flight.getDeparture());
                            holder.setText(R.id.destination, flight.getDestination());
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                            NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                            dialog.dismiss();
                            // The adapter was built on this same list, so the tapped position
                            // indexes straight into the response.
                            Flight f = list.get(pos);
                            queryInfoBefore(f);
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
                    dialog.show();
                } else if (list != null && list.size() == 1) {
                    queryInfoBefore(list.get(0));
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                }

            }
        });
    }

    /**
     * Accepts exactly one row; zero rows and several rows both fall to the not-found toast, so an
     * ambiguous answer never fills the views.
     */
    private void queryInfo(String airport, String flightNo, String flightDate) {
        showProDialog();
        FlightNet.queryFlightHaveArrivalInfo(airport, flightNo, flightDate, new BasVArrivalFlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                hidDialog();
            }

            @Override
            public void onResponse(List<BasVArrivalFlight> response, int i) {
                hidDialog();
                if (response != null && response.size() == 1) {
                    BasVArrivalFlight baf = response.get(0);

                    if (StringUtils.isNotBlank(baf.getFlightNo())) {
                        flightNoText.setText(baf.getFlightNo());
                        // The server's flight number replaces the field so the buttons use it; the
                        // qualified name is needed because the parameter shadows the field.
                        ArrivalQualityFlightFragment.this.flightNo = baf.getFlightNo();
                    }

                    if (StringUtils.isNotBlank(baf.getDestination())) {
                        flightDestinationText.setText(baf.getDestination());
                    }

                    if (baf.getFlightDate() != null) {
                        // Shown as month-day only, matching the format used when the date is
                        // shifted in queryInfoBefore.
                        flightDateText.setText(DateUtils.format(baf.getFlightDate(), "MM-dd"));
                    }

                    if (baf.getTotal() != null) {
                        // Concatenating with an empty string passes text; handing a boxed count to
                        // setText would unbox it and pick the overload that treats an int as a
                        // resource id.
                        totalText.setText("" + baf.getTotal());
                    }

                    if (baf.getVipCount() != null) {
                        vipCountText.setText("" + baf.getVipCount());
                    }

                    if (baf.getArrivalCount() != null) {
                        arrivalCountText.setText("" + baf.getArrivalCount());
                    }

                    if (baf.getTransferCount() != null) {
                        transferCountText.setText("" + baf.getTransferCount());
                    }

                    if (baf.getBagTransferCount() != null) {
                        bagTransferCountText.setText("" + baf.getBagTransferCount());
                    }

                    if (baf.getBagNaCount() != null) {
                        bagNaCountText.setText("" + baf.getBagNaCount());
                    }

                    if (baf.getThroughCount() != null) {
                        throughCountText.setText("" + baf.getThroughCount());
                    }

                    if (StringUtils.isNotBlank(baf.getDeptConveyor())) {
                        deptConveyorText.setText(baf.getDeptConveyor());
                    }

                    if (StringUtils.isNotBlank(baf.getRegNo())) {
                        regNoText.setText(baf.getRegNo());
                    }
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_activity_find_none_flight_datas));
                }
            }
        });
    }

    /**
     * Stores the chosen flight's number and formatted date before asking anything, so the buttons
     * already point at this flight even if the later query fails. Only an explicit false for
     * tookOff triggers the question; null is treated like departed and queries at once.
     */
    private void queryInfoBefore(final Flight f) {
        flightNo = f.getFlightNo();
        flightDate = DateUtils.format(f.getFlightDate());
        if (f.getTookOff() != null && !f.getTookOff()) {
            // Flight not yet departed today: ask whether it is the previous day's overnight flight
            Dialog d = DialogUtil.showText(getContext(), "航班确认", "当天航班未起飞,是隔夜航班么？", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes: parses the stored date, moves it back one day and reformats it. The
                    // field and the header both show the earlier day before the query returns, so
                    // the buttons use it too.
                    flightDate = DateUtils.format(DateUtils.addDays(DateUtils.parseDate(flightDate), -1));
                    flightDateText.setText(DateUtils.format(DateUtils.parseDate(flightDate), "MM-dd"));
                    queryInfo(airport, f.getFlightNo(), flightDate);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No keeps the flight's own date.
                    queryInfo(airport, f.getFlightNo(), flightDate);
                }
            });

            // Dismissing the question by back or outside tap behaves like answering no, so a query
            // always follows.
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    queryInfo(airport, f.getFlightNo(), flightDate);
                }
            });
            d.show();
        } else {
            queryInfo(airport, f.getFlightNo(), flightDate);
        }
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
                "com.norsavan.ui.fragment.ArrivalQualityFlightFragment", container);
        // Only keys present in the arguments are read; a missing key leaves the field null on
        // first creation.
        if (view == null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("airport")) {
                airport = bundle.getString("airport");
            }
            if (bundle.containsKey("flightNo")) {
                flightNo = bundle.getString("flightNo");
            }
            if (bundle.containsKey("flightDate")) {
                flightDate = bundle.getString("flightDate");
            }
            // Not attached here because the fragment manager attaches the returned view itself.
            view = inflater.inflate(R.layout.fragment_arrive_quality_flight, container, false);
            findById();
            // Runs after findById because the query callbacks write into the views just bound.
            init();
        }
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityFlightFragment");
        return result;
    }

    /**
     * Each button uses the current flightNo and flightDate, including a date moved back by the
     * overnight answer.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        Intent intent;
        FragmentManager fm;
        FragmentTransaction ft;
        BaseFragment f;
        switch (id) {
            case R.id.enter_btn:
                intent = new Intent();
                intent.setClass(getContext(), UnloadFromAirPlaneActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                startActivity(intent);
                break;
            case R.id.enter_btn2:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                f = ArrivalQualityFragment.newInstance(flightNo, flightDate);
                // Replaces the host activity's fragment container and adds to the back stack, so
                // back returns here with the cached view and no new query.
                ft.replace(R.id.fragment, f);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.transit_btn:
                fm = getActivity().getSupportFragmentManager();
                ft = fm.beginTransaction();
                f = TransitMarkFragment.newInstance(flightNo, flightDate);
                ft.replace(R.id.fragment, f);
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This and the following lifecycle overrides only report session state to the tracing library
     * around the superclass call and add no behaviour of their own.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityFlightFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityFlightFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
