/*
 * Shows the containers of one departure hand-over and sends them to a receiving user. newInstance
 * packs a BasDeparture and a CarryContainerBean into the arguments. onCreateView reads the
 * departure, binds the views, sets the action-bar title and calls init, which lists and counts the
 * containers and builds a scan dialog. A receiver id then reaches transportBag in one of three
 * ways: the dialog's apply button, a scanner result passed to returnScanCode while the dialog is
 * open, or a confirmed fixed-id button. transportBag writes that id into the shared bean, posts it
 * and reports the outcome in resultText with a sound.
 */
package com.norsavan.ui.newui.departure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.norsavan.bag.R;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;

import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class DepartureConfirmFragment extends BaseFragment implements ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.act_container_count_tv)
    TextView actContainerCountTv;
    @BindView(R.id.container_info_tv)
    TextView containerInfoTv;
    @BindView(R.id.et_act_sort_count)
    TextView etActSortCount;
    @BindView(R.id.result_text)
    TextView resultText;
    Unbinder unbinder;

    /**
     * Read from the arguments in onCreateView before setupBar runs, because setupBar builds the
     * title from its flight number.
     */
    private BasDeparture basDeparture;
    /**
     * The object taken from the arguments in init. transportBag overwrites its receiveUser and
     * state before every send, so a retry carries the previous values until they are replaced.
     */
    private FlightContainerNet.CarryContainerBean carryContainerBean;

    /**
     * Input field inside alertDialog. It holds either typed text or a scanned code, and
     * returnScanCode empties it after sending.
     */
    private EditText positionText;
    private AlertDialog alertDialog;

    private VoiceUtils voiceUtils;

    /**
     * Needs bound views and non-null arguments, so onCreateView calls it only after
     * ButterKnife.bind.
     */
    private void init() {
        containerInfoTv.setText("");
        Bundle bundle = getArguments();

        if (bundle.containsKey("carryContainerBean")) {
            carryContainerBean = (FlightContainerNet.CarryContainerBean) bundle.getSerializable("carryContainerBean");
            StringBuilder stringBuffer = new StringBuilder();
            // sort counts containers whose number starts with 散装 and is shown in etActSortCount.
            // act_sort counts every other container and is shown in actContainerCountTv.
            int sort = 0, act_sort = 0;
            for (FlightContainer flightContainer : carryContainerBean.flightContainers) {
                stringBuffer.append(flightContainer.getContainerNo());
                stringBuffer.append("(").append(flightContainer.getType()).append(")");
                stringBuffer.append("\n");
                if (flightContainer.getContainerNo().startsWith("散装")) {
                    sort++;
                } else {
                    act_sort++;
                }
                flightContainer.getPiece().intValue();
            }
            // The cut removes only the trailing newline. For containers A1 of type X and 散装1 of
            // type Y, the text becomes the two lines A1(X) and 散装1(Y), with sort 1 and act_sort 1.
            // With no containers the text stays empty and both counts show 0.
            if (stringBuffer.length() > 0) {
                containerInfoTv.setText(stringBuffer.substring(0, stringBuffer.length() - 1));
            }
            etActSortCount.setText(String.valueOf(sort));
            actContainerCountTv.setText(String.valueOf(act_sort));
        }
        positionText = new EditText(getActivity());
        // Built once and reused for every ok_btn press. Its apply button sends whatever the field
        // holds, including an empty string.
        alertDialog = new AlertDialog.Builder(getContext())
                .setTitle("请扫描二维码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(positionText)
                .setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String incubator_user_id = positionText.getText().toString();
                        transportBag(incubator_user_id);
                    }
                })
                .create();

        voiceUtils = new VoiceUtils(getActivity());

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Both values are stored as Serializable arguments under the exact keys that init and
     * onCreateView read back. Those reads assume the arguments exist, which holds for instances
     * built here.
     */
    public static DepartureConfirmFragment newInstance(BasDeparture basDeparture, FlightContainerNet.CarryContainerBean carryContainerBean) {
        DepartureConfirmFragment fragment = new DepartureConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("basDeparture", basDeparture);
        bundle.putSerializable("carryContainerBean", carryContainerBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing when the fragment is detached or the activity has no support action bar.
     * Otherwise the title is the flight number followed by a fixed suffix.
     */
    private void setupBar() {
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(basDeparture.getFlightNo() + "出港交接");
                setHasOptionsMenu(true);
            }
        }
    }

    /**
     * type 1 comes from the self button and type 2 from the no-barcode button. Any other value
     * shows generic text, and confirming it sends nothing because the callback handles only 1 and
     * 2.
     */
    private void showAlertDialog(final int type) {
        String content;
        String title = "";
        if (type == 1) {
            content = "确定要执行这个分拣自运操作吗";
            title = "分拣自运";
        } else if (type == 2) {
            content = "确定要执行这个无二维码操作吗";
            title = "无二维码";
        } else {
            content = "确定要执行这个操作吗";
            title = "确认";
        }
        MDButton mdButton = MaterialDialogUtil.showTextwithButton(getContext(), "提醒", content, title, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // fixed receiver ids for the self-transport and no-barcode cases
                if (type == 1) {
                    transportBag("9792650b98664564adf75d699e7cb4a7");
                } else if (type == 2) {
                    transportBag("9a0cedd01e4f4351af6f99c6cb58dc8e");
                }
            }
        }).getActionButton(DialogAction.POSITIVE);
        // Paints the confirm button red with white text so it stands apart from the cancel button.
        mdButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        mdButton.setTextColor(getResources().getColor(android.R.color.white));
    }

    private void transportBag(final String userId) {
        // Checked before any state changes because the success path casts the activity to
        // NavToolBarActivity to pop the back stack.
        if (!(getActivity() instanceof NavToolBarActivity)) {
            ToastUtil.toast(getActivity(), "错误的界面来源");
            return;
        }
        // Mutates the bean held by this fragment. state is set to 5 on every send, whichever path
        // supplied the id.
        carryContainerBean.receiveUser = userId;
        carryContainerBean.state = "5";
        // The progress dialog opened here is closed in both callbacks, but only while the fragment
        // is still added.
        showProDialog();
        FlightContainerNet.carryContainer(carryContainerBean, new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The reply can arrive after the fragment has left its activity. Without this
                // guard, getResources and the views would be used while detached.
                if (!isAdded()) return;
                hidDialog();
                // Tone 2 is shared by the network-error and rejected-receiver paths, and tone 0
                // plays only on success.
                voiceUtils.play(2);
                resultText.setText(getResources().getString(R.string.network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                if (!isAdded()) return;
                hidDialog();
                // A null list is treated as a rejected receiver. Any non-null list, even an empty
                // one, counts as success and leaves the screen.
                if (response != null) {
                    voiceUtils.play(0);
                    resultText.setText(getResources().getString(R.string.send_success));
                    resultText.setBackgroundColor(Color.GREEN);
                    resultText.setVisibility(View.VISIBLE);
                    ((NavToolBarActivity) getActivity()).popBackStack();
                } else {
                    voiceUtils.play(2);
                    resultText.setText("用户不正确");
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the superclass call here and in the other lifecycle overrides
        // below.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureConfirmFragment", container);
        View rootView = inflater.inflate(R.layout.fragment_departure_confirm, container, false);
        // The departure must be read before setupBar, which uses it, and binding must come before
        // init, which writes into the bound views.
        Bundle bundle = getArguments();
        if (bundle.containsKey("basDeparture")) {
            basDeparture = (BasDeparture) bundle.getSerializable("basDeparture");
        }
        unbinder = ButterKnife.bind(this, rootView);
        setupBar();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureConfirmFragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields and button listeners set by the binding, so no bound view may
        // be touched after this.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureConfirmFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureConfirmFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureConfirmFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureConfirmFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * ok_btn opens the scan dialog only when at least one container is loaded; otherwise
     * resultText shows a red prompt. The other two buttons go through a confirmation dialog first.
     */
    @OnClick({R.id.ok_btn, R.id.no_barcode_btn, R.id.self_btn})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ok_btn:
                if (carryContainerBean != null && carryContainerBean.flightContainers != null && carryContainerBean.flightContainers.size() > 0) {
                    alertDialog.show();
                } else {
                    resultText.setText(getResources().getString(R.string.please_query_data));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.no_barcode_btn:
                showAlertDialog(2);
                break;
            case R.id.self_btn:
                showAlertDialog(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Codes that arrive while the dialog is closed are ignored. The code passes through
     * positionText so both entry paths send the field's text, and the field is then cleared so the
     * next opening starts empty.
     */
    @Override
    public void returnScanCode(String code) {
        if (alertDialog.isShowing()) {
            positionText.setText(code);
            alertDialog.dismiss();
            transportBag(positionText.getText().toString());
            positionText.setText("");
        }
    }
}
