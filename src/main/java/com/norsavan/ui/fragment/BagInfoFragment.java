/*
 * Looks up one piece of checked luggage by its bag number, shows its passenger, flight, sorting
 * and loading details, and prints them on a Bluetooth printer. A bag number can come from the
 * fragment arguments or the host Activity's intent, the keyboard's enter action, an EventBus scan
 * event, or returnScanCode. Each of these sources feeds queryInfo, which sends a BagInfoNet
 * request. bagReturnResponseCallback then acts on the response's checkCode: it retries with the
 * configured airport as destination, offers a dialog to pick one of several bags, or fills the
 * views. The destination and bagReturnResponse fields carry state between queries, the callback
 * and printing. The order matters: findById must run before init, EventBus is registered only
 * between onStart and onStop, and the disconnect receiver is registered only after a printer
 * connects.
 */
package com.norsavan.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.bag.R;
import com.norsavan.message.BagInfoMessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.PrintUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.BagState;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取行李信息
 */
@NBSInstrumented
public class BagInfoFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Request codes that let onActivityResult tell the Bluetooth-enable prompt apart from the
     * printer-address picker.
     */
    private static final int REQUEST_BT_ENABLE = 0;
    private static final int REQUEST_BT_ADDR = 1;
    public NBSTraceUnit _nbs_trace;
    private TextView passengerName;// 姓名
    private TextView passengerCabin;// 仓位
    private TextView statusText;//状态
    private TextView sortingTimeText;//拣取时间
    private TextView installedTimeText;//装载时间
    private TextView carryTimeText;//运送时间
    private TextView arrivalTimeText;//预计到达时间
    private TextView inTimeText;//转入航班时间
    private TextView outTimeText;//转出航班时间
    private TextView checkinCounterText;//值机柜台
    private TextView bagDepature;//起始地
    private TextView bagDestination;//目的地
    private TextView bagOutFlightNo;//转出航班号
    private TextView bagInFlightNo;//转入航班号
    private EditText bagNoEdit;//行李号
    private TextView bagWeight;//重量
    private TextView bagContainerText;//集装箱号
    private Button btnPrint;     //打印按钮
    /**
     * Chooses which lookup queryInfo sends: when non-blank it goes to queryByDestination,
     * otherwise queryHavePosition is used with the configured airport. It starts from the host
     * intent's "destination" extra, and the callback can replace or reset it.
     */
    private String destination;
    private PrintUtils printUtils;      //打印工具
    /**
     * The last response whose checkCode was "C01"; the print button prints this one and reports an
     * error toast while it is still null.
     */
    private BagReturnResponse bagReturnResponse;
    private TextView cargoClass;

    private TextView tvPortNo;
    private TextView tviPortNo;

    private TextView tvDeleteTime;
    private TextView tvAcceptedTime;
    private TextView tvDeptConveyor;

    private RelativeLayout relaContainerNo;
    private RelativeLayout relaPortNo;
    private RelativeLayout relaiPortNo;

    private View view;
    private Dialog showBagsDialog;
    private ChooseBagAdapter bagChooseAdapter;
    private ListView bagsListView;

    private RelativeLayout rlInFlight;
    private LinearLayout llInFlightTitle;

    /**
     * Handles every BagInfoNet reply for this screen. Each branch of onResponse ends by reaching
     * hidDialog, so the progress dialog opened by queryInfo is closed on success, on a retry and
     * on the null-response toast; onError closes it too.
     */
    private BagReturnResponseCallback bagReturnResponseCallback = new BagReturnResponseCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            hidDialog();
            ToastUtil.toast(getContext(), getResources().getString(R.string.bag_info_activity_network_error));
        }

        @Override
        public void onResponse(BagReturnResponse response, int id) {
            if (response != null) {
                // The "C02" case retries only while destination is blank. It fills destination
                // with the configured airport and re-queries the number still in the edit box, so
                // the second request goes through queryByDestination. A second "C02" with
                // destination already set falls to the final else, which clears destination again.
                if ("C02".equals(response.checkCode) && StringUtils.isBlank(destination)) {
                    destination = App.getInstance().getPreUtils().airport.getValue();
                    queryInfo(bagNoEdit.getText().toString());
                } else if ("C03".equals(response.checkCode)) {
                    // The "C03" case lists the returned bags in the choice dialog. This relies on
                    // showBagsDialog() having already built the dialog and its list view during
                    // init.
                    bagChooseAdapter = new ChooseBagAdapter(getActivity(), response.bags);
                    bagsListView.setAdapter(bagChooseAdapter);
                    showBagsDialog.show();
                } else if ("C01".equals(response.checkCode)) {
                    // The "C01" case fills the detail views. Optional fields are written only when
                    // non-null, so a view keeps its earlier text unless clear() ran before the
                    // query.
                    passengerName.setText(response.getPsnName());
                    passengerCabin.setText(response.getCabinClass());
                    if (response.getWeight() != null) {
                        bagWeight.setText(response.getWeight().toString() + "kg");
                    }
                    if (response.deptConveyor != null) {
                        tvDeptConveyor.setText(response.deptConveyor);
                    }
                    if (response.getBagAcceptedTime() != null) {
                        tvAcceptedTime.setText(DateUtils.format(response.getBagAcceptedTime(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (response.getBagDeleteTime() != null) {
                        tvDeleteTime.setText(DateUtils.format(response.getBagDeleteTime(), "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (response.pickTime != null) {
                        sortingTimeText.setText(DateUtils.format(response.pickTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (response.loadTime != null) {
                        installedTimeText.setText(DateUtils.format(response.loadTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (response.arrivalTime != null) {
                        arrivalTimeText.setText(DateUtils.format(response.arrivalTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (response.carryTime != null) {
                        carryTimeText.setText(DateUtils.format(response.carryTime, "yyyy-MM-dd HH:mm:ss"));
                    }
                    if (response.getCargoClass() != null) {
                        cargoClass.setText(response.getCargoClass());
                    }

                    // The port rows are made visible here but never hidden in this callback, so
                    // after one bag with a port number the row stays visible for later bags.
                    if (response.getPortNo() != null) {
                        relaPortNo.setVisibility(View.VISIBLE);
                        tvPortNo.setText(response.getPortNo());
                    }

                    if (response.getiPortNo() != null) {
                        relaiPortNo.setVisibility(View.VISIBLE);
                        tviPortNo.setText(response.getiPortNo());
                    }
                    //判断是否转入
                    if (response.getDestination().equals(App.getInstance().getPreUtils().airport.getValue())) {
                        // Inbound case: the bag's destination equals the configured airport, so
                        // the flight number and date go to the inbound fields. This call
                        // dereferences getDestination() without a null check.
                        bagInFlightNo.setText(response.getFlightNo());
                        inTimeText.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd HH:mm:ss"));
                        bagDepature.setText(response.getDeparture());
                    } else {
                        // Outbound or transfer case: the outbound fields are filled. The inbound
                        // section is shown only when an inbound flight number exists, and is
                        // hidden otherwise.
                        bagDestination.setText(response.getDestination());
                        bagDepature.setText(response.getiDeparture());
                        bagOutFlightNo.setText(response.getFlightNo());
                        if (response.getFlightDate() != null) {
                            outTimeText.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd HH:mm:ss"));
                        }

                        if (response.getiFlightNo() != null) {
                            rlInFlight.setVisibility(View.VISIBLE);
                            llInFlightTitle.setVisibility(View.VISIBLE);
                            bagInFlightNo.setText(response.getiFlightNo());
                        } else {
                            rlInFlight.setVisibility(View.GONE);
                            llInFlightTitle.setVisibility(View.GONE);
                        }
                        if (response.getiFlightDate() != null) {
                            inTimeText.setText(DateUtils.format(response.getiFlightDate(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                    //集装箱号
                    if (response.getContainerNo() != null || response.getCargoClass() != null) {
                        // The container row is shown when either a container number or a cargo
                        // class is present. When only the cargo class is present, the container
                        // text is set to null and shows empty.
                        relaContainerNo.setVisibility(View.VISIBLE);
                        bagContainerText.setText(response.getContainerNo());
                    }
                    // The raw status code is written first so that something is shown even when
                    // the parse below fails.
                    checkinCounterText.setText(response.getCheckinCounter());
                    statusText.setText(response.getBagCurStatus());
                    // Maps numeric status codes 1 to 13 to fixed labels. A non-numeric status
                    // throws NumberFormatException, which is swallowed, so the raw code stays on
                    // screen; codes outside 1 to 13 also keep the raw text.
                    try {
                    switch (Integer.parseInt(response.getBagCurStatus())) {
                        case 1:
                            statusText.setText("已值机");
                            break;
                        case 2:
                            statusText.setText("值机删除");
                            break;
                        case 3:
                            statusText.setText("已分拣");
                            break;
                        case 4:
                            statusText.setText("分拣退回");
                            break;
                        case 5:
                            statusText.setText("已运送");
                            break;
                        case 6:
                            statusText.setText("运送退回");
                            break;
                        case 7:
                            statusText.setText("已装载");
                            break;
                        case 8:
                            statusText.setText("已拉下(卸载)");
                            break;
                        case 9:
                            statusText.setText("已到达*");
                            break;
                        case 10:
                            statusText.setText("已提取");
                            break;
                        case 11:
                            statusText.setText("安检通过");
                            break;
                        case 12:
                            statusText.setText("安检未通过");
                            break;
                        case 13:
                            statusText.setText("安检已开包");
                            break;
                        default:
                            break;
                    }
                    } catch (NumberFormatException e) {
                    }
                    // Cabin and weight are written a second time. The later write wins, so the
                    // weight appears as a whole number with no unit: intValue drops the fraction,
                    // so 23.5 shows as "23" rather than "23.5kg".
                    passengerCabin.setText(response.getCabinClass());
                    if (response.getWeight() != null) {
                        bagWeight.setText(response.getWeight().intValue() + "");
                    }
                    if (StringUtils.isNotBlank(response.getBagCurStatus())) {
                        try {
                            // When the status is non-blank and numeric, the label from BagState's
                            // lookup overwrites the one chosen by the switch above.
                            statusText.setText(BagState.getEnum(Integer.valueOf(response.getBagCurStatus())).getValue());
                        } catch (NumberFormatException e) {
                        }
                    }
                    if (response.getContainerNo() != null) {
                        bagContainerText.setText(response.getContainerNo());
                    }
                    bagReturnResponse = response;
                    // Copies the bag number, flight number and flight date onto the host
                    // Activity's intent, so any code that later reads that intent sees the bag
                    // that was last shown.
                    getActivity().getIntent().putExtra("bagNo", response.getBagNo());
                    getActivity().getIntent().putExtra("flightNo", response.getFlightNo());
                    getActivity().getIntent().putExtra("flightDate", DateUtils.format(response.getFlightDate()));
                } else {
                    // Any other checkCode resets destination to empty, so the next queryInfo uses
                    // queryHavePosition.
                    destination = "";
                }
            } else {
                // A null response only shows a toast; bagReturnResponse keeps whatever bag was
                // shown before.
                ToastUtil.toast(getContext(), getResources().getString(R.string.unknown_error));
            }
            hidDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The NBSFragmentSession calls bracket view creation. Inside them, findById must come
        // before init, because init reads bagNoEdit and may start a query at once.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.BagInfoFragment", container);
        view = inflater.inflate(R.layout.fragment_bag_info_detail, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagInfoFragment");
        return view;
    }

    /**
     * Resets the detail views before a new lookup. The port-number row is left visible and the
     * container row hidden. The inbound port row and the inbound-flight section keep the
     * visibility set by the previous response, and bagReturnResponse is not cleared.
     */
    private void clear() {
        passengerName.setText("");
        passengerCabin.setText("");
        bagWeight.setText("");
        tvDeptConveyor.setText("");
        inTimeText.setText("");
        sortingTimeText.setText("");
        installedTimeText.setText("");
        arrivalTimeText.setText("");
        carryTimeText.setText("");
        outTimeText.setText("");
        cargoClass.setText("");
        relaPortNo.setVisibility(View.VISIBLE);
        tvPortNo.setText("");
        tviPortNo.setText("");
        tvAcceptedTime.setText("");
        tvDeleteTime.setText("");
        bagDestination.setText("");
        bagDepature.setText("");
        bagOutFlightNo.setText("");
        bagInFlightNo.setText("");
        relaContainerNo.setVisibility(View.GONE);
        bagContainerText.setText("");
        checkinCounterText.setText("");
        statusText.setText("");
        passengerCabin.setText("");
        bagWeight.setText("");
        bagContainerText.setText("");
    }

    private void init() {
        printUtils = new PrintUtils(getContext());
        // The bag number from the fragment arguments (see newInstance) takes priority over the
        // host intent's "bagNo" extra. When a non-blank number is found, the lookup starts right
        // away, before the Bluetooth setup below.
        destination = getActivity().getIntent().getStringExtra("destination");
        String bagNo = getActivity().getIntent().getStringExtra("bagNo");
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("bagNo")) {
            bagNo = bundle.getString("bagNo");
        }
        if (bundle != null) {
            bundle.containsKey("isHaveTitle");
        }
        if (StringUtils.isNotBlank(bagNo)) {
            bagNoEdit.setText(bagNo);
            queryInfo(bagNo);
        }

        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        //初始化BluetoothAdapter
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter, init sets up the bag-choice dialog and stops here, so the
        // keyboard hiding below is not set up.
        if (btAdapter == null) {
            Toast.makeText(getContext(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            showBagsDialog();
            return;
        } else {
            //确保蓝牙已经打开
            if (!btAdapter.isEnabled()) {
                Toast.makeText(getContext(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
                // mBtOpenSilent is initialised to true, so by default the adapter is switched on
                // directly. The system enable prompt, whose result returns as REQUEST_BT_ENABLE,
                // is only used when that flag is false.
                if (!mBtOpenSilent) {
                    //弹出对话框提示用户打开
                    Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enabler, REQUEST_BT_ENABLE);
                } else {
                    btAdapter.enable();
                    Toast.makeText(getContext(), "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
                }
            }
        }

        showBagsDialog();
        //隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 软键盘回车事件
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted enter action in milliseconds. The starting value of 1000 is
         * far below any current clock reading, so the first press always passes the gap check.
         */
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts the send action, the done action, or a hardware Enter key. Presses less than
            // 1000 ms after the last accepted one are swallowed but still return true. For
            // example, presses at t, t+400 and t+1200 ms run queries only at t and t+1200.
            Log.d(TAG, "MarkActivity " + actionId + " key enter");
            if ((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                //快速点击多次
                long currentTime = DateUtils.getSystemDate().getTime();
                if ((currentTime - firstTime) > 1000L) {
                    String bagNo = bagNoEdit.getText().toString();
                    clear();
                    queryInfo(bagNo);
                    firstTime = currentTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * The bag number is stored with putSerializable. init reads it back with getString, which
     * works because a String was stored under "bagNo".
     */
    public static BagInfoFragment newInstance(String bagNo) {
        BagInfoFragment fragment = new BagInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bagNo", bagNo);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void queryInfo(String bagNo) {
        queryInfo(bagNo, null, null);
    }

    private void queryInfo(String bagNo, String fNo, String date) {
        // Numbers that are blank or shorter than 6 characters are rejected with a toast before any
        // dialog or request, so "12345" never reaches the network.
        if (StringUtils.isBlank(bagNo) || bagNo.length() < 6) {
            ToastUtil.toast(getContext(), "请填写正确的行李号");
            return;
        }
        showProDialog();
        // fNo and date are null for a plain lookup. They are filled only when a bag is picked from
        // the choice dialog, which narrows the query to that flight.
        if (StringUtils.isNotBlank(destination)) {
            BagInfoNet.queryByDestination(destination, bagNo, fNo, date, bagReturnResponseCallback);
        } else {
            BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), bagNo, fNo, date, bagReturnResponseCallback);
        }
    }

    /**
     * @Description:  航班选择
     */
    private void showBagsDialog() {
        // Builds the choice dialog once and keeps it in showBagsDialog. Each "C03" response only
        // swaps in a new adapter and shows the same dialog.
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(v, position, this);
                // Uses the adapter set by the latest "C03" response. The chosen bag's flight date,
                // which is stored as a long, is formatted as yyyy-MM-dd before the query is resent
                // with its flight number.
                Bag bag = bagChooseAdapter.getItem(position);
                String date = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                String fNo = bag.flightNo;
                showBagsDialog.dismiss();
                bagNoEdit.setText(bag.bagNo);
                queryInfo(bag.bagNo, fNo, date);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    private boolean mBtOpenSilent = true; // 是否为静默开启蓝牙，外接打印机时为silent方式。
    /**
     * Set in init; it stays null on devices without Bluetooth, and then bt_button_click does
     * nothing.
     */
    private BluetoothAdapter btAdapter = null;
    /**
     * Guards against registering the receiver twice in onActivityResult and against unregistering
     * it in onDestroy when it was never registered.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Listens only for ACL disconnects once a printer has connected. On a disconnect it closes the
     * printer if it is still open, so that printUtils no longer reports it as usable.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                JQPrinter mPrinter = printUtils.getPrinter();
                if (mPrinter != null && mPrinter.isOpen)
                    mPrinter.close();

                Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
            }
        }
    };

    //扫描条码查询
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BagInfoMessageEvent event) {
        // EventBus delivers scan events on the main thread, and only between onStart and onStop,
        // because registration is tied to those two callbacks.
        String bagNo = event.bagNo;
        returnScanCode(bagNo);
    }


    /**
     * Runs when the user declines the Bluetooth enable prompt. It closes any printer and turns the
     * adapter off again if it is on.
     */
    private void exit() {
        JQPrinter mPrinter = printUtils.getPrinter();
        if (null != mPrinter) {
            mPrinter.close();
        }

        if (btAdapter != null && btAdapter.isEnabled()) {
            btAdapter.disable();
        }
    }


    /**
     * 打开蓝牙选择界面
     *
     * @param view
     */
    public void bt_button_click(View view) {
        // Opens BtConfigActivity to pick a printer. Its result comes back as REQUEST_BT_ADDR
        // carrying the device address.
        if (btAdapter == null)
            return;
        Intent intent = new Intent(getContext(), BtConfigActivity.class);
        startActivityForResult(intent, REQUEST_BT_ADDR);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        JQPrinter mPrinter = printUtils.getPrinter();
        switch (requestCode) {
            case REQUEST_BT_ENABLE:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getContext(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                    exit();
                }
                break;
            case REQUEST_BT_ADDR:
                if (resultCode == Activity.RESULT_OK) {
                    //获得蓝牙地址
                    String address = data.getStringExtra("Bluetooth Device Adrress");
                    if (address == null) {
                        return;
                    }

                    // Discovery is cancelled before connecting, and any earlier printer connection
                    // is closed, so open() starts from a closed printer.
                    if (btAdapter.isDiscovering()) {
                        btAdapter.cancelDiscovery();
                    }
                    //重置printer
                    if (mPrinter != null)
                        mPrinter.close();
                    //打开mobiPrint

                    if (mPrinter == null || !mPrinter.open(address)) {
                        Toast.makeText(getContext(), "打印机Open失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //唤醒mobiPrint
                    if (!mPrinter.wakeUp())
                        break;

                    //监听蓝牙状态
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    if (!mReceiverRegistered) {
                        getContext().registerReceiver(mReceiver, filter);
                        mReceiverRegistered = true;
                    }

                    Toast.makeText(getContext(), "打印机连接成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "选择打印机", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_print:   //打印
                // Without an open printer, the tap goes to the device picker instead of printing.
                // Otherwise a progress dialog is shown and hidden after 5000 ms through a Handler
                // on the current thread's Looper, whether or not a bag was available to print.
                if (!printUtils.isOpen()) {
                    ToastUtil.toast(getContext(), getResources().getString(R.string.print_please_chose));
                    bt_button_click(v);
                } else {
                    showProDialog();
                    if (bagReturnResponse != null) {
                        printUtils.printer(bagReturnResponse);
                    } else {
                        ToastUtil.toast(getContext(), "行李号有误");
                    }

                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            hidDialog();
                            return false;
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 5000);
                }

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.norsavan.ui.fragment.BagInfoFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.norsavan.ui.fragment.BagInfoFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the subscription made in onStart, so scan events are not delivered to a
        // stopped fragment.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.norsavan.ui.fragment.BagInfoFragment");
        super.onStart();
        // EventBus registration happens here so that onMessageEvent can receive scan events while
        // the fragment is started.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.norsavan.ui.fragment.BagInfoFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered only if onActivityResult registered it, and it uses the
        // same Context that registered it.
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void returnScanCode(String s) {
        clear();
        bagNoEdit.setText(s);
        queryInfo(s);
    }

    /**
     * 查找组件
     */
    private void findById() {
        // Binds every view from the inflated layout and routes print button taps to onClick. It
        // must run before init and before any response arrives, because both write to these
        // fields.
        bagNoEdit = (EditText) view.findViewById(R.id.tv_bag_num);
        bagInFlightNo = (TextView) view.findViewById(R.id.tv_inflightNo);
        bagDepature = (TextView) view.findViewById(R.id.tv_depature);
        bagOutFlightNo = (TextView) view.findViewById(R.id.tv_outflightNo);
        bagDestination = (TextView) view.findViewById(R.id.tv_destination);
        bagContainerText = (TextView) view.findViewById(R.id.tv_containNo);
        passengerName = (TextView) view.findViewById(R.id.tv_passenger_name);
        passengerCabin = (TextView) view.findViewById(R.id.tv_passenger_cabin);
        bagWeight = (TextView) view.findViewById(R.id.tv_bag_weight);

        statusText = (TextView) view.findViewById(R.id.tv_bag_status);
        installedTimeText = (TextView) view.findViewById(R.id.tv_installed_time);
        carryTimeText = (TextView) view.findViewById(R.id.tv_carry_time);
        sortingTimeText = (TextView) view.findViewById(R.id.tv_pick_time);
        arrivalTimeText = (TextView) view.findViewById(R.id.tv_arrival_time);
        inTimeText = (TextView) view.findViewById(R.id.tv_intime);
        outTimeText = (TextView) view.findViewById(R.id.tv_outDate);
        checkinCounterText = (TextView) view.findViewById(R.id.tv_check_in_counter);
        cargoClass = (TextView) view.findViewById(R.id.tv_cabin_no);
        btnPrint = (Button) view.findViewById(R.id.btn_print);

        tvPortNo = (TextView) view.findViewById(R.id.tv_portNo);
        tviPortNo = (TextView) view.findViewById(R.id.tv_iPortNo);

        tvDeptConveyor = (TextView) view.findViewById(R.id.tv_dept_conveyor);

        relaContainerNo = (RelativeLayout) view.findViewById(R.id.rela_containerNo);
        relaPortNo = (RelativeLayout) view.findViewById(R.id.rela_portNo);
        relaiPortNo = (RelativeLayout) view.findViewById(R.id.rela_iPortNo);

        btnPrint.setOnClickListener(this);

        rlInFlight = (RelativeLayout) view.findViewById(R.id.rl_in_flight);
        llInFlightTitle = (LinearLayout) view.findViewById(R.id.ll_in_flight_title);
        tvDeleteTime = (TextView) view.findViewById(R.id.tv_delete_time);

        tvAcceptedTime = (TextView) view.findViewById(R.id.tv_accepted_time);

    }
}
