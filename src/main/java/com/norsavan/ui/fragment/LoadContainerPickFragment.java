/*
 * Drives the screen that loads baggage onto a flight's containers, working from scanner input,
 * typed bag numbers and buttons. Every scan or Enter reaches returnScanCode, which sorts the code
 * into a container prefix, a 5-digit bulk number, a 12-digit container lookup (queryConatiner) or
 * a bag tag (bagBindByScanResult). Each path fills the form and then calls loadContainer, which
 * posts the form to PFConfig.LoadBindBatch. When the network is down or the post fails,
 * loadContainerNoWifi writes a BagStatusBean through the local DAO instead. The form fields,
 * lastBagNo and the two container arrays are shared state. setConatinerNo maps container codes to
 * spinner positions through those arrays.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.ui.LoadActivity;
import com.norsavan.ui.bag.BagInfoDetailActivity;
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.ui.bag.FlightInfoActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.Utils;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.InstalledDetail;

import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Scanner results arrive through the ScanerCallBack method returnScanCode. Clicks on all
 * registered views go through the single onClick switch.
 */
@NBSInstrumented
public class LoadContainerPickFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
	public NBSTraceUnit _nbs_trace;
	private EditText bagNoEdit;// 标签号编码
	private EditText containerNoEdit;
	private Button okBtn, resetBtn;
	private View view;
	private TextView resultText;
	private TextView pieceText;
	private TextView flightNoEdit, flightDateEdit;
	private TextView bagPickNumText;
	private TextView flightDestinationText;
	private Spinner cabinSpinner;
	private Spinner bagContainerSpinner;
	private Spinner bagContainerSuffixSpinner;

	private VoiceUtils voiceUtils;
	private BagInfoDao bagInfoDao;
	private BagStatusDao bagStatusDao;
	/**
	 * Container type prefixes, taken from resources or overridden by configuration. setConatinerNo
	 * uses an entry's index here as the bagContainerSpinner position, so the order must match the
	 * spinner's entries.
	 */
	private String[] bagContainerTypes;
	/**
	 * Carrier suffixes. It starts as R.array.carrier_type and is replaced when the dictionary
	 * reply arrives. setConatinerNo uses an entry's index as the bagContainerSuffixSpinner
	 * position.
	 */
	private String[] bagContainerSuffix;
	private TalkingDataBean tdBean;
	private ImageView bagNoEditImage;
	private ResultTextUtil resultTextUtil;

	/**
	 * Starts false and changes only through setVisible. returnScanCode drops every scan while it
	 * is false, so the host must call setVisible(true) before scans have any effect.
	 */
	private boolean isVisible = false;

	/**
	 * Bag number last confirmed by a successful BagInfoNet query. The OK button compares against
	 * it to choose between submitting the load directly and re-running the scan logic. clear() and
	 * init reset it to "".
	 */
	private String lastBagNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(LoadContainerPickFragment.this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession
				.fragmentOnCreateEnd(LoadContainerPickFragment.this.getClass().getName());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(LoadContainerPickFragment.this.getClass().getName(),
				"com.norsavan.ui.fragment.LoadContainerPickFragment", container);
		// findById must run before init, because init registers listeners on the views it looks
		// up.
		view = inflater.inflate(R.layout.load_container, container, false);
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(LoadContainerPickFragment.this.getClass().getName(),
				"com.norsavan.ui.fragment.LoadContainerPickFragment");
		return view;
	}

	private void findById() {
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		resetBtn = (Button) view.findViewById(R.id.reset_btn);
		bagNoEdit = (EditText) view.findViewById(R.id.edit_bagno);

		flightNoEdit = (TextView) view.findViewById(R.id.flight_no);
		flightDateEdit = (TextView) view.findViewById(R.id.flight_date);
		containerNoEdit = (EditText) view.findViewById(R.id.container_no);
		flightDestinationText = (TextView) view
				.findViewById(R.id.text_flight_destination);
		resultText = (TextView) view.findViewById(R.id.result_text);
		cabinSpinner = (Spinner) view.findViewById(R.id.cabin_spinner);
		pieceText = (TextView) view.findViewById(R.id.piece_text);
		bagContainerSpinner = (Spinner) view
				.findViewById(R.id.bag_container_spinner);

		bagNoEditImage = (ImageView) view.findViewById(R.id.bag_no_edit_image);
		bagPickNumText = (TextView) view.findViewById(R.id.bag_pick_num_text);
		bagContainerSuffixSpinner = (Spinner) view
				.findViewById(R.id.bag_container_type3);
		// Tapping these labels opens the bag, flight or container detail screens. finish_btn ends
		// loading for the flight.
		view.findViewById(R.id.bag_no_text).setOnClickListener(this);
		view.findViewById(R.id.flight_no_text).setOnClickListener(this);
		view.findViewById(R.id.container_text).setOnClickListener(this);
		view.findViewById(R.id.finish_btn).setOnClickListener(this);
	}

	private void init() {
		// Flight number and date come first from the host activity's extras. A "child" argument,
		// handled further down, can overwrite them.
		Intent intent = getActivity().getIntent();
		if (intent.hasExtra("flightNo")) {
			flightNoEdit.setText(intent.getStringExtra("flightNo"));
		}
		if (intent.hasExtra("flightDate")) {
			flightDateEdit.setText(intent.getStringExtra("flightDate"));
		}
		lastBagNo = "";
		bagContainerSuffix = getResources().getStringArray(
				R.array.carrier_type);
		// Fetches the carrier suffix list asynchronously. The reply lands after init has returned.
		// On error only the superclass handler runs, so the resource array stays in use.
		UserNet.findDict("BagContainerSuffixType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
			}

			@Override
			public void onResponse(List<Dict> dicts, int id) {
				// isAdded() guards against touching the spinner or resources after the fragment
				// has been detached while the request was in flight.
				if(dicts!=null && dicts.size()>0 && isAdded()){
					// Slot 0 is left empty so the spinner can show "no suffix". For example, three
					// dictionary values give an array of length 4: ["", v1, v2, v3].
					String[] bagTyps = new String[dicts.size()+1];
					bagTyps[0] = "";
					for (int i = 0; i < dicts.size(); i++) {
						bagTyps[i+1] = dicts.get(i).getValue();
					}
					bagContainerSuffix = bagTyps;
					UIUtil.setSpinnerValue(getActivity(), bagContainerSuffixSpinner, bagTyps);
				}
			}
		});
		okBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		voiceUtils = new VoiceUtils(getActivity());
		bagInfoDao = new BagInfoDao(getActivity());
		bagStatusDao = new BagStatusDao(getActivity());
		bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
		bagNoEditImage.setOnClickListener(this);
		resultTextUtil = new ResultTextUtil(resultText);
		
		bagContainerTypes = getResources().getStringArray(
				R.array.bag_container_type);
		if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
			// 如果配置了集装器类型，则使用配置的集装器类型
			bagContainerTypes = App.getInstance().getPreUtils().containerTypes.getValue()
					.split(",");
			UIUtil.setSpinnerValue(getActivity(), bagContainerSpinner,
					bagContainerTypes);
		}

		// 处理传入的装载明细
		Bundle bundle = getArguments();
		// Pre-fills the form from a serialized InstalledDetail. The container serial goes only
		// into the number field; neither spinner is changed. The flight date is converted to
		// yyyy-MM-dd by DateUtils.long2date only when it is non-blank.
		if(bundle!=null && bundle.containsKey("child")) {
			InstalledDetail detail = (InstalledDetail) bundle.getSerializable("child");
			flightNoEdit.setText(detail.getFlightNo());
			if(StringUtils.isNotBlank(detail.getFlightDate())){
				flightDateEdit.setText(DateUtils.long2date(detail.getFlightDate(), "yyyy-MM-dd"));
			}

			containerNoEdit.setText(detail.getUldSerial());
			flightDestinationText.setText(detail.getCargoArrairport());
		}
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(LoadContainerPickFragment.this.getClass().getName(),
				"com.norsavan.ui.fragment.LoadContainerPickFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(LoadContainerPickFragment.this.getClass().getName(),
				"com.norsavan.ui.fragment.LoadContainerPickFragment");

	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(LoadContainerPickFragment
				.this.getClass().getName(), this.isVisible());
		super.onPause();
	}

	/**
	 * Sole writer of isVisible. The host calls it to enable or disable scan handling.
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Submits the typed bag number on Enter, Send or Done, with a one-second debounce.
	 */
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {

		/**
		 * The initial value of 1000 makes time - firstTime huge on the first press, so the first
		 * submission always passes.
		 */
		private long firstTime = 1000;

		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "load Container " + actionId + "key enter");
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				// 处理事件
				long time = DateUtils.getSystemDate().getTime();
				// A repeat trigger within 1000 ms is consumed (returns true) without resubmitting.
				// firstTime is updated only when a submission actually runs.
				if ((time - firstTime) <= 1000) {
					return true;
				}
				// Passes the raw text; returnScanCode trims it only on the bag tag path.
				returnScanCode(bagNoEdit.getText().toString());
				firstTime = time;

				return true;
			}
			return false;
		}
	}

	@Override
	public void returnScanCode(String result) {
		if (!isVisible) {
			return;
		}
		boolean isBag = false;
		// The first prefix in array order that the code starts with wins. The form is cleared and
		// the whole code is handed to setConatinerNo to split into spinners and number.
		for (String s : bagContainerTypes) {
			if (result.startsWith(s)) {
				isBag = true;
				clear();
				setConatinerNo(result);
				resultText.setText(getResources().getString(
						R.string.bag_pick_fragment_scan_container_success));
				resultText.setBackgroundColor(Color.YELLOW);
				resultText.setVisibility(View.VISIBLE);
				VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME },
						false);
				break;
			}
		}

		// A 5-digit numeric code that matched no prefix is treated as bulk. For example, "12345"
		// becomes the literal 散装 followed by 12345, and that string is passed to setConatinerNo.
		if (!isBag && result.length() == 5 && StringUtils.isNumber(result)) {
			clear();
			setConatinerNo("散装" + result);
			resultText.setText(getResources().getString(
					R.string.bag_pick_fragment_scan_container_success));
			resultText.setBackgroundColor(Color.YELLOW);
			resultText.setVisibility(View.VISIBLE);
			VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME },
					false);
			isBag = true;
		}

		// A 12-digit numeric code is looked up on the server. The method returns here because the
		// load, if any, happens inside queryConatiner's callback.
		if(!isBag && result.length()==12&&StringUtils.isNumber(result)) {
			clear();
			queryConatiner(result);
			return;
		}
		
		// Non-container codes become the bag number. Container codes are loaded at once from the
		// spinner and field values set above, online or offline.
		if (!isBag) {
			bagNoEdit.setText(result.trim());
			bagBindByScanResult(result.trim());
		} else {
			if (Utils.isNetworkConnected(getActivity())) {
				loadContainer();
			} else {
				loadContainerNoWifi();
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ok_btn:
			tdBean = App.getInstance().getTdBean("", "容器装载-容器装载btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
			String bagNo = bagNoEdit.getText().toString().trim();
			// && binds tighter than ||, so this passes when the bag number is non-blank, or when
			// flight number, date and container number are all non-blank.
			if (StringUtils.isNotBlank(bagNo)
					|| StringUtils.isNotBlank(flightNoEdit.getText().toString())
					&& StringUtils.isNotBlank(flightDateEdit.getText()
					.toString())
					&& StringUtils.isNotBlank(containerNoEdit.getText()
					.toString())) {
				if (Utils.isNetworkConnected(getActivity())) {
					// After clear(), lastBagNo is "". A blank bag number with the flight fields
					// filled therefore equals it and goes straight to loadContainer. A new bag
					// number is re-run through returnScanCode, which does nothing while isVisible
					// is false.
					if (bagNo.equals(lastBagNo)) {
						loadContainer();
					} else {
						returnScanCode(bagNo);
					}
				} else {
					loadContainerNoWifi();
				}

			} else {
				ToastUtil.toast(getActivity(),
						getResources().getString(
								R.string.damaged_bag_fragment_please_input_right_bag_no));
			}

			break;
		case R.id.reset_btn:
			tdBean = App.getInstance().getTdBean("", "容器装载-重置btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
			clear();
			break;
		case R.id.bag_no_text:
			tdBean = App.getInstance().getTdBean("", "容器装载-行李信息btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
			if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString())) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.bag_no_not_null),
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(getActivity(),
						BagInfoDetailActivity.class);
				intent.putExtra("bagNo", bagNoEdit.getText().toString());
				startActivity(intent);
			}
			break;
		// The date picker opens on the date held in PFConfig.nowTime and reports back through
		// datelistener.
		case R.id.flight_date:
			tdBean = App.getInstance().getTdBean("", "容器装载-日期选择btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);

			Calendar cal = Calendar.getInstance();
			cal.setTime(PFConfig.nowTime);
			new DatePickerDialog(getActivity(),datelistener,cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.flight_no_text:
			tdBean = App.getInstance().getTdBean("", "容器装载-航班信息btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
			// Flight number and date must both be non-blank before the flight info screen opens.
			// The same pair of locals is reused by the later cases.
			String river_no = flightNoEdit.getText().toString();
			String date = flightDateEdit.getText().toString();
			if (!StringUtils.isBlank(river_no) && !StringUtils.isBlank(date)) {
				Intent intent=new Intent(getActivity(),FlightInfoActivity.class);
				intent.putExtra("airport", App.getInstance().getPreUtils().airport.getValue());
				intent.putExtra("flightNo",river_no);
				intent.putExtra("flightDate",date);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.container_text:
			tdBean = App.getInstance().getTdBean("", "容器装载-容器信息btn",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
			river_no = flightNoEdit.getText().toString();
			date = flightDateEdit.getText().toString();
			if (!StringUtils.isBlank(river_no) && !StringUtils.isBlank(date)) {
				Intent intent = new Intent(getActivity(),
						ContainerActivity.class);
				intent.putExtra("flightNo", river_no);
				intent.putExtra("flightDate", date);
				intent.putExtra("from", LoadContainerPickFragment.class.getName());
				getActivity().startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
			}
			break;
		// Requires flight number and date, then sends airport, date and flight through
		// BagStatusNet.loadFinish. Only checkCode C01 counts as success. Otherwise the server's
		// checkResult is shown, or a network error message when there is no response.
		case R.id.finish_btn: {
			if (StringUtils.isBlank(flightNoEdit.getText().toString()) || StringUtils.isBlank(flightDateEdit.getText().toString())) {
				ToastUtil.toast(getActivity(), "请先填写航班或扫描行李");
				break;
			}
			showProDialog();
			BagReturn bagReturn = new BagReturn();
			bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
			bagReturn.flightDate = flightDateEdit.getText().toString();
			bagReturn.flightNo = flightNoEdit.getText().toString();
			BagStatusNet.loadFinish(bagReturn, new BagReturnResponseCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					super.onError(call, e, id);
					hidDialog();
					ToastUtil.toast(getActivity(), getString(R.string.network_error));
				}

				@Override
				public void onResponse(BagReturnResponse response, int id) {
					hidDialog();
					if (response != null && "C01".equals(response.checkCode))
						ToastUtil.toast(getActivity(), "装机结束成功");
					else
						ToastUtil.toast(getActivity(), response != null
								? response.checkResult
								: getString(R.string.network_error));
				}
			});
		}
			break;
		case R.id.bag_no_edit_image:
			tdBean = App.getInstance().getTdBean("", "容器装载-航班容器信息etText",""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
			river_no = flightNoEdit.getText().toString();
			date = flightDateEdit.getText().toString();
			if (!StringUtils.isBlank(river_no) && !StringUtils.isBlank(date)) {
				Intent intent = new Intent(getActivity(),
						ContainerActivity.class);
				intent.putExtra("flightNo", river_no);
				intent.putExtra("flightDate", date);
				intent.putExtra("from", LoadContainerPickFragment.class.getName());
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
			}
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Online, it queries the bag and, when the bag carries a container number, continues into
	 * loadContainer. Offline, it goes straight to the local save.
	 */
	private void bagBindByScanResult(String bagNo) {
		bagNoEdit.setText(bagNo.trim());
		if (Utils.isNetworkConnected(getActivity())) {
			showProDialog();
			BagInfoNet.query(App.getInstance().getPreUtils().airport.getValue(), bagNo, new BagReturnResponseCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					super.onError(call, e, id);
					resultTextUtil.showError(getResources().getString(R.string.network_error));
					voiceUtils.play(2);
					hidDialog();
				}

				@Override
				public void onResponse(BagReturnResponse response, int id) {
					// C01 means the bag was found. If a flight number is already on screen and
					// differs from the bag's flight, the bag is rejected. A blank flight field
					// accepts any flight, but this path does not fill the flight field.
					if ("C01".equals(response.checkCode)) {
						if (StringUtils.isNotBlank(flightNoEdit.getText().toString()) && !flightNoEdit.getText().toString().equals(response.getFlightNo())) {
							resultTextUtil.showError("不同的航班号" + response.getFlightNo());
							voiceUtils.play(2);
							hidDialog();
							return;
						}
						// Fills the container spinners, number field and destination, and records
						// lastBagNo. A later OK press with the same bag then skips this query.
						setConatinerNo(response.getContainerNo());
						flightDestinationText.setText(response
								.getDestination());
						lastBagNo = response.getBagNo();
						// 集装器符合要求
						if (!StringUtils.isBlank(response.getContainerNo())) {
							// 装载集装器
							loadContainer();
							return;
						} else {
							containerNoEdit.setText("");
							resultTextUtil.showError("请填写容器号");
						}
					} else {
						resultTextUtil.showError(response.checkResult);
					}
					// Reached by the missing-container and non-C01 paths; both end with the error
					// sound and the dialog closed.
					voiceUtils.play(2);
					hidDialog();
				}
			});
		} else {
			loadContainerNoWifi();
		}
	}

	private void loadContainer() {
		showProDialog();
		BagReturn bagReturn = new BagReturn();
		bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
		bagReturn.flightDate = flightDateEdit.getText().toString();
		bagReturn.flightNo = flightNoEdit.getText().toString();
		// The container number is type prefix + number field + carrier suffix. For example, type
		// "T", number "12345" and suffix "C" give "T12345C"; an empty suffix entry adds nothing.
		bagReturn.containerNo = bagContainerSpinner.getSelectedItem().toString() + containerNoEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
		bagReturn.cargoClass = cabinSpinner.getSelectedItem().toString();
		// The position is sent only when the host is a LoadActivity; otherwise the field stays
		// unset.
		if(getActivity() instanceof  LoadActivity) {
			bagReturn.position = ((LoadActivity)getActivity()).getPosition();
		}
		String json  = JSON.toJSONString(bagReturn);
		Log.d(TAG,"url  == "+PFConfig.LoadBindBatch);
		Log.d(TAG,"json  == "+json);
		// Any request error falls back to loadContainerNoWifi, so the load is still recorded
		// locally.
		HttpUtils.postString().content(json).url(PFConfig.LoadBindBatch).build().execute(new BagReturnResponseCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				hidDialog();
				loadContainerNoWifi();
			}

			@Override
			public void onResponse(BagReturnResponse response, int id) {
				// Both C01 and C11 refresh the bag number, piece count, container and counters
				// from the reply. Only C01 is reported as success; C11 shows the failure text plus
				// checkResult with the refreshed fields.
				if (response != null && (response.checkCode.equals("C01") || response.checkCode.equals("C11"))) {
					if (StringUtils.isNotBlank(response.getBagNo())) {
						bagNoEdit.setText(response.getBagNo());
					}

					if (response.containerCount != null) {
						pieceText.setText(response.containerCount + "");
					}

					setConatinerNo(response.getContainerNo());
					flightDestinationText.setText(response.getDestination());
					// Shown as sorted/total, for example 12/40.
					bagPickNumText.setText(response.sortedCount + "/" + response.totalCount);
				}
				if (response != null && response.checkCode.equals("C01")) {
					resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
					voiceUtils.play(0);
					VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME},
							false);
				} else {
					resultTextUtil.showError(getResources().getString(R.string.load_container_pick_fragment_load_failure) + (response != null ? response.checkResult : ""));
					voiceUtils.play(2);
					VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME},
							false);
				}
				hidDialog();
			}
		});
	}

	/**
	 * Records the load in the local database when the server cannot be used. It chooses between a
	 * container-only record, a failure message and a per-bag record.
	 */
	private void loadContainerNoWifi() {
		String bagNo = bagNoEdit.getText().toString().trim();
		Log.d(TAG, "load Container no wifi " + bagNo);
		String flightDate = flightDateEdit.getText().toString();
		String flightNo = flightNoEdit.getText().toString();
		String containerNo = bagContainerSpinner.getSelectedItem().toString() + containerNoEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
		// When a bag number is present but the date, flight number or container number field is
		// blank, today's local bag record is consulted. Its flight, date and container replace the
		// form values only if all three are present.
		if (StringUtils.isNotBlank(bagNo) && (StringUtils.isBlank(flightDate)
				|| StringUtils.isBlank(flightNo) || StringUtils.isBlank(containerNoEdit.getText().toString()))) {
			// Selecting the text lets the next scan or typed entry replace the bag number.
			bagNoEdit.setFocusable(true);
			bagNoEdit.selectAll();
			BagInfoBean bagInfo = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate("yyyy-MM-dd"));
			// no wifi bag info
			if (bagInfo != null && StringUtils.isNotBlank(bagInfo.getFlightNo()) && bagInfo.getFlightDate() != null && StringUtils.isNotBlank(bagInfo.getContainerNo())) {
				flightDate = DateUtils.format(bagInfo.getFlightDate(), "yyyy-MM-dd");
				flightNo = bagInfo.getFlightNo();
				containerNo = bagInfo.getContainerNo();
			}
		}
		// This branch tests the number field, not the composed containerNo, so values from the
		// local bag record alone do not reach it. It saves a record with no bag number and status
		// code 7.
		if (StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(containerNoEdit.getText().toString())) {
			BagStatusBean bagStatus = new BagStatusBean();
			bagStatus.setId(UUID.randomUUID().toString());
			bagStatus.setAirport(App.getInstance().getPreUtils().airport.getValue());
			bagStatus.setContainerNo(containerNo);
			bagStatus.setFlightDate(DateUtils.parseDate(flightDate));
			bagStatus.setFlightNo(flightNo);
			bagStatus.setOpTime(DateUtils.getSystemDate());
			bagStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
			bagStatus.setStatusCode("7");
			bagStatus.setStatusName("已装载");
			bagStatus.setCargoCabin(cabinSpinner.getSelectedItem().toString());
			bagStatusDao.createOrUpdate(bagStatus);
			resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
			voiceUtils.play(0);
		} else if (!StringUtils.isNotBlank(bagNo)) {
			resultTextUtil.showError(getResources().getString(R.string.load_container_pick_fragment_load_failure_flight_no_error));
			voiceUtils.play(2);
		} else {
			// 生成一条行李装载记录
			BagStatusBean bagStatus = new BagStatusBean();
			bagStatus.setId(UUID.randomUUID().toString());
			bagStatus.setBagNo(bagNo);
			bagStatus.setAirport(App.getInstance().getPreUtils().airport.getValue());
			bagStatus.setContainerNo(containerNo);
			bagStatus.setFlightDate(DateUtils.parseDate(flightDate));
			bagStatus.setFlightNo(flightNo);
			bagStatus.setOpTime(DateUtils.getSystemDate());
			bagStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
			bagStatus.setStatusCode("-1");
			bagStatus.setStatusName("已装载");
			bagStatus.setCargoCabin(cabinSpinner.getSelectedItem().toString());
			bagStatusDao.createOrUpdate(bagStatus);
			resultTextUtil.showSuccess(getResources().getString(R.string.load_container_pick_fragment_load_success));
			voiceUtils.play(0);
		}
		// Runs after every branch, so even the failure branch vibrates with the short pattern.
		VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME},
				false);
	}

	/**
	 * Handles 12-digit container codes. A container from another airport, or for a flight other
	 * than the one on screen, is rejected. A match fills the form and loads online or offline. A
	 * null reply only closes the dialog without any message.
	 */
	private void queryConatiner(String containerNo) {
		showProDialog();
		FlightContainerNet.queryByContainerLongNo(containerNo, new FlightContainerCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				hidDialog();
				resultTextUtil.showError("查询容器失败");
				voiceUtils.play(2);
				VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME},
						false);
			}

			@Override
			public void onResponse(FlightContainer flightContainer, int id) {
				if(flightContainer!=null) {
					if (!flightContainer.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
						resultTextUtil.showError("检测到其它航站容器,"+flightContainer.getAirport()+"|"+flightContainer.getFlightNo());
						voiceUtils.play(2);
						VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
					} else if(flightContainer.getFlightNo().equals(flightNoEdit.getText().toString())) {
						setConatinerNo(flightContainer.getContainerNo());
						flightDestinationText.setText(flightContainer.getSortDest());
						if (Utils.isNetworkConnected(getActivity())) {
							loadContainer();
						} else {
							loadContainerNoWifi();
						}
					} else {
						resultTextUtil.showError("检测到其它航班"+flightContainer.getFlightNo());
						voiceUtils.play(2);
						VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
					}
				}
				hidDialog();
			}
		});
	}

	/**
	 * Keeps flight number, date and both spinners, so consecutive scans stay on the same flight.
	 * Resetting lastBagNo makes the next OK press re-run the bag query.
	 */
	private void clear() {
		bagNoEdit.setText("");
		flightDestinationText.setText("");
		containerNoEdit.setText("");
		bagPickNumText.setText("");
		pieceText.setText("");
		resultTextUtil.hide();
		lastBagNo = "";
	}

	/**
	 * Null input changes nothing. When the prefix from getContainerType is not in
	 * bagContainerTypes, index 0 is selected, and the same holds for the tail against
	 * bagContainerSuffix. The number field is rewritten only when the code is longer than its
	 * prefix; otherwise the previous number stays.
	 */
	private void setConatinerNo(String contanierNo) {
		if (contanierNo == null) {
			return;
		}
		int index = 0;
		// 设置 集装器类型 spinner 选择
		String sub = StringUtils.getContainerType(contanierNo);
		for (int i = 0; i < bagContainerTypes.length; i++) {
			if (sub.equals(bagContainerTypes[i])) {
				index = i;
				break;
			}
		}
		bagContainerSpinner.setSelection(index);
		// 设置 集装器编号
		if (contanierNo.length() > sub.length()) {
			containerNoEdit.setText(StringUtils.getAllNumber(contanierNo));
		}
		// 设置 集装器承运人
		String carrier = StringUtils.getContainerTail(contanierNo);
		index = 0;
		for (int i = 0; i < bagContainerSuffix.length; i++) {
			if (carrier.equals(bagContainerSuffix[i])) {
				index = i;
				break;
			}
		}
		bagContainerSuffixSpinner.setSelection(index);
	}

	/**
	 * Writes the picked date as yyyy-MM-dd. Seeding from PFConfig.nowTime only supplies fields
	 * that the three set calls overwrite anyway.
	 */
	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(PFConfig.nowTime);
			cal.set(Calendar.YEAR,year);
			cal.set(Calendar.MONTH,monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH,dayOfMonth);
			String text = DateUtils.format(cal.getTime(),"yyyy-MM-dd");
			flightDateEdit.setText(text);
		}
	};

	/**
	 * Forwards visibility to the tracing session only; it does not change isVisible, which gates
	 * scans.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, LoadContainerPickFragment.this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(LoadContainerPickFragment.this.getClass().getName(),
				"com.norsavan.ui.fragment.LoadContainerPickFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(LoadContainerPickFragment.this.getClass().getName(),
				"com.norsavan.ui.fragment.LoadContainerPickFragment");
	}

}
