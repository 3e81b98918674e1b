/*
 * Shows a flight's load sheet as an expandable list of hold groups named 1H to 5H, under a header
 * that summarises the flight. The flight number and date come from the launching intent.
 * getListData requests the sheet from BagStatusNet, and when offline it first looks up the stored
 * flight, whose route initList prefers. An error or an empty item list builds placeholder groups
 * through initList. A non-empty list goes through getAdapter, initsList, setlistData and getData,
 * which fill GroupList and ChildList. Both paths end in addHeadView, which fills the header and
 * links to the bag and container screens. Pull-to-refresh removes the header and repeats the whole
 * load.
 */
package com.norsavan.ui.bag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.adapter.InstalledAdapter;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.callback.InstalledListDetailCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.InstalledDetail;
import com.tallevia.model.bag.InstalledGroup;
import com.tallevia.model.bag.InstalledListDetail;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class InstalledListedActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    public NBSTraceUnit _nbs_trace;

    private TextView tv_flightNo;
    private TextView tvFlightVersion;
    private TextView tvFlightSegment;
    private TextView tvMakelist;
    private TextView tvContainerSum;
    private TextView tvBagSum;
    private TextView tvFlightType;
    private TextView tvFlightLocation;
    private TextView titleView;

    private ExpandableListView explvDetail;
    private InstalledAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String flightNo;
    private String flightDate;
    /**
     * Stored flight record, set only on the offline path. initList takes its departure and
     * destination over the fields below whenever they are non-null.
     */
    private FlightInfoBean bean;
    /**
     * Placeholder groups built by initList, which hands them to the adapter on the empty or error
     * path. initsList also rebuilds them as fallback rows.
     */
    ArrayList<InstalledGroup> mGroupList;
    /**
     * Groups and matching child rows built by getData from a non-empty response. These are the
     * lists the adapter shows on that path, one entry per group in 1H to 5H order.
     */
    ArrayList<InstalledGroup> GroupList;
    ArrayList<ArrayList<InstalledDetail>> mChildList;
    ArrayList<ArrayList<InstalledDetail>> ChildList;
    private View headView;
    private RelativeLayout relaBagSum;
    private RelativeLayout relaContainer;
    /**
     * Last known route. onResponse sets it from the response, and addHeadView overwrites it when
     * the response departure is non-empty. Every group and placeholder child copies these values.
     */
    private String departure;
    private String destination;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end hook runs after all setup, so
        // the traced span covers layout inflation and the first request.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        baseSetTitle("装机单");
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_installed_list);
        initViews();
        initDatas();
        setViewsListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.navigation_title);
        titleView.setText(getResources().getString(R.string.installed_list_activity_title));

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_carInform);
        explvDetail = (ExpandableListView) findViewById(R.id.exp_installed_list);
        // Removing the default group indicator and dividers leaves the group and child row layouts
        // of InstalledAdapter to draw all separation.
        explvDetail.setGroupIndicator(null);
        explvDetail.setDivider(null);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_carInform);
        // Registering the activity makes a swipe gesture call onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        UIUtil.setRefreshProgressColor(mSwipeRefreshLayout);

    }

    private void initDatas() {
        // 获取数据
        showProDialog();
        getListData();
    }

    private void setViewsListener() {

    }

    private void getListData() {

        // The extras are re-read on every load, so a refresh starts again from the intent's flight
        // number even if a response or header changed the field.
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
        // 判断是否联网 没有联网时直接使用数据库存储的航班信息
        if (!Utils.isNetworkConnected(getBaseContext())) {
            FlightInfoDao flightInfoDao = new FlightInfoDao(this);
            if (!flightNo.equals("")) {
                List<FlightInfoBean> allFlightsInfo = flightInfoDao.queryAll();
                for (FlightInfoBean beans : allFlightsInfo) {
                    if (beans.getFlightNo().contains(flightNo)) {
                        flightNo = beans.getFlightNo();
                    }
                }
            }
            bean = flightInfoDao.queryByFlightNo(flightNo, DateUtils.parseDate(flightDate));
        }

        // The airport code comes from the app's saved preferences and is sent with the flight
        // number and date.
        BagStatusNet.getElcLoadSheet(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate,
                new InstalledListDetailCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(InstalledListedActivity.this, InstalledListedActivity.this.getResources().getString(R.string.bag_info_activity_network_error));
                        // A fresh, empty detail object lets initList build placeholder groups and
                        // a header with blank fields.
                        initList(new ArrayList<InstalledDetail>(), new InstalledListDetail());
                        // onDestroy nulls the refresh layout, so a reply arriving after the
                        // activity is destroyed skips this call.
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        hidDialog();
                    }

                    @Override
                    public void onResponse(InstalledListDetail response, int id) {
                        // The route is saved before branching, so both initList and getData copy
                        // the server's departure and destination into their groups.
                        departure = response.getDeparture();
                        destination = response.getDestination();
                        // Null or empty items fall back to the placeholder list. The header still
                        // shows the response's flight number and route.
                        if (response.getItems() == null || response.getItems().size() <= 0) {
                            initList(null, response);
                        } else {

                            // The server's flight number replaces the requested one, so groups,
                            // child rows and the header's click targets use the full number.
                            if (response.getFlightNo() != null) {
                                flightNo = response.getFlightNo();

                            }


                            getAdapter(response);
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        hidDialog();

                    }
                });
    }

    /**
     * 查询出错时展示数据为空
     */
    private void initList(ArrayList<InstalledDetail> detail, InstalledListDetail response) {
        // The header fields of the passed object are overwritten with blanks. Only the flight
        // number, date and route survive, which makes addHeadView show empty times, counts and
        // version.
        response.setFlightDate(flightDate);
        response.setFlightNo(flightNo);
        response.setTailno("");
        response.setAircraftmodecode("");
        // The route comes from the stored flight when one exists with a non-null value, and from
        // the departure and destination fields otherwise. On the error path those fields hold
        // whatever an earlier response left, or null.
        response.setDeparture((bean == null || (bean != null && bean.getDeparture() == null) ? departure : bean.getDeparture()));
        response.setDestination((bean == null || (bean != null && bean.getDestination() == null) ? destination : bean.getDestination()));
        response.setVersion("");

        response.setVersion("");
        response.setVersion("");
        response.setEtd("");
        response.setUserName("");

        response.setCreateTime("");
        response.setTotalContainPiece("");

        ArrayList<InstalledDetail> children = new ArrayList<InstalledDetail>();
        InstalledGroup group;
        InstalledDetail child;
        String name = "";
        mGroupList = new ArrayList<InstalledGroup>();
        mChildList = new ArrayList<ArrayList<InstalledDetail>>();
        // Exactly five groups, "1H" to "5H", are built. Each has dash placeholders and the status
        // 未操作 (not operated), and holds one dashed child row in its own list.
        for (int j = 0; j < 5; j++) {
            name = String.valueOf(j + 1);
            StringBuilder mGroupName = new StringBuilder(name).append("H");
            children = new ArrayList<InstalledDetail>();

            group = new InstalledGroup();
            group.setGrossLoadedWeightKg("---KG");
            group.setName(mGroupName.toString());
            group.setIsoperation("未操作");
            group.setFlightNo(flightNo);
            group.setFlightData(flightDate);
            group.setBagCount("");
            group.setDeparture(departure);
            group.setDestination(destination);
            mGroupList.add(group);
            for (int i = 0; i < 1; i++) {
                child = new InstalledDetail();
                child.setLeftDetail("-----");
                child.setRightDetail("----");
                child.setUldType("---");
                children.add(child);
            }
            mChildList.add(children);
        }

        // The header is attached before setAdapter. Older Android releases reject header views
        // added to a list after its adapter is set.
        addHeadView(response);
        mAdapter = new InstalledAdapter(this, mGroupList, mChildList);
        explvDetail.setAdapter(mAdapter);
        // Every group is expanded, so the placeholder rows are visible without tapping.
        for (int i = 0; i < mGroupList.size(); i++) {// 设置成全部展开
            explvDetail.expandGroup(i);
        }
    }

    //list列表顶部HeadView
    private void addHeadView(InstalledListDetail response) {
        // A new header is inflated on every call. onRefresh removes the previous one before
        // reloading, which keeps headers from stacking.
        headView = this.getLayoutInflater().inflate(R.layout.activity_installed_headview, null);
        headView.findViewById(R.id.tv_flightNo);
        tv_flightNo = (TextView) headView.findViewById(R.id.tv_flightNo);
        tvFlightVersion = (TextView) headView.findViewById(R.id.tv_flight_scriptno);
        tvFlightType = (TextView) headView.findViewById(R.id.tv_flightType);
        tvFlightSegment = (TextView) headView.findViewById(R.id.tv_flight_segment);
        tvMakelist = (TextView) headView.findViewById(R.id.tv_makelist);
        tvContainerSum = (TextView) headView.findViewById(R.id.tv_no_load);
        tvBagSum = (TextView) headView.findViewById(R.id.tv_bag_sum);
        tvFlightLocation = (TextView) headView.findViewById(R.id.tv_flight_location);

        relaBagSum = (RelativeLayout) headView.findViewById(R.id.rela_bagsum);
        relaContainer = (RelativeLayout) headView.findViewById(R.id.rela_container);
        explvDetail.setVisibility(View.VISIBLE);

        // A response flight number wins and is written back to flightNo, so the click listeners
        // below open screens for that number.
        if (response != null && response.getFlightNo() != null) {
            tv_flightNo.setText(response.getFlightNo());
            flightNo = response.getFlightNo();
        } else {
            tv_flightNo.setText(flightNo);
        }
        tvFlightType.setText(response.getAircraftmodecode());
        // A non-empty departure is shown as "DEP-DEST" and also saved as the current route. An
        // empty departure, as set by initList when no route is known, leaves the segment blank.
        if (!"".equals(response.getDeparture())) {
            tvFlightSegment.setText(response.getDeparture() + "-" + response.getDestination());
            departure = response.getDeparture();
            destination = response.getDestination();
        } else {
            tvFlightSegment.setText("");
        }
        // The creation time is read as a numeric timestamp only when longer than ten characters,
        // and shown as the user name plus HH:mm. The "" set by initList therefore gives a blank
        // field.
        if (response.getCreateTime() != null && response.getCreateTime().length() > 10) {
            Long time = Long.valueOf(response.getCreateTime());
            tvMakelist.setText(response.getUserName() + " " + DateUtils.parserDate(time, "HH:mm"));
        } else {
            tvMakelist.setText("");
        }

        String ata = "";
        String etd = "";
        // Both times use the same length test. If only one parses, the other side of the slash is
        // empty, for example "10:20/" when only the ETD is present.
        if (response.getDptAcPos() != null && response.getDptAcPos().length() > 10) {
            ata = DateUtils.parserDate(Long.parseLong(response.getDptAcPos()), "HH:mm");
        }
        if (response.getEtd() != null && response.getEtd().length() > 10) {
            etd = DateUtils.parserDate(Long.parseLong(response.getEtd()), "HH:mm");
        }
        if ("".equals(etd) && "".equals(ata)) {
            tvFlightLocation.setText("");
        } else {
            tvFlightLocation.setText(etd + "/" + ata);
        }

        String boarding = "";
        // The loaded figure adds unLoadCount and loadReturnCount. For example, 3 and 2 give "5",
        // shown as "5/40" against a total of 40. If either count is null, the figure is blank and
        // only "/40" remains.
        if (response.getUnLoadCount() != null && response.getLoadReturnCount() != null) {
            boarding = String.valueOf(Long.parseLong(response.getUnLoadCount()) + Long.parseLong(response.getLoadReturnCount()));
        }
        if (response.getTotalCount() != null && !"".equals(response.getTotalCount())) {
            tvBagSum.setText(boarding + "/" + response.getTotalCount());
        } else {
            tvBagSum.setText("");
        }

        // The remaining container count is total minus loaded. For example, 6 and 4 show "2/6".
        // initList sets the total to "", so the placeholder header leaves this blank.
        if (response.getTotalContainPiece() != null && !"".equals(response.getTotalContainPiece())) {
            tvContainerSum.setText((Integer.valueOf(response.getTotalContainPiece()) - Integer.valueOf(response.getLoadedContainPiece())) + "/" + response.getTotalContainPiece());
        } else {
            tvContainerSum.setText("");
        }
        tvFlightVersion.setText(response.getVersion());

        // Both listeners read flightDate and flightNo when clicked, so they pass the latest
        // values, not those at header creation.
        relaBagSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(InstalledListedActivity.this, BagListActivity.class);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("flightNo", flightNo);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        relaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(InstalledListedActivity.this, InstalledContainerActivity.class);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("flightNo", flightNo);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        explvDetail.addHeaderView(headView);
        // The list is made visible again here because onRefresh hid it while reloading.
        explvDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {

        // The old header is removed and the list hidden before reloading. The next addHeadView
        // attaches a new header and shows the list again.
        explvDetail.removeHeaderView(headView);
        explvDetail.setVisibility(View.GONE);
        initDatas();
        setViewsListener();
    }

    @Override
    protected void onDestroy() {
        // Nulling the layout lets late network callbacks skip setRefreshing through their null
        // checks.
        mSwipeRefreshLayout = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses, and the lifecycle methods below, are reported to the NBS instrumentation
        // before or around the superclass call. The superclass handling is left unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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
     * initsList fills GroupList and ChildList and attaches the header before the adapter is built
     * from them. Unlike the placeholder path, no groups are expanded here.
     */
    protected void getAdapter(InstalledListDetail response) {
        initsList(response);
        mAdapter = new InstalledAdapter(this, GroupList, ChildList);
        explvDetail.setAdapter(mAdapter);
    }

    /**
     * 初始化ExpandableListView设置其列表数据
     */
    private void initsList(InstalledListDetail response) {
        // One placeholder child row is built, and the same list object is shared by all five
        // placeholder groups.
        ArrayList<InstalledDetail> children = new ArrayList<InstalledDetail>();
        mGroupList = new ArrayList<InstalledGroup>();
        mChildList = new ArrayList<ArrayList<InstalledDetail>>();
        GroupList = new ArrayList<InstalledGroup>();
        ChildList = new ArrayList<ArrayList<InstalledDetail>>();

        InstalledGroup group;
        InstalledDetail child;
        InstalledListDetail groupDetail = new InstalledListDetail();

        for (int i = 0; i < 1; i++) {
            child = new InstalledDetail();
            child.setLeftDetail("-----");
            child.setRightDetail("----");
            child.setArrAirport(destination);
            child.setDepAirport(departure);

            child.setTailno("");
            child.setAircraftmodecode("");
            child.setLegId("");
            child.setCreateTime("");
            child.setFlightDate(flightDate);
            child.setFlightNo(flightNo);

            child.setUldType("---");
            child.setUldSerial("");
            child.setIsTransit("");
            child.setVersion("");
            child.setCargoDeptairport("");
            child.setCargoArrairport("");

            child.setLocationId("--");
            child.setLoadInfoCode("--");
            child.setNetLoadedWeightKg("--");
            child.setUldWeightKg("--");
            child.setGrossLoadedWeightKg("--");
            children.add(child);
        }
        // Five placeholder groups, "1H" to "5H", are wrapped in groupDetail so that getData can
        // read placeholder group j exactly as it reads a response item.
        for (int j = 0; j < 5; j++) {
            group = new InstalledGroup();
            group.setGrossLoadedWeightKg("---KG");
            group.setName((j + 1) + "H");
            group.setIsoperation("未操作");
            group.setUldSerial("");
            group.setDeparture(departure);
            group.setDestination(destination);
            group.setFlightNo(flightNo);
            group.setFlightData(flightDate);
            group.setAirport(App.getInstance().getPreUtils().airport.getValue());
            group.setBagCount("");
            group.setItems(children);
            mGroupList.add(group);
        }
        mChildList.add(children);
        groupDetail.setItems(mGroupList);

        // For each index 0 to 4, setlistData adds group j+1 H to GroupList, either from the
        // response or from the placeholder, keeping 1H to 5H order.
        for (int j = 0; j < 5; j++) {
            switch (j) {
                case 0:
                    setlistData(response, groupDetail, j);
                    break;
                case 1:
                    setlistData(response, groupDetail, j);
                    break;
                case 2:
                    setlistData(response, groupDetail, j);
                    break;
                case 3:
                    setlistData(response, groupDetail, j);
                    break;
                case 4:
                    setlistData(response, groupDetail, j);
                    break;
                case 5:
                    setlistData(response, groupDetail, j);
                    break;
            }
        }
        addHeadView(response);
    }

    private void setlistData(InstalledListDetail response, InstalledListDetail groupDetail, int j) {

        // The response items are scanned for the name "(j+1)H". A match is copied through getData
        // and the scan stops. Reaching the last item without a match copies placeholder group j
        // instead. For example, if the items are 1H and 3H, j=1 falls back at i=1. So each j adds
        // exactly one group, given a non-empty item list, which onResponse ensures.
        for (int i = 0; i < response.getItems().size(); i++) {
            if (response.getItems().get(i).getName().equals(String.valueOf(j + 1) + "H")) {
                getData(response, i);
                break;
            } else {
                if (response.getItems().size() - i == 1) {
                    getData(groupDetail, j);
                }
            }

        }
    }

    /**
     * One display group and its child rows are built from item i of the given detail, then
     * appended to GroupList and ChildList.
     */
    private void getData(InstalledListDetail response, int i) {
        ArrayList<InstalledDetail> children;
        children = new ArrayList<InstalledDetail>();
        InstalledGroup group1 = new InstalledGroup();
        group1.setUldSerial(response.getItems().get(i).getUldSerial());
        group1.setFlightData(flightDate);
        group1.setDeparture(departure);
        group1.setDestination(destination);
        group1.setFlightNo(flightNo);
        group1.setAirport(App.getInstance().getPreUtils().airport.getValue());
        group1.setName(response.getItems().get(i).getName());
        // The bag count is shown in parentheses, for example "(12)". A placeholder's "" gives
        // "()".
        group1.setBagCount("(" + response.getItems().get(i).getBagCount() + ")");
        // A group counts as 已操作 (operated) only when its bag count is neither "" nor "0".
        // Otherwise it is 未操作.
        group1.setIsoperation(!"".equals(response.getItems().get(i).getBagCount()) && !"0".equals(response.getItems().get(i).getBagCount()) ? "已操作" : "未操作");

        for (int h = 0; h < response.getItems().get(i).getItems().size(); h++) {

            // The group weight is overwritten for each child, so the group shows the last child's
            // gross weight, for example "(350KG)". It stays unset when the item has no children.
            group1.setGrossLoadedWeightKg("(" + response.getItems().get(i).getItems().get(h).getGrossLoadedWeightKg() + "KG)");
            InstalledDetail childP = new InstalledDetail();
            String arrAi = response.getItems().get(i).getItems().get(h).getArrAirport();
            String loadInfo = response.getItems().get(i).getItems().get(h).getLoadInfoCode();
            String locationid = response.getItems().get(i).getItems().get(h).getLocationId();
            String netLoadedWeightKg = response.getItems().get(i).getItems().get(h).getNetLoadedWeightKg();
            response.getItems().get(i).getItems().get(h).getUldWeightKg();
            String netWeightText = netLoadedWeightKg + "KG";

            // The left text is "location:arrival/loadInfo", for example "A1:XYZ/B". The right text
            // is the net weight plus "KG". A placeholder child gives "--:<destination>/--" and
            // "--KG".
            childP.setLeftDetail(locationid + ":" + arrAi + "/" + loadInfo);
            childP.setRightDetail((netWeightText.toString()));
            childP.setArrAirport(response.getItems().get(i).getItems().get(h).getArrAirport());
            childP.setDepAirport(response.getItems().get(i).getItems().get(h).getDepAirport());
            childP.setTailno(response.getTailno());
            childP.setAircraftmodecode(response.getAircraftmodecode());
            childP.setLegId(response.getLegId());
            childP.setCreateTime(response.getItems().get(i).getItems().get(h).getCreateTime());
            childP.setFlightDate(response.getFlightDate());
            childP.setFlightNo(flightNo);
            childP.setUldType(response.getItems().get(i).getItems().get(h).getUldType());
            childP.setUldSerial(response.getItems().get(i).getItems().get(h).getUldSerial());
            childP.setIsTransit(response.getItems().get(i).getItems().get(h).getIsTransit());
            childP.setVersion(response.getVersion());
            childP.setCargoDeptairport(response.getItems().get(i).getItems().get(h).getCargoDeptairport());
            childP.setCargoArrairport(response.getItems().get(i).getItems().get(h).getCargoArrairport());
            children.add(childP);
        }
        // GroupList and ChildList are appended together, so index k in each refers to the same
        // group.
        GroupList.add(group1);
        ChildList.add(children);
    }

}
