/*
 * Shows one group of bags handed over in the Intent as a ListView, with a title chosen by the list
 * type. onCreate reads EXTRA_BAG_LIST_TYPE to pick the title and passes EXTRA_BAG_LIST to a
 * private BagListAdapter. The adapter binds each BagInfo to a recycled row through a ViewHolder
 * and colors the bag-status and passenger-status cells by their codes. The list is shown in the
 * order given, with no filtering or sorting here.
 */
package com.norsavan.ui.bag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class LoadFindOutBagDetailListActivity extends Activity implements View.OnClickListener {
    /**
     * List types sent in EXTRA_BAG_LIST_TYPE. They only choose the title, and any other value,
     * including the -1 default, gets the generic title.
     */
    public static final int TYPE_UN_LOAD = 1;
    public static final int TYPE_LOADED = 2;
    public static final int TYPE_PULLED = 3;
    public NBSTraceUnit _nbs_trace;
    private ListView bagListView;
    /**
     * Key for the Serializable List<BagInfo> shown here. A missing value leaves the screen empty,
     * because the adapter counts a null list as zero rows.
     */
    public static final String EXTRA_BAG_LIST = "extra_bag_list";

    public static final String EXTRA_BAG_LIST_TYPE = "extra_bag_list_type";


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back icon is handled, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_icon:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_find_out_bag_detail_list);
        // Falls back to -1 when there is no Intent or no type extra, and getTitle maps -1 to the
        // default title.
        int bagListType = getIntent() == null ? -1 : getIntent().getIntExtra(EXTRA_BAG_LIST_TYPE, -1);
        ((TextView) findViewById(R.id.navigation_title)).setText(getTitle(bagListType));
        ((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.btn_setup)).setVisibility(View.GONE);
        bagListView = ((ListView) findViewById(R.id.list_view));
        if (getIntent() != null) {
            // May be null; the adapter is still attached and then reports zero rows.
            List<BagInfo> bagInfos = (List<BagInfo>) getIntent().getSerializableExtra(EXTRA_BAG_LIST);
            BagListAdapter adapter = new BagListAdapter(this);
            adapter.setBagInfos(bagInfos);
            bagListView.setAdapter(adapter);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Starts from the generic title and replaces it only for the three known types; for example, 2
     * (TYPE_LOADED) gives the loaded title and 5 keeps the generic one.
     */
    private String getTitle(int type) {
        String title = "行李列表";
        switch (type) {
            case TYPE_LOADED:
                title = "已装载行李";
                break;
            case TYPE_PULLED:
                title = "已拉下行李";
                break;
            case TYPE_UN_LOAD:
                title = "未装载行李";
                break;
            default:
                break;
        }
        return title;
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

    /**
     * Adapter over a list of BagInfo. It keeps the list reference it is given and inflates rows
     * lazily, reusing them through ViewHolder tags.
     */
    private static class BagListAdapter extends BaseAdapter {
        private final Context mContext;
        private List<BagInfo> mBagInfos;

        private BagListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is not called for rows while no data is set.
            return mBagInfos == null ? 0 : mBagInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mBagInfos == null ? null : mBagInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not follow an item if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated, and its holder stored as the tag, only when the ListView has no
            // view to recycle. Recycled rows reuse the stored view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.load_find_out_bag_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BagInfo info = mBagInfos.get(position);
            // The full number is set first and then replaced by characters 4 to 9 when it is
            // exactly 10 characters long. A 10-character number therefore shows its last 6
            // characters, and any other length is shown whole.
            holder.bagNo.setText(info.getBagNo());
            if (info.getBagNo().length() == 10) {
                holder.bagNo.setText(info.getBagNo().substring(4));
            }
            holder.bagStatus.setText(info.getBagStatus());
            // Status "8" gets red, "7" the fixed hex color, and everything else, including null,
            // blue. This is the same split LoadFindOutBagDetailActivity uses for its three groups.
            // Every branch sets a color, so a recycled row never keeps the previous row's
            // background.
            if (TextUtils.equals(info.getBagCurStatus(), "8")) {
                holder.bagStatus.setBackgroundColor(Color.RED);
            } else if (TextUtils.equals(info.getBagCurStatus(), "7")) {
                holder.bagStatus.setBackgroundColor(Color.parseColor("#00A31F"));
            } else {
                holder.bagStatus.setBackgroundColor(Color.BLUE);
            }
            holder.dest.setText(info.getDestination());
            holder.passengerStatus.setText(info.prsta);
            // The passenger status prsta is colored the same way: "AC" red, "BD" the hex color,
            // and anything else blue, matching PassengerListActivity.
            if (TextUtils.equals(info.prsta, "AC")) {
                holder.passengerStatus.setBackgroundColor(Color.RED);
            } else if (TextUtils.equals(info.prsta, "BD")) {
                holder.passengerStatus.setBackgroundColor(Color.parseColor("#00A31F"));
            } else {
                holder.passengerStatus.setBackgroundColor(Color.BLUE);
            }
            return convertView;
        }

        /**
         * Replaces the data and notifies the ListView, so it re-reads getCount and redraws the
         * visible rows.
         */
        public void setBagInfos(List<BagInfo> bagInfos) {
            mBagInfos = bagInfos;
            notifyDataSetChanged();
        }

        /**
         * Caches the four row views, found once per inflated row, so binding skips findViewById
         * when a row is reused.
         */
        private static class ViewHolder {
            private final TextView bagNo;
            private final TextView bagStatus;
            private final TextView dest;
            private final TextView passengerStatus;

            public ViewHolder(View view) {
                bagNo = (TextView) view.findViewById(R.id.bag_no);
                bagStatus = (TextView) view.findViewById(R.id.bag_status);
                dest = (TextView) view.findViewById(R.id.bag_dest);
                passengerStatus = (TextView) view.findViewById(R.id.passenger_status);
            }
        }
    }
}
