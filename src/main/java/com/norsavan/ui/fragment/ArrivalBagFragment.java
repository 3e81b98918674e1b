/*
 * Marks bags as arrived. A bag tag is typed or scanned, and queryByBagNo sends it with the current
 * flight fields to BagStatusNet.arrivalBindByBagNo. The reply fills the flight number, origin,
 * date, sorted counts and times, plus a coloured result banner with a sound and vibration. When
 * several bags match, a selection dialog fills the flight fields from the chosen bag and repeats
 * the query for that bag. baseDepature and baseFlightNo hold the first-seen origin per flight so
 * that later bags from another origin are flagged; reset clears them. The append button requests
 * supplementary collection for the whole flight through bucaiFlight.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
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
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 到达行李
 *
 */
@NBSInstrumented
public class ArrivalBagFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

	/**
	 * Inflated root from onCreateView; setupBar and findById look up children through it, so they
	 * can only run after inflation.
	 */
	private View view;
	private Button okBtn;
	private Button appendBtn;
	private Button resetBtn;
	private EditText bagNoEdit;
	private VoiceUtils voiceUtils;
	private EditText flightNoText;
	private EditText flightOriginText;
	private EditText flightDateEdit;
	private TextView firstTimeText;
	private TextView endTimeText;
	private TextView resultText;
	private TextView totalVipText;
	private TextView totalText;
	private BagSelectDialog bagSelectDialog;
	/**
	 * Overwritten by each tracked action, so it only ever holds the most recent event.
	 */
	private TalkingDataBean tdBean;

	/**
	 * 第一次查询条码的始发站，以第一次为准
	 */
	private String baseDepature;
	
	/**
	 * 第一次查询的条码的航班号，以第一次为准
	 */
	private String baseFlightNo;

	/**
	 * The URL path segments go in the fixed order departure/reach/flightNo/flightDate, so the
	 * server reads them by position. The values are concatenated as typed, without encoding.
	 */
	private void bucaiFlight(String departure,String reach,String _flightNo,String _flightDate){
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));    // 显示dialog
        
        String url = PFConfig.SUPPLY_ARRIVAL_BAGS_BAG+"/"+departure+"/"+reach+"/"+_flightNo+"/"+_flightDate;
        Log.d(TAG, "url  == " + url);
        // The read timeout is 60000 ms, that is 60 seconds, to allow for a slow bulk response.
        HttpUtils.get().url(url)
                     .build()
                     .readTimeOut(60000)
                     .execute(new Callback<List<Bag>>(){

					@Override
					public List<Bag> parseNetworkResponse(Response response, int id)
							throws Exception {
						String res = response.body().string();
                        Log.d(TAG, "response  ==  " + res);
                        // The body is expected to be a JSON array of Bag. If parsing gives a null
                        // list, onResponse takes the failure branch.
                        List<Bag> list = JSON.parseArray(res, Bag.class);
                        
						return list;
					}         	        	 

					@Override
					public void onError(Call call, Exception e, int id) {
						// The progress dialog is hidden first, then a red banner shows the network
						// error.
						hidDialog();
						resultText.setText(getResources().getString(
								R.string.network_error));
						resultText.setBackgroundColor(0xffff0000);	
						resultText.setVisibility(android.view.View.VISIBLE);
						Log.e(TAG, Utils.exceptionToString(e));
					}

					@Override
					public void onResponse(List<Bag> response, int id) {
						if (response != null) {
							// The success text reports how many bags came back. For example, a
							// 5-element list shows the success string, then 5, then the "time"
							// string.
							resultText.setText(getResources().getString(R.string.arrival_bag_fragment_sync_success)+response.size()+
									getResources().getString(R.string.time));
							resultText.setBackgroundColor(0xff00ff00);
							resultText.setVisibility(android.view.View.VISIBLE);
							// Across this fragment, sound 0 goes with success and sound 2 with
							// failure or warning.
							voiceUtils.play(0);
							VibratorUtil.Vibrate(getActivity(),
									new long[] {100,PFConfig.VIBRATOR_TIME}, false);
						} else {
							resultText.setText(getResources().getString(
									R.string.arrival_bag_fragment_sync_failure));
							resultText.setBackgroundColor(0xffff0000);	
							resultText.setVisibility(android.view.View.VISIBLE);
							voiceUtils.play(2);
							VibratorUtil.Vibrate(getActivity(),
									new long[] {100,PFConfig.VIBRATOR_TIME}, false);
						}
						hidDialog();						
					}
                     
                  });
    }
	
	private void findById() {
		// Only the append button gets its listener here; the other listeners are set in init,
		// which onCreateView calls right after this method.
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		appendBtn = (Button) view.findViewById(R.id.append_btn);
		resetBtn = (Button) view.findViewById(R.id.reset_btn);
		bagNoEdit = (EditText) view.findViewById(R.id.edit_bagno);
		flightNoText = (EditText) view.findViewById(R.id.text_flight_no);
		flightOriginText = (EditText) view.findViewById(R.id.text_flight_origin);
		flightDateEdit = (EditText) view.findViewById(R.id.text_flight_date);
		resultText = (TextView) view.findViewById(R.id.result_text);
		firstTimeText = (TextView) view.findViewById(R.id.text_first_time);
		endTimeText = (TextView) view.findViewById(R.id.text_end_time);
		totalText = (TextView) view.findViewById(R.id.text_total);
		totalVipText = (TextView) view.findViewById(R.id.text_total_vip);
		appendBtn.setOnClickListener(this);
	}

	private void init() {
		okBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		flightDateEdit.setOnClickListener(this);
		// The callbacks play sounds through voiceUtils, so init must run before any query is
		// started.
		voiceUtils = new VoiceUtils(getActivity());
		// Routes keyboard or scanner Enter on the bag field to the same path as a scan.
		bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
		// Keeps the soft keyboard hidden on entry, since input usually comes from the scanner.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 根据条码查询航班
	 * 
	 * @param bagNo
	 */
	private void queryByBagNo(String bagNo) {
		// A 6-character entry gets a fixed prefix added, so "123456" becomes "3781123456". The
		// full value is written back so the field shows what is sent.
		if(bagNo.length()==6){
			bagNo = "3781"+bagNo;
			bagNoEdit.setText(bagNo);
		}
		// Selecting all text lets the next scan replace the old tag instead of appending to it.
		bagNoEdit.setFocusable(true);  
		bagNoEdit.selectAll();
		// The current field values go along with the tag. On a first query they may be empty, and
		// the reply then fills them in.
		String flightNo = flightNoText.getText().toString();
		String depature = flightOriginText.getText().toString();
		String flightDate = flightDateEdit.getText().toString();

		
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		// The argument order is bagNo, flightNo, flightDate, depature, which differs from the
		// order the fields are read above.
		BagStatusNet.arrivalBindByBagNo(bagNo, flightNo, flightDate, depature,
				null, new BagReturnResponseCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
						hidDialog();
						resultText.setText(getResources().getString(R.string.bag_info_activity_network_error));
						resultText.setBackgroundColor(0xffff0000);
						resultText.setVisibility(android.view.View.VISIBLE);
					}

					@Override
					public void onResponse(BagReturnResponse response, int id) {
						hidDialog();
						// More than one candidate bag means the user must choose one. A single bag
						// or none goes to the marking branch.
						if (response.bags != null && response.bags.size() > 1) {
							bagSelectDialog = new BagSelectDialog(getActivity(),response.bags, new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									NBSActionInstrumentation.onItemClickEnter(view, position, this);
									 tdBean= App.getInstance().getTdBean("", "行李到达-到达标记", ""+view.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
									 TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "到达行李", tdBean);

									// The chosen bag's flight, origin and date are written into
									// the fields before the query repeats, so the second call
									// carries them. If the server again returns several bags, the
									// dialog opens again.
									Bag bag = response.bags.get(position);
									flightNoText.setText(bag.flightNo);
									flightOriginText.setText(bag.departure);
									flightDateEdit.setText(DateUtils.format(new Date(bag.flightDate)));
									// The dialog is dismissed before the recursive query, which
									// may create a new dialog and reassign bagSelectDialog.
									bagSelectDialog.dismiss();
									queryByBagNo(bag.bagNo);
									NBSActionInstrumentation.onItemClickExit();
								}
							});
							bagSelectDialog.show(getFragmentManager(),
									"missiles");
						} else {
							// The baseline is reset when there is none yet or the flight number
							// changed. Short-circuiting keeps the equals call off a null
							// baseFlightNo on the first bag. Example: the first bag on flight X
							// from A sets base A. A later bag on X from B keeps base A and is
							// flagged. A bag on flight Y resets the base to Y's origin.
							if (StringUtils.isBlank(baseDepature)
									|| !baseFlightNo
											.equals(response.getFlightNo())) {
								baseDepature = response.getDeparture();
								baseFlightNo = response.getFlightNo();
								flightOriginText
										.setText(response.getDeparture());
							}

							flightNoText.setText(response.getFlightNo());
							
							// The count is shown only when both parts exist; sortedCount 3 and
							// totalCount 10 display as "3/10".
							if (response.sortedCount != null && response.totalCount != null) {
								totalText.setText(""+response.sortedCount+"/"+response.totalCount);
							}
							if (response.sortedVipCount != null && response.totalVipCount != null) {
								totalVipText.setText(""+response.sortedVipCount+"/"+response.totalVipCount);
							}
							
							if (response.firstTime != null) {
								firstTimeText.setText(DateUtils.format(response.firstTime, "HH:mm"));
							}
							if (response.lastTime != null) {
								endTimeText.setText(DateUtils.format(response.lastTime, "HH:mm"));
							}
							
							if(response.getFlightDate()!=null){
								flightDateEdit.setText(DateUtils.format(response.getFlightDate(), "yyyy-MM-dd"));
							}
							
							// A mark accepted by code C01 but with an origin different from the
							// baseline gets a yellow warning and the failure sound. It is checked
							// before the plain C01 success.
							if("C01".equals(response.checkCode)&&!(baseDepature
							.equals(response.getDeparture()))){
								resultText.setText("不同的始发站"
										+ response.getDeparture());
								resultText.setBackgroundColor(0xffffff00);
								resultText.setVisibility(android.view.View.VISIBLE);
								voiceUtils.play(2);
								VibratorUtil.Vibrate(getActivity(),
										new long[] {100,PFConfig.VIBRATOR_TIME}, false);
							}else if ("C01".equals(response.checkCode)) {
								resultText.setText(getResources().getString(
												R.string.arrival_bag_fragment_mark_success));
								resultText.setBackgroundColor(0xff00ff00);	
								resultText.setVisibility(android.view.View.VISIBLE);
								voiceUtils.play(0);
								VibratorUtil.Vibrate(getActivity(),
										new long[] {100,PFConfig.VIBRATOR_TIME}, false);
							} else {
								// Any other check code is a failure, and the server's checkResult
								// text is appended to the message.
								resultText
										.setText(getResources().getString(
												R.string.arrival_bag_fragment_mark_failure)
												+ response.checkResult);
								resultText.setBackgroundColor(0xffff0000);	
								resultText.setVisibility(android.view.View.VISIBLE);
								voiceUtils.play(2);
								VibratorUtil.Vibrate(getActivity(),
										new long[] {100,PFConfig.VIBRATOR_TIME}, false);
							}

						}
					}
				});
	}

	/**
	 * Sets the title, makes the nav icon close the screen, and hides the setup button.
	 */
	private void setupBar() {
		TextView title = (TextView) view.findViewById(R.id.navigation_title);
		title.setText(getResources().getString(
				R.string.arrival_bag_fragment_title));
		ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
		iv.setOnClickListener(this);

		ImageView setup = (ImageView) view.findViewById(R.id.btn_setup);
		setup.setVisibility(android.view.View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// One listener serves every clickable view; the branch is chosen by view id.
		switch (v.getId()) {
		case R.id.iv_icon:
			getActivity().finish();
			break;
		case R.id.ok_btn:
			String bagNo = bagNoEdit.getText().toString();
			// A blank tag only shows a toast. The tracking event below is recorded either way.
			if (StringUtils.isBlank(bagNo)) {
				ToastUtil
						.toast(getActivity(),
								getResources()
										.getString(
												R.string.arrival_bag_fragment_please_input_right_bag_no));
			} else {
				queryByBagNo(bagNo);
			}
			
			tdBean= App.getInstance().getTdBean("", "行李到达-到达行李btn", ""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "到达行李", tdBean);
			break;
		case R.id.append_btn:
			tdBean= App.getInstance().getTdBean("", "行李到达-补采btn", ""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "到达行李", tdBean);
			String _flightNo = flightNoText.getText().toString();
	        String departure = flightOriginText.getText().toString();
	        String _flightDate = flightDateEdit.getText().toString();
	        // Flight number, origin and date are all required. The arrival airport comes from
	        // preferences, not from the screen.
	        if (StringUtils.isBlank(_flightNo)
					|| StringUtils.isBlank(departure)
					|| StringUtils.isBlank(_flightDate)) {
				ToastUtil
						.toast(getActivity(),
								getResources()
										.getString(
												R.string.arrival_bag_fragment_please_input_right_flight_no));
			}else{
				String reach = App.getInstance().getPreUtils().airport.getValue();
				bucaiFlight(departure,reach,_flightNo,_flightDate); 
			}
			break;
		case R.id.reset_btn:
			tdBean= App.getInstance().getTdBean("", "行李到达-重置btn", ""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "到达行李", tdBean);
			// Clearing the baseline lets the next bag set a new one. The flight date field is not
			// cleared here.
			baseDepature = null;
			baseFlightNo = null;
			bagNoEdit.setText("");
			flightNoText.setText("");
			flightOriginText.setText("");
			firstTimeText.setText("");
			endTimeText.setText("");
			resultText.setText("");
			totalText.setText("");
			totalVipText.setText("");
			resultText.setVisibility(android.view.View.GONE);
			break;
		case R.id.text_flight_date:
			tdBean= App.getInstance().getTdBean("", "行李到达-日期选择", ""+v.getId(), DateUtils.now("yyyy-MM-dd HH:mm:ss"));
			TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "到达行李", tdBean);
			// The picker opens at PFConfig.nowTime, not at the date already in the field.
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			new DatePickerDialog(getActivity(), datelistener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)).show(); 
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * 选择日期对话框
	 */
	DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Starts from PFConfig.nowTime and overwrites only year, month and day. monthOfYear is
			// zero-based, as Calendar.MONTH expects, and the result is shown as yyyy-MM-dd.
			Calendar c = Calendar.getInstance();
			c.setTime(PFConfig.nowTime);
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String dateString = DateUtils.format(c.getTime(), "yyyy-MM-dd");
			flightDateEdit.setText(dateString);
		}
	};

	@Override
	public void returnScanCode(String code) {
		bagNoEdit.setText(code);
		queryByBagNo(code);
	}

	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * The starting value is 1000 ms past the epoch, so the first real press is always far more
		 * than one second later and passes.
		 */
		private long firstTime =  1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "bag arrival "+actionId+" key enter");
			// Send, Done, or a hardware Enter counts as submit. Returning true consumes the event,
			// so the field does not handle it again.
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				long currentTime = DateUtils.getSystemDate().getTime();
				// 防止一秒内重复提交
				if(currentTime-firstTime>1000){
					returnScanCode(bagNoEdit.getText().toString());
					firstTime = currentTime;
				}
				return true;
			}
			return false;
		}
	}
	public NBSTraceUnit _nbs_trace;
	@Override
	public void onCreate(Bundle savedInstanceState){
		  // Tracing starts before super.onCreate so that the base class's work is inside the
		  // traced span.
		  NBSTraceEngine.startTracingInFragment(getClass().getName());
		  super.onCreate(savedInstanceState);
		  NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
		 }
		 
		 @Override
		 public void onStart(){
		  NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.norsavan.ui.fragment.ArrivalBagFragment");
		  super.onStart();
		  NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.norsavan.ui.fragment.ArrivalBagFragment");
		 }
		 
		 @Override
		 public View onCreateView(LayoutInflater inflater , ViewGroup container ,Bundle savedInstanceState){
		  NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.ArrivalBagFragment",container);
		  // The order matters: setupBar and findById need the inflated view, and init uses the
		  // fields that findById sets.
		  view = inflater.inflate(R.layout.arrival_fragment, container, false);
		  setupBar();
		  findById();
		  init();
		  View returnView=view;
		  NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.fragment.ArrivalBagFragment");
		  return returnView;
		 }
		 
		 @Override
		 public void onResume(){
		  NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.norsavan.ui.fragment.ArrivalBagFragment");
		  super.onResume();
		  NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.norsavan.ui.fragment.ArrivalBagFragment");
		 }
		 
		 @Override
		 public void onPause(){
		  // Visibility is reported before super.onPause runs.
		  NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
		  super.onPause();
		 }
		 
		 @Override
		 public void setUserVisibleHint(boolean isVisibleToUser){
		  NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
		  super.setUserVisibleHint(isVisibleToUser);
		 }
}
