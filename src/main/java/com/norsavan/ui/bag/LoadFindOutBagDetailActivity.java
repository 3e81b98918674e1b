/*
 * Shows three bag counts passed in by the caller and lets the user open a filtered list for each
 * group. onCreate reads the counts and the full bag list from the launching Intent. A click on a
 * count container filters that list by getBagCurStatus and starts LoadFindOutBagDetailListActivity
 * with the matching type constant and the filtered sublist. The counts on screen come straight
 * from the extras and are not recomputed from the list. The NBS calls around each callback are
 * monitoring hooks that open and close in pairs.
 */
package com.norsavan.ui.bag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LoadFindOutBagDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys a caller uses to pass the three int counts; a missing key is shown as 0.
     */
    public static final String EXTRA_BAG_PULLED_COUNT = "extra_bag_pulled_count";
    public static final String EXTRA_BAG_UN_LOADED_COUNT = "extra_bag_un_loaded_count";
    public static final String EXTRA_BAG_LOADED_COUNT = "extra_bag_loaded_count";

    /**
     * Key for the full bag list; the value must be a Serializable List<BagInfo>, and onCreate
     * reads it back.
     */
    public static final String EXTRA_BAG_LIST = "extra_bag_list";
    public NBSTraceUnit _nbs_trace;
    /**
     * Full bag list from the Intent, or null if the extra was absent. Each show method filters it
     * again on every click instead of caching the sublists.
     */
    private List<BagInfo> bags;


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back icon closes this screen; each count container opens its own filtered list.
        switch (v.getId()) {
            case R.id.iv_icon:
                finish();
                break;
            case R.id.un_load_count_container:
                showUnLoadedList();
                break;
            case R.id.load_count_container:
                showLoadedList();
                break;
            case R.id.pull_count_container:
                showPulledList();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Collects bags whose getBagCurStatus is exactly "7" and opens them as TYPE_LOADED. With no
     * list or no match the click does nothing, so this path never opens an empty list screen.
     */
    private void showLoadedList() {
        if (bags == null || bags.isEmpty()) {
            return;
        }
        List<BagInfo> loadedBagList = new ArrayList<>();
        for (int i = 0; i < bags.size(); i++) {
            if (TextUtils.equals(bags.get(i).getBagCurStatus(), "7")) {
                loadedBagList.add(bags.get(i));
            }
        }
        if (loadedBagList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, LoadFindOutBagDetailListActivity.class);
        intent.putExtra(LoadFindOutBagDetailListActivity.EXTRA_BAG_LIST_TYPE, LoadFindOutBagDetailListActivity.TYPE_LOADED);
        // The cast works because the sublist is an ArrayList, which is Serializable. The BagInfo
        // elements must be serializable too for the extra to be delivered.
        intent.putExtra(LoadFindOutBagDetailListActivity.EXTRA_BAG_LIST, (Serializable) loadedBagList);
        startActivity(intent);
    }

    /**
     * Same flow as showLoadedList, but it keeps status "8" and opens TYPE_PULLED.
     */
    private void showPulledList() {
        if (bags == null || bags.isEmpty()) {
            return;
        }
        List<BagInfo> pulledBagList = new ArrayList<>();
        for (int i = 0; i < bags.size(); i++) {
            if (TextUtils.equals(bags.get(i).getBagCurStatus(), "8")) {
                pulledBagList.add(bags.get(i));
            }
        }
        if (pulledBagList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, LoadFindOutBagDetailListActivity.class);
        intent.putExtra(LoadFindOutBagDetailListActivity.EXTRA_BAG_LIST_TYPE, LoadFindOutBagDetailListActivity.TYPE_PULLED);
        intent.putExtra(LoadFindOutBagDetailListActivity.EXTRA_BAG_LIST, (Serializable) pulledBagList);
        startActivity(intent);
    }

    /**
     * Takes the complement of the other two filters: any status other than "7" or "8", including a
     * null status, since TextUtils.equals(null, "7") is false. For statuses ["7", null, "3", "8"]
     * the list holds the null bag and the "3" bag.
     */
    private void showUnLoadedList() {
        if (bags == null || bags.isEmpty()) {
            return;
        }
        List<BagInfo> unLoadeddBagList = new ArrayList<>();
        for (int i = 0; i < bags.size(); i++) {
            if (!TextUtils.equals(bags.get(i).getBagCurStatus(), "7") && !TextUtils.equals(bags.get(i).getBagCurStatus(), "8")) {
                unLoadeddBagList.add(bags.get(i));
            }
        }
        if (unLoadeddBagList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, LoadFindOutBagDetailListActivity.class);
        intent.putExtra(LoadFindOutBagDetailListActivity.EXTRA_BAG_LIST_TYPE, LoadFindOutBagDetailListActivity.TYPE_UN_LOAD);
        intent.putExtra(LoadFindOutBagDetailListActivity.EXTRA_BAG_LIST, (Serializable) unLoadeddBagList);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured;
        // activityCreateEndIns closes it at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_find_out_bag_detail);
        TextView title = (TextView) findViewById(R.id.navigation_title);
        title.setText("减客翻舱详情");
        ((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_setup)).setVisibility(View.GONE);
        // All three containers share this activity as listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.un_load_count_container).setOnClickListener(this);
        findViewById(R.id.load_count_container).setOnClickListener(this);
        findViewById(R.id.pull_count_container).setOnClickListener(this);
        ((TextView) findViewById(R.id.pulled_count)).setText(String.valueOf(getIntent().getIntExtra(EXTRA_BAG_PULLED_COUNT, 0)));
        ((TextView) findViewById(R.id.un_load_count)).setText(String.valueOf(getIntent().getIntExtra(EXTRA_BAG_UN_LOADED_COUNT, 0)));
        ((TextView) findViewById(R.id.load_count)).setText(String.valueOf(getIntent().getIntExtra(EXTRA_BAG_LOADED_COUNT, 0)));
        // Unchecked cast. It returns null when the extra is absent, which the show methods treat
        // as nothing to show.
        bags = (List<BagInfo>) getIntent().getSerializableExtra(EXTRA_BAG_LIST);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for monitoring, then keeps the default key handling, including
        // back.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides only wrap the super call with begin and end monitoring hooks and add
     * no behavior of their own.
     */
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
}
