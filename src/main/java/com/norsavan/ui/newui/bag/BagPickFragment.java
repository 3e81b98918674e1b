/*
 * Runs a baggage sorting screen. Scanned or typed codes reach returnScanCode, either from the
 * scanner callback or from the editor listener, which sorts each code into a clear command, a
 * container label, a 5-digit bulk container, a 12-digit container long number or a bag number. A
 * bag number goes first to sortBindRemind for a pre-check and then to bagBindByScanResult, which
 * sends the bag with the current flight and container context and branches on the server's
 * checkCode into result banners, follow-up dialogs, forced binding, reopening a closed container
 * or choosing among several bags. The flight, container, inbound and onward fields are shared
 * state: updateInfo, queryContainer, onActivityResult and the choice dialogs fill them, and clear
 * wipes them. Views are bound in onCreateView before init runs, and the EventBus subscription
 * lasts from onStart to onStop.
 */
package com.norsavan.ui.newui.bag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.MyEditText;
import com.norsavan.bag.R;
import com.norsavan.message.BagInfoMessageEvent;
import com.norsavan.message.MessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BasPdaMessage;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.MessageListActivity;
import com.norsavan.ui.flight.FlightDetailFragment;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.newui.activity.ContainerSetActivity;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
import com.norsavan.ui.newui.container.ContainerActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行李分拣
 */
@NBSInstrumented
public class BagPickFragment extends BaseFragment implements ScanerCallBack {
    /**
     * Request code for ContainerSetActivity. onActivityResult only takes container data from
     * results that carry this code together with RESULT_OK.
     */
    private static final int REQUEST_CONTAINER_NO = 1;
    public NBSTraceUnit _nbs_trace;

    /**
     * Flight of the current bag or container, sent with every bind request. flightDate is kept as
     * the string from DateUtils.format and turned back into a Date with DateUtils.parseDate when a
     * container is reopened.
     */
    String flightNo, flightDate;
    /**
     * Container number sent as containerNo in bind requests. Server responses (C06),
     * ContainerSetActivity results and long-number lookups replace it, and clear resets it to
     * null. The edit text only shows a formatted copy of it.
     */
    String containerNo;
    /**
     * Airport taken from the last bag response or container lookup, separate from the station read
     * from preferences. The flight detail links use it as the arrival end of the inbound flight
     * and the departure end of the onward flight.
     */
    private String airport;
    /**
     * bagBindByScanResult forwards destination and departure only when they are exactly 3
     * characters long. forceBind sends them as they are.
     */
    private String destination;
    private String departure;
    /**
     * 12-digit container number from the last long-number scan. The request itself reads the
     * number back from tvContainerLongNo, not from this field.
     */
    private String containerLongNo;
    /**
     * Onward flight fields. updateInfo sets them only when the response has an onward flight date,
     * and the onward flight link needs all three to be non-blank.
     */
    private String nextFlightNo;
    private String nextFlightDate;
    private String nextDestination;
    /**
     * Inbound flight fields. updateInfo sets them only when the response has an inbound flight
     * date, and the inbound flight link needs all three to be non-blank.
     */
    private String inFlightNo;
    private String inFlightDate;
    private String inDeparture;
    /**
     * Type of the current container. setContainerNo appends it to the displayed container text, so
     * it must be set before that call, and bind requests send it as containerType.
     */
    private String containerType;
    /**
     * In batch scan mode, a true value makes returnScanCode clear the screen before handling the
     * next scan and then reset the flag.
     */
    private boolean isComplete;
    /**
     * Bag info panel. updateInfo or a successful container lookup shows it, and clear hides it and
     * shows rlEmptyContainer instead.
     */
    @BindView(R.id.ll_bag_info)
    LinearLayout llBagInfo;
    /**
     * Result banner. showSuccessResult, showWarnResult and showFailResult each set its colour,
     * icon and text and make it visible.
     */
    @BindView(R.id.fl_result)
    FrameLayout flResult;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.bag_pick_linear)
    LinearLayout bagPickLinear;
    /**
     * Bag number field. Its getText() is used directly as a String, its tail button empties it,
     * and forceBind reads the bag number from it.
     */
    @BindView(R.id.et_bag_no)
    MyEditText etBagNo;
    /**
     * Shows the current container. Clicking its inner field opens ContainerSetActivity through
     * onClick.
     */
    @BindView(R.id.et_container_no)
    MyEditText etContainerNo;
    /**
     * Notice line filled by onMessageEvent. It is set selected in init, and tapping it opens the
     * message list.
     */
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    /**
     * Shows the scanned 12-digit number. bagBindByScanResult reads its text back and sends it only
     * when it is 12 numeric characters.
     */
    @BindView(R.id.tv_container_long_no)
    TextView tvContainerLongNo;
    @BindView(R.id.tv_flight_info)
    TextView tvFlightInfo;
    @BindView(R.id.tv_passager_level)
    TextView tvPassagerLevel;
    @BindView(R.id.tv_prepare_lauch_time)
    TextView tvPrepareLauchTime;
    @BindView(R.id.tv_prepare_destination)
    TextView tvPrepareDestinstion;
    @BindView(R.id.tv_sequence)
    TextView tvSequence;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_psn_info)
    TextView tvPsnInfo;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.rl_empty_container)
    RelativeLayout rlEmptyContainer;
    /**
     * Sorted/total count for the flight. Tapping it opens BagListFragment with type 0.
     */
    @BindView(R.id.tv_bag_num)
    TextView tvBagNum;
    /**
     * Container count. It is reset to "--" by the reset button, not by clear.
     */
    @BindView(R.id.tv_container_num)
    TextView tvContainerNum;
    /**
     * Ratio count filled by updateDeleteBagsDate. Tapping it opens BagListFragment with type 2.
     */
    @BindView(R.id.tv_bag_return_num)
    TextView tvBagReturnNum;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_bag_detail)
    ImageView ivBagDetail;
    @BindView(R.id.tv_next_flight_info)
    TextView tvNextFlightInfo;
    @BindView(R.id.tv_in_flight_info)
    TextView tvInFlightInfo;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * 声音工具类
     */
    private VoiceUtils voiceUtils;
    /**
     * ButterKnife binding created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Kept as a field so the item click listener inside showChangeDialog can dismiss the chooser.
     */
    private Dialog showChangeBagsDialog;
    /**
     * Last notice list shown. onMessageEvent compares each new list with it to skip redundant text
     * updates.
     */
    List<BasPdaMessage> myPdaMessageList;
    /**
     * Prefixes loaded from the bag_container_type array. A scan that starts with any of them is
     * treated as a container label.
     */
    private String[] bagContainerTypes;

    /**
     * Takes no arguments; every piece of state on this screen comes from scans, responses and
     * dialogs.
     */
    public static BagPickFragment newInstance() {
        return new BagPickFragment();
    }

    /**
     * Called from onCreateView after ButterKnife.bind, so every bound view is non-null here. It
     * wires the listeners, loads the container prefixes, shows the configured station and resets
     * state through clear.
     */
    private void init() {
        isComplete = false;
        voiceUtils = new VoiceUtils(getActivity());
        bagContainerTypes=getResources().getStringArray(R.array.bag_container_type);
        // A single listener instance holds the one-second debounce state for the bag field.
        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        etBagNo.setOnEditorActionListener(myOnEditorActionListener);
        etBagNo.getIbTail().setOnClickListener(v -> etBagNo.setText(""));
        ivBagDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The detail screen opens only when RegexValidateUtil accepts the field text.
                // Otherwise the tap does nothing.
                if (RegexValidateUtil.checkLuggageNo(etBagNo.getText())) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LuggageDetailActivity.class);
                    intent.putExtra("luggage_no", etBagNo.getText());
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Taps on the inner edit field go to onClick, where the id et_main is handled together
        // with et_container_no.
        etContainerNo.getEtMain().setOnClickListener(this::onClick);
        tvLocation.setText(App.getInstance().getPreUtils().airport.getValue());
        tvNotice.setSelected(true);
        tvNotice.setText("");
        clear();
        // Asks the window to keep the soft keyboard hidden. The check guards against a missing
        // activity or window.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * 根据扫描行李号查询行李信息
     *
     * @param bagNo
     */
    private void bagBindByScanResult(String bagNo, boolean mix) {
        // Binds a bag to the current container and flight. Numbers shorter than 6 characters are
        // rejected with a toast and no request is sent; for example "12345" stops here. Otherwise
        // the request carries the configured station, the bag, and the container, long number,
        // flight and type context.
        if (bagNo == null || bagNo.length() < 6) {
            ToastUtil.toast(getActivity(), "请输入正确的行李号");
            return;
        }
        // Writes the number back into the field, because forceBind and the C04, C02 and
        // flight-change confirmations read the bag number from etBagNo, not from a parameter.
        etBagNo.setText(bagNo);
        showProDialog();
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = containerNo;
        // Kept for the callbacks: the retry after C35, the reopen after C22 and the fallback when
        // the response has a blank bag number.
        final String tmpBagNo = bagNo;
        // The long number is taken from the label text and sent only when it is exactly 12 numeric
        // characters. An empty label leaves containerLongNo unset in the request.
        if(tvContainerLongNo.getText()!=null){
            String longText=tvContainerLongNo.getText().toString();
            if(longText.length()==12&&StringUtils.isNumber(longText)){
                br.containerLongNo=tvContainerLongNo.getText().toString();
            }
        }
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        // A null, blank or non-3-character departure or destination is left out of the request
        // rather than sent.
        if (departure != null && departure.length() == 3) {
            br.departure = departure;
        }
        if (destination != null && destination.length() == 3) {
            br.destination = destination;
        }
        br.containerType=containerType;
        // mix is true only on the resend made after the user confirms mixed loading on a C35
        // response.
        br.containerTypeMix=mix;
        // Both callbacks call hidDialog, so the progress dialog closes on success and on network
        // failure.
        BagStatusNet.sortBind(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error" , e);
                showFailResult("网络异常");
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                // Branches on checkCode. Each branch chooses the banner colour and sound through a
                // show*Result method, and several open a dialog whose confirmation starts another
                // request.
                if (response != null) {
                    String bagNo = response.getBagNo();
                    // Only the success and C33 paths show the green or yellow banner. All other
                    // codes, including C06 and C17, which still update the info panel, end in a
                    // red fail banner.
                    if ("C01".equals(response.checkCode)) {// 分拣成功
                        updateInfo(response);
                        showSuccessResult("分拣成功");
                    } else if ("C04".equals(response.checkCode)) {// 检测到其它航班行李
                        showFailResult("检测到" + response.getFlightNo() + "航班行李");
                        // Confirming force-binds the number in etBagNo with the screen's current
                        // flight and container, even though the server reported another flight.
                        MaterialDialogUtil.showText(getActivity(), "警告", "检测到其它航班行李，是否强装", (dialog, which) -> {
                            forceBind();
                        });
                    } else if ("C17".equals(response.checkCode)) {// 值机删除
                        updateInfo(response);
                        showFailResult("值机删除");
                    } else if ("C02".equals(response.checkCode)
                            && StringUtils.isNotBlank(flightDate)
                            && StringUtils.isNotBlank(flightNo)
                            && StringUtils.isNotBlank(airport)
                            ) {// 不存在的行李
                            showFailResult("不存在的行李");
                            MaterialDialogUtil.showText(getActivity(), "警告",
                                    getResources().getString(R.string.bag_pick_fragment_check_no_bag),
                                    (dialog, which) -> {
                                        forceBind();
                                    });
                    } else if ("C22".equals(response.checkCode)) {// 容器已经关闭
                        showFailResult("容器已经关闭");
                        // Passes the scanned number so that, after the container is reopened, the
                        // same bag is bound again.
                        openConatinerDialogShow(tmpBagNo);
                    } else if ("C35".equals(response.checkCode)) {// 行李性质不一致
                        showFailResult("行李性质不一致");
                        // Confirming resends the same bag with mix set to true. The message shows
                        // the local containerType next to the response's containerType.
                        MaterialDialogUtil.showText(getActivity(), "警告", "性质不一致，是否混装？行李性质为" + containerType + ", 容器性质为" + response.containerType, (dialog, which) -> {
                            bagBindByScanResult(tmpBagNo, true);
                        });
                    } else if ("C06".equals(response.checkCode)) {// 行李已分拣
                        updateInfo(response);
                        // Takes on the container the bag is already in, so later scans bind there.
                        // The edit text is only overwritten when it is currently blank.
                        containerNo = response.getContainerNo();
                        containerType = response.containerType;
                        if (StringUtils.isBlank(etContainerNo.getText())&&response.getContainerNo() != null) {
                            setContainerNo(containerNo);
                        }
                        showFailResult("行李已分拣");
                    } else if ("C30".equals(response.checkCode)) {// 改签行李
                        showFailResult("改签行李");
                        // Hands the response's bag list to a confirmation and chooser flow that
                        // drops check-in-deleted bags.
                        showChangeDialog(response);
                    } else if ("C03".equals(response.checkCode)) {// 检测到多件行李
                        showFailResult("检测到多件行李");
                        // The chooser appears only when the response lists more than one bag.
                        showBagsDialog(response);
                    } else if ("C33".equals(response.checkCode)) {// 开检行李, 返回信息
                        updateInfo(response);
                        showWarnResult("开检行李");
                    } else {
                        // Puts the scanned number back into the response when the server returned
                        // none, before the response goes to updateInfo.
                        if (bagNo == null || "".equals(bagNo)) {
                            response.setBagNo(tmpBagNo);
                        }
                        updateInfo(response);
                        showFailResult( response.checkResult);
                    }
                } else {
                    // A null response with no exception gets a generic unknown-error banner.
                    Log.e(TAG, "network error");
                    showFailResult("未知错误");
                }
            }
        });
    }

    /**
     * Binds the bag in etBagNo with BagStatusNet.forceBind. It is reached from the other-flight,
     * unknown-bag and flight-change confirmations. Unlike bagBindByScanResult, it passes departure
     * and destination unfiltered, sends neither containerLongNo nor the mix flag, and does not
     * call updateInfo, so the panel keeps its earlier contents.
     */
    final void forceBind() {
        final String bagNo = etBagNo.getText();
        if (bagNo == null || bagNo.length() < 6) {
            ToastUtil.toast(getActivity(), "请输入正确的行李号");
            return;
        }
        showProDialog();
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        br.departure = departure;
        br.destination = destination;
        br.containerType=containerType;
        BagStatusNet.forceBind(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The base callback runs first, then the progress dialog closes and the network
                // error string is shown.
                super.onError(call, e, id);
                hidDialog();
                showFailResult(getResources().getString(R.string.network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                if (response != null) {
                    // Only C01 counts as success. Any other code appends the server's checkResult
                    // to the failure text, and a null response shows that text alone.
                    if ("C01".equals(response.checkCode)) {
                        showSuccessResult(getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                    } else {
                        showFailResult(getResources().getString(R.string.bag_pick_fragment_pick_error_strong) + response.checkResult);
                    }
                } else {
                    showFailResult(getResources().getString(R.string.bag_pick_fragment_pick_error_strong));
                }
            }
        });

    }

    /**
     * 显示提示信息
     *
     * @param message
     */
    private void showWarnResult(String message) {
        // Yellow banner with the fail icon and sound index 0, the same sound as success, so only
        // colour and text tell a warning apart from success.
        voiceUtils.play(0);
        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_bag_pick_fail));
        tvResult.setText(message);
        flResult.setBackgroundColor(getResources().getColor(R.color.yellow));
        flResult.setVisibility(View.VISIBLE);
    }

    /**
     * 显示失败信息
     *
     * @param message
     */
    private void showFailResult(String message) {
        // Red banner with sound index 2. sortBindRemind also plays index 2 for its errors, but
        // shows a dialog instead of this banner.
        voiceUtils.play(2);
        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_bag_pick_fail));
        tvResult.setText(message);
        flResult.setBackgroundColor(getResources().getColor(R.color.red));
        flResult.setVisibility(View.VISIBLE);
    }

    /**
     * 显示成功信息
     *
     * @param message
     */
    private void showSuccessResult(String message) {
        // Green banner with the success icon and sound index 0.
        voiceUtils.play(0);
        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_bag_pick_success));
        tvResult.setText(message);
        flResult.setBackgroundColor(getResources().getColor(R.color.green_deep));
        flResult.setVisibility(View.VISIBLE);
    }

    /**
     * 清屏
     */
    private void clear() {
        // Empties the bag field, nulls every flight, container and connecting-flight field and
        // shows the empty placeholder instead of the info panel. It leaves tvBagNum,
        // tvContainerNum and tvContainerLongNo as they are; the reset button handles the last two
        // itself.
        etBagNo.setText("");
        rlEmptyContainer.setVisibility(View.VISIBLE);
        llBagInfo.setVisibility(View.GONE);
        flResult.setVisibility(View.GONE);
        airport=null;
        flightNo = null;
        flightDate = null;
        // Blank input makes setContainerNo simply empty the edit text, so it does not depend on
        // containerType, which is cleared after it.
        setContainerNo("");
        containerNo = null;
        containerType=null;
        containerLongNo=null;
        departure=null;
        destination = null;
        nextFlightNo = null;
        nextFlightDate = null;
        nextDestination = null;
        inFlightNo = null;
        inFlightDate = null;
        inDeparture=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for REQUEST_CONTAINER_NO are used. containerType is assigned before
        // setContainerNo because the display text appends it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CONTAINER_NO) {
            containerNo = data.getStringExtra("containerNo");
            containerType = data.getStringExtra("containerType");
            setContainerNo(containerNo);
        }
    }

    /**
     * ButterKnife routes these ids here, and init routes et_main here as well. Each branch checks
     * the fields it needs and shows a toast instead of navigating when any is blank.
     */
    @OnClick({R.id.tv_bag_num, R.id.tv_container_num, R.id.btn_reset,
            R.id.btn_ok, R.id.tv_notice,
            R.id.tv_flight_no,
            R.id.et_container_no,
            R.id.tv_in_flight_info,
            R.id.tv_next_flight_info,
            R.id.tv_psn_info,
            R.id.tv_bag_return_num
    })
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_ok: {
                // The OK button sends the field text through the same pre-check path as a scanned
                // bag number, with mix set to false.
                sortBindRemind(etBagNo.getText(),false);
                break;
            }
            case R.id.btn_reset:
                // Unlike a plain clear, reset also hides the long-number label and puts "--" back
                // in the container count.
                clear();
                tvContainerLongNo.setVisibility(View.GONE);
                tvContainerNum.setText("--");
                break;
            case R.id.et_main:
            case R.id.et_container_no:
            {
                Intent intent = new Intent(getContext(), ContainerSetActivity.class);
                // The current container is passed only when it is longer than 2 characters, and
                // its type only when it is non-empty. The chosen container comes back through
                // onActivityResult.
                if(containerNo!=null&& containerNo.length()>2){
                    intent.putExtra("containerInfo",containerNo);
                }
                if(containerType!=null&&containerType.length()>0){
                    intent.putExtra("containerType",containerType);
                }
                startActivityForResult(intent,REQUEST_CONTAINER_NO);
            }
            break;
            case R.id.tv_flight_no:{
                // The outbound flight detail needs all four fields: departure, destination, flight
                // number and date.
                if(!StringUtils.isBlank(destination)
                        &&!StringUtils.isBlank(departure)
                        &&!StringUtils.isBlank(flightNo)
                        &&!StringUtils.isBlank(flightDate)
                        ){
                    Bundle bundle=new Bundle();
                    bundle.putString("departure",departure);
                    bundle.putString("flightNo",flightNo);
                    bundle.putString("flightDate",flightDate);
                    bundle.putString("destination",destination);
                    startActivityWithToolbar(FlightDetailFragment.class, bundle);
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_in_flight_info: {
                // The inbound flight detail uses the airport from the last response as its
                // destination.
                if(!StringUtils.isBlank(inFlightNo)
                        &&!StringUtils.isBlank(inDeparture)
                        &&!StringUtils.isBlank(inFlightDate)
                        ){
                    Bundle bundle=new Bundle();
                    bundle.putString("departure",inDeparture);
                    bundle.putString("flightNo",inFlightNo);
                    bundle.putString("flightDate",inFlightDate);
                    bundle.putString("destination",airport);
                    startActivityWithToolbar(FlightDetailFragment.class, bundle);
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_next_flight_info: {
                // The onward flight detail uses the airport from the last response as its
                // departure.
                if(!StringUtils.isBlank(nextFlightNo)
                        &&!StringUtils.isBlank(nextFlightDate)
                        &&!StringUtils.isBlank(nextDestination)
                        ){
                    Bundle bundle=new Bundle();
                    bundle.putString("departure",airport);
                    bundle.putString("flightNo",nextFlightNo);
                    bundle.putString("flightDate",nextFlightDate);
                    bundle.putString("destination",nextDestination);
                    startActivityWithToolbar(FlightDetailFragment.class, bundle);
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.tv_psn_info: {
                // The passenger or bag detail needs both a bag number and a flight date.
                if (StringUtils.isBlank(etBagNo.getText()) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.bag_no_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), LuggageDetailActivity.class);
                    intent.putExtra("bagNo", etBagNo.getText());
                    intent.putExtra("flightDate", flightDate);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_bag_num: {
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("departure", departure);
                    bundle.putString("flightNo", flightNo);
                    bundle.putString("flightDate", flightDate);
                    // Same bundle as the return count link except for the type value, which is 0
                    // here and 2 there.
                    bundle.putInt("type", 0);
                    startActivityWithToolbar(BagListFragment.class, bundle);
                }
                break;
            }
            case R.id.tv_bag_return_num: {
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("departure", departure);
                    bundle.putString("flightNo", flightNo);
                    bundle.putString("flightDate", flightDate);
                    bundle.putInt("type", 2);
                    startActivityWithToolbar(BagListFragment.class, bundle);
                }
                break;
            }
            case R.id.tv_container_num: {
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                } else {
                    // Started through the host activity, with "from" carrying this class name.
                    // Nothing happens if the fragment has no activity.
                    Intent intent = new Intent(getActivity(), ContainerActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", flightDate);
                    intent.putExtra("from", BagPickFragment.class.getName());
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                }
                break;
            }
            case R.id.tv_notice: {
                // Opens the message list. The case then falls into default, which only breaks.
                Intent intent = new Intent();
                intent.setClass(getContext(), MessageListActivity.class);
                startActivity(intent);
            }
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Submits the bag field when IME_ACTION_DONE or the Enter key arrives, at most once per
     * second, and consumes those events even when it ignores them.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Set to 1000 so the first submission always passes, since the current time is far more
         * than one second after that value.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { //finish
                // Example: a submission at time t sets firstTime to t; a second one at t+800 ms is
                // ignored; a third at t+1500 ms passes because 1500 > 1000.
                long secondTime = DateUtils.getSystemDate().getTime();
                //一秒内不作处理
                if (secondTime - firstTime > 1000L) {
                    // With a key event, only ACTION_UP submits, so a down/up pair counts once.
                    // firstTime moves forward only when a submission actually happens.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        returnScanCode(etBagNo.getText());
                        firstTime = secondTime;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Entry point for the scanner callback and the editor listener. Checks run in this order:
     * clear command, batch-mode reset, container prefix, 5-digit bulk number, 12-digit long
     * number, and otherwise bag number.
     */
    @Override
    public void returnScanCode(String scanCode) {
        String clearCmd = App.getInstance().getPreUtils().clearCode.getValue();
        // When a clear code is configured and the scan equals it, the screen is cleared and
        // nothing else runs.
        if (StringUtils.isNotBlank(clearCmd) && scanCode.equals(clearCmd)) {
            clear();
            return;
        }
        // scanModeType 1 is batch mode, marked by the existing comment. Only in that mode does
        // isComplete trigger a clear before the scan is handled.
        if (App.getInstance().getPreUtils().scanModeType.getValue() == 1) { //批量扫描
            if (isComplete) {
                clear();
                isComplete = false;
            }
        }
        boolean isCon = false;
        //判断是不是容器标签
        for (String v : bagContainerTypes) {
            if (scanCode.startsWith(v)) {//是箱
                isCon = true;
                clear();
                setContainerNo(scanCode);
                showWarnResult(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                break;
            }
        }
        // numStr, produced by StringUtils.getAllNumber, drives the length checks and the bag
        // submission. The raw scanCode is only used for the clear and prefix checks and as
        // containerInfo.
        String numStr = StringUtils.getAllNumber(scanCode);
        // A 5-character numeric numStr becomes a bulk container label. For example "12345" is
        // shown as "散装12345", while ContainerSetActivity later receives the raw scanCode.
        if (!isCon && numStr.length() == 5 && StringUtils.isNumber(numStr)) {
            isCon=true;
            clear();
            setContainerNo("散装"+numStr);
            showWarnResult(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        }
        // A 12-character numeric numStr is looked up as a container long number. The early return
        // skips opening ContainerSetActivity.
        if (!isCon && numStr.length() == 12 && StringUtils.isNumber(numStr)) {
            clear();
            containerLongNo = numStr;
            tvContainerLongNo.setText(containerLongNo);
            tvContainerLongNo.setVisibility(View.VISIBLE);
            queryContainer(containerLongNo);
            return;
        }

        // Bag numbers are trimmed and pre-checked. Container scans open ContainerSetActivity with
        // the raw scan so the user can confirm the container and its type.
        if(!isCon){
            sortBindRemind(numStr.trim(),false);
        }else{
            Intent intent=new Intent(getContext(),ContainerSetActivity.class);
            intent.putExtra("containerInfo",scanCode);
            startActivityForResult(intent,REQUEST_CONTAINER_NO);
        }
    }

    /**
     * 查询容器信息
     *
     * @param containerNo
     */
    private void queryContainer(String containerNo) {
        // Looks up a container by its long number. A result from another station only shows a
        // failure and leaves the screen cleared. A result from the configured station takes over
        // its flight, counts and type and shows the info panel.
        showProDialog();
        FlightContainerNet.queryByContainerLongNo(containerNo, new FlightContainerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                showFailResult("查询容器失败");
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
            }

            @Override
            public void onResponse(FlightContainer flightContainer, int id) {
                if (flightContainer != null) {

                    // Compares the container's airport with the station configured in preferences,
                    // not with the airport field.
                    if (!flightContainer.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
                        showFailResult("检测到其它航站容器," + flightContainer.getAirport() + "|" + flightContainer.getFlightNo());
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        Logger.i("flightContainer.getSortedCount()" + flightContainer.getSortedCount() + "flightContainer.getTotalCount()" + flightContainer.getTotalCount());
                        // The sorted/total count is written only when both values are present;
                        // otherwise the old text stays.
                        if (flightContainer.getSortedCount() != null && flightContainer.getTotalCount() != null) {
                            tvBagNum.setText(String.format(Locale.getDefault(), "%d/%d", flightContainer.getSortedCount(), flightContainer.getTotalCount()));
                        }
                        tvContainerNum.setText(String.valueOf(flightContainer.getPiece()));
                        // containerType is assigned before setContainerNo because the displayed
                        // text appends it.
                        containerType=flightContainer.getType();
                        BagPickFragment.this.containerNo = flightContainer.getContainerNo();

                        setContainerNo(BagPickFragment.this.containerNo);
                        airport = flightContainer.getAirport();
                        flightNo = flightContainer.getFlightNo();
                        // The date is stored as a formatted string, the container's airport
                        // doubles as departure, and sortDest becomes the destination.
                        flightDate = DateUtils.format(flightContainer.getFlightDate());
                        departure = flightContainer.getAirport();
                        destination = flightContainer.getSortDest();
                        tvPrepareDestinstion.setText(destination);
                        tvFlightInfo.setText(String.format(Locale.getDefault(), "%s", flightDate));
                        tvFlightNo.setText(flightNo);
                        showWarnResult(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        llBagInfo.setVisibility(View.VISIBLE);
                        rlEmptyContainer.setVisibility(View.GONE);

                    }
                }
                // Closes the progress dialog after any response, including null. onError closes it
                // separately.
                hidDialog();
            }
        });
    }


    /**
     * 设置集装箱号(扫描框显示)
     */
    private void setContainerNo(String containerNo) {
        // Only updates the displayed text. The parts come from StringUtils getContainerType,
        // getContainerNo and getContainerTail and are joined in that order, with the current
        // containerType appended.
        if (StringUtils.isBlank(containerNo)) {
            etContainerNo.setText("");
        } else {
            String conNo = StringUtils.getContainerNo(containerNo);
            String type = StringUtils.getContainerType(containerNo);
            String dest = StringUtils.getContainerTail(containerNo);

            etContainerNo.setText(type + "  " + conNo + "  " + dest+" "+containerType);
        }
    }

    /**
     * 改签行李
     *
     * @param bagReturnResponse
     */
    private void showChangeDialog(BagReturnResponse bagReturnResponse) {
        // Handles C30. The user confirms whether to continue. On OK, bags whose checkinDelete is
        // "1" are dropped; if more than one remains a chooser appears, if exactly one remains it
        // is rebound with its flight, and if none remain nothing more happens.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("改签行李");
        builder.setMessage("是否继续分拣?");
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //值机删除的行李
                LinkedList<Bag> removeList = new LinkedList<>();
                // Matching bags are collected first and removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException.
                for (Bag bag : bagReturnResponse.bags) {
                    if ("1".equals(bag.checkinDelete)) {
                        removeList.add(bag);
                    }
                }
                //过滤值机删除的的行李
                bagReturnResponse.bags.removeAll(removeList);

                if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                    //多件行弹出选择框
                    showChangeBagsDialog = DialogUtil.chooseChangeBagsDialog(getContext());
                    ListView listView = (ListView) showChangeBagsDialog.findViewById(R.id.listview);
                    // Each row shows bag number, flight, departure-destination and check-in-delete
                    // status, with "否" for checkinDelete "0" and "是" otherwise.
                    CommonBaseAdapter<Bag> bagChooseAdapter = new CommonBaseAdapter<Bag>(getContext(), R.layout.item_bag_select, bagReturnResponse.bags) {
                        @Override
                        public void convert(int position, CommonViewHolder holder) {
                            Bag bag = getData().get(position);
                            holder.setText(R.id.choose_bag_no, bag.bagNo);
                            holder.setText(R.id.choose_bag_flight, bag.flightNo);
                            holder.setText(R.id.choose_bag_flight_line, bag.departure + "-" + bag.destination);
                            holder.setText(R.id.choose_bag_check, "0".equals(bag.checkinDelete) ? "否" : "是");
                        }
                    };
                    listView.setAdapter(bagChooseAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                            Bag bag = bagChooseAdapter.getItem(position);
                            // The bag's flight date is formatted as yyyy-MM-dd and compared as a
                            // string with the flightDate field.
                            final String dateString = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                            final String flightNo = bag.flightNo;
                            // If the screen already has a flight and the chosen bag's flight
                            // number or date differs, the chooser closes and the chosen number
                            // goes into etBagNo, where forceBind reads it, and a force-bind
                            // confirmation appears.
                            if (StringUtils.isNotBlank(BagPickFragment.this.flightNo)
                                    && StringUtils.isNotBlank(BagPickFragment.this.flightDate)) {
                                if (!flightNo.equals(BagPickFragment.this.flightNo) ||
                                        !BagPickFragment.this.flightDate.equals(dateString)) {
                                    showChangeBagsDialog.dismiss();
                                    etBagNo.setText(bag.bagNo);
                                    MaterialDialogUtil.showText(getActivity(), "警告",
                                            getResources().getString(R.string.bag_pick_fragment_check_flight_change),
                                            (dialog, which) -> {
                                                forceBind();
                                            });
                                    NBSActionInstrumentation.onItemClickExit();
                                    return;
                                }
                            }

                            // Adopting the bag's flight before rebinding makes the new request
                            // carry that flight.
                            BagPickFragment.this.flightDate = dateString;
                            BagPickFragment.this.flightNo = flightNo;

                            showChangeBagsDialog.dismiss();
                            etBagNo.setText(bag.bagNo);
                            bagBindByScanResult(bag.bagNo, false);
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
                    showChangeBagsDialog.show();
                } else if (!bagReturnResponse.bags.isEmpty()) {
                    Bag bag = bagReturnResponse.bags.get(0);
                    BagPickFragment.this.flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                    BagPickFragment.this.flightNo = bag.flightNo;
                    BagPickFragment.this.destination = bag.destination;
                    bagBindByScanResult(bag.bagNo, false);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * 显示选择框
     *
     * @param bagReturnResponse
     */
    private void showBagsDialog(final BagReturnResponse bagReturnResponse) {
        // Handles C03. With more than one bag, picking one applies the same flight-mismatch rule
        // as the change chooser; with zero or one bag, only the fail banner remains.
        if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
            final ChooseBagAdapter chooseBagAdapter = new ChooseBagAdapter(getActivity(), bagReturnResponse.bags);
            final Dialog dialog = DialogUtil.chooseBagsDialog(getActivity());
            ListView listView = (ListView) dialog.findViewById(R.id.listview);
            listView.setOnItemClickListener(
                    (parent, view, position, id)
                            -> {
                        final  Bag bag = chooseBagAdapter.getItem(position);
                        final  String dateString = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                        final  String flightNo = bag.flightNo;
                        if (StringUtils.isNotBlank(BagPickFragment.this.flightNo)
                                && StringUtils.isNotBlank(BagPickFragment.this.flightDate)) {
                            // On a mismatch, forceBind uses the number already in etBagNo, which
                            // is the originally scanned one, since this chooser does not write the
                            // picked number there.
                            if (!flightNo.equals(BagPickFragment.this.flightNo) ||
                                    !BagPickFragment.this.flightDate.equals(dateString)) {
                                dialog.dismiss();
                                MaterialDialogUtil.showText(getActivity(), "警告",
                                        getResources().getString(R.string.bag_pick_fragment_check_flight_change),
                                        (dialog1, which) -> {
                                            forceBind();
                                        });
                                return;
                            }
                        }

                        // A matching or empty screen flight takes on the picked bag's flight, and
                        // then the normal bind runs for that bag.
                        BagPickFragment.this.flightDate = dateString;
                        BagPickFragment.this.flightNo = flightNo;

                        dialog.dismiss();
                        bagBindByScanResult(bag.bagNo, false);
                    });
            listView.setAdapter(chooseBagAdapter);
            dialog.show();
        }
    }

    /**
     * 此处更新信息
     *
     * @param response
     */
    private void updateInfo(BagReturnResponse response) {
        // Copies a bind response into state and views. Flight date, departure and destination
        // change only when all three are present; otherwise only the flight info text is cleared
        // and the old fields stay.
        airport = response.getAirport();
        // A response without a flight number blanks the label but keeps the previous flightNo
        // field.
        if (response.getFlightNo() != null) {
            flightNo = response.getFlightNo();
            tvFlightNo.setText(flightNo);
        } else {
            tvFlightNo.setText("");
        }
        if (response.getFlightDate() != null
                && response.getDeparture() != null
                &&response.getDestination()!=null) {
            flightDate = DateUtils.format(response.getFlightDate());
            departure = response.getDeparture();
            destination = response.getDestination();
            tvFlightInfo.setText(String.format(Locale.getDefault(), "%s", flightDate));
            // Posts the current flight on the EventBus default bus for any subscriber that follows
            // it.
            BagInfoMessageEvent event = new BagInfoMessageEvent();
            event.flightNo = flightNo;
            event.flightDate = flightDate;
            EventBus.getDefault().post(event);
        } else {
            tvFlightInfo.setText("");
        }
        // Shows "-/-" when either count is missing. For example, 12 sorted of 40 gives "12/40".
        if (response.sortedCount != null && response.totalCount != null) {
            tvBagNum.setText(String.format(Locale.getDefault(), "%d/%d", response.sortedCount, response.totalCount));
        } else {
            tvBagNum.setText("-/-");
        }
        if (response.containerCount != null) {
            tvContainerNum.setText(String.valueOf(response.containerCount));
        } else {
            tvContainerNum.setText("-");
        }

        if (response != null) {
            if (response.isVip()) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
            tvPassagerLevel.setText(response.isVip() ? "PRIO" : "ECON");
            // The sequence label is "BN" followed by the check-in number.
            tvSequence.setText("BN" + response.getCkiNumber());
            tvPrepareDestinstion.setText(response.getDestination());
            // ETD is shown as HH:mm after the "预飞" prefix. When ETD is null, the earlier text
            // stays.
            if (response.etd != null) {
                tvPrepareLauchTime.setText("预飞" + DateUtils.format(response.etd, "HH:mm"));
            }
        }
        // The inbound text reads "flight departure-airport". Without an inbound flight date the
        // text is cleared but the previous inFlight fields stay.
        if (response.getiFlightDate() != null){
            tvInFlightInfo.setText(String.format("%s %s-%s",
                    response.getiFlightNo(),response.getiDeparture(),response.getAirport()));
            inFlightNo = response.getiFlightNo();
            inFlightDate = DateUtils.format(response.getiFlightDate());
            inDeparture = response.getiDeparture();
        }else{
            tvInFlightInfo.setText("");
        }
        // The onward text reads "flight airport-destination". The same rule applies: the fields
        // change only when an onward flight date is present.
        if (response.getnFlightDate() != null){
            tvNextFlightInfo.setText(String.format("%s %s-%s",
                    response.getnFlightNo(),response.getAirport(),response.getnDestination()));
            nextFlightNo = response.getnFlightNo();
            nextFlightDate = DateUtils.format(response.getnFlightDate());
            nextDestination = response.getnDestination();
        }else{
            tvNextFlightInfo.setText("");
        }
        llBagInfo.setVisibility(View.VISIBLE);
        rlEmptyContainer.setVisibility(View.GONE);
        // Refreshes the ratio count last, using the airport and flight just updated.
        updateDeleteBagsDate(airport, flightNo, flightDate);
    }

    /**
     * 开箱提示-再次提示
     *
     * @param bagNo
     */
    private void openConatinerDialogShow(final String bagNo) {
        // Handles C22 with two confirmations. The first asks to reopen the closed container. On OK
        // the container's batches are queried, and a second dialog, worded by batch order, asks
        // again. Its confirmation reopens the container and rebinds bagNo.
        VibratorUtil.Vibrate(getContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        voiceUtils.play(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_container_close));
        builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_container_close));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FlightContainerNet.queryHaveBatch(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, containerNo, new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response, int id) {
                        // The response can arrive after the fragment is detached. Returning early
                        // avoids building a dialog without a context.
                        if (!isAdded() || getContext() == null) {
                            return;
                        }
                        String murmur = "";
                        if (response != null && response.size() > 0) {
                            // A non-zero batchOrder on the first result gives a "sent in batch N"
                            // warning, for example batch 3. Zero or an empty list gives the "not
                            // sent" text.
                            if (!response.get(0).getBatchOrder().equals(0)) {
                                murmur = "容器已在第" + response.get(0).getBatchOrder() + "批次发出， 再次确定打开？";
                            } else {
                                murmur = "容器未发出， 确定打开？";
                            }
                        } else {
                            murmur = "容器未发出， 确定打开？";
                        }

                        // The string flightDate is parsed back into a Date for the reopen request.
                        MaterialDialog.SingleButtonCallback callback = (dialog2, which1) -> openConatiner(App.getInstance().getPreUtils().airport.getValue(), flightNo, DateUtils.parseDate(flightDate), containerNo, bagNo);
                        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                                .title("容器打开")
                                .content(murmur)
                                .positiveText(android.R.string.ok)
                                .onPositive(callback)
                                .negativeText(android.R.string.cancel)
                                .show();
                        MDButton mdButton = materialDialog.getActionButton(DialogAction.POSITIVE);
                        //设置按钮的背景颜色
                        mdButton.setTextColor(getResources().getColor(android.R.color.white));
                        mdButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));

                    }
                });
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The button is looked up after show(), because AlertDialog creates its buttons only when
        // shown.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        //设置按钮的背景颜色
        positiveButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        positiveButton.setTextColor(getResources().getColor(android.R.color.white));
    }


    /**
     * 打开容器
     *
     * @param airport     机场
     * @param flightNo    航班号
     * @param flightDate  航班时间
     * @param containerNo 容器号
     * @param bagNo       行李号
     */
    final void openConatiner(String airport, String flightNo, Date flightDate, String containerNo, final String bagNo) {
        // Reopens one container. A one-element FlightContainer list is serialised with fastjson
        // and posted to TRANSPORT_CONTAINER with state=0.
        List<FlightContainer> containerList = new ArrayList<>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        containerList.add(flightContainer);
        String jsonArray = JSON.toJSONString(containerList);
        //打开容器请求
        Log.d(TAG, "url == " + PFConfig.TRANSPORT_CONTAINER + "?state=0");
        Log.d(TAG, "json == " + jsonArray);
        showProDialog();
        HttpUtils.postString().url(PFConfig.TRANSPORT_CONTAINER + "?state=0").content(jsonArray).build().execute(new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On error only the progress dialog closes: no banner appears and the bag is not
                // retried.
                hidDialog();
            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                hidDialog();
                // The response body is ignored. Any successful reply retries binding the original
                // bag with mix set to false.
                bagBindByScanResult(bagNo, false);
            }
        });
    }


    /**
     * 同步更新已删除值机的行李信息
     */
    private void updateDeleteBagsDate(String airport, String flightNo, String flightDate) {
        // Resets the label to "-/-" first so old counts never linger. The query runs only with a
        // non-blank airport and flight number and a non-null date.
        tvBagReturnNum.setText("-/-");
        if (StringUtils.isNotBlank(airport)
                && StringUtils.isNotBlank(flightNo)
                && null != flightDate) {
            BagInfoNet.queryByFlight(airport, flightNo, flightDate, new BagInfoListCallback() {
                @Override
                public void onResponse(List<BagInfo> bagInfos, int id) {
                    // Counts bags whose current status is "4" against all returned bags. For
                    // example, 3 of 50 gives "3/50". An empty or null list leaves "-/-".
                    if (bagInfos != null && bagInfos.size() > 0) {
                        int delete = 0;
                        for (BagInfo b : bagInfos) {
                            if ("4".equals(b.getBagCurStatus())) {
                                delete += 1;
                            }
                        }
                        tvBagReturnNum.setText(String.format(Locale.getDefault(), "%d/%d", delete, bagInfos.size()));
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks bracket the superclass call to time the lifecycle step.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.newui.bag.BagPickFragment", container);
        View view = inflater.inflate(R.layout.fragment_bag_pick, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The toolbar is set up only when the fragment is currently visible to the user. init runs
        // after binding because it uses the bound views.
        if (getUserVisibleHint()) {
            setupBar();
        }
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagPickFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view references once the view is destroyed.
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread while the fragment is registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        List<BasPdaMessage> list = messageEvent.pdaMessageList;
        if (list != null && list.size() > 0) {
            //内容一样则不更新
            boolean changed = false;
            // Counts as changed when there is no previous list, the sizes differ, or any incoming
            // message is missing from the previous list by equals.
            if (myPdaMessageList == null || myPdaMessageList.size() != list.size()) {
                changed = true;
            } else {
                for (BasPdaMessage mes : list) {
                    if (!myPdaMessageList.contains(mes)) {
                        changed = true;
                        break;
                    }
                }
            }
            if (!changed) {
                return;
            }

            // The notice joins the titles with a tab after each one; for example, titles A and B
            // give "A\tB\t".
            StringBuilder s = new StringBuilder();
            for (BasPdaMessage mes : list) {
                s.append(mes.getTitle());
                s.append("\t");
            }
            myPdaMessageList = list;
            tvNotice.setText(s.toString());
        } else {
            tvNotice.setText("");
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.newui.bag.BagPickFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagPickFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.newui.bag.BagPickFragment");
        super.onStart();
        // Registered in onStart and unregistered in onStop, so notices arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.newui.bag.BagPickFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置toolbar
     */
    public void setupBar() {
        // Sets the action bar title and enables the options menu only when the fragment is
        // attached to an activity.
        if (getActivity() != null) {
            ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (toolbar != null) {
                toolbar.setTitle("行李分拣");
            }
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 检测并且进行分拣
     *
     * @param bagNo
     */
    private void sortBindRemind(String bagNo,final boolean mix) {
        // Pre-checks a bag with only the station and the bag number. C01 leads to
        // bagBindByScanResult, other known codes map to message texts, and an unknown code or null
        // response keeps the default request-error text. Numbers shorter than 6 characters stop
        // here with a toast.
        if (bagNo == null || (bagNo != null && bagNo.length() < 6)) {
            ToastUtil.toast(getActivity(), "请输入正确的行李号");
            return;
        }
        showProDialog();
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        final String tmpBagNo = bagNo;
        BagStatusNet.sortBindRemind(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error" , e);
                // voiceUtils is checked for null before playing sound index 2, then a
                // network-error dialog appears.
                if (voiceUtils != null) {
                    voiceUtils.play(2);
                }
                DialogUtil.showTextMiddleDialog(getContext(), "提示", "网络异常", "", null);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                String content = "网络请求错误";
                if (response != null) {
                    // The variable flightNumber holds the response's containerType. When it is
                    // non-empty it is shown in a notice, and binding continues only after the user
                    // confirms; closing the notice does nothing.
                    String flightNumber=response.containerType;
                    if ("C01".equals(response.checkCode)) {// 成功
                        if (!TextUtils.isEmpty(flightNumber)) {
                            String str="该航班为"+flightNumber+"航班";
                            DialogUtil.showTextMiddleDialog(getContext(), "提示", str, "确定", new com.obradex.android.widget.dialog.AlertDialog.AlertDialogCallback() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onConfirm() {
                                    bagBindByScanResult(tmpBagNo,mix);
                                }
                            });
                        } else {
                            bagBindByScanResult(tmpBagNo,mix);
                        }
                        // The return keeps the success path from reaching the error sound and
                        // dialog below.
                        return;
                    } else if ("C02".equals(response.checkCode)) {
                        content = "行李不存在";
                    } else if ("C06".equals(response.checkCode)) {
                        content = "行李已分拣";
                    } else if ("C09".equals(response.checkCode)) {
                        content = "无请求数据";
                    } else if ("C15".equals(response.checkCode)) {
                        content = "行李编号不正确";
                    } else if ("C24".equals(response.checkCode)) {
                        content = "航班不存在";
                    }
                }
                // Every outcome except C01 ends here, with sound index 2 and the chosen content
                // text.
                if (voiceUtils != null) {
                    voiceUtils.play(2);
                }
                DialogUtil.showTextMiddleDialog(getContext(), "提示", content, "", null);
            }
        });
    }
}
