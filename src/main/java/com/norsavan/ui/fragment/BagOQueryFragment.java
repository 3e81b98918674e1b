/*
 * Runs a flight bag-pickup query screen: a typed flight number and date, or a code from the laser
 * scanner, become a GET URL whose JSON reply fills three count buttons and a list of per-flight
 * sort rows. A non-empty reply starts two follow-up requests: one writes a text into syText while
 * a dot animation runs, and one rebuilds the pulled-bag dialog and its button count. Tapping a row
 * opens InFlightActivity with fields from the row and the reply. The scanner is opened in onResume
 * and freed in onPause, and scans are acted on only after setVisible(true). The last typed flight
 * number and date are cached so an identical typed query can be skipped.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.SupplyNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.ui.bag.InFlightActivity;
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
import com.obmeren.LaserDeviceFactory;
import com.obmeren.ScanerCallBack;
import com.obmeren.ScannerUtils;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagPVGDetailBag;
import com.tallevia.model.bag.BagPVGFlightNo;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上海浦东机场-出港-取件清单
 */
@NBSInstrumented
public class BagOQueryFragment extends BaseFragment implements View.OnClickListener,
    ScanerCallBack {
  public NBSTraceUnit _nbs_trace;
  /**
   * Root view from onCreateView; findById reads every child view through it, so it is assigned
   * before findById runs.
   */
  private View view;
  /**
   * 航班号
   */
  private EditText bagQueryFlightNoText;
  /**
   * 航班日期
   */
  private TextView bagQueryFlightDateText;
  /**
   * 已配分拣
   */
  private Button alreadyCheckBtn;
  /**
   * 未配分拣
   */
  private Button checkBtn;
  /**
   * 总数
   */
  private Button sumBtn;
  /**
   * 航班号
   */
  private String flightNo;
  /**
   * 航班日期
   */
  private String flightDate;
  /**
   * 扫描仪工具类
   */
  private ScannerUtils scannerUtils;

  /**
   * Last parsed reply from queryAction, stored even when it is null or has no flight number; row
   * clicks copy its flightNo and flightDate into the Intent only when it is non-null.
   */
  private BagPVGFlightNo bagFlightNo;
  /**
   * 航班日期时间
   */
  private Calendar calendar = Calendar.getInstance();
  /**
   * 选择日期回调
   */
  private DatePickerDialog.OnDateSetListener datelistener =
      new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
          // Starts from PFConfig.nowTime and overwrites only year, month and day, so only the date
          // part is shown. The picker's month is zero-based, as Calendar expects, so it is passed
          // through unchanged.
          Calendar c = Calendar.getInstance();
          c.setTime(PFConfig.nowTime);
          //修改年
          c.set(Calendar.YEAR, year);
          //修改月
          c.set(Calendar.MONTH, month);
          //修改日
          c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
          String date = DateUtils.format(c.getTime(), "yyyy-MM-dd");
          // Only the field text changes; the calendar field is not updated, and no query runs
          // until a button or editor action starts one.
          bagQueryFlightDateText.setText(date);
        }
      };

  private RecyclerView recyclerView;
  /**
   * 查询类型 0：未分拣 1：已分拣 2：总数
   */
  private Integer status;

  /**
   * Rows come from each reply's flightInSorts and are replaced, not appended; the item count also
   * feeds the repeat check in queryAction.
   */
  private BaseQuickAdapter<BagPVGDetailBag, BaseViewHolder> adapter;

  /**
   * Set only through setVisible and separate from Fragment.isVisible(), which onPause passes to
   * the tracing session; while false, scanner codes are dropped in returnScanCode.
   */
  private boolean isVisible = false;

  private TextView syText;
  /**
   * True from the start of the querySy request until its response or error; progressTextView
   * writes dots into syText only while it is true.
   */
  private boolean isProgress = false;
  private TalkingDataBean tdBean;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(BagOQueryFragment.this.getClass().getName());
    super.onCreate(savedInstanceState);
    // Created once per fragment instance and reports codes back through returnScanCode.
    scannerUtils = LaserDeviceFactory.createLaserDevice(getContext(), BagOQueryFragment.this);
    NBSFragmentSession.fragmentOnCreateEnd(BagOQueryFragment.this.getClass().getName());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(BagOQueryFragment.this.getClass().getName(), "com.norsavan.ui.fragment.BagOQueryFragment", container);

    View view = inflater.inflate(R.layout.bag_query_pvg, container, false);
    this.view = view;
    // findById must run before init, because init attaches listeners and the adapter to the views
    // it finds.
    findById();
    init();

    NBSFragmentSession.fragmentOnCreateViewEnd(BagOQueryFragment.this.getClass().getName(), "com.norsavan.ui.fragment.BagOQueryFragment");
    return view;
  }

  @Override public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.BagOQueryFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(BagOQueryFragment.this.getClass().getName(), "com.norsavan.ui.fragment.BagOQueryFragment");
  }

  @Override public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(BagOQueryFragment.this.getClass().getName(), "com.norsavan.ui.fragment.BagOQueryFragment");
    super.onResume();
    Log.v(TAG, "onResume");
    // Opened on every resume and freed on every pause, so codes arrive only while the fragment is
    // resumed.
    scannerUtils.init();
    NBSFragmentSession.fragmentSessionResumeEnd(BagOQueryFragment.this.getClass().getName(), "com.norsavan.ui.fragment.BagOQueryFragment");
  }

  @Override public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(BagOQueryFragment.this.getClass().getName(), BagOQueryFragment.this.isVisible());
    super.onPause();
    Log.v(TAG, "onPause");
    scannerUtils.free();
  }

  @Override public void onDestroyView() {
    // Stops the self-reposting dot animation, which would otherwise keep posting to syText after
    // the view is destroyed.
    progressHandler.removeCallbacks(progressTextView);
    super.onDestroyView();
  }

  /**
   * 清除按钮颜色
   */
  private void clearSelect() {
    // Every caller follows this by painting one button blue, so exactly one of the three shows as
    // selected.
    alreadyCheckBtn.setBackgroundColor(getResources().getColor(R.color.grey_line));
    checkBtn.setBackgroundColor(getResources().getColor(R.color.grey_line));
    sumBtn.setBackgroundColor(getResources().getColor(R.color.grey_line));
  }

  /**
   * 获取Id
   */
  private void findById() {
    //航班号
    bagQueryFlightNoText = (EditText) view.findViewById(R.id.bag_query_flight_no_text_pvg);
    //航班日期
    bagQueryFlightDateText = (TextView) view.findViewById(R.id.bag_query_flight_date_text_pvg);
    //已分拣
    alreadyCheckBtn = (Button) view.findViewById(R.id.already_check_btn_pvg);
    //未分拣
    checkBtn = (Button) view.findViewById(R.id.check_btn_pvg);
    //总数
    sumBtn = (Button) view.findViewById(R.id.sum_btn_pvg);

    recyclerView = (RecyclerView) view.findViewById(R.id.my_pvglistview);
    syText = (TextView) view.findViewById(R.id.text_sy);

    // This button shares onClick; it opens a dialog only once updateDeleteBagsDate has built one.
    deleteBagShowBtn = (Button) view.findViewById(R.id.delete_bag_show_btn);
    deleteBagShowBtn.setOnClickListener(this);
  }

  /**
   * Carries progressTextView, which reposts itself here every 500 ms from init until onDestroyView
   * removes it.
   */
  private final Handler progressHandler = new Handler();

  /**
   * 等待动画
   */
  private Runnable progressTextView = new Runnable() {
    String[] arr = new String[] {".", "..", "..."};
    int index = 0;

    @Override public void run() {
      // The frame index wraps after the third frame: showing "..." moves index to 3, it is reset
      // to 0, and the next active tick shows "." again.
      if (isProgress) {
        syText.setText(arr[index++]);
        if (index >= arr.length) {
          index = 0;
        }
      }
      // Reposted whether or not isProgress is set, so the loop keeps ticking idle between
      // requests.
      progressHandler.postDelayed(progressTextView, 500);
    }
  };

  /**
   * 减拉行李列表弹框
   */
  private Dialog showDeleteBagDialog;

  /**
   * 初始化数据
   */
  private void init() {
    // calendar is set only here and fixes the day the date picker opens at.
    calendar.setTime(PFConfig.nowTime);

    // Empty cache values cannot match a non-empty flight number, so the first typed query never
    // counts as a repeat.
    flightNo = "";
    flightDate = "";
    //默认日期为当天日期系统时间
    bagQueryFlightDateText.setText(DateUtils.now("yyyy-MM-dd"));

    bagQueryFlightDateText.setOnClickListener(this);
    alreadyCheckBtn.setOnClickListener(this);
    checkBtn.setOnClickListener(this);
    sumBtn.setOnClickListener(this);

    clearSelect();
    // Unsorted (action 0) is the default selection, the same action the editor action and scans
    // query with.
    checkBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
    //航班号
    bagQueryFlightNoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


        // A tracking event is sent for every editor action, including the Enter key events ignored
        // just below.
        tdBean = App.getInstance()
                .getTdBean("", "航班号edtext", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(BagOQueryFragment.this.getActivity(), "示例行李", "示例行李", tdBean);


        Log.d(TAG, "bag IQuery " + actionId + "key enter");
        // A hardware Enter sends both down and up events; consuming all but ACTION_DOWN here keeps
        // one key press from running the query twice.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
            && event.getAction() != KeyEvent.ACTION_DOWN) {
          return true;
        }
        // Send, Done or the Enter key-down runs an unsorted query and selects that button; other
        // actions return false so default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode()
            == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
          queryAction(0, false, "");
          clearSelect();
          checkBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
          return true;
        }
        return false;
      }
    });

    adapter = new BaseQuickAdapter<BagPVGDetailBag, BaseViewHolder>(R.layout.choose_bag_item2) {
      @Override protected void convert(BaseViewHolder helper, BagPVGDetailBag item) {
        helper.setText(R.id.no, (helper.getLayoutPosition() + 1) + "");
        // Shows remaining over total for the row, e.g. bagCount 10 and sortCount 4 give "6/10";
        // the number before it is the 1-based position.
        helper.setText(R.id.choose_bag_flight_line, (item.bagCount - item.sortCount) + "/" + (item.bagCount));
        helper.setText(R.id.choose_bag_check, item.iDeparture);
        String s = getResources().getString(R.string.bag_oquery_fragment_local_originating);
        // A null or empty iFlightNo is shown as the local-originating label.
        helper.setText(R.id.choose_bag_no,
                (item.iFlightNo == null || "".equals(item.iFlightNo)) ? s : item.iFlightNo);
        // An eta of 0 means no time, so the time view is cleared.
        if (item.eta != 0) {
          helper.setText(R.id.choose_bag_flight, DateUtils.parserDate(item.eta, "HH:mm"));
        } else {
          helper.setText(R.id.choose_bag_flight, "");
        }
      }
    };
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Extras carry the row's flight, the reply's flight, the current airport and the last
        // query status as strings; chkStatus, delStatus and isPVG are fixed values.
        BagPVGDetailBag bag = (BagPVGDetailBag) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), InFlightActivity.class);
        intent.putExtra("iFlightNo", bag.iFlightNo);
        intent.putExtra("iFlightDate", bag.iFlightDate);
        if (bagFlightNo != null) {
          intent.putExtra("flightDate", bagFlightNo.flightDate);
          intent.putExtra("flightNo", bagFlightNo.flightNo);
        }
        intent.putExtra("userAirport", App.getInstance().getPreUtils().airport.getValue());
        intent.putExtra("status", status + "");
        intent.putExtra("chkStatus", "1");
        intent.putExtra("delStatus", "0");
        intent.putExtra("isPVG", "1");
        intent.putExtra("destination", bag.iDeparture);
        getActivity().startActivity(intent);
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setHasFixedSize(true);
    recyclerView.setFocusable(false);
    progressHandler.postDelayed(progressTextView, 500);
  }

  /**
   * 查询方法
   *
   * @param action 1：已分拣 0：未分拣 2:ALL
   * @param scan 是否扫描
   * @param code 条码
   */
  private void queryAction(int action, boolean scan, String code) {
    // Empty-field checks apply only to typed queries; a scan builds its URL from the code alone.
    if ("".equals(bagQueryFlightNoText.getText().toString()) && !scan) {
      Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_not_null),
          Toast.LENGTH_LONG).show();
      return;
    }
    if ("".equals(bagQueryFlightDateText.getText().toString()) && !scan) {
      Toast.makeText(getActivity(), getResources().getString(R.string.flight_date_not_null),
          Toast.LENGTH_LONG).show();
      return;
    }
    // status is recorded before the repeat check below, so it changes even when no request is
    // sent.
    status = action;
    //判断是否重复查询
    if (!scan && flightNo.equals(bagQueryFlightNoText.getText().toString().toUpperCase(
        Locale.getDefault())) && flightDate.equals(bagQueryFlightDateText.getText()
        .toString()) && adapter.getItemCount() > 0) {
      // A typed query is skipped when the upper-cased flight number and the date both equal the
      // cached ones and the list has rows; the action is not compared, and scans always pass.
      return;
    }
    flightNo = bagQueryFlightNoText.getText().toString().toUpperCase(Locale.getDefault());
    flightDate = bagQueryFlightDateText.getText().toString();
    //请求url
    String url;
    // Scan URL: base + airport/code/permission type. Typed URL: base + airport/upper-cased flight
    // number/date/action/2/0/permission type.
    if (scan) {
      url = PFConfig.BagQueryPVGFlightNo
          + App.getInstance().getPreUtils().airport.getValue()
          + "/"
          + code.trim()
          + "/"
          + App.getInstance().getPreUtils().sortedBagPermissionType.getValue();
    } else {
      //按航班号和日期查询
      url = PFConfig.BagQueryPVGFlightNo
          + App.getInstance().getPreUtils().airport.getValue()
          + "/"
          + bagQueryFlightNoText.getText().toString().toUpperCase(Locale.getDefault())
          + "/"
          + bagQueryFlightDateText.getText().toString()
          + "/"
          + action
          + "/"
          + "2"
          + "/"
          + "0"
          + "/"
          + App.getInstance().getPreUtils().sortedBagPermissionType.getValue();
    }
    Log.d(TAG, "url == " + url);
    // The progress dialog is hidden on every branch of both callbacks.
    showProDialog();
    HttpUtils.get().url(url).build().execute(new Callback<BagPVGFlightNo>() {

      @Override public void onError(Call call, Exception e, int id) {
        // The dialog is hidden before the isAdded check because the toast needs the fragment
        // attached to read resources.
        hidDialog();
        if (BagOQueryFragment.this.isAdded()) {
          //请求失败
          ToastUtil.toast(getActivity(),
              getResources().getString(R.string.bag_info_activity_network_error));
        }
        Log.e(TAG, Utils.exceptionToString(e));
      }

      @Override public void onResponse(BagPVGFlightNo response, int id) {
        bagFlightNo = response;
        if (!BagOQueryFragment.this.isAdded()) {
          hidDialog();
          return;
        }
        // A null reply or one with a blank flightNo counts as no data; buttons, list and inputs
        // keep their previous values.
        if (response == null || !StringUtils.isNotBlank(response.flightNo)) {
          ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
        } else {

          // A zero flightDate becomes null, so updateDeleteBagsDate skips its request. The buttons
          // below leave deleted bags out: bagCount 20, deleteCount 2 and sortCount 5 show sorted
          // 5, unsorted 13 and total 18.
          updateDeleteBagsDate(App.getInstance().getPreUtils().airport.getValue(), response.flightNo,
                  response.flightDate != 0 ? new Date(response.flightDate) : null);

          /*取行李已领用*/
          alreadyCheckBtn.setText(getResources().getString(R.string.already_pick_sprit)
              + response.sortCount);
          /*取行李未领用*/
          checkBtn.setText(getResources().getString(R.string.not_pick_sprit) + (response.bagCount - response.deleteCount - response.sortCount));
          /*取行李总数*/
          sumBtn.setText(getResources().getString(R.string.total_number_sprit)
              + (response.bagCount - response.deleteCount));
          // The inputs take the reply's flight number and, when non-zero, its date, so a scan
          // fills both fields.
          bagQueryFlightNoText.setText(response.flightNo);
          // A zero flightDate leaves the date field as it was and skips the querySy request.
          if(response.flightDate != 0 ){
            bagQueryFlightDateText.setText(DateUtils.long2date(response.flightDate, "yyyy-MM-dd"));
            SupplyNet.querySy(App.getInstance().getPreUtils().airport.getValue(), response.flightNo,
                    DateUtils.long2date(response.flightDate, "yyyy-MM-dd"), new StringCallback() {
                      @Override
                      public void onBefore(Request request, int id) {
                        // Turns on the dot animation just before the request is sent.
                        isProgress = true;
                        super.onBefore(request, id);
                      }

                      @Override
                      public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "error", e);
                        syText.setText("");
                        isProgress = false;
                      }

                      @Override
                      public void onResponse(String response, int id) {
                        // Clearing the flag first stops later ticks from overwriting the returned
                        // text with dots.
                        isProgress = false;
                        syText.setText(response);
                      }
                    });
          }
          adapter.replaceData(response.flightInSorts);
        }
        hidDialog();
      }

      @Override public BagPVGFlightNo parseNetworkResponse(Response response, int id)
          throws Exception {
        // The body is read once into a string, logged, then parsed by fastjson into
        // BagPVGFlightNo.
        String data = response.body().string();
        Log.d(TAG, "response  ==  " + data);
        return JSON.parseObject(data, BagPVGFlightNo.class);
      }
    });
  }




  @Override public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v,this);
    // Each count button sends a tracking event, runs queryAction with its action code and then
    // highlights itself, even when queryAction returns early on empty fields or a repeat.
    switch (v.getId()) {
      case R.id.bag_query_flight_date_text_pvg:
        tdBean = App.getInstance().getTdBean("", "航班日期查询btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(this.getActivity(), "示例行李", "示例行李", tdBean);

        // Opens at calendar's day, not at the date currently shown in the field.
        new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        break;
      //已分拣查询
      case R.id.already_check_btn_pvg:
        tdBean = App.getInstance().getTdBean("", "出-已分拣btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(this.getActivity(), "示例行李", "示例行李", tdBean);
          queryAction(1, false, "");
          clearSelect();
          alreadyCheckBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
          break;
        //未分拣查询
      case R.id.check_btn_pvg:
        tdBean = App.getInstance().getTdBean("", "出-未分拣btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(this.getActivity(), "示例行李", "示例行李", tdBean);
          queryAction(0, false, "");
          clearSelect();
          checkBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
          break;
        //总数查询
      case R.id.sum_btn_pvg:
        tdBean = App.getInstance().getTdBean("", "出-总数btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(this.getActivity(), "示例行李", "示例行李", tdBean);
          queryAction(2, false, "");
          clearSelect();
          sumBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
          break;
        case R.id.delete_bag_show_btn:
          // The dialog exists only after updateDeleteBagsDate received a non-empty list; otherwise
          // the tap does nothing.
          if (showDeleteBagDialog != null) {
            showDeleteBagDialog.show();
          }
          break;
      default:
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  private Button deleteBagShowBtn;

  private void updateDeleteBagsDate(String airport, String flightNo, Date flightDate) {
    // A blank airport or flight number, or a null date, returns before any request, leaving the
    // dialog and label unchanged.
    if (!StringUtils.isNotBlank(airport) || !StringUtils.isNotBlank(flightNo) || flightDate == null) {
      return;
    }

    BagInfoNet.queryByFlight(airport, flightNo, DateUtils.format(flightDate), new BagInfoListCallback() {
      @Override
      public void onResponse(List<BagInfo> bagInfos, int id) {
        // An empty or null list clears the previous dialog and button count.
        if (bagInfos != null && bagInfos.size() > 0) {
          // The dialog gets the full list, while the label counts only bags whose status is not
          // "4": three bags with one at "4" show a count of 2.
          showDeleteBagDialog = DialogUtil.deleteBagShowDialog(getContext(),bagInfos);
          int i = 0;
          for (BagInfo bagInfo : bagInfos) {
            if (!"4".equals(bagInfo.getBagCurStatus())) {
              i++;
            }
          }
          deleteBagShowBtn.setText("减拉(" + i + ")");
        } else {
          showDeleteBagDialog = null;
          deleteBagShowBtn.setText("减拉(0)");
        }
      }
    });
  }

  @Override
  public void returnScanCode(String code) {
    // Codes arriving while setVisible(false) is in effect are ignored.
    if (!isVisible) {
      return;
    }
    // Scans always query with action 0 and skip both the empty-field checks and the repeat check.
    queryAction(0, true, code.trim());
    clearSelect();
    checkBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
  }

  public void setFlightDate(String flightDate) {
    // Sets only the field text without running a query; the views exist only after onCreateView.
    this.bagQueryFlightDateText.setText(flightDate);
  }

  public void setFlightNo(String flightNo) {
    this.bagQueryFlightNoText.setText(flightNo);
  }

  public void setRfidData(String epc) {
    // RFID data takes the same path as a laser scan, including the visibility check.
    returnScanCode(epc);
  }



  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Only forwards to tracing and the superclass; isVisible is changed by setVisible alone.
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser, BagOQueryFragment.this.getClass().getName());
    super.setUserVisibleHint(isVisibleToUser);
  }

  public void setVisible(boolean visible) {
    isVisible = visible;
  }
}
