/*
 * Records bags and containers as loaded onto one flight's cargo class, taken from the
 * InstalledGroup argument, and shows running counts for that flight. A scan arrives through the
 * scanner callback or the Enter/Done key in etBagNo. returnScanCode then picks a container or
 * single-bag path, online or offline, from the container switch and the network state. Online
 * paths call the server and fall back to the matching offline path on a network error; offline
 * paths save a BagStatusBean through bagStatusDao. Counters are seeded once by queryProgress and
 * then raised by updateProgress after each successful load, with most outcomes shown through
 * showSuccessResult or showFailResult.
 */
package com.norsavan.ui.newui.loaddoc;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.MyEditText;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.message.MessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InstalledGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装机二级页面，装机
 */
@NBSInstrumented
public class LoadPickFragment extends BaseFragment implements ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    /**
     * Flight identity and cargo class copied from the InstalledGroup argument in onCreateView; the
     * requests, offline records and counters below all read them.
     */
    private String departure;
    private String flightNo;
    private String flightDate;
    private String cargoClass;
    private VoiceUtils voiceUtils;
    private BagInfoDao bagInfoDao;
    private BagStatusDao bagStatusDao;
    Unbinder unbinder;

    /**
     * The group passed to newInstance; kept for the action bar title.
     */
    private InstalledGroup child;

    /**
     * View fields are filled by LoadPickFragment_ViewBinding when onCreateView binds, and are set
     * back to null by unbind in onDestroyView.
     */
    @BindView(R.id.tv_load_progress)
    TextView tvLoadProgress;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.tv_bag_num)
    TextView tvBagNum;
    @BindView(R.id.tv_container_num)
    TextView tvContainerNum;
    @BindView(R.id.tv_cargo_num)
    TextView tvCargoNum;
    @BindView(R.id.sw_container_mode)
    Switch swContainerMode;

    @BindView(R.id.et_bag_no)
    MyEditText etBagNo;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;

    @BindView(R.id.bag_pick_linear)
    LinearLayout bagPickLinear;


    @BindView(R.id.ll_result)
    LinearLayout llResult;

    /**
     * The group is stored as a Serializable under "child", the key onCreateView reads back;
     * without it the view still shows, but no flight fields, DAOs or listeners are set up.
     */
    public static LoadPickFragment newInstance(InstalledGroup child) {
        LoadPickFragment fragment = new LoadPickFragment();
        Bundle args = new Bundle();
        args.putSerializable("child", child);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), LoadPickFragment.class.getName(), container);
        View view = inflater.inflate(R.layout.fragment_load_pick, container, false);
        // Binding must come before setupBar and init, because both touch the bound views.
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // With no "child" argument, setupBar and init are skipped, so voiceUtils, the DAOs and the
        // editor listener stay unset.
        if (args != null && args.containsKey("child")) {
            child = (InstalledGroup) args.getSerializable("child");
            departure = child.getAirport();
            flightNo = child.getFlightNo();
            flightDate = child.getFlightData();
            cargoClass = child.getName();
            setupBar();
            init();
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), LoadPickFragment.class.getName());
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view, so a network callback that returns later sees null
        // fields; queryProgress checks tvLoadProgress for this reason.
        unbinder.unbind();


    }

    /**
     * Sets the action bar title to the group name, only while attached to an AppCompatActivity
     * that has a support action bar.
     */
    public void setupBar() {
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(child.getName());
            }

             setHasOptionsMenu(true);
        }
    }


    /**
     * Hides the result panel, creates the voice and DAO helpers used by the load paths, wires the
     * input field, starts the progress query and keeps the soft keyboard hidden.
     */
    private void init() {
        clear();
        voiceUtils = new VoiceUtils(getContext());
        bagInfoDao = new BagInfoDao(getContext());
        bagStatusDao = new BagStatusDao(getContext());
        etBagNo.setOnEditorActionListener(new MyOnEditorActionListener());
        // The tail button of the custom edit text clears the typed or scanned number.
        etBagNo.getIbTail().setOnClickListener(v -> etBagNo.setText(""));
        queryProgress();
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }



    /**
     * True when bagNo starts with any prefix in R.array.bag_container_type, or when
     * StringUtils.getAllNumber gives a result of at most five characters that passes isNumber.
     * Example: if that result is "12345" the value counts as a container, but "123456" does not
     * unless a prefix matched.
     */
    private boolean isContainer(String bagNo) {
        String[] arr = getResources().getStringArray(R.array.bag_container_type);
        boolean isLdb = false;
        for (String a : arr) {
            if (bagNo.startsWith(a)) {
                isLdb = true;
            }
        }
        String num = StringUtils.getAllNumber(bagNo);
        if (!isLdb && num.length() <= 5 && StringUtils.isNumber(num)) {
            isLdb = true;
        }
        return isLdb;
    }

    /**
     * Container mode online: a container number goes to loadContainer, any other code to
     * bagBindByScanResult to find its container. Container mode offline: always
     * loadContainerNoWifi. Normal mode: load online, loadNoWifi offline.
     */
    @Override
    public void returnScanCode(String barcode) {
        boolean isOnNet = Utils.isNetworkConnected(getActivity());
        if (swContainerMode.isChecked()) {
            // loadContainer and loadContainerNoWifi read the number from etBagNo, not from
            // barcode, so the code is written there first.
            etBagNo.setText(barcode);
            boolean canBindContainerNo = isContainer(barcode);
            if (isOnNet && canBindContainerNo) {
                loadContainer();
            } else if (isOnNet) {
                bagBindByScanResult(barcode);
            } else {
                loadContainerNoWifi();
            }
        } else {
            if (isOnNet) {
                load(barcode);
            } else {
                loadNoWifi(barcode);
            }
        }
    }

    /**
     * Counts over the whole flight list: load counts records with any cargo class, loadBagNum
     * those of this cargo class, and the set keeps distinct container numbers of this class that
     * do not start with "散装". Example: 10 records, 6 with a class, 4 of ours in 2 containers gives
     * "航班进度(6/10)", bag count 4, container count 2 and the bar at 6 of 10. A null or empty list
     * leaves the views untouched.
     */
    private void queryProgress() {
        BagInfoNet.query(departure, flightNo, flightDate, new BagInfoListCallback() {
            @Override
            public void onResponse(List<BagInfo> response, int id) {
                // The view may have been destroyed and unbound before the response arrives.
                if (tvLoadProgress == null) {
                    return;
                }
                if (response != null && response.size() > 0) {
                    Set<String> containerList = new HashSet<>();
                    int loadBagNum = 0;
                    int load = 0;
                    for (BagInfo info : response) {
                        if (info.getContainerNo() != null && !info.getContainerNo().startsWith("散装")) {
                            if (cargoClass.equals(info.getCargoClass())) {
                                containerList.add(info.getContainerNo());
                            }
                        }

                        if (cargoClass.equals(info.getCargoClass())) {
                            loadBagNum++;
                        }
                        if (info.getCargoClass() != null) {
                            load++;
                        }
                    }

                    if (response != null) {
                        tvLoadProgress.setText(String.format(Locale.getDefault(), "航班进度(%d/%d)", load, response.size()));
                        tvBagNum.setText(String.valueOf(loadBagNum));
                        tvContainerNum.setText(String.valueOf(containerList.size()));
                        pbLoad.setMax(response.size());
                        pbLoad.setProgress(load);
                    }
                }
            }
        });
    }

    /**
     * Asks the server which container holds the scanned bag, using the airport from preferences.
     * On "C01" for the same flight with a container number, that number is written into etBagNo
     * and loadContainer runs, returning before the error sound. Another flight or a missing
     * container shows a dialog and plays sound 2; any other code toasts checkResult.
     */
    private void bagBindByScanResult(String scanResult) {
        showProDialog();
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), scanResult, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.toast(getContext(), getResources().getString(R.string.network_error));
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                if ("C01".equals(response.checkCode)) {

                    if (!flightNo.equals(response.getFlightNo())) {
                        DialogUtil.showText(getContext(), "提示", "不同的航班号" + response.getFlightNo());

                    } else {
                        if (!StringUtils.isBlank(response.getContainerNo())) {
                            etBagNo.setText(response.getContainerNo());
                            loadContainer();
                            return;
                        } else {
                            DialogUtil.showText(getContext(), "提示", "行李没有容器号");
                        }
                    }
                    voiceUtils.play(2);
                } else {
                    ToastUtil.toast(getContext(), response.checkResult);
                }
            }
        });
    }

    /**
     * 在线装载
     *
     * @param bagNo
     */
    private void load(final String bagNo) {
        // The airport comes from preferences, not from departure, unlike loadContainer.
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNo;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.cargoClass = cargoClass;
        // "C01" and "C12" both put the server's bag number in the field and add one to the
        // progress, but only "C01" shows success with a short vibration; "C12", "C03" and every
        // other code show failure with a long vibration.
        BagStatusNet.loadBind(bagReturn, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error", e);
                // A network failure falls back to the offline record so the scan is still saved
                // locally.
                loadNoWifi(bagNo);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    if (response.checkCode.equals("C01") || response.checkCode.equals("C12")) {
                        if (StringUtils.isNotBlank(response.getBagNo())) {
                            etBagNo.setText(response.getBagNo());
                        }

                        updateProgress(1, null);
                    } else if ("C03".equals(response.checkCode)) {
                        // Choosing a bag from the list writes its number into the field and calls
                        // load again with that number.
                        MaterialDialogUtil.showBagsDialog(getContext(), response.bags, new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Bag bag = (Bag) adapter.getItem(position);
                                etBagNo.setText(bag.bagNo);
                                load(bag.bagNo);
                            }
                        });
                    }
                    if (response.checkCode.equals("C01")) {
                        showSuccessResult(response.getBagNo() + " 装载成功");
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        showFailResult(response.getBagNo() + " 装载失败," + response.checkResult);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                    }
                } else {
                    Log.e(TAG, "network error");
                    // A null response is handled like a network error.
                    loadNoWifi(bagNo);
                }
                hidDialog();
            }
        });
    }

    /**
     * 离线装载
     *
     * @param bagNo
     */
    private void loadNoWifi(String bagNo) {
        // The local lookup uses today's system date as "yyyy-MM-dd", not flightDate. A known bag
        // on another flight fails without saving; a known bag on this flight is saved with status
        // "7" linked to its bag record.
        BagInfoBean bagInfo = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate("yyyy-MM-dd"));
        if (bagInfo != null) {
            if (!flightNo.equals(bagInfo.getFlightNo())) {
                showFailResult(getString(R.string.load_container_pick_fragment_load_failure_flight_no_error));
                return;
            }
            BagStatusBean bagStatus = new BagStatusBean();
            bagStatus.setId(UUID.randomUUID().toString());
            bagStatus.setBagInfo(bagInfo);
            bagStatus.setFlightNo(flightNo);
            bagStatus.setFlightDate(DateUtils.parseDate(flightDate));
            bagStatus.setOpTime(DateUtils.getSystemDate());
            bagStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bagStatus.setStatusCode("7");
            bagStatus.setStatusName("已装载");
            bagStatus.setCargoCabin(cargoClass);
            bagStatusDao.createOrUpdate(bagStatus);
        } else {
            // An unknown bag is saved with only its number, the preference airport, user, time and
            // cargo cabin; no flight number or date is set.
            BagStatusBean bagReserverStatus = new BagStatusBean();
            bagReserverStatus.setId(UUID.randomUUID().toString());
            bagReserverStatus.setAirport(App.getInstance().getPreUtils().airport.getValue());
            bagReserverStatus.setBagNo(bagNo);
            bagReserverStatus.setOpTime(DateUtils.getSystemDate());
            bagReserverStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bagReserverStatus.setStatusCode("7");
            bagReserverStatus.setStatusName("已装载");
            bagReserverStatus.setCargoCabin(cargoClass);
            bagStatusDao.createOrUpdate(bagReserverStatus);
        }
        // Both saved branches report success and add one to the progress.
        showSuccessResult(getString(R.string.offline_load_success));
        updateProgress(1, null);
    }

    /**
     * Reads the container number from etBagNo, so callers must set that text first. Posts the
     * flight and cargo class as JSON to PFConfig.LoadBindBatch; an HTTP error falls back to
     * loadContainerNoWifi.
     */
    private void loadContainer() {
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = departure;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.cargoClass = cargoClass;
        bagReturn.containerNo = etBagNo.getText();
        String json = JSON.toJSONString(bagReturn);
        Log.d(TAG, "url  == " + PFConfig.LoadBindBatch);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(PFConfig.LoadBindBatch).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                loadContainerNoWifi();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null && response.checkCode.equals("C01")) {
                    showSuccessResult(getResources().getString(R.string.load_container_pick_fragment_load_success));
                    // The server's containerCount is added to the bag counters; when it is null
                    // the counters stay as they are.
                    if (response.containerCount != null) {
                        updateProgress(response.containerCount, response.getContainerNo());
                    }
                } else {
                    showFailResult(getResources().getString(R.string.load_container_pick_fragment_load_failure)
                            + (response != null ? response.checkResult : ""));
                }
                hidDialog();
            }
        });
    }

    /**
     * Three cases, checked in order: a value passing isContainer is saved as a container with
     * status "7"; otherwise a 10-character value is saved as a bag with status "-1"; anything
     * else, including blank, fails without saving. A 10-character value that also matches a
     * container prefix takes the first branch.
     */
    private void loadContainerNoWifi() {
        //并且先判断输入内容是否合法，合法则显示已装载，不合法提示用户重新扫描
        String bagNo = etBagNo.getText();
        Log.d(TAG, "load Container no wifi " + bagNo);
        String result;
        if (StringUtils.isNotBlank(bagNo) && isContainer(bagNo)) {
            BagStatusBean bagStatus = new BagStatusBean();
            bagStatus.setId(UUID.randomUUID().toString());
            bagStatus.setAirport(departure);
            bagStatus.setContainerNo(bagNo);
            bagStatus.setFlightDate(DateUtils.parseDate(flightDate));
            bagStatus.setFlightNo(flightNo);
            bagStatus.setOpTime(DateUtils.getSystemDate());
            bagStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bagStatus.setStatusCode("7");
            bagStatus.setStatusName("已装载");
            bagStatus.setCargoCabin(cargoClass);
            bagStatusDao.createOrUpdate(bagStatus);
            result = getResources().getString(R.string.load_container_pick_fragment_load_success);
            showSuccessResult(result);
        } else if (StringUtils.isNotBlank(bagNo) && bagNo.length() == 10) {
            BagStatusBean bagStatus = new BagStatusBean();
            bagStatus.setId(UUID.randomUUID().toString());
            bagStatus.setBagNo(bagNo);
            bagStatus.setAirport(departure);
            bagStatus.setFlightDate(DateUtils.parseDate(flightDate));
            bagStatus.setFlightNo(flightNo);
            bagStatus.setOpTime(DateUtils.getSystemDate());
            bagStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bagStatus.setStatusCode("-1");
            bagStatus.setStatusName("已装载");
            bagStatus.setCargoCabin(cargoClass);
            bagStatusDao.createOrUpdate(bagStatus);
            result = bagNo + " 离线装载成功";
            showSuccessResult(result);
        } else {
            result = "请扫描正确的行李或者容器";
            showFailResult(result);
        }
    }

    /**
     * 扫描成功后,更新各项进展信息数据
     *
     * @param bagCount
     * @param containerNo
     */
    private void updateProgress(int bagCount, String containerNo) {
        // The counters are left alone while tvBagNum still shows "-". Example: tvBagNum "4", bar
        // at 6 of 10, bagCount 3 gives "7", bar 9 and "航班进度(9/10)".
        if (!"-".equals(tvBagNum.getText().toString())) {
            tvBagNum.setText(String.valueOf(Integer.valueOf(tvBagNum.getText().toString()) + bagCount));
            pbLoad.setProgress(pbLoad.getProgress() + bagCount);
            tvLoadProgress.setText(String.format(Locale.getDefault(), "航班进度(%d/%d)", pbLoad.getProgress(), pbLoad.getMax()));
        }
        // A positive count is taken as a container load. It adds one container unless the
        // number is null or starts with "散装".
        if (bagCount > 0) {
            if (!"-".equals(tvContainerNum.getText().toString()) && containerNo != null && !containerNo.startsWith("散装")) {
                tvContainerNum.setText(String.valueOf(Integer.valueOf(tvContainerNum.getText().toString()) + 1));
            }
        }

    }


    /**
     * Hides the result panel until the first scan result is shown.
     */
    private void clear() {
        llResult.setVisibility(View.GONE);
    }

    private void showSuccessResult(String msg) {
        llResult.setVisibility(View.VISIBLE);
        // Sound 0 with the success icon; showFailResult uses sound 2 with the fail icon.
        voiceUtils.play(0);
        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_deliver_success));
        tvResult.setText(msg);
    }

    private void showFailResult(String msg) {
        llResult.setVisibility(View.VISIBLE);
        voiceUtils.play(2);
        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_deliver_fail));
        tvResult.setText(msg);
    }

    /**
     * Submits on the Done action or the Enter key, ignoring any press within 1000 ms of the last
     * submission. firstTime starts at 1000, so the first press always passes. For key events only
     * ACTION_UP submits, so the down and up of one press do not both fire. Example: a press 600 ms
     * after a submission is dropped; one 1200 ms after is sent. It returns true for every Done or
     * Enter, even a dropped one, so the event is consumed.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                if ((secondTime - firstTime) > 1000) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        LoadPickFragment.this.returnScanCode(etBagNo.getText());
                        firstTime = secondTime;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * The NBS calls wrap each lifecycle step for tracing; EventBus registration here is paired
     * with unregistration in onStop.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), LoadPickFragment.class.getName());
        super.onStart();
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), LoadPickFragment.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), LoadPickFragment.class.getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), LoadPickFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
