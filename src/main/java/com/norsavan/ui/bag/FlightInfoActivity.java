/*
 * Shows the details of one flight. onCreate sets up the title bar and looks up the detail views.
 * init then reads airport, flight number and flight date from the intent and calls queryInfo,
 * which fills them into the QueryFlight URL template and fetches a single Flight as JSON. The
 * response handler copies each present field into its TextView and formats the times. The activity
 * keeps its own progress dialog through showProDialog and hidDialog because it extends
 * FragmentActivity rather than BaseActivity, and the back icon finishes it.
 */
package com.norsavan.ui.bag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.PFConfig;
import com.norsavan.attr.dialog.ProgressDialog;
import com.norsavan.bag.R;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Flight;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

@NBSInstrumented
public class FlightInfoActivity extends FragmentActivity implements View.OnClickListener {

    protected static final String TAG = FlightInfoActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    /**
     * Created lazily by the first showProDialog call and reused for later requests; it is null
     * until then, which is why hidDialog checks it.
     */
    private ProgressDialog mProgressdlg;

    /**
     * Filled by findById. onResponse writes into these views, so findById must run before init
     * starts the request.
     */
    private TextView flightNoText;
    private TextView flightDepartureText;
    private TextView flightDestinationText;
    private TextView flightDateText;
    private TextView flightCloseTimeText;
    private TextView flightEtdText;
    private TextView flightEtaText;
    private TextView flightFlyStatusText;
    private TextView flightRegNoText;
    private TextView flightArrivalAcPosText;
    private TextView flightDptAcPosText;
    private TextView flightGateText;
    private ImageView iv_icon;

    private void findById() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        flightNoText = (TextView) findViewById(R.id.flight_no_text);
        flightDateText = (TextView) findViewById(R.id.flight_date_text);
        flightDepartureText = (TextView) findViewById(R.id.flight_departure_text);
        flightDestinationText = (TextView) findViewById(R.id.flight_destination_text);
        flightEtdText = (TextView) findViewById(R.id.flight_etd_text);
        flightEtaText = (TextView) findViewById(R.id.flight_eta_text);
        flightFlyStatusText = (TextView) findViewById(R.id.flight_fly_status_text);
        flightCloseTimeText = (TextView) findViewById(R.id.flight_close_time_text);
        flightRegNoText = (TextView) findViewById(R.id.flight_reg_no_text);
        flightArrivalAcPosText = (TextView) findViewById(R.id.flight_arrival_ac_pos_text);
        flightDptAcPosText = (TextView) findViewById(R.id.flight_dpt_ac_pos_text);
        flightGateText = (TextView) findViewById(R.id.flight_gate_text);
    }

    private void init() {
        // setupBar also attaches this same listener to the icon; setting it again replaces it with
        // the same object, so a click still finishes the activity once.
        iv_icon.setOnClickListener(this);
        Intent intent = getIntent();
        String airport = intent.getStringExtra("airport");
        String flightNo = intent.getStringExtra("flightNo");
        String flightDate = intent.getStringExtra("flightDate");
        queryInfo(airport, flightNo, flightDate);
    }

    private void queryInfo(String airPort, String flightNo, String flightDate) {
        String url = PFConfig.QueryFlight;
        // Each placeholder is replaced literally in the template; if the template lacks a
        // placeholder, that value is left out of the URL.
        url = url.replace("{airport}", airPort);
        url = url.replace("{flightNo}", flightNo);
        url = url.replace("{flightDate}", flightDate);
        Log.d(TAG, "url == " + url);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.get().url(url).build().execute(new Callback<Flight>() {

            @Override
            public Flight parseNetworkResponse(Response response, int id) throws Exception {
                String result = response.body().string();
                Log.d(TAG, "response==" + result);
                return JSON.parseObject(result, Flight.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog is hidden, a network-error toast is shown and the
                // exception text is logged; the views keep their layout defaults.
                hidDialog();
                ToastUtil.toast(FlightInfoActivity.this, getResources().getString(R.string
                        .bag_info_activity_network_error));
                Log.e(TAG, Utils.exceptionToString(e));
            }

            @Override
            public void onResponse(Flight response, int id) {
                if (response != null) {
                    // Blank text fields and null dates are skipped, so those views keep whatever
                    // the layout gave them instead of being cleared.
                    if (StringUtils.isNotBlank(response.getFlightNo()))
                        flightNoText.setText(response.getFlightNo());
                    if (StringUtils.isNotBlank(response.getDeparture()))
                        flightDepartureText.setText(response.getDeparture());
                    if (StringUtils.isNotBlank(response.getDestination()))
                        flightDestinationText.setText(response.getDestination());
                    if (response.getFlightDate() != null)
                        flightDateText.setText(DateUtils.format(response.getFlightDate(), "MM-dd"));
                    // The three times are each formatted as HH:mm and joined with slashes, with a
                    // missing one shown as empty text; ci 08:30, no cl and cc 09:10 show "08:30 /
                    // / 09:10".
                    String ci = "";
                    if (response.getCiTime() != null)
                        ci = DateUtils.format(response.getCiTime(), "HH:mm");
                    String cl = "";
                    if (response.getClTime() != null)
                        cl = DateUtils.format(response.getClTime(), "HH:mm");
                    String cc = "";
                    if (response.getCcTime() != null)
                        cc = DateUtils.format(response.getCcTime(), "HH:mm");
                    flightCloseTimeText.setText(ci + " / " + cl + " / " + cc);
                    if (response.getEtd() != null)
                        flightEtdText.setText(DateUtils.format(response.getEtd(), "HH:mm"));
                    if (response.getEta() != null)
                        flightEtaText.setText(DateUtils.format(response.getEta(), "HH:mm"));
                    if (StringUtils.isNotBlank(response.getFlyStatus())) {
                        // Status codes -2 to 2 map to fixed Chinese labels meaning planned
                        // cancellation, dynamic cancellation, not departed, departed and arrived;
                        // any other code leaves the view unchanged.
                        if ("-2".equals(response.getFlyStatus()))
                            flightFlyStatusText.setText("计划取消");
                        else if ("-1".equals(response.getFlyStatus()))
                            flightFlyStatusText.setText("动态取消");
                        else if ("0".equals(response.getFlyStatus()))
                            flightFlyStatusText.setText("未起飞");
                        else if ("1".equals(response.getFlyStatus()))
                            flightFlyStatusText.setText("已起飞");
                        else if ("2".equals(response.getFlyStatus()))
                            flightFlyStatusText.setText("已到达");
                    }
                    // Unlike the fields above, these four are set without a blank check, so empty
                    // or null values overwrite the layout text.
                    flightRegNoText.setText(response.getRegNo());
                    flightArrivalAcPosText.setText(response.getArrivalAcPos());
                    flightDptAcPosText.setText(response.getDptAcPos());
                    flightGateText.setText(response.getGate());
                } else {
                    ToastUtil.toast(FlightInfoActivity.this,
                            getResources().getString(R.string
                                    .flight_info_activity_find_none_flight_datas));
                }
                // The dialog is hidden only after the views are filled, on both the found and the
                // not-found path.
                hidDialog();
            }
        });
    }

    /**
     * 设置顶部导航条
     */
    private void setupBar() {
        // The title and icon are looked up directly here because setupBar runs before findById;
        // the setup button is hidden on this screen.
        TextView title = (TextView) findViewById(R.id.navigation_title);
        String flightInfo = getResources().getString(R.string.flight_info_activity_title);
        title.setText(flightInfo);
        ((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_setup)).setVisibility(View.GONE);
    }

    protected void hidDialog() {
        // Does nothing if showProDialog has never run.
        if (mProgressdlg != null)
            mProgressdlg.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back icon is handled; clicks from any other view fall through.
        switch (v.getId()) {
        case R.id.iv_icon:
            finish();
            break;
        default:
            break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket layout, bar setup, view lookup and the start of
        // the request, so the measured create span ends before the reply arrives.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_info_activity);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        // Each remaining lifecycle override reports to the tracing agent around its super call and
        // adds no behavior.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void showProDialog(String title, String content) {
        // setCancelable(false) is applied only once, when the instance is created; later calls
        // only update the title and message and show the same instance again.
        if (mProgressdlg == null) {
            mProgressdlg = new ProgressDialog(this);
            mProgressdlg.setCancelable(false);
        }
        mProgressdlg.setTitle(title);
        mProgressdlg.setMessage(content);
        mProgressdlg.show();
    }
}
