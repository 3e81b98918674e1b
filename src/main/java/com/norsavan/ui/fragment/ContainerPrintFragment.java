/*
 * Lets the user build a container label from a spinner choice and two text fields and print it on
 * a Bluetooth printer held by PrintUtils. onCreateView inflates the layout, binds the views in
 * findById and then runs init, which fills the container spinner from the stored type list and
 * switches Bluetooth on. Pressing print with no open printer starts BtConfigActivity. The address
 * it returns comes back through onActivityResult, which reopens the printer and registers a
 * receiver that closes the printer when an ACL link drops. onDestroy unregisters that receiver,
 * guarded by mReceiverRegistered.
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
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.PrintUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

@NBSInstrumented
public class ContainerPrintFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult that onActivityResult matches on; the two must stay
	 * distinct.
	 */
	private static final int REQUEST_BT_ENABLE = 0;
	private static final int REQUEST_BT_ADDR = 1;
	/**
	 * When true, init switches Bluetooth on directly with enable() rather than through the system
	 * dialog, so REQUEST_BT_ENABLE is only used when this is false.
	 */
	private boolean mBtOpenSilent = true;
	protected static final String TAG = "ContainerPrintFragment";
	public NBSTraceUnit _nbs_trace;

	private View view;
	private Button btnPrint;
	private EditText bagContainerEdit, carrierTypeEdit;
	private Spinner bagContainerSpinner,carrierTypeSpinner;
	private PrintUtils printUtils;

	/**
	 * Closes the printer if PrintUtils holds one, and turns the Bluetooth adapter off if it is on;
	 * used when the user refuses to enable Bluetooth.
	 */
	private void exit() {
		JQPrinter printer = printUtils.getPrinter();
		if (printer != null)
			printer.close();
		if (btAdapter != null && btAdapter.isEnabled())
			btAdapter.disable();
	}

	/**
	 * Must run after view is inflated and before init, which reads bagContainerSpinner and
	 * carrierTypeEdit.
	 */
	private void findById() {
		bagContainerEdit = (EditText) view.findViewById(R.id.bag_container_edit);
		bagContainerSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
		carrierTypeSpinner = (Spinner) view.findViewById(R.id.carrier_type_spinner);
		carrierTypeEdit= (EditText) view.findViewById(R.id.carrier_type_edit);
		btnPrint = (Button) view.findViewById(R.id.btn_print);
		btnPrint.setOnClickListener(this);
	}

	/**
	 * Stays null on a device without Bluetooth; the printer picker is only started when it is
	 * non-null, which lets onActivityResult use it without a check.
	 */
	private BluetoothAdapter btAdapter = null;

	private void init() {
		printUtils = new PrintUtils(getContext());

		// The stored value is comma-separated, so "A,B,C" gives three spinner entries; a blank
		// value leaves the spinner as the layout defines it.
		if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())){
			String  bagTypes = App.getInstance().getPreUtils().containerTypes.getValue();
			UIUtil.setSpinnerValue(getContext(),bagContainerSpinner,bagTypes.split(","));
		}


		btAdapter = BluetoothAdapter.getDefaultAdapter();
		// Returning here also skips the upper-case watcher below, so on such devices
		// carrierTypeEdit keeps its input as typed.
		if (btAdapter == null) {
			Toast.makeText(getContext(), "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
			return;
		}
		// enable() only starts switching the adapter on, and the second toast appears at once
		// without waiting for the adapter state to change.
		if (!btAdapter.isEnabled()) {
			Toast.makeText(getContext(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
			if (!mBtOpenSilent) {
				startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BT_ENABLE);
			} else {
				btAdapter.enable();
				Toast.makeText(getContext(), "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
			}
		}
		// keeps the carrier type input in upper case
		carrierTypeEdit.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// setText fires onTextChanged again, so the watcher is removed first to stop
				// endless recursion and is added back afterwards.
				carrierTypeEdit.removeTextChangedListener(this);
				String text = charSequence.toString().toUpperCase();
				carrierTypeEdit.setText(text);
				// Puts the cursor at the end, so typing "ab" leaves "AB" in the field with the
				// cursor after the B.
				carrierTypeEdit.setSelection(charSequence.toString().length());
				carrierTypeEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
	}

	/**
	 * Opens BtConfigActivity to choose a printer; the choice arrives in onActivityResult under
	 * REQUEST_BT_ADDR. Does nothing without a Bluetooth adapter.
	 */
	public void bt_button_click(View v) {
		if (btAdapter == null) {
			return;
		}
		Intent serverIntent = new Intent(getContext(), BtConfigActivity.class);
		startActivityForResult(serverIntent, REQUEST_BT_ADDR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Read once for both branches; if it is null, the REQUEST_BT_ADDR branch stops without
		// connecting.
		JQPrinter printer = printUtils.getPrinter();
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
					// Reads the address under this exact key; a missing extra gives null and ends
					// the branch.
					String address = data.getStringExtra("Bluetooth Device Adrress");
					if (address == null) {
						break;
					}
					// A running discovery scan slows a Bluetooth connection, so it is cancelled
					// before the printer is opened.
					if (btAdapter.isDiscovering()) {
						btAdapter.cancelDiscovery();
					}

					// Any existing connection is closed before the new address is opened, so
					// choosing another printer replaces the old link.
					if (printer != null)
						printer.close();
					else
						break;

					if (!printer.open(address)) {
						Toast.makeText(getContext(), "打印机Open失败", Toast.LENGTH_SHORT).show();
						break;
					}
					// A failed wakeUp ends the branch with no toast and without registering the
					// disconnect receiver.
					if (!printer.wakeUp()) {
						break;
					}
					// Registers the disconnect receiver only once, however often a printer is
					// chosen; the flag also tells onDestroy whether to unregister.
					if (!mReceiverRegistered) {
						IntentFilter filter = new IntentFilter();
						filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
						getContext().registerReceiver(mReceiver, filter);
						mReceiverRegistered = true;
					}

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
			// Without an open printer the press only shows a prompt and starts the picker; the
			// label is printed on a later press.
			if (!printUtils.isOpen()) {
				ToastUtil.toast(getContext(),getResources().getString(R.string.print_please_chose));
				bt_button_click(v);
				break;
			}
			showProDialog();
			// Joins spinner choice, container number and carrier type, so "AKE" + "12345" + "CA"
			// gives "AKE12345CA". If the joined text has any Chinese character, the spinner text
			// is dropped and only the two typed fields are used.
			String container = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString()+carrierTypeEdit.getText().toString();
			if (StringUtils.isContainChinese(container)){//包含中文
				container = bagContainerEdit.getText().toString() + carrierTypeEdit.getText().toString();
			}
			printUtils.printerContainerNew(container);
			// The progress dialog is hidden after a fixed 3000 ms, not when printing ends.
			new Handler(new android.os.Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					hidDialog();
					return false;
				}
			}).sendEmptyMessageDelayed(0,3000);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private boolean mReceiverRegistered = false;

	/**
	 * The filter has no device check, so a disconnect of any Bluetooth device closes an open
	 * printer.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				JQPrinter printer = printUtils.getPrinter();
				if (printer != null && printer.isOpen) {
					printer.close();
				}
				Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(bundle);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintFragment", container);
		view = inflater.inflate(R.layout.fragment_container_print, container, false);
		findById();
		init();
		View result = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintFragment");
		return result;
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ContainerPrintFragment");
	}

	@Override
	public void onDestroy() {
		// unregisterReceiver throws for a receiver that is not registered, hence the flag check.
		if (mReceiverRegistered) {
			getContext().unregisterReceiver(mReceiver);
			mReceiverRegistered = false;
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

}
