/*
 * Runs the home screen: builds a grid of feature tiles from a comma-separated permission list,
 * starts the background services, syncs the clock with the server and polls network state to
 * switch the title between its online and offline text. onCreate calls setupBar, findById and init
 * in that order, because init uses the views findById looks up and must fill the permission list
 * before getData builds the tiles. Changing the airport refetches three server dictionaries and
 * restarts the flight download. The back key asks for confirmation and then stops the services and
 * ends the process.
 */
package com.norsavan.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.FunctionItemAdapter;
import com.norsavan.attr.DragLayout;
import com.norsavan.attr.FunctionItem;
import com.norsavan.attr.activity.BaseFragmentActivity;
import com.norsavan.attr.activity.WebViewActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.SortedInfoDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.exception.CrashHandler;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.service.DownloadFlightService;
import com.norsavan.service.GisLocationService;
import com.norsavan.service.PDAMessageService;
import com.norsavan.service.StatusUploadService;
import com.norsavan.service.SynchroService;
import com.norsavan.ui.flight.FlightFragment;
import com.norsavan.ui.flight.FlightTrackFragment;
import com.norsavan.ui.fragment.ArrivalBagFragment;
import com.norsavan.ui.fragment.ArrivalFlightSearchFragment;
import com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment;
import com.norsavan.ui.fragment.ArrivalQualityReviewFragment;
import com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment;
import com.norsavan.ui.fragment.BagProcessLocalSearchFragment;
import com.norsavan.ui.fragment.ContainerPrintNewFragment;
import com.norsavan.ui.fragment.DepartureSearchFlightFragment;
import com.norsavan.ui.fragment.ImageGalleryFragment;
import com.norsavan.ui.fragment.ImageUploadFragment;
import com.norsavan.ui.fragment.LoadFindOutFragment;
import com.norsavan.ui.fragment.LoadFindOutFragment2;
import com.norsavan.ui.fragment.LoadFlightSearchFragment;
import com.norsavan.ui.fragment.MyWorkedFragment;
import com.norsavan.ui.fragment.OffLineFragment;
import com.norsavan.ui.fragment.OffLineOperationFragment;
import com.norsavan.ui.fragment.PrintBagBarFragment;
import com.norsavan.ui.fragment.SearchDataFragment;
import com.norsavan.ui.fragment.SecurityCheckFragment;
import com.norsavan.ui.fragment.SegmentQueryFragment;
import com.norsavan.ui.fragment.SetFragment;
import com.norsavan.ui.fragment.TransitFailQueryFragment;
import com.norsavan.ui.fragment.TransitFlightFragment;
import com.norsavan.ui.fragment.WorkAssignmentFragment;
import com.norsavan.ui.fragment.WorkShowFragment;
import com.norsavan.ui.irregularity.MarkStrandedActivity;
import com.norsavan.ui.rfid.activity.RfidArrivalActivity;
import com.norsavan.ui.rfid.activity.RfidBagActivity;
import com.norsavan.ui.rfid.activity.RfidDistTestActivity;
import com.norsavan.ui.rfid.activity.RfidRollerBagPickActivityDisposal;
import com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment;
import com.norsavan.ui.rfid.fragment.RfidLoadFindOutFragment;
import com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment;
import com.norsavan.ui.rfid.fragment.RfidWrite2Fragment;
import com.norsavan.ui.rfid.fragment.RfidWriteFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nineoldandroids.view.ViewHelper;
import com.orhanobut.logger.Logger;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 主页Activity
 */
@NBSInstrumented
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private GridView gview;
    private DragLayout dl;
    private TextView siginName;
    private TextView airportSelect;

    private BagInfoDao bagInfoDao;
    private FlightInfoDao flightInfoDao;
    private SortedInfoDao sortedInfoDao;
    private BagStatusDao bagStatusDao;
    private ImageView ivIcon;

    private FunctionItemAdapter simAdapter;
    private NetWorkRunnable netWorkRunnable;

    /**
     * The handler is built while the activity is constructed on the main thread, so it runs on the
     * main looper. NetWorkRunnable posts to it from a worker thread, and the title view is then
     * updated on the UI thread. Returning false leaves the message unconsumed, which changes
     * nothing here because the handler has no own handleMessage body.
     */
    private Handler updateTitle = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "network test result: " + Utils.isNetworkConnected(getBaseContext()));
            // The connectivity check runs again rather than reusing the logged result, so the
            // title reflects the state at this moment. Offline shows the offline title string and
            // online restores the normal one.
            if (!Utils.isNetworkConnected(getBaseContext())) {
                ((TextView) findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.main_activity_title_offline));
            } else {
                ((TextView) findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.main_activity_title));
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the instrumentation covers the whole creation,
        // and the matching end call is the last step below.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 初始化组件
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // Stops the same three services that exit stops. The PDA message service is left to its
        // own start or stop decision in init.
        StatusUploadService.actionStop(this);
        DownloadFlightService.actionStop(this);
        GisLocationService.actionStop(this);
        super.onDestroy();
    }

    private void findById() {
        gview = (GridView) findViewById(R.id.gview);
        dl = (DragLayout) findViewById(R.id.dl);
        siginName = (TextView) findViewById(R.id.sigin_name);
        airportSelect = (TextView) findViewById(R.id.tv_airport);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // The icon is hidden from the start. The drag listener below still fades it while it stays
        // gone.
        ivIcon.setVisibility(View.GONE);

        findViewById(R.id.set_tx).setOnClickListener(this);
        findViewById(R.id.textview_offline).setOnClickListener(this);
        findViewById(R.id.textview_menu_offline).setOnClickListener(this);
        findViewById(R.id.textview_personal).setOnClickListener(this);
        findViewById(R.id.textview_help).setOnClickListener(this);
        findViewById(R.id.textview_message).setOnClickListener(this);
    }

    /**
     * Null means no restriction, so addItem keeps every tile and getData skips sorting. A non-null
     * list both filters the tiles and fixes their order.
     */
    private List<String> permissions;

    private void init() {
        bagInfoDao = new BagInfoDao(this);
        flightInfoDao = new FlightInfoDao(this);
        bagStatusDao = new BagStatusDao(this);
        sortedInfoDao = new SortedInfoDao(this);

        // Called before any airport change, so the bag-feature preference is refreshed for the
        // airport already stored.
        updateBagFeatures();

        // The permission string is split on commas into fragment or activity simple names. It must
        // be read before getData runs on the adapter line below, or every tile would be shown
        // unsorted.
        String permission = App.getInstance().getPreUtils().permission.getValue();
        if (StringUtils.isNotBlank(permission)) {
            permissions = new ArrayList<>();
            Collections.addAll(permissions, permission.split(","));
        }

        airportSelect.setText(App.getInstance().getPreUtils().airport.getValue());
        airportSelect.setOnClickListener(this);

        String username = App.getInstance().getPreUtils().username.getValue();
        if (!StringUtils.isNullOrBlank(username)) {
            siginName.setText(username);
        }

        // The adapter's click listener handles tile taps. This activity only supplies the ordered,
        // filtered list.
        simAdapter = new FunctionItemAdapter(this, getData(), false);
        gview.setAdapter(simAdapter);
        gview.setOnItemClickListener(simAdapter.functionItemOnclick);

        dl.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                // Alpha falls as the drawer opens. For example, percent 0.25 gives alpha 0.75 and
                // a fully open drawer gives 0.
                if (ivIcon != null)
                    ViewHelper.setAlpha(ivIcon, 1 - percent);
            }

            @Override
            public void onClose() {
            }
        });


        // 获取设备号
        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device ID goes into the preference file named by SynchroService.TAG under the key
        // deviceID. commit writes it synchronously, so it is stored before the status upload
        // service is started below.
        SharedPreferences pref = getSharedPreferences(SynchroService.TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("deviceID", androidID);
        editor.commit();
        // 启动状态上传服务
        StatusUploadService.actionStart(this);

        // Only the exact value "1" starts the message service. Any other value stops it, so
        // turning the switch off takes effect on the next time this screen is created.
        if (App.getInstance().getPreUtils().PDAMessageSwitch.getValue().equals("1")) {
            PDAMessageService.actionStart(this);
        } else {
            PDAMessageService.actionStop(this);
        }

        // 启动上传GIS定位服务
        GisLocationService.actionStart(this);

        // 同步时间
        synchroTime();

        // This runnable is only a placeholder. onResume always replaces it before onPause can
        // clear its flag.
        netWorkRunnable = new NetWorkRunnable();

    }

    private void setupBar() {
        ((TextView) findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.main_activity_title));
        ((ImageView) findViewById(R.id.iv_icon)).setOnClickListener(this);
        findViewById(R.id.btn_setup).setVisibility(View.GONE);
        findViewById(R.id.content_title).setBackgroundColor(getResources().getColor(R.color.grey));
    }

    /**
     * Each tile pairs a label (a literal or a string resource), an icon and a target class. Some
     * also pass "navTool", which the FunctionItem constructor receives as an extra argument.
     * addItem drops any tile whose target's simple name is not in the permission list.
     */
    private List<FunctionItem> getData() {
        List<FunctionItem> items = new ArrayList<>();

        addItem(items, new FunctionItem("我的工作", R.drawable.icon_my_worked, MyWorkedFragment.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_barcode, R.drawable.icon_print_barcode, PrintBagBarFragment.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_bag_pick, R.drawable.icon_01, BagActivity.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_loading_bag, R.drawable.icon_02, LoadFlightSearchFragment.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_arrive_bag, R.drawable.icon_03, ArrivalBagFragment.class));
        addItem(items, new FunctionItem("RFID分拣", R.drawable.icon_01, RfidBagPickSetFragment.class, "navTool"));
        addItem(items, new FunctionItem("RFID分拣2", R.drawable.icon_01, RfidRollerBagPickActivityDisposal.class));
        addItem(items, new FunctionItem("RFID分拣3", R.drawable.icon_01, RfidBagActivity.class));
        addItem(items, new FunctionItem("RFID装载", R.drawable.icon_02, RfidLoadFlightSearchFragment.class, "navTool"));
        addItem(items, new FunctionItem("RFID到达", R.drawable.icon_03, RfidArrivalActivity.class));
        addItem(items, new FunctionItem("RFID查找", R.drawable.icon_03, RfidLoadFindOutFragment.class, "navTool"));
        addItem(items, new FunctionItem("RFID写入", R.drawable.icon_03, RfidWriteFragment.class, "navTool"));
        addItem(items, new FunctionItem("RFID写入2", R.drawable.icon_03, RfidWrite2Fragment.class, "navTool"));
        addItem(items, new FunctionItem("RFID测试", R.drawable.icon_03, RfidDistTestActivity.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_transfer_pick, R.drawable.icon_04, TransitActivity.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_container_manage, R.drawable.icon_05, ContainerActivity.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_transfer_retention_bag, R.drawable.icon_bag_transit, TransitFlightFragment.class));
        addItem(items, new FunctionItem(this, R.string.installed_list_activity_title, R.drawable.icon_08, SearchDataFragment.class));
        addItem(items, new FunctionItem(this, R.string.main_activity_pick_up_bag, R.drawable.icon_09, PickUpActivity.class));
        addItem(items, new FunctionItem(this, R.string.load_find_out_old_fragment_title, R.drawable.icon_10, LoadFindOutFragment.class));
        addItem(items, new FunctionItem(this, R.string.load_find_out_fragment_title, R.drawable.icon_11, LoadFindOutFragment2.class));
        addItem(items, new FunctionItem(this, R.string.mark_activity_title, R.drawable.icon_damaged, MarkActivity.class));
        addItem(items, new FunctionItem("航班补采", R.drawable.icon_supply, SupplyDataActivity.class));


        addItem(items, new FunctionItem(this, R.string.arrival_handover, R.drawable.icon_arrival_quality, ArrivalQualityActivity.class));
        addItem(items, new FunctionItem("到达复核", R.drawable.icon_my_worked, ArrivalQualityReviewFragment.class));
        addItem(items, new FunctionItem("多收建案", R.drawable.icon_arrival_quality, MarkReceiveActivity.class));
        addItem(items, new FunctionItem("出港交接", R.drawable.icon_arrival_quality, DepartureSearchFlightFragment.class));
        addItem(items, new FunctionItem("工作查看", R.drawable.icon_my_worked, WorkShowFragment.class));
        addItem(items, new FunctionItem("打印服务", R.drawable.icon_my_worked, PrintActivity.class));

        addItem(items, new FunctionItem("出港排班", R.drawable.icon_my_worked, WorkAssignmentFragment.class));
        addItem(items, new FunctionItem("到港排班", R.drawable.icon_my_worked, ArrivalWorkAssignmentFragment.class));
        addItem(items, new FunctionItem("分段查询", R.drawable.icon_my_worked, SegmentQueryFragment.class));
        addItem(items, new FunctionItem(this, R.string.transit_fail_query_title, R.drawable.icon_my_worked, TransitFailQueryFragment.class));
        addItem(items, new FunctionItem("图片上传", R.drawable.icon_my_worked, ImageUploadFragment.class));
        addItem(items, new FunctionItem("图片查看", R.drawable.icon_my_worked, ImageGalleryFragment.class));
        addItem(items, new FunctionItem("开检标记", R.drawable.icon_my_worked, SecurityCheckFragment.class));

        addItem(items, new FunctionItem("卸机扫描", R.drawable.icon_my_worked, ArrivalFlightSearchFragment.class));
        addItem(items, new FunctionItem("卸机查询", R.drawable.icon_my_worked, ArrivalFlightShowSearchFragment.class));
        addItem(items, new FunctionItem("容器打印", R.drawable.icon_my_worked, ContainerPrintActivity.class));
        addItem(items, new FunctionItem("容器打印2", R.drawable.icon_my_worked, ContainerPrintNewFragment.class, "navTool"));
        addItem(items, new FunctionItem(this, R.string.pro_bagprogress_activity_title, R.drawable.icon_bag_progress, BagProcessLocalSearchFragment.class, "navTool"));
        addItem(items, new FunctionItem("航班动态", R.drawable.icon_bag_progress, FlightFragment.class, "navTool"));
        addItem(items, new FunctionItem("航班轨迹", R.drawable.icon_bag_progress, FlightTrackFragment.class, "navTool"));
        addItem(items, new FunctionItem("滞留标记", R.drawable.icon_bag_progress, MarkStrandedActivity.class));

        if (permissions != null) {
            // Tiles are ordered by where their target's simple name sits in the permission list.
            // For example, "LoadFlightSearchFragment,MyWorkedFragment" keeps just those two tiles,
            // loading first at index 0 and my-work second at index 1. The indices are small, so
            // the subtraction cannot overflow. Every tile kept has a non-negative index because
            // addItem already filtered out the rest.
            Collections.sort(items, (lhs, rhs) -> {
                if (permissions != null) {
                    return permissions.indexOf(lhs.getTarget().getSimpleName()) - permissions.indexOf(rhs.getTarget().getSimpleName());
                }
                return 0;
            });
        }
        return items;
    }

    private void addItem(List<FunctionItem> items, FunctionItem item) {
        if (permissions == null
                || permissions.contains(item.getTarget().getSimpleName())) {
            items.add(item);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:                                  // 抽屉
                // The drawer icon toggles the DragLayout. Any state other than Close counts as
                // open, so a click during a drag closes it.
                if (dl.getStatus() == DragLayout.Status.Close) {
                    dl.open();
                } else {
                    dl.close();
                }

                break;

            case R.id.textview_help:                            //帮助中心
                if (CrashHandler.testData.length() > 0) {
                    Logger.v("xxxxxxxx");
                }
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                // The help page is opened in WebViewActivity, which receives the configured URL
                // and the title through the "url" and "title" extras.
                intent.putExtra("url", PFConfig.HELP_CENTER);
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            case R.id.textview_message:                         //消息中心
                // Records an analytics event that carries the view ID and a timestamp formatted as
                // yyyy-MM-dd HH:mm:ss. It is sent before the message list opens.
                TalkingDataUtil.getTalkingData(MainActivity.this, "示例应用", "示例应用", App.getInstance().getTdBean("", "消息中心", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss")));

                intent = new Intent();
                intent.setClass(this, MessageListActivity.class);
                startActivity(intent);
                break;
            case R.id.textview_personal:                        //个人中心
                TalkingDataUtil.getTalkingData(MainActivity.this, "示例应用", "示例应用", App.getInstance().getTdBean("", "个人中心", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss")));

                intent = new Intent();
                intent.setClass(this, PersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.textview_offline:                         //离线操作
                intent = new Intent();
                intent.setClass(this, NavActivity.class);
                // NavActivity receives the fragment class itself under "fragmentName". The
                // offline, menu-offline and settings entries differ only in which class they pass.
                intent.putExtra("fragmentName", OffLineOperationFragment.class);
                startActivity(intent);
                break;
            case R.id.textview_menu_offline:                    //离线
                intent = new Intent();
                intent.setClass(this, NavActivity.class);
                intent.putExtra("fragmentName", OffLineFragment.class);
                startActivity(intent);
                TalkingDataUtil.getTalkingData(MainActivity.this, "示例应用", "示例应用", App.getInstance().getTdBean("", "离线", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss")));

                break;
            case R.id.set_tx:                                   //设置
                intent = new Intent();
                intent.setClass(this, NavActivity.class);
                intent.putExtra("fragmentName", SetFragment.class);
                startActivity(intent);
                TalkingDataUtil.getTalkingData(MainActivity.this, "示例应用", "示例应用", App.getInstance().getTdBean("", "设置", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss")));

                break;
            case R.id.tv_airport:

                String airports = App.getInstance().getPreUtils().airports.getValue();
                // The chooser only appears when the stored list holds two or more comma-separated
                // airports. With one or none, tapping does nothing.
                if (StringUtils.isNotBlank(airports) && airports.split(",").length > 1) {
                    final String[] a = airports.split(",");
                    // The array is sorted in place, and the same array backs the shown list. That
                    // way the index "which" picks the same entry: "PEK,CAN" sorts to [CAN, PEK],
                    // and which = 1 selects PEK.
                    Arrays.sort(a);
                    MaterialDialogUtil.showListDialog(this, "机场选择", Arrays.asList(a),
                            new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    String airport = a[which];
                                    App.getInstance().getPreUtils().airport.setValue(airport);
                                    // The label is re-read from the preference after saving, so it
                                    // shows what the store holds rather than the local variable.
                                    airportSelect.setText(App.getInstance().getPreUtils().airport.getValue());
                                    // 更新容器类型、容器机型和行李特征
                                    dialog.dismiss();
                                    // One progress dialog covers the three refresh requests that
                                    // follow. Each of them calls hidDialog when it finishes, so
                                    // the first request to finish hides it.
                                    showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
                                    updateContainerType();
                                    updateContainerKind();
                                    updateBagFeatures();
                                    // The flight download is restarted so local flight data
                                    // follows the newly chosen airport.
                                    DownloadFlightService.actionStart(MainActivity.this);
                                }
                            });
                }
                break;
            default:
                Log.e(TAG, "wrong view id is " + v.getId());
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 加载显示注销AlertDialog对话框
     */
    private void showLogoutPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.title_logout);
        builder.setMessage(R.string.prompt_logout);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        });
        // A null negative listener just dismisses the dialog and keeps the user on this screen.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private void exit() {
        // Any exception during cleanup is swallowed, so finish and killProcess always run and the
        // user can always leave.
        try {
            StatusUploadService.actionStop(this);
            DownloadFlightService.actionStop(this);
            GisLocationService.actionStop(this);
            App.getInstance().onTerminate();
            App.getInstance().clearActs();
        } catch (Exception ignored) {
        }
        finish();
        // Killing the process ends every activity and thread in it. Nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 同步时间
    private void synchroTime() {
        // On failure the user only sees a toast. In that case no purge happens and the flight
        // download is not started from here.
        UserNet.queryTime(new DateCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.toast(MainActivity.this, "同步时间失败");
            }

            @Override
            public void onResponse(Date response, int id) {
                // The server date is kept globally in PFConfig.nowTime before the purge and the
                // download below run.
                PFConfig.nowTime = response;
                // Bag, bag-status and sorted records dated before now are deleted. Flight records
                // are kept back to yesterday. Purging happens before the download starts, so fresh
                // flights are not deleted afterwards.
                bagInfoDao.deleteByDateBefore(DateUtils.now());
                flightInfoDao.deleteByDateBefore(DateUtils.yesterday());
                bagStatusDao.deleteByDateBefore(DateUtils.now());
                sortedInfoDao.deleteByDateBefore(DateUtils.now());

                // 下载航班
                DownloadFlightService.actionStart(MainActivity.this);
            }
        });
    }

    /**
     * Runs on every resume, so the upload prompt comes back each time unsynchronised status
     * records remain.
     */
    private void checkDataUpload() {
        // 先判断是否需要同步数据
        final List<BagStatusBean> bagInfoList = bagStatusDao.queryPage(1, 10);
        if (bagInfoList != null && bagInfoList.size() > 0) {
            DialogUtil.showText(MainActivity.this, "提示", "发现未上传的数据，是否上传?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProDialog();
                    BagStatusNet.synchr(bagInfoList, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "network error", e);
                            ToastUtil.toast(MainActivity.this, "网络异常, 请重试");
                            hidDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hidDialog();
                            Log.d(TAG, "response==" + response);
                            // Every bean in the batch is marked synchronised with isSynchro = 1
                            // and saved as soon as a response arrives. The response body is only
                            // logged.
                            for (BagStatusBean bagInfo : bagInfoList) {
                                bagInfo.setIsSynchro(1);
                                bagStatusDao.createOrUpdate(bagInfo);
                            }
                            ToastUtil.toast(MainActivity.this, "上传成功");
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Each resume starts a new thread on a fresh runnable, so a thread left from the last
        // pause keeps its own cleared flag and ends after its current sleep.
        netWorkRunnable = new NetWorkRunnable();
        // The new runnable's flag is set true explicitly before its thread starts, so the loop
        // enters even if the default ever changed.
        netWorkRunnable.setTestNetWork(true);
        new Thread(netWorkRunnable).start();
        checkDataUpload();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        // Clearing the flag stops the loop after its current sleep ends, so at most one more title
        // update can arrive after the pause.
        netWorkRunnable.setTestNetWork(false);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        Log.i(this.getClass().getSimpleName(), KeyEvent.keyCodeToString(keyCode));
        // 返回键弹出注销确认
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showLogoutPrompt();
            return true;
        }
        return false;
    }

    // 检测网络状态
    private class NetWorkRunnable implements Runnable {

        /**
         * The flag is volatile because the UI thread writes it in onPause while the worker thread
         * reads it at each turn of the loop.
         */
        private volatile boolean isTestNetWork = true;

        @Override
        public void run() {
            while (isTestNetWork) {
                updateTitle.sendEmptyMessage(0);
                try {
                    // The five-second sleep sets the polling rate. An interrupt ends the loop by
                    // clearing the flag instead of continuing.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "error", e);
                    isTestNetWork = false;
                }
            }
        }

        public void setTestNetWork(boolean isTestNetWork) {
            this.isTestNetWork = isTestNetWork;
        }
    }

    // 更新行李特征
    private void updateBagFeatures() {
        // Used both in init and after an airport change. The list is requested for the airport
        // currently stored in preferences.
        UserNet.findBagFeatureList(App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                hidDialog();
                // The dictionary list is stored as a JSON string in the bagFeatures preference, so
                // later readers must parse it back.
                String bagFeatures = JSON.toJSONString(response);
                App.getInstance().getPreUtils().bagFeatures.setValue(bagFeatures);
            }
        });
    }

    // 更新容器机型
    private void updateContainerKind() {
        // The airport code is added as the last path segment of the request URL.
        String url = PFConfig.ServiceHost + "/pdas/rest/user/findContainerKindList2/" + App.getInstance().getPreUtils().airport.getValue();
        Log.d(TAG, "url  == " + url);
        HttpUtils.get().url(url).build().execute(new Callback<List<Dict>>() {

            @Override
            public List<Dict> parseNetworkResponse(Response response, int id) throws Exception {
                String resString = response.body().string();
                Log.d(TAG, "response  == " + resString);
                // The body is read once here and parsed into Dict objects. onResponse then gets
                // the typed list.
                return JSON.parseArray(resString, Dict.class);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                Log.e(TAG, "network error", e);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                hidDialog();
                // Container kinds are kept only in memory on the App instance, so they are lost
                // when the process ends, unlike the container types, which are saved to
                // preferences.
                App.getInstance().containerKinds = response;
            }
        });
    }

    // 更新容器类型
    private void updateContainerType() {
        String url = PFConfig.ServiceHost + "/pdas/rest/user/dict/" + App.getInstance().getPreUtils().airport.getValue();
        Log.d(TAG, "url  == " + url);
        HttpUtils.get().url(url).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // The body is passed through unparsed. The raw string is what ends up in the
                // containerTypes preference.
                String resString = response.body().string();
                Log.d(TAG, "response  == " + resString);
                return resString;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                Log.e(TAG, "network error", e);
            }

            @Override
            public void onResponse(String response, int id) {
                hidDialog();
                // The whole response string replaces the previous container types for the old
                // airport.
                App.getInstance().getPreUtils().containerTypes.setValue(response);
            }
        });
    }

}
