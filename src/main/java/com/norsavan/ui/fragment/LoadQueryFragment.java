/*
 * Queries how many bags on a flight are loaded, not loaded and in total, and lists them, given a
 * flight number and date or a scanned bag number. When a network connection is found, it sends a
 * flight query URL, fills the three count buttons and the list from the reply, then asks for bags
 * that need pulling and a second flight bag list that feeds a dialog. Without a connection it
 * works the same counts out from local DAO status records. Every query reads its input from the
 * flight number and date fields, so lookups by bag number first write those fields and then run a
 * flight query.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.FlightLoadResult;
import com.norsavan.net.bean.FlightReturnResult;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightReturnResultCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InstalledDetail;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Class: LoadQueryFragment
 * Description:装载查询
 */
@NBSInstrumented
public class LoadQueryFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    //航班号
    private EditText flightNoEt;
    //日期
    private TextView flightDateText;
    //已装载按钮
    private Button alreadyCheckBtn;
    //未装载按钮
    private Button checkBtn;
    //结果总数按钮
    private Button sumBtn;
    //根视图
    private View view;
    //选择日期按钮的监听器
    private DatePickerDialog.OnDateSetListener datelistener;
    //日历对象
    private Calendar calendar;
    //ListView
    private ListView listView;
    //初始化一个通用的ListView适配器
    private CommonBaseAdapter<BagInfoBean> adpter;
    private BagInfoDao bagInfoDao;//bagInfo DB
    private BagStatusDao bagStatusDao;//bagStatus DB
    private Button deleteBagShowBtn;//显示取消的行李清单按钮
    private Dialog showDeleteBagDialog;//取消行李清单弹框
    /**
     * This flag, set only through setVisible, decides whether returnScanCode acts. It is separate
     * from Fragment.isVisible(), which onPause reads.
     */
    private boolean isVisible = false;
    /**
     * Replaced on each tracked click, so it holds only the last analytics bean built.
     */
    private TalkingDataBean tdBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation calls surround super.onCreate, so the traced span covers the
        // framework's own creation work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.LoadQueryFragment", container);
        // attachToRoot is false because the container attaches the view itself. The view is kept
        // in a field because findById looks up children from it, so it must be set before findById
        // runs.
        view = inflater.inflate(R.layout.load_query, container, false);
        findById();
        // init must run after findById, because it registers listeners on the widgets that
        // findById assigns.
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadQueryFragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.LoadQueryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadQueryFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.LoadQueryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadQueryFragment");
    }

    /**
     * 设置组件id
     */
    private void findById() {
        flightNoEt = (EditText) view.findViewById(R.id.flight_no_et);
        flightDateText = (TextView) view.findViewById(R.id.flight_date_text);
        alreadyCheckBtn = (Button) view.findViewById(R.id.already_check_btn_pvg);
        checkBtn = (Button) view.findViewById(R.id.check_btn_pvg);
        sumBtn = (Button) view.findViewById(R.id.sum_btn_pvg);
        listView = (ListView) view.findViewById(R.id.my_pvglistview);
        deleteBagShowBtn = (Button) view.findViewById(R.id.delete_bag_show_btn);
        // The cancel-list button gets its listener here, while the other buttons get theirs in
        // init.
        deleteBagShowBtn.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void init() {
        bagInfoDao = new BagInfoDao(getActivity());
        bagStatusDao = new BagStatusDao(getActivity());
        // The field starts with today's date as yyyy-MM-dd, the same form the query methods send
        // and parse. Arguments or values from the host activity may replace it below.
        flightDateText.setText(DateUtils.now("yyyy-MM-dd"));
        flightDateText.setOnClickListener(this);
        alreadyCheckBtn.setOnClickListener(this);
        checkBtn.setOnClickListener(this);
        sumBtn.setOnClickListener(this);
        listView.setFocusable(false);
        //获得日历实例
        calendar = Calendar.getInstance();
        //使用PFConfig中的当前时间初始化calendar
        calendar.setTime(PFConfig.nowTime);
        //设置日期控件监听器
        datelistener = new DatePickerDialog.OnDateSetListener() {
            //年，月，日
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked values are stored in the calendar so the next picker opens at the
                // last chosen day. monthOfYear is zero-based, the same as Calendar.MONTH, so it is
                // passed through unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String date = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
                flightDateText.setText(date);
            }
        };
        // Pressing send, done or enter on the flight number field runs an all-bags query (flag 2).
        // It queries the server when a network connection is found and the local tables otherwise.
        flightNoEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // The start value is 1000 ms after the epoch, so the first key press always passes the
            // one-second check.
            long firstTime = 1000;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "load bag query " + actionId + "key enter");
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    // Debounce example: if a query fires at time t and another press comes at
                    // t+600 ms, 600 is not greater than 1000, so it is ignored. firstTime moves
                    // forward only when a query actually runs.
                    long secondTime = DateUtils.getSystemDate().getTime();
                    // 一秒内重复触发时忽略
                    if (secondTime - firstTime > 1000) {
                        if (Utils.isNetworkConnected(getActivity()))
                            queryHaveWifi(2);
                        else
                            queryAction(2);//无网络，使用本地查询
                        firstTime = secondTime;
                    }
                    // The method returns true for every matching action, even one that was
                    // skipped, so the keyboard does not also handle that action.
                    return true;
                }
                return false;
            }
        });
        // The adapter starts with an empty list, and refreshDatas swaps in each result list.
        adpter = new CommonBaseAdapter<BagInfoBean>(getActivity(), R.layout.load_query_item, new ArrayList<BagInfoBean>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                BagInfoBean bagInfoBean = getData().get(position);
                holder.setText(R.id.no, (position + 1) + "");
                // Bag numbers of exactly 10 characters are shortened with substring(4), so only
                // their last six characters are shown. Numbers of any other length are shown in
                // full.
                holder.setText(R.id.bag_no_text, bagInfoBean.getBagNo().length() == 10 ? bagInfoBean.getBagNo().substring(4) : bagInfoBean.getBagNo());
                // The row shows "destination-container", and "无" takes the place of a blank
                // container number.
                holder.setText(R.id.info_text, bagInfoBean.getDestination() + "-"
                        + (StringUtils.isBlank(bagInfoBean.getContainerNo()) ? "无" : bagInfoBean.getContainerNo()));
                holder.setText(R.id.cur_status_text, bagInfoBean.getBagCurStatus());
                // Both branches set the icon, the row number and the text colour. Rows are reused
                // views, so any value left unset would carry over from an earlier item.
                if (bagInfoBean.isReturn()) {
                    holder.getViewById(R.id.image_hcc).setVisibility(View.VISIBLE);
                    holder.getViewById(R.id.no).setVisibility(View.GONE);
                    holder.setColor(R.id.bag_no_text, getResources().getColor(R.color.red));
                } else {
                    holder.setColor(R.id.bag_no_text, getResources().getColor(R.color.black));
                    holder.getViewById(R.id.image_hcc).setVisibility(View.GONE);
                    holder.getViewById(R.id.no).setVisibility(View.VISIBLE);
                }
            }
        };
        //为listView设置Adapter
        listView.setAdapter(adpter);
        //从参数中读取航班信息
        Bundle bundle_args = getArguments();
        if (bundle_args != null) {
            // The arguments carry an InstalledDetail under the key "child". Its flight date is
            // turned into yyyy-MM-dd only when it is not blank.
            InstalledDetail installedDetail = (InstalledDetail) bundle_args.getSerializable("child");
            flightNoEt.setText(installedDetail.getFlightNo());
            if (StringUtils.isNotBlank(installedDetail.getFlightDate())) {
                String time = DateUtils.long2date(installedDetail.getFlightDate(), "yyyy-MM-dd");
                flightDateText.setText(time);
            }
        }
        // The host activity is cast to TempInteface. Its non-blank flight number and date are
        // applied after the arguments, so they take precedence.
        String flightNo = ((TempInteface) getActivity()).getFlightNo();
        String flightDate = ((TempInteface) getActivity()).getFlightDate();
        if (StringUtils.isNotBlank(flightNo)) {
            flightNoEt.setText(flightNo);
        }
        if (StringUtils.isNotBlank(flightDate)) {
            flightDateText.setText(flightDate);
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Flags: 2 asks for all bags, 1 for loaded bags and 0 for not-loaded bags. queryAction
            // filters its local list the same way.
            case R.id.sum_btn_pvg://总数
                // An analytics event with the button id and the current time is built and sent
                // before each query.
                tdBean = App.getInstance().getTdBean("", "装载查询-总数btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                queryHaveWifi(2);
                break;

            case R.id.already_check_btn_pvg://已装载
                tdBean = App.getInstance().getTdBean("", "装载查询-已装载btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                queryHaveWifi(1);
                break;

            case R.id.check_btn_pvg://未装载
                tdBean = App.getInstance().getTdBean("", "装载查询-未装载btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                queryHaveWifi(0);
                break;
            case R.id.flight_date_text://日期查询
                tdBean = App.getInstance().getTdBean("", "装载查询-日期查询btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                // The picker is seeded from the calendar, which holds the last date picked.
                Dialog dialog = new DatePickerDialog(getActivity(),
                        datelistener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.show();
                break;
            case R.id.delete_bag_show_btn://取消行李清单显示
                // The dialog stays null until updateDeleteBagsDate gets a non-empty list, and
                // until then a click does nothing.
                if (showDeleteBagDialog != null)
                    showDeleteBagDialog.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This is the offline query. For each bag of the flight it counts status records with code "7"
     * and code "8" at the configured airport. A bag counts as loaded only when the "7" count is
     * larger. Example: codes 7, 8, 7 give 2 > 1, so loaded; codes 7, 8 give a tie, so not loaded.
     */
    private void queryAction(int isloadFlag) {
        String flightNo = flightNoEt.getText().toString();
        String flightDate = flightDateText.getText().toString();
        // Blank input stops the method with a toast before any database access.
        if (StringUtils.isBlank(flightNo)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_not_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isBlank(flightDate)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flight_date_not_null), Toast.LENGTH_LONG).show();
            return;
        }
        // The date text is parsed back into a Date, so it must keep the yyyy-MM-dd form.
        List<BagInfoBean> list = bagInfoDao.queryByFlight(flightNo, DateUtils.parseDate(flightDate));
        List<BagInfoBean> removeList = new ArrayList<>();
        int loadCount = 0;//已装载的件数
        int notLoadCount = 0;//未装载的件数
        for (BagInfoBean bagInfoBean : list) {
            List<BagStatusBean> statusDbBeans = bagStatusDao.queryByBagNo(App.getInstance().getPreUtils().airport.getValue(), bagInfoBean.getBagNo());
            int count07 = 0;
            int count08 = 0;
            for (BagStatusBean statusDbBean : statusDbBeans) {
                if ("7".equals(statusDbBean.getStatusCode()))
                    count07++;
                else if ("8".equals(statusDbBean.getStatusCode()))
                    count08++;
            }
            if (count07 > count08) {
                if (isloadFlag == 0) {//未装载
                    removeList.add(bagInfoBean);
                }
                // Loaded and not-loaded counts take in every bag, whatever the filter, so both
                // buttons always show full-flight figures.
                loadCount++;
            } else {
                if (isloadFlag == 1) {//已装载
                    removeList.add(bagInfoBean);
                }
                notLoadCount++;
            }
        }
        // Bags are first gathered in removeList and removed after the loop, because removing from
        // the list while the for-each loop is running it would throw
        // ConcurrentModificationException.
        list.removeAll(removeList);
        alreadyCheckBtn.setText(getResources().getString(R.string.already_load_sprit) + loadCount);
        checkBtn.setText(getResources().getString(R.string.no_load_sprit) + notLoadCount);
        // The total button shows the size of the filtered list. With flag 0 it therefore equals
        // the not-loaded count.
        sumBtn.setText(getResources().getString(R.string.total_number_sprit) + list.size());
        adpter.refreshDatas(list);
    }

    /**
     * This is the offline scan lookup. It finds the bag by number for today's system date, copies
     * its flight into the input fields and runs the local all-bags query. If there is no match, or
     * the match has a blank flight number, it shows a no-data toast.
     */
    private void queryAction(String bagNo) {
        BagInfoBean bagInfoBean = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate("yyyy-MM-dd"));
        if (bagInfoBean != null && !StringUtils.isBlank(bagInfoBean.getFlightNo())) {
            flightNoEt.setText(bagInfoBean.getFlightNo());
            flightDateText.setText(DateUtils.format(bagInfoBean.getFlightDate(), "yyyy-MM-dd"));
            queryAction(2);
        } else {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
        }
    }

    /**
     * Sends the online flight query as a GET request. Path segments are
     * airport/flightNo/date/flag; for example, airport A, flight F, date D and flag 1 give
     * FlightQueryLoad + "A/F/D/1". The values are joined as typed, with no encoding.
     */
    private void queryHaveWifi(int flag) {
        String flightNo = flightNoEt.getText().toString();
        String flightDate = flightDateText.getText().toString();
        if (StringUtils.isBlank(flightNo)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_not_null), Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isBlank(flightDate)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flight_date_not_null), Toast.LENGTH_LONG).show();
            return;
        }
        String url = PFConfig.FlightQueryLoad + App.getInstance().getPreUtils().airport.getValue() + "/" + flightNo + "/" + flightDate + "/" + flag;
        Log.d(TAG, "url == " + url);
        // The progress dialog shown here is hidden on every callback path: on error, when
        // detached, and at the end of onResponse.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.get().url(url).build().execute(new Callback<FlightLoadResult>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                Log.e(TAG, Utils.exceptionToString(e));
                // Once the fragment is detached, getActivity() can be null and getResources()
                // throws, so the toast is skipped.
                if (!LoadQueryFragment.this.isAdded())
                    return;
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(FlightLoadResult response, int id) {
                // The dialog is hidden even when the fragment is detached, so it is not left on
                // screen.
                if (!LoadQueryFragment.this.isAdded()) {
                    hidDialog();
                    return;
                }
                if (response == null || StringUtils.isBlank(response.flightNo)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                } else {
                    alreadyCheckBtn.setText(getResources().getString(R.string.already_load_sprit) + response.sortCount);
                    // Counts come from the server. Not loaded = bagCount − deleteCount − sortCount
                    // and total = bagCount − deleteCount. Example: 50 bags, 3 deleted and 40
                    // sorted give loaded 40, not loaded 7 and total 47.
                    checkBtn.setText(getResources().getString(R.string.no_load_sprit) + (response.bagCount - response.deleteCount - response.sortCount));
                    sumBtn.setText(getResources().getString(R.string.total_number_sprit) + (response.bagCount - response.deleteCount));
                    adpter.refreshDatas(response.bags);
                    // The pull-bag query runs only after a reply with a flight number. It reads
                    // the input fields again, not the reply.
                    queryReturnBagsInfo();
                }
                hidDialog();
            }

            @Override
            public FlightLoadResult parseNetworkResponse(Response response, int id) throws Exception {
                // The body is read once as a string, logged, and mapped by fastjson onto
                // FlightLoadResult.
                String string = response.body().string();
                Log.d(TAG, "response  ==  " + string);
                return JSON.parseObject(string, FlightLoadResult.class);
            }
        });
    }

    /**
     * This is the online scan lookup. The server resolves the bag number to a flight. With
     * checkCode "C01" the flight fields are filled and an all-bags query runs; any other reply
     * shows its checkResult text.
     */
    private void queryHaveWifi(String bagNo) {
        showProDialog();
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), bagNo,
                new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hidDialog();
                        Log.e(TAG, Utils.exceptionToString(e));
                        if (!LoadQueryFragment.this.isAdded())
                            return;
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Here the dialog is hidden before the isAdded check, so it closes even if
                        // the fragment is detached.
                        hidDialog();
                        if (!LoadQueryFragment.this.isAdded())
                            return;
                        if (response != null && "C01".equals(response.checkCode)) {
                            flightNoEt.setText(response.getFlightNo());
                            flightDateText.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                            queryHaveWifi(2);
                        } else if (response != null) {
                            ToastUtil.toast(getActivity(), response.checkResult);
                        } else {
                            ToastUtil.toast(getActivity(), getResources().getString(R.string.unknown_error));
                        }
                    }
                });
    }

    /**
     * 查询需拉下的行李并置顶标记
     */
    private void queryReturnBagsInfo() {
        // The fields are read when this runs, so a user edit made after the main query is sent
        // would change what is asked for.
        String flightNo = flightNoEt.getText().toString();
        String flightDate = flightDateText.getText().toString();
        BagInfoNet.queryReturnBags(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new FlightReturnResultCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(FlightReturnResult response, int id) {
                if (response != null && response.bags != null && response.bags.size() > 0) {
                    // The second flight list is requested only when the pull-bag reply has at
                    // least one bag. It uses the flight number from the reply and the date parsed
                    // from the date field.
                    updateDeleteBagsDate(App.getInstance().getPreUtils().airport.getValue(), response.flightNo, DateUtils.parseDate(flightDateText.getText().toString()));
                    List<BagInfoBean> beans = adpter.getData();
                    // Marks adapter items whose number matches a reply bag with needPull set. When
                    // needPull is false the inner loop breaks at once, so that bag marks nothing.
                    // The work grows with reply size × list size.
                    for (BagInfo bagInfo : response.bags) {
                        for (BagInfoBean bean : beans) {
                            if (!bagInfo.needPull) {
                                break;
                            }
                            if (bean.getBagNo().equals(bagInfo.getBagNo())) {
                                bean.setReturn(true);
                                break;
                            }
                        }
                    }
                    // The comparator puts marked bags first. Collections.sort is stable, so the
                    // server order is kept inside each group.
                    Collections.sort(beans, new Comparator<BagInfoBean>() {
                        @Override
                        public int compare(BagInfoBean t0, BagInfoBean t1) {
                            if (t0.isReturn() && t1.isReturn()) {
                                return 0;
                            }
                            if (t0.isReturn() && !t1.isReturn()) {
                                return -1;
                            }
                            if (!t0.isReturn() && t1.isReturn()) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    // The list was changed in place rather than through refreshDatas, so the
                    // adapter has to be told to redraw.
                    adpter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 获取取消行李清单
     */
    private void updateDeleteBagsDate(final String airport, final String flightNo, final Date flightDate) {
        // No request is sent unless the airport and flight number are non-blank and the date is
        // non-null.
        if (StringUtils.isNotBlank(airport) && StringUtils.isNotBlank(flightNo) && flightDate != null)
            BagInfoNet.queryByFlight(airport, flightNo, DateUtils.format(flightDate), new BagInfoListCallback() {
                @Override
                public void onResponse(List<BagInfo> response, int id) {
                    if (response != null && response.size() > 0 && LoadQueryFragment.this.isAdded()) {
                        // A new dialog is built for each non-empty reply and replaces the one kept
                        // before.
                        showDeleteBagDialog = DialogUtil.deleteBagShowDialog(getContext(), response);
                        int count = 0;
                        // The count leaves out entries whose current status is "4". Example: five
                        // entries, two with status "4", give the label "减拉(3)".
                        for (BagInfo bagInfo : response) {
                            if (!"4".equals(bagInfo.getBagCurStatus()))
                                count += 1;
                        }
                        deleteBagShowBtn.setText("减拉(" + count + ")");
                    }
                }
            });
    }

    @Override
    public void returnScanCode(String scanResult) {
        // Scans are ignored until setVisible(true) has been called.
        if (!isVisible)
            return;
        // As with the keyboard action, a network connection sends the scan to the server and no
        // connection uses the local tables.
        if (Utils.isNetworkConnected(getActivity()))
            queryHaveWifi(scanResult);
        else
            queryAction(scanResult);
    }

    /**
     * Only this method changes the field that returnScanCode checks. setUserVisibleHint does not
     * change it.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        // This passes Fragment.isVisible(), not the isVisible field set through setVisible.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }
}
