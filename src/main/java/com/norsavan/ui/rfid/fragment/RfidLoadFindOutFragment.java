/*
 * Lets an operator enter bag tag numbers and then find those bags by RFID or barcode, highlighting
 * each entered tag whose number matches a read. Pressing the toggle button opens the UHF reader
 * off the main thread, sets power to 30 and starts a timer that runs an inventory each second and
 * posts a message to the main-thread handler, which passes the read numbers to findBagOut. Each
 * match turns its tag view green, sends the bag number to the server, adds a history row and
 * lowers reader power by one, so later reads only reach nearer tags. Power changes are posted as
 * FrequencyEvent so the toolbar spinner follows them, and the reader is closed on stop or destroy.
 */
package com.norsavan.ui.rfid.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.UHF.scanlable.UfhData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.CanCloseTextView;
import com.norsavan.attr.TextSpinner;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.bag.BagInfoDetailActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装车 找行李
 */
public class RfidLoadFindOutFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    private static final String TAG = "RfidLoadFindOutFragment";
    /**
     * Period in milliseconds between timer-driven inventory rounds; also the delay used when the
     * timer is recreated in onStart.
     */
    private static final int SCAN_INTERVAL = 1000;
    // 更新列表
    private static final int MSG_UPDATE_LISTVIEW = 0;
    /**
     * Asks the handler to log the reader's version, band, frequency range, power and time once the
     * device is opened.
     */
    private static final int MSG_SHOW_PROPERTIES = 1;

    /**
     * Holds 30 after start, reset or tag removal and is lowered one step per match in findBagOut,
     * never below 5.
     */
    int power; //读写器的功率
    private Button okBtn;
    private Button resetBtn;
    private Button addBtn;
    private EditText editBoardingPass;
    private TextView resultText;
    private RecyclerView recycler;

    /**
     * Tag views for the numbers the operator entered, in entry order; findBagOut matches reads
     * against their text and addBagForReturn checks it for duplicates.
     */
    private List<CanCloseTextView> viewList;
    private VoiceUtils voiceUtils;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private LinearLayout contentLinearLayout;
    private View view;
    Spinner spinner;
    Timer timer;
    private Disposable openDisposable;
    /**
     * Created with no looper argument, so it runs on the thread that builds the fragment; the
     * timer thread posts here so that view updates happen on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPDATE_LISTVIEW:// 更新UI
                    try {
                        Map<String, Long> Result6c = UfhData.scanResult6c;
                        Log.i(TAG, "Result6c:" + String.valueOf(UfhData.Result6c.size()));
                        Log.i(TAG, "cmdnum:" + String.valueOf(UfhData.cmdnum));
                        Log.i(TAG, "cmdsl:" + String.valueOf(UfhData.cmdsl));
                        Log.i(TAG, "Power" + String.valueOf(UfhData.UhfGetData.getUhfdBm()[0]));
                        List<String> cards = new LinkedList<>();

                        if (Result6c.size() > 0) {
                            // 获取全部数据
                            for (String st : Result6c.keySet()) {
                                // Keeps characters 6 to 15 of each read key, ten characters, as
                                // the bag number; a shorter key throws, which the catch below
                                // logs.
                                cards.add(st.substring(6, 16));
                            }

                            // 显示在界面上
                            findBagOut(cards);
                        } else {
                            resultText.setText("\u6ca1\u6709\u53d1\u73b0");
                            VibratorUtil.Vibrate(getActivity(),
                                    new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                        }

                    } catch (Exception ex) {
                        Log.e(TAG, "error", ex);
                    } finally {
                        // Clearing the flag here, even after an exception, lets the next timer
                        // tick start a new inventory; without it scanning would stall after one
                        // failure.
                        Scanflag = false;
                    }
                    break;

                case MSG_SHOW_PROPERTIES:// 输出读写器参数
                    String version = String.valueOf(UfhData.UhfGetData.getUhfVersion()[0]) + "." + String.valueOf(UfhData.UhfGetData.getUhfVersion()[1]);
                    Log.i(TAG, "version" + version);
                    Log.i(TAG, "cmdsl" + String.valueOf(UfhData.cmdsl));
                    Log.i(TAG, "getband" + String.valueOf(UfhData.UhfGetData.getband()[0]));
                    Log.i(TAG, "getUhfMinFre" + String.valueOf(UfhData.UhfGetData.getUhfMinFre()[0]));
                    Log.i(TAG, "getUhfMaxFre" + String.valueOf(UfhData.UhfGetData.getUhfMaxFre()[0]));
                    Log.i(TAG, "Power" + String.valueOf(UfhData.UhfGetData.getUhfdBm()[0]));
                    Log.i(TAG, "getUhfTime" + String.valueOf(UfhData.UhfGetData.getUhfTime()[0]));
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * True from the moment a timer tick starts a read until the handler has processed it, so ticks
     * that arrive meanwhile are skipped rather than queued.
     */
    private boolean Scanflag = false;

    /**
     * 寻找行李标牌
     **/
    private void findBagOut(List<String> bagNos) {
        for (CanCloseTextView bagView : viewList) {
            bagView.setBackgroundColor(getResources().getColor(R.color.card_shadow));
        }

        boolean anyFound = false;
        for (String n : bagNos) {
            Log.i(TAG, "findBagOut:" + n);
            boolean isFind = false;
            for (CanCloseTextView bagView : viewList) {
                // A read matches on the full text or on the last six characters when both sides
                // have at least six, e.g. entered "AB123456" and read "9900123456" both end in
                // "123456"; only the first matching view is marked, and the read number, not the
                // entered text, goes to the server.
                if (n.equals(bagView.getText())
                        || (bagView.getText().length() >= 6 && n.length() >= 6 && n.substring(n.length() - 6).equals(bagView.getText().substring(bagView.getText().length() - 6)))) {
                    queryByBagNo(n);
                    bagView.setBackgroundColor(getResources().getColor(R.color.green));
                    anyFound = true;
                    isFind = true;
                    break;
                }
            }

            // 存在的标牌才论
            if (isFind) {

                // 显示在历史列表
                mAdapter.addData(0, "\u529f\u7387\uff1a" + power + "    \u884c\u674e\uff1a" + n);
                recycler.scrollToPosition(0);

                // 调整功率
                if (power > 5) {
                    power--;
                    UfhData.UhfGetData.SetUhfPower((byte) power);
                    EventBus.getDefault().post(new FrequencyEvent(power));
                }
                resultText.setText("\u627e\u5230\u884c\u674e");
                resultText.setBackgroundColor(Color.GREEN);
                resultText.setVisibility(View.VISIBLE);
                voiceUtils.play(0);
            }
        }

        // Shown only when no read in this round matched any entered tag; a round with some matches
        // leaves the last success text showing.
        if (!anyFound) {
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            resultText.setText("\u6ca1\u6709\u53d1\u73b0");
            VibratorUtil.Vibrate(getActivity(),
                    new long[]{100, PFConfig.VIBRATOR_TIME}, false);
        }
    }

    //初始化ui
    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        addBtn = (Button) view.findViewById(R.id.add_btn);
        editBoardingPass = (EditText) view.findViewById(R.id.edit_boarding_pass);
        resultText = (TextView) view.findViewById(R.id.result_text);
        contentLinearLayout = (LinearLayout) view.findViewById(R.id.content);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
    }

    //初始化各种监听器
    private void init() {
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);

        voiceUtils = new VoiceUtils(getActivity());
        editBoardingPass.setOnEditorActionListener(new MyOnEditorActionListener1());
        viewList = new LinkedList<>();
        // Each history row shows only the text line; the container and boarding-number views of
        // the shared item layout are hidden.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_baggage_list, new LinkedList<String>()) {

            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_list_baggage_id, item);
                holder.setGone(R.id.tv_list_container_id, false);
                holder.setGone(R.id.tv_list_boarding_no, false);
            }
        };
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setAdapter(mAdapter);

        // Keeps the soft keyboard closed when the screen opens, since numbers can also come from
        // the scanner.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    //重置ui
    private void reset() {
        power = 30;
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.SetUhfPower((byte) power);
        }
        EventBus.getDefault().post(new FrequencyEvent(30));
        editBoardingPass.setText("");
        resultText.setText("");
        resultText.setVisibility(View.GONE);
        contentLinearLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(R.color.grey));
        textView.setText(getResources().getString(R.string.load_find_out_fragment_hint));
        contentLinearLayout.addView(textView);
        viewList.clear();
        mAdapter.replaceData(new LinkedList<String>());
    }

    //添加文本到布局上
    private void addBagForReturn() {
        final String text = editBoardingPass.getText().toString();
        if (!StringUtils.isBlank(text) && text.length() >= 4) {

            // With no tags yet, the layout holds only the hint text from reset, so it is cleared
            // before the first tag view is added.
            if (viewList.size() <= 0) {
                contentLinearLayout.removeAllViews();
            }

            boolean isContain = false;
            for (CanCloseTextView bagView : viewList) {
                if (text.equals(bagView.getText())) {
                    isContain = true;
                    break;
                }
            }

            // An exact duplicate of an entered tag is refused with a toast; the box is cleared
            // either way.
            if (isContain) {
                ToastUtil.toast(getActivity(), getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
            } else {
                final CanCloseTextView bagView = new CanCloseTextView(getActivity());
                bagView.setText(editBoardingPass.getText().toString());
                bagView.setBackgroundColor(getResources().getColor(R.color.card_shadow));
                bagView.setOnCloseListener(new CanCloseTextView.OnClickListerner() {
                    @Override
                    public void onClick(View view) {
                        // Removing a tag restores full power so the search starts again from the
                        // widest range.
                        power = 30;
                        if (UfhData.isDeviceOpen()) {
                            UfhData.UhfGetData.SetUhfPower((byte) power);
                        }
                        EventBus.getDefault().post(new FrequencyEvent(30));
                        // Only the list entry is removed, so the removed tag no longer takes part
                        // in matching.
                        viewList.remove(bagView);

                    }
                });

                bagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), BagInfoDetailActivity.class);
                        // The detail screen gets the tag text under the "bagNo" key.
                        intent.putExtra("bagNo", bagView.getText());
                        startActivity(intent);
                    }
                });

                contentLinearLayout.addView(bagView);
                viewList.add(bagView);
            }
            editBoardingPass.setText("");
        }
    }

    //行李处理
    private void queryByBagNo(String bagNo) {
        showProDialog();
        BagReturn b = new BagReturn();
        b.airport = App.getInstance().getPreUtils().airport.getValue();
        b.bagNo = bagNo;
        BagStatusNet.unLoadBind(b, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                resultText.setText(getResources().getString(R.string.bag_info_activity_network_error));
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
                Log.e(TAG, "\u7f51\u7edc\u5f02\u5e38", e);
            }


            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    // Only a "C01" check code counts as success; any other code shows the failure
                    // text followed by the server's checkResult.
                    if (response.checkCode.equals("C01")) {
                        resultText.setText(getResources().getString(R.string.arrival_bag_fragment_mark_success));
                        resultText.setBackgroundColor(Color.GREEN);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(0);
                        VibratorUtil.Vibrate(getActivity(),
                                new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    } else {
                        resultText.setText(getResources().getString(R.string.arrival_bag_fragment_mark_failure) + response.checkResult);
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                        voiceUtils.play(0);
                        VibratorUtil.Vibrate(getActivity(),
                                new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                    }
                } else {
                    resultText.setText(getResources().getString(R.string.bag_info_activity_network_error));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                }
                hidDialog();
            }
        });
    }

    //设置标题栏
    private void setupBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.load_find_out_old_fragment_title));
        setHasOptionsMenu(true);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_btn:
                reset();
                break;
            case R.id.ok_btn:
                editBoardingPass.clearFocus();
                // The button text is the scanning state: one label means idle, the other means a
                // scan is running, and each branch swaps it.
                if (okBtn.getText().toString().equals("\u5f00\u59cb")) {
                    okBtn.setText("\u505c\u6b62");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.red));
                    showProDialog();
                    // Opening the reader runs on an io thread so the dialog stays responsive; the
                    // subscriber then runs on the main thread and ignores the returned code.
                    openDisposable = Observable.create(new ObservableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(ObservableEmitter<Integer> e) {
                            e.onNext(UfhData.UhfGetData.OpenUhf(57600, (byte) 0xFF, 4, 0, null));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) {
                                    hidDialog();
                                    // Start order matters: power is set and posted, reader info is
                                    // fetched before the properties message logs it, and the flag
                                    // is cleared before the timer's first tick at delay 0.
                                    power = 30;
                                    UfhData.UhfGetData.SetUhfPower((byte) power);
                                    EventBus.getDefault().post(new FrequencyEvent(30));
                                    UfhData.UhfGetData.GetUhfInfo();
                                    mHandler.removeMessages(MSG_SHOW_PROPERTIES);
                                    mHandler.sendEmptyMessage(MSG_SHOW_PROPERTIES);
                                    Scanflag = false;
                                    timer = new Timer();
                                    timer.schedule(new MyTimeTask(), 0, SCAN_INTERVAL);
                                }
                            });
                } else {
                    // A cancelled Timer cannot be rescheduled, which is why the start path and
                    // onStart each create a new one.
                    timer.cancel();
                    okBtn.setText("\u5f00\u59cb");
                    okBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
                    if (UfhData.isDeviceOpen()) {
                        UfhData.UhfGetData.CloseUhf();
                        UfhData.FirstOpen = false;
                    }
                }
                break;
            case R.id.add_btn:
                addBagForReturn();
                break;
            case R.id.iv_icon:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Dropping pending messages stops handler work on views after destruction, and disposing
        // the open subscription stops its callback from starting a timer afterwards.
        mHandler.removeCallbacksAndMessages(null);
        if (openDisposable != null) {
            openDisposable.dispose();
        }
        if (UfhData.isDeviceOpen()) {
            UfhData.UhfGetData.CloseUhf();
            UfhData.FirstOpen = false;
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.activity_rfid_bag_menu, menu);
        MenuItem item = menu.findItem(R.id.spinner);
        TextSpinner textSpinner = (TextSpinner) item.getActionView();
        textSpinner.setText("\u529f\u7387:");
        textSpinner.setTextColor(getResources().getColor(R.color.white));
        spinner = textSpinner.getSpinner();
        // Fills entries "1" to "30" so entry i-1 stands for power i; selecting the last entry
        // shows 30, the power set on start.
        String[] frequency = new String[30];
        for (int i = 1; i <= 30; i++) {
            frequency[i - 1] = String.valueOf(i);
        }
        UIUtil.setSpinnerValue(getActivity(), spinner, frequency, getResources().getColor(R.color.white));
        spinner.setSelection(frequency.length - 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rfid_load_find_out, container, false);
        setupBar();
        findById();
        init();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Restarts polling only if a scan was running when the fragment stopped, judged by the
        // button showing its running label.
        if (timer != null && okBtn.getText().toString().equals("\u505c\u6b62")) {
            timer = new Timer();
            timer.schedule(new MyTimeTask(), 0, SCAN_INTERVAL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here pairs with registration in onStart, so power events only update the
        // spinner while the fragment is visible.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void returnScanCode(String str) {
        List<String> cards = new LinkedList<String>();
        cards.add(str);
        findBagOut(cards);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        spinner.setSelection(event.frequency - 1);
    }

    class MyOnEditorActionListener1 implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted enter; starting at 1000 lets the first press through, since
         * current time is far larger.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "add bag no " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Presses within one second of the last accepted one are ignored, so one enter
                // that fires both an action and a key event adds the tag only once; true is
                // returned either way to consume the event.
                if (secondTime - firstTime > 1000) {
                    addBagForReturn();
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    //定时询查
    private class MyTimeTask extends TimerTask {

        @Override
        public void run() {
            // Skips this tick if the previous round has not yet been handled on the main thread.
            if (Scanflag == true)  //判断是否处在读消息状态
                return;
            Scanflag = true;
            UfhData.read6c(0, 0);     //执行询查命令
            // Removing any queued update first keeps at most one update pending for the handler.
            mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
            mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
        }
    }
}
