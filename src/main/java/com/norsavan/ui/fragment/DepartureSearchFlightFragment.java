/*
 * Lets the user pick an outbound flight by number and date, then looks up its departure record for
 * the airport stored in preferences and opens the matching screen. A lookup can start in three
 * ways: the enter key in the flight-number field, the confirm button, or the show button. The
 * confirm path opens the departure screen when the record is found and the transfer screen when it
 * is not. The show path opens a detail screen, or shows the server's message. A scanned code only
 * fills the two fields through a bag lookup. The date field opens a picker, and tracing calls wrap
 * the lifecycle methods.
 */
package com.norsavan.ui.fragment;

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
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BasDepartureNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.BasDepartureCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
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
public class DepartureSearchFlightFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

	public NBSTraceUnit _nbs_trace;

	private View view;

	/**
	 * 出港航班日期(显示)
	 */
	private TextView tvFlightDate;

	/**
	 * 出港航班号
	 */
	private EditText EtFlightNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Tracing starts before super.onCreate and ends after it, so the base class's creation
		// work falls inside the traced span.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.ui.fragment.DepartureSearchFlightFragment", container);
		// The view is not attached to the container here (attachToRoot is false); the fragment
		// machinery attaches the returned view.
		view = inflater.inflate(R.layout.fragment_departure_search_flight, container, false);
		// findById must run first: init and setupBar both read views through the inflated view,
		// and init sets text on tvFlightDate.
		findById();
		init();
		setupBar();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.ui.fragment.DepartureSearchFlightFragment");
		return view;
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.norsavan.ui.fragment.DepartureSearchFlightFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.norsavan.ui.fragment.DepartureSearchFlightFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance()
				.fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.DepartureSearchFlightFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureSearchFlightFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 加载id
	 */
	private void findById() {
		EtFlightNo = (EditText) view.findViewById(R.id.et_flightNo);
		tvFlightDate = (TextView) view.findViewById(R.id.et_flightDate);
		MyOnEditorActionListener listener = new MyOnEditorActionListener();
		EtFlightNo.setOnEditorActionListener(listener);
		Button btnDeparture = (Button) view.findViewById(R.id.btn_show_departure);
		Button btnSure = (Button) view.findViewById(R.id.btn_installed_sure);
		btnDeparture.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * Holds the time of the last accepted enter-key query. Because it starts at 1000 ms after
		 * the epoch, the first check (now minus 1000 greater than 1000) passes on any normal
		 * clock. After a query at time T, another enter before T+1000 ms is ignored.
		 */
		private long firstTime = 1 * 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "bag pick " + actionId + "key enter");
			/* 判断是否为回车键 */
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				long nowTime = DateUtils.getSystemDate().getTime();
				if (((nowTime - firstTime) > 1 * 1000)) {
					// Only a null event or key up triggers the query, so one hardware press
					// queries once. The key down is still consumed, because the method returns
					// true for both.
					if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
						String flightNo = EtFlightNo.getText().toString();
						String flightDate = tvFlightDate.getText().toString();
						query(flightNo, flightDate);
						firstTime = nowTime;
					}
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The date field starts at PFConfig.nowTime, formatted as yyyy-MM-dd, rather than the
		// device clock.
		tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy-MM-dd"));
		tvFlightDate.setOnClickListener(this);
	}

	/**
	 * 查询并打开新的界面
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 */
	private void query(final String flightNo, final String flightDate) {
		// 转运出港接口
		showProDialog();
		// Runs the same lookup as queryDetail; only the handling of a miss differs.
		BasDepartureNet.queryByFlight(
				App.getInstance().getPreUtils().airport.getValue(),
				flightNo, flightDate, new BasDepartureCallback() {
					@Override public void onError(final Call call, final Exception e, final int i) {
						super.onError(call, e, i);
						hidDialog();
						DialogUtil.showText(getActivity(), "错误", getResources().getString(R.string.network_error));
					}

					@Override
					public void onResponse(BaseBean<BasDeparture> baseBean, int i) {
						hidDialog();
						// Only check code C01 counts as found. With any other code, the flight
						// number and date the user entered go to the transfer screen instead.
						if (baseBean.getCheckCode().equals("C01")) {
							((NavActivity) getActivity()).changeFragment(DepartureFragment.newInstance(baseBean.getData()));
						} else {
							// 没有查询到，跳转到转运接驳界面
							((NavActivity) getActivity()).changeFragment(TransportFragment.newInstance(flightNo,flightDate));
						}
					}

				});
	}

	/**
	 * 通过航班号及日期查询出港并打开详情界面
	 *
	 * @param flightNo 航班号
	 * @param flightDate 航班日期
	 */
	private void queryDetail(final String flightNo, final String flightDate) {
		// 转运出港接口
		showProDialog();
		BasDepartureNet.queryByFlight(
				App.getInstance().getPreUtils().airport.getValue(),
				flightNo, flightDate, new BasDepartureCallback() {
					@Override public void onError(final Call call, final Exception e, final int i) {
						super.onError(call, e, i);
						hidDialog();
						DialogUtil.showText(getActivity(), "错误", getResources().getString(R.string.network_error));
					}

					@Override public void onResponse(BaseBean<BasDeparture> baseBean, int i) {
						hidDialog();
						if (baseBean.getCheckCode().equals("C01")) {
							((NavActivity) getActivity()).changeFragment(DepartureShowDetailFragment.newInstance(baseBean.getData()));
						} else {
							// When nothing is found, the server's check result text is shown and
							// the user stays on this screen.
							DialogUtil.showText(getActivity(), "错误", baseBean.getCheckResult());
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Both fields are read up front for every click, including the date field, whose branch
		// does not use them.
		final String flightNo = EtFlightNo.getText().toString();
		final String flightDate = tvFlightDate.getText().toString();
		switch (v.getId()) {
			case R.id.btn_show_departure:
				// Both fields must be non-blank. The same flight-number prompt is shown whichever
				// one is missing.
				if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate))
					queryDetail(flightNo, flightDate);
				else
					DialogUtil.showText(getActivity(), "错误", "请填写航班号");
				break;
			case R.id.btn_installed_sure:
				if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate))
					query(flightNo, flightDate);
				else
					DialogUtil.showText(getActivity(), "错误", "请填写航班号");
				break;
			case R.id.et_flightDate:
				// The picker opens at PFConfig.nowTime, not at the date currently shown.
				// Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
				Calendar c = Calendar.getInstance();
				c.setTime(PFConfig.nowTime);// 设置日历时间
				new DatePickerDialog(getActivity(), date,
						// 绑定监听器
						c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 设置标题栏
	 */
	private void setupBar() {
		TextView tv = (TextView) view.findViewById(R.id.navigation_title);
		tv.setText("出港交接");
	}

	/**
	 * Builds the chosen date on top of PFConfig.nowTime and overwrites only the year, month and
	 * day. The picker's month is zero-based like Calendar.MONTH, so picking month 0 sets January.
	 * Only the date part is formatted, as yyyy-MM-dd.
	 */
	private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(PFConfig.nowTime);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
			tvFlightDate.setText(date);
		}
	};

	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(PFConfig.nowTime);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
			tvFlightDate.setText(date);
		}
	};

	/**
	 * 扫码结果
	 */
	@Override
	public void returnScanCode(String data) {
		// Trimming removes spaces or line breaks that the scanner adds around the code before it
		// is looked up.
		queryAction(data.trim());
	}


	/**
	 * 扫码后的查询操作
	 * @param data 扫码内容
	 */
	private void queryAction(String data) {
		// 转运接驳查询接口
		showProDialog();
		// Looks up the scanned code for the stored airport. The result only fills in the flight
		// fields; it does not start a departure lookup.
		BagInfoNet.queryHaveMct(App.getInstance().getPreUtils().airport.getValue(), data, null, null, 1, new BagReturnResponseCallback() {
			@Override public void onError(final Call call, final Exception e, final int i) {
				super.onError(call, e, i);
				hidDialog();
				DialogUtil.showText(getActivity(), "错误", getResources().getString(R.string.bag_info_activity_network_error));
			}

			@Override
			public void onResponse(BagReturnResponse bagInfoLitems, int i) {
				// The first flight number and date are used when present. Otherwise the code falls
				// back to the i-prefixed number and date. A missing date leaves the date already
				// shown unchanged.
				if (bagInfoLitems != null && StringUtils.isNotBlank(bagInfoLitems.getFlightNo())) {
					EtFlightNo.setText(bagInfoLitems.getFlightNo());
					if (bagInfoLitems.getFlightDate() != null)
					tvFlightDate.setText(DateUtils.format(bagInfoLitems.getFlightDate(), "yyyy-MM-dd"));
                } else if (null != bagInfoLitems && StringUtils.isNotBlank(bagInfoLitems.getiFlightNo())) {
					EtFlightNo.setText(bagInfoLitems.getiFlightNo());
					if (bagInfoLitems.getiFlightDate() != null)
					tvFlightDate.setText(DateUtils.format(bagInfoLitems.getiFlightDate(), "yyyy-MM-dd"));
				} else {
                    DialogUtil.showText(getActivity(), "错误", getResources().getString(R.string.query_no_data));
                }
				// On this path the dialog is hidden after the fields are filled or the no-data
				// message appears; on the error path it is hidden before the message.
				hidDialog();
			}
		});
	}
}
