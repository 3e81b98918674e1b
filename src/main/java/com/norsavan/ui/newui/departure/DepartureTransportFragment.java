/*
 * Shows the departure handover screen for one flight. It loads the flight's containers from the
 * server, lists those not yet sent with a checkbox each, and lets the user pass the checked ones
 * to a confirmation screen or end the handover. The flight number and date come from the fragment
 * arguments. init reads them in onCreateView, and onResume then triggers the load. Each load runs
 * through processResponse2, which fills the summary labels and hands the unsent containers to the
 * inner adapter, whose checkStates array tracks selection by position. Scanning a bag code looks
 * up its container and toggles that row's check.
 */
package com.norsavan.ui.newui.departure;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.recyclerview.SpacesItemDecoration;
import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;

/**
 * Implements ScanerCallBack so scanned codes arrive in returnScanCode. The NBS calls in the
 * lifecycle overrides at the bottom wrap each super call with session begin and end hooks, leaving
 * the fragment's own behaviour to onCreateView and onResume.
 */
@NBSInstrumented
public class DepartureTransportFragment extends BaseFragment implements ScanerCallBack {

    /**
     * These views are set by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView, so everything that writes to them runs between those two calls.
     */
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_container_ok)
    TextView tvContainerOk;
    @BindView(R.id.tv_container_total)
    TextView tvContainerTotal;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * Holds the binding made in onCreateView so that onDestroyView can release it.
     */
    Unbinder unbinder;

    private FlightContainerAdapter adapter;
    /**
     * Taken from the arguments in init, then replaced by the flight number of the first container
     * in each non-empty response.
     */
    private String flightNo;
    private String flightDate;
    private View view;
    private VoiceUtils voiceUtils;
    /**
     * Number of unsent containers from the last load. showFinalTransportDialog uses it to choose
     * between the remaining-count message and the all-done message.
     */
    private int currentContainerSize = 0;

    /**
     * Stores both values under the keys that init reads back. A fragment created without them
     * keeps flightNo null, so onResume skips the load.
     */
    public static DepartureTransportFragment newInstance(String flightNo, String flightDate) {
        DepartureTransportFragment fragment = new DepartureTransportFragment();
        Bundle args = new Bundle();
        args.putString("flightNo", flightNo);
        args.putString("flightDate", flightDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the summary labels to placeholders until the first response fills them.
     */
    private void clear() {
        tvDestination.setText("- -");
        tvContainerOk.setText("-");
        tvContainerTotal.setText("-");
        cbAll.setText("全选(-/-)");
    }

    /**
     * Fetches the flight's containers with a GET whose path is the query base followed by airport,
     * flight number and date, joined by slashes. isToast only decides whether an empty result
     * shows the no-data toast.
     */
    private void getContainerData(final boolean isToast) {
        // Both path parts are required. A blank value stops here with a prompt, and no request is
        // sent.
        if(StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)){
            ToastUtil.toast(getContext(), getResources().getString(R.string.input_dept_flight_no));
            return ;
        }

        // The progress dialog opened here is closed in both callbacks, before any toast or list
        // update.
        showProDialog();
        String url = PFConfig.FlightContainerQuery + App.getInstance().getPreUtils().
                airport.getValue() + "/" + flightNo + "/" + flightDate;
        Log.d(TAG, "url == "+url);
        HttpUtils.get()
                .url(url)
                .build().execute(new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                hidDialog();
                processResponse2(response, isToast);
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because it writes to the bound labels and configures the
     * RecyclerView.
     */
    private void init() {
        clear();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("flightNo")) {
            flightNo = bundle.getString("flightNo");
        }
        if (bundle != null && bundle.containsKey("flightDate")) {
            flightDate = bundle.getString("flightDate");
        }
        voiceUtils = new VoiceUtils(getActivity());
        adapter = new FlightContainerAdapter();
        // The adapter gets a native place only at this airport code. While it stays null, convert
        // never greys a row.
        if("PVG".equals(App.getInstance().getPreUtils(). airport.getValue())){
            adapter.setNativePlace(App.getInstance().getPreUtils().
                    nativePlace.getValue());
        }
        recyclerView.addItemDecoration(new SpacesItemDecoration(getContext(), 5));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // A row toggles only when either side's native place is blank or both match, so a tap on a
        // row of another native place does nothing. The checkbox view is toggled directly and the
        // array is flipped to match, so no rebind is needed.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(App.getInstance().getPreUtils().nativePlace.getValue() == null
                        || App.getInstance().getPreUtils().nativePlace.getValue().length() == 0
                        || ((FlightContainer)adapter.getData().get(position)).getNativePlace() == null
                        || ((FlightContainer)adapter.getData().get(position)).getNativePlace().length() == 0
                        || App.getInstance().getPreUtils().nativePlace.getValue().equals(
                        ((FlightContainer)adapter.getData().get(position)).getNativePlace())) {
                    ((CheckBox) view.findViewById(R.id.checkbox)).toggle();
                    DepartureTransportFragment.this.adapter.setCheckState(position);
                    updateCbAll();
                }
            }
        });

        // Select-all applies the same native-place rule through setCheckAll, so mismatched rows
        // keep their state. setCheckAll then rebinds every row, and the label is recounted.
        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DepartureTransportFragment.this.adapter.setCheckAll(b);
                updateCbAll();
            }
        });
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Sends airport, flight number and date to the last-carry call. It is reached only from the
     * final dialog's positive button. The check code C01 shows a completion toast; any other code
     * shows the server's checkResult text.
     */
    private void lastCarry() {
        showProDialog();
        FlightContainerNet.CarryContainerBean bean = new FlightContainerNet.
                CarryContainerBean();

        bean.airport = App.getInstance().getPreUtils().airport.getValue();
        bean.flightNo = flightNo;
        bean.flightDate = flightDate;
        FlightContainerNet.lastCarry(bean, new BasDepartureCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.please_query_data));
            }

            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                hidDialog();
                if ("C01".equals(response.getCheckCode())) {
                    ToastUtil.toast(getActivity(), "交接完成");
                } else {
                    ToastUtil.toast(getActivity(), response.getCheckResult());
                }
            }
        });
    }

    private void processResponse(List<FlightContainer> response, boolean isToast) {
        if (response != null && response.size() > 0) {
            flightNo = response.get(0).getFlightNo();
            tvDestination.setText("");
            Set<String> dests = new HashSet<>();
            for (FlightContainer container : response) {
                if (container.getSortDest() != null) {
                    dests.add(container.getSortDest());
                }
            }
            StringBuilder sb = new StringBuilder();
            int transported = 0;
            int total = 0;

            for (String dest : dests) {
                int middleTotal = 0;
                for (FlightContainer container : response) {
                    if (StringUtils.isNotBlank(container.getSortDest()) && dest.equals(container.getSortDest())) {
                        middleTotal++;
                        total++;
                        if (container.getSendTime() != null) {
                            transported++;
                        }
                    }
                }
                sb.append(dest);
                sb.append("-");
                sb.append(middleTotal);
                sb.append("    ");
            }
            tvDestination.setText(sb.toString());
            tvContainerOk.setText(String.valueOf(transported));
            tvContainerTotal.setText(String.valueOf(total));

            List<FlightContainer> cleared = new ArrayList<>();
            for (FlightContainer container : response) {
                if (container.getSendTime() != null || StringUtils.isBlank(container.getSortDest())) {
                    cleared.add(container);
                }
            }
            response.removeAll(cleared);
            Collections.sort(response);

            currentContainerSize = response.size();
            adapter.replaceData(response);
            if(cleared.size() > 0 && response.size() == 0){
                showFinalTransportDialog();
            }
            updateCbAll();
        } else {
            adapter.replaceData(new LinkedList<FlightContainer>());
            if (isToast) {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
            }
        }
    }

    /**
     * Only containers with a non-null sortDest are counted. Those with a sendTime count as
     * transported, and the rest become rows. Example: three containers with destinations, one of
     * them already sent, gives transported 1, total 3 and two rows.
     */
    private void processResponse2(List<FlightContainer> response, boolean isToast) {
        if (response != null && response.size() > 0) {
            flightNo = response.get(0).getFlightNo();
            tvDestination.setText("");
            StringBuilder sb = new StringBuilder();
            // addr keeps the last non-null sortDest seen, so the label shows a single destination
            // with the overall total, such as the destination, a dash and 3.
            String addr = "";
            int transported = 0;
            int total = 0;
            List<FlightContainer> dests = new ArrayList<>();

            for (FlightContainer container : response) {
                if (container.getSortDest() != null) {
                    addr = container.getSortDest();
                    ++total;
                    if (container.getSendTime() != null) {
                        ++transported;
                    } else {
                        dests.add(container);
                    }
                }
            }
            sb.append(addr);
            sb.append("-");
            sb.append(total);
            sb.append("    ");
            tvDestination.setText(sb.toString());
            tvContainerOk.setText(String.valueOf(transported));
            tvContainerTotal.setText(String.valueOf(total));

            // Sorting uses FlightContainer's natural order, which Collections.sort requires it to
            // define through Comparable.
            Collections.sort(dests);

            // Stored before the list is replaced, so the final dialog can quote how many
            // containers remain.
            currentContainerSize = dests.size();
            // replaceData carries checks over by container number, so a reload keeps the user's
            // selection for containers that are still unsent.
            adapter.replaceData(dests);
            updateCbAll();
            // All containers are handed over: offer to finish.
            if(dests.size() == 0){
                // With an empty list, currentContainerSize is 0, so the dialog shows the all-done
                // message. This also fires when every container lacked a sortDest.
                showFinalTransportDialog();
            }
        } else {
            // A null or empty response clears the list and, through replaceData, the check array.
            // The select-all count then reads 0/0.
            adapter.replaceData(new LinkedList<FlightContainer>());
            updateCbAll();
            if (isToast) {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
            }
        }
    }

    /**
     * Finds the container that holds a scanned bag, using a GET on the airport's query path with
     * bagNo as a query parameter.
     */
    private void queryByBagNo(String content) {
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/query/" +
                App.getInstance().getPreUtils().airport.getValue();
        Log.d(TAG, "query transport Bag at " + url + "?bagNo=" + content);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.get()
                .url(url)
                .addParams("bagNo", content)
                .build().execute(new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                // Any non-null response shows the success toast, even when it is empty or belongs
                // to another flight. Only its first element is compared with the current flight.
                if (response != null) {
                    if(response.size() > 0){
                        // Only check the container when the bag belongs to the current flight.
                        if(flightNo.equals(response.get(0).getFlightNo()) &&
                                flightDate.equals(DateUtils.format(response.get(0).getFlightDate()))){
                            // Finds the row with the same container number and flips its check.
                            // Scanning a second bag of the same container therefore toggles that
                            // row off again.
                            for (int i = 0; i < adapter.getData().size(); i ++){
                                if(adapter.getData().get(i).getContainerNo().equals(response.get(0).getContainerNo())){
                                    adapter.setCheckState(i);
                                    adapter.notifyDataSetChanged();
                                    updateCbAll();
                                    break;
                                }
                            }
                        }
                    }
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_success));
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                }
                hidDialog();
            }
        });
    }

    /**
     * Titles the action bar with the flight number from the arguments. It runs in onCreateView,
     * before any response can replace flightNo.
     */
    private void setupBar() {
        if (getActivity() == null) {
            return;
        }
        AppCompatActivity baseActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = baseActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(flightNo + "出港交接");
            setHasOptionsMenu(true);
        }
    }

    /**
     * Turns the ok button into the end-handover button and asks for confirmation; only the
     * positive action calls lastCarry. When currentContainerSize is 2, for example, the message
     * quotes 2 remaining containers. At 0 it shows the all-done text instead.
     */
    private void showFinalTransportDialog() {
        okBtn.setText("结束交接");
        okBtn.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_background));
        String content = currentContainerSize > 0 ? ("您还有" + currentContainerSize + "个容器，是否结束交接") :
                "容器均已交接，是否结束交接";
        MaterialDialog dialog = MaterialDialogUtil.showText(getContext(), "出港交接",
                content, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        lastCarry();
                    }
                });
        // Styles the positive button of the returned dialog red with white text.
        MDButton mdButton = dialog.getActionButton(DialogAction.POSITIVE);
        mdButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        mdButton.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Moves the checked containers to DepartureConfirmFragment. At least one row must be checked.
     * Nothing happens unless the host is a NavToolBarActivity, which supplies changeFragment.
     */
    private void toDepartureShow() {
        if (adapter.getData() == null || adapter.getCheckedData().size() <= 0) {
            ToastUtil.toast(getActivity(), "请选择容器");
            return;
        }

        if (getActivity() instanceof NavToolBarActivity) {
            //判断航班有没有交接,有回显数据.没有处理数据
            showProDialog();
            BasDepartureNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new BasDepartureCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    hidDialog();
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                }

                @Override
                public void onResponse(BaseBean<BasDeparture> response, int id) {
                    hidDialog();
                    // Both branches pass the same checked list with state 5. They differ only in
                    // the departure record: the server's record when the check code is C01,
                    // otherwise a new one holding only the flight number and the parsed date.
                    if ("C01".equals(response.getCheckCode())) {
                        FlightContainerNet.CarryContainerBean carryContainerBean = new FlightContainerNet.CarryContainerBean();
                        carryContainerBean.flightContainers = adapter.getCheckedData();
                        carryContainerBean.state = "5";
                        ((NavToolBarActivity) getActivity()).changeFragment(DepartureConfirmFragment.newInstance(response.getData(), carryContainerBean));
                    } else {
                        BasDeparture departure = new BasDeparture();
                        departure.setFlightNo(flightNo);
                        departure.setFlightDate(DateUtils.parseDate(flightDate));
                        FlightContainerNet.CarryContainerBean carryContainerBean = new FlightContainerNet.CarryContainerBean();
                        carryContainerBean.flightContainers = adapter.getCheckedData();
                        carryContainerBean.state = "5";
                        ((NavToolBarActivity) getActivity()).changeFragment(DepartureConfirmFragment.newInstance(departure, carryContainerBean));
                    }
                }
            });
        }
    }

    /**
     * Shows checked rows over total rows; for example, 2 of 5 checked gives the select-all label
     * with 2/5. It is called after each change to the data or the checks.
     */
    private void updateCbAll() {
        cbAll.setText(String.format(Locale.getDefault(), "全选 %d/%d",
                adapter.getCheckedData().size(),
                adapter.getData().size()));
    }

    /**
     * ok_btn_handover goes to confirmation. ok_btn asks to end the handover whatever is still
     * listed.
     */
    @OnClick({R.id.ok_btn, R.id.ok_btn_handover})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ok_btn_handover:
                toDepartureShow();
                break;
            case R.id.ok_btn:
                showFinalTransportDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Inflates the layout, binds it, then runs init and setupBar in that order. Both need the
     * bound views, and setupBar titles the bar with the flightNo that init reads from the
     * arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.newui.departure.DepartureTransportFragment", container);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_departure_transport, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        setupBar();
        View _nbs_view = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.newui.departure.DepartureTransportFragment");
        return _nbs_view;
    }

    /**
     * Releases the ButterKnife binding. The bound fields must not be used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Scanner entry point. The code is trimmed so stray whitespace does not change the bagNo
     * parameter.
     */
    @Override
    public void returnScanCode(String codeValue) {
        queryByBagNo(codeValue.trim());
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Binds FlightContainer rows and keeps a parallel checkStates array indexed by list position.
     * getCheckedData, setCheckState and convert index that array with positions of getData(), so
     * the two must keep the same length.
     */
    private class FlightContainerAdapter extends BaseQuickAdapter<FlightContainer, BaseViewHolder> {
        private boolean[] checkStates;
        private String nativePlace = null;
        /**
         * Starts with an empty list, so checkStates begins with length 0.
         */
        public FlightContainerAdapter() {
            this(R.layout.item_departure_container, new ArrayList<FlightContainer>());
        }

        public void setNativePlace(String nativePlace){
            this.nativePlace = nativePlace;
        }

        public FlightContainerAdapter(int layoutResId, List<FlightContainer> data) {
            super(layoutResId, data);
            checkStates = new boolean[data.size()];
        }

        /**
         * Restores each row's checkbox from checkStates by adapter position. At the PVG airport, a
         * row with a native place gets a grey background when it differs from the adapter's value,
         * plus a coloured tag for the values T1 and S1. A row without a native place gets a white
         * background and a hidden tag.
         */
        @Override
        protected void convert(BaseViewHolder helper, final FlightContainer item) {
            ((CheckBox)helper.getView(R.id.checkbox)).setChecked(checkStates[helper.getAdapterPosition()]);
            helper.setText(R.id.choose_bag_no, item.getContainerNo());
            if("PVG".equals(App.getInstance().getPreUtils().airport.getValue())
                    && item.getNativePlace() != null && item.getNativePlace().length() > 0) {
                helper.setBackgroundRes(R.id.ll_container, (nativePlace != null
                        && item.getNativePlace() != null
                        && !nativePlace.equals(item.getNativePlace()))
                        ? R.color.grey_hint : R.color.white);
                if ("T1".equals(item.getNativePlace())){
                    helper.setBackgroundRes(R.id.tv_pvg_depart_or_transfer, R.color.molv);
                }else if("S1".equals(item.getNativePlace())){
                    helper.setBackgroundRes(R.id.tv_pvg_depart_or_transfer, R.color.red);
                }
                helper.setText(R.id.tv_pvg_depart_or_transfer, item.getNativePlace());
                helper.setVisible(R.id.tv_pvg_depart_or_transfer, true);
            } else if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())) {
                helper.setBackgroundRes(R.id.ll_container, R.color.white);
                helper.setText(R.id.tv_pvg_depart_or_transfer, "");
                helper.setVisible(R.id.tv_pvg_depart_or_transfer, false);
            }
            helper.setText(R.id.choose_bag_flight, item.getSortDest());
            helper.setText(R.id.container_type, item.getType());
            helper.setText(R.id.choose_bag_num, item.getPiece() + "");
            ((TextView)helper.getView(R.id.container_state)).setTextColor(getResources().getColor(
                    R.color.red ));
            // Any curStatus outside the six listed values, including null, leaves the state text
            // empty.
            String stateStr = "";
            if ("0".equals(item.getCurStatus())) {
                stateStr = getResources().getString(R.string.container_state_0);
            } else if ("1".equals(item.getCurStatus())) {
                stateStr = getResources().getString(R.string.container_state_1);
            } else if ("2".equals(item.getCurStatus())) {
                stateStr = getResources().getString(R.string.container_state_2);
            } else if ("3".equals(item.getCurStatus())) {
                stateStr = getResources().getString(R.string.container_state_3);
            } else if ("4".equals(item.getCurStatus())) {
                stateStr = getResources().getString(R.string.container_state_4);
            } else if ("5".equals(item.getCurStatus())) {
                stateStr = getResources().getString(R.string.container_state_5);
            }
            helper.setText(R.id.container_state, stateStr);
            // Opens BagListFragment for this container, passing the airport, flight number, flight
            // date, type 1 and the container number.
            helper.getView(R.id.container_show_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Bundle bundle = new Bundle();
                    bundle.putString("departure", App.getInstance().getPreUtils().airport.getValue());
                    bundle.putString("flightNo", flightNo);
                    bundle.putString("flightDate", flightDate);
                    bundle.putInt("type", 1);
                    bundle.putString("containerNo", item.getContainerNo());

                    startActivityWithToolbar(BagListFragment.class, bundle);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Collects the rows whose flag is set, in list order, into a new list on each call.
         */
        public List<FlightContainer> getCheckedData() {
            List<FlightContainer> list = new ArrayList<>();
            for (int index = 0; index < getData().size(); index++) {
                if (checkStates[index]) {
                    list.add(getData().get(index));
                }
            }
            return list;
        }

        /**
         * A check stays with the container number it was set on, wherever that container stands
         * in the new list; containers not shown before start unchecked. Every data change must
         * pass through here so checkStates stays as long as getData().
         */
        @Override
        public void replaceData(@NonNull Collection<? extends FlightContainer> data) {
            // Example: shown rows [A checked, B] and new data [B, C, A] give the flags [false,
            // false, true]. The copy must be taken before super.replaceData changes getData(). The
            // nested search costs up to new size times old size comparisons.
            List<FlightContainer> shown = new ArrayList<>(getData());
            super.replaceData(data);
            boolean[] booleans = new boolean[getData().size()];
            for (int i = 0; i < booleans.length; i++) {
                for (int old = 0; old < shown.size() && old < checkStates.length; old++) {
                    if (TextUtils.equals(shown.get(old).getContainerNo(), getData().get(i).getContainerNo())) {
                        booleans[i] = checkStates[old];
                        break;
                    }
                }
            }
            checkStates = booleans;
        }

        /**
         * Flips one flag only. Callers refresh the view and the select-all count themselves.
         */
        public void setCheckState(int position) {
            checkStates[position] = !checkStates[position];
        }

        /**
         * Applies the same native-place rule as the item click, so rows of another native place
         * keep their flag. It reads the outer adapter field, which holds this instance.
         */
        public void setCheckAll(boolean isChecked) {
            for (int index = 0; index < checkStates.length; index++) {
                if(App.getInstance().getPreUtils().nativePlace.getValue() == null
                        || App.getInstance().getPreUtils().nativePlace.getValue().length() == 0
                        || adapter.getData().get(index).getNativePlace() == null
                        || adapter.getData().get(index).getNativePlace().length() == 0
                        || App.getInstance().getPreUtils().nativePlace.getValue().equals(
                        adapter.getData().get(index).getNativePlace())){
                    checkStates[index] = isChecked;
                }
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //Log on fragment visible to user.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * Reloads on each resume while a flight number is set, so each return to this fragment
     * refreshes the counts and the list. The no-data toast is enabled for these loads.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.newui.departure.DepartureTransportFragment");
        super.onResume();
        if(StringUtils.isNotBlank(flightNo)){
            getContainerData(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.newui.departure.DepartureTransportFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.newui.departure.DepartureTransportFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.newui.departure.DepartureTransportFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }
}
