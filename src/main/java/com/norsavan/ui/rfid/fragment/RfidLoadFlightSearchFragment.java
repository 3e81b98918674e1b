/*
 * Lets an operator choose a flight for RFID loading, either by typing a flight number and picking
 * a date or by scanning a code, and then opens RfidLoadActivity with "flightNo" and "flightDate"
 * extras. A scanned code goes to a container lookup or a bag lookup. Either lookup, once the user
 * confirms its dialog, fills the form and clicks the search button, so typing, keyboard Enter and
 * scanning all end in the same search handler. That handler queries flights for the current
 * airport from the app preferences and, on a network error, offers to continue offline with the
 * typed values. The lifecycle overrides wrap their super calls in NBS instrumentation calls.
 */
package com.norsavan.ui.rfid.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.rfid.activity.RfidLoadActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class RfidLoadFlightSearchFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the form each time search is clicked. The offline-error dialog reads these fields
     * later, when the user confirms, so it sees the values from the latest click.
     */
    String flightDate;
    String flightNo;
    Button mBtnSearchButton;
    EditText EtFlightNo;
    TextView tvFlightDate;
    private View view;

    /**
     * Starts from PFConfig.nowTime so that only year, month and day change. The picker's
     * monthOfYear is zero-based like Calendar.MONTH, so a monthOfYear of 2 appears as "03" in the
     * yyyy-MM-dd text.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar setCalendar = Calendar.getInstance();
            setCalendar.setTime(PFConfig.nowTime);
            setCalendar.set(Calendar.YEAR, year);
            setCalendar.set(Calendar.MONTH, monthOfYear);
            setCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(setCalendar.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(date);
        }
    };

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar setCalendar = Calendar.getInstance();
            setCalendar.setTime(PFConfig.nowTime);
            setCalendar.set(Calendar.YEAR, year);
            setCalendar.set(Calendar.MONTH, monthOfYear);
            setCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(setCalendar.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(date);
        }
    };

    /**
     * Requires view to be inflated already. Enter or Done on the flight-number field is routed
     * through MyOnEditorActionListener to the search button.
     */
    private void findById() {
        mBtnSearchButton = (Button) view.findViewById(R.id.btn_installed_sure);
        EtFlightNo = view.findViewById(R.id.et_flightNo);
        tvFlightDate =  view.findViewById(R.id.et_flightDate);
        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        EtFlightNo.setOnEditorActionListener(myOnEditorActionListener);
    }

    /**
     * Clears the cached query values and pre-fills the date field with PFConfig.nowTime as
     * yyyy-MM-dd, so a search without picking a date uses that day.
     */
    private void init() {
        flightNo = "";
        flightDate = "";
        tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(),"yyyy-MM-dd"));
    }

    private void initDatas() {

    }


    /**
     * Looks up a scanned code through BagInfoNet.queryHavePosition for the current airport. A
     * result is used only if it carries a non-blank flight number. Otherwise a no-data toast is
     * shown. hidDialog runs on both outcomes after any dialog or toast.
     */
    private void queryAction(String longNo) {
        showProDialog();
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), longNo, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(),
                        getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(final BagReturnResponse response, int id) {
                if (response != null && StringUtils.isNotBlank(response.getFlightNo())) {
                    new MaterialDialog.Builder(getActivity())
                            .title("航班确认")
                            .content(Html.fromHtml("扫描匹配到航班<font color='#FF8000'><big>" + response.getFlightNo() + "</big></font>是否进入装载"))
                            .positiveText(android.R.string.ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Confirming copies the found flight into the form. The date
                                    // is replaced only when the response has one, otherwise the
                                    // date already shown is kept. The button click then runs the
                                    // normal search.
                                    EtFlightNo.setText(response.getFlightNo());
                                    if (response.getFlightDate() != null) {
                                        tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                                    }
                                    mBtnSearchButton.performClick();
                                }
                            })
                            .negativeText(android.R.string.cancel)
                            .show();
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));

                }
                hidDialog();
            }
        });
    }


    /**
     * Looks up a 12-digit container code. hidDialog runs before any check here, and a null
     * response ends the flow with no message at all.
     */
    private void queryConatiner(String longNo) {
        showProDialog();
        FlightContainerNet.queryByContainerLongNo(longNo, new FlightContainerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getContext(), "查询容器失败");
            }

            @Override
            public void onResponse(FlightContainer response, int id) {
                hidDialog();
                if (response != null) {
                    // A container registered to another airport is rejected with a toast showing
                    // its airport and flight number, and no confirmation dialog is built.
                    if (!response.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
                        ToastUtil.toast(getContext(), "检测到其它航站容器，" + response.getAirport() + "|" + response.getFlightNo());
                        return;
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title("航班确认")
                            .content(Html.fromHtml("扫描匹配到航班<font color='#FF8000'><big>" + response.getFlightNo() + "</big></font>是否进入装载"))
                            .positiveText(android.R.string.ok)
                            .onPositive((dialog, which) -> {
                                EtFlightNo.setText(response.getFlightNo());
                                if (response.getFlightDate() != null) {
                                    tvFlightDate.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                                }
                                mBtnSearchButton.performClick();
                            })
                            .negativeText(android.R.string.cancel)
                            .show();
                }
            }
        });
    }

    /**
     * Wires the date field to a date picker and the search button to the flight query. It needs
     * findById to have run first.
     */
    private void setViewsListener() {
        tvFlightDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The picker opens on PFConfig.nowTime's date each time, not on the date currently
                // shown in the field.
                Calendar setCalendar = Calendar.getInstance();
                setCalendar.setTime(PFConfig.nowTime);
                new DatePickerDialog(getActivity(), date,
                        setCalendar.get(Calendar.YEAR),
                        setCalendar.get(Calendar.MONTH),
                        setCalendar.get(Calendar.DAY_OF_MONTH)).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //查询
        mBtnSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                flightNo = EtFlightNo.getText().toString();
                flightDate = tvFlightDate.getText().toString();
                // Only an empty flight number is rejected. The date is sent as whatever text the
                // field holds.
                if (flightNo.length() <= 0) {
                    ToastUtil.toast(getActivity(), "请填写航班信息");
                } else {
                    showProDialog();
                    // Filters the flight query by number, date and the current airport. The
                    // remaining three arguments are passed as null, 0 and null.
                    FlightNet.query(flightNo,
                            flightDate,
                            App.getInstance().getPreUtils().airport.getValue(),
                            null, 0, null, new FlightListCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    hidDialog();
                                    // On a network failure the user may still open the loading
                                    // screen. Confirming passes the typed flight number and date
                                    // unchanged, since no server result exists.
                                    MaterialDialogUtil.showText(getActivity(), "错误", "网络异常，是否进入离线", (dialog, which) -> {
                                        Intent intent = new Intent(getActivity(), RfidLoadActivity.class);
                                        intent.putExtra("flightNo", flightNo);
                                        intent.putExtra("flightDate", flightDate);
                                        startActivity(intent);
                                    });

                                }

                                @Override
                                public void onResponse(List<Flight> response, int id) {
                                    hidDialog();
                                    // An empty or null list ends the flow silently after the
                                    // progress dialog is hidden.
                                    if (response == null || response.size() < 1) {
                                        return;
                                    }
                                    //进入下一个页面
                                    Intent intent = new Intent(getActivity(), RfidLoadActivity.class);
                                    // The flight number comes from the first returned flight, not
                                    // from the typed text, while the date stays the one from the
                                    // form.
                                    intent.putExtra("flightNo", response.get(0).getFlightNo());
                                    intent.putExtra("flightDate", flightDate);
                                    startActivity(intent);
                                }
                            });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * The fragment's own click handler records instrumentation only. The date field and the search
     * button use their own anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reports the visibility change to NBS before passing it on to the base fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Tracing starts before super.onCreate and the end mark is recorded after it, so the measured
     * span covers the base fragment's creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }
    /**
     * Steps run in a fixed order. The layout must exist before findById, and the views must be
     * found before init, which fills the date, and before setViewsListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment",container);
        view = inflater.inflate(R.layout.fragment_rfid_load_flight_search, container, false);
        setupBar();
        findById();
        init();
        initDatas();
        setViewsListener();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.rfid.fragment.RfidLoadFlightSearchFragment");
        return view;
    }

    /**
     * Casts the host to AppCompatActivity and sets the support action bar title. The host must be
     * an AppCompatActivity that has an action bar.
     */
    private void setupBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.main_activity_loading_bag));
    }

    /**
     * The scanned result must be non-null, because it is trimmed before any check. The trimmed
     * value is also what each lookup receives.
     */
    @Override
    public void returnScanCode(String result) {
        // A 12-character all-digit code, after trimming, is looked up as a container; anything
        // else goes to the bag lookup.
        if (result.trim().length() == 12 && StringUtils.isNumber(result.trim())) {
            queryConatiner(result.trim());
        } else {
            queryAction(result.trim());
        }
    }

    /**
     * Turns the Done action or the Enter key into a search click, accepting at most one click per
     * second.
     */
    class MyOnEditorActionListener implements
            TextView.OnEditorActionListener {
        /**
         * Holds the time of the last accepted click. It starts at 1000, so the first press is
         * always far enough past it.
         */
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            Log.d(TAG, "bag pick " + actionId + "key enter");
            /* 判断是否是“确定”键或回车键 */
            if (actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }
            long currentSystemDate = DateUtils.getSystemDate().getTime();
            // An Enter key-down is consumed but does not trigger a search, so one key press clicks
            // only once, on key-up. A null event comes from the Done action. For example, after a
            // click accepted at 5000 ms, a press at 5800 gives 800, which is ignored, and a press
            // at 6001 gives 1001, which triggers.
            if (currentSystemDate - firstTime > 1000 && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                mBtnSearchButton.performClick();
                firstTime = currentSystemDate;
            }
            return true;
        }
    }

}
