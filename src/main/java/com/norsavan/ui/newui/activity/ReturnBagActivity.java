/*
 * Shows the baggage of one flight that is marked for pulling, and lets the user mark a bag as
 * pulled, add entries by hand, or start an RFID search. onCreate reads the flight extras, then
 * loadData fetches a FlightReturnResult. initCurrentBagList filters that result into
 * toPullEntries, and the adapter draws that same list by reference. A scanned or typed bag number
 * goes through returnScanCode to markToPulled. On success, markToPulled reloads the whole list; a
 * RefreshToPullEvent from EventBus also triggers a reload. initViews must run before any list
 * filling, because it creates the adapter that every refill path uses.
 */
package com.norsavan.ui.newui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvono.ToPullEntry;
import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.RefreshToPullEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.FlightReturnResult;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightReturnResultCallback;
import com.norsavan.ui.views.MyRadioGroup;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class ReturnBagActivity extends ScanFragmentActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_summary)
    TextView tvSummary;
    @BindView(R.id.cet_luggage_no)
    ClearEditText cetLuggageNo;
    @BindView(R.id.cb_display_all)
    CheckBox cbDisplayAll;
    @BindView(R.id.recycler_bag_info)
    RecyclerView recyclerBagInfo;
    private VoiceUtils voiceUtils;
    /**
     * The single list the adapter draws from, shared by reference: initCurrentBagList clears and
     * refills it, and the add dialog and the test path append to it.
     */
    List<ToPullEntry> toPullEntries = new ArrayList<>(); // 用来显示在列表中的
    @BindView(R.id.rl_empty_container)
    RelativeLayout rlEmptyContainer;
    String flightNo;
    String flightDate;
    String bagNo; // 扫码传过来的行李号
    /**
     * Set from the result's regNo on each load and null before the first one. It is stamped on
     * every entry and passed to the RFID screen as "regNo".
     */
    String fligtMachineNo;
    String ckiNumber;

    /**
     * Cached so that toggling the checkbox can re-filter without another network call. It stays
     * null in test mode and until a load succeeds.
     */
    FlightReturnResult flightReturnResult; // 从服务端返回的结果 里面有所有的数据

    /**
     * When true, initCurrentBagList keeps bags of every pull type, but the summary count still
     * covers only types 2 and 3.
     */
    boolean displayAll = false; // 在查询的时候是否要选择显示全部，默认false

    /**
     * 用来记录当前选择的类型
     */
    private String curType = null;
    /**
     * Created in initViews, so it is null until onCreate has reached that call.
     */
    RecyclerViewBagInfoAdapter adapter;

    /**
     * 生成测试数据
     */
    private void fakeData() {
        ToPullEntry entry = new ToPullEntry();
        entry.setMachine("B2290");
        entry.setCkiNumber("112");
        entry.setContainerNo("AKE33212");
        entry.setLuggageNo("3781463309");
        entry.setPassagerStatus("AC");
        entry.setPullType(2); // 预拉
        entry.setDestination("CGQ");
        toPullEntries.add(entry);
        tvSummary.setText("预拉/待拉下(" + toPullEntries.size() + ")");
        adapter.setToPullEntryList(toPullEntries);
        rlEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh bottom-sheet dialog on each call. curType is an activity field, not per
     * dialog, so a type picked in an earlier dialog is still selected when the next one opens.
     */
    private Dialog getAddLuggageDialog() {
        Dialog dialog = new Dialog(ReturnBagActivity.this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);  //添加动画
        View view = View.inflate(ReturnBagActivity.this, R.layout.dialog_to_pull_temp_add, null);
        view.findViewById(R.id.iv_cancel).setOnClickListener(view1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        MyRadioGroup myRadioGroup = (MyRadioGroup) view.findViewById(R.id.my_radiogroup);
        myRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
            // Stores the radio button's visible label. The confirm handler compares it with the
            // exact strings "预拉" and "待拉"; any other label leaves the entry's pull type unset.
            curType = radioButton.getText().toString();
        });
        // 点击确认按钮获取数据再展示回去
        view.findViewById(R.id.tv_ok).setOnClickListener(view12 -> {
            if (dialog != null && dialog.isShowing()) {
                if (curType == null) {
                    ToastUtil.toast(ReturnBagActivity.this, "请选择类型");
                    return;
                }
                EditText et_luggage_no = (EditText) view.findViewById(R.id.et_luggage_no);
                String luggageNo = et_luggage_no.getText().toString();
                // A number that passes validation and has six characters gets the prefix "3781".
                // For example, "463309" becomes "3781463309".
                if (RegexValidateUtil.checkLuggageNo(luggageNo)) {
                    if (luggageNo.length() == 6) {
                        luggageNo = "3781" + luggageNo;
                    }
                    ToPullEntry entry = new ToPullEntry();
                    entry.setLuggageNo(luggageNo);
                    entry.setMachine(fligtMachineNo);
                    if ("预拉".equals(curType)) {
                        entry.setPullType(2); // 2表示预拉 3表示待拉下标 1表示已拉
                    } else if ("待拉".equals(curType)) {
                        entry.setPullType(3);
                    }
                    // The entry exists only locally: nothing is sent to the server, the summary
                    // count is not updated, and the next initCurrentBagList clears it.
                    toPullEntries.add(entry);
                    dialog.dismiss();
                } else {
                    ToastUtil.toast(ReturnBagActivity.this, "请添加正确行李号");
                }

                // Runs whether or not the number was valid, so the list is redrawn in both cases.
                adapter.setToPullEntryList(toPullEntries);
            }
        });
        // The content is set after all listeners are attached. The window then spans the full
        // width at the bottom, with height fitting the content.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 将其中的已拉下的去除掉 显示到列表中
     */
    private void initCurrentBagList(FlightReturnResult flightReturnResult) {
        // The list is always cleared first and the adapter told of it. When the result or its
        // bags are null, the list stays empty and neither the summary nor the empty view is updated.
        toPullEntries.clear();
        // The adapter holds this same list, so it must be told about the clear before refilling.
        // Otherwise it could bind positions that no longer exist.
        adapter.notifyDataSetChanged();
        if (flightReturnResult != null) {
            fligtMachineNo = flightReturnResult.regNo;
            ckiNumber = flightReturnResult.ckiNumber;
            if (flightReturnResult.bags != null) {
                int count = 0; // 预拉/待拉下的行李数
                for (BagInfo bagInfo : flightReturnResult.bags) {
                    // Example: with bags of types 1, 2 and 3 and displayAll false, two entries are
                    // kept and the count is 2. With displayAll true, three entries are kept and
                    // the count is still 2.
                    if (bagInfo.getPullType() == 2 || bagInfo.getPullType() == 3 || displayAll) { // 2：预拉 3：待拉
                        ToPullEntry entry = new ToPullEntry();
                        entry.setLuggageNo(bagInfo.getBagNo());
                        if (fligtMachineNo != null) {
                            entry.setMachine(fligtMachineNo);
                        }
                        entry.setContainerNo(bagInfo.getContainerNo());
                        entry.setCkiNumber(bagInfo.getCkiNumber());
                        entry.setDestination(bagInfo.getDestination());
                        entry.setPassagerStatus(bagInfo.prsta);
                        entry.setPullType(bagInfo.getPullType());
                        toPullEntries.add(entry);
                        if (bagInfo.getPullType() == 2 || bagInfo.getPullType() == 3) {
                            count += 1;
                        }
                    }

                }
                tvSummary.setText("预拉/待拉下(" + count + ")");
                adapter.setToPullEntryList(toPullEntries);
                // Hidden whenever the bag list is non-null, even when no bag passed the filter.
                rlEmptyContainer.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerBagInfo.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerViewBagInfoAdapter(this);
        recyclerBagInfo.setAdapter(adapter);
        // Re-filters the cached result. If no result has loaded yet, this only clears the list.
        cbDisplayAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                displayAll = b;
                initCurrentBagList(flightReturnResult);
            }
        });
        cetLuggageNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Accepts the Send or Done IME actions or a hardware Enter key. The event is
                // consumed even when the text is not a valid bag number.
                if (i == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || i == EditorInfo.IME_ACTION_DONE) {
                    if (RegexValidateUtil.checkLuggageNo(textView.getText().toString())) {
                        // 只有在是合法的行李号的时候才去执行下面的进行查询标记 不然就什么也不干 不要弹出Toast
                        returnScanCode(textView.getText().toString());
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void loadData() {
        // Both callbacks below hide this progress dialog, so it closes on success, on a null
        // result and on error.
        showProDialog();
        // The airport code comes from the app's stored preferences, and the flight number and date
        // come from the launching intent.
        BagInfoNet.queryReturnBagsInfo(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate,
                new FlightReturnResultCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.toast(ReturnBagActivity.this, getResources().getString(R.string.network_error));
                        hidDialog();
                    }

                    @Override
                    public void onResponse(FlightReturnResult flightReturnResult, int id) {
                        // Only a non-null result replaces the cache; on a null result the previous
                        // list stays on screen.
                        if (flightReturnResult != null) {
                            ReturnBagActivity.this.flightReturnResult = flightReturnResult;
                            initCurrentBagList(ReturnBagActivity.this.flightReturnResult);
                        } else {
                            ToastUtil.toast(ReturnBagActivity.this, getResources().getString(R.string.unknown_error));
                        }
                        hidDialog();
                    }
                });
    }

    /**
     * 去标记这个行李为已经拉下
     * 得到的东西一般就是那个行李号 或者是 网络信号错误
     */
    private void markToPulled(String luggageNo) {
        // Each callback hides the progress dialog before reacting.
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        // The request carries only the airport and the bag number, not the flight.
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = luggageNo;
        BagStatusNet.unLoadBind(bagReturn, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(ReturnBagActivity.this, e.getMessage());
            }

            @Override
            public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                hidDialog();
                // 只有标记成功的才进行下面的操作
                if ("C01".equals(bagReturnResponse.checkCode)) {

                    // Success path, taken only when checkCode is "C01": a toast, sound 0, a {100,
                    // 500} vibration pattern, then a full reload so the bag's new type is shown.
                    // Any other code shows the server's checkResult text.
                    ToastUtil.toast(ReturnBagActivity.this, getResources().getString(R.string.arrival_bag_fragment_mark_success));
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(ReturnBagActivity.this, new long[]{100, 500}, false);
                    // 然后刷新整个界面
                    loadData();
                } else {
                    ToastUtil.toast(ReturnBagActivity.this, bagReturnResponse.checkResult);
                }
            }
        });

    }

    /**
     * The navigation icon closes only this screen. Any toolbar menu item closes every activity
     * tracked by App.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.inflateMenu(R.menu.home);
        toolbar.setOnMenuItemClickListener(item -> {
            App.getInstance().finishActivityLists();
            return true;
        });
        // The title is the flight number from the intent, so setupBar must run after the extras
        // are read.
        title.setText(flightNo);
    }

    /**
     * 点击进入到RFID查找
     * 要记得将所有的数据中的从预拉/待拉下的字段中找出来然后传递过去
     * 最多只能传递七个行李号的数据过去！
     */
    private void toRFIDSearch() {
        // Only entries of type 2 or 3 are collected; other entries, shown in display-all mode, are
        // skipped and do not count. The size check follows each add, so with ten type-2 entries
        // the loop stops right after the seventh.
        ArrayList<String> bagList = new ArrayList<>();
        for (ToPullEntry entry : toPullEntries) {
            if (entry.getPullType() == 2 || entry.getPullType() == 3) {
                bagList.add(entry.getLuggageNo());
            }
            if (bagList.size() >= 7) { // 最多只包含七个包的数据
                break;
            }
        }
        // With nothing to search, a toast is shown and no screen is opened.
        if (bagList.size() == 0) {
            ToastUtil.toast(this, "没有要查找的数据");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, RFIDRadarActivity.class);
            // The RFID screen receives the bag list under "luggages", plus the flight number, date
            // and registration.
            intent.putStringArrayListExtra("luggages", bagList);
            intent.putExtra("flightNo", flightNo);
            intent.putExtra("flightDate", flightDate);
            intent.putExtra("regNo", fligtMachineNo);
            startActivity(intent);
        }

    }

    /**
     * All three buttons share this handler, which branches on the clicked view's ID.
     */
    @OnClick({R.id.tv_rfid, R.id.tv_to_pull, R.id.tv_add})
    void onButterKnifeClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Dialog addDialog = getAddLuggageDialog();
                addDialog.show();
                break;
            case R.id.tv_to_pull:
                // The typed text goes through returnScanCode, which drops it unless it is a valid
                // bag number.
                if (cetLuggageNo.getText() != null) {
                    returnScanCode(cetLuggageNo.getText().toString());
                }
                break;
            case R.id.tv_rfid:
                toRFIDSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * Order matters here: views are bound first, the extras are read before setupBar uses
     * flightNo, and initViews creates the adapter before the test entry or loadData fills the
     * list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_bag);
        ButterKnife.bind(this);
        // With "is_test" set, no network call is made, and one sample entry is built around the
        // bagNo extra.
        boolean isTest = getIntent().getBooleanExtra("is_test", false);
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
        bagNo = getIntent().getStringExtra("bagNo");
        setupBar();
        initViews();
        voiceUtils = new VoiceUtils(this);
        if (isTest) { // 制造测试数据
            ToPullEntry entry = new ToPullEntry();
            entry.setCkiNumber("112");
            entry.setMachine("B2290");
            entry.setContainerNo("AKE33212");
            entry.setLuggageNo(bagNo);
            entry.setPassagerStatus("AC");
            entry.setPullType(2); // 预拉
            entry.setDestination("CGQ");
            toPullEntries.add(entry);
            tvSummary.setText("预拉/待拉下(" + toPullEntries.size() + ")");
            adapter.setToPullEntryList(toPullEntries);
            rlEmptyContainer.setVisibility(View.GONE);
        } else { // 查询真实数据
            loadData();
        }
        // Registered here and unregistered in onDestroy, so refresh events arrive only while this
        // activity exists.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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
     * Both scanner results and typed numbers arrive here. Anything that fails the bag-number check
     * is dropped without feedback.
     */
    @Override
    public void returnScanCode(String scanCode) {
        if (RegexValidateUtil.checkLuggageNo(scanCode)) {
            markToPulled(scanCode);
        }
    }

    /**
     * Delivered on the main thread, so loadData can show its dialog and later touch the views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshToPullEvent messageEvent) {
        loadData();
    }

    /**
     * Draws one row per entry in the shared list and turns the numeric pull type into a label.
     */
    public class RecyclerViewBagInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ToPullEntry> toPullEntryList;
        private Context context;
        private LayoutInflater inflater;

        public RecyclerViewBagInfoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until a list is set, then the size of the activity's list; every shown
            // caller of setToPullEntryList passes that same list.
            return toPullEntryList != null ? toPullEntries.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The first column reads "BN", then the check-in number (or "000" when it is null),
            // then "/" and the bag number. For example, "112" and "3781463309" give
            // "BN112/3781463309".
            ViewHolder viewHolder = (ViewHolder) holder;
            // 显示为 登机序号/行李号
            viewHolder.tvLuggageNo.setText("BN" + (toPullEntryList.get(position).getCkiNumber() == null ?
                    "000" : toPullEntryList.get(position).getCkiNumber()) + "/" + toPullEntryList.get(position).getLuggageNo());
            viewHolder.tvContainerNo.setText(toPullEntryList.get(position).getContainerNo());
            viewHolder.tvDestination.setText(toPullEntryList.get(position).getDestination());
            viewHolder.tvPassagerStatus.setText(toPullEntryList.get(position).getPassagerStatus());
            // Types 1 to 4 each get a label; any other value shows "未知".
            String status = "未知";
            if (1 == toPullEntryList.get(position).getPullType()) {
                status = "已拉";
            } else if (2 == toPullEntryList.get(position).getPullType()) {
                status = "预拉";
            } else if (3 == toPullEntryList.get(position).getPullType()) {
                status = "待拉";
            } else if (4 == toPullEntryList.get(position).getPullType()) {
                status = "已找到";
            }
            viewHolder.tvStatus.setText(status);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, because the RecyclerView adds the row
            // itself.
            View view = inflater.inflate(R.layout.recycle_bag_info, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Stores the reference without copying it, so later changes to the activity's list show up
         * on the next notify.
         */
        public void setToPullEntryList(List<ToPullEntry> toPullEntryList) {
            this.toPullEntryList = toPullEntryList;
            notifyDataSetChanged();
        }

        /**
         * Looks up each row's five text views once, when the row is inflated, so binding only sets
         * text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvLuggageNo;
            TextView tvContainerNo;
            TextView tvDestination;
            TextView tvPassagerStatus;
            TextView tvStatus;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvLuggageNo = (TextView) itemView.findViewById(R.id.tv_luggage_no);
                tvContainerNo = (TextView) itemView.findViewById(R.id.tv_container_no);
                tvDestination = (TextView) itemView.findViewById(R.id.tv_destination);
                tvPassagerStatus = (TextView) itemView.findViewById(R.id.tv_passager_status);
                tvStatus = (TextView) itemView.findViewById(R.id.tv_bag_status);
            }
        }
    }


}
