/*
 * Marks a bag as arrived, either from a scan delivered through returnScanCode (an override from
 * the ScanFragmentActivity base) or from a number typed and confirmed with the yes button. Both
 * paths check the number with RegexValidateUtil before calling markArrive. markArrive shows a
 * progress dialog and posts the arrival through BagStatusNet. Its callback hides the dialog, swaps
 * the empty placeholder for the data panel and fills that panel according to the response's check
 * code. When the response carries several bags, a picker dialog lets the user choose one, and
 * doOnClick resends the request with that bag's flight number, date, departure and destination.
 */
package com.norsavan.ui.newui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dict.ReturnBagStatus;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;
import com.views.ClearEditText;

import java.util.Date;

import okhttp3.Call;

/**
 * 到达行李
 */

@NBSInstrumented
public class LuggageArriveActivity extends ScanFragmentActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cet_luggage_no)
    ClearEditText cetLuggageNo;
    /**
     * Placeholder panel toggled in a pair with llDataContainer: reset shows it and hides the data
     * panel, and every server response does the reverse.
     */
    @BindView(R.id.rl_empty_container)
    RelativeLayout rlEmptyContainer;
    @BindView(R.id.tv_luggage_no)
    TextView tvLuggageNo;
    @BindView(R.id.tv_luggage_type)
    TextView tvLuggageType;
    @BindView(R.id.iv_vip)
    ImageView ivVIP;
    @BindView(R.id.iv_luggage_type)
    ImageView ivLuggageType;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;
    @BindView(R.id.tv_departure)
    TextView tvDeparture;
    @BindView(R.id.tv_sorted_count)
    TextView tvSortedCount;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.tv_vip_sorted_count)
    TextView tvVipSortedCount;
    @BindView(R.id.tv_vip_total_count)
    TextView tvVipTotalCount;
    @BindView(R.id.tv_first_time)
    TextView tvFirstTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Background is green for an arrived bag and red for a transfer or any other status code; the
     * multiple-bag branch leaves it unchanged.
     */
    @BindView(R.id.rl_bag_status_container)
    RelativeLayout rlBagStatusContainer;
    @BindView(R.id.ll_data_container)
    LinearLayout llDataContainer;

    /**
     * Reset only clears the input and hides the data panel; the text views keep their old values,
     * hidden, until the next response overwrites them.
     */
    @OnClick({R.id.tv_reset, R.id.tv_yes})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_reset:
                cetLuggageNo.setText("");
                rlEmptyContainer.setVisibility(View.VISIBLE);
                llDataContainer.setVisibility(View.GONE);
                break;
            case R.id.tv_yes:
                // Invalid or empty input is ignored without any message; valid input goes through
                // returnScanCode so typed and scanned numbers follow one path.
                if (cetLuggageNo.getText() != null
                        && RegexValidateUtil.checkLuggageNo(cetLuggageNo.getText().toString())) {
                    returnScanCode(cetLuggageNo.getText().toString());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String barCode) {
        // The scanned code is written into the input even when it fails validation, so the user
        // sees what was read; only valid codes reach the server.
        cetLuggageNo.setText(barCode);
        if (RegexValidateUtil.checkLuggageNo(barCode)) {
            // The first lookup sends only the bag number; the flight fields stay null until a bag
            // is picked from the multiple-bag dialog in doOnClick.
            markArrive(barCode,null,null,null,null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the toolbar setup, so the whole
        // creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luggage_arrive);
        // Binding must come after setContentView, which provides the decor view the binding
        // searches, and before setupBar, which uses toolbar.
        ButterKnife.bind(this);
        setupBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void markArrive(String bagNo, String flightNo, String flightDate, String depCode, String arrCode) {
        // The dialog is dismissed in both onError and onResponse, so each request shown here is
        // always matched by one hide.
        showProDialog();
        BagStatusNet.arrivalBindByBagNo(bagNo, flightNo, flightDate, depCode, arrCode, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On error the panels keep their previous state; only the progress dialog is
                // closed here.
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                // The data panel is made visible before the code is checked, so it also appears
                // for the multiple-bag and unknown-status cases.
                rlEmptyContainer.setVisibility(View.GONE);
                llDataContainer.setVisibility(View.VISIBLE);
                // Comparing from the literal side means a null checkCode does not throw and falls
                // to the final else branch.
                if ("C01".equals(response.checkCode)) {
                    //行李到达
                    rlBagStatusContainer.setBackgroundResource(R.drawable.bag_status_bg_green);
                    tvLuggageType.setText("行李到达");
                    ivLuggageType.setImageResource(R.drawable.ic_luggage_arrive);
                    // Appending "" makes each value a String, so the CharSequence overload of
                    // setText is used.
                    tvSortedCount.setText(response.sortedCount + "");
                    tvTotalCount.setText(response.totalCount + "");
                    tvVipSortedCount.setText(response.sortedVipCount + "");
                    tvVipTotalCount.setText(response.totalVipCount + "");
                    tvFirstTime.setText(DateUtils.format(response.firstTime, "yyyy-MM-dd HH:mm"));
                    tvEndTime.setText(DateUtils.format(response.lastTime, "yyyy-MM-dd HH:mm"));
                    if (!response.isVip()) {
                        ivVIP.setVisibility(View.GONE);
                    } else {
                        ivVIP.setVisibility(View.VISIBLE);
                    }
                } else if ("C19".equals(response.checkCode)) {
                    //中转行李
                    rlBagStatusContainer.setBackgroundResource(R.drawable.bag_status_bg_red);
                    // Transfer result: the counts and first/last time views are not written here,
                    // so they keep any values set by an earlier arrival response.
                    tvLuggageType.setText("中转行李");
                    ivLuggageType.setImageResource(R.drawable.ic_luggage_transfer);
                    if (!response.isVip()) {
                        ivVIP.setVisibility(View.GONE);
                    } else {
                        ivVIP.setVisibility(View.VISIBLE);
                    }
                } else if ("C03".equals(response.checkCode)) {
                    // Lists response.bags in a dialog; picking one calls doOnClick. The branch
                    // does not return, so the shared tail below still fills bag and flight fields
                    // from this response.
                    MaterialDialogUtil.showBagsDialog(LuggageArriveActivity.this, response.bags, (adapter, view, position) -> doOnClick(adapter, position));
                } else {
                    // Any other code, including null, shows the status text from ReturnBagStatus
                    // and returns early, so the flight fields keep values from any earlier result.
                    rlBagStatusContainer.setBackgroundResource(R.drawable.bag_status_bg_red);
                    tvLuggageNo.setText(response.getBagNo());
                    tvLuggageType.setText(ReturnBagStatus.getDesc(response.checkCode));
                    return;
                }
                // Shared tail for the arrived, transfer and multiple-bag branches.
                tvLuggageNo.setText(response.getBagNo());
                tvFlightNo.setText(response.getFlightNo());
                // Uses the single-argument DateUtils.format, unlike the minute-precision pattern
                // used for the first and last times.
                tvFlightDate.setText(DateUtils.format(response.getFlightDate()));
                tvDeparture.setText(response.getDeparture());
            }
        });
    }

    /**
     * The position indexes the adapter's data list, which is cast to Bag. flightDate is turned
     * into a Date and formatted before markArrive runs again, and the new response then redraws
     * the panel.
     */
    final void doOnClick(BaseQuickAdapter adapter, int position) {
        Bag bag = (Bag) adapter.getData().get(position);
        markArrive(bag.bagNo, bag.flightNo, DateUtils.format(new Date(bag.flightDate)), bag.departure, bag.destination);
    }

    /**
     * Navigation closes only this screen, while any item of the toolbar menu calls
     * App.finishActivityLists; the listener does not look at which item was picked.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener((item) -> {
            App.getInstance().finishActivityLists();
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same home menu into the options menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded and then handled entirely by the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * This lifecycle override and the ones after it bracket the base call with the agent's
     * begin/end hooks; onStop reports the stop before super and has no end hook.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
