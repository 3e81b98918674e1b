/*
 * Lets the user compose a container number from a class prefix, a typed code and a carrier suffix,
 * plus a separate container type, and returns them to the caller as result extras. Class choices
 * come from a comma-separated preference, carrier choices from a dictionary fetched for the
 * current airport, and types from the app-wide containerKinds list. Scans, the containerInfo extra
 * and taps on the recent-number grid all go through setContainerNo. That method splits a number
 * back into the three fields and applies the same enable and grey rules as the class dialog.
 * Confirming prepends the new number to a stored shortcut list, which is shown as a three-column
 * grid next time.
 */
package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.util.MaterialDialogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * 仓建设置
 */
@NBSInstrumented
public class ContainerSetActivity extends ScanFragmentActivity implements ScanerCallBack {
    /**
     * Caps the stored shortcut list at the new number plus at most FAST_COUNT - 1 = 8 earlier
     * entries.
     */
    private static final Integer FAST_COUNT = 9;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_container_class)
    TextView tvContainerClass;
    @BindView(R.id.et_container_code)
    EditText etContainerCode;
    @BindView(R.id.tv_container_carrier)
    TextView tvContainerCarrier;
    @BindView(R.id.ll_carrier_container)
    LinearLayout llCarrierContainer;
    @BindView(R.id.ll_container_no_container)
    LinearLayout llContainNoContainer;
    @BindView(R.id.tv_container_type)
    TextView tvContainerType;
    @BindView(R.id.rv_fast_select)
    RecyclerView rvFastSelect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Carrier options, with a blank first entry; stays null until the dictionary response arrives,
     * so carrier matching in setContainerNo does nothing before then.
     */
    private List<String> containerCarrier;

    /**
     * Resets the form to defaults: the first container kind as type, the first configured class,
     * and an empty code and carrier. String.split never returns null, so the typeArr check always
     * passes; an empty preference yields a single empty element and clears the class label.
     */
    private void clear() {
        if (App.getInstance().containerKinds != null && App.getInstance().containerKinds.size() > 0)
            tvContainerType.setText(App.getInstance().containerKinds.get(0).getValue());
        if (App.getInstance().getPreUtils().containerTypes != null) {
            String[] typeArr = App.getInstance().getPreUtils().containerTypes.getValue().split(",");
            if (typeArr != null && typeArr.length > 0)
                tvContainerClass.setText(typeArr[0]);
        }
        etContainerCode.setText("");
        tvContainerCarrier.setText("");
    }

    @OnClick({R.id.tv_container_class, R.id.tv_container_carrier, R.id.tv_container_type, R.id.btn_ok})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The picked entry is written verbatim, so choosing the blank first option clears the
            // carrier.
            case R.id.tv_container_carrier:
                MaterialDialogUtil.showListDialog(this, "承运人选择", containerCarrier,
                        (dialog, view1, position, text) -> tvContainerCarrier.setText(text));
                break;
            case R.id.tv_container_class:
                // The dialog is skipped when no classes are configured, which leaves the label
                // unchanged.
                if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
                    MaterialDialogUtil.showListDialog(this, "类型选择", Arrays.asList(App.getInstance().getPreUtils().containerTypes.getValue().split(",")),
                            (dialog, view1, position, text) -> {
                                tvContainerClass.setText(text);
                                // "追加" disables and clears both carrier and code and greys both
                                // rows; "散装" keeps only the code editable; any other class enables
                                // both. setContainerNo repeats these rules, so a change here must
                                // be mirrored there.
                                if ("追加".equals(text)) {
                                    tvContainerCarrier.setEnabled(false);
                                    tvContainerCarrier.setText("");
                                    etContainerCode.setText("");
                                    etContainerCode.setEnabled(false);
                                    llCarrierContainer.setBackgroundColor(Color.LTGRAY);
                                    llContainNoContainer.setBackgroundColor(Color.LTGRAY);
                                } else {
                                    if ("散装".equals(text)) {
                                        tvContainerCarrier.setEnabled(false);
                                        etContainerCode.setEnabled(true);
                                        tvContainerCarrier.setText("");
                                        llCarrierContainer.setBackgroundColor(Color.LTGRAY);
                                    } else {
                                        tvContainerCarrier.setEnabled(true);
                                        etContainerCode.setEnabled(true);
                                        llCarrierContainer.setBackgroundColor(Color.WHITE);
                                    }
                                    llContainNoContainer.setBackgroundColor(Color.WHITE);
                                }
                            });
                }

                break;
            case R.id.tv_container_type:
                containerTypeDialog();
                break;
            case R.id.btn_ok:
                Intent intent = new Intent();
                // The number is the plain concatenation class + code + carrier; e.g. "AKE",
                // "12345" and "CA" give "AKE12345CA", and an empty part simply drops out.
                String containerNo = tvContainerClass.getText().toString() + etContainerCode.getText().toString() + tvContainerCarrier.getText().toString();
                intent.putExtra("containerNo", containerNo);
                intent.putExtra("containerType", tvContainerType.getText().toString());
                intent.putExtra("containerCode", etContainerCode.getText().toString());
                intent.putExtra("containerClass", tvContainerClass.getText().toString());
                intent.putExtra("containerCarrier", tvContainerCarrier.getText().toString());
                // The caller receives the composed number and each part separately; leaving
                // through the toolbar instead sets no result.
                setResult(RESULT_OK, intent);
                List<String> containerShortcut = new LinkedList<>();
                containerShortcut.add(containerNo);
                // Prepends the new number: with stored "A,B,C" and new "X" the list becomes X, A,
                // B, C before covertToString turns it back into the stored value. Old entries past
                // the eighth are dropped. An empty preference splits to one empty string, which is
                // kept here but filtered out when the grid is built.
                String[] canerShortcutArr = App.getInstance().getPreUtils().containerShortcut.getValue().split(",");
                for (int i = 0; i < canerShortcutArr.length && i < FAST_COUNT - 1; i++) {
                    containerShortcut.add(canerShortcutArr[i]);
                }
                App.getInstance().getPreUtils().containerShortcut.setValue(StringUtils.covertToString(containerShortcut));
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the container kinds as value and description rows under a header row with the column
     * labels. Tapping a row copies its value into the type label and closes the dialog.
     */
    private void containerTypeDialog() {
        final BaseQuickAdapter dataAdapter = new BaseQuickAdapter<Dict, BaseViewHolder>(R.layout.item_dict, App.getInstance().containerKinds) {
            @Override
            protected void convert(BaseViewHolder helper, Dict item) {
                helper.setText(R.id.value, item.getValue());
                helper.setText(R.id.description, item.getDescription());
            }
        };
        View headView = LayoutInflater.from(this).inflate(R.layout.item_dict, null);
        ((TextView) headView.findViewById(R.id.value)).setText("值");
        ((TextView) headView.findViewById(R.id.description)).setText("简介");
        dataAdapter.addHeaderView(headView);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .adapter(dataAdapter, new LinearLayoutManager(this)).build();

        dataAdapter.setOnItemClickListener((adapter, view, position) -> {
            Dict d = (Dict) adapter.getData().get(position);
            tvContainerType.setText(d.getValue());
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 初始化
     */
    private void init() {
        // Carrier picking starts disabled; it only becomes enabled when a class other than the two
        // special ones is chosen.
        tvContainerCarrier.setEnabled(false);
        llCarrierContainer.setBackgroundColor(Color.LTGRAY);
        // Fetches carrier suffixes for the airport stored in the preferences. On failure only the
        // superclass handler runs, so containerCarrier stays null.
        UserNet.findDict("BagContainerSuffixType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                super.onError(call, e, i);

            }

            @Override
            public void onResponse(List<Dict> dicts, int i) {
                if (dicts != null && dicts.size() > 0) {
                    // One extra slot holds the blank option at index 0; dictionary values D1, D2
                    // become "", D1, D2.
                    String[] tmp = new String[dicts.size() + 1];
                    tmp[0] = "";
                    int j = 0;
                    for (Dict d : dicts) {
                        tmp[++j] = d.getValue();
                    }
                    containerCarrier = Arrays.asList(tmp);
                    // The containerInfo extra is parsed only here, after the carriers are known,
                    // so that its suffix can be matched. If the response is empty or fails, the
                    // extra is ignored.
                    if (getIntent().getStringExtra("containerInfo") != null && getIntent().getStringExtra("containerInfo").length() > 0) {
                        returnScanCode(getIntent().getStringExtra("containerInfo"));
                    }
                }
            }
        });

        // Blank entries from the stored list are skipped, so an empty preference shows an empty
        // grid.
        List<String> shortcutData = new LinkedList<>();
        String[] shortcutArr = App.getInstance().getPreUtils().containerShortcut.getValue().split(",");
        for (String s : shortcutArr) {
            if (StringUtils.isNotBlank(s)) {
                shortcutData.add(s);
            }
        }
        rvFastSelect.setLayoutManager(new GridLayoutManager(this, 3));
        BaseQuickAdapter shortcutAdapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, shortcutData) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(android.R.id.text1);
                textView.setTextSize(13);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextColor(0xff666666);
                helper.setText(android.R.id.text1, item);
            }
        };
        shortcutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Filling the form from a shortcut reuses the same parsing as a scan.
                setContainerNo((String) adapter.getData().get(position));
            }
        });
        rvFastSelect.setAdapter(shortcutAdapter);
        // clear runs synchronously here, while the containerInfo prefill waits for the network
        // response.
        clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the whole creation, so the measured time covers the layout,
        // binding and init.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container_set);
        ButterKnife.bind(this);
        setupBar();
        init();
        // Applied after init, so this extra overrides the default type that clear sets.
        String containerTypeStr=getIntent().getStringExtra("containerType");
        if (containerTypeStr!=null && containerTypeStr.length()>0){
            tvContainerType.setText(containerTypeStr);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Splits a scanned or stored number back into the form, using the StringUtils helpers for the
     * code, the class and the tail.
     */
    private void setContainerNo(String containerNo) {
        // A blank value only clears the code; the class and carrier keep their current values.
        if (StringUtils.isBlank(containerNo)) {
            etContainerCode.setText("");
            return;
        }
        String containerCode = StringUtils.getContainerNo(containerNo);
        etContainerCode.setText(containerCode);
        String containerClass = StringUtils.getContainerType(containerNo);
        // A value that StringUtils.isNumber accepts is treated as bulk: class "散装", carrier
        // disabled and cleared, code editable.
        if (StringUtils.isNumber(containerNo)) {
            tvContainerClass.setText("散装");
            tvContainerCarrier.setEnabled(false);
            tvContainerCarrier.setText("");
            etContainerCode.setEnabled(true);
            llCarrierContainer.setBackgroundColor(Color.LTGRAY);
            llContainNoContainer.setBackgroundColor(Color.WHITE);
        } else {
            // Only a class found in the configured list is applied. If none matches, the class
            // label and field states stay as they were, although the code has already been
            // overwritten above.
            for (String s : Arrays.asList(App.getInstance().getPreUtils().containerTypes.getValue().split(","))) {
                if (s.equals(containerClass)) {
                    tvContainerClass.setText(s);
                    if ("追加".equals(s)) {
                        tvContainerCarrier.setEnabled(false);
                        tvContainerCarrier.setText("");
                        etContainerCode.setText("");
                        etContainerCode.setEnabled(false);
                        llCarrierContainer.setBackgroundColor(Color.LTGRAY);
                        llContainNoContainer.setBackgroundColor(Color.LTGRAY);
                    } else {
                        if ("散装".equals(s)) {
                            tvContainerCarrier.setEnabled(false);
                            etContainerCode.setEnabled(true);
                            tvContainerCarrier.setText("");
                            llCarrierContainer.setBackgroundColor(Color.LTGRAY);
                        } else {
                            tvContainerCarrier.setEnabled(true);
                            etContainerCode.setEnabled(true);
                            llCarrierContainer.setBackgroundColor(Color.WHITE);
                        }
                        llContainNoContainer.setBackgroundColor(Color.WHITE);
                    }
                    break;
                }
            }
        }
        // The tail is shown only if it equals one of the loaded carrier options; otherwise the
        // carrier label keeps its previous text.
        String containerCarrierStr = StringUtils.getContainerTail(containerNo);
        if (containerCarrier != null)
        for (String s : containerCarrier) {
            if (s.equals(containerCarrierStr)) {
                tvContainerCarrier.setText(containerCarrierStr);
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        // Navigating back finishes without calling setResult.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void returnScanCode(String value) {
        // Scanner results go through the same parsing as shortcuts and the containerInfo extra.
        setContainerNo(value);
    }
}
