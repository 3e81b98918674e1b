/*
 * Marks a scanned or typed bag for transit against the current flight and shows the outcome. A bag
 * number comes from the scanner callback, the keyboard's enter action or the OK button, and each
 * path ends in queryByBagNo, which sends it to BagFeatureNet.transitBind together with the airport
 * and the flightNo, flightDate and destination fields. When the reply lists several bags, a
 * BagSelectDialog lets the user pick one and the query is repeated for it. Otherwise the result is
 * shown, spoken through ResultTextUtil and signalled by vibration, and initUI copies the flight
 * details from the reply into the screen and into those same fields for the next request. The
 * views are looked up in onCreateView before anything else touches them.
 */
package com.norsavan.ui.fragment;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Date;

import okhttp3.Call;

/**
 * 过站
 */

@SuppressWarnings("all")
@NBSInstrumented
public class TransitMarkFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
	private final static String TAG = ArrivalBagFragment.class.getSimpleName();

	public NBSTraceUnit _nbs_trace;

	private Button okBtn;
	private Button resetBtn;
	private EditText bagNoEdit;
	private TextView resultText;

	private TextView departureText;
	private TextView destinationText;
	private TextView flightNoText;
	private TextView flightDateText;
	private TextView levelText;
	private TextView cabinClassText;
	private TextView processText;

	private VoiceUtils voiceUtils;
	private ResultTextUtil resultTextUtil;
	/**
	 * flightNo, flightDate and destination are the request context sent with every transitBind
	 * call; init seeds the first two from the arguments, and later replies or a bag choice
	 * overwrite them.
	 */
	private String flightNo;//航班号
	private String flightDate;//航班日期，yyyy-MM-dd
	private String destination;
	private BagSelectDialog bagSelectDialog;

	private View view;

	/**
	 * Only the result and detail views are reset here; the bag number field keeps its text unless
	 * the reset button also empties it.
	 */
	private void clear() {
		resultText.setText("");
		resultText.setVisibility(View.GONE);
		departureText.setText("");
		destinationText.setText("");
		flightNoText.setText("");
		flightDateText.setText("");
		levelText.setText("");
		cabinClassText.setText("");
		processText.setText("");
	}

	/**
	 * Must run before init, clear or initUI, because all of them dereference these view fields.
	 */
	private void findById() {
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		resetBtn = (Button) view.findViewById(R.id.reset_btn);
		bagNoEdit = (EditText) view.findViewById(R.id.edit_bagno);
		resultText = (TextView) view.findViewById(R.id.result_text);
		departureText = (TextView) view.findViewById(R.id.departure_text);
		destinationText = (TextView) view.findViewById(R.id.destination_text);
		flightNoText = (TextView) view.findViewById(R.id.flight_no_text);
		flightDateText = (TextView) view.findViewById(R.id.flight_date_text);
		levelText = (TextView) view.findViewById(R.id.level_text);
		cabinClassText = (TextView) view.findViewById(R.id.cabin_class_text);
		processText = (TextView) view.findViewById(R.id.process_text);
	}

	private void init() {
		// getArguments() is used without a null check, so the fragment is expected to be created
		// through newInstance, which always sets both keys.
		Bundle bundle = getArguments();

		if (bundle.containsKey("flightNo")) {
			flightNo = bundle.getString("flightNo");
		}

		if (bundle.containsKey("flightDate")) {
			flightDate = bundle.getString("flightDate");
		}

		okBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);

		voiceUtils = new VoiceUtils(getContext());
		// ResultTextUtil writes into resultText and uses voiceUtils, so success and error messages
		// are both shown and voiced.
		resultTextUtil = new ResultTextUtil(resultText, voiceUtils);
		bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
		// Keeps the soft keyboard hidden when the screen opens, since bag numbers usually arrive
		// from the scanner.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 设置航班，日期等UI
	 *
	 * @param bagReturnResponse
	 */
	private void initUI(BagReturnResponse bagReturnResponse) {
		// A null reply leaves the cleared fields empty and the stored flight context unchanged.
		if (bagReturnResponse == null) {
			return;
		}

		if (bagReturnResponse.getFlightDate() != null) {
			// The date is shown short but stored in full; for example, a reply dated 5 March shows
			// "03-05" while flightDate becomes "yyyy-MM-dd" text for the next transitBind call.
			flightDateText.setText(DateUtils.format(bagReturnResponse.getFlightDate(), "MM-dd"));
			flightDate = DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy-MM-dd");
		}

		if (StringUtils.isNotBlank(bagReturnResponse.getFlightNo())) {
			flightNoText.setText(bagReturnResponse.getFlightNo());
			flightNo = bagReturnResponse.getFlightNo();
		}

		if (StringUtils.isNotBlank(bagReturnResponse.getDeparture())) {
			departureText.setText(bagReturnResponse.getDeparture());
		}

		if (StringUtils.isNotBlank(bagReturnResponse.getDestination())) {
			destinationText.setText(bagReturnResponse.getDestination());
			// destination is only filled while blank, so the first reply that carries one fixes it
			// for all later requests on this screen.
			if (StringUtils.isBlank(destination)) {
				destination = bagReturnResponse.getDestination();
			}
		}


		// Progress is shown as sorted/total, for example "12/40", and only when both counts are
		// present.
		if (bagReturnResponse.sortedCount != null && bagReturnResponse.totalCount != null) {
			processText.setText(bagReturnResponse.sortedCount + "/" + bagReturnResponse.totalCount);
		}

		if (StringUtils.isNotBlank(bagReturnResponse.getFreLoyalLevelName())) {
			levelText.setText(bagReturnResponse.getFreLoyalLevelName());
		}

		if (StringUtils.isNotBlank(bagReturnResponse.getCabinClass())) {
			cabinClassText.setText(bagReturnResponse.getCabinClass());
		}

		bagNoEdit.setFocusable(true);
		bagNoEdit.selectAll();
	}

	/**
	 * Handles the editor's send, done or hardware enter action and ignores any that come within
	 * one second of the last accepted one, so a scanner that sends enter twice triggers a single
	 * query.
	 */
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		//当前这次输入的时间，第一次按下的时候，赋值为现在的时间；
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "MarkActivity " + actionId + " key enter");
			if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
				// firstTime starts at 1000, so the first press always passes, because the current
				// epoch time is far beyond 2000 ms; after an accepted press at time t, presses up
				// to t+1000 are consumed but do nothing.
				long currentTime = DateUtils.getSystemDate().getTime();
				// 判断是否是两次输入之间的间隔是否是时间
				if (currentTime - firstTime > 1000) {
					//如果大于1秒，则确认是重新输入的；
					String bagNo = bagNoEdit.getText().toString();
					clear();
					returnScanCode(bagNo);
					firstTime = currentTime;
				}
				// Returning true consumes the key even when it is debounced, so the editor does
				// not act on it further.
				return true;
			}
			return false;
		}
	}

	/**
	 * Sets the argument keys that init reads back.
	 */
	public static TransitMarkFragment newInstance(String flightNo, String flightDate) {
		TransitMarkFragment f = new TransitMarkFragment();
		Bundle args = new Bundle();
		args.putString("flightNo", flightNo);
		args.putString("flightDate", flightDate);
		f.setArguments(args);
		return f;
	}


	private void queryByBagNo(String bagNo) {
		showProDialog();
		// The airport is read from the app preferences on each call, and the other values come
		// from the fields as they stand when the request is sent.
		BagFeatureNet.transitBind(App.getInstance().getPreUtils().airport.getValue(), bagNo, flightNo, flightDate, destination, new BagReturnResponseCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				hidDialog();
				resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
			}

			@Override
			public void onResponse(final BagReturnResponse bagReturnResponse, int id) {
				hidDialog();

				// More than one bag in the reply means the number matched bags on several flights,
				// so the user must choose one before a mark result is shown.
				if (bagReturnResponse != null && bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
					//代表多航班里面多行李号，需要跳出选择框给用户选择
					bagSelectDialog = new BagSelectDialog(getContext(), bagReturnResponse.bags, new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							NBSActionInstrumentation.onItemClickEnter(view, i, this);
							// The chosen bag's flight replaces the stored flightNo and flightDate,
							// with bag.flightDate taken as epoch milliseconds, and the query then
							// runs again for that bag number, now scoped to that flight.
							Bag bag = bagReturnResponse.bags.get(i);
							flightNo = bag.flightNo;
							flightDate = DateUtils.format(new Date(bag.flightDate));
							bagSelectDialog.dismiss();
							queryByBagNo(bag.bagNo);
							NBSActionInstrumentation.onItemClickExit();
						}
					});
					bagSelectDialog.show(TransitMarkFragment.this.getFragmentManager(), "missiles");
				} else {
					// Only a checkCode of exactly "C01" counts as success; any other code, or a
					// null reply, takes the error branch.
					if (bagReturnResponse != null && "C01".equals(bagReturnResponse.checkCode)) {
						//该行李录入正确
						resultTextUtil.showSuccess(getString(R.string.arrival_bag_fragment_mark_success));
						VibratorUtil.Vibrate(getContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
					} else {
						// The server's checkResult text is appended to the failure message, and
						// the vibration pattern differs from the success one only in its second
						// value.
						resultTextUtil.showError(getString(R.string.arrival_bag_fragment_mark_failure) + (bagReturnResponse == null ? "" : bagReturnResponse.checkResult));
						VibratorUtil.Vibrate(getContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
					}
					// The details are filled in for both success and failure, but not when the
					// selection dialog was shown.
					initUI(bagReturnResponse);
				}
			}
		});
	}

	private void setupBar() {
		TextView titleText = (TextView) view.findViewById(R.id.navigation_title);
		titleText.setText("过站扫描");
		ImageView arrowImg = (ImageView) view.findViewById(R.id.iv_icon);
		arrowImg.setOnClickListener(this);
		ImageView btnSetup = (ImageView) view.findViewById(R.id.btn_setup);
		btnSetup.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitMarkFragment", container);
		// Order matters: setupBar and findById need the inflated view, and init needs the buttons
		// and edit text that findById assigns.
		view = inflater.inflate(R.layout.fragment_transit_mark, container, false);
		setupBar();
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitMarkFragment");
		return view;
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.TransitMarkFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitMarkFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.TransitMarkFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.TransitMarkFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void returnScanCode(String barcode) {
		clear();
		bagNoEdit.setText(barcode);
		queryByBagNo(barcode);
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.iv_icon:
				getActivity().finish();
				break;
			// Unlike clear() alone, reset also empties the typed bag number.
			case R.id.reset_btn:
				bagNoEdit.setText("");
				clear();
				break;
			case R.id.ok_btn:
				String bagNo = bagNoEdit.getText().toString();
				// A blank field only shows a toast; no request is sent.
				if (StringUtils.isBlank(bagNo)) {
					ToastUtil.toast(getContext(), getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
				} else {
					clear();
					queryByBagNo(bagNo);
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
