/*
 * Prints a container label over Bluetooth. init fills the container-type spinner from a
 * comma-separated preference and switches Bluetooth on. Pressing the print button does one of two
 * things: with no open printer it sends the user to BtConfigActivity to choose one, otherwise it
 * builds the label text and hands it to printUtils. The chosen address comes back through
 * onActivityResult, which opens and wakes the printer held by printUtils and registers mReceiver
 * once, so a Bluetooth disconnect closes the printer; onDestroy unregisters it. The lifecycle
 * overrides wrap the normal superclass calls with NBS tracing hooks.
 */
package com.norsavan.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.util.PrintUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

/**
 * 容器打印画面
 */
@NBSInstrumented
public class ContainerPrintActivity extends BaseFragmentActivity implements View.OnClickListener {

    protected static final String TAG = "ContainerPrintActivity";
    public NBSTraceUnit _nbs_trace;
    private Spinner carrierTypeSpinner;
    private EditText bagContainerEdit;
    private Spinner bagContainerSpinner;

    // 蓝牙打印工具
    private PrintUtils printUtils;
    private Button btnPrint;
    /**
     * With the default of true, init turns Bluetooth on directly through the adapter. Only when
     * this is false does it ask the user through the system enable dialog, whose answer arrives
     * under REQUEST_BT_ENABLE.
     */
    private boolean mBtOpenSilent = true; // 蓝牙静默打开标志
    private BluetoothAdapter btAdapter = null;
    // Intent request code
    private static final int REQUEST_BT_ENABLE = 0;
    /**
     * Request code for BtConfigActivity, whose RESULT_OK reply carries the address of the printer
     * to open.
     */
    private static final int REQUEST_BT_ADDR = 1;
    /**
     * Keeps mReceiver registered at most once per activity, however many printers are chosen, and
     * lets onDestroy unregister it only if it was registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Releases the printer connection and turns the Bluetooth adapter off if it is on; called when
     * the user refuses the system enable request.
     */
    private void exit() {
        JQPrinter printer = printUtils.getPrinter();
        if (printer != null)
            printer.close();
        if ((btAdapter != null) && (btAdapter.isEnabled()))
            btAdapter.disable();
    }

    private void findById() {

        bagContainerEdit = (EditText) this.findViewById(R.id.bag_container_edit);
        bagContainerSpinner = (Spinner) this.findViewById(R.id.bag_container_spinner);
        carrierTypeSpinner = (Spinner) this.findViewById(R.id.carrier_type_spinner);

        btnPrint = (Button) this.findViewById(R.id.btn_print);
        btnPrint.setOnClickListener(this);

    }

    /**
     * Must run after findById because it fills bagContainerSpinner. A preference value such as
     * "A,B,C" yields three spinner entries, and a blank value leaves the spinner untouched. On a
     * device without a Bluetooth adapter it returns after a toast and leaves btAdapter null, which
     * makes bt_button_click do nothing.
     */
    private void init() {
        printUtils = new PrintUtils(this);
        /*
         * 设置容器类型的值
         */
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String containerTypes = App.getInstance().getPreUtils().containerTypes.getValue();
            String g[] = containerTypes.split(",");
            UIUtil.setSpinnerValue(getBaseContext(), bagContainerSpinner, g);
        }

        btAdapter = BluetoothAdapter.getDefaultAdapter();

        if (btAdapter == null) {
            Toast.makeText(ContainerPrintActivity.this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!btAdapter.isEnabled()) {
                String stropen = "正在开启蓝牙";
                Toast.makeText(ContainerPrintActivity.this, stropen, Toast.LENGTH_SHORT).show();
                if (!mBtOpenSilent) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, REQUEST_BT_ENABLE);
                } else {
                    btAdapter.enable();
                    String strenabled = "本地蓝牙已打开";
                    Toast.makeText(ContainerPrintActivity.this, strenabled, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void setupBar() {
        String title = "容器打印";
        super.setupNavigationBar(title);
    }

    /**
     * 蓝牙监听
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 蓝牙连接断开时关闭打印机
            if (!BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
                return;
            // Only the ACL disconnect action gets this far, and it is the only action in the
            // filter registered in onActivityResult; a printer that is still open is closed.
            JQPrinter printer = printUtils.getPrinter();
            if (printer != null) {
                if (printer.isOpen)
                    printer.close();
            }
            String strdisconnected = "蓝牙连接已断开";
            Toast.makeText(context, strdisconnected, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Opens BtConfigActivity so the user can pick a printer; its result is handled under
     * REQUEST_BT_ADDR.
     */
    public void bt_button_click(View v) {
        if (btAdapter == null)
            return;
        Intent intent = new Intent(this, BtConfigActivity.class);
        startActivityForResult(intent, REQUEST_BT_ADDR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg;
        super.onActivityResult(requestCode, resultCode, data);

        String address = null;
        // Fetched once before the switch, so the same instance is first closed and then reopened
        // on the chosen address.
        JQPrinter printer = printUtils.getPrinter();

        // The toast with msg appears only on paths that break out of the switch. Paths that
        // return, and any unknown request code, skip it.
        switch (requestCode) {
            case REQUEST_BT_ENABLE:
                switch (resultCode) {
                    case RESULT_OK:
                        msg = "蓝牙已打开";
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                        exit();
                        return;
                    // Any other result code from the enable request is ignored without a message.
                    default:
                        return;
                }
                break;
            case REQUEST_BT_ADDR:
                switch (resultCode) {
                    case RESULT_OK:
                        address = data.getStringExtra("Bluetooth Device Adrress");

                        if (address == null)
                            return;
                        // Discovery is cancelled before connecting, as Android advises, because an
                        // ongoing scan slows a Bluetooth connection.
                        if (btAdapter.isDiscovering()) {
                            btAdapter.cancelDiscovery();
                        }
                        // Closing first drops any earlier connection so the printer can be
                        // reopened on the newly chosen address.
                        if (printer != null) {
                            printer.close();
                        }

                        if (printer == null || !printer.open(address)) {
                            Toast.makeText(this, "打印机Open失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // If the printer cannot be woken the method returns quietly, with no
                        // success toast and no receiver registration.
                        if (!printer.wakeUp())
                            return;

                        IntentFilter btDiscoveryFilter = new IntentFilter();
                        btDiscoveryFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                        // The filter holds only the ACL disconnect action. The flag keeps repeated
                        // printer choices from registering the receiver twice.
                        if (!receiverRegistered) {
                            registerReceiver(mReceiver, btDiscoveryFilter);
                            receiverRegistered = true;
                        }
                        msg = "打印机连接成功";
                        break;
                    // Any other result, such as the user backing out of BtConfigActivity, only
                    // reminds the user to pick a printer.
                    default:
                        msg = "选择打印机";
                        break;
                }
                break;
            default:
                return;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_print:
                // Without an open printer the user is sent to printer selection instead; after
                // connecting, the print must be requested again.
                if (!printUtils.isOpen()) {
                    ToastUtil.toast(ContainerPrintActivity.this, getResources().getString(R.string.print_please_chose));
                    bt_button_click(v);
                } else {
                    showProDialog();
                    // 打印
                    String result = bagContainerSpinner.getSelectedItem().toString() +
                                    bagContainerEdit.getText().toString() +
                                    carrierTypeSpinner.getSelectedItem().toString();
                    // The label joins container type, typed number and carrier type with no
                    // separator, so "AKE", "12345" and "CA" give "AKE12345CA". If any Chinese
                    // character appears in that join, the container type is dropped and only
                    // "12345CA" is sent.
                    if(StringUtils.isContainChinese(result)){
                        result = bagContainerEdit.getText().toString() + carrierTypeSpinner.getSelectedItem().toString();
                    }
                    printUtils.printerContainer(this, result);
                    // The progress dialog is not tied to print completion. A Handler on this
                    // thread hides it 3000 ms after printerContainer returns.
                    Handler handler = new Handler(
                            new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    hidDialog();
                                    return false;
                                }
                            });
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Order matters: the layout must be set before findById looks up views, and findById must run
     * before init fills the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_print);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    /**
     * This override and the lifecycle overrides below only bracket the superclass call with NBS
     * tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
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

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws, so the flag is checked first;
        // the receiver is registered only after a printer opens and wakes.
        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }
}
