/*
 * Shows the same bag progress layout as a static screen. onCreateView inflates it, puts the title
 * text in the navigation bar and creates a log adapter over an empty list. Scans that reach
 * returnScanCode and taps that reach onClick cause no action beyond the tracing hooks in onClick.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.BagProLogDetail;

import java.util.ArrayList;

/**
 * Takes scanner callbacks and clicks as BagProgressFragment does; each lifecycle method only wraps
 * the tracing session calls around the superclass call.
 */
@NBSInstrumented
public class BagProgressVerFragment extends BaseFragment implements
		ScanerCallBack, View.OnClickListener {

	public NBSTraceUnit _nbs_trace;
	private View view;
	private TextView navigationTitle;
	private CommonBaseAdapter<BagProLogDetail> mAdapter;
	private ListView listview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
	private void findById() {
	}

	private void init() {
		// The adapter starts on an empty list with the log row layout, and its convert writes
		// nothing into a row.
		mAdapter = new CommonBaseAdapter<BagProLogDetail>(this.getActivity(),
				R.layout.fragment_pro_log_detail, new ArrayList<BagProLogDetail>()) {
			@Override
			public void convert(int position, CommonViewHolder holder) {
			}
		};
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.BagProgressVerFragment",container);
		// Inflates fragment_bag_progress, the same layout as the search screen, without attaching
		// it to container; setupBar must come after, because it looks up the title inside view.
		view = inflater.inflate(R.layout.fragment_bag_progress, container,
				false);
		setupBar();
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.BagProgressVerFragment");
		return view;
	}
	


	private void setupBar() {
		navigationTitle = (TextView) view.findViewById(R.id.navigation_title);
		navigationTitle.setText(getResources().getString(R.string.pro_bagprogress_activity_title));
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.BagProgressVerFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.norsavan.ui.fragment.BagProgressVerFragment");
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.BagProgressVerFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.norsavan.ui.fragment.BagProgressVerFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
		super.onPause();

	}
	
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
	}
	/**
	 * A scanned code is accepted and no query is made.
	 */
	@Override
	public void returnScanCode(String scanCode) {
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
