/*
 * Lets the user pick a Bluetooth label printer, connect to it, and print a fixed two-block JPL
 * label from the OK button, with a date picker that fills a flight-date field. onCreateView
 * inflates the layout, then runs setupBar, findById and init; init wires the clicks and turns
 * Bluetooth on. The connect button starts BtConfigActivity, and onActivityResult takes the chosen
 * address, reopens the shared printer on it, wakes it and registers mReceiver. mReceiver closes
 * the printer on an ACL disconnect, so later OK clicks see isOpen false. onDestroy undoes the
 * registration and closes the printer.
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
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.Calendar;

@NBSInstrumented
public class BarCodeFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    private static final String TAG = BarCodeFragment.class.getSimpleName();
    /**
     * Both request codes are matched in onActivityResult, so each must stay distinct.
     */
    private static final int REQUEST_BT_ADDR = 1;
    private static final int REQUEST_BT_ENABLE = 0;
    public NBSTraceUnit _nbs_trace;
    private View view;
    private Button btConnectBluetooth;
    private Button okBtn;
    private Button resetBtn;
    private EditText flightNoText;
    private EditText flightDateEdit;
    /**
     * When true, init calls btAdapter.enable() directly and shows no system dialog. When false, it
     * asks through ACTION_REQUEST_ENABLE, and the answer arrives in onActivityResult as
     * REQUEST_BT_ENABLE.
     */
    private boolean mBtOpenSilent = true;
    private VoiceUtils voiceUtils;
    /**
     * One printer object serves the whole fragment: each new device selection closes it and opens
     * it again on the new address.
     */
    private JQPrinter printer = new JQPrinter(Printer_define.PRINTER_MODEL.JLP351);
    private BluetoothAdapter btAdapter = null;
    private TextView resultText;
    /**
     * Pairs registerReceiver in onActivityResult with unregisterReceiver in onDestroy, so the
     * receiver is registered at most once and unregistered only if it was registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Starts from PFConfig.nowTime and overwrites only year, month and day. The picker's month is
     * zero-based, like Calendar.MONTH, so it is passed unchanged: picking 5 March gives
     * monthOfYear 2 and text ending "-03-05".
     */
    DatePickerDialog.OnDateSetListener datelistener = (arg0, year, monthOfYear, dayOfMonth) -> {
        Calendar c = Calendar.getInstance();
        c.setTime(PFConfig.nowTime);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DATE, dayOfMonth);
        String strCurDate = DateUtils.format(c.getTime(), "yyyy-MM-dd");
        flightDateEdit.setText(strCurDate);
    };



    /**
     * Runs only when the user refuses to enable Bluetooth. It sets printer to null, so the null
     * checks in onReceive and onDestroy then skip it.
     */
    private void exit() {
        if (printer != null) {
            printer.close();
            printer = null;
        }
        if (btAdapter != null) {
            if (btAdapter.isEnabled()) {
                btAdapter.disable();
            }
        }
    }


    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        flightNoText = (EditText) view.findViewById(R.id.text_flight_no);
        flightDateEdit = (EditText) view.findViewById(R.id.text_flight_date);
        resultText = (TextView) view.findViewById(R.id.result_text);
        btConnectBluetooth = (Button) view.findViewById(R.id.bt_connect_bluetooth);
    }

    /**
     * Must run after findById because it dereferences the view fields. With no adapter it returns
     * early, which also skips hiding the soft keyboard.
     */
    private void init() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        flightDateEdit.setOnClickListener(this);
        btConnectBluetooth.setOnClickListener(this);
        voiceUtils = new VoiceUtils(getActivity());
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            Toast.makeText(getActivity(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!btAdapter.isEnabled()) {
                Toast.makeText(getActivity(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
                if (!mBtOpenSilent) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    BarCodeFragment.this.startActivityForResult(enableBtIntent, REQUEST_BT_ENABLE);
                } else {
                    btAdapter.enable();
                    Toast.makeText(getActivity(), "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
                }
            }
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Debounces editor submits: a send, done or Enter event prints only if more than 1000 ms have
     * passed since the last accepted one. Events at t and t+800 ms print once; t+1200 ms prints
     * again. Matching events are consumed even when ignored.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");
            if ((actionId == EditorInfo.IME_ACTION_SEND)
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                if (secondTime - firstTime > 1000) {
                    printer();
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Every exit path calls exitGPL(1000) after intoGPL(1000), so the printer always leaves JPL
     * mode. Elements are added only after page.start succeeds, and page.print runs only after all
     * of them.
     */
    private void printer() {
        printer.jpl.intoGPL(1000);
        if (!printer.getJPLsupport()) {
            Toast.makeText(getActivity(), "不支持JPL，请设置正确的打印机型号！", Toast.LENGTH_SHORT).show();
            printer.jpl.exitGPL(1000);
            return;
        }
        JPL jpl = printer.jpl;
        // The page is 576 dots wide and 340 tall, which is why the element extents below run from
        // x 0 to 575.
        if (!jpl.page.start(0, 0, 576, 340, Page.PAGE_ROTATE.x0)) {
            printer.jpl.exitGPL(1000);
            return;//页面起始,rotate为x0时,宽高怎么传进来就是怎么出去的
        }
        // Upper block: a left-aligned Code 128 at y 0, 120 dots high, with text drawn from x 300
        // beside it.
        if (!jpl.barcode.code128(Printer_define.ALIGN.LEFT, 0, 575, 0, 120, Barcode.BAR_UNIT.x2, Barcode.BAR_ROTATE.ANGLE_0, "AKE12345")) {
            printer.jpl.exitGPL(1000);
            return;//条码
        }
        jpl.text.drawOut(300, 0, "AKE12345", 48, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);//文字
        jpl.text.drawOut(300, 70, "LCL    to    MUC", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // A 3-dot rule at y 131 lies between the upper block (y 0–120) and the lower block, which
        // starts at y 139.
        if (!jpl.graphic.line(0, 131, 575, 131, 3)) {
            printer.jpl.exitGPL(1000);
            return;//横线
        }
        jpl.text.drawOut(0, 159, "MU1234", 48, true, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        jpl.text.drawOut(0, 229, "17:51  T05  B5074", 36, false, false, false, false, Text.TEXT_ENLARGE.x1, Text.TEXT_ENLARGE.x1, JPL.ROTATE.x0);
        // The lower bar code is right-aligned so it does not overlap the left-hand text at y 159
        // and 229; it spans y 139 to 259.
        if (!jpl.barcode.code128(Printer_define.ALIGN.RIGHT, 0, 575, 139, 120, Barcode.BAR_UNIT.x3, Barcode.BAR_ROTATE.ANGLE_0, "MU1234")) {
            printer.jpl.exitGPL(1000);
            return;//条码
        }
        jpl.page.print();
        printer.jpl.exitGPL(1000);

    }

    /**
     * The back icon routes through onClick to finish the host activity; the setup icon is hidden
     * on this screen.
     */
    private void setupBar() {
        TextView tv = (TextView) view.findViewById(R.id.navigation_title);
        tv.setText(getResources().getString(R.string.arrival_bag_fragment_title));
        ImageView backBtn = (ImageView) view.findViewById(R.id.iv_icon);
        backBtn.setOnClickListener(this);
        ImageView btnSetup = (ImageView) view.findViewById(R.id.btn_setup);
        btnSetup.setVisibility(View.GONE);
    }

    /**
     * Does nothing without Bluetooth hardware; otherwise the chosen device comes back in
     * onActivityResult under REQUEST_BT_ADDR.
     */
    public void bt_button_click(View view) {
        if (btAdapter == null) {
            return;
        }
        Intent serverIntent = new Intent(getActivity(), BtConfigActivity.class);
        startActivityForResult(serverIntent, REQUEST_BT_ADDR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BT_ENABLE) {
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                exit();
                return;
            }
        } else if (requestCode == REQUEST_BT_ADDR) {
            if (resultCode == Activity.RESULT_OK) {
                // These extra keys, spelled exactly as written, must match the keys
                // BtConfigActivity puts in its result.
                String adress = data.getStringExtra("Bluetooth Device Adrress");
                if (adress != null) {
                    btConnectBluetooth.setText("名称:"
                            + data.getStringExtra("Bluetooth Device Name")
                            + "\r\n地址:" + adress);
                    // Discovery is cancelled before connecting, since an ongoing scan slows
                    // Bluetooth connections.
                    if (btAdapter.isDiscovering()) {
                        btAdapter.cancelDiscovery();
                    }
                    // Closes any earlier connection before opening the newly chosen address.
                    if (printer != null) {
                        printer.close();
                    }
                    if (!printer.open(adress)) {
                        Toast.makeText(getActivity(), "打印机Open失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If wakeUp fails, it returns without a message and without registering the
                    // disconnect receiver.
                    if (!printer.wakeUp())
                        return;
                    // The receiver is registered only after open and wakeUp both succeed. Each
                    // later selection keeps the existing registration.
                    IntentFilter filter = new IntentFilter();
                    // This literal equals BluetoothDevice.ACTION_ACL_DISCONNECTED, which onReceive
                    // compares against.
                    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
                    if (!receiverRegistered) {
                        getActivity().registerReceiver(mReceiver, filter);
                        receiverRegistered = true;
                    }
                }
            } else {
                // No printer was selected
                btConnectBluetooth.setText("选择打印机");
            }

        }
    }

    /**
     * The filter has no device restriction, so a disconnect of any Bluetooth device closes the
     * printer if it is open.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                if (printer != null && printer.isOpen) {
                    printer.close();
                }
                Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The instrumentation enter and exit calls bracket every click; each case ends with break, so
     * the exit call always runs.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.bt_connect_bluetooth:
                bt_button_click(v);
                break;
            case R.id.reset_btn:
                flightNoText.setText("");
                resultText.setText("");
                resultText.setVisibility(View.GONE);
                break;
            case R.id.ok_btn:
                // Prints only while the connection opened in onActivityResult is still open.
                if (!printer.isOpen) {
                    ToastUtil.toast(getActivity(), "打印机没找到");
                } else {
                    printer();
                }
                break;
            case R.id.text_flight_date:// 获取当前时期
                // The picker opens on PFConfig.nowTime, not on the device clock.
                Calendar c = Calendar.getInstance();
                c.setTime(PFConfig.nowTime);
                new DatePickerDialog(getActivity(), datelistener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String code) {

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.ui.fragment.BarCodeFragment", container);

		// The order matters: setupBar and findById need the inflated view, and init needs the
		// fields findById sets.
		view = inflater.inflate(R.layout.barcode_fragment, container, false);
        setupBar();
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.ui.fragment.BarCodeFragment");
		return view;
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(
				getClass().getName(),
				"com.norsavan.ui.fragment.BarCodeFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.norsavan.ui.fragment.BarCodeFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
				getClass().getName());

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.ui.fragment.BarCodeFragment");

		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.norsavan.ui.fragment.BarCodeFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(
				getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Checking the flag first avoids the IllegalArgumentException Android throws when
		// unregistering a receiver that was never registered.
		if (receiverRegistered) {
			getActivity().unregisterReceiver(mReceiver);
			receiverRegistered = false;
		}
		if (printer != null) {
			printer.close();
		}
		super.onDestroy();
	}

}
