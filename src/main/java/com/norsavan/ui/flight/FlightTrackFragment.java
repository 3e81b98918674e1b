/*
 * Lets a user look up one departing flight by number and date, or by a scanned bag code, then
 * shows its header details and a timeline of its track events. The search button, the keyboard
 * action or a scan result lead to query(). query() clears the header, asks FlightNet for the
 * flight at the airport stored in preferences, fills the header from the first result and then
 * calls queryFlightTrack(). That result is sorted newest first and gets a synthetic code "0" row
 * when a code "4" event exists, then goes to the adapter, whose convert() picks icon, colors and
 * line style per row. The flight field is shared state: clear() empties it, a successful lookup
 * sets it and the detail click reads it.
 */
package com.norsavan.ui.flight;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.DashLineView;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.BasFlightTrack;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.net.callback.FlightTrackListCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 航班跟踪
 */
@NBSInstrumented
public class FlightTrackFragment extends BaseFragment implements ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.et_flight_no)
    EditText etFlightNo;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;
    @BindView(R.id.tv_flight_route)
    TextView tvFlightRoute;
    @BindView(R.id.tv_flight_time)
    TextView tvFlightTime;
    @BindView(R.id.tv_flight_etd)
    TextView tvFlightEtd;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so bound views
     * are not kept past the life of the view.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_flight_date)
    EditText etFlightDate;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    /**
     * Starts from PFConfig.nowTime so fields the picker does not supply, such as time of day, come
     * from it; only year, month and day are overwritten. DatePicker gives a zero-based month,
     * which Calendar.MONTH also expects, so picking the third month, fifth day formats as
     * ".../03/05".
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(PFConfig.nowTime);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            // Uses the same pattern that init() writes and that the date click parses back with
            // DateUtils.parseDate.
            String date = DateUtils.format(cal.getTime(), "yyyy/MM/dd");
            etFlightDate.setText(date);
        }
    };
    /**
     * Flight found by the last successful search; null before any search and after clear(), and
     * the detail click does nothing while it is null.
     */
    Flight flight;
    /**
     * Built in init() and refilled by queryFlightTrack(); its convert() reads neighbouring rows
     * through getData().
     */
    BaseQuickAdapter<BasFlightTrack, BaseViewHolder> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the super call between tracing begin and end hooks, so the
        // super call must stay between them.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.flight.FlightTrackFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.flight.FlightTrackFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.flight.FlightTrackFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.flight.FlightTrackFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.flight.FlightTrackFragment",container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_flight_track, container, false);
        // Binding must come before setupBar() and init(), since init() writes to the bound views
        // at once.
        unbinder = ButterKnife.bind(this, view);
        setupBar();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.flight.FlightTrackFragment");
        return view;
    }

    private void setupBar() {
        // The title and options menu are set only when this fragment is visible to the user and
        // attached, so a hidden instance does not overwrite the title.
        if (getUserVisibleHint() && getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("航班轨迹");
                this.setHasOptionsMenu(true);
            }
        }
    }

    private void init() {
        // Without a context and activity, the adapter's getResources calls and
        // getActivity().getWindow() below would fail, so setup is skipped.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        etFlightNo.setText("");
        // Defaults the search date to today, in the same yyyy/MM/dd pattern the picker produces.
        etFlightDate.setText(DateUtils.now("yyyy/MM/dd"));
        etFlightNo.setOnEditorActionListener(new MyOnEditorActionListener());
        clear();
        // Every call first resets visibility, the 24dp icon size and normal line types, because
        // recycled holders keep whatever the previous row set.
        adapter = new BaseQuickAdapter<BasFlightTrack, BaseViewHolder>(R.layout.item_flight_track) {
            @Override
            protected void convert(BaseViewHolder helper, BasFlightTrack item) {
                helper.setVisible(R.id.tv_op_name, true);
                helper.setVisible(R.id.tv_op_remark, true);
                helper.setVisible(R.id.tv_op_time, true);
                helper.setVisible(R.id.tv_op_date, true);
                helper.setVisible(R.id.v_line_top, true);
                helper.setVisible(R.id.v_line_bottom, true);
                ImageView imageView = helper.getView(R.id.iv_center);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = UIUtil.dpToPx(getContext(), 24);
                layoutParams.width = UIUtil.dpToPx(getContext(), 24);
                imageView.setLayoutParams(layoutParams);
                DashLineView topView = helper.getView(R.id.v_line_top);
                DashLineView bottomView = helper.getView(R.id.v_line_bottom);
                topView.setType("normal");
                bottomView.setType("normal");
                // Highlights the newest row unless it is the synthetic code "0" row, in which case
                // position 1 is highlighted. For codes [0, 4, 2, 1] position 1 is blue; for [2, 1]
                // position 0 is blue.
                if ((helper.getAdapterPosition() == 0 && !"0".equals(item.getStateCode())) ||
                        (helper.getAdapterPosition() == 1 && "0".equals(getData().get(0).getStateCode()))) {
                    helper.setTextColor(R.id.tv_op_name, getResources().getColor(R.color.blue));
                    helper.setTextColor(R.id.tv_op_remark, getResources().getColor(R.color.grey_text));
                    helper.setTextColor(R.id.tv_op_time, getResources().getColor(R.color.grey_text));
                    helper.setTextColor(R.id.tv_op_date, getResources().getColor(R.color.grey_text));
                    helper.setBackgroundRes(R.id.ll_background, R.drawable.bg_corner_2dp_blue_more_light);
                } else {
                    // Typeface and fake-bold are reset explicitly on non-highlighted rows so a
                    // recycled holder shows no leftover styling.
                    TextView textView = helper.getView(R.id.tv_op_name);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    textView.getPaint().setFakeBoldText(false);
                    TextView time = helper.getView(R.id.tv_op_time);
                    time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    time.getPaint().setFakeBoldText(false);
                    textView.postInvalidate();
                    time.postInvalidate();
                    helper.setBackgroundColor(R.id.ll_background, getResources().getColor(R.color.white));
                    helper.setTextColor(R.id.tv_op_name, getResources().getColor(R.color.grey_title));
                    helper.setTextColor(R.id.tv_op_remark, getResources().getColor(R.color.grey_title));
                    helper.setTextColor(R.id.tv_op_time, getResources().getColor(R.color.grey_title));
                    helper.setTextColor(R.id.tv_op_date, getResources().getColor(R.color.grey_title));

                }
                // Code "0" rows, which queryFlightTrack() prepends, show only the end icon and
                // name. The top line is hidden and the bottom line dashed so it leads into the row
                // below.
                if ("0".equals(item.getStateCode())) {
                    helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_end));
                    helper.setText(R.id.tv_op_name, item.getStateCodeName());
                    helper.setVisible(R.id.tv_op_remark, false);
                    helper.setVisible(R.id.tv_op_time, false);
                    helper.setVisible(R.id.tv_op_date, false);
                    helper.setVisible(R.id.v_line_top, false);
                    bottomView.setType("dash");
                } else {
                    if ("4".equals(item.getStateCode())) {
                        // A code "4" row directly under the synthetic row gets a dashed top line
                        // to meet that row's dashed bottom.
                        if (helper.getAdapterPosition() == 1 && "0".equals(getData().get(0).getStateCode())) {
                            topView.setType("dash");
                        }
                        helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_3));
                        helper.setText(R.id.tv_op_name, item.getStateCodeName());
                        helper.setText(R.id.tv_op_remark, String.format(Locale.getDefault(), "%s-%s", item.getDeparture(), item.getDestination()));
                    } else if ("2".equals(item.getStateCode())) {
                        helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_2));
                        helper.setText(R.id.tv_op_name, item.getStateCodeName());
                        helper.setText(R.id.tv_op_remark, String.format(Locale.getDefault(), "%s-%s", item.getDeparture(), item.getDestination()));
                    } else if ("1".equals(item.getStateCode()) && getData().size() == helper.getAdapterPosition() + 1) {
                        layoutParams.height = UIUtil.dpToPx(getContext(), 12);
                        layoutParams.width = UIUtil.dpToPx(getContext(), 12);
                        imageView.setLayoutParams(layoutParams);
                        helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_start));
                        helper.setText(R.id.tv_op_name, item.getStateCodeName());
                        helper.setVisible(R.id.tv_op_remark, false);
                        helper.setVisible(R.id.v_line_bottom, false);
                    } else {
                        // Every other code, including a non-last code "1", gets a 12dp icon and an
                        // operator remark from createBy, which is empty when createBy is null.
                        layoutParams.height = UIUtil.dpToPx(getContext(), 12);
                        layoutParams.width = UIUtil.dpToPx(getContext(), 12);
                        imageView.setLayoutParams(layoutParams);
                        helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_1));
                        helper.setText(R.id.tv_op_name, item.getStateCodeName());
                        helper.setText(R.id.tv_op_remark, String.format(Locale.getDefault(), "操作人：%s", item.getCreateBy() == null ? "" : item.getCreateBy()));
                    }
                    // Time and date are set only for rows other than code "0"; the synthetic row
                    // has no state time, so it never reaches this formatting.
                    helper.setText(R.id.tv_op_time, DateUtils.format(item.getStateTime(), "HH:mm"));
                    helper.setText(R.id.tv_op_date, DateUtils.format(item.getStateTime()));
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Keeps the soft keyboard hidden when the screen opens, even though the flight number
        // field can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife bindings so later callbacks cannot touch views of a destroyed
        // layout.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_detail, R.id.fl_search, R.id.et_flight_date})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_detail:
                // Opens details only after a successful search and passes the found flight's
                // fields. The date uses DateUtils' default pattern, the same one
                // queryFlightTrack() sends.
                if (flight != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("departure", flight.getDeparture());
                    bundle.putString("flightNo", flight.getFlightNo());
                    bundle.putString("flightDate", DateUtils.format(flight.getFlightDate()));
                    bundle.putString("destination", flight.getDestination());
                    startActivityWithToolbar(FlightDetailFragment.class, bundle);
                }
                break;
            case R.id.fl_search:
                query();
                break;
            case R.id.et_flight_date:
                // Opens the picker on the date currently in the field; the chosen date comes back
                // through dateSetListener.
                Calendar cal = Calendar.getInstance();
                cal.setTime(DateUtils.parseDate(etFlightDate.getText().toString()));
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), dateSetListener,
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Empties the header views and forgets the flight; the track list is left as is.
     */
    private void clear() {
        tvFlightNo.setText("");
        tvFlightDate.setText("");
        tvFlightRoute.setText("");
        tvFlightTime.setText("");
        tvFlightEtd.setText("");
        flight = null;
    }

    private void query() {
        // A blank flight number shows a prompt and sends no request.
        if (StringUtils.isBlank(etFlightNo.getText().toString())) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.input_dept_flight_no));
            return;
        }
        // Clearing before the request means a failed or empty lookup leaves no stale header or
        // flight for the detail click.
        clear();
        showProDialog();
        // The departure airport comes from the stored airport preference, not from user input.
        String dept = App.getInstance().getPreUtils().airport.getValue();
        FlightNet.query(etFlightNo.getText().toString(), etFlightDate.getText().toString(), dept, null, 0, true, new FlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The callback can arrive after the fragment is detached; getResources and
                // getActivity would then fail, so it returns early. The same guard appears in
                // every callback below.
                if (!isAdded()) return;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(final List<Flight> response, int id) {
                if (!isAdded()) return;
                if (response != null && response.size() > 0) {
                    // Only the first returned flight is used, and the lookup's flight number is
                    // written back into the input.
                    flight = response.get(0);
                    etFlightNo.setText(flight.getFlightNo());
                    tvFlightNo.setText(flight.getFlightNo());
                    tvFlightDate.setText(DateUtils.format(flight.getFlightDate()));
                    tvFlightRoute.setText(String.format(Locale.getDefault(), "%s-%s", flight.getDeparture(), flight.getDestination()));
                    // Shows planned and actual departure as "HH:mm/HH:mm", with "--" while no
                    // actual time is known.
                    tvFlightEtd.setText(String.format(Locale.getDefault(), "%s/%s"
                            , DateUtils.format(flight.getEtd(), "HH:mm")
                            , flight.getAtd() != null ? DateUtils.format(flight.getAtd(), "HH:mm") : "--"));
                    // Hours and minutes come from two dateDiff calls, minutes taken modulo 60. If
                    // dateDiff returns whole elapsed units, departure 08:10 and arrival 10:45 give
                    // 155 minutes, shown as "2h35min".
                    int hour = (int) DateUtils.dateDiff("hh", flight.getEtd(), flight.getEta());
                    int minute = (int) DateUtils.dateDiff("mm", flight.getEtd(), flight.getEta()) % 60;
                    tvFlightTime.setText(String.format(Locale.getDefault(), "%dh%dmin", hour, minute));
                    // The progress dialog stays open here and is closed by queryFlightTrack() once
                    // the track list arrives or fails.
                    queryFlightTrack(flight);
                } else {
                    // No track request follows in this branch, so the dialog is closed here.
                    hidDialog();
                    ToastUtil.toast(getActivity(), "航班不存在");
                }
            }
        });
    }

    /**
     * Looks up a scanned bag, takes the flight number from the response and reruns the normal
     * search. A response without a flight number just closes the dialog.
     */
    private void queryByBag(String bagCode){
        showProDialog();
        BagInfoNet.query(null, bagCode, null, null, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!isAdded()) return;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (!isAdded()) return;
                // Closed before query() because query() opens its own progress dialog.
                hidDialog();
                if(response != null && StringUtils.isNotBlank(response.getFlightNo())){
                    etFlightNo.setText(response.getFlightNo());
                    query();
                }
            }
        });

    }

    private void queryFlightTrack(final Flight flight) {
        // Requests the track for the found flight's number, formatted date and departure airport.
        FlightNet.queryFlightTrack(flight.getFlightNo(), DateUtils.format(flight.getFlightDate()), flight.getDeparture(), null, new FlightTrackListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!isAdded()) return;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<BasFlightTrack> response, int id) {
                if (!isAdded()) return;

                // Sorts newest createDate first. convert() depends on this order: position 0 is
                // the newest event and the last position is the oldest.
                Collections.sort(response, new Comparator<BasFlightTrack>() {
                    @Override
                    public int compare(BasFlightTrack o1, BasFlightTrack o2) {
                        return o2.getCreateDate().compareTo(o1.getCreateDate());
                    }
                });

                // If any code "4" event is present, one synthetic code "0" row is added at index
                // 0. The break stops after that single insert, so at most one row is added and the
                // loop does not keep iterating the modified list.
                for (BasFlightTrack t : response) {
                    if ("4".equals(t.getStateCode())) {
                        BasFlightTrack temp = new BasFlightTrack();
                        temp.setStateCodeName("航班结束");
                        temp.setStateCode("0");
                        response.add(0, temp);
                        break;
                    }
                }
                // Replaces the whole list, so rows from a previous flight do not remain.
                adapter.replaceData(response);
                // Closes the dialog opened in query(), ending the successful search path.
                hidDialog();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void returnScanCode(String bagCode) {
        queryByBag(bagCode);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Runs query() on send, done or Enter from the flight number field, at most once per second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time in milliseconds of the last triggered query. The small starting value lets the
         * first action through once the clock is past two seconds from its origin.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            Log.d(TAG, "bag arrival " + i + " key enter");
            // The key event is null for plain editor actions, so it is checked before its key code
            // is read.
            if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || i == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Actions at t and t+600 ms run only the first query; the next one must come more
                // than 1000 ms after the last one that ran.
                if (secondTime - firstTime > 1000) {
                    query();
                    firstTime = secondTime;
                }
                // Returns true even when throttled, so the field does not also handle the Enter
                // itself.
                return true;
            }
            return false;
        }
    }

}
