/*
 * Runs the bag sorting screen. A scanned or typed code goes to returnScanCode, which treats it as
 * the clear code, a container code, a five-digit bulk number, a twelve-digit long container number
 * or a bag number. Bag numbers go to the sort-bind service through bagBindByScanResult, and the
 * reply's check code sets the result colour, voice, vibration and any follow-up dialog: force
 * binding, reopening a container, mixing kinds, or choosing among several bags or containers.
 * updateFlightInfo copies a reply into fields, views and the host, and addToOperas records each
 * outcome in an in-memory map and a local database. flightNo, flightDate, destination, containerNo
 * and the last reply are shared by all these paths, so clear() and the continuous-mode reset must
 * restore them together.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.SortedInfoDao;
import com.norsavan.dao.bean.SortedInfoBean;
import com.norsavan.message.BagInfoMessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.BagActivity;
import com.norsavan.ui.BagInfoActivity;
import com.norsavan.ui.FlightBagsActivity;
import com.norsavan.ui.bag.ContainerActivity;
import com.norsavan.ui.bag.ErrorListActivity;
import com.norsavan.ui.bag.FlightInfoActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.TalkingDataUtil;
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
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.Container;
import com.tallevia.model.bag.ErrorModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the scanner callback, so hardware scan results arrive in returnScanCode. Views are
 * looked up and init() runs in onCreateView, and every other method assumes that setup has already
 * happened.
 */
@NBSInstrumented
public class BagPickFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {


    /**
     * With this container type selected, the number field is locked and empty. A bind still sends
     * the prefix plus the suffix as the container number.
     */
    private static final String SPECIAL_CONTAINER_TYPE = "追加";
    public NBSTraceUnit _nbs_trace;
    /**
     * Host that receives flight numbers and dates. init() uses the activity when it implements
     * TempInteface, otherwise the parent fragment.
     */
    TempInteface bagActivity;
    private TextView progressText;
    private TextView resultText;
    private EditText bagNoEdit, bagContainerEdit;
    private ImageView bagNoEditImage;
    /**
     * In and out text pairs: the first of each shows a flight number with an MM-dd date, the
     * second shows an airport from the reply.
     */
    private TextView bagInOneText, bagInTwoText;
    private TextView bagOutOneText, bagOutTwoText;
    private TextView bagFlightDateText;
    /**
     * Shows sorted/total counts from a reply or from a queried container.
     */
    private TextView bagPickNumText;
    private TextView containerText;
    /**
     * Shows the container count from a reply or the piece count of a queried container. Tapping it
     * opens the container chooser once that has entries.
     */
    private TextView containerNumText;
    private Spinner bagContainerSpinner;
    private Spinner bagContainerSuffixSpinner;
    private Button bagOkBtn, bagResetBtn, bagForceBtn;
    private TextView bagNoText;
    private TextView flightInText, flightOutText;
    /**
     * Flight state of the current sort. It is filled by updateFlightInfo or by a container query,
     * sent with each bind, and emptied by clear().
     */
    private String flightDate;
    private String flightNo;
    private String departure;
    /**
     * Values for the inbound text fields. Only updateFlightInfo sets them, and the flight_in_text
     * click needs all three to be non-blank.
     */
    private String iFlightDate;
    private String iFlightNo;
    private String iDeparture;
    /**
     * Container number adopted from a reply when the number field is empty. addToOperas and the
     * error-list intent use it as their fallback.
     */
    private String containerNo;
    private String destination;
    private ResultTextUtil resultTextUtil;
    private Dialog showBagsDialog;
    private Dialog showChangeBagsDialog;
    private Dialog showContainersDialog;
    /**
     * Both arrays mirror their spinner's entries by position, so setConatinerNo can turn a prefix
     * or suffix string into a spinner index. init() may replace them from preferences and from the
     * dictionary service.
     */
    private String[] bagContainerTypes;
    private String[] bagContainerSuffix;

    /**
     * Twelve-digit container number from a scan or a reply, sent with every bind. Only the reset
     * button clears it; clear() keeps it.
     */
    private String containerLongNo;


    /**
     * Set by updateFlightInfo for any code except C08. In continuous scan mode the next scan wipes
     * the screen and clears this flag.
     */
    private boolean isComplete;
    private VoiceUtils voiceUtils;
    private SortedInfoDao sortedInfoDao;
    /**
     * One outcome per bag number for the error list screen. addToOperas skips keys that already
     * exist, so only the first outcome for a bag is kept.
     */
    private Map<String, ErrorModel> operationList;
    /**
     * Last sort-bind reply. The force and dialog flows read its check code; clear() sets it to
     * null, after which the force button runs a normal bind.
     */
    private BagReturnResponse bagReturnResponse;
    private View view;
    private ListView bagsListView;
    private ChooseBagAdapter bagChooseAdapter;
    private CommonBaseAdapter<Container> containerAdpter;
    private TalkingDataBean tdBean;
    /**
     * Counter and last code for the repeated-scan shortcut. bagBindByScanResult shows how the
     * third identical scan in a row opens the force flow.
     */
    private int hideForceScanTime;
    private String hideForceScanCode;
    private Button deleteBagShowBtn;
    /**
     * A TextView, not a spinner. Tapping it opens containerKindDialog, and its text is the
     * container kind sent with each bind.
     */
    private TextView bagContainerKindSpinner;
    /**
     * Built by updateDeleteBagsDate only when the flight has bag records. While it is null, the
     * delete-bag button does nothing.
     */
    private Dialog showDeleteBagDialog;
    /**
     * One-shot flag set when the user accepts mixing kinds. The next bind sends it and clears it.
     */
    private boolean containerTypeMix;

    //吊牌号相关的
    private TextView tvContainerLongNo;

    /**
     * Records an outcome for the bag number currently in the edit field, so callers must leave
     * that field set. The local record id is flightDate followed by the bag number: with
     * flightDate F and bag 1234567 the id is F1234567, so rescanning that bag updates one row.
     */
    private void addToOperas(String checkCode, String checkResult) {
        // Only the first result per bag reaches the error list; later results for the same bag
        // leave the older entry in place.
        if (!operationList.containsKey(bagNoEdit.getText().toString())) {
            ErrorModel error = new ErrorModel();
            error.bagNo = bagNoEdit.getText().toString();
            error.error = checkResult;
            error.date = new Date();
            operationList.put(error.bagNo, error);
        }
        // 设置已绑定行李列表
        SortedInfoBean sortedInfoBean = new SortedInfoBean();
        sortedInfoBean.setBagNo(bagNoEdit.getText().toString());
        sortedInfoBean.setCheckCode(checkCode);
        sortedInfoBean.setCheckResult(checkResult);
        sortedInfoBean.setContainerNo(containerNo);
        // The stored container is the prefix, the typed number and the suffix. With an
        // empty number field it falls back to the container number taken from the last response.
        if (StringUtils.isNotBlank(bagContainerEdit.getText().toString())) {
            sortedInfoBean.setContainerNo(bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString());
        }
        // The stored kind is the selected prefix, not the text shown in bagContainerKindSpinner.
        sortedInfoBean.setContainerType(bagContainerSpinner.getSelectedItem().toString());
        sortedInfoBean.setDestination(destination);
        sortedInfoBean.setFlightDate(flightDate);
        sortedInfoBean.setFlightNo(flightNo);
        // The operation time is set only when no row with this id exists yet. For an existing id
        // the bean goes to createOrUpdate without a new time.
        SortedInfoBean his = sortedInfoDao.queryById(flightDate + bagNoEdit.getText().toString());
        if (his == null) {
            sortedInfoBean.setOperationTime(new Date());
        }
        sortedInfoBean.setId(flightDate + bagNoEdit.getText().toString());
        sortedInfoDao.createOrUpdate(sortedInfoBean);
    }

    /**
     * Sends one sort-bind request for bagNo and turns the reply's check code into feedback. The
     * field is focused and selected first so the next typed or scanned code replaces it. Besides
     * UI calls, this method is re-entered from the mix, change-bag, bag-choice and open-container
     * flows, each time with a bag number from a reply or a chosen bag.
     */
    private void bagBindByScanResult(String bagNo) {
        bagNoEdit.requestFocus();
        bagNoEdit.selectAll();
        // Hidden shortcut: three identical scans in a row force-bind. Trace with code 1234. First
        // scan: it differs from the stored empty code, so the count resets to 0. Second scan: it
        // matches, the count becomes 1, and a bind runs. Third scan: the count reaches 2, the
        // state resets and forceBindShow runs instead of a bind.
        if (bagNo.equals(hideForceScanCode)) {
            hideForceScanTime++;
            if (hideForceScanTime >= 2) {
                //强制的快捷键
                hideForceScanTime = 0;
                hideForceScanCode = "";
                forceBindShow();
                return;
            }
        } else {
            hideForceScanTime = 0;
        }
        // Stored even for codes that fail the length check below, so those codes still count
        // toward the shortcut.
        hideForceScanCode = bagNo;
        // The progress dialog opens before validation, so every branch, including the
        // invalid-number one, must call hidDialog.
        showProDialog();
        // Accepts 4 to 10 characters. forceBind allows up to 20, so a longer number can only be
        // force-bound.
        if (!StringUtils.isBlank(bagNo) && bagNo.length() >= 4 && bagNo.length() <= 10) {
            BagReturn bagReturn = new BagReturn();
            bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
            bagReturn.bagNo = bagNo;

            // Stays empty unless the number field is filled or the special type is selected.
            // Prefix P, field 123 and an empty suffix entry give P123; the special type with an
            // empty suffix sends just its own text.
            String containerNo = "";
            if (StringUtils.isNotBlank(bagContainerEdit.getText().toString()) || SPECIAL_CONTAINER_TYPE.equals(bagContainerSpinner.getSelectedItem().toString())) {
                containerNo = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
            }
            bagReturn.containerNo = containerNo;
            bagReturn.containerLongNo = containerLongNo;
            bagReturn.flightDate = flightDate;
            bagReturn.flightNo = flightNo;
            bagReturn.destination = destination;
            // The kind comes from the kind text, unlike addToOperas, which stores the prefix.
            bagReturn.containerType = bagContainerKindSpinner.getText().toString();
            // Position is sent only when the host is BagActivity.
            if (getActivity() instanceof BagActivity) {
                bagReturn.position = ((BagActivity) getActivity()).getPosition();
            }
            // Cleared here so only this one request carries the mix flag.
            if (containerTypeMix) {
                bagReturn.containerTypeMix = true;
                containerTypeMix = false;
            }
            BagStatusNet.sortBind(bagReturn, new BagReturnResponseCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hidDialog();
                    super.onError(call, e, id);
                    if (isAdded()) {
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        voiceUtils.play(2);
                        resultText.setVisibility(View.VISIBLE);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                    }
                }

                @Override
                public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                    hidDialog();
                    // Stored before branching because the force, open-container and mix dialogs
                    // read it later.
                    BagPickFragment.this.bagReturnResponse = bagReturnResponse;
                    if (BagPickFragment.this.bagReturnResponse != null) {
                        // C17 updates flight info here and then falls through to the last else
                        // branch, which shows the server text in red.
                        if (BagPickFragment.this.bagReturnResponse.checkCode.equals("C17")) {
                            updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                        }
                        //分拣成功
                        if (BagPickFragment.this.bagReturnResponse.checkCode.equals("C01")) {
                            resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success));
                            resultText.setBackgroundColor(Color.GREEN);
                            resultText.setVisibility(View.VISIBLE);
                            voiceUtils.play(0);
                            updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                            addToOperas(BagPickFragment.this.bagReturnResponse.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success));
                        } else if (BagPickFragment.this.bagReturnResponse.checkCode.equals("C02") && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(departure) && StringUtils.isNotBlank(destination)) {
                            // 本站不存在，强制分拣
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
                            builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_no_bag));
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    forceBind(BagPickFragment.this.bagReturnResponse);

                                }
                            });
                            builder.setNegativeButton(android.R.string.cancel, null);

                            AlertDialog dialog = builder.create();
                            dialog.show();
                            // The button is styled after show() because getButton needs the dialog
                            // to be built and shown.
                            Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btn.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                            btn.setTextColor(getResources().getColor(android.R.color.white));
                            // Recorded as soon as the dialog appears, before the user decides.
                            addToOperas(BagPickFragment.this.bagReturnResponse.checkCode, BagPickFragment.this.bagReturnResponse.checkResult);
                        } else if ("C22".equals(BagPickFragment.this.bagReturnResponse.checkCode)) {
                            // C22 is handled by openConatinerDialogShow, which also records the
                            // outcome.
                            openConatinerDialogShow();
                        } else if(BagPickFragment.this.bagReturnResponse.checkCode.equals("C35")){
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                            resultText.setText("行李性质不一致");
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                            voiceUtils.play(1);
                            updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                            MaterialDialogUtil.showText(getActivity(), "警告", "性质不一致，是否混装？" +
                                            "行李性质为" + bagContainerKindSpinner.getText().toString()+", 容器性质为"+BagPickFragment.this.bagReturnResponse.containerType,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            containerTypeMix = true;
                                            // Re-entry uses the bag number from the reply. That
                                            // number equals the stored shortcut code, so it counts
                                            // as a repeated identical scan.
                                            bagBindByScanResult(BagPickFragment.this.bagReturnResponse.getBagNo());
                                        }
                                    });
                            addToOperas(BagPickFragment.this.bagReturnResponse.checkCode, BagPickFragment.this.bagReturnResponse.checkResult);
                        } else if ("C30".equals(BagPickFragment.this.bagReturnResponse.checkCode)) {
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                            resultText.setText("改签行李");
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                            voiceUtils.play(1);
                            updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                            // 弹出提示框或做相应处理
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("改签行李");
                            builder.setMessage("是否继续分拣?");
                            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    List<Bag> minusBag = new LinkedList<>();
                                    for (Bag b : BagPickFragment.this.bagReturnResponse.bags) {
                                        if ("1".equals(b.checkinDelete)) {
                                            minusBag.add(b);
                                        }
                                    }
                                    BagPickFragment.this.bagReturnResponse.bags.removeAll(minusBag);
                                    if (BagPickFragment.this.bagReturnResponse.bags != null && BagPickFragment.this.bagReturnResponse.bags.size() > 1) {
                                        showChangeBagsDialog = DialogUtil.chooseChangeBagsDialog(getContext());
                                        ListView listView = showChangeBagsDialog.findViewById(R.id.listview);
                                        // The last column shows 否 for checkinDelete "0" and 是 for
                                        // any other value.
                                        CommonBaseAdapter changeAdapter = new CommonBaseAdapter<Bag>(getContext(), R.layout.item_bag_select, BagPickFragment.this.bagReturnResponse.bags) {
                                            @Override
                                            public void convert(int position, CommonViewHolder holder) {
                                                Bag bag = getData().get(position);
                                                holder.setText(R.id.choose_bag_no, bag.bagNo);
                                                holder.setText(R.id.choose_bag_flight, bag.flightNo);
                                                holder.setText(R.id.choose_bag_flight_line, bag.departure + "-" + bag.destination);
                                                holder.setText(R.id.choose_bag_check, "0".equals(bag.checkinDelete) ? "否" : "是");
                                            }
                                        };
                                        listView.setAdapter(changeAdapter);

                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                                Bag bag = (Bag) changeAdapter.getItem(position);
                                                // The picked bag's date is formatted as yyyy-MM-dd
                                                // so it can be compared with the stored flightDate
                                                // string.
                                                String flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                                                String flightNo = bag.flightNo;
                                                // A bag on a different flight from the one already
                                                // set needs a force bind. When no flight is set yet,
                                                // the picked flight is adopted and a normal bind
                                                // runs.
                                                if (StringUtils.isNotBlank(BagPickFragment.this.flightNo) && StringUtils.isNotBlank(BagPickFragment.this.flightDate)
                                                        && (!BagPickFragment.this.flightNo.equals(flightNo) || !BagPickFragment.this.flightDate.equals(flightDate))) {
                                                    showChangeBagsDialog.dismiss();
                                                    bagNoEdit.setText(bag.bagNo);
                                                    showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
                                                } else {
                                                    BagPickFragment.this.flightDate = flightDate;
                                                    BagPickFragment.this.flightNo = flightNo;
                                                    showChangeBagsDialog.dismiss();
                                                    bagNoEdit.setText(bag.bagNo);
                                                    bagBindByScanResult(bag.bagNo);
                                                }
                                                // Builds an analytics record for the list click and
                                                // sends it before leaving the instrumentation hook.
                                                tdBean = App.getInstance().getTdBean("", "行李选项listV", parent.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                                                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                                                NBSActionInstrumentation.onItemClickExit();
                                            }
                                        });
                                        showChangeBagsDialog.show();
                                    } else if (!BagPickFragment.this.bagReturnResponse.bags.isEmpty()) {
                                        // Exactly one bag is left. Its flight replaces the current
                                        // one before binding, so no flight-change prompt can
                                        // appear.
                                        Bag bag = BagPickFragment.this.bagReturnResponse.bags.get(0);
                                        flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                                        flightNo = bag.flightNo;
                                        destination = bag.destination;
                                        bagBindByScanResult(bag.bagNo);
                                    }
                                }
                            });
                            builder.setNegativeButton(android.R.string.cancel, null);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                            addToOperas(BagPickFragment.this.bagReturnResponse.checkCode, BagPickFragment.this.bagReturnResponse.checkResult);
                        } else {
                            // Generic branch for every other code, including C17 and C02 without
                            // full flight data.
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                            // Several candidate bags: the user picks one in showBagsDialog, whose
                            // click handler rebinds or opens the force prompt.
                            if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                                bagChooseAdapter = new ChooseBagAdapter(getActivity(), bagReturnResponse.bags);
                                bagsListView.setAdapter(bagChooseAdapter);
                                showBagsDialog.show();
                            }
                            // These codes are recorded here and again at the end of the branch.
                            // The repeat hits the same map key and the same database id.
                            if (BagPickFragment.this.bagReturnResponse.checkCode.equals("C02") || BagPickFragment.this.bagReturnResponse.checkCode.equals("C04") || BagPickFragment.this.bagReturnResponse.checkCode.equals("C05")) {
                                addToOperas(BagPickFragment.this.bagReturnResponse.checkCode, BagPickFragment.this.bagReturnResponse.checkResult);
                            }

                            // C06 shows the server text in an error dialog. If the number field is
                            // empty, it also fills the container, kind and long number from the
                            // reply.
                            if (BagPickFragment.this.bagReturnResponse.checkCode.equals("C06")) {
                                MaterialDialogUtil.showText(getContext(), "错误", BagPickFragment.this.bagReturnResponse.checkResult, R.color.red);
                                resultText.setText(BagPickFragment.this.bagReturnResponse.checkResult);
                                resultText.setBackgroundColor(Color.RED);
                                voiceUtils.play(1);
                                resultText.setVisibility(View.VISIBLE);
                                //容器号为空时，带出行李的公共容器
                                if (bagContainerEdit.getText().toString().equals("") && BagPickFragment.this.bagReturnResponse.getContainerNo() != null) {
                                    setConatinerNo(BagPickFragment.this.bagReturnResponse.getContainerNo());
                                    if(StringUtils.isNotBlank(BagPickFragment.this.bagReturnResponse.containerType)){
                                        bagContainerKindSpinner.setText(BagPickFragment.this.bagReturnResponse.containerType);
                                    }
                                    containerLongNo = BagPickFragment.this.bagReturnResponse.getContainerLongNo();
                                    if(StringUtils.isNotBlank(containerLongNo)){
                                        tvContainerLongNo.setText(containerLongNo);
                                    }
                                }
                                updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                            } else if(BagPickFragment.this.bagReturnResponse.checkCode.equals("C33")){
                                resultText.setText(bagReturnResponse.checkResult);
                                resultText.setBackgroundColor(Color.YELLOW);
                                voiceUtils.play(0);
                                resultText.setVisibility(View.VISIBLE);
                                updateFlightInfo(bagReturnResponse);
                            }else {
                                resultText.setText(BagPickFragment.this.bagReturnResponse.checkResult);
                                resultText.setBackgroundColor(Color.RED);
                                voiceUtils.play(2);
                                resultText.setVisibility(View.VISIBLE);
                                // C05 and C08 update flight info; any other code here leaves the
                                // screen's flight data unchanged.
                                if (!BagPickFragment.this.bagReturnResponse.checkCode.equals("C05")) {
                                    if (BagPickFragment.this.bagReturnResponse.checkCode.equals("C08")) {
                                        updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                                        // The C08 container list replaces the previous one. The
                                        // dialog opens by itself only when the auto-container
                                        // preference is on and the list is non-empty; otherwise
                                        // the count text opens it.
                                        containerAdpter.refreshDatas(BagPickFragment.this.bagReturnResponse.containers);
                                        if (App.getInstance().getPreUtils().isPickAutoContainer.getValue() && bagReturnResponse.containers != null && bagReturnResponse.containers.size() > 0) {
                                            showContainersDialog.show();
                                        }
                                    }
                                } else {
                                    updateFlightInfo(BagPickFragment.this.bagReturnResponse);
                                }
                            }
                            addToOperas(BagPickFragment.this.bagReturnResponse.checkCode, BagPickFragment.this.bagReturnResponse.checkResult);
                        }
                    } else {
                        // A null reply is handled like a failure and recorded with code C00, the
                        // same code used for network errors.
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_error));
                        resultText.setBackgroundColor(Color.RED);
                        voiceUtils.play(2);
                        resultText.setVisibility(View.VISIBLE);
                        addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));

                    }
                }
            });
        } else {
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_bag_no_error));
            resultText.setBackgroundColor(Color.RED);
            voiceUtils.play(2);
            resultText.setVisibility(View.VISIBLE);
            hidDialog();
        }
    }

    /**
     * Resets the screen and the sort state shared by the bind flow. It leaves containerLongNo, its
     * text and isComplete alone; the reset button clears the long number itself. Callers that then
     * call setConatinerNo depend on this running first, since it empties the number field.
     */
    private void clear() {
        bagInOneText.setText("");
        bagInTwoText.setText("");
        bagOutOneText.setText("");
        bagOutTwoText.setText("");
        bagFlightDateText.setText("");
        resultText.setText("");
        bagPickNumText.setText("");
        bagNoEdit.setText("");
        containerNumText.setText("");
        //清空操作记录
        operationList.clear();
        bagContainerEdit.setText("");
        resultText.setBackgroundResource(0);
        resultText.setVisibility(View.GONE);
        flightDate = "";
        flightNo = "";
        containerNo = "";
        destination = "";
        // Empties the container chooser so the count text no longer opens old containers.
        containerAdpter.clear();
        // With no stored reply, the next force-button press runs a normal bind.
        bagReturnResponse = null;
        hideForceScanTime = 0;
        hideForceScanCode = "";
        deleteBagShowBtn.setText("减拉");
        // Dropping the dialog disables the delete-bag button until updateDeleteBagsDate builds a
        // new one.
        showDeleteBagDialog = null;
        containerTypeMix = false;
        bagContainerKindSpinner.setText("");
    }


    /**
     * 关闭容器
     */
    private void closeConatiner(String airport, String flightNo, Date flightDate, String containerNo) {
        // Posts a one-element container list as JSON to the transport endpoint without a state
        // parameter. openConatiner posts the same body with state=0.
        List<FlightContainer> flightContainers = new ArrayList<>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        flightContainers.add(flightContainer);
        String json = JSON.toJSONString(flightContainers);
        Log.d(TAG, "closeConatiner " + PFConfig.TRANSPORT_CONTAINER);
        Log.d(TAG, "json == " + json);
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        HttpUtils.postString()
                .url(PFConfig.TRANSPORT_CONTAINER)
                .content(json)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        // Only the text changes on error; background and visibility stay as they
                        // were.
                        resultText.setText(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        hidDialog();
                        resultTextUtil.showSuccess(getResources().getString(R.string.container_close_success));
                    }
                });
    }

    /**
     * 容器种类
     */
    private void containerKindDialog() {
        // Lists App.getInstance().containerKinds in a dialog. Picking a row writes its value into
        // the kind text.
        BaseQuickAdapter<Dict, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<Dict, BaseViewHolder>(R.layout.item_dict, App.getInstance().containerKinds) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Dict dict) {
                baseViewHolder.setText(R.id.value, dict.getValue());
                baseViewHolder.setText(R.id.description, dict.getDescription());
            }

        };
        // The header reuses the row layout so its captions line up with the value and description
        // columns.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_dict, null);
        ((TextView) headView.findViewById(R.id.value)).setText("值");
        ((TextView) headView.findViewById(R.id.description)).setText("简介");
        baseQuickAdapter.addHeaderView(headView);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext()).adapter(baseQuickAdapter, new LinearLayoutManager(getContext())).build();
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Dict dict = (Dict) adapter.getData().get(position);
                bagContainerKindSpinner.setText(dict.getValue());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Must run before init(), which attaches listeners to these views and wraps resultText.
     */
    private void findById() {
        progressText = (TextView) view.findViewById(R.id.progress_text);
        resultText = (TextView) view.findViewById(R.id.result_text);
        bagNoEdit = (EditText) view.findViewById(R.id.bag_no_edit);
        bagContainerEdit = (EditText) view.findViewById(R.id.bag_container_edit);
        bagInOneText = (TextView) view.findViewById(R.id.bag_in_one_text);
        bagInTwoText = (TextView) view.findViewById(R.id.bag_in_two_text);
        bagOutOneText = (TextView) view.findViewById(R.id.bag_out_one_text);
        bagOutTwoText = (TextView) view.findViewById(R.id.bag_out_two_text);
        bagFlightDateText = (TextView) view.findViewById(R.id.bag_flight_date_text);
        bagPickNumText = (TextView) view.findViewById(R.id.bag_pick_num_text);
        containerText = (TextView) view.findViewById(R.id.container_text);
        containerNumText = (TextView) view.findViewById(R.id.container_num_text);
        bagContainerSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
        bagOkBtn = (Button) view.findViewById(R.id.bag_ok_btn);
        bagResetBtn = (Button) view.findViewById(R.id.bag_reset_btn);
        bagNoEditImage = (ImageView) view.findViewById(R.id.bag_no_edit_image);
        bagNoText = (TextView) view.findViewById(R.id.bag_no_text);
        bagForceBtn = (Button) view.findViewById(R.id.bag_force_btn);
        flightInText = (TextView) view.findViewById(R.id.flight_in_text);
        flightOutText = (TextView) view.findViewById(R.id.flight_out_text);
        // The kind view and the delete-bag button get their click listener here rather than in
        // init().
        bagContainerKindSpinner = (TextView) view.findViewById(R.id.bag_container_type2);
        bagContainerKindSpinner.setOnClickListener(this);
        bagContainerSuffixSpinner = (Spinner) view.findViewById(R.id.bag_container_type3);
        deleteBagShowBtn = (Button) view.findViewById(R.id.delete_bag_show_btn);
        deleteBagShowBtn.setOnClickListener(this);
        tvContainerLongNo = (TextView) view.findViewById(R.id.tv_container_long_no);
    }

    /**
     * Sends the bag number from the edit field to the force-bind endpoint, together with the
     * current flight, departure, destination and container.
     */
    private void forceBind(BagReturnResponse bagReturnResponse) {
        showProDialog();
        String bagNo = bagNoEdit.getText().toString();
        // Accepts 4 to 20 characters, wider than the 10-character limit of a normal bind.
        if (!StringUtils.isBlank(bagNo) && bagNo.length() >= 4 && bagNo.length() <= 20) {
            BagReturn bagReturn = new BagReturn();

            bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
            bagReturn.bagNo = bagNoEdit.getText().toString();
            // Always builds the container from prefix, field and suffix, even when the field is
            // empty, unlike bagBindByScanResult.
            String containerNo = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
            bagReturn.containerNo = containerNo;
            bagReturn.flightDate = flightDate;
            bagReturn.flightNo = flightNo;
            // Departure is sent here but not in a normal bind.
            bagReturn.departure = departure;
            bagReturn.destination = destination;
            bagReturn.containerType = bagContainerKindSpinner.getText().toString();
            if (getActivity() instanceof BagActivity) {
                bagReturn.position = ((BagActivity) getActivity()).getPosition();
            }
            String bagReturnString = JSON.toJSONString(bagReturn);
            Log.d(TAG, "url  == " + PFConfig.BagForceBind);
            Log.d(TAG, "json  == " + bagReturnString);
            HttpUtils.postString()
                    .content(bagReturnString)
                    .url(
                            PFConfig.BagForceBind
                    )
                    .build()
                    .execute(new BagReturnResponseCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                            resultText.setText(getResources().getString(R.string.network_error));
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                            addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                        }

                        @Override
                        public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                            // C01 is a forced success. Any other non-null code shows the
                            // forced-success text followed by the server's result, in red.
                            if (bagReturnResponse != null && bagReturnResponse.checkCode.equals("C01")) {
                                updateFlightInfo(bagReturnResponse);
                                resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                                resultText.setBackgroundColor(Color.GREEN);
                                voiceUtils.play(0);
                                resultText.setVisibility(View.VISIBLE);
                                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                                addToOperas(bagReturnResponse.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success_strong));
                            } else if (bagReturnResponse == null) {
                                resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_error));
                                resultText.setBackgroundColor(Color.RED);
                                resultText.setVisibility(View.VISIBLE);
                                voiceUtils.play(2);
                                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                                addToOperas("C00", getResources().getString(R.string.bag_pick_fragment_pick_error));
                            } else {
                                resultText.setText(getResources().getString(R.string.bag_pick_fragment_pick_success_strong) + bagReturnResponse.checkResult);
                                resultText.setBackgroundColor(Color.RED);
                                resultText.setVisibility(View.VISIBLE);
                                voiceUtils.play(2);
                                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                                addToOperas(bagReturnResponse.checkCode, getResources().getString(R.string.bag_pick_fragment_pick_success_strong) + bagReturnResponse.checkResult);
                            }

                            // The dialog is hidden only after the reply has been handled.
                            hidDialog();
                        }
                    });
        } else {
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_bag_no_error));
            resultText.setBackgroundColor(Color.RED);
            voiceUtils.play(2);
            resultText.setVisibility(View.VISIBLE);
            hidDialog();
        }
    }

    /**
     * Picks between a normal bind and the force prompt based on the last reply. With no reply, or
     * a blank bag number, it just binds. Force is offered for C02 with complete flight data, for
     * C04 and for C17; any other code shows a refusal in red.
     */
    private void forceBindShow() {
        String bagNo = bagNoEdit.getText().toString();
        if (bagReturnResponse == null || StringUtils.isBlank(bagNo)) {
            // With a blank bag number this bind shows the invalid-number message.
            bagBindByScanResult(bagNo);
        } else {
            if (bagReturnResponse.checkCode.equals("C02") && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(departure) && StringUtils.isNotBlank(destination)) {
                String message = getResources().getString(R.string.bag_pick_fragment_check_no_bag);
                showForceDialog(message);
            } else if (bagReturnResponse.checkCode.equals("C04")) {
                String message = getResources().getString(R.string.bag_pick_fragment_check_flight_change);
                showForceDialog(message);
            } else if ("C17".equals(bagReturnResponse.checkCode)) {
                String message = "行李已删除，是否强装";
                showForceDialog(message);
            } else {
                // 行李必须符合此强制规则
                resultText.setText(getResources().getString(R.string.bag_pick_fragment_no_strong_check_rules));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
                voiceUtils.play(2);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
            }

        }
    }

    /**
     * Prefix, field text and suffix joined with no separator: P, 123 and an empty suffix give
     * P123.
     */
    private String getContainerNo() {
        return bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
    }

    /**
     * Sets up state, click listeners, the bag and container choosers, both spinners and the editor
     * listener. It runs from onCreateView after findById.
     */
    private void init() {
        containerTypeMix = false;
        isComplete = false;
        hideForceScanTime = 0;
        hideForceScanCode = "";
        // A new map on each view creation, so the error list starts empty whenever the view is
        // rebuilt.
        operationList = new HashMap<String, ErrorModel>();
        bagActivity = (TempInteface) (TempInteface.class.isAssignableFrom(getActivity().getClass()) ? getActivity()
                : getParentFragment());
        sortedInfoDao = new SortedInfoDao(getActivity());
        voiceUtils = new VoiceUtils(getActivity());
        // Wraps resultText, so findById must already have run.
        resultTextUtil = new ResultTextUtil(resultText);
        containerNo = "";

        bagOkBtn.setOnClickListener(this);
        bagResetBtn.setOnClickListener(this);
        bagNoEditImage.setOnClickListener(this);
        containerText.setOnClickListener(this);
        bagNoText.setOnClickListener(this);
        flightInText.setOnClickListener(this);
        flightOutText.setOnClickListener(this);
        containerNumText.setOnClickListener(this);
        bagForceBtn.setOnClickListener(this);
        progressText.setOnClickListener(this);
        // Default prefix and suffix arrays from resources. Both may be replaced further down.
        bagContainerTypes = getResources().getStringArray(R.array.bag_container_type);
        bagContainerSuffix = getResources().getStringArray(R.array.carrier_type);

        // One listener instance serves both fields, so its one-second debounce covers both. Either
        // field sends the bag field's text.
        MyOnEditorActionListener editorAction = new MyOnEditorActionListener();
        bagNoEdit.setOnEditorActionListener(editorAction);
        bagContainerEdit.setOnEditorActionListener(editorAction);


        // Builds the bag chooser dialog once; bind replies later fill its list.
        showBagsDialog();


        //容器列表

        showContainersDialog = DialogUtil.chooseContainerDialog(getActivity());
        ListView containerListView = (ListView) showContainersDialog.findViewById(R.id.listview);
        // Starts empty; C08 replies fill it through refreshDatas.
        containerAdpter = new CommonBaseAdapter<Container>(getActivity(), R.layout.container_choose_item, new ArrayList<Container>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                Container container = getItem(position);
                holder.setText(R.id.no, container.containerNo);
                holder.setText(R.id.piece_text, container.piece + "");
            }
        };
        containerListView.setAdapter(containerAdpter);
        containerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Container container = containerAdpter.getItem(position);
                // 设置容器的公共号
                setConatinerNo(container.containerNo);
                showContainersDialog.dismiss();
                // 重新发送条码的分拣检查
                returnScanCode(bagNoEdit.getText().toString());
                NBSActionInstrumentation.onItemClickExit();
            }
        });



        // The preference holds a comma-separated prefix list. When it is set, it replaces both the
        // spinner entries and bagContainerTypes so their indexes keep matching; for example A,B
        // gives A at 0 and B at 1.
        String containerTypes = App.getInstance().getPreUtils().containerTypes.getValue();
        if (StringUtils.isNotBlank(containerTypes)) {
            UIUtil.setSpinnerValue(getActivity(), bagContainerSpinner, containerTypes.split(","));
            bagContainerTypes = containerTypes.split(",");
        }
        bagContainerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(arg1, pos, this);
                // Indexing into bagContainerTypes relies on it matching the spinner entries.
                String containerType = bagContainerTypes[pos];

                // The special type clears and locks the number field; any other type unlocks it.
                // setConatinerNo applies the same rule.
                if (SPECIAL_CONTAINER_TYPE.equals(containerType)) {
                    bagContainerEdit.setText("");
                    bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
                    bagContainerEdit.setEnabled(false);
                } else {
                    bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
                    bagContainerEdit.setEnabled(true);
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // The suffix list comes from a dictionary service for the configured airport. On error,
        // the resource array stays in use.
        UserNet.findDict("BagContainerSuffixType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Dict> dicts, int id) {
                if (dicts != null && dicts.size() > 0) {
                    // Checked because the reply can arrive after the fragment has been detached,
                    // when getActivity returns null.
                    if (isAdded()) {
                        // One extra slot holds an empty first entry, so a blank suffix can always
                        // be chosen. Dictionary values X and Y give "", X, Y.
                        String[] containerSuffixes = new String[dicts.size() + 1];
                        containerSuffixes[0] = "";
                        for (int i = 0; i < dicts.size(); i++) {
                            containerSuffixes[i + 1] = dicts.get(i).getValue();
                        }
                        bagContainerSuffix = containerSuffixes;

                        UIUtil.setSpinnerValue(getActivity(), bagContainerSuffixSpinner, containerSuffixes);
                    }
                }
            }
        });
        // 隐藏软键盘
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /***
     * 打开容器
     */

    private void openConatiner(String airport, String flightNo, Date flightDate, String containerNo) {

        // Reopens the container by posting it with state=0. On success it rebinds the bag in the
        // edit field, so the scan that hit the closed container is retried.
        List<FlightContainer> flightContainers = new ArrayList<>();
        FlightContainer flightContainer = new FlightContainer();
        flightContainer.setAirport(airport);
        flightContainer.setFlightNo(flightNo);
        flightContainer.setFlightDate(flightDate);
        flightContainer.setContainerNo(containerNo);
        flightContainers.add(flightContainer);
        String json = JSON.toJSONString(flightContainers);
        Log.d(TAG, "url == " + PFConfig.TRANSPORT_CONTAINER + "?state=0");
        Log.d(TAG, "json == " + json);
        showProDialog();

        HttpUtils.postString()
                .url(PFConfig.TRANSPORT_CONTAINER + "?state=0")
                .content(json)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        hidDialog();
                        String bagNo = bagNoEdit.getText().toString();
                        bagBindByScanResult(bagNo);
                    }

                });
    }

    /*** 打开容器提示框*/
    private void openConatinerDialogShow() {
        // Handles C22: shows the closed-container warning, updates flight info, records the
        // outcome and asks whether to reopen. Confirming queries batch data for the container and
        // asks a second time before openConatiner runs.
        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        resultText.setText(getResources().getString(R.string.bag_pick_fragment_container_close));
        resultText.setBackgroundColor(Color.RED);
        resultText.setVisibility(View.VISIBLE);
        voiceUtils.play(1);
        updateFlightInfo(bagReturnResponse);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_container_close));
        builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_container_close));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Airport, flight and date come from the stored reply; the container comes from
                // the current fields.
                FlightContainerNet.queryHaveBatch(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(), DateUtils.format(bagReturnResponse.getFlightDate()), getContainerNo(), new FlightContainerListCallback() {

                    @Override
                    public void onResponse(List<FlightContainer> flightContainers, int id) {
                        String message;
                        // A non-zero batch order on the first result means the container already
                        // left in that batch, and the message names the batch. A null or empty
                        // list, or batch 0, gives the not-sent message.
                        if (flightContainers != null && flightContainers.size() > 0 && !flightContainers.get(0).getBatchOrder().equals(0)) {
                            message = "容器已在第" + flightContainers.get(0).getBatchOrder() + "批次发出， 再次确定打开？";
                        } else {
                            message = "容器未发出， 确定打开？";
                        }

                        // The positive button is styled after show(), as with the AlertDialogs.
                        MDButton mdButtonPositive = new MaterialDialog.Builder(getActivity())
                                .title("容器打开")
                                .content(message)
                                .positiveText(android.R.string.ok)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        openConatiner(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(), bagReturnResponse.getFlightDate(), getContainerNo());
                                    }
                                })
                                .negativeText(android.R.string.cancel)
                                .show().getActionButton(DialogAction.POSITIVE);
                        mdButtonPositive.setTextColor(getResources().getColor(android.R.color.white));
                        mdButtonPositive.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));

                    }
                });
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        btn.setTextColor(getResources().getColor(android.R.color.white));
        // Recorded once the first dialog is shown, before any choice is made.
        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);


    }
    /**
     * Looks up a container by its twelve-digit number. A container from another airport only
     * triggers a warning. Otherwise its counts, container number, flight and destination fill the
     * screen and the host. A null reply only hides the progress dialog.
     */
    private void queryConatiner(String containerLongNo){
        showProDialog();
        FlightContainerNet.queryByContainerLongNo(containerLongNo, new FlightContainerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                resultText.setText("查询容器失败");
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
            }

            @Override
            public void onResponse(FlightContainer flightContainer, int id) {
                if (flightContainer != null) {
                    // Compared with the configured airport.
                    if(!flightContainer.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())){
                        resultText.setText("检测到其它航站容器,"+flightContainer.getAirport()+"|"+flightContainer.getFlightNo());
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        Log.i(TAG, "flightContainer.getSortedCount()" + flightContainer.getSortedCount() + "flightContainer.getTotalCount()" + flightContainer.getTotalCount());
                        if (flightContainer.getSortedCount() != null && flightContainer.getTotalCount() != null) {
                            bagPickNumText.setText(flightContainer.getSortedCount() + "/" + flightContainer.getTotalCount());
                        }
                        containerNumText.setText(String.valueOf(flightContainer.getPiece()));

                        // 设置容器的公共号
                        setConatinerNo(flightContainer.getContainerNo());
                        // Departure becomes the container's airport, which in this branch equals
                        // the configured airport.
                        departure = flightContainer.getAirport();
                        flightNo = flightContainer.getFlightNo();
                        // Formatted by DateUtils.format without an explicit pattern, whereas
                        // updateFlightInfo passes yyyy-MM-dd.
                        flightDate = DateUtils.format(flightContainer.getFlightDate());
                        bagOutOneText.setText(flightContainer.getFlightNo() + "  " + DateUtils.format(flightContainer.getFlightDate(), "MM-dd"));
                        bagActivity.setFlightNo(flightNo);
                        bagActivity.setFlightDate(flightDate);
                        bagOutTwoText.setText(flightContainer.getSortDest());
                        bagContainerKindSpinner.setText(flightContainer.getType());
                        resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                        resultText.setBackgroundColor(Color.YELLOW);
                        resultText.setVisibility(View.VISIBLE);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    }

                }
                hidDialog();
            }
        });
    }

    /**
     * Splits a container number into prefix, digits and suffix, then selects them in the two
     * spinners and the field. An unknown prefix or suffix selects index 0. A null number changes
     * nothing.
     */
    private void setConatinerNo(String containerNo) {
        if(containerNo==null){
            return;
        }
        String type = StringUtils.getContainerType(containerNo);
        int pos = 0;
        for (int i = 0; i < bagContainerTypes.length; i++) {
            if (type.equals(bagContainerTypes[i])) {
                pos = i;
                break;
            }
        }
        // The lock rule below matches the one in the spinner's selection listener, so the field is
        // set consistently with the selected type.
        bagContainerSpinner.setSelection(pos);
        if (SPECIAL_CONTAINER_TYPE.equals(bagContainerTypes[pos])) {
            bagContainerEdit.setText("");
            bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
            bagContainerEdit.setEnabled(false);
        } else {
            bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
            bagContainerEdit.setEnabled(true);
        }
        // Digits are copied only when the number is longer than its prefix. For the special type
        // the field is locked, but setText still writes into it.
        if (containerNo.length() > type.length()) {
            bagContainerEdit.setText(StringUtils.getAllNumber(containerNo));
        }
        // Suffix lookup uses the current suffix array, so before the dictionary reply arrives it
        // matches against the resource array.
        String tail = StringUtils.getContainerTail(containerNo);
        pos = 0;
        for (int i = 0; i < this.bagContainerSuffix.length; i++) {
            if (tail.equals(this.bagContainerSuffix[i])) {
                pos = i;
                break;
            }
        }
        this.bagContainerSuffixSpinner.setSelection(pos);
    }

    /**
     * Creates the bag chooser once. Its list adapter is replaced on each reply that has several
     * candidate bags.
     */
    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        bagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Bag bag = bagChooseAdapter.getItem(position);
                String flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
                String flightNo = bag.flightNo;
                // A bag on a different flight from the one already set goes to the force prompt,
                // with its number in the field. Otherwise its flight is adopted and a normal bind
                // runs. With no current flight, any bag is bound normally.
                if (StringUtils.isNotBlank(BagPickFragment.this.flightNo) && StringUtils.isNotBlank(BagPickFragment.this.flightDate)
                        && (!BagPickFragment.this.flightNo.equals(flightNo) || !BagPickFragment.this.flightDate.equals(flightDate))) {
                    showBagsDialog.dismiss();
                    bagNoEdit.setText(bag.bagNo);
                    showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change));
                } else {
                    BagPickFragment.this.flightDate = flightDate;
                    BagPickFragment.this.flightNo = flightNo;
                    showBagsDialog.dismiss();
                    bagNoEdit.setText(bag.bagNo);
                    bagBindByScanResult(bag.bagNo);
                }
                // Builds and sends an analytics record for the chooser click.
                tdBean = App.getInstance().getTdBean("", "行李选项listV", parent.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Generic force prompt; confirming calls forceBind with the bag number now in the field. It
     * records the stored reply's code at once, so it is only reached after a reply exists.
     */
    private void showForceDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forceBind(bagReturnResponse);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        btn.setTextColor(getResources().getColor(android.R.color.white));
        addToOperas(bagReturnResponse.checkCode, bagReturnResponse.checkResult);

    }

    /**
     * Skipped when airport, flight number or date is missing. It counts bags whose status is not
     * "4": statuses 1, 4 and 2 give the label 减拉(2). An empty result leaves the previous label and
     * dialog in place.
     */
    private void updateDeleteBagsDate(String airport, String flightNo, Date flightDate) {
        if (StringUtils.isNotBlank(airport) && StringUtils.isNotBlank(flightNo) && flightDate != null) {
            BagInfoNet.queryByFlight(airport, flightNo, DateUtils.format(flightDate), new BagInfoListCallback() {
                @Override
                public void onResponse(List<BagInfo> bagInfos, int id) {
                    if (bagInfos != null && bagInfos.size() > 0) {
                        // Rebuilt with the whole list on every call; the delete-bag button shows
                        // it.
                        showDeleteBagDialog = DialogUtil.deleteBagShowDialog(getContext(), bagInfos);
                        int count = 0;
                        for (BagInfo bagInfo : bagInfos) {
                            if (!"4".equals(bagInfo.getBagCurStatus())) {
                                count++;
                            }
                        }
                        deleteBagShowBtn.setText("减拉(" + count + ")");
                    }
                }
            });
        }
    }

    /**
     * Copies a reply into state, views and host, and refreshes the delete-bag data for the flight.
     * Most fields are overwritten only when the reply carries a value, but the flight-number and
     * airport texts are set even when the reply's value is null.
     */
    private void updateFlightInfo(BagReturnResponse bagReturnResponse) {
        updateDeleteBagsDate(bagReturnResponse.getAirport(), bagReturnResponse.getFlightNo(), bagReturnResponse.getFlightDate());
        // C08 replies leave isComplete unchanged, so continuous mode does not wipe the screen
        // while the user is choosing a container.
        if (!bagReturnResponse.checkCode.equals("C08")) {
            isComplete = true;
        }

        // A kind text that is already filled is kept, so a chosen kind survives later replies.
        if (StringUtils.isBlank(bagContainerKindSpinner.getText().toString())) {
            if (bagReturnResponse.containerType != null) {
                bagContainerKindSpinner.setText(bagReturnResponse.containerType);
            }
        }
        if (bagReturnResponse.containerCount != null) {
            containerNumText.setText(String.valueOf(bagReturnResponse.containerCount));
        } else {
            containerNumText.setText("");
        }
        // The bag field is reselected so the next scan replaces it.
        if (StringUtils.isNotBlank(bagReturnResponse.getBagNo())) {
            bagNoEdit.setText(bagReturnResponse.getBagNo());
            bagNoEdit.requestFocus();
            bagNoEdit.selectAll();
        }
        if (bagReturnResponse.getFlightNo() != null) {
            flightNo = bagReturnResponse.getFlightNo();
        }
        if (bagReturnResponse.getDeparture() != null) {
            departure = bagReturnResponse.getDeparture();
        }
        if (bagReturnResponse.getDestination() != null) {
            destination = bagReturnResponse.getDestination();
        }
        // The reply's container is adopted only when the user has not typed a number.
        if (bagReturnResponse.getContainerNo() != null && StringUtils.isBlank(bagContainerEdit.getText().toString())) {
            containerNo = bagReturnResponse.getContainerNo();
            containerLongNo = bagReturnResponse.getContainerLongNo();
            if(StringUtils.isNotBlank(containerLongNo)){
                tvContainerLongNo.setText(containerLongNo);
            }
        }
        iFlightNo = bagReturnResponse.getiFlightNo();
        iDeparture = bagReturnResponse.getiDeparture();
        // With a date, the text shows the number and MM-dd and the host gets the yyyy-MM-dd date.
        // Without one, only the number is shown and the host's date is left as it was.
        if (bagReturnResponse.getiFlightDate() != null) {
            iFlightDate = DateUtils.format(bagReturnResponse.getiFlightDate(), "yyyy-MM-dd");
            bagInOneText.setText(bagReturnResponse.getiFlightNo() + "  " + DateUtils.format(bagReturnResponse.getiFlightDate(), "MM-dd"));
            bagActivity.setIflightNo(bagReturnResponse.getiFlightNo());
            bagActivity.setIflightDate(iFlightDate);
        } else {
            bagInOneText.setText(bagReturnResponse.getiFlightNo());
            bagActivity.setIflightNo(bagReturnResponse.getiFlightNo());
        }
        bagInTwoText.setText(bagReturnResponse.getiDeparture());
        // flightDate is replaced only when the reply has one, always as yyyy-MM-dd, the form the
        // chooser comparisons use.
        if (bagReturnResponse.getFlightDate() != null) {
            bagOutOneText.setText(bagReturnResponse.getFlightNo() + "  " + DateUtils.format(bagReturnResponse.getFlightDate(), "MM-dd"));
            flightDate = DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy-MM-dd");
            bagActivity.setFlightNo(bagReturnResponse.getFlightNo());
            bagActivity.setFlightDate(DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy-MM-dd"));
        } else {
            bagOutOneText.setText(bagReturnResponse.getFlightNo());
            bagActivity.setFlightNo(bagReturnResponse.getFlightNo());
        }
        bagOutTwoText.setText(bagReturnResponse.getDestination());
        // Progress is shown as sorted/total, so 12 and 40 give 12/40. The text is left unchanged
        // if either count is missing.
        if (bagReturnResponse.sortedCount != null && bagReturnResponse.totalCount != null) {
            bagPickNumText.setText(bagReturnResponse.sortedCount + "/" + bagReturnResponse.totalCount);
        }
    }

    /**
     * Dispatches all clicks. Cases that break send an analytics record at the end; cases that
     * return early call the instrumentation exit themselves, so every path leaves through
     * onClickEventExit.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bag_container_type2:
                containerKindDialog();
                NBSActionInstrumentation.onClickEventExit();
                return;
            case R.id.bag_reset_btn://复位
                // Reset also clears the long container number, which clear() keeps.
                containerLongNo = null;
                tvContainerLongNo.setText("");
                clear();
                tdBean = App.getInstance().getTdBean("", "复位btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.bag_ok_btn://确认分拣
                bagBindByScanResult(bagNoEdit.getText().toString());
                tdBean = App.getInstance().getTdBean("", "确认分拣btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.bag_no_edit_image://出错列表
                Intent intent = new Intent(getActivity(), ErrorListActivity.class);
                // The map is passed as a whole; HashMap is Serializable.
                intent.putExtra("list", (Serializable) operationList);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                // Same rule as addToOperas: a typed container takes priority over the reply's
                // container.
                String containerNoPost = containerNo;
                if (StringUtils.isNotBlank(bagContainerEdit.getText().toString())) {
                    containerNoPost = bagContainerSpinner.getSelectedItem().toString() + bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
                }
                intent.putExtra("containerNo", containerNoPost);
                startActivity(intent);
                tdBean = App.getInstance().getTdBean("", "出错列表btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;

            case R.id.bag_no_text://行李信息
                if (StringUtils.isNullOrBlank(bagNoEdit.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.bag_no_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Intent BagIntent = new Intent(getActivity(), BagInfoActivity.class);
                    BagIntent.putExtra("bagNo", bagNoEdit.getText().toString());
                    startActivity(BagIntent);
                }
                tdBean = App.getInstance().getTdBean("", "行李信息btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.flight_in_text://进港文字
                // Flight info opens only when all three values are set.
                if (StringUtils.isBlank(iDeparture) || StringUtils.isBlank(iFlightNo) || StringUtils.isBlank(iFlightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent1 = new Intent(getActivity(), FlightInfoActivity.class);

                    intent1.putExtra("airport", iDeparture);
                    intent1.putExtra("flightNo", iFlightNo);
                    intent1.putExtra("flightDate", iFlightDate);
                    startActivity(intent1);
                }
                tdBean = App.getInstance().getTdBean("", "进港文字btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.flight_out_text://出港文字
                if (StringUtils.isBlank(departure) || StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent1 = new Intent(getActivity(), FlightInfoActivity.class);
                    intent1.putExtra("airport", departure);
                    intent1.putExtra("flightNo", flightNo);
                    intent1.putExtra("flightDate", flightDate);
                    startActivity(intent1);
                }
                tdBean = App.getInstance().getTdBean("", "出港btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.container_text://容器文字
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                    // Returns early, so no analytics record is sent when flight data is missing.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else {
                    Intent containerIntent = new Intent(getActivity(), ContainerActivity.class);
                    containerIntent.putExtra("flightNo", flightNo);
                    containerIntent.putExtra("flightDate", flightDate);
                    containerIntent.putExtra("from", BagPickFragment.class.getName());
                    // Started through the activity, and the target is told who started it through
                    // the from extra.
                    getActivity().startActivity(containerIntent);
                }
                tdBean = App.getInstance().getTdBean("", "容器文字btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.progress_text://进度文字
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent1 = new Intent(getActivity(), FlightBagsActivity.class);
                    intent1.putExtra("flightNo", flightNo);
                    intent1.putExtra("flightDate", flightDate);
                    startActivity(intent1);
                }
                tdBean = App.getInstance().getTdBean("", "进度文字btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.bag_force_btn://强装
                forceBindShow();
                tdBean = App.getInstance().getTdBean("", "强装btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.container_num_text:
                // Opens the container chooser only after a C08 reply has filled it.
                if (containerAdpter.getData() != null && containerAdpter.getData().size() > 0) {
                    showContainersDialog.show();
                }
                tdBean = App.getInstance().getTdBean("", "容器计数btn", view.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                break;
            case R.id.delete_bag_show_btn:
                // Stays null until a flight with bag records is known.
                if (showDeleteBagDialog != null) {
                    showDeleteBagDialog.show();
                }
                NBSActionInstrumentation.onClickEventExit();
                return;
            default:
                Log.e(TAG, view.getId() + " on click no item");
                NBSActionInstrumentation.onClickEventExit();
                return;
        }
        TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.BagPickFragment",container);
        // Inflate first, then look up views, then init, because init needs the found views.
        view = inflater.inflate(R.layout.bag_pick, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.BagPickFragment");
        return view;
    }

    /**
     * 接收事件的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BagInfoMessageEvent event) {
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.BagPickFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.BagPickFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.norsavan.ui.fragment.BagPickFragment");
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the
        // fragment is started. Registering needs at least one subscriber method, and
        // onMessageEvent provides it.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.BagPickFragment");

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point for every code, whether from the hardware scanner or the Enter key. Checks run
     * in order and the first match wins: the configured clear code, then container prefixes, then
     * a five-digit number, then a twelve-digit number. Anything else is treated as a bag number.
     */
    @Override
    public void returnScanCode(String code) {
        //清空条码(扫码时),清空所有数据

        String clearCode = App.getInstance().getPreUtils().clearCode.getValue();
        if (StringUtils.isNotBlank(clearCode) && code.equals(clearCode)) {
            clear();
            return;
        }
        // 连续模式：重置，进港信息等数据
        if (App.getInstance().getPreUtils().scanModeType.getValue() == 1 && isComplete) {
            // Continuous mode after a finished reply. Resets most of what clear() resets and also
            // clears isComplete, but keeps the shortcut counter, container kind, mix flag, long
            // number and delete-bag state.
            bagInOneText.setText("");
            bagInTwoText.setText("");
            bagOutOneText.setText("");
            bagOutTwoText.setText("");
            bagFlightDateText.setText("");
            resultText.setText("");
            bagPickNumText.setText("");
            bagNoEdit.setText("");
            containerNumText.setText("");
            //清空操作记录
            operationList.clear();
            bagContainerEdit.setText("");
            resultText.setBackgroundResource(0);
            resultText.setVisibility(View.GONE);
            flightDate = "";
            flightNo = "";
            containerNo = "";
            destination = "";
            containerAdpter.clear();
            bagReturnResponse = null;
            isComplete = false;
        }
        // Set once the code has been handled as a container, so the later checks and the bag bind
        // are skipped.
        boolean checkContain = false;
        //判断是否扫描的条码是容器条形码，如果是，则分拣模式，变为公共容器模式
        for (String type : bagContainerTypes) {
            // Prefix match against bagContainerTypes, checked in array order. A match clears the
            // screen, then sets the container from the full code.
            if (code.startsWith(type)) {
                checkContain = true;
                // clear() must run before setConatinerNo because it empties the number field.
                clear();
                setConatinerNo(code);
                resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
                resultText.setBackgroundColor(Color.YELLOW);
                resultText.setVisibility(View.VISIBLE);
                VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                break;
            }
        }
        // The value from getAllNumber feeds both the length checks and the bag bind, so the bag
        // field receives that value rather than the raw code.
        String number = StringUtils.getAllNumber(code);
        // Exactly five characters that pass isNumber select the 散装 prefix with those digits, so
        // 12345 becomes 散装12345.
        if (!checkContain && number.length() == 5 && StringUtils.isNumber(number)) {
            checkContain = true;
            clear();
            setConatinerNo("散装" + number);
            resultText.setText(getResources().getString(R.string.bag_pick_fragment_scan_container_success));
            resultText.setBackgroundColor(Color.YELLOW);
            resultText.setVisibility(View.VISIBLE);
            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        }

        // Twelve digits are treated as a long container number and looked up through
        // queryConatiner.
        if (!checkContain && number.length() == 12 && StringUtils.isNumber(number)) {
            checkContain = true;
            clear();
            containerLongNo = number;
            tvContainerLongNo.setText(containerLongNo);
            queryConatiner(containerLongNo);
        }
        // Everything else is bound as a bag; bagBindByScanResult checks the length limits.
        if (!checkContain) {
            bagNoEdit.setText(number.trim());
            bagBindByScanResult(number.trim());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Turns Done or Enter in either field into a scan of the bag field's text, with a one-second
     * debounce.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * Time of the last accepted action. It starts at 1000 ms after the epoch, so the first
         * action always passes the check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            Log.d(TAG, "bag pick " + actionId + "key enter");
            // Enter from a hardware key comes with an event; Done from the soft keyboard may come
            // with a null event.
            if (actionId == EditorInfo.IME_ACTION_DONE || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Actions within 1000 ms of the last accepted one are dropped: after an action
                // accepted at t, a second at t+400 ms is ignored and one at t+1200 ms is handled.
                if (secondTime - firstTime > 1000) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP){
                        // 当事件不为空, 并且事件为弹起状态(防止快速点击确定按钮出现多次执行的问题)
                        // 在此处处理逻辑,即该输入框需要进行的操作
                        String code = bagNoEdit.getText().toString();
                        returnScanCode(code);
                        firstTime = secondTime;//再次赋值

                    }

                }

                // The action is consumed even when debounced, so the editor does not also run its
                // default action.
                return true;
            } else {
                return false;
            }

        }
    }
}
