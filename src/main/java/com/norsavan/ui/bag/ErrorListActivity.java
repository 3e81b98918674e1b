/*
 * Lists bag sorting errors for one container, newest first. init picks one of two sources. When
 * the intent carries a non-blank flight number, flight date and container number, it loads records
 * from the local SortedInfoDao and converts each one into an ErrorModel; otherwise it takes a
 * serialized map of ErrorModel values from the list extra. Either way the models are sorted by
 * date and bound to an ErrorAdapter, so findById must run before init.
 */
package com.norsavan.ui.bag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.SortedInfoDao;
import com.norsavan.dao.bean.SortedInfoBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.dapter.bag.ErrorAdapter;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.ErrorModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分拣错误列表
 */
@NBSInstrumented
public class ErrorListActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private ListView listview;
    /**
     * Created only on the container path of init; it stays null when the map extra is used.
     */
    private SortedInfoDao sortedInfoDao;
    /**
     * Stays null when neither source yields anything; in that case no adapter is set and the list
     * shows nothing.
     */
    private List<ErrorModel> lists;

    private void findById() {
        listview = (ListView) findViewById(R.id.listview);
    }

    private void init() {
        Intent intent = getIntent();
        String flightNo = intent.getStringExtra("flightNo");
        String flightDate = intent.getStringExtra("flightDate");
        String containerNo = intent.getStringExtra("containerNo");
        Log.d(TAG, "Error List Activity args are flightNo:" + flightNo + " flightDate:" +
                flightDate + " containerNo:" + containerNo);
        // All three values must be non-blank to query the database; a single blank value switches
        // to the map extra even if the other two are present.
        if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate) &&
                StringUtils.isNotBlank(containerNo)) {
            sortedInfoDao = new SortedInfoDao(this);
            List<SortedInfoBean> list = sortedInfoDao.queryByContainerNo(flightNo, flightDate,
                    containerNo);
            // An empty query result still creates an empty list, so an empty adapter is set; only
            // a null result skips the adapter.
            if (list != null) {
                lists = new ArrayList<>();
                for (SortedInfoBean bean : list) {
                    ErrorModel error = new ErrorModel();
                    // Each record maps bag number to bagNo, check result to error and operation
                    // time to date, which is the field the sort below uses.
                    error.bagNo = bean.getBagNo();
                    error.error = bean.getCheckResult();
                    error.date = bean.getOperationTime();
                    lists.add(error);
                }
            }
        } else {
            // The map keys are not used; only the values become rows, and an empty map is treated
            // like a missing one. The order in which the values are iterated does not matter,
            // because the list is sorted afterwards.
            Map<String, ErrorModel> maps = (Map<String, ErrorModel>)
                    intent.getSerializableExtra("list");
            if (maps != null && maps.size() > 0) {
                lists = new ArrayList<>();
                Set<String> keys = maps.keySet();
                for (String key : keys) {
                    lists.add(maps.get(key));
                }
            }
        }

        if (lists != null) {
            // 按时间倒序排列
            Collections.sort(lists, new Comparator<ErrorModel>() {

                @Override
                public int compare(ErrorModel lhs, ErrorModel rhs) {
                    // The result has the sign of rhs minus lhs, so a later date sorts earlier.
                    // For example, lhs at 1000 and rhs at 3000 give a positive result, which puts rhs first. If
                    // either date is null the pair compares as equal.
                    if (rhs.date != null && lhs.date != null)
                        return rhs.date.compareTo(lhs.date);
                    return 0;
                }
            });
            ErrorAdapter adapter = new ErrorAdapter(this, lists);
            listview.setAdapter(adapter);
        }
    }

    /**
     * 初始化顶部标题栏
     */
    private void initBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        setTitle(getResources().getString(R.string.error_list_activity_title));
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket the whole setup. Each other lifecycle override
        // reports to the agent around its super call without adding behavior.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_list);
        initBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
