/*
 * Shows where a checked bag stands, looked up by flight number and date or by a scanned bag code
 * that is first resolved to its flight. The search button, the keyboard's done or enter key and a
 * scan all end in searchPro. It builds the progress URL from the stored airport, the flight number
 * box and the date label, then fills up to three timeline rows (one per leg) and a list of
 * operation log entries from the parsed reply. onCreateView must run setupBar, findById, init and
 * setViewsListener in that order, because each later step uses views that an earlier one looked
 * up.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.norsavan.ui.bag.StepList;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.norsavan.widge.TimeLineView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagProLogDetail;
import com.tallevia.model.bag.BagProgressDetail;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InstalledBagList;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives scanned codes through returnScanCode and clicks through onClick; the fragment-level
 * onClick only wraps the tracing hooks.
 */
@NBSInstrumented
public class BagProgressFragment extends BaseFragment implements
		ScanerCallBack, View.OnClickListener {

	public NBSTraceUnit _nbs_trace;
	private View view;
	/**
	 * Timelines for the first, second and third leg; searchPro gives each one its own list of
	 * reached steps.
	 */
	private TimeLineView progress, progressSec, progressThir;
	private int flag;
	private LinearLayout linPro,linProgressDetail;
	private EditText EtFlightNo;
	/**
	 * Copied from the inputs each time searchPro runs, so they hold the last searched flight.
	 */
	private String flightNo,flightDate;
	private TextView tvFlightTitle, navigationTitle, tvFlightDate,tvFlightTitleSec, tvFlightTitleThir;
	private List<InstalledBagList> mDatas;
	private LinearLayout linProSec;
	private LinearLayout linProThir;
	private CommonBaseAdapter<BagProLogDetail> mAdapter;
	private ListView listview;
	private ImageButton mBtnSearchButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
	/**
	 * Looks up views inside the inflated layout, so view must already be set. Only the flight
	 * number box gets a listener here; the date label and the search button get theirs later in
	 * setViewsListener.
	 */
	private void findById() {
		progressThir = (TimeLineView) view.findViewById(R.id.progress_thir);
		progress = (TimeLineView) view.findViewById(R.id.progress_fir);
		progressSec = (TimeLineView) view.findViewById(R.id.progress_sec);
		EtFlightNo = (EditText) view.findViewById(R.id.et_flightNo);
		tvFlightDate = (TextView) view.findViewById(R.id.et_flightDate);
		tvFlightTitle = (TextView) view.findViewById(R.id.tv_flight_status);
		tvFlightTitleSec = (TextView) view
				.findViewById(R.id.tv_flight_status_sec);
		tvFlightTitleThir = (TextView) view
				.findViewById(R.id.tv_flight_status_thir);
		linProSec = (LinearLayout) view.findViewById(R.id.lin_via_sec);
		linProThir = (LinearLayout) view.findViewById(R.id.lin_via_thir);
		listview = (ListView) view.findViewById(R.id.listview);
		mBtnSearchButton = (ImageButton) view
				.findViewById(R.id.imgBtn_search_pro);
		// 查询
		MyOnEditorActionListener listener = new MyOnEditorActionListener();
		// 对输入框的键盘鼠标动作监听
		EtFlightNo.setOnEditorActionListener(listener);
	}

	/**
	 * Sets the date label to PFConfig.nowTime as yyyy-MM-dd and binds the log list to an adapter
	 * that starts empty; searchPro later swaps in the reply's log entries through refreshDatas.
	 */
	private void init() {
		flag = 0;
		tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(),
				"yyyy-MM-dd"));
		mAdapter = new CommonBaseAdapter<BagProLogDetail>(this.getActivity(),
				R.layout.fragment_pro_log_detail, new ArrayList<BagProLogDetail>()) {
			@Override
			public void convert(int position, CommonViewHolder holder) {
				String OpTime;
				Long OpTimeLong;
				String OpType;
				String ContainerNo;
				String CargoClass;
				// Codes starting with F are read by their second character, a digit from 0 to 7;
				// any other digit falls to the default label. For example, F3 picks case 3. The
				// code needs at least two characters, because substring(1, 2) throws on shorter
				// ones.
				if ("F".equals(mAdapter.getData().get(position).getOpTypeCode()
						.substring(0, 1))) {
					switch (Integer.parseInt(mAdapter.getData().get(position)
							.getOpTypeCode().substring(1, 2))) {
					case 0:
						OpType = "破损";
						break;
					case 1:
						OpType = "转运";
						break;
					case 2:
						OpType = "多收";
						break;
					case 3:
						OpType = "溢出";
						break;
					case 4:
						OpType = "减客";
						break;
					case 5:
						OpType = "登机拦截";
						break;
					case 6:
						OpType = "过站";
						break;
					case 7:
						OpType = "滞留";
						break;
					default:
						OpType = "登机口扫描";
						break;
					}
				} else {
					// Every other code is parsed whole as an integer, so 12 maps to case 12, and
					// any value outside 0 to 17 maps to the default label. A non-numeric code
					// makes parseInt throw NumberFormatException.
					switch (Integer.parseInt(mAdapter.getData().get(position)
							.getOpTypeCode())) {
					case 0:
						OpType = "*未值机";
						break;
					case 1:
						OpType = "*已值机";
						break;
					case 2:
						OpType = "*值机删除";
						break;
					case 3:
						OpType = "已分拣";
						break;
					case 4:
						OpType = "分拣退回";
						break;
					case 5:
						OpType = "已运送";
						break;
					case 6:
						OpType = "运送退回";
						break;
					case 7:
						OpType = "已装载";
						break;
					case 8:
						OpType = "已拉下(卸载)";
						break;
					case 9:
						OpType = "已到达";
						break;
					case 10:
						OpType = "已提取";
						break;
					case 11:
						OpType = "*安检通过";
						break;
					case 12:
						OpType = "*安检未通过";
						break;
					case 13:
						OpType = "*安检已开包";
						break;
					case 14:
						OpType = "分拣失败";
						break;
					case 15:
						OpType = "运送失败";
						break;
					case 16:
						OpType = "装载失败";
						break;
					case 17:
						OpType = "到达失败";
						break;
					default:
						OpType = "提取失败";
						break;
					}
				}
				OpTimeLong = Long.valueOf(mAdapter.getData().get(position)
						.getOpTime());

				// A null or empty hold class or container number becomes an empty string, so the
				// line shows the label followed by nothing rather than the word null that
				// StringBuilder.append would write.
				if (mAdapter.getData().get(position).getCargoClass() == null
						|| "".equals(mAdapter.getData().get(position)
								.getCargoClass())) {
					CargoClass = "";
				} else {
					CargoClass = mAdapter.getData().get(position)
							.getCargoClass();
				}
				if (mAdapter.getData().get(position).getContainerNo() == null
						|| "".equals(mAdapter.getData().get(position)
								.getContainerNo())) {
					ContainerNo = "";
				} else {
					ContainerNo = mAdapter.getData().get(position)
							.getContainerNo();
				}
				
		    	OpTime = DateUtils.parserDate(OpTimeLong, "HH:mm MM-dd ").toString(); 
		    	StringBuilder text = new StringBuilder();
		    	text.append(mAdapter.getData().get(position).getAirport()).append(" ")
		    			.append(OpType).append(" ").append("仓位号:")
		    					.append(CargoClass).append(" ").append("容器号:")
		    					.append(ContainerNo).append(" ").append("操作人:")
		    					.append(mAdapter.getData().get(position).getOpUserId()).append(" ").append(OpTime);
		    	
		    	holder.setText(R.id.tv_logInfo, text.toString());
			}
		};
		// Binding here means the list view already exists, empty, before any search returns.
		listview.setAdapter(mAdapter);
	}

	protected void setAdapter() {

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.BagProgressFragment",container);
		// Inflated without attaching to container, because the fragment framework adds the
		// returned view itself.
		view = inflater.inflate(R.layout.fragment_bag_progress, container,
				false);
		setupBar();
		findById();
		init();
		setViewsListener();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.BagProgressFragment");
		return view;
	}
	
	
	/**
	 * Handles the date picker opened from the date label. It starts from PFConfig.nowTime and
	 * overwrites only year, month and day, so the text written is just the picked date as
	 * yyyy-MM-dd. monthOfYear is zero-based like Calendar.MONTH, so it is set unchanged.
	 */
	private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendarToday = Calendar.getInstance();
			calendarToday.setTime(PFConfig.nowTime);
			calendarToday.set(Calendar.YEAR, year);
			calendarToday.set(Calendar.MONTH, monthOfYear);
			calendarToday.set(Calendar.DATE, dayOfMonth);
			String strToday = DateUtils.format(calendarToday.getTime(),
					"yyyy-MM-dd");
			tvFlightDate.setText(strToday);

		}
	};

	/**
	 * Takes the same steps as date and writes the picked day into the date label.
	 */
	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar calendarToday = Calendar.getInstance();
			calendarToday.setTime(PFConfig.nowTime);
			calendarToday.set(Calendar.YEAR, year);
			calendarToday.set(Calendar.MONTH, monthOfYear);
			calendarToday.set(Calendar.DATE, dayOfMonth);
			String strToday = DateUtils.format(calendarToday.getTime(),
					"yyyy-MM-dd");
			tvFlightDate.setText(strToday);

		}
	};


	/**
	 * Turns the keyboard done action or an enter key into a tap on the search button, at most once
	 * per second.
	 */
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {

		/**
		 * Time of the last accepted press. Starting at 1000 lets the first press through, because
		 * a current clock value in milliseconds is far above 2000.
		 */
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			Log.d(TAG, "bag pick " + actionId + "key enter");
			// A hardware enter key reports both a down and an up event. The check below acts only
			// on the up event, or on an IME action that has no event, so one press does not search
			// twice.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				long time = DateUtils.getSystemDate().getTime();

				if (time - firstTime > 1000 // 两次点击的时间需大于1秒
						&&// 且后一次点击时间不为按下时间
						(event == null || event.getAction() == KeyEvent.ACTION_UP)) {
					// 主要用于监听搜索
					mBtnSearchButton.performClick();

					firstTime = time; // 记住第一次点击时间
				}

				// Returns true for every done or enter event, even a throttled one, so the
				// keyboard does not handle it again.
				return true;
			}
			return false;
		}
	};

	/**
	 * Wires the date label to open a picker preset to PFConfig.nowTime, and the search button to
	 * searchPro; both taps are wrapped in the tracing enter and exit calls.
	 */
	private void setViewsListener() {
		tvFlightDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				Calendar currDate = Calendar.getInstance();
				currDate.setTime(PFConfig.nowTime);
				new DatePickerDialog  (getActivity(), date,
						currDate.get(Calendar.YEAR),
						currDate.get(Calendar.MONTH),
						currDate.get(Calendar.DATE)).show();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		mBtnSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				searchPro();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	private void setupBar() {
		navigationTitle = (TextView) view.findViewById(R.id.navigation_title);
		navigationTitle.setText(getResources().getString(
				R.string.pro_bagprogress_activity_title));
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.BagProgressFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.norsavan.ui.fragment.BagProgressFragment");
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.BagProgressFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.norsavan.ui.fragment.BagProgressFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
		super.onPause();

	}
	
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
	}
	@Override
	public void returnScanCode(String scanCode) {
		// Trims the scanned code so whitespace around it does not reach the request.
		queryAction(scanCode.trim());
	}
	/**
	 * 查询动作
	 */
	private void queryAction(String pid) {
		// Shows a busy dialog that each callback path below hides again.
		showProDialog();
		// Asks the server which flight the scanned bag belongs to, at the airport stored in
		// preferences.
		BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), pid,
				new BagReturnResponseCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						// The reply can arrive after the fragment has left its activity, when
						// getActivity is null and getResources throws, so the callback stops here.
						if (!isAdded()) return;
						hidDialog();
						ToastUtil.toast(getActivity(), getResources()
								.getString(R.string.bag_info_activity_network_error));
					}

					@Override
					public void onResponse(BagReturnResponse bagReturnResponse,
							int arg1) {
						if (!isAdded()) return;
						// A reply counts only if it has a non-blank flight number. In that case
						// the flight number, and the flight date when present, are copied into the
						// inputs, and clicking the search button runs searchPro with those values.
						// Otherwise a no-data toast is shown.
						if (bagReturnResponse != null && StringUtils.isNotBlank(bagReturnResponse.getFlightNo())) {
							EtFlightNo.setText(bagReturnResponse.getFlightNo());
							if(bagReturnResponse.getFlightDate()!=null){
								tvFlightDate.setText(DateUtils.format(bagReturnResponse.getFlightDate(),"yyyy-MM-dd"));
							}
							mBtnSearchButton.performClick();
						}else{
							ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
						}
						hidDialog();
					}
				});
	}
	/**
	 * Reads the inputs, shows the busy dialog and fetches the bag progress for that flight. The
	 * reply passes through parseNetworkResponse and then reaches onResponse, or onError on
	 * failure.
	 */
	protected void searchPro() {
		flightNo = EtFlightNo.getText().toString();
		flightDate = tvFlightDate.getText().toString();
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		// The placeholders {airport}, {flightNo} and {flightDate} are replaced as plain text, so
		// an empty flight number leaves that part of the URL empty. The date is the label text in
		// yyyy-MM-dd form.
		String url = PFConfig.BagPogress
				.replace("{airport}", App.getInstance().getPreUtils().airport.getValue())
				.replace("{flightNo}", flightNo)
				.replace("{flightDate}",flightDate);

		Log.d(TAG, "url  == " + url);
		HttpUtils.get().url(url).build().readTimeOut(30000L)
				.execute(new Callback<BagProgressDetail>() {

					// Appends the reached steps of leg legIndex to sslist in a fixed order:
					// 0 check-in ("1" in getAlreadyCheckin), then 1 sort, 2 load, 3 claim, 4
					// arrival. It labels the first leg "TO" and later legs "VIA", and returns the
					// index after the last added step. Example: checked in and sorted only gives
					// steps [0, 1] and returns 2. legIndex must be below the list size.
					private int showLegProgress(BagProgressDetail bagPro,
							List<StepList> sslist, int index,
							int legIndex, TextView textView,
							TimeLineView progressline) {
						StepList pro = null;
						if ("1".equals(bagPro.getStatusBagInfoList().get(
								legIndex).getAlreadyCheckin())) {
							pro = new StepList();
							pro.setStepList(0);
							sslist.add(index, pro);
							index++;
						}
						if (bagPro.getStatusBagInfoList().get(legIndex)
								.isSortStatus()) {
							pro = new StepList();
							pro.setStepList(1);
							sslist.add(index, pro);
							index++;
						}
						if (bagPro.getStatusBagInfoList().get(legIndex)
								.isLoadStatus()) {
							pro = new StepList();
							pro.setStepList(2);
							sslist.add(index, pro);
							index++;
						}
						if (bagPro.getStatusBagInfoList().get(legIndex)
								.isClaimStatus()) {
							pro = new StepList();
							pro.setStepList(3);
							sslist.add(index, pro);
							index++;
						}
						if (bagPro.getStatusBagInfoList().get(legIndex)
								.isArrivalStatus()) {
							pro = new StepList();
							pro.setStepList(4);
							sslist.add(index, pro);
							index++;
						}
						StringBuilder text = new StringBuilder();
						text.append(legIndex == 0 ? "TO" : "VIA")
								.append(" ")
								.append(bagPro.getStatusBagInfoList()
										.get(legIndex).getFlightNo())
								.append(" ")
								.append(bagPro.getStatusBagInfoList()
										.get(legIndex).getDeparture())
								.append(" ")
								.append(bagPro.getStatusBagInfoList()
										.get(legIndex).getDestination());
						textView.setText(text.toString());
						progressline.setStepList(sslist);
						return index;
					}

					@Override
					public void onError(Call call, Exception e, int I) {
						if (!isAdded()) return;
						ToastUtil.toast(
								getActivity(),
								getResources()
										.getString(
												R.string.bag_info_activity_network_error));
						Log.e(TAG, Utils.exceptionToString(e));
						hidDialog();
					}

					@Override
					public void onResponse(BagProgressDetail bagPro, int I) {
						// Stops when the fragment is detached, before any view or resource is
						// touched.
						if (!isAdded()) return;
						String title;
						if (bagPro != null) {
							List<StepList> sslist = new ArrayList<StepList>();
							List<StepList> sslistSec = new ArrayList<StepList>();
							List<StepList> sslistThir = new ArrayList<StepList>();

							// The reply signals a missing bag through this fixed check-result
							// text. In that case the text itself becomes the toast and no row
							// changes.
							if (!"行李不存在".equals(bagPro.getCheckResult())) {
								if (linProgressDetail != null) {
									linProgressDetail.setVisibility(View.VISIBLE);
								}
								int index = 0;
								int indexSec = 0;
								int indexThir = 0;
								for (int i = 0; i < 1; i++) {
									// The number of legs picks the layout: 1 hides the second and
									// third rows, 2 shows the second, and 3 shows both. Each leg
									// fills its own step list and timeline, starting at index 0. A
									// list of any other size leaves the rows as they were.
									if (bagPro.getStatusBagInfoList().size() == 1) {
										linProSec.setVisibility(View.GONE);
										linProThir.setVisibility(View.GONE);
										index = showLegProgress(bagPro, sslist,
												index, 0, tvFlightTitle,
												progress);
									}
									if (bagPro.getStatusBagInfoList().size() == 2) {
										linProSec.setVisibility(View.VISIBLE);
										linProThir.setVisibility(View.GONE);
										index = showLegProgress(bagPro, sslist,
												index, 0, tvFlightTitle,
												progress);
										indexSec = showLegProgress(bagPro, sslistSec,
												indexSec, 1, tvFlightTitleSec,
												progressSec);
									}
									if (bagPro.getStatusBagInfoList().size() == 3) {
										linProSec.setVisibility(View.VISIBLE);
										linProThir.setVisibility(View.VISIBLE);
										index = showLegProgress(bagPro, sslist,
												index, 0, tvFlightTitle,
												progress);
										indexSec = showLegProgress(bagPro, sslistSec,
												indexSec, 1, tvFlightTitleSec,
												progressSec);
										indexThir = showLegProgress(bagPro,
												sslistThir, indexThir, 2,
												tvFlightTitleThir, progressThir);
									}
								}
								// A null log list keeps the entries already in the list view.
								if (bagPro.getBagOpLogList() != null) {
									mAdapter.refreshDatas(bagPro.getBagOpLogList());
								}
								title = "查询成功";
							} else {
								title = bagPro.getCheckResult();
							}
						} else {
							// A null parsed body gives the no-data toast.
							title = getResources().getString(
									R.string.installed_no_data);
						}
						ToastUtil.toast(getActivity(), title);
						hidDialog();
					}

					@Override
					public BagProgressDetail parseNetworkResponse(
							Response response, int I) throws Exception {
						// The body is read once as a string and logged, then fastjson maps it to
						// BagProgressDetail, whose fields drive onResponse.
						String string = response.body().string();
						Log.d(TAG, "response  == " + string);
						return JSON.parseObject(string,
								BagProgressDetail.class);
					}
				});
	}
	/**
	 * Reports the visibility change to the tracing session before passing it to the superclass.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
