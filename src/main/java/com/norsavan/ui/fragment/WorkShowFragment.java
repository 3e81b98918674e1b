/*
 * Shows a per-user workload list for a date range chosen with two date fields, and queries it from
 * the server for the airport stored in preferences. onCreateView inflates the layout, then wires
 * the title bar and views, then init sets a default range of one day from PFConfig.nowTime and
 * runs the first query. The startTime and endTime fields are shared by the date pickers, which
 * write them, and by query, which reads them. Picking a date only updates the field and its text,
 * so a new query runs only when the OK button is pressed.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.SysUserWork;
import com.norsavan.net.callback.SysUserWorkListCallback;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 显示用户行李量(用户名,行李量)
 */
@NBSInstrumented
public class WorkShowFragment extends BaseFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private ListView listview;
    private EditText startTimeEt;
    private EditText endTimeEt;
    /**
     * Both dates keep the time of day of PFConfig.nowTime, because the picker listeners start from
     * a copy of it and replace only year, month and day.
     */
    private Date startTime;
    private Date endTime;
    private UserWorkAdapter workAdapter;

    /**
     * Must run after the layout is inflated into view and before init, which uses the list and
     * both date fields.
     */
    private void findById() {
        listview = (ListView) view.findViewById(R.id.lv_flight);
        startTimeEt = (EditText) view.findViewById(R.id.et_start_time);
        endTimeEt = (EditText) view.findViewById(R.id.et_end_time);
        ((Button) view.findViewById(R.id.ok_btn)).setOnClickListener(this);

    }

    private void init() {
        workAdapter = new UserWorkAdapter(getActivity());
        listview.setAdapter(workAdapter);

        // Default range: for example, if nowTime is 03-10 08:00, the fields show 03-10 and 03-11,
        // and the query is sent for those two dates.
        startTime = PFConfig.nowTime;
        endTime = DateUtils.addDays(PFConfig.nowTime, 1);

        startTimeEt.setText(DateUtils.format(startTime, "MM-dd"));
        endTimeEt.setText(DateUtils.format(endTime, "MM-dd"));
        startTimeEt.setOnClickListener(this);
        endTimeEt.setOnClickListener(this);
        // The first query runs as soon as the view is built, so the list fills without a tap on
        // OK.
        query();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    // 查询用户行李量
    private void query() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // The query uses DateUtils.format without a pattern, while the fields use only "MM-dd", so
        // the year and any other parts come from the stored Date objects rather than from the text
        // shown.
        String startDate = DateUtils.format(startTime);
        String endDate = DateUtils.format(endTime);
        UserNet.queryWorkAssignmentTotal(App.getInstance().getPreUtils().airport.getValue(), startDate, endDate,
            new SysUserWorkListCallback() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    // The progress dialog is hidden on both outcomes, so a failed request does not
                    // leave it on screen.
                    hidDialog();
                    super.onError(call, e, i);
                }

                @Override
                public void onResponse(List<SysUserWork> response, int id) {
                    hidDialog();
                    // The adapter's rows are replaced by the server result for the current range.
                    workAdapter.refreshDatas(response);
                }
            });
    }

    private void setupBar() {
        TextView text = (TextView) view.findViewById(R.id.navigation_title);
        text.setText("员工工作量");
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        ImageView setup = (ImageView) view.findViewById(R.id.btn_setup);
        setup.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks bracket the whole switch, so each click is recorded as one
        // traced action.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.ok_btn:
                query();
                break;
            case R.id.et_start_time:
                Calendar startCalendar = Calendar.getInstance();
                // The start picker opens on the currently chosen start date and has no upper
                // limit.
                startCalendar.setTime(startTime);
                DatePickerDialog startDateDialog = new DatePickerDialog(getActivity(), startDateListener,
                    startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH));
                startDateDialog.show();
                break;
            case R.id.et_end_time:
                Calendar calendar = Calendar.getInstance();
                // If the start has been moved past the end, the picker opens on the start date
                // instead, because a date before the minimum set below could not be shown.
                calendar.setTime(startTime.after(endTime) ? startTime : endTime);
                DatePickerDialog endDateDialog = new DatePickerDialog(getActivity(), endDateListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // The end date cannot be picked earlier than startTime, measured in milliseconds,
                // including the time of day taken from nowTime.
                endDateDialog.getDatePicker().setMinDate(startTime.getTime());
                endDateDialog.show();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the new start date from nowTime with the picked day. Calendar.MONTH and the picker's
     * monthOfYear are both zero-based, so the month is copied as it is.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateStr = DateUtils.format(calendar.getTime(), "MM-dd");
            startTimeEt.setText(dateStr);
            // The field is updated but no query runs here. The range takes effect on the next OK
            // press.
            startTime = calendar.getTime();
        }
    };

    /**
     * Same steps as the start listener, but it writes endTime and the end field.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateStr = DateUtils.format(calendar.getTime(), "MM-dd");
            endTimeEt.setText(dateStr);
            endTime = calendar.getTime();
        }
    };

    /**
     * The adapter starts empty and is filled by refreshDatas when a query succeeds.
     */
    private class UserWorkAdapter extends CommonBaseAdapter<SysUserWork> {

        public UserWorkAdapter(Context context) {
            this(context, R.layout.item_user, new ArrayList<SysUserWork>());
        }

        public UserWorkAdapter(Context context, int layoutId, List<SysUserWork> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(int position, CommonViewHolder holder) {
            SysUserWork user = getData().get(position);
            // Rows are numbered from 1, so position 0 shows "1".
            holder.setText(R.id.position, String.valueOf(position + 1));
            holder.setText(R.id.name, user.getName());
            holder.setText(R.id.no, user.getUserName());
            // The total is turned into text by concatenation, because setText is given a String.
            holder.setText(R.id.pieces, "" + user.getTotal());
            // The pieces view is made visible every time, because the shared item_user layout or a
            // recycled row may have it hidden.
            holder.getViewById(R.id.pieces).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the hooks cover the base class's creation work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.WorkShowFragment",
            container);
        // Inflate the layout for this fragment
        this.view = inflater.inflate(R.layout.fragment_work_show, container, false);
        // The title bar is set up before findById and init, and all three need view to be inflated
        // first, so this order must hold.
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkShowFragment");
        return view;
    }

    @Override
    public void onPause() {
        // The session pause is reported with the current visibility before the base class pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.WorkShowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkShowFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
            .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.WorkShowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkShowFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported to the tracing session before the base class handles
        // it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
