/*
 * Lists one flight's bags in three expandable groups. init reads flightNo and flightDate from the
 * launching intent, builds the fixed group titles with one empty bag list per group, starts the
 * BagInfoNet query for the preferred airport and attaches the adapter. The query callback sorts
 * each bag into a group and refreshes the adapter. The adapter reads groupArray and childArray
 * directly and shows a column-header row as the first child of every group.
 */
package com.norsavan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 航班行李画面
 */
@NBSInstrumented
public class FlightBagsActivity extends BaseFragmentActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ExpandableListView listView;
    /**
     * Group titles; the title at index i must match the bag list at childArray index i.
     */
    private List<String> groupArray;
    /**
     * One bag list per group, filled only by the query callback: index 0 is not checked in, 1 is
     * check-in deleted and 2 is checked in.
     */
    private List<List<BagInfo>> childArray;
    private ExpandableListViewaAdapter mAdapter;
    private String flightNo;
    private String flightDate;

    private void findById() {
        listView = (ExpandableListView) this.findViewById(R.id.exp_installed_list);
    }

    /**
     * The query starts before mAdapter is assigned, so its onResponse relies on running after init
     * has finished. The three lists must already exist, because the callback adds to them by fixed
     * index.
     */
    private void init() {
        Intent intent = this.getIntent();
        flightNo = intent.getStringExtra("flightNo");
        flightDate = intent.getStringExtra("flightDate");

        groupArray = new ArrayList<>();
        groupArray.add("未值机");
        groupArray.add("值机删除");
        groupArray.add("已值机");
        childArray = new ArrayList<>();
        childArray.add(new ArrayList<BagInfo>());
        childArray.add(new ArrayList<BagInfo>());
        childArray.add(new ArrayList<BagInfo>());

        queryFlightBags();
        mAdapter = new ExpandableListViewaAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setGroupIndicator(null);
        listView.setDivider(null);
    }

    private void queryFlightBags() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new BagInfoListCallback() {
            // On failure the dialog is dismissed and the groups stay empty, each showing only its
            // header row and a count of 0.
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(FlightBagsActivity.this, getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(final List<BagInfo> bagInfoList, int id) {
                // 航班行李信息处理
                for (BagInfo bagInfo : bagInfoList) {
                    // Checks run in order and the first match wins. A bag with alreadyCheckin "0"
                    // lands in group 0 even when checkinDelete is "1", and checkinDelete "1" wins
                    // over alreadyCheckin "1". A bag matching none of the three, such as one with
                    // alreadyCheckin null and checkinDelete "0", is not shown.
                    if ("0".equals(bagInfo.getAlreadyCheckin())) {
                        // 未值机
                        childArray.get(0).add(bagInfo);
                    } else if ("1".equals(bagInfo.getCheckinDelete())) {
                        // 值机删除
                        childArray.get(1).add(bagInfo);
                    } else if ("1".equals(bagInfo.getAlreadyCheckin())) {
                        // 已值机
                        childArray.get(2).add(bagInfo);
                    }
                }
                // Results are appended to the existing lists, so running the query again without
                // clearing them would list bags twice.
                mAdapter.notifyDataSetChanged();
                hidDialog();
            }
        });
    }

    private void setupBar() {
        TextView titleTxt = (TextView) findViewById(R.id.navigation_title);
        titleTxt.setText(getString(R.string.in_flight_activity_title));

        ImageView back = (ImageView) findViewById(R.id.iv_icon);
        back.setOnClickListener(this);

        ImageView setup_btn = (ImageView) findViewById(R.id.btn_setup);
        setup_btn.setVisibility(View.GONE);
    }

    /**
     * The back icon registered in setupBar routes here, but only the instrumentation hooks run.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_bags);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle overrides below only bracket the superclass call with NBS
     * tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * expandable list adapter
     */
    private class ExpandableListViewaAdapter extends BaseExpandableListAdapter {
        /**
         * Used only to get a LayoutInflater for the group and child rows.
         */
        Activity activity;

        //constructor
        public ExpandableListViewaAdapter(Activity a) {
            activity = a;
        }

        /**
         * Child position 0 is the header row and has no bag, so it yields null; position p maps to
         * list index p - 1.
         */
        @Override
        public Object getChild(int groupPos, int childPos) {
            // 第0行为表头，数据从第1行开始
            if(childPos != 0){
                return childArray.get(groupPos).get(childPos - 1);
            }else {
                return null;
            }
        }

        /**
         * Ids are plain positions, which matches hasStableIds returning false.
         */
        @Override
        public long getChildId(int groupPos, int childPos) {
            return childPos;
        }

        @Override
        public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
            // Rows are recycled, so whatever a bag row changes must be reset by the header branch.
            // The header restores a transparent background and black text after a coloured status
            // cell.
            View rowView = convertView;
            ChildHolder holder;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                rowView = inflater.inflate(R.layout.listview_flight_bag_item, parent, false);
                holder = new ChildHolder();
                holder.bagNo = (TextView) rowView.findViewById(R.id.bag_no);
                holder.bagDest = (TextView) rowView.findViewById(R.id.bag_dest);
                holder.bagStatus = (TextView) rowView.findViewById(R.id.bag_status);
                holder.containerNo = (TextView) rowView.findViewById(R.id.container_no);
                rowView.setTag(holder);
            } else {
                holder = (ChildHolder) rowView.getTag();
            }

            if(childPos != 0){
                BagInfo bagInfo = childArray.get(groupPos).get(childPos - 1);
                // Shows the bag number without its first four characters, so a ten-character
                // number shows its last six; substring throws if the number is shorter than four
                // characters.
                holder.bagNo.setText(bagInfo.getBagNo().substring(4));
                holder.bagDest.setText(bagInfo.getDestination());
                holder.bagStatus.setText(Utils.getBagStatus(bagInfo.getBagCurStatus()));
                holder.bagStatus.setTextColor(getResources().getColor(R.color.white));
                // Status "1" gets a blue cell, "3" or "7" a green one, and any other value, null
                // included, a red one.
                if("1".equals(bagInfo.getBagCurStatus())) {
                    holder.bagStatus.setBackgroundColor(getResources().getColor(R.color.blue));
                } else if("3".equals(bagInfo.getBagCurStatus()) || "7".equals(bagInfo.getBagCurStatus())){
                    holder.bagStatus.setBackgroundColor(getResources().getColor(R.color.green));
                }else{
                    holder.bagStatus.setBackgroundColor(getResources().getColor(R.color.red));
                }
                holder.containerNo.setText(bagInfo.getContainerNo());
            }else {
                holder.bagNo.setText("行李号");
                holder.bagDest.setText("目的地");
                holder.bagStatus.setText("状态");
                holder.bagStatus.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                holder.bagStatus.setTextColor(getResources().getColor(R.color.black));
                holder.containerNo.setText("容器");
            }
            return rowView;
        }

        /**
         * One more than the bag count, for the header row. A group with 2 bags has children 0 to
         * 2, and an empty group still shows its header.
         */
        @Override
        public int getChildrenCount(int groupPos) {
            return childArray.get(groupPos).size() + 1;
        }

        @Override
        public Object getGroup(int groupPos) {
            return groupArray.get(groupPos);
        }

        @Override
        public int getGroupCount() {
            return groupArray.size();
        }

        @Override
        public long getGroupId(int groupPos) {
            return groupPos;
        }

        @Override
        public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
            View rowView = convertView;
            GroupHolder holder;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                rowView = inflater.inflate(R.layout.listview_flight_bag_header, parent, false);
                holder = new GroupHolder();
                holder.categoryName = (TextView) rowView.findViewById(R.id.category_name);
                holder.count = (TextView) rowView.findViewById(R.id.count);
                rowView.setTag(holder);
            } else {
                holder = (GroupHolder) rowView.getTag();
            }
            String category = groupArray.get(groupPos);
            holder.categoryName.setText(category);
            // The count shows bags only and leaves out the header row.
            holder.count.setText("" + childArray.get(groupPos).size());
            return rowView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPos, int childPos) {
            return true;
        }

        /**
         * Holders keep each row's looked-up views in its tag, so recycled rows skip findViewById.
         */
        private class GroupHolder {
            public TextView categoryName;
            public TextView count;
        }

        private class ChildHolder {
            public TextView bagNo;
            public TextView bagDest;
            public TextView bagStatus;
            public TextView containerNo;
        }
    }
}
