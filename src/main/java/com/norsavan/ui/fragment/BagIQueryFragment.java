/*
 * Runs the inbound-flight baggage query screen. A flight number and date are typed, or a code
 * comes from a scanner callback, and either is sent as a GET request; the reply fills three count
 * buttons and a list of connecting flight rows. Every trigger goes through queryAction: the editor
 * action, the three status buttons and returnScanCode. It records the last flight number, date,
 * status and reply, and the row click listener later forwards the status and reply to
 * InFlightActivity. The scanner is created in onCreate, initialised in onResume and freed in
 * onPause, and scan codes are dropped unless setVisible(true) was called.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.ui.bag.InFlightActivity;
import com.norsavan.util.DateUtils;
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
import com.tallevia.model.bag.BagFlightSorts;
import com.tallevia.model.bag.BagIFlightNo;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;


@NBSInstrumented
public class BagIQueryFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack{
    public NBSTraceUnit _nbs_trace;
    private View view;
    private TextView bagQueryFlightDateText;
    private EditText bagQueryFlightNoText;
    private Button menuBtnOne, menuBtnTwo, menuBtnThree;
    /**
     * Seeds the date picker's starting day. It is set only from PFConfig.nowTime in init;
     * onDateSet writes to a separate Calendar, so the picker reopens on that day rather than the
     * last picked one.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The last queried flight number (upper-cased) and date, used by queryAction to skip a
     * repeated typed query. init sets both to empty strings, so the first query always goes out.
     */
    private String flightNo, flightDate;
    /**
     * The last reply, or null before the first reply. Row clicks add its inbound flight number and
     * date only when it is non-null.
     */
    private BagIFlightNo bagIFlightNo;
    private RecyclerView recyclerView;
    private TalkingDataBean tdBean;

    private ScannerUtils scannerUtils;

    /**
     * Gates scanner input in returnScanCode and is changed only by setVisible. It is separate from
     * Fragment.isVisible(), which onPause reports.
     */
    private boolean isVisible = false;
    /**
     * Status of the last queryAction call: 0 for the unsorted button and the editor, 1 for sorted,
     * 2 for total.
     */
    private Integer status;

    private void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.my_ilistview);
        menuBtnOne = (Button) view.findViewById(R.id.ialready_check_btn);
        menuBtnTwo = (Button) view.findViewById(R.id.icheck_btn);
        menuBtnThree = (Button) view.findViewById(R.id.isum_btn);
        bagQueryFlightNoText = (EditText) view.findViewById(R.id.bag_iquery_flight_no_text);
        bagQueryFlightDateText = (TextView) view.findViewById(R.id.bag_iquery_flight_date_text);
    }

    private void init() {
        // Runs on every view creation, so a recreated view starts with empty duplicate-check
        // values and the default date.
        calendar.setTime(PFConfig.nowTime);
        flightNo = "";
        flightDate = "";

        menuBtnOne.setOnClickListener(this);
        menuBtnTwo.setOnClickListener(this);
        menuBtnThree.setOnClickListener(this);
        bagQueryFlightDateText.setOnClickListener(this);
        // The date field starts filled, so queryAction's empty-date check passes without opening
        // the picker.
        bagQueryFlightDateText.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy-MM-dd"));
        // clearSelect greys all three buttons first, then the unsorted button is painted blue to
        // match the default status 0.
        clearSelect();
        menuBtnTwo.setBackgroundColor(getResources().getColor(R.color.blue_text));

        bagQueryFlightNoText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "bag IQuery " + actionId + "key enter");
                // A hardware Enter sends both a down and an up event. The up event is consumed
                // here without querying, so one press runs one query, on the down event.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Query on send, done or the enter key
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
                        && actionId != EditorInfo.IME_ACTION_DONE) {
                    // Returning false leaves any other editor action to the default handling.
                    return false;
                }
                queryAction(0,false,"");
                clearSelect();
                menuBtnTwo.setBackgroundColor(getResources().getColor(R.color.blue_text));
                return true;
            }
        });
        adapter = new BaseQuickAdapter<BagFlightSorts, BaseViewHolder>(R.layout.choose_bag_item2) {
            @Override
            protected void convert(final BaseViewHolder helper, BagFlightSorts item) {
                // Row numbers are 1-based, e.g. layout position 0 shows "1".
                helper.setText(R.id.no,""+((helper.getLayoutPosition()+1)));
                helper.setText(R.id.choose_bag_no, item.flightNo);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
                Date date = new Date();
                // etd is taken as epoch milliseconds and shown as HH:mm in the device's default
                // locale.
                date.setTime(Long.valueOf(item.etd));
                helper.setText(R.id.choose_bag_flight, sdf.format(date));
                // Shows remaining over total, e.g. bagCount 12 and sortCount 5 give "7/12".
                helper.setText(R.id.choose_bag_flight_line, (item.bagCount - item.sortCount) + "/"
                        + item.bagCount);
                helper.setText(R.id.choose_bag_check, item.destination);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the extras from the clicked row, the last reply (if any), the stored
                // airport preference and the status of the last queryAction call. The remaining
                // three extras are fixed values.
                BagFlightSorts bag = (BagFlightSorts) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), InFlightActivity.class);
                intent.putExtra("flightNo", bag.flightNo);
                intent.putExtra("flightDate", bag.flightDate);
                if (bagIFlightNo != null) {
                    intent.putExtra("iFlightDate", bagIFlightNo.iFlightDate);
                    intent.putExtra("iFlightNo", bagIFlightNo.iFlightNo);
                }
                intent.putExtra("userAirport", App.getInstance().getPreUtils().airport.getValue());
                // Status as text, e.g. "1" after the sorted button.
                intent.putExtra("status", "" + String.valueOf(status));
                intent.putExtra("chkStatus", "1");
                intent.putExtra("delStatus", "0");
                intent.putExtra("isPVG", "0");
                intent.putExtra("destination", bag.destination);
                getActivity().startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // With nested scrolling off and focus refused, the list does not take focus from the
        // flight number field.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
    }

    /**
     * Callers paint one button blue right after this call, so exactly one button stays
     * highlighted; reversing that order would leave all grey.
     */
    private void clearSelect() {
        menuBtnOne.setBackgroundColor(getResources().getColor(R.color.grey_line));
        menuBtnTwo.setBackgroundColor(getResources().getColor(R.color.grey_line));
        menuBtnThree.setBackgroundColor(getResources().getColor(R.color.grey_line));
    }

    /**
     * status selects the server filter (0, 1 or 2). When IsScan is true, the empty-field checks
     * and the duplicate-query check are bypassed, and the URL uses only the airport and the scan
     * code.
     */
    private void queryAction(int status, boolean IsScan, String scanCode){
        if (bagQueryFlightNoText.getText().toString().equals("") && !IsScan) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_not_null),Toast.LENGTH_LONG).show();
            return;
        }
        if (bagQueryFlightDateText.getText().toString().equals("") && !IsScan) {
            Toast.makeText(getActivity(), getResources().getString(R.string.flight_date_not_null),Toast.LENGTH_LONG).show();
            return;
        }
        // Stored before the duplicate check, so even when the request is skipped below, row clicks
        // forward this new status.
        this.status = status;
        // Skips a typed request when the upper-cased flight number and the date match the previous
        // query and the list already has rows. An empty list always triggers a new request.
        if (!IsScan && flightNo.equals(bagQueryFlightNoText.getText().toString().toUpperCase(Locale.getDefault())) && flightDate.equals(bagQueryFlightDateText.getText().toString()) && adapter.getItemCount()>0) {
            return;
        }
        // For a scan these still take whatever text is in the fields, not the scanned code.
        flightNo = bagQueryFlightNoText.getText().toString().toUpperCase(Locale.getDefault());
        flightDate = bagQueryFlightDateText.getText().toString();

        String url;
        if (IsScan) {
            // Example: a base URL, airport "XYZ" and code " 123 " give base + "XYZ/123".
            url = PFConfig.BagIQueryFlightNo + App.getInstance().getPreUtils().airport.getValue() + "/" + scanCode.trim();
        } else {
            // Example: airport "XYZ", flight "MU123", status 1 give base +
            // "XYZ/MU123/<yyyy-MM-dd>/1/2/0", with the trailing "/2/0" always the same.
            url = PFConfig.BagIQueryFlightNo + App.getInstance().getPreUtils().airport.getValue() + "/" + flightNo + "/" + flightDate + "/" + status
                    + "/2/0";
        }
        Log.d(TAG, "url == " + url);
        // Both onError and onResponse hide this dialog, so every request outcome closes it.
        showProDialog();
        HttpUtils.get().url(url).build().execute(new Callback<BagIFlightNo>() {
            @Override
            public BagIFlightNo parseNetworkResponse(Response response, int i) throws Exception {
                // The body is read once as a string and parsed with fastjson here, before
                // onResponse receives the object.
                String res = response.body().string();
                Log.d(TAG,"response  ==  "+res);
                return JSON.parseObject(res, BagIFlightNo.class);
            }

            @Override
            public void onError(Call call, Exception exception, int i) {
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
                Log.e(TAG, Utils.exceptionToString(exception));
            }

            @Override
            public void onResponse(BagIFlightNo response, int i) {
                bagIFlightNo = response;
                // A reply counts as found only when it is non-null and has a non-blank iFlightNo.
                // Otherwise a no-data toast shows and the list keeps its previous rows.
                if (bagIFlightNo != null && !StringUtils.isBlank(bagIFlightNo.iFlightNo)) {
                    menuBtnOne.setText(getResources().getString(R.string.already_pick_sprit) + bagIFlightNo.sortCount);
                    // Counts exclude deleted bags, e.g. bagCount 20, deleteCount 2 and sortCount 5
                    // give 5 sorted, 13 unsorted and 18 in total.
                    menuBtnTwo.setText(getResources().getString(R.string.not_pick_sprit) + (bagIFlightNo.bagCount - bagIFlightNo.deleteCount - bagIFlightNo.sortCount));
                    menuBtnThree.setText(getResources().getString(R.string.total_number_sprit) + (bagIFlightNo.bagCount - bagIFlightNo.deleteCount));
                    // The field shows the inbound flight from the reply, so after a scan it names
                    // the flight the code belongs to.
                    bagQueryFlightNoText.setText(bagIFlightNo.iFlightNo);
                    // A date of 0 leaves the current date text in place.
                    if (bagIFlightNo.iFlightDate != 0) {
                        bagQueryFlightDateText.setText(DateUtils.long2date(response.iFlightDate, "yyyy-MM-dd"));
                    }
                    // replaceData swaps the whole list instead of appending.
                    adapter.replaceData(bagIFlightNo.flightSorts);
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                }
                hidDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each button case logs an analytics event, queries with its status (sorted 1, unsorted 0,
        // total 2), then highlights itself. The date case only opens the picker.
        switch (v.getId()) {
            case R.id.bag_iquery_flight_date_text:
                tdBean = App.getInstance().getTdBean("", "航班日期btn",  "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ialready_check_btn:
                tdBean = App.getInstance().getTdBean("", "进-已分拣btn", "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                queryAction(1,false,"");
                clearSelect();
                menuBtnOne.setBackgroundColor(getResources().getColor(R.color.blue_text));
                break;
            case R.id.icheck_btn:
                tdBean = App.getInstance().getTdBean("", "进-未分拣btn",  "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                queryAction(0,false,"");
                clearSelect();
                menuBtnTwo.setBackgroundColor(getResources().getColor(R.color.blue_text));
                break;
            case R.id.isum_btn:
                tdBean = App.getInstance().getTdBean("", "总数btn",  "" + v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                queryAction(2,false,"");
                clearSelect();
                menuBtnThree.setBackgroundColor(getResources().getColor(R.color.blue_text));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Assigned in init; queryAction reads its item count, so init must run before any query.
     */
    private BaseQuickAdapter<BagFlightSorts, BaseViewHolder> adapter;

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the date text changes here and no query is sent; the user must trigger one.
            // Month is zero-based in both DatePicker and Calendar, so it passes through unchanged.
            Calendar c = Calendar.getInstance();
            c.setTime(PFConfig.nowTime);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(c.getTime(), "yyyy-MM-dd");
            bagQueryFlightDateText.setText(date);
        }
    };

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
        Log.v(TAG, "onPause");
        // Releases the scanner on pause; onResume initialises it again.
        scannerUtils.free();
    }

    @Override
    public void returnScanCode(String code) {
        // Codes arriving while the screen is not marked visible are dropped, so a hidden instance
        // does not query.
        if (!isVisible) {
            return;
        }
        final String bagCode = code.trim();
        queryAction(0,true,bagCode);
        clearSelect();
        menuBtnTwo.setBackgroundColor(getResources().getColor(R.color.blue_text));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registers this fragment as the scanner callback. onResume and onPause call this object,
        // so it must be created here first.
        scannerUtils = LaserDeviceFactory.createLaserDevice(this.getContext(),this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.BagIQueryFragment", container);
        view = inflater.inflate(R.layout.bag_iquery, container, false);
        findById();
        // findById must run before init, which wires listeners onto the views it finds.
        init();
        View fragmentview =  view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagIQueryFragment");
        return fragmentview;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.BagIQueryFragment");
        super.onResume();
        Log.v(TAG, "onResume");
        scannerUtils.init();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagIQueryFragment");
    }

    /**
     * Called from outside; it is the only switch for accepting scan and RFID codes.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * RFID data takes the same path as laser scans, including the visibility gate.
     */
    public void setRfidData(String string) {
        returnScanCode(string);
    }

    /**
     * Sets only the text and sends no query; the view must already be created.
     */
    public void setFlightNo(String flightNo){
        bagQueryFlightNoText.setText(flightNo);
    }
    public void setFlightDate(String flightDate){
        bagQueryFlightDateText.setText(flightDate);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.BagIQueryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagIQueryFragment");
    }

    /**
     * The visibility hint goes only to tracing and does not change the isVisible field.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
