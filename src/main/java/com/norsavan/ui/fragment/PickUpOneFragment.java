/*
 * Records baggage pick-up from bag numbers that are typed or scanned. A number that matches no
 * listed card gets a new card and a saved status record with code 14. A number that matches a
 * card, either in full or by its last six characters, turns that card green and saves a record
 * with code 10. It also shows success text, plays a sound and vibrates. The keyboard action
 * listener, the OK button and the scanner callback all lead into okButton, and reset clears the
 * input, the result banner and every card.
 */
package com.norsavan.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.CanCloseTextView;
import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.ui.bag.BagInfoDetailActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 预提取
 *
 */
public class PickUpOneFragment extends BaseFragment implements View.OnClickListener,
		ScanerCallBack {

	private final static String TAG = "PickUpOneFragment";
	private View view;
	private Button okBtn;
	private Button resetBtn;

	private EditText bagNoEdit;

	private TextView resultText;

	private BagStatusDao bagStatusDao;

	private VoiceUtils voiceUtils;

	/**
	 * Cards currently on screen, in the order they were added; okButton searches them for a match
	 * and reset empties the list.
	 */
	private List<CanCloseTextView> viewList;

	private LinearLayout contentLinearLayout;

	/**
	 * Adds a card for the number in the input field, makes it removable and tappable, and then
	 * selects the input text.
	 */
	private void addBagForReturn() {
		final String bagNo = bagNoEdit.getText().toString();
		// Before the first card is added, this clears whatever the container held, so the list
		// starts with this card.
		if (viewList.size() <= 0) {
			contentLinearLayout.removeAllViews();
		}
		final CanCloseTextView bagTextView = new CanCloseTextView(getActivity());
		bagTextView.setText(bagNo);
		bagTextView.setBackgroundColor(getResources().getColor(
				R.color.card_shadow));
		// Closing a card drops it from viewList, so later scans can no longer match it.
		bagTextView.setOnCloseListener(new CanCloseTextView.OnClickListerner() {

			@Override
			public void onClick(View view) {
				viewList.remove(bagTextView);
			}
		});
		// Tapping a card opens the detail screen with the card's bag number and the stored airport
		// passed as "destination".
		bagTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BagInfoDetailActivity.class);
				intent.putExtra("destination", App.getInstance().getPreUtils().airport.getValue());
				intent.putExtra("bagNo", bagTextView.getText());
				startActivity(intent);
			}
		});
		contentLinearLayout.addView(bagTextView);
		viewList.add(bagTextView);
		bagNoEdit.setFocusable(true);
		// Selecting all the text lets the next scan or keystroke replace the previous number.
		bagNoEdit.selectAll();
	}

	private void findById() {
		okBtn = (Button) view.findViewById(R.id.ok_btn);
		resetBtn = (Button) view.findViewById(R.id.reset_btn);
		bagNoEdit = (EditText) view.findViewById(R.id.bag_no_edit);
		resultText = (TextView) view.findViewById(R.id.result_text);
		contentLinearLayout = (LinearLayout) view
				.findViewById(R.id.content);
	}

	private void init() {
		bagStatusDao = new BagStatusDao(getActivity());
		okBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		voiceUtils = new VoiceUtils(getActivity());
		bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
		viewList = new LinkedList<>();
		getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Filters editor events down to send, done or Enter, and ignores any that arrive within one
	 * second of the last accepted one.
	 */
	class MyOnEditorActionListener implements TextView.OnEditorActionListener {

		/**
		 * Starts at 1000 ms, so the first real event passes: its current time minus 1000 is far
		 * above 1000.
		 */
		private long firstTime = 1000;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			Log.d(TAG, "bag pick up " + actionId + " key enter");
			if (actionId == EditorInfo.IME_ACTION_SEND
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				long eventTime = DateUtils.getSystemDate().getTime();
				// ignore repeated triggers within one second
				if ((eventTime - firstTime) > 1000) {
					okButton();
					firstTime = eventTime;
				}
				// Returns true even when a repeat is ignored, so the key event is consumed either
				// way.
				return true;
			}
			return false;
		}

	}

	/**
	 * Needs at least six characters, because the suffix comparison below takes the last six of
	 * both strings.
	 */
	private void okButton() {
		final String bagNo = bagNoEdit.getText().toString();
		if (StringUtils.isBlank(bagNo) || bagNo.length() < 6) {
			ToastUtil.toast(
					getActivity(),
					getResources().getString(
							R.string.arrival_bag_fragment_please_input_right_bag_no));
			return;
		}
		boolean flag = false;
		// a listed bag matching the full number or its last six digits is picked up
		for (CanCloseTextView textView : viewList) {
			// For example, input "678901" matches a card "00012345678901" because the last six
			// characters of both are "678901".
			if (bagNoEdit.getText().toString().equals(textView.getText())
					|| bagNoEdit
							.getText()
							.toString()
							.substring(
									bagNoEdit.getText().toString().length() - 6)
							.equals(textView.getText().substring(
									textView.getText().length() - 6))) {
				flag = true;
				// Saves the record under the number as typed, which may be only the suffix, not
				// the card's full number.
				pickUpBind(bagNo);
				textView.setBackgroundColor(getResources().getColor(R.color.green));
				break;
			}
		}
		// With no match, the first scan of a number creates a card and a pre-pick-up record;
		// scanning that number again then confirms it.
		if (!flag) {
			addBagForReturn();
			prePickUpBind(bagNoEdit.getText().toString());
		}

	}

	/**
	 * Saves a status record with code 10 under a fresh random id, the stored airport and user, and
	 * the current time, then shows success feedback.
	 */
	private void pickUpBind(String bagNo) {
		BagStatusBean bagStatusBean = new BagStatusBean();
		bagStatusBean.setId(UUID.randomUUID().toString());
		bagStatusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
		bagStatusBean.setBagNo(bagNo);
		bagStatusBean.setOpTime(DateUtils.getSystemDate());
		bagStatusBean.setOpUserId(
				App.getInstance().getPreUtils().username.getValue());
		bagStatusBean.setStatusCode("10");
		bagStatusBean.setStatusName("已提取");
		bagStatusDao.createOrUpdate(bagStatusBean);
		resultText.setText(getResources().getString(
				R.string.arrival_bag_fragment_mark_success));
		resultText.setBackgroundColor(Color.GREEN);
		resultText.setVisibility(View.VISIBLE);
		voiceUtils.play(0);
		VibratorUtil.Vibrate(getActivity(), new long[] { 100, PFConfig.VIBRATOR_TIME },
				false);
	}

	/**
	 * Saves a code 14 record built the same way as in pickUpBind, but with no visual or sound
	 * feedback.
	 */
	private void prePickUpBind(String bagNo) {
		BagStatusBean bagStatusBean = new BagStatusBean();
		bagStatusBean.setId(UUID.randomUUID().toString());
		bagStatusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
		bagStatusBean.setBagNo(bagNo);
		bagStatusBean.setOpTime(DateUtils.getSystemDate());
		bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
		bagStatusBean.setStatusCode("14");
		bagStatusBean.setStatusName("预提取");
		bagStatusDao.createOrUpdate(bagStatusBean);
	}


 
	/**
	 * Clears the input, hides the result banner, and removes every card both from the layout and
	 * from viewList.
	 */
	private void reset() {
		bagNoEdit.setText("");
		resultText.setText("");
		resultText.setVisibility(View.GONE);
		contentLinearLayout.removeAllViews();
		viewList.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			okButton();
			break;
		case R.id.reset_btn:
			reset();
			break;
		default:
			break;
		}
	}

	public PickUpOneFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findById must run before init, because init wires listeners onto the views it looks up.
		view = inflater.inflate(R.layout.pick_up_one_fragment, container,
				false);
		findById();
		init();
		return view;
	}

	/**
	 * Scanner input skips the one-second editor filter and goes straight into okButton.
	 */
	@Override
	public void returnScanCode(String code) {
		bagNoEdit.setText(code);
		okButton();
	}
}
