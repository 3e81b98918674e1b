/*
 * Sorts baggage against flights and containers from RFID tag reads, hardware scanner codes and
 * typed input. Each code is first classified as a clear code, a container code or a bag number.
 * Bag numbers go to a sort-bind service, and the returned check code picks the follow-up: a
 * success, a force-bind prompt, a bag or container chooser, a mixed-type confirmation, or opening
 * a closed container. A Timer polls the UHF reader once a second and posts to a main-thread
 * Handler, which feeds the first tag not yet sorted into the same bind path. Flight, destination
 * and container fields are shared state: server responses fill them in updateFlightInfo and
 * clear() wipes them, while every outcome is kept in an in-memory map and written through
 * SortedInfoDao.
 */
package com.norsavan.ui.rfid.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

/**
 * rfid 行李分拣
 */
@NBSInstrumented
public class RfidBagPickMultiFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Spinner label for a container type that takes no number: selecting it disables and empties
     * the container edit. bagBindByScanResult still builds a composed container number when this
     * type is selected, even though the edit is empty.
     */
    private static final String SPECIAL_CONTAINER_TYPE = "追加";//该类型的容器不填容器号
    public NBSTraceUnit _nbs_trace;

    /**
     * Single entry point for codes from the hardware scanner callback, the editor-action listener
     * and the container chooser. Classification runs in a fixed order: the configured clear code,
     * then a prefix match on container types, then a five-digit number, then a twelve-digit
     * number. Anything left over is treated as a bag number. The isSetConatinerNo flag makes sure
     * at most one container branch runs and the bag fallback is skipped.
     */
    @Override
    public void returnScanCode(String scanCode) {
        // A configured clear code only resets the screen. The isNotBlank guard stops an unset
        // preference from matching every scan.
        String clearCode = App.getInstance().getPreUtils().clearCode.getValue();
        if (StringUtils.isNotBlank(clearCode) && scanCode.equals(clearCode)) {
            clear();
            return;
        }
        int scanModeType = App.getInstance().getPreUtils().scanModeType.getValue();
        // In scan mode 1, the first scan after a response marked isComplete wipes the display
        // before the new code is handled. Unlike clear(), this keeps hideForceScanCode and
        // hideForceScanTime, so rescanning the same bag straight away still counts as a repeat and
        // turns into a force-bind request.
        if (scanModeType == 1 && isComplete) {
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
        boolean isSetConatinerNo = false;
        // The first configured type that prefixes the code wins, so the order of bagContainerTypes
        // decides between types where one label is a prefix of another. clear() runs before
        // setConatinerNo so the old flight context does not stay attached to the new container.
        for (String str : bagContainerTypes) {
            if (scanCode.startsWith(str)) {
                clear();
                isSetConatinerNo = true;
                setConatinerNo(scanCode);
                resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                resultText.setBackgroundColor(Color.YELLOW);
                resultText.setVisibility(View.VISIBLE);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                break;
            }
        }
        //5 位数字前加"散装"
        String scanNumber = StringUtils.getAllNumber(scanCode);
        // When getAllNumber returns five characters that isNumber accepts, the code becomes a bulk
        // container. For example, a result of "12345" is stored as the bulk label followed by
        // "12345" and shown through setConatinerNo.
        if (!isSetConatinerNo && scanNumber.length() == 5 && StringUtils.isNumber(scanNumber)) {
            clear();
            isSetConatinerNo = true;
            String containerType = "散装";
            setConatinerNo(containerType + scanNumber);
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
            resultText.setBackgroundColor(Color.YELLOW);
            resultText.setVisibility(View.VISIBLE);
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        }
        // Twelve numeric characters are taken as a long container number. The long number is set
        // after clear() and looked up on the server by queryConatiner, which fills flight and
        // container fields asynchronously.
        if (!isSetConatinerNo && scanNumber.length() == 12 && StringUtils.isNumber(scanNumber)) {
            clear();
            isSetConatinerNo = true;
            containerLongNo = scanNumber;
            tvContainerLongNo.setText(containerLongNo);
            queryConatiner(containerLongNo);
        }
        // The bag edit shows the value returned by getAllNumber, trimmed, rather than the raw
        // scan. That same value is what gets bound.
        if (!isSetConatinerNo) {
            bagNoEdit.setText(scanNumber.trim());
            bagBindByScanResult(scanNumber.trim());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs on the Timer's background thread once per second. Scanflag works as a busy flag: a tick
     * that finds it set does nothing, so reads never overlap while a previous result is still
     * being handled.
     */
    private class MyTimeTask extends TimerTask {
        @Override
        public void run() {
            if (Scanflag) {
                return;
            } else {
                Log.i(TAG, "MyTimeTask");
                // The flag is set before reading. It is cleared again by the Handler when no new
                // tag is dispatched, or otherwise by the bind callbacks and force dialogs, so any
                // path that ends a scan must reset it or polling stays paused.
                Scanflag = true;
                UfhData.read6c(0, 0);
                // Removing a pending message 0 before sending keeps at most one result-processing
                // message in the queue.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Busy flag shared by the timer thread, the Handler and the network and dialog callbacks.
     * clear() also resets it.
     */
    private boolean Scanflag = false;
    /**
     * Created with the no-argument constructor while the fragment is built on the main thread, so
     * the timer's messages are handled on the main thread where the views can be touched.
     */
    Handler mHandler = new Handler() {
                    //更新数据
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    try {
                        // The keys of scanResult6c are the tag codes read so far; the mapped
                        // values are not used. The remaining log lines only report reader counters
                        // and power.
                        Map<String, Long> resultList = UfhData.scanResult6c;
						Log.i(TAG, "Result6c:"+String.valueOf(UfhData.Result6c.size()));
						Log.i(TAG, "cmdnum:"+String.valueOf(UfhData.cmdnum));
						Log.i(TAG, "cmdsl:"+String.valueOf(UfhData.cmdsl));
						Log.i(TAG, "Power"+String.valueOf(UfhData.UhfGetData.getUhfdBm()[0]));
                         if (resultList.size() > 0) {
                             List<String> scanCodeNews = new LinkedList<>();
                             for (String scanCodeNew : resultList.keySet()) {
                                // Codes shorter than 16 characters are skipped because the bag
                                // number is cut from positions 6 to 16.
                                if (scanCodeNew.length()<16) {
                                     continue;
                                }
                                 scanCodeNews.add(scanCodeNew);
                             }
                             if (!scanCodeNews.isEmpty()) {
                                 int cc = 0;
                                 String scanCodeNew = scanCodeNews.get(cc);
                                 // Walks the list until it finds a code not yet sorted. Trace with
                                 // [A, B] where A is old: cc moves 0 to 1 on A, then to 2 on B,
                                 // and the loop stops with B, which is dispatched. When every code
                                 // is old, the loop stops at the last one, which is still old, so
                                 // nothing is dispatched.
                                 while (scanCodeOlds.contains(scanCodeNew) && cc < scanCodeNews.size()) {
                                     scanCodeNew = scanCodeNews.get(cc);
                                     cc += 1;
                                 }
                                 if (!scanCodeOlds.contains(scanCodeNew)) {
                                     // The bag number is the ten characters at indexes 6 to 15 of
                                     // the tag code, which is within the 4 to 10 length that
                                     // bagBindByScanResult accepts.
                                     bagNoEdit.setText(scanCodeNew.substring(6, 16));
                                     bagBindByScanResult(scanCodeNew.substring(6, 16));
                                     // This break leaves the switch before Scanflag is cleared, so
                                     // polling stays paused until sortBind's callback resets the
                                     // flag.
                                     break;
                                 }
                             }
                        }
                        Scanflag = false;
                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                    }
                    break;
                // Posted once by the start button after the reader is opened, to log its version,
                // band, frequency range, power and time settings.
                case 1://属性
                   String uhfVersion = String.valueOf(UfhData.UhfGetData.getUhfVersion()[0])+"."+ String.valueOf(UfhData.UhfGetData.getUhfVersion()[1]);
				 Log.i(TAG, "version"+uhfVersion);
					Log.i(TAG, "cmdsl"+String.valueOf(UfhData.cmdsl));
					Log.i(TAG, "getband"+String.valueOf(UfhData.UhfGetData.getband()[0]));
					Log.i(TAG, "getUhfMinFre"+String.valueOf(UfhData.UhfGetData.getUhfMinFre()[0]));
					Log.i(TAG, "getUhfMaxFre"+String.valueOf(UfhData.UhfGetData.getUhfMaxFre()[0]));
					Log.i(TAG, "Power"+String.valueOf(UfhData.UhfGetData.getUhfdBm()[0]));
					Log.i(TAG, "getUhfTime"+String.valueOf(UfhData.UhfGetData.getUhfTime()[0]));
                    break;
                    default:
                        break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keyed by bag number. addToOperas only inserts a key that is absent, so each bag keeps its
     * first recorded result. The map is passed to ErrorListActivity and emptied by clear().
     */
    private Map<String, ErrorModel> operationList;
    private TextView progressText;
    private TextView resultText;
    private EditText bagNoEdit;
    private EditText bagContainerEdit;
    private TextView bagInOneText;
    private TextView bagInTwoText;
    private TextView bagOutOneText;
    private TextView bagOutTwoText;
    private TextView bagFlightDateText;
    private TextView bagPickNumText;
    private Spinner bagContainerSpinner;
    private Button bagOkBtn;
    private Button bagResetBtn;
    private ImageView bagNoEditImage;
    private TextView containerText;
    private TextView bagNoText;
    private Button bagForceBtn;
    private TextView containerNumText;
    private String flightNo;
    private String flightDate;
    private String departure;
    private String destination;
    private TextView flightInText;
    private TextView flightOutText;
    /**
     * Although declared as a TextView, it holds the container kind text, set from
     * containerKindDialog or from sort-bind responses.
     */
    private TextView bagContainerKindSpinner;
    private Spinner bagContainerSuffixSpinner;
    private VoiceUtils voiceUtils;
    TempInteface bagActivity;
    private ResultTextUtil resultTextUtil;
    /**
     * Indexed by spinner position in onItemSelected and setConatinerNo, so it must stay in the
     * same order as the entries of bagContainerSpinner.
     */
    private String[] bagContainerTypes;
    /**
     * Starts from the carrier_type resource and is replaced by the dictionary values, with an
     * empty first entry, once findDict answers.
     */
    private String[] bagContainerSuffix;
    /**
     * The last sort-bind response. forceBindShow, showForceDialog and the container-open flow read
     * its check code and flight data; it is null after clear() or when scan mode 1 restarts.
     */
    private BagReturnResponse bagReturnResponse;
    private String containerNo;
    private View view;
    /**
     * Set by updateFlightInfo for every code except C08. It tells scan mode 1 to wipe the screen
     * on the next scan.
     */
    private boolean isComplete;
    private String iFlightNo;
    private String iFlightDate;
    private String iDeparture;
    /**
     * The previous submitted bag code and the repeat counter used in bagBindByScanResult to turn a
     * repeated submission into a force-bind request.
     */
    private String hideForceScanCode;
    private int hideForceScanTime;
	/**
	 * Not reset by clear(): only the reset button or a new lookup or response changes it. Until
	 * then it is sent with every later bind.
	 */
	private String containerLongNo;
    private Dialog showBagsDialog;
    private Dialog showContainersDialog;
    private ListView bagsListView;
    private CommonBaseAdapter<Container> containerAdpter;
    private ChooseBagAdapter bagChooseAdapter;
    private Button deleteBagShowBtn;
    private Dialog showDeleteBagDialog;
    /**
     * One-shot flag: set when the user accepts a mixed container type, then consumed and reset by
     * the next bind request.
     */
    private boolean containerTypeMix;
	private Dialog showChangeBagsDialog;
    private TalkingDataBean tdBean;

    private SortedInfoDao sortedInfoDao;
    /**
     * Bag numbers that received C01. Only the RFID loop checks this list, so typed or scanned
     * codes are still sent again. It is rebuilt empty by init and is not emptied by clear().
     */
    private List<String> scanCodeOlds;
	
	/**
	 * A cancelled Timer cannot be scheduled again, so a new instance is created each time scanning
	 * starts or resumes.
	 */
	Timer timer ;
	/**
	 * Reader power setting, 5 after init and updated by FrequencyEvent. It is applied when the
	 * reader opens.
	 */
	private Integer power;



    /**
     * Restarts polling only when a timer already exists and the button shows the stop label, which
     * means scanning was running when the fragment stopped. onStop cancels the timer but keeps the
     * reference so this check can recreate it.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment");
        super.onStart();
        EventBus.getDefault().register(this);
		if (timer!=null) {
		    if (bagOkBtn.getText().toString().equals("停止")) {
		        timer = new Timer();     //开始不间断的扫描
		        timer.schedule(new MyTimeTask(),0, 1000);
		    }
		}
	    NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment");

    }

    /**
     * Unregisters from EventBus to match onStart and cancels the timer, so the reader is not
     * polled while the fragment is stopped. The reader itself is left open.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if(timer!=null){   //停止扫描 
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment");
    }

    /**
     * Runs on the main thread. byteValue keeps only the low 8 bits of the frequency value. The
     * power is applied at once when the device is open; otherwise it is used on the next start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent freq) {
        power =freq.frequency;
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.SetUhfPower(power.byteValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment", container);

        // The layout is inflated into the view field before findById. findById must run before
        // init, because init attaches listeners to the views it finds.
        view = inflater.inflate(R.layout.fragment_rfid_bag_pick, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMultiFragment");

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * Resets the per-view state, wires listeners, builds the bag and container chooser dialogs,
     * and loads container types and suffixes. It depends on findById having filled every view
     * field.
     */
    private void init() {
        scanCodeOlds = new LinkedList<>();
		power =5;

        containerTypeMix = false;
        isComplete = false;
        hideForceScanTime = 0;
        hideForceScanCode = "";
        operationList = new HashMap<>();
        // The host is the activity when it implements TempInteface, otherwise the parent fragment.
        // Flight numbers and dates are pushed to it by updateFlightInfo and queryConatiner.
        bagActivity = (TempInteface) (TempInteface.class.isAssignableFrom(getActivity().getClass()) ? getActivity() : getParentFragment());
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

        bagContainerTypes = getResources().getStringArray(R.array.bag_container_type);
        bagContainerSuffix = getResources().getStringArray(R.array.carrier_type);

        MyOnEditorActionListener onEditorActionListener = new MyOnEditorActionListener();
        bagNoEdit.setOnEditorActionListener(onEditorActionListener);
        bagContainerEdit.setOnEditorActionListener(onEditorActionListener);

        // Builds the bag chooser dialog once here. The start/stop button builds it again on every
        // press.
        showBagsDialog();
        showContainersDialog = DialogUtil.chooseContainerDialog(getActivity());
        final ListView containerListView = (ListView) showContainersDialog.findViewById(R.id.listview);
        // Rows show each container's number and piece count. The list is filled from C08 responses
        // and emptied by clear().
        containerAdpter = new CommonBaseAdapter<Container>(getActivity(), R.layout.container_choose_item, new ArrayList<Container>()) {
            @Override
            public void convert(int pos, CommonViewHolder holder) {
                Container container = getItem(pos);
                holder.setText(R.id.no, container.containerNo);
                holder.setText(R.id.piece_text, container.piece + "");
            }
        };
        containerListView.setAdapter(containerAdpter);
        // Choosing a container sets the container fields, then resubmits the current bag number
        // through returnScanCode. Clearing hideForceScanCode first makes that a fresh bind rather
        // than a repeat that would force-bind.
        containerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, pos, this);
                Container container = containerAdpter.getItem(pos);
                setConatinerNo(container.containerNo);
                showContainersDialog.dismiss();
                hideForceScanCode = "";
                returnScanCode(bagNoEdit.getText().toString());
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // A non-blank preference list replaces both the spinner entries and bagContainerTypes from
        // the same split, so positions stay aligned. For example, a value of "A,B" gives two
        // types, A at position 0.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String containerTypes = App.getInstance().getPreUtils().containerTypes.getValue();
            UIUtil.setSpinnerValue(getActivity(), bagContainerSpinner, containerTypes.split(","));
            bagContainerTypes = containerTypes.split(",");
        }
        bagContainerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // The position indexes bagContainerTypes, so the special type disables the
                // container edit the same way setConatinerNo does.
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

        // init container suffix info
        UserNet.findDict("BagContainerSuffixType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            // Builds the suffix list with an empty first entry, so position 0 means no suffix. For
            // example, dictionary values X and Y give ["", "X", "Y"]. A null or empty list keeps
            // the resource array.
            @Override
            public void onResponse(List<Dict> list, int id) {
                if (list != null && list.size() > 0) {
                    String[] keys = new String[list.size() + 1];
                    keys[0] = "";
                    for (int i = 0; i < list.size(); i++) {
                        Dict dict = list.get(i);
                        keys[i + 1] = dict.getValue();
                    }
                    bagContainerSuffix = keys;
                    UIUtil.setSpinnerValue(getActivity(), bagContainerSuffixSpinner, bagContainerSuffix);
                }
            }
        });

        // Keeps the soft keyboard hidden on entry, since codes usually arrive from the scanner or
        // reader.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
    }

    /**
     * Binds every view field from the inflated layout and attaches click listeners to the kind
     * text and the delete-bag button. The other listeners are set in init.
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

    private TextView tvContainerLongNo ;

    /**
     * Builds the dialog used when a bag number matches several bags. When a flight is already set
     * and the chosen bag belongs to another flight or date, it asks for a force bind instead of
     * binding. Otherwise it adopts the bag's flight and binds it with the repeat memory cleared.
     */
    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                Bag bag = bagChooseAdapter.getItem(position);
                // The date is formatted as yyyy-MM-dd so it can be compared with flightDate, which
                // updateFlightInfo stores in the same format.
                String flightDateNew = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                String flightNO = bag.flightNo;
                if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate)) {
                    if (!(flightNo.equals(flightNO)
                            && flightDate.equals(flightDateNew))) {
                        // 强装弹层提示
                        showBagsDialog.dismiss();
                        bagNoEdit.setText(bag.bagNo);
                        showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
                    } else {
                        flightDate = flightDateNew;
                        flightNo = flightNO;
                        showBagsDialog.dismiss();
                        bagNoEdit.setText(bag.bagNo);
                        hideForceScanCode = "";
                        bagBindByScanResult(bag.bagNo);
                    }
                } else {
                    flightDate = flightDateNew;
                    flightNo = flightNO;
                    showBagsDialog.dismiss();
                    bagNoEdit.setText(bag.bagNo);
                    hideForceScanCode = "";
                    bagBindByScanResult(bag.bagNo);
                }
                // Records an analytics event for the list choice, using the list view id and the
                // current time.
                tdBean = App.getInstance().getTdBean("",
                        "行李选项listV",
                        parent.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }
    /**
     * Looks up a container by its long number. A container from another airport shows a red
     * warning and leaves the current fields alone. Otherwise its flight, counts, destination and
     * container number fill the screen and are passed to the host. The progress dialog is hidden
     * on both paths and when the result is null.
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
					if (!flightContainer.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
					        resultText.setText("检测到其它航站容器,"+flightContainer.getAirport()+"|"+flightContainer.getFlightNo());
					        resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
					} else {
                    Log.i(TAG,"flightContainer.getSortedCount()"+flightContainer.getSortedCount()+"flightContainer.getTotalCount()"+flightContainer.getTotalCount() );
					// Sorted/total counts are shown only when both values are present; otherwise
					// the earlier text stays.
					if (flightContainer.getSortedCount() != null && flightContainer.getTotalCount() != null) {
					                bagPickNumText.setText(flightContainer.getSortedCount() + "/" + flightContainer.getTotalCount());
					            }
                    containerNumText.setText(String.valueOf(flightContainer.getPiece()));
                    setConatinerNo(flightContainer.getContainerNo());
					departure = flightContainer.getAirport();
                    flightNo = flightContainer.getFlightNo();
                    // flightDate comes from DateUtils.format with its default pattern. It is then
                    // sent with later binds and passed to the host.
                    flightDate = DateUtils.format(flightContainer.getFlightDate());
					bagOutOneText.setText(flightContainer.getFlightNo() + "  " + DateUtils.format(flightContainer.getFlightDate(), "MM-dd"));
					bagOutTwoText.setText(flightContainer.getSortDest());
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
     * Sends one bag to the sort-bind service with the current flight, container and kind, then
     * branches on the response's check code. The code is validated after the progress dialog is
     * shown, so the invalid branch has to hide it.
     */
    private void bagBindByScanResult(String bagCode) {
        bagNoEdit.requestFocus();
        bagNoEdit.selectAll();
        // Two submissions of the same code in a row turn the second into a force-bind request. The
        // counter starts at 0 and is raised to 1 here, so it always reaches the threshold. An RFID
        // re-read of the same bag takes this path too. Re-submissions made after a response
        // (container or bag choice, mix confirmation, cabin opening) clear the remembered code
        // first.
        if (bagCode.equals(hideForceScanCode)) {
            hideForceScanTime += 1;
            if (hideForceScanTime >= 1) {
                hideForceScanTime = 0;
                hideForceScanCode = "";
                forceBindShow();
                return;
            }
        } else {
            hideForceScanTime = 0;
        }
        // The code is remembered before the request, so submitting the same code again while or
        // after it is answered counts as a repeat.
        hideForceScanCode = bagCode;
        showProDialog();
        // Only codes of 4 to 10 characters are sent. For example, "123" is rejected with the
        // bag-number error, while the ten-character RFID numbers pass. forceBind accepts up to 20
        // characters.
        if (!StringUtils.isBlank(bagCode) && bagCode.length() >= 4 && bagCode.length() <= 10) {
            BagReturn bag = new BagReturn();
            bag.airport = App.getInstance().getPreUtils().airport.getValue();
            bag.bagNo = bagCode;
			// The container number is type, typed number and suffix joined together, sent only
			// when the edit has text or the special type is selected. For example, type "T",
			// number "123" and an empty suffix give "T123"; otherwise an empty string is sent.
			if (StringUtils.isNotBlank(bagContainerEdit.getText().toString()) || SPECIAL_CONTAINER_TYPE.equals(bagContainerSpinner.getSelectedItem().toString())) {
				bag.containerNo = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
			} else {
				bag.containerNo = "";
			}
			bag.containerLongNo = containerLongNo;
            bag.flightDate = flightDate;
            bag.flightNo = flightNo;
			bag.destination = destination;
            bag.containerType = bagContainerKindSpinner.getText().toString();
            // The mixed-type confirmation applies to exactly one request and is cleared here.
            if (containerTypeMix) {
                bag.containerTypeMix = true;
                containerTypeMix = false;
            }
            bag.cargoClass = "rfid";
            BagStatusNet.sortBind(bag, new BagReturnResponseCallback() {
                // Scanflag is reset before the isAdded check, so polling resumes even when the
                // fragment is no longer attached.
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    Scanflag = false;
                    if (isAdded()) {
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        voiceUtils.play(2);
                        resultText.setVisibility(View.VISIBLE);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                    }
                }

                @Override
                public void onResponse(BagReturnResponse response, int id) {

                    if (!isAdded()) return;
                    hidDialog();
                    Scanflag = false;
                    bagReturnResponse = response;
                    if (bagReturnResponse != null) {

                        // C17 refreshes the flight fields here, then falls through the chain below
                        // to the generic red message. forceBindShow offers a force bind for this
                        // code.
                        if (bagReturnResponse.checkCode.equals("C17")) {
                            updateFlightInfo(bagReturnResponse);
                        }

                        //分拣成功
                        if (bagReturnResponse.checkCode.equals("C01")) {
                            // Successful bags are remembered so the RFID loop skips their tags.
                            // The return skips the generic logging at the end because success was
                            // just logged.
                            if (!scanCodeOlds.contains(bagCode)) {  // 记录已分拣成功的行李，避免重复扫描
                            scanCodeOlds.add(bagCode);
                            }
                            resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success));
                            resultText.setBackgroundColor(Color.GREEN);
                            resultText.setVisibility(View.VISIBLE);
                            voiceUtils.play(0);
                            updateFlightInfo(bagReturnResponse);
                            addToOperas(bagReturnResponse.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success));
                            return;
                        }
                        // A not-found code with a complete flight context goes straight to a
                        // force-bind confirmation. When any of flight date, number, departure or
                        // destination is blank, C02 falls to the generic red message.
                        if (bagReturnResponse.checkCode.equals("C02") && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo)
                                    && StringUtils.isNotBlank(departure) && StringUtils.isNotBlank(destination)) {
                                AlertDialog.Builder nobagdialog = new AlertDialog.Builder(getActivity());
                                nobagdialog.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
                                nobagdialog.setMessage(getResources().getString(R.string.bag_pick_fragment_check_no_bag));
                                nobagdialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // forceBind reads the bag number from the edit and the
                                        // flight fields from the fragment, which still hold this
                                        // request's context.
                                        forceBind(bagReturnResponse);
                                    }
                                });
                                nobagdialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling by button or by dismissing the dialog both
                                        // clear Scanflag so RFID polling resumes.
                                        Scanflag = false;
                                    }
                                });
                                nobagdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        Scanflag = false;
                                    }
                                });
                                AlertDialog dialoa = nobagdialog.create();
                                dialoa.show();
                                // The positive button is styled after show(), because AlertDialog
                                // only creates its buttons when it is shown.
                                Button bt = dialoa.getButton(AlertDialog.BUTTON_POSITIVE);
                                bt.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                                bt.setTextColor(getResources().getColor(android.R.color.white));
                        } else if (bagReturnResponse.checkCode.equals("C22")) {

                             // The closed-container dialog logs the response itself, so returning
                             // here avoids a second log entry.
                             openConatinerDialogShow();

                            return;
                        } else if (bagReturnResponse.checkCode.equals("C35")) {
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                            resultText.setText("行李性质不一致");
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                            voiceUtils.play(1);
                            updateFlightInfo(bagReturnResponse);
                            // Accepting sets the one-shot mix flag and resubmits the bag with the
                            // repeat memory cleared, so the next request carries containerTypeMix.
                            MaterialDialogUtil.showText(getActivity(), "警告", "性质不一致，是否混装？行李性质为" + bagContainerKindSpinner.getText().toString()+ ", 容器性质为" + bagReturnResponse.containerType, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    containerTypeMix = true;
                                    hideForceScanCode = "";
                                    bagBindByScanResult(bagReturnResponse.getBagNo());
                                }
                            });

                        } else if (bagReturnResponse.checkCode.equals("C30")) {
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
                                public void onClick(DialogInterface dialog, int which) {
                                    // delete
                                    List<Bag> bags = new LinkedList<Bag>();
                                    // Bags marked checkinDelete "1" are dropped. If none remain
                                    // nothing happens; one remaining bag has its flight adopted
                                    // and is rebound; several open a chooser.
                                    for (Bag bag : bagReturnResponse.bags) {
                                        if ("1".equals(bag.checkinDelete)) {
                                            bags.add(bag);
                                        }
                                    }
                                    bagReturnResponse.bags.removeAll(bags);
                                    if (bagReturnResponse.bags.isEmpty()) {
                                        return;
                                    }
                                    if (bagReturnResponse.bags == null || bagReturnResponse.bags.size() <= 1) {
                                        Bag bag = bagReturnResponse.bags.get(0);
                                        flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                                        flightNo = bag.flightNo;
                                        destination = bag.destination;
                                        hideForceScanCode = "";
                                        bagBindByScanResult(bag.bagNo);
                                    } else {
                                        showChangeBagsDialog = DialogUtil.chooseChangeBagsDialog(getContext());
                                         ListView changeBagsView = (ListView) showChangeBagsDialog.findViewById(R.id.listview);
                                        // This local adapter shadows the bagChooseAdapter field.
                                        // The click listener below reads the local one, and the
                                        // field used by the main chooser is left untouched.
                                        CommonBaseAdapter<Bag> bagChooseAdapter = new CommonBaseAdapter<Bag>(getContext(), R.layout.item_bag_select, bagReturnResponse.bags) {
                                            @Override
                                            public void convert(int pos, CommonViewHolder holder) {
                                                Bag item = getData().get(pos);

                                                holder.setText(R.id.choose_bag_no, item.bagNo);
                                                holder.setText(R.id.choose_bag_flight, item.flightNo);
                                                holder.setText(R.id.choose_bag_flight_line, item.departure + "-" + item.destination);
                                                // The check column shows one label for checkinDelete
                                                // "0" and the other label for any other value.
                                                holder.setText(R.id.choose_bag_check, "0".equals(item.checkinDelete) ? "否" : "是");
                                            }
                                        };
                                        changeBagsView.setAdapter(bagChooseAdapter);
                                        changeBagsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                                                Bag bag = bagChooseAdapter.getItem(position);
                                                String flightDateNew = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                                                String flightNO = bag.flightNo;
                                                // Same rule as the main bag chooser: a different
                                                // flight or date while a flight is set asks for a
                                                // force bind; otherwise the flight is adopted and
                                                // the bag bound.
                                                if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate)) {
                                                    if (!(flightNo.equals(flightNO)
                                                            && flightDate.equals(flightDateNew))) {
                                                        // 强装弹层提示
                                                        showChangeBagsDialog.dismiss();
                                                        bagNoEdit.setText(bag.bagNo);
                                                        showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
                                                    } else {
                                                        flightDate = flightDateNew;
                                                        flightNo = flightNO;
                                                        showChangeBagsDialog.dismiss();
                                                        bagNoEdit.setText(bag.bagNo);
                                                        hideForceScanCode = "";
                                                        bagBindByScanResult(bag.bagNo);
                                                    }
                                                } else {
                                                    flightDate = flightDateNew;
                                                    flightNo = flightNO;
                                                    showChangeBagsDialog.dismiss();
                                                    bagNoEdit.setText(bag.bagNo);
                                                    hideForceScanCode = "";
                                                    bagBindByScanResult(bag.bagNo);
                                                }
                                                tdBean = App.getInstance().getTdBean("",
                                                        "行李选项listV",
                                                        parent.getId() + "",
                                                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                                                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                                                NBSActionInstrumentation.onItemClickExit();
                                            }
                                        });

                                        showChangeBagsDialog.show();
                                    }


                                }
                            });
                            // Cancelling does not reset Scanflag. It was already cleared when the
                            // response arrived.
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.create().show();
                        } else if (bagReturnResponse.checkCode.equals("C03")) {
                            // The chooser opens only when the response lists more than one bag.
                            // The red message and long vibration happen either way.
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
                        } else  {
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                            // Every remaining code opens the bag chooser when several bags match,
                            // before its own message is chosen below.
                            if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                                bagChooseAdapter = new ChooseBagAdapter(getActivity(), bagReturnResponse.bags);
                                bagsListView.setAdapter(bagChooseAdapter);
                                showBagsDialog.show();
                            }
                           
                            if (bagReturnResponse.checkCode.equals("C06")) {
                                resultText.setText(bagReturnResponse.checkResult);
                                resultText.setBackgroundColor(Color.RED);
                                voiceUtils.play(1);
                                resultText.setVisibility(View.VISIBLE);
                                // The container from the response is adopted only when no
                                // container number was typed. Its kind and long number are copied
                                // only when they are non-blank.
                                if (bagContainerEdit.getText().toString().equals("") && bagReturnResponse.getContainerNo() != null) {
                                    setConatinerNo(bagReturnResponse.getContainerNo());                              
				                    if(StringUtils.isNotBlank(bagReturnResponse.containerType)){
				
				                        bagContainerKindSpinner.setText(bagReturnResponse.containerType);
				                    }
                                    containerLongNo = bagReturnResponse.getContainerLongNo();  							  
				                      if (StringUtils.isNotBlank(containerLongNo)) {
				                          tvContainerLongNo.setText(containerLongNo);
				                      }
                                }
                                updateFlightInfo(bagReturnResponse);
                            } else if (bagReturnResponse.checkCode.equals("C33")) {
                                resultText.setText(bagReturnResponse.checkResult);
                                // C33 is shown in yellow with the success sound instead of the
                                // error colour and sound.
                                resultText.setBackgroundColor(Color.YELLOW);
                                voiceUtils.play(0);
                                resultText.setVisibility(View.VISIBLE);
                                updateFlightInfo(bagReturnResponse);
                            } else {
                                resultText.setText(bagReturnResponse.checkResult);
                                resultText.setBackgroundColor(Color.RED);
                                voiceUtils.play(2);
                                resultText.setVisibility(View.VISIBLE);
                                if (bagReturnResponse.checkCode.equals("C05")) {
                                    updateFlightInfo(bagReturnResponse);
                                } else if (bagReturnResponse.checkCode.equals("C08")) {
                                    updateFlightInfo(bagReturnResponse);
                                    // The containers offered by the server fill the chooser. It
                                    // opens automatically only when the preference is on and the
                                    // list is non-empty; the container count text reopens it
                                    // later.
                                    containerAdpter.refreshDatas(bagReturnResponse.containers);
                                    if (App.getInstance().getPreUtils().isPickAutoContainer.getValue()) {
                                        if (bagReturnResponse.containers != null && bagReturnResponse.containers.size()>0) {
                                        showContainersDialog.show();
                                        }
                                    }
                                }
                            }

                        }
                        // Logs every code that reaches this point. C01 and C22 have returned
                        // earlier and are logged elsewhere.
                        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);
                        return;
                    }
                    // A null response is treated as a failed sort and logged with code C00.
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                    resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_error));
                    resultText.setBackgroundColor(Color.RED);
                    voiceUtils.play(2);
                    resultText.setVisibility(View.VISIBLE);
                    addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                }
            });
        } else {
            // Codes outside 4 to 10 characters or blank codes get the bag-number error without a
            // request.
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_bag_no_error));
            resultText.setBackgroundColor(Color.RED);
            voiceUtils.play(2);
            resultText.setVisibility(View.VISIBLE);
            hidDialog();
        }
    }


//强装原因
    private void forceBindShow() {
        // Chooses a force-bind prompt from the last response. With no response or a blank bag
        // number it falls back to a normal bind. C02 with a full flight context, C04 and C17 open
        // the confirmation; any other code shows the no-rule error and resumes polling.
        String bagNo = bagNoEdit.getText().toString();
        if (bagReturnResponse == null || StringUtils.isBlank(bagNo)) {
            bagBindByScanResult(bagNo);
        } else if ("C02".equals(bagReturnResponse.checkCode) && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo)
                && StringUtils.isNotBlank(departure) && StringUtils.isNotBlank(destination)) {
            showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_no_bag));
        } else if ("C04".equals(bagReturnResponse.checkCode)) {
            showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
        } else if ("C17".equals(bagReturnResponse.checkCode)) {
            showForceDialog("行李已删除，是否强装");
        }else {
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_no_strong_check_rules));
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            voiceUtils.play(2);
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
            Scanflag = false;
        }
    }

    /**
     * Asks before force-binding. Confirming calls forceBind, and cancelling either way resumes
     * polling. The last response is logged as soon as the dialog is shown, so it reads
     * bagReturnResponse for its code and result.
     */
    private void showForceDialog(String message) {
        AlertDialog.Builder nobagdialog = new AlertDialog.Builder(getActivity());
        nobagdialog.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
        nobagdialog.setMessage(message);
        nobagdialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forceBind(bagReturnResponse);
            }
        });
        nobagdialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Scanflag = false;
            }
        });
        nobagdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Scanflag = false;
            }
        });
        AlertDialog dialoa = nobagdialog.create();
        dialoa.show();
        Button bt = dialoa.getButton(AlertDialog.BUTTON_POSITIVE);
        bt.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        bt.setTextColor(getResources().getColor(android.R.color.white));
        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);
    }

    /**
     * Records one outcome for the bag number currently in the edit. The in-memory map keeps only
     * the first result per bag, while the database record is created or updated every time.
     */
    private void addToOperas(String checkCode, String checkResult) {
        if (!operationList.containsKey(bagNoEdit.getText().toString())) {
            ErrorModel errorModel = new ErrorModel();
            errorModel.bagNo = bagNoEdit.getText().toString();
            errorModel.error = checkResult;
            errorModel.date = new Date();
            operationList.put(errorModel.bagNo, errorModel);
        }
        SortedInfoBean sortedInfoBean = new SortedInfoBean();
        sortedInfoBean.setBagNo(bagNoEdit.getText().toString());
        sortedInfoBean.setCheckCode(checkCode);
        sortedInfoBean.setCheckResult(checkResult);
        sortedInfoBean.setContainerNo(containerNo);
        if (StringUtils.isNotBlank(bagContainerEdit.getText().toString())) {
            // A typed container number is stored as type, number and suffix.
            sortedInfoBean.setContainerNo(bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString());
        }
        // The stored container type is the spinner selection, not the kind text.
        sortedInfoBean.setContainerType(bagContainerSpinner.getSelectedItem().toString());
        sortedInfoBean.setDestination(destination);
        sortedInfoBean.setFlightDate(flightDate);
        sortedInfoBean.setFlightNo(flightNo);

        // 分拣时间不更新
        if (sortedInfoDao.queryById(flightDate + bagNoEdit.getText().toString()) == null) {
            sortedInfoBean.setOperationTime(new Date());
        }
        sortedInfoBean.setId(flightDate + bagNoEdit.getText().toString());
        sortedInfoDao.createOrUpdate(sortedInfoBean);
    }

    /**
     * Queries all bags of the flight when airport, number and date are present. The delete dialog
     * is rebuilt from the list, and the button shows how many bags have a status other than "4".
     * An empty or null list leaves the previous dialog and label.
     */
    private void updateDeleteBagsDate(String airport, String flightNo, Date flightDate) {
        if (StringUtils.isNotBlank(airport) && StringUtils.isNotBlank(flightNo) && flightDate != null) {
            BagInfoNet.queryByFlight(airport, flightNo, DateUtils.format(flightDate), new BagInfoListCallback() {
                @Override
                public void onResponse(List<BagInfo> list, int id) {
                    if (list != null && list.size() > 0 && isAdded()) {
                        showDeleteBagDialog = DialogUtil.deleteBagShowDialog(getContext(), list);
                        int count = 0;
                        for (BagInfo bagInfo : list) {
                            if (!"4".equals(bagInfo.getBagCurStatus())) {
                                count++;
                            }
                        }
                        deleteBagShowBtn.setText("减拉(" + count + ")");
                    }
                }
            });
        }
    }

    /**
     * Copies flight, destination, container and count data from a response onto the screen, the
     * fragment fields and the host. Null values keep the previous field values, but the labels are
     * overwritten with whatever the response holds.
     */
    private void updateFlightInfo(BagReturnResponse bagReturnResponse) {


        updateDeleteBagsDate(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(), bagReturnResponse.getFlightDate());
            // C08 leaves isComplete false, so in scan mode 1 choosing a container from the offered
            // list does not wipe the screen on the next scan.
            if (!bagReturnResponse.checkCode.equals("C08")) {
            isComplete = true;
        }
        // The kind is filled from the response only when empty, so a kind the user chose is kept.
        if (StringUtils.isBlank(bagContainerKindSpinner.getText().toString()) && bagReturnResponse.containerType != null) {
            bagContainerKindSpinner.setText(bagReturnResponse.containerType);
        }

        // A missing container count blanks the count text instead of keeping the old value.
        containerNumText.setText(bagReturnResponse.containerCount != null ? String.valueOf(bagReturnResponse.containerCount) : "");


        if (StringUtils.isNotBlank(bagReturnResponse.getBagNo())) {
            bagNoEdit.setText(bagReturnResponse.getBagNo());
            bagNoEdit.requestFocus();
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
        // Server container data is taken only when no container number was typed. The long number
        // is overwritten even when null, but its label only changes for a non-blank value.
        if (bagReturnResponse.getContainerNo() != null && StringUtils.isBlank(bagContainerEdit.getText().toString())) {
            containerNo = bagReturnResponse.getContainerNo();
			containerLongNo = bagReturnResponse.getContainerLongNo();
			 if (StringUtils.isNotBlank(containerLongNo)) {
                  tvContainerLongNo.setText(containerLongNo);
                  }
        }
        iFlightNo = bagReturnResponse.getiFlightNo();
        iDeparture = bagReturnResponse.getiDeparture();
        // The inbound flight is shown with a MM-dd date when a date exists, and passed to the host
        // in yyyy-MM-dd.
        if (bagReturnResponse.getiFlightDate() != null) {
            iFlightDate = DateUtils.format(bagReturnResponse.getiFlightDate(), "yyyy-MM-dd");
            bagInOneText.setText(bagReturnResponse.getiFlightNo() + "  " + DateUtils.format(bagReturnResponse.getiFlightDate(), "MM-dd"));
            bagActivity.setIflightNo(bagReturnResponse.getiFlightNo());
            bagActivity.setIflightDate(iFlightDate);
        } else {
            bagInOneText.setText(bagReturnResponse.getiFlightNo());
            bagActivity.setIflightNo(bagReturnResponse.getiFlightNo());
        }
        bagInTwoText.setText(bagReturnResponse.getiDeparture());
        if (bagReturnResponse.getFlightDate() != null) {
            bagOutOneText.setText(bagReturnResponse.getFlightNo() + "  " + DateUtils.format(bagReturnResponse.getFlightDate(), "MM-dd"));
            // flightDate is stored as yyyy-MM-dd, the format the bag choosers compare against.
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
     * Dispatches clicks by view id. Most branches also record an analytics event with the control
     * id and the current time.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bag_no_text:
                if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.bag_no_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Intent bagInfoIntent = new Intent(getActivity(), BagInfoActivity.class);
                    bagInfoIntent.putExtra("bagNo", bagNoEdit.getText().toString());
                    startActivity(bagInfoIntent);
                }
                tdBean = App.getInstance().getTdBean(
                        "",
                        "行李信息btn",
                        v.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.delete_bag_show_btn:
                if (showDeleteBagDialog != null) {
                    showDeleteBagDialog.show();
                }
                break;
            case R.id.bag_container_type2:
                containerKindDialog();
                break;
            case R.id.flight_in_text:
                if (!StringUtils.isBlank(iDeparture) && !StringUtils.isBlank(iFlightNo) && !StringUtils.isBlank(iFlightDate)) {
                    Intent intent = new Intent(getActivity(), FlightInfoActivity.class);
                    intent.putExtra("airport", iDeparture);
                    intent.putExtra("flightNo", iFlightNo);
                    intent.putExtra("flightDate", iFlightDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                tdBean = App.getInstance().getTdBean(
                        "",
                        "进港文字btn",
                        v.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.flight_out_text:
                if (!StringUtils.isBlank(departure) && !StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                    Intent intent = new Intent(getActivity(), FlightInfoActivity.class);
                    intent.putExtra("airport", departure);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                tdBean = App.getInstance().getTdBean(
                        "",
                        "出港btn",
                        v.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            // With no flight, the break inside the else leaves before the analytics event, unlike
            // the other branches.
            case R.id.container_text:
                if (!StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                    Intent intent = new Intent(getActivity(), ContainerActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    intent.putExtra("from", RfidBagPickMultiFragment.class.getName());
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                tdBean = App.getInstance().getTdBean(
                        "",
                        "容器文字btn",
                        v.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.progress_text:
                if (!StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                    Intent intent = new Intent(getActivity(), FlightBagsActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                tdBean = App.getInstance().getTdBean(
                        "",
                        "进度文字btn",
                        v.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;

            case R.id.bag_no_edit_image:
                Intent intent = new Intent(getActivity(), ErrorListActivity.class);
                // The HashMap is passed as a Serializable extra together with the flight and the
                // effective container number, built the same way as in addToOperas.
                intent.putExtra("list", (Serializable) operationList);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("containerNo", StringUtils.isNotBlank(bagContainerEdit.getText().toString()) ? bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString() : containerNo);
                startActivity(intent);
                tdBean = App.getInstance().getTdBean(
                        "",
                        "出错列表btn",
                        v.getId() + "",
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            // The button text doubles as the scanning state: the start label means idle and the
            // stop label means the timer is running.
            case R.id.bag_ok_btn:
                if (bagOkBtn.getText().toString().equals("开始")) {
                    showBagsDialog();
                    bagOkBtn.setText("停止");
                    bagOkBtn.setBackgroundColor(getResources().getColor(R.color.red));
					                // Opens the reader, applies the stored power and requests its
					                // info, then posts message 1 to log the settings. A new Timer
					                // starts ticking at once and Scanflag is cleared so the first
					                // tick reads.
					                UfhData.UhfGetData.OpenUhf(57600, (byte) 0xFF, 4, 0, null);
					                UfhData.UhfGetData.SetUhfPower(power.byteValue());
					                UfhData.UhfGetData.GetUhfInfo();
					                mHandler.removeMessages(1);
					                mHandler.sendEmptyMessage(1);
					                timer = new Timer();
					                timer.schedule(new MyTimeTask(),0, 1000);
					                Scanflag = false;
				} else {
					                // Stopping cancels the timer and closes the reader only when
					                // it is open. Both branches rebuild the bag chooser dialog.
					                showBagsDialog();
					                timer.cancel();
					                bagOkBtn.setText("开始");
					                bagOkBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
					                if (UfhData.isDeviceOpen()) {
					                    UfhData.UhfGetData.CloseUhf();
					                }
				}
				                hidDialog();
					            tdBean = App.getInstance().getTdBean("", "确认分拣btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;

            case R.id.bag_reset_btn:
				                  // The long container number is cleared here because clear()
				                  // leaves it in place.
				                  containerLongNo = null;
                tvContainerLongNo.setText("");
                clear();
                tdBean = App.getInstance().getTdBean("", "复位btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.container_num_text:
                // The container chooser only opens when a C08 response has filled it.
                if (containerAdpter.getData() != null && containerAdpter.getData().size() > 0) {
                    showContainersDialog.show();
                }
                tdBean = App.getInstance().getTdBean("", "容器计数btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;

            case R.id.bag_force_btn:
                forceBindShow();
                tdBean = App.getInstance().getTdBean("", "强装btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;

            default:
                Log.e(TAG, v.getId() + " on click no item");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns the screen to its empty state and drops the last response, the repeat memory, the
     * mix flag and the delete-bag dialog. Spinner selections, the long container number, and the
     * sorted-tag list used by RFID polling are kept.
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
        deleteBagShowBtn.setText("减拉");
        showDeleteBagDialog = null;
        containerTypeMix = false;
        bagContainerKindSpinner.setText("");
        Scanflag = false;
    }

    /**
     * Joins the selected type, the typed number and the selected suffix. The container-open flow
     * uses this value.
     */
    private String getContainerNo() {
        return bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();

    }

    /**
     * Splits a container code into type, number and suffix, and sets the two spinners and the
     * edit. A type or suffix not found in its array falls back to position 0; when dictionary
     * suffixes are loaded, that is the empty entry. A null code changes nothing.
     */
    private void setConatinerNo(String containerCode) {
        if (containerCode == null) {
            return;
        }
        String container = StringUtils.getContainerType(containerCode);
        int spinnerIndex = 0;
        for (int i = 0; i < bagContainerTypes.length; i++) {
            if (container.equals(bagContainerTypes[i])) {
                spinnerIndex = i;
                break;
            }
        }
        bagContainerSpinner.setSelection(spinnerIndex);
        if (SPECIAL_CONTAINER_TYPE.equals(bagContainerTypes[spinnerIndex])) {
            bagContainerEdit.setText("");
            bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
            bagContainerEdit.setEnabled(false);
        } else {
            bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
            bagContainerEdit.setEnabled(true);
        }
        // The number is written only when the code is longer than its type part, so a bare type
        // leaves the edit as it was.
        if (containerCode.length() > container.length()) {
            bagContainerEdit.setText(StringUtils.getAllNumber(containerCode));
        }
        String containerSuffix = StringUtils.getContainerTail(containerCode);
        spinnerIndex = 0;
        for (int i = 0; i < bagContainerSuffix.length; i++) {
            if (containerSuffix.equals(bagContainerSuffix[i])) {
                spinnerIndex = i;
                break;
            }
        }
        bagContainerSuffixSpinner.setSelection(spinnerIndex);

    }

    /**
     * Shows the container kinds held by App with a header row. Tapping a row writes its value into
     * the kind text and closes the dialog.
     */
    private void containerKindDialog() {
        final BaseQuickAdapter<Dict, BaseViewHolder> adapter = new BaseQuickAdapter<Dict, BaseViewHolder>(R.layout.item_dict, App.getInstance().containerKinds) {
            @Override
            protected void convert(BaseViewHolder helper, Dict item) {
                helper.setText(R.id.value, item.getValue());
                helper.setText(R.id.description, item.getDescription());
            }
        };
        View header = LayoutInflater.from(this.getContext()).inflate(R.layout.item_dict, null);
        ((TextView)(header.findViewById(R.id.value))).setText("值");
        ((TextView)(header.findViewById(R.id.description))).setText("简介");
        adapter.addHeaderView(header);
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .adapter(adapter, new LinearLayoutManager(getContext()))
                .build();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dict item = (Dict) adapter.getData().get(position);
                bagContainerKindSpinner.setText(item.getValue());
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    /**
     * Handles the done action and the Enter key on both edits. Either way it submits the bag
     * edit's text through returnScanCode.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starts at 1000 ms, so the first press always passes the one-second check, since the
         * system time is far larger.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Presses within one second of the last accepted one are ignored. For example, a
                // second Enter 400 ms later is dropped, but the event is still consumed.
                if (secondTime - firstTime > 1000) {
                    // With a key event, only ACTION_UP submits, so a down/up pair gives one
                    // submission. A null event comes from the done action.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        returnScanCode(bagNoEdit.getText().toString());
                        firstTime = secondTime;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Posts the current bag, with its flight, departure, destination and container, as JSON to the
     * force-bind endpoint. Unlike the normal bind it accepts bag numbers of up to 20 characters
     * and always sends the composed container number.
     */
    private void forceBind(BagReturnResponse bagReturnResponse) {
        showProDialog();
        String bagNo = bagNoEdit.getText().toString();
        if (!StringUtils.isBlank(bagNo) && bagNo.length() >= 4 && bagNo.length() <= 20) {
            BagReturn bag = new BagReturn();
            bag.airport = App.getInstance().getPreUtils().airport.getValue();
            bag.bagNo = bagNoEdit.getText().toString();
            bag.containerNo = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
            bag.flightDate = flightDate;
            bag.flightNo = flightNo;
            bag.departure = departure;
            bag.destination = destination;
            bag.containerType = bagContainerKindSpinner.getText().toString();
            String jsonBag = JSON.toJSONString(bag);
            Log.d(TAG, "url  == " + PFConfig.BagForceBind);
            Log.d(TAG, "json  == " + jsonBag);
            HttpUtils.postString().content(jsonBag).url(PFConfig.BagForceBind).build()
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
                            Scanflag = false;
                        }

                        @Override
                        public void onResponse(BagReturnResponse response, int i) {
                            Scanflag = false;
                            // Only C01 counts as a forced success and refreshes the flight fields.
                            // Any other or null response is shown in red after the force-bind
                            // text, and a null response is logged as C00.
                            if (response != null && response.checkCode.equals("C01")) {
                                updateFlightInfo(response);
                                resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                                resultText.setBackgroundColor(Color.GREEN);
                                voiceUtils.play(0);
                                resultText.setVisibility(View.VISIBLE);
                                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                                addToOperas(response.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                            } else {
                                String checkResult = response != null ? response.checkResult : "";
                                resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success_strong) + checkResult);
                                resultText.setBackgroundColor(Color.RED);
                                resultText.setVisibility(View.VISIBLE);
                                voiceUtils.play(2);
                                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                                addToOperas(response != null ? response.checkCode : "C00", getResources().getString(R.string.bag_pick_fragment_pick_success_strong) + checkResult);
                            }
                            hidDialog();

                        }
                    });
        } else {
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_bag_no_error));
            resultText.setBackgroundColor(Color.RED);
            voiceUtils.play(2);
            resultText.setVisibility(View.VISIBLE);
            hidDialog();
        }
    }


//是否打开容器
    private void openConatinerDialogShow() {

        // Reached on C22. It logs the response and asks whether to open the container. Confirming
        // checks its batch, asks again, then calls openConatiner, which rebinds the current bag on
        // success.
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
            public void onClick(DialogInterface dialog, int which) {

                FlightContainerNet.queryHaveBatch(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(), DateUtils.format(bagReturnResponse.getFlightDate()), getContainerNo(), new FlightContainerListCallback() {
                    @Override
                    public void onResponse(List<FlightContainer> response, int id) {
                        String content = "容器未发出， 确定打开？";
                        // A batch order of 0 or an empty result keeps the not-dispatched message.
                        // Otherwise the batch number is shown, for example batch 2.
                        if (response != null && response.size() > 0 && !response.get(0).getBatchOrder().equals(0)) {
                            content = "容器已在第" + response.get(0).getBatchOrder() + "批次发出， 再次确定打开？";
                        }
                        MDButton button = new MaterialDialog.Builder(getActivity())
                                .title("容器打开")
                                .content(content)
                                .positiveText(android.R.string.ok)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Uses the response's airport, flight and date together
                                        // with the container number from the spinners and edit.
                                        openConatiner(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(), bagReturnResponse.getFlightDate(), getContainerNo());
                                    }
                                }).negativeText(android.R.string.cancel).show().getActionButton(DialogAction.POSITIVE);
                        button.setTextColor(getResources().getColor(android.R.color.white));
                        button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                    }
                });


            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialoa = builder.create();
        dialoa.show();

        Button bt = dialoa.getButton(AlertDialog.BUTTON_POSITIVE);
        bt.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        bt.setTextColor(getResources().getColor(android.R.color.white));

        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);
    }

    /**
     * Sends a one-element container list with state=0. On success the current bag is submitted
     * again with the repeat memory cleared, so it is bound normally. An error only sets the
     * network text.
     */
    private void openConatiner(String airport, String flightNo, Date flightDate, String containerNo) {
        List<FlightContainer> flightContainers = new ArrayList<FlightContainer>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        flightContainers.add(flightContainer);
        String jsonFlightContainer = JSON.toJSONString(flightContainers);
        Log.d(TAG, "url == " + PFConfig.TRANSPORT_CONTAINER + "?state=0");
        Log.d(TAG, "json == " + jsonFlightContainer);

        showProDialog();
        HttpUtils.postString().url(PFConfig.TRANSPORT_CONTAINER + "?state=0").content(jsonFlightContainer).build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        hidDialog();
                        String bagcode = bagNoEdit.getText().toString();
                        hideForceScanCode = "";
                        bagBindByScanResult(bagcode);
                    }
                });

    }
    /**
     * Builds the same one-element list but posts it without the state parameter. Success is shown
     * through resultTextUtil, and an error only sets the network text.
     */
    private void closeConatiner(String airport, String flightNo, Date flightDate, String containerNo) {
        List<FlightContainer> flightContainers = new ArrayList<FlightContainer>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        flightContainers.add(flightContainer);
        String jsonFlightContainer = JSON.toJSONString(flightContainers);
        Log.d(TAG, "closeConatiner " + PFConfig.TRANSPORT_CONTAINER);
        Log.d(TAG, "json == " + jsonFlightContainer);

        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString().url(PFConfig.TRANSPORT_CONTAINER).content(jsonFlightContainer).build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                    }
                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        hidDialog();
                        resultTextUtil.showSuccess(getResources().getString(R.string.container_close_success));
                    }
                });
    }
}
