/*
 * Shows the unload-from-airplane handover details for one flight. onCreate reads flightNo,
 * flightDate, firstTime and lastTime from the launching Intent, sets up the toolbar, then loadData
 * queries the order for the current airport, flight number and date. The callback passes
 * response.data to fillData, which rebuilds containerInfoLl as one header row per batch followed
 * by that batch's containers, then writes the container and cart totals. Tapping a batch header
 * opens ArriveCheckActivity with the same four extras plus that batch's transportUserId. The view
 * fields are filled by ButterKnife.bind through the companion binding class before any of this
 * runs.
 */
package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.ArriveNet;
import com.norsavan.net.bean.BatchDetail;
import com.norsavan.net.bean.DataDetail;
import com.norsavan.net.callback.UnloadFromAirplaneCallback;
import com.norsavan.net.response.UnloadFromAirplaneResponse;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Container;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import okhttp3.Call;

@NBSInstrumented
public class DisplayUnloadFromAirplaneDetailActivity extends BaseFragmentActivity {
    /**
     * Trace unit used by the NBS instrumentation hooks; no code in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;


    /**
     * Bound fields are assigned by ButterKnife.bind in onCreate, stay null before that, and are
     * set back to null when the binding is unbound.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_flight_no)
    TextView flightNoTv;
    @BindView(R.id.tv_flight_date)
    TextView flightDateTv;
    @BindView(R.id.car_num_tv)
    TextView carNumTv;
    @BindView(R.id.container_num_tv)
    TextView containerNumTv;
    @BindView(R.id.container_info_ll)
    LinearLayout containerInfoLl;
    /**
     * flightNo and flightDate key the network query; all four values are read once in onCreate and
     * forwarded unchanged to ArriveCheckActivity. Any of them is null if the launcher did not
     * supply it.
     */
    private String flightNo;


    private String flightDate;
    private String firstTime;
    private String lastTime;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same home menu is also inflated into the toolbar in setupBar, where its click
        // listener is attached.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is covered;
        // activityCreateEndIns at the end closes that span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_unload_from_plane_detail);

        // Binding must come before setupBar and loadData, because both go on to use the bound
        // toolbar, title and text views.
        ButterKnife.bind(this);
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");


        firstTime = getIntent().getStringExtra("firstTime");
        lastTime = getIntent().getStringExtra("lastTime");
        // setupBar builds the title from flightNo, so the extras have to be read first.
        setupBar();

        // init has an empty body, so the real work starts with loadData.
        init();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
    }

    private void loadData() {
        // The progress dialog stays up until one of the two callbacks runs; both dismiss it.
        showProDialog();
        // The query uses the airport value from the app's preferences together with the flight
        // number and date from the Intent; neither handler uses requestCode.
        ArriveNet.queryUnloadFromAirplaneOrder(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new UnloadFromAirplaneCallback() {
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                super.onError(call, e, requestCode);
                // On failure the dialog is dismissed and the existing rows are left as they were.
                hidDialog();
            }

            @Override
            public void onResponse(UnloadFromAirplaneResponse response, int requestCode) {
                hidDialog();
                // response.data may be null; fillData handles that case by showing a toast.
                fillData(response.data);
            }
        });
    }

    /**
     * Rebuilds the list from scratch. For each batch i it adds a 1dp grey divider, a header row,
     * and every container whose detailId equals that batch's id, then it counts totals over all
     * containers. Example: batch 1 owns containers A and B, and batch 2 owns C. The rows are then
     * divider, header "第1批", A, B, divider, header "第2批", C.
     */
    private void fillData(DataDetail dataDetail) {
        if (dataDetail == null) {
            // With null data only the toast appears; the header fields and any earlier rows keep
            // their previous contents.
            ToastUtil.toast(this, "没有数据");
            return;
        }
        if (dataDetail.batchDetails != null && dataDetail.batchDetails.size() > 0) {
            // Flight number and date in the header come from the first batch only. The date is
            // shown as month and day, so the 15th of March appears as "03-15".
            flightNoTv.setText(dataDetail.batchDetails.get(0).flightNo);
            flightDateTv.setText(DateUtils.format(dataDetail.batchDetails.get(0).flightDate, "MM-dd"));
        }
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        containerInfoLl.removeAllViews();

        // dp values are converted to pixels once per call: 1dp is the divider height and 10dp is
        // the padding on the batch label.
        int startPadding = UIUtil.dpToPx(this, 1);
        int rightMargin = UIUtil.dpToPx(this, 10);
        int bottomMargin = UIUtil.dpToPx(this, 5);
        if (dataDetail.batchDetails != null && dataDetail.batchDetails.size() > 0) {
            for (int i = 0; i < dataDetail.batchDetails.size(); i++) {
                final BatchDetail batchDetail = dataDetail.batchDetails.get(i);
                View dividerView = new View(this);
                dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, startPadding));
                dividerView.setBackgroundColor(getResources().getColor(R.color.grey_line));
                containerInfoLl.addView(dividerView);
                final FrameLayout frameLayout = new FrameLayout(this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(rightMargin, rightMargin, rightMargin, rightMargin);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTextSize(16);
                // Batch numbers are 1-based, so index 0 with transportUser "driver1" reads
                // "第1批(driver1)". A blank transportUser falls back to transportUserId.
                if (StringUtils.isNotBlank(batchDetail.transportUser))
                    textView.setText("第" + (i + 1) + "批(" + batchDetail.transportUser + ")");
                else
                    textView.setText("第" + (i + 1) + "批(" + batchDetail.transportUserId + ")");
                frameLayout.addView(textView);
                TextView driverTextView, arriveTextView, scanTextView;
                // Inflated with a null parent, so layout_ attributes on the layout's root are
                // ignored and containerInfoLl supplies default params when the view is added.
                final View view = getLayoutInflater().inflate(R.layout.container_title_view, null);
                driverTextView = view.findViewById(R.id.tv_driver);
                arriveTextView = view.findViewById(R.id.tv_create_time);
                scanTextView = view.findViewById(R.id.tv_review_time);
                if (StringUtils.isNotBlank(batchDetail.transportUser))
                    driverTextView.setText("第" + (i + 1) + "批(" + batchDetail.transportUser + ")");
                else
                    driverTextView.setText("第" + (i + 1) + "批(" + batchDetail.transportUserId + ")");

                // A time of 0 or less counts as unset and shows "--:--". Otherwise the user name
                // is followed by the time as HH:mm, for example "name(14:05)".
                if (dataDetail.batchDetails.get(i).createDate > 0)
                    arriveTextView.setText(dataDetail.batchDetails.get(i).createBy + "(" + DateUtils.format(new Date(dataDetail.batchDetails.get(i).createDate), "HH:mm") + ")");
                else
                    arriveTextView.setText("--:--");
                if (dataDetail.batchDetails.get(i).reviewTime > 0)
                    scanTextView.setText(dataDetail.batchDetails.get(i).checkUser + "(" + DateUtils.format(new Date(dataDetail.batchDetails.get(i).reviewTime), "HH:mm") + ")");
                else
                    scanTextView.setText("--:--");


                // Each header captures its own final batchDetail, so a tap opens the check screen
                // for that batch only.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent();
                        intent.setClass(DisplayUnloadFromAirplaneDetailActivity.this, ArriveCheckActivity.class);
                        // With CLEAR_TOP, an ArriveCheckActivity already in this task is reused
                        // and the activities above it are finished, instead of a second copy being
                        // stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("flightNo", flightNo);
                        intent.putExtra("flightDate", flightDate);
                        intent.putExtra("firstTime", firstTime);
                        intent.putExtra("lastTime", lastTime);
                        intent.putExtra("transportUserId", batchDetail.transportUserId);
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                containerInfoLl.addView(view);

                // This sorts dataDetail.containers in place by nativePlace, which sets the order
                // in which each batch's containers are listed. A container that is null or has a
                // null nativePlace sorts after all others.
                if (dataDetail.containers != null)
                Collections.sort(dataDetail.containers, new Comparator<Container>() {
                    @Override
                    public int compare(Container o1, Container o2) {
                        boolean n1 = o1 == null || o1.nativePlace == null;
                        boolean n2 = o2 == null || o2.nativePlace == null;
                        if (n1 || n2)
                            return n1 == n2 ? 0 : (n1 ? 1 : -1);
                        return o1.nativePlace.compareTo(o2.nativePlace);
                    }
                });

                // A container appears under every batch whose id equals its detailId. Containers
                // that match no batch are still counted in the totals but are never listed.
                for (int j = 0; dataDetail.containers != null && j < dataDetail.containers.size(); j++) {
                    // equals is called on the batch id, so a container with a null detailId
                    // matches no batch.
                    if (dataDetail.batchDetails.get(i).id.equals(dataDetail.containers.get(j).detailId)) {
                        View subView = getLayoutInflater().inflate(R.layout.container_detail_view, null);
                        TextView containerNoTextView = subView.findViewById(R.id.tv_container_no);
                        containerNoTextView.setText(dataDetail.containers.get(j).containerNo);
                        TextView stateTextView = subView.findViewById(R.id.tv_arrive_tag);
                        stateTextView.setText(dataDetail.containers.get(j).arrivalTag);
                        TextView checkTagTextView = subView.findViewById(R.id.tv_check_tag);
                        checkTagTextView.setText(dataDetail.containers.get(j).checkTag);

                        // The origin label is shown only for a non-empty nativePlace; otherwise it
                        // is set to GONE, so it takes up no space in the row.
                        if (dataDetail.containers.get(j).nativePlace != null && dataDetail.containers.get(j).nativePlace.length() > 0) {
                            TextView nativePlaceTextView = subView.findViewById(R.id.tv_native_place);
                            nativePlaceTextView.setText(dataDetail.containers.get(j).nativePlace);
                            nativePlaceTextView.setVisibility(View.VISIBLE);
                        } else {
                            subView.findViewById(R.id.tv_native_place).setVisibility(View.GONE);
                        }
                        containerInfoLl.addView(subView);
                    }
                }

            }
        }
        // Totals cover every container in the response, not only the listed ones. Example:
        // "AKE123" and "PMC9" give containerNum 2, "T01" gives carNum 1, and an entry starting
        // with "追加" adds to neither count.
        int containerNum = 0;
        int carNum = 0;
        if (dataDetail.containers != null) {
            // Known ULD prefixes count as containers; everything else except supplementary entries counts as carts
            for (Container container : dataDetail.containers) {
                if (container.containerNo.startsWith("AKE") || container.containerNo.startsWith("DPE") || container.containerNo.startsWith("PLA") || container.containerNo.startsWith("PMC") || container.containerNo.startsWith("ALF") || container.containerNo.startsWith("PKC") || container.containerNo.startsWith("ALP")) {
                    containerNum++;
                } else {
                    if (!container.containerNo.startsWith("追加"))
                        carNum++;
                }
            }
        }
        // Concatenating with "" turns the int into text; setText with a bare int would be treated
        // as a string resource id.
        containerNumTv.setText("" + containerNum);
        carNumTv.setText("" + carNum);
    }


    /**
     * Opens FlightTrackerActivity without extras; the binding class routes taps here through a
     * debouncing listener.
     */
    @OnClick(R.id.tv_tracker)
    void bindOnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, FlightTrackerActivity.class);
        startActivity(intent);
    }

    /**
     * The toolbar becomes the support action bar, and setTitle("") blanks the default title so
     * only the custom title view shows text. The navigation icon finishes this screen, while any
     * menu item calls finishActivityLists on the app instance.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
        // The title is flightNo followed by "卸机交接单详情"; without a flightNo the title view keeps its
        // layout text.
        if (flightNo != null)
            title.setText(flightNo + "卸机交接单详情");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below wrap the super call in NBS begin/end hooks and
        // otherwise change nothing.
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

}
