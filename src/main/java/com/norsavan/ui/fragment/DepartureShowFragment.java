/*
 * Shows a departing flight's details and its loaded containers, then hands those containers to a
 * receiving user through a network call. newInstance packs a BasDeparture and a CarryContainerBean
 * into the fragment arguments. onCreateView reads the departure back, then runs setupBar, findById
 * and init in that order, because init writes into the views that findById looks up. init also
 * builds the user-code dialog that the OK button opens. The dialog's button, the two fixed-code
 * buttons and a scan that arrives while the dialog is open all end in transportBag, which sets the
 * user and state on the shared carryContainerBean, posts it, and reports the result with a voice
 * cue and a coloured banner.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Also receives scanner output through ScanerCallBack. A scanned code only has an effect while the
 * user-code dialog is showing.
 */
@NBSInstrumented
public class DepartureShowFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {


    private TextView flightNoTv;
    private TextView flightDateTv;
    private TextView regNoTv;
    private TextView stdTv;
    private TextView destinationTv;
    private TextView actContainerCountTv;
    private TextView actContainerCount2Tv;
    private TextView containerInfoTv;
    private TextView actBoxCountEt;
    private TextView actCheckinWeightEt;
    private TextView remarkEt;
    /**
     * Read from the arguments in onCreateView. init reads its fields directly, so the argument
     * bundle is expected to carry it.
     */
    private BasDeparture basDeparture;
    /**
     * Taken from the arguments in init and changed in place by transportBag before each send.
     * onClick treats a null bean, or a null or empty container list, as nothing to send.
     */
    private FlightContainerNet.CarryContainerBean carryContainerBean;

    public DepartureShowFragment() {
        // Required empty public constructor
    }

    private View view;
    private VoiceUtils voiceUtils;
    private TextView resultText;

    /**
     * Caches the views of the inflated layout and routes the three action buttons to onClick. view
     * must already be inflated when this runs.
     */
    private void findById() {
        flightNoTv = view.findViewById(R.id.tv_flight_no);
        flightDateTv = view.findViewById(R.id.tv_flight_date);
        regNoTv = view.findViewById(R.id.tv_reg_no);
        stdTv = view.findViewById(R.id.tv_std);
        destinationTv = view.findViewById(R.id.tv_destination);
        actContainerCountTv = view.findViewById(R.id.act_container_count_tv);
        actContainerCount2Tv = view.findViewById(R.id.act_container_count2_tv);
        containerInfoTv = view.findViewById(R.id.container_info_tv);
        actBoxCountEt = view.findViewById(R.id.et_act_sort_count);
        actCheckinWeightEt = view.findViewById(R.id.et_act_checkin_weight);
        remarkEt = view.findViewById(R.id.et_remark);
        resultText = view.findViewById(R.id.result_text);
        view.findViewById(R.id.ok_btn).setOnClickListener(this);
        view.findViewById(R.id.self_btn).setOnClickListener(this);
        view.findViewById(R.id.no_barcode_btn).setOnClickListener(this);
    }

    /**
     * Built once in init. The EditText is the dialog's only content and is filled either by typing
     * or by returnScanCode.
     */
    private AlertDialog alertDialog;
    private EditText positionText;

    private void init() {
        containerInfoTv.setText("");
        Bundle bundle = getArguments();

        // Counts each container by whether its number starts with the prefix string below: those
        // add to the box count and all others add to the container count. For example, two
        // prefixed entries and three plain ones give 2 and 3.
        if (bundle.containsKey("carryContainerBean")) {
            carryContainerBean = (FlightContainerNet.CarryContainerBean) bundle.getSerializable("carryContainerBean");
            int sortBoxCount = 0;
            int containerCount = 0;
            StringBuilder stringBuilder = new StringBuilder();
            // flightContainers is iterated directly. Each entry adds one line of the form
            // number(type) followed by a newline.
            for (FlightContainer flightContainer : carryContainerBean.flightContainers) {

                stringBuilder.append(flightContainer.getContainerNo()).append("(")
                        .append(flightContainer.getType()).append(")").append("\n");

                if (flightContainer.getContainerNo().startsWith("散装")) {
                    sortBoxCount += 1;
                } else {
                    containerCount += 1;
                }
                flightContainer.getPiece().intValue();

            }
            // Drops the newline after the last entry. An empty list leaves the container text
            // blank, as set at the top of init.
            if (stringBuilder.length() > 0) {
                containerInfoTv.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
            }

            actBoxCountEt.setText(String.valueOf(sortBoxCount));
            actContainerCountTv.setText(String.valueOf(containerCount));
        }

        actContainerCount2Tv.setText("");


        positionText = new EditText(getActivity());

        // The positive button sends whatever was typed, including an empty string, straight to
        // transportBag.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("请扫描二维码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(positionText)
                .setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String userCode = positionText.getText().toString();
                        transportBag(userCode);
                    }
                })
                .create();

        voiceUtils = new VoiceUtils(getActivity());
        flightNoTv.setText(basDeparture.getFlightNo());
        // A null or blank field keeps whatever the layout already shows. The weight is the
        // exception and falls back to 0, and the remark is set as is.
        if (basDeparture.getFlightDate() != null)
            flightDateTv.setText(DateUtils.format(basDeparture.getFlightDate(), "MM-dd"));
        if (StringUtils.isNotBlank(basDeparture.getRegNo())) {
            regNoTv.setText(basDeparture.getRegNo());
        }
        if (basDeparture.getStd() != null) {
            stdTv.setText(DateUtils.format(basDeparture.getStd(), "HH:mm"));
        }
        // destinationTv is built in two steps. The checked-in part is written first with a
        // trailing newline, then the transport part is appended by reading that text back. A blank
        // detail therefore still yields both labelled lines.
        if (StringUtils.isNotBlank(basDeparture.getCheckinDetail())) {
            destinationTv.setText("交运行李：" + basDeparture.getCheckinDetail() + "\n");
        } else {
            destinationTv.setText("交运行李：\n");
        }
        if (StringUtils.isNotBlank(basDeparture.getTransportDetail())) {
            destinationTv.setText(destinationTv.getText().toString() + "速运行李：" + basDeparture.getTransportDetail());
        } else {
            destinationTv.setText(destinationTv.getText().toString() + "速运行李：");
        }
        if (basDeparture.getActCheckinWeight() != null) {
            actCheckinWeightEt.setText(basDeparture.getActCheckinWeight().toString());
        } else {
            actCheckinWeightEt.setText("0");
        }
        remarkEt.setText(basDeparture.getRemarks());
        // Keeps the soft keyboard hidden on entry, even though the screen has editable fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }


    /**
     * Both beans are stored as Serializable arguments so they are restored when the fragment is
     * recreated. onCreateView reads them back, and so does init.
     */
    public static DepartureShowFragment newInstance(BasDeparture basDeparture, FlightContainerNet.CarryContainerBean carryContainerBean) {
        DepartureShowFragment departureShowFragment = new DepartureShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("basDeparture", basDeparture);
        bundle.putSerializable("carryContainerBean", carryContainerBean);
        departureShowFragment.setArguments(bundle);
        return departureShowFragment;
    }

    /**
     * Sets the screen title and wires the back icon to onClick. The setup button is hidden on this
     * screen.
     */
    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title))
                .setText(getResources().getString(R.string.send_scan));

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        view.findViewById(R.id.btn_setup).setVisibility(View.GONE);
    }

    /**
     * Writes the user code and state into the shared carryContainerBean before posting it. A
     * repeat send therefore overwrites the values from the previous attempt. A progress dialog
     * stays up until one of the callbacks hides it.
     */
    private void transportBag(String userCode) {
        carryContainerBean.receiveUser = userCode;
        carryContainerBean.state = "5";
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        FlightContainerNet.carryContainer(carryContainerBean, new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The callback can arrive after the fragment has been detached. Returning early
                // avoids touching resources or the activity at that point.
                if (!isAdded()) return;
                hidDialog();
                // Cue 2 is the one played on both failure paths, and cue 0 is played only on
                // success.
                voiceUtils.play(2);
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(List<FlightContainer> flightContainers, int id) {
                if (!isAdded()) return;
                hidDialog();
                // A null list is reported as a rejected user, not a network failure. Any non-null
                // list, even an empty one, counts as success and pops this screen off the back
                // stack.
                if (flightContainers != null) {
                    voiceUtils.play(0);
                    resultText.setText(getResources().getString(R.string.send_success));
                    resultText.setBackgroundColor(Color.GREEN);
                    resultText.setVisibility(View.VISIBLE);
                    ((NavActivity) getActivity()).popBackStack();
                } else {
                    voiceUtils.play(2);
                    resultText.setText("用户不正确");
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Trace unit field for the NBS instrumentation. Nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call is bracketed by NBS trace start and end calls so that creation time is
        // measured. The other lifecycle overrides below follow the same pattern.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowFragment", container);
        view = inflater.inflate(R.layout.fragment_departure_show, container, false);
        Bundle bundle = getArguments();
        // The departure must be read before init runs, because init reads its fields.
        if (bundle.containsKey("basDeparture")) {
            basDeparture = (BasDeparture) bundle.getSerializable("basDeparture");
        }
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowFragment");

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.DepartureShowFragment");
    }

    /**
     * Every click is wrapped in NBS enter and exit calls, including clicks that fall to the
     * default case.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().onBackPressed();
                break;


            case R.id.ok_btn:
                // Opens the user-code dialog only when there is at least one container to send.
                // Otherwise a red prompt asks the user to query data first.
                if ((carryContainerBean == null) || (carryContainerBean.flightContainers == null) || (carryContainerBean.flightContainers.size() <= 0)) {
                    resultText.setText(getResources().getString(R.string.please_query_data));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                } else {
                    alertDialog.show();
                }
                break;
            // The two shortcut buttons skip both the dialog and the container-list check, and each
            // sends its own fixed user code.
            case R.id.self_btn:
                transportBag("9792650b98664564adf75d699e7cb4a7");
                break;
            case R.id.no_barcode_btn:
                transportBag("9a0cedd01e4f4351af6f99c6cb58dc8e");
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void returnScanCode(String code) {
        // A scan that arrives while the dialog is hidden is ignored. The code passes through
        // positionText, and the field is cleared after sending so the next dialog opens empty.
        if (alertDialog.isShowing()) {
            positionText.setText(code);
            alertDialog.dismiss();
            transportBag(positionText.getText().toString());
            positionText.setText("");
        }
    }
}
