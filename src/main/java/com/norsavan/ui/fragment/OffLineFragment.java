/*
 * Hosts the offline screen as two ViewPager pages, download first and upload second, and switches
 * between them with two radio buttons or swipes. The title bar icon closes the hosting activity.
 * Scanned codes delivered through ScanerCallBack are passed to the page currently shown, if that
 * page implements the same interface. onCreateView inflates the layout and then runs setupBar,
 * findById and init in that order, since each reads views from the inflated layout.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;

@NBSInstrumented
public class OffLineFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack {

	private final static String TAG = OffLineFragment.class.getName();

	public NBSTraceUnit _nbs_trace;

	private View view;
	private ViewPager mViewPager;
	private RadioButton tabOneBtn;
	private RadioButton tabTwoBtn;

	/**
	 * List order is page order: index 0 is the download page and index 1 the upload page, which
	 * the tab clicks rely on.
	 */
	private ArrayList<Fragment> mFragmentList;
	private OffLineDowloadFragment mMissionQueryFg;
	private OffLineUploadFragment mMissionAddFg;
	private SimpleFragmentAdapter mFragmentAdapter;
	
	private void findById() {

		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		tabOneBtn = (RadioButton) view
				.findViewById(R.id.button_container_tab_one);
		tabTwoBtn = (RadioButton) view
				.findViewById(R.id.button_container_tab_two);
	}

	private void init() {

		mMissionQueryFg = new OffLineDowloadFragment();
		mMissionAddFg = new OffLineUploadFragment();

		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(mMissionQueryFg);
		mFragmentList.add(mMissionAddFg);

		tabOneBtn.setOnClickListener(this);
		tabTwoBtn.setOnClickListener(this);

		// The child fragment manager is used because the pages are nested inside this fragment
		// rather than in the activity.
		mFragmentAdapter = new SimpleFragmentAdapter(getChildFragmentManager(),
				mFragmentList);
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);

	}
	
	/**
	 * Sets a fixed title, makes the icon act as back, and hides the settings button; it reads from
	 * view, so the layout must be inflated first.
	 */
	private void setupBar() {
		((TextView) view.findViewById(R.id.navigation_title)).setText("离线管理");
		((ImageView) view.findViewById(R.id.iv_icon)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.iv_icon:
			// Ends the whole hosting activity, not just this fragment.
			getActivity().finish();
			break;
		case R.id.button_container_tab_one:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.button_container_tab_two:
			mViewPager.setCurrentItem(1);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.OffLineFragment", container);
		view = inflater.inflate(R.layout.offline_fragment, container, false);
		setupBar();
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.OffLineFragment");
		return view;
	}

	@Override
	public void onPause()
	{
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume()
	{
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.OffLineFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.OffLineFragment");
	}

	@Override
	public void onStart()
	{
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.OffLineFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.OffLineFragment");
	}

	/** Forwards scanned codes to the currently shown page if it can handle them. */
	@Override
	public void returnScanCode(String code) {
		// The page is chosen by the pager's current index, so a scan goes to whichever page the
		// user last switched or swiped to.
		int currentPosition = mViewPager.getCurrentItem();
		Fragment fg = mFragmentAdapter.getItem(currentPosition);
		// A page that does not implement ScanerCallBack gets nothing, and the code is dropped
		// without any message.
		if(fg instanceof ScanerCallBack){
			((ScanerCallBack)fg).returnScanCode(code);
		}
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
