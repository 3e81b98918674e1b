/*
 * Runs a baggage sorting screen. It turns scanned, typed or RFID-read codes into sort requests and
 * shows each server verdict by colour, sound and vibration. While scanning is switched on, a Timer
 * task polls the UHF reader about once a second and posts to mHandler, which reads the tag on the
 * main thread. Each code goes through returnScanCode, or for timer reads straight to
 * bagBindByScanResult. Container codes fill the container spinners; anything else is sent to
 * sortBind as a bag number. The reply's check code picks a branch: mark success, offer force bind,
 * open a closed container, confirm mixing kinds, or pick among candidate bags. Flight, container,
 * last response and the repeat-scan record are kept in fields that later requests send back. The
 * scanflag field stops the timer from starting a new read until the previous one is resolved.
 */
package com.norsavan.ui.rfid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.UHF.scanlable.UfhData;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.zxing.activity.ScanActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.SortedInfoDao;
import com.norsavan.dao.bean.SortedInfoBean;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.BagInfoActivity;
import com.norsavan.ui.FlightBagsActivity;
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.ui.bag.ErrorListActivity;
import com.norsavan.ui.bag.FlightInfoActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.fragment.TempInteface;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.Container;
import com.tallevia.model.bag.ErrorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class RfidBagPickFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Time between timer ticks. A tick that finds scanflag still set does nothing, so reads never
     * overlap however long a sort takes.
     */
    private static final int SCAN_INTERVAL = 1000; // (ms)
    /**
     * Message posted by each timer tick that started a read; the handler picks up the tag result
     * on the main thread.
     */
    private static final int MSG_UPDATE_LISTVIEW = 0;
    /**
     * Message posted once when scanning starts, only to log the reader's properties.
     */
    private static final int MSG_SHOW_PROPERTIES = 1;
    /**
     * Container type that carries no digits. Choosing it empties and disables the digits field,
     * and bagBindByScanResult still sends it as the container even though the digits are blank.
     */
    private static final String SPECIAL_CONTAINER_TYPE = "追加";
    public NBSTraceUnit _nbs_trace;
    /**
     * Root of the inflated layout; findById looks up every widget from it, so it must be set
     * before findById and init run.
     */
    private View view;

    private TextView progressText;
    private TextView resultText;
    private EditText bagNoEdit;
    private EditText bagContainerEdit;
    private Spinner bagContainerSpinner;

    private TextView bagInOneText;
    private TextView bagInTwoText;
    private TextView bagOutOneText;
    private TextView bagOutTwoText;
    private TextView bagFlightDateText;
    private TextView bagPickNumText;
    private TextView containerText;
    private TextView containerNumText;
    private Button bagOkBtn;
    private Button bagResetBtn;
    private ImageView bagNoEditImage;
    private TextView bagNoText;
    private Button bagForceBtn;
    private TextView flightInText;
    private TextView flightOutText;

    /**
     * Outcomes keyed by bag number, handed to ErrorListActivity. addToOperas keeps only the first
     * outcome for each bag until clear() empties the map.
     */
    private Map<String, ErrorModel> operationList;

    /**
     * Container type prefixes. The same array fills the type spinner and is scanned by
     * returnScanCode to spot container codes, so index i must stay equal to spinner position i.
     * init replaces it with the preference list when one is set.
     */
    private String[] bagContainerTypes;
    /**
     * Container suffixes shown in the suffix spinner. The dictionary reply replaces the resource
     * array with one whose slot 0 is the empty suffix.
     */
    private String[] bagContainerSuffix;
    /**
     * Container number taken from the last response when no digits were typed. addToOperas and the
     * error list use it as the fallback container.
     */
    private String containerNo;
    /**
     * Candidate-bag chooser. showBagsDialog() builds a new one on each call, and the sort
     * callbacks fill its list when a reply carries more than one bag.
     */
    private Dialog showBagsDialog;
    private Dialog showContainersDialog;
    private ListView bagsListView;
    private ChooseBagAdapter bagChooseAdapter;
    private CommonBaseAdapter<Container> containerAdpter;

    /**
     * Last sort response, possibly null. forceBindShow decides from its checkCode, and the dialog
     * buttons read it when clicked. A newer sort reply therefore changes what an open dialog acts
     * on.
     */
    private BagReturnResponse bagReturnResponse;
    /**
     * Outbound flight context. updateFlightInfo, queryConatiner or a chosen bag fill it, and every
     * sort and force bind sends it back; clear() blanks it.
     */
    private String flightNo;
    private String flightDate;
    private String departure;
    private String destination;
    /**
     * Inbound flight fields. updateFlightInfo overwrites them on each update, and the inbound
     * flight text needs all three set before it opens flight details.
     */
    private String iFlightNo;
    private String iFlightDate;
    private String iDeparture;
    /**
     * Host that receives the flight numbers and dates: the activity if it implements TempInteface,
     * otherwise the parent fragment.
     */
    TempInteface bagActivity;
    /**
     * Local store of sort outcomes, keyed by flight date plus bag number (see addToOperas).
     */
    private SortedInfoDao sortedInfoDao;
    private VoiceUtils voiceUtils;
    private ResultTextUtil resultTextUtil;
    Unbinder unbinder;
    private TextView tvContainerLongNo; // 长证号码

    private String hideForceScanCode; // 同一号码连续扫描两次时弹出强装
    /**
     * Counts repeats of hideForceScanCode; bagBindByScanResult resets it to zero whenever a
     * different number is sorted.
     */
    private int hideForceScanTime;
    private Spinner bagContainerSuffixSpinner;
    private Button deleteBagShowBtn;
    private Dialog showDeleteBagDialog;
    /**
     * One-shot flag set when the user confirms mixing kinds after a C35 reply. The next sort sends
     * it and clears it at once.
     */
    private boolean containerTypeMix;
    private Dialog showChangeBagsDialog;
    /**
     * Twelve-digit container long number from a scan or a response. clear() leaves it alone; only
     * the reset button blanks it, and every sort sends it.
     */
    private String containerLongNo;
    /**
     * Set by updateFlightInfo for every code except C08. In continuous scan mode, the next scan
     * wipes the previous bag's display first.
     */
    private boolean isComplete;
    /**
     * Text view, not a spinner, holding the container kind chosen in containerKindDialog or copied
     * from a response; sorts send it as containerType.
     */
    private TextView bagContainerKindSpinner;
    private TalkingDataBean tdBean;

    @BindView(R.id.scan_btn)
    Button scanBtn;


    /**
     * Entry point for codes read by RFID elsewhere. It takes the same path as a scanner callback,
     * including the visibility gate.
     */
    public void setRfidData(String result) {
        returnScanCode(result);
    }

    /**
     * Set on the Timer thread when a read starts and cleared on the main thread. volatile lets
     * each thread see the other's writes.
     */
    private volatile boolean scanflag = false;
    /**
     * Set by the host through setVisible. returnScanCode drops every input while false, but timer
     * reads skip that gate because they call bagBindByScanResult directly.
     */
    private boolean isVisible = false;
    /**
     * Reader power level. init starts it at 5 and a FrequencyEvent replaces it; it is applied when
     * the reader opens, or at once if the reader is already open.
     */
    private Integer power;
    /**
     * Runs on the Timer's own thread. It only starts a read and posts a message, so all view work
     * happens on mHandler's thread.
     */
    private class MyTimeTask extends TimerTask {
        @Override
        public void run() {
            // While a tag is still being processed (bound, waiting on the server, or waiting in a
            // dialog), ticks are skipped. scanflag is cleared again by an empty or failed read, by the sort
            // or force-bind callbacks, by clear(), by cancelling the force dialog, or by
            // forceBindShow refusing.
            if (scanflag) {
                return;
            }
            Log.i(TAG, "MyTimeTask");
            scanflag = true;
            UfhData.read6c(0, 0);
            // Removing any pending update before posting keeps at most one in the queue, even if
            // ticks arrive faster than the main thread handles them.
            mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
            mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
        }
    }
    Timer timer;
    /**
     * Bound to the looper of the thread that creates the fragment. Timer ticks post here so the
     * views are touched on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {  //消息
                case MSG_UPDATE_LISTVIEW:
                    try {
                        // Only the first key in the map's iteration order is used, so each tick
                        // handles at most one tag even when several were read.
                        Map<String, Long> Result6c = UfhData.scanResult6c;
                        Log.i(TAG, "Result6c:" + String.valueOf(UfhData.Result6c.size()));
                        Log.i(TAG, "cmdnum:" + String.valueOf(UfhData.cmdnum));
                        Log.i(TAG, "cmdsl:" +String.valueOf(UfhData.cmdsl));
                        Log.i(TAG, "Power" + String.valueOf(UfhData.UhfGetData.getUhfdBm()[0]));
                        if (Result6c.size() > 0) {
                            String scanCode = (String)Result6c.keySet().toArray()[0];
                            // The bag number is the ten characters at indexes 6 to 15 of the tag
                            // key. For a key of 24 characters, characters 7 through 16 are used. A
                            // key shorter than 16 throws, and the catch below releases scanflag.
                            // On success scanflag stays set until the sort callback clears it.
                            bagNoEdit.setText(scanCode.substring(6,16));
                            bagBindByScanResult(scanCode.substring(6,16));
                        }
                        else
                        {
                            // Nothing was read, so the flag is dropped and the next tick reads
                            // again.
                            scanflag=false;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                        scanflag = false;
                    }
                    break;
                case MSG_SHOW_PROPERTIES:
                    // Diagnostic only: logs the version and settings that GetUhfInfo loaded when
                    // scanning started.
                    String version = String.valueOf(UfhData.UhfGetData.getUhfVersion()[0]) + "." + String.valueOf(UfhData.UhfGetData.getUhfVersion()[1]);
                    Log.i(TAG, "version" + version);
                    Log.i(TAG, "cmdsl" + String.valueOf(UfhData.cmdsl));
                    Log.i(TAG, "getband" + String.valueOf(UfhData.UhfGetData.getband()[0]));
                    Log.i(TAG, "getUhfMinFre" + String.valueOf(UfhData.UhfGetData.getUhfMinFre()[0]));
                    Log.i(TAG, "getUhfMaxFre" + String.valueOf(UfhData.UhfGetData.getUhfMaxFre()[0]));
                    Log.i(TAG, "Power" + String.valueOf(UfhData.UhfGetData.getUhfdBm()[0]));
                    Log.i(TAG, "getUhfTime" + String.valueOf(UfhData.UhfGetData.getUhfTime()[0]));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Called by the host to let returnScanCode accept or ignore input.
     */
    public void setVisible(boolean isVisible){
        this.isVisible = isVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickFragment", container);
        view = inflater.inflate(R.layout.fragment_rfid_bag_pick, container, false);
        unbinder = ButterKnife.bind(this, view);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickFragment");
        return view;
    }

    /**
     * Resets sort state, finds the host, wires listeners and dialogs, and applies the
     * container-type preference. It also starts an asynchronous suffix dictionary request, which
     * may land after the first scans.
     */
    private void init() {
        power = 5;
        containerTypeMix = false;
        isComplete = false;
        hideForceScanTime = 0;
        hideForceScanCode = "";
        operationList = new HashMap<String, ErrorModel>();
        // Casts whichever of activity or parent fragment implements TempInteface. A parent that
        // does not implement it makes the cast fail here.
        bagActivity = (TempInteface) ((TempInteface.class.isAssignableFrom(getActivity().getClass())) ? getActivity()
                : getParentFragment());
        sortedInfoDao = new SortedInfoDao(getActivity());
        voiceUtils = new VoiceUtils(getActivity());
        resultTextUtil = new ResultTextUtil(resultText);

        containerNo = "";

        bagOkBtn.setOnClickListener(this);
        bagResetBtn.setOnClickListener(this);
        bagNoEditImage.setOnClickListener(this);
        containerText.setOnClickListener(this);
        bagNoText.setOnClickListener(this);
        flightInText.setOnClickListener(this);
        flightOutText.setOnClickListener(this);
        containerNumText.setOnClickListener(this);
        bagForceBtn.setOnClickListener(this);
        progressText.setOnClickListener(this);

        // Resource arrays act as defaults; the preference override below and the dictionary reply
        // can each replace one of them.
        bagContainerTypes = getResources().getStringArray(R.array.bag_container_type);
        bagContainerSuffix = getResources().getStringArray(R.array.carrier_type);
        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        bagNoEdit.setOnEditorActionListener(myOnEditorActionListener);
        bagContainerEdit.setOnEditorActionListener(myOnEditorActionListener);

        // 行李选择Dialog
        showBagsDialog();

        // 容器选择Dialog
        showContainersDialog = DialogUtil.chooseContainerDialog(getActivity());
        ListView containersList = (ListView) showContainersDialog.findViewById(R.id.listview);
        // Container candidates come from C08 replies through refreshDatas; each row shows the
        // container number and its piece count.
        containerAdpter = new CommonBaseAdapter<Container>(getActivity(),
                R.layout.container_choose_item, new ArrayList<Container>()) {

            @Override
            public void convert(int position, CommonViewHolder holder) {
                Container container = getItem(position);
                holder.setText(R.id.no, container.containerNo);
                holder.setText(R.id.piece_text, container.piece + "");
            }
        };
        containersList.setAdapter(containerAdpter);
        containersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Container container = containerAdpter.getItem(position);
                // The chosen container fills the spinners before the re-sort, so
                // bagBindByScanResult builds its containerNo from the new selection.
                setConatinerNo(container.containerNo);
                // 选择容器后重新走一遍逻辑
                showContainersDialog.dismiss();
                String bagNo = bagNoEdit.getText().toString();
                // This re-run passes the same bag number as the last sort, so the repeat-scan record
                // in bagBindByScanResult is cleared first.
                hideForceScanCode = "";
                returnScanCode(bagNo);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String containerTypes = App.getInstance().getPreUtils().containerTypes.getValue();
            // The spinner items and bagContainerTypes are replaced from the same split string, so
            // their positions stay aligned.
            UIUtil.setSpinnerValue(getActivity(), bagContainerSpinner, containerTypes.split(","));
            bagContainerTypes = containerTypes.split(",");
        }
        bagContainerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Indexes bagContainerTypes by spinner position, which holds only while both come
                // from the same list.
                if (SPECIAL_CONTAINER_TYPE.equals(bagContainerTypes[position])) {
                    bagContainerEdit.setText("");
                    bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
                    bagContainerEdit.setEnabled(false);
                } else {
                    bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
                    bagContainerEdit.setEnabled(true);
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 容器后缀数据字典
        UserNet.findDict("BagContainerSuffixType", App.getInstance().getPreUtils().airport.getValue(),
                new DictListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(List<Dict> response, int id) {
                        if (response != null && response.size() > 0) {
                            // One extra slot holds the empty suffix at index 0, which
                            // setConatinerNo falls back to. A reply of values A and B becomes "",
                            // A, B.
                            String[] bagContainerSuffix = new String[response.size() + 1];
                            bagContainerSuffix[0] = "";
                            for (int i = 0; i < response.size(); i++) {
                                Dict dict = response.get(i);
                                bagContainerSuffix[i + 1] = dict.getValue();
                            }
                            RfidBagPickFragment.this.bagContainerSuffix = bagContainerSuffix;
                            UIUtil.setSpinnerValue(getActivity(), bagContainerSuffixSpinner, bagContainerSuffix);
                        }
                    }
                });

        // Keeps the soft keyboard hidden when the screen opens, since input mostly comes from
        // scanners.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Plain lookups of every widget except scan_btn; the kind and delete-bag listeners are wired
     * here instead of in init.
     */
    private void findById() {
        progressText = (TextView) view.findViewById(R.id.progress_text);
        resultText = (TextView) view.findViewById(R.id.result_text);
        bagNoEdit = (EditText) view.findViewById(R.id.bag_no_edit);
        bagContainerEdit = (EditText) view.findViewById(R.id.bag_container_edit);
        bagInOneText = (TextView) view.findViewById(R.id.bag_in_one_text);
        bagInTwoText = (TextView) view.findViewById(R.id.bag_in_two_text);
        bagOutOneText = (TextView) view.findViewById(R.id.bag_out_one_text);
        bagOutTwoText = (TextView) view.findViewById(R.id.bag_out_two_text);
        bagFlightDateText = (TextView) view.findViewById(R.id.bag_flight_date_text);
        bagPickNumText = (TextView) view.findViewById(R.id.bag_pick_num_text);
        containerText = (TextView) view.findViewById(R.id.container_text);
        containerNumText = (TextView) view.findViewById(R.id.container_num_text);
        bagContainerSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
        bagOkBtn = (Button) view.findViewById(R.id.bag_ok_btn);
        bagResetBtn = (Button) view.findViewById(R.id.bag_reset_btn);
        bagNoEditImage = (ImageView) view.findViewById(R.id.bag_no_edit_image);
        bagNoText = (TextView) view.findViewById(R.id.bag_no_text);
        bagForceBtn = (Button) view.findViewById(R.id.bag_force_btn);
        flightInText = (TextView) view.findViewById(R.id.flight_in_text);
        flightOutText = (TextView) view.findViewById(R.id.flight_out_text);
        bagContainerKindSpinner = (TextView) view.findViewById(R.id.bag_container_type2);
        bagContainerKindSpinner.setOnClickListener(this);
        bagContainerSuffixSpinner = (Spinner) view.findViewById(R.id.bag_container_type3);
        deleteBagShowBtn = (Button) view.findViewById(R.id.delete_bag_show_btn);
        deleteBagShowBtn.setOnClickListener(this);
        tvContainerLongNo = (TextView) view.findViewById(R.id.tv_container_long_no);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }



    /**
     * Classifies a code in this order: visibility gate, clear code, continuous-mode reset,
     * container prefix, five-digit bulk container, twelve-digit long number, and finally bag
     * number. Only one path runs, guarded by isContainerCode.
     */
    @Override
    public void returnScanCode(String scan) {
        if (!isVisible) return;
        // A configured clear code acts as a reset command: scanning it clears the screen and
        // nothing is sorted.
        String clearCode = App.getInstance().getPreUtils().clearCode.getValue();
        if (StringUtils.isNotBlank(clearCode) && scan.equals(clearCode)) {
            clear();
            return;
        }
        // In continuous mode, a scan after a completed bag blanks the previous display. Unlike
        // clear(), this keeps the repeat-scan record, scanflag, the delete-bag dialog and the kind
        // text.
        if (App.getInstance().getPreUtils().scanModeType.getValue() == 1) { // 连续扫描
            if (isComplete) {
                bagInOneText.setText("");
                bagInTwoText.setText("");
                bagOutOneText.setText("");
                bagOutTwoText.setText("");
                bagFlightDateText.setText("");
                resultText.setText("");
                bagPickNumText.setText("");
                bagNoEdit.setText("");
                containerNumText.setText("");
                operationList.clear();
                bagContainerEdit.setText("");
                resultText.setBackgroundResource(0);
                resultText.setVisibility(View.GONE);
                flightDate = "";
                flightNo = "";
                containerNo = "";
                destination = "";
                containerAdpter.clear();
                bagReturnResponse = null;
                isComplete = false;
            }
        }
        boolean isContainerCode = false;
        // The first prefix in bagContainerTypes that the scan starts with wins. The whole scan
        // then becomes the container, after clear() drops the previous flight context.
        for (String containerCode : bagContainerTypes) {
            if (scan.startsWith(containerCode)) {
                clear();
                setConatinerNo(scan);
                resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                resultText.setBackgroundColor(Color.YELLOW);
                resultText.setVisibility(View.VISIBLE);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                isContainerCode = true;
                break;
            }
        }
        // number is whatever StringUtils.getAllNumber returns for the scan. The length checks
        // below and the bag-number path all use it rather than the raw scan.
        String number = StringUtils.getAllNumber(scan);
        // Exactly five digits and no prefix match make a bulk container, for example scan 12345
        // becomes 散装12345 and goes through setConatinerNo.
        if (!isContainerCode && number.length() == 5 && StringUtils.isNumber(number)) {
            clear();
            setConatinerNo("散装" + number);
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
            resultText.setBackgroundColor(Color.YELLOW);
            resultText.setVisibility(View.VISIBLE);
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
            isContainerCode = true;
        }
        // 容器长证
        if (!isContainerCode && number.length() == 12 && StringUtils.isNumber(number)) {
            clear();
            containerLongNo = number;
            tvContainerLongNo.setText(containerLongNo);
            queryConatiner(containerLongNo);
            isContainerCode = true;
        }
        if (!isContainerCode) {
            // Any other code is sent as a bag number, using the extracted digits trimmed;
            // bagBindByScanResult checks the length.
            bagNoEdit.setText(number.trim());
            bagBindByScanResult(number.trim());
        }
    }

    /**
     * 根据容器长证查询容器
     *
     * @param containerLongNo 容器长证号码
     */
    private void queryConatiner(String containerLongNo) {
        showProDialog();
        FlightContainerNet.queryByContainerLongNo(containerLongNo, new FlightContainerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText("查询容器失败");
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
            }

            @Override
            public void onResponse(FlightContainer flightContainer, int id) {
                if (flightContainer != null) {
                    // The configured airport preference decides whether the container belongs to
                    // this station; on a mismatch no field is changed.
                    if (!flightContainer.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
                        resultText.setText("检测到其它航站容器," + flightContainer.getAirport() + "|" + flightContainer.getFlightNo());
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        Log.i(TAG, "flightContainer.getSortedCount()" + flightContainer.getSortedCount()
                                + "flightContainer.getTotalCount()" + flightContainer.getTotalCount());
                        if (flightContainer.getSortedCount() != null && flightContainer.getTotalCount() != null) {
                            bagPickNumText.setText(flightContainer.getSortedCount() + "/" + flightContainer.getTotalCount());
                        }
                        containerNumText.setText(String.valueOf(flightContainer.getPiece()));
                        setConatinerNo(flightContainer.getContainerNo());
                        departure = flightContainer.getAirport();
                        flightNo = flightContainer.getFlightNo();
                        // Stored with DateUtils.format's default pattern, while updateFlightInfo
                        // stores yyyy-MM-dd.
                        flightDate = DateUtils.format(flightContainer.getFlightDate());
                        bagOutOneText.setText(flightContainer.getFlightNo() + "  "
                                + DateUtils.format(flightContainer.getFlightDate(), "MM-dd"));
                        bagOutTwoText.setText(flightContainer.getSortDest());
                        // The host gets the same flight number and date as this fragment so other
                        // pages follow the scanned container.
                        bagActivity.setFlightNo(flightContainer.getFlightNo());
                        bagActivity.setFlightDate(flightDate);
                        bagContainerKindSpinner.setText(flightContainer.getType());
                        resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                        resultText.setBackgroundColor(Color.YELLOW);
                        resultText.setVisibility(View.VISIBLE);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    }
                }
                hidDialog();
            }
        });
    }

    /**
     * Joins type, digits and suffix as the spinners and field show them. Type X, digits 123 and an
     * empty suffix give X123.
     */
    private String getContainerNo() {
        return bagContainerSpinner.getSelectedItem().toString()
                + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
    }

    // 设置容器号
    private void setConatinerNo(String containerNo) {
        if (containerNo == null) return;
        String containerType = StringUtils.getContainerType(containerNo);
        int position = 0;
        for (int i = 0; i < bagContainerTypes.length; i++) {
            if (containerType.equals(bagContainerTypes[i])) {
                position = i;
                break;
            }
        }
        bagContainerSpinner.setSelection(position);

        // Mirrors the spinner listener so the digits field is enabled or disabled right away,
        // without waiting for the selection callback.
        if (SPECIAL_CONTAINER_TYPE.equals(bagContainerTypes[position])) {
            bagContainerEdit.setText("");
            bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
            bagContainerEdit.setEnabled(false);
        } else {
            bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
            bagContainerEdit.setEnabled(true);
        }

        // Digits are written only when the number is longer than its type part, so a bare type
        // leaves the digits field unchanged.
        if (containerNo.length() > containerType.length()) {
            bagContainerEdit.setText(StringUtils.getAllNumber(containerNo));
        }

        // If no suffix matches, the suffix spinner is set to slot 0, the empty suffix.
        String tail = StringUtils.getContainerTail(containerNo);
        position = 0;
        for (int i = 0; i < bagContainerSuffix.length; i++) {
            if (tail.equals(bagContainerSuffix[i])) {
                position = i;
                break;
            }
        }
        bagContainerSuffixSpinner.setSelection(position);
    }

    /**
     * Resets the display and every piece of sort state except the container long number, the power
     * level and the timer. Clearing scanflag lets the next tick read again.
     */
    private void clear() {
        bagInOneText.setText("");
        bagInTwoText.setText("");
        bagOutOneText.setText("");
        bagOutTwoText.setText("");
        bagFlightDateText.setText("");
        resultText.setText("");
        bagPickNumText.setText("");
        bagNoEdit.setText("");
        containerNumText.setText("");
        operationList.clear();
        bagContainerEdit.setText("");
        resultText.setBackgroundResource(0);
        resultText.setVisibility(View.GONE);
        flightDate = "";
        flightNo = "";
        containerNo = "";
        destination = "";
        containerAdpter.clear();
        bagReturnResponse = null;
        hideForceScanTime = 0;
        hideForceScanCode = "";
        // The delete-bag button loses its count and does nothing until updateDeleteBagsDate builds
        // a new dialog.
        deleteBagShowBtn.setText("减拉");
        showDeleteBagDialog = null;
        containerTypeMix = false;
        bagContainerKindSpinner.setText("");
        scanflag=false;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent;
        String eventName;
        switch (v.getId()) {
            case R.id.bag_ok_btn:
                // The button text is the scanning state: 开始 means stopped, and 停止 means the timer
                // and reader are running. onStart reads the same text.
                if ("开始".equals(bagOkBtn.getText().toString())) {
                // Rebuilds the bag chooser dialog on each toggle, so the next multi-bag reply
                // fills a fresh list.
                showBagsDialog();
                bagOkBtn.setText("停止");
                bagOkBtn.setBackgroundColor(getResources().getColor(R.color.red));

                // Opens the reader with fixed settings and applies the current power before the
                // first tick reads.
                UfhData.UhfGetData.OpenUhf(57600, (byte) 255, 4, 0, null);
                UfhData.UhfGetData.SetUhfPower(power.byteValue());
                UfhData.UhfGetData.GetUhfInfo();
                mHandler.removeMessages(MSG_SHOW_PROPERTIES);
                mHandler.sendEmptyMessage(MSG_SHOW_PROPERTIES);
                // Clearing the flag before scheduling ensures the first tick, which runs at once,
                // is not skipped.
                scanflag=false;
                timer = new Timer();
                timer.schedule(new MyTimeTask(), 0, SCAN_INTERVAL);

            } else {
                // 停止扫描
                showBagsDialog();
                // A cancelled Timer cannot be reused, so the start branch and onStart always
                // create a new one.
                timer.cancel();
                bagOkBtn.setText("开始");
                bagOkBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
                if (UfhData.isDeviceOpen()) {
                    UfhData.UhfGetData.CloseUhf();
                }
            }
                hidDialog();

                eventName = "确认分拣btn";
                break;
            case R.id.bag_reset_btn:
                containerLongNo = null;
                tvContainerLongNo.setText("");
                clear();
                eventName = "复位btn";
                break;
            case R.id.bag_no_edit_image:
                intent = new Intent(getActivity(), ErrorListActivity.class);
                // HashMap is Serializable, so the whole outcome map travels in the intent.
                intent.putExtra("list", (Serializable) operationList);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                // Typed digits mean the container is built from the spinners; otherwise the
                // container from the last response is passed.
                intent.putExtra("containerNo", StringUtils.isNotBlank(bagContainerEdit.getText().toString())
                        ? bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString()
                        + bagContainerSuffixSpinner.getSelectedItem().toString() : containerNo);
                startActivity(intent);
                eventName = "出错列表btn";
                break;
            case R.id.container_text:
                // Container list needs both flight number and date; otherwise a toast is shown and
                // no analytics event is sent.
                if (!StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                    intent = new Intent(getActivity(), ContainerActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    intent.putExtra("from", RfidBagPickFragment.class.getName());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                eventName = "容器文字btn";
                break;
            case R.id.bag_no_text:
                if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.bag_no_not_null), Toast.LENGTH_LONG).show();
                } else {
                    intent = new Intent(getActivity(), BagInfoActivity.class);
                    intent.putExtra("bagNo", bagNoEdit.getText().toString());
                    startActivity(intent);
                }
                eventName = "行李信息btn";
                break;
            case R.id.flight_in_text:
                if (!StringUtils.isBlank(iDeparture) && !StringUtils.isBlank(iFlightNo) && !StringUtils.isBlank(iFlightDate)) {
                    intent = new Intent(getActivity(), FlightInfoActivity.class);
                    intent.putExtra("airport", iDeparture);
                    intent.putExtra("flightNo", iFlightNo);
                    intent.putExtra("flightDate", iFlightDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                eventName = "进港文字btn";
                break;
            case R.id.flight_out_text:
                if (!StringUtils.isBlank(departure) && !StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                    intent = new Intent(getActivity(), FlightInfoActivity.class);
                    intent.putExtra("airport", departure);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                eventName = "出港btn";
                break;
            case R.id.container_num_text:
                // Opens the container chooser only when a C08 reply left candidates in the
                // adapter.
                if (containerAdpter.getData() != null && containerAdpter.getData().size() > 0) {
                    showContainersDialog.show();
                }
                eventName = "容器计数btn";
                break;
            case R.id.progress_text:
                if (!StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                    intent = new Intent(getActivity(), FlightBagsActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                eventName = "进度文字btn";
                break;
            case R.id.bag_force_btn:
               forceBindShow();
                eventName = "强装btn";
                break;
            case R.id.delete_bag_show_btn:
                // The dialog exists only after updateDeleteBagsDate found bags for the current
                // flight; before that the click does nothing.
                if (showDeleteBagDialog != null) showDeleteBagDialog.show();
                NBSActionInstrumentation.onClickEventExit();
                return;
            case R.id.bag_container_type2:
                containerKindDialog();
                NBSActionInstrumentation.onClickEventExit();
                return;
            default:
                Log.e(TAG, v.getId() + " on click no item");
                NBSActionInstrumentation.onClickEventExit();
                return;
        }
        // One analytics event for each handled click, stamped with the current time.
        tdBean = App.getInstance().getTdBean("", eventName, "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickFragment");
    }

    /**
     * 容器开舱
     *
     * @param containerNo 容器号
     */
    private void openConatiner(String airport, String flightNo, Date flightDate, String containerNo) {
        List<FlightContainer> list = new ArrayList<FlightContainer>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        list.add(flightContainer);
        String json = JSON.toJSONString(list);
        Log.d(TAG, "url == " + PFConfig.TRANSPORT_CONTAINER + "?state=0");
        Log.d(TAG, "json == " + json);
        showProDialog();
        HttpUtils.postString().url(PFConfig.TRANSPORT_CONTAINER + "?state=0").content(json).build()
                .execute(new FlightContainerListCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<FlightContainer> list, int id) {
                        hidDialog();
                        String bagNo = bagNoEdit.getText().toString();
                        // 开舱后自动做一次分拣操作
                        hideForceScanCode = "";
                        bagBindByScanResult(bagNo);
                    }
                });
    }

    /**
     * 容器开舱Dialog
     */
    private void openConatinerDialogShow() {
        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        resultText.setText(getResources().getString(R.string.bag_pick_fragment_container_close));
        resultText.setBackgroundColor(Color.RED);
        resultText.setVisibility(View.VISIBLE);
        voiceUtils.play(1);
        updateFlightInfo(bagReturnResponse);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_container_close));
        builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_container_close));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads bagReturnResponse and the container spinners at click time, so a later
                // sort changes which container is queried.
                FlightContainerNet.queryHaveBatch(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(),
                        DateUtils.format(bagReturnResponse.getFlightDate()), getContainerNo(),
                        new FlightContainerListCallback() {

                            @Override
                            public void onResponse(List<FlightContainer> response, int id) {
                                String content = "";
                                // A first result whose batch order is not zero gets the
                                // already-sent wording with that batch number. No result or batch
                                // zero gets the not-sent wording.
                                if (response != null && response.size() > 0
                                        && !response.get(0).getBatchOrder().equals(0)) {
                                    content = "容器已在第" + response.get(0).getBatchOrder() + "批次发出，"
                                            + " 再次确定打开？";
                                } else {
                                    content = "容器未发出， 确定打开？";
                                }
                                MDButton mdButton = new MaterialDialog.Builder(getActivity()).title("容器打开").content(content)
                                        .positiveText(android.R.string.ok)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // 自动开舱
                                                openConatiner(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(),
                                                        bagReturnResponse.getFlightDate(), getContainerNo());
                                            }
                                        }).negativeText(android.R.string.cancel).show().getActionButton(DialogAction.POSITIVE);
                                mdButton.setTextColor(getResources().getColor(android.R.color.white));
                                mdButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                            }
                        });
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        positiveBtn.setTextColor(getResources().getColor(android.R.color.white));
        // The outcome is recorded as soon as the dialog is shown, whatever the user then chooses.
        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickFragment");
        super.onStart();
        // 注册EventBus
        EventBus.getDefault().register(RfidBagPickFragment.this);
        if (timer != null && "停止".equals(bagOkBtn.getText().toString())) {
            timer = new Timer();
            timer.schedule(new MyTimeTask(), 0, SCAN_INTERVAL);
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(RfidBagPickFragment.this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        power = event.frequency;
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.SetUhfPower(power.byteValue());
        }
    }

    /**
     * 强装Dialog
     */
    private void forceBindShow() {
        String bagNo = bagNoEdit.getText().toString();
        if (bagReturnResponse == null || StringUtils.isBlank(bagNo)) {
            bagBindByScanResult(bagNo);
            return;
        }
        if ("C02".equals(bagReturnResponse.checkCode)
                && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo)
                && StringUtils.isNotBlank(departure) && StringUtils.isNotBlank(destination)) {
            showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_no_bag));
            return;
        }
        if ("C04".equals(bagReturnResponse.checkCode)) {
            showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
            return;
        }
        // 强装行李已删除的行李
        if ("C17".equals(bagReturnResponse.checkCode)) {
            showForceDialog("行李已删除，是否强装");
            return;
        }
        else {
            // Refusal ends handling of this read, so the timer may start the next one.
            scanflag=false;
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_no_strong_check_rules));
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            voiceUtils.play(2);
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        }
    }

    /**
     * 强装Dialog
     */
    private void showForceDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
        builder.setMessage(title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                forceBind(bagReturnResponse);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scanflag=false;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        positiveBtn.setTextColor(getResources().getColor(android.R.color.white));
        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);
    }

    /**
     * 自动分拣
     */
    private void bagBindByScanResult(String bagNo) {
        bagNoEdit.requestFocus();// 请求获取焦点
        bagNoEdit.selectAll();
        // A bag number equal to the previous one counts as a repeat. The threshold is 1, so the
        // second identical number in a row opens the force flow instead of sorting again. Example:
        // 1234567 is sorted, then 1234567 again shows the force dialog, and the record is cleared
        // so a third scan sorts normally.
        if (bagNo.equals(hideForceScanCode)) {
            hideForceScanTime++;
            if (hideForceScanTime >= 1) {
                hideForceScanTime = 0;
                hideForceScanCode = "";
                // 弹出强装对话框
                forceBindShow();
                return;
            }
        } else {
            hideForceScanTime = 0;
        }
        // Saved before validation, so even a rejected number counts toward the repeat check.
        hideForceScanCode = bagNo;

        // Shown before validation; the invalid-number path hides it again before returning.
        showProDialog();

        // Bag numbers must be 4 to 10 characters; forceBind allows up to 20.
        if (StringUtils.isBlank(bagNo) || bagNo.length() < 4 || bagNo.length() > 10) {
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_bag_no_error));
            resultText.setBackgroundColor(Color.RED);
            voiceUtils.play(2);
            resultText.setVisibility(View.VISIBLE);
            hidDialog();
            return;
        }
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNo;
        // The container is sent when digits are typed or the digit-less special type is selected.
        // Otherwise an empty containerNo is sent.
        if (StringUtils.isNotBlank(bagContainerEdit.getText().toString()) || SPECIAL_CONTAINER_TYPE.equals(bagContainerSpinner.getSelectedItem().toString())) {
            bagReturn.containerNo = bagContainerSpinner.getSelectedItem().toString()
                    + bagContainerEdit.getText().toString()
                    + bagContainerSuffixSpinner.getSelectedItem().toString();
        } else {
            bagReturn.containerNo = "";
        }
        // These come from earlier replies or container scans, so each sort carries the context of
        // the one before until clear() or reset.
        bagReturn.containerLongNo = containerLongNo;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.destination = destination;
        bagReturn.containerType = bagContainerKindSpinner.getText().toString();

        // Sent once and reset at once, so only the re-sort that follows a C35 confirmation carries
        // the mix flag.
        if (containerTypeMix) {
            bagReturn.containerTypeMix = true;
            containerTypeMix = false;
        }

        bagReturn.cargoClass = "rfid";

        BagStatusNet.sortBind(bagReturn, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // scanflag is released before the isAdded check, so polling resumes even if the
                // fragment has left its activity.
                super.onError(call, e, id);
                scanflag = false;
                if (!isAdded()) return;
                hidDialog();
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                voiceUtils.play(2);
                resultText.setVisibility(View.VISIBLE);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (!isAdded()) return;
                hidDialog();
                scanflag = false;
                // Kept even when null, so forceBindShow then falls back to a normal sort.
                bagReturnResponse = response;
                if (bagReturnResponse != null) {
                    // C17 is not handled in the chain below; after this refresh it reaches the
                    // final else, which shows the server text in red.
                    if ("C17".equals(bagReturnResponse.checkCode)) {
                        updateFlightInfo(bagReturnResponse);
                    }
                    // C01 records its own success message and returns, skipping the common
                    // addToOperas at the end.
                    if ("C01".equals(bagReturnResponse.checkCode)) {
                        resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success));
                        resultText.setBackgroundColor(Color.GREEN);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(0);
                        updateFlightInfo(bagReturnResponse);
                        addToOperas(bagReturnResponse.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success));
                        return;
                    } else if ("C02".equals(bagReturnResponse.checkCode)
                            && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo)
                            && StringUtils.isNotBlank(departure) && StringUtils.isNotBlank(destination)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
                        builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_no_bag));
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                forceBind(bagReturnResponse);
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        positiveBtn.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        positiveBtn.setTextColor(getResources().getColor(android.R.color.white));
                    } else if ("C22".equals(bagReturnResponse.checkCode)) {
                        openConatinerDialogShow();
                        return;
                    } else if ("C35".equals(bagReturnResponse.checkCode)) {
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        resultText.setText("行李性质不一致");
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(1);
                        updateFlightInfo(bagReturnResponse);
                        MaterialDialogUtil.showText(getActivity(), "警告", "性质不一致，是否混装？行李性质为" + bagContainerKindSpinner.getText().toString() + ", 容器性质为" + bagReturnResponse.containerType, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                containerTypeMix = true;
                                hideForceScanCode = "";
                                bagBindByScanResult(bagReturnResponse.getBagNo());
                            }
                        });
                    } else if ("C30".equals(bagReturnResponse.checkCode)) {  // 改签行李
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        resultText.setText("改签行李");
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(1);
                        updateFlightInfo(bagReturnResponse);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("改签行李");
                        builder.setMessage("是否继续分拣?");
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                List<Bag> bagsRemoved = new LinkedList<>();
                                if (bagReturnResponse.bags != null) {
                                    for(Bag b : bagReturnResponse.bags){
                                        if("1".equals(b.checkinDelete)){
                                            bagsRemoved.add(b);
                                        }
                                    }

                                    // Removes from the reply's own list, so the chooser below and
                                    // any later reader of bagReturnResponse see the filtered bags.
                                    bagReturnResponse.bags.removeAll(bagsRemoved);
                                }

                                if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                                    showChangeBagsDialog = DialogUtil.chooseChangeBagsDialog(getContext());
                                    ListView listview = (ListView) showChangeBagsDialog.findViewById(R.id.listview);
                                    CommonBaseAdapter<Bag> bagChooseAdapter = new CommonBaseAdapter<Bag>(getContext(), R.layout.item_bag_select, bagReturnResponse.bags) {
                                        @Override
                                        public void convert(int position, CommonViewHolder holder) {
                                            Bag bag = getData().get(position);
                                            holder.setText(R.id.choose_bag_no, bag.bagNo);
                                            holder.setText(R.id.choose_bag_flight, bag.flightNo);
                                            holder.setText(R.id.choose_bag_flight_line, bag.departure + "-" + bag.destination );
                                            // Only "0" shows 否; any other checkinDelete value,
                                            // null included, shows 是.
                                            holder.setText(R.id.choose_bag_check, "0".equals(bag.checkinDelete) ? "否" : "是");
                                        }
                                    };
                                    listview.setAdapter(bagChooseAdapter);
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                            Bag bag = bagChooseAdapter.getItem(position);
                                            // Formatted yyyy-MM-dd so it can be compared with the
                                            // stored flightDate.
                                            String flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                                            String flightNo = bag.flightNo;
                                            // A bag on a different flight from a non-blank current
                                            // flight opens the force dialog with the flight-change
                                            // message. Otherwise the bag's flight is adopted and
                                            // it is sorted again.
                                            if (StringUtils.isNotBlank(RfidBagPickFragment.this.flightNo)
                                                    && StringUtils.isNotBlank(RfidBagPickFragment.this.flightDate)
                                                    && (!RfidBagPickFragment.this.flightNo.equals(flightNo)
                                                    || !RfidBagPickFragment.this.flightDate.equals(flightDate))) {
                                                showChangeBagsDialog.dismiss();
                                                bagNoEdit.setText(bag.bagNo);
                                                showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
                                            } else {
                                                RfidBagPickFragment.this.flightDate = flightDate;
                                                RfidBagPickFragment.this.flightNo = flightNo;
                                                showChangeBagsDialog.dismiss();
                                                bagNoEdit.setText(bag.bagNo);
                                                hideForceScanCode = "";
                                                bagBindByScanResult(bag.bagNo);
                                            }
                                            tdBean = App.getInstance().getTdBean("", "行李选项listV", "" + parent.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                                            TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                                            NBSActionInstrumentation.onItemClickExit();
                                        }
                                     });
                                    showChangeBagsDialog.show();
                                } else if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() == 1) {
                                    Bag bag = bagReturnResponse.bags.get(0);
                                    // With a single bag left, its flight and destination replace
                                    // the current ones before the re-sort.
                                    flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                                    flightNo = bag.flightNo;
                                    destination = bag.destination;
                                    hideForceScanCode = "";
                                    bagBindByScanResult(bag.bagNo);
                                }
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, null);
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if ("C03".equals(bagReturnResponse.checkCode)) {
                        if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                            bagChooseAdapter = new ChooseBagAdapter(getActivity(), bagReturnResponse.bags);
                            bagsListView.setAdapter(bagChooseAdapter);
                            showBagsDialog.show();
                        }
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        resultText.setText(bagReturnResponse.checkResult);
                        resultText.setBackgroundColor(Color.RED);
                        voiceUtils.play(2);
                        resultText.setVisibility(View.VISIBLE);
                    } else {
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                            bagChooseAdapter = new ChooseBagAdapter(getActivity(), bagReturnResponse.bags);
                            bagsListView.setAdapter(bagChooseAdapter);
                            showBagsDialog.show();
                        }
                        if ("C06".equals(bagReturnResponse.checkCode)) {
                            resultText.setText(bagReturnResponse.checkResult);
                            resultText.setBackgroundColor(Color.RED);
                            voiceUtils.play(1);
                            resultText.setVisibility(View.VISIBLE);
                            // 未填容器号时使用返回的容器信息
                            if ("".equals(bagContainerEdit.getText().toString())
                                    && bagReturnResponse.getContainerNo() != null) {
                                setConatinerNo(bagReturnResponse.getContainerNo());
                                if (StringUtils.isNotBlank(bagReturnResponse.containerType)) {
                                    bagContainerKindSpinner.setText(bagReturnResponse.containerType);
                                }
                                containerLongNo = bagReturnResponse.getContainerLongNo();
                                if (StringUtils.isNotBlank(containerLongNo)) {
                                    tvContainerLongNo.setText(containerLongNo);
                                }
                            }
                            updateFlightInfo(bagReturnResponse);
                        } else if ("C33".equals(bagReturnResponse.checkCode)) {
                            resultText.setText(bagReturnResponse.checkResult);
                            resultText.setBackgroundColor(Color.YELLOW);
                            voiceUtils.play(0);
                            resultText.setVisibility(View.VISIBLE);
                            updateFlightInfo(bagReturnResponse);
                        } else {
                            resultText.setText(bagReturnResponse.checkResult);
                            resultText.setBackgroundColor(Color.RED);
                            voiceUtils.play(2);
                            resultText.setVisibility(View.VISIBLE);
                            if ("C05".equals(bagReturnResponse.checkCode)) {
                                updateFlightInfo(bagReturnResponse);
                            } else if ("C08".equals(bagReturnResponse.checkCode)) {
                                updateFlightInfo(bagReturnResponse);
                                // C08 replaces the container candidates. With the auto-container
                                // preference on and at least one candidate, the chooser opens by
                                // itself.
                                containerAdpter.refreshDatas(bagReturnResponse.containers);
                                boolean isPickAutoContainer = App.getInstance().getPreUtils().isPickAutoContainer.getValue();
                                if (isPickAutoContainer) {
                                    if (bagReturnResponse.containers != null && bagReturnResponse.containers.size() > 0) {
                                        showContainersDialog.show();
                                    }
                                }
                            }
                        }
                    }
                    // Common record for every branch that did not return early.
                    addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);
                } else {
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                    resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_error));
                    resultText.setBackgroundColor(Color.RED);
                    voiceUtils.play(2);
                    resultText.setVisibility(View.VISIBLE);
                    addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                }
            }
        });
    }

    /**
     * 强制绑定
     */
    private void forceBind(BagReturnResponse bagReturnResponse) {
        showProDialog();
        String bagNo = bagNoEdit.getText().toString();
        // Accepts 4 to 20 characters, a wider range than the 4 to 10 that bagBindByScanResult
        // enforces.
        if (StringUtils.isBlank(bagNo) || bagNo.length() < 4 || bagNo.length() > 20) {
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_bag_no_error));
            resultText.setBackgroundColor(Color.RED);
            voiceUtils.play(2);
            resultText.setVisibility(View.VISIBLE);
            hidDialog();
            return;
        }
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNoEdit.getText().toString();
        bagReturn.containerNo = bagContainerSpinner.getSelectedItem().toString()
                + bagContainerEdit.getText().toString()
                + bagContainerSuffixSpinner.getSelectedItem().toString();
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.departure = departure;
        bagReturn.destination = destination;
        bagReturn.containerType = bagContainerKindSpinner.getText().toString();

        String json = JSON.toJSONString(bagReturn);
        Log.d(TAG, "url  == " + PFConfig.BagForceBind);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(PFConfig.BagForceBind).build()
                .execute(new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                        scanflag = false;
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Released on every reply, before the outcome is judged, so polling
                        // resumes either way.
                        scanflag = false;
                        if (response == null || !"C01".equals(response.checkCode)) {
                            // A null reply is recorded with a null code and just the prefix text.
                            String checkCode = response != null ? response.checkCode : null;
                            String checkResult = response != null ? response.checkResult : "";
                            resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success_strong) + checkResult);
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                            voiceUtils.play(2);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                            addToOperas(checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success_strong) + checkResult);
                        } else {
                            updateFlightInfo(response);
                            resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                            resultText.setBackgroundColor(Color.GREEN);
                            voiceUtils.play(0);
                            resultText.setVisibility(View.VISIBLE);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                            addToOperas(response.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                        }
                        hidDialog();
                    }
                });
    }

    /**
     * 容器关闭
     *
     * @param containerNo 容器号
     */
    private void closeConatiner(String airport, String flightNo, Date flightDate, String containerNo) {
        List<FlightContainer> list = new ArrayList<FlightContainer>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        list.add(flightContainer);
        String json = JSON.toJSONString(list);
        Log.d(TAG, "closeConatiner " + PFConfig.TRANSPORT_CONTAINER);
        Log.d(TAG, "json == " + json);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString().url(PFConfig.TRANSPORT_CONTAINER).content(json).build()
                .execute(new FlightContainerListCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<FlightContainer> list, int id) {
                        hidDialog();
                        resultTextUtil.showSuccess(getResources().getString(R.string.container_close_success));
                    }
                });
    }

    /**
     * 选择行李dialog
     */
    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Bag bag = bagChooseAdapter.getItem(position);
                String flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                String flightNo = bag.flightNo;
                // Same rule as the C30 chooser: a different flight from a non-blank current one
                // goes to the force dialog, otherwise the flight is adopted and the bag re-sorted.
                if (StringUtils.isNotBlank(RfidBagPickFragment.this.flightNo)
                        && StringUtils.isNotBlank(RfidBagPickFragment.this.flightDate)
                        && (!RfidBagPickFragment.this.flightNo.equals(flightNo)
                        || !RfidBagPickFragment.this.flightDate.equals(flightDate))) {
                    showBagsDialog.dismiss();
                    bagNoEdit.setText(bag.bagNo);
                    showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
                } else {
                    RfidBagPickFragment.this.flightDate = flightDate;
                    RfidBagPickFragment.this.flightNo = flightNo;
                    showBagsDialog.dismiss();
                    bagNoEdit.setText(bag.bagNo);
                    hideForceScanCode = "";
                    bagBindByScanResult(bag.bagNo);
                }
                tdBean = App.getInstance().getTdBean("", "行李选项listV", "" + parent.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * 容器类型选择弹窗
     */
    private void containerKindDialog() {
        List<Dict> list = App.getInstance().containerKinds;
        BaseQuickAdapter adapter = new BaseQuickAdapter<Dict, BaseViewHolder>(R.layout.item_dict, list) {
            @Override
            protected void convert(BaseViewHolder helper, Dict item) {
                helper.setText(R.id.value, item.getValue()).setText(R.id.description, item.getDescription());
            }
        };

        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_dict, null);
        ((TextView)header.findViewById(R.id.value)).setText("值");
        ((TextView)header.findViewById(R.id.description)).setText("简介");
        adapter.addHeaderView(header);

        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .adapter(adapter, new LinearLayoutManager(getContext())).build();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dict dict = (Dict) adapter.getData().get(position);
                bagContainerKindSpinner.setText(dict.getValue());
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    //事件
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starting at 1000 ms means the first Enter always passes the one-second check.
         */
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // A hardware Enter arrives as key events instead.
            if ((actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                long currentTime = DateUtils.getSystemDate().getTime();
                if (currentTime - firstTime > 1000) {
                    // Key events fire on down and up; acting only on ACTION_UP, or on an IME
                    // action with no event, keeps one press from sorting twice.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        returnScanCode(bagNoEdit.getText().toString());
                        firstTime = currentTime;
                    }
                }
                // Consumed even when debounced, so the system does not handle a Done or Enter the
                // fragment ignored.
                return true;
            }
            return false;
        }
    }

    /**
     * 从后台加载完航班的行李容器数据初始化UI
     *
     * @param bagReturnResponse 后台返回的航班数据
     */
    private void updateFlightInfo(BagReturnResponse bagReturnResponse) {
        // 刷新当前航班的减拉行李
        updateDeleteBagsDate(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(),
                bagReturnResponse.getFlightDate());
        // C08 means a container must still be chosen, so only other codes mark the bag complete
        // for continuous mode.
        if (!"C08".equals(bagReturnResponse.checkCode)) {
            isComplete = true;
        }
        if (StringUtils.isBlank(bagContainerKindSpinner.getText().toString())) {
            if (bagReturnResponse.containerType != null) {
                bagContainerKindSpinner.setText(bagReturnResponse.containerType);
            }
        }
        if (bagReturnResponse.containerCount != null) {
            containerNumText.setText(String.valueOf(bagReturnResponse.containerCount));
        } else {
            containerNumText.setText("");
        }
        if (StringUtils.isNotBlank(bagReturnResponse.getBagNo())) {
            bagNoEdit.setText(bagReturnResponse.getBagNo());
            bagNoEdit.requestFocus();// 请求获取焦点
            bagNoEdit.selectAll();
        }

        if (bagReturnResponse.getFlightNo() != null) {
            flightNo = bagReturnResponse.getFlightNo();
        }
        if (bagReturnResponse.getDeparture() != null) {
            departure = bagReturnResponse.getDeparture();
        }
        if (bagReturnResponse.getDestination() != null) {
            destination = bagReturnResponse.getDestination();
        }
        // The reply's container and long number are taken only while no digits are typed, matching
        // the C06 branch.
        if (bagReturnResponse.getContainerNo() != null && StringUtils.isBlank(bagContainerEdit.getText().toString())) {
            containerNo = bagReturnResponse.getContainerNo();
            containerLongNo = bagReturnResponse.getContainerLongNo();
            if (StringUtils.isNotBlank(containerLongNo)) {
                tvContainerLongNo.setText(containerLongNo);
            }
        }
        // Inbound fields are overwritten every time, with null if the reply has none.
        iFlightNo = bagReturnResponse.getiFlightNo();
        iDeparture = bagReturnResponse.getiDeparture();
        if (bagReturnResponse.getiFlightDate() != null) {
            iFlightDate = DateUtils.format(bagReturnResponse.getiFlightDate(), "yyyy-MM-dd");
            bagInOneText
                    .setText(bagReturnResponse.getiFlightNo() + "  " + DateUtils.format(bagReturnResponse.getiFlightDate(), "MM-dd"));
            bagActivity.setIflightNo(bagReturnResponse.getiFlightNo());
            bagActivity.setIflightDate(iFlightDate);
        } else {
            bagInOneText.setText(bagReturnResponse.getiFlightNo());
            bagActivity.setIflightNo(bagReturnResponse.getiFlightNo());
        }
        bagInTwoText.setText(bagReturnResponse.getiDeparture());

        if (bagReturnResponse.getFlightDate() != null) {
            bagOutOneText
                    .setText(bagReturnResponse.getFlightNo() + "  " + DateUtils.format(bagReturnResponse.getFlightDate(), "MM-dd"));
            // Stored as yyyy-MM-dd, which the bag choosers compare against and addToOperas uses as
            // the id prefix.
            flightDate = DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy-MM-dd");
            bagActivity.setFlightNo(bagReturnResponse.getFlightNo());
            bagActivity.setFlightDate(DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy-MM-dd"));
        } else {
            bagOutOneText.setText(bagReturnResponse.getFlightNo());
            bagActivity.setFlightNo(bagReturnResponse.getFlightNo());
        }
        bagOutTwoText.setText(bagReturnResponse.getDestination());
        if (bagReturnResponse.sortedCount != null && bagReturnResponse.totalCount != null) {
            bagPickNumText.setText(bagReturnResponse.sortedCount + "/" + bagReturnResponse.totalCount);
        }
    }

    /**
     * 记录分拣操作到出错列表和本地数据库
     */
    private void addToOperas(String code, String error) {
        if (!operationList.containsKey(bagNoEdit.getText().toString())) {
            ErrorModel errorModel = new ErrorModel();
            errorModel.bagNo = bagNoEdit.getText().toString();
            errorModel.error = error;
            errorModel.date = new Date();
            operationList.put(errorModel.bagNo, errorModel);
        }

        // 本地记录数据库操作
        SortedInfoBean sortedInfoBean = new SortedInfoBean();
        sortedInfoBean.setBagNo(bagNoEdit.getText().toString());
        sortedInfoBean.setCheckCode(code);
        sortedInfoBean.setCheckResult(error);
        sortedInfoBean.setContainerNo(containerNo);
        // With digits typed, the stored container is type + digits + suffix. Otherwise
        // it is the last container taken from a response.
        if (StringUtils.isNotBlank(bagContainerEdit.getText().toString())) {
            sortedInfoBean.setContainerNo(bagContainerSpinner.getSelectedItem().toString()
                    + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString());
        }
        sortedInfoBean.setContainerType(bagContainerSpinner.getSelectedItem().toString());
        sortedInfoBean.setDestination(destination);
        sortedInfoBean.setFlightDate(flightDate);
        sortedInfoBean.setFlightNo(flightNo);
        // 首次记录时写入操作时间
        if (sortedInfoDao.queryById(flightDate + bagNoEdit.getText().toString()) == null) {
            sortedInfoBean.setOperationTime(new Date());
        }
        sortedInfoBean.setId(flightDate + bagNoEdit.getText().toString());
        sortedInfoDao.createOrUpdate(sortedInfoBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Skips the request when airport, flight number or date is missing. Otherwise it builds the
     * delete-bag dialog from the flight's bags and labels the button with the count whose status
     * is not "4". Five bags with two at status "4" give 减拉(3). An empty list leaves the old dialog
     * and label.
     */
    private void updateDeleteBagsDate(String airport, String flightNo, Date flightDate) {
        if (!StringUtils.isNotBlank(airport) || !StringUtils.isNotBlank(flightNo) || flightDate == null) {
            return;
        }
        BagInfoNet.queryByFlight(airport, flightNo, DateUtils.format(flightDate), new BagInfoListCallback() {

            @Override
            public void onResponse(List<BagInfo> list, int id) {
                if (list != null && list.size() > 0 && isAdded()) {
                    showDeleteBagDialog = DialogUtil.deleteBagShowDialog(getContext(), list);
                    int count = 0;
                    for (BagInfo bagInfo : list) {
                        if (!"4".equals(bagInfo.getBagCurStatus())) count++;
                    }
                    deleteBagShowBtn.setText("减拉(" + count + ")");
                }
            }
        });
    }

    @OnClick(R.id.scan_btn)
    public void onClick() {
        Intent intent = new Intent(getContext(), ScanActivity.class);
        intent.putExtra("ScanMode", 256);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("SCAN_RESULT");
            bagNoEdit.setText(scanResult);
        }
    }
}
