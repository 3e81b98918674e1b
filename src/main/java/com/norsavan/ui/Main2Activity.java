/*
 * Serves as the home screen after login: a drag-out drawer, a grid of function tiles filtered by
 * the stored permission list, a welcome title, today's sorted-bag total, unread message titles and
 * a short flight board for the selected airport. onCreate binds views and then runs init, which
 * creates the DAOs, builds the tiles, starts background services and asks the server for its time;
 * only a successful time reply purges old local rows and starts the flight download service. Each
 * onResume starts a one-thread poller that posts to a handler every 5 seconds, offers to upload
 * unsynced bag statuses and reloads messages and the work total; onPause stops the poller. Text
 * typed or scanned into the search field opens either bag detail or flight detail. The back key
 * asks before exit() stops services and kills the process.
 */
package com.norsavan.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.FunctionItemAdapter;
import com.norsavan.attr.DragLayout;
import com.norsavan.attr.FunctionItem;
import com.norsavan.attr.MyEditText;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.attr.activity.WebViewActivity;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.SortedInfoDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.PdaMessageNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.SysUserWork;
import com.norsavan.net.callback.DateCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.net.callback.PdaMessageListCallback;
import com.norsavan.net.callback.SysUserWorkListCallback;
import com.norsavan.service.DownloadFlightService;
import com.norsavan.service.GisLocationService;
import com.norsavan.service.PDAMessageService;
import com.norsavan.service.StatusUploadService;
import com.norsavan.service.SynchroService;
import com.norsavan.ui.flight.FlightDetailFragment;
import com.norsavan.ui.flight.FlightFragment;
import com.norsavan.ui.flight.FlightTrackFragment;
import com.norsavan.ui.fragment.ArrivalBagFragment;
import com.norsavan.ui.fragment.ArrivalFlightSearchFragment;
import com.norsavan.ui.fragment.ArrivalFlightShowSearchFragment;
import com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment;
import com.norsavan.ui.fragment.BagProcessLocalSearchFragment;
import com.norsavan.ui.fragment.ContainerPrintNewFragment;
import com.norsavan.ui.fragment.ImageGalleryFragment;
import com.norsavan.ui.fragment.ImageUploadFragment;
import com.norsavan.ui.fragment.LoadFindOutFragment;
import com.norsavan.ui.fragment.LoadFindOutFragment2;
import com.norsavan.ui.fragment.LoadFlightSearchFragment;
import com.norsavan.ui.fragment.MyWorkedFragment;
import com.norsavan.ui.fragment.OffLineFragment;
import com.norsavan.ui.fragment.OffLineOperationFragment;
import com.norsavan.ui.fragment.PrintBagBarFragment;
import com.norsavan.ui.fragment.SecurityCheckFragment;
import com.norsavan.ui.fragment.SegmentQueryFragment;
import com.norsavan.ui.fragment.SetFragment;
import com.norsavan.ui.fragment.TransitFailQueryFragment;
import com.norsavan.ui.fragment.TransitFlightFragment;
import com.norsavan.ui.fragment.WorkAssignmentFragment;
import com.norsavan.ui.fragment.WorkShowFragment;
import com.norsavan.ui.irregularity.MarkStrandedActivity;
import com.norsavan.ui.newui.activity.ArriveCheckEntranceActivity;
import com.norsavan.ui.newui.activity.LuggageArriveActivity;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
import com.norsavan.ui.newui.activity.LuggagePicLogActivity;
import com.norsavan.ui.newui.bag.BagTrackFragment;
import com.norsavan.ui.newui.departure.DepartureActivity;
import com.norsavan.ui.newui.loaddoc.LoadDocActivity;
import com.norsavan.ui.rfid.activity.RfidArrivalActivity;
import com.norsavan.ui.rfid.activity.RfidBagActivity;
import com.norsavan.ui.rfid.activity.RfidDistTestActivity;
import com.norsavan.ui.rfid.activity.RfidRollerBagPickActivity;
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
import com.nineoldandroids.view.ViewHelper;
import com.tallevia.mcki.utils.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Scanned codes arrive through returnScanCode. The single onClick serves both the
 * ButterKnife-bound menu and switch icons and the views registered by hand in findById and init.
 */
public class Main2Activity extends ScanFragmentActivity implements View.OnClickListener {

    private GridView gview;
    private DragLayout dl;
    private TextView siginName;
    private TextView airportSelect;
    private FunctionItemAdapter simAdapter;
    private BagInfoDao bagInfoDao;
    private BagStatusDao bagStatusDao;
    private FlightInfoDao flightInfoDao;
    private SortedInfoDao sortedInfoDao;
    /**
     * Stays null when no permission string is stored, and addItem then shows every tile; otherwise
     * it holds class simple names.
     */
    private List<String> permissions;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_bag_total)
    TextView tvBagTotal;
    @BindView(R.id.tv_bag_total_desc)
    TextView tvBagTotalDesc;
    @BindView(R.id.et_info)
    MyEditText etInfo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.tv_title_3)
    TextView tvTitle3;
    @BindView(R.id.tv_title_4)
    TextView tvTitle4;
    @BindView(R.id.tv_title_5)
    TextView tvTitle5;
    @BindView(R.id.tv_title_6)
    TextView tvTitle6;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Rows are bound with the current queryState, so the same adapter serves both departure and
     * arrival layouts.
     */
    BaseQuickAdapter<Flight, BaseViewHolder> adapter;
    /**
     * Replaced with a fresh instance on every onResume, because a runnable whose flag was cleared
     * in onPause has already left its loop.
     */
    private NetWorkRunnable netWorkRunnable;
    /**
     * Created in onResume and shut down in onPause, so it is null until the first resume.
     */
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Read by the row binder and by queryFlight(), and flipped only by the iv_switch click.
     */
    int queryState; // 进出港查询状态 0出港 1进港

    /**
     * 通过权限码判断是否是特定功能菜单
     *
     * @param list 功能列表
     * @param item 当前功能
     */
    private void addItem(List<FunctionItem> list, FunctionItem item) {
        // A tile is added when no permission list exists, when the list contains the simple name
        // of the tile's target class, or when the logged-in username equals testuser. Example: a
        // stored list "A,B" shows only tiles whose target is named A or B.
        String username = App.getInstance().getPreUtils().username.getValue();
        if (null == permissions || permissions.contains(item.getTarget().getSimpleName()) || "testuser".equals(username)) {
            list.add(item);
        }
    }

    /**
     * 检查是否有数据没有上传
     */
    private void checkDataUpload() {
        // Only the batch returned by queryPage(1L, 10L) is offered and uploaded. A null or empty
        // batch shows no dialog at all.
        final List<BagStatusBean> bagInfoList = bagStatusDao.queryPage(1L, 10L);
        if (null != bagInfoList && bagInfoList.size() > 0) {
            DialogUtil.showText(this, "提示", "发现未上传的数据，是否上传?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The progress dialog opens before the request, and both callbacks below close
                    // it.
                    showProDialog();
                    BagStatusNet.synchr(bagInfoList, new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(TAG, "network error", e);
                            ToastUtil.toast(Main2Activity.this, "网络异常, 请重试");
                            hidDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hidDialog();
                            Log.d(TAG, "response==" + response);
                            // Once any response arrives, each bean in this same final batch is set
                            // to isSynchro 1 and written back. The response text is only logged.
                            for (BagStatusBean bag : bagInfoList) {
                                bag.setIsSynchro(1);
                                bagStatusDao.createOrUpdate(bag);
                            }
                            ToastUtil.toast(Main2Activity.this, "上传成功");
                        }
                    });
                }
            }).show();
        }
    }


    /**
     * 停止服务并退出应用
     */
    private void exit() {

        // Exceptions from stopping services or clearing activities are ignored, so finish() and
        // the process kill always run.
        try {
            StatusUploadService.actionStop(this);
            DownloadFlightService.actionStop(this);
            GisLocationService.actionStop(this);
            App.getInstance().onTerminate();
            App.getInstance().clearActs();
        } catch (Exception ignore) {
        }
        finish();
        // Killing the app's own process ends every activity and any service still running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Looks up views that are not bound by ButterKnife and sends the six drawer entries to this
     * activity's onClick. It must run before init, which uses gview, dl, siginName and
     * airportSelect.
     */
    private void findById() {
        gview = (GridView) findViewById(R.id.gview);
        dl = (DragLayout) findViewById(R.id.dl);
        siginName = (TextView) findViewById(R.id.sigin_name);
        airportSelect = (TextView) findViewById(R.id.tv_airport);

        findViewById(R.id.set_tx).setOnClickListener(this);//设置
        findViewById(R.id.textview_offline).setOnClickListener(this);//离线
        findViewById(R.id.textview_menu_offline).setOnClickListener(this);//离线页面
        findViewById(R.id.textview_personal).setOnClickListener(this);//个人
        findViewById(R.id.textview_help).setOnClickListener(this);//帮助
        findViewById(R.id.textview_message).setOnClickListener(this);//消息

    }

    /**
     * 菜单功能列表， 如需添加新的功能模块，请修改或添加此方法
     *
     * @return 功能列表
     */
    private List<FunctionItem> getData() {
        // The order of the addItem calls is the order of tiles in the grid. Every tile goes
        // through addItem, so permissions must already be set when this runs.
        List<FunctionItem> list = new ArrayList<>();

        //我的工作
        addItem(list, new FunctionItem("我的工作", R.drawable.ic_function_01, MyWorkedFragment.class));

        //打印行李条码
        addItem(list, new FunctionItem(this, R.string.main_activity_barcode,
                R.drawable.ic_function_02, PrintBagBarFragment.class));

        //行李分拣
        addItem(list, new FunctionItem(this, R.string.main_activity_bag_pick,
                R.drawable.ic_function_03, com.norsavan.ui.newui.bag.BagActivity.class));

        //旧查找
        addItem(list, new FunctionItem(this, R.string.load_find_out_old_fragment_title,
                R.drawable.ic_function_16, LoadFindOutFragment.class));

        //行李装机
        addItem(list, new FunctionItem(this, R.string.main_activity_loading_bag,
                R.drawable.ic_function_04, LoadFlightSearchFragment.class));

        addItem(list, new FunctionItem("出港交接", R.drawable.ic_function_23, DepartureActivity.class));

        //出港排班
        addItem(list, new FunctionItem("出港排班", R.drawable.ic_function_26, WorkAssignmentFragment.class));

        //到港排班
        addItem(list, new FunctionItem("到港排班", R.drawable.ic_function_27, ArrivalWorkAssignmentFragment.class));

        addItem(list, new FunctionItem("航班动态", R.drawable.ic_function_37, FlightFragment.class, "navTool"));

        //航班轨迹
        addItem(list, new FunctionItem("航班轨迹", R.drawable.ic_function_38, FlightTrackFragment.class, "navTool"));

        //装机单
        addItem(list, new FunctionItem("出港装机", R.drawable.ic_function_14, LoadDocActivity.class));

        //查找
        addItem(list, new FunctionItem(this, R.string.load_find_out_fragment_title,
                R.drawable.ic_function_17, LoadFindOutFragment2.class));

        //文本到港交接
        addItem(list, new FunctionItem(this, R.string.arrival_handover,
                R.drawable.ic_function_20, ArrivalQualityActivity.class));

        addItem(list, new FunctionItem(this, R.string.transit_fail_query_title,
                R.drawable.ic_function_29, TransitFailQueryFragment.class));

        //到达复核
        addItem(list, new FunctionItem("到达复核", R.drawable.ic_function_21, ArriveCheckEntranceActivity.class));

        addItem(list, new FunctionItem("行李详情", R.drawable.ic_function_41, LuggageDetailActivity.class));

        //到达扫描
        addItem(list, new FunctionItem(this, R.string.main_activity_arrive_bag,
                R.drawable.ic_function_05, ArrivalBagFragment.class));

        addItem(list, new FunctionItem("行李到达", R.drawable.ic_function_42, LuggageArriveActivity.class));

        addItem(list, new FunctionItem("图片记录", R.drawable.ic_function_42, LuggagePicLogActivity.class));

        addItem(list, new FunctionItem("RFID分拣", R.drawable.ic_function_06, RfidBagPickSetFragment.class, "navTool"));
        addItem(list, new FunctionItem("RFID分拣2", R.drawable.ic_function_06, RfidRollerBagPickActivity.class));
        addItem(list, new FunctionItem("RFID分拣3", R.drawable.ic_function_06, RfidBagActivity.class));

        addItem(list, new FunctionItem("RFID装载", R.drawable.ic_function_07, RfidLoadFlightSearchFragment.class, "navTool"));

        //RFID到港交接
        addItem(list, new FunctionItem("RFID到达", R.drawable.ic_function_08, RfidArrivalActivity.class));

        addItem(list, new FunctionItem("RFID查找", R.drawable.ic_function_09, RfidLoadFindOutFragment.class, "navTool"));

        addItem(list, new FunctionItem("RFID写入", R.drawable.ic_function_10, RfidWriteFragment.class, "navTool"));


        addItem(list, new FunctionItem("RFID写入2", R.drawable.ic_function_10, RfidWrite2Fragment.class, "navTool"));

        addItem(list, new FunctionItem("RFID测试", R.drawable.ic_function_10, RfidDistTestActivity.class));

        //中转提取
        addItem(list, new FunctionItem(this, R.string.main_activity_transfer_pick,
                R.drawable.ic_function_11, TransitActivity.class));

        //集装器
        addItem(list, new FunctionItem(this, R.string.main_activity_container_manage,
                R.drawable.ic_function_12, ContainerActivity.class));

        addItem(list, new FunctionItem(this, R.string.main_activity_transfer_retention_bag,
                R.drawable.ic_function_13, TransitFlightFragment.class));

        addItem(list, new FunctionItem(this, R.string.main_activity_pick_up_bag,
                R.drawable.ic_function_15, PickUpActivity.class));

        addItem(list, new FunctionItem(this, R.string.mark_activity_title,
                R.drawable.ic_function_18, MarkActivity.class));

        addItem(list, new FunctionItem(this, R.string.rfid_mark_title,
                R.drawable.ic_function_18, RFIDMarkActivity.class));

        addItem(list, new FunctionItem("航班补采", R.drawable.ic_function_19, SupplyDataActivity.class));

        //多收建案
        addItem(list, new FunctionItem("多收建案", R.drawable.ic_function_22, MarkReceiveActivity.class));

        addItem(list, new FunctionItem("工作查看", R.drawable.ic_function_24, WorkShowFragment.class));

        //打印服务
        addItem(list, new FunctionItem("打印服务", R.drawable.ic_function_25, PrintActivity.class));

        //分段查询
        addItem(list, new FunctionItem("分段查询", R.drawable.ic_function_28, SegmentQueryFragment.class));

        //图片上传
        addItem(list, new FunctionItem("图片上传", R.drawable.ic_function_30, ImageUploadFragment.class));

        //图片查看
        addItem(list, new FunctionItem("图片查看", R.drawable.ic_function_31, ImageGalleryFragment.class));

        //出港安检
        addItem(list, new FunctionItem("开检标记", R.drawable.ic_function_32, SecurityCheckFragment.class));

        addItem(list, new FunctionItem("卸机扫描", R.drawable.ic_function_33, ArrivalFlightSearchFragment.class));

        //到港航班查询
        addItem(list, new FunctionItem("卸机查询", R.drawable.ic_function_34, ArrivalFlightShowSearchFragment.class));

        //集装器打印
        addItem(list, new FunctionItem("容器打印", R.drawable.ic_function_35, ContainerPrintActivity.class));
        addItem(list, new FunctionItem("容器打印2", R.drawable.ic_function_35, ContainerPrintNewFragment.class, "navTool"));
        //进度查询
        addItem(list, new FunctionItem(this, R.string.pro_bagprogress_activity_title,
                R.drawable.ic_function_36, BagProcessLocalSearchFragment.class, "navTool"));
        addItem(list, new FunctionItem("行李轨迹", R.drawable.ic_function_39, BagTrackFragment.class, "navTool"));

        addItem(list, new FunctionItem("滞留标记", R.drawable.ic_function_40, MarkStrandedActivity.class));

        //for test
        addItem(list, new FunctionItem("RFIDTest", R.drawable.ic_function_42, RfidTestDemo.class));
        addItem(list, new FunctionItem("RFID6310Demo", R.drawable.ic_function_42, Rfid6310Demo.class));
        return list;
    }


    /**
     * Order matters here. The DAOs are created first because the server-time callback started by
     * synchroTime deletes through them, and permissions are parsed before getData() because
     * addItem reads them.
     */
    private void init() {
        bagInfoDao = new BagInfoDao(this);
        flightInfoDao = new FlightInfoDao(this);
        bagStatusDao = new BagStatusDao(this);
        sortedInfoDao = new SortedInfoDao(this);

        updateBagFeatures();

        // The permission string is split on commas. A blank value leaves permissions null, which
        // shows all tiles.
        String permission = App.getInstance().getPreUtils().permission.getValue();
        if (StringUtils.isNotBlank(permission)) {
            permissions = new ArrayList<>();
            Collections.addAll(permissions, permission.split(","));

            // This is a substring test on the raw string. Example:
            // "X,DepartureSearchFlightFragment" adds "DepartureActivity", so the departure
            // handover tile is shown to the same users.
            if (permission.contains("DepartureSearchFlightFragment")) {
                permissions.add("DepartureActivity");
            }

        }

        // Clicking the airport label opens the tv_airport branch of onClick, which switches
        // airports.
        airportSelect.setText(App.getInstance().getPreUtils().airport.getValue());
        airportSelect.setOnClickListener(this);


        String name = App.getInstance().getPreUtils().username.getValue();
        if (!StringUtils.isNullOrBlank(name)) {
            siginName.setText(name);
        }

        simAdapter = new FunctionItemAdapter(this, getData(), true);
        gview.setAdapter(simAdapter);
        gview.setOnItemClickListener(simAdapter.functionItemOnclick);

        // The menu icon fades as the drawer opens, with alpha = 1 - percent. Example: at 25% open
        // its alpha is 0.75, and fully open makes it transparent.
        dl.setDragListener(new DragLayout.DragListener() {

            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                if (ivMenu != null) {
                    ViewHelper.setAlpha(ivMenu, 1 - percent);
                }
            }

            @Override
            public void onClose() {
            }
        });

        // The stored display name is used when it is non-blank; otherwise the login username fills
        // the welcome title.
        String displayName = (StringUtils.isNotBlank(App.getInstance().getPreUtils().name.getValue())
                ? App.getInstance().getPreUtils().name : App.getInstance().getPreUtils().username).getValue();

        tvTitle.setText(String.format(Locale.getDefault(), "%s，欢迎您登陆！", displayName));


        // 设置监听
        etInfo.setOnEditorActionListener(new MyOnEditorActionListener());
        etInfo.setOnClickListener(this);

        // The Android ID is saved under key deviceID in the preference file named by
        // SynchroService.TAG. commit() writes it synchronously before init goes on.
        String deviceId;
        // 系统自带获取机器id的方式
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences.Editor edit = getSharedPreferences(SynchroService.TAG, MODE_PRIVATE).edit();
        edit.putString("deviceID", deviceId);
        edit.commit();

        // 通知条
        tvNotice.setSelected(true);
        //行李状态上传服务
        StatusUploadService.actionStart(this);

        //PDAMessage下载和弹窗提示服务
        if ("1".equals(App.getInstance().getPreUtils().PDAMessageSwitch.getValue())) {
            PDAMessageService.actionStart(this);
        } else {
            PDAMessageService.actionStop(this);
        }


        GisLocationService.actionStart(this);

        // Asynchronous call; the purge of old records and the flight download start only after the
        // server replies.
        synchroTime();

        netWorkRunnable = new NetWorkRunnable();

        // 查询状态 0 出港，1 进港
        queryState = 0;

        // 本地机场
        tvLocal.setText(App.getInstance().getPreUtils().airport.getValue());

        // 列表adapter
        adapter = new BaseQuickAdapter<Flight, BaseViewHolder>(R.layout.item_flight_2) {
            @Override
            protected void convert(BaseViewHolder holder, Flight item) {
                int color;
                if (1 == queryState) {
                    holder.setText(R.id.tv_flight_no, item.getFlightNo());
                    holder.setText(R.id.tv_destination, item.getDeparture());
                    holder.setText(R.id.tv_etd, DateUtils.format(item.getEta(), "HH:mm"));
                    holder.setText(R.id.tv_atd, null != item.getAta() ? DateUtils.format(item.getAta(), "HH:mm") : "");
                    holder.setText(R.id.tv_terminal, item.getDptTerminal());
                    holder.setText(R.id.tv_state, item.getFlyStatusName());
                    // Status codes "0", "1" and "2" colour the status green. Any other code, null
                    // included, colours it red.
                    if ("0".equals(item.getFlyStatus()) || "1".equals(item.getFlyStatus()) || "2".equals(item.getFlyStatus())) {
                        color = ContextCompat.getColor(Main2Activity.this, R.color.green);
                    } else {
                        color = ContextCompat.getColor(Main2Activity.this, R.color.red);
                    }
                } else {
                    holder.setText(R.id.tv_flight_no, item.getFlightNo());
                    holder.setText(R.id.tv_destination, item.getDestination());
                    holder.setText(R.id.tv_etd, DateUtils.format(item.getEtd(), "HH:mm"));
                    holder.setText(R.id.tv_atd, null != item.getAtd() ? DateUtils.format(item.getAtd(), "HH:mm") : "");
                    holder.setText(R.id.tv_terminal, "");
                    holder.setText(R.id.tv_state, item.getFlyStatusName());
                    if ("0".equals(item.getFlyStatus()) || "1".equals(item.getFlyStatus()) || "2".equals(item.getFlyStatus())) {
                        color = ContextCompat.getColor(Main2Activity.this, R.color.green);
                    } else {
                        color = ContextCompat.getColor(Main2Activity.this, R.color.red);
                    }
                }
                holder.setTextColor(R.id.tv_state, color);
            }


        };

        // Every row opens the same flight screen, whatever the position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            startActivityWithToolbar(FlightFragment.class, null);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off and the size is fixed, so the list does not scroll on its own
        // within the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // queryState was just set to 0, so the first load shows departures.
        queryFlight();


        // Keeps the soft keyboard hidden on entry even though the page holds a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }


    /**
     * Loads today's flights for the current airport, arrivals when queryState is 1 and departures
     * otherwise, then keeps a window of at most 16 around the first flight still in the future.
     */
    private void queryFlight() {
        String date2 = DateUtils.now();
        String departure = App.getInstance().getPreUtils().airport.getValue();
        final String date = DateUtils.format(DateUtils.parseDate(date2));

        FlightListCallback callback = new FlightListCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.toast(Main2Activity.this.getBaseContext(), getResources().getString(R.string.network_error));
                // On failure the board is emptied rather than left holding the other mode's
                // flights.
                adapter.replaceData(new LinkedList<Flight>());
            }

            @Override
            public void onResponse(List<Flight> response, int id) {

                //处理排序问题
                final int state = queryState;
                Collections.sort(response, (o1, o2) -> {

                    Date d1 = 1 == state ? o1.getEta() : o1.getEtd();
                    Date d2 = 1 == state ? o2.getEta() : o2.getEtd();
                    if (d1 == null || d2 == null) {
                        // Flights with no time sort last. Example: d1 null and d2 set returns 1,
                        // which puts o1 after o2; two nulls compare equal.
                        return d1 == d2 ? 0 : (d1 == null ? 1 : -1);
                    }
                    return d1.compareTo(d2);
                });


                // 第一个尚未起飞/到达的航班下标，找不到时为 0
                int i = 0;
                List<Flight> list = new ArrayList<>(16);
                for (int k = 0; k < response.size(); k++) {
                    Flight flight = response.get(k);
                    // Because && binds tighter than ||, a flight qualifies when, in arrival mode,
                    // its eta is after now, or, in either mode, its etd is after now.
                    if (1 == queryState && flight.getEta() != null && flight.getEta().after(new Date())
                            || flight.getEtd() != null && flight.getEtd().after(new Date())) {
                        i = k;
                        break;
                    }
                }


                // Up to 8 earlier flights are added from i-1 downwards, so they appear newest
                // first. Example: 30 flights with i = 12 give indices 11 down to 4, then 12
                // through 19.
                if (i - 1 >= 0) {
                    for (int j = i - 1; j >= 0 && j >= i - 8; j--) {
                        list.add(response.get(j));
                    }
                }

                // Up to 8 flights from i onward follow. If no future flight was found, i stays 0
                // and only indices 0 to 7 are shown.
                for (int j = i; j < response.size() && j < i + 8; j++) {
                    list.add(response.get(j));
                }

                adapter.replaceData(list);

            }

        };


        // The airport value goes into a different argument of each query helper, one for arrivals
        // and one for departures.
        if (1 == queryState) {
            FlightNet.queryInBoundFlight(null, date, null, departure, 0, false, callback);
        } else {
            FlightNet.queryOutBound(null, date, departure, null, null, null, callback);
        }

    }


    /**
     * Routes search text. Text of 6 or more characters that StringUtils.isNumber accepts opens bag
     * detail. Any other text of at most 6 characters is treated as a flight number for today at
     * the current airport. Example: "123456" opens bag detail, "AB1234" opens flight detail, and a
     * 7-character non-numeric string opens nothing. The bundles read etInfo, which both callers
     * fill first.
     */
    private void queryFlight(String text) {

        if (text.length() >= 6 && StringUtils.isNumber(text)) {
            Bundle bundle = new Bundle();
            bundle.putString("bagNo", etInfo.getText());
            startActivity(LuggageDetailActivity.class, bundle);
        } else if (text.length() <= 6) {
            Bundle bundle = new Bundle();
            bundle.putString("flightDate", DateUtils.now());
            bundle.putString("flightNo", etInfo.getText());
            bundle.putString("departure", App.getInstance().getPreUtils().airport.getValue());
            startActivityWithToolbar(FlightDetailFragment.class, bundle);
        }
    }

    private void setupBar() {
    }


    /**
     * Clears the notice, then fills it only when the reply's check code is "C01" and it carries
     * messages. Titles are joined with a tab after each, so "A" and "B" give "A\tB\t".
     */
    private void queryMessage() {

        tvNotice.setText("");
        PdaMessageNet.queryUnread(new PdaMessageListCallback() {
            @Override
            public void onResponse(BaseBean<List<BasPdaMessage>> response, int id) {
                if (null != response && "C01".equals(response.getCheckCode())) {
                    List<BasPdaMessage> messageList = response.getData();
                    if (null != messageList && messageList.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (BasPdaMessage message : messageList) {
                            stringBuffer.append(message.getTitle());
                            stringBuffer.append("\t");
                        }
                        tvNotice.setText(stringBuffer.toString());
                    }
                }
            }
        });

    }

    /**
     * Shows 0 and the default greeting first, so a failed or empty reply leaves those. A non-empty
     * reply shows the sum of bagNum. Example: records with 5, 0 and 12 show 17.
     */
    private void queryWorkTotal() {

        tvBagTotal.setText(String.valueOf(0));
        tvBagTotalDesc.setText("新的一天加油哦！");
        UserNet.queryWorkBagCount(new SysUserWorkListCallback() {
            @Override
            public void onResponse(List<SysUserWork> response, int id) {


                if (null != response && response.size() > 0) {
                    int sum = 0;
                    for (SysUserWork work : response) {
                        sum += work.getBagNum();
                    }

                    tvBagTotal.setText(String.valueOf(sum));
                    tvBagTotalDesc.setText(String.format(Locale.getDefault(), "今日已完成%d件行李分拣！", sum));
                }


            }
        });

    }

    /**
     * Only the OK button calls exit(); cancel just closes the dialog.
     */
    private void showLogoutPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_logout)
                .setMessage(R.string.prompt_logout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        exit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }


    /**
     * 同步服务器时间
     */
    private void synchroTime() {
        // On success it stores the server time in PFConfig.nowTime, then deletes bag info, bag
        // status and sorted records dated before now and flight records dated before yesterday.
        // Only after that does it start the flight download service. On failure it only shows a
        // toast.
        UserNet.queryTime(new DateCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.toast(Main2Activity.this, "同步时间失败");
            }

            @Override
            public void onResponse(Date response, int id) {
                PFConfig.nowTime = response;
                bagInfoDao.deleteByDateBefore(DateUtils.now());
                flightInfoDao.deleteByDateBefore(DateUtils.yesterday());
                bagStatusDao.deleteByDateBefore(DateUtils.now());
                sortedInfoDao.deleteByDateBefore(DateUtils.now());


                DownloadFlightService.actionStart(Main2Activity.this);


            }
        });
    }


    /**
     * 更新行李特征信息
     */
    private void updateBagFeatures() {
        // Fetches the bag feature list for the current airport and stores it as a JSON string in
        // the bagFeatures preference.
        UserNet.findBagFeatureList(App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                // Closes the progress dialog that the airport switch opens before calling this
                // method.
                hidDialog();
                String result = JSON.toJSONString(response);
                App.getInstance().getPreUtils().bagFeatures.setValue(result);

            }
        });
    }


    /**
     * Debounces search actions so that presses less than one second apart trigger one lookup.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Starts at 1000 so the first real press, stamped with the current system time, always
         * passes the check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag arrival " + actionId + " key enter");

            // Accepts the IME send or done action, or a non-null Enter key event; all other
            // actions return false so the field handles them normally.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || actionId == EditorInfo.IME_ACTION_DONE) {

                long secondTime = DateUtils.getSystemDate().getTime();
                // Example: a press at t=10000 searches and is recorded; one at 10800 is ignored
                // (800 is not > 1000); one at 11001 searches again. Ignored presses still return
                // true, so they are consumed.
                if (secondTime - firstTime > 1000) {
                    queryFlight(etInfo.getText());
                    firstTime = secondTime;

                }
                return true;
            }
            return false;
        }
    }

    /**
     * Fetches the dictionary for the current airport and stores the raw response text in the
     * containerTypes preference. Both outcomes close the progress dialog opened by the airport
     * switch.
     */
    private void updateContainerType() {
        String airport = App.getInstance().getPreUtils().airport.getValue();
        String url = PFConfig.ServiceHost + "/pdas/rest/user/dict/" + airport;
        Log.d(TAG, "url  == " + url);

        HttpUtils
                .get()
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        Log.e(TAG, "network error", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hidDialog();
                        App.getInstance().getPreUtils().containerTypes.setValue(response);

                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once here, and the same text is logged and passed on to
                        // onResponse.
                        String string = response.body().string();
                        Log.d(TAG, "response  == " + string);
                        return string;
                    }


                });
    }

    /**
     * Fetches container kinds for the current airport and parses the JSON array into Dict objects.
     * The result is kept in memory on App, not in preferences.
     */
    private void updateContainerKind() {
        String airport = App.getInstance().getPreUtils().airport.getValue();
        //获取集装器类型
        String url = PFConfig.ServiceHost + "/pdas/rest/user/findContainerKindList2/" + airport;
        Log.d(TAG, "url  == " + url);

        HttpUtils
                .get()
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback<List<Dict>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        Log.e(TAG, "network error", e);
                    }

                    @Override
                    public void onResponse(List<Dict> response, int id) {
                        hidDialog();
                        // Replaces the shared list held on App for other screens to read.
                        App.getInstance().containerKinds = response;
                    }

                    @Override
                    public List<Dict> parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Log.d(TAG, "response  == " + string);
                        return JSON.parseArray(string, Dict.class);
                    }
                });

    }

    @OnClick({R.id.iv_menu, R.id.iv_switch})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_airport:
                //切换机场
                String airports = App.getInstance().getPreUtils().airports.getValue();
                // The airport list is comma-separated, and the picker opens only with more than
                // one entry. It is sorted so that position indexes the same array shown. Example:
                // "PEK,CAN" sorts to CAN, PEK, and position 0 selects CAN.
                if (StringUtils.isNotBlank(airports) && airports.split(",").length > 1) {
                    final String[] a = airports.split(",");
                    Arrays.sort(a);
                    MaterialDialogUtil.showListDialog(Main2Activity.this, "机场选择",
                            Arrays.asList(a), new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int
                                        position, CharSequence text) {
                                    String airport = a[position];
                                    // The new airport is saved first, because the labels and the
                                    // three refresh requests below all read it back from
                                    // preferences.
                                    App.getInstance().getPreUtils().airport.setValue(airport);
                                    airportSelect.setText(App.getInstance().getPreUtils().airport.getValue());
                                    tvLocal.setText(App.getInstance().getPreUtils().airport.getValue());
                                    dialog.dismiss();
                                    // Three requests then run at once, and the dialog closes when
                                    // any one of them reaches hidDialog.
                                    showProDialog();

                                    //获取当前机场对应的集装器类型
                                    updateContainerType();

                                    //获取集装器类型
                                    updateContainerKind();

                                    updateBagFeatures();

                                    // Restarts flight download so that local flight data follows
                                    // the new airport.
                                    DownloadFlightService.actionStart(Main2Activity.this);
                                }
                            });
                }
                break;
            case R.id.iv_menu:
                // Toggles the drawer: opens it when closed, otherwise closes it.
                if (dl.getStatus() == DragLayout.Status.Close) {
                    dl.open();
                } else {
                    dl.close();

                }

                break;


            case R.id.iv_switch:
                // Flips between arrivals and departures, swapping the switch icon and the column
                // headings to match. The reload after it both refetches and rebinds rows with the
                // new state.
                if (1 == queryState) {
                    ivSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flight_switch_button2));
                    queryState = 0;
                    // 设置layout界面
                    tvTitle2.setText("目的地");
                    tvTitle3.setText("预飞");
                    tvTitle4.setText("实飞");
                } else {
                    ivSwitch.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_flight_switch_button));
                    queryState = 1;
                    // 设置layout界面
                    tvTitle2.setText("出发地");
                    tvTitle3.setText("预到");
                    tvTitle4.setText("实到");
                }
                queryFlight();
                break;


            case R.id.set_tx:
                intent = new Intent();
                intent.setClass(this, NavActivity.class);
                // NavActivity receives the fragment's Class object as the fragmentName extra.
                intent.putExtra("fragmentName", SetFragment.class);
                startActivity(intent);

                // Records an analytics event with the clicked view id and the current timestamp.
                TalkingDataUtil.getTalkingData( Main2Activity.this, "示例行李", "示例行李",
                        App.getInstance().getTdBean("", "设置", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss")));
                break;
            case R.id.textview_offline:
                //离线操作页面
                intent = new Intent();
                intent.setClass(this, NavActivity.class);
                intent.putExtra("fragmentName", OffLineOperationFragment.class);
                startActivity(intent);

                break;
            case R.id.textview_menu_offline:
                //离线页面
                intent = new Intent();
                intent.setClass(this, NavActivity.class);
                intent.putExtra("fragmentName", OffLineFragment.class);
                startActivity(intent);

                TalkingDataUtil.getTalkingData( Main2Activity.this, "示例行李", "示例行李",
                        App.getInstance().getTdBean("", "离线", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss")));
                break;
            case R.id.textview_personal:
                //个人中心页面

                TalkingDataUtil.getTalkingData( Main2Activity.this, "示例行李", "示例行李",
                        App.getInstance().getTdBean("", "个人中心", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss")));

                intent = new Intent();
                intent.setClass(this, PersonalActivity.class);
                startActivity(intent);

                break;
            case R.id.textview_help:
                //帮助中心
                intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("url", PFConfig.HELP_CENTER);
                intent.putExtra("title", "帮助中心");
                startActivity(intent);
                break;
            case R.id.textview_message:

                TalkingDataUtil.getTalkingData( Main2Activity.this, "示例行李", "示例行李",
                        App.getInstance().getTdBean( "", "消息中心", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss")));

                intent = new Intent();
                intent.setClass(this, MessageListActivity.class);
                startActivity(intent);

                break;
            case R.id.ib_tail:
                // Runs the same lookup as the Enter key on the field's current text.
                queryFlight(etInfo.getText());
                break;
            default:
                Log.e(TAG, "wrong view id is " + v.getId());
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must come before ButterKnife.bind and findById, and findById must come
        // before init, which uses the views they resolve.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        setupBar();
        findById();
        init();
    }

    @Override
    public void onDestroy() {
        // Stops the three services started in init. Stop calls here and in exit() may both run for
        // the same session.
        StatusUploadService.actionStop(this);
        DownloadFlightService.actionStop(this);
        GisLocationService.actionStop(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(this.getClass().getSimpleName(), KeyEvent.keyCodeToString(keyCode));
        // Only the first back press of a key-down shows the logout prompt and is consumed.
        // Held-key repeats and every other key return false.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            showLogoutPrompt();
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        // Clearing the flag and shutting down the executor ends the polling thread.
        netWorkRunnable.setTestNetWork(false);
        // shutdownNow interrupts the worker if it is sleeping, and the runnable's catch also
        // clears its flag.
        threadPoolExecutor.shutdownNow();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One worker thread with a queue of 1024 and AbortPolicy. Only one task is submitted per
        // resume.
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024), new ThreadPoolExecutor.AbortPolicy());
        netWorkRunnable = new NetWorkRunnable();
        threadPoolExecutor.execute(netWorkRunnable);
        // The flag already starts as true; setting it again after execute keeps the loop running
        // for this new instance.
        netWorkRunnable.setTestNetWork(true);

        // The upload offer, messages and work total are refreshed on every return to this screen,
        // not only at creation.
        checkDataUpload();

        queryMessage();

        queryWorkTotal();
    }

    @Override
    public void returnScanCode(String code) {
        etInfo.setText(code);
        queryFlight(etInfo.getText());
    }

    /**
     * Loops until its flag is cleared or its sleep is interrupted, posting message 0 to
     * updateTitle every 5 seconds.
     */
    private class NetWorkRunnable implements Runnable {
        /**
         * The flag is a volatile boolean, written on the UI thread and read on the worker thread.
         */
        private volatile boolean isTestNetWork = true;

        @Override
        public void run() {
            while (isTestNetWork) {
                updateTitle.sendEmptyMessage(0);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    Log.e(TAG, "error", e);
                    // Leaves the loop when the executor is shut down while the thread sleeps.
                    isTestNetWork = false;
                }
            }
        }

        public void setTestNetWork(boolean testNetWork) {
            isTestNetWork = testNetWork;
        }
    }


    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity.
     * It only logs whether the network is connected. Returning false lets Handler.handleMessage
     * run as well.
     */
    private Handler updateTitle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "network test result: " + Utils.isNetworkConnected(getBaseContext()));
            return false;
        }
    });


}
