/*
 * Lets an operator build a list of boarding-pass entries and then confirm bags against it. Adding
 * an entry shows it as a closable card and stores a pre-pickup status record locally. Scanning or
 * typing a bag number then compares its last six characters with each entry; a match stores a
 * picked-up record and turns that card green. A miss sends a network lookup whose reply always
 * shows a mismatch and may fill the flight fields. Scanner codes go to one path or the other
 * according to the radio selection, and viewList is kept alongside the cards in
 * contentLinearLayout.
 */
package com.norsavan.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.CanCloseTextView;
import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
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

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Lifecycle overrides wrap their super calls with the network-monitoring agent's session hooks:
 * begin hooks run before super and end hooks run after.
 */
@NBSInstrumented
public class PickUpMoreFragment extends BaseFragment implements View.OnClickListener,
    ScanerCallBack {
  private static final String TAG = "PickUpMoreFragment";
  public NBSTraceUnit _nbs_trace;
  private Button okBtn;
  private Button resetBtn;
  private Button addBtn;
  private TextView resultText;
  private EditText bagNoEdit;
  private EditText editBoardingPass;
  private VoiceUtils voiceUtils;
  private BagStatusDao bagStatusDao;
  private EditText flightNoText;
  private EditText flightOriginText;
  private EditText flightDateEdit;

  /**
   * False sends scanner codes to the boarding-pass list; true sends them to the bag-number lookup.
   * Starts false, matching the ticket radio option.
   */
  private boolean scanMode;

  private LinearLayout contentLinearLayout;
  /**
   * Holds only the added entry cards, never the placeholder hint that reset() puts in
   * contentLinearLayout, so an empty list means the layout holds at most that hint.
   */
  private List<CanCloseTextView> viewList;
  /**
   * Overwritten by every analytics event before it is sent.
   */
  private TalkingDataBean tdBean;
  private View view;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(this.getClass().getName());
    super.onCreate(savedInstanceState);
    NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.norsavan.ui.fragment.PickUpMoreFragment",container);
    // The inflated root goes into the view field first, because findById() and init() look up
    // widgets through it.
    view = inflater.inflate(R.layout.pick_up_more_fragment, container, false);
    findById();
    init();
    NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),"com.norsavan.ui.fragment.PickUpMoreFragment");
    return view;
  }

  private void findById() {
    okBtn = (Button) view.findViewById(R.id.ok_btn);
    resetBtn = (Button) view.findViewById(R.id.reset_btn);
    addBtn = (Button) view.findViewById(R.id.add_btn);
    editBoardingPass = (EditText) view.findViewById(R.id.edit_boarding_pass);
    bagNoEdit = (EditText) view.findViewById(R.id.edit_bagno);
    flightNoText = (EditText) view.findViewById(R.id.text_flight_no);
    flightOriginText = (EditText) view.findViewById(R.id.text_flight_origin);
    flightDateEdit = (EditText) view.findViewById(R.id.text_flight_date);
    resultText = (TextView) view.findViewById(R.id.result_text);
    contentLinearLayout = (LinearLayout) view.findViewById(R.id.content);
  }

  private void init() {
    bagStatusDao = new BagStatusDao(getActivity());
    okBtn.setOnClickListener(this);
    resetBtn.setOnClickListener(this);
    addBtn.setOnClickListener(this);
    voiceUtils = new VoiceUtils(getActivity());

    // The bag-number field runs query() and the boarding-pass field runs addBagForReturn(), each
    // behind its own one-second debounce.
    bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
    editBoardingPass.setOnEditorActionListener(new MyOnEditorActionListener1());
    viewList = new LinkedList<CanCloseTextView>();
    scanMode = false;
    RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group_scan_mode);
    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Logs the radio change to analytics before scanMode is switched; unknown ids leave
        // scanMode unchanged.
        tdBean = App.getInstance().getTdBean("", "切换提取-扫描选择RadioBtn", group.getId() + "",
            DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(getActivity(),"东航行李", "东航行李", tdBean);
        switch (checkedId) {
          case R.id.chose_radio_tiket:
            scanMode = false;
            break;
          case R.id.chose_radio_bar:
            scanMode = true;
            break;
          default:
            break;
        }
      }
    });
    // Keeps the soft keyboard hidden when the screen opens, since input is expected mostly from
    // the scanner.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }
  /**
   * Saves a picked-up status record for the full scanned bag number, not the matched entry text,
   * and then gives success feedback by text, green background, sound and vibration.
   */
  private void pickUpBind(String scanBagNo) {
    BagStatusBean bagPickupStatus = new BagStatusBean();
    // A fresh random id on each call, so a repeat scan of the same bag builds a new record rather
    // than reusing an earlier id.
    bagPickupStatus.setId(UUID.randomUUID().toString());
    bagPickupStatus.setAirport(App.getInstance().getPreUtils().airport.getValue());
    bagPickupStatus.setBagNo(scanBagNo);
    bagPickupStatus.setOpTime(DateUtils.getSystemDate());
    bagPickupStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
    bagPickupStatus.setStatusCode("10");
    bagPickupStatus.setStatusName("已提取");
    bagStatusDao.createOrUpdate(bagPickupStatus);

    resultText.setText(this.getResources().getString(
        R.string.arrival_bag_fragment_mark_success));
    resultText.setBackgroundColor(Color.GREEN);
    resultText.setVisibility(View.VISIBLE);
    voiceUtils.play(0);
    VibratorUtil.Vibrate(getActivity(), new long[] {
        100, PFConfig.VIBRATOR_TIME }, false);
  }

  /**
   * Saves the same kind of record as pickUpBind() with the pre-pickup code and name, but gives no
   * on-screen, sound or vibration feedback.
   */
  private void prePickUpBind(String scanBagNo) {
    BagStatusBean bagPickupStatus = new BagStatusBean();
    bagPickupStatus.setId(UUID.randomUUID().toString());
    bagPickupStatus.setAirport(App.getInstance().getPreUtils().airport.getValue());
    bagPickupStatus.setBagNo(scanBagNo);
    bagPickupStatus.setOpTime(DateUtils.getSystemDate());
    bagPickupStatus.setOpUserId(App.getInstance().getPreUtils().username.getValue());
    bagPickupStatus.setStatusCode("14");
    bagPickupStatus.setStatusName("预提取");
    bagStatusDao.createOrUpdate(bagPickupStatus);
  }

  class MyOnEditorActionListener1 implements TextView.OnEditorActionListener {
    /**
     * Starts at 1000 rather than 0, yet any real clock time is far past it, so the first action
     * always passes the check.
     */
    private long firstTime = 1000;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      Log.d(TAG, "add bag no " + actionId + " key enter");
      if (actionId == EditorInfo.IME_ACTION_SEND
          || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
          || actionId == EditorInfo.IME_ACTION_DONE) {
        /* 距上次输入不足1秒则忽略本次输入 */
        long nowTime = DateUtils.getSystemDate().getTime();
        // Debounce: an action is accepted only if more than 1000 ms passed since the last accepted
        // one. Ignored actions leave firstTime unchanged; accepted at 5000, ignored at 5800,
        // accepted at 6100. Returning true in both cases consumes the key so the field keeps
        // focus.
        if ((nowTime - firstTime) > 1000) {
          firstTime = nowTime;
        } else {
          return true;
        }
        addBagForReturn();
        return true;
      }
      return false;
    }
  }
  /**
   * Validates the boarding-pass text, drops exact duplicates, and otherwise appends a closable
   * card and stores its pre-pickup record. The input field is cleared on every path except blank
   * or too-short input.
   */
  private void addBagForReturn() {
    String scanBoardingPass = editBoardingPass.getText().toString();
    // Text that is blank or under four characters is ignored and left in the field for correction.
    if (StringUtils.isBlank(scanBoardingPass) || scanBoardingPass.length() < 4) {
      return;
    }
    // When no entries exist yet, this removes the placeholder hint added by reset().
    if (viewList.size() <= 0) {
      contentLinearLayout.removeAllViews();
    }
    boolean alreadHave = false;
    for (CanCloseTextView tView : viewList) {
      // Duplicate check compares the full text, unlike query(), which compares only the last six
      // characters.
      if (scanBoardingPass.equals(tView.getText())) {
        alreadHave = true;
        break;
      }
    }
    if (alreadHave) {
      ToastUtil.toast(getActivity(), getResources()
          .getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
    } else {
      CanCloseTextView cTextView = new CanCloseTextView(getActivity());
      cTextView.setText(editBoardingPass.getText().toString());
      cTextView.setBackgroundColor(getResources().getColor(
          R.color.card_shadow));
      cTextView
          .setOnCloseListener(new CanCloseTextView.OnClickListerner() {

            @Override
            public void onClick(View v) {
              NBSActionInstrumentation.onClickEventEnter(v, this);
              tdBean = App.getInstance().getTdBean("", "切换提取-提取btn", v.getId() + "",
                  DateUtils.now("yyyy-MM-dd HH:mm:ss"));
              TalkingDataUtil.getTalkingData(getActivity(),"东航行李", "东航行李", tdBean);
              // Only the tracking list is updated here; query() will no longer match a closed
              // card.
              viewList.remove(cTextView);
              NBSActionInstrumentation.onClickEventExit();
            }
          });
      contentLinearLayout.addView(cTextView);
      viewList.add(cTextView);

      // Pre-pickup status is written for the boarding pass just added.
      prePickUpBind(scanBoardingPass);
    }
    editBoardingPass.setText("");

  }

  class MyOnEditorActionListener implements TextView.OnEditorActionListener {

    private long firstTime = 1000;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      Log.d(TAG, "bag pick up " + actionId + " key enter");
      if (actionId == EditorInfo.IME_ACTION_SEND
          || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
          || actionId == EditorInfo.IME_ACTION_DONE) {
        /* 距上次输入不足1秒则忽略本次输入 */
        long nowTime = DateUtils.getSystemDate().getTime();
        if ((nowTime - firstTime) > 1000) {
          firstTime = nowTime;
        } else {
          return true;
        }

        query();
        return true;
      }
      return false;
    }

  }

  /**
   * Looks for a local match first and makes a network call only when none is found and the input
   * is not blank. Entries are always at least four non-blank characters, so blank input can never
   * match.
   */
  private void query() {
    String bagNo = bagNoEdit.getText().toString();
    // A second copy of the input that gets trimmed to a six-character suffix while bagNo keeps the
    // full text.
    String bagNoShort = bagNoEdit.getText().toString();

    if (bagNoShort.length() > 6) {
      // Keeps the last six characters; "MU123456789" becomes "456789" and so matches an entry
      // "XX456789". Inputs of six or fewer characters are compared whole.
      bagNoShort = bagNoShort.substring(bagNoShort.length() - 6);
    }

    boolean alreadHave = false;
    for (CanCloseTextView tView : viewList) {
      String tViewStr = tView.getText();
      if (tViewStr.length() > 6) {
        tViewStr = tViewStr.substring(tViewStr.length() - 6);
      }
      if (bagNoShort.equals(tViewStr)) {
        alreadHave = true;
        pickUpBind(bagNo);
        tView.setBackgroundColor(getResources().getColor(R.color.green));
        // Stops at the first matching card, so only one record is written per query even if
        // several entries share a suffix.
        break;
      }
    }
    if (!alreadHave && StringUtils.isNotBlank(bagNo)) {
      showProDialog();
      // Looks up the bag at the configured airport; the progress dialog shown above is hidden in
      // both callbacks.
      BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(),
          bagNo, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
              hidDialog();
              Log.e(TAG, Utils.exceptionToString(e));
              ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
              // A network failure shows the same mismatch feedback as a server reply, after a
              // network-error toast.
              resultText.setText(getResources().getString(R.string.bag_info_not_match));
              resultText.setBackgroundColor(Color.RED);
              resultText.setVisibility(View.VISIBLE);
              voiceUtils.play(2);
              VibratorUtil.Vibrate(getActivity(), new long[] { 100,
                  PFConfig.VIBRATOR_TIME }, false);
            }
            @Override
            public void onResponse(BagReturnResponse response, int id) {
              hidDialog();
              // The mismatch feedback is shown before the response is read, so every server reply
              // counts as a mismatch here; the checkCode only decides which flight fields get
              // filled.
              resultText.setText(getResources().getString(R.string.bag_info_not_match));
              resultText.setBackgroundColor(Color.RED);
              resultText.setVisibility(View.VISIBLE);
              voiceUtils.play(2);
              VibratorUtil.Vibrate(getActivity(), new long[] { 100,
                  PFConfig.VIBRATOR_TIME }, false);
              if (response != null) {
                // C01 takes flight data from the response itself; the destination goes into the
                // origin field.
                if ("C01".equals(response.checkCode)) {
                  flightNoText.setText(response.getFlightNo());
                  flightOriginText.setText(response.getDestination());
                  // With no flight date, this returns after the flight number and destination are
                  // set, leaving the date field unchanged.
                  if (response.getFlightDate() == null) {
                    return;
                  }
                  flightDateEdit.setText(DateUtils
                      .format(response.getFlightDate(), "yyyy-MM-dd"));
                } else if ("C03".equals(response.checkCode)) {
                  // C03 takes flight data from the first bag, so it needs bags to hold at least
                  // one element; its date string goes through parserDate rather than format.
                  Bag bagTemp = response.bags.get(0);
                  flightNoText.setText(bagTemp.flightNo);
                  flightOriginText.setText(bagTemp.destination);
                  flightDateEdit.setText(DateUtils.parserDate(
                      bagTemp.flightDate, "yyyy-MM-dd"));
                } else {
                  return;
                }
              }
            }
          }
      );
    }
  }

  /**
   * Clears the inputs and the card list and puts a grey hint in the empty content area. Status
   * records already saved through bagStatusDao stay as they are.
   */
  private void reset() {
    editBoardingPass.setText("");
    bagNoEdit.setText("");
    flightNoText.setText("");
    flightOriginText.setText("");
    resultText.setText("");
    resultText.setVisibility(View.GONE);
    contentLinearLayout.removeAllViews();
    TextView textView = new TextView(getContext());
    int padding = getResources().getDimensionPixelSize(R.dimen.margin_10);
    textView.setPadding(padding, padding, padding, padding);
    textView.setTextColor(getResources().getColor(R.color.grey));
    textView.setText(getResources().getString(R.string.load_find_out_fragment_hint));
    contentLinearLayout.addView(textView);
    // Emptying viewList keeps it in step with the layout, so the next add removes the hint.
    viewList.clear();
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v,this);
    switch (v.getId()) {
      // Each button logs an analytics event with its view id before acting; OK and Add reach the
      // same methods as the keyboard actions but skip their debounce.
      case R.id.ok_btn:
        tdBean = App.getInstance().getTdBean("", "切换提取-确认btn", v.getId() + "",
            DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(getActivity(),"东航行李", "东航行李", tdBean);
        query();
        break;
      case R.id.reset_btn:
        tdBean = App.getInstance().getTdBean("", "切换提取-重置btn", v.getId() + "",
            DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(getActivity(),"东航行李", "东航行李", tdBean);
        reset();
        break;
      case R.id.add_btn:
        tdBean = App.getInstance().getTdBean("", "切换提取-添加btn", v.getId() + "",
            DateUtils.now("yyyy-MM-dd HH:mm:ss"));
        TalkingDataUtil.getTalkingData(getActivity(),"东航行李", "东航行李", tdBean);
        addBagForReturn();
        break;
      default:
        break;
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public void returnScanCode(String code) {
    // A scanned code is written into the matching field first, because query() and
    // addBagForReturn() read their input from the fields rather than from the parameter.
    if (scanMode) {
      bagNoEdit.setText(code);
      query();
    } else {
      editBoardingPass.setText(code);
      addBagForReturn();
    }
  }
  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.norsavan.ui.fragment.PickUpMoreFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.norsavan.ui.fragment.PickUpMoreFragment");
  }
  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
    super.onPause();
  }
  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.norsavan.ui.fragment.PickUpMoreFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.norsavan.ui.fragment.PickUpMoreFragment");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
    super.setUserVisibleHint(isVisibleToUser);
  }
}
