/*
 * Drives a baggage transfer lookup screen that queries either the outbound side (one departing
 * flight and the inbound flights feeding it) or the inbound side (one arriving flight and the
 * departing flights it feeds). Input comes from three text fields, a scanned bag code or the query
 * button, and each path builds a GET URL from the user's airport plus flight numbers and dates.
 * Responses are parsed from JSON and shown in a single list whose adapter is swapped between the
 * two result types. The last outbound response and a remembered inbound date are kept in fields so
 * later row clicks can pass them to the detail screen.
 */
package com.norsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.bag.InFlightActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.dapter.bag.BagIFlightNoAdapter;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagFlightSorts;
import com.tallevia.model.bag.BagIFlightNo;
import com.tallevia.model.bag.BagPVGDetailBag;
import com.tallevia.model.bag.BagPVGFlightNo;
import com.tallevia.model.bag.BagReturnResponse;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 中转查询界面
 */
@NBSInstrumented
public class TransitQueryFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    private View view;

    private ListView listView;

    private CheckBox intoCheck;

    private CheckBox yesterdayCheck;

    private EditText bagNoEdit;

    private EditText outFlightNoEdit;

    private EditText inFlightNoEdit;

    private TextView hintText;

    private TextView numText;

    private Button queryBtn;

    private Button resetBtn;

    private CommonBaseAdapter<BagPVGDetailBag> adapter;

    private BagIFlightNoAdapter inAdapter;

    /**
     * Last outbound response, replaced by every outbound query, including with null or empty
     * results; row clicks in the outbound list read its flight number and date.
     */
    private BagPVGFlightNo bagFlightNo;

    private LinearLayout inLl;

    private LinearLayout outLl;

    /**
     * Bag number used by the previous Enter-key query; queryAction compares against it to choose
     * between a bag-number path lookup and a parameter lookup. It starts null and reset leaves it
     * unchanged.
     */
    private String oldBagNo;

    /**
     * Inbound flight date (yyyy-MM-dd) taken from a scanned bag when that date is not yesterday.
     * It overrides today's date in inbound queries and row clicks, but the yesterday box wins over
     * it; init and reset set it back to null.
     */
    private String iflightDateNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks wrap each lifecycle call; the begin/end pairs surround the super call so
        // its time is included.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitQueryFragment",
                container);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.transit_query, container, false);
        // findById must run before init, since init registers listeners on the fields it fills.
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitQueryFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitQueryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitQueryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.TransitQueryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitQueryFragment");
    }

    /**
     * Binds every widget field from the inflated layout; all later methods assume these are
     * non-null, so none of them may run before onCreateView.
     */
    private void findById() {
        listView = view.findViewById(R.id.listview);
        bagNoEdit = view.findViewById(R.id.bag_no_edit);
        outFlightNoEdit = view.findViewById(R.id.out_flight_no_edit);
        inFlightNoEdit = view.findViewById(R.id.in_flight_no_edit);
        numText = view.findViewById(R.id.num_text);
        yesterdayCheck = view.findViewById(R.id.yesterday_check);
        hintText = view.findViewById(R.id.hint_text);
        queryBtn = view.findViewById(R.id.query_btn);
        resetBtn = view.findViewById(R.id.reset_btn);
        intoCheck = view.findViewById(R.id.into_check);
        inLl = view.findViewById(R.id.ll_in);
        outLl = view.findViewById(R.id.ll_out);
    }

    private void init() {
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the
        // input fields stay in view without relayout of the list.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        iflightDateNow = null;
        // Keeps the list from receiving focus.
        listView.setFocusable(false);
        queryBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        // Each field gets its own listener instance, so the one-second repeat guard is tracked per
        // field, not shared.
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        outFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        inFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        // Adapter for outbound results: each row is one inbound flight feeding the queried
        // departure.
        adapter = new CommonBaseAdapter<BagPVGDetailBag>(getActivity(), R.layout.choose_bag_item, new ArrayList<BagPVGDetailBag>()) {

            @Override
            public void convert(int position, CommonViewHolder holder) {
                BagPVGDetailBag items = getData().get(position);
                // Row numbers are 1-based, so position 0 shows "1".
                holder.setText(R.id.no, position + 1 + "");
                // Shows unsorted over total bags for that inbound flight; with bagCount 10 and
                // sortCount 4 the cell reads "6/10". The empty strings force string concatenation
                // after the subtraction.
                holder.setText(R.id.choose_bag_flight, items.bagCount - items.sortCount + "" + "/" + items.bagCount);
                String iFlightNo = null;
                // A null or empty inbound flight number is shown as the local-originating label
                // instead.
                if ((null != items.iFlightNo) && !"".equals(items.iFlightNo)) {
                    iFlightNo = items.iFlightNo;
                } else {
                    iFlightNo = getResources().getString(R.string.bag_oquery_fragment_local_originating);
                }
                holder.setText(R.id.choose_bag_no, iFlightNo);
                holder.setText(R.id.choose_bag_check, items.iDeparture);
                // An eta of 0 leaves the time cell as it is rather than formatting a zero
                // timestamp.
                if (items.eta != 0) {
                    holder.setText(R.id.choose_bag_flight_line, DateUtils.parserDate(items.eta, "HH:mm"));
                }
            }
        };
        listView.setAdapter(adapter);
        // Inbound-result adapter; it is only attached to the list once an inbound query succeeds,
        // but reset clears it either way.
        inAdapter = new BagIFlightNoAdapter(getActivity(), new ArrayList<BagFlightSorts>());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Intent intent;
                // The adapter currently attached tells which query produced the rows, and so which
                // item type and which extras apply.
                if (listView.getAdapter() instanceof BagIFlightNoAdapter) {
                    // Inbound rows carry the departing flight; the arriving flight and its date
                    // come from the input field and the same date rules as queryInAction, so the
                    // detail screen sees the flight that was queried.
                    BagFlightSorts items = (BagFlightSorts) parent.getItemAtPosition(position);
                    intent = new Intent(getActivity(), InFlightActivity.class);
                    String iFlightNo = inFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
                    // Date precedence: yesterday box first, then the date remembered from a
                    // scanned bag, else today.
                    String iFlightDate = DateUtils.now();
                    if (yesterdayCheck.isChecked()) {
                        iFlightDate = DateUtils.yesterday();
                    } else if (iflightDateNow != null) {
                        iFlightDate = iflightDateNow;
                    }
                    intent.putExtra("iFlightNo", iFlightNo);
                    // The date string is converted to epoch milliseconds here, whereas the
                    // outbound branch passes the row's own iFlightDate value.
                    intent.putExtra("iFlightDate", DateUtils.parseDate(iFlightDate).getTime());
                    intent.putExtra("flightDate", items.flightDate);
                    intent.putExtra("flightNo", items.flightNo);
                    String userAirport = App.getInstance().getPreUtils().airport.getValue();
                    intent.putExtra("userAirport", userAirport);
                    intent.putExtra("status", "0");
                    intent.putExtra("chkStatus", "1");
                    intent.putExtra("delStatus", "0");
                    intent.putExtra("isPVG","1");
                } else {
                    // Outbound rows carry their own inbound flight number and date; the departing
                    // flight comes from the last stored outbound response.
                    BagPVGDetailBag items = (BagPVGDetailBag) parent.getItemAtPosition(position);
                    intent = new Intent(getActivity(), InFlightActivity.class);
                    intent.putExtra("iFlightNo", items.iFlightNo);
                    intent.putExtra("iFlightDate", items.iFlightDate);

                    // bagFlightNo is null if the last outbound query returned nothing parseable,
                    // in which case the departing flight extras are left out.
                    if (bagFlightNo != null) {
                        intent.putExtra("flightDate", bagFlightNo.flightDate);
                        intent.putExtra("flightNo", bagFlightNo.flightNo);
                    }

                    String userAirport = App.getInstance().getPreUtils().airport.getValue();
                    intent.putExtra("userAirport", userAirport);
                    intent.putExtra("status", "0");
                    intent.putExtra("chkStatus", "1");
                    intent.putExtra("delStatus", "0");
                    intent.putExtra("isPVG","1");
                    // The row's iDeparture is passed as the destination extra.
                    intent.putExtra("destination",items.iDeparture);

                }

                getActivity().startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.query_btn:

                // The into box picks the query direction: checked queries the inbound flight,
                // unchecked the outbound one.
                if (intoCheck.isChecked()) {
                    queryInAction();
                } else {
                    queryOutAction();
                }
                break;
            case R.id.reset_btn:
                // Reset clears inputs, the remembered inbound date and both adapters' data, and
                // sets the counter back to "0/0"; the yesterday and into boxes keep their state.
                iflightDateNow = null;
                hintText.setText("");
                bagNoEdit.setText("");
                outFlightNoEdit.setText("");
                inFlightNoEdit.setText("");
                numText.setText("0/0");
                adapter.clear();
                inAdapter.clear();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 中转查询  --- 出港
     */
    private void queryAction() {
        // All three fields empty shows a prompt and sends no request; whitespace-only text counts
        // as filled.
        if ("".equals(bagNoEdit.getText().toString()) && "".equals(outFlightNoEdit.getText().toString())
                && "".equals(inFlightNoEdit.getText().toString())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.input_data), Toast.LENGTH_LONG).show();
            return;
        }
        outFlightNoEdit.setText(outFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault()));
        inFlightNoEdit.setText(inFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault()));

        String url;
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

        GetBuilder getBuilder = HttpUtils.get();
        // A bag number different from the previous one is sent as a path segment with no query
        // parameters, and is remembered. Entering bag 123 twice sends ".../airport/123" first and
        // then the parameter form. Since oldBagNo starts null, the first call always takes the
        // path form, even with an empty bag field.
        if (!bagNoEdit.getText().toString().equals(oldBagNo)) {
            oldBagNo = bagNoEdit.getText().toString();
            url = PFConfig.FlightQueryOutFlight + App.getInstance().getPreUtils().airport.getValue() + "/"
                    + bagNoEdit.getText().toString().trim();
        } else {
            url = PFConfig.FlightQueryOutFlight + App.getInstance().getPreUtils().airport.getValue();
            getBuilder.addParams("flightNo", outFlightNoEdit.getText().toString());
            getBuilder.addParams("flightDate", DateUtils.now());
            getBuilder.addParams("iFlightNo", inFlightNoEdit.getText().toString());
            // Only the inbound date follows the yesterday box; the outbound flightDate is always
            // today in this branch.
            getBuilder.addParams("iFlightDate", yesterdayCheck.isChecked() ? DateUtils.yesterday() : DateUtils.now());
        }
        Log.d(TAG, "url == " + url);
        Log.d(TAG, "params == " + "flightNo=" + outFlightNoEdit.getText().toString() + "&flightDate="
                + DateUtils.now() + "&iFlightNo=" + inFlightNoEdit.getText().toString());
        getBuilder.url(url).build().execute(new Callback<BagPVGFlightNo>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                Log.e(TAG, Utils.exceptionToString(e));
                hintText.setText(getResources().getString(R.string.network_error));

            }

            @Override
            public void onResponse(BagPVGFlightNo result, int i) {
                // Stored before validation, so a failed or empty response also replaces the
                // previous outbound flight used by row clicks.
                bagFlightNo = result;

                // Data counts as found only with a non-blank flight number and at least one
                // inbound row; anything else clears the list and counter.
                if (bagFlightNo != null && !StringUtils.isBlank(bagFlightNo.flightNo) && result.flightInSorts != null
                        && result.flightInSorts.size() > 0) {// 有数据
                    // The server's flight numbers overwrite the fields, which fills them in when
                    // the lookup was by bag number.
                    outFlightNoEdit.setText(bagFlightNo.flightNo);
                    if (StringUtils.isNotBlank(result.iFlightNo)) {

                        inFlightNoEdit.setText(result.iFlightNo);
                    }

                    // Counter is remaining over active bags: bagCount 20, deleteCount 2, sortCount
                    // 5 gives "13/18".
                    numText.setText(bagFlightNo.bagCount - bagFlightNo.deleteCount - bagFlightNo.sortCount + "" + "/"
                            + (bagFlightNo.bagCount - bagFlightNo.deleteCount));
                    adapter.refreshDatas(result.flightInSorts);
                    // Reattaching the outbound adapter switches the list back if an inbound query
                    // had replaced it.
                    listView.setAdapter(adapter);
                    hintText.setText(getResources().getString(R.string.query_success));
                    // Header rows are toggled to match the adapter shown: outbound header visible,
                    // inbound hidden.
                    inLl.setVisibility(View.GONE);
                    outLl.setVisibility(View.VISIBLE);
                } else {
                    numText.setText("");
                    adapter.refreshDatas(new ArrayList<BagPVGDetailBag>());

                    ToastUtil.toast(getActivity(), getResources().getString(R.string.find_no_data));
                    hintText.setText(getResources().getString(R.string.find_no_data));
                }
                hidDialog();
            }

            @Override
            public BagPVGFlightNo parseNetworkResponse(Response response, int i) throws Exception {
                // The body is read once as text, logged, then parsed; a null parse result reaches
                // onResponse as null.
                String content = response.body().string();
                Log.d(TAG, "response  ==  " + content);
                return JSON.parseObject(content, BagPVGFlightNo.class);
            }
        });
    }

    /**
     * 根据行李条码 获取当前行李信息
     */
    private void queryBagInfo(String bagQrCode) {
        String userAirport = App.getInstance().getPreUtils().airport.getValue();
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        BagInfoNet.query(userAirport, bagQrCode, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // Only a checkCode of "C01" continues; any other code shows the server's
                // checkResult text and stops.
                if ("C01".equals(response.checkCode)) {
                    outFlightNoEdit.setText(response.getFlightNo());
                    // The inbound flight and date are applied only when an inbound flight number
                    // is present, which happens for transfer bags.
                    if (StringUtils.isNotBlank(response.getiFlightNo())) {
                        inFlightNoEdit.setText(response.getiFlightNo());
                        if (response.getiFlightDate() != null) {
                            String iFlightDate = DateUtils.format(response.getiFlightDate(), "yyyy-MM-dd");
                            // A date equal to yesterday ticks the yesterday box, which makes the
                            // following query use yesterday; any other date is remembered in
                            // iflightDateNow. The box is never unticked here, so a ticked box
                            // stays ticked.
                            if (iFlightDate.equals(DateUtils.yesterday())) {
                                yesterdayCheck.setChecked(true);
                            } else {
                                iflightDateNow = iFlightDate;
                            }
                        }
                    }
                    // Direction comes from the into box as with the query button; the chained
                    // query shows its own dialog and hides it when done.
                    if (intoCheck.isChecked()) {
                        queryInAction();
                    } else {
                        queryOutAction();
                    }
                } else {
                    hintText.setText(response.checkResult);
                    hidDialog();
                }
            }

        });
    }

    /**
     * 入港查询行李
     */
    private void queryInAction() {
        String outFlightNo = outFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        String userAirport = App.getInstance().getPreUtils().airport.getValue();
        String iFlightNo = inFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        // Same date precedence as the row click: yesterday box, then the date remembered from a
        // scan, then today.
        String iFlightDate = DateUtils.now();
        if (yesterdayCheck.isChecked()) {
            iFlightDate = DateUtils.yesterday();
        } else if (iflightDateNow != null) {
            iFlightDate = iflightDateNow;
        }

        // Path is airport, inbound flight, date, then fixed segments 0, 2 and 0; an empty inbound
        // field leaves an empty segment.
        String url = PFConfig.BagIQueryFlightNo + userAirport + "/" + iFlightNo + "/" + iFlightDate + "/"
                + 0 + "/" + 2 + "/" + 0;// 2 出港航班
        // 0 明细结构
        // 1 AKE件数结构
        Log.d(TAG, "url == " + url);

        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

        HttpUtils.get().url(url).build().execute(new Callback<BagIFlightNo>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
                Log.e(TAG, Utils.exceptionToString(e));
            }

            @Override
            public void onResponse(BagIFlightNo result, int i) {
                // A blank iFlightNo in the reply is treated as no data; the list and counter keep
                // their previous contents.
                if (result == null || StringUtils.isBlank(result.iFlightNo)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                } else {
                    // Filtering removes rows whose departing number does not contain the typed
                    // text, and rows with no number. Typing "MU5" keeps "MU5101" and "MU587" but
                    // drops "CA981". The match is a substring test, so partial input keeps every
                    // row it appears in.
                    if (StringUtils.isNotBlank(outFlightNo)) {
                        // 只保留出港航班号匹配的记录
                        List<BagFlightSorts> lists = new LinkedList<BagFlightSorts>();
                        for (BagFlightSorts item : result.flightSorts) {
                            if (item.flightNo != null) {
                                if (item.flightNo.contains(outFlightNo)) {
                                } else {
                                    lists.add(item);
                                }
                            } else {
                                lists.add(item);
                            }
                        }
                        // Non-matching rows are gathered in a first pass and removed afterwards,
                        // so the list is not modified while the loop iterates over it.
                        result.flightSorts.removeAll(lists);
                    }

                    // Counter uses the same remaining/active formula as the outbound view, but
                    // over all bags of the inbound flight, not only the rows left after filtering.
                    numText.setText(result.bagCount - result.deleteCount - result.sortCount + "" + "/"
                                    + (result.bagCount - result.deleteCount));
                    inFlightNoEdit.setText(result.iFlightNo);
                    // The adapter is attached before refreshing so the list shows the inbound
                    // rows, and row clicks switch to the inbound branch.
                    listView.setAdapter(inAdapter);
                    inAdapter.refreshDatas(result.flightSorts);
                    inLl.setVisibility(View.VISIBLE);
                    outLl.setVisibility(View.GONE);
                }
                hidDialog();

            }

            @Override
            public BagIFlightNo parseNetworkResponse(Response response, int i) throws Exception {
                String content = response.body().string();
                Log.d(TAG, "response  ==  " + content);
                return JSON.parseObject(content, BagIFlightNo.class);
            }
        });

    }

    /**
     * 出港查询行李
     */
    private void queryOutAction() {
        String outFlightNo = outFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        String iFlightNo = inFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault());

        String userAirport = App.getInstance().getPreUtils().airport.getValue();
        // Here the yesterday box sets the outbound flight date; the remembered inbound date is not
        // used.
        String flightDate = DateUtils.now();
        if (yesterdayCheck.isChecked()) {
            flightDate = DateUtils.yesterday();
        }
        // Only an inbound number given: ticks the into box so later queries and the query button
        // stay inbound, then runs the inbound query.
        if (StringUtils.isBlank(outFlightNo) && StringUtils.isNotBlank(iFlightNo)) {
            intoCheck.setChecked(true);
            queryInAction();
            return;
        }
        // Nothing in either flight field: shows a prompt and sends no request.
        if (StringUtils.isBlank(outFlightNo)) {
            ToastUtil.toast(getContext(), "请填写出港航班");
            return;
        }

        // Path adds the user's sorted-bag permission type after the fixed 0/2/0 segments.
        String url = PFConfig.BagQueryPVGFlightNo + userAirport + "/" + outFlightNo + "/" + flightDate + "/" + 0
                + "/" + 2 + "/" + 0 + "/" + App.getInstance().getPreUtils().sortedBagPermissionType.getValue();// 2 出港航班
        // 0 明细结构
        // 1 AKE件数结构
        Log.d(TAG, "url == " + url);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.get().url(url).build().execute(new Callback<BagPVGFlightNo>() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
                Log.e(TAG, Utils.exceptionToString(e));
            }

            @Override
            public void onResponse(BagPVGFlightNo result, int i) {
                // Same two-pass substring filter as the inbound query, applied to inbound rows,
                // which happens before the emptiness check, so a filter that removes every row
                // shows no data.
                if (StringUtils.isNotBlank(iFlightNo) && result != null && result.flightInSorts != null) {
                    // 只保留进港航班号匹配的记录
                    List<BagPVGDetailBag> lists = new LinkedList<BagPVGDetailBag>();
                    for (BagPVGDetailBag item : result.flightInSorts) {
                        if (item.iFlightNo != null) {
                            if (item.iFlightNo.contains(iFlightNo)) {
                            } else {
                                lists.add(item);
                            }
                        } else {
                            lists.add(item);
                        }
                    }
                    result.flightInSorts.removeAll(lists);
                }

                // The filtered result is stored, so later row clicks read the flight of this
                // response.
                bagFlightNo = result;
                if (bagFlightNo != null && !StringUtils.isBlank(bagFlightNo.flightNo) && result.flightInSorts != null
                        && result.flightInSorts.size() > 0) {// 有数据
                    outFlightNoEdit.setText(bagFlightNo.flightNo);
                    if (StringUtils.isNotBlank(result.iFlightNo)) {

                        inFlightNoEdit.setText(result.iFlightNo);
                    }

                    numText.setText(bagFlightNo.bagCount - bagFlightNo.deleteCount - bagFlightNo.sortCount + "" + "/"
                            + (bagFlightNo.bagCount - bagFlightNo.deleteCount));
                    adapter.refreshDatas(result.flightInSorts);
                    listView.setAdapter(adapter);
                    hintText.setText(getResources().getString(R.string.query_success));
                    inLl.setVisibility(View.GONE);
                    outLl.setVisibility(View.VISIBLE);
                } else {
                    numText.setText("");
                    adapter.refreshDatas(new ArrayList<BagPVGDetailBag>());

                    ToastUtil.toast(getActivity(), getResources().getString(R.string.find_no_data));
                    hintText.setText(getResources().getString(R.string.find_no_data));
                }
                hidDialog();
            }

            @Override
            public BagPVGFlightNo parseNetworkResponse(Response response, int i) throws Exception {
                String content = response.body().string();
                Log.d(TAG, "response  ==  " + content);
                return JSON.parseObject(content, BagPVGFlightNo.class);
            }
        });
    }

    /**
     * Turns the keyboard Send, Done or Enter key in any input field into a queryAction call,
     * ignoring repeats within one second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starting at 1000 ms makes the first press always pass, since the current epoch time
         * minus 1000 is far above 1000.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag IQuery " + actionId + "key enter");
            // A hardware Enter key passes its KeyEvent, so this can fire for both key-down and
            // key-up; the one-second guard drops the second of the pair.
            if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
                    || actionId == EditorInfo.IME_ACTION_DONE) {// 回车键
                // 防止多次提交,一秒钟之内的提交为无效
                long secondTime = DateUtils.getSystemDate().getTime();
                // Presses at 10 000 and 10 800 ms: the second is 800 ms later and ignored. The
                // time only advances on an accepted press, so steady tapping every 600 ms fires
                // about every 1200 ms.
                if (secondTime - firstTime > 1000) {
                    queryAction();
                    firstTime = secondTime;
                }
                // Returning true consumes the key even when the press is ignored, so the editor
                // does not handle Enter itself.
                return true;
            }
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void returnScanCode(String code) {
        outFlightNoEdit.setText("");
        inFlightNoEdit.setText("");
        bagNoEdit.setText(code);
        queryBagInfo(code);
    }

    /**
     * Public setters for other components; they require the view to exist, since the fields are
     * bound in onCreateView, and they set text without starting a query.
     */
    public void setOutFlightNo(String outFlightNo) {
        outFlightNoEdit.setText(outFlightNo);
    }

    public void setInFlightNo(String inFlightNo) {
        inFlightNoEdit.setText(inFlightNo);
    }
}
