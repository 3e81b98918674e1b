/*
 * Shows one flight's bags in two columns and marks each bag through a server call chosen by the
 * operation mode: pull, load or find. A number comes from the scanner, from the keyboard or from
 * the confirm button, and is matched against the list by its last six characters; the callback
 * then recolours the matched entry. The bag list comes from the launching intent. Bags added by
 * hand are saved to preferences in onPause and appended again by init when the same flight is
 * reopened. onCreateView must run setupBar, findById and init in that order, because init uses the
 * views that findById looks up.
 */
package com.norsavan.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.newui.activity.RFIDRadarActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.ToastUtil;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Also receives scanner results through ScanerCallBack and sends them down the same path as typed
 * numbers.
 */
@NBSInstrumented
public class LoadFindOutBagPullingLoadingFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    /**
     * Holds a serializable list of BagInfo; init appends the saved hand-added bags to the list it
     * gets, and uses an empty list if the extra is missing.
     */
    public static final String EXTRA_CHECKED_BAGS = "extra_checked_bags";
    public static final String EXTRA_FLIGHT_NO = "extra_flight_no";
    public static final String EXTRA_OPERATION_STATUS = "extra_operation_status";

    /**
     * 行李拉下操作
     */
    public static final int STATUS_PULL = 1;
    /**
     * 行李装载操作
     */
    public static final int STATUS_UPLOAD = 2;
    /**
     * 行李查找操作
     */
    public static final int STATUS_FIND = 3;

    public NBSTraceUnit _nbs_trace;

    private View view;
    private ListView bagListView;
    private EditText inputBagNo;
    private TextView checkedBagCount;

    private String flightNo;
    private List<BagInfo> bags;
    /**
     * 人为添加的行李
     */
    private List<BagInfo> additionBags;
    private BagListAdapter adapter;

    /**
     * Starts as pull and is replaced from the intent in init; it picks the title, the confirm
     * label, the server call and the status code written on success.
     */
    private int currentStatus = STATUS_PULL;

    private ResultTextUtil resultTextUtil;
    private VoiceUtils voiceUtils;
    /**
     * Set by markingByNo and cleared on every callback path; while it is true, dealingBagNo drops
     * new numbers instead of queuing them, so only one request runs at a time.
     */
    private boolean isMarkingBagStatus = false;
    /**
     * Message sent with a 3 second delay by showErrorText; the handler hides the result text when
     * it arrives.
     */
    private static final int HIDE_RESULT_MSG_CODE = 13;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_RESULT_MSG_CODE:
                    resultTextUtil.hide();
                    break;
            }
        }
    };

    /**
     * Puts the number back into the input and selects it so the next entry replaces it. It rejects
     * blanks and numbers under six characters, then marks the first list entry that ends with the
     * same last six characters, using that entry's full number.
     */
    private void dealingBagNo(String bagNo) {
        if (isMarkingBagStatus) {
            return;
        }
        inputBagNo.setText(bagNo);
        inputBagNo.selectAll();
        if (StringUtils.isBlank(bagNo)|| bagNo.length() < 6) {
            ToastUtil.toast(getActivity(),
                    getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
            return;
        }

        // For example, "3781123456" gives "123456", which also matches a list entry "0781123456".
        String lastBagNo = bagNo.substring(bagNo.length()-6,bagNo.length());
        // The first match in list order wins: hand-added bags sit at the front when added through
        // the dialog, but saved ones are appended at the end by init.
        for (int i = 0; i < bags.size(); i++) {
            if (bags.get(i).getBagNo().endsWith(lastBagNo)) {
                markingByNo(bags.get(i).getBagNo());
                return;
            }
        }
        showErrorText("当前列表没有匹配到该行李号");
    }

    /**
     * Both paths clear isMarkingBagStatus and close the progress dialog, so the next number can be
     * handled.
     */
    private BagReturnResponseCallback callback = new BagReturnResponseCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            isMarkingBagStatus = false;
            hidDialog();
            ToastUtil.toast(getActivity(),
                    getActivity().getResources().getString(R.string.bag_info_activity_network_error));
        }

        @Override
        public void onResponse(BagReturnResponse response, int id) {
            if (response != null) {
                // Only checkCode "C01" counts as success; any other code shows checkResult in the
                // failure toast.
                if (TextUtils.equals(response.checkCode, "C01")) {
                    ToastUtil.toast(getActivity(),
                            getActivity().getResources().getString(R.string.arrival_bag_fragment_mark_success));
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(getActivity(), new long [] {100, 500}, false);

                    //修改显示行李状态
                    if( !TextUtils.isEmpty( response.getBagNo() ))
                    {
                        // Picks the entry whose number equals the response's number or ends with
                        // its last six characters, and only the first hit is updated.
                        String lastBagNo = response.getBagNo().substring((response.getBagNo().length()-6),response.getBagNo().length());
                        for (int i = 0;i < bags.size(); i++) {
                            BagInfo bagItem = bags.get(i);
                            if (TextUtils.equals(bagItem.getBagNo(),response.getBagNo()) || bagItem.getBagNo().endsWith(lastBagNo)) {
                                // Pull writes "8", load writes "7", and find or any other mode
                                // writes "15"; the adapter shows all three in green.
                                bagItem.setBagCurStatus(currentStatus == 1 ? "8" : currentStatus == 2 ? "7" : "15");
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.toast(getActivity(),
                            getActivity().getResources().getString(R.string.arrival_bag_fragment_mark_failure) + response.checkResult);
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(getActivity(), new long [] {100, 500}, false);

                    //修改显示行李状态
                    if( !TextUtils.isEmpty( response.getBagNo() ))
                    {
                        String lastBagNo = response.getBagNo().substring((response.getBagNo().length()-6),response.getBagNo().length());
                        for (int i = 0;i < bags.size(); i++) {
                            BagInfo bagItem = bags.get(i);
                            if (TextUtils.equals(bagItem.getBagNo(),response.getBagNo()) || bagItem.getBagNo().endsWith(lastBagNo)) {
                                // "-1" is the value the adapter shows in orange, marking a failed
                                // attempt.
                                bagItem.setBagCurStatus("-1");
                                break;
                            }
                        }
                    }

                }
                // The entries were changed in place in the shared list, so the adapter must be
                // told to redraw.
                adapter.notifyDataSetChanged();
            }
            else {
                ToastUtil.toast(getActivity(),
                        getActivity().getResources().getString(R.string.bag_info_activity_network_error));
            }
            // Also runs after a null response, so a bad reply does not block further scans.
            isMarkingBagStatus = false;
            hidDialog();
        }
    };

    /**
     * Must run before init, which reads and sets these three views.
     */
    private void findById() {
        bagListView = (ListView) view.findViewById(R.id.list_view);
        inputBagNo = (EditText) view.findViewById(R.id.input_bag_no);
        checkedBagCount = (TextView) view.findViewById(R.id.checked_count);
    }

    /**
     * Reads the mode, flight number and bag list from the activity's intent. It restores bags
     * added by hand only when the saved flight number equals this one. It then builds the adapter
     * on the same list object, so later adds and status changes show after notifyDataSetChanged.
     */
    private void init() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            currentStatus = intent.getIntExtra(EXTRA_OPERATION_STATUS, STATUS_PULL);
            ((TextView) view.findViewById(R.id.navigation_title)).setText(getTitle());
            ((TextView) view.findViewById(R.id.flight_no)).setText(intent.getStringExtra(EXTRA_FLIGHT_NO));
            flightNo = intent.getStringExtra(EXTRA_FLIGHT_NO);
            bags = (List<BagInfo>) intent.getSerializableExtra(EXTRA_CHECKED_BAGS);
            // The saved flight number is the one written in onPause, so hand-added bags from
            // another flight are not restored.
            if (App.getInstance().getPreUtils().LoadFindOutFlightNo.getValue()
                    .equals(intent.getStringExtra(EXTRA_FLIGHT_NO))) {
                additionBags = new ArrayList<>();
                // The saved value is comma-joined by onPause; an empty saved value splits to one
                // blank string, which the isBlank check skips.
                String [] additionBagNos = App.getInstance().getPreUtils().LoadFindOutBags.getValue().split(",");
                if (additionBagNos != null) {
                    for (String bagNo : additionBagNos) {
                        if (!StringUtils.isBlank(bagNo)) {
                            BagInfo bagInfo = new BagInfo();
                            bagInfo.setBagNo(bagNo);
                            bags.add(bagInfo);
                            additionBags.add(bagInfo);
                        }
                    }
                }
            }
        }
        // Covers a missing activity, a missing intent or a missing extra, so later code can use
        // both lists without null checks.
        if (bags == null) {
            bags = new ArrayList<>();
        }
        if (additionBags == null) {
            additionBags = new ArrayList<>();
        }
        // Shows the count followed by the unit 件, e.g. "12件".
        checkedBagCount.setText(String.format("%d件", bags.size()));
        String confirm = "找到";
        if (currentStatus == STATUS_PULL) {
            confirm = "拉下";
        } else if (currentStatus == STATUS_UPLOAD) {
            confirm = "装载";
        }
        ((TextView) view.findViewById(R.id.confirm)).setText(confirm);

        // The adapter holds a reference to bags, not a copy made here, so later additions through
        // showAddDialog appear after a refresh.
        adapter = new BagListAdapter(getActivity(), currentStatus);
        adapter.setBagInfos(bags);
        bagListView.setAdapter(adapter);

        resultTextUtil = new ResultTextUtil((TextView) view.findViewById(R.id.result_text));
        voiceUtils = new VoiceUtils(getActivity());
        // Selecting everything on focus lets a new scan or entry replace the old number instead of
        // being appended to it.
        inputBagNo.setSelectAllOnFocus(true);
        inputBagNo.setOnEditorActionListener(new MyOnEditorActionListener());
    }

    /**
     * Any value other than load or find falls back to the pull title.
     */
    private String getTitle() {
        if (currentStatus == STATUS_UPLOAD) {
            return "行李装载";
        } else if (currentStatus == STATUS_FIND) {
            return "行李寻找";
        }
        return "行李拉下";
    }

    /**
     * Sets the busy flag before showing the dialog and sending the request, with the airport read
     * from preferences and the list's full bag number; the callback clears both.
     */
    private void markingByNo(String bagNo) {
        isMarkingBagStatus = true;
        BagReturn returnBag = new BagReturn();
        returnBag.airport = App.getInstance().getPreUtils().airport.getValue();
        returnBag.bagNo = bagNo;
        showProDialog();
        switch (currentStatus) {
            case STATUS_PULL:
                BagStatusNet.unLoadBind(returnBag, callback);
                break;
            case STATUS_UPLOAD:
                BagStatusNet.loadBind(returnBag, callback);
                break;
            case STATUS_FIND:
                BagStatusNet.unLoadFindBind(returnBag, callback);
                break;
        }
    }

    /**
     * Runs before init, so currentStatus still holds its default here; init sets the title again
     * once the intent's mode is known.
     */
    private void setupBar()
    {
        View iv_icon = view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);

        View iv_add = view.findViewById(R.id.add);
        iv_add.setOnClickListener(this);

        View btn_confirm = view.findViewById(R.id.confirm);
        btn_confirm.setOnClickListener(this);

        view.findViewById(R.id.btn_setup).setVisibility(View.GONE);

        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        tv_num.setText("查找");
        // Opens the radar screen with the bag numbers under the extra "luggages"; if bags is still
        // null, the activity starts without that extra.
        tv_num.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(getContext(),RFIDRadarActivity.class);
                ArrayList<String> rfids = new ArrayList<String>();
                if( bags != null )
                {
                    int i = 0;
                    while ( i < bags.size() ) {
                        // Sends at most seven numbers: with 10 bags, only the first 7 in list
                        // order are passed.
                        if( rfids.size() >= 7 ) break;
                        BagInfo bagItem = bags.get(i);
                        rfids.add(bagItem.getBagNo());
                        i++;
                    }
                    intent.putStringArrayListExtra("luggages",rfids);
                }
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView tv = (TextView) view.findViewById(R.id.navigation_title);
        tv.setText( getTitle() );
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            // Sends the typed number through the same matching path as scans and the keyboard
            // action.
            case R.id.confirm:
                inputBagNo.selectAll();
                dealingBagNo(inputBagNo.getText().toString());
                break;
            // Checks length, then refuses a bag whose last six characters already match a list
            // entry, then offers to add only those six characters. For example, typing
            // "3781123456" offers "123456". Marking is not started because autoMark is false.
            case R.id.add:
                inputBagNo.selectAll();
                if (StringUtils.isBlank(inputBagNo.getText().toString())|| inputBagNo.getText().toString().length() < 6) {
                    ToastUtil.toast(getActivity(),
                            getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
                    break;
                }
                String bagNo = inputBagNo.getText().toString();
                String lastBagNo = bagNo.substring(bagNo.length()-6);
                for (int i = 0; i < bags.size(); i++) {
                    if (bags.get(i).getBagNo().endsWith(lastBagNo)) {
                        showErrorText("当前列表已有该行李");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
                BagInfo bagInfo = new BagInfo();
                bagInfo.setBagNo(lastBagNo);
                showAddDialog(bagInfo, false);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * On confirm it inserts the bag at the top and records it in additionBags so onPause saves it.
     * It refreshes the list and the count, and marks the bag at once only when autoMark is true.
     */
    private void showAddDialog(final BagInfo bagInfo, final boolean autoMark) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提醒")
                .setMessage("添加行李号" + bagInfo.getBagNo() + "到列表中？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bags.add(0, bagInfo);
                        additionBags.add(bagInfo);
                        adapter.notifyDataSetChanged();
                        checkedBagCount.setText(String.format("%d件", bags.size()));
                        if (autoMark) {
                            markingByNo(bagInfo.getBagNo());
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
    /**
     * Removing the pending hide message gives each new error a full 3 seconds: a second error
     * shown at 2 s stays visible until 5 s.
     */
    private void showErrorText(String errorText) {
        if (handler.hasMessages(HIDE_RESULT_MSG_CODE)) {
            handler.removeMessages(HIDE_RESULT_MSG_CODE);
        }
        resultTextUtil.showError(errorText);
        handler.sendEmptyMessageDelayed(HIDE_RESULT_MSG_CODE, 3000);
    }
    /**
     * Lays out two bags per row; row p shows bags 2p and 2p+1 of the shared list.
     */
    private static class BagListAdapter extends BaseAdapter {

        private final Context mContext;

        private int currentStatus;
        private List<BagInfo> mBagInfos;

        private BagListAdapter(Context context, int currentStatus) {
            mContext = context;
            this.currentStatus = currentStatus;
        }

        private static class ViewHolder {
            private final TextView leftBagNo;
            private final TextView rightBagNo;

            public ViewHolder(View converView) {
                leftBagNo = (TextView) converView.findViewById(R.id.left_bag_no);
                rightBagNo = (TextView) converView.findViewById(R.id.right_bag_no);
            }
        }
        /**
         * "7", "8" and "15" show green, "-1" shows orange, and any other status shows grey. A null
         * bag clears the text, which is how the empty right cell of an odd last row is drawn.
         */
        private void styleTextViewWithStatus(TextView tv, BagInfo bagInfo) {
            if (bagInfo == null) {
                tv.setText("");
                return;
            }
            tv.setText(bagInfo.getBagNo());
            String color = "#706F88";
            boolean loaded = TextUtils.equals("7", bagInfo.getBagCurStatus())
                    || TextUtils.equals("8", bagInfo.getBagCurStatus())
                    || TextUtils.equals("15", bagInfo.getBagCurStatus()) ;
            if (loaded) {
                color = "#00A822";
            } else if(TextUtils.equals("-1", bagInfo.getBagCurStatus())){
                color = "#EE7621";
            }
            tv.setTextColor(Color.parseColor(color));
        }

        /**
         * Rounds up the half: 4 bags give 2 rows, 5 bags give 3 rows, and the last row has only a
         * left cell.
         */
        @Override
        public int getCount() {
            return mBagInfos == null ? 0 :
                    mBagInfos.size() % 2 == 0 ? mBagInfos.size() / 2 : mBagInfos.size() / 2 + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index, not a BagInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the holder stored in the tag. For row 2 of 5 bags, the left
         * cell shows index 4, and index 5 is out of range, so the right cell is blanked.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.load_find_out_pulling_loading_bag_list_item,
                        parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            styleTextViewWithStatus(viewHolder.leftBagNo, mBagInfos.get(position * 2));

            if (position * 2 + 1 < mBagInfos.size()) {
                styleTextViewWithStatus(viewHolder.rightBagNo, mBagInfos.get(position * 2 + 1));
            } else {
                styleTextViewWithStatus(viewHolder.rightBagNo, null);
            }
            return convertView;
        }

        public void setBagInfos(List<BagInfo> bagInfos) {
            mBagInfos = bagInfos;
        }
    }

    /**
     * Handles the keyboard's send and done actions and the enter key, and ignores repeats that
     * arrive within one second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * The small starting value lets the first event pass, because the current time is far
         * larger than 1000 ms.
         */
        private long firstTime=1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag IQuery " + actionId + "key enter");
            // Returns true for these actions so the keyboard does not act on them further; other
            // actions are left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Only accepted events move firstTime forward, so a burst is measured from the
                // last handled entry.
                if((secondTime - firstTime) > 1000) {
                    dealingBagNo(inputBagNo.getText().toString());
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * The layout is inflated first, because setupBar, findById and init all look up views in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagPullingLoadingFragment", container);
        view = inflater.inflate(R.layout.load_find_out_bag_pulling_loading_fragment, container, false);
        setupBar();
        findById();
        init();
        View viewToReturn = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagPullingLoadingFragment");
        return viewToReturn;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagPullingLoadingFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagPullingLoadingFragment");
    }

    /**
     * Always saves this flight's number and its hand-added bags, which replaces what was saved for
     * any earlier flight; init reads them back.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        App.getInstance().getPreUtils().LoadFindOutFlightNo.setValue(flightNo);
        StringBuilder sb = new StringBuilder();
        if (additionBags != null && additionBags.size() > 0) {
            for (BagInfo bagInfo : additionBags) {
                sb.append(bagInfo.getBagNo() + ",");
            }
            // Removes the trailing comma, so two bags are saved as "123456,654321"; with no
            // additions an empty string is stored.
            sb.deleteCharAt(sb.length() - 1);
        }
        App.getInstance().getPreUtils().LoadFindOutBags.setValue(sb.toString());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagPullingLoadingFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagPullingLoadingFragment");
    }

    /**
     * Scanner input follows the same path as typed numbers, including the busy check and the
     * six-character match.
     */
    @Override
    public void returnScanCode(String code) {
        dealingBagNo(code);
    }
}
