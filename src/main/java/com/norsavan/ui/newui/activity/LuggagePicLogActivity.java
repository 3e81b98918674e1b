/*
 * Shows a live log of luggage pictures for the airport set in the app's preferences. onCreate
 * binds the views, builds the list, then starts a timer that fires at once and then every five
 * seconds. Each tick asks the server for the airport's picture log unless a request is still
 * pending. A successful reply is put at the top of the list, and a failed check shows the server's
 * message. Tapping a row opens the luggage detail screen for that bag, and the NBS calls report
 * lifecycle and key events to the tracing agent.
 */
package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.GlideApp;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dict.UploadPicType;
import com.norsavan.net.BagPicturesNet;
import com.norsavan.net.bean.BagPictureLog;
import com.norsavan.net.callback.PicLogInfo;
import com.norsavan.net.callback.PicLogResponse;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.views.RecyclerViewScrollHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.animators.SlideInDownAnimator;

import okhttp3.Call;

@NBSInstrumented
public class LuggagePicLogActivity extends ScanFragmentActivity {
    /**
     * Public field for the NBS tracing agent; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.recyclerview_pic_log)
    RecyclerView recyclerViewPicLog;

    private BaseQuickAdapter<BagPictureLog, BaseViewHolder> mAdapter;
    /**
     * Holds the same entries in the same order as the adapter's rows, because the click handler
     * looks up the tapped row here by adapter position.
     */
    private List<BagPictureLog> datas = new ArrayList<>();
    /**
     * Set while a picture-log request is pending so that timer ticks during that time are skipped.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_log);
        // Binding must come before setupBar and initView, which use the toolbar and the list;
        // startLoadData comes after initView because replies go into mAdapter.
        ButterKnife.bind(this);
        setupBar();
        initView();
        startLoadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the five-second timer so no new request starts after the screen is gone;
        // a request already sent can still call back.
        if (requestDisposable != null){
            requestDisposable.dispose();
        }
    }

    /**
     * Puts a batch at the top in its own order by inserting from the last item to the first at
     * index 0: for [A, B, C], C goes in, then B, then A, giving A, B, C above the older rows. Each
     * item goes into datas and the adapter together so positions stay matched.
     */
    private void fillData(List<BagPictureLog> data) {
        if (data != null && data.size() > 0) {
            for (int i = data.size() - 1; i >= 0; i-- ) {
                datas.add(0, data.get(i));
                mAdapter.addData(0, data.get(i));
            }
        }

        // Runs even when the batch is null or empty, so each successful reply leaves the list at
        // its top.
        RecyclerViewScrollHelper.scrollToPosition(recyclerViewPicLog, 0);
    }

    private void initView() {
        // Slide-in-down suits rows that are inserted at index 0.
        recyclerViewPicLog.setItemAnimator(new SlideInDownAnimator());
        recyclerViewPicLog.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BagPictureLog, BaseViewHolder>(R.layout.item_pic_log, null) {
            @Override
            protected void convert(BaseViewHolder holder, BagPictureLog log) {
                holder.setText(R.id.tv_flight_no, log.getFlightNo());
                holder.setText(R.id.tv_bag_no, log.getBagNo());
                holder.setText(R.id.tv_create_time, DateUtils.format(log.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                holder.setText(R.id.tv_summary, UploadPicType.getDesc(log.getFeatureFlag()));
                GlideApp.with(mContext)
                        .load(log.getPhotoLocation())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into((ImageView) holder.getView(R.id.tv_pic));
            }
        };

        recyclerViewPicLog.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewPicLog.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        recyclerViewPicLog.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes bag, flight and route fields of the tapped entry to the detail screen
                // under the keys shown.
                Intent intent = new Intent();
                intent.setClass(LuggagePicLogActivity.this, LuggageDetailActivity.class);
                intent.putExtra("luggage_no", datas.get(position).getBagNo());
                intent.putExtra("flightNo", datas.get(position).getFlightNo());
                // Only the first ten characters of the flight date are sent, so the date must be
                // non-null and at least ten characters long.
                intent.putExtra("flightDate", datas.get(position).getFlightDate().substring(0, 10));
                intent.putExtra("departure", datas.get(position).getDeparture());
                intent.putExtra("destination", datas.get(position).getDestination());
                startActivity(intent);
            }
        });
    }

    private Disposable requestDisposable;
    // 每5秒查询一次
    private void startLoadData() {
        // The timer emits on the io scheduler but is observed on the main thread, so accept, and
        // its read of isLoading, always run on the main thread.
        requestDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                       // A tick that comes while the previous request is pending is dropped rather
                       // than queued.
                       if (isLoading){
                           return;
                       }
                        loadData();
                    }
                });
    }

    private void loadData(){
        // Set before the request is sent, and cleared only in onError or onResponse.
        isLoading = true;
        String airPort = App.getInstance().getPreUtils().airport.getValue();
        showProDialog();
        BagPicturesNet.queryFeatureImgByAirport(airPort, new PicLogResponse() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Clearing the flag on error lets the next tick try again.
                super.onError(call, e, id);
                hidDialog();
                isLoading = false;
            }

            @Override
            public void onResponse(PicLogInfo response, int id) {
                hidDialog();
                isLoading = false;
                // Only check code C01 counts as success; any other code shows checkResult in a
                // toast and leaves the list as it is.
                if ("C01".equals(response.checkCode)) {
                    fillData(response.data);

                } else {
                    ToastUtil.toast(LuggagePicLogActivity.this, response.checkResult);
                }
            }
        });
    }


    private void setupBar() {
        setSupportActionBar(toolbar);
        // An empty title keeps the action bar from showing the activity label.
        setTitle("");

        // The navigation button closes this screen.
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.inflateMenu(R.menu.detail_menu);
    }

    @Override
    public void returnScanCode(String msg) {
    }


    /**
     ******************************************************************* 系统方法 **************************************************************
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent, then lets the normal handling decide the
        // result.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        // Notifies the state monitor before super.onStart and marks the end of start after it, so
        // the timing covers the superclass work.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
