/*
 * Runs the bag return screen. A bag number comes from the scanner callback, from the keyboard's
 * done, send or Enter key, or from one of two buttons, and is sent as a single-bag or
 * whole-container return request. The shared response callback fills the flight, container,
 * passenger and count views. It also stores the flight and container details in fields, which the
 * next request and the detail links in onClick read. After each response a second query counts the
 * flight's bags in status "4", and on failure with several matching bags a chooser dialog resends
 * the request for the bag the user picks.
 */
package com.norsavan.ui.newui.bag;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import com.norsavan.App;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.attr.MyEditText;
import com.norsavan.bag.R;
import com.norsavan.message.BagInfoMessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagInfoListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.flight.FlightDetailFragment;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.newui.activity.LuggageDetailActivity;
import com.norsavan.ui.newui.container.ContainerActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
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

import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提取退回
 */
@NBSInstrumented
public class BagPickReturnFragment extends BaseFragment implements ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.et_bag_no)
    MyEditText etBagNo;
    @BindView(R.id.ll_container_info)
    LinearLayout llContainerInfo;
    @BindView(R.id.tv_container_no)
    TextView tvContainerNo;
    @BindView(R.id.tv_container_num_before)
    TextView tvContainerNumBefore;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_flight_info)
    TextView tvFlightInfo;
    @BindView(R.id.tv_next_flight_info)
    TextView tvNextFlightInfo;
    @BindView(R.id.ll_bag_info)
    LinearLayout llBagInfo;
    @BindView(R.id.tv_psn_info)
    TextView tvPsnInfo;
    @BindView(R.id.tv_bag_num)
    TextView tvBagNum;
    @BindView(R.id.tv_in_flight_info)
    TextView tvInFlightInfo;
    @BindView(R.id.tv_container_num)
    TextView tvContainerNum;
    @BindView(R.id.btn_return_bag)
    Button btnReturnBag;
    @BindView(R.id.btn_return_container)
    Button btnReturnContainer;
    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.fl_result)
    FrameLayout flResult;
    @BindView(R.id.bag_pick_linear)
    LinearLayout bagPickLinear;
    @BindView(R.id.rl_empty_container)
    RelativeLayout rlEmptyContainer;
    @BindView(R.id.tv_bag_return_num)
    TextView tvBagReturnNum;

    /**
     * Factory with no arguments; the fragment reads no bundle and starts from the empty state set
     * in init().
     */
    public static BagPickReturnFragment newInstance() {
        return new BagPickReturnFragment();
    }

    /**
     * Context from the latest response, kept across scans: containerNo, flightNo and flightDate
     * are copied into the next request, and the detail links in onClick read these fields, so they
     * stay null until a response fills them or clear() resets them.
     */
    private String airport;
    private String flightNo;
    private String flightDate;
    private String containerNo;
    private String destination;
    private String nextFlightNo;
    private String nextFlightDate;
    private String nextDestination;
    private String inFlightNo;
    private String inFlightDate;
    private String inDeparture;
    private String containerType;
    private int isAll; // 0（选为全部），1

    /**
     * Created in init(), so showFailResult and showSuccessResult must not run before onCreateView
     * has finished.
     */
    private VoiceUtils voiceUtils;
    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView; the bound
     * view fields must not be touched after that.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.newui.bag.BagPickReturnFragment", container);
        View v = inflater.inflate(R.layout.fragment_bag_pick_return, container, false);
        // Views are bound before init() runs, because clear() and the editor listener setup inside
        // init() use the bound fields.
        unbinder = ButterKnife.bind(this, v);
        // The action bar title and options menu are only set here when the fragment is already
        // visible to the user at view creation.
        if (getUserVisibleHint()) {
            setupBar();
        }
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.newui.bag.BagPickReturnFragment");
        return v;
    }

    public void setupBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("行李退回");
        setHasOptionsMenu(true);
    }

    /**
     * Resets the screen to its empty look (input blank, result, bag and container panels hidden,
     * placeholder shown) and drops the stored flight and container context, so the first request
     * is sent without it; isAll returns to 1, single-bag mode.
     */
    private void clear() {
        etBagNo.setText("");
        llBagInfo.setVisibility(View.GONE);
        flResult.setVisibility(View.GONE);
        llContainerInfo.setVisibility(View.GONE);
        rlEmptyContainer.setVisibility(View.VISIBLE);
        this.airport = null;
        this.flightNo = null;
        this.flightDate = null;
        this.containerNo = null;
        this.nextFlightNo = null;
        this.nextFlightDate = null;
        this.nextDestination = null;
        this.inFlightNo = null;
        this.inFlightDate = null;
        this.inDeparture = null;
        this.containerType = null;
        this.isAll =1;
    }

    private void init() {
        clear();
        voiceUtils = new VoiceUtils(getActivity());
        etBagNo.setOnEditorActionListener(new MyOnEditorActionListener());
        // Asks the window to keep the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Submits the typed bag number on done, send or an Enter key event, and ignores repeats that
     * come within one second of the last accepted submission.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted submission in milliseconds; starting at 1000 means the first
         * submission always passes the check against the current clock.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag return " + actionId + "key enter");
            if ((actionId == EditorInfo.IME_ACTION_DONE) ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    (actionId == EditorInfo.IME_ACTION_SEND)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Debounce example: an accepted submission at t=50000 ms sets firstTime to 50000;
                // a second Enter at 50600 gives 600, not over 1000, so it is swallowed, while one
                // at 51200 is sent.
                if ((secondTime - firstTime) > 1000) {
                    returnScanCode(etBagNo.getText());
                    firstTime = secondTime;
                }
                // The action is reported as handled even when debounced, so the editor does not
                // also run its default handling of the key.
                return true;
            }
            return false;
        }
    }

    @Override
    public void returnScanCode(String code) {
        etBagNo.setText(code.trim());
        returnByScanResult(code.trim(),false);
    }

    /**
     * 提取退回
     */
    private void returnByScanResult(String bagNo, boolean isall) {
        // A six-character number is expanded with a fixed four-character prefix to ten characters,
        // e.g. "123456" becomes "3781123456", and the expanded number is written back into the
        // input.
        if (bagNo.length() == 6) {
            bagNo = "3781" + bagNo;
            etBagNo.setText(bagNo);
        }
        // The progress dialog is closed by hidDialog in bagReturnResponseCallback, on both the
        // error and the response path.
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        // The airport comes from the app preferences, not from the airport field that responses
        // overwrite.
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNo;
        // Container and flight values come from the previous response or from the chooser dialog,
        // and are null after clear().
        bagReturn.containerNo = containerNo;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        // 0->true,按集装器退回; 1->false:按单件退回
        this.isAll = isall ? 0 : 1;
        // A whole-container return is only requested when a previous response supplied a container
        // number; otherwise even the container button sends a single-bag request.
        if (isall && StringUtils.isNotBlank(bagReturn.containerNo)) {
            BagStatusNet.sortUnBindAll(bagReturn, bagReturnResponseCallback);
        } else {
            BagStatusNet.sortUnBind(bagReturn, bagReturnResponseCallback);
        }
    }

    /**
     * Shared handler for both return requests and for the chooser's re-request. Each path first
     * checks isAdded(), since the reply can arrive after the fragment is detached, when
     * getResources and the views are no longer usable.
     */
    BagReturnResponseCallback bagReturnResponseCallback = new BagReturnResponseCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            if (!isAdded()) return;
            showFailResult(getResources().getString(R.string.bag_return_fragment_bag_return_failure));
            hidDialog();
        }

        @Override
        public void onResponse(BagReturnResponse bagReturnResponse, int id) {
            if (!isAdded()) return;
            hidDialog();
            if (bagReturnResponse != null) {
                // Airport is always replaced, but every other stored value is only overwritten
                // when the response carries it; an absent value blanks its label yet keeps the old
                // stored value for later requests and links.
                airport = bagReturnResponse.getAirport();
                if (StringUtils.isNotBlank(bagReturnResponse.getBagNo())) {
                    etBagNo.setText(bagReturnResponse.getBagNo());
                }
                // The sorted and total counts show as "3/10" for sortedCount 3 and totalCount 10;
                // if either is missing the label reads "-/-".
                if (bagReturnResponse.sortedCount != null
                        && bagReturnResponse.totalCount != null) {
                    tvBagNum.setText(String.format(Locale.getDefault(), "%d/%d",
                            bagReturnResponse.sortedCount, bagReturnResponse.totalCount));
                } else {
                    tvBagNum.setText("-/-");
                }
                if (bagReturnResponse.getContainerNo() != null) {
                    containerNo = bagReturnResponse.getContainerNo();
                    // containerType must be stored before setContainerNo runs, because that method
                    // appends the stored type to the label.
                    containerType = bagReturnResponse.containerType;
                    setContainerNo(containerNo);
                } else {
                    setContainerNo("");
                }
                if (bagReturnResponse.getFlightNo() != null) {
                    flightNo = bagReturnResponse.getFlightNo();
                    tvFlightNo.setText(flightNo);
                } else {
                    tvFlightNo.setText("");
                }
                // The route text needs all three of date, departure and destination; flightDate is
                // stored in the formatted form that later requests and the detail screens receive.
                if (bagReturnResponse.getFlightDate() != null
                        && bagReturnResponse.getDeparture() != null
                        && bagReturnResponse.getDestination() != null) {
                    flightDate = DateUtils.format(bagReturnResponse.getFlightDate());
                    destination = bagReturnResponse.getDestination();
                    tvFlightInfo.setText(flightDate + " " + bagReturnResponse.getDeparture()
                            + "-" + bagReturnResponse.getDestination());
                } else {
                    tvFlightInfo.setText("");
                }
                if (StringUtils.isNotBlank(bagReturnResponse.getCkiNumber())) {
                    String psnName;
                    // The Chinese name is preferred, falling back to the other passenger name when
                    // it is blank; nothing is shown when the CkiNumber value is blank.
                    if (StringUtils.isNotBlank(bagReturnResponse.getPsnNameCn())) {
                        psnName = bagReturnResponse.getPsnNameCn();
                    } else {
                        psnName = bagReturnResponse.getPsnName();
                    }
                    tvPsnInfo.setText(String.format("%s / 登机序号%s", psnName, bagReturnResponse.getCkiNumber()));
                } else {
                    tvPsnInfo.setText("");
                }
                // The inbound label runs from the inbound departure to the response airport, and
                // the next-flight label below from that airport to the next destination; both sets
                // of values are stored for the detail links in onClick.
                if (bagReturnResponse.getiFlightDate() != null) {
                    tvInFlightInfo.setText(String.format("%s %s-%s",
                            bagReturnResponse.getiFlightNo(),
                            bagReturnResponse.getiDeparture(),
                            bagReturnResponse.getAirport()));
                    inFlightNo = bagReturnResponse.getiFlightNo();
                    inFlightDate = DateUtils.format(bagReturnResponse.getiFlightDate());
                    inDeparture = bagReturnResponse.getiDeparture();
                } else {
                    tvInFlightInfo.setText("");
                }
                if (bagReturnResponse.getnFlightDate() != null) {
                    tvNextFlightInfo.setText(String.format("%s %s-%s",
                            bagReturnResponse.getnFlightNo(),
                            bagReturnResponse.getAirport(),
                            bagReturnResponse.getnDestination()));
                    nextFlightNo = bagReturnResponse.getnFlightNo();
                    nextFlightDate = DateUtils.format(bagReturnResponse.getnFlightDate());
                    nextDestination = bagReturnResponse.getnDestination();
                } else {
                    tvNextFlightInfo.setText("");
                }
                tvContainerNumBefore.setText("");
                tvContainerNum.setText("");
                llContainerInfo.setVisibility(View.VISIBLE);
                llBagInfo.setVisibility(View.VISIBLE);
                // The returned-count query uses the values just stored, so it sees this response's
                // flight when present or the previous one otherwise.
                updateDeleteBagsDate(airport, flightNo, flightDate);
                // Only check code "C01" counts as success; the success icon depends on isAll,
                // which returnByScanResult set before sending.
                if ("C01".equals(bagReturnResponse.checkCode)) { // 行李提取退回成功
                    showSuccessResult(getResources().getString(R.string.bag_return_fragment_bag_return_success), isAll);
                } else { // 退回失败
                    showFailResult(bagReturnResponse.checkResult);
                    // With more than one candidate bag the user picks one in a dialog, which
                    // resends the return for that bag.
                    if (bagReturnResponse.bags != null && bagReturnResponse.bags.size() > 1) {
                        showBagsDialog(bagReturnResponse);
                    }
                }
            } else {
                showFailResult(getResources().getString(R.string.bag_return_fragment_bag_return_failure));
            }
        }
    };


    /**
     * Builds the container label from the type, number and tail parts split out by StringUtils,
     * joined by spaces and followed by the stored containerType; a blank number clears the label.
     */
    private void setContainerNo(String containerNo) {
        if (StringUtils.isBlank(containerNo)) {
            tvContainerNo.setText("");
            return;
        }
        String no = StringUtils.getContainerNo(containerNo);
        String type = StringUtils.getContainerType(containerNo);
        String bulk = StringUtils.getContainerTail(containerNo);
        tvContainerNo.setText(type+"  "+no+"  "+bulk+" "+(this.containerType == null ? "" : this.containerType));
    }


    private void showBagsDialog(BagReturnResponse bagReturnResponse) {
        // The guard is repeated here so the dialog is never shown for a null, empty or
        // single-entry list.
        if (bagReturnResponse.bags == null || bagReturnResponse.bags.size() <= 1) { // 返回行李数据大于1
            return;
        }
        ChooseBagAdapter adapter = new ChooseBagAdapter(getActivity(), bagReturnResponse.bags);
        Dialog dialog = DialogUtil.chooseBagsDialog(getActivity());
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        // Choosing a bag replaces the stored flight number and date with that bag's values (date
        // formatted as yyyy-MM-dd), closes the dialog and resends a single-bag return for the
        // chosen bag number, whose response goes through the same callback.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Bag bag = adapter.getItem(position);
            String flightDate = DateUtils.long2date(bag.flightDate, "yyyy-MM-dd");
            String flightNo = bag.flightNo;
            this.flightDate = flightDate;
            this.flightNo = flightNo;
            dialog.dismiss();
            returnByScanResult(bag.bagNo,false);
        });
        listView.setAdapter(adapter);
        dialog.show();
    }

    /**
     * 显示退回失败
     */
    private void showFailResult(String fail) {
        // Plays voice cue 2, shows the fail icon and message on a red panel and hides the empty
        // placeholder; also used when the request itself fails.
        voiceUtils.play(2);
        ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_bag_pick_fail));
        tvResult.setText(fail);
        flResult.setBackgroundColor(getResources().getColor(R.color.red));
        flResult.setVisibility(View.VISIBLE);
        rlEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * 显示退回成功
     *
     * @param success
     * @param type    [0, 1] [选择全部, 选择单件]
     */
    private void showSuccessResult(String success, int type) {
        // Type 1 (single bag) picks the single-return icon; any other value, such as 0 for a
        // container return, picks the all-return icon.
        voiceUtils.play(0);
        if (type == 1) {
            ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_bag_pick_return));
        } else {
            ivResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_bag_pick_return_all));
        }
        tvResult.setText(success);
        flResult.setBackgroundColor(getResources().getColor(R.color.green_deep));
        flResult.setVisibility(View.VISIBLE);
        rlEmptyContainer.setVisibility(View.GONE);
    }

    /**
     * Shows "-/-" until a flight query finishes, then counts bags whose current status is "4"
     * against all bags of the flight. The query is skipped, leaving "-/-", when airport or flight
     * number is blank or the date is null.
     */
    private void updateDeleteBagsDate(String airport, String flightNo, String flightDate) {
        tvBagReturnNum.setText("-/-");
        if (StringUtils.isNotBlank(airport) && StringUtils.isNotBlank(flightNo) && flightDate != null) {
            BagInfoNet.queryByFlight(airport, flightNo, flightDate,
                    new BagInfoListCallback() {
                        @Override
                        public void onResponse(List<BagInfo> bagInfos, int id) {
                            if (!isAdded()) return;
                            if (bagInfos == null || bagInfos.size() <= 0) {
                                return;
                            }
                            // E.g. five bags of which two have status "4" give "2/5"; a null or
                            // empty list returns early and leaves "-/-".
                            int bags = 0;
                            for (BagInfo bagInfo : bagInfos) {
                                if ("4".equals(bagInfo.getBagCurStatus())) {
                                    bags = bags + 1;
                                }
                            }
                            tvBagReturnNum.setText(bags + "/" + bagInfos.size());
                        }
                    });
        }
    }


    @OnClick({R.id.btn_return_bag, R.id.btn_return_container, R.id.tv_bag_num, R.id.tv_flight_no,
            R.id.tv_next_flight_info, R.id.tv_in_flight_info, R.id.tv_psn_info, R.id.tv_container_no,
            R.id.tv_bag_return_num
    })
    public void onClick(View view) {
        // The instrumentation enter and exit calls wrap the whole switch, so each case must break
        // rather than return for the exit call to run.
        NBSActionInstrumentation.onClickEventEnter(view,this);
        Bundle bundle;

        switch (view.getId()) {
            case R.id.tv_bag_num: // 行李
                // The bag list and the returned-bag list both need flight number and date from a
                // previous response; the two cases differ only in the type value, 0 or 2, passed
                // to BagListFragment.
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", airport);
                bundle.putString("flightNo", flightNo);
                bundle.putString("flightDate", flightDate);
                bundle.putInt("type", 0);
                startActivityWithToolbar(BagListFragment.class, bundle);
                break;
            case R.id.tv_bag_return_num: // 已删除行李
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_info_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", airport);
                bundle.putString("flightNo", flightNo);
                bundle.putString("flightDate", flightDate);
                bundle.putInt("type", 2);
                startActivityWithToolbar(BagListFragment.class, bundle);
                break;
            case R.id.tv_flight_no:  //航班
                // Flight details also need the destination and airport that a response stored, not
                // just number and date.
                if (StringUtils.isBlank(destination)
                        || StringUtils.isBlank(airport)
                        || StringUtils.isBlank(flightNo)
                        || StringUtils.isBlank(flightDate)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", airport);
                bundle.putString("flightNo", flightNo);
                bundle.putString("flightDate", flightDate);
                bundle.putString("destination", destination);
                startActivityWithToolbar(FlightDetailFragment.class, bundle);
                break;
            // Both buttons submit the current input, differing only in the container flag passed
            // to returnByScanResult.
            case R.id.btn_return_bag: // 确认退回
                if (StringUtils.isBlank(etBagNo.getText())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_return_fragment_please_input_bag_no));
                } else {
                    returnByScanResult(etBagNo.getText(),false);
                }
                break;
            case R.id.btn_return_container: // 集装退回
                if (StringUtils.isBlank(etBagNo.getText())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_return_fragment_please_input_bag_no));
                } else {
                    returnByScanResult(etBagNo.getText(),true);
                }
                break;
            case R.id.tv_next_flight_info:  //下一航班
                if (StringUtils.isBlank(nextFlightNo) || StringUtils.isBlank(nextFlightDate) || StringUtils.isBlank(nextDestination)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", airport);
                bundle.putString("flightNo", nextFlightNo);
                bundle.putString("flightDate", nextFlightDate);
                bundle.putString("destination", nextDestination);
                startActivityWithToolbar(FlightDetailFragment.class, bundle);
                break;
            // For the inbound flight the stored inbound departure is the origin and the current
            // airport the destination; the next-flight case above uses the reverse, with the
            // airport as origin.
            case R.id.tv_in_flight_info: // 上一航班
                if (StringUtils.isBlank(inFlightNo) || StringUtils.isBlank(inDeparture) || StringUtils.isBlank(inFlightDate)) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    break;
                }
                bundle = new Bundle();
                bundle.putString("departure", inDeparture);
                bundle.putString("flightNo", inFlightNo);
                bundle.putString("flightDate", inFlightDate);
                bundle.putString("destination", airport);
                startActivityWithToolbar(FlightDetailFragment.class, bundle);
                break;
            // Opens the container screen for the stored flight number and date.
            case R.id.tv_container_no: // 集装器
                if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.flight_no_date_not_null), Toast.LENGTH_LONG).show();
                    break;
                }
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("from", BagPickFragment.class.getName());
                startActivity(intent);
                break;
            case R.id.tv_psn_info: // 旅客详情
                // Passenger details are looked up by the bag number in the input together with the
                // stored flight date.
                if (StringUtils.isBlank(etBagNo.getText()) || StringUtils.isBlank(flightDate)) { // 行李号或者航班日期为空
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_no_not_null));
                    break;
                }
                intent = new Intent(getActivity(), LuggageDetailActivity.class);
                intent.putExtra("bagNo", etBagNo.getText());
                intent.putExtra("flightDate", flightDate);
                startActivity(intent);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.norsavan.ui.newui.bag.BagPickReturnFragment");
        super.onStart();
        // Registration in onStart is paired with unregister in onStop, so events are only
        // delivered while the fragment is started.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.norsavan.ui.newui.bag.BagPickReturnFragment");
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are released and must not be used.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BagInfoMessageEvent bagInfoMessageEvent) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only reports visibility to the tracing session before the default handling; it does not
        // call setupBar.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.newui.bag.BagPickReturnFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.newui.bag.BagPickReturnFragment");
    }
}
