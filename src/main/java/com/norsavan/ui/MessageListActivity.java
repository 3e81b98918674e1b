package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.PdaMessageNet;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.PdaMessageListCallback;
import com.norsavan.service.PDAMessageService;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Message list screen in two modes selected by the "isAll" extra. Items open
 * MessageContentActivity.
 */
@NBSInstrumented
public class MessageListActivity extends BaseFragmentActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ListView listView;
    private CommonBaseAdapter<BasPdaMessage> mAdapter;
    private Button clearBtn;
    /**
     * 0 shows this user's messages with the "全部消息" header row and the clear button. 1 shows all
     * messages for the stored airport, with no header, no clear button and no unread dots.
     */
    private Integer isAll;
    private Integer pageNo;

    private void initBar() {
        setupNavigationBar("消息列表");
        addBackBtn(null);

        ImageView imageView = (ImageView) findViewById(R.id.btn_setup);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(FocusListActivity.class);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initViews() {
        listView=(ListView)findViewById(R.id.my_listview);
        clearBtn= (Button)findViewById(R.id.clear_btn);
    }

    private void initDatas() {
        // A missing extra defaults to 0, the personal list.
        isAll=getIntent().getIntExtra("isAll",0);
        if(isAll==1){
            clearBtn.setVisibility(View.GONE);
        }
        clearBtn.setOnClickListener(this);

        Log.d(TAG, DateUtils.format(PFConfig.nowTime, "yyyy-MM-dd HH:mm"));
        mAdapter = new CommonBaseAdapter<BasPdaMessage>(this, R.layout.item_message, new ArrayList<BasPdaMessage>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                BasPdaMessage item = getData().get(position);
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_content, item.getContent());
                Log.d(MessageListActivity.this.TAG, DateUtils.format(item.getCreateDate(), "yyyy-MM-dd HH:mm"));

                String time= DateUtils.format(item.getCreateDate(),"MM月dd日");
                // difference in whole days between now and the message date
                long days=PFConfig.nowTime.getTime()/(24*3600*1000)-item.getCreateDate().getTime()/(24*3600*1000);
                // The divisor is 86,400,000 ms, so both values become UTC day numbers and the
                // boundary falls at UTC midnight. For example, now at day 19000 and a message at
                // day 18999 give 1 and show "昨天". A gap of 2 or more, or a negative one, keeps the
                // "MM月dd日" text.
                if(days==0){
                    time=DateUtils.format(item.getCreateDate(),"HH:mm");
                }else if(days==1){
                    time=DateUtils.format(item.getCreateDate(),"昨天");
                }
                holder.setText(R.id.tv_time, time);

                // The unread dot shows only when readTime is null and the list is the personal
                // one.
                if (item.getReadTime() != null || isAll==1) {
                    holder.getViewById(R.id.notice).setVisibility(View.GONE);
                } else {
                    holder.getViewById(R.id.notice).setVisibility(View.VISIBLE);
                }
                // A "bag_pickup" type gets the bag icon. Any other type, including null, gets
                // flight_close, since equals is called on the literal.
                holder.setImageRes(R.id.icon, "bag_pickup".equals(item.getType()) ? R.drawable.bag_pull : R.drawable.flight_close);
            }
        };
        // Tapping the header opens another instance of this screen with isAll set to 1.
        if(isAll==0) {
            View v =  LayoutInflater.from(this).inflate(R.layout.item_message,null);
            ((TextView)v.findViewById(R.id.tv_title)).setText("全部消息");
            ((TextView)v.findViewById(R.id.tv_content)).setText("点击此处可查看本航站全部消息");
            ((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.ic_broken_image_white_24dp);
            ((ImageView)v.findViewById(R.id.icon)).setBackgroundColor(getResources().getColor(R.color.orange));
            v.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent(MessageListActivity.this, MessageListActivity.class);
                    intent.putExtra("isAll", 1);
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The header row shifts every list position by one, so onItemClick subtracts 1 while
            // isAll is 0. It is added before setAdapter because older platform versions reject a
            // header added after the adapter.
            listView.addHeaderView(v);
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // skip the header row when it is shown
                int dataIndex=position;
                // In personal mode position 0 is the header, so list position 3 maps to adapter
                // index 2. With isAll 1 there is no header and positions map directly.
                if(isAll==0){
                    dataIndex=position-1;
                }
                BasPdaMessage item= mAdapter.getData().get(dataIndex);
                Intent intent = new Intent();
                intent.setClass(MessageListActivity.this,MessageContentActivity.class);
                intent.putExtra("id",item.getId());
                // The detail screen receives the same mode as this list.
                intent.putExtra("isAll",isAll);
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Paging starts at 1. The first load happens in onResume, not here.
        pageNo=1;

    }

    private void query() {
        showProDialog();
        String airport=null;
        // The airport filter is sent only for the all-messages list. The personal list passes
        // null.
        if(isAll==1){
            airport= App.getInstance().getPreUtils().airport.getValue();
        }
        PdaMessageNet.query(pageNo,airport,isAll,new PdaMessageListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                // A failed request keeps the previous list and shows the installed_no_data text.
                ToastUtil.toast(MessageListActivity.this, getResources().getString(R.string.installed_no_data));
            }

            @Override
            public void onResponse(BaseBean<List<BasPdaMessage>> response, int id) {
                hidDialog();
                // Only "C01" counts as success, and refreshDatas replaces the shown list with the
                // returned data. Any other code shows checkResult and leaves the list as it was.
                if("C01".equals(response.getCheckCode())){

                    mAdapter.refreshDatas(response.getData());
                }else{
                    ToastUtil.toast(MessageListActivity.this, response.getCheckResult());
                }
            }
        });

    }
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.clear_btn:
                showProDialog();
                // After a successful clear the list is reloaded. On failure only the dialog is
                // dismissed.
                PdaMessageNet.clearMyMessage(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidDialog();
                        query();
                    }
                });
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initBar();
        initViews();
        initDatas();
        NBSAppInstrumentation.activityCreateEndIns();
    }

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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The list is reloaded on every resume, so changes made on other screens show when
        // returning here.
        PDAMessageService.cancelAll();
        query();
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
