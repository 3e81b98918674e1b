/*
 * Runs a bag-marking screen: a scanned or typed bag number goes to BagFeatureNet.bind, and each
 * answer adds its feature id to featureIds, raises the on-screen count and fills the flight fields
 * and result banner. When the answer holds several bags, a selection dialog picks one and the
 * query runs again with that bag's flight. The OK button joins the collected ids and submits them
 * through transitSecurityCheckBind, keeping the returned BasBagSecurityCheck in securityCheck. The
 * print button sends that object to a Bluetooth printer, which is chosen through BtConfigActivity
 * and connected in onActivityResult. A broadcast receiver closes the printer when a Bluetooth link
 * drops.
 */
package com.norsavan.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.bean.BasBagSecurityCheck;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.BasBagSecurityCheckCallback;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.PrintUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

public class SecurityCheckFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * The two request codes let onActivityResult tell the enable-Bluetooth request apart from the
     * printer-address pick.
     */
    private final static int REQUEST_BT_ENABLE = 0;
    private final static int REQUEST_BT_ADDR = 1;

    private View view;
    private EditText bagNoEdit;
    private TextView resultText;
    private TextView totalText;
    private EditText flightNoText;
    private EditText flightOriginText;
    private EditText flightDateEdit;
    private EditText remarkEdit;
    private ResultTextUtil resultTextUtil;
    private VoiceUtils voiceUtils;
    /**
     * While true, init switches the adapter on directly instead of asking the user, so the
     * REQUEST_BT_ENABLE branch of onActivityResult is reached only when this is false.
     */
    private boolean mBtOpenSilent = true;
    private BluetoothAdapter btAdapter = null;
    /**
     * Feature ids from each scan answer, in scan order. transitSecurityCheckBind joins them with
     * commas, and clear replaces the list with an empty one.
     */
    private List<String> featureIds;

    /**
     * Flight filter sent with the next bind call. A pick in the bag dialog sets it, and a
     * single-bag answer resets it to empty strings.
     */
    private String flightNo;
    private String flightDate;
    private String iFlightNo;
    private String iFlightDate;

    private PrintUtils printUtils;
    /**
     * Result of the last submit. The print button refuses to print while this is null, and clear
     * resets it.
     */
    private BasBagSecurityCheck securityCheck;
    private BagSelectDialog bagSelectDialog;
    private TalkingDataBean tdBean;
    /**
     * Keeps the receiver registered at most once and makes onDestroy unregister it only if it was
     * registered, since unregistering an unknown receiver throws IllegalArgumentException.
     */
    private boolean mReceiverRegistered = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.security_check_fragment, container, false);
        setupBar();
        findById();
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Resets the scan session: bag and flight text, banner, flight filter, count, collected ids
     * and the stored submit result. The date and remark fields keep their text.
     */
    private void clear() {
        bagNoEdit.setText("");
        flightNoText.setText("");
        flightOriginText.setText("");
        resultTextUtil.hide();
        flightNo = null;
        flightDate = null;
        totalText.setText("0");
        featureIds = new LinkedList<>();
        securityCheck = null;
    }

    /**
     * Closes any open printer connection and turns the adapter off. It runs when the user declines
     * the enable request.
     */
    private void exit() {
        JQPrinter mJQPrinter = printUtils.getPrinter();
        if (mJQPrinter != null) {
            mJQPrinter.close();
        }

        // 关闭蓝牙
        if (btAdapter != null && btAdapter.isEnabled()) {
            btAdapter.disable();
        }
    }

    private void findById() {
        bagNoEdit = view.findViewById(R.id.edit_bagno);
        flightNoText = view.findViewById(R.id.text_flight_no);
        flightOriginText = view.findViewById(R.id.text_flight_origin);
        flightDateEdit = view.findViewById(R.id.text_flight_date);
        resultText = view.findViewById(R.id.result_text);
        totalText = view.findViewById(R.id.text_total);
        remarkEdit = view.findViewById(R.id.et_remark);

        Button okBtn = view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        Button resetBtn = view.findViewById(R.id.reset_btn);
        resetBtn.setOnClickListener(this);

        Button print_btn = view.findViewById(R.id.print_btn);
        print_btn.setOnClickListener(this);
    }

    private void init() {
        // Created before anything else because onActivityResult and the print button both read the
        // printer from it.
        printUtils = new PrintUtils(getContext());// bt printer select
        totalText.setText("0");
        featureIds = new LinkedList<>();
        flightDateEdit.setOnClickListener(this);
        voiceUtils = new VoiceUtils(getActivity());
        resultTextUtil = new ResultTextUtil(resultText, voiceUtils);
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        // bt
        // Get local Bluetooth adapter
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (btAdapter == null) {
            Toast.makeText(getActivity(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            // Returning here also skips the soft-input setting at the end, so the keyboard-hidden
            // mode applies only on devices with an adapter.
            return;
        }
        // If BT is not on, request that it be enabled.
        if (!btAdapter.isEnabled()) {
            Toast.makeText(getActivity(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
            if (!mBtOpenSilent) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_BT_ENABLE);
            } else {
                btAdapter.enable(); // this method needs to have BLUETOOTH_ADMIN permission
                Toast.makeText(getActivity(), "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
            }
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initUI(final BagReturnResponse result) {
        // The count is parsed back from the text view, for example "3" becomes 4. This works
        // because init and clear always leave it holding an integer string.
        int total = Integer.valueOf(totalText.getText().toString()) + 1;
        totalText.setText(String.valueOf(total));
        featureIds.add(result.feature.getId());
        // A server bag number replaces the field only while the entered text is shorter than 10
        // characters. A short entry such as "1234" is overwritten, but a full 10-character tag
        // stays as scanned.
        if (StringUtils.isNotBlank(result.getBagNo()) && bagNoEdit.getText().toString().length() < 10) {
            bagNoEdit.setText(result.getBagNo());
        }
        flightNoText.setText(result.getFlightNo());
        flightDateEdit.setText(DateUtils.format(result.getFlightDate(), "MM-dd"));
        flightOriginText.setText(result.getDeparture());
        if (StringUtils.isNotBlank(result.getRemarks())) {
            remarkEdit.setText(result.getRemarks());
        }
        // The check code "C01" takes the success path with a short vibration. Any other code shows
        // the failure text with checkResult appended and vibrates for the long time.
        if ("C01".equals(result.checkCode)) {
            hidDialog();
            resultTextUtil.showSuccess(getString(R.string.arrival_bag_fragment_mark_success));
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false); //振动
        } else {
            hidDialog();
            resultTextUtil.showError(getString(R.string.arrival_bag_fragment_mark_failure) + result.checkResult);
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        }
        // Selecting the whole bag number lets the next scan or typed entry overwrite it instead of
        // appending.
        bagNoEdit.setFocusable(true);
        bagNoEdit.selectAll();
    }

    private void queryByBagNo(String bagNo) {
        // Both callbacks hide this progress dialog before doing anything else.
        showProDialog();
        // Sends the bag number, the fixed value 15, the current flight filter and the remark text,
        // with every other argument null.
        BagFeatureNet.bind(
                bagNo,
                15,
                null,
                null,
                flightNo,
                flightDate,
                null,
                null,
                null,
                remarkEdit.getText().toString(),
                null,
                null,
                new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(final BagReturnResponse response, int i) {
                        hidDialog();
                        // choice bag
                        if (response != null && response.bags != null && response.bags.size() > 1) {
                            bagSelectDialog = new BagSelectDialog(getActivity(), response.bags, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A picked bag sets the flight filter from its own flight and
                                    // runs queryByBagNo again with its number, so the repeat bind
                                    // call carries that flight number and date.
                                    Bag bag = response.bags.get(position);
                                    flightNo = bag.flightNo;
                                    // bag.flightDate is used as epoch milliseconds and formatted
                                    // with DateUtils' default pattern.
                                    flightDate = DateUtils.format(new Date(bag.flightDate));
                                    bagSelectDialog.dismiss();
                                    queryByBagNo(bag.bagNo);
                                }
                            });
                            bagSelectDialog.show(getFragmentManager(), "missiles");
                        } else {
                            // Empty strings keep a flight chosen in an earlier dialog from
                            // filtering the next scan.
                            flightNo = "";
                            flightDate = "";
                            initUI(response);
                        }
                    }
                });
    }

    private void setupBar() {
        TextView tvTitle = view.findViewById(R.id.navigation_title);
        ImageView cancelBtn = view.findViewById(R.id.iv_icon);
        ImageView btnSetup = view.findViewById(R.id.btn_setup);
        tvTitle.setText("开检标记");
        cancelBtn.setOnClickListener(this);
        btnSetup.setVisibility(View.GONE);
    }

    private void transitSecurityCheckBind() {
        if (featureIds == null || featureIds.size() <= 0) {
            resultTextUtil.showError("请先扫描行李");
            return;
        }
        showProDialog();
        // Each id is written with a leading comma and the first character is dropped afterwards.
        // For example, ids [7, 9] build ",7,9", which becomes "7,9".
        StringBuffer idsStr = new StringBuffer();
        for (String featureId : featureIds) {
            idsStr.append(",");
            idsStr.append(featureId);
        }
        if (idsStr.length() > 0) {
            idsStr.deleteCharAt(0);
        }
        // The airport value comes from the app's stored preferences.
        BagFeatureNet.transitSecurityCheckBind(
                App.getInstance().getPreUtils().airport.getValue(),
                idsStr.toString(),
                new BasBagSecurityCheckCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BasBagSecurityCheck securityCheck, int i) {
                        // Keeps the result for the print button. featureIds is not cleared here,
                        // so pressing OK again resubmits the same ids until a reset.
                        SecurityCheckFragment.this.securityCheck = securityCheck;
                        hidDialog();
                        resultTextUtil.showSuccess("运送成功");
                    }
                });
    }

    /**
     * Opens the printer picker, whose answer arrives in onActivityResult as REQUEST_BT_ADDR. It
     * does nothing on devices without an adapter.
     */
    public void bt_button_click(View arg0) {
        if (null == btAdapter) {
            return;
        }
        Intent serverIntent = new Intent(getContext(), BtConfigActivity.class);
        startActivityForResult(serverIntent, REQUEST_BT_ADDR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The printer is read once before the switch, and the address branch reuses it for close,
        // open and wake-up.
        JQPrinter mJQPrinter = printUtils.getPrinter();
        switch (requestCode) {
            case REQUEST_BT_ENABLE: {
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getContext(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) { // 蓝牙不允许开启
                    Toast.makeText(getContext(), "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                    exit();
                }
                break;
            }
            case REQUEST_BT_ADDR: {
                if (resultCode == Activity.RESULT_OK) {
                    // The extra key must match the one BtConfigActivity puts, exactly as spelled.
                    String strAddress = data.getStringExtra("Bluetooth Device Adrress");
                    if (strAddress == null)
                        break;

                    // Discovery is stopped before the connection attempt that follows.
                    if (btAdapter.isDiscovering()) {
                        btAdapter.cancelDiscovery();
                    }

                    // Any earlier connection is closed first, so the same printer object can
                    // reopen on the newly chosen address.
                    if (mJQPrinter != null) {
                        mJQPrinter.close();
                    }

                    // A missing printer object or a failed open shows a toast and ends without
                    // registering the disconnect receiver.
                    if (mJQPrinter == null || !mJQPrinter.open(strAddress)) {
                        Toast.makeText(getContext(), "打印机Open失败", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // A failed wake-up ends quietly, without the receiver or the success toast.
                    if (!mJQPrinter.wakeUp()) {
                        break;
                    }

                    IntentFilter filte = new IntentFilter();
                    filte.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    // The receiver is registered on the first successful connection only. Later
                    // reconnections reuse it until onDestroy.
                    if (!mReceiverRegistered) {
                        getContext().registerReceiver(mReceiver, filte);
                        mReceiverRegistered = true;
                    }

                    Toast.makeText(getContext(), "打印机连接成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "选择打印机", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_icon:
                // The back icon closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.ok_btn:// 提交运送
                // The submit starts first, and then a click event is recorded for analytics.
                transitSecurityCheckBind();

                // talkingdata 行李标记-运走安检开箱btn 点击
                tdBean = App.getInstance().getTdBean("", "行李标记-运走安检开箱btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "行李标记", tdBean);
                break;
            case R.id.text_flight_date:
                // talkingdata 行李标记-安检开箱日期选择 点击
                tdBean = App.getInstance().getTdBean("", "行李标记-安检开箱日期选择", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "行李标记", tdBean);

                // The picker starts at PFConfig.nowTime rather than the device clock.
                final Calendar c = Calendar.getInstance();
                c.setTime(PFConfig.nowTime);
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), datelistener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.reset_btn: //  清空
                // talkingdata 行李标记-安检开箱重置btn 点击
                tdBean = App.getInstance().getTdBean("", "行李标记-安检开箱重置btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "行李标记", tdBean);

                clear();
                break;

            case R.id.print_btn:
                // talkingdata 行李标记-安检开箱打印btn 点击
                tdBean = App.getInstance().getTdBean("", "行李标记-安检开箱打印btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "行李标记", tdBean);

                // With no open printer, the user is sent to printer selection. Otherwise a stored
                // submit result is required before printing.
                if (!printUtils.isOpen()) {
                    ToastUtil.toast(getContext(), getResources().getString(R.string.print_please_chose));
                    bt_button_click(v); // 出现选择打印机
                } else {

                    if (securityCheck == null) {
                        resultTextUtil.showError("请先扫描行李, 并运送");
                        return;
                    }
                    showProDialog();
                    printUtils.printerSecurityCheck(securityCheck);
                    // The progress dialog is hidden after a fixed 5000 ms, whatever happens with
                    // the print job.
                    new Handler(message -> {
                        hidDialog();
                        return false;
                    }).sendEmptyMessageDelayed(0, 5000);
                }
                break;
        }
    }

    /**
     * Any ACL disconnect closes an open printer, because the device in the intent is not checked.
     */
    final private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                JQPrinter mJQPrinter = printUtils.getPrinter();
                if (mJQPrinter != null && mJQPrinter.isOpen) {
                    mJQPrinter.close();
                }
                Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void returnScanCode(String code) {
        // Scanner callbacks and the enter-key listener both arrive here, so the field always shows
        // what is being queried.
        bagNoEdit.setText(code);
        queryByBagNo(code);
    }

    /**
     * 回车键监听
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starting at 1000 ms lets the first key press through, since the current time in
         * milliseconds is far larger.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long time = DateUtils.getSystemDate().getTime();
                // Presses less than one second apart are dropped. For example, with the last query
                // at t, a press at t+600 ms is ignored and one at t+1200 ms queries again. Either
                // way the event is consumed.
                if (time - firstTime > 1000) {
                    returnScanCode(bagNoEdit.getText().toString());
                    firstTime = time;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Writes the picked day into the date field as yyyy-MM-dd. Only the text changes, and the
     * flightDate sent to bind stays as it was.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            final Calendar c = Calendar.getInstance();
            // The time of day comes from PFConfig.nowTime. The picker's zero-based month matches
            // Calendar.MONTH, so it is set without adjustment.
            c.setTime(PFConfig.nowTime);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String strDate = DateUtils.format(c.getTime(), "yyyy-MM-dd");
            flightDateEdit.setText(strDate);
        }
    };
}
