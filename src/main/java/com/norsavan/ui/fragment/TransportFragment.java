/*
 * Lists a flight's outgoing containers and records their handover. The user types a flight number
 * and picks a month-day date, or scans a bag code, and the server query fills a checkable list
 * plus one summary row per sort destination. Checked containers go one of two ways: to
 * DepartureShowFragment after a departure-record lookup, or to carryContainer with a receiver code
 * taken from the scan dialog. When a query finds every container already sent, a confirm dialog
 * offers lastCarry to close the flight. The flight date is split across two fields: flightDateText
 * holds only "MM-dd" and calendar supplies the year, so requests join them as "yyyy-MM-dd".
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
import android.text.TextUtils;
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
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.BasDepartureActivity;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.bag.ContainerDetailActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;

@NBSInstrumented
public class TransportFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    /**
     * Supplies the year for every request date and the picker's starting day. It starts at the
     * current time and is then reset by init, by the date picker, or by a bag-scan result.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView resultText;
    private TextView flightDateText;
    private EditText flightNoEdit;
    private ListView listview;
    private CheckBox checkbox;
    private LinearLayout headerLinearLayout;
    /**
     * Created in init. It holds the rows currently listed and one check flag per row.
     */
    private FlightContainerAdapter adapter;
    private Button queryBtn;
    private Button okBtn;
    private Button finalBtn;
    /**
     * Input field inside alertDialog. returnScanCode writes scanned codes into it, and the apply
     * button reads it as the receiver.
     */
    private EditText positionText;
    /**
     * While this dialog is showing, returnScanCode treats a scan as a receiver code for
     * transportBag instead of a bag number for queryByBagNo.
     */
    private AlertDialog alertDialog;
    /**
     * Built once in init and reused, so showFinalTransportDialog and queryDeparture act on the
     * same instance.
     */
    private AlertDialog finalTransportDialog;
    private VoiceUtils voiceUtils;

    /**
     * Root inflated in onCreateView. setupBar and findById look up children through it, so it must
     * be set before either runs.
     */
    private View view;

    /**
     * Stores both values under the keys init reads back. flightDate must be a string
     * DateUtils.parseDate accepts, because init parses it to set both calendar and the shown
     * "MM-dd".
     */
    public static TransportFragment newInstance(String flightNo, String flightDate) {
        TransportFragment fragment = new TransportFragment();
        Bundle args = new Bundle();
        args.putString("flightNo", flightNo);
        args.putString("flightDate", flightDate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Writes the picked day into calendar rather than only into the text. Later requests take
     * their year from calendar, while flightDateText shows just month and day.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateStr = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateText.setText(dateStr);
        }
    };

    /**
     * OK runs lastCarry and cancel only closes. The dialog is created but not shown here;
     * showFinalTransportDialog shows it and then recolours its positive button.
     */
    private void buildFinalTransportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("出港交接");
        builder.setMessage("容器均已交接，是否结束交接");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                lastCarry();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        finalTransportDialog = builder.create();
    }

    /**
     * Caches the views that later methods read and makes the fragment the click handler for the
     * three buttons. The date text's click listener is added later, in init.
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
     * Single click dispatcher for the buttons, the back icon wired in setupBar, and the date text
     * wired in init.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.query_btn:
                // Passes true so that an empty result shows the no-data message as well as
                // clearing the list.
                getContainerData(true);
                break;
            case R.id.ok_btn:
                toDepartureShow();
                break;
            case R.id.final_btn:
                String flightNo = flightNoEdit.getText().toString();
                // Closing the flight is offered only when a flight number is present and the list
                // is empty, which is the state getContainerData leaves after filtering out all
                // sent containers. Otherwise a blank number asks the user to query first, and a
                // non-empty list reports containers not yet handed over.
                if ((adapter.getData() == null || adapter.getData().isEmpty()) && StringUtils.isNotBlank(flightNo)) {
                    showFinalTransportDialog();
                    break;
                }
                if (StringUtils.isBlank(flightNo)) {
                    resultText.setText("请先查询数据");
                } else {
                    resultText.setText("您还有未交接的容器");
                }
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);


                break;
            case R.id.flight_date_text:
                // Opens at calendar's current day, so the picker starts from the date the last
                // query or scan used.
                DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
                        datelistener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Checks both inputs, uppercases the flight number and writes it back, then requests
     * /airport/flightNo/yyyy-MM-dd. showNoData only decides whether an empty result shows the red
     * message; the list and header are cleared either way.
     */
    private void getContainerData(final boolean showNoData) {
        String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        String flightDate = flightDateText.getText().toString();
        if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
            resultText.setText(getResources().getString(R.string.input_dept_flight_no));
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            return;
        }
        flightNoEdit.setText(flightNo);

        // The text holds only "MM-dd", so the year comes from calendar. For example, calendar's
        // year joined with "-" and the shown "MM-dd" gives "yyyy-MM-dd".
        flightDate = calendar.get(Calendar.YEAR) + "-" + flightDate;

        // Both callbacks hide this progress dialog before they touch the views.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        String url = PFConfig.FlightContainerQuery + App.getInstance().getPreUtils().airport.getValue() + "/"
                + flightNo + "/" + flightDate;

        Log.d(TAG, "url == " + url);

        HttpUtils.get()
                .url(url)
                .build().
                execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        hidDialog();
                        // A null or empty response clears stale rows and summary rows, so no
                        // earlier flight's data stays on screen.
                        if (flightContainers == null || flightContainers.size() <= 0) {
                            adapter.clear();
                            headerLinearLayout.removeAllViews();
                            if (showNoData) {
                                resultText.setText(getResources().getString(R.string.query_no_data));
                                resultText.setBackgroundColor(Color.RED);
                                resultText.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        // 回写航班
                        flightNoEdit.setText(flightContainers.get(0).getFlightNo());

                        // Summary rows are rebuilt from scratch on each response, not updated in
                        // place.
                        headerLinearLayout.removeAllViews();
                        // Collects the distinct non-null destinations. Because this is a HashSet,
                        // the order of the summary rows is not defined.
                        Set<String> sortDestSet = new HashSet<String>();
                        for (FlightContainer fc : flightContainers) {
                            if (fc.getSortDest() != null) {
                                sortDestSet.add(fc.getSortDest());
                            }
                        }
                        for (String sortDest : sortDestSet) {

                            // countAll counts the containers bound for this destination, and
                            // countSend counts those among them with a sendTime. For example,
                            // three containers for one destination, one of them sent, give a row
                            // showing 3 and 1.
                            int countAll = 0;
                            int countSend = 0;
                            for (FlightContainer fc : flightContainers) {
                                // A destination that is non-null but blank still gets a row from
                                // the set, but with both counts at zero, because this test skips
                                // it.
                                if (StringUtils.isNotBlank(fc.getSortDest()) && sortDest.equals(fc.getSortDest())) {
                                    countAll++;
                                    fc.getPiece().intValue();
                                    if (fc.getSendTime() != null) {
                                        countSend++;
                                    }
                                }
                            }


                            // Each row holds three text views with equal weight, so the columns
                            // share the width evenly.
                            LinearLayout rowLayout = new LinearLayout(getActivity());
                            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                            TextView tv1 = new TextView(getActivity());
                            tv1.setText("目的地：" + sortDest);
                            tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            rowLayout.addView(tv1);

                            TextView tv3 = new TextView(getActivity());
                            tv3.setText("容器数：" + countAll);
                            tv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            rowLayout.addView(tv3);

                            TextView tv4 = new TextView(getActivity());
                            tv4.setText("已交接：" + countSend);
                            tv4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                            rowLayout.addView(tv4);

                            headerLinearLayout.addView(rowLayout);
                        }

                        // 是否已出港
                        List<FlightContainer> sentContinerList = new ArrayList<>();
                        for (FlightContainer item : flightContainers) {
                            // 已发送或无分拣目的地的容器不再列出
                            if (item.getSendTime() != null || StringUtils.isBlank(item.getSortDest())) {
                                sentContinerList.add(item);
                            }
                        }
                        // Removes the filtered items from the response list itself, so only unsent
                        // containers with a destination reach the adapter.
                        flightContainers.removeAll(sentContinerList);

                        adapter.refreshDatas(flightContainers);
                        // Prompts to close the flight automatically when the server returned
                        // containers but all were filtered out. For example, four containers
                        // returned, all with a sendTime, leave an empty list and show the dialog.
                        if (sentContinerList.size() > 0 && flightContainers.size() == 0) {
                            showFinalTransportDialog();
                        }
                    }
                });
    }

    /**
     * Runs once from onCreateView after findById. It restores the arguments, wires listeners, and
     * builds both dialogs.
     */
    private void init() {
        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey("flightNo")) {
            flightNoEdit.setText(bundle.getString("flightNo"));
        }

        if (null != bundle && bundle.containsKey("flightDate")) {
            String dateStr = bundle.getString("flightDate");
            // Sets the full date in calendar so its year is kept; the text shows only month and
            // day.
            calendar.setTime(DateUtils.parseDate(dateStr));
            flightDateText.setText(DateUtils.format(DateUtils.parseDate(dateStr), "MM-dd"));
        } else {
            // Without an argument, calendar takes PFConfig.nowTime while the text comes from
            // DateUtils.now, so the two are filled from separate sources.
            calendar.setTime(PFConfig.nowTime);
            flightDateText.setText(DateUtils.now("MM-dd"));
        }
        flightDateText.setOnClickListener(this);
        flightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        voiceUtils = new VoiceUtils(getActivity());
        adapter = new FlightContainerAdapter(getActivity());
        listview.setAdapter(adapter);
        // Toggles the row's check box directly as well as the adapter flag, because setCheckState
        // does not call notifyDataSetChanged to redraw the row.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                ((CheckBox) view.findViewById(R.id.checkbox)).toggle();
                adapter.setCheckState(position);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // The header check box sets every row flag to the same value and redraws the list.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setCheckAll(isChecked);
            }
        });

        positionText = new EditText(getActivity());
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("请扫描二维码")
                .setIcon(android.R.drawable.ic_dialog_info).setView(positionText)
                .setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends whatever was typed or scanned into positionText as the receiver
                        // for the checked containers.
                        String cellName = positionText.getText().toString();
                        transportBag(cellName);
                    }
                }).create();

        buildFinalTransportDialog();

        // 软键盘弹出时平移窗口
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 最终交接
     */
    private void lastCarry() {
        // Sends airport, uppercased flight number and the "yyyy-MM-dd" date to close the flight.
        // Check code "C01" shows a green completion message; any other code shows the server's
        // checkResult in red.
        showProDialog();
        FlightContainerNet.CarryContainerBean container = new FlightContainerNet.CarryContainerBean();
        container.airport = App.getInstance().getPreUtils().airport.getValue();
        container.flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        container.flightDate = calendar.get(Calendar.YEAR) + "-" + flightDateText.getText().toString();

        FlightContainerNet.lastCarry(container, new BasDepartureCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText(getResources().getString(R.string.please_query_data));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(BaseBean<BasDeparture> response, int id) {
                hidDialog();
                if ("C01".equals(response.getCheckCode())) {
                    resultText.setText("交接完成");
                    resultText.setBackgroundColor(Color.GREEN);
                } else {
                    resultText.setText(response.getCheckResult());
                    resultText.setBackgroundColor(Color.RED);
                }
                resultText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 根据条码扫描结果查询容器数据
     */
    private void queryByBagNo(String bagNoStr) {
        // Queries containers by bag number, then replaces the list with the result unfiltered and
        // leaves the summary rows unchanged, unlike getContainerData. A non-empty result also
        // writes the first item's flight number and date back into the inputs.
        String url = PFConfig.ServiceHost + "/pdas/rest/flightContainer/query/" + App.getInstance().getPreUtils().airport.getValue();
        Log.d(TAG, "query transport Bag at " + url + "?bagNo=" + bagNoStr);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.get()
                .url(url).addParams("bagNo", bagNoStr)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        if (flightContainers != null) {
                            if (flightContainers.size() > 0) {
                                flightNoEdit.setText(flightContainers.get(0).getFlightNo());
                                // calendar takes the result's date as well, so later queries use
                                // its year with the shown "MM-dd".
                                if (flightContainers.get(0).getFlightDate() != null) {
                                    calendar.setTime(flightContainers.get(0).getFlightDate());
                                }
                                String flightDate = DateUtils.format(flightContainers.get(0).getFlightDate(), "MM-dd");
                                flightDateText.setText(flightDate);
                            }
                            // A non-null but empty response still empties the list and reports
                            // success; only a null response shows the no-data message.
                            adapter.refreshDatas(flightContainers);
                            resultText.setText(getResources().getString(R.string.query_success));
                            resultText.setBackgroundColor(Color.GREEN);
                        } else {
                            resultText.setText(getResources().getString(R.string.query_no_data));
                            resultText.setBackgroundColor(Color.RED);
                        }
                        resultText.setVisibility(View.VISIBLE);

                        // The progress dialog is hidden after the views are updated, in both
                        // branches.
                        hidDialog();
                    }
                });
    }

    /**
     * 交接单未填写时提示填写
     */
    private void queryDeparture(final String flightNo, final String flightDate) {
        BasDepartureNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate,
                new BasDepartureCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(BaseBean<BasDeparture> response, int id) {
                        if (response.getCheckCode().equals("C01") && StringUtils.isBlank(response.getData().getSortUser())) {
                            // hide keeps the shared dialog instance alive so it can be shown again
                            // later.
                            if (finalTransportDialog.isShowing()) {
                                finalTransportDialog.hide();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("出港交接");
                            builder.setMessage("您的交接单未填写，是否填写？");
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), BasDepartureActivity.class);
                                    intent.putExtra("flightNo", flightNo);
                                    intent.putExtra("flightDate", flightDate);
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(android.R.string.cancel, null);
                            AlertDialog dialog = builder.create();
                            // Buttons are recoloured after show, since AlertDialog.getButton
                            // returns null until the dialog has been created.
                            dialog.show();
                            Button btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnOk.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                            btnOk.setTextColor(getResources().getColor(android.R.color.white));
                        }
                    }
                });
    }

    /**
     * Order matters: setupBar and findById need view, and init needs the fields findById sets. The
     * tracing instrumentation calls bracket that work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.TransportFragment",
                container);
        view = inflater.from(getActivity()).inflate(R.layout.fragment_transport, container, false);
        setupBar();
        findById();
        init();
        View rootView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.TransportFragment");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Re-queries whenever a flight number is present, so the list refreshes after returning from
     * the detail or departure screens. It also runs the first query when the arguments supplied a
     * number.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.TransportFragment");
        super.onResume();
        String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        if (StringUtils.isNotBlank(flightNo)) {
            getContainerData(true);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.TransportFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.TransportFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.TransportFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Scanner callback. With the receiver dialog open, the scan becomes the receiver code: it
     * closes the dialog, submits, then clears the field for the next use. Otherwise the trimmed
     * code is looked up as a bag number.
     */
    @Override
    public void returnScanCode(String barCode) {
        if (alertDialog.isShowing()) {
            positionText.setText(barCode);
            alertDialog.dismiss();
            transportBag(positionText.getText().toString());
            positionText.setText("");
        } else {
            queryByBagNo(barCode.trim());
        }
    }

    /**
     * Needs at least one checked container, and acts only when hosted by NavActivity because it
     * switches fragments through that activity.
     */
    private void toDepartureShow() {
        if (adapter.getData() == null || adapter.getCheckedData().size() <= 0) {

            resultText.setText("请选择容器");
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            return;
        }
        if (getActivity() instanceof NavActivity) {
            String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
            final String flightDate = calendar.get(Calendar.YEAR) + "-" + flightDateText.getText().toString();

            showProDialog();
            // Either way the checked containers go forward with state "5". On "C01" the server's
            // departure record is passed along; otherwise a BasDeparture holding only the flight
            // number and date is built.
            BasDepartureNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate,
                    new BasDepartureCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            resultText.setText(getResources().getString(R.string.network_error));
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(BaseBean<BasDeparture> response, int id) {
                            hidDialog();
                            if ("C01".equals(response.getCheckCode())) {
                                FlightContainerNet.CarryContainerBean containerBean = new FlightContainerNet.CarryContainerBean();
                                containerBean.flightContainers = adapter.getCheckedData();
                                containerBean.state = "5";
                                ((NavActivity) getActivity()).changeFragment(DepartureShowFragment.newInstance(response.getData(), containerBean));
                            } else {
                                // Reads the inputs again at response time rather than reusing the
                                // values captured before the request.
                                String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
                                String flightDate = calendar.get(Calendar.YEAR) + "-" + flightDateText.getText().toString();

                                // 为空的时候自动填充
                                BasDeparture basDeparture = new BasDeparture();
                                basDeparture.setFlightNo(flightNo);
                                basDeparture.setFlightDate(DateUtils.parseDate(flightDate));

                                FlightContainerNet.CarryContainerBean containerBean = new FlightContainerNet.CarryContainerBean();
                                containerBean.flightContainers = adapter.getCheckedData();
                                containerBean.state = "5";
                                ((NavActivity) getActivity()).changeFragment(DepartureShowFragment.newInstance(basDeparture, containerBean));
                            }
                        }
                    });
        }
    }

    /**
     * 出港容器交接
     */
    private void transportBag(final String receive_user) {
        // Submits the checked containers with the receiver and state "5". A non-null response
        // marks matching rows with status "5" and plays sound 0. A null response plays sound 2 and
        // shows an incorrect-user message.
        FlightContainerNet.CarryContainerBean containerBean = new FlightContainerNet.CarryContainerBean();
        containerBean.flightContainers = adapter.getCheckedData();
        containerBean.receiveUser = receive_user;
        containerBean.state = "5";
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        FlightContainerNet.carryContainer(containerBean, new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                voiceUtils.play(2);
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                if (response != null) {
                    List<FlightContainer> data = new ArrayList<FlightContainer>();
                    // Only the list is copied; the items are the same objects the adapter holds,
                    // so setCurStatus also changes the rows it displays.
                    data.addAll(adapter.getData());
                    for (FlightContainer fc : data) {
                        // A row counts as handed over when its container number appears anywhere
                        // in the response.
                        for (FlightContainer f : response) {
                            if (f.getContainerNo().equals(fc.getContainerNo())) {
                                fc.setCurStatus("5");
                            }
                        }
                    }
                    adapter.refreshDatas(data);
                    voiceUtils.play(0);

                    resultText.setText(getResources().getString(R.string.send_success));
                    resultText.setBackgroundColor(Color.GREEN);

                } else {
                    voiceUtils.play(2);
                    resultText.setText("用户不正确");
                    resultText.setBackgroundColor(Color.RED);
                }

                resultText.setVisibility(View.VISIBLE);

                hidDialog();
            }
        });


    }

    /**
     * Shows the shared confirm dialog, then colours its positive button red with white text; the
     * button exists only after show.
     */
    private void showFinalTransportDialog() {
        finalTransportDialog.show();
        Button btnOk = finalTransportDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOk.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        btnOk.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * The back icon routes to onClick's iv_icon case, which finishes the activity; the setup
     * button is hidden.
     */
    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.send_scan));
        ((ImageView) view.findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
    }

    /**
     * Keeps checkStates index-aligned with mDatas. shownData is a snapshot of the rows from the
     * last change, used to carry checks across list refreshes.
     */
    private class FlightContainerAdapter extends CommonBaseAdapter<FlightContainer> {

        /**
         * After each onChanged, entry i is the check flag of mDatas item i; convert and
         * getCheckedData rely on that alignment.
         */
        private boolean[] checkStates;
        private List<FlightContainer> shownData;

        public FlightContainerAdapter(Context context) {
            this(context, R.layout.transport_list_item, new ArrayList<FlightContainer>());
        }

        /**
         * Both arrays start sized to the initial data, which is empty when built through the
         * one-argument constructor.
         */
        public FlightContainerAdapter(Context context, int layoutId, List<FlightContainer> data) {
            super(context, layoutId, data);
            checkStates = new boolean[data.size()];
            shownData = new ArrayList<FlightContainer>(data);
            registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Resizes the check-state array to the new item count. A check stays with
                    // the container it was set on; containers not shown before start unchecked.
                    boolean[] cpyStates = new boolean[getCount()];
                    // Containers are matched by number, since equals only compares nativePlace.
                    for (int i = 0; i < cpyStates.length; i++) {
                        // Both bounds are checked, so a snapshot longer than the flag array can't
                        // index past checkStates. Example: old rows [A, B, C] with only B checked,
                        // new rows [C, B, D], give flags [false, true, false].
                        for (int old = 0; old < shownData.size() && old < checkStates.length; old++) {
                            if (TextUtils.equals(shownData.get(old).getContainerNo(), mDatas.get(i).getContainerNo())) {
                                cpyStates[i] = checkStates[old];
                                break;
                            }
                        }
                    }
                    // Copied so that later changes to mDatas don't alter the snapshot the next
                    // onChanged compares against.
                    shownData = new ArrayList<FlightContainer>(mDatas);
                    checkStates = cpyStates;
                }
            });
        }

        /**
         * Binds one row: the check box from checkStates, the text fields, and a status label.
         * Status codes "0" to "5" map to their string resources; any other value leaves the label
         * blank.
         */
        @Override
        public void convert(int position, CommonViewHolder holder) {
            final FlightContainer container = getItem(position);
            ((CheckBox) holder.getViewById(R.id.checkbox)).setChecked(checkStates[position]);
            holder.setText(R.id.choose_bag_no, container.getContainerNo());
            holder.setText(R.id.choose_bag_flight, container.getSortDest());
            holder.setText(R.id.container_type, container.getType());
            holder.setText(R.id.choose_bag_num, container.getPiece() + "");
            String containerState = "";
            // The status label is drawn red for every status.
            holder.setColor(R.id.container_state, getResources().getColor(R.color.red));
            if ("0".equals(container.getCurStatus())) {
                containerState = getResources().getString(R.string.container_state_0);
            } else if ("1".equals(container.getCurStatus())) {
                containerState = getResources().getString(R.string.container_state_1);
            } else if ("2".equals(container.getCurStatus())) {
                containerState = getResources().getString(R.string.container_state_2);
            } else if ("3".equals(container.getCurStatus())) {
                containerState = getResources().getString(R.string.container_state_3);
            } else if ("4".equals(container.getCurStatus())) {
                containerState = getResources().getString(R.string.container_state_4);
            } else if ("5".equals(container.getCurStatus())) {
                containerState = getResources().getString(R.string.container_state_5);
            }
            holder.setText(R.id.container_state, containerState);

            // Opens ContainerDetailActivity with the flight number as typed, not uppercased, the
            // "yyyy-MM-dd" date and this row's container number.
            holder.setOnclickListener(R.id.container_show_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String flightNo = flightNoEdit.getText().toString();
                    String flightDate = calendar.get(Calendar.YEAR) + "-" + flightDateText.getText().toString();
                    Intent intent = new Intent(getActivity(), ContainerDetailActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    intent.putExtra("containerNo", container.getContainerNo());
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Returns checked rows in list order, as a new list each call, so callers can keep it
         * while the adapter data changes.
         */
        public List<FlightContainer> getCheckedData() {
            List<FlightContainer> checkContainers = new ArrayList<FlightContainer>();
            for (int i = 0; i < mDatas.size(); i++) {
                if (checkStates[i]) {
                    checkContainers.add(mDatas.get(i));
                }
            }
            return checkContainers;
        }

        /**
         * Sets every flag, then notifies so the visible check boxes are redrawn; that notification
         * also passes through onChanged.
         */
        public void setCheckAll(boolean checkAll) {
            for (int i = 0; i < checkStates.length; i++) {
                checkStates[i] = checkAll;
            }

            notifyDataSetChanged();
        }

        /**
         * Flips one flag without notifying. The row-click handler toggles the visible check box
         * itself to keep the two in step.
         */
        public void setCheckState(int position) {
            checkStates[position] = !checkStates[position];
        }
    }

    /**
     * Runs a query when the keyboard's send or done action, or Enter, is pressed in the flight
     * number field, and ignores repeats within one second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starts at 1000 ms after the epoch, so the first press is always far more than a second
         * later and passes the check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "TransportFragment " + actionId + "key enter");
            // IME actions may arrive with a null event, which is why the Enter test checks event
            // before reading its key code.
            if ((actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                long currentTime = DateUtils.getSystemDate().getTime();
                // 防止重复触发查询
                if (currentTime - firstTime > 1000) {
                    // Presses closer than 1000 ms apart are dropped but still return true and are
                    // consumed. For example, a press 400 ms after a query does nothing.
                    getContainerData(true);
                    firstTime = currentTime;
                }
            } else {
                // Other editor actions are not consumed, so the field's default handling still
                // applies.
                return false;
            }

            return true;
        }
    }
}
