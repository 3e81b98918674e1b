/*
 * Lets the user collect flights for offline work, download their bags into the local database, and
 * remove them again. A flight is looked up over HTTP by number and date, saved through
 * FlightInfoDao, and added to a checkable list. The flights checked in that list can have their
 * bags downloaded into BagInfoDao, or be deleted together with their stored bags. onCreateView
 * inflates the layout, runs findById and then init, because init wires the views that findById
 * looks up. onResume reloads the non-system flights from the database, and CheckBoxAdapter keeps
 * one check flag per row in an array kept parallel to its data.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.ui.bag.ErrorListActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.ErrorModel;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

@NBSInstrumented
public class OffLineDowloadFragment extends BaseFragment implements View.OnClickListener {

	private final static String TAG = OffLineDowloadFragment.class
			.getSimpleName();

	public NBSTraceUnit _nbs_trace;

	private View view;
	private ListView listview;
	private EditText flightNoEdit;
	private EditText flightDateEdit;
	private Button addFlightBtn;
	private Button downloadBtn;
	private Button delFlightBtn;
	private TextView hintText;

	private Calendar calendar;
	/**
	 * Holds the row data and the check flags; the flag at index i always belongs to the item at
	 * index i.
	 */
	private CheckBoxAdapter adapter;
	private FlightInfoDao flightInfoDao;
	private BagInfoDao bagInfoDao;

	/**
	 * Needs the inflated layout in view, so it can only run after inflate in onCreateView.
	 */
	private void findById() {
		listview = (ListView) view.findViewById(R.id.listview);
		flightNoEdit = (EditText) view.findViewById(R.id.edit_flight_no);
		flightDateEdit = (EditText) view.findViewById(R.id.edit_flight_date);
		addFlightBtn = (Button) view.findViewById(R.id.add_flight_btn);
		downloadBtn = (Button) view.findViewById(R.id.download_btn);
		delFlightBtn = (Button) view.findViewById(R.id.del_flight_btn);
		hintText = (TextView) view.findViewById(R.id.hint_text);
	}

	private void init() {

		// The reference date comes from PFConfig.nowTime rather than the device clock; it fills
		// the default date text and is the date the picker opens on.
		calendar = Calendar.getInstance();
		calendar.setTime(PFConfig.nowTime);

		flightInfoDao = new FlightInfoDao(getActivity());
		bagInfoDao = new BagInfoDao(getActivity());

		adapter = new CheckBoxAdapter(getActivity(),
				R.layout.offline_download_list_item, new ArrayList<FlightInfoBean>());
		listview.setAdapter(adapter);
		// A tap flips both the visible CheckBox and the adapter flag; the flag is what
		// getSelectedItems reads and what convert restores when a row view is reused.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
				((CheckBox) itemView
						.findViewById(R.id.checkbox)).toggle();
				adapter.setCheckState(position);
				NBSActionInstrumentation.onItemClickExit();
			}
		});
		// A long press gathers the stored bags of that flight into a map keyed by bag number, so a
		// repeated bag number keeps only its last status.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				FlightInfoBean flightInfoBean = adapter.getData().get(position);
				List<BagInfoBean> list = bagInfoDao.queryByFlight(flightInfoBean.getFlightNo(),
						flightInfoBean.getFlightDate());
				Map<String, ErrorModel> map = new HashMap<String, ErrorModel>();
				for (BagInfoBean bagInfoBean : list) {
					ErrorModel errorModel = new ErrorModel();
					errorModel.bagNo = bagInfoBean.getBagNo();
					errorModel.error = bagInfoBean.getBagCurStatus();
					map.put(errorModel.bagNo, errorModel);
				}
				Intent intent = new Intent(getActivity(), ErrorListActivity.class);
				// HashMap is Serializable, so the whole map travels in the intent under the key
				// "list".
				intent.putExtra("list", (Serializable) map);
				startActivity(intent);
				return false;
			}
		});
		// Calendar.MONTH is zero-based, hence the +1; no zero padding is added, so month 3, day 5
		// reads "-3-5" here but "-03-05" once a date is picked.
		flightDateEdit.setText(""
				+ (calendar.get(Calendar.YEAR) + "-"
						+ (calendar.get(Calendar.MONTH) + 1) + "-" + calendar
						.get(Calendar.DATE)));
		flightDateEdit.setOnClickListener(this);
		addFlightBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);
		delFlightBtn.setOnClickListener(this);

		// Keeps the soft keyboard hidden when the page opens, even though it starts with text
		// fields.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 下载行李
	 *
	 * @param flightsId comma separated flight ids
	 */
	private void queryBagsByFlight(String flightsId) {
		// flightsId is the comma-joined id list built in onClick and is appended to the URL
		// unchanged.
		Log.d(TAG, "url  == " + PFConfig.QueryBagsByFlight + flightsId);
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		HttpUtils.get().url(PFConfig.QueryBagsByFlight + flightsId).build()
				.execute(new Callback<List<BagInfoBean>>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e(TAG, Utils.exceptionToString(e));
						if (!isAdded()) return;
						ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
						// Every callback path closes the progress dialog opened above, unless the
						// screen was left first.
						hidDialog();
					}

					// parseNetworkResponse reads the body as a JSON array of BagInfoBean, and its
					// result arrives here as listBag.
					@Override
					public void onResponse(List<BagInfoBean> listBag, int id) {
						// Only a null parse result counts as no data; an empty list still reports
						// the download as finished. Bags that come after the screen was left are
						// still stored.
						if (listBag != null) {
							bagInfoDao.add(listBag);
							// The isAdded check guards getResources and getActivity, which need an
							// attached fragment.
							if (!isAdded()) return;
							hintText.setText(getResources().getString(
									R.string.download_end));
							ToastUtil.toast(getActivity(), getResources().getString(R.string.download_end));
						} else if (isAdded()) {
							hintText.setText(getResources().getString(
									R.string.find_no_data));
							ToastUtil.toast(getActivity(), getResources().getString(R.string.find_no_data));
						}
						hidDialog();
					}

					@Override
					public List<BagInfoBean> parseNetworkResponse(Response response, int id) throws Exception {
						String res = response.body().string();
						Log.d(TAG, "response==" + res);
						return JSON.parseArray(res, BagInfoBean.class);
					}
				});
	}

	/**
	 * Query a flight by flightNo & date
	 *
	 * @param flightNo
	 * @param date
	 */
	private void queryFlight(String flightNo, String date) {
		// Fills the URL template from the airport preference, the upper-cased flight number and
		// the date text exactly as typed or picked.
		String url = PFConfig.QueryFlight
				.replace("{airport}", App.getInstance().getPreUtils().airport.getValue())
				.replace("{flightNo}", flightNo)
				.replace("{flightDate}", date);
		Log.d(TAG,
				"url  == " + url);
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		HttpUtils.get().url(url).build().execute(new Callback<FlightInfoBean>() {

			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e(TAG, "network error", e);
				// Unlike the download path, this one closes the dialog before the isAdded check,
				// so it is closed even after the screen is left.
				hidDialog();
				if (!isAdded()) return;
				ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
			}

			@Override
			public void onResponse(FlightInfoBean flightInfoBean, int id) {
				if (flightInfoBean != null) {
					// A newly fetched flight starts with an already-loaded count of 0 and is
					// marked non-system, which is what queryNonSystem in onResume selects.
					flightInfoBean.setAlreadNum(0);
					flightInfoBean.setIsSystem(false);
					// Saved before the isAdded check, so a flight whose reply arrives after the
					// screen was left still shows up on the next onResume.
					flightInfoDao.createOrUpdate(flightInfoBean);
					if (!isAdded()) return;
					// The check-flag array grows only when the adapter reports a data change to
					// its observer.
					adapter.addData(flightInfoBean);
					hintText.setText(getResources().getString(
							R.string.add_success));
				} else if (isAdded()) {
					ToastUtil.toast(getActivity(), getResources().getString(R.string.check_no_note));
					hintText.setText(getResources().getString(
							R.string.check_no_note));
				}
				hidDialog();
			}

			@Override
			public FlightInfoBean parseNetworkResponse(Response response, int id) throws Exception {
				String res = response.body().string();
				Log.d(TAG, "response==" + res);
				return JSON.parseObject(res, FlightInfoBean.class);
			}
		});
	}

	/**
	 * Starts from PFConfig.nowTime and replaces only year, month and day; the text is always
	 * zero-padded yyyy-MM-dd. The shared calendar field is left as it is, so the picker reopens on
	 * the initial date every time.
	 */
	private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();

			c.setTime(PFConfig.nowTime);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String date = DateUtils.format(c.getTime(), "yyyy-MM-dd");
			flightDateEdit.setText(date);

		}
	};

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		// The number is upper-cased with the default locale, both in the field and in the query,
		// so "ab123" is looked up as "AB123".
		case R.id.add_flight_btn:
			String flightNo = flightNoEdit.getText().toString();
			String flightDate = flightDateEdit.getText().toString();
			if (StringUtils.isNotBlank(flightNo)
					&& StringUtils.isNotBlank(flightDate)) {
				flightNoEdit.setText(flightNo.toUpperCase(Locale.getDefault()));
				queryFlight(flightNo.toUpperCase(Locale.getDefault()),
						flightDate);
			} else {
				ToastUtil.toast(getActivity(), getResources().getString(R.string.input_data));
			}
			break;
		case R.id.edit_flight_date:
			// Opens on the date held in calendar, not on the date currently shown in the field.
			new DatePickerDialog(getActivity(), datelistener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.download_btn:
			List<FlightInfoBean> selectedFlights = adapter
					.getSelectedItems();
			if (selectedFlights != null && selectedFlights.size() > 0) {
				// Each id is written after a comma and substring(1) drops the leading one, e.g.
				// ids 7 and 9 give ",7,9" and then "7,9"; the size check ensures there is a
				// character to drop.
				StringBuffer flightIdsbuffer = new StringBuffer();
				for (FlightInfoBean flightInfoBean : selectedFlights) {
					flightIdsbuffer.append(",");
					flightIdsbuffer.append(flightInfoBean.getFlightId());
				}
				queryBagsByFlight(flightIdsbuffer.substring(1));
			} else {
				ToastUtil.toast(getActivity(), getResources().getString(R.string.add_data));
			}
			break;
		case R.id.del_flight_btn:
			List<FlightInfoBean> selectedFlights1 = adapter
					.getSelectedItems();
			if (selectedFlights1 != null && selectedFlights1.size() > 0) {
				// Bags are deleted only if the flight row was deleted first, but the row leaves
				// the list in both cases.
				for (FlightInfoBean info : selectedFlights1) {
					boolean flag = flightInfoDao.delete(info);
					if (flag) {
						flag = bagInfoDao
								.deleteByFlight(info.getFlightNo(), info.getFlightDate());
					}
					Log.d(TAG, "delete bag info from "+ info.getFlightNo() +" flight " + flag);
					// Called while iterating the separate list that getSelectedItems returned, so
					// removing from the adapter does not disturb the loop.
					adapter.removeData(info);
				}
				hintText.setText(getResources().getString(R.string.delete_success));
				ToastUtil.toast(getActivity(), getResources().getString(R.string.delete_success));
			} else {
				hintText.setText(getResources().getString(
						R.string.choose_data));
				ToastUtil.toast(getActivity(), getResources().getString(R.string.choose_data));
			}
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.OffLineDowloadFragment", container);
		view = inflater.inflate(R.layout.offline_dowload, container, false);
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.OffLineDowloadFragment");
		return view;
	}

	@Override
	public void onPause()
	{
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume()
	{
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.OffLineDowloadFragment");
		// An empty or null result leaves the rows currently shown unchanged instead of clearing
		// them.
		List<FlightInfoBean> flightInfoBeans = flightInfoDao
				.queryNonSystem();
		if (flightInfoBeans != null && flightInfoBeans.size() > 0) {
			adapter.refreshDatas(flightInfoBeans);
		}
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.OffLineDowloadFragment");
	}

	@Override
	public void onStart()
	{
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.OffLineDowloadFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.OffLineDowloadFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Its check flags depend on removeData and the data set observer to stay in line with mDatas.
	 */
	private class CheckBoxAdapter extends CommonBaseAdapter<FlightInfoBean> {

		private boolean checkStates[];

		public CheckBoxAdapter(Context context, int layoutResId,
				List<FlightInfoBean> mListData) {
			super(context, layoutResId, mListData);
			// Sized to the initial list, which is empty when created in init, so it starts with
			// length 0.
			checkStates = new boolean[mListData.size()];
			
			// keep the check states array sized to the current item count
			registerDataSetObserver(new DataSetObserver() {
				
				@Override
				public void onChanged() {
					// Copies the shorter of the two lengths. With 3 flags and 4 rows, the 3 flags
					// are kept and the new fourth row starts unchecked; when rows shrink, flags at
					// the end are dropped.
					boolean states[] = new boolean[getCount()];
					System.arraycopy(checkStates, 0, states, 0, checkStates.length < states.length?checkStates.length:states.length);
					checkStates = states;
				}
			});
		}

		@Override
		public void convert(int position, CommonViewHolder viewHolder) {
			FlightInfoBean bean = getItem(position);
			viewHolder.setText(R.id.text_flight_no, bean.getFlightNo());
			viewHolder
					.setText(R.id.text_date, DateUtils.format(bean.getFlightDate(), "yyyy-MM-dd"));
			viewHolder.setText(R.id.text_num,
					bean.getAlreadNum() + "/" + bean.getActualNum());
			CheckBox checkBox = (CheckBox) viewHolder.getViewById(R.id.checkbox);
			// A reused row view gets its checked state from the flag array, not from whatever the
			// view showed before.
			checkBox.setChecked(checkStates[position]);
		}

		public List<FlightInfoBean> getSelectedItems() {
			List<FlightInfoBean> list = new ArrayList<FlightInfoBean>();
			// Index i into mDatas relies on checkStates being no longer than the data.
			for (int i = 0; i < checkStates.length; i++) {
				if (checkStates[i]) {
					list.add(mDatas.get(i));
				}
			}
			return list;
		}

		public void setCheckState(int position) {
			// Only flips the flag; the click handler flips the CheckBox itself, so the two stay in
			// step.
			checkStates[position] = !checkStates[position];
		}

		/**
		 * The flags of the rows below move up with their rows; the observer then drops the last one.
		 */
		@Override
		public void removeData(FlightInfoBean data) {
			// data must be in the list. For flags [true, false, true], removing index 0 shifts
			// them to [false, true, true], and the observer then trims them to [false, true].
			int position = mDatas.indexOf(data);
			System.arraycopy(checkStates, position + 1, checkStates, position, checkStates.length - position - 1);
			super.removeData(data);
		}

	}
}
