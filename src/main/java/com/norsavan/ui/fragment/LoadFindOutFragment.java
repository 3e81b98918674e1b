/*
 * Lets a handler build a list of bag numbers to pull off, then scan or type bag tags and check
 * each one against that list. Numbers typed into the add field go through addBagForReturn into
 * both viewList and contentLinearLayout as closable chips. Scans come in through returnScanCode,
 * from the scanner callback, the OK button or the bag field's Enter action, and take the online or
 * offline path depending on connectivity at that moment. Online, a listed bag turns green and is
 * sent to unLoadBind, while an unlisted bag is looked up on the server and reported as a mismatch.
 * Offline, a listed bag is saved locally as a status record with code "8". reset clears the inputs
 * and the list and puts the hint text back.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.CanCloseTextView;
import com.norsavan.bag.R;
import com.norsavan.dao.BagInfoDao;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagInfoBean;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.bag.BagInfoDetailActivity;
import com.norsavan.util.DateUtils;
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
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * <p>
 * 拉下（卸载）Fragment
 * </p>
 *
 */
@NBSInstrumented
public class LoadFindOutFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    private static final String TAG = LoadFindOutFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private Button okBtn;
    private Button resetBtn;
    private Button addBtn;
    private EditText editBoardingPass;
    private EditText bagNoEdit;
    private EditText flightNoText;
    private EditText flightOriginText;
    private TextView resultText;
    private EditText flightDateEdit;
    private View view;
    /**
     * Holds the bag chips. While viewList is empty it may instead hold only the hint TextView that
     * reset adds.
     */
    private LinearLayout contentLinearLayout;
    /**
     * Chips added for checking, in insertion order. Both load-out paths search this list, and it
     * must stay in step with the chips shown in contentLinearLayout.
     */
    private List<CanCloseTextView> viewList;
    private BagInfoDao bagInfoDao;
    private BagStatusDao bagStatusDao;
    /**
     * Sound cues: index 0 is played with every green result in this class and index 2 with every
     * red result.
     */
    private VoiceUtils voiceUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end is reported after it, so the measured
        // span covers the base class work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment",
                container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.load_find_out_fragment, container, false);
        // Order matters: setupBar and findById both read from the inflated view, and init uses the
        // fields that findById fills in.
        setupBar();
        findById();
        init();
        View rootView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText(getResources().getString(R.string.load_find_out_old_fragment_title));
        //左
        ImageView backImg = (ImageView) view.findViewById(R.id.iv_icon);
        backImg.setOnClickListener(this);
        //右
        ImageView rightImg = (ImageView) view.findViewById(R.id.btn_setup);
        // No right-hand action on this screen, so its icon is hidden.
        rightImg.setVisibility(View.GONE);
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

    /**
     * Needs a live activity for the DAOs and VoiceUtils, which holds during onCreateView. Every
     * later handler relies on the objects created here.
     */
    private void init() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        voiceUtils = new VoiceUtils(getActivity());
        bagInfoDao = new BagInfoDao(getActivity());
        bagStatusDao = new BagStatusDao(getActivity());
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());//输入完成后
        editBoardingPass.setOnEditorActionListener(new MyOnEditorActionListener1());//输入完成后

        // Created here, so the add and load-out paths only work once onCreateView has run.
        viewList = new LinkedList<>();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//设置除非当焦点在可编辑文字的 Views 时才显示软键盘。
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon: {
                getActivity().finish();
            } break;
            case R.id.ok_btn: {//确认按钮
                // Sends the typed bag number through the same entry point as a hardware scan, so
                // typed and scanned codes are handled the same way.
                returnScanCode(bagNoEdit.getText().toString());
            }
            break;
            case R.id.reset_btn: {//重置按钮
                reset();
            } break;
            case R.id.add_btn: {
                addBagForReturn();
            } break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 返回扫描码
     *
     * @param scanCode
     *            扫描码
     */

    @Override
    public void returnScanCode(String scanCode) {
        // Connectivity is checked on every call, so a device that drops offline in the middle of a
        // session switches to local recording on the next scan.
        if (Utils.isNetworkConnected(getActivity())) {//已连接
            loadOutHaveWifi(scanCode);
        } else {
            loadOutNoWifi(scanCode);
        }
    }

    /**
     * 拉下（卸载）输入完成监听器
     *
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Last accepted time in milliseconds. Starting at 1000 means the first real event always
         * passes, since the current time minus 1000 is far above 1000. After that, a second
         * trigger within one second is ignored: events at t and t+600 ms run once, but t+1200 ms
         * runs again.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick up " + actionId + " key enter");
            // Matches IME send or done, or any Enter key event. The action is not checked, so a
            // key down and its key up both match, and the one-second gate stops the pair from
            // running twice.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondMillis = DateUtils.getSystemDate().getTime();
                if (secondMillis - firstTime > 1000) {
                    returnScanCode(bagNoEdit.getText().toString());
                    firstTime = secondMillis;
                }
                // The event is consumed even when the debounce drops it, so the editor does not
                // handle Enter on its own.
                return true;
            }
            return false;
        }
    }

    /**
     * 添加行李完成
     *
     */
    class MyOnEditorActionListener1 implements TextView.OnEditorActionListener {
        /**
         * Same one-second debounce as the bag field listener, kept separately for the add field.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "add bag no " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondMillis = DateUtils.getSystemDate().getTime();
                if (secondMillis - firstTime > 1000) {
                    addBagForReturn();
                    firstTime = secondMillis;
                }
                return true;
            }
            return false;
        }
    }

    private void addBagForReturn() {

        String bagNo = editBoardingPass.getText().toString();
        // Accepts four or more characters: "AB12" is added, while "AB1" is ignored and left in the
        // field.
        if (!StringUtils.isBlank(bagNo) && bagNo.length() >= 4) {
            // reset view
            if (viewList.size() <= 0) {
                // The first chip replaces whatever the container held before, such as the hint
                // that reset adds.
                contentLinearLayout.removeAllViews();
            }
            boolean exist = false;
            for (CanCloseTextView closeTextView : viewList) {
                // Duplicates are found by exact text only, so "123456" and "9123456" can both be
                // listed.
                if (bagNo.equals(closeTextView.getText())) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
            } else {
                final CanCloseTextView bagView = new CanCloseTextView(getActivity());
                bagView.setText(editBoardingPass.getText().toString());
                bagView.setBackgroundColor(getResources().getColor(R.color.card_shadow));
                bagView.setOnCloseListener(new CanCloseTextView.OnClickListerner() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Removing the bag from viewList means later scans no longer match it.
                        viewList.remove(bagView);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                //点击条码详情
                bagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent(getActivity(), BagInfoDetailActivity.class);
                        // The detail screen receives the chip's text under the key "bagNo".
                        intent.putExtra("bagNo", bagView.getText());
                        startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                contentLinearLayout.addView(bagView);
                viewList.add(bagView);
            }
            // The field is cleared for both a new entry and a rejected duplicate.
            editBoardingPass.setText("");
        }
    }

    /**
     * 拉下(卸载) 有网络
     *
     * @param bagNo
     */
    private void loadOutHaveWifi(String bagNo) {
        // Writes the code into the field so a scanned value is shown. The match loop below reads
        // the number back from this field.
        bagNoEdit.setText(bagNo);

        // At least six characters are required because the match takes the last six characters of
        // the entered number, and substring would throw on anything shorter.
        if (StringUtils.isBlank(bagNo) || bagNo.length() < 6) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
            return;
        }

        boolean exist = false;
        // A chip matches on exact text, or when both strings end in the same six characters. For
        // example, scan "0999123456" against chip "123456": both suffixes are "123456", so it
        // matches. A four-character chip can only match exactly.
        for (CanCloseTextView view : viewList) {
            if (bagNoEdit.getText().toString().equals(view.getText())
                    || (view.getText().length() >= 6
                        && bagNoEdit.getText().toString().substring(bagNoEdit.getText().toString().length() - 6)
                        .equals(view.getText().substring(view.getText().length() - 6)))) {
                // Only the first matching chip is used. It turns green and sends one unbind
                // request per scan.
                queryByBagNo(bagNo);
                view.setBackgroundColor(getResources().getColor(R.color.green));
                exist = true;
                break;
            }
        }

        //单在列表上无变颜色
        if (!exist) {
            // Unlisted bag: both the error and the success callbacks show the red mismatch result
            // with sound and vibration. A response only adds flight details for context.
            showProDialog();
            BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), bagNo, new BagReturnResponseCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hidDialog();
                    Log.e(TAG, Utils.exceptionToString(e));
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));

                    resultText.setText(getResources().getString(R.string.bag_info_not_match));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100L, PFConfig.VIBRATOR_TIME}, false);
                }

                @Override
                public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                    hidDialog();
                    resultText.setText(getResources().getString(R.string.bag_info_not_match));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100L, PFConfig.VIBRATOR_TIME}, false);

                    if (bagReturnResponse != null) {
                        // For C01 the flight comes from the response itself; for C03 it comes from
                        // the first entry of bags.
                        if ("C01".equals(bagReturnResponse.checkCode)) {
                            flightNoText.setText(bagReturnResponse.getFlightNo());
                            flightOriginText.setText(bagReturnResponse.getDestination());
                            // Returning here only skips the date field, because the mismatch
                            // result has already been shown.
                            if(bagReturnResponse.getFlightDate() == null) return;
                            flightDateEdit.setText(DateUtils.format(bagReturnResponse.getFlightDate(),"yyyy-MM-dd"));
                        } else if ("C03".equals(bagReturnResponse.checkCode)) {
                            Bag bag = bagReturnResponse.bags.get(0);
                            flightNoText.setText(bag.flightNo);
                            flightOriginText.setText(bag.destination);
                            flightDateEdit.setText(DateUtils.parserDate(bag.flightDate,"yyyy-MM-dd"));
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据行李号查询行李信息
     */
    private void queryByBagNo(String bagNo) {
        // Builds the request from the configured airport and the scanned number. In onResponse the
        // dialog is hidden after the result is drawn; in onError it is hidden first.
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNo;
        BagStatusNet.unLoadBind(bagReturn, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                resultText.setText(getResources().getString(R.string.bag_info_activity_network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);

                Log.e(TAG, "网络异常", e);
            }

            @Override
            public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                // The flight fields are filled before the check code is examined, so they update
                // even when the unbind fails.
                if (bagReturnResponse != null) {
                    flightNoText.setText(bagReturnResponse.getFlightNo());
                    flightOriginText.setText(bagReturnResponse.getDestination());
                    if(bagReturnResponse.getFlightDate() != null)
                    flightDateEdit.setText(DateUtils.format(bagReturnResponse.getFlightDate(),"yyyy-MM-dd"));
                    // Only C01 counts as success. Any other code is shown red with the server's
                    // checkResult text appended.
                    if (bagReturnResponse.checkCode.equals("C01")) {
                        resultText.setText(getResources().getString(R.string.arrival_bag_fragment_mark_success));
                        resultText.setBackgroundColor(Color.GREEN);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(0);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100L, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        resultText.setText(getResources().getString(R.string.arrival_bag_fragment_mark_failure) + bagReturnResponse.checkResult);
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(2);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100L, PFConfig.VIBRATOR_TIME}, false);
                    }
                } else {
                    resultText.setText(getResources().getString(R.string.bag_info_activity_network_error));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                }
                hidDialog();
            }
        });
    }

    /**
     * 拉下(卸载) 无网络
     *
     * @param bagNo
     */
    private void loadOutNoWifi(String bagNo) {
        bagNoEdit.setText(bagNo);

        // Same six-character minimum as the online path, for the same suffix comparison.
        if (StringUtils.isBlank(bagNo) || bagNo.length() < 6) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
            return;
        }

        boolean exist = false;
        // Same matching rule as online, but a match only turns the chip green; nothing is sent.
        for (CanCloseTextView view : viewList) {
            if (bagNoEdit.getText().toString().equals(view.getText())
                    || (view.getText().length() >= 6
                        && bagNoEdit.getText().toString().substring(bagNoEdit.getText().toString().length() - 6)
                        .equals(view.getText().substring(view.getText().length() - 6)))) {
                view.setBackgroundColor(getResources().getColor(R.color.green));
                exist = true;
                break;
            }
        }
        // An unlisted bag ends here with no message, sound or status record.
        if (!exist) return;

        //查看本地是否存有数据
        BagInfoBean bagInfoBean = bagInfoDao.queryByNo(bagNo, DateUtils.getSystemDate("yyyy-MM-dd"));
        if (bagInfoBean != null) {//有
            // The stored bag info is found, so the status is linked to it and the flight fields
            // come from that record.
            BagStatusBean bagStatusBean = new BagStatusBean();
            // A new random id on each call gives createOrUpdate a new key for every scan.
            bagStatusBean.setId(UUID.randomUUID().toString());
            bagStatusBean.setBagInfo(bagInfoBean);
            bagStatusBean.setOpTime(DateUtils.getSystemDate());
            bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            // Status code "8" with its display name is set in both branches.
            bagStatusBean.setStatusCode("8");
            bagStatusBean.setStatusName("已拉下(卸载)");
            bagStatusDao.createOrUpdate(bagStatusBean);

            flightNoText.setText(bagInfoBean.getFlightNo());
            flightOriginText.setText(bagInfoBean.getDestination());
            if(bagInfoBean.getFlightDate() != null) {
                flightDateEdit.setText(DateUtils.format(bagInfoBean.getFlightDate(), "yyyy-MM-dd"));
            }
        } else {//无
            // No stored bag info: the airport and bag number go directly on the status record, and
            // the flight fields keep their current values.
            BagStatusBean bagStatusBean = new BagStatusBean();
            bagStatusBean.setId(UUID.randomUUID().toString());
            bagStatusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
            bagStatusBean.setBagNo(bagNo);
            bagStatusBean.setOpTime(DateUtils.getSystemDate());
            bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
            bagStatusBean.setStatusCode("8");
            bagStatusBean.setStatusName("已拉下(卸载)");
            bagStatusDao.createOrUpdate(bagStatusBean);
        }

        // Offline success is shown whenever a listed bag reaches this point, whichever branch
        // stored it.
        resultText.setText(getResources().getString(R.string.offline_return_success));
        resultText.setBackgroundColor(Color.GREEN);
        resultText.setVisibility(View.VISIBLE);
        voiceUtils.play(0);
        VibratorUtil.Vibrate(getActivity(), new long[]{100L, PFConfig.VIBRATOR_TIME}, false);
    }

    /**
     * Clears every input, hides the result and swaps the chips for the hint view. viewList is
     * cleared too, keeping it in step with the container; the next add then removes the hint.
     */
    private void reset() {
        editBoardingPass.setText("");
        bagNoEdit.setText("");
        flightNoText.setText("");
        flightOriginText.setText("");
        flightDateEdit.setText("");
        resultText.setText("");
        resultText.setVisibility(View.GONE);
        contentLinearLayout.removeAllViews();

        TextView view = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_10);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(getResources().getColor(R.color.grey));
        view.setText(getResources().getString(R.string.load_find_out_fragment_hint));
        contentLinearLayout.addView(view);

        viewList.clear();
    }
}
