/*
 * Runs a tag-reading test screen that shows 100 numbered items in a ten-column grid. Each item is
 * red until a tag carrying its number is read, and then it turns green and a sound plays. The
 * start/stop button opens the reader on an IO thread. Back on the main thread it sets the power
 * and starts a Timer that polls reads every second, and each poll posts a message that the handler
 * turns into make() calls for the scanned keys. The button text also serves as the run state,
 * which the click handler, onStart and onDestroy all read, while power comes from FrequencyEvent
 * posts received between onStart and onStop.
 */
package com.norsavan.ui.rfid.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.UHF.scanlable.UfhData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抗分散测试
 */
@NBSInstrumented
public class RfidDistTestFragment extends BaseFragment implements View.OnClickListener {
    private static final boolean DEBUG = false;

    /**
     * 扫描时间间隔
     */
    private static final int SCAN_INTERVAL = 1000;
    /**
     * These are message codes for mHandler, but handleMessage acts only on MSG_UPDATE_LISTVIEW.
     */
    private static final int MSG_UPDATE_LISTVIEW = 0;
    private static final int MSG_SHOW_PROPERTIES = 1;
    public NBSTraceUnit _nbs_trace;
    /**
     * Both are passed unchanged to UfhData.read6c on every poll, and nothing in this class changes
     * them from 0.
     */
    int selectedEd = 0;
    int TidFlag = 0;
    private Button okBtn;
    private Button resetBtn;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<DistTestItem, BaseViewHolder> mAdapter;
    private View view;
    Timer timer;
    private VoiceUtils voiceUtils;
    private Disposable disposable;
    /**
     * Reader power level, set to 30 in init() and replaced by each FrequencyEvent. It is sent to
     * the reader as a byte.
     */
    private Integer power;
    /**
     * Bound to the looper of the thread that constructs the fragment. The timer thread posts here
     * so that adapter updates run on that thread rather than on the timer thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_LISTVIEW) {
                try {
                    // The whole result map is matched again on every poll, so tags read earlier
                    // match again and their items simply stay green.
                    for (String key : UfhData.scanResult6c.keySet()) {
                        // Takes the 10 characters at indices 6 to 15 of each tag key and compares
                        // them with the 10-character item numbers built in init(). A key shorter
                        // than 16 characters is skipped.
                        if (key.length() < 16) {
                            continue;
                        }
                        String hex = key.substring(6, 16);
                        make(hex);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "error", ex);
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Must run before init(), which uses recyclerView.
     */
    private void findById() {

        okBtn = view.findViewById(R.id.ok_btn);
        resetBtn = view.findViewById(R.id.reset_btn);
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler);

    }

    private void init() {
        power = 30;
        voiceUtils = new VoiceUtils(getActivity());
        List<DistTestItem> mData = new ArrayList<>();
        for (int i = 0; i < 100; ) {
            // "%010d" left-pads with zeros to width 10, so item 7 is "0000000007", the bag-number
            // part of a test tag. The numbers run from 1 to 100 because i is pre-incremented.
            mData.add(new DistTestItem(String.format("%010d", ++i)));
        }
        mAdapter = new BaseQuickAdapter<DistTestItem, BaseViewHolder>(R.layout.item_rfid_dist_test, mData) {
            @Override
            protected void convert(BaseViewHolder helper, DistTestItem item) {
                // A state of 0 means not yet read and shows red; any other value shows green.
                helper.setBackgroundRes(R.id.frame_layout, item.state == 0 ?
                        R.drawable.shape_circle_red : R.drawable.shape_circle_green);
            }
        };
        // Ten columns lay the 100 items out as ten rows of ten.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 10));
        recyclerView.setAdapter(mAdapter);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    /**
     * Scans all 100 items linearly. A key whose characters 6 to 15 are "0000000007" turns item 7
     * green. The sound plays on every match, including items that are already green, so a tag that
     * stays in range sounds again on each poll.
     */
    private void make(String hex) {
        List<DistTestItem> mData = mAdapter.getData();
        for (DistTestItem d : mData) {
            if (d.no.equals(hex)) {
                d.state = 1;
                voiceUtils.play(0);
            }

        }
        // Redraws the whole grid even when nothing matched.
        mAdapter.notifyDataSetChanged();
    }

    public static RfidDistTestFragment newInstance() {
        return new RfidDistTestFragment();
    }

    /**
     * Fresh items start with state 0 and replace the old list, so every item turns red again, and
     * scanning carries on if it is running.
     */
    private void reset() {
        List<DistTestItem> mData = new ArrayList<>();
        for (int i = 0; i < 100; ) {
            mData.add(new DistTestItem(String.format("%010d", ++i)));
        }
        mAdapter.replaceData(mData);
    }

    /**
     * Set for the whole of a poll, and a run that finds it set returns without reading.
     */
    private boolean Scanflag = false;

    private class MyTimeTask extends TimerTask {
        @Override
        public void run() {
            if (Scanflag == true) {
                return;
            }
            Scanflag = true;
            // Reads on the timer's thread, and the handler later reads UfhData.scanResult6c on its
            // own thread.
            UfhData.read6c(selectedEd, TidFlag);
            // Removing any pending update before sending keeps at most one queued, so slow UI work
            // cannot build up a backlog of identical updates.
            mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
            mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
            Scanflag = false;
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.ok_btn:
                // The button text is the run state: "开始" (start) means idle and "停止" (stop) means
                // running.
                if (okBtn.getText().toString().equals("开始")) {
                    okBtn.setText("停止");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.red));
                    // The dialog stays up until the open call returns and accept runs.
                    showProDialog();
                    disposable = Observable
                            .create(new ObservableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(ObservableEmitter<Integer> e) {
                                    // Opening runs on the IO scheduler so it does not block the
                                    // UI. Its return value is passed on but ignored, and success
                                    // is judged by isDeviceOpen() instead.
                                    e.onNext(UfhData.UhfGetData.OpenUhf(57600, (byte) -1, 4, 0, null));
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer ret) {
                                    hidDialog();
                                    // If the open failed, the button goes back to its start state
                                    // and no timer is created.
                                    if (!UfhData.isDeviceOpen()) {
                                        okBtn.setText("开始");
                                        okBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
                                        return;
                                    }
                                    // Power is applied once the device is open. Power changes
                                    // received while the device is closed are applied at this
                                    // point.
                                    UfhData.UhfGetData.SetUhfPower(power.byteValue());
                                    UfhData.UhfGetData.GetUhfInfo();
                                    mHandler.removeMessages(MSG_SHOW_PROPERTIES);
                                    mHandler.sendEmptyMessage(MSG_SHOW_PROPERTIES);
                                    // A new Timer is needed for each run because a cancelled Timer
                                    // cannot be scheduled again. The delay of 0 makes the first
                                    // poll run immediately.
                                    timer = new Timer();
                                    timer.schedule(new MyTimeTask(), 0, SCAN_INTERVAL);
                                }
                            });
                } else {
                    okBtn.setText("开始");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
                    // Cancelling stops further polls, and the device is then closed only if it
                    // reports open.
                    timer.cancel();
                    if (UfhData.isDeviceOpen()) {
                        UfhData.UhfGetData.CloseUhf();
                    }
                }
                break;
            case R.id.reset_btn:
                // Reset works whether or not a scan is running.
                reset();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle method brackets its super call with tracing calls.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidDistTestFragment", container);
        view = inflater.inflate(R.layout.fragment_rfid_dist_test, container, false);
        findById();
        init();
        View rootView = view;

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidDistTestFragment");
        return rootView;
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        power = event.frequency;
        // While the device is closed the value is only stored.
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.SetUhfPower(power.byteValue());
        }
    }

    /**
     * 6C抗分散测试item
     */
    public static class DistTestItem {
        /**
         * A ten-digit zero-padded number, matched against characters 6 to 15 of each tag key.
         */
        public String no;
        public Integer state;

        public DistTestItem(String no) {
            this.no = no;
            this.state = 0;
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidDistTestFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidDistTestFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidDistTestFragment");
        super.onStart();
        EventBus.getDefault().register(this);
        // Restarts polling after onStop cancelled it. This happens only when a run was started at
        // some point (timer is non-null) and the button still shows the stop text.
        if (timer != null) {
            if (okBtn.getText().toString().equals("停止")) {
                timer = new Timer();
                timer.schedule(new MyTimeTask(), 0, SCAN_INTERVAL);
            }
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidDistTestFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops while the fragment is stopped. The device stays open and the button keeps
        // its stop text, so onStart can resume the run.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing drops a pending open result so that accept cannot run after destruction.
        if (disposable != null) {
            disposable.dispose();
        }
        // Closes the reader only if a run was in progress when the fragment was destroyed.
        if (okBtn != null && okBtn.getText().toString().equals("停止") && UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.CloseUhf();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
