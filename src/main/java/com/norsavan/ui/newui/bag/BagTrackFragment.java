/*
 * Shows the operation history of one bag. The user types or scans a bag number and picks a flight
 * date. A first lookup resolves these to a bag id, and a second lookup by that id fills the header
 * labels and a newest-first list of operation logs. Search presses, editor actions and scanner
 * results all go through queryByBag, which calls query only when the first lookup returns a flight
 * number. The adapter built in init draws each log as a timeline row styled by its op type code
 * and position, and a detail button opens another screen with the current bag number and date.
 */
package com.norsavan.ui.newui.bag;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.norsavan.net.BagOpLogNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BagOpLog;
import com.norsavan.net.callback.BagInfoCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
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
import java.util.LinkedList;
import java.util.Locale;

import okhttp3.Call;

@NBSInstrumented
public class BagTrackFragment extends BaseFragment implements ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.et_bag_no)
    EditText etBagNo;
    @BindView(R.id.et_flight_date)
    EditText etFlightDate;
    @BindView(R.id.iv_bag_image)
    ImageView ivBagImage;
    @BindView(R.id.tv_bag_no)
    TextView tvBagNo;
    @BindView(R.id.tv_psn_info)
    TextView tvPsnInfo;
    @BindView(R.id.tv_container_no)
    TextView tvContainerNo;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields are null.
     */
    Unbinder unbinder;
    /**
     * Created in init. Its data is replaced wholesale on each successful query, so rows from
     * different bags never mix.
     */
    BaseQuickAdapter<BagOpLog, BaseViewHolder> adapter;

    /**
     * Resets the header labels before a new lookup. The passenger label gets a placeholder rather
     * than empty text, and query leaves that placeholder when the passenger name is blank.
     */
    private void clear() {
        tvBagNo.setText("");
        tvContainerNo.setText("");
        tvPsnInfo.setText("--/--");
    }

    private void init() {
        // Bails out when the fragment is not attached, because the adapter, the date text and the
        // soft-input mode all need the context or activity.
        if (getContext() == null || getActivity() == null) {
            return;
        }
        etBagNo.setText("");
        // The flight date defaults to today in yyyy/MM/dd, the same pattern the date picker and
        // query write back.
        etFlightDate.setText(DateUtils.now("yyyy/MM/dd"));

        etBagNo.setOnEditorActionListener(new MyOnEditorActionListener());

        clear();

        // 创建适配器实例
        adapter = new BaseQuickAdapter<BagOpLog, BaseViewHolder>(R.layout.item_flight_track) {
            // Rows are recycled, so every visibility, the icon size and both line styles are reset
            // here before the per-row rules change them. Without this reset a row could keep the
            // 12dp icon or the hidden views of its previous item.
            @Override
            protected void convert(BaseViewHolder helper, BagOpLog item) {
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
                DashLineView vTop = helper.getView(R.id.v_line_top);
                DashLineView vBottom = helper.getView(R.id.v_line_bottom);
                vTop.setType("normal");
                vBottom.setType("normal");
                // Highlights the most recent real operation. Data is sorted newest first, so that
                // is row 0, unless row 0 is an arrival marker (code "9"); then row 1 is
                // highlighted. Example: sorted codes 9, 3, 1 put the blue row at position 1, and
                // codes 3, 1 put it at position 0.
                if ((helper.getAdapterPosition() == 0 && !"9".equals(item.getOpTypeCode()))
                        || (helper.getAdapterPosition() == 1 && "9".equals(getData().get(0).getOpTypeCode()))) {
                    helper.setTextColor(R.id.tv_op_name, getResources().getColor(R.color.blue));
                    helper.setTextColor(R.id.tv_op_remark, getResources().getColor(R.color.grey_text));
                    helper.setTextColor(R.id.tv_op_time, getResources().getColor(R.color.grey_text));
                    helper.setTextColor(R.id.tv_op_date, getResources().getColor(R.color.grey_text));
                    helper.setBackgroundRes(R.id.ll_background, R.drawable.bg_corner_2dp_blue_more_light);
                } else {
                    // Plain rows reset the typeface to normal and turn off fake bold, so a
                    // recycled row draws non-bold text.
                    TextView tv_op_name = helper.getView(R.id.tv_op_name);
                    tv_op_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_op_name.getPaint().setFakeBoldText(false);
                    TextView tv_op_time = helper.getView(R.id.tv_op_time);
                    tv_op_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_op_time.getPaint().setFakeBoldText(false);
                    tv_op_name.postInvalidate();
                    tv_op_time.postInvalidate();

                    helper.setBackgroundColor(R.id.ll_background, getResources().getColor(R.color.white));
                    helper.setTextColor(R.id.tv_op_name, getResources().getColor(R.color.grey_title));
                    helper.setTextColor(R.id.tv_op_remark, getResources().getColor(R.color.grey_title));
                    helper.setTextColor(R.id.tv_op_time, getResources().getColor(R.color.grey_title));
                    helper.setTextColor(R.id.tv_op_date, getResources().getColor(R.color.grey_title));
                }
                // An arrival row shows only the end icon and the name. It has no line above it, a
                // dashed line below it, and it keeps the 24dp icon size set earlier.
                if (("9").equals(item.getOpTypeCode())) { // 到达
                    helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_end));
                    helper.setText(R.id.tv_op_name, item.getOpTypeName());
                    helper.setVisible(R.id.tv_op_remark, false);
                    helper.setVisible(R.id.tv_op_time, false);
                    helper.setVisible(R.id.tv_op_date, false);
                    helper.setVisible(R.id.v_line_top, false);
                    vBottom.setType("dash");
                } else {
                    // A creation row (code "1") gets the start icon only when it is the last row,
                    // which is the oldest log after the sort. A code "1" anywhere else falls to
                    // the generic branch. Its bottom line is hidden because nothing comes before
                    // it.
                    if (("1").equals(item.getOpTypeCode()) && getData().size() == helper.getAdapterPosition() + 1) { //建立
                        layoutParams.height = UIUtil.dpToPx(getContext(), 12);
                        layoutParams.width = UIUtil.dpToPx(getContext(), 12);
                        imageView.setLayoutParams(layoutParams);
                        helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_start));
                        helper.setText(R.id.tv_op_name, item.getOpTypeName());
                        helper.setVisible(R.id.tv_op_remark, false);
                        helper.setVisible(R.id.v_line_bottom, false);
                    } else {
                        layoutParams.height = UIUtil.dpToPx(getContext(), 12);
                        layoutParams.width = UIUtil.dpToPx(getContext(), 12);
                        imageView.setLayoutParams(layoutParams);
                        helper.setImageDrawable(R.id.iv_center, getResources().getDrawable(R.drawable.ic_flight_track_1));
                        helper.setText(R.id.tv_op_name, item.getOpTypeName());
                        // The operator label falls back to the user id when the user name is null.
                        helper.setText(R.id.tv_op_remark, String.format(Locale.getDefault(), "操作人：%s", item.getOpUserName() == null ? item.getOpUserId() : item.getOpUserName()));
                    }
                    // Non-arrival rows show the op time twice: hour and minute here, and the date
                    // in DateUtils' default format below.
                    helper.setText(R.id.tv_op_time, DateUtils.format(item.getOpTime(), "HH:mm"));
                    helper.setText(R.id.tv_op_date, DateUtils.format(item.getOpTime()));
                }
            }
        };
        // 设置recyclerview的属性
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // 默认隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Loads a bag by id and fills the header and the log list. The blank check reads the bag
     * number field, not id, so it stops the request only when that field is empty. queryByBag
     * fills the field just before calling this.
     */
    private void query(String id) {
        String bagNo = etBagNo.getText().toString();
        if (StringUtils.isBlank(bagNo)) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
            return;
        }
        clear();
        showProDialog();
        // Each callback checks isAdded first, so it does not touch resources or show toasts once
        // the fragment has left its activity. Every path past that check hides the progress
        // dialog.
        BagOpLogNet.queryByBagId(id, new BagInfoCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (!isAdded()) return;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BagInfo response, int id) {
                if (!isAdded()) return;
                if (response == null) {
                    hidDialog();
                    ToastUtil.toast(getActivity(), "行李不存在");
                } else {
                    tvBagNo.setText(response.getBagNo());
                    tvContainerNo.setText(response.getContainerNo());
                    if (StringUtils.isNotBlank(response.getPsnName())) {
                        tvPsnInfo.setText(String.format(Locale.getDefault(), "%s/%s", response.getPsnName().substring(0, 1) + "*", response.isVip() ? "高端" : "普通"));
                    }
                    // The date field is overwritten with the bag's own flight date, so a later
                    // detail jump sends the server's date.
                    etFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy/MM/dd"));
                    // 按操作时间倒序排列
                    if (response.getBagOpLogs() != null) {
                        // Sorts the response's list in place. The newest-first order is what the
                        // adapter's highlight and start-row rules depend on.
                        Collections.sort(response.getBagOpLogs(), new Comparator<BagOpLog>() {
                            @Override
                            public int compare(BagOpLog o1, BagOpLog o2) {
                                return o2.getOpTime().compareTo(o1.getOpTime());
                            }
                        });
                        adapter.replaceData(response.getBagOpLogs());
                    } else {
                        // With no logs the list is emptied rather than left showing the previous
                        // bag.
                        adapter.replaceData(new LinkedList<BagOpLog>());
                    }
                    hidDialog();
                }
            }
        });
    }

    /**
     * First step of a search. It looks up the bag by airport (from stored preferences), bag number
     * and flight date, then passes the returned id to query. A response with no flight number
     * counts as no match: the dialog is hidden and nothing else happens.
     */
    private void queryByBag(String bagNo) {
        showProDialog();
        // Reformats the date field text through DateUtils before sending it.
        String flightDate = DateUtils.format(etFlightDate.getText().toString());
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(),
                bagNo, null, flightDate,
                new BagReturnResponseCallback() {
                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        if (!isAdded()) return;
                        // The dialog is hidden here and shown again by query when a match is
                        // found.
                        hidDialog();
                        if (response != null && StringUtils.isNotBlank(response.getFlightNo())) {
                            // Writing the returned bag number into the field before calling query
                            // also satisfies query's blank check.
                            etBagNo.setText(response.getBagNo());
                            query(response.getId());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (!isAdded()) return;
                        hidDialog();
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The NBS calls before and after super mark the start and end of each lifecycle step for
        // tracing.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.newui.bag.BagTrackFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagTrackFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.newui.bag.BagTrackFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagTrackFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.newui.bag.BagTrackFragment", container);
        View rootView = inflater.inflate(R.layout.fragment_bag_track, container, false);
        // Views must be bound before init runs, because init reads and configures them.
        unbinder = ButterKnife.bind(this, rootView);

        setupBar();
        init();

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagTrackFragment");
        return rootView;
    }

    private void setupBar() {
        // Does nothing when the user-visible hint is false or there is no activity. Options-menu
        // support is requested only when an action bar exists.
        if (!getUserVisibleHint() || getActivity() == null) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("行李轨迹");
            setHasOptionsMenu(true);
        }
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Starts from PFConfig.nowTime so the other fields come from that time, then overrides
            // year, month and day. DatePicker's month is zero-based like Calendar's, so it passes
            // through unchanged. Example: picking 5 March gives month 2 and text ending /03/05.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateframe = DateUtils.format(calendar.getTime(), "yyyy/MM/dd");
            etFlightDate.setText(dateframe);
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so code that runs later must not use them.
        unbinder.unbind();
    }

    @OnClick({R.id.et_flight_date, R.id.fl_search, R.id.tv_detail})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.et_flight_date:
                Calendar calendar = Calendar.getInstance();
                // Seeds the picker from the current field text. Calendar.DATE is the same field as
                // DAY_OF_MONTH.
                calendar.setTime(DateUtils.parseDate(etFlightDate.getText().toString()));
                new DatePickerDialog(getContext(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                break;
            case R.id.fl_search:
                // Passes the field text as it is; queryByBag does no blank check of its own.
                queryByBag(etBagNo.getText().toString());
                break;
            case R.id.tv_detail://跳转行李详情
                String bagNo = etBagNo.getText().toString();
                String flightDate = etFlightDate.getText().toString();
                // Sends the raw field texts as the extras bagNo and flightDate. When
                // StringUtils.isBlank flags the pair, a toast asks for input instead.
                if (StringUtils.isBlank(bagNo, flightDate)) {
                    ToastUtil.toast(getContext(), "请填写行李信息");
                } else {
                    Intent intent = new Intent(getContext(), LuggageDetailActivity.class);
                    intent.putExtra("bagNo", bagNo);
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void returnScanCode(String code) {
        // Scanner results replace the typed bag number and start a search at once, without the
        // editor's one-second repeat check.
        etBagNo.setText(code);
        queryByBag(code);
    }

    /**
     * Starts a search from the keyboard's send or done action or the Enter key, and drops repeats
     * within one second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Time of the last search, in milliseconds. The small start value lets the first trigger
         * pass for any current time above 2000 ms. Example: a search at 5000 stores 5000, a
         * trigger at 5600 is ignored (600 ms), and one at 6200 searches again.
         */
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {

                long nowTime = DateUtils.getSystemDate().getTime();

                // 一秒内的重复触发不再查询
                if ((nowTime - firstTime) > 1000L) {

                    queryByBag(etBagNo.getText().toString());

                    firstTime = nowTime;
                }

                // The action is consumed even when the repeat check skips the search, so the
                // editor's default handling does not run.
                return true;
            }
            // Other actions are left to the default editor handling.
            return false;
        }
    }
}
