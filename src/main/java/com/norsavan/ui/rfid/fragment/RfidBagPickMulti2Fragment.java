/*
 * Sends bag numbers read by RFID or a scanner to a sort-bind service, along with the flight and
 * container passed in as arguments. The start button registers MsgCallback with Reader.rrlib and
 * starts its read loop, opens the UfhData module, and starts a one-second timer that polls that
 * module. Timer hits are cut down to a bag number and passed to bagBindByScanResult, as are codes
 * from returnScanCode. MsgCallback collects distinct EPCs in dtIndexMap and lsTagList and signals
 * handle, which rebuilds the list from them now and then. Each bind response marks its list row,
 * plays a sound, vibrates, and may open a dialog that leads to forceBind, reopening the container,
 * mixed loading or a retry with another bag.
 */
package com.norsavan.ui.rfid.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.UHF.scanlable.UfhData;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.milerio.selderix6310.Reader;
import com.milerio.selderix6310.trans.ReadTag;
import com.milerio.selderix6310.trans.TagCallback;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the flight, container and reader state for one screen. onCreateView binds the views and
 * runs init, onViewCreated schedules the serial reader connect, and onDestroyView stops both
 * readers.
 */
@NBSInstrumented
public class RfidBagPickMulti2Fragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.reset_btn)
    Button resetBtn;
    @BindView(R.id.container_num_text)
    TextView containerNumText;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.lv_bag)
    ListView listview;
    @BindView(R.id.hz_btn)
    Button hzBtn;
    /**
     * Released in onDestroyView; the bound view fields are valid only between onCreateView and
     * that call.
     */
    private Unbinder unbinder;
    private View view;
    private Disposable scanDisposable;
    /**
     * Set by the timer while UfhData.read6c runs, so a tick that overlaps a running read returns
     * early. forceBind's response, showForceDialog's cancel and reset also clear it.
     */
    private boolean Scanflag = false;

    /**
     * Flight identity sent with every bind. flightNo, flightDate and destination come from the
     * arguments and departure from the stored airport preference. flightNo and flightDate are
     * replaced when a bag of the same flight is chosen from a list, and destination is replaced on
     * the single-bag C30 path.
     */
    String flightNo;
    String flightDate;
    String departure;
    String containerNo;
    String containerType;
    String destination;

    /**
     * Dialog built once in init for the C03 multiple-bag case; a new bagChooseAdapter is set on
     * bagsListView each time it is shown.
     */
    Dialog showBagsDialog;
    ListView bagsListView;
    ChooseBagAdapter bagChooseAdapter;

    VoiceUtils voiceUtils;
    /**
     * Raised when a decision dialog opens and lowered by that dialog's buttons or cancel listener.
     */
    boolean isStop = false;

    /**
     * Backing list given to mAdapter; startScan searches it so bag numbers already listed are not
     * sent again.
     */
    private List<BagInfo> mData;
    CommonBaseAdapter<BagInfo> mAdapter;
    private TalkingDataBean tdBean;
    /**
     * Replaced by onMessageEvent; since the picker offers only 1 to 30, byteValue() passes the
     * same number to the module.
     */
    private Integer power;


    /**
     * Maps each EPC to its index in lsTagList, so the two must be filled and cleared together;
     * LinkedHashMap keeps first-seen order.
     */
    public Map<String, Integer> dtIndexMap = new LinkedHashMap<String, Integer>();
    /**
     * Static, so one list is shared by every instance of this class; init clears it together with
     * dtIndexMap.
     */
    public static List<InventoryTagMap> lsTagList = new ArrayList<InventoryTagMap>();
    /**
     * Number of tag messages handled so far; handle uses it to limit how often the list is
     * rebuilt.
     */
    private long count = 0;

    /**
     * Built with no Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment. Message 2 comes from MsgCallback after each tag read, and message 1 comes from
     * onViewCreated two seconds after the view exists.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    Log.v(TAG, "count = " + count);
                    // The post-increment tests the old value, so rebuilds happen on the 1st,
                    // 101st, 201st message and so on. Reads in between only update lsTagList and
                    // show up at the next rebuild.
                    if(count++ % 100 == 0) {
                        // Only the bare EPC rows, which carry no remark, are rebuilt. Rows added
                        // by bagBindByScanResult keep their remark and stay on top.
                        List<BagInfo> sorted = new ArrayList<>();
                        for (BagInfo b : mAdapter.getData()) {
                            if (b.getRemarks() != null) sorted.add(b);
                        }
                        // Clearing first and re-adding from lsTagList keeps a single row per EPC,
                        // however often a tag is read.
                        mAdapter.clear();
                        for (int i = 0; i < lsTagList.size(); i++) {
                            Log.v(TAG, i + " strEPC = " + lsTagList.get(i).strEPC);
                            BagInfo data = new BagInfo();
                            data.setBagNo(lsTagList.get(i).strEPC);
                            // Inserting each entry at position 0 reverses lsTagList, so the EPC
                            // first seen most recently comes first among the EPC rows.
                            mAdapter.addData(0, data);
                        }
                        // addAll at index 0 puts the remarked rows back above the EPC rows in
                        // their previous order. So when such a row exists, position 0 is still a
                        // bag being sorted.
                        mAdapter.getData().addAll(0, sorted);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    // Runs connectDeviceByBand through the handler after the two-second delay set
                    // in onViewCreated.
                    connectDeviceByBand();
                    break;
            }
        }
    };


    /**
     * Opens Reader.rrlib on a fixed serial device at 57600 baud. A return of 0 shows the success
     * toast, and any other value or an exception shows the failure toast.
     */
    private void connectDeviceByBand() {
        Log.v(TAG, "connectDeviceByBand");
        try {
            int powerOnRes = Reader.rrlib.Connect("/dev/ttyUSB0", 57600);
            if (powerOnRes == 0) {
                Toast.makeText(getContext(), "6310 rfid open success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "6310 rfid open fail", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), "6310 rfid open fail", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the three buttons to onClick; it must run after ButterKnife.bind, which onCreateView
     * calls just before it.
     */
    private void findById() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        hzBtn.setOnClickListener(this); // 切换功率
    }

    @Override
    public void returnScanCode(String msg) {
        bagBindByScanResult(msg.trim(), false);
    }

    /**
     * Receives tag reads from Reader.rrlib once startScan2 registers it. It keeps one
     * InventoryTagMap per distinct EPC and posts message 2 to handle for every read.
     */
    public class MsgCallback implements TagCallback {

        @Override
        public int tagCallbackFailed(int code) {
            return 0;
        }

        @Override
        public void tagCallback(ReadTag EPCTag) {
            // EPCs are upper-cased before lookup, so the same tag reported in different letter
            // case counts once.
            String strEPC = EPCTag.epcId.toUpperCase();
            // The sound fires on every read, including repeats of a known EPC.
            Reader.rrlib.beginSound(true);

            Integer incount = dtIndexMap.get(strEPC);
            if (incount == null) {

                // The new index is the map size before the put, which matches the slot
                // lsTagList.add gives the entry: the first EPC gets 0, the second gets 1.
                dtIndexMap.put(strEPC, dtIndexMap.size());

                InventoryTagMap info = new InventoryTagMap();
                info.strEPC = strEPC;
                info.antenna = EPCTag.antId;
                info.strRSSI = String.valueOf(EPCTag.rssi);
                info.nReadCount = 1;


                lsTagList.add(info);
            } else {

                InventoryTagMap info = lsTagList.get(incount);
                // Antenna ids are OR-ed together, so the field collects every antenna bit that has
                // seen the tag; RSSI keeps only the latest value.
                info.antenna |= EPCTag.antId;
                info.nReadCount = info.nReadCount + 1;
                info.strRSSI = String.valueOf(EPCTag.rssi);

            }
            // Posting instead of touching mAdapter here moves the list work onto handle's thread.
            RfidBagPickMulti2Fragment.this.handle.sendEmptyMessage(2);
        }
    }

    /**
     * Read statistics for one EPC; only strEPC reaches the list.
     */
    public static class InventoryTagMap {
        public String strEPC;
        public int antenna;
        public String strRSSI;
        public int nReadCount;

    }


    /**
     * Needs the bound views and the argument Bundle written by newInstance, so it runs after
     * binding in onCreateView.
     */
    private void init(){
        // 14 is only the starting label; nothing is sent to the module until onMessageEvent
        // handles a FrequencyEvent.
        power = 14;
        departure = App.getInstance().getPreUtils().airport.getValue();

        Bundle bundle = getArguments();
        flightNo = bundle.getString("flightNo");
        flightDate = bundle.getString("flightDate");
        containerNo = bundle.getString("containerNo");
        containerType = bundle.getString("containerType");
        destination = bundle.getString("destination");

        mData = new ArrayList<>();
        // Both tag tables are cleared together so the indices stored in dtIndexMap still point
        // into lsTagList.
        dtIndexMap.clear();
        lsTagList.clear();
        voiceUtils = new VoiceUtils(getActivity());

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Row 0 uses the large header layout (linear_layout1) and every other row uses the compact
        // layout (linear_layout2).
        mAdapter = new CommonBaseAdapter<BagInfo>(getActivity(), R.layout.item_rfid_bag_pick, mData) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                BagInfo bagInfo = getData().get(position);
                // Only the top row gets the header look; which row is on top depends on the order
                // kept by bagBindByScanResult and handle.
                if (position == 0){
                    holder.getViewById(R.id.linear_layout1).setVisibility(View.VISIBLE);
                    holder.getViewById(R.id.linear_layout2).setVisibility(View.GONE);
                    holder.setText(R.id.tv_bag_no, bagInfo.getBagNo());
                    holder.setText(R.id.tv_state, bagInfo.getRemarks());
                    // The remark picks the colour: "分拣中..." (sorting) gives mandarin, "分拣成功"
                    // (sorted) gives green, and anything else gives red, including the null remark
                    // of a bare EPC row.
                    if ("分拣中...".equals(bagInfo.getRemarks())){
                        holder.getViewById(R.id.linear_layout1)
                                .setBackgroundColor(getResources().getColor(R.color.mandarinColor));
                    }else if("分拣成功".equals(bagInfo.getRemarks())){
                        holder.getViewById(R.id.linear_layout1)
                                .setBackgroundColor(getResources().getColor(R.color.green));
                    }else {
                        holder.getViewById(R.id.linear_layout1)
                                .setBackgroundColor(getResources().getColor(R.color.red));
                    }
                }else {
                    holder.getViewById(R.id.linear_layout1).setVisibility(View.GONE);
                    holder.getViewById(R.id.linear_layout2).setVisibility(View.VISIBLE);
                    holder.getViewById(R.id.tv_list_container_id).setVisibility(View.GONE);
                    // Numbers count down from the top. With 5 rows, position 1 shows 4 and
                    // position 4 shows 1, so the header row takes the unused number 5.
                    holder.setText(R.id.tv_no, String.valueOf(getData().size() - position));
                    holder.setText(R.id.tv_list_baggage_id, bagInfo.getBagNo());
                    holder.setText(R.id.tv_list_boarding_no, bagInfo.getRemarks());
                    holder.setColor(R.id.tv_list_boarding_no,
                            "分拣中...".equals(bagInfo.getRemarks()) ?
                                    getResources().getColor(R.color.mandarinColor) :
                                    "分拣成功".equals(bagInfo.getRemarks()) ?
                                            getResources().getColor(R.color.green) :
                                            getResources().getColor(R.color.red));
                }
            }
        };

        listview.setAdapter(mAdapter);

        // Builds the C03 choice dialog once, so showBagsDialog and bagsListView exist before any
        // response needs them.
        showBagsDialog();

        hzBtn.setText("功率：" + power);
    }

    /**
     * Stores the five strings with putSerializable, and init reads them back with getString under
     * the same keys, so a renamed key must change in both places.
     */
    public static RfidBagPickMulti2Fragment newInstance(String flightNo, String flightDate, String containerNo, String containerType, String destination) {
        RfidBagPickMulti2Fragment fragment = new RfidBagPickMulti2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flightNo", flightNo);
        bundle.putSerializable("flightDate", flightDate);
        bundle.putSerializable("containerNo", containerNo);
        bundle.putSerializable("containerType", containerType);
        bundle.putSerializable("destination", destination);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Posts a one-element FlightContainer list with state=0 to the container transport endpoint
     * while a progress dialog is shown. On success it binds bagNo again; on error it only hides
     * the dialog.
     */
    final void openConatiner(String airport, String flightNum, Date flightDate, String containerNo, String bagNo) {
        List<FlightContainer> list = new ArrayList<>();
        FlightContainer fc = new FlightContainer();
        fc.setAirport(airport);
        fc.setFlightNo(flightNum);
        fc.setFlightDate(flightDate);
        fc.setContainerNo(containerNo);
        list.add(fc);
        String json = JSON.toJSONString(list);
        Log.d(TAG, "url == " + (PFConfig.TRANSPORT_CONTAINER + "?state=0"));
        Log.d(TAG, "json == " + json);
        showProDialog();
        HttpUtils.postString().url(PFConfig.TRANSPORT_CONTAINER + "?state=0").content(json).build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response, int id) {
                        hidDialog();
                        // The response list is not read; any successful reply leads to the same
                        // bag being bound again with mixing off.
                        bagBindByScanResult(bagNo, false);

                    }
                });
    }

    /**
     * Runs for check code C22. It asks for confirmation, queries the server for the container's
     * batch, then asks again with that batch in the text; only the second confirmation calls
     * openConatiner. The cancel buttons lower isStop again.
     */
    final void openConatinerDialogShow(String bagNo) {
        isStop = true;
        VibratorUtil.Vibrate(getContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        voiceUtils.play(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_container_close));
        builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_container_close));

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            FlightContainerNet.queryHaveBatch(App.getInstance().getPreUtils().airport.getValue(),
                    flightNo, flightDate, containerNo, new FlightContainerListCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            isStop = false;
                        }

                        @Override
                        public void onResponse(List<FlightContainer> response, int id) {
                            // The fragment may be detached by the time the query answers;
                            // returning here keeps getResources and the dialog from running on a
                            // detached fragment.
                            if (!isAdded() || getContext() == null) {
                                return;
                            }
                            String content;
                            // A batchOrder other than 0 means the container has already gone out
                            // in that batch: 3 gives "容器已在第3批次发出…". An empty list or batch 0 gives
                            // the not-yet-sent text.
                            if (response != null && response.size() > 0 && !response.get(0).getBatchOrder().equals(0)) {
                                content = "容器已在第" + response.get(0).getBatchOrder() + "批次发出， 再次确定打开？";
                            } else {
                                content = "容器未发出， 确定打开？";
                            }
                            MaterialDialog.Builder builder1 = new MaterialDialog.Builder(getContext())
                                    .title("容器打开")
                                    .content(content)
                                    .positiveText(android.R.string.ok);
                            // The positive button is taken from the shown dialog so that it can be
                            // restyled white on red.
                            MDButton button = builder1.onPositive((dialog11, which1) ->
                                    {
                                        isStop = false;
                                        //强制打开
                                        openConatiner(App.getInstance().getPreUtils().airport.getValue(),
                                                flightNo, DateUtils.parseDate(flightDate),
                                                containerNo, bagNo);
                                    }
                            ).negativeText(android.R.string.cancel)
                                    .onNegative((dialog12, which12) ->
                                            isStop = false)
                                    .show().getActionButton(DialogAction.POSITIVE);
                            button.setTextColor(getResources().getColor(android.R.color.white));
                            button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        }
                    });
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) ->
                isStop = false
        );
        builder.setOnCancelListener(dialog ->
                isStop = false
        );

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // AlertDialog.getButton returns null until the dialog is shown, so show() must come before
        // the button is styled.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        button.setTextColor(getResources().getColor(android.R.color.white));
    }




   /**
    * Sends the bag with its flight, route and container data to the force-bind endpoint. A number
    * that is blank, shorter than 4 or longer than 20 characters is dropped with no request. The
    * reply only drives feedback: C01 gives sound 0 and the short pulse, anything else gives sound
    * 2 and the long pulse, and the list row is not changed.
    */
   final void forceBind(BagReturnResponse br) {
        String bagNo = br.getBagNo();
        if (StringUtils.isBlank(bagNo) || bagNo.length()<4 || bagNo.length()>20) return;

        BagReturn re = new BagReturn();
        re.airport = App.getInstance().getPreUtils().airport.getValue();
        re.bagNo = bagNo;
        re.containerNo = containerNo;
        re.flightDate = flightDate;
        re.flightNo = flightNo;
        re.departure = departure;
        re.destination = destination;
        re.containerType = containerType;

        String json = JSON.toJSONString(re);
        Log.d(TAG, "url  == " + PFConfig.BagForceBind);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(PFConfig.BagForceBind).build()
                .execute(new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Any reply, whatever its code, clears Scanflag.
                        Scanflag = false;
                        if (response != null && response.checkCode.equals("C01")) {
                            voiceUtils.play(0);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        } else {
                            voiceUtils.play(2);
                            VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                        }
                    }
                });

    }

    /**
     * Confirmation dialog for a forced bind. OK lowers isStop and calls forceBind with the given
     * response, whose bagNo must already be set or forceBind returns at once. Cancel also clears
     * Scanflag.
     */
    final void showForceDialog(String content, BagReturnResponse response) {
        isStop = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
        builder.setMessage(content);

        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> {
            isStop = false;
            forceBind(response);
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, id) -> {
            Scanflag = false;
            isStop = false;
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        button.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Central step for bag numbers from the scanner, the UHF timer and the retry paths. A "分拣中..."
     * row is added on top before validation, and a number that is blank, shorter than 4 or longer
     * than 10 characters stops there. Otherwise sortBind is called, and its callback rewrites that
     * same row's remark and refreshes the list.
     */
    final void bagBindByScanResult(String bagNo, boolean multiClassFlag) {
        BagInfo info = new BagInfo();
        info.setBagNo(bagNo);
        info.setRemarks("分拣中...");
        mAdapter.addData(0, info);
        mAdapter.notifyDataSetChanged();
        if (StringUtils.isBlank(bagNo) || bagNo.length()<4 || bagNo.length()>10) return;
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        br.containerType = containerType;
        // multiClassFlag is true only on the C35 retry, after the user accepts mixed loading.
        br.containerTypeMix = multiClassFlag;
        br.cargoClass = "rfid";
        BagStatusNet.sortBind(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the row shows "网络异常" and sound 2 plays; no dialog opens.
                Log.e(TAG, "network error", e);
                info.setRemarks("网络异常");
                voiceUtils.play(2);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    //显示进度
                    if (response.sortedCount != null && response.totalCount != null) {
                        // For example, sortedCount 12 and totalCount 40 show "12/40"; if either is
                        // null the label keeps its old text.
                        tvProgress.setText(String.format(Locale.getDefault(), "%d/%d", response.sortedCount,
                                response.totalCount));
                    }
                    //显示容器数量
                    if (response.containerCount != null) {
                        containerNumText.setText(String.format(Locale.getDefault(), "%d", response.containerCount));
                    }
                    // The codes are tested in a fixed order and the first match wins; an unmatched
                    // code falls through to the server's checkResult text.
                    if (response.checkCode.equals("C01")) {
                        voiceUtils.play(0);
                        info.setRemarks("分拣成功");
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else if (response.checkCode.equals("C04")) {
                        voiceUtils.play(2);
                        info.setRemarks("检测到其它航班行李");
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        // C04 copies the scanned number into the response, so forceBind, which
                        // drops blank numbers, has one to send.
                        response.setBagNo(bagNo);
                        showForceDialog("检测到其它航班行李，是否强装", response);

                    } else if (response.checkCode.equals("C17")) {
                        voiceUtils.play(2);
                        info.setRemarks("值机删除");
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        showForceDialog("行李已删除，是否强装", response);
                    } else if (response.checkCode.equals("C02") && StringUtils.isNotBlank(flightDate) && StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(departure)) {
                        info.setRemarks("不存在的行李");
                        voiceUtils.play(1);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        isStop = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getResources().getString(R.string.bag_pick_fragment_bag_strong));
                        builder.setMessage(getResources().getString(R.string.bag_pick_fragment_check_no_bag));

                        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            isStop = false;
                            forceBind(response);
                        });
                        builder.setOnCancelListener(dialog -> isStop = false);
                        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> isStop = false);

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                        button.setTextColor(getResources().getColor(android.R.color.white));
                    } else if ("C22".equals(response.checkCode)) { // 容器关闭
                        info.setRemarks("容器已经关闭");
                        voiceUtils.play(1);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        // The container-closed path ends in openConatiner, which binds the same
                        // bag again once the container is opened.
                        openConatinerDialogShow(bagNo);
                    } else if (response.checkCode.equals("C35")) { // 性质不一致
                        info.setRemarks("行李性质不一致");
                        voiceUtils.play(1);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        isStop = true;
                        // Accepting retries the response's bag number with mixing on; declining
                        // only lowers isStop.
                        MaterialDialogUtil.showText(getActivity(), "警告",
                                "性质不一致，是否混装？行李性质为" + containerType + ", 容器性质为"
                                        + response.containerType,
                                (dialog, which) ->
                                        bagBindByScanResult(response.getBagNo(), true),
                                (dialog, which) ->
                                        isStop = false);
                    } else if ("C30".equals(response.checkCode)) { // 改签行李
                        info.setRemarks("改签行李");
                        voiceUtils.play(1);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        isStop = true;
                        new AlertDialog.Builder(getActivity())
                                .setTitle("改签行李")
                                .setMessage("是否继续分拣?")
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    // Bags with checkinDelete "1" are removed first, so only the
                                    // remaining bags are offered or bound.
                                    List<Bag> delBags = new LinkedList<>();
                                    for (Bag b : response.bags) {
                                        if ("1".equals(b.checkinDelete)) {
                                            delBags.add(b);
                                        }
                                    }
                                    response.bags.removeAll(delBags);

                                    // Two or more remaining bags open a picker, one bag is bound
                                    // directly, and none ends the handler with nothing done.
                                    if (response.bags != null && response.bags.size() > 1) {
                                        Dialog showBagsDialog1 = DialogUtil.chooseChangeBagsDialog(getContext());

                                        ListView listView = (ListView) showBagsDialog1.findViewById(R.id.listview);
                                        CommonBaseAdapter<Bag> adapter = new CommonBaseAdapter<Bag>(getContext(), R.layout.item_bag_select, response.bags) {

                                            @Override
                                            public void convert(int position, CommonViewHolder holder) {
                                                Bag bag = getData().get(position);
                                                holder.setText(R.id.choose_bag_no, bag.bagNo);
                                                holder.setText(R.id.choose_bag_flight, bag.flightNo);
                                                holder.setText(R.id.choose_bag_flight_line, bag.departure + "-" + bag.destination);
                                                // "0" shows "否" (no); any other value, including
                                                // null, shows "是" (yes).
                                                holder.setText(R.id.choose_bag_check, "0".equals(bag.checkinDelete) ? "否" : "是");
                                            }
                                        };
                                        listView.setAdapter(adapter);
                                        listView.setOnItemClickListener((parent, itemView, position, rowId) -> {
                                            isStop = false;
                                            Bag selectBag = adapter.getItem(position);
                                            // The bag's long flightDate is formatted as yyyy-MM-dd
                                            // so it compares as text with this fragment's
                                            // flightDate.
                                            String fDate = DateUtils.long2date(selectBag.flightDate, "yyyy-MM-dd");
                                            String fNo = selectBag.flightNo;
                                            // If the screen has a flight set and the chosen bag's
                                            // flight number or date differs, the force dialog
                                            // opens. Otherwise the bag's flight is adopted and the
                                            // bag is bound as normal.
                                            if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate) && (!flightNo.equals(fNo) || !flightDate.equals(fDate))) {
                                                showBagsDialog1.dismiss();
                                                showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change), response);
                                            } else {
                                                flightDate = fDate;
                                                flightNo = fNo;
                                                showBagsDialog1.dismiss();
                                                bagBindByScanResult(selectBag.bagNo, false);
                                            }
                                        });
                                        showBagsDialog1.setOnCancelListener(dialog1 -> isStop = false);
                                        showBagsDialog1.show();
                                    } else {
                                        isStop = false;
                                        if (response.bags.isEmpty()) return;
                                        Bag selectBag1 = response.bags.get(0);
                                        // With one bag left, its flight date, number and
                                        // destination replace the screen's own before the rebind,
                                        // so later binds use them as well.
                                        flightDate = DateUtils.long2date(selectBag1.flightDate, "yyyy-MM-dd");
                                        flightNo = selectBag1.flightNo;
                                        destination = selectBag1.destination;
                                        bagBindByScanResult(selectBag1.bagNo, false);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, (dialog, which) -> isStop = false)
                                .create().show();
                    } else if ("C03".equals(response.checkCode)) {
                        info.setRemarks("检测到多件行李");
                        voiceUtils.play(2);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        isStop = true;
                        //判断种类，多个行李，弹出选择框，选择行李，放入容器
                        if (response.bags != null && response.bags.size() > 1) {
                            bagChooseAdapter = new ChooseBagAdapter(getActivity(), response.bags);
                            bagsListView.setAdapter(bagChooseAdapter);
                            showBagsDialog.show();
                        }
                    } else if (response.checkCode.equals("C06")) {
                        info.setRemarks("行李已分拣");
                        voiceUtils.play(1);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else if (response.checkCode.equals("C33")) {
                        info.setRemarks("开检行李");
                        voiceUtils.play(1);
                        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        info.setRemarks(response.checkResult);
                        voiceUtils.play(2);
                    }
                } else {
                    Log.e(TAG, "network error");
                    info.setRemarks("分拣失败");
                    voiceUtils.play(2);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the list, the progress text and both flags. dtIndexMap and lsTagList are kept, so the
     * next rebuild in handle lists every EPC read so far again.
     */
    private void reset() {
        tvProgress.setText("");
        mAdapter.clear();
        mData.clear();
        mAdapter.refreshDatas(mData);
        isStop = false;
        Scanflag = false;
    }

    /**
     * Creates the C03 choice dialog and its item handler. Picking a bag from another flight, when
     * the screen has one set, sends a new response to showForceDialog. Otherwise the bag's flight
     * is adopted and the bag is bound.
     */
    private void showBagsDialog() {
        showBagsDialog = DialogUtil.chooseBagsDialog(getActivity());
        showBagsDialog.setOnCancelListener(dialog -> isStop = false);

        bagsListView = (ListView) showBagsDialog.findViewById(R.id.listview);
        bagsListView.setOnItemClickListener((parent, view, position, id) -> {
            Bag selectBag = bagChooseAdapter.getItem(position);
            String fDate = DateUtils.long2date(selectBag.flightDate, "yyyy-MM-dd");
            String fNo = selectBag.flightNo;
            if (StringUtils.isNotBlank(flightNo) && StringUtils.isNotBlank(flightDate) && (!flightNo.equals(fNo) || !flightDate.equals(fDate))) {
                showBagsDialog.dismiss();
                // Only bagNo is set, which is the one field forceBind reads from the response.
                BagReturnResponse forceResponse = new BagReturnResponse();
                forceResponse.setBagNo(selectBag.bagNo);
                showForceDialog(getResources().getString(R.string.bag_pick_fragment_check_flight_change), forceResponse);
            } else {
                flightDate = fDate;
                flightNo = fNo;
                showBagsDialog.dismiss();
                bagBindByScanResult(selectBag.bagNo, false);
            }
        });
    }

    /**
     * Polls the UHF module once a second on an io thread, and Scanflag skips a tick while a read
     * is still running. The start button runs this timer beside startScan2, and onStart restarts it.
     */
    private void startScan() {
        // interval emits its first tick after one second, not at once.
        scanDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Log.i(TAG, Thread.currentThread().getName() + "定时器" + aLong);
                        if (Scanflag) return;
                        Scanflag = true;
                        // read6c runs on the io scheduler; its results are read from scanResult6c
                        // afterwards on the main thread.
                        UfhData.read6c(0, 0);
                        Scanflag = false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    try {
                        Set<String> barcodes = UfhData.scanResult6c.keySet();
                        for (String barcode : barcodes) {
                            if (barcode.length() >= 16) {
                                // Characters 6 to 15 become the bag number. A 24-character code
                                // gives a 10-character number, the most bagBindByScanResult
                                // accepts, and keys shorter than 16 characters are skipped.
                                String bagNo = barcode.substring(6, 16);
                                boolean isContainer = false;
                                for (BagInfo b : mData) {
                                    if (b.getBagNo().equals(bagNo)) {
                                        isContainer = true;
                                        break;
                                    }
                                }
                                if (!isContainer) { //行李
                                    bagBindByScanResult(bagNo, false);
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "error", e);
                    }
                });
    }

    /**
     * Registers a new MsgCallback and starts Reader.rrlib's read loop. The stop button only calls
     * StopRead, and onDestroyView also clears the callback.
     */
    private void startScan2(){

        MsgCallback msgCallback = new MsgCallback();
        Reader.rrlib.SetCallBack(msgCallback);
        Reader.rrlib.StartRead();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment", container);
        // The layout is inflated, bound, wired and then passed to init, in that order, because
        // findById and init use the bound views.
        view = inflater.inflate(R.layout.fragment_rfid_bag_pick_2, container, false);
        unbinder = ButterKnife.bind(this, view);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment");
        super.onStart();
        // Paired with unregister in onStop, so FrequencyEvent reaches this fragment only while it
        // is started.
        EventBus.getDefault().register(this);

        // scanDisposable is non-null only after a start press, and the label reads "停止" only while
        // scanning. So the timer disposed in onStop is restarted only if scanning was on.
        if (scanDisposable != null && okBtn.getText().toString().equals("停止")) {
            startScan();
        }
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickMulti2Fragment");
    }

    @Override
    public void onStop() {
        // Disposes the timer but leaves Reader.rrlib reading, so MsgCallback can keep posting to
        // handle while the fragment is stopped.
        super.onStop();
        EventBus.getDefault().unregister(this);

        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        // Pending messages are dropped first, so neither a delayed connect nor a list rebuild runs
        // after the views are unbound.
        handle.removeCallbacksAndMessages(null);
        Reader.rrlib.StopRead();
        // The callback is cleared after StopRead so the reader no longer holds this fragment's
        // MsgCallback.
        Reader.rrlib.SetCallBack(null);
        // The UHF module is closed only if it is open, and FirstOpen is reset with it.
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.CloseUhf();
            UfhData.FirstOpen = false;
        }
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent e) {
        power = e.frequency;
        if (UfhData.isDeviceOpen())
            UfhData.UhfGetData.SetUhfPower(power.byteValue());
        hzBtn.setText(String.format(Locale.getDefault(), "功率：%d", power));
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ok_btn:
                // The button label doubles as the scan state: "开始" means idle and "停止" means
                // scanning, and onStart reads it too.
                if (okBtn.getText().toString().equals("开始")){
                    okBtn.setText("停止");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.red));
                    startScan2();
                    // The serial reader's callback and read loop start first, then the UHF module
                    // opens, then the polling timer starts.
                    UfhData.UhfGetData.OpenUhf(57600, (byte) 0xFF, 4, 0, null);
                    startScan();
                }else {
                    // Stop disposes the timer and stops Reader.rrlib but leaves the UHF module
                    // open; onDestroyView closes it.
                    if (scanDisposable != null) {
                        scanDisposable.dispose();
                    }
                    okBtn.setText("开始");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));

                    Reader.rrlib.StopRead();

                }
                break;
            case R.id.reset_btn: // 重置
                tdBean = App.getInstance().getTdBean("", "扫描提取-复位btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "示例行李", "示例行李", tdBean);
                // Logs an analytics event for the press before clearing the screen.
                reset();
                break;
            case R.id.hz_btn: // 功率
                String[] p = new String[30];
                // Builds the labels "1" to "30". Picking position 0 posts FrequencyEvent(1), and
                // position 29 posts FrequencyEvent(30).
                for (int i = 1; i <= 30; i ++){
                    p[i-1] = String.valueOf(i);
                }
                MaterialDialogUtil.showListDialog(getContext(), "功率选择", Arrays.asList(p), (dialog, itemView, position, text) -> EventBus.getDefault().post(new FrequencyEvent(position + 1)));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Message 1 fires two seconds later and runs connectDeviceByBand through handle;
        // onDestroyView removes it if the view goes first.
        handle.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
