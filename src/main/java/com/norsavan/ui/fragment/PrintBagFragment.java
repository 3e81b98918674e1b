/*
 * Looks up a bag by number over the network, shows its flight details, and prints a two-part label
 * on a Bluetooth JPL printer. The view is built in onCreateView through setupBar, findById and
 * init, in that order, because init wires listeners to the widgets that findById looks up. A
 * lookup starts from the OK button, from the keyboard's send, done or Enter action, or from a
 * scanner callback, and all three end in queryInfo. Its response handler calls printer only when
 * the shared JQPrinter is open. The printer is opened from the result of the device-picker
 * activity, and a broadcast receiver registered there closes it when the Bluetooth link drops.
 */
package com.norsavan.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.jq.printer.Printer_define;
import com.jq.printer.jpl.Barcode;
import com.jq.printer.jpl.JPL;
import com.jq.printer.jpl.Page;
import com.jq.printer.jpl.Text;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.BagReturnResponse;

import okhttp3.Call;

/**
 * 打印行李条码
 */
@NBSInstrumented
public class PrintBagFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    private static final String TAG = "PrintBagFragment";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so the two
     * values must stay distinct.
     */
    private static final int REQUEST_BT_ENABLE = 0;
    private static final int REQUEST_BT_ADDR = 1;
    public NBSTraceUnit _nbs_trace;
    private Button okBtn, resetBtn;
    private EditText bagNoEdit;
    private TextView flightNoText, flightDateEdit, destinationText, resultText;
    private Button btConnectBluetooth;
    /**
     * When true, init switches the adapter on directly instead of asking the user through the
     * system dialog. It is initialised true and not reassigned in this class, so the
     * REQUEST_BT_ENABLE result path is reached only if it is set false.
     */
    private boolean mBtOpenSilent = true;
    /**
     * One printer connection is shared by the picker result handler, the disconnect receiver,
     * queryInfo and exit. Each time a device is picked it is closed and reopened on the new
     * address, and exit sets it to null.
     */
    private JQPrinter printer = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
    private BluetoothAdapter btAdapter = null;
    private View view;
    /**
     * Lets mReceiver be registered at most once, and lets onDestroy unregister it only if it was
     * registered.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Only ACL disconnect broadcasts act here. The printer is closed only if it is currently open,
     * and a long toast tells the user the link was lost.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if ((printer != null) && printer.isOpen) {
                    printer.close();
                }
                Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Tears down the connection when the user declines to enable Bluetooth: it closes and drops
     * the printer, then turns the adapter off if it is on.
     */
    private void exit() {
        if (printer != null) {
            printer.close();
            printer = null;
        }
        if ((btAdapter != null) && btAdapter.isEnabled()) {
            btAdapter.disable();
        }
    }

    /**
     * Caches widgets from the inflated layout, so view must already be set by onCreateView. The
     * editor listener on the bag-number field is the keyboard path into queryInfo.
     */
    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        bagNoEdit = (EditText) view.findViewById(R.id.text_bag_no);
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        flightNoText = (TextView) view.findViewById(R.id.text_flight_no);
        flightDateEdit = (TextView) view.findViewById(R.id.text_flight_date);
        destinationText = (TextView) view.findViewById(R.id.text_destination);
        resultText = (TextView) view.findViewById(R.id.result_text);
        btConnectBluetooth = (Button) view.findViewById(R.id.bt_connect_bluetooth);

    }


    /**
     * Attaches click handling, then makes sure Bluetooth is on. With no adapter it warns and
     * returns early, so the soft-input mode at the end is not applied in that case.
     */
    private void init() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        flightDateEdit.setOnClickListener(this);
        btConnectBluetooth.setOnClickListener(this);

        btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter == null) {
            Toast.makeText(getActivity(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!btAdapter.isEnabled()) {
                Toast.makeText(getActivity(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
				/*
				*  mBtOpenSilent为true时直接开启蓝牙，否则请求用户开启
				*/
                if (mBtOpenSilent) {
                    btAdapter.enable();
                    Toast.makeText(getActivity(), "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_BT_ENABLE);
                }
            }
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Builds and prints one label page. Any barcode, rule or page-start call that reports failure
     * aborts the label, and every exit path calls exitGPL so the printer leaves GPL mode whether
     * or not the page printed. The layout on a 576 by 340 page has the bag barcode left-aligned at
     * y 0, 120 high. Bag number text sits at (300, 0) and departure "to" destination at (300, 70).
     * A rule 3 thick runs at y 131. Flight number is at (0, 159) and time plus terminal at (0,
     * 229). The flight barcode is right-aligned from y 139, 120 high.
     */
    private void printer(BagReturnResponse bagInfo) {

        // GPL mode is entered before the JPL support check, so the unsupported branch has to leave
        // it too.
        printer.jpl.intoGPL(1000);
        if (!printer.getJPLsupport()) {
            Toast.makeText(getActivity(), "不支持JPL，请设置正确的打印机型号！", Toast.LENGTH_SHORT).show();
            printer.jpl.exitGPL(1000);
            return;
        }

        JPL jpl = printer.jpl;

        // The page spans x 0 to 575, which is why the barcode widths and the rule use 575 as the
        // right edge.
        if (!jpl.page.start(0, 0, 576, 340, Page.PAGE_ROTATE.x0)) {
            printer.jpl.exitGPL(1000);
            return;
        }

		/*条码*/
        if (!jpl.barcode.code128(Printer_define.ALIGN.LEFT, 0, 575, 0, 120, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, bagInfo.getBagNo())) {
            printer.jpl.exitGPL(1000);
            return;
        }


		/*文本行李条码*/
        jpl.text.drawOut(300, 0, bagInfo.getBagNo(), 48, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		/*出发地、目的地*/
        jpl.text.drawOut(300, 70, bagInfo.getDeparture() + "    to    " + bagInfo.getDestination(), 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);

		/*分割线*/
        if (!jpl.graphic.line(0, 131, 575, 131, 3)) {
            printer.jpl.exitGPL(1000);
            return;
        }
		/*航班号*/
        jpl.text.drawOut(0, 159, bagInfo.getFlightNo(), 48, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		/*起飞时间、航站楼*/
        jpl.text.drawOut(0, 229, DateUtils.format(bagInfo.etd, "HH:mm") + "  " + (bagInfo.getTerminal() == null ? "" : bagInfo.getTerminal()), 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
		/*条码(航班号)*/
        if (!jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 0, 575, 139, 120, Barcode.BAR_UNIT.x3, Barcode.BAR_ROTATE.ANGLE_0, bagInfo.getFlightNo())) {
            printer.jpl.exitGPL(1000);
            return;
        }

        // The page is sent only after every element has been drawn.
        jpl.page.print();
        printer.jpl.exitGPL(1000);
    }


    /**
     * Shows a progress dialog, then queries with the airport saved in preferences, and both
     * callbacks hide the dialog again. A non-null response fills the form, replacing the typed bag
     * number with the server's, and prints at once if the printer is open. A null response only
     * shows an error.
     */
    private void queryInfo(String bagNo) {
        showProDialog();
        String airports = App.getInstance().getPreUtils().airport.getValue();
        BagInfoNet.queryHavePosition(airports, bagNo, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources()
                        .getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {

                if (response != null) {
                    flightDateEdit.setText(DateUtils.format(response
                            .getFlightDate(), "yyyy-MM-dd"));
                    flightNoText.setText(response.getFlightNo());
                    bagNoEdit.setText(response.getBagNo());
                    destinationText.setText(response.getDestination());

                    // Printing happens inside the network callback. A lookup made before a printer
                    // is connected fills the form but does not print, and the user has to look the
                    // bag up again.
                    if (printer.isOpen) {
                        printer(response);
                    } else {
                        ToastUtil.toast(getActivity(), "打印机没找到");
                    }
                } else {
                    ToastUtil.toast(getActivity(), getResources()
                            .getString(R.string.unknown_error));
                }
                hidDialog();
            }

        });

    }

    /**
     * Sets the title, makes the back icon finish the activity through onClick, and hides the setup
     * button.
     */
    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.main_activity_barcode));
        ((ImageView) view.findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
    }


    /**
     * 请求开启蓝牙配置页面
     */
    public void bt_button_click(View v) {

        // Without an adapter there is nothing to configure, so the picker is not opened.
        if (btAdapter == null) {
            return;
        }

        Intent serverIntent = new Intent(getActivity(), BtConfigActivity.class);
        startActivityForResult(serverIntent, REQUEST_BT_ADDR);    //开启蓝牙配置页面

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For REQUEST_BT_ENABLE, a result other than OK or CANCELED takes no action.
        switch (requestCode) {
            case REQUEST_BT_ENABLE:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getActivity(), "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                    exit();
                    return;
                }
                break;

            case REQUEST_BT_ADDR:
                if (resultCode == Activity.RESULT_OK) {

                    // These extra keys must match, character for character, the keys
                    // BtConfigActivity sets in its result.
                    String address = data.getStringExtra("Bluetooth Device Adrress");

                    if (address != null) {

                        String name = data.getStringExtra("Bluetooth Device Name");
                        btConnectBluetooth.setText("名称:" + name + "\r\n" + "地址:" + address);

                        // Discovery is stopped before opening, since a running scan slows a new
                        // Bluetooth connection.
                        if (btAdapter.isDiscovering()) {
                            btAdapter.cancelDiscovery();
                        }

                        // Any earlier connection is closed before the same object opens the new
                        // address.
                        if (printer != null) {
                            printer.close();
                        }

                        if (printer.open(address) == false) {
                            Toast.makeText(getActivity(), "打印机Open失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The disconnect receiver is registered only after both open and wake-up
                        // succeed. It is registered once, for the first printer chosen.
                        boolean b = printer.wakeUp();
                        // A failed wake-up returns without a message and without registering the
                        // receiver.
                        if (b == false) {
                            return;
                        }
                        if (!mReceiverRegistered) {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                            getActivity().registerReceiver(mReceiver, filter);
                            mReceiverRegistered = true;
                        }

                    }
                } else {
                    // Cancelling the picker resets the button label to its default prompt.
                    btConnectBluetooth.setText("选择打印机");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Routes clicks by view id. Reset clears only the flight number and the result text, so the
     * bag number, date and destination keep their values.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.ok_btn:
                queryInfo(bagNoEdit.getText().toString());
                break;

            case R.id.bt_connect_bluetooth:
                bt_button_click(v);
                break;
            case R.id.reset_btn:

                flightNoText.setText("");
                resultText.setText("");
                resultText.setVisibility(View.GONE);

                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.PrintBagFragment", container);
        view = inflater.inflate(R.layout.print_bag_fragment, container, false);
        setupBar();
        findById();
        // init runs last because it uses the widgets that findById looked up.
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.PrintBagFragment");
        return view;
    }


    /**
     * Turns keyboard send, done or Enter into a lookup, at most once per second. firstTime starts
     * at 1000, so the first press passes for any current time above 2000 ms. For example, presses
     * at t, t+600 and t+1500 ms query only at t and t+1500. Every matching action returns true, so
     * skipped presses are consumed as well.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();

                if (secondTime - firstTime > 1000) {
                    queryInfo(bagNoEdit.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.PrintBagFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.PrintBagFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.PrintBagFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.PrintBagFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if onActivityResult registered the receiver, since unregistering a
        // receiver that was never registered throws.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Scanner results go straight to the lookup without trimming.
     */
    @Override
    public void returnScanCode(String code) {
        queryInfo(code);
    }
}
