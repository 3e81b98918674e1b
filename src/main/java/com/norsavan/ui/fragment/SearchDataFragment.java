/*
 * Collects a flight number and date and opens InstalledListedActivity with them as the flightNo
 * and flightDate extras. The search button's listener is the one place that reads both fields and
 * starts the activity, and the keyboard listener and the scanner path both reach it through
 * performClick. A scanned bag number is first resolved by queryAction, whose response fills the
 * fields before the click, so a scan behaves like typing the flight and pressing search. The date
 * field opens a picker seeded from PFConfig.nowTime and shows the chosen day as yyyy-MM-dd.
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.bag.InstalledListedActivity;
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

import java.util.Calendar;

import okhttp3.Call;

/**
 * 搜索数据
 */
@NBSInstrumented
public class SearchDataFragment extends BaseFragment implements
        View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    private Button mBtnSearchButton;
    private EditText EtFlightNo;
    private TextView tvFlightDate;
    private TextView titleText;

    /**
     * Copies of the last submitted values, refreshed by the search button just before it launches.
     */
    private String flightNo, flightDate;
    private View view;


    /**
     * view must be set first. The editor listener on the flight-number field is the keyboard path
     * to a search.
     */
    private void findById() {
        mBtnSearchButton = (Button) view.findViewById(R.id.btn_installed_sure);
        EtFlightNo = (EditText) view.findViewById(R.id.et_flightNo);
        tvFlightDate = (TextView) view.findViewById(R.id.et_flightDate);
        MyOnEditorActionListener fFour = new MyOnEditorActionListener();
        EtFlightNo.setOnEditorActionListener(fFour);


    }

    /**
     * Resets the saved values and shows the day of PFConfig.nowTime, so a search made without
     * picking a date uses that day.
     */
    private void init() {
        flightNo = "";
        flightDate = "";
        tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(),
                "yyyy-MM-dd"));
    }

    private void initDatas() {
    }

    /**
     * 根据行李号  查询
     */
    private void queryAction(String bagNo) {
        // Shows progress, then looks up the bag with the airport saved in preferences, and both
        // callbacks hide the dialog.
        showProDialog();
        String airports = App.getInstance().getPreUtils().airport.getValue();
        BagInfoNet.queryHavePosition(airports, bagNo, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getActivity(), getResources()
                        .getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // A result counts only if its flight number is not blank; otherwise the no-data
                // toast appears and no search is launched. A null flight date keeps whatever date
                // the field already shows.
                if (response != null && StringUtils.isNotBlank(response.getFlightNo())) {
                    EtFlightNo.setText(response.getFlightNo());
                    if (response.getFlightDate() != null) {
                        tvFlightDate.setText(DateUtils.format(response
                                .getFlightDate(), "yyyy-MM-dd"));
                    }
                    // Runs the search listener, which reads the fields just filled, so these
                    // values are what the next screen receives.
                    mBtnSearchButton.performClick();

                } else {
                    ToastUtil.toast(getActivity(), getResources()
                            .getString(R.string.query_no_data));
                }
                hidDialog();
            }

        });
    }

    private void setViewsListener() {
        // Each open seeds the picker from PFConfig.nowTime, not from the date currently shown.
        tvFlightDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Calendar currCalendar = Calendar.getInstance();
                currCalendar.setTime(PFConfig.nowTime);
                DatePickerDialog d = new DatePickerDialog(getActivity(),
                        date, currCalendar.get(Calendar.YEAR), currCalendar.get(Calendar.MONTH),
                        currCalendar.get(Calendar.DATE));
                d.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mBtnSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                flightNo = EtFlightNo.getText().toString();
                flightDate = tvFlightDate.getText().toString();
                Intent intent = new Intent(getActivity(),
                        InstalledListedActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Applies the picked day to a calendar that starts from PFConfig.nowTime. The picker's month
     * is zero-based like Calendar.MONTH, so it passes straight through: picking 5 March gives
     * monthOfYear 2 and shows yyyy-03-05.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar currCalendar = Calendar.getInstance();
            currCalendar.setTime(PFConfig.nowTime);
            currCalendar.set(Calendar.YEAR, year);
            currCalendar.set(Calendar.MONTH, monthOfYear);
            currCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateStr = DateUtils.format(currCalendar.getTime(),
                    "yyyy-MM-dd");
            tvFlightDate.setText(dateStr);
        }

    };

    /**
     * Builds the same yyyy-MM-dd text as date from the picked year, month and day.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar currCalendar = Calendar.getInstance();
            currCalendar.setTime(PFConfig.nowTime);
            currCalendar.set(Calendar.YEAR, year);
            currCalendar.set(Calendar.MONTH, monthOfYear);
            currCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateStr = DateUtils.format(currCalendar.getTime(),
                    "yyyy-MM-dd");
            tvFlightDate.setText(dateStr);

        }

    };

    /**
     * Sets the navigation title only; this screen gets no back or setup handling here.
     */
    private void setupBar() {
        titleText = (TextView) view.findViewById(R.id.navigation_title);
        titleText.setText(getResources().getString(
                R.string.installed_list_activity_title));

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.SearchDataFragment", container);
        view = inflater.inflate(R.layout.item_search_data, container, false);

        // findById has to run before init and setViewsListener, which both use the widgets it
        // finds.
        setupBar();
        findById();
        init();

        initDatas();
        setViewsListener();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.SearchDataFragment");
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Starts a search from Done or Enter, at most once per second. For Enter key events only
     * key-up counts, so one key press, which sends down and up, launches one search, and firstTime
     * moves only when a search runs. For example, Enter released at t and again at t+800 ms opens
     * one screen, and another at t+1200 opens a second. Matching actions return true even when
     * they are skipped.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {

            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                long secondTime = DateUtils.getSystemDate().getTime();

                if (secondTime - firstTime > 1000) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        mBtnSearchButton.performClick();
                        firstTime = secondTime;
                    }
                }

                return true;
            }
            return false;
        }
    }


    @Override
    public void returnScanCode(String code) {
        // The scanned code is trimmed before the lookup, so surrounding whitespace does not reach
        // the query.
        queryAction(code.trim());
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}


	@Override
	public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.SearchDataFragment");
		super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.SearchDataFragment");
	}

	@Override
	public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.SearchDataFragment");
		super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.SearchDataFragment");
	}

	@Override
	public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
