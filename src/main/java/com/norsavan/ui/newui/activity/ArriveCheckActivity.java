/*
 * Runs the arrival check screen for one inbound flight, where the containers a driver brought are
 * reviewed, tagged and submitted. The flight number, date and piece times come from the launching
 * intent. Codes handed to returnScanCode are routed by length and format: a luggage number is
 * either marked as arrived or appended to the remark of an open dialog, a 32-character code loads
 * a driver and that driver's container batches, and other codes open the add-container dialog. The
 * list datas is shared by the adapter, both bottom dialogs and checkCommit, which validates the
 * list and sends it in one UnloadBean. A success reply leads through showSuccess to finishBatch,
 * which empties the list and returns the screen to its scan prompt.
 */
package com.norsavan.ui.newui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvono.UnloadBean;
import com.pelvono.UnloadContainerEntry;
import com.norsavan.App;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dict.ReturnBagStatus;
import com.norsavan.net.ArriveNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BatchDetail;
import com.norsavan.net.bean.GetContainersByDriverResult;
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.GetContainerByDriverCallback;
import com.norsavan.net.callback.UnloadFromAirplaneCallback;
import com.norsavan.net.callback.UserCallback;
import com.norsavan.net.response.UnloadFromAirplaneResponse;
import com.norsavan.ui.views.ContainerAdapter;
import com.norsavan.ui.views.MyRadioGroup;
import com.norsavan.util.AutoToUpper;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.BagReturnResponse;
import com.views.ClearEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Screen state is kept in instance fields that several network callbacks and dialog listeners read
 * and write. The bound views stay null until ButterKnife.bind runs in onCreate. Codes reach this
 * class through its returnScanCode override of the ScanFragmentActivity method.
 */
@NBSInstrumented
public class ArriveCheckActivity extends ScanFragmentActivity  {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.tv_first_piece_time)
    TextView tvFirstPieceTime;
    @BindView(R.id.tv_last_piece_time)
    TextView tvLastPieceTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.recycler_container)
    RecyclerView recyclerViewContainer;
    @BindView(R.id.cet_luggage_no)
    ClearEditText cetContainerNo;
    @BindView(R.id.ll_driver)
    LinearLayout llDriver;
    @BindView(R.id.ll_add_container_info)
    LinearLayout llAddContainerInfo;
    /**
     * Both dialogs are built again each time they open. They are kept in fields so returnScanCode
     * can test isShowing and write scanned luggage numbers into the remark field of whichever one
     * is on screen. The modify dialog is checked first.
     */
    private Dialog addContainerDailog, modifyDialog;
    //调拽理由
    private String modifyRemark = null;
    //新增集装箱理由
    private String addContainerRemark = null;
    //当前添加集装箱类型
    private String curType = null;

    @BindView(R.id.rl_empty_container)
    RelativeLayout rlEmptyContainer;
    @BindView(R.id.ll_scan_tip)
    LinearLayout llScanTip;
    @BindView(R.id.ll_data_container)
    LinearLayout llDataContainer;

    /**
     * Created in initViews. Each change to datas in this class is followed by
     * adapter.setItems(datas), so the rows redraw.
     */
    private ContainerAdapter adapter;
    //司机ID
    private String driverID = null;
    //进港号码
    private String flightNo;
    //执行日期
    private String flightDate;
    //过滤的批次ID
    private String filterBatchID = null;
    /**
     * firstTime and lastTime are display strings that initData copies from the intent, and
     * onConfirm passes them on to the detail screen. markArrive may overwrite the time views with
     * server times, but it leaves these fields unchanged.
     */
    private String firstTime;
    private String lastTime;
    /**
     * Only a value of exactly 32 characters is acted on. initData feeds such a value to
     * returnScanCode as if it had been scanned.
     */
    private String transportUserId;

    /**
     * Rows come from three places: a server batch loaded in queryContainersByDriver, the add
     * dialog (which marks them operate 1), and the modify dialog (which marks the rows it changes
     * operate 2). The same list instance is handed to the adapter.
     */
    private List<UnloadContainerEntry> datas = new ArrayList<>();
    //调拽集装箱查看详情
    private int curPosition = -1;

    /**
     * Checks every row before any request is made. A row needs a non-blank container number and a
     * non-empty arrival tag or check tag. The first row that fails shows a toast and stops the
     * commit, so nothing is sent. For example, a row with a null arrival tag and a check tag of ""
     * stops the commit with the type-empty toast. With an empty list the loop is skipped and the
     * submission is sent with no containers.
     */
    @SuppressWarnings("unchecked")
    private void checkCommit() {
        // This is a raw List, which is why the method suppresses unchecked warnings. Any failed
        // row returns before the request, so on success datas2 holds the same entries as datas, in
        // the same order.
        List datas2 = new ArrayList();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getContainerNo() != null && datas.get(i).getContainerNo().trim().length() > 0) {
                    // Either tag is enough. A row loaded with an arrival tag that was never
                    // re-tagged still passes.
                    if ((datas.get(i).getArrivalTag() == null || datas.get(i).getArrivalTag().length() <= 0) && (datas.get(i).getCheckTag() == null || datas.get(i).getCheckTag().length() <= 0)) {
                        ToastUtil.toast(ArriveCheckActivity.this, datas.get(i).getContainerNo() + "的类型为空");
                        return;
                    } else {
                        datas2.add(datas.get(i));
                    }
                } else {
                    ToastUtil.toast(ArriveCheckActivity.this, datas.get(i).getContainerNo() + "数据为空,无法提交");
                    return;
                }
            }
        }
        // The airport comes from the app's stored preference, not from the intent.
        UnloadBean unloadBean = new UnloadBean();
        unloadBean.airport = App.getInstance().getPreUtils().airport.getValue();
        unloadBean.flightNo = flightNo;
        unloadBean.flightDate = flightDate;
        unloadBean.airport = App.getInstance().getPreUtils().airport.getValue();
        unloadBean.containers = datas2;
        unloadBean.batchDetails = new ArrayList<>();
        // The submission carries exactly one batch detail, for the current driver and flight. The
        // link to a chosen batch travels on each entry's detailId, not here.
        UnloadBean.BatchDetail batchDetail = new UnloadBean.BatchDetail();
        // driverID is set only when queryUserInfo finds a user; without a driver scan, or when the
        // last scan found no user, it is null here.
        batchDetail.transportUserId = driverID;
        batchDetail.flightNo = flightNo;
        unloadBean.batchDetails.add(batchDetail);
        // The spinner is closed in both callbacks, so it does not stay up after a failed request.
        showProDialog();
        ArriveNet.checkCommit(unloadBean, new UnloadFromAirplaneCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(UnloadFromAirplaneResponse response, int id) {
                hidDialog();
                // C01 is treated as success here, the same as in markArrive and
                // queryContainersByDriver. Any other code shows the server's checkResult and keeps
                // the list, so the user can change rows and press confirm again.
                if ("C01".equals(response.checkCode)) {
                    showSuccess();
                } else {
                    ToastUtil.toast(ArriveCheckActivity.this, response.checkResult);
                }
            }
        });
    }

    /**
     * Puts the screen back in its scan-prompt state, which is the reverse of the visibility switch
     * in queryUserInfo, and empties datas. driverID and filterBatchID are not touched here;
     * returnScanCode resets them when the next 32-character code arrives.
     */
    private void finishBatch() {
        rlEmptyContainer.setVisibility(View.VISIBLE);
        llScanTip.setVisibility(View.VISIBLE);
        llDriver.setVisibility(View.GONE);
        llAddContainerInfo.setVisibility(View.GONE);
        llDataContainer.setVisibility(View.GONE);
        datas.clear();
        adapter.setItems(datas);
    }

    /**
     * 得到新增集装箱对话框
     */
    private Dialog getAddContainerDialog(final String containerNo) {
        // Builds the bottom sheet that adds containerNo as a new row. curType and
        // addContainerRemark are cleared first, so a type or scanned remark from an earlier dialog
        // is not carried into this one. Pressing OK without picking a type shows a toast and
        // leaves the dialog open. Otherwise a row with operate 1 is appended and the input box is
        // cleared. Cancel, a touch outside or back closes the dialog without adding anything.
        curType = null;
        addContainerRemark = null;
        // The bottom-full style, together with the bottom gravity and the full-width layout set at
        // the end, makes a sheet across the width of the screen.
        final Dialog confirmDialog = new Dialog(ArriveCheckActivity.this, R.style.dialog_bottom_full);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        View view = View.inflate(this, R.layout.dialog_container_check_add, null);
        view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_container_no)).setText(containerNo);
        ((MyRadioGroup) view.findViewById(R.id.my_radiogroup)).setOnCheckedChangeListener((radioGroup, i) -> {
            // curType is taken from the button's label, so the type stored on the row is the
            // visible text.
            RadioButton rb = (RadioButton) radioGroup.findViewById(i);
            curType = rb.getText().toString();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(view12 -> {
            if (confirmDialog != null && confirmDialog.isShowing()) {

                if (datas != null && datas.size() >= 0) {
                    if (curType == null) {
                        ToastUtil.toast(ArriveCheckActivity.this, "请选择类型");
                        // Returning here skips dismiss, so the dialog stays up for a type to be
                        // picked.
                        return;
                    }
                    UnloadContainerEntry entry = new UnloadContainerEntry();
                    entry.setContainerNo(containerNo);
                    entry.setCheckTag(curType);
                    // The remark field may hold luggage numbers that returnScanCode wrote into it
                    // while this dialog was showing.
                    if (((EditText) view.findViewById(R.id.et_remark)).getText() != null) {
                        entry.setCheckRemark(((EditText) view.findViewById(R.id.et_remark)).getText().toString());
                    }
                    // Links the new row to the batch picked in the batch dialog. The value is null
                    // after the new-batch choice, or when no batch was chosen.
                    entry.setDetailId(filterBatchID);
                    entry.setOperate(1);
                    datas.add(entry);
                    adapter.setItems(datas);
                }
                confirmDialog.dismiss();
                // The input box is cleared only on this path, so closing the dialog any other way
                // keeps the typed number.
                cetContainerNo.setText("");
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return confirmDialog;
    }

    /**
     * 获取底部选择集装箱类型对话框
     */
    private Dialog getDialog(final String order, final String containerNo, final String arriveTag) {
        // Builds the bottom sheet for re-tagging the row at curPosition. order is the 1-based row
        // number used in the label, and arriveTag is the row's arrival tag. It shares curType with
        // the add dialog: the item click seeds curType with the row's current check tag, and a
        // radio pick replaces it. On OK the row is marked operate 2 and given curType and the text
        // of the remark field.
        final Dialog confirmDialog = new Dialog(ArriveCheckActivity.this, R.style.dialog_bottom_full);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelable(true);
        Window window = confirmDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        View view = View.inflate(this, R.layout.dialog_ontainer_check, null);
        view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_order)).setText(order + "号容器");
        ((TextView) view.findViewById(R.id.tv_container_no)).setText(containerNo);
        ((TextView) view.findViewById(R.id.tv_arrive_tag)).setText(arriveTag);
        ((RadioGroup) view.findViewById(R.id.my_radiogroup)).setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton rb = (RadioButton) radioGroup.findViewById(i);
            curType = rb.getText().toString();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(view12 -> {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                if (datas != null && datas.size() > 0) {
                    // curPosition was set by the item click right before this dialog was built, so
                    // it points at the tapped row.
                    datas.get(curPosition).setOperate(2);
                    datas.get(curPosition).setCheckTag(curType);
                    // The row's remark is replaced by the field's text, not appended to.
                    datas.get(curPosition).setCheckRemark(((EditText) view.findViewById(R.id.et_remark)).getText().toString());
                    adapter.setItems(datas);
                }
                confirmDialog.dismiss();
            }
        });
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return confirmDialog;
    }

    /**
     * Reads the flight and time extras into fields. onCreate calls it after initViews, and
     * onNewIntent calls it again. It must run after initViews because returnScanCode calls
     * adapter.setItems.
     */
    private void initData() {
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
        firstTime = getIntent().getStringExtra("firstTime");
        lastTime = getIntent().getStringExtra("lastTime");
        transportUserId = getIntent().getStringExtra("transportUserId");
        // A 32-character id has the shape that returnScanCode treats as a driver code. The driver
        // and the driver's containers therefore load as if the id had been scanned. Any other
        // value is ignored.
        if (transportUserId != null && transportUserId.length() == 32) {
            returnScanCode(transportUserId);
        }
    }

    private void initViews() {
        // Sets up the list and its row taps, plus the keyboard path for typing a container number.
        recyclerViewContainer.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContainerAdapter(this);
        recyclerViewContainer.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            curPosition = position;
            modifyRemark = null;
            // The row keeps its own type unless another one is picked in the dialog.
            curType = datas.get(position).getCheckTag();
            // Labels are 1-based: tapping position 0 opens the dialog for 1号容器.
            modifyDialog = getDialog(position + 1 + "", datas.get(position).getContainerNo(), datas.get(position)
                    .getArrivalTag());
            modifyDialog.show();
        });
        cetContainerNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The value is upper-cased here because AutoToUpper only changes how the text
                    // is displayed. Inputs of one character are ignored, the same as the add button
                    // does.
                    if (cetContainerNo.getText() != null && cetContainerNo.getText().toString()
                            .length() > 1) {
                        addContainerDailog = getAddContainerDialog(cetContainerNo.getText().toString().trim().toUpperCase());
                        addContainerDailog.show();
                    }
                    // The Done or Enter action is reported as handled even when the text was too
                    // short to open the dialog.
                    return true;
                }
                return false;
            }
        });
        cetContainerNo.setTransformationMethod(new AutoToUpper());
    }

    /**
     * 标记行李至进港
     */
    private void markArrive(String bagNo, final String flightNo, String date, String route, String weight) {
        // Binds one bag as arrived, sending only bagNo to the server. The flightNo argument is
        // used only to compare against the flight in the reply. A C01 reply for another flight
        // opens a warning. A C01 reply for this flight updates the piece times, and a C02 reply
        // shows the server's message.
        showProDialog();
        BagStatusNet.arrivalBindByBagNo(
                bagNo,
                null,
                null,
                null,
                null,
                new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        if ("C01".equals(response.checkCode)) {
                            // A reply that names a different flight than this screen's shows the
                            // other-flight warning, and the piece times are left alone.
                            if (response.getFlightNo() != null && !flightNo.equals(response.getFlightNo())) {
                                showOtherFlight(response.getFlightNo());
                            } else {
                                // The first time is shown when the reply has both a flight and a
                                // first time. The last time is shown only when it is strictly
                                // later: a first time of 08:05 with a last time of 08:05 updates
                                // only the first view, while 08:05 and 08:40 update both.
                                if (response.getFlightNo() != null && response.firstTime != null) {
                                    tvFirstPieceTime.setText(DateUtils.format(response.firstTime, "HH:mm"));
                                    if (response.lastTime != null && response.lastTime
                                            .compareTo(response.firstTime) > 0) {
                                        tvLastPieceTime.setText(DateUtils.format(response.lastTime, "HH:mm"));
                                    }
                                } else {
                                    // Reached when C01 comes back without a flight or without a
                                    // first time. The toast text comes from the ReturnBagStatus
                                    // description of the code.
                                    ToastUtil.toast(ArriveCheckActivity.this, ReturnBagStatus.getDesc(response
                                            .checkCode));
                                }
                            }
                        } else if ("C02".equals(response.checkCode)) {
                            // C02 shows the server's message. Any other code gives no feedback
                            // beyond the spinner closing.
                            ToastUtil.toast(ArriveCheckActivity.this, response.checkResult);
                        }
                    }
                }
        );
    }

    /**
     * Asks for this driver's containers on the current flight and date. When the reply has
     * batches, the user picks one in a dialog, and the list is filled with only that batch's
     * containers.
     */
    private void queryContainersByDriver(String driverId) {
        showProDialog();
        ArriveNet.queryContainerByDriver(driverId, flightNo, flightDate, new GetContainerByDriverCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                // On failure the exception message is shown. The list stays empty, because
                // returnScanCode cleared it before this call.
                ToastUtil.toast(ArriveCheckActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(GetContainersByDriverResult getContainersByDriverResult, int id) {
                hidDialog();
                if ("C01".equals(getContainersByDriverResult.checkCode)) {
                    if (getContainersByDriverResult.data != null && getContainersByDriverResult
                            .data.batchDetails != null && getContainersByDriverResult.data.batchDetails.size() > 0) {
                        if (getContainersByDriverResult.data.batchDetails.size() > 0) {
                            // The batch chooser lets the user pick an existing batch from the list
                            // or start a new one.
                            final Dialog showBatchDialog = DialogUtil.chooseFlightsDialog2(ArriveCheckActivity.this);
                            ((TextView)showBatchDialog.findViewById(R.id.tv_new_batch)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // Starting a new batch keeps the list empty and leaves
                                    // filterBatchID null, so rows added afterwards have no batch
                                    // id.
                                    datas.clear();
                                    adapter.setItems(datas);
                                    showBatchDialog.dismiss();
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            ListView listView = (ListView) showBatchDialog.findViewById(R.id.listview);
                            listView.setAdapter(new CommonBaseAdapter<BatchDetail>(ArriveCheckActivity.this, R.layout
                                    .item_batch, getContainersByDriverResult.data.batchDetails) {
                                @Override
                                public void convert(int position, CommonViewHolder holder) {
                                    BatchDetail bean = getItem(position);
                                    // Batches are numbered from the end: with 3 batches, position
                                    // 0 shows 第3批 and position 2 shows 第1批.
                                    holder.setText(R.id.tv_batch_no, "第" + (getContainersByDriverResult.data
                                            .batchDetails.size() - position) + "批");
                                    // createDate is used when it is positive, otherwise
                                    // reviewTime. Both are passed to Date as milliseconds since
                                    // the epoch and shown as HH:mm.
                                    long time = getContainersByDriverResult.data.batchDetails.get(position)
                                            .createDate > 0 ? getContainersByDriverResult.data.batchDetails.get
                                            (position).createDate : getContainersByDriverResult.data.batchDetails.get
                                            (position).reviewTime;
                                    holder.setText(R.id.tv_batch_time, DateUtils.format(new Date(time), "HH:mm"));
                                }
                            });
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                    NBSActionInstrumentation.onItemClickEnter(v, position, this);
                                    showBatchDialog.dismiss();
                                    // The chosen batch's id becomes filterBatchID, and datas is
                                    // rebuilt from only the containers whose detailId equals it.
                                    // Rows added later through the add dialog inherit the same id.
                                    filterBatchID = getContainersByDriverResult
                                            .data.batchDetails
                                            .get(position).id;
                                    datas.clear();
                                    for (int i = 0; i < getContainersByDriverResult.data
                                            .containers.size(); i++) {
                                        if (getContainersByDriverResult.data.containers
                                                .get(i).getDetailId().equals(filterBatchID)) {
                                            UnloadContainerEntry entry = new UnloadContainerEntry
                                                    (getContainersByDriverResult.data.containers
                                                            .get(i).getId(), getContainersByDriverResult.data
                                                            .containers.get(i).getDetailId(),
                                                            getContainersByDriverResult.data.containers.get(i)
                                                                    .getContainerNo(), getContainersByDriverResult.data.containers
                                                            .get(i).getArrivalTag(), getContainersByDriverResult.data
                                                            .containers.get(i).getCheckRemark());
                                            // The check tag is copied only when present, so a row
                                            // without one keeps the value the constructor gave it.
                                            if (getContainersByDriverResult.data.containers
                                                    .get(i).getCheckTag() != null) {
                                                entry.setCheckTag(getContainersByDriverResult
                                                        .data.containers
                                                        .get(i).getCheckTag());
                                            }
                                            datas.add(entry);
                                        }
                                    }
                                    adapter.setItems(datas);
                                    NBSActionInstrumentation.onItemClickExit();
                                }
                            });
                            showBatchDialog.show();
                        } else {
                            datas.clear();
                            filterBatchID = getContainersByDriverResult.data.batchDetails.get(0).id;
                            for (int i = 0; i < getContainersByDriverResult.data.containers.size(); i++) {
                                UnloadContainerEntry entry = new UnloadContainerEntry(getContainersByDriverResult
                                        .data.containers
                                        .get(i).getId(), getContainersByDriverResult.data.containers
                                        .get(i).getDetailId(), getContainersByDriverResult.data.containers
                                        .get(i).getContainerNo(), getContainersByDriverResult.data.containers
                                        .get(i).getArrivalTag(), getContainersByDriverResult.data.containers
                                        .get(i).getCheckRemark());
                                entry.setCheckTag(getContainersByDriverResult.data.containers
                                        .get(i).getCheckTag());
                                datas.add(entry);
                            }
                            adapter.setItems(datas);
                        }
                    }
                } else {
                    // Replies other than C01 show checkResult. A C01 reply with no batches changes
                    // nothing, leaving the list that returnScanCode emptied.
                    ToastUtil.toast(ArriveCheckActivity.this, getContainersByDriverResult.checkResult);
                }
            }
        });
    }

    /**
     * 查询用户信息
     *
     * @param driverId 根据扫描码查询司机信息
     */
    private void queryUserInfo(String driverId) {
        // Runs right after queryContainersByDriver, with no progress dialog of its own. A found
        // user switches the layout from the scan prompt to the driver and container views and
        // stores driverID, which checkCommit sends. A null user shows a toast, and driverID stays
        // null because returnScanCode cleared it.
        UserNet.findInfo(driverId, new UserCallback() {
            @Override
            public void onResponse(User user, int id) {
                if (user != null) {
                    rlEmptyContainer.setVisibility(View.GONE);
                    llScanTip.setVisibility(View.GONE);
                    llDriver.setVisibility(View.VISIBLE);
                    llAddContainerInfo.setVisibility(View.VISIBLE);
                    llDataContainer.setVisibility(View.VISIBLE);
                    tvName.setText(user.getName());
                    tvNumber.setText(user.getNo());
                    driverID = user.getId();
                } else {
                    ToastUtil.toast(ArriveCheckActivity.this, "没有这个人");
                }
            }
        });
    }

    /**
     * Sets the toolbar as the action bar and blanks the default title, so only tvTitle shows text.
     * It reads flightNo and the times, so it must run after initData.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.inflateMenu(R.menu.home);
        // Every menu item calls App.finishActivityLists, whichever item was tapped.
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
        // The title is set only when flightNo passes checkFlightNo; otherwise the layout's own
        // title text stays.
        if (RegexValidateUtil.checkFlightNo(flightNo)) {
            tvTitle.setText(flightNo + "到达复核");
        }

        if (firstTime != null && firstTime.length() > 0) {
            tvFirstPieceTime.setText(firstTime);
        }
        // A last time equal to the first is not repeated: with firstTime 09:10 and lastTime 09:10,
        // only the first-piece view is filled.
        if (lastTime != null && lastTime.length() > 0 && !lastTime.equals(firstTime)) {
            tvLastPieceTime.setText(lastTime);
        }
    }

    /**
     * Inflates the same home menu into the options menu that setupBar inflates into the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * Reuses the success layout with a warning icon, naming the flight the bag belongs to. OK only
     * closes the dialog and changes no data.
     */
    private void showOtherFlight(String otherFlightNo) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a content view set earlier.
        alertDialog.show();
        alertDialog.setContentView(R.layout.alertdialog_success);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        ((ImageView) alertDialog.findViewById(R.id.iv_indicator)).setImageResource(R.drawable.warning);
        ((TextView) alertDialog.findViewById(R.id.tv_message)).setText("检测到" + otherFlightNo + "航班行李");
        alertDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                alertDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Shows the layout's own icon and message after a successful commit. Only its OK button calls
     * finishBatch. Closing the dialog with back or a touch outside leaves the list on screen.
     */
    private void showSuccess() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.alertdialog_success);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        alertDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finishBatch();
                alertDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Handles the clicks bound by ButterKnife for the detail button, the confirm button, the add
     * button and the no-code button.
     */
    @OnClick({R.id.right_button, R.id.tv_confirm, R.id.tv_add, R.id.tv_no_qr})
    void onConfirm(View view) {
        switch (view.getId()) {
            case R.id.right_button:
                Intent intent = new Intent();
                // Opens the unload detail screen for the same airport, flight, date and times.
                intent.setClass(ArriveCheckActivity.this, DisplayUnloadFromAirplaneDetailActivity.class);
                intent.putExtra("airport", App.getInstance().getPreUtils().airport.getValue());
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("firstTime", firstTime);
                intent.putExtra("lastTime", lastTime);
                startActivity(intent);
                break;
            case R.id.tv_confirm:
                checkCommit();
                break;
            case R.id.tv_add:
                // Uses the same rule as the keyboard action: more than one character, then trimmed
                // and upper-cased.
                if (cetContainerNo.getText() != null && cetContainerNo.getText().toString()
                        .length() > 1) {
                    addContainerDailog = getAddContainerDialog(cetContainerNo
                            .getText().toString().trim().toUpperCase());
                    addContainerDailog.show();
                }
                break;
            case R.id.tv_no_qr:
                // This fixed 32-character code is not a 10-character luggage number, so
                // returnScanCode takes its driver branch, exactly as for a scanned driver code.
                returnScanCode("9a0cedd01e4f4351af6f99c6cb58dc8e");
                break;
            default:
                break;
        }
    }

    /**
     * The order matters. Views are bound before initViews uses them. initViews creates the adapter
     * before initData, which may call returnScanCode and adapter.setItems. setupBar runs last
     * because it reads the flight number and times that initData sets. The NBS calls around these
     * steps report the start and end of creation to the tracing agent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrivecheck);
        ButterKnife.bind(this);
        initViews();
        initData();
        setupBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent is needed so that getIntent in initData reads the new extras. setupBar is not run
     * again, so the title and the time views keep their values from creation. The list is reset
     * only if the new transportUserId has 32 characters.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    @Override
    protected void onRestart() {
        // This and the following lifecycle overrides only report the start and end of each step to
        // the NBS agent around the super call.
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

    /**
     * Routes one code. A luggage number of 10 characters goes to the remark of an open dialog, or
     * is marked as arrived when no dialog is open. A 32-character code starts a new driver. Any
     * other code longer than one character is treated as a container number. Single-character
     * codes are ignored. A 10-character code that fails checkLuggageNo falls through to the
     * container branch.
     */
    @Override
    public void returnScanCode(String content) {
        if (RegexValidateUtil.checkLuggageNo(content) && content.length() == 10) {
            String remark = "";
            if (modifyDialog != null && modifyDialog.isShowing()) {
                // Scans build up a comma-separated remark: scanning A and then B while the dialog
                // is open gives "A,B". The whole string is then written into the dialog's remark
                // field, which replaces any text typed there.
                modifyRemark = modifyRemark != null ? modifyRemark + "," + content : content;
                remark = modifyRemark;
            } else {
                if (addContainerDailog != null && addContainerDailog.isShowing()) {
                    addContainerRemark = addContainerRemark != null ? addContainerRemark + "," + content : content;
                    remark = addContainerRemark;
                } else {
                    // With no dialog open, a luggage scan only marks the bag and never touches the
                    // container list.
                    markArrive(content, flightNo, flightDate, null, null);
                    return;
                }
            }
            ((EditText) ((modifyDialog != null && modifyDialog.isShowing()) ? modifyDialog.findViewById(R.id
                    .et_remark) : addContainerDailog.findViewById(R.id.et_remark)))
                    .setText(remark);
        } else if (content.length() == 32) {
            // The batch filter, driver id and list are cleared first, so neither the containers
            // nor the id of the previous driver are mixed with the new one.
            filterBatchID = null;
            driverID = null;
            datas.clear();
            adapter.setItems(datas);
            queryContainersByDriver(content);
            queryUserInfo(content);
        } else if (content.length() > 1) {
            // Opening a second dialog over an open one is refused with a toast. Otherwise the code
            // is upper-cased, put in the input box and offered in a new add dialog, whose OK
            // button clears the input box again.
            if ((modifyDialog != null && modifyDialog.isShowing()) || (addContainerDailog != null && addContainerDailog.isShowing())) {
                ToastUtil.toast(this, "正在操作中");
            } else {
                cetContainerNo.setText(content.toUpperCase());
                addContainerDailog = getAddContainerDialog(content.toUpperCase());
                addContainerDailog.show();
            }
        }
    }

    public NBSTraceUnit _nbs_trace;
}
