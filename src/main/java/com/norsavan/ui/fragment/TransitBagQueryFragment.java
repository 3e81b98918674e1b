/*
 * Screen for querying transit baggage either by bag tag number or by departure flight, with an
 * optional connecting flight. A bag number that was not the last one queried goes first to
 * queryByBag. Its reply fills the flight fields and flightDate and then re-enters queryAction.
 * That call posts an InFlight JSON request and lists the returned InFlightDetail rows with their
 * count. The oldBagNo field decides which branch queryAction takes, and flightDate starts as the
 * current date and is replaced by each bag reply. onCreateView must run findById before init, and
 * the NBS calls wrap the lifecycle methods for tracing.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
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
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InFlight;
import com.tallevia.model.bag.InFlightDetail;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 中转行李查询
 */
@NBSInstrumented
public class TransitBagQueryFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    /**
     * A non-blank value that differs from oldBagNo makes queryAction look the bag up first.
     */
    private EditText bagNoEdit;

    /**
     * Departure flight number: required for the flight query and upper-cased before sending.
     */
    private EditText outFlightNoEdit;

    /**
     * Optional connecting flight, sent as iFlightNo only when not blank.
     */
    private EditText inFlightNoEdit;

    /**
     * Shows the size of the last flight-query result and is set back to 0 on reset.
     */
    private TextView numText;
    private TextView hintText;

    private ListView listView;

    private Button queryBtn;
    private Button resetBtn;

    private View view;
    /**
     * Its rows are replaced by each non-null flight-query result and emptied on reset.
     */
    private CommonBaseAdapter<InFlightDetail> adapter;
    /**
     * Sent with every flight query; reset does not restore it, so a date taken from a bag reply
     * stays in use until another reply arrives.
     */
    private String flightDate;
    /**
     * Last bag number passed to queryByBag; a failed or empty lookup clears it. Entering the same
     * number again skips the bag lookup and goes straight to the flight query.
     */
    private String oldBagNo;
    public NBSTraceUnit _nbs_trace;

    /**
     * Binds the widget fields from view, so view must already be inflated, and init dereferences
     * these fields afterwards.
     */
    private void findById() {

        listView = view.findViewById(R.id.listview);
        bagNoEdit = view.findViewById(R.id.bag_no_edit);
        outFlightNoEdit = view.findViewById(R.id.out_flight_no_edit);
        inFlightNoEdit = view.findViewById(R.id.in_flight_no_edit);
        numText = view.findViewById(R.id.num_text);
        hintText = view.findViewById(R.id.hint_text);
        queryBtn = view.findViewById(R.id.query_btn);
        resetBtn = view.findViewById(R.id.reset_btn);


    }

    private void init() {
        // Pan mode shifts the window so the focused field stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        flightDate = DateUtils.now();
        // Stops the list from taking focus away from the edit fields.
        listView.setFocusable(false);
        queryBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        // Each field gets its own listener instance, so the one-second gate is tracked per field,
        // not across fields.
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        outFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        inFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        adapter = new CommonBaseAdapter<InFlightDetail>(getActivity(), R.layout.choose_bag_item1, new ArrayList<InFlightDetail>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                InFlightDetail inFlightDetail = getData().get(position);
                // Row numbers are one-based: position 0 shows 1.
                holder.setText(R.id.no, (position + 1) + "");
                holder.setText(R.id.choose_bag_no, inFlightDetail.bagNo);
                holder.setText(R.id.choose_bag_flight, inFlightDetail.destination);
                holder.setText(R.id.choose_bag_flight_line, inFlightDetail.iFlightNo);

                // The status label is shown on every row, but a bagType other than "0" to "4",
                // including null, sets no text on it here.
                holder.getViewById(R.id.choose_bag_check_hide).setVisibility(View.VISIBLE);

                // Calling equals on the literal means a null bagType just matches no branch.
                if ("0".equals(inFlightDetail.bagType)) {
                    holder.setText(R.id.choose_bag_check_hide, TransitBagQueryFragment.this.getResources().getString(R.string.transit_baggage_to_fill));
                } else if ("1".equals(inFlightDetail.bagType)) {
                    holder.setText(R.id.choose_bag_check_hide, TransitBagQueryFragment.this.getResources().getString(R.string.transit_baggage_connection_flight));
                } else if ("2".equals(inFlightDetail.bagType)) {
                    holder.setText(R.id.choose_bag_check_hide, TransitBagQueryFragment.this.getResources().getString(R.string.transit_baggage_local_check_in));
                } else if ("3".equals(inFlightDetail.bagType)) {
                    holder.setText(R.id.choose_bag_check_hide, TransitBagQueryFragment.this.getResources().getString(R.string.strong_load));
                } else if ("4".equals(inFlightDetail.bagType)) {
                    holder.setText(R.id.choose_bag_check_hide, TransitBagQueryFragment.this.getResources().getString(R.string.section));
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Treats IME send, IME done or a hardware Enter key as a query request and drops repeats that
     * come within one second.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starts near the epoch, so a current-time reading minus this is far above 1000 and the
         * first action passes the check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag IQuery " + actionId + "key enter");
            // event is null for plain IME actions, hence the null check; an Enter press can also
            // deliver both down and up events, and the gate below lets only the first through.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                // 1 秒内的重复触发不再查询
                long secondTime = DateUtils.getSystemDate().getTime();
                // Example: actions at 5000 and 5600 ms run one query; one at 6200 ms runs another,
                // because firstTime moves only when a query runs.
                if (secondTime - firstTime > 1000) {
                    queryAction();
                    firstTime = secondTime;
                }

                // Returning true consumes the event, debounced repeats included, so the IME does
                // not also act on it.
                return true;
            }
            // Other actions, such as next, fall through to default handling.
            return false;
        }

    }

    /**
     * The flight branch runs when the bag field is blank or equals oldBagNo, and without a
     * departure flight number it shows a toast and sends nothing.
     */
    private void queryAction() {
        // When the bag reply arrives, queryByBag fills the fields and calls this method again,
        // which then takes the flight branch because oldBagNo matches.
        if (StringUtils.isNotBlank(bagNoEdit.getText().toString()) && !bagNoEdit.getText().toString().equals(oldBagNo)) {  // 根据行李条码查询
            // Recorded before the request so the reply's re-entry takes the flight branch; the
            // error paths in queryByBag clear it so the same number can be retried.
            oldBagNo = bagNoEdit.getText().toString();
            queryByBag();
            return;
        } else {   // 根据航班查询
            if (StringUtils.isBlank(outFlightNoEdit.getText().toString())) {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.input_dept_flight_no));
                return;
            }
        }


        // Upper-cases the fields themselves, so the user sees what is sent; for example "ab123"
        // becomes "AB123", with the device locale's case rules.
        outFlightNoEdit.setText(outFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault()));
        inFlightNoEdit.setText(inFlightNoEdit.getText().toString().toUpperCase(Locale.getDefault()));

        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        final InFlight inFlight = new InFlight();
        inFlight.flightNo = outFlightNoEdit.getText().toString();
        inFlight.flightDate = flightDate;
        // The same stored airport value that queryByBag sends.
        inFlight.userAirport = App.getInstance().getPreUtils().airport.getValue();
        if (StringUtils.isNotBlank(inFlightNoEdit.getText().toString()))
            inFlight.iFlightNo = inFlightNoEdit.getText().toString();
        // These four filter values are fixed for every query sent from this screen.
        inFlight.status = "0";
        inFlight.chkStatus = "1";
        inFlight.delStatus = "0";
        inFlight.isTransfer = "1";

        // fastjson serialises the InFlight fields into the string body posted to
        // BagQueryPVGDetailFlightNo.
        String json = JSON.toJSONString(inFlight);
        String url = PFConfig.BagQueryPVGDetailFlightNo;
        Log.d(TAG, "json  == " + json);
        Log.d(TAG, "url  == " + url);

        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString().url(url).content(json).build().execute(new Callback<List<InFlightDetail>>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A reply can arrive after the fragment is detached; getResources would then
                // throw, so the reply is dropped.
                if (getActivity() == null) return;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));

                Log.e(TAG, Utils.exceptionToString(e));
            }

            @Override
            public void onResponse(List<InFlightDetail> response, int id) {
                if (getActivity() == null) return;

                // A null list leaves the previous rows and count in place, while an empty list
                // clears the rows and shows 0.
                if (response != null) {
                    adapter.refreshDatas(response);
                    numText.setText(response.size() + "");
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.find_no_data));
                }
                hidDialog();

            }

            @Override
            public List<InFlightDetail> parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the body once as text, logs it, then parses it as an array of
                // InFlightDetail.
                String results = response.body().string();

                Log.d(TAG, "response  ==  " + results);

                List<InFlightDetail> globalInfoes = JSON.parseArray(results, InFlightDetail.class);

                return globalInfoes;
            }
        });
    }

    /**
     * Clears both flight fields so the bag lookup supplies them. Scanning an answered code again
     * skips the lookup and, with the fields now empty, stops at the departure-flight prompt.
     */
    @Override
    public void returnScanCode(String data) {
        outFlightNoEdit.setText("");
        inFlightNoEdit.setText("");
        // Trimmed so whitespace or a line ending from the scanner does not make the number differ
        // from oldBagNo.
        bagNoEdit.setText(data.trim());
        queryAction();
    }

    /**
     * Looks up the bag by airport and bag number, and on a non-null reply copies its flights and
     * date into the form before re-entering queryAction.
     */
    private void queryByBag() {
        if (StringUtils.isBlank(bagNoEdit.getText().toString())) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.input_bag_no));
            return;
        }
        showProDialog();
        final App app = App.getInstance();
        BagInfoNet.queryHavePosition(app.getPreUtils().airport.getValue(), bagNoEdit.getText().toString(), new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() == null) return;
                // Cleared so the same bag number triggers a fresh lookup rather than jumping to
                // the flight query.
                oldBagNo = null;
                hidDialog();
                ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                Log.e(TAG, Utils.exceptionToString(e));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (getActivity() == null) return;
                if (response != null) {
                    outFlightNoEdit.setText(response.getFlightNo());
                    inFlightNoEdit.setText(response.getiFlightNo());
                    // The bag's flight date, formatted as year-month-day, replaces today's date
                    // for this and later flight queries.
                    flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
                    // The bag field now equals oldBagNo, so this call runs the flight query with
                    // the fields just filled.
                    queryAction();
                } else {
                    // Cleared as on error, so re-entering the number retries the lookup.
                    oldBagNo = null;
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.unknown_error));
                }
                hidDialog();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The begin and end calls bracket view creation for the tracing session.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitBagQueryFragment", container);

            view = inflater.inflate(R.layout.transit_bag_query, container, false);

        // findById must come before init, which uses the bound views.
        findById();
        init();

        View rootView = this.view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitBagQueryFragment");
        return rootView;

    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.query_btn:
                queryAction();
                break;

            // Reset clears the form, count and rows but keeps flightDate and oldBagNo, so
            // re-entering the last bag number skips the lookup and, with empty flight fields,
            // stops at the departure-flight prompt.
            case R.id.reset_btn:
                hintText.setText("");
                bagNoEdit.setText("");
                outFlightNoEdit.setText("");
                inFlightNoEdit.setText("");
                numText.setText("0");
                adapter.clear();
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Lets a host fill the departure flight field; the field is null until onCreateView has run.
     */
    public void setOutFlightNo(String value) {
        outFlightNoEdit.setText(value);
    }


    /**
     * Like setOutFlightNo, valid only after onCreateView.
     */
    public void setInFlightNo(String value) {
        inFlightNoEdit.setText(value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate and the end marker follows it, so the framework's
        // work falls inside the trace.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }





    public void onStart() {
        // Session start and end markers bracket super.onStart for the tracing session.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.TransitBagQueryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitBagQueryFragment");
    }

    public void onPause() {
        // Reports the pause and current visibility to the tracing session before the framework
        // pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitBagQueryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitBagQueryFragment");
    }

    /**
     * Passes visibility changes to the tracing session before the framework records them.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
