/*
 * Shows the user's followed flights in a list, lets them follow a flight typed by number for
 * today's date, and toggles each row's follow state through a star icon. onCreate runs initBar,
 * findById and init in that order, and init binds the adapter before query loads data from the
 * server. The adapter's list is the shared state: query replaces it, the add button appends the
 * item the server returns, and an icon tap changes an item's status flag in place before calling
 * the server and redrawing. Each network call shows a progress dialog and hides it in both its
 * error and response callbacks.
 */
package com.norsavan.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.norsavan.App;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.PdaMessageNet;
import com.norsavan.net.bean.BasUserFocus;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasUserFocusCallback;
import com.norsavan.net.callback.BasUserFocusListCallback;
import com.norsavan.service.PDAMessageService;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class FocusListActivity extends BaseFragmentActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ListView listView;
    private Button addBtn;
    private EditText flightNoEt;
    /**
     * Holds the rows shown in listView; its data list starts empty and is filled only when query's
     * response arrives.
     */
    private CommonBaseAdapter<BasUserFocus> mAdapter;

    /**
     * Must run after setContentView, because the ids are looked up in the layout it inflates; init
     * then relies on these three fields being set.
     */
    private void findById() {
        this.listView = (ListView) this.findViewById(R.id.my_listview);
        this.addBtn = (Button) findViewById(R.id.add_btn);
        this.flightNoEt = (EditText) findViewById(R.id.flight_no_et);
    }


    private void init() {
        this.addBtn.setOnClickListener(this);
        // convert fills each reused row from the item at its position: flag "0" shows the gold
        // star, and any other value, null included, shows the outlined one.
        mAdapter = new CommonBaseAdapter<BasUserFocus>(this, R.layout.item_focus, new ArrayList<BasUserFocus>()) {
            @Override
            public void convert(final int position, CommonViewHolder holder) {
                BasUserFocus focus = getData().get(position);
                holder.setText(R.id.tv_flight_no, focus.getFlightNo());
                holder.setText(R.id.tv_flight_date, DateUtils.format(focus.getFlightDate()));
                SwipeLayout swipeLayout = (SwipeLayout) holder.getViewById(R.id.swipe_layout);
                holder.setImageRes(R.id.icon, "0".equals(focus.getStatusValidFlag()) ? R.drawable.ic_star_glod_48dp : R.drawable.ic_star_border_black_48dp);
                // The row's position is stored as the icon frame's tag so onClick can find the
                // tapped item; rows are reused, so the tag is rewritten on every bind. E.g.
                // binding row 3 tags its frame with 3, and onClick reads 3 back and fetches
                // mAdapter.getItem(3).
                holder.setTag(R.id.icon_frame, position);
                swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                // The activity itself is the listener, so icon taps arrive in onClick's icon_frame
                // branch.
                holder.setOnclickListener(R.id.icon_frame, FocusListActivity.this);
            }
        };
        listView.setAdapter(mAdapter);
        // query runs after setAdapter so that its response has an adapter to refresh.
        this.query();
        //设置输入框不自动弹出
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initBar() {
        this.setupNavigationBar("关注列表");
        this.addBackBtn(null);
    }


    private void query() {
        this.showProDialog();
        PdaMessageNet.queryMyFocus(new BasUserFocusListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(FocusListActivity.this, FocusListActivity.this.getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BaseBean<List<BasUserFocus>> response, int id) {
                hidDialog();
                // Only check code "C01" takes the data path; any other code shows the server's
                // check result text and leaves the current list unchanged.
                if ("C01".equals(response.getCheckCode())) {
                    // Items are collected first and removed afterwards, because removing from the
                    // list while the for-each loop walks it would throw
                    // ConcurrentModificationException. Only entries whose flag equals "0" survive;
                    // e.g. flags "0", "1" and null leave one item.
                    List<BasUserFocus> removeList = new ArrayList<BasUserFocus>();
                    for (BasUserFocus focus : response.getData()) {
                        if (!"0".equals(focus.getStatusValidFlag())) {
                            removeList.add(focus);
                        }
                    }
                    response.getData().removeAll(removeList);
                    mAdapter.refreshDatas(response.getData());
                } else {
                    ToastUtil.toast(FocusListActivity.this, response.getCheckResult());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            //添加关注航班
            case R.id.add_btn:
                // The request is built from the stored airport, the flight number exactly as
                // typed, and today's date passed as a yyyy-MM-dd string through
                // DateUtils.parseDate.
                BasUserFocus userFocus = new BasUserFocus();
                userFocus.setAirport(App.getInstance().getPreUtils().airport.getValue());
                userFocus.setFlightNo(flightNoEt.getText().toString());
                userFocus.setFlightDate(DateUtils.parseDate(DateUtils.now("yyyy-MM-dd")));
                this.showProDialog();
                PdaMessageNet.focusFlight(userFocus, new BasUserFocusCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(FocusListActivity.this, FocusListActivity.this.getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BaseBean<BasUserFocus> response, int id) {
                        hidDialog();
                        if ("C01".equals(response.getCheckCode())) {
                            // On success the item returned by the server is appended, not the
                            // local userFocus, and the list is then redrawn.
                            mAdapter.addData(response.getData());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.toast(FocusListActivity.this, response.getCheckResult());
                        }
                    }
                });
                break;
            //点击关注图标
            case R.id.icon_frame:
                // The tag was set in convert; the cast unboxes it, so a view in this branch
                // without an Integer tag would throw here.
                int position = (Integer) view.getTag();
                BasUserFocus focus = mAdapter.getItem(position);
                // Flag "0" is the starred state, so the tap unfollows; any other value follows
                // again. The flag is changed on the adapter's own item before the request, so the
                // redraw in onResponse shows the new star.
                if ("0".equals(focus.getStatusValidFlag())) {
                    focus.setStatusValidFlag("1");
                    this.showProDialog();
                    PdaMessageNet.unFocusFlight(focus, new BasUserFocusCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            ToastUtil.toast(FocusListActivity.this, FocusListActivity.this.getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(BaseBean<BasUserFocus> response, int id) {
                            hidDialog();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    focus.setStatusValidFlag("0");
                    this.showProDialog();
                    PdaMessageNet.focusFlight(focus, new BasUserFocusCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            ToastUtil.toast(FocusListActivity.this, FocusListActivity.this.getResources().getString(R.string.network_error));
                        }

                        @Override
                        public void onResponse(BaseBean<BasUserFocus> response, int id) {
                            hidDialog();
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method wraps its super call in begin and end instrumentation hooks; keep
        // that order when editing them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_focus_list);
        this.initBar();
        this.findById();
        this.init();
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every return to this screen, not only the first start.
        PDAMessageService.cancelAll();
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
