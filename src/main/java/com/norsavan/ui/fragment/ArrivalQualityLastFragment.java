/*
 * Edits the record-level wheel and damage values of the BasArrival that the parent hands over
 * through setBatch, as the last pager page. onResume copies both values into the text fields.
 * refreshBatch writes the field text back into the same object, so the parent's next send carries
 * it; it is called from onPause and from the parent's submit. The page's submit button delegates
 * to the hosting ArrivalQualityFragment.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norsavan.bag.R;
import com.norsavan.net.bean.BasArrival;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 到达质量最后一页（其它）
 *
 */
@NBSInstrumented
public class ArrivalQualityLastFragment extends BaseFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    private View view;

    private EditText wheelEt;

    private EditText damageEt;

    /**
     * The object the parent held as basArrival when it called setBatch. It must be set before the
     * page resumes, because onResume reads it without a null check.
     */
    private BasArrival batch;

    private void findById() {
        wheelEt = (EditText) view.findViewById(R.id.et_wheel);
        damageEt = (EditText) view.findViewById(R.id.et_damage);
        Button btn = (Button) view.findViewById(R.id.submit_btn);
        btn.setOnClickListener(this);
    }

    private void init() {
        // Keeps the soft keyboard hidden for the activity window when the page opens, despite the
        // edit fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.submit_btn:
                ((ArrivalQualityFragment) getParentFragment()).submit();
                break;

            default:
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
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastFragment", container);
        view = inflater.inflate(R.layout.fragment_arrive_quality_last, container, false);
        findById();
        init();
        View nbsView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastFragment");
        return nbsView;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastFragment");
        // Runs on every resume, so values the parent replaces after a successful submit appear the
        // next time this page resumes.
        wheelEt.setText(batch.getWheel());
        damageEt.setText(batch.getDamage());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastFragment");
    }

    public void refreshBatch() {
        // The fields exist only after onCreateView. Before that, a call from the parent's submit
        // leaves the record unchanged. Once the fields exist, an empty field writes an empty
        // string over the stored value.
        if (wheelEt != null) {
            batch.setWheel(wheelEt.getText().toString());
            batch.setDamage(damageEt.getText().toString());
        }

    }
    
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        refreshBatch();
        super.onPause();
    }

    /**
     * Only stores the reference; the text fields show its values on the next onResume.
     */
    public void setBatch(BasArrival basArrival) {
        this.batch = basArrival;
    }
    
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass()
                .getName(), "com.norsavan.ui.fragment.ArrivalQualityLastFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastFragment");

    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
