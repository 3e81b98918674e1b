/*
 * A flight lookup screen: the user types a flight number and picks a date, or scans a bag tag, and
 * the app opens NavActivity with that flight's details. The chosen date is held in a shared
 * Calendar. The Calendar is set from PFConfig.nowTime when the view is built, changed by the date
 * picker, and shown as yyyy-MM-dd text in the date field. The confirm button and a successful scan
 * lookup both end in toLoadAllBagsPage, which reads the two fields and passes them on as extras. A
 * scan first asks BagInfoNet which flight the bag belongs to, and isLoadingBagInfo allows only one
 * such query at a time.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.BagReturnResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

@NBSInstrumented
public class LoadFindOutFragment2 extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    // 航班号
    private EditText flightNoText;

    // 航班日期
    private TextView flightDateEdit;

    /**
     * Holds the picked flight date. It is reset to PFConfig.nowTime each time the view is built,
     * so a picked date does not survive the view being recreated.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set when a lookup starts and cleared on error, on success, and when the reply comes after
     * the fragment is detached. While it is true, further scans are dropped, not queued.
     */
    private boolean isLoadingBagInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket the super call, so the traced span covers the
        // whole callback.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment2", container);
        // This must come before the date field is filled below, because getDate reads this
        // calendar.
        calendar.setTime(PFConfig.nowTime);
        View view = inflater.inflate(R.layout.load_find_out_fragment_2, container, false);
        ((TextView) view.findViewById(R.id.navigation_title)).setText(getResources().getString(R.string.load_find_out_fragment_title));
        ((ImageView) view.findViewById(R.id.iv_icon)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.btn_setup)).setVisibility(View.GONE);
        flightNoText = (EditText) view.findViewById(R.id.flight_num);
        flightDateEdit = (TextView) view.findViewById(R.id.flight_date);
        flightDateEdit.setText(getDate());
        flightDateEdit.setOnClickListener(this);
        view.findViewById(R.id.confirm_button).setOnClickListener(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment2");
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.flight_date) {
            // Calendar.MONTH and DatePickerDialog both count months from zero, so the value passes
            // straight through; March is passed as 2.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        } else if (id == R.id.confirm_button) {
            toLoadAllBagsPage();
        } else if (id == R.id.iv_icon) {
            getActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the year, month and day change; the time of day left in the calendar stays as
            // it was and is not shown.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            flightDateEdit.setText(getDate());
        }
    };

    /**
     * Formats in the default time zone as a four-digit year, then a two-digit month and day,
     * joined by hyphens.
     */
    private String getDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(calendar.getTime());
    }

    /**
     * Looks up the flight for a scanned barcode at the airport stored in preferences. The progress
     * dialog stays up until a reply or an error arrives.
     */
    private void loadBagInfo(String barcode) {
        if (isLoadingBagInfo) {
            return;
        }
        isLoadingBagInfo = true;
        showProDialog();
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), barcode, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                isLoadingBagInfo = false;
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // The reply can arrive after the fragment is detached, when resources and views
                // are no longer usable. The flag is still cleared so a later scan can run.
                if (!isAdded()) {
                    isLoadingBagInfo = false;
                    return;
                }
                if (response != null) {
                    flightNoText.setText(response.getFlightNo());
                    // The server date goes only into the text field, not the calendar, so a later
                    // date picker still opens on the previously picked date.
                    flightDateEdit.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
                    toLoadAllBagsPage();
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.unknown_error));
                }
                hidDialog();
                isLoadingBagInfo = false;
            }
        });
    }

    private void toLoadAllBagsPage() {
        // An empty flight number shows a hint toast and does not navigate.
        if (TextUtils.isEmpty(flightNoText.getText())) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.load_find_out_flight_no_hint));
        } else {
            Intent intent = new Intent(getActivity(), NavActivity.class);
            // The number is upper-cased and written back into the field, so the field shows what
            // was sent; "ab123" becomes "AB123".
            String flightNo = flightNoText.getText().toString().toUpperCase();
            flightNoText.setText(flightNo);
            // The date is read from the field's text rather than the calendar, so a date filled in
            // by a scan is sent as shown.
            intent.putExtra("flight_date", flightDateEdit.getText().toString());
            intent.putExtra("flight_number", flightNo);
            // A Class object is Serializable, so it can be passed as an extra.
            intent.putExtra("fragmentName", LoadFindOutBagListFragment.class);
            startActivity(intent);
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment2");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment2");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment2");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment2");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    private static class BagInfoResponse {
        public String flightNo;
        public Date flightDate;
    }

    // A scanned bag tag fills in its flight and opens the bag list
    @Override
    public void returnScanCode(String code) {
        // Each scan goes through the lookup guard, so a code scanned while a lookup is still
        // running is ignored.
        loadBagInfo(code);
    }
}
