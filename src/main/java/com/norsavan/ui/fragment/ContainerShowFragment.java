/*
 * Queries and lists the containers of one flight. The user enters a flight number and picks a
 * month-day date; the fragment requests that flight's container list for the preferred airport and
 * shows it in a ListView. Tapping a row opens a detail screen for that container. onCreateView
 * builds the title bar, binds the widgets and then runs init, which seeds a shared Calendar: the
 * date picker writes it and the query reads its year. The flight number and date of the last query
 * that returned rows are stored, so list taps refer to the data on screen.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.bag.ContainerDetailActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.dapter.bag.ContainerContentAdapter;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 展示当前航班舱位关系
 *
 */
@NBSInstrumented
public class ContainerShowFragment extends BaseFragment implements View.OnClickListener {

    private static String TAG = "ContainerShowFragment";

    public NBSTraceUnit _nbs_trace;

    private View view;
    /**
     * Holds the chosen flight date. init sets it from PFConfig.nowTime and the date picker updates
     * it. Only its year is read when building the request, because the date field shows month and
     * day only.
     */
    private Calendar calendar = Calendar.getInstance();

    private ListView listview;
    private TextView flightDateText;
    private EditText flightNoEdit;
    private Button submitButton;
    private TextView resultText;
    /**
     * Created in init and bound to the list there; the query callback refills or clears it.
     */
    private ContainerContentAdapter adapter;
    /**
     * Both stay null until a query returns rows, and change only when a later query also returns
     * rows.
     */
    private String queriedFlightNo;
    private String queriedFlightDate;


    private void findById() {
        listview = (ListView) view.findViewById(R.id.listview);
        flightDateText = (TextView) view.findViewById(R.id.flight_date_text);
        flightNoEdit = (EditText) view.findViewById(R.id.flight_no_text);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        resultText = (TextView) view.findViewById(R.id.result_text);
    }

    /**
     * Reads and validates the two fields, then requests the list asynchronously. A blank flight
     * number or date shows the prompt both as a toast and in the result line, and sends nothing.
     */
    private void getContainerData() {

        // Upper-cased with the default locale and written back to the field below, so the user
        // sees the form that is sent.
        String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        String flightDate = flightDateText.getText().toString();

        // 检验航班号
        if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.input_dept_flight_no));
            resultText.setText(getResources().getString(R.string.input_dept_flight_no));
            return;
        }

        flightNoEdit.setText(flightNo);

        // The date field holds MM-dd, so the calendar's year is put in front to form a yyyy-MM-dd
        // value. It is final so the callback can store it.
        final String tempFlightDate = calendar.get(Calendar.YEAR) + "-" + flightDate;

        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));

        // The airport, flight number and date are appended as path segments; no slash is added
        // after the endpoint constant, so the constant must end with its own separator.
        String url = PFConfig.FlightContainerQuery + App.getInstance().getPreUtils().airport.getValue() + "/" + flightNo + "/" + tempFlightDate;
        Log.d(TAG, "url == " + url);
        HttpUtils.get().url(url).build().execute(new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                // The dialog is closed first on both paths of the reply.
                hidDialog();
                // 显示结果信息
                if (response != null && response.size() > 0) {

                    // The field and the stored flight number take the server's spelling from the
                    // first row, and the stored date is the one that was sent, so later list taps
                    // match this result.
                    flightNoEdit.setText(response.get(0).getFlightNo());
                    queriedFlightNo = response.get(0).getFlightNo();
                    queriedFlightDate = tempFlightDate;
                    adapter.refreshDatas(response);

                    resultText.setText(getResources().getString(R.string.query_success));
                } else {
                    // A null or empty reply clears the list, so no rows from an earlier query stay
                    // visible; the stored query values are left unchanged.
                    adapter.clear();
                    resultText.setText(getResources().getString(R.string.query_no_data));
                }
            }
        });
    }

    private void init() {
        // The calendar starts at the configured current time, while the date field shows today's
        // month and day from DateUtils.now.
        calendar.setTime(PFConfig.nowTime);
        flightDateText.setText(DateUtils.now("MM-dd"));
        adapter = new ContainerContentAdapter(getActivity());
        listview.setAdapter(adapter);
        // 设置监听
        submitButton.setOnClickListener(this);
        // Tapping the date text opens the date picker through onClick.
        flightDateText.setOnClickListener(this);
        flightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The flight number and date are those of the query that filled the list, even if
                // the fields were edited afterwards.
                String flightNo = queriedFlightNo;
                String flightDate = queriedFlightDate;
                Intent intent = new Intent(getActivity(), ContainerDetailActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                // The container number comes from the tapped row itself.
                intent.putExtra("containerNo", ((FlightContainer) parent.getItemAtPosition(position)).getContainerNo());
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Titles the navigation bar, sends its back icon to onClick and hides the settings icon. It
     * looks up its own views, so it does not depend on findById.
     */
    private void setupBar() {
        TextView navigationText = (TextView) view.findViewById(R.id.navigation_title);
        navigationText.setText(getResources().getString(R.string.container_activity_title));
        ImageView backImg = (ImageView) view.findViewById(R.id.iv_icon);
        backImg.setOnClickListener(this);
        ImageView settingImg = (ImageView) view.findViewById(R.id.btn_setup);
        settingImg.setVisibility(View.GONE);
    }

    /**
     * 监听输入状态
     *
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Time of the last accepted query in milliseconds. Starting at 1000 lets the first press
         * pass, since the system time is far larger.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();

                // Presses within one second of the last accepted one are ignored. If a press is
                // accepted at t, one at t+500 ms is dropped, while one at t+1500 ms runs and
                // becomes the new reference.
                if (secondTime - firstTime > 1000) {
                    // Enter in the flight number field runs the same query as the submit button.
                    getContainerData();
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.submit_button:
                getContainerData();
                break;
            case R.id.iv_icon:
                // The back icon hands over to the activity's normal back handling.
                getActivity().onBackPressed();
                break;
            case R.id.flight_date_text:
                // The picker opens on the calendar's current date, which is the last picked date
                // or the initial configured time.
                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // 显示日期拾取框
                dpDialog.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Writes the picked date into the shared calendar and shows its month-day in the date field,
     * so the next query uses its year and the next picker opens on it. The picker's month is
     * zero-based like Calendar.MONTH, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String str = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateText.setText(str);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the span
        // covers the base class's onCreate.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerShowFragment", container);
        view = inflater.inflate(R.layout.container_show, container, false);
        // setupBar runs first, then findById binds the widgets that init uses.
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerShowFragment");
        return view;
    }

    public void onPause() {
        // This and the lifecycle overrides below only add the agent's session marks around the
        // superclass call.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerShowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerShowFragment");
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerShowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerShowFragment");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
