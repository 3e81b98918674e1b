/*
 * Shows one departure flight's baggage hand-over record, lets the operator enter the actual sorted
 * count and a remark, and submits them. onCreateView reads the BasDeparture that newInstance
 * stored in the arguments, then runs setupBar, findById and init, because init writes into the
 * views that findById binds. init also starts a dot animation and fires querySY, whose callbacks
 * flip the isProgress flag that the animation reads. Pressing OK copies the inputs into the same
 * record and sends it through BasDepartureNet.bind. The response's check code then decides whether
 * the screen closes, switches to TransportFragment or shows an error.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.SupplyNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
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

@NBSInstrumented
public class DepartureFragment extends BaseFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private View view;
    private BasDeparture basDeparture;

    // 航班字段
    private TextView flightNoTv;// 航班号
    private TextView flightDateTv;// 航班日期
    private TextView regNoTv;
    private TextView stdTv;// 计划起飞时间
    private TextView destinationTv;
    private TextView actCheckinCountEt;
    private TextView actTransportCountEt;
    private TextView sortCountEt;// 理论分拣件数
    private EditText actSortCountEt;// 实际分拣件数
    private TextView actCheckinWeightEt;
    private EditText remarkEt;//备注
    private TextView syText;

    /**
     * Shared by the querySY callbacks and progressTextView: true from the start of the request
     * until it errors or answers. While it is false the runnable still ticks but leaves syText
     * alone.
     */
    private boolean isProgress = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * progressTextView runs on that thread.
     */
    private Handler handler = new Handler();
    // 查询期间循环显示省略号动画
    private Runnable progressTextView = new Runnable() {
        String[] frames = {".", "..", "..."};
        // The index is not reset when a query ends, so a later query resumes the cycle where it
        // stopped.
        int frameIndex = 0;

        @Override
        public void run() {
            if (isProgress) {
                // Each 500 ms tick shows the next frame: index 2 shows "..." and becomes 3, which
                // the following check wraps back to 0.
                syText.setText(frames[frameIndex++]);
                if (frameIndex >= frames.length) frameIndex = 0;
            }

            // Reschedules itself every 500 ms whether or not a query is running, so once started
            // the loop keeps ticking until the view is destroyed; isProgress only decides whether a frame is drawn.
            handler.postDelayed(progressTextView, 500);
        }
    };

    /**
     * Must run after onCreateView has inflated view. Only actSortCountEt and remarkEt are
     * EditText; the other "Et" fields are cast to read-only TextViews.
     */
    private void findById() {
        flightNoTv = (TextView) view.findViewById(R.id.tv_flight_no);
        flightDateTv = (TextView) view.findViewById(R.id.tv_flight_date);
        regNoTv = (TextView) view.findViewById(R.id.tv_reg_no);
        stdTv = (TextView) view.findViewById(R.id.tv_std);
        destinationTv = (TextView) view.findViewById(R.id.tv_destination);
        actCheckinCountEt = (TextView) view.findViewById(R.id.tv_transfer_count);
        actTransportCountEt = (TextView) view.findViewById(R.id.et_act_transport_count);
        sortCountEt = (TextView) view.findViewById(R.id.tv_sort_count);
        actSortCountEt = (EditText) view.findViewById(R.id.et_act_sort_count);
        actCheckinWeightEt = (TextView) view.findViewById(R.id.et_act_checkin_weight);
        remarkEt = (EditText) view.findViewById(R.id.et_remark);
        syText = (TextView) view.findViewById(R.id.text_sy);
        Button okBtn = (Button) view.findViewById(R.id.ok_btn);

        // The fragment itself is the listener, and onClick tells buttons apart by view id.
        okBtn.setOnClickListener(this);
    }

    // 初始化
    private void init() {
        flightNoTv.setText(basDeparture.getFlightNo());
        // A null date or std leaves the field at its layout text, while flight number and
        // registration are set directly.
        if (basDeparture.getFlightDate() != null)
            flightDateTv.setText(DateUtils.format(basDeparture.getFlightDate(), "MM-dd"));
        regNoTv.setText(basDeparture.getRegNo());
        if (basDeparture.getStd() != null) {
            stdTv.setText(DateUtils.format(basDeparture.getStd(),
                    "HH:mm"));
        }

        // The destination text is built in two steps, with the second appended to the first. A
        // checkin detail of "A" and a blank transport detail give "交运行李：A\n速运行李：".
        if (StringUtils.isNotBlank(basDeparture.getCheckinDetail())) {
            destinationTv.setText("交运行李：" + basDeparture.getCheckinDetail() + "\n");
        } else
            destinationTv.setText("交运行李：\n");
        if (StringUtils.isNotBlank(basDeparture.getTransportDetail())) {
            destinationTv.setText(destinationTv.getText().toString() + "速运行李："
                    + basDeparture.getTransportDetail());
        } else
            destinationTv.setText(destinationTv.getText().toString() + "速运行李：");

        // Null counts and weight are shown as "0" rather than left empty.
        actCheckinCountEt.setText(basDeparture.getActCheckinCount() != null ? basDeparture
                .getActCheckinCount().toString() : "0");
        actTransportCountEt.setText(basDeparture.getActTransportCount() != null ? basDeparture
                .getActTransportCount().toString() : "0");
        sortCountEt.setText(basDeparture.getSortCount() != null ? basDeparture.getSortCount()
                .toString() : "0");
        // A null actual sort count leaves the field empty, so the blank check in onClick forces
        // the operator to fill it in.
        if (basDeparture.getActSortCount() != null) {
            actSortCountEt.setText(basDeparture.getActSortCount().toString());
        }
        actCheckinWeightEt.setText(basDeparture.getActCheckinWeight() != null ? basDeparture
                .getActCheckinWeight().toString() : "0");

        remarkEt.setText(basDeparture.getRemarks());
        // Starts the animation loop once per view; querySY then raises isProgress so the dots
        // appear on the next tick.
        handler.postDelayed(progressTextView, 500);
        querySY();
        // Keeps the soft keyboard hidden when the screen opens, even though the form has editable
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Stores the record under "basDeparture", the key onCreateView reads back. Serializable is
     * what lets it live in the arguments Bundle.
     */
    public static DepartureFragment newInstance(BasDeparture departure) {
        DepartureFragment fragment = new DepartureFragment();

        Bundle args = new Bundle();
        args.putSerializable("basDeparture", departure);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sends the airport from the app preferences, the flight number and the flight date as
     * yyyy-MM-dd, then shows the returned string in syText as it is.
     */
    private void querySY() {
        SupplyNet
                .querySy(App.getInstance().getPreUtils().airport.getValue(),
                        basDeparture.getFlightNo(), DateUtils.format(basDeparture.getFlightDate(), "yyyy-MM-dd"),
                        new StringCallback() {
                            @Override
                            public void onBefore(Request request, int id) {
                                // Raising the flag before the request goes out starts the dots on
                                // the next tick.
                                isProgress = true;
                                super.onBefore(request, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e(TAG, "error", e);
                                // Clears whatever dot frame was last drawn, so an error leaves
                                // syText empty.
                                syText.setText("");
                                isProgress = false;
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The flag is lowered before the text is written, so the next
                                // animation tick cannot overwrite the response with a dot frame.
                                isProgress = false;
                                syText.setText(response);
                            }
                        });

    }

    // 设置标题
    private void setupBar() {
        TextView titleTv = (TextView) view
                .findViewById(R.id.navigation_title);
        // The title is the flight number followed by "交接", e.g. "AB100交接".
        titleTv.setText(basDeparture.getFlightNo() + "交接");
    }

    private void showFinalTransportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("提示");
        builder.setMessage("交接成功，是否转至出港交接");
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent();
                        it.setClass(getActivity(), NavActivity.class);
                        it.putExtra("fragmentName", TransportFragment.class);
                        // TransportFragment.newInstance is called only for its arguments, which
                        // travel as an extra beside the fragment class so NavActivity can build
                        // that fragment for the same flight number and date.
                        it.putExtra("bundle", TransportFragment.newInstance(basDeparture.getFlightNo(), DateUtils.format(basDeparture.getFlightDate())).getArguments());
                        startActivity(it);
                    }
                });
        builder.setNegativeButton(android.R.string.cancel, null);

        AlertDialog dlg = builder.create();
        dlg.show();

        // getButton returns the button only after show() has created the dialog, so the styling
        // has to follow dlg.show().
        Button btnPositive = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        btnPositive.setTextColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onClick(View v) {
        // There is no early return, so the exit call at the end pairs with this enter on every
        // path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ok_btn) {
            if (StringUtils.isBlank(actSortCountEt.getText().toString())) {
                DialogUtil.showText(getActivity(), "提示", "请填写实收件数");
            } else {
                // The progress dialog shown here is hidden in both bind callbacks.
                showProDialog();
                // The record is changed in place before bind, so the request carries the new count
                // and remark. The in-memory object keeps them even if the request fails.
                basDeparture.setActSortCount(new BigDecimal(actSortCountEt.getText().toString()));
                basDeparture.setRemarks(remarkEt.getText().toString());

                BasDepartureNet.bind(basDeparture, new BasDepartureCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        DialogUtil.showText(getActivity(), "错误", getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseBean<BasDeparture> response, int id) {
                        hidDialog();

                        // Checked in order: "C01" with a host other than NavActivity closes the
                        // host. "C01" inside NavActivity swaps in TransportFragment for the same
                        // flight and date. Otherwise a non-blank checkResult is shown, and if
                        // there is none the generic network error is shown.
                        if (response != null && "C01".equals(response.getCheckCode()) && !(getActivity() instanceof NavActivity)) {
                            getActivity().finish(); // BasDepartureActivity, opened from the hand-over it returns to
                        } else if (response != null && "C01".equals(response.getCheckCode())) {
                            ((NavActivity) getActivity()).changeFragment(
                                    TransportFragment.newInstance(basDeparture.getFlightNo(), DateUtils.format(basDeparture.getFlightDate())));
                        } else if (response != null && StringUtils.isNotBlank(response.getCheckResult())) {
                            DialogUtil.showText(getActivity(), "错误", response.getCheckResult());
                        } else {
                            DialogUtil.showText(getActivity(), "错误", getResources().getString(R.string.network_error));
                        }
                    }
                });
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end mark follows it, so the whole
        // creation is measured.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.DepartureFragment",
                container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_departure, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // basDeparture is set only here, from the arguments that newInstance supplies.
            basDeparture = (BasDeparture) args.getSerializable("basDeparture");
        }

        // setupBar and findById both need the inflated view, and init needs the fields findById
        // binds, so this order matters.
        setupBar();
        findById();
        init();

        // The view is held in a local so the end-of-view session call runs before it is returned.
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureFragment");
        return result;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending runnable ends its self-rescheduling loop, so it no longer posts
        // frames into a view that is being torn down.
        handler.removeCallbacks(progressTextView);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Each lifecycle override below reports the class name to NBSFragmentSession around its
        // super call.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.DepartureFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.DepartureFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
