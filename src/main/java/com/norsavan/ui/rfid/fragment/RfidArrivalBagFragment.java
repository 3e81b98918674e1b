/*
 * Marks bags as arrived, taking bag numbers from three sources: an RFID reader polled once a
 * second, the scanner callback, or the bag number field. Each number first goes into a list row
 * with an in-progress remark, then a server call updates that row in place and, on success, fills
 * the flight counters at the top. onCreate creates the reader, onCreateView binds the views and
 * calls init, which opens the reader on an io thread and builds the list. onStart and onStop
 * register or drop the EventBus subscription and resume or stop polling, and onDestroyView closes
 * and frees the reader. FrequencyEvent messages set the reader's power.
 */
package com.norsavan.ui.rfid.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.UHF.scanlable.UfhData;
import com.norsavan.App;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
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
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.milerio.IRfidDevice;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.Bag;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RfidArrivalBagFragment extends BaseFragment implements ScanerCallBack {

    @BindView(R.id.bag_no_edit)
    EditText bagNoEdit;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.reset_btn)
    Button resetBtn;

    @BindView(R.id.lv_bag)
    ListView listview;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_vip_count)
    TextView tvVipCount;
    @BindView(R.id.tv_normal_count)
    TextView tvNormalCount;
    @BindView(R.id.tv_last_time)
    TextView tvLastTime;
    @BindView(R.id.tv_first_time)
    TextView tvFirstTime;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;

    /**
     * Shared by every analytics call and overwritten before each one, so it only holds the most
     * recent event.
     */
    private TalkingDataBean tdBean;
    private CommonBaseAdapter<BagReturnResponse> mAdapter;
    /**
     * This list is handed to the adapter, and queryByBagNo scans it to skip bag numbers that are
     * already listed.
     */
    private List<BagReturnResponse> mData;
    private BagStatusDao bagStatusDao;
    private BagInfoDao bagInfoDao;
    private VoiceUtils voiceUtils;
    /**
     * Kept in a field so that the dialog's own item listener can dismiss it.
     */
    private BagSelectDialog bagSelectDialog;
    /** 连续扫描的订阅 */
    private Disposable scanDisposable;
    private View view;
    private Unbinder unbinder;

    /**
     * Created in onCreate, so it exists before onCreateView calls init, which initialises and
     * opens it; it is closed and freed in onDestroyView.
     */
    private IRfidDevice rfidScanUtils;

    /**
     * init sets this to 30 but does not send it to the reader; only onMessageEvent calls setPower.
     */
    private Integer power;

    /**
     * Guards against overlapping reader calls. It is set before singleScan and cleared in finally,
     * so a tick that arrives while a scan is running yields a null result instead of a second
     * scan.
     */
    private boolean scanflag = false;

    /**
     * Uses the bound views, so it must run after ButterKnife.bind.
     */
    private void init() {
        // 初始化并打开rfid设备
        power = 30;
        // Both the result consumer and the error consumer hide this dialog, so it closes whether
        // opening succeeds or throws.
        showProDialog("初始化RFID设备", "正在连接");
        Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        Log.i(TAG, "init");
                        // init and open block, so they run on the io scheduler, and only the
                        // boolean result comes back to the main thread. A false result only shows
                        // a toast; nothing retries the open.
                        rfidScanUtils.init();
                        boolean res = rfidScanUtils.open();
                        e.onNext(res);
                        e.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean res) throws Exception {
                        hidDialog();
                        if(res){
                            Log.v(TAG, "open sucess");
                        }else {
                            ToastUtil.toast(getContext(), "open fail");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        Log.e(TAG, "open error", t);
                        hidDialog();
                        ToastUtil.toast(getContext(), "open fail");
                    }
                });

        bagInfoDao = new BagInfoDao(getActivity());
        bagStatusDao = new BagStatusDao(getActivity());
        mData = new ArrayList<>();
        voiceUtils = new VoiceUtils(getActivity());
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        // 隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Each row shows a bag number, a flight number (blank when null) and a remark whose
        // background colour reflects the marking state.
        mAdapter = new CommonBaseAdapter<BagReturnResponse>(getActivity(), R.layout.item_baggage_list, mData) {
            @Override
            public void convert(final int position, CommonViewHolder holder) {
                BagReturnResponse bagInfo = getData().get(position);
                // The row number counts down. With 3 rows, position 0 shows 3 and position 2 shows
                // 1, so the newest row, which is inserted at index 0, carries the highest number.
                holder.setText(R.id.tv_no, String.valueOf(getData().size() - position));
                holder.getViewById(R.id.tv_no).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_list_baggage_id, bagInfo.getBagNo());
                holder.setText(R.id.tv_list_container_id, bagInfo.getFlightNo() == null ? "" : bagInfo.getFlightNo());
                holder.setText(R.id.tv_list_boarding_no, bagInfo.getRemarks());
                holder.setColor(R.id.tv_list_boarding_no, getResources().getColor(R.color.white));
                // The in-progress remark is orange and the success remark is green. Any other text
                // is red, including the server's checkResult, network errors, failure and the
                // other-flight notice.
                if ("识别中...".equals(bagInfo.getRemarks())) {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.mandarinColor));
                } else if ("标记成功".equals(bagInfo.getRemarks())) {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    holder.getViewById(R.id.tv_list_boarding_no).setBackgroundColor(getResources().getColor(R.color.red));
                }
                TextView tv_list_baggage_id = (TextView) holder.getViewById(R.id.tv_list_baggage_id);
                // The top row, which is the most recent scan, is drawn larger, bold and blue.
                if (position == 0) {
                    TextViewUtil.setStyle(tv_list_baggage_id, 17, true, R.color.blue_bag_sum);
                } else {
                    TextViewUtil.setStyle(tv_list_baggage_id, 16, false, R.color.black);
                }
            }
        };
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                BagReturnResponse bagInfo = mAdapter.getItem(position);
                // Only rows whose server response listed more than one candidate bag have bags
                // set, so only those rows open the selection dialog. Clicks on other rows do
                // nothing.
                if (bagInfo.bags != null) {
                    bagSelectDialog = new BagSelectDialog(getActivity(), bagInfo.bags, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View itemView, int which, long id) {
                            tdBean = App.getInstance().getTdBean("", "行李到达-到达标记", itemView.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                            TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "到达行李", tdBean);
                            Bag bag = bagInfo.bags.get(which);
                            bagSelectDialog.dismiss();
                            // The ambiguous row is removed first. Otherwise the duplicate check in
                            // queryByBagNo would find the same bag number and return without
                            // re-querying. The new query passes the chosen bag's departure, flight
                            // number and formatted flight date to narrow the match.
                            mAdapter.removeData(bagInfo);
                            queryByBagNo(bag.bagNo, bag.departure, bag.flightNo, DateUtils.format(new Date(bag.flightDate)));
                        }
                    });
                    bagSelectDialog.show(getFragmentManager(), "missiles");
                }
            }

        });
    }

    /**
     * Adds a placeholder row, then updates that same item object from the asynchronous callback
     * and refreshes the adapter. departure, flightNo and fileDate are null for scanned or typed
     * numbers and are set only when a bag is picked from the dialog.
     */
    private void queryByBagNo(String bagNo, String departure, String flightNo, String fileDate) {

        //先判断当前的列表中是否已经存在
        for (BagInfo bagInfo : mData) {
            if (bagInfo.getBagNo().equals(bagNo)) {
                return;
            }
        }
        final BagReturnResponse item = new BagReturnResponse();
        item.setBagNo(bagNo);
        item.setRemarks("识别中...");
        // Inserted at index 0 so the newest scan appears at the top.
        mAdapter.addData(0, item);
        mAdapter.notifyDataSetChanged();
        // A 6-character number gets the prefix "3781", so "123456" becomes "3781123456" in the
        // edit box and in the request. The list row and the duplicate check still use the
        // 6-character form.
        if (bagNo.length() == 6) {
            bagNo = "3781" + bagNo;
            bagNoEdit.setText(bagNo);
        }

        bagNoEdit.setFocusable(true);
        // Selecting the whole text lets the next typed or scanned code replace it.
        bagNoEdit.selectAll();

        BagStatusNet.rfidArrivalBindInfoByBagNo(bagNo, flightNo, fileDate, departure, null, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);
                item.setRemarks("网络异常");
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(BagReturnResponse bagReturnResponse, int i) {
                if (bagReturnResponse != null) {
                    // More than one candidate bag means the bag number matched several flights.
                    // The candidates are stored on the row for the click dialog, and no counters
                    // change.
                    if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                        item.setRemarks("检测到其它航班");
                        item.bags = bagReturnResponse.bags;
                    } else {
                        // Only "C01" counts as success: it plays sound 0 and refreshes the header.
                        // With numeric counts, sortedCount 5 and sortedVipCount 2 against
                        // totalCount 10 and totalVipCount 3 give a progress text of "7/13".
                        if (bagReturnResponse.checkCode.equals("C01")) {
                            voiceUtils.play(0);
                            item.setRemarks("标记成功");
                            tvProgress.setText(bagReturnResponse.sortedCount + bagReturnResponse.sortedVipCount + "/" + (bagReturnResponse.totalCount + bagReturnResponse.totalVipCount));
                            tvFlightNo.setText(bagReturnResponse.getFlightNo());
                            tvFlightDate.setText(DateUtils.format(bagReturnResponse.getFlightDate()));
                            tvFirstTime.setText(DateUtils.format(bagReturnResponse.firstTime, "HH:mm"));
                            tvLastTime.setText(DateUtils.format(bagReturnResponse.lastTime, "HH:mm"));
                            tvNormalCount.setText(bagReturnResponse.sortedCount + "/" + bagReturnResponse.totalCount);
                            tvVipCount.setText(bagReturnResponse.sortedVipCount + "/" + bagReturnResponse.totalVipCount);
                        } else {
                            // Any other code shows the server's checkResult text, which renders
                            // red.
                            item.setRemarks(bagReturnResponse.checkResult);
                        }
                    }
                } else {
                    // A null response is shown as a failure remark.
                    item.setRemarks("标记失败");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the input, the progress text and the list, but leaves the flight number, date, time
     * and count fields as they were. Once the list is empty, previously scanned bags pass the
     * duplicate check and can be queried again.
     */
    private void reset() {
        bagNoEdit.setText("");
        tvProgress.setText("");
        mAdapter.clear();
        mData.removeAll(mData);
        mAdapter.refreshDatas(mData);
    }

    // 启动连续扫描
    private void startScan() {
        // Each one-second tick runs singleScan on an io thread inside map and wraps the decoded
        // EPC, or null, in a one-entry map keyed by the tick. The main thread then extracts the
        // bag number. The Disposable is kept so that the stop button and onStop can end the
        // polling.
        scanDisposable =
        Observable.interval(1, TimeUnit.SECONDS) //每秒扫描一次
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Long, Map<Long, String>>() {
                    @Override
                    public Map<Long, String> apply(Long aLong) throws Exception {
                        Log.i(TAG, Thread.currentThread().getName() + ", 定时器" + aLong + ", scanflag:" + scanflag);
                        Map<Long, String> res = new HashMap<>();
                        // 放到Observable.map里可避免阻塞UI
                        if (scanflag){
                            res.put(aLong, null);
                        }else{
                            scanflag = true;
                            try {
                                RFIDTagInfo info = rfidScanUtils.singleScan();
                                String epcStr = null;
                                if (info != null) {
                                    // The EPC is decoded against the airport value from the
                                    // preferences. A tick that reads no tag produces null.
                                    epcStr = RfidEncodeDecodeUtils.decodeRfidTag(
                                            App.getInstance().getPreUtils().airport.getValue(), info.epcID);
                                }
                                res.put(aLong, epcStr);
                            } catch (Exception e) {
                                Log.e(TAG, "scan error", e);
                                res.put(aLong, null);
                            } finally {
                                scanflag = false;
                            }
                        }
                        return res;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<Long, String>>() {
                    @Override
                    public void accept(Map<Long, String> res) throws Exception {
                        try {
                            // apply puts exactly one entry per tick, so the first key always
                            // retrieves it.
                            String epc = res.get(res.keySet().toArray(new Long[1])[0]);
                            // Strings of 17 or more characters are used. substring(6, 16) takes
                            // the 10 characters at indexes 6 to 15 as the bag number, and the
                            // query passes null departure, flight and date.
                            if (epc != null && epc.length() > 16) {
                                String bagNo = epc.substring(6, 16);
                                Log.v(TAG, "bagNo = " + bagNo);
                                queryByBagNo(bagNo, null, null, null);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error", e);
                        }
                    }
                });

    }

    // 启动连续扫描
    private void startScanBak() {

        scanDisposable =
         Observable.interval(1, TimeUnit.SECONDS) //每秒扫描一次
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.i(TAG, Thread.currentThread().getName() + "定时器" + aLong);
                        if (scanflag)
                            return;

                        scanflag = true;
                        UfhData.read6c(0, 0);
                        scanflag = false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        try {
                            Log.i(TAG, Thread.currentThread().getName() + "扫描到的内容" + aLong);
                            Set<String> uids = UfhData.scanResult6c.keySet();
                            for (String uid : uids) {
                                String currentNo = uid.substring(6, 16);
                                queryByBagNo(currentNo, null, null, null);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "error", e);
                        }

                    }
                });

    }

    @OnClick({R.id.ok_btn, R.id.reset_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                if (okBtn.getText().toString().equals("开始")) {
                    okBtn.setText("停止");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.red));
                    startScan();
                } else {
                    if (scanDisposable != null) {
                        scanDisposable.dispose();
                    }
                    okBtn.setText("开始");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
                }
                // An analytics event is logged for both start and stop presses.
                tdBean = App.getInstance().getTdBean("", "行李到达-到达行李btn", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "到达行李", tdBean);
                break;
            case R.id.reset_btn:
                tdBean = App.getInstance().getTdBean("", "行李到达-重置btn", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "到达行李", tdBean);
                reset();
                break;
        }
    }

    /**
     * Debounces the Enter, Send and Done actions so that one bag number is not submitted twice
     * within a second.
     */
    class MyOnEditorActionListener implements EditText.OnEditorActionListener {

        /**
         * Because this starts at 1000 ms, the first press always passes: the current epoch time
         * minus 1000 is far above 1000.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long currentTime = DateUtils.getSystemDate().getTime();
                // Presses within 1000 ms of the last accepted one are dropped but still return
                // true, so the action is consumed either way.
                if (currentTime - this.firstTime > 1000) {
                    RfidArrivalBagFragment.this.returnScanCode(bagNoEdit.getText().toString());
                    this.firstTime = currentTime;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void returnScanCode(String scanCode) {
        bagNoEdit.setText(scanCode);
        queryByBagNo(scanCode, null, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rfidScanUtils = RfidDeviceFactory.createUtils();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rfid_bag_arrival, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // onStop disposes the subscription but leaves the field set. Returning to the foreground
        // therefore restarts polling only if scanning was started earlier and the button still
        // reads "停止".
        if (scanDisposable != null && okBtn.getText().toString().equals("停止")){
            // 启动连续扫描
            startScan();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // 停止循环读取
        if (scanDisposable != null)
            scanDisposable.dispose();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the monitoring session before the default handling.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        // The reader is released with the view, although it was created in onCreate.
        if (this.rfidScanUtils != null) {
            this.rfidScanUtils.close();
            //close掉后，需要free掉
            this.rfidScanUtils.free();
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent frequencyEvent){
        this.power = frequencyEvent.frequency;
        if (rfidScanUtils != null) {
            rfidScanUtils.setPower(power);
        }
    }
}
