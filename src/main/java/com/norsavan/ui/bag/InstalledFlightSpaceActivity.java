/*
 * Runs the loading screen for one flight and its cargo cabins. The operator scans or types a bag,
 * container or cargo number, and the screen binds it to the flight and the chosen cabins. Online
 * this goes through HTTP calls; offline it writes status records through the local DAOs. Flight
 * number, date and cabin come from the intent extra in init, so onCreate must run initView, init,
 * initPopWindow and initData in that order. The lists containerList, scanContainers, scanedCargo
 * and bagList are shared state: the network and local queries refill them, the load methods append
 * to them, and the counters and the single popup list read them. Bag and container submissions
 * fall back to their offline counterparts when the request fails.
 */
package com.norsavan.ui.bag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.ContainerListAdapter;
import com.norsavan.attr.activity.ScanActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.FlightLoadResult;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.ContainerContent;
import com.tallevia.model.bag.InstalledDetail;
import com.tallevia.model.bag.InstalledGroup;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已装载舱位页面
 */
@NBSInstrumented
public class InstalledFlightSpaceActivity extends ScanActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    /**
     * Airport code read from preferences in init. It is substituted into the container URL and
     * sent as the airport of cargo submissions.
     */
    private String airport;
    private LinearLayout mLlInback;
    private TextView mNavigationTitle;
    private ImageView mIvBack;
    private TextView mTvFlightNo;
    private TextView mTvAirLine;
    private LinearLayout mLlChangeCargo;
    private TextView mTvChangeCargo;
    private TextView mTvScanedBaggage;
    private EditText mEtInstalledBaggageId;
    private Button mBtnInstalledBaggage;
    private EditText mEtInstalledContainerId;
    private LinearLayout mLlChangeContainer;
    private Button mBtnInstalledContainer;
    private EditText mEtInstalledCargoId;
    private Button mBtnInstalledCargo;
    private TextView resultText;
    private Button mBtnInstalledEnd;
    private TextView mTvScanedCargoNum;
    private TextView mTvScanedContainerNum;
    private TextView mTvRealBaggageWeight;
    private RelativeLayout mRlScanedBaggage;
    private RelativeLayout mRlelaBtn;
    private RelativeLayout mRlTvScanedCargo;
    private ListView mLvContainer;
    private LinearLayout mLlInstalledFlightSpace;
    /**
     * Container number, read from the container field at the start of every onClick. The
     * baggage-list case and the container-submit validation both use it.
     */
    private String containerNo;
    private String flightNo;
    /**
     * Flight date as a yyyy-MM-dd string. It is set from the intent in init and overwritten by
     * load, by loadContainer's response and by loadContainerNoWifi, then reused by every query URL
     * and submission.
     */
    private String flightDate;
    /**
     * Cabin name from the intent. It only seeds mTvChangeCargo, whose text is then the cabin value
     * that every filter and submission reads.
     */
    private String cargoClass;
    private Spinner cabinSpinner;
    /**
     * Built once in initPopWindow and shared by the container list, the scanned-container list and
     * the scanned-cargo list.
     */
    private PopupWindow popContainerList;
    /**
     * Every container (goodsType 0) returned for the flight, whatever its cabin. The
     * change-container popup lists it, and returnScanCode matches scanned codes against it.
     */
    private List<ContainerContent> containerList = new ArrayList<ContainerContent>();
    /**
     * Containers whose current position lies in the selected cabins. Its size is what the
     * container counter shows after a reload.
     */
    private List<ContainerContent> scanContainers = new ArrayList<ContainerContent>();
    /**
     * Backing list of the one shared adapter. Each popup case clears it and copies one of the
     * three lists into it, so the adapter always works on this list.
     */
    private List<ContainerContent> tempList = new ArrayList<ContainerContent>();
    /**
     * Bags loaded into the selected cabins. It is refilled by queryAction or queryHaveWifi and
     * handed to BaggageListActivty.
     */
    private List<BagInfoBean> bagList = new ArrayList<BagInfoBean>();
    private ContainerListAdapter containerListAdapter;
    private BagInfoDao bagInfoDao;
    private BagStatusDao bagStatusDao;
    private VoiceUtils voiceUtils;
    private ResultTextUtil resultTextUtil;
    /**
     * Cargo items (goodsType 1) in the selected cabins. loadCargo and loadCargoNoWifi keep it free
     * of duplicate numbers.
     */
    private List<ContainerContent> scanedCargo = new ArrayList<ContainerContent>();//装载的货物

    /**
     * Turns the keyboard done action or a hardware Enter into a click on the bag submit button. A
     * null event (soft keyboard action) or the key-up is accepted, so the down/up pair of one
     * Enter submits once. True is returned for both halves so the field does not handle the key
     * itself.
     */
    class MyOnEditorActionListener1 implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted submit. Starting at 1000 lets the first press through, because
         * current epoch time is far past 2000 ms. Later presses within one second are dropped:
         * with presses at t and t+800, only the first submits.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long curTime = DateUtils.getSystemDate().getTime();
                if ((curTime - firstTime > 1000) && (event == null || (event != null && event.getAction() == KeyEvent.ACTION_UP))) {
                    mBtnInstalledBaggage.performClick();
                    firstTime = curTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Same debounce as MyOnEditorActionListener1, with its own firstTime, but it clicks the
     * container submit button.
     */
    class MyOnEditorActionListener2 implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long curTime = DateUtils.getSystemDate().getTime();
                if ((curTime - firstTime > 1000) && (event == null || (event != null && event.getAction() == KeyEvent.ACTION_UP))) {
                    mBtnInstalledContainer.performClick();
                    firstTime = curTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Same debounce again, with its own firstTime, for the cargo submit button.
     */
    class MyOnEditorActionListener3 implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long curTime = DateUtils.getSystemDate().getTime();
                if ((curTime - firstTime > 1000) && (event == null || (event != null && event.getAction() == KeyEvent.ACTION_UP))) {
                    mBtnInstalledCargo.performClick();
                    firstTime = curTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Wires the click and editor listeners, builds the DAOs and feedback helpers, then copies
     * flight, cabin and container from the intent. It must run after initView, which assigns every
     * view used here, and before initData, whose queries need flightNo and flightDate.
     */
    private void init() {
        airport = App.getInstance().getPreUtils().airport.getValue();
        mLlChangeCargo.setOnClickListener(this);
        mBtnInstalledBaggage.setOnClickListener(this);
        mBtnInstalledCargo.setOnClickListener(this);
        mBtnInstalledContainer.setOnClickListener(this);
        mLlChangeContainer.setOnClickListener(this);
        mBtnInstalledEnd.setOnClickListener(this);
        mRlScanedBaggage.setOnClickListener(this);
        mRlelaBtn.setOnClickListener(this);
        mRlTvScanedCargo.setOnClickListener(this);
        mLlInback.setOnClickListener(this);
        mTvScanedBaggage.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        bagInfoDao = new BagInfoDao(this);
        bagStatusDao = new BagStatusDao(this);
        voiceUtils = new VoiceUtils(this);
        resultTextUtil = new ResultTextUtil(resultText);
        mEtInstalledBaggageId.setOnEditorActionListener(new MyOnEditorActionListener1());
        mEtInstalledContainerId.setOnEditorActionListener(new MyOnEditorActionListener2());
        mEtInstalledCargoId.setOnEditorActionListener(new MyOnEditorActionListener3());
        //初始化数据
        Bundle extras = getIntent().getExtras();
        // Without extras the flight fields stay null and the cabin text keeps whatever the layout
        // gives it.
        if (extras != null) {
            // The extra stored under the key child must be an InstalledGroup, or this cast throws.
            InstalledGroup ig = (InstalledGroup) extras.getSerializable("child");
            mTvFlightNo.setText(ig.getFlightNo());
            flightDate = DateUtils.long2date(ig.getFlightData(), "yyyy-MM-dd");
            flightDate = ig.getFlightData();
            flightNo = ig.getFlightNo();
            cargoClass = ig.getName();
            mEtInstalledContainerId.setText(ig.getUldSerial());
            mTvChangeCargo.setText(cargoClass);
            // The route shows as departure and destination joined by a dash; an empty departure
            // blanks it.
            if (!"".equals(ig.getDeparture())) {
                mTvAirLine.setText(ig.getDeparture() + "-" + ig.getDestination());
            } else {
                mTvAirLine.setText("");
            }
            mTvFlightNo.setText(flightNo);
        }
    }

    /**
     * Reloads the container and cargo lists only when a network is connected, and always recounts
     * loaded bags. It is called on create, after a cabin change and after an offline container
     * load.
     */
    private void initData() {
        if (Utils.isNetworkConnected(this)) {
            getContainerData();
        }
        initScaned();
    }

    /**
     * Builds the popup reused for all three lists. Its width is the screen width minus 20 dp, and
     * padding converts dp to pixels with rounding. At density 2.0 that is 40 px, so a 1080 px wide
     * screen gives a 1040 px popup.
     */
    private void initPopWindow() {

        View contentView = getLayoutInflater().inflate(R.layout.scaned_baggage_pop, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        popContainerList = new PopupWindow(contentView, dm.widthPixels - padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 必须设置此项，点击其它地方popwindow才会消失
        popContainerList.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_bg));
        // Focusable lets the popup take touches and the back key, so it closes when the user taps
        // outside it.
        popContainerList.setFocusable(true);
        mLvContainer = (ListView) contentView.findViewById(R.id.lv_scaned_baggage);
        mLvContainer.setOnItemClickListener(this);
        // Each show path dims the window to alpha 0.7. Restoring 1 here covers every way the popup
        // closes, including outside taps and toggling.
        popContainerList.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }


    /**
     * 获取航班的板箱和货物信息
     */
    private void getContainerData() {
        // The progress dialog is hidden only in onResponse.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // Fills the three placeholders of the configured URL template with airport, flight number
        // and flight date.
        String url = PFConfig.InstalledContainer.replace("{airport}", airport).replace("{flightNo}", flightNo)
                .replace("{flightDate}", flightDate);
        // Counters go back to 0 before the request, so numbers from an earlier cabin choice don't
        // linger while it runs.
        mTvScanedContainerNum.setText("0");
        mTvScanedCargoNum.setText("0");
        Log.d(TAG, "url == " + url);
        HttpUtils.get().url(url).addParams("goodsType", "-1").build().execute(new Callback<List<ContainerContent>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error", e);
            }

            @Override
            public void onResponse(List<ContainerContent> response, int id) {
                Log.d(TAG, "BagQueryContainerByFlightNoAndFlightDate  ==  onSuccess");
                // All three lists are cleared before refilling, so repeated calls, such as after a
                // cabin change, don't duplicate entries.
                containerList.clear();
                scanedCargo.clear();
                scanContainers.clear();
                for (ContainerContent cc : response) {
                    // Cargo (goodsType 1) counts only when its current position is non-blank and
                    // contained in the cabin text. Every container (goodsType 0) goes into
                    // containerList. Cargo with a blank position falls into the else branch but is
                    // not type 0, so it is dropped.
                    if (cc.goodsType == 1 && StringUtils.isNotBlank(cc.curPostion)) {
                        if (mTvChangeCargo.getText().toString().contains(cc.curPostion)) {
                            scanedCargo.add(cc);
                        }
                    } else {
                        if (cc.goodsType == 0) {
                            containerList.add(cc);
                        }
                    }
                    // A container also counts as scanned when its position appears in the cabin
                    // text. With cabins 1H3H, a container at 3H lands in both containerList and
                    // scanContainers, while one at 2H lands only in containerList.
                    if (StringUtils.isNotBlank(cc.curPostion) && mTvChangeCargo.getText().toString().contains(cc.curPostion)) {
                        if (cc.goodsType == 0) {
                            scanContainers.add(cc);
                        }
                    }
                }
                mTvScanedContainerNum.setText("" + scanContainers.size());
                mTvScanedCargoNum.setText("" + scanedCargo.size());
                hidDialog();
            }

            @Override
            public List<ContainerContent> parseNetworkResponse(Response response, int id) throws Exception {
                // The response body can be read only once, so it is taken into a string first and
                // then used for both logging and parsing.
                String result = response.body().string();
                Log.d(TAG, "response== " + result);
                // Parses the body as a JSON array of ContainerContent, which becomes the list
                // handed to onResponse.
                List<ContainerContent> list = JSON.parseArray(result, ContainerContent.class);
                return list;
            }
        });
    }

    private void initView() {
        // Looks up every view by id. This must follow setContentView and come before init, which
        // attaches listeners to these fields. mLvContainer is assigned later, in initPopWindow,
        // from the popup's own layout.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mNavigationTitle = (TextView) findViewById(R.id.navigation_title);
        mNavigationTitle.setText(getResources().getString(R.string.load));
        mTvFlightNo = (TextView) findViewById(R.id.tv_flight_no);
        mTvAirLine = (TextView) findViewById(R.id.tv_air_line);
        mLlChangeCargo = (LinearLayout) findViewById(R.id.ll_change_cargo);
        mTvChangeCargo = (TextView) findViewById(R.id.tv_change_cargo);
        mRlScanedBaggage = (RelativeLayout) findViewById(R.id.rl_scaned_baggage);
        mTvScanedBaggage = (TextView) findViewById(R.id.tv_scaned_baggage);
        mEtInstalledBaggageId = (EditText) findViewById(R.id.et_installed_baggage_id);
        mBtnInstalledBaggage = (Button) findViewById(R.id.btn_installed_baggage);
        mEtInstalledContainerId = (EditText) findViewById(R.id.et_installed_container_id);
        mLlChangeContainer = (LinearLayout) findViewById(R.id.ll_change_container);
        mBtnInstalledContainer = (Button) findViewById(R.id.btn_installed_container);
        mEtInstalledCargoId = (EditText) findViewById(R.id.et_installed_cargo_id);
        mBtnInstalledCargo = (Button) findViewById(R.id.btn_installed_cargo);
        resultText = (TextView) findViewById(R.id.result_text);
        mBtnInstalledEnd = (Button) findViewById(R.id.btn_installed_end);
        mRlTvScanedCargo = (RelativeLayout) findViewById(R.id.rl_tv_scaned_cargo);
        mRlelaBtn = (RelativeLayout) findViewById(R.id.rl_scaned_container);
        mTvScanedCargoNum = (TextView) findViewById(R.id.tv_scaned_cargo_num);
        mTvScanedContainerNum = (TextView) findViewById(R.id.tv_scaned_container_num);
        mLlInstalledFlightSpace = (LinearLayout) findViewById(R.id.ll_installed_flight_space);
        mLlInback = (LinearLayout) findViewById(R.id.lin_clickback);

    }

    /**
     * 更改舱位功能
     */
    private void changeCargo() {
        // Offers the five fixed cabins 1H to 5H in a multi-choice dialog.
        final List<String> mList = new ArrayList<String>() {{
            add("1H");
            add("2H");
            add("3H");
            add("4H");
            add("5H");
        }};

        final String[] items = new String[mList.size()];
        //从一个数组中弹出对话框选中
        final boolean[] selected = new boolean[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            items[i] = mList.get(i);
            mEtInstalledContainerId.getText().equals(mList.get(i));
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // A null checked array starts every item unchecked, which matches the fresh all-false
        // selected array kept in step by this listener.
        alertDialog.setTitle("请选择舱位").setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selected[which] = isChecked;
                    }
                })
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The checked names are joined in list order, so 2H and 4H give 2H4H.
                        // Checking nothing gives an empty text, which the bag and cargo buttons
                        // reject because they need exactly two characters.
                        String select = "";
                        for (int i = 0; i < selected.length; i++) {
                            if (selected[i]) {
                                select += items[i];
                            }
                        }
                        // The cabin text is the single source for later filters: the list loads
                        // and bag counts use contains checks against it, and the submissions send
                        // it as cargoClass.
                        mTvChangeCargo.setText(select);
                        initData();//更改舱位重新查询数据和已装数据
                    }
                })
                .show();
    }

    /**
     * Handles a hardware scan; codes need at least three characters for charAt(2). A lowercase
     * letter as the third character marks a container or cargo code, which is only placed in a
     * field, without submitting. Any other code is treated as a bag number: its trimmed form fills
     * the bag field and the code is loaded at once, online or offline.
     */
    @Override
    public void returnScanCode(String code) {

        char type = code.charAt(2);
        String reg = "[a-z]";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher("" + type);
        // Only lowercase a to z match. An uppercase letter or a digit in that position sends the
        // code down the bag path.
        if (matcher.find()) {
            boolean flag = false;
            for (int i = 0; i < containerList.size(); i++) {
                if (code.equals(containerList.get(i).containerNo)) {
                    flag = true;
                    break;
                }
            }
            // A code found among containerList's numbers goes into the container field; any other
            // code goes into the cargo field.
            if (!flag) {
                mEtInstalledCargoId.setText(code);
            } else {
                mEtInstalledContainerId.setText(code);
            }

        } else {
            mEtInstalledBaggageId.setText(code.trim());
            if (Utils.isNetworkConnected(this)) {
                queryByBagNo(code);
            } else {
                load(code);
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        String bagNo = mEtInstalledBaggageId.getText().toString().trim();
        containerNo = mEtInstalledContainerId.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ll_change_cargo:
                changeCargo();
                break;
            case R.id.lin_clickback:
                onBackPressed();
                break;
            case R.id.rl_scaned_baggage: //行李列表
                // Passes the flight, date, current container and the loaded-bag list to the list
                // screen. bagList is an ArrayList, so the Serializable cast holds.
                InstalledDetail ig = new InstalledDetail();
                ig.setFlightDate(flightDate);
                ig.setFlightNo(flightNo);
                ig.setUldSerial(containerNo);

                Bundle bundle = new Bundle();
                bundle.putSerializable("child", ig);
                bundle.putSerializable("list", (Serializable) bagList);
                Intent intent = new Intent(this, BaggageListActivty.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_installed_baggage:
                // Exactly one cabin must be selected. Each cabin name has two characters, so 1H
                // passes while 1H2H (four characters) or an empty text is refused.
                if (mTvChangeCargo.getText().toString().length() == 2) {
                    if (StringUtils.isBlank(bagNo)) {
                        resultTextUtil.showError(getResources().getString(R.string.load_pick_fragment_input_right_bag_no));
                    } else {
                        // Online goes through queryByBagNo, which falls back to load by itself
                        // when the request fails.
                        if (Utils.isNetworkConnected(this)) {
                            queryByBagNo(bagNo);
                        } else {
                            load(bagNo);
                        }
                    }
                } else {
                    ToastUtil.toast(getApplicationContext(), "装载行李只能选择一个仓位");
                }
                break;
            case R.id.btn_installed_end:
                onBackPressed();
                break;
            case R.id.rl_scaned_container:
                // The three popup cases share one adapter over tempList. The adapter is made on
                // first use; after that, tempList is refilled and the adapter is notified.
                tempList.clear();
                tempList.addAll(scanContainers);
                if (containerListAdapter == null) {
                    containerListAdapter = new ContainerListAdapter(tempList, InstalledFlightSpaceActivity.this);
                    mLvContainer.setAdapter(containerListAdapter);
                } else {
                    containerListAdapter.notifyDataSetChanged();
                }
                // Scanned containers are shown with the list disabled, so a tap on an entry does
                // not submit it.
                mLvContainer.setEnabled(false);
                // Clicking the same control again while the popup shows closes it instead of
                // reopening it.
                if (!popContainerList.isShowing()) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    popContainerList.showAtLocation(mRlelaBtn, Gravity.CENTER, 0, 0);
                } else {
                    popContainerList.dismiss();
                }
                break;
            case R.id.rl_tv_scaned_cargo:
                tempList.clear();
                // Same pattern as the scanned-container case, with the scanned cargo copied in and
                // the list disabled.
                tempList.addAll(scanedCargo);
                if (containerListAdapter == null) {
                    containerListAdapter = new ContainerListAdapter(tempList, InstalledFlightSpaceActivity.this);
                    mLvContainer.setAdapter(containerListAdapter);
                } else {
                    containerListAdapter.notifyDataSetChanged();
                }
                mLvContainer.setEnabled(false);
                if (!popContainerList.isShowing()) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    popContainerList.showAtLocation(mRlTvScanedCargo, Gravity.CENTER, 0, 0);
                } else {
                    popContainerList.dismiss();
                }

                break;

            case R.id.ll_change_container:
                tempList.clear();
                tempList.addAll(containerList);
                if (containerListAdapter == null) {
                    containerListAdapter = new ContainerListAdapter(tempList, InstalledFlightSpaceActivity.this);
                    mLvContainer.setAdapter(containerListAdapter);
                } else {
                    containerListAdapter.notifyDataSetChanged();
                }
                // The list is enabled only here, where tempList is a copy of containerList in the
                // same order. That is why onItemClick can use the position to index containerList.
                mLvContainer.setEnabled(true);
                if (!popContainerList.isShowing()) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    popContainerList.showAtLocation(mLlInstalledFlightSpace, Gravity.CENTER, 0, 0);
                } else {
                    popContainerList.dismiss();
                }
                break;
            case R.id.btn_installed_cargo:
                // Same one-cabin rule as the bag button. The cargo id is passed on as typed,
                // without trimming.
                if (mTvChangeCargo.getText().toString().length() == 2) {
                    String cargoId = mEtInstalledCargoId.getText().toString();
                    if (StringUtils.isBlank(cargoId)) {
                        resultTextUtil.showError("货物不能为空");
                    } else {
                        if (Utils.isNetworkConnected(this)) {
                            loadCargo(cargoId);
                        } else {
                            loadCargoNoWifi(cargoId);
                        }
                    }
                } else {
                    ToastUtil.toast(getApplicationContext(), "装载货物只能选择一个仓位");
                }
                break;
            case R.id.btn_installed_container:
                // Rejects only when the bag field is empty and the flight number, date or
                // container is also blank. A non-empty bag number always passes; the server, or
                // loadContainerNoWifi offline, may fill the gaps.
                if (StringUtils.isBlank(bagNo)
                        && (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate) || StringUtils.isBlank(containerNo))) {
                    resultTextUtil.showError(getResources().getString(R.string.damaged_bag_fragment_please_input_right_bag_no));
                } else {
                    if (Utils.isNetworkConnected(this)) {
                        loadContainer();
                    } else {
                        loadContainerNoWifi();
                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 板箱列表选择
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Closes the popup, copies the chosen containerNo into the field and submits through the
        // container button, so choosing and binding take one tap.
        popContainerList.dismiss();
        mEtInstalledContainerId.setText(containerList.get(position).containerNo);
        mBtnInstalledContainer.performClick();
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    protected void onResume() {
        // Each lifecycle override wraps the superclass call in the NBS agent's begin and end
        // hooks; the screen's own setup is all in onCreate.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_installed_flight_space);
        // Order matters: views first, then listeners and intent data, then the popup that owns
        // mLvContainer, and only then initData, which needs flightNo and flightDate from init.
        initView();
        init();
        initPopWindow();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Reports the key to the NBS agent and leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 通过行李号装载行李
     *
     * @param bagNo
     */
    private void queryByBagNo(final String bagNo) {
        // Binds one bag online through BagStatusNet.loadBind. Selecting the field text first lets
        // the next scan or typed number replace it.
        mEtInstalledBaggageId.setFocusable(true);
        mEtInstalledBaggageId.selectAll();
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        final BagReturn br = new BagReturn();
        // The request carries the airport, flight, date, bag number and cabin text; no container
        // number is sent on this path.
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        br.cargoClass = mTvChangeCargo.getText().toString();
        BagStatusNet.loadBind(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request falls back to the offline load, so the bag is still recorded
                // locally.
                super.onError(call, e, id);
                load(bagNo);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    // The loaded-bag count is refreshed first. Then the server's bag and container
                    // numbers replace the field contents.
                    initScaned();
                    mEtInstalledBaggageId.setText(response.getBagNo());
                    mEtInstalledContainerId.setText(response.getContainerNo());
                    // Only check code C01 counts as success. Any other code shows the failure text
                    // followed by the server's checkResult. Voice clip 0 goes with success and 2
                    // with failure here, as in the other load paths.
                    if (response.checkCode.equals("C01")) {
                        resultText.setText(getResources().getString(R.string.load_container_pick_fragment_load_success));
                        resultText.setBackgroundColor(Color.GREEN);
                        voiceUtils.play(0);
                        VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);

                    } else {
                        resultText.setText(getResources().getString(R.string.load_container_pick_fragment_load_failure) + response.checkResult);
                        resultText.setBackgroundColor(Color.RED);
                        voiceUtils.play(2);
                        VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    }
                } else {
                    // A null response is handled like a network failure: the bag is loaded
                    // offline.
                    Log.e(TAG, "network error");
                    load(bagNo);
                }
                hidDialog();
            }
        });
    }

    /**
     * load bag no
     */
    private void load(String bagNo) {
        // Offline bag load. The local bag record is looked up with today's system date, not the
        // flight date.
        BagInfoBean bagInfo = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate("yyyy-MM-dd"));
        if (bagInfo != null) {
            // A known bag on another flight is rejected. When this screen has no flight number
            // yet, the bag's own flight and date are adopted instead.
            if (StringUtils.isNotBlank(flightNo) && !flightNo.equals(bagInfo.getFlightNo())) {
                resultText.setText(getResources().getString(R.string.load_container_pick_fragment_load_failure_flight_no_error));
                resultText.setBackgroundColor(Color.RED);
                voiceUtils.play(2);
            } else {
                flightNo = bagInfo.getFlightNo();
                flightDate = DateUtils.format(bagInfo.getFlightDate(), "yyyy-MM-dd");
                // Writes a status record with code 7 and the loaded name, linked to the bag record
                // and carrying the cabin text. queryAction later counts such records per bag.
                BagStatusBean bs = new BagStatusBean();
                bs.setId(UUID.randomUUID().toString());
                bs.setBagInfo(bagInfo);
                bs.setOpTime(DateUtils.getSystemDate());
                bs.setOpUserId(App.getInstance().getPreUtils().username.getValue());
                bs.setStatusCode("7");
                bs.setStatusName("已装载");
                bs.setCargoCabin(mTvChangeCargo.getText().toString());
                bagStatusDao.createOrUpdate(bs);
                // Recounts the loaded bags now that the new record exists.
                initScaned();
                if (bagInfo.getDeparture() != null && !"".equals(bagInfo.getDeparture())) {
                    mTvAirLine.setText(bagInfo.getDeparture() + "-" + bagInfo.getDestination());
                } else {
                    mTvAirLine.setText("");
                }
                resultText.setText(getResources().getString(R.string.offline_load_success));
                resultText.setBackgroundColor(Color.GREEN);
                voiceUtils.play(0);
            }
        } else {
            // An unknown bag still gets a status record, keyed by airport and bag number with the
            // cabin text, but with no flight or container.
            BagStatusBean bs = new BagStatusBean();
            bs.setId(UUID.randomUUID().toString());
            bs.setAirport(App.getInstance().getPreUtils().airport.getValue());
            bs.setBagNo(bagNo);
            bs.setOpTime(DateUtils.getSystemDate());
            bs.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bs.setStatusCode("7");
            bs.setStatusName("已装载");
            bs.setCargoCabin(mTvChangeCargo.getText().toString());
            bagStatusDao.createOrUpdate(bs);
            resultText.setText(getResources().getString(R.string.offline_load_success));
            resultText.setBackgroundColor(Color.GREEN);
            voiceUtils.play(0);
        }
        // The device vibrates on every outcome of the offline load, success or failure.
        VibratorUtil.Vibrate(this, new long[]{100, PFConfig.VIBRATOR_TIME}, false);
    }

    /*
     * 提交行李装板信息
     */
    private void loadContainer() {
        // Submits a bag-to-container binding online.
        String bagNo = mEtInstalledBaggageId.getText().toString().trim();
        // A six-character bag number gets the fixed prefix 3781, so 123456 becomes 3781123456, and
        // the field is updated to show the full number.
        if (bagNo.length() == 6) {
            bagNo = "3781" + bagNo;
            mEtInstalledBaggageId.setText(bagNo);
        }
        if (StringUtils.isNotBlank(bagNo)) {
            mEtInstalledBaggageId.setFocusable(true);
            mEtInstalledBaggageId.selectAll();
        }
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        // The container number is sent as typed, or as an empty string when the field is blank.
        br.containerNo = StringUtils.isNotBlank(mEtInstalledContainerId.getText().toString()) ? mEtInstalledContainerId.getText().toString() : "";
        br.cargoClass = mTvChangeCargo.getText().toString();
        String json = JSON.toJSONString(br);
        String url = PFConfig.LoadBindBatch;
        Log.d(TAG, "url  == " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                // On network failure the same binding is retried offline through
                // loadContainerNoWifi.
                loadContainerNoWifi();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    Integer count = response.containerCount;
                    // Server values overwrite the container field and, when present, the flight
                    // date. The list updates below therefore use the container number the server
                    // returned.
                    mEtInstalledContainerId.setText(response.getContainerNo());
                    if (response.getFlightDate() != null) {
                        flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
                    }
                }
                // On C01 the container is added to containerList and to scanContainers if it is
                // missing from each. The container counter rises by one only for a newly scanned
                // container; an empty counter text counts as 0, so the first one shows 1.
                if (response != null && response.checkCode.equals("C01")) {
                    resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
                    String containerNo = mEtInstalledContainerId.getText().toString();
                    boolean isContainer = false;
                    for (int i = 0; i < containerList.size(); i++) {
                        if (containerNo.equals(containerList.get(i).containerNo)) {
                            isContainer = true;
                        }
                    }
                    if (!isContainer) {
                        ContainerContent c = new ContainerContent();
                        c.containerNo = containerNo;//板箱号
                        c.curStatus = "3";
                        containerList.add(c);
                    }

                    boolean flag = false;
                    for (int i = 0; i < scanContainers.size(); i++) {
                        if (containerNo.equals(scanContainers.get(i).containerNo)) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        ContainerContent c = new ContainerContent();
                        c.containerNo = containerNo;//板箱号
                        c.curStatus = "3";
                        scanContainers.add(c);
                        String value = mTvScanedContainerNum.getText().toString();
                        Integer number = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                        ++number;
                        mTvScanedContainerNum.setText("" + number);
                    }
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                } else {
                    // On failure the toast appends the server's checkResult, or nothing when the
                    // response was null.
                    ToastUtil.toast(getBaseContext(),getResources().getString(R.string.load_container_pick_fragment_load_failure) + (response != null ? response.checkResult : ""));
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                }
                hidDialog();
                // Loaded bags are recounted after every response, whether the binding succeeded or
                // not.
                queryHaveWifi(1);
            }
        });
    }

    /*
     * 行李保存到本地
     */
    private void loadContainerNoWifi() {
        // Offline container binding, also used as the fallback when loadContainer's request fails.
        String bagNo = mEtInstalledBaggageId.getText().toString().trim();
        Log.d(TAG, "load Container no wifi " + bagNo);
        String containerNo = mEtInstalledContainerId.getText().toString();
        //行李号不为空且航班号、航班日期或板箱号缺失时，从本地行李信息补全
        if (StringUtils.isNotBlank(bagNo)
                && (StringUtils.isBlank(flightDate) || StringUtils.isBlank(flightNo)
                || StringUtils.isBlank(containerNo))) {
            mEtInstalledBaggageId.setFocusable(true);
            mEtInstalledBaggageId.selectAll();

            BagInfoBean bagInfoBean = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate("yyyy-MM-dd"));
            // Gaps are filled only when the local record has all three values: flight number,
            // flight date and container. A partial record leaves the fields as they were.
            if (bagInfoBean != null && StringUtils.isNotBlank(bagInfoBean.getFlightNo())
                    && bagInfoBean.getFlightDate() != null
                    && StringUtils.isNotBlank(bagInfoBean.getContainerNo())) {
                flightDate = DateUtils.format(bagInfoBean.getFlightDate(), "yyyy-MM-dd");
                flightNo = bagInfoBean.getFlightNo();
                containerNo = bagInfoBean.getContainerNo();
            }
        }
        // All three values must be present before anything is written. Otherwise the flight-number
        // failure is shown and nothing is stored.
        if (StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(containerNo)) {
            BagStatusBean bs = new BagStatusBean();
            bs.setId(UUID.randomUUID().toString());
            bs.setAirport(App.getInstance().getPreUtils().airport.getValue());
            bs.setContainerNo(containerNo);
            bs.setBagNo(bagNo);
            // flightDate is parsed back to a Date for the record, and the cabin text comes from
            // the current selection.
            bs.setFlightDate(DateUtils.parseDate(flightDate));
            bs.setFlightNo(flightNo);
            bs.setOpTime(DateUtils.getSystemDate());
            bs.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bs.setStatusCode("7");
            bs.setStatusName("已装载");
            bs.setCargoCabin(mTvChangeCargo.getText().toString());
            bagStatusDao.createOrUpdate(bs);

            // The in-memory lists and the counter are updated with the container field's text.
            String containerNo1 = mEtInstalledContainerId.getText().toString();
            boolean isContainer = false;
            for (int i = 0; i < containerList.size(); i++) {
                if (containerNo1.equals(containerList.get(i).containerNo)) {
                    isContainer = true;
                }
            }

            boolean flag = false;
            for (int i = 0; i < scanContainers.size(); i++) {
                if (containerNo1.equals(scanContainers.get(i).containerNo)) {
                    flag = true;
                }
            }
            // The new ContainerContent object is added to scanContainers and, when missing, to
            // containerList, so later selection from the change-container list includes it.
            if (!flag) {
                ContainerContent c = new ContainerContent();
                c.containerNo = containerNo1;//板箱号
                c.curStatus = "3";
                scanContainers.add(c);
                if (!isContainer) {
                    containerList.add(c);
                }
                String value = mTvScanedContainerNum.getText().toString();
                Integer number = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                ++number;
                mTvScanedContainerNum.setText("" + number);
            }
            resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
            voiceUtils.play(0);
        } else {
            resultTextUtil.showError(getResources().getString(R.string.load_container_pick_fragment_load_failure_flight_no_error));
            voiceUtils.play(2);
        }
        VibratorUtil.Vibrate(this, new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        // initData refetches the server lists when online, and getContainerData then clears and
        // rebuilds them, including locally added entries. It also recounts bags.
        initData();

    }

    /**
     * 装载提交货物信息
     */
    private void loadCargo(final String cargoId) {
        // Submits one cargo item online. The cargo id is sent in containerNo, together with
        // airport, cabin, flight number and date.
        CargoBean cb = new CargoBean();
        cb.airport = airport;
        cb.cargoClass = mTvChangeCargo.getText().toString();
        cb.containerNo = mEtInstalledCargoId.getText().toString();
        cb.flightDate = flightDate;
        cb.flightNo = flightNo;
        String json = JSON.toJSONString(cb);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString().content(json).url(PFConfig.LoadBindCargo).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only hides the dialog; scanedCargo and the cargo counter stay
                // as they were.
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // On C01 the cargo is appended to scanedCargo once per id and the counter rises by
                // one. A repeated id still shows success but leaves the count unchanged.
                if (response != null && response.checkCode.equals("C01")) {
                    resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
                    boolean isContainer = false;
                    for (int i = 0; i < scanedCargo.size(); i++) {
                        if (cargoId.equals(scanedCargo.get(i).containerNo)) {
                            isContainer = true;
                        }
                    }

                    if (!isContainer) {
                        ContainerContent c = new ContainerContent();
                        c.goodsType = 1;
                        c.containerNo = cargoId;//货物号
                        c.curStatus = "3";
                        c.flightNo = flightNo;
                        scanedCargo.add(c);
                        String value = mTvScanedCargoNum.getText().toString();
                        Integer number = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
                        ++number;
                        mTvScanedCargoNum.setText("" + number);
                    }
                    VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                } else {
                    resultTextUtil.showError(getResources().getString(R.string.load_container_pick_fragment_load_failure) + (response != null ? response.checkResult : ""));
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                }
                hidDialog();
            }
        });
    }

    private void loadCargoNoWifi(final String cargoId) {
        // Offline cargo load. An id already in scanedCargo writes nothing, but success is still
        // shown and played.
        boolean isContainer = false;
        for (int i = 0; i < scanedCargo.size(); i++) {
            if (cargoId.equals(scanedCargo.get(i).containerNo)) {
                isContainer = true;
            }
        }

        if (!isContainer) {
            // The record uses goodsType 1 and keeps the cargo id in the container number slot,
            // with this screen's flight number and parsed flight date.
            BagStatusBean bs = new BagStatusBean();
            bs.setId(UUID.randomUUID().toString());
            bs.setAirport(App.getInstance().getPreUtils().airport.getValue());
            bs.setContainerNo(cargoId);
            bs.setFlightDate(DateUtils.parseDate(flightDate));
            bs.setFlightNo(flightNo);
            bs.setOpTime(DateUtils.getSystemDate());
            bs.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bs.setStatusCode("7");
            bs.setStatusName("已装载");
            bs.setGoodsType(1);
            bs.setCargoCabin(mTvChangeCargo.getText().toString());
            bagStatusDao.createOrUpdate(bs);

            ContainerContent c = new ContainerContent();
            c.goodsType = 1;
            c.containerNo = cargoId;//货物号
            c.curStatus = "3";
            c.flightNo = flightNo;
            scanedCargo.add(c);
            String value = mTvScanedCargoNum.getText().toString();
            Integer number = Integer.valueOf(TextUtils.isEmpty(value) ? "0" : value);
            ++number;
            mTvScanedCargoNum.setText("" + number);
        }
        resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
        voiceUtils.play(0);
    }

    /**
     * 初始化已装载的行李信息
     */
    private void initScaned() {

        // Counts bags loaded into the selected cabins, from the server when online or from local
        // records otherwise. Status 1 is passed in both cases.
        if (Utils.isNetworkConnected(this)) {
            queryHaveWifi(1);
        } else {
            queryAction(1);
        }
    }

    private void queryAction(int status) {
        // Offline bag count. The dialog is shown first and hidden on every exit, including the two
        // validation returns.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        if (StringUtils.isBlank(flightNo)) {
            Toast.makeText(this, getResources().getString(R.string.flight_no_not_null), Toast.LENGTH_LONG).show();
            hidDialog();
            return;
        }

        if (StringUtils.isBlank(flightDate)) {
            Toast.makeText(this, getResources().getString(R.string.flight_date_not_null), Toast.LENGTH_LONG).show();
            hidDialog();
            return;
        }

        // Loads the flight's local bags, then tallies each bag's status records for this airport.
        List<BagInfoBean> beans = bagInfoDao.queryByFlight(flightNo, DateUtils.parseDate(flightDate));
        List<BagInfoBean> temp = new ArrayList<BagInfoBean>();
        for (BagInfoBean bb : beans) {
            // 按本地状态记录统计装载("7")与卸载("8")次数
            int ucount = 0;
            int dcount = 0;
            List<BagStatusBean> list = bagStatusDao.queryByBagNo(App.getInstance().getPreUtils().airport.getValue(), bb.getBagNo());
            for (BagStatusBean bs : list) {
                if ("7".equals(bs.getStatusCode())) {
                    ucount++;
                } else if ("8".equals(bs.getStatusCode())) {
                    dcount++;
                }
            }

            // Status 1 drops bags that have no more loads than unloads, keeping those still
            // loaded. For example, a bag with two 7 records and one 8 is kept, while one with one
            // of each is dropped. Status 0 selects the opposite set for removal. The
            // non-short-circuit & gives the same result as && here.
            if (ucount > dcount & status == 0) {
                temp.add(bb);
            } else if (ucount <= dcount & status == 1) {
                temp.add(bb);
            }
        }
        // Removing the selected bags leaves exactly the set that status asked to keep.
        beans.removeAll(temp);
        BigDecimal weigth = new BigDecimal(0);
        for (int i = 0; i < beans.size(); i++) {
            weigth = weigth.add(beans.get(i).getWeight());
        }

        bagList.clear();
        for (int i = 0; i < beans.size(); i++) {
            // A bag counts when the cabin text contains its cargoClass, so with cabins 1H3H a bag
            // in 3H is counted and one in 2H is not.
            if (mTvChangeCargo.getText().toString().contains(beans.get(i).getCargoClass())) {
                bagList.add(beans.get(i));
            }
        }
        Log.e(TAG, "" + bagList.size());
        // The counter shows only the cabin-filtered bags, not every loaded bag of the flight.
        mTvScanedBaggage.setText("" + bagList.size());
        hidDialog();
    }

    private void queryHaveWifi(final int status) {
        boolean flag = StringUtils.isBlank(flightNo);

        // A blank flight date only produces a warning toast; the request is still sent with that
        // value in the path.
        if (StringUtils.isBlank(flightDate)) {
            Toast.makeText(this, getResources().getString(R.string.flight_date_not_null), Toast.LENGTH_LONG).show();
        }
        // The URL path is the base followed by airport, flight number, flight date and status,
        // separated by slashes. Status 1 therefore ends the path with /1.
        String url = PFConfig.FlightQueryLoad +
                App.getInstance().getPreUtils().airport.getValue() + "/" + flightNo
                + "/" + flightDate + "/" + status;
        Log.d(TAG, "url == " + url);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.get().url(url).build().execute(new Callback<FlightLoadResult>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                Log.e(TAG, Utils.exceptionToString(e));
                ToastUtil.toast(getBaseContext(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(FlightLoadResult response, int id) {
                // A response without a flight number is treated as no data; bagList and the
                // counter keep their previous values.
                if (response != null && StringUtils.isNotBlank(response.getFlightNo())) {
                    bagList.clear();
                    List<BagInfoBean> beans = response.getBags();
                    for (int i = 0; i < beans.size(); i++) {
                        // Same cabin contains-filter as queryAction, applied to the bag list
                        // returned by the server.
                        if (mTvChangeCargo.getText().toString().contains(beans.get(i).getCargoClass())) {
                            bagList.add(beans.get(i));
                        }
                    }
                    mTvScanedBaggage.setText("" + bagList.size());
                    BigDecimal weigth = new BigDecimal(0);
                    for (int i = 0; i < beans.size(); i++) {
                        weigth = weigth.add(beans.get(i).getWeight());
                    }
                } else {
                    ToastUtil.toast(getBaseContext(), getResources().getString(R.string.query_no_data));
                }
                hidDialog();
            }

            @Override
            public FlightLoadResult parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once into a string, logged, and parsed as a single
                // FlightLoadResult object.
                String result = response.body().string();
                Log.d(TAG, "response  ==  " + result);
                FlightLoadResult flightLoadResult = JSON.parseObject(result, FlightLoadResult.class);
                return flightLoadResult;
            }
        });
    }
}
