/*
 * Looks up bags by number and prints the rows the user checks on a Bluetooth label printer. A bag
 * number can arrive from the edit box (via the OK button or the Enter/Done key) or from the laser
 * scanner callback, and each path ends in queryInfo. A C01 reply fills the checkable list. A C03
 * reply with several bags opens a chooser; the chosen bag's flight number and date are stored in
 * fields and sent with one repeat query. Printing needs a printer opened through the
 * BtConfigActivity result and at least one checked row; it runs only after the bind request
 * succeeds.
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
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jq.printer.JQPrinter;
import com.norsavan.App;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.JsonObjectCallback;
import com.norsavan.ui.BtConfigActivity;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.PrintUtils;
import com.obmeren.LaserDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.obmeren.ScannerUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 类描述：打印行李条码
 */
public class PrintBagBarFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    private static final String TAG = PrintBagBarFragment.class.getSimpleName();
    /**
     * Request code used only when mBtOpenSilent is false, so that init asks the user to enable
     * Bluetooth instead of enabling it directly.
     */
    private static final int REQUEST_BT_ENABLE = 0;

    private TextView bagFlightText;
    private EditText bagNoEdit;
    private CheckBox checkbox;
    private ListView listView;

    /**
     * Set only by the bag chooser dialog and cleared on every successful query response, so they
     * narrow exactly one follow-up query; a failed query leaves them set.
     */
    private String flightNo;
    private String flightDate;
    private Button okBtn;
    private TextView resultText;
    private View view;
    private Button printBtn;
    private BagInfoAdpter adapter;
    private Button btConnectBluetooth;
    private PrintUtils printUtils;
    private ScannerUtils scannerUtils;
    //蓝牙相关
    private boolean mBtOpenSilent = true;
    private static final int REQUEST_BT_ADDR = 1;
    private BluetoothAdapter btAdapter = null;
    private Dialog showBagsDialog;
    private ListView bagsListView;
    private ChooseBagAdapter bagChooseAdapter;
    private TextView weightTv;
    /**
     * Guards against registering mReceiver twice across repeated printer connections, and tells
     * onDestroy whether there is anything to unregister.
     */
    private boolean receiverRegistered = false;

    public void bt_button_click(View view) {
        // Without a Bluetooth adapter the printer picker is never opened, so the printer can never
        // be opened and the print button stays blocked.
        if (btAdapter == null) return;
        Intent intent = new Intent(getActivity(), BtConfigActivity.class);
        startActivityForResult(intent, REQUEST_BT_ADDR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch only runs when init started the system enable request; with silent opening
        // that request is never made.
        if (requestCode == REQUEST_BT_ENABLE) {
            if (Activity.RESULT_OK == resultCode) {
                Toast.makeText(getActivity(), "蓝牙已打开", Toast.LENGTH_SHORT).show();
            } else if (Activity.RESULT_CANCELED == resultCode) {
                Toast.makeText(getActivity(), "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                // A refused enable request closes any printer connection and disables Bluetooth
                // through exit().
                exit();
                return;
            }
        } else if (requestCode == REQUEST_BT_ADDR) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra key is read exactly as spelled here and must match whatever
                // BtConfigActivity puts into its result.
                String address = data.getStringExtra("Bluetooth Device Adrress");
                if (address != null) {
                    // The success text is shown before the open attempt and is replaced below only
                    // if open fails.
                    btConnectBluetooth.setText("连接打印机成功");
                    JQPrinter printer = printUtils.getPrinter();
                    //判断是否在搜索,如果在搜索，就取消搜索
                    if (btAdapter.isDiscovering()) {
                        // Discovery is cancelled before opening the connection.
                        btAdapter.cancelDiscovery();
                    }
                    if (printer != null) {
                        // Any previous connection is closed first, so choosing a printer again
                        // reconnects rather than stacking connections.
                        printer.close();
                    }
                    if (printer == null || !printer.open(address)) {
                        btConnectBluetooth.setText("打印机Open失败");
                        return;
                    }
                    // If wake-up fails, the method returns before the disconnect receiver is
                    // registered.
                    if (!printer.wakeUp()) {
                        return;
                    }
                    //注册蓝牙连接断开的广播
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    if (!receiverRegistered) {
                        // The receiver is registered on the host activity, not on the fragment, so
                        // it has to be removed explicitly in onDestroy.
                        getActivity().registerReceiver(mReceiver, filter);
                        receiverRegistered = true;
                    }
                }

            } else {
                btConnectBluetooth.setText("选择打印机");
            }

        }

    }

    /**
     * On an ACL disconnect broadcast, closes the shared printer if it is still open. After that
     * the print button reports that no printer is chosen until one is picked again.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                JQPrinter printer = printUtils.getPrinter();
                //蓝牙已断开连接，关闭打印机连接
                if (printer != null && printer.isOpen) {
                    printer.close();
                }
                Toast.makeText(context, "蓝牙连接已断开", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner is created in onCreate with this fragment as the callback, so scans reach
        // returnScanCode before or after the view exists.
        scannerUtils = LaserDeviceFactory.createLaserDevice(getContext(), this);
    }

    @Override
    public void onDestroy() {
        // Checks the flag and a non-null activity so unregisterReceiver is not called for a
        // receiver that was never registered.
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setupBar and findById read views from the inflated layout, and init
        // needs the fields that findById fills.
        view = inflater.inflate(R.layout.print_bag_bar_fragment, container, false);
        //最上面的bar;
        setupBar();
        findById();
        init();
        return view;

    }

    /**
     * Closes the printer and turns the device's Bluetooth off, not just this connection.
     */
    private void exit() {
        JQPrinter printer = printUtils.getPrinter();
        if (printer != null) {
            printer.close();
        }
        if (btAdapter != null && btAdapter.isEnabled()) {
            btAdapter.disable();
        }
    }

    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        printBtn = (Button) view.findViewById(R.id.print_btn);
        bagNoEdit = (EditText) view.findViewById(R.id.text_bag_no);
        resultText = (TextView) view.findViewById(R.id.result_text);
        bagFlightText = (TextView) view.findViewById(R.id.text_bag_flight);
        btConnectBluetooth = (Button) view.findViewById(R.id.bt_connect_bluetooth); //连接蓝牙打印机
        listView = (ListView) view.findViewById(R.id.listview);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        weightTv = (TextView) view.findViewById(R.id.tv_weight);
        //跳转行李详情
        view.findViewById(R.id.bag_no_text).setOnClickListener(this);

    }

    private void init() {
        // PrintUtils is created here, during view creation; onActivityResult, mReceiver, exit and
        // the print button all reach the printer through it.
        printUtils = new PrintUtils(getContext());

        okBtn.setOnClickListener(this);
        printBtn.setOnClickListener(this);
        //连接打印机按钮
        btConnectBluetooth.setOnClickListener(this);
        //查询编辑框，回车查询
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());


        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, only the Bluetooth enable step is skipped; the list adapter, its
        // listeners and the bag dialog are still set up.
        if (btAdapter == null) {
            Toast.makeText(getActivity(),
                    "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
        } else if (!btAdapter.isEnabled()) {
            Toast.makeText(getActivity(), "正在开启蓝牙", Toast.LENGTH_SHORT).show();
            // mBtOpenSilent is true, so Bluetooth is enabled directly without a system prompt and
            // no result comes back under REQUEST_BT_ENABLE.
            if (!mBtOpenSilent) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_BT_ENABLE);
            } else {
                btAdapter.enable();
                Toast.makeText(getActivity(), "本地蓝牙已打开",
                        Toast.LENGTH_SHORT).show();
            }
        }


        // Starts empty; rows appear only after a C01 query response.
        adapter = new BagInfoAdpter(getActivity());
        listView.setAdapter(adapter);
        //checkBox的单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the row's own checkbox keeps the view in step with setCheckState, which
                // changes the state array without notifying the list.
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                checkbox.toggle();
                adapter.setCheckState(position);
            }
        });
        //全选按钮
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all overwrites every row's state, including rows the user toggled one by
                // one.
                adapter.setCheckAll(isChecked);
            }
        });


        // The chooser dialog is built once here; its list adapter is attached later, each time a
        // C03 reply arrives.
        showBagsDialog();

        // Keeps the soft keyboard hidden when the screen opens, since bag numbers are usually
        // scanned.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void queryInfo(String bagNo) {
        Log.i(TAG, "bagNo++++++++" + bagNo + " " + flightNo + " " + flightDate);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // flightNo and flightDate are null except right after a choice in the bag dialog, where
        // they pin the query to the chosen flight.
        BagInfoNet.queryDeleteToBags(App.getInstance().getPreUtils().airport.getValue(), bagNo, flightNo, flightDate,
                new JsonObjectCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only the progress dialog and result text change; the
                        // list and the flight fields stay as they were.
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        //重置flightNo,flightDate 已多选
                        flightNo = null;
                        flightDate = null;
                        //先清空
                        adapter.refreshDatas(new ArrayList<BagInfo>());

                        if (response.containsKey("flightNo")) {
                            bagFlightText.setText(response.getString("flightNo"));
                        }
                        if (response.containsKey("weight")) {
                            weightTv.setText(response.getString("weight"));
                        }
                        if ("C01".equals(response.getString("checkCode"))) {
                            // The bagInfoList array is re-serialised and parsed into BagInfo
                            // objects, replacing the cleared list.
                            List<BagInfo> list = JSON.parseArray(response.getJSONArray("bagInfoList").toJSONString(), BagInfo.class);

                            adapter.refreshDatas(list);
                            resultText.setText(getResources().getString(R.string.query_success));
                        } else if ("C03".equals(response.getString("checkCode"))) {
                            BagReturnResponse rst = JSON.parseObject(response.toJSONString(), BagReturnResponse.class);
                            resultText.setText(response.getString("checkResult"));
                            // The chooser only opens for more than one bag; with zero or one bag
                            // only checkResult is shown.
                            if (rst.bags != null && rst.bags.size() > 1) {
                                bagChooseAdapter = new ChooseBagAdapter(getActivity(), rst.bags);
                                bagsListView.setAdapter(bagChooseAdapter);
                                showBagsDialog.show();
                            }

                        } else {
                            resultText.setText(response.getString("checkResult"));
                        }

                        // The progress dialog is hidden only after all view updates.
                        hidDialog();
                    }
                });
    }

    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.main_activity_barcode));
        //显示左上角返回键
        ((ImageView) view.findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_icon:
                // The back icon finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.ok_btn:
                queryInfo(bagNoEdit.getText().toString());
                break;
            case R.id.print_btn:
                // The printer is checked first, then whether any rows are checked; each failure
                // just writes a hint to the result text.
                if (!printUtils.getPrinter().isOpen) {
                    resultText.setText(getResources().getString(R.string.print_please_chose));
                } else if (adapter.getData() == null || adapter.getCheckedData().size() <= 0) {
                    resultText.setText(getResources().getString(R.string.please_query_data));
                } else {
                    showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
                    // The bind request is sent with the edit box text, not with the numbers of the
                    // checked rows; nothing is printed unless it succeeds.
                    BagFeatureNet.bind(bagNoEdit.getText().toString(), 9, "改签行李", null, null, null,
                            new BagReturnResponseCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    hidDialog();
                                }

                                @Override
                                public void onResponse(BagReturnResponse response, int id) {
                                    resultText.setText(getResources().getString(R.string.hint_printing));
                                    // One print call per checked row, in list order; the success
                                    // text is set after the last call returns.
                                    for (BagInfo bagInfo : adapter.getCheckedData()) {
                                        printUtils.printer(bagInfo);
                                    }
                                    resultText.setText(getResources().getString(R.string.hint_success));
                                    // The progress dialog stays visible for 3000 ms after
                                    // printing, then the Handler callback hides it.
                                    new Handler(new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            hidDialog();
                                            return false;
                                        }
                                    }).sendEmptyMessageDelayed(0, 3000);
                                }
                            });
                }
                break;

            case R.id.bt_connect_bluetooth:
                bt_button_click(v);
                break;

            case R.id.bag_no_text:
                //跳转行李详情
                if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString()))
                    Toast.makeText(getActivity(), getResources().getString(R.string.bag_no_not_null), Toast.LENGTH_LONG).show();
                else
                    ((NavActivity) getActivity()).changeFragment(BagInfoFragment.newInstance(bagNoEdit.getText().toString()));
                break;
        }
    }

    /**
     * 得到外存储上的路径
     *
     * @return 手机外存储路径
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExit = Environment.getExternalStorageState().equals
                (Environment.MEDIA_MOUNTED);
        if (sdCardExit) {//判断是否存在外存储
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        // Returns the root of external storage when its state is mounted.
        return sdDir.toString();
    }


    /**
     * List adapter that keeps one checked flag per row in checkStates, indexed by position rather
     * than by bag.
     */
    private class BagInfoAdpter extends CommonBaseAdapter<BagInfo> {
        private boolean[] checkStates;

        public BagInfoAdpter(Context context) {
            this(context, R.layout.item_print_bag_bar, new ArrayList<BagInfo>());
        }

        public BagInfoAdpter(Context context, int layoutId, List<BagInfo> datas) {
            super(context, layoutId, datas);

            checkStates = new boolean[datas.size()];

            // When observers are notified, the state array is resized to the new row count and
            // existing flags are kept by index. For example, 5 old flags with 3 new rows keeps the
            // first 3; with 8 new rows, the 5 are copied and rows 5–7 start unchecked.
            this.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    boolean[] newStates = new boolean[getCount()];
                    final int copyCount = newStates.length > checkStates.length ? checkStates.length
                            : newStates.length;
                    System.arraycopy(checkStates, 0, newStates, 0, copyCount);
                    checkStates = newStates;
                }
            });
        }

        @Override
        public void convert(int position, CommonViewHolder holder) {
            final BagInfo bagInfo = getData().get(position);
            CheckBox cb = (CheckBox) holder.getViewById(R.id.checkbox);
            // Each redraw restores the checkbox from the array, so recycled row views never show
            // another row's state.
            cb.setChecked(checkStates[position]);
            holder.setText(R.id.no, "" + (position + 1));
            // A 10-character bag number is shown from index 4 on; for example, "0123456789" is
            // shown as "456789". Other lengths are shown in full.
            String bagNo = bagInfo.getBagNo().length() == 10 ? bagInfo.getBagNo().substring(4) : bagInfo.getBagNo();
            holder.setText(R.id.bag_no_text, bagNo);
            holder.setText(R.id.flight_no_text, bagInfo.getFlightNo());
            holder.setText(R.id.flight_date_text, DateUtils.format(bagInfo.getFlightDate(), "MM-dd"));
            holder.setText(R.id.tv_destination, bagInfo.getDestination());
            holder.setText(R.id.tv_weight, bagInfo.getWeight().toString());
        }


        public List<BagInfo> getCheckedData() {
            List<BagInfo> data = new ArrayList<>();
            // The loop runs over mDatas and reads checkStates by the same index, which depends on
            // the observer having resized the array to the row count.
            for (int i = 0; i < mDatas.size(); i++) {
                if (checkStates[i]) {
                    data.add(mDatas.get(i));
                }
            }
            return data;
        }

        public void setCheckAll(boolean isCheckAll) {
            for (int i = 0; i < checkStates.length; i++) {
                checkStates[i] = isCheckAll;
            }
            // Notifies the list so visible checkboxes redraw; the observer keeps the array's
            // length and contents since the row count is unchanged.
            notifyDataSetChanged();
        }

        public void setCheckState(int position) {
            // Does not notify the list; the caller toggles the row's view itself.
            checkStates[position] = !checkStates[position];
        }
    }

    public Bitmap Bytes2Bimap(byte[] b) {
        // A zero-length array gives null without calling the decoder; the decoder itself also
        // returns null for bytes it cannot decode.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starts at 1000 ms so the first Enter always passes the check, because the current time
         * in milliseconds is far larger.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag bar search " + actionId + " key enter");

            // Send, Done and a raw Enter key event all trigger a search, since scanners and soft
            // keyboards report Enter differently.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    actionId == EditorInfo.IME_ACTION_DONE) {

                long secondTime = DateUtils.getSystemDate().getTime();
                // Repeats within one second are consumed without querying. Example: Enter at 5000
                // ms queries, at 5600 ms it is ignored (a gap of 600), and at 6100 ms it queries
                // again (a gap of 1100).
                if ((secondTime - firstTime) > 1000) {
                    queryInfo(bagNoEdit.getText().toString());
                    firstTime = secondTime;
                }
                // The key is consumed even when the time check suppresses the query.
                return true;
            }
            return false;
        }
    }

    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);

        bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bagChooseAdapter is the one set by the latest C03 reply, and that reply is also
                // what showed this dialog.
                Bag bag = bagChooseAdapter.getItem(position);
                String flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                String flightNo = bag.flightNo;

                // The fields are set before queryInfo so the repeat query carries the chosen
                // flight; its response then clears them again.
                PrintBagBarFragment.this.flightDate = flightDate;
                PrintBagBarFragment.this.flightNo = flightNo;

                showBagsDialog.dismiss();

                // The edit box is updated so that the print bind and the detail screen use the
                // chosen bag's number.
                bagNoEdit.setText(bag.bagNo);
                queryInfo(bag.bagNo);
            }
        });
    }

    @Override
    public void returnScanCode(String codevalue) {
        // A scan behaves like typing the code and pressing Enter, but it is not subject to the
        // one-second limit in MyOnEditorActionListener.
        bagNoEdit.setText(codevalue);
        queryInfo(codevalue);
    }
}
