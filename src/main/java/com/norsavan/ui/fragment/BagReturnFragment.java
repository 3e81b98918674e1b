/*
 * Fragment for returning bags: a bag number typed, scanned or received over RFID is sent to the
 * server, and the reply is shown. Keyboard enter, scanner and RFID input all pass through
 * returnScanCode, while the two buttons call retrunByScanResult directly. That method builds a
 * BagReturn from the bag number plus the container, flight and date already on screen, then picks
 * one of three BagStatusNet calls. One shared callback fills those same fields from the reply,
 * colours the result banner and plays a sound. When the reply lists several candidate bags it
 * opens a chooser, and picking one sends a single return for that bag. Scanner and RFID input are
 * ignored until setVisible(true) has been called.
 */
package com.norsavan.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavan.App;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.bag.R;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.TalkingDataUtil;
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

import okhttp3.Call;

@NBSInstrumented
public class BagReturnFragment extends BaseFragment implements
        View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    private EditText bagNoEdit;
    private Button bagReturnOneBtn, bagReturnAllBtn;
    private TextView resultText,
            bagReturnStatusText, bagReturnDestText, bagReturnFlightNo,
            bagReturnContainerText, bagReturnDateText;
    private View view;
    private VoiceUtils voiceUtils;
    /**
     * Gate for returnScanCode; it starts false, so scanner, RFID and enter-key input are dropped
     * until setVisible(true). It is a separate member from the framework's isVisible() method
     * called in onPause.
     */
    private boolean isVisible=false;

    @Override
    public void onStart() {
        // Instrumentation begin and end calls wrap the super call so the traced span covers the
        // framework work.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.BagReturnFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagReturnFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.BagReturnFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagReturnFragment");
    }

    @Override
    public void onPause() {
        // This calls Fragment.isVisible(), the framework method, not the isVisible field used for
        // the scan gate.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.BagReturnFragment", container);
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.bag_return, container, false);
        // findById must run before init, because init sets listeners on the buttons and the edit
        // field it looks up.
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.BagReturnFragment");
        return view;
    }

    private void init() {
        voiceUtils = new VoiceUtils(getActivity());
        bagReturnOneBtn.setOnClickListener(this);
        bagReturnAllBtn.setOnClickListener(this);
        // The bag chooser dialog is built once here; the response callback later only swaps its
        // adapter and shows it.
        showBagsDialog();
        bagNoEdit
                .setOnEditorActionListener(new MyOnEditorActionListener());
    }

    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starting at 1000 ms means the first press always passes, since any real clock time minus
         * 1000 is far above 1000.
         */
        private long firstPressTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag return "+actionId+"key enter");
            // && binds tighter than ||, so this matches IME SEND, IME DONE, or a non-null ENTER
            // key event. It returns true even when the press is ignored by the debounce, so the
            // event is still consumed.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER||actionId== EditorInfo.IME_ACTION_DONE) {
                long currentEventTime = DateUtils.getSystemDate().getTime();
                // ignore repeated enter events within one second
                if (currentEventTime - firstPressTime > 1000) {
                    // Going through returnScanCode applies the visibility gate and trimming to
                    // typed input as well.
                    returnScanCode(bagNoEdit.getText().toString());
                    firstPressTime = currentEventTime;
                }
                return true;
            }
            return false;
        }
    }


    @Override
    public void returnScanCode(String code) {
        if(!isVisible)
            return ;
        // The trimmed code is written back to the field, then sent as a single-bag return (isAll
        // false).
        bagNoEdit.setText(code.trim());
        retrunByScanResult(code.trim(), false);
    }

    /**
     * Shared by all three request kinds, so every return path gets the same display and sound
     * handling.
     */
    BagReturnResponseCallback bagReturnResponseCallback = new BagReturnResponseCallback() {
        @Override
        public void onResponse(BagReturnResponse response, int id) {
            if (response != null) {
                // Bag number, date and flight are overwritten only when present. Destination and
                // container are always set, so a null value empties them, and an empty container
                // changes which request the next batch button sends.
                if (StringUtils.isNotBlank(response.getBagNo()))
                    bagNoEdit.setText(response.getBagNo());
                if (response.getFlightDate() != null)
                    bagReturnDateText.setText(DateUtils.format(
                            response.getFlightDate(), "yyyy-MM-dd"));
                if (response.getFlightNo() != null)
                    bagReturnFlightNo.setText(response.getFlightNo());
                bagReturnDestText.setText(response.getDestination());
                bagReturnContainerText.setText(response.getContainerNo());
                // Only check code "C01" counts as a pass; any other code shows checkResult as the
                // failure reason.
                if (response.checkCode.equals("C01")) {
                    bagReturnStatusText.setText(getResources().getString(R.string.bag_return_fragment_pass));
                    // Sound index 0 is played on a pass and index 2 on every failure path.
                    voiceUtils.play(0);
                    sucessText(getResources().getString(R.string.bag_return_fragment_bag_return_success));
                } else {
                    bagReturnStatusText.setText(response.checkResult);//不通过的原因
                    failureText(response.checkResult);
                    voiceUtils.play(2);
                    // With two or more candidate bags the user must choose one; zero or one bag
                    // just leaves the failure shown.
                    if (response.bags != null && response.bags.size() > 1) {
                        bagChooseAdapter = new ChooseBagAdapter(getActivity(),
                                response.bags);
                        bagsListView.setAdapter(bagChooseAdapter);
                        showBagsDialog.show();
                    }
                }
            } else {
                failureText(getResources().getString(R.string.bag_return_fragment_bag_return_failure));
                voiceUtils.play(2);
            }
            // Closes the progress dialog that retrunByScanResult opened before the request.
            hidDialog();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The progress dialog is hidden first, so it closes even before the failure text and
            // sound are applied.
            hidDialog();
            super.onError(call, e, id);
            failureText(getResources().getString(R.string.bag_return_fragment_bag_return_failure));
            voiceUtils.play(2);
        }

    };

    /**
     * Success and failure share resultText and differ only in text and a green or red background.
     */
    private void sucessText(String contents) {
        resultText.setText(contents);
        resultText.setBackgroundColor(Color.GREEN);
    }

    private void failureText(String contents) {
        resultText.setText(contents);
        resultText.setBackgroundColor(Color.RED);
    }

    /**
     * 查找组件
     */
    private void findById() {
        resultText = (TextView) view.findViewById(R.id.result_text);
        bagNoEdit = (EditText) view.findViewById(R.id.bag_return_no_edit);
        bagReturnStatusText = (TextView) view
                .findViewById(R.id.bag_return_status_text);
        bagReturnDestText = (TextView) view
                .findViewById(R.id.bag_return_dest_text);
        bagReturnFlightNo = (TextView) view
                .findViewById(R.id.bag_return_flight_no);
        bagReturnContainerText = (TextView) view
                .findViewById(R.id.bag_return_container_text);
        bagReturnAllBtn = (Button) view.findViewById(R.id.bag_return_all_btn);
        bagReturnOneBtn = (Button) view.findViewById(R.id.bag_return_one_btn);
        bagReturnDateText = (TextView) view
                .findViewById(R.id.bag_return_date_text);
    }

    @Override
    public void onClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        TalkingDataBean tdBean;
       // The analytics event for each button is sent before the empty-field check, so clicks on an
       // empty field are still recorded.
       switch (clickedView.getId()) {
            case R.id.bag_return_all_btn:
                tdBean=App.getInstance().getTdBean("","批量退回btn",""+clickedView.getId(),DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
                // Only an exactly empty field is rejected; unlike the scan path, button text is
                // sent untrimmed.
                if (bagNoEdit.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "" + getResources().getString(R.string.bag_return_fragment_please_input_bag_no), Toast.LENGTH_SHORT).show();
                    break;
                }
                // isAll true: sends a return for the whole container, or a batch return when the
                // container field is blank.
                retrunByScanResult(bagNoEdit.getText().toString(), true);
                break;
            case R.id.bag_return_one_btn:
                tdBean=App.getInstance().getTdBean("","单简退回btn",""+clickedView.getId(),DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(),"东航行李","东航行李",tdBean);
                if (bagNoEdit.getText().toString().equals("")) {
                    if (bagNoEdit.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "" + getResources().getString(R.string.bag_return_fragment_please_input_bag_no), Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // Sends a single-bag return (isAll false) with the current field text.
                retrunByScanResult(bagNoEdit.getText().toString(), false);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void retrunByScanResult(String bagCode, boolean isAll) {
        // a six-digit number gets the airline prefix
        if (bagCode.length() == 6) {
            bagCode = "3781" + bagCode;
            bagNoEdit.setText(bagCode);
        }
        // Every request opens the progress dialog; both callback methods close it.
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagCode;
        // Container, date and flight are read from the screen, so they carry over from the last
        // reply or chooser pick into the next request.
        bagReturn.containerNo = bagReturnContainerText.getText().toString();
        bagReturn.flightDate = bagReturnDateText.getText().toString();
        bagReturn.flightNo = bagReturnFlightNo.getText().toString();
        // Three cases: isAll with a container calls sortUnBindAll, isAll without one calls
        // sortUnBindBatch, and everything else calls sortUnBind.
        if (isAll && StringUtils.isNotBlank(bagReturn.containerNo))
            BagStatusNet.sortUnBindAll(bagReturn,
                    bagReturnResponseCallback);
        else if (isAll)
            BagStatusNet.sortUnBindBatch(bagReturn,
                    bagReturnResponseCallback);
        else
            BagStatusNet.sortUnBind(bagReturn,
                    bagReturnResponseCallback);
    }

    private ChooseBagAdapter bagChooseAdapter;
    /**
     * Created once in init; bagChooseAdapter is replaced on each multi-bag reply before the dialog
     * is shown.
     */
    private Dialog showBagsDialog;
    private ListView bagsListView;

    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        // bagChooseAdapter has already been set by the time this runs, because the list only
        // appears after the callback assigns the adapter and shows the dialog.
        bagsListView.setOnItemClickListener((parent, view, position, id) -> {
                Bag bag = bagChooseAdapter.getItem(position);
                showBagsDialog.dismiss();
                // Fields are filled before the request so retrunByScanResult sends the chosen
                // bag's flight and date. The container field is not touched, so its current value
                // is sent.
                bagNoEdit.setText(bag.bagNo);
                bagReturnFlightNo.setText(bag.flightNo);
                // The chosen bag's long flightDate is formatted as yyyy-MM-dd, the same format the
                // callback writes into this field.
                bagReturnDateText.setText(DateUtils.long2date(bag.flightDate,
                        "yyyy-MM-dd"));
                bagReturnDestText.setText(bag.destination);
                retrunByScanResult(bag.bagNo, false);
        });
    }

    /**
     * 提供给rfid的接口
     */
    public void setRfidData(String data){
        // RFID data follows the scanner path, so it is trimmed and ignored while the fragment is
        // not marked visible.
        returnScanCode(data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Instrumentation is told about the visibility hint before the framework handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setVisible(boolean isVisible) {
        // This is the only place the scan gate is set or cleared.
        this.isVisible = isVisible;
    }
}
