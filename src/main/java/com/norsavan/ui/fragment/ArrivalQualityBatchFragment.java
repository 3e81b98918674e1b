/*
 * Edits one arrival batch's quality record: a told spinner, a person name, a batch time, and four
 * parallel slots that each hold a code, a quality choice, a numeric value, a piece count and a mix
 * box. The widgets are found once from the inflated layout, and the shared batch is copied into
 * them in onResume and back out in refreshBatch, which onPause calls. Scanner results arrive in
 * returnScanCode: 32-character results start an asynchronous user lookup that fills the person and
 * then asks the parent to submit, and any other result fills the first empty code field. The
 * submit button, and a user lookup that succeeds, both call submit() on the parent fragment.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
 * Both submit paths cast getParentFragment() to ArrivalQualityFragment, so this fragment must be
 * hosted inside one.
 */
@NBSInstrumented
public class ArrivalQualityBatchFragment extends BaseFragment implements
        View.OnClickListener, ScanerCallBack {

    private static final String TAG = ArrivalQualityBatchFragment.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

    /**
     * The record being edited, set through setBatch; onResume reads it, and refreshBatch and
     * returnScanCode write to it, so it must be set before the fragment resumes or receives a
     * scan.
     */
    private BasArrivalBatch batch;

    private TextView batchTimeText;

    /**
     * The selected position is stored in the batch as text, for example position 1 becomes "1",
     * and onResume parses it back into a position.
     */
    private Spinner sp_told;

    /**
     * The four code slots; a scan that is not 32 characters goes into the first blank one in the
     * order 1 to 4, and once all four hold text, further scans of that kind change nothing.
     */
    private EditText et_code1;
    private EditText et_code2;
    private EditText et_code3;
    private EditText et_code4;

    /**
     * Read as BigDecimal only when StringUtils.isNumber accepts the text, so "12.50" is stored
     * with its scale and shows again as "12.50".
     */
    private EditText et_vip1;
    private EditText et_vip2;
    private EditText et_vip3;
    private EditText et_vip4;

    /**
     * The label text of the chosen button is what gets stored, and onResume checks a button again
     * by matching its label against that text.
     */
    private FlowRadioGroup frg_quality1;
    private FlowRadioGroup frg_quality2;
    private FlowRadioGroup frg_quality3;
    private FlowRadioGroup frg_quality4;

    /**
     * While this holds no text, refreshBatch writes nothing back into the batch.
     */
    private TextView personText;

    private CheckBox cb_mix1;
    private CheckBox cb_mix2;
    private CheckBox cb_mix3;
    private CheckBox cb_mix4;

    /**
     * Parsed with Integer.valueOf after the isNumber check, so "7" is stored as 7.
     */
    private EditText et_piece1;
    private EditText et_piece2;
    private EditText et_piece3;
    private EditText et_piece4;

    /**
     * Root of the inflated layout; refreshBatch uses it to look up the checked radio button by its
     * id.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchFragment",container);
        // The layout is inflated without attaching it to the container, and findById must come
        // after this line because it reads every widget from view.
        view = inflater.inflate(R.layout.fragment_arrive_quality_batch,
                container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchFragment");
        return view;
    }

    private void findById() {
        batchTimeText = (TextView) view.findViewById(R.id.text_batch_time);
        sp_told = (Spinner) view.findViewById(R.id.sp_told);
        // code
        et_code1 = (EditText) view.findViewById(R.id.et_code1);
        et_code2 = (EditText) view.findViewById(R.id.et_code2);
        et_code3 = (EditText) view.findViewById(R.id.et_code3);
        et_code4 = (EditText) view.findViewById(R.id.et_code4);
        // vip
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

        ((Button) view.findViewById(R.id.submit_btn)).setOnClickListener(this);
        // Both buttons are handled in onClick and told apart by their view id.
        view.findViewById(R.id.no_barcode_btn).setOnClickListener(this);
    }

    /**
     * Can be called before the view exists; the batch is still kept, and onResume later shows its
     * time.
     */
    public void setBatch(BasArrivalBatch batch) {
        this.batch = batch;
        if (batch != null && batch.getTime() != null) {
            // This is null until onCreateView has run, so the time label is only updated here once
            // the view is built.
            if (batchTimeText != null) {
                String time = DateUtils.format(batch.getTime(), "HH:mm");
                batchTimeText.setText(time);
            }
        }
    }

    private void init() {
        // Sets the soft keyboard mode on the host activity's whole window, not only on this
        // fragment, so the keyboard starts hidden.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 更新数据
     */
    public void refreshBatch() {
        // A blank person name skips the whole write-back, so field edits only reach the batch once
        // a person has been set. When the name is present, the batch must be non-null.
        if (personText != null && StringUtils.isNotBlank(personText.getText().toString())) {
            // Only a non-blank code overwrites the stored one, so clearing the field leaves the
            // old code in the batch; the quality, value and piece fields below follow the same
            // rule.
            batch.setIsTold(String.valueOf(sp_told.getSelectedItemPosition()));
            if (StringUtils.isNotBlank(et_code1.getText().toString())) {
                batch.setCode1(et_code1.getText().toString());
            }
            // When no button in the group resolves to a view, the stored quality stays as it was.
            if (((RadioButton) view.findViewById(frg_quality1.getCheckedRadioButtonId())) != null) {
                final String quality = ((RadioButton) view.findViewById(frg_quality1.getCheckedRadioButtonId())).getText().toString();
                batch.setQuality1(quality);
            }
            // Text that is blank, or that isNumber rejects, is skipped, so the value already in
            // the batch is kept.
            if (StringUtils.isNotBlank(et_vip1.getText().toString()) && StringUtils.isNumber(et_vip1.getText().toString())) {
                batch.setVip1(new BigDecimal(et_vip1.getText().toString()));
            }
            if (StringUtils.isNotBlank(et_piece1.getText().toString()) && StringUtils.isNumber(et_piece1.getText().toString())) {
                batch.setEtPiece1(Integer.valueOf(et_piece1.getText().toString()));
            }
            // The mix flag follows the box, so unchecking it clears a flag that is already stored.
            batch.setCbMix1(cb_mix1.isChecked());

            if (StringUtils.isNotBlank(et_code2.getText().toString())) {
                batch.setCode2(et_code2.getText().toString());
            }
            if (((RadioButton) view.findViewById(frg_quality2.getCheckedRadioButtonId())) != null) {
                final String quality = ((RadioButton) view.findViewById(frg_quality2.getCheckedRadioButtonId())).getText().toString();
                batch.setQuality2(quality);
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
            if (((RadioButton) view.findViewById(frg_quality3.getCheckedRadioButtonId())) != null) {
                final String quality = ((RadioButton) view.findViewById(frg_quality3.getCheckedRadioButtonId())).getText().toString();
                batch.setQuality3(quality);
            }
            if (StringUtils.isNotBlank(et_vip3.getText().toString()) && StringUtils.isNumber(et_vip3.getText().toString())) {
                batch.setVip3(new BigDecimal(et_vip3.getText().toString()));
            }
            if (StringUtils.isNotBlank(et_piece3.getText().toString()) && StringUtils.isNumber(et_piece3.getText().toString())) {
                batch.setEtPiece3(Integer.valueOf(et_piece3.getText().toString()));
            }
            batch.setCbMix3(cb_mix3.isChecked());

            if (StringUtils.isNotBlank(et_code4.getText().toString())) {
                batch.setCode4(et_code4.getText().toString());
            }
            if (((RadioButton) view.findViewById(frg_quality4.getCheckedRadioButtonId())) != null) {
                final String quality = ((RadioButton) view.findViewById(frg_quality4.getCheckedRadioButtonId())).getText().toString();
                batch.setQuality4(quality);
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

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchFragment");
        super.onResume();
        // Copies the batch into the widgets; it mirrors refreshBatch, which copies them back when
        // the fragment pauses.
        if (batch != null) {
            if (StringUtils.isNotBlank(batch.getTransportUserName())) {
                personText.setText(batch.getTransportUserName());
            }
            if (StringUtils.isNotBlank(batch.getIsTold())) {
                // Turns the stored text back into a spinner position, so "1" selects the second
                // entry.
                sp_told.setSelection(Integer.valueOf(batch.getIsTold()));
            }
            if (batch.getTime() != null) {
                String time = DateUtils.format(batch.getTime(), "HH:mm");
                // Formats the time as hours and minutes, for example 14:05, in the same way as
                // setBatch.
                batchTimeText.setText(time);
            }
            // A slot's quality, value, pieces and mix box are only filled in when that slot has a
            // non-blank code.
            if (StringUtils.isNotBlank(batch.getCode1())) {
                et_code1.setText(batch.getCode1());
                // Every button whose label equals the stored quality gets checked, so the choice
                // comes back from its text rather than from a saved id.
                for (RadioButton rb : frg_quality1.getRadioButtons()) {
                    if (rb.getText().toString().equals(batch.getQuality1())) {
                        frg_quality1.check(rb.getId());
                    }
                }
                if (batch.getVip1() != null) {
                    et_vip1.setText(batch.getVip1().toString());
                }
                if (batch.getEtPiece1() != null) {
                    et_piece1.setText(batch.getEtPiece1().toString());
                }
                if (batch.isCbMix1()) {
                    // The box is only ever checked here, never unchecked, so a box that is already
                    // checked stays checked even when the stored flag is false.
                    cb_mix1.setChecked(true);
                }
            }
            if (StringUtils.isNotBlank(batch.getCode2())) {
                et_code2.setText(batch.getCode2());
                for (RadioButton rb : frg_quality2.getRadioButtons()) {
                    if (rb.getText().toString().equals(batch.getQuality2())) {
                        frg_quality2.check(rb.getId());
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
                for (RadioButton rb : frg_quality3.getRadioButtons()) {
                    if (rb.getText().toString().equals(batch.getQuality3())) {
                        frg_quality3.check(rb.getId());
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
                for (RadioButton rb : frg_quality4.getRadioButtons()) {
                    if (rb.getText().toString().equals(batch.getQuality4())) {
                        frg_quality4.check(rb.getId());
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
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityBatchFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        // Runs before super.onPause so the values typed in are already in the batch when the
        // fragment leaves, and onResume can show them again.
        refreshBatch();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs the new hidden state; showing or hiding the fragment does not sync any data.
        Log.i(TAG, "onHiddenChanged" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void returnScanCode(String result) {
        // A result of exactly 32 characters counts as a user id; any other length counts as a code
        // for the next empty slot.
        if (result.length() == 32) {
            batch.setTransportUserId(result);
            // The batch time is cleared as soon as a user is scanned, before the lookup returns.
            batch.setTime(null);
            showProDialog();
            // The lookup runs asynchronously behind a progress dialog, and one of its two
            // callbacks hides the dialog again.
            UserNet.findInfo(result, new UserCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // On failure only the dialog is hidden; the user id and the cleared time stay
                    // in the batch, and nothing is submitted.
                    hidDialog();
                }

                @Override
                public void onResponse(User response, int id) {
                    hidDialog();
                    // The name goes into both the batch and the label, which lets refreshBatch
                    // write back from now on, and then the parent submits.
                    batch.setTransportUserName(response.getName());
                    personText.setText(response.getName());
                    ((ArrivalQualityFragment) getParentFragment()).submit();
                }
            });
        } else {
            // The scan goes through StringUtils.getAllNumber before it is placed into the first
            // blank code field.
            String code = StringUtils.getAllNumber(result);
            if (StringUtils.isBlank(et_code1.getText().toString())) {
                et_code1.setText(code);
            } else if (StringUtils.isBlank(et_code2.getText().toString())) {
                et_code2.setText(code);
            } else if (StringUtils.isBlank(et_code3.getText().toString())) {
                et_code3.setText(code);
            } else if (StringUtils.isBlank(et_code4.getText().toString())) {
                et_code4.setText(code);
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            // Submits through the parent fragment directly, without refreshing the batch from the
            // widgets first.
            case R.id.submit_btn:
                ((ArrivalQualityFragment) getParentFragment()).submit();
                break;
            case R.id.no_barcode_btn:
                // 无工卡提交
                String userid = "9a0cedd01e4f4351af6f99c6cb58dc8e";
                returnScanCode(userid);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * user visible changed
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the tracing session before it passes to the base class;
        // no batch data is read or written here.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
