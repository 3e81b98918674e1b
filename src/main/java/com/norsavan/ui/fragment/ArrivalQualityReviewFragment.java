/*
 * Runs a screen for reviewing arrival batches of one flight. The user types a flight number and
 * picks a date, or scans a bag code to fill both, and then queries the server for the flight's
 * batches; batches that already carry a reviewer are hidden. The user ticks rows, and a scanned or
 * typed code in a dialog is written as the reviewer id on each ticked batch and sent back, after
 * which the accepted batches leave the list. The calendar field holds the year used in queries,
 * and the adapter keeps a check-state array that lines up with its rows by position. onCreateView
 * must call findById before init, because init uses the views that findById looks up.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BasArrivalNet;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.BasArrivalBatchListCallback;
import com.norsavan.net.callback.BasArrivalCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 复核
 */
@NBSInstrumented
public class ArrivalQualityReviewFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private View view;
    /**
     * Built in init, shown by the OK button; returnScanCode checks whether it is showing to decide
     * what a scan means.
     */
    private AlertDialog alertDialog;
    private Button queryBtn;
    private Button okBtn;
    private Button finalBtn;
    private EditText flightNoEdit;
    private TextView flightDateText;
    private TextView resultText;
    private ListView listview;
    private CheckBox checkbox;
    private LinearLayout headerLinearLayout;
    /**
     * Built in code in init as the dialog's input field rather than found in the layout; scans are
     * also written into it.
     */
    private EditText positionText;

    /**
     * Every view used later is looked up here, so it must run before init or any click handler.
     */
    private void findById() {
        queryBtn = (Button) view.findViewById(R.id.query_btn);
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        finalBtn = (Button) view.findViewById(R.id.final_btn);

        queryBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        finalBtn.setOnClickListener(this);

        flightDateText = (TextView) view.findViewById(R.id.flight_date_text);
        flightNoEdit = (EditText) view.findViewById(R.id.flight_no_text);

        resultText = (TextView) view.findViewById(R.id.result_text);
        listview = (ListView) view.findViewById(R.id.listview);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        headerLinearLayout = (LinearLayout) view.findViewById(R.id.header_linear_layout);
    }

    /**
     * Holds the chosen flight date; queries read only its year, while the month and day come from
     * the visible "MM-dd" text. It is set from PFConfig.nowTime in init, from the date picker, and
     * from a scan result.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * The picker's month is zero-based, as Calendar expects, so it is stored without change;
     * picking the fifth of March gives month 2 and the text "03-05".
     */
    DatePickerDialog.OnDateSetListener datelistener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,month);
            calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            String dateString = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateText.setText(dateString);
        }
    };

    /**
     * Checks the typed fields, then sends the flight and date query and fills the list from the
     * reply; the boolean argument is not read here.
     */
    private void getArrivalQualityData(boolean isOpenDialog) {
        String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        String flightDate = flightDateText.getText().toString();
        // If either field is blank, a red message is shown and no request is sent; both cases use
        // the same message text.
        if(StringUtils.isBlank(flightNo)|| StringUtils.isBlank(flightDate)){
            resultText.setText("请填写航班号");
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            return;
        }

        // Writes the upper-cased number back so the field shows exactly what was queried.
        flightNoEdit.setText(flightNo);
        // Combines the calendar's year with the "MM-dd" text, so year Y and text "03-05" are sent
        // as "Y-03-05".
        String date = calendar.get(Calendar.YEAR)+"-"+flightDate;

        // Each callback path hides this progress dialog again.
        showProDialog();
        BasArrivalNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(),flightNo, date, new BasArrivalCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(BaseBean<BasArrival> response, int id) {
                ArrivalQualityReviewFragment.this.hidDialog();
                // "C01" is the only reply code treated as success; any other code empties the list
                // and shows the server's checkResult in red.
                if("C01".equals(response.getCheckCode())) {
                    BasArrival arrival = response.getData();
                    flightNoEdit.setText(arrival.getFlightNo());
                    // Batches are numbered from 1 in server order before the reviewed ones are
                    // dropped, so the remaining rows keep their numbers: if batch 2 of 3 was
                    // already reviewed, the list shows 第1批 and 第3批.
                    int i=1;
                    List<BasArrivalBatch> tmps = new LinkedList<>();
                    for(BasArrivalBatch batch:arrival.getBatchs()) {
                        batch.setBatchName("第" + (i++) + "批");

                        if(StringUtils.isNotBlank(batch.getReviewUserId())) {
                            tmps.add(batch);
                        }
                    }
                    // Removal is done after the loop because removing from a list inside a
                    // for-each over it would throw ConcurrentModificationException.
                    arrival.getBatchs().removeAll(tmps);
                    adapter.refreshDatas(arrival.getBatchs());
                } else {
                    adapter.clear();
                    resultText.setText(response.getCheckResult());
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private BasArrivalBatchAdapter adapter;
    /**
     * Prefills the flight number from the activity's intent extra, if present, which onResume then
     * queries. It also wires the date text, the Enter key, row taps, the select-all box and the
     * review dialog.
     */
    private void init(){
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("flightNo")) {
            flightNoEdit.setText(intent.getStringExtra("flightNo"));
        }

        calendar.setTime(PFConfig.nowTime);
        flightDateText.setText(DateUtils.now("MM-dd"));
        flightDateText.setOnClickListener(this);

        flightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        adapter = new BasArrivalBatchAdapter(getActivity());
        listview.setAdapter(adapter);
        // A tap toggles both the visible checkbox and the adapter's state, so the two stay in step
        // until convert redraws the row from checkStates.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(convertView, position, this);
                CheckBox cb = (CheckBox)convertView.findViewById(R.id.checkbox);
                cb.toggle();
                adapter.setCheckState(position);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // The header checkbox sets every row's state to its own value and redraws the list.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setCheckAll(isChecked);
            }
        });

        positionText = new EditText(getActivity());
        alertDialog = new AlertDialog.Builder(getContext()).setTitle("请扫描二维码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(positionText)
                .setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
                    // The Apply button sends whatever text is in the dialog field to review.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String scanText = positionText.getText().toString();
                        review(scanText);
                    }
                }).create();

        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Looks up bag information for a scanned code at the configured airport. A hit only fills the
     * flight number and date fields; it does not run the batch query.
     */
    private void queryAction(String scanText) {
        showProDialog();
        BagInfoNet.queryHaveMct(App.getInstance().getPreUtils().airport.getValue(),
                scanText, null, null, 1, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(),getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse returnResponse, int id) {
                // A null response or a blank flight number counts as no data and only shows a
                // toast.
                if(returnResponse != null && StringUtils.isNotBlank(returnResponse.getiFlightNo())) {

                    flightNoEdit.setText(returnResponse.getiFlightNo());

                    // Setting the calendar as well as the text keeps the year used in the next
                    // query, and the picker's starting date, in step with the scanned flight.
                    calendar.setTime(returnResponse.getiFlightDate());
                    String dateString = DateUtils.format(returnResponse.getiFlightDate(), "MM-dd");
                    flightDateText.setText(dateString);


                } else {
                    ToastUtil.toast(getActivity(),getResources().getString(R.string.query_no_data));
                }
                // Called after both branches, so the progress dialog closes whether or not data
                // came back.
                ArrivalQualityReviewFragment.this.hidDialog();
            }
        });
    }

    /**
     * The parameter holds the scanned or typed reviewer code, not a flight number. Every ticked
     * batch is sent; if none are ticked, an empty list is still sent.
     */
    private void review(String flightNo){
        List<BasArrivalBatch> batchs= adapter.getCheckedData();
        for (BasArrivalBatch batch : batchs) batch.setReviewUserId(flightNo); // the reviewer's scanned QR
        // Checks are cleared before the request goes out, so no rows stay ticked whatever the
        // result.
        adapter.clearCheckAll();
        showProDialog();
        BasArrivalNet.review(batchs, new BasArrivalBatchListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(BaseBean<List<BasArrivalBatch>> response, int id) {
                ArrivalQualityReviewFragment.this.hidDialog();
                // On a non-"C01" code, the message is shown in red and the list is left as it was.
                if(!"C01".equals(response.getCheckCode())) {
                    resultText.setText(response.getCheckResult());
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                    return;
                }
                resultText.setText("复核成功");
                resultText.setBackgroundColor(Color.GREEN);
                resultText.setVisibility(View.VISIBLE);
                // Success is shown even when the reply has no data; in that case no rows are
                // removed.
                if(response.getData() == null) {
                    return;
                }
                // Rows are matched to the returned batches by id, and the matches are collected
                // first and removed afterwards. For example, rows with ids a, b and c and a reply
                // holding b leave a and c.
                List<BasArrivalBatch> datas = adapter.getData();
                List<BasArrivalBatch> tmps = new LinkedList<>();
                for(BasArrivalBatch batch:datas) {
                    for(BasArrivalBatch batch2:response.getData()) {
                        if(batch2.getId().equals(batch.getId())) {
                            tmps.add(batch);
                        }
                    }
                }
                datas.removeAll(tmps);
                // Notifying also runs the adapter's observer, which shrinks checkStates to the new
                // row count.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the title, makes the back icon close the activity through onClick, and hides the setup
     * button.
     */
    private void setupBar() {
        TextView navigation_title = (TextView) view.findViewById(R.id.navigation_title);
        navigation_title.setText("到达复核");
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        ImageView btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
        btn_setup.setVisibility(View.GONE);
    }
    /**
     * Routes clicks by view id; the date picker opens at the calendar's current date.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch(v.getId()) {
            case R.id.flight_date_text:
                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        datelistener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.query_btn:
                getArrivalQualityData(true);
                break;
            case R.id.ok_btn:
                alertDialog.show();
                break;
            case R.id.iv_icon:
                getActivity().finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Treats send, done or the Enter key as a query request, but runs the query at most once per
     * second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starts at 1000 ms, which is far below any current system time, so the first press always
         * passes the one-second check.
         */
        private long firstTime = 1000;
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "TransportFragment "+actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                //检查两次输入时间间隔
                long secondTime = DateUtils.getSystemDate().getTime();

                //防止两次回车操作过快
                if (secondTime - firstTime > 1000) {
                    // firstTime is updated only when a press is accepted, so a press 600 ms after
                    // an accepted one is ignored. The event is consumed (true) either way.
                    getArrivalQualityData(true);
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Shows batches with a checkbox each; checkStates[i] is the check for row i in mDatas, so a
     * check follows the position, not the batch.
     */
    private class BasArrivalBatchAdapter extends CommonBaseAdapter<BasArrivalBatch> {
        private boolean[] checkStates;

        public BasArrivalBatchAdapter (Context context) {
            this(context, R.layout.item_bas_arrival_batch,
                    new ArrayList<BasArrivalBatch>());
        }

        public BasArrivalBatchAdapter(Context context, int layoutId, List<BasArrivalBatch> datas) {
            super(context, layoutId, datas);
            // With the one-argument constructor the list starts empty, so the array starts with
            // length 0 and grows through the observer.
            checkStates = new boolean[datas.size()];

            // adapter观察者，检测到数据有所改变后调用
            DataSetObserver observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Resizes the state array to the new row count and keeps states by index up to
                    // the shorter length. New slots start false: [T,F,T] becomes [T,F] for two
                    // rows, or [T,F,T,F] for four.
                    boolean[] newChecks = new boolean[getCount()];
                    int len = newChecks.length > checkStates.length ? checkStates.length
                            : newChecks.length;
                    System.arraycopy(checkStates, 0, newChecks, 0, len);
                    checkStates = newChecks;
                }
            };

            // 注册观察者
            this.registerDataSetObserver(observer);
        }


        public void clearCheckAll(){
            for (int i = 0; i < checkStates.length; i++) {
                checkStates[i] = false;
            }
            notifyDataSetChanged();
        }

        @Override
        public void convert(int position, CommonViewHolder holder) {
            BasArrivalBatch batch = getItem(position);
            CheckBox cb = (CheckBox) holder.getViewById(R.id.checkbox);
            cb.setChecked(checkStates[position]);
            holder.setText(R.id.no_text, batch.getBatchName());
            // Joins the non-null codes with a leading comma each and then drops the first
            // character. Code1 "A" and code3 "C" give "A,C"; if all four are null the text is
            // empty.
            StringBuilder sb = new StringBuilder();
            if(batch.getCode1() != null) {
                sb.append(",");
                sb.append(batch.getCode1());
            }
            if(batch.getCode2() != null) {
                sb.append(",");
                sb.append(batch.getCode2());
            }
            if(batch.getCode3() != null) {
                sb.append(",");
                sb.append(batch.getCode3());
            }
            if(batch.getCode4() != null) {
                sb.append(",");
                sb.append(batch.getCode4());
            }
            if(sb.length() > 0) {
                sb.deleteCharAt(0);
            }
            holder.setText(R.id.container_info_text, sb.toString());

            holder.setText(R.id.transport_user_name_text, batch.getTransportUserName());
            holder.setText(R.id.time_text, DateUtils.format(batch.getTime(), "HH:mm"));

        }

        /**
         * Loops over mDatas and indexes checkStates with the same position, which relies on the
         * observer keeping both the same length.
         */
        public List<BasArrivalBatch> getCheckedData() {
            List<BasArrivalBatch> checkedDatas = new ArrayList<BasArrivalBatch>();

            for (int i = 0; i < mDatas.size(); i++) {
                if (checkStates[i]) {
                    checkedDatas.add(mDatas.get(i));
                }
            }
            return checkedDatas;
        }

        public void setCheckAll(boolean checkAll) {
            for (int i = 0; i < checkStates.length; i++) {
                checkStates[i] = checkAll;
            }
            notifyDataSetChanged();
        }

        /**
         * Does not notify, because the tap handler has already toggled the visible checkbox.
         */
        public void setCheckState(int position) {
            checkStates[position] = !checkStates[position];
        }
    }

    /**
     * Wraps the super call with the monitoring agent's session start calls; the other lifecycle
     * overrides below follow the same pattern.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityReviewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityReviewFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),this.isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    /**
     * setupBar, findById and init run in this order on the new view; init would fail if findById
     * had not set the fields it uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityReviewFragment", container);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_arrive_quality_review, container, false);
        setupBar();
        findById();
        init();
        View rootView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityReviewFragment");
        return rootView;
    }

    /**
     * Re-runs the query whenever a flight number is present, so returning to the screen, or
     * arriving with an intent extra, refreshes the list.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityReviewFragment");
        super.onResume();
        String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        if(StringUtils.isNotBlank(flightNo)) {
            getArrivalQualityData(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityReviewFragment");
    }

    @Override
    public void returnScanCode(String scanText) {
        //扫描结果：提示框显示时提交复核，否则按扫描内容查询航班
        if(alertDialog.isShowing()){
            // The scan is put into the dialog field and read back, so both paths into review take
            // the code from the same place. The field is cleared afterwards so the next dialog
            // starts empty.
            positionText.setText(scanText);
            alertDialog.dismiss();
            review(positionText.getText().toString());
            positionText.setText("");
        } else {
            queryAction(scanText);
        }
    }
}
