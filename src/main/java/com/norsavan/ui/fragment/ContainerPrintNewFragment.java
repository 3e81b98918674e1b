/*
 * Builds a container label from two spinners and a text field and passes it to
 * PutyPrintUtils.printerContainer2, whose returned bitmap is shown as a preview. onCreateView sets
 * the action bar title, binds the views and runs init, which fills the container spinner, switches
 * Bluetooth on and, from Android 6.0, asks for coarse location permission. Pressing print with no
 * open printer starts BtConfigActivity. The returned address becomes a BluetoothDevice that is
 * handed to printUtils.init along with two handlers, which report connection state and print
 * results. Tapping the preview shows it full size in a dialog, and scanned codes fill the
 * container field through returnScanCode.
 */
package com.norsavan.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.PutyPrintUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

@NBSInstrumented
public class ContainerPrintNewFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Request codes for startActivityForResult that onActivityResult matches on; the two must stay
     * distinct.
     */
    private static final int REQUEST_BT_ENABLE = 0;
    private static final int REQUEST_BT_ADDR = 1;
    /**
     * When true, init switches Bluetooth on with enable() rather than through the system dialog,
     * so REQUEST_BT_ENABLE is only used when this is false.
     */
    private boolean mBtOpenSilent = true;
    public NBSTraceUnit _nbs_trace;
    private View view;
    private Button btnPrint;
    private EditText bagContainerEdit;
    private Spinner bagContainerSpinner, carrierTypeSpinner;
    private ImageView image;
    /**
     * Last label bitmap from printerContainer2. It is null until the first print, is reused by the
     * full-size preview and is recycled in onDestroy.
     */
    private Bitmap mBitmap;

    private PutyPrintUtils printUtils;


    /**
     * Must run after view is inflated and before init; clicks on both the print button and the
     * preview go to onClick.
     */
    private void findById() {
        bagContainerEdit = (EditText) view.findViewById(R.id.bag_container_edit);
        bagContainerSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
        carrierTypeSpinner = (Spinner) view.findViewById(R.id.carrier_type_spinner);
        btnPrint = (Button) view.findViewById(R.id.btn_print);
        btnPrint.setOnClickListener(this);

        image = (ImageView) view.findViewById(R.id.image);
        image.setOnClickListener(this);
    }

    private BluetoothAdapter btAdapter = null;

    private void init() {
        printUtils = new PutyPrintUtils();
        // The stored value is comma-separated, so "A,B,C" gives three spinner entries; a blank
        // value leaves the spinner unchanged.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String bagTypes = App.getInstance().getPreUtils().containerTypes.getValue();
            UIUtil.setSpinnerValue(getContext(), bagContainerSpinner, bagTypes.split(","));
        }


        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Returning here also skips the location permission request below.
        if (btAdapter == null) {
            Toast.makeText(getContext(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!btAdapter.isEnabled()) {
            Toast.makeText(getContext(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
            if (!mBtOpenSilent) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BT_ENABLE);
            } else {
                btAdapter.enable();
                Toast.makeText(getContext(), "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
            }
        }
        // From API 23 on, Bluetooth device scan results need location permission, so coarse
        // location is requested when it has not been granted.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BT_ENABLE:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getContext(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(getContext(), "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                    // If the user refuses, the print connection is closed; the adapter itself is
                    // left alone.
                    printUtils.close();
                }
                break;

            case REQUEST_BT_ADDR:
                if (resultCode == Activity.RESULT_OK) {
                    String address = data.getStringExtra("Bluetooth Device Adrress");
                    // String.valueOf turns a null address into the text "null", so the log line is
                    // written in either case.
                    Log.i(TAG, String.valueOf(address));
                    if (address == null) {
                        break;
                    }
                    if (btAdapter.isDiscovering()) {
                        btAdapter.cancelDiscovery();
                    }

                    // Looks the device up by its address; printUtils.init gets the two handlers
                    // below, which show its state-change and result messages.
                    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    printUtils.init(device, printStateChangeHandler, printResultHandler);
                    Toast.makeText(getContext(), "打印机连接成功", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getContext(), "选择打印机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_print:
                // With no open printer the press only prompts and starts the picker. When there is
                // no adapter, the click exit is recorded here because the early return skips the
                // exit call at the end.
                if (!printUtils.isOpen()) {
                    ToastUtil.toast(getContext(), getResources().getString(R.string.print_please_chose));
                    if (btAdapter == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    Intent serverIntent = new Intent(getContext(), BtConfigActivity.class);
                    startActivityForResult(serverIntent, REQUEST_BT_ADDR);
                } else {

                    showProDialog();
                    // Joins container spinner, container number and carrier spinner, so "AKE" +
                    // "12345" + "CA" gives "AKE12345CA". If any Chinese character appears, the
                    // container spinner text is dropped.
                    String bagContainer = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + carrierTypeSpinner.getSelectedItem().toString();
                    if (StringUtils.isContainChinese(bagContainer)) {//包含中文
                        bagContainer = bagContainerEdit.getText().toString() + carrierTypeSpinner.getSelectedItem().toString();
                    }

                    // The returned bitmap becomes mBitmap and is shown in the small preview right
                    // away.
                    mBitmap = printUtils.printerContainer2(getContext(), bagContainer);
                    image.setImageBitmap(mBitmap);

                    // The progress dialog is hidden after a fixed 3000 ms, not when the print
                    // result arrives.
                    new Handler(message -> {
                        hidDialog();
                        return false;
                    }).sendEmptyMessageDelayed(0, 3000);

                }
                break;
            case R.id.image:
                // A new full-size ImageView is built on each tap; before the first print mBitmap
                // is null and the dialog opens empty.
                ImageView im = new ImageView(getContext());
                im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mBitmap != null) {

                    im.setImageBitmap(mBitmap);
                }
                AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(im).show();
                // Tapping the enlarged image dismisses the dialog; dialog is a local that the
                // listener captures.
                im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Handles print results: what carries the result code, and the bundle holds "result" and
     * "error" strings, each read as empty when absent. The toast is only shown while the fragment
     * is added, since getActivity() may be null otherwise.
     */
    private Handler printResultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (ContainerPrintNewFragment.this.isAdded())
                ToastUtil.toast(getActivity(), msg.what + " print Result");
            Log.d(TAG, msg.what + " print Result " + msg.getData().getString("result", "") + " error: " + msg.getData().getString("error", ""));
            return false;
        }
    });

    /**
     * Handles printer state changes by logging the state code in what, and shows it in a toast
     * only while the fragment is added.
     */
    private Handler printStateChangeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (ContainerPrintNewFragment.this.isAdded())
                ToastUtil.toast(getActivity(), msg.what + " printStateChange");
            Log.d(TAG, msg.what + " printStateChange");
            return false;
        }
    });

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintNewFragment", container);
        view = inflater.inflate(R.layout.fragment_container_print_new, container, false);
        // setupBar runs first and casts the host to AppCompatActivity, so this fragment must sit
        // inside one.
        setupBar();
        findById();
        init();
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintNewFragment");
        return result;
    }

    @Override
    public void onDestroy() {
        // Recycling frees the label bitmap's pixel memory once the fragment is destroyed.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        // Closes the print connection when the fragment is destroyed, whether or not a printer was
        // ever chosen.
        printUtils.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintNewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintNewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintNewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintNewFragment");
    }

    /**
     * Sets the title only when the host activity has a support action bar, and declares that this
     * fragment adds options menu items.
     */
    private void setupBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("容器打印");
        setHasOptionsMenu(true);
    }

    @Override
    public void returnScanCode(String code) {
        bagContainerEdit.setText(code);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
