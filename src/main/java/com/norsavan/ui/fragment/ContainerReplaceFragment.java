/*
 * Lets a user move a bag to a new container. A bag number, typed or scanned, and an optional
 * container number are posted as JSON to the container-replace endpoint. The container number is
 * the spinner prefix followed by the typed text. The reply fills the flight number, date,
 * destination and old container fields, and shows a success or error result with sound and
 * vibration. onCreateView inflates the layout, then findById binds the widgets and init wires
 * listeners, builds the helpers and clears the form, so findById must run before init. The OK
 * button, Enter, Send or Done in either text field, and the scanner callback all submit through
 * doAction.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.bag.R;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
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

import okhttp3.Call;

@NBSInstrumented
public class ContainerReplaceFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    private static final String TAG = "ContainerReplaceFragment";

    public NBSTraceUnit _nbs_trace;

    /**
     * Root view inflated in onCreateView; findById looks up every widget inside it, so it must be
     * set before findById runs.
     */
    private View view;

    private EditText bagNoEt;
    private TextView flightNoText;
    private TextView flightDateText;
    private TextView flightDestinationText;
    private TextView oldContainerText;
    private EditText newContainerEt;
    /**
     * Holds the container-type prefixes that init loads from the comma-separated containerTypes
     * preference; the selected item becomes the front of the container number sent.
     */
    private Spinner bagContainerSpinner;

    private TextView resultText;
    private Button okBtn;
    private Button resetBtn;

    /**
     * Created in init and null until then; the network callbacks use it, so init must have run
     * before any submit.
     */
    private VoiceUtils voiceUtils;
    /**
     * Wraps resultText and is built in init just before reset(), which calls hide() on it.
     */
    private ResultTextUtil resultTextUtil;

    /**
     * Binds every widget from the inflated root; each cast assumes the container_replace layout
     * holds that id with that widget type.
     */
    private void findById() {
        bagNoEt = (EditText) view.findViewById(R.id.edit_bag_no);

        flightNoText = (TextView) view.findViewById(R.id.edit_flight_no);
        flightDateText = (TextView) view.findViewById(R.id.edit_flight_date);
        flightDestinationText = (TextView) view.findViewById(R.id.text_flight_destination);
        oldContainerText = (TextView) view.findViewById(R.id.edit_old_container);
        newContainerEt = (EditText) view.findViewById(R.id.edit_new_container);

        okBtn = (Button) view.findViewById(R.id.container_ok_btn);
        resetBtn = (Button) view.findViewById(R.id.container_reset_btn);

        resultText = (TextView) view.findViewById(R.id.result_text);

        bagContainerSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
    }

    /**
     * Validates the bag number, builds the request and posts it; the result arrives later in the
     * callback below. A bag number that is blank or shorter than four characters, such as "123",
     * only shows a toast and sends nothing.
     */
    private void doAction() {
        // 检验行李号
        if (StringUtils.isBlank(bagNoEt.getText().toString()) ||
                bagNoEt.getText().toString().length() < 4) {

            ToastUtil.toast(getActivity(), getResources().getString(R.string.damaged_bag_fragment_please_input_right_bag_no));
            return;
        }

        BagReturn bagReturn = new BagReturn();
        // The airport comes from the saved preferences; containerNo is null when no new container
        // was typed.
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNoEt.getText().toString();
        bagReturn.containerNo = getContainNo();
        String json = JSON.toJSONString(bagReturn);

        Log.d(TAG, "url  == " + PFConfig.ContainerReplace);
        Log.d(TAG, "json  == " + json);

        // While the screen is shown both callbacks close this dialog: onError does it first, and
        // onResponse does it after every branch.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString().content(json).url(PFConfig.ContainerReplace).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The fragment may have been detached while the request ran, and getResources on a
                // detached fragment throws, so the callback stops here without touching the dialog
                // or the views.
                if (!isAdded()) return;

                hidDialog();
                resultTextUtil.showError(getResources().getString(R.string.network_error));
                voiceUtils.play(2);
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (!isAdded()) return;
                // A null reply is reported by a toast only; the result line keeps whatever it
                // showed before.
                if (response == null) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.edit_failure));
                    voiceUtils.play(2);
                    VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                } else {
                    // 显示结果信息
                    if (StringUtils.isNotBlank(response.getFlightNo())) {
                        // Each field is overwritten only when the reply carries a value, so a
                        // blank reply field leaves the earlier value on screen.
                        flightNoText.setText(response.getFlightNo());
                    }
                    if (StringUtils.isNotBlank(response.getDestination())) {
                        flightDestinationText.setText(response.getDestination());
                    }
                    if (StringUtils.isNotBlank(response.getContainerNo())) {
                        oldContainerText.setText(response.getContainerNo());
                    }
                    if (response.getFlightDate() != null) {
                        // Only the month and day of the flight date are shown.
                        flightDateText.setText(DateUtils.format(response.getFlightDate(), "MM-dd"));
                    }
                    // Only checkCode "C01" takes the success branch and plays sound 0. Any other
                    // code shows the server's checkResult text as an error and plays sound 2. Both
                    // branches vibrate the same way.
                    if ("C01".equals(response.checkCode)) {
                        resultTextUtil.showSuccess(getResources().getString(R.string.edit_success));
                        voiceUtils.play(0);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        resultTextUtil.showError(response.checkResult);
                        voiceUtils.play(2);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    }
                }
                hidDialog();
            }
        });
    }

    /**
     * 拼装箱号
     */
    private String getContainNo() {
        // Builds the container number as the selected spinner text followed by the typed text, so
        // prefix "AKE" and input "12345" give "AKE12345". With no selection the prefix is empty.
        // Blank input returns null, so the request then names no container.
        if (StringUtils.isNotBlank(newContainerEt.getText().toString())) {
            Object type = bagContainerSpinner.getSelectedItem();
            return (type == null ? "" : type.toString()) + newContainerEt.getText().toString();
        }
        return null;
    }

    /**
     * Attaches listeners to the widgets findById bound, so it must run after it. reset() is called
     * only after resultTextUtil exists, because reset hides it.
     */
    private void init() {

        voiceUtils = new VoiceUtils(getActivity());
        // 设置监听
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        // Both text fields get their own listener instance, so each keeps its own one-second
        // debounce; either one submits the bag number field.
        bagNoEt.setOnEditorActionListener(new MyOnEditorActionListener());
        newContainerEt.setOnEditorActionListener(new MyOnEditorActionListener());

        resultTextUtil = new ResultTextUtil(resultText);
        reset();

        // The spinner is filled only when the preference is non-blank; a value of "A,B" gives the
        // items "A" and "B".
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String[] containerTypes = App.getInstance().getPreUtils().containerTypes.getValue().split(",");
            UIUtil.setSpinnerValue(getActivity(), bagContainerSpinner, containerTypes);
        }
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Clears every input and result field and hides the result line; the spinner selection is
     * kept.
     */
    private void reset() {
        bagNoEt.setText("");
        flightNoText.setText("");
        flightDestinationText.setText("");
        oldContainerText.setText("");
        newContainerEt.setText("");
        flightDateText.setText("");

        resultTextUtil.hide();
    }

    @Override
    public void onClick(View v) {
        // The agent's enter and exit calls bracket the dispatch and are kept as a pair around it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.container_ok_btn:
                doAction();
                break;
            case R.id.container_reset_btn:
                reset();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the span
        // covers the base class's onCreate.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerReplaceFragment", container);
        // Inflated without attaching, because the framework attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.container_replace, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerReplaceFragment");
        return view;
    }

    /**
     * 监听输入状态
     *
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Time of the last accepted submit in milliseconds. Starting at 1000 lets the first press
         * pass the check, since the system time is far larger.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "onEditorAction " + actionId + "key enter");
            // Send, Done or an Enter key event counts as a submit; returning true consumes the
            // action even when the debounce drops it.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();

                // Presses within one second of the last accepted one are ignored. If a press is
                // accepted at t, one at t+800 ms is dropped, while one at t+1200 ms goes through
                // and becomes the new reference.
                if (secondTime - firstTime > 1000) {
                    // The bag number field's text is submitted whichever field fired, through the
                    // same path a scan uses.
                    returnScanCode(bagNoEt.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 扫描回调
     * @param scanedCode
     */
    @Override
    public void returnScanCode(String scanedCode) {
        // A scan overwrites the bag number field and submits at once, with the same validation as
        // a button press.
        bagNoEt.setText(scanedCode);
        doAction();
    }

    public void onPause() {
        // This and the lifecycle overrides below only add the agent's session marks around the
        // superclass call.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerReplaceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerReplaceFragment");
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerReplaceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerReplaceFragment");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
