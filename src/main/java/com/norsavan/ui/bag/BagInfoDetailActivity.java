/*
 * Shows the details of one bag, looked up by a bag number that is passed in, typed or scanned, and
 * prints them on a Bluetooth printer. onCreate wires the views, and init may start a lookup
 * straight away. queryInfo sends the request through BagInfoNet, and the shared callback branches
 * on the response's checkCode: it can retry with a destination, open a pick-a-bag dialog that
 * queries again with flight number and date, or fill the screen and keep the response for
 * printing. Printing needs an open printer; otherwise the device chooser is started, and
 * onActivityResult opens the printer and registers a disconnect receiver.
 */
package com.norsavan.ui.bag;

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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.PrintUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.BagState;

import okhttp3.Call;

/**
 * Implements ScanerCallBack so scanned codes arrive through returnScanCode, and handles its own
 * view clicks through onClick.
 */
@NBSInstrumented
public class BagInfoDetailActivity extends ScanFragmentActivity implements
		View.OnClickListener, ScanerCallBack {

	public NBSTraceUnit _nbs_trace;

	private ImageView iv_icon;
	private TextView passengerName;
	private TextView passengerCabin;
	private TextView bagWeight;
	private TextView tvDeptConveyor;
	private TextView bagNoEdit;
	private TextView inTimeText;
	private TextView sortingTimeText;
	private TextView installedTimeText;
	private TextView arrivalTimeText;
	private TextView carryTimeText;
	private TextView outTimeText;
	private TextView cargoClass;

	/**
	 * The container row is hidden by clear and shown again only by a C01 response; the port rows
	 * are made visible when the response carries a port number.
	 */
	private RelativeLayout relaContainerNo, relaPortNo, relaiPortNo;
	private TextView tvPortNo;
	private TextView tviPortNo;

	private TextView bagDestination;
	private TextView bagDepature;
	private TextView bagOutFlightNo;
	private TextView bagInFlightNo;
	private TextView bagContainerText;
	private TextView checkinCounterText;
	private TextView statusText;
	private Button btnPrint;

	/**
	 * The list, its dialog and the adapter belong together: the dialog is built once in
	 * showBagsDialog, and the adapter is replaced on every C03 response.
	 */
	private ListView bagsListView;
	private ChooseBagAdapter bagChooseAdapter;
	/**
	 * Holds the last C01 response only; clear resets it to null, and the print button prints
	 * whatever it holds.
	 */
	private BagReturnResponse bagReturnResponse;
	private Dialog showBagsDialog;

	/**
	 * Request codes that onActivityResult uses to tell the Bluetooth-enable result apart from the
	 * printer-address result.
	 */
	private static final int REQUEST_BT_ENABLE = 0;
	private static final int REQUEST_BT_ADDR = 1;

	/**
	 * While this is true, init turns the adapter on directly, so the system enable dialog and its
	 * REQUEST_BT_ENABLE result are never reached.
	 */
	private boolean mBtOpenSilent = true;
	private BluetoothAdapter btAdapter = null;

	// 目的地
	private String destination;
	/**
	 * Created in init, and its printer is shared by printing, exit, onActivityResult and the
	 * disconnect receiver.
	 */
	private PrintUtils printUtils;

	/**
	 * Called before each typed or scanned lookup so fields left empty by the next response do not
	 * show the previous bag, and print does not print it. The port row goes back to visible and
	 * the container row goes back to hidden.
	 */
	private void clear() {
		// Resetting the response first means a print pressed before the next C01 answer gives the
		// wrong-bag-number toast, not the old bag.
		bagReturnResponse = null;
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

	/**
	 * Closes the printer and turns Bluetooth off; its only caller is the branch where the user
	 * cancels the Bluetooth enable request.
	 */
	private void exit() {
		JQPrinter printer = printUtils.getPrinter();
		if (printer != null)
			printer.close();
		if (btAdapter != null && btAdapter.isEnabled())
			btAdapter.disable();
	}

	/**
	 * 初始化控件
	 */
	private void findById() {

		// Must run before init, which reads bagNoEdit and starts a lookup whose callback writes
		// into these views.
		iv_icon = (ImageView) findViewById(R.id.iv_icon);

		bagNoEdit = (TextView) findViewById(R.id.tv_bag_num);
		bagInFlightNo = (TextView) findViewById(R.id.tv_inflightNo);
		bagDepature = (TextView) findViewById(R.id.tv_depature);
		bagOutFlightNo = (TextView) findViewById(R.id.tv_outflightNo);
		bagDestination = (TextView) findViewById(R.id.tv_destination);
		bagContainerText = (TextView) findViewById(R.id.tv_containNo);

		passengerName = (TextView) findViewById(R.id.tv_passenger_name);
		passengerCabin = (TextView) findViewById(R.id.tv_passenger_cabin);
		bagWeight = (TextView) findViewById(R.id.tv_bag_weight);
		statusText = (TextView) findViewById(R.id.tv_bag_status);
		installedTimeText = (TextView) findViewById(R.id.tv_installed_time);
		carryTimeText = (TextView) findViewById(R.id.tv_carry_time);
		sortingTimeText = (TextView) findViewById(R.id.tv_pick_time);
		arrivalTimeText = (TextView) findViewById(R.id.tv_arrival_time);
		inTimeText = (TextView) findViewById(R.id.tv_intime);
		outTimeText = (TextView) findViewById(R.id.tv_outDate);

		checkinCounterText = (TextView) findViewById(R.id.tv_check_in_counter);
		cargoClass = (TextView) findViewById(R.id.tv_cabin_no);

		btnPrint = (Button) findViewById(R.id.btn_print);
		tvPortNo = (TextView) findViewById(R.id.tv_portNo);
		tviPortNo = (TextView) findViewById(R.id.tv_iPortNo);
		tvDeptConveyor = (TextView) findViewById(R.id.tv_dept_conveyor);
		relaContainerNo = (RelativeLayout) findViewById(R.id.rela_containerNo);
		relaPortNo = (RelativeLayout) findViewById(R.id.rela_portNo);
		relaiPortNo = (RelativeLayout) findViewById(R.id.rela_iPortNo);
		btnPrint.setOnClickListener(this);
	}


	private void init() {
		iv_icon.setOnClickListener(this);
		// A non-blank "destination" extra makes every queryInfo use the destination endpoint
		// instead of the airport one.
		destination = getIntent().getStringExtra("destination");
		String bagNoString = getIntent().getStringExtra("bagNo");
		printUtils = new PrintUtils(this);
		//扫码进来自动请求
		if (StringUtils.isNotBlank(bagNoString)) {
			bagNoEdit.setText(bagNoString);
			queryInfo(bagNoString);
		}
		bagNoEdit
				.setOnEditorActionListener(new MyOnEditorActionListener());

		btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (btAdapter == null) {
			Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
			return;
		}

		// When Bluetooth is off it is switched on silently, and the "opened" toast is shown as
		// soon as enable() is requested.
		if (!btAdapter.isEnabled()) {

			Toast.makeText(this, "正在开启蓝牙", Toast.LENGTH_SHORT).show();

			if (!mBtOpenSilent) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_BT_ENABLE);

			} else {
				btAdapter.enable();
				Toast.makeText(this, "本地蓝牙已打开", Toast.LENGTH_SHORT).show();
			}
		}
		// The pick dialog and its list must exist before a C03 response arrives, because the
		// callback fills and shows them.
		showBagsDialog();
	}

	/**
	 * Typed and scanned lookups have no flight details, so both are passed as null; only a pick
	 * from the dialog supplies them.
	 */
	private void queryInfo(String bagNO) {
		queryInfo(bagNO, null, null);
	}

	private void queryInfo(String bagNO, String flightNo, String finghtDate) {
		// Numbers that are blank or shorter than six characters are rejected before any request:
		// "12345" only gives a toast, while "123456" is sent.
		if (StringUtils.isBlank(bagNO) || bagNO.length() < 6) {
			ToastUtil.toast(BagInfoDetailActivity.this, "请填写正确的行李号");
			return;
		}

		// The progress dialog opened here is closed by the callback in both onError and
		// onResponse.
		showProDialog();
		if (StringUtils.isNotBlank(destination)) {
			BagInfoNet.queryByDestination(destination, bagNO, flightNo,
					finghtDate, bagReturnResponseCallback);
		} else {
			BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport
							.getValue(), bagNO, flightNo, finghtDate,
					bagReturnResponseCallback);
		}
	}

	/**
	 * Gives the title bar its grey colour and title, hides the setup button and routes the back
	 * icon to onClick.
	 */
	private void setupBar() {
		RelativeLayout changeColor = (RelativeLayout) findViewById(R.id.content_title);
		changeColor.setBackgroundColor(getResources().getColor(R.color.grey));
		((TextView) findViewById(R.id.navigation_title)).setText("行李信息");
		((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btn_setup)).setVisibility(View.GONE);
	}

	/**
	 * Builds the pick-a-bag dialog once and hooks its list, so that picking one bag among several
	 * queries again with that bag's flight.
	 */
	private void showBagsDialog() {
		showBagsDialog = DialogUtil.chooseBagsDialog(this);
		bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
		bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				Bag currentItem = bagChooseAdapter.getItem(position);

				// The flight date arrives as a long and is turned into a yyyy-MM-dd string, the
				// form queryInfo passes on with the flight number.
				String flightDate = DateUtils.long2date(currentItem.flightDate,
						"yyyy-MM-dd");
				String flightNo = currentItem.flightNo;
				showBagsDialog.dismiss();
				bagNoEdit.setText(currentItem.bagNo);
				queryInfo(currentItem.bagNo, flightNo, flightDate);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	/**
	 * Starts the printer chooser; its result returns to onActivityResult under REQUEST_BT_ADDR.
	 * Nothing happens when the device has no Bluetooth adapter.
	 */
	public void bt_button_click(View v) {
		if (btAdapter == null) {
			return;
		}

		Intent serverIntent = new Intent(this, BtConfigActivity.class);
		startActivityForResult(serverIntent, REQUEST_BT_ADDR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every path that reaches the final toast sets this text first; the early returns leave
		// without any toast.
		String toast = "";
		JQPrinter printer = printUtils.getPrinter();

		switch (requestCode) {

		case REQUEST_BT_ENABLE:

			if (resultCode == RESULT_OK) {
				toast = "蓝牙已打开";

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
				exit();
				return;
			} else {
				return;
			}
			break;

		case REQUEST_BT_ADDR:

			if (resultCode == RESULT_OK) {
				// The chosen address is read under this key, spelled exactly as here.
				String devAddr = data.getStringExtra("Bluetooth Device Adrress");
				if (devAddr == null) {
					return;
				}
				// Discovery is cancelled before connecting because a running discovery slows down
				// new Bluetooth connections.
				if (btAdapter.isDiscovering()) {
					btAdapter.cancelDiscovery();
				}

				// Any earlier connection is closed so the same printer object can open the newly
				// chosen address.
				if (printer != null) {
					printer.close();
				}

				if (!printer.open(devAddr)) {
					Toast.makeText(this, "打印机Open失败", Toast.LENGTH_SHORT).show();
					return;
				}

				// If the printer fails to wake up, the method returns without showing a toast.
				if (!printer.wakeUp()) {
					return;
				}

				// Once connected, link drops are watched so mReceiver can close the printer; a
				// registration is made on each successful connect.
				IntentFilter dicvryFilter = new IntentFilter();
				dicvryFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				registerReceiver(mReceiver, dicvryFilter);
				toast = "打印机连接成功";
			} else {
				// Leaving the chooser without a result only shows the choose-printer prompt.
				toast = "选择打印机";
			}
			break;

		default:
			return;
		}

		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		// If the printer is not open, the click sends the user to the chooser instead of printing;
		// otherwise it prints the stored response, or warns when there is none.
		case R.id.btn_print:
			// 先检查是否打开蓝牙
			if (!printUtils.isOpen()) {
				ToastUtil.toast(this,
						getResources().getString(R.string.print_please_chose));
				bt_button_click(v);
				break;
			}

			showProDialog(getString(R.string.hint_busy),
					getString(R.string.hint_search));
			if (bagReturnResponse != null) {
				printUtils.printer(bagReturnResponse);
			} else {
				System.out.println("bagReturnResponse======="
						+ bagReturnResponse);
				ToastUtil.toast(this, "行李号有误");

			}

			// The progress dialog shown for printing is closed after a fixed 5000 ms, whether or
			// not the print has finished.
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					hidDialog();
					return false;
				}
			});
			handler.sendEmptyMessageDelayed(0, 5000);
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setting the content view must come before setupBar and findById, and both must come
		// before init, because each looks up views that the next step uses.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bag_info_detail);
		setupBar();
		findById();
		init();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Starts a lookup on Done, Send or an Enter key, but accepts at most one within 1000 ms. For
	 * example, if a scanner sends Enter twice 300 ms apart, only one query is made.
	 */
	class MyOnEditorActionListener implements
			TextView.OnEditorActionListener {
		/**
		 * Holds the time of the last accepted event; its starting value of 1000 ms after the epoch
		 * lets the first event always pass.
		 */
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "MarkActivity " + actionId + " key enter");
			// Hardware or scanner Enter keys arrive as KEYCODE_ENTER.
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				long currentTime = DateUtils.getSystemDate().getTime();
				if (currentTime - firstTime > 1000) {
					String bagNo = bagNoEdit.getText().toString();
					clear();
					queryInfo(bagNo);
					firstTime = currentTime;
				}
				// Matching events are consumed even when the time check drops them, so the editor
				// never sees the duplicate.
				return true;
			}
			return false;
		}
	}

	/**
	 * Shared by every queryInfo call, so a retry or a pick from the dialog comes back through the
	 * same branching.
	 */
	private BagReturnResponseCallback bagReturnResponseCallback = new BagReturnResponseCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			// A network failure closes the progress dialog and keeps the current screen contents.
			super.onError(call, e, id);
			hidDialog();
			ToastUtil.toast(BagInfoDetailActivity.this, getResources()
					.getString(R.string.bag_info_activity_network_error));
		}

		@Override
		public void onResponse(BagReturnResponse response, int id) {
			if (response != null) {
				// C02 with no destination sets the airport as destination and queries again
				// through the destination endpoint. If that retry also returns C02, it falls to
				// the final branch, which blanks destination again.
				if ("C02".equals(response.checkCode)
						&& StringUtils.isBlank(destination)) {
					destination = App.getInstance().getPreUtils().airport
							.getValue();
					queryInfo(bagNoEdit.getText().toString());
				} else if ("C03".equals(response.checkCode)) {
					bagChooseAdapter = new ChooseBagAdapter(
							BagInfoDetailActivity.this, response.bags);
					bagsListView.setAdapter(bagChooseAdapter);
					showBagsDialog.show();
				} else if ("C01".equals(response.checkCode)) {
					passengerName.setText(response.getPsnName());// 旅客姓名
					passengerCabin.setText(response.getCabinClass());// 旅客舱位
					// This weight, with "kg", is overwritten further down by the whole-number
					// value without a unit, so 23.5 ends up shown as 23.
					if (response.getWeight() != null) {
						bagWeight.setText(response.getWeight().toString()
								+ "kg");// 行李重量
					}
					if (response.deptConveyor != null) {
						tvDeptConveyor.setText(response.deptConveyor);
					}

					if (response.pickTime != null) {
						sortingTimeText
								.setText(DateUtils.format(response.pickTime,
										"yyyy-MM-dd HH:mm:ss"));// 分拣时间
					}
					if (response.loadTime != null) {
						installedTimeText
								.setText(DateUtils.format(response.loadTime,
										"yyyy-MM-dd HH:mm:ss"));// 装机时间
					}

					if (response.arrivalTime != null) {
						arrivalTimeText
								.setText(DateUtils.format(response.arrivalTime,
										"yyyy-MM-dd HH:mm:ss"));// 到达时间
					}
					if (response.carryTime != null) {
						carryTimeText
								.setText(DateUtils.format(response.carryTime,
										"yyyy-MM-dd HH:mm:ss"));
				}

					if (response.getCargoClass() != null) {
						cargoClass.setText(response.getCargoClass());
					}

					if (response.getPortNo() != null) {
						relaPortNo.setVisibility(View.VISIBLE);
						tvPortNo.setText(response.getPortNo());
					}

					if (response.getiPortNo() != null) {
						relaiPortNo.setVisibility(View.VISIBLE);
						tviPortNo.setText(response.getiPortNo());
					}

					// 进港
					if (App.getInstance().getPreUtils().airport.getValue().equals(
							response.getDestination())) {
						bagInFlightNo.setText(response.getFlightNo());
						// 到达时间
						inTimeText.setText(DateUtils.format(
								response.getFlightDate(),
								"yyyy-MM-dd HH:mm:ss"));
						// 始发地
						bagDepature.setText(response.getDeparture());
					} else {
						// 目的地
						bagDestination.setText(response.getDestination());
						// 始发地
						bagDepature.setText(response.getiDeparture());
						bagOutFlightNo.setText(response.getFlightNo());
						if (response.getFlightDate() != null) {
							outTimeText.setText(DateUtils.format(
									response.getFlightDate(),
									"yyyy-MM-dd HH:mm:ss"));
						}
						if (response.getiFlightNo() != null) {
							bagInFlightNo.setText(response.getiFlightNo());
						}
						if (response.getiFlightDate() != null) {
							inTimeText.setText(DateUtils
									.format(response.getiFlightDate(),
											"yyyy-MM-dd HH:mm:ss"));
						}
					}
					// The container row appears when either a container number or a cargo class is
					// present, even if the container number itself is null.
					if (response.getContainerNo() != null
							|| response.getCargoClass() != null) {
						relaContainerNo.setVisibility(View.VISIBLE);
						// 集装箱编号
						bagContainerText.setText(response.getContainerNo());
					}

					// The raw status code is shown first; codes 1 to 13 are then replaced with
					// labels, while other numbers and non-numeric text stay raw.
					checkinCounterText.setText(response.getCheckinCounter());
					// 行李状态
					statusText.setText(response.getBagCurStatus());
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
					// 舱位
					passengerCabin.setText(response.getCabinClass());
					// 行李重量
					if (response.getWeight() != null) {
						bagWeight.setText(response.getWeight().intValue() + "");
					}
					// BagState's value then overwrites the label set above whenever the status
					// parses as an integer, so it has the last word.
					if (StringUtils.isNotBlank(response.getBagCurStatus())) {
						try {
							statusText.setText(BagState
									.getEnum(
											Integer.valueOf(response
													.getBagCurStatus()))
									.getValue());
						} catch (NumberFormatException e) {
						}
					}
					// 集装箱编号
					if (response.getContainerNo() != null) {
						bagContainerText.setText(response.getContainerNo());
					}
					// Stored only after every field has been filled, so printing uses the response
					// that is on screen.
					bagReturnResponse = response;
				} else {
					// Any other check code fills nothing and blanks destination, so the next
					// lookup goes to the airport endpoint.
					destination = "";
				}
			} else {
				ToastUtil.toast(BagInfoDetailActivity.this, getResources()
						.getString(R.string.unknown_error));

			}
			// Runs after every branch of onResponse, including the C02 retry and the C03 dialog.
			hidDialog();
		}
	};

	/**
	 * Reacts to any ACL disconnect without checking which device it came from; it closes the
	 * printer only if it is open.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				JQPrinter mPrinter = printUtils.getPrinter();
				if (mPrinter != null && mPrinter.isOpen) {
					mPrinter.close();
				}
				Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * These lifecycle overrides only report to NBS and pass through to the superclass.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
		return super.onKeyDown(keyCode,event);
	}
	@Override
	public void returnScanCode(String code) {
		clear();
		bagNoEdit.setText(code);
		queryInfo(code);
	}

}
