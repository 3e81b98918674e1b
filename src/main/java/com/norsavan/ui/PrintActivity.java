/*
 * Hosts two paged fragments, bag info and container printing, under a navigation bar, and forwards
 * hardware scan results to whichever page is showing. The two radio buttons switch the ViewPager
 * by page index. returnScanCode asks the adapter for the fragment at the current index and passes
 * the code on only if that fragment implements ScanerCallBack. onCreate must run setContentView,
 * then findById, then init, since init attaches listeners and the adapter to views found earlier.
 * iv_icon is a static field and is set to null in onDestroy only while it still refers to this
 * activity's own view.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.BagInfoFragment;
import com.norsavan.ui.fragment.ContainerPrintFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.ArrayList;

@NBSInstrumented
public class PrintActivity extends ScanFragmentActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * List order fixes the page indexes: 0 is the bag page and 1 the container page, and onClick
     * and returnScanCode both depend on that.
     */
    private ArrayList<Fragment> mFragmentList;
    private SimpleFragmentAdapter mFragmentAdapter;

    private BagInfoFragment bagInfoFragment;
    private ContainerPrintFragment containerPrintFragment;

    private ViewPager mViewPager;
    private RadioButton bagBtn, containerBtn;
    public static ImageView iv_icon;


    private void findById(){
        iv_icon= (ImageView) findViewById(R.id.iv_icon);
        mViewPager= (ViewPager) findViewById(R.id.viewpager);
        bagBtn= (RadioButton) findViewById(R.id.bag_btn);
        containerBtn= (RadioButton) findViewById(R.id.container_btn);
    }
    private void init(){
        iv_icon.setOnClickListener(this);
        bagInfoFragment=new BagInfoFragment();
        containerPrintFragment= new ContainerPrintFragment();
        mFragmentList= new ArrayList<>();
        mFragmentList.add(bagInfoFragment);
        mFragmentList.add(containerPrintFragment);
        containerBtn.setOnClickListener(this);
        bagBtn.setOnClickListener(this);
        // The adapter receives the same list, so its page indexes match mFragmentList.
        mFragmentAdapter= new SimpleFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Opens on the bag page.
        mViewPager.setCurrentItem(0);
    }
    private void setupBar() {
        // The navigation bar comes from the superclass and is given a fixed title string.
        super.setupNavigationBar("打印服务");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the two radio button ids have cases; clicks from any other registered view change
        // no page.
        switch (v.getId()) {
            case R.id.bag_btn:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.container_btn:
                // Index 1 is containerPrintFragment, the second item added in init.
                mViewPager.setCurrentItem(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected void onDestroy() {
        // An identity check: if a newer PrintActivity has since stored its own view in the shared
        // static field, that reference is left untouched.
        if (iv_icon == findViewById(R.id.iv_icon)) {
            iv_icon = null;
        }
        super.onDestroy();
    }

    @Override
    public void returnScanCode(String scanCode) {
        // Scan codes go only to the visible page; if its fragment does not implement
        // ScanerCallBack, the code is dropped.
        int index=mViewPager.getCurrentItem();
        Fragment fragment=mFragmentAdapter.getItem(index);
        if(fragment instanceof ScanerCallBack){
            ((ScanerCallBack) fragment).returnScanCode(scanCode);
        }
    }
}
