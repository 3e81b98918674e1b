/*
 * Lets the user build a list of containers unloaded from one flight, one entry at a time, and then
 * submit the whole list. Scans through returnScanCode and taps on the list both call saveLastData
 * first, which writes the form fields into the entry at curPosition, then move curPosition and
 * call refreshContent to load the newly selected entry into the form. datas and curPosition are
 * the shared state, and the adapter only mirrors them through setItems and setCheckedItemCount.
 * commitData checks every entry, builds an UnloadBean and sends it with
 * UnloadFromAirplaneNet.handOver. A C01 reply opens the success screen.
 */
package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvono.UnloadBean;
import com.pelvono.UnloadContainerEntry;
import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.UnloadFromAirplaneNet;
import com.norsavan.net.callback.UnloadFromAirplaneCallback;
import com.norsavan.net.response.UnloadFromAirplaneResponse;
import com.norsavan.ui.views.MyRadioGroup;
import com.norsavan.ui.views.UploadContainerAdapter;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 卸机页面
 */
@NBSInstrumented
public class UnloadFromAirPlaneActivity extends ScanFragmentActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.recycler_container)
    RecyclerView recyclerViewContainer;
    private UploadContainerAdapter uploadContainerAdapter;

    @BindView(R.id.et_container_no)
    EditText etContainerNo;

    @BindView(R.id.rl_scan_driver_container)
    RelativeLayout rlScanDriverContainer;//底层布局容器

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;//确认任务按钮

    @BindView(R.id.my_radiogroup)
    MyRadioGroup myRadioGroup;

    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.rb_t)
    RadioButton rbT;

    @BindView(R.id.rb_ft)
    RadioButton rbFT;
    @BindView(R.id.rb_fy)
    RadioButton rbFY;
    @BindView(R.id.rb_yt)
    RadioButton rbYT;
    @BindView(R.id.rb_fyt)
    RadioButton rbFYT;

    /**
     * Holds every entry, whether edited or not, each with a container number, arrival tag and
     * remark. init and clearData seed it with one empty entry, and delete refuses to remove the
     * last one, so after onCreate it never becomes empty.
     */
    private List<UnloadContainerEntry> datas = new ArrayList<>();//所有的数据,记录各种状态,保存起来

    /**
     * Read from the intent in onCreate and may be null. The value "checkModule" changes the layout
     * in init, and it is sent with the upload and passed on to the success screen.
     */
    private String fromModule;//来自哪个模块
    /**
     * Used for the title and copied into the upload and into each batch detail. Nothing is shown
     * as a title when the extra is missing.
     */
    private String flightNo;//航班号
    private String flightDate;//航班时间

    /**
     * Index in datas of the entry currently shown in the form. It is -1 only before init runs, and
     * saveLastData treats -1 as nothing to save.
     */
    private int curPosition = -1;//当前选中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unload_from_airplane);
        ButterKnife.bind(this);
        fromModule = getIntent().getStringExtra("fromModule");
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");

        // The extras must be read before setupBar runs, because the title is built from flightNo.
        setupBar();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 设置topbar
     */
    private void setupBar() {

        setSupportActionBar(toolbar);
        setTitle("");

        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        toolbar.inflateMenu(R.menu.home);

        // Any menu item closes every activity that App tracks, not only this screen.
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });

        if (flightNo != null)
            title.setText(flightNo + "航班卸机");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * 初始化一些参数
     */
    private void init() {
        // One empty entry is created so that curPosition 0 is valid right away and the form edits
        // a real entry.
        datas.add(new UnloadContainerEntry("", "", ""));
        recyclerViewContainer.setLayoutManager(new LinearLayoutManager(this));
        uploadContainerAdapter = new UploadContainerAdapter();
        recyclerViewContainer.setAdapter(uploadContainerAdapter);
        uploadContainerAdapter.setItems(datas);
        uploadContainerAdapter.setCheckedItemCount(0);
        curPosition = 0;

        // The lambda parameter shadows the field, so this.curPosition is the selection. A position
        // equal to datas.size() is the add cell shown after the last entry. saveLastData runs
        // first so that edits to the previously selected entry are kept.
        uploadContainerAdapter.setOnItemClickListener((view, curPosition) -> {
            saveLastData();

            if (curPosition == datas.size()) {//点击了 + 号

                boolean changed = false;
                // An existing entry with an empty container number is reused instead of adding a
                // row. The loop does not stop at the first match, so with empty entries at 0 and 2
                // the selection lands on 2.
                for (int i = 0; i < datas.size(); i++) {//如果已经存在 + 号前面的数据没有完成扫码的数据
                    if ("".equals(datas.get(i).getContainerNo())) {
                        uploadContainerAdapter.setCheckedItemCount(i);
                        this.curPosition = i;
                        changed = true;
                    }
                }

                if (!changed) {
                    datas.add(new UnloadContainerEntry("", "", ""));
                    uploadContainerAdapter.setCheckedItemCount(datas.size() - 1);
                    this.curPosition = datas.size() - 1;
                }
            } else {//点击的是之前的数据
                this.curPosition = curPosition;
            }

            // Loads the chosen entry into the form whether it is a reused entry, a new entry or an
            // earlier one.
            refreshContent(datas.get(this.curPosition));

        });

        // In the check module the extra tag buttons are shown, the scan-driver layout is hidden,
        // and the confirm button becomes the way to submit.
        if ("checkModule".equals(fromModule)) {
            rbFT.setVisibility(View.VISIBLE);
            rbFY.setVisibility(View.VISIBLE);
            rbYT.setVisibility(View.VISIBLE);
            rbFYT.setVisibility(View.VISIBLE);

            rlScanDriverContainer.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 全部清空
     */
    private void clearData() {
        // Resets to the same single empty entry that init creates and clears the form. No
        // saveLastData runs first, so the old form values are dropped.
        datas.clear();
        datas.add(new UnloadContainerEntry("", "", ""));
        uploadContainerAdapter.setItems(datas);
        uploadContainerAdapter.setCheckedItemCount(curPosition = 0);
        myRadioGroup.clearCheck();

        etContainerNo.setText("");
        etRemark.setText("");
    }

    /**
     * 保存最后的数据,因为交互是切换各个数据
     * 当切换其他数据的时候,有必要保存最后的
     */
    private void saveLastData() {
        // Must run before curPosition changes, otherwise the form values are lost or written into
        // the wrong entry.
        if (curPosition != -1) {//有这些参数再保存
            datas.get(curPosition).setContainerNo(etContainerNo.getText().toString());
            // Only the first checked button is copied. If none is checked, the entry keeps its
            // previous arrival tag.
            for (int i = 0; i < myRadioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) myRadioGroup.getChildAt(i);
                if (radioButton.isChecked()) {
                    datas.get(curPosition).setArrivalTag(radioButton.getText().toString());
                    break;
                }
            }
            datas.get(curPosition).setCheckRemark(etRemark.getText().toString());
        }
    }


    /**
     * 用条目的数据刷新输入内容
     */
    private void refreshContent(UnloadContainerEntry unloadContainerEntry) {
        if (unloadContainerEntry != null) {
            etContainerNo.setText(unloadContainerEntry.getContainerNo());

            // The check is cleared before matching, so an entry whose tag matches no button text
            // shows nothing checked.
            myRadioGroup.clearCheck();
            for (int i = 0; i < myRadioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) myRadioGroup.getChildAt(i);
                if (radioButton.getText().toString().equals(unloadContainerEntry.getArrivalTag())) {
                    radioButton.setChecked(true);
                    break;
                }
            }

            etRemark.setText(unloadContainerEntry.getCheckRemark());
        }
    }


    /**
     * 处理完成,提交数据到服务器
     *
     * @param empty 扫到的32位用户码,为null时使用默认的transportUserId
     */
    private void commitData(String empty) {

        // Every entry needs a non-blank container number and a non-empty arrival tag. The first
        // entry that fails shows a toast and stops the whole submission, so no request is sent.
        if (datas != null && datas.size() != 0) {

            List<UnloadContainerEntry> unloadContainerEntries = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getContainerNo() == null
                        || datas.get(i).getContainerNo().trim().length() <= 0) {
                    ToastUtil.toast(this, datas.get(i).getContainerNo() + "数据为空,无法提交");
                    return;
                } else {
                    if (datas.get(i).getArrivalTag() != null && datas.get(i).getArrivalTag().length() > 0) {
                        unloadContainerEntries.add(datas.get(i));
                    } else {
                        ToastUtil.toast(this, datas.get(i).getContainerNo() + "的类型为空");
                        return;
                    }
                }
            }

            final UnloadBean unloadBean = new UnloadBean();
            unloadBean.airport = App.getInstance().getPreUtils().airport.getValue();
            unloadBean.flightNo = flightNo;
            unloadBean.flightDate = flightDate;
            unloadBean.strFlightDate = flightDate;
            unloadBean.fromModule = fromModule;
            unloadBean.airport = App.getInstance().getPreUtils().airport.getValue();
            unloadBean.containers = unloadContainerEntries;

            // The callers pass either null or a 32-character scanned code, so both paths attach
            // one batch detail. With null, a fixed default transportUserId is used.
            if (empty == null || empty.length() == 32) {//需要把关联的transportUserId给传递过去
                unloadBean.batchDetails = new ArrayList<>();
                UnloadBean.BatchDetail batchDetail = new UnloadBean.BatchDetail();
                batchDetail.transportUserId = empty == null ? "9a0cedd01e4f4351af6f99c6cb58dc8e" : empty;
                batchDetail.flightNo = flightNo;
                unloadBean.batchDetails.add(batchDetail);
            }

            // The progress dialog is hidden in both onError and onResponse, so every result closes
            // it.
            showProDialog();
            UnloadFromAirplaneNet.handOver(unloadBean, new UnloadFromAirplaneCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    ToastUtil.toast(UnloadFromAirPlaneActivity.this, e.getMessage());
                    hidDialog();
                }

                @Override
                public void onResponse(UnloadFromAirplaneResponse response, int id) {
                    hidDialog();
                    // C01 opens the success screen with the flight extras and a batch label built
                    // from the number of containers in the reply. Any other code shows the
                    // server's checkResult text.
                    if ("C01".equals(response.checkCode)) {
                        Intent intent = new Intent();
                        intent.setClass(UnloadFromAirPlaneActivity.this, UnloadFromAirPlaneSuccessActivity.class);
                        intent.putExtra("flightNo", flightNo);
                        intent.putExtra("flightDate", flightDate);
                        intent.putExtra("fromModule", fromModule);
                        intent.putExtra("batchs", "第批次" + response.data.containers.size() + "个容器");
                        startActivity(intent);
                    } else {
                        ToastUtil.toast(UnloadFromAirPlaneActivity.this, response.checkResult);
                    }

                }
            });
        } else {
            ToastUtil.toast(this, "数据为空，无法提交");
        }
    }

    @OnClick({R.id.tv_no_qr, R.id.tv_delete, R.id.tv_confirm,R.id.tv_placeholder})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Saves the form first so the entry on screen is checked and sent with its latest
            // values.
            case R.id.tv_no_qr://无密码登录
                saveLastData();
                commitData(null);
                break;
            case R.id.tv_delete://删除一行

                // Deleting is refused when one entry is left. Otherwise the selection moves to the
                // previous entry. For example, with 3 entries, deleting index 2 leaves curPosition
                // 1, and deleting index 0 keeps curPosition 0, which now holds the former index 1.
                if (datas.size() == 1) {
                    ToastUtil.toast(this, "不能删除了,再删就没数据了");
                } else {
                    datas.remove(curPosition);
                    if (curPosition > 0) {
                        curPosition--;
                    } else {
                        curPosition = 0;
                    }
                    uploadContainerAdapter.setItems(datas);//需要重新设置所有数据
                    uploadContainerAdapter.setCheckedItemCount(curPosition);

                    // The form is reloaded from the new current entry without a saveLastData call,
                    // so unsaved edits in the form are discarded.
                    etContainerNo.setText(datas.get(curPosition).getContainerNo());
                    myRadioGroup.clearCheck();
                    for (int i = 0; i < myRadioGroup.getChildCount(); i++) {
                        RadioButton radioButton = (RadioButton) myRadioGroup.getChildAt(i);
                        if (radioButton.getText().toString().equals(datas.get(curPosition).getArrivalTag())) {
                            radioButton.setChecked(true);
                        }
                    }
                    etRemark.setText(datas.get(curPosition).getCheckRemark());

                }
                break;
            case R.id.tv_confirm://确认任务
                saveLastData();
                commitData(null);
                break;
            // Checks the T button and fills "NONE" into the form only. The entry itself changes on
            // the next saveLastData.
            case R.id.tv_placeholder://无标签
                rbT.setChecked(true);
                etContainerNo.setText("NONE");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent starts the list again from one empty entry.
        clearData();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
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

    /**
     * Sorts scanned codes by length and format, and empty or null codes are ignored.
     */
    @Override
    public void returnScanCode(String code) {

        if (code != null && code.length() > 0) {

            // A 10-character code that passes the luggage check is rejected as a luggage number.
            // Any other code of 2 to 14 characters, including a 10-character code that fails the
            // check, is treated as a container number.
            if (RegexValidateUtil.checkLuggageNo(code) && code.length() == 10) {
                ToastUtil.toast(this, "误扫了行李号" + code);
            }
            else if (code.length() > 1 && code.length() < 15) {//容器号

                if (datas != null) {
                    boolean changed = false;
                    for (int i = 0; i < datas.size(); i++) {
                        // Scanning a container that is already listed only selects that entry, so
                        // no duplicates are added.
                        if (code.equals(datas.get(i).getContainerNo())) {//发现了相同的数据
                            saveLastData();

                            uploadContainerAdapter.setCheckedItemCount(i);
                            curPosition = i;
                            refreshContent(datas.get(curPosition));

                            changed = true;
                            break;
                        }
                    }

                    // Otherwise the code is written into the first entry with an empty container
                    // number. setItems runs again so the list shows the new number.
                    if (!changed) {
                        for (int i = 0; i < datas.size(); i++) {
                            if ("".equals(datas.get(i).getContainerNo())) {//寻找是否有空的箱号
                                saveLastData();

                                uploadContainerAdapter.setCheckedItemCount(i);
                                curPosition = i;
                                datas.get(curPosition).setContainerNo(code);
                                uploadContainerAdapter.setItems(datas);
                                refreshContent(datas.get(curPosition));

                                changed = true;
                                break;
                            }
                        }
                    }

                    // With no match and no empty entry, a new entry holding the code is appended
                    // and selected.
                    if (!changed) {
                        saveLastData();
                        datas.add(new UnloadContainerEntry(code, "", ""));
                        uploadContainerAdapter.setCheckedItemCount(datas.size() - 1);
                        curPosition = datas.size() - 1;
                        refreshContent(datas.get(curPosition));
                    }


                }
            } else if (code.length() == 32) {// 32位用户码直接提交数据
                // A 32-character code is taken as a user code and submits right away, with that
                // code as the transportUserId.
                saveLastData();
                commitData(code);
            } else {
                // Codes of length 1, 15 to 31, or more than 32 land here.
                ToastUtil.toast(this, "扫的是啥？ " + code);
            }
        }

    }




}
