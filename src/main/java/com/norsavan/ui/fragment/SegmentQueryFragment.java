/*
 * Looks up bags by an inbound and outbound flight pair and lists the distinct flights found. A
 * query starts from the search button, from the keyboard's send, done or Enter key, or from a
 * scanned bag tag. The scan path first resolves the tag to its flight numbers and dates, fills in
 * the form, and then runs the same segment query. The full response is kept in bagInfoList while
 * the list shows one row per distinct flight, and tapping a row opens the bags for that flight
 * number. Each date is held twice: as "MM-dd" text for display and as a full string sent to the
 * server, and both are updated together.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.bag.BagListActivity3;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.model.bag.BagReturnResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 分段速查
 *
 */
@NBSInstrumented
public class SegmentQueryFragment extends BaseFragment implements
		View.OnClickListener, ScanerCallBack {

	public NBSTraceUnit _nbs_trace;
	private View view;
	private EditText outFlightDateEdit;// 出港航班时间
	private EditText inFlightDateEdit;// 进港航班时间
	private EditText outFlightNoEdit;// 出港编号
	private EditText inFlightNoEdit;// 进港编号
	private TextView hintText;// 提示
	private ListView listView;
	/**
	 * Full result of the last segment query, which row taps filter by flight number. It is null
	 * until the first response, but the list has no rows before then either.
	 */
	private List<BagInfo> bagInfoList;
	/**
	 * Rows are Flight objects built from the response, not the BagInfo records themselves.
	 */
	private CommonBaseAdapter<Flight> adapter;
	/**
	 * The query sends these values, not the "MM-dd" text in the date fields. Only init, the
	 * date pickers and a scan result assign them.
	 */
	private String inFlightDate;
	private String outFlightDate;

	/**
	 * 绑定ID
	 */
	private void findById() {
		listView = view.findViewById(R.id.listview);
		outFlightNoEdit = view.findViewById(R.id.out_flight_no_edit);
		inFlightNoEdit = view.findViewById(R.id.in_flight_no_edit);
		outFlightDateEdit = view.findViewById(R.id.out_flight_date_edit);
		inFlightDateEdit = view.findViewById(R.id.in_flight_date_edit);
		hintText = view.findViewById(R.id.hint_text);
		// The date fields react to clicks rather than typing, so onClick opens a date picker for
		// them.
		view.findViewById(R.id.query_btn).setOnClickListener(this);
		outFlightDateEdit.setOnClickListener(this);
		inFlightDateEdit.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {

		// Panning keeps the focused field visible above the soft keyboard instead of resizing the
		// layout.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Both dates default to PFConfig.nowTime. The fields show "MM-dd", while the one-argument
		// DateUtils.format result is what the query sends.
		outFlightDateEdit.setText(DateUtils.format(PFConfig.nowTime, "MM-dd"));
		inFlightDateEdit.setText(DateUtils.format(PFConfig.nowTime, "MM-dd"));
		outFlightDate = DateUtils.format(PFConfig.nowTime);
		inFlightDate = DateUtils.format(PFConfig.nowTime);

		listView.setFocusable(false);
		// 软键盘搜索按钮监听
		outFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
		inFlightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

		// The adapter starts empty, and refreshDatas replaces its rows after each successful
		// query.
		adapter = new CommonBaseAdapter<Flight>(getActivity(),
				R.layout.choose_bag_item, new ArrayList<Flight>()) {
			@Override
			public void convert(int position, CommonViewHolder holder) {
				Flight item = this.getData().get(position);
				// Row numbers are 1-based, so position 0 shows "1".
				holder.setText(R.id.no, position + 1 + "");
				holder.setText(R.id.choose_bag_no, item.getiFlightNo());
				holder.setText(R.id.choose_bag_flight, item.getFlightNo());
				holder.setText(R.id.choose_bag_flight_line,
						DateUtils.format(item.getFlightDate()));
				// The check views from the shared item layout are hidden because rows here are
				// only tapped, never selected.
				holder.getViewById(R.id.choose_bag_check).setVisibility(
						View.GONE);
				holder.getViewById(R.id.choose_bag_check_hide).setVisibility(
						View.GONE);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				Flight item = (Flight) parent.getItemAtPosition(position);
				List<BagInfo> listBagInfo = new LinkedList<>();
				// Bags are matched on flight number alone, so the date shown in the row plays no
				// part in this filter.
				for (BagInfo bagInfo : bagInfoList) {
					if (bagInfo.getFlightNo().equals(item.getFlightNo()))
						listBagInfo.add(bagInfo);
				}
				Intent intent = new Intent(getActivity(),
						BagListActivity3.class);
				// The cast works because LinkedList is Serializable. The next screen receives the
				// list under the "bagList" extra.
				intent.putExtra("bagList", (Serializable) listBagInfo);
				getActivity().startActivity(intent);
				NBSActionInstrumentation.onItemClickExit();
			}
		});

	}

	/**
	 * 查询
	 */
	private void queryAction() {
		// Uppercasing writes back into the fields so the request and the visible text match, e.g.
		// "ab123" becomes "AB123".
		outFlightNoEdit.setText(outFlightNoEdit.getText().toString()
				.toUpperCase(Locale.getDefault()));
		inFlightNoEdit.setText(inFlightNoEdit.getText().toString()
				.toUpperCase(Locale.getDefault()));
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		// The airport comes from preferences. The dates sent are the full strings held in the
		// fields above, not the "MM-dd" text.
		BagInfoNet.querySegment(App.getInstance().getPreUtils().airport.
				getValue(), inFlightNoEdit.getText().toString(), inFlightDate,
				outFlightNoEdit.getText().toString(), outFlightDate,
				new BagInfoListCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure only the hint changes; the list keeps its previous rows and
						// bagInfoList keeps the previous result.
						hidDialog();
						super.onError(call, e, id);
						hintText.setText(getResources().getString(
								R.string.network_error));
					}

					@Override
					public void onResponse(List<BagInfo> response, int id) {
						// The response is stored before the rows are built, so row taps filter
						// this same response.
						bagInfoList = response;
						List<Flight> flightList = new ArrayList<>();
						for (BagInfo bagInfo : response) {
							Flight flight = new Flight();
							flight.setDeparture(App.getInstance().getPreUtils().
									airport.getValue());
							flight.setFlightNo(bagInfo.getFlightNo());
							flight.setFlightDate(bagInfo.getFlightDate());
							// 进港航班号
							flight.setiFlightNo(bagInfo.getiFlightNo());
							// Flight.equals decides what counts as a duplicate. Several bags whose
							// Flight objects compare equal collapse into one row.
							if (!flightList.contains(flight)) {
								flightList.add(flight);
							}
						}
						adapter.refreshDatas(flightList);
						hintText.setText(getResources().getString(
								R.string.query_success));
						hidDialog();
					}
				});
	}

	/**
	 * 扫码结果查询行李信息
	 *
	 * @param bagNo 行李条码
	 */
	private void queryBagInfo(String bagNo) {
		String airport = App.getInstance().getPreUtils().airport.getValue();
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		BagInfoNet.query(airport, bagNo,
				new BagReturnResponseCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						hidDialog();
						ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_info_activity_network_error));
					}

					@Override
					public void onResponse(BagReturnResponse response, int id) {
						// Only "C01" counts as a match. Any other code shows the server's
						// checkResult text in the hint and ends the wait.
						if ("C01".equals(response.checkCode)) {
							// A side with no flight number keeps its field empty, as cleared by
							// returnScanCode, and keeps its previous date.
							if (response.getnFlightNo() != null) {
								outFlightNoEdit.setText(response.getnFlightNo());
								outFlightDate = DateUtils.format(response.getnFlightDate());
								outFlightDateEdit.setText(DateUtils.format(response.getnFlightDate(), "MM-dd"));
							}
							if (response.getiFlightNo() != null) {
								inFlightNoEdit.setText(response.getiFlightNo());
								inFlightDate = DateUtils.format(response.getiFlightDate());
								inFlightDateEdit.setText(DateUtils.format(response.getiFlightDate(), "MM-dd"));
							}
							// queryAction shows the progress dialog again, and its own callbacks
							// hide it.
							queryAction();
						} else {
							hintText.setText(response.checkResult);
							hidDialog();
						}
					}
				});
	}

	/**
	 * 设置标题栏
	 */
	private void setupBar() {
		TextView title = (TextView) view.findViewById(R.id.navigation_title);
		title.setText("分段速查");
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		DatePickerDialog dialog = null;
		switch (v.getId()) {
		case R.id.query_btn:
			queryAction();
			break;
		case R.id.in_flight_date_edit:
			// The picker always opens at PFConfig.nowTime, not at the date chosen previously.
			Calendar instance = Calendar.getInstance();
			instance.setTime(PFConfig.nowTime);
			dialog = new DatePickerDialog(getActivity(), inDateSetListener,
					instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
					instance.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.out_flight_date_edit:
			instance = Calendar.getInstance();
			instance.setTime(PFConfig.nowTime);
			dialog = new DatePickerDialog(getActivity(), outDateSetListener,
					instance.get(Calendar.YEAR), instance.get(Calendar.MONTH),
					instance.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.norsavan.ui.fragment.SegmentQueryFragment", container);
		view = inflater.inflate(R.layout.fragment_segment_query, container,
				false);
		setupBar();
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.ui.fragment.SegmentQueryFragment");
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
				"com.norsavan.ui.fragment.SegmentQueryFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.norsavan.ui.fragment.SegmentQueryFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.norsavan.ui.fragment.SegmentQueryFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.norsavan.ui.fragment.SegmentQueryFragment");
	}

	@Override
	public void returnScanCode(String codeResult) {
		// Both numbers are cleared first so that a number from an earlier query is not sent along
		// with the scanned bag's flights.
		outFlightNoEdit.setText("");
		inFlightNoEdit.setText("");
		queryBagInfo(codeResult);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 进港航班时间监听
	 */
	private DatePickerDialog.OnDateSetListener inDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Starting from nowTime and then overwriting year, month and day keeps nowTime's time
			// of day. monthOfYear is 0-based like Calendar.MONTH, so March arrives as 2 and is set
			// as is.
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// The sent value and the shown text are updated together, so the two stay on the same
			// day.
			inFlightDate = DateUtils.format(c.getTime());
			inFlightDateEdit.setText(DateUtils.format(c.getTime(), "MM-dd"));
		}
	};

	/**
	 * 出港航班时间监听
	 */
	private DatePickerDialog.OnDateSetListener outDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			// Same as the inbound listener: the sent string and the "MM-dd" text come from the
			// same Calendar.
			outFlightDate = DateUtils.format(c.getTime());
			outFlightDateEdit.setText(DateUtils.format(c.getTime(), "MM-dd"));
		}
	};

	/**
	 * Runs the query from the keyboard on a flight-number field and ignores rapid repeats.
	 */
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * The counter starts at 1000 ms after the epoch, so the first press always passes the
		 * check below.
		 */
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEND // 修改回车键功能
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				long secondTime = DateUtils.getSystemDate().getTime();
				// Presses within 1000 ms of the last accepted one are ignored. For example, a DONE
				// action followed by an Enter key event 200 ms later triggers only one query.
				if (secondTime - firstTime > 1000) {
					queryAction();
					firstTime = secondTime;
				}
				// The method returns true even for an ignored press, so the key still counts as
				// handled and does nothing else.
				return true;
			}
			return false;
		}
	}

}
