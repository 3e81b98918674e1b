/*
 * Shows counts of the user's operations by category over a date range, and opens the bag or flight
 * lists behind each count. On view creation it builds the title bar, binds views, sets a default
 * range and runs a first query. The OK button reruns the query with the range picked in two date
 * dialogs. Each response is kept in a shared field that the count rows read when tapped, either
 * filtering its bag list by operation type code or passing its flight list on. The lifecycle
 * overrides wrap the platform calls in tracing-agent session calls.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.OpBagInfo;
import com.norsavan.net.bean.UserOpInfo;
import com.norsavan.net.callback.OpBagInfoCallback;
import com.norsavan.ui.bag.BagListActivity2;
import com.norsavan.ui.bag.FlightListActivity;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class MyWorkedFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Public field declared for the tracing agent; no code here reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;


    private View view;

    private Button okBtn;
    private TextView resultText;

    private EditText editStartTime;
    private EditText editEndTime;

    private TextView sortCountText;
    private TextView loadCountText;
    private TextView arrivalCountText;
    private TextView pickupCountText;
    private TextView flagCountText;
    private TextView flightCountText;

    /**
     * Latest response from either query, null until the first one arrives; the count rows read its
     * bag and flight lists when tapped.
     */
    private UserOpInfo response;
    /**
     * Range start shown as MM-dd in editStartTime; it keeps the time of day of PFConfig.nowTime,
     * because the date listeners replace only year, month and day.
     */
    private Date startTime;
    /**
     * Range end, set by init to one day after the start and afterwards only by the end-date
     * dialog.
     */
    private Date endTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instrumentation begin and end calls bracket the inflate and setup.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.MyWorkedFragment", container);
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        view = inflater.inflate(R.layout.fragment_my_worked, container, false);

        // These three steps depend on this order: each looks up children of the inflated view, and
        // init registers listeners on fields that findById has just assigned.
        setupBar();
        findById();
        init();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.MyWorkedFragment");
        return view;
    }

    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resultText = (TextView) view.findViewById(R.id.result_text);

        editStartTime = (EditText) view.findViewById(R.id.edit_start_time);
        editEndTime = (EditText) view.findViewById(R.id.edit_end_time);

        sortCountText = (TextView) view.findViewById(R.id.text_sort_count);
        loadCountText = (TextView) view.findViewById(R.id.text_load_count);
        arrivalCountText = (TextView) view.findViewById(R.id.text_arrival_count);
        pickupCountText = (TextView) view.findViewById(R.id.text_pickup_count);
        flagCountText = (TextView) view.findViewById(R.id.text_flag_count);
        flightCountText = (TextView) view.findViewById(R.id.text_flight_count);

        LinearLayout llSortCount = (LinearLayout) view.findViewById(R.id.ll_sort_count);
        LinearLayout llLoadCount = (LinearLayout) view.findViewById(R.id.ll_load_count);
        LinearLayout llArrivalCount = (LinearLayout) view.findViewById(R.id.ll_arrival_count);
        LinearLayout llPickupCount = (LinearLayout) view.findViewById(R.id.ll_pickup_count);
        LinearLayout llFlagCount = (LinearLayout) view.findViewById(R.id.ll_flag_count);
        LinearLayout llFlightCount = (LinearLayout) view.findViewById(R.id.ll_flight_count);

        llSortCount.setOnClickListener(this);
        llLoadCount.setOnClickListener(this);
        llArrivalCount.setOnClickListener(this);
        llPickupCount.setOnClickListener(this);
        llFlagCount.setOnClickListener(this);
        llFlightCount.setOnClickListener(this);
    }

    private void init() {
        okBtn.setOnClickListener(this);
        editStartTime.setOnClickListener(this);
        editEndTime.setOnClickListener(this);

        // The count TextViews share the case of their row in onClick, so a tap that lands on the
        // number opens the same list as the row.
        sortCountText.setOnClickListener(this);
        loadCountText.setOnClickListener(this);
        arrivalCountText.setOnClickListener(this);
        pickupCountText.setOnClickListener(this);
        flagCountText.setOnClickListener(this);
        flightCountText.setOnClickListener(this);

        // The default range runs from PFConfig.nowTime to one day later.
        startTime = PFConfig.nowTime;
        endTime = DateUtils.addDays(PFConfig.nowTime, 1);
        // Only month and day are shown, so the year of the range is not visible in the fields.
        editStartTime.setText(DateUtils.format(startTime, "MM-dd"));
        editEndTime.setText(DateUtils.format(endTime, "MM-dd"));

        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // This first query passes DateUtils.now() and tomorrow() rather than formatting startTime
        // and endTime, and unlike query() it never writes to resultText.
        BagInfoNet.queryFromUserOp(DateUtils.now(), DateUtils.tomorrow(), new OpBagInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure only the dialog closes, and the counts keep their layout text.
                hidDialog();
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(UserOpInfo response, int i) {
                // The response is stored before its check code is tested, so a later tap on a
                // count row reads this response even if its code was not "C01".
                MyWorkedFragment.this.response = response;

                // Counts are refreshed only for check code "C01"; for any other code they keep
                // their previous text.
                if ("C01".equals(response.getCheckCode())) {
                    sortCountText.setText("" + response.getSortCount());
                    loadCountText.setText("" + response.getLoadCount());
                    arrivalCountText.setText("" + response.getArrivalCount());
                    pickupCountText.setText("" + response.getPickupCount());
                    flagCountText.setText("" + response.getFlagCount());
                    flightCountText.setText("" + response.getFlightCount());
                }

                hidDialog();
            }
        });
        // Keeps the soft keyboard hidden when the window appears, even though the two date fields
        // are EditTexts.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void query() {
        // These use DateUtils' one-argument format rather than the MM-dd display pattern, so the
        // request carries the stored dates, not the field text.
        String startDate = DateUtils.format(startTime);
        String endDate = DateUtils.format(endTime);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        BagInfoNet.queryFromUserOp(startDate, endDate, new OpBagInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hidDialog();
                // Failure text is shown here, which the first query in init does not do.
                resultText.setText(getResources().getString(R.string.query_fail));
                super.onError(call, e, i);
            }

            @Override
            public void onResponse(UserOpInfo response, int i) {
                MyWorkedFragment.this.response = response;

                if ("C01".equals(response.getCheckCode())) {
                    sortCountText.setText("" + response.getSortCount());
                    loadCountText.setText("" + response.getLoadCount());
                    arrivalCountText.setText("" + response.getArrivalCount());
                    pickupCountText.setText("" + response.getPickupCount());
                    flagCountText.setText("" + response.getFlagCount());
                    flightCountText.setText("" + response.getFlightCount());

                    resultText.setText(getResources().getString(R.string.query_success));
                } else {
                    // For any code other than "C01" the server's check result text is shown and
                    // the counts are left unchanged.
                    resultText.setText(response.getCheckResult());
                }
                hidDialog();
            }
        });
    }

    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText("我的工作");
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivIcon.setOnClickListener(this);
        ImageView ivMy = (ImageView) view.findViewById(R.id.btn_setup);
        ivMy.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v) {
        // Every click passes between this enter call and the exit call at the end, including ids
        // that reach the default case.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                // The title bar's icon closes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.ok_btn:
                query();
                break;

            case R.id.edit_start_time:
                Calendar calendar1 = Calendar.getInstance();
                // The start dialog opens on the current start date and sets no minimum or maximum.
                calendar1.setTime(startTime);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datelistener1, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;

            case R.id.edit_end_time:
                Calendar calendar2 = Calendar.getInstance();
                // The dialog opens on the later of the two dates: with start 05-10 and end 05-08
                // it opens on 05-10.
                calendar2.setTime(startTime.after(endTime) ? startTime : endTime);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(getActivity(), datelistener2, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH));
                // The minimum is the start instant, so the end dialog cannot pick a day before the
                // start day.
                datePickerDialog2.getDatePicker().setMinDate(startTime.getTime());
                datePickerDialog2.show();
                break;

            case R.id.text_sort_count:
            case R.id.ll_sort_count:
                // Each row passes a fixed operation type code; goBagListActivity matches codes by
                // prefix.
                goBagListActivity("3");
                break;
            case R.id.text_load_count:
            case R.id.ll_load_count:
                goBagListActivity("7");
                break;
            case R.id.text_arrival_count:
            case R.id.ll_arrival_count:
                goBagListActivity("9");
                break;
            case R.id.text_pickup_count:
            case R.id.ll_pickup_count:
                goBagListActivity("10");
                break;
            case R.id.text_flag_count:
            case R.id.ll_flag_count:
                goBagListActivity("F");
                break;
            case R.id.text_flight_count:
            case R.id.ll_flight_count:
                // Flights have no code filter; the whole flight list of the response is passed.
                goFlightListActivity();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    DatePickerDialog.OnDateSetListener datelistener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Starting from PFConfig.nowTime keeps its time of day while year, month and day are
            // replaced.
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            // DatePicker gives a zero-based month (0 for January), the same scale as
            // Calendar.MONTH, so it is set unchanged.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String str = DateUtils.format(calendar.getTime(), "MM-dd");
            editStartTime.setText(str);
            // The new start takes effect only on the next OK tap; no query runs here.
            startTime = calendar.getTime();
        }
    };

    DatePickerDialog.OnDateSetListener datelistener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Same steps as the start listener, writing the end field and endTime instead.
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String str = DateUtils.format(calendar.getTime(), "MM-dd");
            editEndTime.setText(str);
            // Nothing here compares the new end with startTime; the lower bound comes from the
            // dialog's minimum date.
            endTime = calendar.getTime();
        }
    };

    // Collects bags whose operation type code equals or starts with the given code
    private void goBagListActivity(String opType) {
        List<OpBagInfo> list = new ArrayList<>();
        if (response != null && response.getBagInfoList() != null) {
            for (OpBagInfo opBagInfo : response.getBagInfoList()) {
                // Matching is by prefix: for opType "3", codes "3" and "30" match but "13" does
                // not, and the equals test adds no case beyond startsWith.
                if (opBagInfo.getOpTypeCode().equals(opType) || opBagInfo.getOpTypeCode().startsWith(opType)) {
                    list.add(opBagInfo);
                }
            }
            // No screen opens when nothing matches or when no response has arrived yet, so a tap
            // on a zero count does nothing.
            if (list.size() > 0) {
                Intent intent = new Intent(getActivity(), BagListActivity2.class);
                // ArrayList is Serializable, so the filtered list can travel as the "bagList"
                // extra.
                intent.putExtra("bagList", (Serializable) list);
                getActivity().startActivity(intent);
            }
        }
    }

    private void goFlightListActivity() {
        // Unlike the bag rows, the flight list screen opens even when the list is empty, as long
        // as it is not null.
        if (response != null && response.getFlightList() != null) {
            Intent intent = new Intent(getActivity(), FlightListActivity.class);
            // The cast succeeds only if the runtime list type is Serializable; otherwise it throws
            // ClassCastException.
            intent.putExtra("flightList", (Serializable) response.getFlightList());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void returnScanCode(String returnCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the session end is recorded after it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // The agent is told of the pause, with the current visibility, before the platform pause
        // runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume, as the start calls below bracket
        // super.onStart.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.MyWorkedFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.MyWorkedFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.MyWorkedFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.MyWorkedFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes go to the agent before the platform records them.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
