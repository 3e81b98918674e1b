/*
 * Looks up one arrival flight and shows its passenger and baggage counts. When the view is first
 * built, the flight number, date and airport from the arguments drive a flight search. The chosen
 * flight then goes through queryInfoBefore, which may move the date back one day, and on to
 * queryInfo, whose result updateUI writes to the labels. The fields flightNo, flightDate and
 * deptConveyor are shared with onClick, which passes them to the next fragment, so they hold
 * whatever the last lookup left there.
 */
package com.norsavan.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.BasVArrivalFlight;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BasVArrivalFlightListCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class ArrivalQualityFlightPVGFragment extends BaseFragment implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;

	/**
	 * Root view, inflated once and kept. Later onCreateView calls return this same instance, so
	 * the lookup is not run again.
	 */
	private View view;

	private TextView flightNoText;
	
	private TextView flightDestinationText;
	
	private TextView flightDateText;
	
	private TextView totalText;
	
	private TextView vipCountText;

	private TextView arrivalCountText;

	private TextView transferCountText;
	
	private TextView bagTransferCountText;

	private TextView bagNaCountText;
	
	private TextView throughCountText;

	private TextView regNoText;

	private TextView deptConveyorText;

	/**
	 * Starts as the argument value and is overwritten with the chosen flight's number in
	 * queryInfoBefore. Both buttons forward it.
	 */
	private String flightNo;

	private String airport;

	/**
	 * Date string in the DateUtils default format. The overnight prompt can shift it back one day,
	 * and the buttons forward whatever it holds at click time.
	 */
	private String flightDate;

	/**
	 * Set only by updateUI when a result has a non-blank conveyor. Until then it stays null, and
	 * the enter button still forwards it.
	 */
	private String deptConveyor;
	
	/**
	 * Needs view to be inflated first. Binds every label and makes this fragment the click handler
	 * of both buttons.
	 */
	private void findById() {
		flightNoText = (TextView) view.findViewById(R.id.flight_no_text);

		flightDateText = (TextView) view.findViewById(R.id.flight_date_text);

		flightDestinationText = (TextView) view.findViewById(R.id.flight_destination_text);

		totalText = (TextView) view.findViewById(R.id.total_text);

		vipCountText = (TextView) view.findViewById(R.id.vip_count_text);

		arrivalCountText = (TextView) view.findViewById(R.id.arrival_count_text);

		transferCountText = (TextView) view.findViewById(R.id.transfer_count_text);

		bagTransferCountText = (TextView) view.findViewById(R.id.bag_transfer_count_text);

		bagNaCountText = (TextView) view.findViewById(R.id.bag_na_count_text);

		throughCountText = (TextView) view.findViewById(R.id.through_count_text);

		deptConveyorText = (TextView) view.findViewById(R.id.dept_conveyor_text);

		regNoText = (TextView) view.findViewById(R.id.reg_no_text);

		view.findViewById(R.id.enter_btn).setOnClickListener(this);

		view.findViewById(R.id.transit_btn).setOnClickListener(this);
	}

	/**
	 * Shows a progress dialog and searches flights by number, date and airport. More than one
	 * match opens a picker, for example three matches give three rows. Exactly one match continues
	 * at once, and a null or empty list shows a no-data toast.
	 */
	private void init() {
		showProDialog();
		FlightNet.queryByDestination(flightNo, flightDate, null, airport, null, true, new FlightListCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// The progress dialog is hidden on failure as well, after the callback's own error
				// handling runs.
				super.onError(call, e, id);
				hidDialog();
			}

			@Override
			public void onResponse(final List<Flight> response, int id) {
				hidDialog();
				if (response != null && response.size() > 1) {
					// Reuses the shared flight picker layout and retitles two of its header
					// columns for this list.
					final Dialog dialog = DialogUtil.chooseFlightsDialog(getContext());
					ListView listView = (ListView) dialog.findViewById(R.id.listview);
					((TextView) dialog.findViewById(R.id.tv_title4)).setText("目的地");
					((TextView) dialog.findViewById(R.id.tv_title3)).setText("始发地");
					listView.setAdapter(new CommonBaseAdapter<Flight>(getContext(), R.layout.item_flight, response) {
						@Override
						public void convert(int position, CommonViewHolder holder) {
							Flight flight = getItem(position);
							holder.setText(R.id.flight_no, flight.getFlightNo());
							holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
							holder.setText(R.id.departure, flight.getDeparture());
							holder.setText(R.id.destination, flight.getDestination());
						}
					});
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							NBSActionInstrumentation.onItemClickEnter(view, position, this);
							dialog.dismiss();
							// The tapped position indexes the same response list the adapter
							// shows. The dialog is dismissed before the next step starts its own
							// progress dialog.
							queryInfoBefore(response.get(position));
							NBSActionInstrumentation.onItemClickExit();
						}
					});
					dialog.show();
				} else if (response != null && response.size() == 1) {
					queryInfoBefore(response.get(0));
				} else {
					ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
				}
			}
		});
	}
	
	/**
	 * Fetches arrival counts for one flight and date at the airport. One row fills the screen
	 * directly, several rows open a picker, and none shows a toast. It does not change the
	 * flightNo or flightDate fields itself.
	 */
	private void queryInfo(String airport, final String flightNo, final String flightDate) {
		showProDialog();
		FlightNet.queryFlightHaveArrivalInfo(airport, flightNo, flightDate, new BasVArrivalFlightListCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				hidDialog();
			}

			@Override
			public void onResponse(final List<BasVArrivalFlight> response, int id) {
				hidDialog();
				if (response != null && response.size() == 1) {
					BasVArrivalFlight result = response.get(0);
					updateUI(result);
				} else if (response != null && response.size() > 1) {
					final Dialog dialog = DialogUtil.chooseFlightsDialog(getContext());
					ListView listView = (ListView) dialog.findViewById(R.id.listview);
					((TextView) dialog.findViewById(R.id.tv_title4)).setText("其它");
					// Only three cells of each row are filled. The destination goes into the
					// departure cell.
					listView.setAdapter(new CommonBaseAdapter<BasVArrivalFlight>(getContext(), R.layout.item_flight, response) {
						@Override
						public void convert(int position, CommonViewHolder holder) {
							BasVArrivalFlight flight = getItem(position);
							holder.setText(R.id.flight_no, flight.getFlightNo());
							holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
							holder.setText(R.id.departure, flight.getDestination());
						}
					});
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							NBSActionInstrumentation.onItemClickEnter(view, position, this);
							dialog.dismiss();
							// Choosing a row updates the labels the same way the single-result
							// branch does.
							BasVArrivalFlight result = response.get(position);
							updateUI(result);
							NBSActionInstrumentation.onItemClickExit();
						}
					});
					dialog.show();
				} else {
					ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_activity_find_none_flight_datas));
				}
			}
		});
	}

	/**
	 * Writes each non-null or non-blank value to its label and otherwise leaves the label
	 * unchanged. A result with missing fields can therefore leave text from an earlier result
	 * visible.
	 */
	private void updateUI(BasVArrivalFlight result) {
		if (StringUtils.isNotBlank(result.getFlightNo())) {
			flightNoText.setText(result.getFlightNo());
		}
		if (StringUtils.isNotBlank(result.getDestination())) {
			flightDestinationText.setText(result.getDestination());
		}
		if (result.getFlightDate() != null) {
			// Shows only month and day, while flightDate keeps the full date.
			flightDateText.setText(DateUtils.format(result.getFlightDate(), "MM-dd"));
		}
		if (result.getTotal() != null) {
			// Counts are boxed numbers. The null check prevents the text "null", and appending ""
			// turns a value into its decimal text.
			totalText.setText(result.getTotal() + "");
		}
		if (result.getVipCount() != null) {
			vipCountText.setText(result.getVipCount() + "");
		}
		if (result.getArrivalCount() != null) {
			arrivalCountText.setText(result.getArrivalCount() + "");
		}
		if (result.getTransferCount() != null) {
			transferCountText.setText(result.getTransferCount() + "");
		}
		if (result.getBagTransferCount() != null) {
			bagTransferCountText.setText(result.getBagTransferCount() + "");
		}
		if (result.getBagNaCount() != null) {
			bagNaCountText.setText(result.getBagNaCount() + "");
		}
		if (result.getThroughCount() != null) {
			throughCountText.setText(result.getThroughCount() + "");
		}
		if (StringUtils.isNotBlank(result.getDeptConveyor())) {
			deptConveyorText.setText(result.getDeptConveyor());
			// The conveyor is also kept for the enter button's next screen.
			deptConveyor = result.getDeptConveyor();
		}
		if (StringUtils.isNotBlank(result.getRegNo())) {
			regNoText.setText(result.getRegNo());
		}
	}

	/**
	 * Stores the chosen flight's number and date in the shared fields before any query, so the
	 * buttons forward the flight that was actually picked.
	 */
	private void queryInfoBefore(final Flight response) {
		flightNo = response.getFlightNo();
		flightDate = DateUtils.format(response.getFlightDate());
		// A flight that has not taken off yet may be the previous day's overnight flight
		if (response.getTookOff() != null && !response.getTookOff()) {
			Dialog dialog = DialogUtil.showText(getContext(), "航班确认", "当天航班未起飞,是隔夜航班么？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming parses the stored date, subtracts one day and reformats it, so
					// day N becomes day N-1. The date label shows the new month-day before the
					// query runs.
					flightDate = DateUtils.format(DateUtils.addDays(DateUtils.parseDate(flightDate), -1));
					flightDateText.setText(DateUtils.format(DateUtils.parseDate(flightDate), "MM-dd"));
					queryInfo(airport, response.getFlightNo(), flightDate);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining keeps the original date. Across the three dialog outcomes, each
					// issues exactly one query.
					queryInfo(airport, response.getFlightNo(), flightDate);
				}
			});
			// Dismissing the dialog without a choice acts like declining, so the screen is never
			// left without a query.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					queryInfo(airport, response.getFlightNo(), flightDate);
				}
			});

			dialog.show();
		} else {
			queryInfo(airport, response.getFlightNo(), flightDate);
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		FragmentTransaction fragmentTransaction;
		switch (v.getId()) {
			case R.id.enter_btn:
				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				// Replaces R.id.frameLayout, the frame of the toolbar host, as the transit branch does.
				fragmentTransaction.replace(R.id.frameLayout, ArrivalQualityPVGFragment.newInstance(flightNo, flightDate, deptConveyor));
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				break;
			case R.id.transit_btn:
				fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				// The transit screen gets only the number and date, not the conveyor.
				fragmentTransaction.replace(R.id.frameLayout, TransitMarkFragment.newInstance(flightNo, flightDate));
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracing session is started before super so the whole creation is measured.
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment", container);
		// Arguments are read only on the first call, and getArguments() must return a bundle at
		// that point. A missing key leaves the field unchanged.
		if (view == null) {
			Bundle bundle = getArguments();
			if (bundle.containsKey("airport")) {
				airport = bundle.getString("airport");
			}
			if (bundle.containsKey("flightNo")) {
				flightNo = bundle.getString("flightNo");
			}
			if (bundle.containsKey("flightDate")) {
				flightDate = bundle.getString("flightDate");
			}
			// Inflated without attaching, because the framework attaches the returned view to
			// container itself.
			view = inflater.inflate(R.layout.fragment_arrive_quality_flight, container, false);
			findById();
			// init reads flightNo, flightDate and airport, so the arguments must be loaded and the
			// labels bound before it runs.
			init();
		}
		View result = view;
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment");
		return result;
	}

	@Override
	public void onPause() {
		// Reports pause before super, mirroring the begin and end calls that wrap the other
		// lifecycle methods.
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFlightPVGFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
}
