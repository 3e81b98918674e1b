/*
 * A flight lookup form where the user enters a flight number and picks a date, or scans a code
 * that a server query turns into both. The search and detail buttons each check that both values
 * are present and pass the uppercased number and a yyyy-MM-dd date to the callback the host
 * supplied. The field flightDate holds the machine-format date and tvFlightDate shows the readable
 * form, and each path that changes the date updates both. onCreateView runs findById, init and
 * setViewsListener in that order, because init needs the views and a scan result depends on the
 * search button's listener.
 */
package com.norsavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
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

@NBSInstrumented
public class SearchFlightFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

	public NBSTraceUnit _nbs_trace;
	private TextView tvFlightDate, tvLableFlightDate;
	private EditText etFlightNo;
	private ImageView ivClear;
	private Button mBtnSearchButton,displayDetail;
	/**
	 * Both callbacks stay null when the no-arg constructor is used, and the buttons then do
	 * nothing after validation.
	 */
	private SearchFlightResult searchFlightResult;
	private DisplayDetailResult displayDetailResult;
	/**
	 * flightNo is re-read from the edit text on each button click; labelFlightDate is read once in
	 * init.
	 */
	private String flightNo, flightDate, labelFlightDate;

	private View view;

	/**
	 * The framework recreates fragments through this constructor, so a recreated instance has no
	 * callbacks.
	 */
	public SearchFlightFragment() {

	}


	@SuppressLint("ValidFragment")
    public SearchFlightFragment(SearchFlightResult searchFlightResult) {
		this.searchFlightResult = searchFlightResult;
	}

	@SuppressLint("ValidFragment")
    public SearchFlightFragment(SearchFlightResult searchFlightResult, DisplayDetailResult displayDetailResult) {
		this.searchFlightResult = searchFlightResult;
		this.displayDetailResult = displayDetailResult;
	}


	public interface SearchFlightResult {
		public void onResult(String flightNo, String flightDate);
	}

	public interface DisplayDetailResult {
		public void onResult(String flightNo, String flightDate);
	}

	/**
	 * Must run after the layout is inflated into view. The clear icon's lambda reads etFlightNo
	 * only when clicked, by which time it has been assigned.
	 */
	private void findById() {
		mBtnSearchButton = (Button) view
				.findViewById(R.id.btn_installed_sure);

		displayDetail = (Button) view.findViewById(R.id.btn_order_detail);
		ivClear = (ImageView) view.findViewById(R.id.iv_clear);
		ivClear.setOnClickListener(v -> {
            etFlightNo.setText("");
        });
		tvFlightDate = (TextView) view.findViewById(R.id.et_flightDate);
		tvLableFlightDate = (TextView) view.findViewById(R.id.tv_label_flight_date);
		etFlightNo = (EditText) view.findViewById(R.id.et_flightNo);
		etFlightNo.setOnEditorActionListener(new MyOnEditorActionListener());
	}

	/**
	 * The default date comes from PFConfig.nowTime. The label replaces the layout's text only when
	 * it is non-null and non-empty.
	 */
	private void init() {
		flightNo = "";
		flightDate = DateUtils
				.format(DateUtils.parserDate(PFConfig.nowTime.getTime(),
						"yyyy-MM-dd"));
		tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(),
				"yyyy/MM/dd EEEE"));

		if (labelFlightDate != null && labelFlightDate.length() > 0) {
			tvLableFlightDate.setText(labelFlightDate);
		}
	}

	
	/**
	 * 请求班次信息
	 */
	private void queryAction(String scanResult) {
		showProDialog();
		BagInfoNet.queryHaveMct(App.getInstance().getPreUtils().airport.getValue(),scanResult, null, null, 1, new BagReturnResponseCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// Hides the progress dialog and shows the network error toast, leaving the fields
				// unchanged.
				super.onError(call, e, id);
				hidDialog();
				ToastUtil.toast(
						getActivity(),
						getResources().getString(
								R.string.bag_info_activity_network_error));
			}

			@Override
			public void onResponse(BagReturnResponse response, int id) {
                // A non-blank getFlightNo is used first and getiFlightNo is the fallback. In each
                // branch iSta is applied after the branch's own date, so when both are present
                // iSta's date is the one kept.
                if (response != null &&StringUtils.isNotBlank(response.getFlightNo())) {
                    etFlightNo.setText(response.getFlightNo());
                    if (response.getFlightDate() != null) {
                        flightDate = DateUtils.format(response.getFlightDate(), "yyyy-MM-dd");
                        tvFlightDate.setText(DateUtils.format(response.getFlightDate(),
                                "yyyy/MM/dd EEEE"));
                    }

                    if (response.iSta != null) {
                        flightDate = DateUtils.format(response.iSta, "yyyy-MM-dd");
                        tvFlightDate.setText(DateUtils.format(response.iSta,
                                "yyyy/MM/dd EEEE"));
                    }
                    // Goes through the search button's own validation, so the callback receives
                    // the freshly filled number and date.
                    mBtnSearchButton.performClick();
                } else if(response != null && StringUtils.isNotBlank(response.getiFlightNo())){
                    etFlightNo.setText(response.getiFlightNo());
                    if (response.getiFlightDate() != null) {
                        flightDate = DateUtils.format(response.getiFlightDate(), "yyyy-MM-dd");
                        tvFlightDate.setText(DateUtils.format(response.getiFlightDate(),
                                "yyyy/MM/dd EEEE"));
                    }


                    if (response.iSta != null) {
                        flightDate = DateUtils.format(response.iSta, "yyyy-MM-dd");
                        tvFlightDate.setText(DateUtils.format(response.iSta,
                                "yyyy/MM/dd EEEE"));
                    }
                    mBtnSearchButton.performClick();
                }else{
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                }
				// Hides the dialog on every response branch, after any triggered search has
				// already run.
				hidDialog();
			}
		});
	}

	private void setViewsListener() {

		tvFlightDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// The picker always opens on PFConfig.nowTime, not on the date currently shown.
				final Calendar c = Calendar.getInstance();
				c.setTime(PFConfig.nowTime);
				new DatePickerDialog(getActivity(), date, c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
						.show();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		mBtnSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Both values must be non-blank. flightDate is set in init, so in practice a
				// missing flight number is what triggers the toast.
				flightNo = etFlightNo.getText().toString().toUpperCase();
				if (StringUtils.isNotBlank(flightNo)
						&& StringUtils.isNotBlank(flightDate)) {
					if (searchFlightResult != null) {
						searchFlightResult.onResult(flightNo, flightDate);
					}
				} else {
					ToastUtil.toast(getActivity(), "请填写航班号");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Uses the same validation as search but reports to displayDetailResult instead.
		displayDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				flightNo = etFlightNo.getText().toString().toUpperCase();
				if (StringUtils.isNotBlank(flightNo)
						&& StringUtils.isNotBlank(flightDate)) {
					if (displayDetailResult != null) {
						displayDetailResult.onResult(flightNo, flightDate);
					}
				} else {
					ToastUtil.toast(getActivity(), "请填写航班号");
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Starts from PFConfig.nowTime so the time of day is kept, and overwrites only the year, month
	 * and day. monthOfYear is zero-based like Calendar.MONTH, so picking the third month passes 2.
	 */
	private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			flightDate = DateUtils.format(c.getTime(), "yyyy-MM-dd");
			tvFlightDate
					.setText(DateUtils.format(c.getTime(), "yyyy/MM/dd EEEE"));
		}
	};

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			flightDate = DateUtils.format(c.getTime(), "yyyy-MM-dd");
			tvFlightDate.setText(DateUtils.format(c.getTime(),
					"yyyy/MM/dd EEEE"));

		}
	};

	/**
	 * Takes effect only if called before the view is created, since init reads the label once.
	 */
	public void setFlightDateLabel(String label) {
		labelFlightDate = label;
	}

	/**
	 * 回车控制
	 * 
	 */
    class MyOnEditorActionListener implements
            TextView.OnEditorActionListener {
        /**
         * Time of the last accepted trigger in milliseconds. The small initial value lets the
         * first press pass, because the current system time is far larger.
         */
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // Reacts to the keyboard's Done action or a hardware Enter key. It returns true even
            // when the press is ignored, so the event is consumed either way.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event
                    .getKeyCode())) {
                long time = DateUtils.getSystemDate().getTime();
                // A press 600 ms after the last accepted one gives 600, which is not above 1000,
                // so it is dropped; a press 1500 ms after passes.
                if (time - firstTime > 1000L) {
                    // For key events only ACTION_UP triggers, so one down/up pair yields a single
                    // search. firstTime advances only when a search actually fires.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        mBtnSearchButton.performClick();
                        firstTime = time;
                    }
                }
                return true;
            }
            return false;
        }
    }


	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void returnScanCode(String barCode) {
		// Entry point for scanner results, with surrounding whitespace removed before the query.
		queryAction(barCode.trim());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.SearchFlightFragment", container);

		// The view is not attached here, because the fragment manager adds the returned view to
		// the container.
		view = inflater.inflate(R.layout.fragment_search_flight, container,
				false);

		// Views must be found before init writes to them and before listeners are attached.
		findById();
		init();

		setViewsListener();

		View rootView = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.SearchFlightFragment");
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(
				isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.ui.fragment.SearchFlightFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.norsavan.ui.fragment.SearchFlightFragment");
	}

	@Override
	public void onPause() {
		String className = getClass().getName();

		NBSFragmentSession.getInstance().fragmentSessionPause(className, isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.SearchFlightFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.SearchFlightFragment");
	}
}
