/*
 * A fragment where a user enters or scans the last checked bag number for an arrival batch and
 * marks it on the server. The user can type a number and press Done or Enter, or a scanner can
 * deliver one through returnScanCode. Both paths go to queryByBagNo, which takes the flight number
 * and date from the batch and reports the server result as text, sound and vibration. The damage
 * note is kept in step with the batch: it is loaded into the field on resume and written back on
 * pause. setBatch must be called before any bag is queried.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BasArrival;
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
import com.tallevia.model.bag.BagReturnResponse;

import okhttp3.Call;

@NBSInstrumented
public class ArrivalQualityLastPVGFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack{
	
	public NBSTraceUnit _nbs_trace;

	/**
	 * 最后一包 值机行李号
	 */
	private EditText lastBagNoEt;

	/**
	 * 破损记录
	 */
	private EditText damageEt;
	private VoiceUtils voiceUtils;
	
	private View view;

	/**
	 * 结果信息
	 */
	private TextView resultText;
	private ResultTextUtil resultTextUtil;
	/**
	 * Set by the host through setBatch. It supplies the flight details for each query and holds
	 * the damage note between visits.
	 */
	private BasArrival batch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		 NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}
	
	@Override
	public void onStart() {
	NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastPVGFragment");
	    super.onStart();
	    NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityLastPVGFragment");
	}
	
	@Override
	public void onResume() {
	NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastPVGFragment");

		// Both checks are needed because resume can run before the view is inflated or before a
		// batch has been set.
		if(damageEt != null && batch != null){
			damageEt.setText(batch.getDamage());
		}
	    super.onResume();
	    NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastPVGFragment");
	}
	
	@Override
	public void onPause() {
	   NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
		// Saves any edits to the damage note into the batch before the fragment leaves the screen,
		// so the next onResume shows them.
		refreshBatch();
	  super.onPause(); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.fragment.ArrivalQualityLastPVGFragment",container);
		view = inflater.inflate(R.layout.fragment_arrive_quality_pvg_last, container,false);
		findById();
		// Must run after findById, because init uses the bag field and result view that findById
		// looks up.
		init();
		 NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityLastPVGFragment");
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void findById() {
		lastBagNoEt = (EditText)view.findViewById(R.id.last_bag_no_et);
		damageEt = (EditText) view.findViewById(R.id.et_damage);
		resultText = (TextView)view.findViewById(R.id.result_text);
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		voiceUtils = new VoiceUtils(getActivity());
		resultTextUtil = new ResultTextUtil(resultText);
	
		lastBagNoEt.setOnEditorActionListener(new MyOnEditorActionListener());
		// Hides the soft keyboard for the whole host activity window, not only for this fragment.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 根据行李号查询行李信息
	 */
	private void queryByBagNo(String bagNo) {
		// Throws if setBatch was never called, because batch is used here without a null check.
		String flightNo = batch.getFlightNo();
		String flightDate = DateUtils.format(batch.getFlightDate());
		showProDialog(getString(R.string.hint_busy),
				getString(R.string.hint_search));
		//用户工号空传送
		BagStatusNet.arrivalBindByBagNo(bagNo, flightNo, flightDate, null, null, new BagReturnResponseCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				hidDialog();
				ToastUtil.toast(getContext(),
						getResources().getString(
								R.string.bag_info_activity_network_error));
				voiceUtils.play(2);
				VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME }, false);
			}
			@Override
			public void onResponse(BagReturnResponse response, int id) {
				BagReturnResponse returnResponse = response;
				hidDialog();
				// Only checkCode "C01" counts as success. Any other code shows the failure text
				// with the server's checkResult appended.
				if("C01".equals(returnResponse.checkCode)) {
					voiceUtils.play(0);
					resultTextUtil.showSuccess(getResources().getString(R.string.arrival_bag_fragment_mark_success));
					VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME }, false);
				} else {
					resultTextUtil.showError(getResources().getString(R.string.arrival_bag_fragment_mark_failure)
							+ returnResponse.checkResult);
					voiceUtils.play(2);
					VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME }, false);
				}
			}
		});
	}

	class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		/**
		 * Time of the last query that was sent, in milliseconds. Starting at 1000 lets the first
		 * press through, because any real clock time minus 1000 is far above 1000.
		 */
		private long firstTime = 1000;
		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			// Accepts the keyboard Done action or a hardware Enter key. Returning true consumes
			// both the key-down and key-up events.
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				long timeSpace = DateUtils.getSystemDate().getTime();
					// This is a debounce. A query is sent only on key-up, or on an IME action with
					// no event, and only more than 1000 ms after the previous query. For example,
					// presses at t and at t+600 ms send a single query, while a press at t+1500 ms
					// sends another.
					if (timeSpace - firstTime > 1000
							&& (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
						queryByBagNo(lastBagNoEt.getText().toString());
						// Updated only when a query is actually sent, so presses that were ignored
						// do not extend the wait.
						firstTime = timeSpace;
					}
				return true;
			}
			return false;
		}
		
	}

	@Override
	public void returnScanCode(String bagNo) {
		// Scanner input is shown in the field and queried at once, without the 1000 ms debounce
		// used for keyboard input.
		lastBagNoEt.setText(bagNo);
		queryByBagNo(bagNo);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		 NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());	  
	     super.setUserVisibleHint(isVisibleToUser);
	}

	public void setBatch(BasArrival batch) {
		this.batch = batch;
	}
	
	/**
	 * Public so the host can copy the current damage note into the batch when it needs it, not
	 * only when the fragment pauses.
	 */
	public void refreshBatch(){
		if(damageEt != null && batch != null){
			batch.setDamage(damageEt.getText().toString());
		}
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		v.getId();
		NBSActionInstrumentation.onClickEventExit();
	}

}
