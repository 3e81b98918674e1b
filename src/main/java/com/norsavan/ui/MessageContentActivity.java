/*
 * Shows one message loaded by id and lets the user mark it read, optionally jumping to the work
 * the message points at. onCreate sets up the bar and caches views; then initDatas reads the "id"
 * and "isAll" extras and starts query(), which fills the text views and keeps the message only on
 * a "C01" reply. Both buttons send the same read request. The read button only confirms. The ok
 * button, once the read succeeds and a message is loaded, sets the airport preference from the
 * message and routes by type either to NavActivity or to a departure screen chosen by the
 * overloaded query.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.PdaMessageNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.net.callback.BaseBeanCallback;
import com.norsavan.net.callback.PdaMessageCallback;
import com.norsavan.service.PDAMessageService;
import com.norsavan.ui.fragment.LoadFindOutBagListFragment;
import com.norsavan.ui.newui.departure.DepartureFormFragment;
import com.norsavan.ui.newui.departure.DepartureTransportFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import okhttp3.Call;

@NBSInstrumented
public class MessageContentActivity extends BaseFragmentActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    private TextView titleTv;
    private TextView authorTv;
    private TextView timeTv;
    private TextView contentTv;

    private Button okBtn;
    private Button readBtn;

    /**
     * Sent as-is to every request; null if the launching intent lacks an "id" extra.
     */
    private String messageId;
    private BasPdaMessage message;
    /**
     * Read from the "isAll" extra, defaulting to 0; only the value 1 hides both action buttons.
     */
    private Integer isAll;
    private void initBar(){
        setupNavigationBar("消息列表");
        addBackBtn(null);
    }

    /**
     * Needs initViews to have run, since it hides and wires the buttons; query is started last, so
     * the buttons can be tapped before the message has loaded.
     */
    private void initDatas(){
        Intent intent = getIntent();
        messageId = intent.getStringExtra("id");
        isAll = intent.getIntExtra("isAll",0);

        if(isAll==1){
            okBtn.setVisibility(View.GONE);
            readBtn.setVisibility(View.GONE);
        }

        readBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        query();
    }

    private void initViews(){

        titleTv = (TextView) findViewById(R.id.tv_title);
        authorTv  = (TextView) findViewById(R.id.tv_author);
        timeTv = (TextView) findViewById(R.id.tv_time);
        contentTv = (TextView) findViewById(R.id.tv_content);

        okBtn = (Button) findViewById(R.id.ok_btn);
        readBtn = (Button) findViewById(R.id.read_btn);

    }

    /**
     * message is assigned only when this call returns "C01"; the ok_btn handler acts on
     * message.getType() only when this load has succeeded.
     */
    private void query(){
        showProDialog();
        PdaMessageNet.queryById(messageId, new PdaMessageCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                // On failure message stays null, so a later ok tap only marks the message read.
                ToastUtil.toast(MessageContentActivity.this,getResources().getString(R.string.installed_no_data));
            }

            @Override
            public void onResponse(BaseBean<BasPdaMessage> baseBean, int id) {
                hidDialog();
                if("C01".equals(baseBean.getCheckCode())){
                    message = baseBean.getData();
                    titleTv.setText(message.getTitle());
                    authorTv.setText(message.getCreateBy());
                    // The creation date is shown as month-day and 24-hour time, without the year.
                    timeTv.setText(DateUtils.format(message.getCreateDate(),"MM-dd HH:mm"));
                    contentTv.setText(message.getContent());
                }else{
                    ToastUtil.toast(MessageContentActivity.this,baseBean.getCheckResult());
                }
            }
        });
    }

    /**
     * Looks up the departure record for the current airport preference and the given flight; the
     * ok handler sets that preference just before calling this.
     */
    private void query(final String flightNo, final String  flightDate) {
        showProDialog();
        BasDepartureNet.queryByFlight2(App.getInstance().getPreUtils().airport.getValue(),flightNo,flightDate,
                new BasDepartureCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<BasDeparture> baseBean, int id) {
                        hidDialog();
                        // A "C01" reply opens the departure form with the record serialized into
                        // the bundle; any other code opens the transport screen with only the
                        // flight number and date, and a transport error opens nothing.
                        if("C01".equals(baseBean.getCheckCode())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("basDeparture",baseBean.getData());
                            startActivityWithToolbar(DepartureFormFragment.class, bundle);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("flightNo",flightNo);
                            bundle.putString("flightDate",flightDate);
                            startActivityWithToolbar(DepartureTransportFragment.class, bundle);
                        }
                    }
                });
    }



    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both buttons send the same readMessage request and differ only in what follows a "C01"
        // reply.
        switch (v.getId()){
            case R.id.ok_btn:
                showProDialog();
                PdaMessageNet.readMessage(messageId, new BaseBeanCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(MessageContentActivity.this,getResources().getString(R.string.installed_no_data));
                    }

                    @Override
                    public void onResponse(BaseBean<String> baseBean, int id) {
                        hidDialog();
                        if("C01".equals(baseBean.getCheckCode())) {
                            // The message id is passed to PDAMessageService.cancel only after the
                            // server confirms the read.
                            PDAMessageService.cancel(messageId);
                            // Reached when the load in query() failed, returned another code or
                            // has not answered yet; the read still counts, but no navigation
                            // follows.
                            if(message == null){
                                return;
                            }
                            // bag_pickup stores the message's airport as the current airport, then
                            // opens NavActivity with the formatted flight date, the flight number
                            // and LoadFindOutBagListFragment as the "fragmentName" extra.
                            if("bag_pickup".equals(message.getType())){
                                App.getInstance().getPreUtils().airport.setValue(message.getAirport());
                                Intent intent = new Intent(MessageContentActivity.this,NavActivity.class);
                                intent.putExtra("flight_date", DateUtils.format(message.getFlightDate()));
                                intent.putExtra("flight_number", message.getFlightNo());
                                intent.putExtra("fragmentName", LoadFindOutBagListFragment.class);
                                startActivity(intent);
                            }else if("flight_close".equals(message.getType())){
                                App.getInstance().getPreUtils().airport.setValue(message.getAirport());
                                query(message.getFlightNo(),DateUtils.format(message.getFlightDate()));
                            }
                        }else{
                            ToastUtil.toast(MessageContentActivity.this,baseBean.getCheckResult());
                        }
                    }
                });
                break;
            case R.id.read_btn:
                showProDialog();
                PdaMessageNet.readMessage(messageId, new BaseBeanCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(MessageContentActivity.this,getResources().getString(R.string.installed_no_data));
                    }

                    @Override
                    public void onResponse(BaseBean<String> baseBean, int id) {
                        hidDialog();
                        if("C01".equals(baseBean.getCheckCode())) {
                            // Same confirmation and cancel as the ok button, followed only by a
                            // toast and no navigation.
                            PDAMessageService.cancel(messageId);
                            ToastUtil.toast(MessageContentActivity.this,"已标记为已读");
                        }else{
                            ToastUtil.toast(MessageContentActivity.this,baseBean.getCheckResult());
                        }
                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bar and views are set up before initDatas, which touches the buttons and starts the
        // load.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        initBar();
        initViews();

        initDatas();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the remaining lifecycle and key overrides only report to the NBS instrumentation
     * around the superclass call.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
