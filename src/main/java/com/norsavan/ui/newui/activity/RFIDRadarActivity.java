/*
 * Runs an RFID "radar" search for a set of bags passed in the intent, turning tag signal strength
 * into a vertical bar level and a looping beep whose volume and speed rise as the signal grows.
 * Each bag number is kept with a status code, and up to seven are drawn as labels with "scanned"
 * and "found" counts. On each resume the RFID device is initialised on an IO thread, then opened
 * on the main thread and put into continuous scanning; on pause the scan and device are stopped,
 * closed and freed. Continuous callbacks are grouped into 300 ms windows, and the strongest
 * reading of a search-list bag in each window drives the bar, the beep and the highlighted bag. A
 * scanned code that passes validation is sent to the server, and on success that bag's entries are
 * marked found, which hides them and drops them from the search.
 */
package com.norsavan.ui.newui.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsavan.App;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.message.RefreshToPullEvent;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.views.GradationColorVProgressBar;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.RfidEncodeDecodeUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.milerio.IRfidDevice;
import com.milerio.RFIDCallback;
import com.milerio.RFIDTagInfo;
import com.milerio.RfidDeviceFactory;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class RFIDRadarActivity extends ScanFragmentActivity {
    /**
     * Log tag used by the scan, lifecycle and init logging below.
     */
    private static final String TAG = RFIDRadarActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.gradation_v)
    GradationColorVProgressBar gradationColorVProgressBar;
    @BindView(R.id.tv_total_count)
    TextView tvTotalCount;
    @BindView(R.id.tv_scaned_count)
    TextView tvScanedCount;
    @BindView(R.id.tv_found_count)
    TextView tvFoundCount;
    @BindView(R.id.tv_luggage1)
    TextView tvLuggage1;
    @BindView(R.id.tv_luggage2)
    TextView tvLuggage2;
    @BindView(R.id.tv_luggage3)
    TextView tvLuggage3;
    @BindView(R.id.tv_luggage4)
    TextView tvLuggage4;
    @BindView(R.id.tv_luggage5)
    TextView tvLuggage5;
    @BindView(R.id.tv_luggage6)
    TextView tvLuggage6;
    @BindView(R.id.tv_luggage7)
    TextView tvLuggage7;
    /**
     * Read from intent extras in onCreate; fligtMachineNo comes from the "regNo" extra, and
     * flightNo is shown in the flight_info view.
     */
    private String flightNo;
    private String flightDate;
    private String fligtMachineNo;
    private String ckiNumber;
    @BindView(R.id.flight_info)
    TextView flightNoMachine;

    /**
     * Created by the factory in onCreate; init and open run in initRFID on every resume, and stop,
     * close and free run in onPause, so the same object goes through that cycle each time the
     * activity returns to the foreground.
     */
    private IRfidDevice rfidScanUtils;
    private static final float BEEP_VOLUME_MAX = 1.0f;
    private static final float BEEP_VOLUME_MIN = 0.0f;
    /**
     * Created in initTTS with the application context and shut down in onDestroy.
     */
    private TextToSpeech textToSpeech;// TTS
    /**
     * Plays the success sound in markToFound.
     */
    private VoiceUtils voiceUtils;

    /**
     * thresHold is the full-scale level: progress values are clamped to 0..thresHold and the bar
     * receives a percentage of it. count and isIncrease only drive the triangle sweep in
     * demoRFIDSearch.
     */
    private int count = 0;
    private int thresHold = 50;
    private boolean isIncrease = true;


    /**
     * Built once in initView, in the intent's order, with every entry starting at status 1.
     */
    private List<RFIDLuggageInfo> rfidLuggageInfoList = null;
    /**
     * Start time of the current 300 ms window. Starting at 0 means the first valid callback sees a
     * gap of at least 300 ms, closes an empty window and opens the first real one.
     */
    private long lastTime = 0;
    private static final long INTERVAL_TIME = 300;
    /**
     * Readings of search-list bags gathered in the current window; cleared each time a window
     * closes.
     */
    private List<RFIDTagInfo> currentScanDataArray = new ArrayList<>();
    private boolean scanflag = false;
    /**
     * Background thread for the demo loop; quit in onDestroy.
     */
    private HandlerThread mHandlerThread;

    /**
     * Created during construction, so it is bound to the main looper. Every continuous-scan
     * callback removes and re-sends message 0 with a 300 ms delay, so the bar drops to 0 and the
     * beep pauses only after 300 ms with no callbacks at all.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setCurrentProgressProxy(0);
        }

    };

    /**
     * scanDisposable belongs to the polling scan and initDisposable to device init. Both are
     * disposed and nulled in onPause; a non-null scanDisposable stops startRFIDScan from starting
     * a second poll.
     */
    private Disposable scanDisposable;
    private Disposable initDisposable;
    /**
     * workHandler, mainHandler and runnable exist only for the demo loop in demoRFIDSearch.
     */
    private Handler workHandler;
    private Handler mainHandler;
    private Runnable runnable;

    /**
     * Drives the bar with a synthetic sweep instead of RFID data. The background handler sleeps
     * 100 ms, posts the runnable to the main thread and re-sends message 1 to itself, so the loop
     * repeats about every 100 ms until onDestroy removes message 1 and quits the thread.
     */
    private void demoRFIDSearch() {
        mainHandler = new Handler();

        mHandlerThread = new HandlerThread("handlerThread");
        mHandlerThread.start();
        workHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainHandler.post(runnable);
                // Re-sending message 1 is what keeps the loop running; removing it in onDestroy
                // ends it.
                workHandler.sendEmptyMessage(1);
            }
        };
        runnable = new Runnable() {
            @Override
            public void run() {
                int i;
                // With thresHold 50: counts 1 to 49 set 1 to 49; count 50 flips to decreasing and
                // sets 50; counts 51 to 99 set 49 down to 1; count 100 flips back and sets 0. One
                // 0 to 50 to 0 cycle takes 100 steps, about 10 seconds.
                i = ++count % thresHold;
                Log.v("", "count = " + count);
                if (count % thresHold == 0) {
                    isIncrease = !isIncrease;
                }
                if (isIncrease) {
                    if (count % thresHold == 0) {
                        setCurrentProgress((float) 0);
                    } else {
                        setCurrentProgress((float) i);
                    }
                } else {
                    if (count % thresHold == 0) {
                        setCurrentProgress((float) thresHold);
                    } else {
                        setCurrentProgress((float) thresHold - i);
                    }
                }
            }
        };
        // The first message starts the loop.
        workHandler.sendEmptyMessage(1);
        gradationColorVProgressBar.setMaxCount(thresHold);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid_radar);
        // Binding has to come before setupBar and initView, which use the bound views.
        ButterKnife.bind(this);
        flightNo = getIntent().getStringExtra("flightNo");
        flightDate = getIntent().getStringExtra("flightDate");
        fligtMachineNo = getIntent().getStringExtra("regNo");
        ckiNumber = getIntent().getStringExtra("ckiNumber");
        setupBar();
        initView();
        initSound();
        initTTS();
        // Only creates the device object; init and open happen in initRFID, called from onResume,
        // which runs after onCreate.
        rfidScanUtils = RfidDeviceFactory.createUtils();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.v(TAG, "onDestroy");
        // Stops the demo loop, if it was started, before its thread is quit.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
        if (workHandler != null) {
            workHandler.removeMessages(1);
        }
        // Drops any pending idle-reset message before the handler is released.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        // Releases the beep player; with mediaPlayer2 null, setCurrentProgress still updates the
        // bar but makes no sound.
        if (mediaPlayer2 != null) {
            if (mediaPlayer2.isPlaying()) {
                mediaPlayer2.stop();
            }
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.btn_found)
    void find(View view) {
        if (textToSpeech != null) {
            if (!textToSpeech.isSpeaking()) {
                textToSpeech.setPitch(-1.0f);
                textToSpeech.speak("找到了，找到了", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
    }

    /**
     * 初始化TTS声音
     */
    private void initTTS() {
        textToSpeech = new TextToSpeech(this.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(RFIDRadarActivity.this, "数据丢失或不支持", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
        if (initDisposable != null) {
            initDisposable.dispose();
            initDisposable = null;
        }
        if (rfidScanUtils != null) {
            rfidScanUtils.stopScan();
            rfidScanUtils.close();
            rfidScanUtils.free();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        initRFID();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Polling variant: every 500 ms on Rx's interval scheduler it calls singleScan, then updates
     * on the main thread. A tag that decodes to a search-list bag sets the bar to thresHold * RSSI
     * / 100; any other result resets it to 0.
     */
    private void startRFIDScan() {
        if (scanDisposable != null) {
            return;
        }
        // 每500毫秒扫描1次,一直重复
        scanDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Function<Long, RFIDTagInfo>() {
                    @Override
                    public RFIDTagInfo apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        Log.v(TAG, "interval " + aLong);
                        return rfidScanUtils.singleScan();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RFIDTagInfo>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull RFIDTagInfo data) throws Exception {
                        Log.v(TAG, "data " + data);
                        // The EPC needs at least 16 characters before decoding, and substring(6,
                        // 16) requires the decoded string to be at least that long too.
                        if (data != null && data.epcID != null) {
                            if (data.epcID.length() >= 16) {
                                String bagNo = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), data.epcID).substring(6, 16);
                                if (isExistSearchList(bagNo)) {
                                    setCurrentProgressProxy((thresHold * data.optimizedRSSI) / 100);
                                    return;
                                }
                            }

                        }
                        // Reached for a null result, a short EPC or a bag not on the search list.
                        setCurrentProgressProxy(0);

                    }
                });
    }

    /**
     * Starts a continuous scan that groups callbacks into 300 ms windows. Tags that arrive within
     * the window and are on the search list are collected. When a callback arrives after the
     * window has ended, the strongest collected reading drives the bar, the sound and the
     * highlighted bag. Then the window restarts, the collection is cleared and that callback's
     * reading, if it is on the search list, starts the new collection.
     */
    private void startRFIDContinueScan() {
        rfidScanUtils.startScan(new RFIDCallback() {
            @Override
            public void onResponse(RFIDTagInfo tagInfo) {
                // The time is taken before anything else so that window membership is judged by
                // arrival time.
                long currentTime = System.currentTimeMillis();
                // Done before validation, so even unusable callbacks postpone the idle reset.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
                // Unusable tags return here without adding to or closing a window.
                if (tagInfo == null || tagInfo.epcID == null || tagInfo.epcID.length() < 16) {
                    return;
                }
                // Decoded before the window check because both branches need it: one to collect
                // the tag, the other to seed the next window.
                String bagNo = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), tagInfo.epcID).substring(6, 16);
                // Example: lastTime 1000. A callback at 1200 is inside the window and is collected
                // if on the list. A callback at 1350 closes the window: the best collected reading
                // is applied, lastTime becomes 1350, the list is cleared and this tag starts the
                // new window.
                if (currentTime - lastTime < INTERVAL_TIME) {
                    if (isExistSearchList(bagNo)) {
                        currentScanDataArray.add(tagInfo);
                    }
                } else {
                    int optimizedRSSI = 0;
                    // Only readings with optimizedRSSI above 0 can win. An empty window leaves
                    // optimizedRSSI at 0, so the bar is reset to 0, and lastTime still moves forward.
                    RFIDTagInfo bestOptimizedRSSI = new RFIDTagInfo();
                    for (RFIDTagInfo info : currentScanDataArray) {
                        if (info.optimizedRSSI > optimizedRSSI) {
                            optimizedRSSI = info.optimizedRSSI;
                            bestOptimizedRSSI.epcID = info.epcID;
                            bestOptimizedRSSI.optimizedRSSI = info.optimizedRSSI;
                        }
                    }
                    if (optimizedRSSI > 0) {
                        // Integer arithmetic: RSSI 80 gives 50 * 80 / 100 = 40, which becomes 80%
                        // on the bar.
                        setCurrentProgressProxy((thresHold * bestOptimizedRSSI.optimizedRSSI) / 100);
                        String searchBagNo = RfidEncodeDecodeUtils.decodeRfidTag(App.getInstance().getPreUtils().airport.getValue(), bestOptimizedRSSI.epcID).substring(6, 16);
                        // Highlights the winning bag as status 2 and returns any other highlighted
                        // bag to status 1.
                        selectCurrentProxy(searchBagNo);
                        VibratorUtil.Vibrate(RFIDRadarActivity.this, pattern, false);
                    } else {
                        setCurrentProgressProxy(0);
                    }
                    lastTime = currentTime;
                    Log.v(TAG, "xxxxx currentScanDataArray.clear " + currentScanDataArray.size());
                    // Cleared only after the best reading is picked, so the next window starts
                    // empty except for the current tag.
                    currentScanDataArray.clear();
                    if (isExistSearchList(bagNo)) {
                        currentScanDataArray.add(tagInfo);
                    }
                }
            }

            @Override
            public int onError(int error) {
                return 0;
            }
        });

    }

    /**
     * The "luggages" extra must be present, since the loop iterates it directly; each bag starts
     * at status 1 and the labels are drawn at once.
     */
    private void initView() {
        flightNoMachine.setText(flightNo);
        rfidLuggageInfoList = new ArrayList<>();
        List<String> bagNoList = getIntent().getStringArrayListExtra("luggages");
        for (String bagNo : bagNoList) {
            rfidLuggageInfoList.add(new RFIDLuggageInfo(bagNo, 1));
        }
        refreshData();
    }

    /**
     * Matches on characters 4 to 9 of both strings, so both must be at least 10 characters long.
     * Only status 1 or 2 counts, so bags already marked found (3) stop driving the bar and the
     * beep.
     */
    private boolean isExistSearchList(String bagNo) {
        boolean exist = false;
        for (int i = 0; i < rfidLuggageInfoList.size(); i++) {
            if (rfidLuggageInfoList.get(i).getLuggageNo().substring(4, 10).equals(bagNo.substring(4, 10))
                    && (rfidLuggageInfoList.get(i).getStatus() == 1 || rfidLuggageInfoList.get(i).getStatus() == 2)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    private void selectCurrentProxy(final String bagNo) {
        // Runs directly on the main thread, otherwise posts to it, since selectCurrent updates
        // views.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            selectCurrent(bagNo);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectCurrent(bagNo);
                }
            });
        }
    }

    /**
     * Every entry sharing the six matched characters and at status 1 or 2 becomes 2; every other
     * entry at 2 goes back to 1; status 3 is never changed here.
     */
    private void selectCurrent(String bagNo) {
        for (int i = 0; i < rfidLuggageInfoList.size(); i++) {
            if (rfidLuggageInfoList.get(i).getLuggageNo().substring(4, 10).equals(bagNo.substring(4, 10))) {
                if (rfidLuggageInfoList.get(i).getStatus() == 1 || rfidLuggageInfoList.get(i).getStatus() == 2)
                    rfidLuggageInfoList.get(i).setStatus(2);
            } else {
                if (rfidLuggageInfoList.get(i).getStatus() == 2)
                    rfidLuggageInfoList.get(i).setStatus(1);
            }
        }
        refreshData();
    }


    private void refreshData() {
        // Status 2 counts as scanned and 3 as found; the total is the list size. fillLuggage is
        // called for every index, but only indexes 0 to 6 have labels.
        int i, scanCount = 0, findCount = 0;
        for (i = 0; i < rfidLuggageInfoList.size(); i++) {
            if (rfidLuggageInfoList.get(i).status != 1) {
                if (rfidLuggageInfoList.get(i).status == 2) {
                    scanCount++;
                } else if (rfidLuggageInfoList.get(i).status == 3) {
                    findCount++;
                }
            }
            fillLuggage(i);
        }
        tvTotalCount.setText("" + rfidLuggageInfoList.size());
        tvScanedCount.setText("" + scanCount);
        tvFoundCount.setText("" + findCount);
    }

    /**
     * Status 1 shows a grey translucent label with white text, status 2 a white filled label with
     * red text, and any other status hides the label. Indexes above 6 fall to default and are not
     * shown; labels past the end of the list are left as the layout set them.
     */
    private void fillLuggage(int i) {
        switch (i) {
            case 0:
                tvLuggage1.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage1.setVisibility(View.VISIBLE);
                    tvLuggage1.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage1.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage1.setVisibility(View.VISIBLE);
                    tvLuggage1.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage1.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage1.setVisibility(View.GONE);
                }

                break;
            case 1:
                tvLuggage2.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).status) {
                    tvLuggage2.setVisibility(View.VISIBLE);
                    tvLuggage2.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage2.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage2.setVisibility(View.VISIBLE);
                    tvLuggage2.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage2.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage2.setVisibility(View.GONE);
                }

                break;
            case 2:
                tvLuggage3.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage3.setVisibility(View.VISIBLE);
                    tvLuggage3.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage3.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage3.setVisibility(View.VISIBLE);
                    tvLuggage3.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage3.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage3.setVisibility(View.GONE);
                }
                break;
            case 3:
                tvLuggage4.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage4.setVisibility(View.VISIBLE);
                    tvLuggage4.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage4.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage4.setVisibility(View.VISIBLE);
                    tvLuggage4.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage4.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage4.setVisibility(View.GONE);
                }
                break;
            case 4:
                tvLuggage5.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage5.setVisibility(View.VISIBLE);
                    tvLuggage5.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage5.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage5.setVisibility(View.VISIBLE);
                    tvLuggage5.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage5.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage5.setVisibility(View.GONE);
                }
                break;
            case 5:
                tvLuggage6.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage6.setVisibility(View.VISIBLE);
                    tvLuggage6.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage6.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage6.setVisibility(View.VISIBLE);
                    tvLuggage6.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage6.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage6.setVisibility(View.GONE);
                }
                break;
            case 6:
                tvLuggage7.setText(rfidLuggageInfoList.get(i).getLuggageNo());
                if (1 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage7.setVisibility(View.VISIBLE);
                    tvLuggage7.setBackgroundResource(R.drawable.border_grep_translucent_corner);
                    tvLuggage7.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == rfidLuggageInfoList.get(i).getStatus()) {
                    tvLuggage7.setVisibility(View.VISIBLE);
                    tvLuggage7.setBackgroundResource(R.drawable.border_white_fill_corner);
                    tvLuggage7.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvLuggage7.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void initRFID() {
        // The progress dialog stays up until the open step runs on the main thread.
        showProDialog("初始化RFID设备", "正在初始化");
        initDisposable = Observable.create((ObservableEmitter<Integer> emitter) -> {
            Log.i(TAG, "initView");
            // init runs on an IO thread so a blocking init does not hold up the UI; open, power
            // and scan start follow on the main thread.
            rfidScanUtils.init();
            emitter.onNext(1);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    final boolean success = rfidScanUtils.open();
                    hidDialog();
                    if (success) {
                        Log.v(TAG, "open sucess");
                        // Power is set after a successful open and before continuous scanning
                        // begins.
                        rfidScanUtils.setPower(20);
                        startRFIDContinueScan();
                    } else {
                        ToastUtil.toast(RFIDRadarActivity.this, "open fail");
                    }
                });
    }

    private void setupBar() {
        // The toolbar becomes the action bar with an empty title; its navigation button closes the
        // activity.
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Looping beep started, re-tuned and paused by setCurrentProgress; released and nulled in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer2;

    private void initSound() {
        voiceUtils = new VoiceUtils(this);
        // Lets the hardware volume keys adjust the music stream the beep plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer2 = MediaPlayer.create(this, R.raw.beep);
        mediaPlayer2.setVolume(1.0f, 1.0f);
        mediaPlayer2.setLooping(true);
    }

    /**
     * Status moves from 1 to 2 in selectCurrent when its bag wins a window, from 2 back to 1 when
     * another bag wins, and to 3 in markToFound; no code shown moves an entry out of 3.
     */
    static class RFIDLuggageInfo {
        /**
         * 1->未找到
         * 2->当前选中
         * 3->已找到
         */
        private String luggageNo;
        private int status;

        public RFIDLuggageInfo(String luggageNo, int status) {
            this.luggageNo = luggageNo;
            this.status = status;
        }

        public String getLuggageNo() {
            return luggageNo;
        }

        public int getStatus() {
            return status;
        }

        public void setLuggageNo(String luggageNo) {
            this.luggageNo = luggageNo;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Scan callbacks may arrive off the main thread, so the update is posted to it when needed.
     */
    private void setCurrentProgressProxy(final float currentCount) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            setCurrentProgress(currentCount);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCurrentProgress(currentCount);
                }
            });
        }
    }

    /**
     * Clamps to 0..thresHold, so RSSI above 100 or below 0 cannot overflow the bar. A level of 0
     * pauses the beep; any other level sets its speed, pitch and volume and makes sure it is
     * playing.
     */
    private void setCurrentProgress(float currentCount) {
        if (currentCount > thresHold) {
            currentCount = thresHold;
        } else if (currentCount < 0) {
            currentCount = 0;
        }

        gradationColorVProgressBar.setCurrentCount(100 * currentCount / thresHold);
        if (mediaPlayer2 == null) {
            return;
        }
        if (currentCount == 0) {
            if (mediaPlayer2.isPlaying()) {
                mediaPlayer2.pause();
            }
            return;
        }

        // PlaybackParams needs API 23; older devices keep normal speed but still get the volume
        // change below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams playbackParams = new PlaybackParams();
            // Float division. With thresHold 50, levels above 25 give speed and pitch 3 -
            // 50/level: 40 gives 1.75 and 50 gives 2.0. At 25 and below both stay at 1.0, so the
            // change is continuous at 25.
            if (thresHold / currentCount < 2.0f) {
                playbackParams.setSpeed(3.0f - thresHold / currentCount);
                playbackParams.setPitch(3.0f - thresHold / currentCount);
            } else {
                playbackParams.setPitch(1.0f);
                playbackParams.setSpeed(1.0f);
            }
            mediaPlayer2.setPlaybackParams(playbackParams);
        }

        double beepVolumeDouble = 0;
        // Volume is 0.4 * ratio up to half scale, reaching 0.2, and then rises more steeply to 1.0
        // at full scale. Level 10 gives 0.08; level 40, ratio 0.8, gives 0.2 + 1.6 * 0.3 = 0.68.
        if (currentCount / thresHold < 0.5) {
            beepVolumeDouble = 0.4 * (currentCount / thresHold);
        } else {
            beepVolumeDouble = 0.2 + 1.6f * (currentCount / thresHold - 0.5);
        }

        float beepVolume = (float) beepVolumeDouble;
        mediaPlayer2.setVolume(beepVolume, beepVolume);
        // The player loops, so it is started only when not already playing.
        if (!mediaPlayer2.isPlaying()) {
            mediaPlayer2.start();
        }
    }

    /**
     * Passed to VibratorUtil each time a window closes with a winning bag; markToFound uses the
     * same values.
     */
    private static final long[] pattern = new long[]{100, 500};    // 停止 开启

    /**
     * Only codes that pass checkLuggageNo are sent to the server; anything else is ignored.
     */
    @Override
    public void returnScanCode(String data) {
        if (RegexValidateUtil.checkLuggageNo(data)) {
            markToFound(data);
        }
    }

    /**
     * Sends the airport and bag number to the server. On either accepted check code it gives
     * feedback and sets status 3 on entries equal to the whole bag number, unlike the
     * six-character match used by the radar. Any other response shows the server's checkResult
     * text.
     */
    private void markToFound(String similarBagNo) {
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = similarBagNo;
        BagStatusNet.unLoadFindBind(bagReturn, new BagReturnResponseCallback() {
            @Override
            public void onResponse(BagReturnResponse response, int index) {
                if ("C01".equals(response.checkCode) || "C29".equals(response.checkCode)) {
                    ToastUtil.toast(RFIDRadarActivity.this, getResources().getString(R.string.arrival_bag_fragment_mark_success));
                    voiceUtils.play(0);
                    VibratorUtil.Vibrate(RFIDRadarActivity.this, new long[]{100, 500}, false);
                    for (int i = 0; i < rfidLuggageInfoList.size(); i++) {
                        if (rfidLuggageInfoList.get(i).getLuggageNo().equals(similarBagNo)) {
                            rfidLuggageInfoList.get(i).setStatus(3);
                        }
                    }
                    refreshData();
                    // Tells subscribers elsewhere that bag data has changed so they can reload.
                    EventBus.getDefault().post(new RefreshToPullEvent());
                } else {
                    ToastUtil.toast(RFIDRadarActivity.this, response.checkResult);
                }
            }
        });
    }
}
