/*
 * Writes a new EPC to one nearby UHF RFID bag tag for a 10-character bag number, and queries that
 * bag's flight details at the same time. A code arrives either from the reader's ScanerCallBack or
 * from the keyboard's Done/Enter, and lands in returnScanCode. There, a network query and
 * writeRfid are zipped on an io thread, and the main thread then shows the result banner, plays a
 * sound, fills the flight lines and, on success, binds a feature record that carries the new EPC.
 * The reader is created and initialised at power 5 in init. Power changes from the action-bar
 * spinner travel through EventBus to onMessageEvent while the fragment is started, and onDestroy
 * frees the reader and cancels pending work. Tapping a flight line parses its displayed text to
 * open flight details.
 */
package com.norsavan.ui.rfid.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.attr.TextSpinner;
import com.norsavan.bag.R;
import com.norsavan.message.FrequencyEvent;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagFeature;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.ui.BagInfoActivity;
import com.norsavan.ui.bag.FlightInfoActivity;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.orhanobut.logger.Logger;
import com.milerio.RfidScanSelderixUHFUtils;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScanerCallBack so the reader can deliver scanned codes straight to returnScanCode,
 * the same entry point the keyboard listener uses.
 */
@NBSInstrumented
public class RfidWrite2Fragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    /**
     * Root of the inflated layout; findById looks every view up through it, so it must be set
     * first.
     */
    private View view;
    /**
     * Status banner: clear hides it, and each outcome of returnScanCode makes it visible again,
     * with a green background for success and red for failure.
     */
    private TextView resultText;
    /**
     * Inbound flight line, holding the flight number, a space and the "MM-dd" date; onClick splits
     * this text to open flight details.
     */
    private TextView bagInOneText;
    /**
     * Inbound departure airport, passed as the airport when the inbound line is tapped.
     */
    private TextView bagInTwoText;
    /**
     * Outbound flight line in the same "number space MM-dd" format as the inbound line.
     */
    private TextView bagOutOneText;
    /**
     * Outbound destination, passed as the airport when the outbound line is tapped.
     */
    private TextView bagOutTwoText;
    private TextView bagFlightDateText;

    /**
     * Holds the bag number; returnScanCode rewrites it with each received code, and the editor
     * listener reads it on Done/Enter.
     */
    private EditText bagNoEdit;

    private TextView bagNoText;
    private TextView flightInText;
    private TextView flightOutText;
    /**
     * Assigned only when the options menu is built, so it is null until onCreateOptionsMenu runs.
     */
    Spinner spinner;

    /**
     * Reader shared by the io-thread work (init, writeRfid) and the main-thread power handler;
     * freed in onDestroy.
     */
    private RfidScanSelderixUHFUtils rfidScanUtils;

    private VoiceUtils voiceUtils;

    /**
     * Subscription of the latest query-and-write pipeline, kept so onDestroy can dispose it.
     */
    private Disposable disposable;

    /**
     * Transmit power in the range 1..30 offered by the spinner; it starts at 5 and is replaced by
     * each FrequencyEvent.
     */
    private Integer power;

    /**
     * Runs setupBar, then findById, then init; init attaches listeners to views, so findById must
     * run before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_rfid_write, container, false);
        setupBar();
        findById();
        init();
        return view;
    }


    private void init() {
        rfidScanUtils = new RfidScanSelderixUHFUtils();
        power = 5;

        // Opens the reader off the main thread. The subscriber only logs errors, so a failed init
        // leaves isOpen() false, and onMessageEvent then skips setPower.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                Logger.i("init power:%d", power);
                rfidScanUtils.init();
                // Applies whatever power holds when the io task runs, normally the initial 5.
                rfidScanUtils.setPower(power);
                e.onComplete();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
        }, throwable -> Logger.e(throwable, "init error"))
        ;
        voiceUtils = new VoiceUtils(getActivity());

        bagNoText.setOnClickListener(this);

        flightInText.setOnClickListener(this);
        flightOutText.setOnClickListener(this);

        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        bagNoEdit.setOnEditorActionListener(myOnEditorActionListener);

        // Starts with the soft keyboard hidden, so scanning does not bring up the keyboard.
        if (getActivity().getWindow() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Callback-style variant of the bag query that can filter by flight number and date; on
     * success it fills the same four fields as returnScanCode.
     */
    private void queryInfo(String bagNo, String flightNo, String flightDate) {
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), bagNo, flightNo, flightDate, new BagReturnResponseCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtil.toast(getContext(), getResources().getString(R.string.bag_info_activity_network_error));
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // Only a non-null response whose checkCode is "C01" fills the lines; anything else
                // leaves them as they were.
                if (response != null && "C01".equals(response.checkCode)) {
                    // Builds the text that onClick later splits, e.g. flight "AB123" gives "AB123
                    // " followed by the month-day.
                    bagOutOneText.setText(response.getFlightNo() + " " + DateUtils.format(response.getFlightDate(), "MM-dd"));
                    bagOutTwoText.setText(response.getDestination());

                    // The inbound line is filled only when an inbound flight date exists;
                    // otherwise it stays blank, and tapping it just shows a toast.
                    if (response.getiFlightDate() != null) {
                        bagInOneText.setText(response.getiFlightNo() + " " + DateUtils.format(response.getiFlightDate(), "MM-dd"));
                        bagInTwoText.setText(response.getiDeparture());
                    }
                }
            }
        });
    }

    /**
     * Opens detail screens from the bag-number or flight labels. A tracking event is recorded
     * after each handled label, except when a flight line is blank and the early return skips it.
     */
    @Override
    public void onClick(View v) {
        App app;
        TalkingDataBean talkingDataBean;
        switch (v.getId()) {
            case R.id.bag_no_text:
                // A blank bag number shows a toast instead of opening details, but the tracking
                // event below is still recorded.
                if (StringUtils.isBlank(bagNoEdit.getText().toString())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.bag_no_not_null));
                } else {
                    //行李详情页面
                    Intent intent = new Intent(getActivity(), BagInfoActivity.class);
                    intent.putExtra("bagNo", bagNoEdit.getText().toString());
                    startActivity(intent);
                }
                app = App.getInstance();
                talkingDataBean = app.getTdBean("", "行李信息btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", talkingDataBean);
                break;

            case R.id.flight_in_text:
                // A blank inbound line returns at once, so neither navigation nor tracking
                // happens.
                if (StringUtils.isBlank(bagInOneText.getText().toString())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    return;
                } else {
                    // Index 0 is the flight number and index 1 the "MM-dd" date, following the
                    // format written by returnScanCode and queryInfo; the date passed on has no
                    // year.
                    String flightNo = bagInOneText.getText().toString().split(" ")[0];
                    String flightDate = bagInOneText.getText().toString().split(" ")[1];
                    String flightAirport = bagInTwoText.getText().toString();
                    // All three parts, including the airport from the second inbound line, must be
                    // non-blank before FlightInfoActivity opens.
                    if (!StringUtils.isBlank(flightAirport) && !StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                        //转到航班详情页
                        Intent intent = new Intent(getActivity(), FlightInfoActivity.class);
                        intent.putExtra("airport", flightAirport);
                        intent.putExtra("flightNo", flightNo);
                        intent.putExtra("flightDate", flightDate);
                        startActivity(intent);
                    } else {
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    }
                }
                app = App.getInstance();
                talkingDataBean = app.getTdBean("", "进港文字btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", talkingDataBean);
                break;

            case R.id.flight_out_text:

                if (StringUtils.isBlank(bagOutOneText.getText().toString())) {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    return;
                } else {
                    // Same parsing as the inbound case, but the airport comes from the outbound
                    // destination line.
                    String flightNo = bagOutOneText.getText().toString().split(" ")[0];
                    String flightDate = bagOutOneText.getText().toString().split(" ")[1];
                    String flightAirport = bagOutTwoText.getText().toString();
                    if (!StringUtils.isBlank(flightAirport) && !StringUtils.isBlank(flightNo) && !StringUtils.isBlank(flightDate)) {
                        //转到航班详情页
                        Intent intent = new Intent(getActivity(), FlightInfoActivity.class);
                        intent.putExtra("airport", flightAirport);
                        intent.putExtra("flightNo", flightNo);
                        intent.putExtra("flightDate", flightDate);
                        startActivity(intent);
                    } else {
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.flight_info_not_null));
                    }
                }
                app = App.getInstance();
                talkingDataBean = app.getTdBean("", "出港btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", talkingDataBean);
                break;

            default:
                // Logs ids that have no handler; no other action is taken.
                Log.e(TAG, v.getId() + " on click no item");
                break;
        }
    }

    /**
     * Runs returnScanCode on the keyboard's Done action or a hardware Enter, and ignores repeats
     * that come within one second.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time in milliseconds of the last accepted action. Starting at 1000 means the first press
         * always passes, since current epoch time is far above 2000.
         */
        private long firstTime = 1000;
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME Done usually arrives with a null event, while a hardware Enter arrives as a
            // KeyEvent; either one qualifies.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // Debounce: after an action accepted at time t, one at t+800 ms is swallowed,
                // while one at t+1200 ms runs.
                if (secondTime - firstTime > 1000) {
                    // A hardware Enter sends both a down and an up event; acting only on up (or on
                    // a null event) runs each press once.
                    if ((event == null) || (event.getAction() == KeyEvent.ACTION_UP)) {
                        firstTime = secondTime;
                        String bagNo = bagNoEdit.getText().toString();
                        returnScanCode(bagNo);
                    }
                }
                // Consumes every qualifying action, including debounced ones, so the editor does
                // not also handle Enter itself.
                return true;
            }
            return false;
        }
    }

    private void findById() {
        resultText = (TextView) view.findViewById(R.id.result_text);
        bagNoEdit = (EditText) view.findViewById(R.id.bag_no_edit);
        bagInOneText = (TextView) view.findViewById(R.id.bag_in_one_text);
        bagInTwoText = (TextView) view.findViewById(R.id.bag_in_two_text);
        bagOutOneText = (TextView) view.findViewById(R.id.bag_out_one_text);
        bagOutTwoText = (TextView) view.findViewById(R.id.bag_out_two_text);
        bagFlightDateText = (TextView) view.findViewById(R.id.bag_flight_date_text);
        bagNoText = (TextView) view.findViewById(R.id.bag_no_text);
        flightInText = (TextView) view.findViewById(R.id.flight_in_text);
        flightOutText = (TextView) view.findViewById(R.id.flight_out_text);
    }

    /**
     * Entry point for both reader scans and typed numbers. Every branch ends in hidDialog, which
     * balances the showProDialog call.
     */
    @SuppressLint("CheckResult")
    @Override
    public void returnScanCode(String bagNo) {
        showProDialog();
        // clear also empties the edit field, so the next line puts the received code back into it.
        clear();
        bagNoEdit.setText(bagNo);

        // Only codes of exactly 10 characters go on to the query and the write; anything else
        // shows the red prompt.
        if (!StringUtils.isBlank(bagNo) && bagNo.length() == 10) {

            // The query emits even on failure (an empty BagReturnResponse), so this source never
            // errors, and only the write side can reach the error handler.
            Observable<BagReturnResponse> queryBagObservable = Observable.create(new ObservableOnSubscribe<BagReturnResponse>() {
                @Override
                public void subscribe(ObservableEmitter<BagReturnResponse> e) throws Exception {
                    Logger.i("queryBagObservable");
                    BagReturnResponse bagReturnResponse = new BagReturnResponse();
                    try {
                        // Blocking variant of the query with no flight filters; the body is parsed
                        // with fastjson into BagReturnResponse.
                        Response response = BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(), bagNo, null, null);
                        String string = response.body().string();
                        Log.d(TAG, "response==" + string);
                        bagReturnResponse = JSON.parseObject(string, BagReturnResponse.class);
                        e.onNext(bagReturnResponse);
                    } catch (Exception ex) {
                        Logger.e(ex, "error");
                        e.onNext(bagReturnResponse);
                    }
                    e.onComplete();
                }
            });


            // Any exception from writeRfid becomes an error on this source and ends up in the
            // error handler of the zip.
            Observable<JSONObject> writeRfidObservable = Observable.create(new ObservableOnSubscribe<JSONObject>() {
                @Override
                public void subscribe(ObservableEmitter<JSONObject> e) throws Exception {
                    Logger.i("writeRfidObservable");
                    e.onNext(writeRfid(bagNo));
                    e.onComplete();
                }
            });

            // subscribeOn applies to the zip, so both synchronous sources run in turn on one io
            // thread, the query first and then the tag write. Their single results are merged into
            // the write result under "response".
            disposable = Observable.zip(queryBagObservable, writeRfidObservable, (response, object) -> {
                object.put("response", response);
                return object;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object -> {
                // Reads back the response stored by the zip function, as a BagReturnResponse.
                BagReturnResponse response = object.getObject("response", BagReturnResponse.class);

                if (response != null && "C01".equals(response.checkCode)) {
                    bagOutOneText.setText(response.getFlightNo() + " " + DateUtils.format(response.getFlightDate(), "MM-dd"));
                    bagOutTwoText.setText(response.getDestination());

                    if (response.getiFlightDate() != null) {
                        bagInOneText.setText(response.getiFlightNo() + " " + DateUtils.format(response.getiFlightDate(), "MM-dd"));
                        bagInTwoText.setText(response.getiDeparture());
                    }
                } else {
                    // When the query fails, a fresh response carries only the bag number, so
                    // bagBindFeature still has a bag number even without flight fields.
                    response = new BagReturnResponse();
                    response.setBagNo(bagNo);
                }

                // The "success" flag comes from writeRfid; on failure its "errorReson" text is
                // shown as the banner.
                if (object.getBooleanValue("success")) {
                    resultText.setText("写入成功");
                    resultText.setBackgroundColor(Color.GREEN);
                    resultText.setVisibility(View.VISIBLE);
                    voiceUtils.play(0);
                    // Binding happens only after the rescan in writeRfid has confirmed the new
                    // EPC, which is passed on as "bagKey".
                    bagBindFeature(response, object.getString("bagKey"));
                } else {
                    resultText.setText(object.getString("errorReson"));
                    resultText.setBackgroundColor(Color.RED);
                    resultText.setVisibility(View.VISIBLE);
                    voiceUtils.play(2);
                }


                hidDialog();
            }, throwable -> {
                // Reached when writeRfid or the zip function throws; the display then falls back
                // to a generic write-failure message.
                Logger.e(throwable, "error");
                resultText.setText("写入失败");
                resultText.setBackgroundColor(Color.RED);
                resultText.setVisibility(View.VISIBLE);
                voiceUtils.play(2);
                hidDialog();
            });
        } else {
            // Wrong or blank input never touches the reader or the network.
            resultText.setText("请输入正确的行李");
            resultText.setBackgroundColor(Color.RED);
            resultText.setVisibility(View.VISIBLE);
            voiceUtils.play(2);
            hidDialog();
        }
    }

    /**
     * Reports a feature record, with flag "26", for the bag and its outbound flight, and puts the
     * written EPC into the remarks; the server reply is ignored.
     */
    private void bagBindFeature(BagReturnResponse response, String bagKey) {
        final BagFeature bagFeature = new BagFeature();
        bagFeature.setFeatureFlag("26");
        bagFeature.setBagNo(response.getBagNo());
        bagFeature.setDeparture(response.getDeparture());
        bagFeature.setFlightDate(DateUtils.format(response.getFlightDate()));
        bagFeature.setFlightNo(response.getFlightNo());
        bagFeature.setRemarks("rfid写入2成功" + bagKey);
        BagFeatureNet.bind(bagFeature, new BagReturnResponseCallback() {

            @Override
            public void onResponse(BagReturnResponse response, int id) {
            }
        });
    }


    /**
     * Blocking reader sequence run on the io thread: scan, choose one tag, read its TID, write the
     * new EPC, then rescan to verify. The result is a JSONObject with "success", "errorReson" and,
     * on success, "bagKey".
     */
    private JSONObject writeRfid(String bagNo) {
        JSONObject rs = new JSONObject();

        Map<String, Long> epcs = rfidScanUtils.scan();
        // No tags read at all means no bag is in range.
        if (epcs == null || epcs.size() <= 0) {
            // 电子标签有问题或者离的太远读不到标签
            rs.put("success", false);
            rs.put("errorReson", "附近没有行李");
            return rs;
        }

        int nonStandard = 0;
        int standard = 0;
        String epc = null;
        // A tag counts as standard when it has 16 or more characters and starts with "0C21". The
        // first standard tag is kept, but any non-standard tag overwrites the choice.
        for (String _epc : epcs.keySet()) {
            if (_epc.length() >= 16 && _epc.startsWith("0C21")) {//标准标签
                standard += 1;
                if (epc == null) {
                    epc = _epc;
                }
            } else {//非标准标签
                nonStandard += 1;
                epc = _epc;
            }
        }

        // Accepted cases are exactly one non-standard tag (with any number of standard ones) or
        // exactly one standard tag alone. For example, two standard tags plus one non-standard tag
        // go on, with the non-standard tag chosen.
        if (nonStandard > 1 || (nonStandard <= 0 && standard > 1)) {
            rs.put("success", false);
            rs.put("errorReson", "附近有多件行李");
            return rs;
        }

        if (epc == null) {
            rs.put("success", false);
            rs.put("errorReson", "附近没有行李(no epc)");
            return rs;
        }

        Log.i(TAG, "epc" + epc);

        // The write is addressed by TID, so a TID shorter than 10 characters aborts before
        // anything is written.
        String tid = rfidScanUtils.readData(epc, "TID");

        Log.i(TAG, "tid" + tid);

        if (tid == null || tid.length() < 10) {
            rs.put("success", false);
            rs.put("errorReson", "写入失败，tid未获得");
            return rs;
        }

        // Day count between now and the start of the current year, as computed by DateUtils; it
        // becomes the three-digit tail of the EPC.
        int dayOfYear = DateUtils.daysOfTwo(new Date(), DateUtils.truncate(new Date(), Calendar.YEAR));

        // For example, bag "0123456789" on day 45 gives "0C210501234567892202045F", 24 characters.
        // That result starts with "0C21", so later scans classify it as standard.
        String newEpc = "0C2105" + bagNo + "2202" + String.format(Locale.getDefault(), "%03d", dayOfYear) + "F";

        Log.i(TAG, "start write " + newEpc);
        // A result of 0 is treated as success; any other code is turned into text by
        // getErrorReason.
        int writeResult = rfidScanUtils.write(tid, newEpc);
        if (writeResult == 0) {
            // Even after a successful write, success is declared only if a fresh scan returns a
            // key exactly equal to newEpc.
            epcs = rfidScanUtils.scan();
            boolean writeResultVerify = false;

            if (epcs != null) {
                for (String _epc : epcs.keySet()) {
                    Log.i(TAG, "read key: " + _epc);
                    if (_epc.equals(newEpc)) {
                        writeResultVerify = true;
                        break;
                    }
                }
            }

            if (!writeResultVerify) {
                rs.put("success", false);
                rs.put("errorReson", "写入失败，" + rfidScanUtils.getErrorReason(writeResult));
                return rs;
            }
            rs.put("success", true);
            rs.put("errorReson", "写入成功");
            rs.put("bagKey", newEpc);
            return rs;
        } else {
            rs.put("success", false);
            rs.put("errorReson", String.format(Locale.getDefault(), "写入失败，%s", rfidScanUtils.getErrorReason(writeResult)));
        }

        return rs;
    }

    /**
     * Resets every result field and the input, and hides the banner with no background, ready for
     * the next code.
     */
    private void clear() {
        bagInOneText.setText("");
        bagInTwoText.setText("");
        bagOutOneText.setText("");
        bagOutTwoText.setText("");
        bagFlightDateText.setText("");
        resultText.setText("");
        bagNoEdit.setText("");
        resultText.setBackgroundResource(0);
        resultText.setVisibility(View.GONE);
    }


    /**
     * setHasOptionsMenu is what makes onCreateOptionsMenu run, which builds the power spinner.
     */
    private void setupBar() {
        ActionBar toolbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != toolbar) {
            toolbar.setTitle("RFID写入");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Registers for FrequencyEvent only while the fragment is started, so spinner changes take
     * effect only in that window.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Releases the reader and disposes the latest pipeline, so a running query or write does not
     * update views after destruction.
     */
    @Override
    public void onDestroy() {
        rfidScanUtils.free();
        if (disposable != null)
            disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.activity_rfid_bag_menu, menu);

        MenuItem itemSpinner = menu.findItem(R.id.spinner);
        TextSpinner textSpinner = (TextSpinner) itemSpinner.getActionView();
        textSpinner.setText("功率:");
        textSpinner.setTextColor(getResources().getColor(R.color.white));
        this.spinner = textSpinner.getSpinner();


        // Spinner values are the strings "1" to "30"; position i stands for power i+1.
        String[] resourceName = new String[30];
        for (int i = 1; i <= 30; ++i) {
            resourceName[i - 1] = String.valueOf(i);
        }

        UIUtil.setSpinnerValue(getActivity(), this.spinner, resourceName, getResources().getColor(R.color.white));
        // Shows the current power; for example, power 5 selects position 4.
        this.spinner.setSelection(power - 1);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The new power goes out through EventBus, so onMessageEvent is where the reader
                // gets updated.
                int frequency = i + 1;
                EventBus.getDefault().post(new FrequencyEvent(frequency));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Runs on the main thread. The new power is always stored, but setPower is called only when
     * the reader reports itself open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FrequencyEvent event) {
        power = event.frequency;
        if (rfidScanUtils.isOpen()) {
            rfidScanUtils.setPower(power);
            Logger.i("set power:%d", power);
        }
    }



}
