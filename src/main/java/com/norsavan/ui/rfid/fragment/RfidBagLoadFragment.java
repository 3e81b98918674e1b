/*
 * Drives an RFID baggage-loading screen for one flight. An RFID reader is opened off the main
 * thread. While the operator has pressed start, the reader is polled every 100 ms, and each
 * decoded tag's bag number is sent to the server to be recorded as loaded. Typed or
 * scanner-supplied numbers take the same path through returnScanCode. If the request fails,
 * returns nothing, or there is no network, loadNoWifi records the load in the local status table
 * instead. The start/stop button's label doubles as the scanning state read by onClick, onStart
 * and onDestroyView, and mData is handed to the list adapter that shows each bag's result.
 */
package com.norsavan.ui.rfid.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.TextViewUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.milerio.IRfidDevice;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that reads bag numbers from RFID tags, the hardware scanner callback or the text field,
 * and reports each as loaded onto the flight passed to newInstance.
 */
@NBSInstrumented
public class RfidBagLoadFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    private View view;
    private Button okBtn;
    private Button resetBtn;
    private EditText bagNoEdit;
    private ListView listview;
    private TextView tvProgress;
    private BagInfoDao bagInfoDao;
    private TalkingDataBean tdBean;

    /**
     * Reader output power, 30 after init and replaced by each FrequencyEvent; it is applied to the
     * reader each time scanning is started.
     */
    private Integer power;
    private Disposable scanDisposable;
    /**
     * Set while a singleScan is in progress, so a timer tick that arrives during a scan returns an
     * empty string instead of starting a second scan.
     */
    private boolean scanflag;
    private VoiceUtils voiceUtils;
    private BagStatusDao bagStatusDao;
    /**
     * Rows shown in the list; load and loadNoWifi scan it to skip bag numbers that are already
     * listed.
     */
    private List<BagInfo> mData;
    private CommonBaseAdapter<BagInfo> mAdapter;
    /**
     * Read from the fragment arguments in init; loadNoWifi calls equals on flightNo, so
     * newInstance must supply a non-null value.
     */
    private String flightNo;
    private String flightDate;

    /**
     * Reader handle from RfidDeviceFactory, opened in init and in the start branch of onClick, and
     * closed and freed in releaseDevice and onDestroyView.
     */
    private IRfidDevice rfidScanUtils;

    /**
     * Binds the views of the inflated layout and routes both buttons to onClick; it must run
     * before init, which uses bagNoEdit and listview.
     */
    private void findById() {
        okBtn = view.findViewById(R.id.ok_btn);
        resetBtn = view.findViewById(R.id.reset_btn);
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        bagNoEdit = view.findViewById(R.id.bag_no_edit);
        listview = view.findViewById(R.id.lv_bag);
        tvProgress = view.findViewById(R.id.tv_progress);
    }

    /**
     * Opening the reader can block, so init and open run on an io thread. Only the boolean result
     * returns to the main thread, where the progress dialog is hidden and a failure toast is
     * shown; the dialog is also hidden if the call throws. Arguments, DAOs and the adapter are set
     * up right away, without waiting for the reader.
     */
    private void init() {
        rfidScanUtils = RfidDeviceFactory.createUtils();

        showProDialog("初始化Rfid设备", "正在初始化");
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                Log.i(TAG, "init");
                rfidScanUtils.init();
                boolean ret = rfidScanUtils.open();
                Log.v(TAG, ret ? "init success" : "init fail");
                e.onNext(ret);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ret) {
                        hidDialog();

                        if (!ret) {
                            ToastUtil.toast(getContext(), "init Fail");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG, "init error", throwable);
                        hidDialog();
                        ToastUtil.toast(getContext(), "init Fail");
                    }
                });

        power = 30;
        // getArguments is only filled by newInstance, so creating the fragment any other way
        // leaves bundle null here.
        Bundle bundle = getArguments();
        flightNo = bundle.getString("flightNo");
        flightDate = bundle.getString("flightDate");

        bagInfoDao = new BagInfoDao(getActivity());
        bagStatusDao = new BagStatusDao(getActivity());
        mData = new ArrayList<>();
        voiceUtils = new VoiceUtils(getActivity());
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Rows appear newest first. The number column counts down from the list size: with 5 rows,
        // position 0 shows 5 and position 4 shows 1. The remark cell is orange for the in-progress
        // text, green for the server success text, and red for anything else, which includes
        // server check results and the offline-success text. The top row's bag number is drawn at
        // 17 and bold in blue, and every other row at 16 in black.
        mAdapter = new CommonBaseAdapter<BagInfo>(getActivity(), R.layout.item_baggage_list, mData) {
            @Override
            public void convert(int pos, CommonViewHolder holder) {
                final BagInfo bagInfo = getData().get(pos);
                holder.setText(R.id.tv_no, String.valueOf(getData().size() - pos));
                holder.getViewById(R.id.tv_no).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_list_baggage_id, bagInfo.getBagNo());
                holder.setText(R.id.tv_list_container_id, bagInfo.getFlightNo() == null ? "" : bagInfo.getFlightNo());
                holder.setText(R.id.tv_list_boarding_no, bagInfo.getRemarks());
                holder.setColor(R.id.tv_list_boarding_no, getResources().getColor(R.color.white));
                if ("装载中...".equals(bagInfo.getRemarks())) {

                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.mandarinColor));
                } else if ("装载成功".equals(bagInfo.getRemarks())) {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.red));
                }
                TextView tvListBaggage = (TextView) holder.getViewById(R.id.tv_list_baggage_id);
                Integer size = 16;
                Boolean isBold = false;
                int color = R.color.black;
                if (pos == 0) {
                    size = 17;
                    isBold = true;
                    color = R.color.blue_bag_sum;
                }
                TextViewUtil.setStyle(tvListBaggage, size, isBold, color);
            }
        };
        listview.setAdapter(mAdapter);
    }

    /**
     * Skips a bag number already in mData, so a tag read on every 100 ms tick is submitted once.
     * Otherwise it inserts an in-progress row at the top, then posts the bind request and updates
     * that same row object when the response arrives.
     */
    private void load(String bagNo) {
        for (BagInfo item : mData) {
            if (item.getBagNo().equals(bagNo)) {
                return;
            }
        }

        final BagInfo bagInfo = new BagInfo();
        bagInfo.setBagNo(bagNo);
        bagInfo.setRemarks("装载中...");

        mAdapter.addData(0, bagInfo);
        mAdapter.notifyDataSetChanged();

        BagReturn bagIn = new BagReturn();
        bagIn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagIn.bagNo = bagNo;
        bagIn.flightDate = flightDate;
        bagIn.flightNo = flightNo;
        // The same "rfid" marker is written as the cargo cabin on offline records in loadNoWifi.
        bagIn.cargoClass = "rfid";
        BagStatusNet.loadBind(bagIn, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e(TAG, "network error", e);
                // The pending row is dropped from mData first, because loadNoWifi returns early if
                // mData still holds this bag number and would then record nothing offline.
                mData.remove(bagInfo);
                loadNoWifi(bagNo);
            }

            @Override
            public void onResponse(BagReturnResponse response, int i) {
                if (response != null) {
                    // C03 means the server found the bag on another flight. C01 plays the success
                    // sound and shows progress as sorted over total, for example "12/40". Any
                    // other code shows the server's checkResult text as the remark.
                    if ("C03".equals(response.checkCode)) {

                        bagInfo.setRemarks("检测到其它航班");
                    } else {
                        if (response.checkCode.equals("C01")) {
                            voiceUtils.play(0);
                            bagInfo.setRemarks("装载成功");
                            tvProgress.setText(response.sortedCount + "/" + response.totalCount);
                        } else {
                            bagInfo.setRemarks(response.checkResult);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.e(TAG, "network error");
                    mData.remove(bagInfo);
                    loadNoWifi(bagNo);
                }
            }
        });
    }

    /**
     * Records a load without the server. A bag already in the local info table for today is looked
     * up first. If that bag belongs to this flight, only sound 2 plays and nothing is saved.
     * Otherwise a status record with code 7 is created, linked to the local info, or holding just
     * airport and bag number when no info exists. In every case that passes the duplicate check,
     * an offline-success row is appended at the bottom and the device vibrates.
     */
    private void loadNoWifi(String bagNo) {
        for (BagInfo item : mData) {
            if (item.getBagNo().equals(bagNo)) {
                return;
            }
        }

        // The lookup is keyed by bag number and today's system date, so a record from an earlier
        // day is treated as unknown and takes the else branch.
        BagInfoBean infoBean = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate(
                "yyyy-MM-dd"));
        if (infoBean != null) {
            if (flightNo.equals(infoBean.getFlightNo())) {
                //行李已被本航班分拣
                voiceUtils.play(2);
            } else {
                //行李不在本航班，保存数据库
                BagStatusBean statusBean = new BagStatusBean();
                statusBean.setId(UUID.randomUUID().toString());
                statusBean.setBagInfo(infoBean);
                statusBean.setFlightNo(flightNo);
                statusBean.setFlightDate(DateUtils.parseDate(flightDate));
                statusBean.setOpTime(DateUtils.getSystemDate());
                statusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
                statusBean.setStatusCode("7");
                statusBean.setStatusName("已装载");
                statusBean.setCargoCabin("rfid");
                bagStatusDao.createOrUpdate(statusBean);
                voiceUtils.play(0);
            }
        } else {
            BagStatusBean statusBean = new BagStatusBean();
            statusBean.setId(UUID.randomUUID().toString());
            statusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
            statusBean.setBagNo(bagNo);
            statusBean.setOpTime(DateUtils.getSystemDate());
            statusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            statusBean.setStatusCode("7");
            statusBean.setStatusName("已装载");
            statusBean.setCargoCabin("rfid");
            bagStatusDao.createOrUpdate(statusBean);
            voiceUtils.play(0);
        }

        BagInfo bagInfo = new BagInfo();
        bagInfo.setBagNo(bagNo);
        bagInfo.setRemarks("离线装载成功");
        mAdapter.addData(bagInfo);
        mAdapter.notifyDataSetChanged();
        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        FlightInfoDao flightInfoDao = new FlightInfoDao(getActivity());
        flightInfoDao.queryNonSystem();
    }

    /**
     * The flight number and date are stored as Serializable, but init reads them back with
     * getString, which works because both values are Strings.
     */
    public static RfidBagLoadFragment newInstance(String flightNo, String flightDate) {
        RfidBagLoadFragment fragment = new RfidBagLoadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flightNo", flightNo);
        bundle.putSerializable("flightDate", flightDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops the polling timer, closes and frees the reader, and puts the button label back to the
     * start text, which onClick and onStart read as "not scanning".
     */
    private void releaseDevice() {
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }

        if (rfidScanUtils != null) {
            rfidScanUtils.close();
            rfidScanUtils.free();
        }

        okBtn.setText("开始");
        okBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
    }

    /**
     * Clears the text field, the progress counter and every listed row, so bag numbers seen before
     * reset can be loaded and listed again.
     */
    private void reset() {
        bagNoEdit.setText("");
        tvProgress.setText("");
        mAdapter.clear();
        mData.removeAll(mData);
        mAdapter.refreshDatas(mData);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ok_btn:
                // The button's label is the scanning state: the start text means idle, and any
                // other text stops scanning. Opening runs on an io thread, reusing the reader if
                // it is already open. Only on success does the main thread switch the label to the
                // stop text, apply the current power and start polling.
                if (okBtn.getText().toString().equals("开始")) {

                    showProDialog();
                    Observable.create(new ObservableOnSubscribe<Boolean>() {

                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                            boolean ret = false;
                            if (rfidScanUtils != null) {
                                if (rfidScanUtils.isOpen()) {
                                    ret = true;
                                } else {
                                    ret = rfidScanUtils.open();
                                }
                            }
                            e.onNext(ret);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean ret) {
                                    hidDialog();

                                    if (ret) {
                                        okBtn.setText("停止");
                                        okBtn.setBackgroundColor(getResources().getColor(R.color.red));

                                        rfidScanUtils.setPower(power);
                                        startScan();
                                    } else {
                                        ToastUtil.toast(getContext(), "连接失败");
                                    }
                                }
                            });
                } else {
                    releaseDevice();
                }
                break;
            case R.id.reset_btn:
                // Sends an analytics event for the reset press before clearing the list.
                tdBean =
                        App.getInstance().getTdBean("", "扫描提取-复位btn", v.getId() + "", DateUtils.now(
                                "yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                reset();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.norsavan.ui.rfid.fragment.RfidBagLoadFragment", container);
        Log.v(TAG, "onCreateView");
        // The view must be inflated before findById and init, because both read from it.
        view = inflater.inflate(R.layout.fragment_rfid_bag_load, container, false);
        findById();
        init();
        View view1 = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),
                "com.norsavan.ui.rfid.fragment.RfidBagLoadFragment");
        return view1;
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "onDestroyView");
        // If scanning is still running, releaseDevice stops the timer and restores the label
        // before the view goes away.
        if (okBtn.getText().toString().equals("停止")) {
            releaseDevice();
        }

        rfidScanUtils.close();
        rfidScanUtils.free();

        super.onDestroyView();
    }

    /**
     * Delivered on the main thread. The new power is always kept for the next start, but it is
     * sent to the reader only while the reader is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        this.power = event.frequency;
        if (rfidScanUtils.isOpen()) {
            rfidScanUtils.setPower(power);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "com.norsavan.ui.rfid.fragment.RfidBagLoadFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.norsavan.ui.rfid.fragment.RfidBagLoadFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),
                "com.norsavan.ui.rfid.fragment.RfidBagLoadFragment");
        super.onStart();
        // Registers for FrequencyEvent while started and unregisters in onStop.
        EventBus.getDefault().register(this);

        // onStop disposes the polling timer, so coming back with the label still showing the stop
        // text resumes polling.
        if (okBtn.getText().toString().equals("停止")) {
            startScan();
        }
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "com.norsavan.ui.rfid.fragment.RfidBagLoadFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
    }

    /**
     * Each 100 ms tick runs one singleScan off the main thread and decodes the tag's EPC against
     * the configured airport. The tick emits an empty string when there is no tag, the decode
     * fails, or a scan is already in progress.
     */
    private void startScan() {

        scanDisposable = Observable
                .interval(100, TimeUnit.MILLISECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long number) {
                        Log.i(TAG, Thread.currentThread().getName() + "定时器" + number);
                        if (scanflag) {
                            return "";
                        }
                        scanflag = true;
                        String rfirdCode = null;
                        RFIDTagInfo data = rfidScanUtils.singleScan();
                        if (data != null) {
                            rfirdCode = RfidEncodeDecodeUtils.decodeRfidTag(
                                    App.getInstance().getPreUtils().airport.getValue(), data.epcID);
                        }

                        scanflag = false;
                        return rfirdCode == null ? "" : rfirdCode;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) {
                        try {
                            // Ticks can still arrive after the fragment is detached; they are
                            // dropped here so load does not touch views or resources.
                            if (!isAdded()) {
                                return;
                            }
                            Log.v(TAG, "data = " + data);
                            // Only decoded strings longer than 20 characters are used. The bag
                            // number is the 10 characters at indexes 6 to 15, so a 24-character
                            // result gives characters 6 through 15. Empty results from the tick
                            // are ignored here.
                            if (data != null && data.length() > 20) {

                                // Exceptions from load are logged rather than passed on, because
                                // an error reaching the subscriber would end the polling
                                // subscription.
                                load(data.substring(6, 16));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error", e);
                        }
                    }
                });
    }

    /**
     * Handles a code from the hardware scanner or the text field, but only while setVisible(true)
     * has been called. Numbers go to the server when a network is connected and straight to
     * offline storage when it is not.
     */
    @Override
    public void returnScanCode(String scanCode) {
        if (isVisible) {
            bagNoEdit.setText(scanCode);
            if (Utils.isNetworkConnected(getActivity())) {
                load(scanCode);
            } else {
                loadNoWifi(scanCode);
            }
        }
    }

    /**
     * Treats send, done or an Enter key as submitting the typed bag number. It consumes those
     * events by returning true even when the one-second repeat guard drops them.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Starting at 1000 ms on the epoch scale means the first submit always passes the
         * one-second check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick up " + actionId + " key enter");
            if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event
                    .getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // ignore repeated enter events within one second
                if (secondTime - firstTime > 1000) {
                    returnScanCode(bagNoEdit.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }

            return false;
        }
    }

    /**
     * Changed only through setVisible, not by setUserVisibleHint; returnScanCode ignores input
     * while it is false.
     */
    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean visible) {
        NBSFragmentSession.setUserVisibleHint(visible, this.getClass().getName());
        super.setUserVisibleHint(visible);
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
