/*
 * Hosts a two-page pager: page 0 is a MissionQueryFragment and page 1 a MissionAddFragment. Both
 * are created in init and handed to SimpleFragmentAdapter through the child fragment manager. The
 * two radio buttons jump the pager to those pages, and the title-bar icon finishes the hosting
 * activity. Scanned codes arriving through ScanerCallBack are passed on to whichever page is
 * current, if that page implements the same callback. View setup runs in a fixed order: title bar,
 * then view lookup, then init, which needs the pager and tab buttons found just before.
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
public class MissionFragment extends BaseFragment implements View.OnClickListener ,ScanerCallBack{
    
    private static final String TAG = "com.norsavan.ui.fragment.MissionFragment";
    
    public NBSTraceUnit _nbs_trace;
    
    /**
     * Root view set in onCreateView; setupBar and findById both search within it.
     */
    private View view;
    // 查询
    private RadioButton tabOneBtn;
    // 新增
    private RadioButton tabTwoBtn;
    /**
     * Page order follows mFragmentList, with index 0 for query and index 1 for add; the tab
     * handlers and returnScanCode rely on these indices.
     */
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;
    /**
     * mission_query 布局文件的fragment
     */
    private MissionQueryFragment mMissionQueryFg;
    /**
     * mission_add 布局文件的fragment
     */
    private MissionAddFragment mMissionAddFg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
   	 NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.MissionFragment",container);
    	// Inflated against container without attaching, so the root gets layout params from the
    	// parent while the fragment framework does the attaching.
    	view = inflater.inflate(R.layout.mission_fragment, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.MissionFragment");
        return view;
    }

    private void findById() {
        mViewPager = (ViewPager)view.findViewById(R.id.viewpager);
        tabOneBtn = (RadioButton) view.findViewById(R.id.button_container_tab_one);
        tabTwoBtn = (RadioButton) view.findViewById(R.id.button_container_tab_two);
    }

    private void init() {
        // 初始化Fragment
        mMissionQueryFg = new MissionQueryFragment();
        mMissionAddFg = new MissionAddFragment();
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(mMissionQueryFg);
        mFragmentList.add(mMissionAddFg);
        tabOneBtn.setOnClickListener(this);
        tabTwoBtn.setOnClickListener(this);
        // getChildFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows it rather than the activity directly.
        mFragmentAdapter = new SimpleFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // The query page is the one shown first.
        mViewPager.setCurrentItem(0);
    }

    private void setupBar(){
        TextView navigationTitleText =(TextView)view.findViewById(R.id.navigation_title);
        // The title text is set here, the left icon becomes a back action handled in onClick, and
        // the setup button is hidden.
        navigationTitleText.setText(getResources().getString(R.string.mission_fragment_task_manage));
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        ImageView btnSetup = (ImageView) view.findViewById(R.id.btn_setup);
        btnSetup.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
   	 NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                // Closes the whole hosting activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.button_container_tab_one:
                // Tab one maps to index 0 (query) and tab two to index 1 (add), matching the order
                // pages were added to mFragmentList.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.button_container_tab_two:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
   	 NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onPause() {
        // Pause is reported before super.onPause, with isVisible telling the tracer whether the
        // fragment was on screen.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume and start are bracketed the same way: a begin marker, the super call, then an end
        // marker.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.MissionFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.MissionFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.MissionFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.MissionFragment");
    }

	@Override
	public void returnScanCode(String code) {
		// Example: with the add tab showing, curPos is 1, so the code goes to the fragment the
		// adapter returns for index 1; if that fragment does not implement ScanerCallBack, the
		// code is dropped.
		int curPos = mViewPager.getCurrentItem();
		Fragment fragment = mFragmentAdapter.getItem(curPos);
		if(fragment instanceof ScanerCallBack ){
			((ScanerCallBack)fragment).returnScanCode(code);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		// The hint reaches the tracer before the base class records it.
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
