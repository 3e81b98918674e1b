/*
 * Shows one departure flight's bag handover form and submits the counts the user enters.
 * newInstance puts a BasDeparture into the fragment's arguments, and onCreateView reads it back,
 * binds the views with ButterKnife, sets the action bar title and calls init. init fills the
 * labels, picks the PVG or non-PVG layout, starts the dot animation and the querySy request, and
 * adds watchers that keep tvTotalCount equal to T1 plus S1. The OK button copies the entered
 * counts and the remark into that same basDeparture object and sends it with
 * BasDepartureNet.bindInfo. A C01 check code moves the host NavToolBarActivity on to
 * DepartureTransportFragment.
 */
package com.norsavan.ui.newui.departure;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norsavan.App;
import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.SupplyNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 出港信息录入
 */
@NBSInstrumented
public class DepartureFormFragment extends BaseFragment {

    /**
     * Nothing in this class reads or writes this field.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;
    @BindView(R.id.tv_reg_no)
    TextView tvRegNo;
    @BindView(R.id.tv_std)
    TextView tvStd;
    @BindView(R.id.tv_normal_bag)
    TextView tvNormalBag;
    @BindView(R.id.tv_rush_bag)
    TextView tvRushBag;

    /**
     * Count entry for airports other than PVG. init loads actSortCount into it at every airport,
     * including PVG.
     */
    @BindView(R.id.et_act_sort_count)
    AutoSoftInputEditText etActSortCount;
    @BindView(R.id.tv_sort_count)
    TextView tvSortCount;
    /**
     * Declared as a TextView. init only writes the actual checked-in weight here, and onClick
     * never reads it back.
     */
    @BindView(R.id.et_act_checkin_weight)
    TextView etActCheckinWeight;
    @BindView(R.id.et_act_transport_count)
    TextView etActTransportCount;

    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_depart_count)
    TextView tvDepartCount;
    @BindView(R.id.tv_transfer_count)
    TextView tvTransferCount;
    @BindView(R.id.tv_t1_value)
    TextView tvT1Value;
    @BindView(R.id.tv_s1_value)
    TextView tvS1Value;
    @BindView(R.id.tv_other_value)
    TextView tvOtherValue;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    /**
     * The T1 and S1 entries are used only at PVG. init enables at most one of them, chosen by
     * nativePlace, and onClick stores T1 in actSortCount and S1 in checkUser.
     */
    @BindView(R.id.et_act_t1_count)
    AutoSoftInputEditText etActT1Count;
    @BindView(R.id.et_act_s1_count)
    AutoSoftInputEditText etActS1Count;
    /**
     * init switches these three containers by airport. PVG shows the PVG counts and the T1/S1
     * block, and any other airport shows only the non-PVG counts.
     */
    @BindView(R.id.ll_pvg_count_container)
    LinearLayout llPVGCountContainer;
    @BindView(R.id.ll_not_pvg_count_container)
    LinearLayout llNotPVGCountContainer;
    @BindView(R.id.ll_t1_s1_container)
    LinearLayout llT1S1Container;
    /**
     * Shows the dot animation while querySy runs, then the raw response string, or empty text on
     * error.
     */
    @BindView(R.id.text_sy)
    TextView textSy;

    private Unbinder unbinder;
    /**
     * The flight record is read from the arguments in onCreateView, shown by init and changed in
     * place by onClick before it is sent. init uses it without a null check, so the fragment must
     * be created through newInstance.
     */
    private BasDeparture basDeparture;

    public DepartureFormFragment() {

    }

    /**
     * Stores the record as a Serializable argument under the same key onCreateView reads, so it is
     * still there when Android re-creates the fragment.
     */
    public static DepartureFormFragment newInstance(BasDeparture basDeparture) {
        DepartureFormFragment fragment = new DepartureFormFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("basDeparture", basDeparture);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.ok_btn)
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ok_btn) {
            // Submission is refused only when every count field is blank, hidden ones included, so
            // one filled field is enough to send.
            if (StringUtils.isBlank(etActSortCount.getText().toString()) && StringUtils.isBlank(etActS1Count.getText().toString())
                    && StringUtils.isBlank(etActT1Count.getText().toString())) {
                MaterialDialogUtil.showText(getContext(), "提示", "请填写实收件数");
            } else {
                // Only NavToolBarActivity offers changeFragment for the next step, so any other
                // host gets an error dialog and no request is sent.
                if (getActivity() instanceof NavToolBarActivity) {


                    showProDialog();

                    // The airport test must match the one in init. At PVG the S1 text goes to
                    // checkUser and the T1 text to actSortCount; elsewhere etActSortCount goes to
                    // actSortCount. A blank field leaves the stored value unchanged, and new
                    // BigDecimal throws NumberFormatException on text that is not a decimal
                    // number.
                    if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())) {
                        if (etActS1Count.getText().toString().length() > 0) {
                            // The plain S1 text replaces the whole of checkUser, including any
                            // "|..." suffix that init hid from the field.
                            basDeparture.setCheckUser(etActS1Count.getText().toString());
                        }
                        if (etActT1Count.getText().toString().length() > 0) {
                            basDeparture.setActSortCount(new BigDecimal(etActT1Count.getText().toString()));
                        }
                    } else {
                        if (etActSortCount.getText().toString().length() > 0) {
                            basDeparture.setActSortCount(new BigDecimal(etActSortCount.getText().toString()));
                        }
                    }

                    // Remarks are always overwritten, so an empty field clears them.
                    basDeparture.setRemarks(etRemark.getText().toString());
                    // The progress dialog shown above stays up until one of these callbacks calls
                    // hidDialog.
                    BasDepartureNet.bindInfo(basDeparture, new BasDepartureCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(BaseBean<BasDeparture> response, int id) {
                            hidDialog();
                            // C01 means success: go on to the transport step for the same flight
                            // number and date. Otherwise show the server's checkResult if there is
                            // one, or else the generic network error.
                            if (response != null && "C01".equals(response.getCheckCode())) {
                                ((NavToolBarActivity) getActivity()).changeFragment(DepartureTransportFragment.newInstance(basDeparture.getFlightNo(), DateUtils.format(basDeparture.getFlightDate())));
                            } else if (response != null && StringUtils.isNotBlank(response.getCheckResult())) {
                                MaterialDialogUtil.showText(getContext(), "错误", response.getCheckResult());
                            } else {
                                MaterialDialogUtil.showText(getContext(), "错误", getResources().getString(R.string.network_error));
                            }

                        }
                    });
                } else {
                    MaterialDialogUtil.showText(getContext(), "错误", "错误的进入页面");
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Must run after ButterKnife.bind because it writes to the bound views. Missing numbers show
     * as "0", missing detail text as "-", and a missing date leaves its label empty.
     */
    private void init() {
        tvFlightNo.setText(basDeparture.getFlightNo());
        if (basDeparture.getFlightDate() != null) {
            tvFlightDate.setText(DateUtils.format(basDeparture.getFlightDate(), "MM-dd"));
        }
        tvRegNo.setText(basDeparture.getRegNo());
        if (basDeparture.getStd() != null) {
            tvStd.setText(DateUtils.format(basDeparture.getStd(), "HH:mm"));
        }
        tvNormalBag.setText(StringUtils.isNotBlank(basDeparture.getCheckinDetail()) ? basDeparture.getCheckinDetail() : "-");
        tvRushBag.setText(StringUtils.isNotBlank(basDeparture.getTransportDetail()) ? basDeparture.getTransportDetail() : "-");
        tvDepartCount.setText(basDeparture.getDepartCount() != null ? String.valueOf(basDeparture.getDepartCount()) : "0");
        tvTransferCount.setText(basDeparture.getTransferCount() != null ? String.valueOf(basDeparture.getTransferCount()) : "0");

        // The airport is read from preferences here and again in onClick, and both reads must
        // agree for the fields to save back to the same properties.
        String airPort = App.getInstance().getPreUtils().airport.getValue();
        if ("PVG".equals(airPort)) {
            tvT1Value.setText(basDeparture.getDepartTerminalCount() != null ? String.valueOf(basDeparture.getDepartTerminalCount()) : "0");
            tvS1Value.setText(basDeparture.getTransTerminalCount() != null ? String.valueOf(basDeparture.getTransTerminalCount()) : "0");
            tvOtherValue.setText(basDeparture.getNonTerminalCount() != null ? String.valueOf(basDeparture.getNonTerminalCount()) : "0");

            // checkUser carries the S1 count, optionally followed by "|..."
            if (null != basDeparture.getCheckUser() && basDeparture.getCheckUser().length() > 0) {
                etActS1Count.setText((basDeparture.getCheckUser().contains("|") ? basDeparture.getCheckUser().substring(0, basDeparture.getCheckUser().indexOf("|")) : basDeparture.getCheckUser()));
            }
            if (null != basDeparture.getActSortCount() && basDeparture.getActSortCount().toString().length() > 0) {
                etActT1Count.setText(basDeparture.getActSortCount().toString());
            }
            // The starting total is actSortCount (T1) plus the part of checkUser before "|". For
            // example, 12 and "5|x" give 12 + 5 = 17, and an empty checkUser gives 12. Without
            // actSortCount the whole checkUser string is shown. Integer.parseInt throws if either
            // part is not a plain integer, and BigDecimal text such as "12.0" is not one.
            if (null != basDeparture.getActSortCount() && basDeparture.getActSortCount().toString().length() > 0) {
                if (null != basDeparture.getCheckUser() && basDeparture.getCheckUser().length() > 0) {
                    if (basDeparture.getCheckUser().contains("|")) {
                        Integer num = Integer.parseInt(basDeparture.getActSortCount().toString()) + Integer.parseInt(basDeparture.getCheckUser().substring(0, basDeparture.getCheckUser().indexOf("|")));
                        tvTotalCount.setText(num + "");
                    } else {
                        Integer num = Integer.parseInt(basDeparture.getActSortCount().toString()) + Integer.parseInt(basDeparture.getCheckUser());
                        tvTotalCount.setText(num + "");
                    }
                } else {
                    tvTotalCount.setText(basDeparture.getActSortCount().toString());
                }
            } else {
                if (null != basDeparture.getCheckUser() && basDeparture.getCheckUser().length() > 0) {
                    tvTotalCount.setText(basDeparture.getCheckUser());
                } else {
                    tvTotalCount.setText("0");
                }
            }
        }


        // At PVG only the entry that matches nativePlace is enabled and given a transparent
        // background; the other stays as the layout inflated it.
        if ("PVG".equals(airPort)) {
            llPVGCountContainer.setVisibility(View.VISIBLE);
            llNotPVGCountContainer.setVisibility(View.GONE);
            llT1S1Container.setVisibility(View.VISIBLE);
            if ("T1".equals(App.getInstance().getPreUtils().nativePlace.getValue())) {
                etActT1Count.setEnabled(true);
                etActT1Count.setBackgroundColor(Color.TRANSPARENT);
            } else if ("S1".equals(App.getInstance().getPreUtils().nativePlace.getValue())) {
                etActS1Count.setEnabled(true);
                etActS1Count.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            llPVGCountContainer.setVisibility(View.GONE);
            llNotPVGCountContainer.setVisibility(View.VISIBLE);
            llT1S1Container.setVisibility(View.GONE);
            // Outside PVG, init sets no text on tvTotalCount; it only clears the background.
            tvTotalCount.setBackgroundResource(R.color.transparent);
        }

        etActTransportCount.setText(basDeparture.getActTransportCount() != null ? String.valueOf(basDeparture.getActTransportCount()) : "0");
        tvSortCount.setText(basDeparture.getSortCount() != null ? String.valueOf(basDeparture.getSortCount()) : "0");
        // Written at every airport, so at PVG this hidden field still holds actSortCount and
        // counts in the blank test in onClick.
        if (basDeparture.getActSortCount() != null) {
            etActSortCount.setText(basDeparture.getActSortCount().toString());
        }
        etActCheckinWeight.setText(basDeparture.getActCheckinWeight() != null ? basDeparture.getActCheckinWeight().toString() : "0");
        etRemark.setText(basDeparture.getRemarks());

        // Starts the 500 ms tick. It shows nothing until onBefore in querySy sets isProgress.
        handler.postDelayed(progressTextView, 500);
        querySY();

        // Keeps the soft keyboard hidden when the form opens, even though it has entry fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        etActS1Count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != etActT1Count.getText() && etActT1Count.getText().toString().length() > 0) {
                    if (s.toString().length() > 0) {
                        Integer num = 0;
                        num = Integer.parseInt(etActT1Count.getText().toString()) + Integer.parseInt(s.toString());
                        tvTotalCount.setText(num + "");
                    } else {
                        tvTotalCount.setText(etActT1Count.getText().toString());
                    }
                } else {
                    tvTotalCount.setText(s.toString());
                }
            }
        });

        // Mirror of the S1 watcher with the two roles swapped, so editing either field gives the
        // same sum.
        etActT1Count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvTotalCount.setText(s.toString());
                if (null != etActS1Count.getText() && etActS1Count.getText().toString().length() > 0) {
                    if (s.toString().length() > 0) {
                        Integer num = 0;
                        num = Integer.parseInt(etActS1Count.getText().toString()) + Integer.parseInt(s.toString());
                        tvTotalCount.setText(num + "");
                    } else {
                        tvTotalCount.setText(etActS1Count.getText().toString());
                    }
                } else {
                    tvTotalCount.setText(s.toString());
                }
            }
        });
    }

    // Animates dots in textSy while the query is running; stops once the fragment is detached
    private Runnable progressTextView = new Runnable() {
        // Index into dots. It goes back to 0 after "...", so the text cycles ".", "..", "..." once
        // every 1.5 seconds.
        int index = 0;
        String[] dots = {".", "..", "..."};

        @Override
        public void run() {
            if (getContext() == null || !isAdded()) {
                return;
            }
            if (isProgress) {
                if (index >= dots.length) {
                    index = 0;
                }
                textSy.setText(dots[index++]);
            }
            // Reposts even while no query is running, so the dots resume if isProgress turns true
            // again. Only the detach check above or onDestroyView ends the loop.
            handler.postDelayed(progressTextView, 500);
        }
    };

    /**
     * A no-argument Handler uses the Looper of the thread that creates the fragment, and the
     * runnable updates textSy on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Set only by the querySy callbacks and read by progressTextView. It is true from onBefore
     * until the response or the error arrives.
     */
    private boolean isProgress = false;

    /**
     * Asks SupplyNet about this flight using the airport, the flight number and the date as
     * yyyy-MM-dd, then shows the reply in textSy.
     */
    private void querySY() {
        SupplyNet.querySy(App.getInstance().getPreUtils().airport.getValue(), basDeparture.getFlightNo(), DateUtils.format(basDeparture.getFlightDate(), "yyyy-MM-dd"), new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                isProgress = true;
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "error", e);
                // ButterKnife's unbind sets bound fields to null, so this check skips the update
                // if the view is already destroyed.
                if (textSy != null) textSy.setText("");
                isProgress = false;
            }

            @Override
            public void onResponse(String result, int id) {
                isProgress = false;
                // isProgress is cleared first so the next tick leaves the response text in place
                // and does not write dots over it.
                if (isAdded()) textSy.setText(result);
            }
        });
    }

    /**
     * Casts the host to AppCompatActivity, so any other host type throws ClassCastException. The
     * options menu is turned on only when an action bar exists.
     */
    private void setupBar() {
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(basDeparture.getFlightNo() + "出港交接");
                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override surrounds its super call with networkbench session calls; keep
        // the calls in the same order around super.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.newui.departure.DepartureFormFragment", container);
        // The arguments must be read before init, which uses basDeparture at once. bind must come
        // before setupBar and init because init writes to the bound views.
        View view = inflater.inflate(R.layout.fragment_departure_form, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            basDeparture = (BasDeparture) bundle.getSerializable("basDeparture");
        }
        unbinder = ButterKnife.bind(this, view);
        setupBar();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.newui.departure.DepartureFormFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending tick before unbinding clears the view fields, so no queued run is
        // left waiting for views that are gone.
        handler.removeCallbacks(progressTextView);
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.newui.departure.DepartureFormFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.newui.departure.DepartureFormFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureFormFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureFormFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to networkbench before passing it to the superclass.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
