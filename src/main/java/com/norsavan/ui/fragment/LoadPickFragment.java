/*
 * Runs a bag-loading screen. A bag number arrives from the scanner callback, the keyboard action
 * or the OK button. With a network connection it goes to the server as a load-bind request;
 * without one it is saved locally as a loaded status row. Server replies update the destination,
 * the sorted/total counter and the result text, with sound and vibration, and may open a chooser
 * of candidate bags whose pick re-runs the load. Every non-null reply also fetches the flight's
 * bag list to build the offload dialog and its count. The flight number and date views are shared
 * state that the load, offline, navigation and finish paths all read.
 */
package com.norsavan.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.LoadActivity;
import com.norsavan.ui.bag.BagInfoDetailActivity;
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.ui.bag.FlightInfoActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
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
import com.tallevia.model.bag.InstalledDetail;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Receives clicks for its buttons and labels, and scanner results through returnScanCode. View
 * fields are filled by findById and then wired by init, both from onCreateView.
 */
@NBSInstrumented
public class LoadPickFragment extends BaseFragment implements
        View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    /**
     * Gates returnScanCode: it starts false, so scans are ignored until setVisible(true) is
     * called. This field is separate from the Fragment method isVisible() used in onPause.
     */
    private boolean isVisible = false;

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    private EditText bagNoEdit;
    private TextView flightNoText;
    private TextView flightDateText;
    private TextView flightDestinationText;
    private ImageView bagNoEditImage;
    private View view;
    private LoadActivity loadActivity;
    private Button okBtn;
    private Button resetBtn;
    private Spinner cabinSpinner;

    private ResultTextUtil resultTextUtil;
    private BagInfoDao bagInfoDao;
    private BagStatusDao bagStatusDao;
    private Button deleteBagShowBtn;

    private TextView bagPickNumText;
    private TextView resultText;
    private VoiceUtils voiceUtils;
    private TalkingDataBean tdBean;

    /**
     * Replaced on every C03 reply; the chooser's item click reads the picked bag from whichever
     * adapter is current.
     */
    private ChooseBagAdapter bagChooseAdapter;

    private ListView bagsListView;
    private Dialog showBagsDialog;
    /**
     * Stays null until a flight bag list arrives and is reset to null by clear, so the offload
     * button does nothing in between.
     */
    private Dialog showDeleteBagDialog;

    /**
     * Needs findById to have run, since it sets text and listeners on those views. The flight date
     * from the "child" argument is converted by long2date into yyyy-MM-dd text.
     */
    private void init() {
        Bundle args = getArguments();
        if (args != null && args.containsKey("child")) {
            InstalledDetail child = (InstalledDetail) args.getSerializable("child");
            flightNoText.setText(child.getFlightNo());
            if (StringUtils.isNotBlank(child.getFlightDate()))
                flightDateText.setText(DateUtils.long2date(
                        child.getFlightDate(), "yyyy-MM-dd"));
            flightDestinationText.setText(child.getCargoArrairport());
        }
        // Intent extras are applied after the arguments, so when both are present the intent's
        // flight number and date win.
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("flightNo"))
            flightNoText.setText(intent.getStringExtra("flightNo"));
        if (intent.hasExtra("flightDate"))
            flightDateText.setText(intent.getStringExtra("flightDate"));
        // The host activity must be a LoadActivity for this cast to succeed.
        loadActivity = (LoadActivity) getActivity();
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        bagNoEditImage.setOnClickListener(this);
        voiceUtils = new VoiceUtils(getActivity());
        resultTextUtil = new ResultTextUtil(resultText);
        bagInfoDao = new BagInfoDao(getActivity());
        bagStatusDao = new BagStatusDao(getActivity());
        // The chooser dialog is built once here and reused; only its adapter changes per reply.
        showBagsDialog();
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Debounces submissions so one physical action doesn't send the same bag twice.
     */
    class MyOnEditorActionListener implements
            TextView.OnEditorActionListener {
        /**
         * Holds the time of the last accepted action in epoch milliseconds. Starting at 1000 lets
         * the first action always pass. Example: an action at 5000 is accepted; one at 5800 is
         * dropped (800 ≤ 1000); one at 6100 passes (1100 > 1000).
         */
        private long firstTime = 1000;

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag IQuery " + actionId + "key enter");
            // A hardware Enter works like the IME send/done actions.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                // ignore repeated triggers within one second
                long currentTime = DateUtils.getSystemDate().getTime();
                if (currentTime - firstTime > 1000) {
                    returnScanCode(bagNoEdit.getText().toString());
                    // Updated only on acceptance, so the one-second window is measured from the
                    // last accepted action, not the last attempt.
                    firstTime = currentTime;
                }
                // The matched action is consumed even when debounced, so the editor takes no
                // further default action.
                return true;
            }
            return false;
        }

    }

    /**
     * Builds the request from whatever the views show at call time, including the selected cabin.
     * The progress dialog shown here is hidden on both the error and response paths.
     */
    private void load(final String bagNo) {
        showProDialog();
        BagReturn bag = new BagReturn();
        bag.airport = App.getInstance().getPreUtils().airport.getValue();
        bag.bagNo = bagNo;
        bag.flightDate = flightDateText.getText().toString();
        bag.flightNo = flightNoText.getText().toString();
        bag.cargoClass = cabinSpinner.getSelectedItem().toString();
        if (getActivity() instanceof LoadActivity) {
            // Position is sent only when the host is a LoadActivity; otherwise it keeps the
            // BagReturn default.
            bag.position = ((LoadActivity) getActivity()).getPosition();
        }
        BagStatusNet.loadBind(bag, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error", e);
                // A failed request falls back to the offline record, so the scan is still stored
                // locally.
                loadNoWifi(bagNo);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    // Runs for every non-null reply, whatever its checkCode, refreshing the
                    // offload dialog for the reply's flight.
                    updateDeleteBagsDate(response.getAirport(),
                            response.getFlightNo(), response.getFlightDate());
                    // C01 and C12 both fill the bag number, destination and counter, e.g.
                    // sortedCount 12 and totalCount 40 show "12/40". Only C01 counts as success
                    // below, so a C12 reply updates the display but shows the failure text.
                    if (response.checkCode.equals("C01")
                            || response.checkCode.equals("C12")) {
                        if (StringUtils.isNotBlank(response.getBagNo()))
                            bagNoEdit.setText(response.getBagNo());
                        flightDestinationText.setText(response.getDestination());
                        bagPickNumText.setText(response.sortedCount + "/"
                                + response.totalCount);
                    } else if ("C03".equals(response.checkCode)) {
                        // C03 lists candidate bags; picking one in the chooser calls load again
                        // with that bag number.
                        bagChooseAdapter = new ChooseBagAdapter(
                                getActivity(), response.bags);
                        bagsListView.setAdapter(bagChooseAdapter);
                        showBagsDialog.show();
                    }
                    if (response.checkCode.equals("C01")) {
                        voiceUtils.play(0);
                        resultTextUtil
                                .showSuccess(getString(R.string.load_container_pick_fragment_load_success));
                        VibratorUtil.Vibrate(getActivity(), new long[]{100,
                                PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        // Every code except C01 reaches here, with the server's checkResult
                        // appended to the failure text and a longer vibration.
                        resultTextUtil
                                .showError(getString(R.string.load_container_pick_fragment_load_failure)
                                        + response.checkResult);
                        voiceUtils.play(2);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100,
                                PFConfig.VIBRATOR_LONG_TIME}, false);
                    }
                } else {
                    Log.e(TAG, "network error");
                    // A null reply is handled like a network failure.
                    loadNoWifi(bagNo);
                }
                hidDialog();

            }
        });
    }

    /**
     * Records a load with no server. It looks up the bag under today's system date (yyyy-MM-dd). A
     * known bag whose flight differs from a non-blank displayed flight number is rejected and
     * nothing is saved. Otherwise a status row with a random id and status code "7" is written. An
     * unknown bag gets a minimal row. The short vibration at the end runs in every branch,
     * including the rejection.
     */
    private void loadNoWifi(String bagNo) {

        BagInfoBean bagTemp = bagInfoDao.queryByNo(bagNo,
                DateUtils.getSystemDate("yyyy-MM-dd"));
        if (bagTemp != null) {
            // 航班号不一致
            if (StringUtils.isNotBlank(flightNoText.getText().toString())
                    && !flightNoText.getText().toString()
                    .equals(bagTemp.getFlightNo())) {
                resultTextUtil
                        .showError(getString(R.string.load_container_pick_fragment_load_failure_flight_no_error));
                voiceUtils.play(2);
            } else {
                BagStatusBean bagStatus = new BagStatusBean();
                bagStatus.setId(UUID.randomUUID().toString());
                bagStatus.setBagInfo(bagTemp);
                bagStatus.setFlightNo(bagTemp.getFlightNo());
                String flightDateStr = flightDateText.getText().toString();
                // A non-blank displayed date wins; otherwise the stored bag's flight date is kept.
                bagStatus.setFlightDate(StringUtils.isNotBlank(flightDateStr)
                        ? DateUtils.parseDate(flightDateStr)
                        : bagTemp.getFlightDate());
                bagStatus.setOpTime(DateUtils.getSystemDate());
                bagStatus.setOpUserId(App.getInstance().getPreUtils().username
                        .getValue());

                bagStatus.setStatusCode("7");
                bagStatus.setStatusName("已装载");

                bagStatus
                        .setCargoCabin(cabinSpinner.getSelectedItem().toString());
                bagStatusDao.createOrUpdate(bagStatus);

                // When the displayed flight number was blank, this fills it from the stored bag,
                // and later scans are then checked against it.
                flightNoText.setText(bagTemp.getFlightNo());
                flightDestinationText.setText(bagTemp
                        .getDestination());
                resultTextUtil
                        .showSuccess(getString(R.string.offline_load_success));
                voiceUtils.play(0);
            }

        } else {
            // With no local bag record there is no flight number or date to copy, so the row
            // carries only airport, bag number, operator and cabin.
            BagStatusBean bagStatus = new BagStatusBean();
            bagStatus.setId(UUID.randomUUID().toString());
            bagStatus.setAirport(App.getInstance().getPreUtils().airport.getValue());
            bagStatus.setBagNo(bagNo);
            bagStatus.setOpTime(DateUtils.getSystemDate());
            bagStatus.setOpUserId(App.getInstance().getPreUtils().username
                    .getValue());
            bagStatus.setStatusCode("7");
            bagStatus.setStatusName("已装载");
            bagStatus.setCargoCabin(cabinSpinner.getSelectedItem().toString());
            bagStatusDao.createOrUpdate(bagStatus);
            resultTextUtil
                    .showSuccess(getString(R.string.offline_load_success));
            voiceUtils.play(0);
        }
        VibratorUtil.Vibrate(getActivity(), new long[]{100,
                PFConfig.VIBRATOR_TIME}, false);
        FlightInfoDao flightDao = new FlightInfoDao(getActivity());
        flightDao.queryNonSystem();
    }

    /**
     * Clears only bag-specific state; the flight number and date stay so the next scan loads onto
     * the same flight. The offload dialog is dropped and the button loses its count.
     */
    private void clear() {
        bagNoEdit.setText("");
        flightDestinationText.setText("");
        bagPickNumText.setText("");
        resultTextUtil.hide();
        showDeleteBagDialog = null;
        deleteBagShowBtn.setText("减拉");
    }

    /**
     * Must run before init. The bag and flight labels are clickable and open detail screens
     * through onClick.
     */
    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        bagNoEdit = (EditText) view.findViewById(R.id.edit_bagno);
        flightNoText = (TextView) view.findViewById(R.id.text_flight_no);
        flightDateText = (TextView) view.findViewById(R.id.text_flight_date);
        flightDestinationText = (TextView) view
                .findViewById(R.id.text_flight_destination);
        resultText = (TextView) view.findViewById(R.id.result_text);
        cabinSpinner = (Spinner) view.findViewById(R.id.cabin_spinner);
        bagNoEditImage = (ImageView) view.findViewById(R.id.bag_no_edit_image);
        bagPickNumText = (TextView) view.findViewById(R.id.bag_pick_num_text);
        view.findViewById(R.id.bag_no_text).setOnClickListener(this);
        view.findViewById(R.id.flight_no_text).setOnClickListener(this);
        deleteBagShowBtn = (Button) view.findViewById(R.id.delete_bag_show_btn);
        deleteBagShowBtn.setOnClickListener(this);
        view.findViewById(R.id.finish_btn).setOnClickListener(this);
    }

    /**
     * The list's item click reads bagChooseAdapter, which is set only when a C03 reply arrives.
     * The dialog is dismissed before the next load starts.
     */
    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Bag bag = bagChooseAdapter.getItem(position);
                showBagsDialog.dismiss();
                bagNoEdit.setText(bag.bagNo);
                load(bag.bagNo);
                NBSActionInstrumentation.onItemClickExit();
            }

        });
    }

    private void speak(String string) {
        Log.i(TAG, "speak");
        int code = synthesizer.speak(string);
        checkResult(code, "speak");
    }

    private void checkResult(int result, String method) {
    }

    /**
     * Navigation cases build an intent and choose one extra key/value pair that is added just
     * before starting it. A failed check breaks with intent still null, so nothing starts.
     * Example: flight_no_text sets airport and flightNo, then flightDate is added from the view.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent = null;
        String preInfoKey = "";
        String preInfoVal = "";
        switch (v.getId()) {
            case R.id.bag_no_edit_image:
                getTdBeanInit(v);
                if (StringUtils
                        .isBlank(flightNoText.getText().toString())
                        || StringUtils.isBlank(flightDateText
                        .getText().toString())) {
                    ToastUtil.toast(getActivity(), getResources()
                            .getString(R.string.flight_info_not_null));
                    break;
                }
                intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("flightNo", flightNoText.getText()
                        .toString());
                intent.putExtra("flightDate",
                        flightDateText.getText().toString());
                preInfoKey = "from";
                preInfoVal = LoadPickFragment.class.getName();
                break;
            case R.id.flight_no_text:
                getTdBeanInit(v);
                if (StringUtils
                        .isBlank(flightNoText.getText().toString())
                        || StringUtils.isBlank(flightDateText
                        .getText().toString())) {
                    ToastUtil.toast(getActivity(), getResources()
                            .getString(R.string.flight_info_not_null));
                    break;
                }
                intent = new Intent(getActivity(), FlightInfoActivity.class);
                intent.putExtra("airport",
                        App.getInstance().getPreUtils().airport.getValue());
                intent.putExtra("flightNo", flightNoText.getText()
                        .toString());
                preInfoKey = "flightDate";
                preInfoVal = flightDateText.getText().toString();
                break;
            case R.id.bag_no_text:
                getTdBeanInit(v);
                if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString())) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.bag_no_not_null),Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(getActivity(),
                        BagInfoDetailActivity.class);
                preInfoKey = "bagNo";
                preInfoVal = bagNoEdit.getText().toString();
                break;
            case R.id.ok_btn:
                // Trimmed before the blank check, so a number of only spaces is rejected with a
                // toast.
                String bagNo = bagNoEdit.getText().toString().trim();
                if (StringUtils.isBlank(bagNo)) {
                    ToastUtil
                            .toast(getActivity(),
                                    getResources()
                                            .getString(
                                                    R.string.load_pick_fragment_input_right_bag_no));
                } else if (Utils.isNetworkConnected(getActivity()))
                    load(bagNo);
                else
                    loadNoWifi(bagNo);
                // The OK path records its own analytics event instead of using getTdBeanInit, and
                // does so even when the bag number was blank.
                TalkingDataBean okTdBean = App.getInstance().getTdBean("", "装载-装载btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "LAbel", okTdBean);
                break;
            case R.id.reset_btn:
                getTdBeanInit(v);
                clear();
                break;
            case R.id.delete_bag_show_btn:
                if (showDeleteBagDialog != null)
                    showDeleteBagDialog.show();
                break;
            // Sends the end-of-loading request for the displayed flight. Only a C01 reply counts
            // as success; any other reply shows its checkResult, and a null reply shows the
            // network error text.
            case R.id.finish_btn:
                if (StringUtils
                        .isBlank(flightNoText.getText().toString())
                        || StringUtils.isBlank(flightDateText
                        .getText().toString())) {
                    ToastUtil.toast(getActivity(), "请先扫描行李");
                    break;
                }
                showProDialog();
                BagReturn bag = new BagReturn();
                bag.airport = App.getInstance().getPreUtils().airport.getValue();
                bag.flightDate = flightDateText.getText().toString();
                bag.flightNo = flightNoText.getText().toString();
                BagStatusNet.loadFinish(bag, new BagReturnResponseCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(getActivity(),
                                getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        if (response != null && "C01".equals(response.checkCode))
                            ToastUtil.toast(getActivity(), "装机结束成功");
                        else
                            ToastUtil.toast(getActivity(), response != null
                                    ? response.checkResult
                                    : getString(R.string.network_error));

                    }
                });
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra(preInfoKey, preInfoVal);
            startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // records the button click event for TalkingData
    private void getTdBeanInit(View v) {
        switch (v.getId()) {
            case R.id.bag_no_edit_image:
                tdBean = App.getInstance().getTdBean("", "装载-容器信息btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.bag_no_text:
                tdBean = App.getInstance().getTdBean("", "装载-行李信息btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.flight_no_text:
                tdBean = App.getInstance().getTdBean("", "装载-航班信息btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
            case R.id.reset_btn:
                tdBean = App.getInstance().getTdBean("", "装载-重置btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                break;
        }
    }

    @Override
    public void returnScanCode(String code) {
        // Hidden instances drop scans entirely, including the text update.
        if (!isVisible)
            return;
        bagNoEdit.setText(code.trim());
        if (Utils.isNetworkConnected(getActivity()))
            load(code);
        else
            loadNoWifi(code);
    }

    /**
     * Skips the request unless airport, flight number and date are all present. The dialog gets
     * the whole list, but the button count leaves out bags with status "8". Example: five bags,
     * two with "8", gives a count of 3. A null or empty list leaves the previous dialog and label
     * unchanged.
     */
    private void updateDeleteBagsDate(String db, String flightNo,
                                      Date flightDate) {
        if (StringUtils.isNotBlank(db) && StringUtils.isNotBlank(flightNo)
                && flightDate != null) {
            String flightDateStr = DateUtils.format(flightDate);
            BagInfoNet.queryByFlight(db, flightNo, flightDateStr,
                    new BagInfoListCallback() {

                        @Override
                        public void onResponse(List<BagInfo> response, int id) {
                            if (response != null && response.size() > 0) {
                                showDeleteBagDialog = DialogUtil
                                        .deleteBagShowDialog(getContext(),
                                                response);
                                int bagCount = 0;
                                for (BagInfo item : response) {
                                    if (!"8".equals(item.getBagCurStatus())) {
                                        bagCount++;
                                    }
                                }
                                deleteBagShowBtn.setText("减拉(" + bagCount + ")");
                            }

                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation calls surround super so each traced span covers the base class's own
        // work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.LoadPickFragment",container);
        // Inflation, then findById, then init: the latter two depend on the view and on each other
        // in that order.
        view = inflater.inflate(R.layout.load_pick, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.LoadPickFragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.norsavan.ui.fragment.LoadPickFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.norsavan.ui.fragment.LoadPickFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.norsavan.ui.fragment.LoadPickFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.norsavan.ui.fragment.LoadPickFragment");
    }

    @Override
    public void onPause() {
        // This isVisible() is the Fragment method, not the isVisible field set by setVisible.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
