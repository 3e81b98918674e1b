/*
 * Reassigns a bag to a different air container: the user scans or types a bag number, optionally
 * chooses a container type and enters a container number, and the fragment posts a BagReturn as
 * JSON to PFConfig.ContainerBagReplace. Submission comes from the OK button, the Enter key on
 * either edit field, or a scanner callback through returnScanCode; all three end in doAction. The
 * response fills in the flight number, destination and old container. A checkCode of "C01" counts
 * as success and plays sound 0; any other result plays sound 2, and both vibrate. Choosing the
 * "追加" container type empties and disables the new-container field.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import okhttp3.Response;

/**
 * 航空集装箱换包
 */
@NBSInstrumented
public class ContainerBagReplaceFragment extends BaseFragment
        implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private View view;
    private Button okBtn;
    private Button resetBtn;
    private EditText bagNoEt;
    private EditText newContainerEt;
    private TextView oldContainerTv;
    private TextView flightNoTv;
    private TextView flightDestinationTv;
    private Spinner bagContainerSpinner;
    private VoiceUtils voiceUtils;
    /**
     * Must hold the same items as the spinner, because onItemSelected indexes this array by
     * spinner position; init sets both from the same source.
     */
    private String[] bagContainerTypes;
    /**
     * When this type is selected, doAction sends a container number even though the number field
     * is empty.
     */
    private static final String SPECISAL_CONTAINER_TYPE = "追加";


    private void findById() {
        bagNoEt = (EditText) view.findViewById(R.id.edit_bag_no);
        flightNoTv = (TextView) view.findViewById(R.id.text_flight_no);
        flightDestinationTv = (TextView) view.findViewById(R.id.text_flight_destination);
        oldContainerTv = (TextView) view.findViewById(R.id.text_old_container);
        newContainerEt = (EditText) view.findViewById(R.id.edit_new_container);
        okBtn = (Button) view.findViewById(R.id.container_bag_ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        bagContainerSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
    }

    private void init() {
        voiceUtils = new VoiceUtils(getActivity());
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        bagNoEt.setOnEditorActionListener(new MyOnEditorActionListener());
        newContainerEt.setOnEditorActionListener(new MyOnEditorActionListener());
        bagContainerTypes = getResources().getStringArray(R.array.bag_container_type);
        // A non-blank comma-separated preference replaces both the spinner items and the array,
        // for example "A,B" gives two types. Otherwise the resource array stays in use.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String types = App.getInstance().getPreUtils().containerTypes.getValue();
            UIUtil.setSpinnerValue(getActivity(), bagContainerSpinner, types.split(","));
            bagContainerTypes = types.split(",");
        }
        bagContainerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // The special type empties the number field and makes it read-only; any other type
                // re-enables it with the edit background.
                if (SPECISAL_CONTAINER_TYPE.equals(bagContainerTypes[position])) {
                    newContainerEt.setText("");
                    newContainerEt.setBackgroundResource(R.drawable.text_bg);
                    newContainerEt.setEnabled(false);
                } else {
                    newContainerEt.setBackgroundResource(R.drawable.edit_bg);
                    newContainerEt.setEnabled(true);
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Clears the fields at start; the spinner selection is left as it is.
        reset();

    }


    /**
     * Same debounce rule as a scan, more than 1000 ms between accepted submits, but each field
     * gets its own instance and timer. Enter in either field submits the bag-number text, not the
     * field that fired.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "onEditorAction " + actionId + "key enter");
            if ((actionId == EditorInfo.IME_ACTION_SEND)
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                if (secondTime - firstTime > 1000) {
                    returnScanCode(bagNoEt.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Builds the request from the current field values and shows a progress dialog that both
     * onResponse and onError hide.
     */
    private void doAction() {
        String bagNo = bagNoEt.getText().toString();
        // A blank bag number stops here with a prompt, and no request is sent.
        if (StringUtils.isBlank(bagNo)) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.container_bag_replace_fragment_please_input_bag_no));
            return;
        }
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNoEt.getText().toString();
        // The container number is the spinner text followed by the entered number, for example
        // type "X" with "12" gives "X12". With the special type and no number it is just the type
        // text; any other type with a blank number sends an empty string.
        if (StringUtils.isNotBlank(newContainerEt.getText().toString())
                || SPECISAL_CONTAINER_TYPE.equals(bagContainerSpinner.getSelectedItem().toString())) {
            bagReturn.containerNo = bagContainerSpinner.getSelectedItem().toString() + newContainerEt.getText().toString();
        } else {
            bagReturn.containerNo = "";
        }
        String jsonSend = JSON.toJSONString(bagReturn);
        String url = PFConfig.ContainerBagReplace;
        Log.d(TAG, "url  == " + url);
        Log.d(TAG, "json  == " + jsonSend);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString()
                .content(jsonSend).url(url).build()
                .execute(new BagReturnResponseCallback() {
                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Success needs a non-null response whose checkCode is exactly "C01".
                        if (response != null && response.checkCode.equals("C01")) {
                            flightNoTv.setText(response.getFlightNo());
                            flightDestinationTv.setText(response.getDestination());
                            oldContainerTv.setText(response.getContainerNo());
                            ToastUtil.toast(getActivity(), getResources().getString(R.string.edit_success));
                            voiceUtils.play(0);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        } else {
                            // On a rejected reply, the returned flight, destination and container
                            // are still shown, together with the server's checkResult text.
                            if (response != null) {
                                flightNoTv.setText(response.getFlightNo());
                                flightDestinationTv.setText(response.getDestination());
                                oldContainerTv.setText(response.getContainerNo());
                                ToastUtil.toast(getActivity(), response.checkResult);
                            } else {
                                ToastUtil.toast(getActivity(), getResources().getString(R.string.edit_failure));
                            }
                            voiceUtils.play(2);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        }
                        hidDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parent callback's onError runs first; then the dialog is hidden and
                        // a network-error toast is shown.
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public BagReturnResponse parseNetworkResponse(Response response, int id) throws Exception {
                        return JSON.parseObject(response.body().string(), BagReturnResponse.class);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.container_bag_ok_btn:
                doAction();
                break;
            case R.id.reset_btn:
                reset();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Scanner results and Enter-key submits both come through here: the code replaces the bag
     * number and is sent at once.
     */
    @Override
    public void returnScanCode(String code) {
        bagNoEt.setText(code);
        doAction();
    }

    /**
     * Clears only the text fields; the spinner choice and the enabled state of the new-container
     * field stay unchanged.
     */
    private void reset() {
        bagNoEt.setText("");
        flightNoTv.setText("");
        flightDestinationTv.setText("");
        oldContainerTv.setText("");
        newContainerEt.setText("");
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		NBSFragmentSession
				.fragmentOnCreateViewBegin(getClass().getName(),
						"com.norsavan.ui.fragment.ContainerBagReplaceFragment",
						container);

		// findById must run before init, because init wires listeners on the fields it sets.
		view = inflater.inflate(R.layout.container_bag_replace, container, false);
        findById();
        init();
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
				"com.norsavan.ui.fragment.ContainerBagReplaceFragment");
		return view;
	}

	@Override
	public void onStart() {
		NBSFragmentSession
				.getInstance()
				.fragmentSessionStarted(
						getClass().getName(),
						"com.norsavan.ui.fragment.ContainerBagReplaceFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.norsavan.ui.fragment.ContainerBagReplaceFragment");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
				getClass().getName());

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		NBSFragmentSession
				.fragmentSessionResumeBegin(getClass().getName(),
						"com.norsavan.ui.fragment.ContainerBagReplaceFragment");

		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.norsavan.ui.fragment.ContainerBagReplaceFragment");
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(
				getClass().getName(), isVisible());
		super.onPause();
	}

}
