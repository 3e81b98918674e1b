/*
 * Runs the stranded-bag sign-off screen. A bag number can be typed, submitted with the keyboard
 * action, or delivered through returnScanCode, and it is posted to BagFeatureNet.bind together
 * with a bag type taken from the checked radio tab. When the reply lists more than one bag, a
 * BagSelectDialog lets the user pick one, and the picked bag's flight number and date go into
 * fields for a repeated bind. Otherwise initUI renders the outcome with an icon, text, a sound and
 * a vibration, and fills outbound and inbound flight panels from chained FlightNet lookups. Every
 * new query starts from clear(), which returns all panels to their empty state.
 */
package com.norsavan.ui.irregularity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 滞留签收
 */
@NBSInstrumented
public class MarkStrandedActivity extends ScanFragmentActivity {
    private static final String TAG = MarkStrandedActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.et_bag_no)
    EditText etBagNo;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.ll_nothing)
    LinearLayout llNothing;
    /**
     * Hold the flight of a bag picked in the selection dialog; the date is the DateUtils.format
     * text of the bag's flightDate, read as epoch milliseconds.
     */
    String flightNo, flightDate;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.ll_flight_info)
    LinearLayout llFlightInfo;
    @BindView(R.id.v_flight_info_line)
    View vFlightInfoLine;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_etd)
    TextView tvEtd;
    @BindView(R.id.tv_eta)
    TextView tvEta;
    @BindView(R.id.tv_eta_diff)
    TextView tvEtaDiff;
    @BindView(R.id.tv_departure)
    TextView tvDeparture;
    @BindView(R.id.button_container_tab_3)
    RadioButton buttonContainerTab3;
    @BindView(R.id.button_container_tab_4)
    RadioButton buttonContainerTab4;
    @BindView(R.id.button_container_tab_one)
    RadioButton buttonContainerTabOne;
    @BindView(R.id.button_container_tab_two)
    RadioButton buttonContainerTabTwo;
    @BindView(R.id.rg_flag)
    RadioGroup rgFlag;
    BagSelectDialog bagSelectDialog;
    private VoiceUtils voiceUtils;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_in_flight_no)
    TextView tvInFlightNo;
    @BindView(R.id.tv_in_flight_date)
    TextView tvInFlightDate;
    @BindView(R.id.tv_in_flight_route)
    TextView tvInFlightRoute;
    @BindView(R.id.tv_reg_type)
    TextView tvRegType;

    @BindView(R.id.tv_in_flight_title)
    TextView tvInFlightTitle;
    @BindView(R.id.tv_in_flight_time_title)
    TextView tvInFlightTimeTitle;
    @BindView(R.id.v_in_flight_info_line)
    View vInFlightInfoLine;

    @BindView(R.id.tv_in_flight_time)
    TextView tvInFlightTime;
    @BindView(R.id.tv_mct)
    TextView tvMct;

    @BindView(R.id.ll_recall)
    LinearLayout llRecall;

    /**
     * Returns the screen to its empty state: it empties the bag field and every flight text, hides
     * the result panel and shows the placeholder panel, and hides the inbound-flight and
     * registration-type views again so that nothing from a previous bag shows up in the next
     * result.
     */
    final void clear() {
        etBagNo.setText("");

        llResult.setVisibility(View.GONE);
        llNothing.setVisibility(View.VISIBLE);

        tvFlightNo.setText("");
        tvFlightDate.setText("");
        tvDeparture.setText("");
        tvDestination.setText("");
        tvEta.setText("");
        tvEtd.setText("");
        tvEtaDiff.setText("");

        llFlightInfo.setVisibility(View.GONE);
        vFlightInfoLine.setVisibility(View.GONE);
        tvRegType.setVisibility(View.GONE);

        tvInFlightNo.setText("");
        tvInFlightDate.setText("");
        tvInFlightRoute.setText("");
        tvInFlightTime.setText("");
        tvInFlightTimeTitle.setVisibility(View.GONE);
        tvMct.setVisibility(View.GONE);
        tvInFlightTitle.setVisibility(View.GONE);
        vInFlightInfoLine.setVisibility(View.GONE);

        tvLeftTime.setText("");
    }

    /**
     * Runs from onCreate after ButterKnife.bind, because it touches bound views. Calling clear()
     * here makes the first frame show the placeholder panel, and voiceUtils is created before any
     * result can play a sound.
     */
    private void init() {
        voiceUtils = new VoiceUtils(this);
        etBagNo.setOnEditorActionListener(new MyOnEditorActionListener());
        clear();
        buttonContainerTabTwo.setBackground(getResources().getDrawable(R.drawable.button_selector_blue));

        //禁止软键盘弹出(点一下只弹出一次)只有当获得焦点的时候才弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Renders a bind reply, and a null reply counts as a failure. The result icon, text, sound and
     * vibration are set synchronously. The outbound times, the countdown and the inbound times
     * come later from nested FlightNet callbacks, so those views fill in after the result is
     * already on screen.
     */
    final void initUI(BagReturnResponse bagMark) {
        llNothing.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);

        if (null != bagMark && StringUtils.isNotBlank(bagMark.getFlightNo())) {
            llFlightInfo.setVisibility(View.VISIBLE);
            vFlightInfoLine.setVisibility(View.VISIBLE);
            tvFlightNo.setText(bagMark.getFlightNo());
            tvFlightDate.setText(DateUtils.format(bagMark.getFlightDate()));
            tvDeparture.setText(bagMark.getDeparture());
            tvDestination.setText(bagMark.getDestination());

            // Looks up the outbound flight by number, formatted date and the reply's airport. Only
            // the first flight of a non-empty list is used; a null or empty list leaves the time
            // views as clear() left them.
            FlightNet.query(bagMark.getFlightNo(), DateUtils.format(bagMark.getFlightDate()),
                    bagMark.getAirport(), null, null, null, new FlightListCallback() {
                        @Override
                        public void onResponse(List<Flight> response, int id) {
                            if (null != response && response.size() > 0) {
                                final Flight flight = response.get(0);

                                setLeftTime(flight);

                                tvEta.setText(DateUtils.format(flight.getEta(), "HH:mm"));
                                tvEtd.setText(DateUtils.format(flight.getEtd(), "HH:mm"));
                                // dayDiff counts the days between ETD and the flight date through
                                // DateUtils.daysOfTwo. For example, an ETD one day after the
                                // flight date gives 1 and shows "+  1" beside the times, while 0
                                // or less hides the marker.
                                int dayDiff = DateUtils.daysOfTwo(flight.getEtd(), flight.getFlightDate());
                                if (dayDiff > 0) {
                                    tvEtaDiff.setText(String.format(Locale.getDefault(), "+  %d", dayDiff));
                                    tvEtaDiff.setVisibility(View.VISIBLE);
                                } else {
                                    tvEtaDiff.setVisibility(View.GONE);
                                }

                                // The inbound lookup runs only inside the outbound callback,
                                // because the MCT needs the outbound flight's ATD. If the outbound
                                // query returns nothing, no inbound times appear, even when an
                                // inbound flight number is present.
                                if (StringUtils.isNotBlank(bagMark.getiFlightNo())) {
                                    FlightNet.query(bagMark.getiFlightNo(), DateUtils.format(bagMark.getiFlightDate()),
                                            bagMark.getiDeparture(), null, null, null, new FlightListCallback() {
                                                @Override
                                                public void onResponse(List<Flight> response, int id) {
                                                    if (null != response && response.size() > 0) {
                                                        Flight iFlight = response.get(0);

                                                        tvInFlightTimeTitle.setVisibility(View.VISIBLE);
                                                        // Missing times show as "--". For example, the text
                                                        // reads "08:15/--" when the inbound flight has an
                                                        // ATD but no block-on time.
                                                        String atd = "--", blockOnTime = "--";
                                                        if (null != iFlight.getAtd()) {
                                                            atd = DateUtils.format(iFlight.getAtd(), "HH:mm");
                                                        }
                                                        if (null != iFlight.getBlockOnTime()) {
                                                            blockOnTime = DateUtils.format(iFlight.getBlockOnTime(), "HH:mm");
                                                        }
                                                        // The MCT needs both the inbound block-on time and
                                                        // the outbound ATD. The minute difference from
                                                        // DateUtils.dateDiff is printed without decimals, so
                                                        // 47.6 shows as "MCT 48". If either time is missing,
                                                        // tvMct stays hidden.
                                                        if (null != iFlight.getBlockOnTime() && null != flight.getAtd()) {
                                                            double diff = DateUtils.dateDiff("mm", iFlight.getBlockOnTime(), flight.getAtd());
                                                            tvMct.setText(String.format(Locale.getDefault(), "MCT %.0f", diff));
                                                            tvMct.setVisibility(View.VISIBLE);
                                                        }
                                                        tvInFlightTime.setText(String.format(Locale.getDefault(), "%s/%s", atd, blockOnTime));
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    });
        }

        // The inbound number, date and route come straight from the reply and are shown at once,
        // whatever the lookups return. The route joins the inbound departure and the reply's
        // airport with a dash.
        if (null != bagMark && StringUtils.isNotBlank(bagMark.getiFlightNo())) {
            tvInFlightNo.setText(bagMark.getiFlightNo());
            tvInFlightDate.setText(DateUtils.format(bagMark.getiFlightDate()));
            tvInFlightRoute.setText(String.format(Locale.getDefault(), "%s—%s", bagMark.getiDeparture(), bagMark.getAirport()));
            tvRegType.setVisibility(View.VISIBLE);

            tvInFlightTitle.setVisibility(View.VISIBLE);
            vInFlightInfoLine.setVisibility(View.VISIBLE);
        }

        // Only checkCode "C01" counts as delivered. Any other code, or a null reply, takes the
        // failure path with the fail icon, sound 2 and the longer vibration. A null reply has no
        // checkResult, so the failure text uses the bag number still in the field, which is why
        // callers put it back after clear().
        if (null == bagMark || !"C01".equals(bagMark.checkCode)) {
            ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_deliver_fail));
            hidDialog();

            if (null != bagMark) {
                tvResult.setText("投递失败," + bagMark.checkResult);
            } else {
                tvResult.setText(etBagNo.getText().toString() + "    投递失败");
            }
            voiceUtils.play(2);
            VibratorUtil.Vibrate(MarkStrandedActivity.this.getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        } else {
            hidDialog();
            ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_deliver_success));
            tvResult.setText(bagMark.getBagNo() + "    已投递");
            voiceUtils.play(0);
            VibratorUtil.Vibrate(MarkStrandedActivity.this.getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        }
        // Selecting the whole number lets the next scan or typed number replace it directly.
        etBagNo.setFocusable(true);
        etBagNo.selectAll();
    }

    /**
     * Sends the bind request for one bag number. The progress dialog opened here is closed by
     * hidDialog on every callback path, either directly or through initUI.
     */
    final void queryByBagNo(String bagNo) {

        showProDialog();
        // The bag type follows the checked tab: tab one gives 25, tab two 16, tab 3 17 and tab 4
        // 21. If no tab is checked, the value stays 0 and is sent as is.
        Integer bagType = 0;
        switch (rgFlag.getCheckedRadioButtonId()) {
            case R.id.button_container_tab_one:
                bagType = 25;
                break;
            case R.id.button_container_tab_two:
                bagType = 16;
                break;
            case R.id.button_container_tab_3:
                bagType = 17;
                break;
            case R.id.button_container_tab_4:
                bagType = 21;
                break;
        }
        // flightNo and flightDate stay null until a bag is picked in the selection dialog. They are
        // reset once the bind is sent, so only the query run from the dialog carries the picked flight.
        BagFeatureNet.bind(bagNo, bagType, null,
                null, flightNo, flightDate, null,
                null, null, null, null,
                null, new BagReturnResponseCallback() {
                    // A network failure shows the fail icon and a text but, unlike initUI, plays
                    // no sound and no vibration.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_deliver_fail));
                        llNothing.setVisibility(View.GONE);
                        llResult.setVisibility(View.VISIBLE);
                        tvResult.setText("网络异常");
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        // More than one bag in the reply means the number matches several bags, so
                        // the user must pick one. Zero or one bag, or a null reply, goes straight
                        // to initUI.
                        if (response != null && response.bags != null && response.bags.size() > 1) {
                            bagSelectDialog = new BagSelectDialog(MarkStrandedActivity.this
                                    , response.bags
                                    , (adapterView, view, i, l) -> {
                                // The tapped row index selects the bag. Its flight is stored in
                                // the fields before queryByBagNo runs, so the repeated bind
                                // carries it. clear() and setText refresh the screen for that bag
                                // first.
                                Bag bag = response.bags.get(i);
                                flightNo = bag.flightNo;
                                flightDate = DateUtils.format(new Date(bag.flightDate));
                                bagSelectDialog.dismiss();
                                clear();
                                etBagNo.setText(bag.bagNo);
                                queryByBagNo(bag.bagNo);
                            });
                            bagSelectDialog.show(getSupportFragmentManager(), "missiles");
                        } else {
                            initUI(response);
                        }
                    }
                });
        flightNo = null;
        flightDate = null;
    }

    /**
     * 设置剩余起飞时间
     *
     * @param flight 航班信息
     */
    private void setLeftTime(Flight flight) {
        // A flight status of "1" or "2" shows the status name in green. Any other status asks the
        // server for its current time and shows the minutes left until ETD in yellow.
        if ("1".equals(flight.getFlyStatus()) || "2".equals(flight.getFlyStatus())) {
            tvLeftTime.setText(flight.getFlyStatusName());
            tvLeftTime.setTextColor(getResources().getColor(R.color.green));
        } else {
            UserNet.queryTime(new DateCallback() {
                @Override
                public void onResponse(Date date, int id) {
                    // Server time, not device time, is the reference point. For example, a
                    // 35.2-minute gap shows as "剩余35min".
                    double diff = DateUtils.dateDiff("mm", date, flight.getEtd());
                    tvLeftTime.setText(String.format(Locale.getDefault(), "剩余%.0fmin", diff));
                    tvLeftTime.setTextColor(getResources().getColor(R.color.yellow));
                }
            });
        }
    }

    /**
     * The navigation icon closes only this activity. Any toolbar menu item calls
     * App.getInstance().finishActivityLists() and consumes the click.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> MarkStrandedActivity.this.finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    /**
     * Only the fl_search id starts a query. The field text is read before clear() empties it, then
     * put back and queried. Any other bound id only passes through the instrumentation enter and
     * exit calls.
     */
    @OnClick({
            2131296704, 2131296922
    })
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fl_search:
                String bagNo = etBagNo.getText().toString();
                clear();
                etBagNo.setText(bagNo);
                queryByBagNo(bagNo);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind, and setupBar and init
     * both use the bound views. The NBS calls bracket creation for tracing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranded_mark);
        ButterKnife.bind(this);
        setupBar();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle overrides below only add NBS instrumentation calls around
     * the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Turns the keyboard's send or done action, or an Enter key event, into a query, so both soft
     * and hardware Enter submit the bag number. A matching event is consumed even when it is
     * ignored as a repeat.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Holds the time of the last accepted submission. Because it starts at 1000 ms, the first
         * real system time is far past the one-second window, so the first Enter always goes
         * through.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "MarkActivity " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Date date = DateUtils.getSystemDate();
                // Example: if a submission was accepted at 50 000 ms, a second Enter at 50 600 ms
                // gives 600, which is not above 1000, so it is dropped. An Enter at 51 100 ms
                // gives 1100 and is accepted.
                long secondTime = date.getTime();
                // ignore repeated triggers within one second
                if (secondTime - firstTime > 1000) {
                    String bagNo = etBagNo.getText().toString();
                    clear();
                    MarkStrandedActivity.this.returnScanCode(bagNo);
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Overrides the ScanFragmentActivity hook, and the editor listener calls it too. It puts the
     * number back after clear() so it stays visible during the query and is available for initUI's
     * failure text.
     */
    @Override
    public void returnScanCode(String bagNo) {
        clear();
        etBagNo.setText(bagNo);
        queryByBagNo(bagNo);
    }
}
