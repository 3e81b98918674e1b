/*
 * Lists the baggage containers of one flight and lets the user bind more of them by scanning or
 * typing codes. initDatas reads the flight from the intent, starts query and attaches an adapter.
 * query downloads the containers into mData, sorts them and writes summary counts; switchData then
 * shows the loaded or unloaded ones according to the sw_status switch. Codes reach returnScanCode:
 * a bag tag is looked up through BagInfoNet to find its container, any other code goes straight to
 * loadContainer. A successful bind re-runs query and posts RefreshToContainerEvent; failures give
 * a dialog or toast, a sound and a vibration.
 */
package com.norsavan.ui.bag;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.RefreshToContainerEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InstalledContainer;
import com.views.ClearEditText;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InstalledContainerActivity extends ScanFragmentActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sw_status)
    Switch swStatus;
    @BindView(R.id.cet_luggage_no)
    ClearEditText clearEditText;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.tv_t1_value)
    TextView tvT1Value;
    @BindView(R.id.tv_s1_value)
    TextView tvS1Value;
    @BindView(R.id.ll_t1_s1_container)
    LinearLayout llT1S1Container;
    /**
     * Found by id in initViews rather than bound, and must be set before initDatas attaches the
     * adapter to it.
     */
    private ListView mLitview;
    private VoiceUtils voiceUtils;
    private String flightNo;
    private String flightDate;
    /**
     * Full sorted list from the last query response; switchData only filters copies of it into the
     * adapter, so it holds both loaded and unloaded containers.
     */
    private List<InstalledContainer> mData;
    private CommonBaseAdapter<InstalledContainer> mAdapter;
    /**
     * Mirror of the switch state, kept so that each new query result is filtered the same way as
     * the previous one.
     */
    private boolean isLoaded = false;

    /**
     * Looks up a scanned bag at the user's airport and, if it belongs to this flight and already
     * has a container number, binds that container through loadContainer.
     */
    private void bagBindByScanResult(String bagNo) {
        showProDialog();
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), bagNo, new BagReturnResponseCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil
                        .toast(InstalledContainerActivity.this, getResources()
                                .getString(R.string.network_error));
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse bagReturnResponse, int i) {
                hidDialog();
                // Any checkCode other than "C01" ends in a toast of checkResult; with "C01" the
                // flight number must match exactly: a bag from another flight gives an alert
                // showing that flight number, and a bag on this flight without a container number
                // gives an alert too.
                if("C01".equals(bagReturnResponse.checkCode)){
                    if(!flightNo.equals(bagReturnResponse.getFlightNo())){
                        DialogUtil.getAlertDialogForMU(InstalledContainerActivity.this,
                                "不同的航班号"+bagReturnResponse.getFlightNo(), false);
                    }else{
                        if(!StringUtils.isBlank(bagReturnResponse.getContainerNo())){
                            loadContainer(bagReturnResponse.getContainerNo());
                            // Returning here is the only path that skips the error sound and
                            // vibration below.
                            return;
                        }else{
                            DialogUtil.getAlertDialogForMU(InstalledContainerActivity.this,
                                    "行李没有容器号", false);
                        }
                    }
                }else{
                    ToastUtil.toast(InstalledContainerActivity.this, bagReturnResponse.checkResult);
                }
                // Reached by every failing outcome of the lookup: sound 2 plus a 200 ms vibration.
                voiceUtils.play(2);
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
            }
        });
    }

    private void initDatas() {
        flightNo = getIntent().getExtras().getString("flightNo");
        flightDate = getIntent().getExtras().getString("flightDate");

        // The request is asynchronous and its response callback uses mAdapter through switchData,
        // which is assigned just below.
        query();
        mAdapter = new CommonBaseAdapter<InstalledContainer>(this, R.layout.installed_container_list, new ArrayList<>()
        ) {
            @Override
            public void convert(int i, CommonViewHolder myViewHolder) {
                // The native-place tag is shown only when the user's airport is PVG and the value
                // is non-empty; T1 or "1" get the molv background, S1 gets red, and any other text
                // is shown with no background set here.
                if ("PVG".equals(App.getInstance().getPreUtils().airport.getValue())
                        && getData().get(i).getNativePlace() != null
                        && getData().get(i).getNativePlace().length() > 0) {
                    myViewHolder.getViewById(R.id.tv_native_place).setVisibility(View.VISIBLE);
                    if ("T1".equals(getData().get(i).getNativePlace()) || "1".equals(getData().get(i).getNativePlace())) {
                        myViewHolder.setBackGround(R.id.tv_native_place, R.color.molv);
                    } else if ("S1".equals(getData().get(i).getNativePlace())) {
                        myViewHolder.setBackGround(R.id.tv_native_place, R.color.red);
                    }
                    myViewHolder.setText(R.id.tv_native_place, getData().get(i).getNativePlace());
                } else {
                    myViewHolder.getViewById(R.id.tv_native_place).setVisibility(View.GONE);
                }
                myViewHolder.setText(R.id.tv_container_no, getData().get(i).getContainerNo());
                myViewHolder.setText(R.id.tv_destination, getData().get(i).getSortDest());
                // An isWait of 1 shows the wait marker; any other value hides it.
                if(getData().get(i).getIsWait()==1){
                    myViewHolder.getViewById(R.id.tv_need_wait).setVisibility(View.VISIBLE);
                }else{
                    myViewHolder.getViewById(R.id.tv_need_wait).setVisibility(View.GONE);
                }
                myViewHolder.setText(R.id.tv_container_type, getData().get(i).getType());
                myViewHolder.setText(R.id.tv_container_count, getData().get(i).getPiece() + "件");
                myViewHolder.setText(R.id.tv_container_weight, getData().get(i).getWeight());
                // curStatus "3" is the loaded status, the same test switchData uses to split the
                // two lists.
                myViewHolder.setText(R.id.tv_container_status, "3".equals(getData().get(i).getCurStatus()) ? "已装" : "未装");
            }
        };
        mLitview.setAdapter(mAdapter);
    }

    private void initViews() {
        mLitview = (ListView) findViewById(R.id.lv_listview);
        // Done on the soft keyboard or an Enter key sends the typed text through returnScanCode,
        // the same route a scan takes.
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    returnScanCode(clearEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Binds a container to this flight by posting a BagReturn with the flight, date, the user's
     * airport and a fixed cargoClass "Y" to LoadBindBatchInfo.
     */
    private void loadContainer(String containerNo){
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.cargoClass = "Y";
        bagReturn.containerNo = containerNo;

        String json = JSON.toJSONString(bagReturn);
        Log.d(TAG, "url  == " + PFConfig.LoadBindBatchInfo);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json)
                .url(PFConfig.LoadBindBatchInfo).build()
                .execute(new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BagReturnResponse bagReturnResponse, int i) {
                        hidDialog();
                        // On success the list is reloaded from the server and listeners of
                        // RefreshToContainerEvent are told to refresh; on failure the server's
                        // checkResult is shown when there is a response, followed by sound 2 and a
                        // 500 ms vibration. A null response skips the dialog but still gives the
                        // sound and vibration.
                        if (bagReturnResponse != null && bagReturnResponse.checkCode.equals("C01")) {
                            Integer containerCount = bagReturnResponse.containerCount;
                            query();
                            EventBus.getDefault().post(new RefreshToContainerEvent());
                        } else {
                            if (bagReturnResponse != null) {
                                DialogUtil.getAlertDialogForMU(InstalledContainerActivity.this,
                                        bagReturnResponse.checkResult, false);
                            }
                            voiceUtils.play(2);
                            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                            vibrator.vibrate(500);
                        }
                        hidDialog();
                    }
                });
    }

    /**
     * Loads all containers of the flight by filling the {airport}, {flightNo} and {flightDate}
     * placeholders of PFConfig.InstalledContainer with the user's airport and the intent values,
     * then issuing a GET.
     */
    private void query() {
        showProDialog(getString(R.string.hint_busy),
                getString(R.string.hint_search));

        String url = PFConfig.InstalledContainer.replace("{airport}", App.getInstance().getPreUtils().airport.getValue())
                .replace("{flightNo}", flightNo)
                .replace("{flightDate}", flightDate);
        Log.d(TAG, "url  == " + url);
        HttpUtils.get().url(url)
                .build()
                .execute(new Callback<List<InstalledContainer>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        Log.e(TAG, "network error", e);
                        ToastUtil.toast(InstalledContainerActivity.this, getResources().getString(R.string.installed_no_data));
                    }

                    @Override
                    public void onResponse(List<InstalledContainer> containers, int id) {
                        // mData is replaced on every response, including by null.
                        mData = containers;
                        if (mData != null) {
                            // containers that have to wait go last
                            Collections.sort(mData, new Comparator<InstalledContainer>() {
                                @Override
                                public int compare(InstalledContainer o1, InstalledContainer o2) {
                                    // Orders by isWait ascending, so isWait values [1, 0, 1]
                                    // become [0, 1, 1]; Collections.sort is stable, so containers
                                    // with equal isWait keep the server's order.
                                    return o1.getIsWait() > o2.getIsWait() ? 1 : (o1.getIsWait() == o2.getIsWait()) ? 0 : -1;
                                }

                            });
                        }
                        // An empty list leaves the summary texts from the previous load unchanged.
                        if(mData!=null && mData.size()>0){
                            int waitNum = 0;
                            int t1Num = 0;
                            int counts = 0;
                            int s1Num = 0;
                            for(int i=0; i<mData.size(); i++){
                                // Containers whose number starts with "追加" stay in the list but
                                // are left out of every count. Example: five containers, one of
                                // them "追加…", two others with isWait 1 and one with native place
                                // T1 give counts 4, waitNum 2, t1Num 1, s1Num 0.
                                if(mData.get(i).getContainerNo().startsWith("追加")){
                                    continue;
                                }

                                if(mData.get(i).getIsWait()==1){
                                    waitNum++;
                                }
                                counts++;

                                if("T1".equals(mData.get(i).getNativePlace())){
                                    t1Num++;
                                }else if("S1".equals(mData.get(i).getNativePlace())){
                                    s1Num++;
                                }
                            }
                            // The summary mentions waiting containers only when there are any, and
                            // the T1/S1 row is visible only when at least one of those two counts
                            // is above zero.
                            if(waitNum>0){
                                if(t1Num>0 || s1Num>0){
                                    llT1S1Container.setVisibility(View.VISIBLE);
                                    tvSummary.setText(String.format("共有%s个容器, 包含等待:%d个",
                                            counts, waitNum));
                                    tvT1Value.setText(t1Num+"");
                                    tvS1Value.setText(s1Num+"");
                                }else{
                                    llT1S1Container.setVisibility(View.GONE);
                                    tvSummary.setText(String.format("共有%s个容器，包含等待%d个",
                                            counts, waitNum));
                                }
                            }else{
                                if(t1Num>0 || s1Num>0){
                                    llT1S1Container.setVisibility(View.VISIBLE);
                                    tvSummary.setText(String.format("共有%s个容器",
                                            counts));
                                    tvT1Value.setText(t1Num+"");
                                    tvS1Value.setText(s1Num+"");
                                }else{
                                    llT1S1Container.setVisibility(View.GONE);
                                    tvSummary.setText(String.format("共有%s个容器",
                                            counts));
                                }
                            }
                        }
                        // A non-null list, even an empty one, is shown through switchData with the
                        // current switch state; null only gets a toast and leaves the adapter as
                        // it was.
                        if (containers != null) {
                            switchData(isLoaded);
                        } else {
                            ToastUtil
                                    .toast(InstalledContainerActivity.this, getResources().getString(R.string.installed_no_data));
                        }
                        hidDialog();
                    }

                    @Override
                    public List<InstalledContainer> parseNetworkResponse(Response httpResponse, int id)
                            throws IOException {
                        // The response body is parsed here into InstalledContainer objects, and
                        // this list is what onResponse receives.
                        String response = httpResponse.body().string();
                        Log.d(TAG, "response  == " + response);
                        List<InstalledContainer> data = JSON.parseArray(response, InstalledContainer.class);
                        return data;
                    }

                });
    }

    /**
     * Navigation closes only this screen, while tapping any toolbar menu item calls
     * App.finishActivityLists regardless of which item it was.
     */
    private void setupBar(){
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });

        swStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()){
                    case R.id.sw_status:
                        // Stored before filtering so that later query results use the same view.
                        isLoaded = isChecked;
                        switchData(isLoaded);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * ButterKnife.bind must come before initViews and setupBar, which use bound views; initDatas
     * comes last because it needs mLitview from initViews, and voiceUtils exists before any
     * request callback can play a sound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.installed_container_detail);
        ButterKnife.bind(this);
        initViews();
        voiceUtils = new VoiceUtils(this);
        setupBar();
        initDatas();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityCreateEndIns();
    }

    /**
     * The lifecycle and key overrides below only report to the NBS agent around the superclass
     * calls.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
                .onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
                .activityStartEndIns();
    }

    @Override
    protected void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor
                .getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * A code is treated as a bag tag only if it is exactly 10 characters long and passes
     * RegexValidateUtil.checkLuggageNo; anything else, for example an 8-character code, is sent as
     * a container number to loadContainer. A null code is ignored.
     */
    @Override
    public void returnScanCode(String code) {
        if (code != null) {
            //如果是行李标签号
            if(RegexValidateUtil.checkLuggageNo(code) && code.length()==10){
                bagBindByScanResult(code);
            }else{
                loadContainer(code);
            }
        }
    }

    /**
     * Rebuilds the adapter contents from mData: false keeps containers whose curStatus is not "3",
     * true keeps only those with "3". mData itself is not changed, and nothing happens while it is
     * null, as before the first response.
     */
    protected void switchData(boolean isLoaded){
        if(mData!=null){
            List<InstalledContainer> temp = new ArrayList<>();
            for(InstalledContainer installedContainer : mData){
                if (!isLoaded && !"3".equals(installedContainer.getCurStatus())) {
                    temp.add(installedContainer);
                } else if (isLoaded && "3".equals(installedContainer.getCurStatus())) {
                    temp.add(installedContainer);
                }
            }
            mAdapter.refreshDatas(temp);
        }
    }
}
