/*
 * Edits one arrival batch on screen: a transport person, a time, a spinner choice and four
 * parallel rows, each with a code, a quality radio choice, a vip amount, a piece count and a mix
 * flag. setBatch hands in a BasArrivalBatch that the fragment keeps by reference and changes in
 * place. onResume clears every widget and refills it from that batch, and onPause calls
 * refreshBatch to copy widget values back into it. Scanned codes arrive through returnScanCode: a
 * 32-character code is looked up as a user, who then becomes the batch's transport person and
 * triggers the parent fragment's submit, while any other code fills the first empty code field.
 * The view must be inflated in onCreateView before any of this can touch the widgets.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.attr.FlowRadioGroup;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.UserCallback;
import com.norsavan.util.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.math.BigDecimal;

import okhttp3.Call;

/**
 * The widgets are only a view onto the shared batch, so the batch reflects an edit only after
 * refreshBatch runs, and the widgets reflect a batch change only after the next onResume or scan.
 */
@NBSInstrumented
public class ArrivalQualityBatchPVGFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack {

    /**
     * Used only by the log line in onHiddenChanged.
     */
    private static final String TAG = "ArrivalQualityBatchPVGFragment";
    public NBSTraceUnit _nbs_trace;
    /**
     * Root of the inflated layout; findById and refreshBatch look up child views through it, so
     * both need onCreateView to have run first.
     */
    private View view;

    /**
     * The four rows are parallel and indexed 1 to 4; each row's widgets map to the batch fields
     * with the same index (Code, Quality, Vip, EtPiece, CbMix).
     */
    private FlowRadioGroup frg_quality1;
    private FlowRadioGroup frg_quality2;
    private FlowRadioGroup frg_quality3;
    private FlowRadioGroup frg_quality4;
    private EditText et_vip1;
    private EditText et_vip2;
    private EditText et_vip3;
    private EditText et_vip4;
    private EditText et_code1;
    private EditText et_code2;
    private EditText et_code3;
    private EditText et_code4;
    /**
     * Its selected position is stored in the batch as a decimal string through setIsTold and read
     * back with Integer.valueOf.
     */
    private Spinner sp_told;
    /**
     * Shows the transport person's name and also acts as a gate: refreshBatch writes nothing while
     * this text is blank.
     */
    private TextView personText;
    private CheckBox cb_mix1;
    private CheckBox cb_mix2;
    private CheckBox cb_mix3;
    private CheckBox cb_mix4;
    private EditText et_piece1;
    private EditText et_piece2;
    private EditText et_piece3;
    private EditText et_piece4;

    /**
     * Null until setBatch is called; it is shared with the caller and changed in place rather than
     * copied.
     */
    private BasArrivalBatch batch;
    private TextView batchTimeText;

    public ArrivalQualityBatchPVGFragment() {

    }

    /**
     * 初始化一些
     */
    private void init() {
        // Keeps the soft keyboard closed when the screen first shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 不弹出键盘
    }


    /**
     * 查找View
     */
    private void findById() {
        // Each cast must match the widget type declared for that id in the layout, or the cast
        // throws at view creation.
        batchTimeText = (TextView) view.findViewById(R.id.text_batch_time);
        sp_told = (Spinner) view.findViewById(R.id.sp_told);
        et_code1 = (EditText) view.findViewById(R.id.et_code1);
        et_code2 = (EditText) view.findViewById(R.id.et_code2);
        et_code3 = (EditText) view.findViewById(R.id.et_code3);
        et_code4 = (EditText) view.findViewById(R.id.et_code4);
        et_vip1 = (EditText) view.findViewById(R.id.et_vip1);
        et_vip2 = (EditText) view.findViewById(R.id.et_vip2);
        et_vip3 = (EditText) view.findViewById(R.id.et_vip3);
        et_vip4 = (EditText) view.findViewById(R.id.et_vip4);

        frg_quality1 = (FlowRadioGroup) view.findViewById(R.id.frg_quality1);
        frg_quality2 = (FlowRadioGroup) view.findViewById(R.id.frg_quality2);
        frg_quality3 = (FlowRadioGroup) view.findViewById(R.id.frg_quality3);
        frg_quality4 = (FlowRadioGroup) view.findViewById(R.id.frg_quality4);
        personText = (TextView) view.findViewById(R.id.person_text);
        cb_mix1 = (CheckBox) view.findViewById(R.id.cb_mix1);
        cb_mix2 = (CheckBox) view.findViewById(R.id.cb_mix2);
        cb_mix3 = (CheckBox) view.findViewById(R.id.cb_mix3);
        cb_mix4 = (CheckBox) view.findViewById(R.id.cb_mix4);
        et_piece1 = (EditText) view.findViewById(R.id.et_piece1);
        et_piece2 = (EditText) view.findViewById(R.id.et_piece2);
        et_piece3 = (EditText) view.findViewById(R.id.et_piece3);
        et_piece4 = (EditText) view.findViewById(R.id.et_piece4);


        // This is the only click listener set here, and onClick handles only this id.
        view.findViewById(R.id.no_barcode_btn).setOnClickListener(this);

    }
    /**
     * 清楚数据
     */
    private void clear() {

        // Resets every widget so that onResume's conditional fills cannot leave values from an
        // earlier batch behind; any field the batch lacks stays blank.
        personText.setText("");

        // Position 0 is the default entry, which an isTold of "0" also maps back to.
        sp_told.setSelection(0);
        batchTimeText.setText("");
        et_code1.setText("");
        et_vip1.setText("");
        et_piece1.setText("");
        cb_mix1.setChecked(false);
        frg_quality1.clearCheck();

        et_code2.setText("");
        et_vip2.setText("");
        et_piece2.setText("");
        cb_mix2.setChecked(false);
        frg_quality2.clearCheck();

        et_code3.setText("");
        et_vip3.setText("");
        et_piece3.setText("");
        cb_mix3.setChecked(false);
        frg_quality3.clearCheck();

        et_code4.setText("");
        et_vip4.setText("");
        et_piece4.setText("");
        cb_mix4.setChecked(false);
        frg_quality4.clearCheck();
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the switch, so any new case must sit
        // between them for exit to still run.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.no_barcode_btn:
                // The fixed 32-character string goes through returnScanCode like a scanned code,
                // so it takes the length-32 branch: it is stored as the transport user id, looked
                // up, and on success leads to the parent's submit.
                returnScanCode("9a0cedd01e4f4351af6f99c6cb58dc8e");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityBatchPVGFragment", container);

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // findById must follow so the widget fields are set before anything reads them.
        view = inflater.inflate(R.layout.fragment_arrive_quality_pvg_batch, container, false);
        findById();
        init();

        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityBatchPVGFragment");
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(TAG, "onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // refreshBatch runs before super.onPause, so edits reach the batch each time the fragment
        // leaves the foreground, where the parent or a later onResume will see them.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        refreshBatch();
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityBatchPVGFragment");
        super.onResume();
        // A non-null personText shows the view exists; with no batch set the widgets keep whatever
        // they already show.
        if (this.batch != null && personText != null) {
            clear();

            if (StringUtils.isNotBlank(batch.getTransportUserName())) {
                personText.setText(batch.getTransportUserName());
            }
            if (StringUtils.isNotBlank(batch.getIsTold())) {
                // The stored string becomes the spinner index, so "1" selects the second entry.
                sp_told.setSelection(Integer.valueOf(batch.getIsTold()));
            }
            if (batch.getTime() != null) {
                // Only hour and minute are shown, for example 14:05; the date part is not
                // displayed.
                String time = DateUtils.format(batch.getTime(), "HH:mm");
                batchTimeText.setText(time);
            }
            // A row is filled only when its code is non-blank, so a quality, vip, piece or mix
            // flag stored for a row without a code is not shown.
            if (StringUtils.isNotBlank(batch.getCode1())) {
                et_code1.setText(batch.getCode1());
                // Matches by visible label because refreshBatch stores the label text, not the
                // button id; when no label matches, the group stays cleared. The loop does not
                // stop early, so if two labels matched, the last one would stay checked.
                for (RadioButton radio : frg_quality1.getRadioButtons()) {
                    if (radio.getText().toString().equals(batch.getQuality1())) {
                        frg_quality1.check(radio.getId());
                    }
                }
                if (batch.getVip1() != null) {
                    et_vip1.setText(batch.getVip1().toString());
                }
                if (batch.getEtPiece1() != null) {
                    et_piece1.setText(batch.getEtPiece1().toString());
                }
                // Only ever sets true, because clear has already unchecked the box.
                if (batch.isCbMix1()) {
                    cb_mix1.setChecked(true);
                }
            }

            // Rows 2, 3 and 4 repeat the row 1 pattern with their own widgets and batch fields.
            if (StringUtils.isNotBlank(batch.getCode2())) {
                et_code2.setText(batch.getCode2());
                for (RadioButton radio : frg_quality2.getRadioButtons()) {
                    if (radio.getText().toString().equals(batch.getQuality2())) {
                        frg_quality2.check(radio.getId());
                    }
                }
                if (batch.getVip2() != null) {
                    et_vip2.setText(batch.getVip2().toString());
                }
                if (batch.getEtPiece2() != null) {
                    et_piece2.setText(batch.getEtPiece2().toString());
                }
                if (batch.isCbMix2()) {
                    cb_mix2.setChecked(true);
                }
            }

            if (StringUtils.isNotBlank(batch.getCode3())) {
                et_code3.setText(batch.getCode3());
                for (RadioButton radio : frg_quality3.getRadioButtons()) {
                    if (radio.getText().toString().equals(batch.getQuality3())) {
                        frg_quality3.check(radio.getId());
                    }
                }
                if (batch.getVip3() != null) {
                    et_vip3.setText(batch.getVip3().toString());
                }
                if (batch.getEtPiece3() != null) {
                    et_piece3.setText(batch.getEtPiece3().toString());
                }
                if (batch.isCbMix3()) {
                    cb_mix3.setChecked(true);
                }
            }

            if (StringUtils.isNotBlank(batch.getCode4())) {
                et_code4.setText(batch.getCode4());
                for (RadioButton radio : frg_quality4.getRadioButtons()) {
                    if (radio.getText().toString().equals(batch.getQuality4())) {
                        frg_quality4.check(radio.getId());
                    }
                }
                if (batch.getVip4() != null) {
                    et_vip4.setText(batch.getVip4().toString());
                }
                if (batch.getEtPiece4() != null) {
                    et_piece4.setText(batch.getEtPiece4().toString());
                }
                if (batch.isCbMix4()) {
                    cb_mix4.setChecked(true);
                }
            }

        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityBatchPVGFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchPVGFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchPVGFragment");
    }



    /**
     * 刷新
     */
    public void refreshBatch() {
        // While no person name is shown, nothing is written, so edits made before a badge scan are
        // not copied into the batch when the fragment pauses.
        if (personText != null && StringUtils.isNotBlank(personText.getText().toString())) {

            // Always written, as the position in decimal, for example "2" for the third entry.
            batch.setIsTold(String.valueOf(sp_told.getSelectedItemPosition()));
            // A blank field leaves the previously stored code in place, so emptying a code field
            // on screen does not erase it from the batch.
            if (StringUtils.isNotBlank(et_code1.getText().toString())) {
                batch.setCode1(et_code1.getText().toString());
            }
            // With nothing checked, getCheckedRadioButtonId returns -1, and findViewById on a
            // negative id returns null, so an unchecked group leaves the stored quality unchanged;
            // otherwise the button's label text is stored.
            if ((view.findViewById(frg_quality1.getCheckedRadioButtonId()) != null)) {
                batch.setQuality1(((RadioButton) view.findViewById(frg_quality1.getCheckedRadioButtonId())).getText().toString());
            }
            // Values are parsed only when non-blank and StringUtils.isNumber accepts them;
            // otherwise the earlier stored vip or piece count is kept.
            if (StringUtils.isNotBlank(et_vip1.getText().toString()) && StringUtils.isNumber(et_vip1.getText().toString())) {
                batch.setVip1(new BigDecimal(et_vip1.getText().toString()));
            }
            if (StringUtils.isNotBlank(et_piece1.getText().toString()) && StringUtils.isNumber(et_piece1.getText().toString())) {
                batch.setEtPiece1(Integer.valueOf(et_piece1.getText().toString()));
            }
            // The flag follows the box, so an unchecked box clears the stored flag.
            batch.setCbMix1(cb_mix1.isChecked());

            // Rows 2 to 4 follow the same rules: a blank code or an unchecked quality keeps the
            // earlier value, while the mix flag always follows its box.
            if (StringUtils.isNotBlank(et_code2.getText().toString())) {
                batch.setCode2(et_code2.getText().toString());
            }
            if ((view.findViewById(frg_quality2.getCheckedRadioButtonId()) != null)) {
                batch.setQuality2(((RadioButton) view.findViewById(frg_quality2.getCheckedRadioButtonId())).getText().toString());
            }
            if (StringUtils.isNotBlank(et_vip2.getText().toString()) && StringUtils.isNumber(et_vip2.getText().toString())) {
                batch.setVip2(new BigDecimal(et_vip2.getText().toString()));
            }
            if (StringUtils.isNotBlank(et_piece2.getText().toString()) && StringUtils.isNumber(et_piece2.getText().toString())) {
                batch.setEtPiece2(Integer.valueOf(et_piece2.getText().toString()));
            }
            batch.setCbMix2(cb_mix2.isChecked());

            if (StringUtils.isNotBlank(et_code3.getText().toString())) {
                batch.setCode3(et_code3.getText().toString());
            }
            if ((view.findViewById(frg_quality3.getCheckedRadioButtonId()) != null)) {
                batch.setQuality3(((RadioButton) view.findViewById(frg_quality3.getCheckedRadioButtonId())).getText().toString());
            }
            if (StringUtils.isNotBlank(et_vip3.getText().toString()) && StringUtils.isNumber(et_vip3.getText().toString())) {
                batch.setVip3(new BigDecimal( et_vip3.getText().toString()));
            }
            if (StringUtils.isNotBlank(et_piece3.getText().toString()) && StringUtils.isNumber(et_piece3.getText().toString())) {
                batch.setEtPiece3(Integer.valueOf(et_piece3.getText().toString()));
            }
            batch.setCbMix3(cb_mix3.isChecked());

            if (StringUtils.isNotBlank(et_code4.getText().toString())) {
                batch.setCode4(et_code4.getText().toString());
            }
            if ((view.findViewById(frg_quality4.getCheckedRadioButtonId()) != null)) {
                batch.setQuality4(((RadioButton) view.findViewById(frg_quality4.getCheckedRadioButtonId())).getText().toString());
            }
            if (StringUtils.isNotBlank(et_vip4.getText().toString()) && StringUtils.isNumber(et_vip4.getText().toString())) {
                batch.setVip4(new BigDecimal(et_vip4.getText().toString()));
            }
            if (StringUtils.isNotBlank(et_piece4.getText().toString()) && StringUtils.isNumber(et_piece4.getText().toString())) {
                batch.setEtPiece4(Integer.valueOf(et_piece4.getText().toString()));
            }
            batch.setCbMix4(cb_mix4.isChecked());


        }

    }

    /**
     * 设置批次
     *
     * @param batch
     */
    public void setBatch(BasArrivalBatch batch) {
        // Only the reference is stored; apart from the time below, the widgets are filled from the
        // batch on the next onResume.
        this.batch = batch;

        // batchTimeText is null until the view exists; in that case the time is shown later by
        // onResume.
        if (batch != null && batch.getTime() != null && batchTimeText != null) {
            String time = DateUtils.format(batch.getTime(), "HH:mm");
            batchTimeText.setText(time);
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取扫码到内容
     *
     * @param code
     */
    @Override
    public void returnScanCode(String code) {
        // The length alone decides the branch: exactly 32 characters is handled as a user id, and
        // any other length as an item code.
        if (code.length() == 32) { //判断时候扫码到工牌
            // The id is stored and the time cleared before the lookup, so on failure the batch
            // keeps the new id with its old name and no time.
            batch.setTransportUserId(code);
            batch.setTime(null);
            // The progress dialog is hidden in both callbacks.
            showProDialog();
            UserNet.findInfo(code, new UserCallback() {

                @Override
                public void onError(Call call, Exception e, int i) {
                    // On error personText is left as it was, so refreshBatch's gate still depends
                    // on any name shown earlier.
                    super.onError(call, e, i);
                    hidDialog();
                }

                @Override
                public void onResponse(User entry, int arg1) {
                    hidDialog();
                    // The name goes to both the batch and personText; a non-blank name opens
                    // refreshBatch's gate, and then the parent fragment's submit is called.
                    batch.setTransportUserName(entry.getName());
                    personText.setText(entry.getName());
                    ((ArrivalQualityPVGFragment) getParentFragment()).submit();

                }

            });

        } else {
            // The code is reduced with StringUtils.getAllNumber before it is placed in a field.
            code = StringUtils.getAllNumber(code);
            // Fields are tried in order 1 to 4 and only the first blank one is filled; when all
            // four already hold codes, the scan is dropped.
            if (StringUtils.isBlank(et_code1.getText().toString())) {
                et_code1.setText(code);
            } else if (StringUtils.isBlank(et_code2.getText().toString())) {
                et_code2.setText(code);
            } else if (StringUtils.isBlank(et_code3.getText().toString())) {
                et_code3.setText(code);
            } else if (StringUtils.isBlank(et_code4.getText().toString())) {
                et_code4.setText(code);
            } else {
                return;
            }
        }
    }
}
