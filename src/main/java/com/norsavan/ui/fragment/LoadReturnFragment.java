/*
 * Handles the return of loaded baggage for one bag, for every bag in one container, or for a whole
 * flight, driven by button taps, a hardware scanner callback or the Enter key in the bag number
 * field. When the network is up, a bag or container return sends a BagReturn request to the
 * server. If that request fails in transport, the fragment falls back to the offline path, which
 * writes local status records through the DAOs. Flight return works online only. The on-screen
 * text views are the shared state: init fills them from the host activity's intent and the
 * fragment arguments, the date picker and the replies update them, and every request builder reads
 * them at call time.
 */
package com.norsavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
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
 * Implements both click handling and ScanerCallBack, so taps and scanned codes reach the same
 * return methods; scans are dropped unless setVisible(true) has been called.
 */
@NBSInstrumented
@SuppressLint("ValidFragment")
public class LoadReturnFragment extends BaseFragment implements View.OnClickListener,ScanerCallBack {

	public NBSTraceUnit _nbs_trace;
	private Button bagReturnBtn,containerBtn,resetBtn;
	private EditText bagNoEdit,containerNoEt;
	private TextView flightNoEt,flightDateEt,flightOriginText,flightDestinationText;
	private TextView resultText;
	private BagInfoDao bagInfoDao;
	private BagStatusDao bagStatusDao;
	
	private TalkingDataBean tdBean;
	
	private View view;
	/**
	 * Defaults to false, so returnScanCode ignores every scan and every Enter-key submission until
	 * the host calls setVisible(true).
	 */
	private boolean isVisible=false;
	
	private ResultTextUtil resultTextUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tracing hooks bracket super.onCreate, so the measured span covers the base
		// fragment's own setup.
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup viewGroup,
			@Nullable Bundle bundle) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.LoadReturnFragment",viewGroup);
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself; the view field must be set before findById, which finds every widget through it.
		view = inflater.inflate(R.layout.load_return, viewGroup,false);
		
		// findById must run before init, because init reads and writes the widgets and attaches
		// listeners to them.
		findById();
		init();
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadReturnFragment");
		return view;
	}
	
	/**
	 * Binds the widget fields and wires the two widgets kept only as locals (the container lookup
	 * image and the flight return button) to this click handler.
	 */
	private void findById() {
		bagReturnBtn =  (Button) view.findViewById(R.id.bag_btn);
		
		containerBtn =  (Button) view.findViewById(R.id.container_btn);
				
		resetBtn =  (Button) view.findViewById(R.id.reset_btn);
				
		bagNoEdit = (EditText) view.findViewById(R.id.edit_bagno);
				
		// baginfo
		flightNoEt = (TextView) view.findViewById(R.id.flight_no); 
		// Though named like an edit field, this is a TextView whose click opens the date picker
		// (wired in init); its text is sent as the flight date.
		flightDateEt = (TextView) view.findViewById(R.id.flight_date);
		flightOriginText = (TextView) view.findViewById(R.id.text_flight_origin);
		flightDestinationText = (TextView) view.findViewById(R.id.text_flight_destination);
				
		resultText = (TextView) view.findViewById(R.id.result_text);
		
		containerNoEt = (EditText) view.findViewById(R.id.container_no);
		ImageView imageView = (ImageView) view.findViewById(R.id.bag_no_edit_image);
		imageView.setOnClickListener(this);
		Button flightReturn = (Button) view.findViewById(R.id.flight_return_btn);
		flightReturn.setOnClickListener(this);
	}
	
	/**
	 * The flight number and date are filled first from the host activity's intent extras and then
	 * from the arguments, so argument values overwrite intent values when both exist.
	 */
	private void init(){
		
		Intent intent = getActivity().getIntent();
		if (intent.hasExtra("flightNo")) {
			String flightNo = intent.getStringExtra("flightNo");
			flightNoEt.setText(flightNo);
		}
		if (intent.hasExtra("flightDate")) {
			String flightDate = intent.getStringExtra("flightDate");
			flightDateEt.setText(flightDate);
		}
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The code dereferences the "child" entry directly whenever there are arguments; its
			// flight date is formatted as yyyy-MM-dd only when it is not blank, so a blank date
			// keeps any value taken from the intent.
			InstalledDetail child = (InstalledDetail) bundle.getSerializable("child");
			flightNoEt.setText(child.getFlightNo());
			if (StringUtils.isNotBlank(child.getFlightDate())) {
				flightDateEt.setText(DateUtils.long2date(child.getFlightDate(), "yyyy-MM-dd"));
			}
			flightOriginText.setText(child.getCargoDeptairport());
			flightDestinationText.setText(child.getCargoArrairport());
			containerNoEt.setText(child.getUldSerial());
		}
		
		bagReturnBtn.setOnClickListener(this);
		containerBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		flightDateEt.setOnClickListener(this);
		
		// The result display and both DAOs are created after the views exist; every return path
		// reports through resultTextUtil, and the offline paths write through the DAOs.
		resultTextUtil= new ResultTextUtil(resultText,new VoiceUtils(getActivity()));
		bagInfoDao = new BagInfoDao(getActivity());
		bagStatusDao = new BagStatusDao(getActivity());
		// Send, Done or Enter in the bag number field goes through MyOnEditorActionListener, which
		// debounces and then takes the scan path.
		bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
	}
	
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		String bagNo ;
		switch (view.getId()) {
		case R.id.bag_btn:
			tdBean=App.getInstance().getTdBean("", "装载退回-行李退回btn", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "示例航空行李", tdBean);
			bagNo = bagNoEdit.getText().toString().trim();
			// A six-character entry gets "3781" prefixed, so "123456" becomes "3781123456", and
			// the field is updated to show the full number; entries of any other length are sent
			// as typed.
			if (bagNo.length() == 6) {
				bagNo = "3781" + bagNo;
				bagNoEdit.setText(bagNo);
			}
			if(StringUtils.isBlank(bagNo)){
				ToastUtil.toast(getActivity(), getResources().getString(R.string.damaged_bag_fragment_please_input_right_bag_no));
				break;
			}
			// Online, the server call is made, and on a transport error it falls back to bagReturn
			// itself; offline, the local status record is written at once.
			if (Utils.isNetworkConnected(getActivity())) {
				bagReturnHaveWifi(bagNo);
			}else{
				bagReturn(bagNo);
			}
			break;
		case R.id.container_btn:
			tdBean=App.getInstance().getTdBean("", "装载退回-容器退回btn", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "示例航空行李", tdBean);
			bagNo = bagNoEdit.getText().toString().trim();
			if (bagNo.length() == 6) {
				bagNo = "3781" + bagNo;
				bagNoEdit.setText(bagNo);
			}
			// Container return still proceeds with a blank bag number as long as the flight
			// number, flight date and container number are all filled; the online request then
			// carries an empty bagNo along with those fields.
			if(StringUtils.isBlank(bagNo)){
				if (StringUtils.isBlank(flightNoEt.getText().toString())
						|| StringUtils.isBlank(flightDateEt.getText().toString())
							|| StringUtils.isBlank(containerNoEt.getText().toString())) {
					ToastUtil.toast(getActivity(), getResources().getString(R.string.damaged_bag_fragment_please_input_right_bag_no));
					break; 
				} 
			}
			if (Utils.isNetworkConnected(getActivity())) {
				containerReturnHaveWifi(bagNo);
			}else{
				containerReturn(bagNo);
			}
			break;
		case R.id.bag_no_edit_image: {
			tdBean=App.getInstance().getTdBean("", "装载退回-航班容器信息etText", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "示例航空行李", tdBean);
			String flightNo = flightNoEt.getText().toString();
			String flightDate = flightDateEt.getText().toString();
			// Opening the container list needs both flight fields; otherwise a long toast asks for
			// the flight info and nothing is started.
			if (!StringUtils.isBlank(flightNo)&&!StringUtils.isBlank(flightDate)) {
				Intent intent = new Intent(getActivity(),ContainerActivity.class);
				intent.putExtra("flightNo", flightNo);
				intent.putExtra("flightDate", flightDate);
				intent.putExtra("from", LoadReturnFragment.class.getName());
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
			} 
			break;
		}
		case R.id.reset_btn:
			tdBean=App.getInstance().getTdBean("", "装载退回-重置btn", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "示例航空行李", tdBean);
			// Reset clears the bag, container and route fields and hides the result, but keeps the
			// flight number and date.
			bagNoEdit.setText("");
			containerNoEt.setText("");
			flightOriginText.setText("");
			flightDestinationText.setText("");
			resultTextUtil.hide();
			break;
		case R.id.flight_date: 
			tdBean=App.getInstance().getTdBean("", "装载退回-日期选择btn", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "示例航空行李", tdBean);
			// The picker opens on PFConfig.nowTime rather than the device clock; Calendar and
			// DatePickerDialog both count months from zero, so no month adjustment is needed.
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), datelistener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.flight_return_btn:
			tdBean= App.getInstance().getTdBean("","装载退回-航班退回", view.getId()+"", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "示例航空行李", "示例航空行李", tdBean);
			// Flight return needs the flight number and date, and because its request names no bag
			// or container, it asks for confirmation first; only the positive button calls
			// flightReturn.
			if (StringUtils.isBlank(flightNoEt.getText().toString())||StringUtils.isBlank(flightDateEt.getText().toString())) {
				ToastUtil.toast(getActivity(), getResources().getString(R.string.damaged_bag_fragment_please_input_right_bag_no));
				break;
			}
			new AlertDialog.Builder(getContext())
					.setTitle ("航班退回")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("确认退回整个航班的行李么？")
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								flightReturn();
							}
					})
					.create()
					.show();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	/**
	 * Entry point for the scanner and for the Enter-key listener; it always takes the single-bag
	 * path, never the container or flight path, and does nothing while isVisible is false.
	 */
	@Override
	public void returnScanCode(String scanCode) {
		if(!isVisible){
			return;
		}
		String bagNo = scanCode.trim(); 
		// The raw code is shown first and is then replaced by the prefixed number if it is six
		// characters long.
		bagNoEdit.setText(bagNo);
		if(bagNo.length()==6){
			bagNo = "3781"+bagNo;
			bagNoEdit.setText(bagNo);
		}
		if (Utils.isNetworkConnected(getActivity())) {
			bagReturnHaveWifi(bagNo);
		}else{
			bagReturn(bagNo);
		}
	}
	
	/**
	 * 离线模式行李退回
	 * @param bagNo
	 */
	@SuppressLint("DefaultLocale")
	private void bagReturn(String bagNo) {
		// Offline bag return writes one status record with code "8" under a new UUID, stamped with
		// the current time and the logged-in username. If the bag's info is found, the record
		// links to it and the route and container fields are filled from it. If not, only the bag
		// number and the configured airport are stored, and the result is shown in the error
		// style. Both branches vibrate.
		Log.d(TAG, "local load Bag return " + bagNo);
		String systemDate = DateUtils.getSystemDate("yyyy-MM-dd");
		// The lookup uses today's system date as yyyy-MM-dd text, so bag info stored under any
		// other date is not found here.
		BagInfoBean bagInfoBean = bagInfoDao.queryByNo(bagNo, systemDate);
		if (bagInfoBean!=null) {
			BagStatusBean bagStatusBean = new BagStatusBean();
			bagStatusBean.setId(UUID.randomUUID().toString());
			bagStatusBean.setBagInfo(bagInfoBean);
			bagStatusBean.setOpTime(DateUtils.getSystemDate());
			bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
			bagStatusBean.setStatusCode("8");
			bagStatusBean.setStatusName("已拉下");
			bagStatusDao.createOrUpdate(bagStatusBean);
			
			flightOriginText.setText(bagInfoBean.getDeparture());
			flightDestinationText.setText(bagInfoBean.getDestination());
			containerNoEt.setText(bagInfoBean.getContainerNo());
			resultTextUtil.showSuccess(getResources().getString(R.string.offline_return_success));
		}else{
			// 数据库中找不到这个行李信息的时候，也保存下
			BagStatusBean bagStatusBean = new BagStatusBean();
			bagStatusBean.setId(UUID.randomUUID().toString());
			// With no bag info to link, the record carries the preference airport and the raw bag
			// number instead.
			bagStatusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
			bagStatusBean.setBagNo(bagNo);
			bagStatusBean.setOpTime(DateUtils.getSystemDate());
			bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
			bagStatusBean.setStatusCode("8");
			bagStatusBean.setStatusName("已拉下");
			bagStatusDao.createOrUpdate(bagStatusBean);
			resultTextUtil.showError(getResources().getString(R.string.offline_return_success));
		}
		VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动
	}
	
	/**
	 * 联网模式行李退回
	 * @param bagNo 行李号
	 */
	private void bagReturnHaveWifi(final String bagNo) {
		// Sends the airport, the bag number and the flight fields through BagStatusNet.unLoadBind;
		// the flight values are read from the text views at call time, so blank fields are sent as
		// empty strings.
		showProDialog();
		BagReturn br = new BagReturn();
		br.airport = App.getInstance().getPreUtils().airport.getValue();
		br.bagNo = bagNo;
		br.flightDate = flightDateEt.getText().toString();
		br.flightNo = flightNoEt.getText().toString();
		BagStatusNet.unLoadBind(br, new BagReturnResponseCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				// On a transport error the dialog is closed and the same bag goes through
				// bagReturn, so the return is still recorded locally; a server reply that reports
				// failure gets no such fallback.
				super.onError(call, e, id);
				hidDialog();
				bagReturn( bagNo);
			}

			@Override
			public void onResponse(BagReturnResponse response, int id) {
				// Only checkCode "C01" counts as success, and then the server's container and
				// route values replace the fields; any other reply shows the failure text with
				// checkResult appended, or with nothing appended when the response is null.
				if(response != null && response.checkCode.equals("C01")){
					//拉下成功退回成功
					containerNoEt.setText(response.getContainerNo());
					flightOriginText.setText(response.getDeparture());
					flightDestinationText.setText(response.getDestination());
					resultTextUtil.showSuccess(getResources().getString(R.string.return_success));
				}else{
					//其他提示失败
					resultTextUtil.showError(getResources().getString(R.string.return_failure)+(response != null ? response.checkResult : ""));
					VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动 
				}
				// hidDialog runs last in both branches, so the progress dialog stays up until the
				// fields and the result are updated.
				hidDialog();
			}
		});
	}

	/**
	 * 离线模式容器退回
	 * @param bagNo
	 */
	private void containerReturn(String bagNo) {
		// Offline container return finds the scanned bag's info for today, then writes a status
		// "8" record for every bag with the same container number, flight number and flight date;
		// if the bag is not found, nothing is written and the failure text is shown.
		Log.d(TAG, "local load container return at " + bagNo);
		String systemDate = DateUtils.getSystemDate("yyyy-MM-dd");
		BagInfoBean bagInfoBean = bagInfoDao.queryByNo(bagNo, systemDate);
		if (bagInfoBean!=null) {
			String containerNo = bagInfoBean.getContainerNo();
			String flightNo = bagInfoBean.getFlightNo();
			java.util.Date flightDate = bagInfoBean.getFlightDate();
			// The container, flight number and flight date come from the stored bag, not from the
			// on-screen fields, so the container number typed on screen has no effect offline.
			List<BagInfoBean> queryByContainer = bagInfoDao.queryByContainer(containerNo, flightNo, flightDate);
			for (BagInfoBean bagInfoBean2 : queryByContainer) {
				BagStatusBean bagStatusBean = new BagStatusBean();
				bagStatusBean.setId(UUID.randomUUID().toString());
				bagStatusBean.setBagInfo(bagInfoBean2);
				bagStatusBean.setOpTime(DateUtils.getSystemDate());
				bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
				bagStatusBean.setStatusCode("8");
				bagStatusBean.setStatusName("已拉下");
				bagStatusDao.createOrUpdate(bagStatusBean);
			}
			
			flightOriginText.setText(bagInfoBean.getDeparture());
			flightDestinationText.setText(bagInfoBean.getDestination());
			containerNoEt.setText(bagInfoBean.getContainerNo());
			resultTextUtil.showSuccess(getResources().getString(R.string.offline_return_success));
			VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动 
		}else{
			resultTextUtil.showError(getResources().getString(R.string.return_failure)); 
			VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动 
		}
	}
	
	/**
	 * 联网模式下容器退回
	 * 
	 * @param bagNo
	 */
	private void containerReturnHaveWifi(final String bagNo) {
		// This call differs from the others: it serializes BagReturn with fastjson, adds the
		// on-screen container number, and posts it straight to PFConfig.UnLoadBindBatch. The reply
		// is handled as in bagReturnHaveWifi, including the fallback, here to containerReturn, on
		// a transport error.
		showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
		BagReturn br = new BagReturn();
		br.airport = App.getInstance().getPreUtils().airport.getValue();
		br.bagNo = bagNo;
		br.flightDate = flightDateEt.getText().toString();
		br.flightNo = flightNoEt.getText().toString();
		br.containerNo = containerNoEt.getText().toString();
		String json = JSON.toJSONString(br);
		String url = PFConfig.UnLoadBindBatch;
		Log.d(TAG, "url  == " + url);
		Log.d(TAG, "json  == " + json);
		HttpUtils.postString().content(json).url(url).build()
				.execute(new BagReturnResponseCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						hidDialog();
						containerReturn(bagNo);
					}

					@Override
					public void onResponse(BagReturnResponse response, int id) {
						if (response != null && response.checkCode.equals("C01")) {
							// 拉下成功退回成功
							containerNoEt.setText(response.getContainerNo());
							flightOriginText.setText(response.getDeparture());
							flightDestinationText.setText(response.getDestination());
							resultTextUtil.showSuccess(getResources()
									.getString(R.string.return_success));
						} else {
							// 其他提示失败
							resultTextUtil.showError(getResources().getString(R.string.return_failure)+(response != null ? response.checkResult : ""));
							VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动 
						}
						hidDialog();
					}
				});
	}
	
	
	/**
	 * 航班退回
	 */
	private void flightReturn() {
		// Sends only the airport, flight number and flight date through unLoadBindByFlight. There
		// is no offline path: a transport error shows the network error text and vibrates.
		showProDialog();
		BagReturn br = new BagReturn();
		br.airport = App.getInstance().getPreUtils().airport.getValue();
		br.flightDate = flightDateEt.getText().toString();
		br.flightNo = flightNoEt.getText().toString();
		BagStatusNet.unLoadBindByFlight(br, new BagReturnResponseCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				hidDialog();
				resultTextUtil.showError(getResources().getString(R.string.network_error));
				VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动 
			}

			@Override
			public void onResponse(BagReturnResponse response, int id) {
				// Success only shows the result text; unlike the bag and container replies, no
				// route or container fields are changed.
				if(response != null && response.checkCode.equals("C01")){
					//拉下成功退回成功
					resultTextUtil.showSuccess(getResources().getString(R.string.return_success));
				}else{
					//其他提示失败
					resultTextUtil.showError(getResources().getString(R.string.return_failure)+(response != null ? response.checkResult : ""));
					VibratorUtil.Vibrate(getActivity(), new long[]{100,PFConfig.VIBRATOR_TIME}, false);// 震动 
				}
				hidDialog();
			}
		});
	}
	/**
	 * 回车
	 */
	class MyOnEditorActionListener implements  TextView.OnEditorActionListener {
		
		/**
		 * Starts at 1000 ms after the epoch, so the first check (current time minus 1000) is far
		 * above the window and the first Enter is always handled.
		 */
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "load return "+ actionId + "key enter");
			// Handled only for IME Send, IME Done, or a key event whose code is Enter; anything
			// else returns false, so the default editor handling goes on.
			if (actionId != EditorInfo.IME_ACTION_SEND && 
					(event == null || (event.getKeyCode() != KeyEvent.KEYCODE_ENTER ))&&
							actionId !=EditorInfo.IME_ACTION_DONE) {
				return false;
			}
			// 防止一次扫描被触发多次
			long systemDate = DateUtils.getSystemDate().getTime();
			// A trigger within 1000 ms of the last handled one is consumed but ignored: after
			// events at t=5000 and t=5600 only one return runs, while t=6200 runs again since 1200
			// > 1000.
			if (systemDate - firstTime > 1000) {
				returnScanCode(bagNoEdit.getText().toString());
				firstTime = systemDate;
			}
			return true;
		}

	}
	
	/**
	 * Starts from PFConfig.nowTime and overwrites the year, month and day with the picked values;
	 * only the yyyy-MM-dd text reaches flightDateEt, which the request builders read.
	 */
	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			Calendar  c = Calendar.getInstance();         //定义calendar 为日历类
            c.setTime(PFConfig.nowTime);  // 设置当前日期给 c
            
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = DateUtils.format(c.getTime(), "yyyy-MM-dd");  // 用format 得到  2014-04-24 这种日期 类型的字符串
            flightDateEt.setText(date);
		}
	};
	
	/**
	 * Turns scan handling on or off from outside; setUserVisibleHint below does not change this
	 * flag.
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
		super.setUserVisibleHint(isVisibleToUser);
	}
	 
	@Override
	public void onPause() {
		// this.isVisible() here calls the Fragment method, not the isVisible field, so the scan
		// flag plays no part in the pause report.
		NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
		super.onPause();
	}

	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.LoadReturnFragment");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadReturnFragment");
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.LoadReturnFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadReturnFragment");
	}
}
