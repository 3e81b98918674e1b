/*
 * Shows a flight's electronic load sheet: header figures such as bag and container counts, and an
 * expandable list of five holds, 1H to 5H, each with its loaded units. The flow runs from init
 * through getListData, whose response goes either to getAdapter (initsList, then setlistData, then
 * getData, which fill groupList and childList) or to initList, which builds placeholder holds;
 * both paths end in addHeadView for the header. The fields flightNo, flightDate, departure and
 * destination are shared: responses update them, and the list builders and click handlers read
 * them. Reloads come from the toolbar menu, the refresh text and a RefreshToContainerEvent.
 */
package com.norsavan.ui.newui.loaddoc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvono.ToPullEntry;
import com.norsavan.App;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.message.RefreshToContainerEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.FlightReturnResult;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.net.callback.FlightReturnResultCallback;
import com.norsavan.net.callback.InstalledListDetailCallback;
import com.norsavan.ui.bag.BagListActivity;
import com.norsavan.ui.bag.InstalledContainerActivity;
import com.norsavan.ui.fragment.DepartureShowDetailFragment;
import com.norsavan.ui.newui.activity.ReturnBagActivity;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.ui.rfid.activity.RfidLoadActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InstalledDetail;
import com.tallevia.model.bag.InstalledGroup;
import com.tallevia.model.bag.InstalledListDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LoadDocShowActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Public so the tracing instrumentation can attach a trace unit to the activity; nothing in
     * this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.exp_installed_list)
    ExpandableListView expInstalledList;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_reg_no)
    TextView tvRegNo;
    @BindView(R.id.btn_bag_return)
    Button btnBagReturn;
    @BindView(R.id.tv_flight_route)
    TextView tvFlightRoute;
    @BindView(R.id.tv_flight_pos)
    TextView tvFlightPos;
    @BindView(R.id.tv_join_over_time)
    TextView tvJoinOverTime;
    @BindView(R.id.tv_flight_etd)
    TextView tvFlightEtd;
    @BindView(R.id.tv_bag_num)
    TextView tvBagNum;
    @BindView(R.id.tv_real_num)
    TextView actSortedNum;
    @BindView(R.id.tv_loadplane_num)
    TextView tvLoadedNum;
    @BindView(R.id.tv_append_num)
    TextView tvAppendNum;
    @BindView(R.id.tv_bag_return_num)
    TextView tvBagReturnNum;
    @BindView(R.id.tv_container_num)
    TextView tvContainerNum;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.btn_finish)
    Button btnFinish;
    private InstalledAdapter mAdapter;
    private FlightInfoBean bean;
    private String flightNo;
    private String flightDate;
    private String departure;
    private String destination;
    /**
     * Groups and children built from a real response by getData; initsList resets both lists
     * before getData appends to them.
     */
    List<List<InstalledDetail>> childList;
    /**
     * Holds one group per hold, in 1H to 5H order, for the same index in childList.
     */
    List<InstalledGroup> groupList;
    /**
     * Placeholder children; initList fills it for the empty view, and initsList puts a single
     * shared placeholder child list here.
     */
    List<List<InstalledDetail>> mChildList;
    /**
     * Placeholder groups. After initList they back the adapter; after initsList they serve as the
     * source that setlistData uses for holds missing from the response, and the RFID branch of
     * showPickLaserOrRFID reads its flight number and date from here.
     */
    List<InstalledGroup> mGroupList;

    /**
     * Filled by initCurrentBagList with one entry per bag flagged needPull; each call appends, so
     * earlier entries stay.
     */
    List<ToPullEntry> toPullEntries = new ArrayList<>();
    /**
     * Fills the header views from the load sheet, falling back to "-" style text for any missing
     * value; a null data still shows the stored flightNo. The route fields also store departure
     * and destination for later use by the list builders and the bag-return click.
     */
    private void addHeadView(InstalledListDetail data) {
        if (data != null) {
            tvFlightNo.setText(data.getFlightNo());
            flightNo = data.getFlightNo();
        } else {
            tvFlightNo.setText(flightNo);
        }
        if (data != null && data.getAircraftmodecode() != null) {
            tvRegNo.setText(data.getAircraftmodecode());
        }
        if (data != null && StringUtils.isNotBlank(data.getDeparture())) {
            tvFlightRoute.setText(String.format(Locale.getDefault(), "%s-%s", data.getDeparture(), data.getDestination()));
            departure = data.getDeparture();
            destination = data.getDestination();
        } else {
            tvFlightRoute.setText("-/-");
        }
        if (data != null && data.getDptAcPos() != null) {
            tvFlightPos.setText(data.getDptAcPos());
        } else {
            tvFlightPos.setText("-");
        }
        // Only values longer than ten characters are parsed, and they must be numeric for
        // Long.parseLong; shorter or null values show "-".
        if (data != null && data.getTransportTime() != null && data.getTransportTime().length() > 10) {
            String s = DateUtils.parserDate(Long.parseLong(data.getTransportTime()), "HH:mm");
            tvJoinOverTime.setText("交接:" + s);
        } else {
            tvJoinOverTime.setText("-");
        }
        // Same rule as the handover time, but a missing value shows "--:--" instead of "-".
        if (data != null && data.getEtd() != null && data.getEtd().length() > 10) {
            String s = DateUtils.parserDate(Long.parseLong(data.getEtd()), "HH:mm");
            tvFlightEtd.setText(s);
        } else {
            tvFlightEtd.setText("--:--");
        }
        if (data != null && data.getTotalCount() != null && !"".equals(data.getTotalCount())) {
            tvBagNum.setText(data.getTotalCount());
        } else {
            tvBagNum.setText("-");
        }
        //实分拣
        if (data != null && data.getActSortCount() != null && !"".equals(data.getActSortCount())) {
            actSortedNum.setText(data.getActSortCount());
        } else {
            actSortedNum.setText("-");
        }
        //已装机
        if (data != null && data.getLoadedCount() != null && !"".equals(data.getLoadedCount())) {
            tvLoadedNum.setText(data.getLoadedCount());
        } else {
            tvLoadedNum.setText("-");
        }
        //多配
        if (data != null && data.getAdditionalCount() != null && !"".equals(data.getAdditionalCount())) {
            tvAppendNum.setText(data.getAdditionalCount());
        } else {
            tvAppendNum.setText("-");
        }

        // 板箱装载情况
        if (data != null && data.getTotalContainPiece() != null && !"".equals(data.getTotalContainPiece())) {
            // Shown as loaded over total, for example 3 loaded of 8 gives "3/8"; only the total is
            // checked before display.
            tvContainerNum.setText(data.getLoadedContainPiece() + "/" + data.getTotalContainPiece());
        } else {
            tvContainerNum.setText("-");
        }
        // Makes the list visible again, since onRefresh hides it.
        expInstalledList.setVisibility(View.VISIBLE);
    }

    /**
     * Sends an end-of-loading request for the current airport, flight number and flight date. The
     * "C01" check code counts as success and hides the finish button; any other code shows the
     * server's checkResult in an alert.
     */
    private void finishLoad() {
        showProDialog();
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        BagStatusNet.loadFinish(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(LoadDocShowActivity.this, getString(R.string.network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                if ("C01".equals(response.checkCode)) {
                    DialogUtil.getAlertDialogForMU(LoadDocShowActivity.this, "结束装机成功", true);
                    btnFinish.setVisibility(View.GONE);
                } else {
                    DialogUtil.getAlertDialogForMU(LoadDocShowActivity.this, response.checkResult, false);
                }
            }
        });
    }

    // 加载数据
    private void getData(InstalledListDetail data, int i) {
        // 设置Group
        InstalledGroup parentGroup = new InstalledGroup();
        // Builds one hold group from response item i and appends it with its children to groupList
        // and childList, so the two lists stay index-aligned. The flight fields come from the
        // activity, not from the item.
        parentGroup.setUldSerial(data.getItems().get(i).getUldSerial());
        parentGroup.setFlightData(flightDate);
        parentGroup.setDeparture(departure);
        parentGroup.setDestination(destination);
        parentGroup.setFlightNo(flightNo);
        parentGroup.setAirport(App.getInstance().getPreUtils().airport.getValue());
        parentGroup.setName(data.getItems().get(i).getName());
        // The count is wrapped in brackets, for example "12" becomes "(12)". The hold counts as
        // 已操作 unless the count is "" or "0"; a null count also counts as operated.
        parentGroup.setBagCount("(" + data.getItems().get(i).getBagCount() + ")");
        parentGroup.setIsoperation(!"".equals(data.getItems().get(i).getBagCount()) && !"0".equals(data.getItems().get(i).getBagCount()) ? "已操作" : "未操作");
        ArrayList<InstalledDetail> installedDetails = new ArrayList<>();
        String grossSumKg = null;
        for (int j = 0; j < data.getItems().get(i).getItems().size(); j++) {
            // The group shows the gross weight summed over its children.
            // A hold with no children keeps no weight.
            grossSumKg = addWeightKg(grossSumKg, data.getItems().get(i).getItems().get(j).getGrossLoadedWeightKg());
            // Called on every child, so after the loop the group holds the sum over all of its
            // children.
            parentGroup.setGrossLoadedWeightKg("(" + grossSumKg + "KG)");
            InstalledDetail detail = new InstalledDetail();
            String arrAirport = data.getItems().get(i).getItems().get(j).getArrAirport();
            String loadInfoCode = data.getItems().get(i).getItems().get(j).getLoadInfoCode();
            // The left text reads location:arrival/loadInfoCode, for example "12L:SHA/C". The
            // right text is the net loaded weight plus "KG".
            String locationId = data.getItems().get(i).getItems().get(j).getLocationId();

            String netLoadedWeightKg = data.getItems().get(i).getItems().get(j).getNetLoadedWeightKg();
            String uldWeightKg = data.getItems().get(i).getItems().get(j).getUldWeightKg();
            // 获取载重
            String netWeightText = netLoadedWeightKg + "KG";
            // With the placeholder source, location and code are "--", so this reads "--:" plus
            // the destination plus "/--".
            detail.setLeftDetail(locationId + ":" + arrAirport + "/" + loadInfoCode);
            detail.setRightDetail(netWeightText.toString());
            detail.setArrAirport(data.getItems().get(i).getItems().get(j).getArrAirport());
            detail.setDepAirport(data.getItems().get(i).getItems().get(j).getDepAirport());
            // Tail number, aircraft code, leg id, version and flight date come from the top-level
            // sheet, so every child of every hold shares them.
            detail.setTailno(data.getTailno());
            detail.setAircraftmodecode(data.getAircraftmodecode());
            detail.setLegId(data.getLegId());
            detail.setCreateTime(data.getItems().get(i).getItems().get(j).getCreateTime());
            detail.setFlightDate(data.getFlightDate());
            detail.setFlightNo(flightNo);
            detail.setUldType(data.getItems().get(i).getItems().get(j).getUldType());
            detail.setUldSerial(data.getItems().get(i).getItems().get(j).getUldSerial());
            detail.setIsTransit(data.getItems().get(i).getItems().get(j).getIsTransit());
            detail.setVersion(data.getVersion());
            detail.setCargoDeptairport(data.getItems().get(i).getItems().get(j).getCargoDeptairport());
            detail.setCargoArrairport(data.getItems().get(i).getItems().get(j).getCargoArrairport());
            installedDetails.add(detail);
        }
        // Only one group and one child list are appended per call, which keeps groupList and
        // childList index-aligned.
        groupList.add(parentGroup);
        childList.add(installedDetails);
    }

    /**
     * Adds two decimal weight strings with BigDecimal so no floating-point rounding enters, for
     * example "120.5" plus "80" gives "200.5". A null on either side returns the other operand
     * unchanged. If either side is not numeric, the running sum is dropped and the new weight is
     * returned; a sum "200" plus "--" gives "--", and "--" plus "50" then gives "50".
     */
    private static String addWeightKg(String sum, String weight) {
        if (weight == null) return sum;
        if (sum == null) return weight;
        try {
            return new BigDecimal(sum.trim()).add(new BigDecimal(weight.trim())).toPlainString();
        } catch (NumberFormatException e) {
            return weight;
        }
    }

    /**
     * Reads the flight number and date from the launching intent, then requests the load sheet.
     * When the device is offline, it first looks up the local flight record, whose departure and
     * destination initList prefers. The network request runs whether or not the device is
     * connected.
     */
    private void getListData() {
        showProDialog();
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
        if (!Utils.isNetworkConnected(getBaseContext())) {
            FlightInfoDao flightInfoDao = new FlightInfoDao(this);
            if (StringUtils.isNotBlank(flightNo)) {
                // Finds local flights whose number contains the requested one; the last match
                // replaces flightNo, so a partial number becomes the full stored number.
                for (FlightInfoBean temp : flightInfoDao.queryAll()
                ) {
                    if (temp.getFlightNo().contains(flightNo))
                        flightNo = temp.getFlightNo();
                }
            }
            bean = flightInfoDao.queryByFlightNo(flightNo, DateUtils.parseDate(flightDate));
        }
        BagStatusNet.getElcLoadSheetUpdate(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate
                , new InstalledListDetailCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(LoadDocShowActivity.this, getResources().getString(R.string.bag_info_activity_network_error));
                        // On failure, an empty sheet goes to initList so the screen still shows
                        // five placeholder holds and a dashed header.
                        initList(new InstalledListDetail());
                        hidDialog();
                    }

                    @Override

                    public void onResponse(InstalledListDetail response, int id) {
                        // Stored before branching because both initList and initsList copy
                        // departure and destination into the groups they build.
                        departure = response.getDeparture();
                        destination = response.getDestination();
                        if (response.getItems() != null && response.getItems().size() > 0) {
                            if (response.getFlightNo() != null) {
                                // The response's flight number replaces the intent value only when
                                // the response carries items, before getAdapter builds groups that
                                // copy it.
                                flightNo = response.getFlightNo();
                            }
                            getAdapter(response);
                        } else {
                            initList(response);
                        }
                        hidDialog();
                    }
                });
    }

    /**
     * Fetches the flight's returned bags and hands a non-null result to initCurrentBagList, which
     * updates the bag-return button text.
     */
    private void getTurnOverData() {
        showProDialog();
        BagInfoNet.queryReturnBags(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new FlightReturnResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.toast(LoadDocShowActivity.this, getResources().getString(R.string.network_error));
                hidDialog();
            }

            @Override
            public void onResponse(FlightReturnResult response, int id) {
                if (response != null) {
                    initCurrentBagList(response);
                } else {
                    ToastUtil.toast(LoadDocShowActivity.this, getResources().getString(R.string.unknown_error));
                }
                hidDialog();
            }
        });
    }

    /**
     * Used for the first load and for every refresh path; each call makes a new network request.
     */
    private void init() {
        getListData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Counts bags flagged needPull and records each as a pull entry, then shows the count on the
     * bag-return button, for example three flagged bags give "减客翻仓(3)". The text is not changed
     * when the result or its bag list is null.
     */
    private void initCurrentBagList(FlightReturnResult result) {
        int count = 0;
        if (result != null && result.bags != null) {
            for (BagInfo bagInfo : result.bags
            ) {
                if (bagInfo.needPull) {
                    ToPullEntry temp = new ToPullEntry();
                    temp.setLuggageNo(bagInfo.getBagNo());
                    temp.setMachine(bagInfo.getBagCurStatus());
                    temp.setContainerNo(bagInfo.getContainerNo());
                    temp.setDestination(bagInfo.getDestination());
                    temp.setPassagerStatus(bagInfo.getPassengerCabinClass());
                    temp.setNeedPull(true);
                    toPullEntries.add(temp);
                    count++;
                }
            }
            btnBagReturn.setText("减客翻仓(" + count + ")");
        }
    }

    // 加载初始化数据
    private void initList(InstalledListDetail data) {
        // Overwrites the sheet's identity fields so the header shows the current flight even for
        // an empty or failed response. Departure and destination come from the local record when
        // it has them, otherwise from the stored fields.
        data.setFlightDate(flightDate);
        data.setFlightNo(flightNo);
        data.setTailno("");
        data.setAircraftmodecode("");
        data.setDeparture(bean != null && bean.getDeparture() != null ? bean.getDeparture() : departure);
        data.setDestination(bean != null && bean.getDestination() != null ? bean.getDestination() : destination);
        data.setVersion("");
        data.setUserName("");
        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        // Builds five placeholder holds, 1H to 5H, each with one dashed child, so the list keeps
        // its shape with no data.
        for (int i = 0; i < 5; i++) {
            String s = String.valueOf(i + 1);
            StringBuilder stringBuilder = new StringBuilder(s).append("H");
            List<InstalledDetail> childListItem = new ArrayList<>();
            InstalledGroup parentGroup = new InstalledGroup();
            parentGroup.setGrossLoadedWeightKg("---KG");
            parentGroup.setName(stringBuilder.toString());
            parentGroup.setIsoperation("未操作");
            parentGroup.setAirport(App.getInstance().getPreUtils().airport.getValue());
            parentGroup.setFlightNo(flightNo);
            parentGroup.setFlightData(flightDate);
            parentGroup.setBagCount("");
            parentGroup.setDeparture(departure);
            parentGroup.setDestination(destination);
            mGroupList.add(parentGroup);
            for (int j = 0; j < 1; j++) {
                InstalledDetail childDetail = new InstalledDetail();
                childDetail.setLeftDetail("-----");
                childDetail.setRightDetail("----");
                childDetail.setUldType("---");
                childListItem.add(childDetail);
            }
            mChildList.add(childListItem);
        }
        addHeadView(data);
        // The adapter is bound to the placeholder lists here, unlike getAdapter, which binds
        // groupList and childList.
        mAdapter = new InstalledAdapter(LoadDocShowActivity.this, mGroupList, mChildList);
        expInstalledList.setAdapter(mAdapter);
        // The list height is recomputed after each expand and collapse, and once right after
        // binding, so the full list height follows the groups that are open.
        expInstalledList.setOnGroupExpandListener(
                groupPosition -> UIUtil.setListViewHeightBasedOnChildren(expInstalledList)
        );
        expInstalledList.setOnGroupCollapseListener(
                groupPosition -> UIUtil.setListViewHeightBasedOnChildren(expInstalledList)
        );
        UIUtil.setListViewHeightBasedOnChildren(expInstalledList);
    }

    // 加载数据
    private void initsList(InstalledListDetail data) {
        // Resets groupList and childList before setlistData appends to them. Without this a
        // refresh would add a second set of holds, and the first load would hit null lists. The
        // five placeholder groups built here share a single child list, and nullDataSource wraps
        // them so getData can read them in the same shape as a response.
        ArrayList<InstalledDetail> installedDetails = new ArrayList<>();
        mGroupList = new ArrayList<InstalledGroup>();
        mChildList = new ArrayList<List<InstalledDetail>>();
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        InstalledListDetail nullDataSource = new InstalledListDetail();
        // Exactly one placeholder child, with every weight field set to "--", so holds missing
        // from the response show one dashed row.
        for (int j = 0; j < 1; j++) {
            InstalledDetail detail = new InstalledDetail();
            detail.setLeftDetail("-----");
            detail.setRightDetail("----");
            detail.setArrAirport(destination);
            detail.setDepAirport(departure);
            detail.setTailno("");
            detail.setAircraftmodecode("");
            detail.setLegId("");
            detail.setCreateTime("");
            detail.setFlightDate(flightDate);
            detail.setFlightNo(flightNo);
            detail.setUldType("---");
            detail.setUldSerial("");
            detail.setIsTransit("");
            detail.setVersion("");
            detail.setCargoDeptairport("");
            detail.setCargoArrairport("");
            detail.setLocationId("--");
            detail.setLoadInfoCode("--");
            detail.setNetLoadedWeightKg("--");
            detail.setUldWeightKg("--");
            detail.setGrossLoadedWeightKg("--");
            installedDetails.add(detail);
        }
        for (int i = 0; i < 5; i++) {
            // 设置Group
            InstalledGroup parentGroup = new InstalledGroup();
            parentGroup.setGrossLoadedWeightKg("---KG");
            parentGroup.setName(String.valueOf(i + 1) + "H");
            parentGroup.setIsoperation("未操作");
            parentGroup.setUldSerial("");
            parentGroup.setDeparture(departure);
            parentGroup.setDestination(destination);
            parentGroup.setFlightNo(flightNo);
            parentGroup.setFlightData(flightDate);
            parentGroup.setAirport(App.getInstance().getPreUtils().airport.getValue());
            parentGroup.setBagCount("");
            parentGroup.setItems(installedDetails);
            mGroupList.add(parentGroup);
        }
        mChildList.add(installedDetails);
        nullDataSource.setItems(mGroupList);
        // Adds exactly one group per hold number 1H to 5H, taken from the response when it names
        // that hold and from the placeholders otherwise.
        for (int i = 0; i < 5; i++) {
            setlistData(data, nullDataSource, i);
        }
        addHeadView(data);
    }

    /**
     * Looks up the flight's departure record, and on the "C01" check code opens the departure
     * detail fragment with the record under "basDeparture". Other codes toast the server's
     * checkResult, and network errors show an alert.
     */
    private void joinOverEntryce() {
        showProDialog();
        BasDepartureNet.queryByFlight2(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate
                , new BasDepartureCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        DialogUtil.getAlertDialogForMU(LoadDocShowActivity.this, getResources().getString(R.string.network_error), false);
                    }

                    @Override
                    public void onResponse(BaseBean<BasDeparture> response, int id) {
                        hidDialog();
                        if ("C01".equals(response.getCheckCode())) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("basDeparture", response.getData());
                            startFragment(DepartureShowDetailFragment.class, bundle);
                        } else {
                            ToastUtil.toast(LoadDocShowActivity.this, response.getCheckResult());
                        }
                    }
                });
    }

    // 加载数据
    private void setlistData(InstalledListDetail data, InstalledListDetail nullDataSource, int i) {
        // Looks for the first response item named after hold i plus one. A match adds that item
        // and stops. When the last item is reached with no match, the placeholder group i is added
        // instead. For example, with items named "1H" and "3H", hold 2H has no match, so at j
        // equal to 1 the size check passes and the placeholder for index 1 is used. An empty item
        // list adds nothing.
        for (int j = 0; j < data.getItems().size(); j++) {
            if (data.getItems().get(j).getName().equals(String.valueOf(i + 1) + "H")) {
                getData(data, j);
                break;
            }
            if (data.getItems().size() - j == 1)
                getData(nullDataSource, i);
        }
    }

    // 配置toolbar
    private void setupBar() {
        // The navigation icon closes only this activity, while the home menu item closes every
        // tracked activity.
        setSupportActionBar(toolbar);
        setTitle("舱位选择");
        toolbar.setNavigationOnClickListener(v -> LoadDocShowActivity.this.finish());
    }

    /**
     * Asks whether the chosen hold is loaded the ordinary way or by RFID. Ordinary opens the pick
     * fragment with the adapter's group for this position; RFID opens the RFID load activity for
     * the flight.
     */
    private void showPickLaserOrRFID(int position) {
        MaterialDialogUtil.showListDialog(this
                , "类型选择"
                , Arrays.asList("普通,RFID".split(","))
                , (dialog, itemView, which, text) -> {
                    if ("普通".equals(text)) {
                        Bundle bundle1 = new Bundle();
                        // position indexes the adapter's groups, which after a real load are
                        // groupList rather than the placeholder mGroupList.
                        bundle1.putSerializable("child", (InstalledGroup) mAdapter.getGroup(position));
                        startActivityWithToolbar(LoadPickFragment.class, bundle1);
                    } else {
                        Intent intent = new Intent(this, RfidLoadActivity.class);
                        intent.putExtra("flightNo", mGroupList.get(position).getFlightNo());
                        intent.putExtra("flightDate", mGroupList.get(position).getFlightData());
                        startActivity(intent);
                    }
                }
        );
    }


    /**
     * Resets the bag-return count to "-/-", then, when flight number, date and airport are
     * present, queries the flight's bags and shows the number returned on the bag-return button.
     * An empty or null reply leaves the button text unchanged.
     */
    private void updateDeleteBagsDate(String flightNo, String flightDate, String airport) {
        tvBagReturnNum.setText("-/-");
        if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate) && airport != null) {
            BagInfoNet.queryByFlight(airport, flightNo, flightDate, new BagInfoListCallback() {

                @Override
                public void onResponse(List<BagInfo> response, int id) {
                    if (response != null && response.size() > 0) {
                        for (BagInfo bag : response
                        ) {
                            "4".equals(bag.getBagCurStatus());
                        }
                        btnBagReturn.setText("减客翻仓(" + response.size() + ")");
                    }
                }
            });
        }
    }

    /**
     * 获取Adapter
     *
     * @param response data数据
     */
    protected void getAdapter(InstalledListDetail response) {
        // Builds groupList and childList from the response first, since the adapter below binds
        // those two lists.
        initsList(response);
        mAdapter = new InstalledAdapter(LoadDocShowActivity.this, groupList, childList);
        expInstalledList.setAdapter(mAdapter);
        // Same height handling as initList, so the list height tracks the open groups after the
        // adapter is replaced.
        expInstalledList.setOnGroupExpandListener(
                groupPosition -> UIUtil.setListViewHeightBasedOnChildren(expInstalledList)
        );
        expInstalledList.setOnGroupCollapseListener(
                groupPosition -> {
                    UIUtil.setListViewHeightBasedOnChildren(expInstalledList);
                }
        );
        UIUtil.setListViewHeightBasedOnChildren(expInstalledList);
    }

    @OnClick({
            R.id.tv_bag_return_num
            , R.id.tv_container_num
            , R.id.tv_bag_num
            , R.id.btn_bag_return
            , R.id.btn_finish
    }
    )
    public void onClick(View v) {
        // The enter and exit calls to the click instrumentation bracket the whole switch, so every
        // branch, including the early break, reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Bundle bundle;
        Intent intent;
        switch (v.getId()) {
            // The bag count, container count and bag-return button each open a screen for the same
            // flight number and date.
            case R.id.tv_bag_num:
                intent = new Intent(this, BagListActivity.class);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("flightNo", flightNo);
                startActivity(intent);
                break;

            case R.id.tv_container_num:
                intent = new Intent(this, InstalledContainerActivity.class);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("flightNo", flightNo);
                startActivity(intent);
                break;

            case R.id.btn_bag_return:
                intent = new Intent();
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.setClass(this, ReturnBagActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_finish:
                finishLoad();
                break;
            case R.id.tv_bag_return_num:
                // A missing flight number or date blocks the bag list and shows a long toast
                // instead.
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(this, getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", departure);
                bundle.putString("flightNo", flightNo);
                bundle.putString("flightDate", flightDate);
                // Type 2 is passed through to BagListFragment; this class does not read it.
                bundle.putInt("type", 2);
                startActivityWithToolbar(BagListFragment.class, bundle);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }



    @OnClick({R.id.tv_join_over_time, R.id.tv_refresh})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_join_over_time:
                joinOverEntryce();
                break;
            case R.id.tv_refresh:
                // The refresh text reloads the whole sheet, the same as the refresh menu item and
                // the refresh event.
                init();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_doc_show);
        // Views are bound before setupBar and init because both touch bound views such as the
        // toolbar and the list.
        ButterKnife.bind(this);
        setupBar();
        init();
        // Registered after the first load starts; onDestroy unregisters, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        App.getInstance().addActivityToLists(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before inflating so repeated calls do not add the home and refresh items
        // twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.home_refresh, menu);
        menu.findItem(R.id.action_home).setOnMenuItemClickListener(item -> {
            // Home closes every activity the app has tracked, including this one, which onCreate
            // added to the list.
            App.getInstance().finishActivityLists();
            return true;
        });
        menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(item -> {
            init();
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, so init can touch views directly; each event reloads the sheet
     * from the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshToContainerEvent event) {
        init();
    }

    @Override
    public void onRefresh() {
        // Hides the list until addHeadView makes it visible again.
        expInstalledList.setVisibility(View.GONE);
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Adapts parallel group and child lists to the expandable list. The group at index g owns the
     * child list at index g, so the two lists must be the same length and in the same order.
     */
    public class InstalledAdapter extends BaseExpandableListAdapter {

        /**
         * Holds the references passed to the constructor; inside the adapter these names refer to
         * them, not to the activity fields of the same names.
         */
        private List<List<InstalledDetail>> mChildList;
        private List<InstalledGroup> mGroupList;
        private Context context;

        InstalledAdapter(Context context, List<InstalledGroup> groupList, List<List<InstalledDetail>> childList) {
            this.mGroupList = groupList;
            this.mChildList = childList;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Combines group and child position into one id, which, together with hasStableIds,
            // keeps child ids unique across groups.
            return getCombinedChildId(groupPosition, childPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ViewHolderChild viewHolderChild;
            // Inflates a row only when there is no recycled view, and caches its text views in a
            // holder tag so recycled rows skip the lookups.
            if (convertView == null) {
                viewHolderChild = new ViewHolderChild();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_load_doc_show_child, null);
                viewHolderChild.leftDetailText = convertView.findViewById(R.id.tv_pek_detail);
                viewHolderChild.rightDetailText = convertView.findViewById(R.id.tv_mu);
                viewHolderChild.uldTypeText = convertView.findViewById(R.id.tv_uld_type);
                convertView.setTag(viewHolderChild);
            } else {
                viewHolderChild = (ViewHolderChild) convertView.getTag();
            }

            // Text is only set when the left detail is non-null. Otherwise the fields are cleared
            // so a recycled row shows no stale text.
            if (mChildList.get(groupPosition).get(childPosition).getLeftDetail() != null) {
                viewHolderChild.leftDetailText.setText(mChildList.get(groupPosition).get(childPosition).getLeftDetail());
                viewHolderChild.uldTypeText.setText(mChildList.get(groupPosition).get(childPosition).getUldType());
                viewHolderChild.rightDetailText.setText(mChildList.get(groupPosition).get(childPosition).getRightDetail());
            } else {
                viewHolderChild.leftDetailText.setText("");
                viewHolderChild.uldTypeText.setText("");
                viewHolderChild.rightDetailText.setText("");
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The id is the position, which stays stable only while the group list is not
            // reordered; each reload binds a new adapter.
            return groupPosition;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderGroup viewHolderGroup;
            if (convertView == null) {
                viewHolderGroup = new ViewHolderGroup();
                // Inflated with a null parent, so layout parameters from the row's root are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_load_doc_show_group, null);
                viewHolderGroup.weightSumText = convertView.findViewById(R.id.tv_weight_sum);
                viewHolderGroup.operationText = convertView.findViewById(R.id.tv_is_operation);
                viewHolderGroup.cabinNoText = convertView.findViewById(R.id.btn_cabin_no);
                viewHolderGroup.installButton = convertView.findViewById(R.id.btn_installed_into);
                convertView.setTag(viewHolderGroup);
            } else {
                viewHolderGroup = (ViewHolderGroup) convertView.getTag();
            }
            viewHolderGroup.cabinNoText.setText(mGroupList.get(groupPosition).getName());
            viewHolderGroup.weightSumText.setText(mGroupList.get(groupPosition).getGrossLoadedWeightKg());
            // The operated marker is shown only for groups marked 已操作 by getData; placeholder
            // holds are always 未操作 and hide it.
            viewHolderGroup.operationText.setVisibility("已操作".equals(mGroupList.get(groupPosition).getIsoperation()) ? View.VISIBLE : View.GONE);
            viewHolderGroup.weightSumText.setTextColor(context.getResources().getColor(R.color.red));
            // The listener is set again on every bind so a recycled view always opens the picker
            // for the group it shows now.
            viewHolderGroup.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showPickLaserOrRFID(groupPosition);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Declares ids stable, relying on the position-based ids above.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches the three text views of a child row.
         */
        private class ViewHolderChild {
            private TextView leftDetailText;
            private TextView rightDetailText;
            private TextView uldTypeText;
        }

        /**
         * Caches the hold name, install button, weight and operated marker of a group row.
         */
        private class ViewHolderGroup {
            private TextView cabinNoText;
            private Button installButton;
            private TextView weightSumText;
            private TextView operationText;
        }
    }
}
