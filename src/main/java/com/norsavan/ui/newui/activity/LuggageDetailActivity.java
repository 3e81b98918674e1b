package com.norsavan.ui.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.GlideApp;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.bag.R;
import com.norsavan.dict.BagStatus;
import com.norsavan.message.PictureMessageEvent;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.BagOpLogNet;
import com.norsavan.net.BagPicturesNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BagPictures;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.OperateRecord;
import com.norsavan.net.callback.BagInfoCallback;
import com.norsavan.net.callback.BagPicturesListCallback;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.PrintActivity;
import com.norsavan.ui.flight.FlightDetailFragment;
import com.norsavan.ui.fragment.ImageGalleryFragment;
import com.norsavan.ui.fragment.ImageUploadFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.RegexValidateUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen class: views are bound by ButterKnife in onCreate, so no view field may be used before
 * that call. The lifecycle overrides wrap the base calls with the performance agent's enter and
 * exit hooks.
 */
@NBSInstrumented
public class LuggageDetailActivity extends ScanFragmentActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Operation-log rows for the current bag; initView hands this list to the adapter, and
     * fillOperateRecord clears and refills it.
     */
    List<OperateRecord> records = new ArrayList<>();

    /**
     * Created in initView, so it is null until onCreate has reached that call.
     */
    BaseQuickAdapter<OperateRecord, BaseViewHolder> adapter;

    @BindView(R.id.recycler_operate_record)
    RecyclerView recyclerViewOperateRecord;

    @BindView(R.id.tv_luggage_no)
    TextView tvLuggageNo;
    @BindView(R.id.tv_luggage_status)
    TextView tvLuggageStatus;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_container_no)
    TextView tvContainerNo;

    @BindView(R.id.tv_checkin_counter)
    TextView tvCheckinCounter;

    @BindView(R.id.tv_cabin_class)
    TextView tvCabinClass;

    @BindView(R.id.tv_passenger_level)
    TextView tvPassengerLevel;

    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_estimated_departure_time)
    TextView tvEstimatedDepartureTime;

    @BindView(R.id.iv_luggage_avita)
    ImageView ivLuggageAvata;
    @BindView(R.id.tv_flight_no)
    TextView tvFlightNo;
    @BindView(R.id.tv_flight_date)
    TextView tvFlightDate;

    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_cabin_no)
    TextView tvCabinNo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Main-flight block; fillData shows it only when the response has a main flight number.
     */
    @BindView(R.id.ll_nflight_container)
    LinearLayout llnFlightContainer;

    /**
     * Inbound-flight block; fillData shows it only when the response has an inbound flight number.
     */
    @BindView(R.id.ll_iflight_container)
    LinearLayout lliFlightContainer;

    @BindView(R.id.tv_iflight_no)
    TextView tviFlightNo;

    @BindView(R.id.tv_iflight_date)
    TextView tviFlightDate;

    @BindView(R.id.tv_iflight_departure)
    TextView tviDeparture;

    @BindView(R.id.tv_i_estimated_arrive_time)
    TextView tviEstimatedArriveTime;

    @BindView(R.id.tv_iposition)
    TextView tviPosition;

    /**
     * Filled only by the inbound flight reply, with the conveyor value from the flight query.
     */
    @BindView(R.id.tv_arrival_convert_no)
    TextView tvArrivalConvertNo;

    @BindView(R.id.tv_bag_exception)
    TextView tvBagException;

    @BindView(R.id.iv_print)
    ImageView ivPrint;

    /**
     * Kept so that the item click inside the candidate dialog can dismiss the dialog it belongs
     * to.
     */
    MaterialDialog bagSelectDialog;

    /**
     * The last response given to fillData; the two flight-number tap handlers read their flight
     * data from it.
     */
    BagReturnResponse mBagReturnResponse;

    /**
     * Flight context passed to the upload and RFID screens. onCreate seeds these from intent
     * extras, and fillData overwrites them only when the bag has a main flight number, so
     * otherwise the intent values stay.
     */
    String todoDeparture;
    String todoDestination;
    String todoFlightDate;
    String todoFlightNo;

    private void fillData(BagReturnResponse response) {
        // Stored before the C02 check, so a rejected response still becomes the one the
        // flight-number taps read.
        mBagReturnResponse = response;

        // On C02 only the server's message is shown, and the views keep whatever the previous bag
        // put there.
        if ("C02".equals(response.checkCode)) {
            ToastUtil.toast(this, response.checkResult);
            return;
        }
        tvLuggageNo.setText(response.getBagNo());
        tvLuggageStatus.setText(BagStatus.getDesc(response.getBagCurStatus()));

        // Name falls back from the Chinese name to the other name and then to "--"; a VIP
        // passenger gets a suffix appended to whichever name is used.
        if (response.getPsnNameCn() != null && response.getPsnNameCn().length() > 0) {
            tvName.setText(response.getPsnNameCn() + (response.isVip() ? "/高端" : ""));
        } else if (response.getPsnName() != null && response.getPsnName().length() > 0) {
            tvName.setText(response.getPsnName() + (response.isVip() ? "/高端" : ""));
        } else {
            tvName.setText("--");
        }

        if (response.getContainerNo() != null && response.getContainerNo().length() > 0)
            tvContainerNo.setText(response.getContainerNo());
        else {
            tvContainerNo.setText("--");
        }

        // Counter uses checkinCounter first, then counterCode, then "--".
        if (response.getCheckinCounter() != null && response.getCheckinCounter().length() > 0)
            tvCheckinCounter.setText(response.getCheckinCounter());
        else if (response.getCounterCode() != null && response.getCounterCode().length() > 0) {
            tvCheckinCounter.setText(response.getCounterCode());
        } else
            tvCheckinCounter.setText("--");

        // Cabin class prefers the passenger's own class over the bag's, with a cabin suffix
        // appended, so "F" shows as "F舱".
        if (response.getPassengerCabinClass() != null && response.getPassengerCabinClass().length() > 0)
            tvCabinClass.setText(response.getPassengerCabinClass() + "舱");
        else if (response.getCabinClass() != null && response.getCabinClass().length() > 0) {
            tvCabinClass.setText(response.getCabinClass() + "舱");
        } else
            tvCabinClass.setText("--");

        tvPassengerLevel.setVisibility(View.GONE);

        // Any non-null weight is shown with a unit suffix, for example 23 shows as "23KG"; a null
        // weight blanks the field.
        if (response.getWeight() != null && ("" + response.getWeight()).length() > 0) {
            tvWeight.setText(response.getWeight() + "KG");
        } else {
            tvWeight.setText("");
        }

        // 加载图片
        loadPicData(response.getBagNo(), DateUtils.format(response.getFlightDate()));

        // The flight queries below fill these only when they answer them, so the previous bag's
        // values are cleared first.
        tviEstimatedArriveTime.setText("");
        tviPosition.setText("");
        tvArrivalConvertNo.setText("");
        tvEstimatedDepartureTime.setText("");
        tvPosition.setText("");

        // The inbound flight section gets its number, date and departure now, and its arrival
        // time, stand and conveyor later from loadiFlighData.
        if (response.getiFlightNo() != null && response.getiFlightNo().length() > 0) {
            lliFlightContainer.setVisibility(View.VISIBLE);

            tviFlightNo.setText(response.getiFlightNo());
            tviFlightDate.setText(DateUtils.format(response.getiFlightDate()));
            tviDeparture.setText(response.getiDeparture());

            loadiFlighData(response.getiDeparture(), response.getiFlightNo(), response.getiFlightDate());
        } else {
            lliFlightContainer.setVisibility(View.GONE);
        }


        if (response.getFlightNo() != null && response.getFlightNo().length() > 0) {
            todoFlightNo = response.getFlightNo();
            // The formatted date string, not the Date, is what the upload and RFID screens
            // receive.
            todoFlightDate = DateUtils.format(response.getFlightDate());
            todoDeparture = response.getDeparture();
            todoDestination = response.getDestination();

            llnFlightContainer.setVisibility(View.VISIBLE);
            tvFlightNo.setText(response.getFlightNo());
            tvFlightDate.setText(DateUtils.format(response.getFlightDate()));
            tvDestination.setText(response.getDestination());

            // Its reply fills the estimated departure time and the departure stand.
            loadFlightData(response.getDeparture(), response.getFlightNo(), response.getFlightDate());

        } else {
            // The number and date are blanked so that uploadBagException rejects the empty flight
            // number and onMessageEvent falls back to the inbound date.
            llnFlightContainer.setVisibility(View.GONE);
            tvFlightNo.setText("");
            tvFlightDate.setText("");
        }

        if (response.getCargoClass() != null && response.getCargoClass().length() > 0) {
            tvCabinNo.setText(response.getCargoClass());
        } else {
            tvCabinNo.setText("");
        }

        // 加载操作记录
        loadOperateData(response.getId());
    }

    boolean isExistPicture = false;

    /**
     * Rebuilds the log list from the bag's op logs, one row per entry, in the order the server
     * returned them. A null response or null log list returns right after clearing, without
     * calling setNewData.
     */
    private void fillOperateRecord(BagInfo response) {

        records.clear();
        if (response == null || response.getBagOpLogs() == null) {
            return;
        }

        for (int i = 0; i < response.getBagOpLogs().size(); i++) {
            OperateRecord record = new OperateRecord();
            record.operateType = response.getBagOpLogs().get(i).getOpTypeName();
            // Time is formatted to the minute with the pattern yyyy-MM-dd HH:mm.
            record.operateTime = DateUtils.format(response.getBagOpLogs().get(i).getOpTime(), "yyyy-MM-dd HH:mm");

            record.operator = response.getBagOpLogs().get(i).getOpUserName();

            records.add(record);
        }

        // Hands the refilled list to the adapter so the RecyclerView redraws.
        adapter.setNewData(records);
    }

    /**
     * Wires every tap handler and the log list, then starts a lookup if the route supplied a bag
     * number. It runs after ButterKnife.bind, because every handler here touches bound views.
     */
    private void initView() {
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(LuggageDetailActivity.this, PrintActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Opens flight detail for the inbound flight, passing the inbound departure as departure
        // and the main departure as destination.
        tviFlightNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mBagReturnResponse != null && mBagReturnResponse.getiFlightNo() != null && mBagReturnResponse.getiFlightNo().length() > 0) {
                    startFlight(mBagReturnResponse.getiFlightNo(), DateUtils.format(mBagReturnResponse.getiFlightDate()), mBagReturnResponse.getiDeparture(), mBagReturnResponse.getDeparture());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Opens flight detail for the main flight with its own departure and destination. Nothing
        // happens before a response is loaded or when it has no main flight number.
        tvFlightNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mBagReturnResponse != null && mBagReturnResponse.getFlightNo() != null && mBagReturnResponse.getFlightNo().length() > 0) {
                    startFlight(mBagReturnResponse.getFlightNo(), DateUtils.format(mBagReturnResponse.getFlightDate()), mBagReturnResponse.getDeparture(), mBagReturnResponse.getDestination());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvBagException.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                uploadBagException();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        ivLuggageAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();

                // isExistPicture is false until a picture reply says otherwise, so a tap before
                // that reply opens the upload screen.
                if (isExistPicture) {
                    intent.setClass(LuggageDetailActivity.this, NavActivity.class);
                    intent.putExtra("fragmentName", ImageGalleryFragment.class);

                    // The gallery gets the bag number only when the number field is non-empty.
                    if (tvLuggageNo != null && tvLuggageNo.getText() != null && tvLuggageNo.getText().toString().length() > 0) {
                        intent.putExtra("bagNo", tvLuggageNo.getText().toString());
                    }
                } else {
                    intent.setClass(LuggageDetailActivity.this, NavActivity.class);
                    intent.putExtra("fragmentName", ImageUploadFragment.class);
                    intent.putExtra("bag_no", tvLuggageNo.getText().toString());
                    intent.putExtra("flight_no", todoFlightNo);
                    intent.putExtra("flight_date", todoFlightDate);

                    intent.putExtra("departure", todoDeparture);
                    intent.putExtra("destination", todoDestination);
                }
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each row shows the type, time and operator strings built in fillOperateRecord.
        recyclerViewOperateRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<OperateRecord, BaseViewHolder>(R.layout.item_operate_record) {
            @Override
            protected void convert(BaseViewHolder helper, OperateRecord item) {
                helper.setText(R.id.tv_operate_type, item.operateType);
                helper.setText(R.id.tv_operate_time, item.operateTime);
                helper.setText(R.id.tv_operator, item.operator);
            }
        };

        recyclerViewOperateRecord.setAdapter(adapter);
        adapter.setNewData(records);

        // 如果从路由过来的时候带有这个参数项，则意味着不需要到一个界面进行扫描
        Intent intent = getIntent();
        if (intent.hasExtra("bagNo")) {
            String bagNo = intent.getStringExtra("bagNo");
            // No flight number is passed, so the lookup goes by bag number and the optional
            // flightDate extra only.
            loadData(bagNo, null, intent.getStringExtra("flightDate"));
        }
    }

    /**
     * Shows the requested number at once, then queries by the airport stored in preferences. A
     * progress dialog stays up until either callback hides it. The reply's checkCode decides
     * between filling the screen, offering candidates or showing the server's message.
     */
    private void loadData(String bagNo, String flightNo, String flighDate) {
        tvLuggageNo.setText(bagNo);

        String airport = App.getInstance().getPreUtils().airport.getValue();

        showProDialog();

        BagInfoNet.queryByPda(airport, bagNo, flightNo, flighDate, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors only hide the dialog, and the previous bag's data stays on screen.
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                Logger.v(response.checkCode);

                if ("C01".equals(response.checkCode)) // 正常
                {
                    fillData(response);
                } else if ("C03".equals(response.checkCode)) // 可以多项
                {
                    bagSelectDialog = MaterialDialogUtil.showBagsDialog(LuggageDetailActivity.this, response.bags, new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Bag bag = (Bag) adapter.getData().get(position);

                            tvLuggageNo.setText(response.getBagNo());
                            loadData(bag.bagNo, bag.flightNo, DateUtils.long2date(bag.flightDate, "yyyy-MM-dd"));
                            if (bagSelectDialog != null) {
                                bagSelectDialog.dismiss();
                            }
                        }
                    });

                } else {
                    // Any other code, including C02, shows the server's checkResult text as a
                    // toast.
                    ToastUtil.toast(LuggageDetailActivity.this, response.checkResult);
                }
            }
        });
    }

    /**
     * Uses only the first flight returned. It sets the estimated departure time as HH:mm, and sets
     * the departure stand only when the stand is non-empty, otherwise the blank from fillData
     * stays.
     */
    private void loadFlightData(String departure, String flightNo, Date flightDate) {
        FlightNet.query(flightNo, DateUtils.format(flightDate), departure, null, null, null, new FlightListCallback() {
            @Override
            public void onResponse(List<Flight> response, int id) {
                if (response != null && response.size() > 0) {
                    Logger.v("" + response.get(0).getEta());
                    String json = "" + response.get(0).getEtd();

                    if (response != null && response.size() > 0) tvEstimatedDepartureTime.setText(DateUtils.format(response.get(0).getEtd(), "HH:mm"));

                    if (response.get(0).getDptAcPos() != null && response.get(0).getDptAcPos().length() > 0)
                        tvPosition.setText(response.get(0).getDptAcPos());
                }
            }
        });
    }

    /**
     * Loads the operation log by the bag's id. A null reply is ignored, so whatever rows are on
     * screen stay.
     */
    private void loadOperateData(String bagId) {
        BagOpLogNet.queryByBagId(bagId, new BagInfoCallback() {
            @Override
            public void onResponse(BagInfo response, int id) {
                if (response != null) {
                    Logger.v(response.getBagNo());
                    fillOperateRecord(response);
                }
            }
        });
    }

    /**
     * Queries pictures by flight date and bag number and shows the first one with a cross-fade. An
     * empty reply clears the image and resets isExistPicture, and an error leaves both the image
     * and the flag as they were.
     */
    private void loadPicData(String bagNo, String flightDate) {
        BagPicturesNet.queryByDate(flightDate, bagNo, new BagPicturesListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<BagPictures> response, int id) {
                // Glide cannot load into a screen that was left before this reply came.
                if (isDestroyed()) return;
                if (response != null && response.size() > 0) {
                    GlideApp.with(LuggageDetailActivity.this)
                            .load(response.get(0).getWebpath())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivLuggageAvata);
                    isExistPicture = true;
                } else {
                    GlideApp.with(LuggageDetailActivity.this).clear(ivLuggageAvata);
                    isExistPicture = false;
                }
            }
        });
    }

    /**
     * Uses only the first flight returned: estimated arrival as HH:mm, plus the arrival stand and
     * conveyor when they are non-empty.
     */
    private void loadiFlighData(String departure, String flightNo, Date flightDate) {
        FlightNet.query(flightNo, DateUtils.format(flightDate), departure, null, null, null, new FlightListCallback() {
            @Override
            public void onResponse(List<Flight> response, int id) {
                if (response != null && response.size() > 0) {
                    tviEstimatedArriveTime.setText(DateUtils.format(response.get(0).getEta(), "HH:mm"));

                    if (response.get(0).getArrivalAcPos() != null && response.get(0).getArrivalAcPos().length() > 0)
                        tviPosition.setText(response.get(0).getArrivalAcPos());

                    if (response.get(0).getDeptConveyor() != null && response.get(0).getDeptConveyor().length() > 0)
                        tvArrivalConvertNo.setText(response.get(0).getDeptConveyor());
                }
            }
        });
    }

    /**
     * The navigation icon closes the screen; the detail menu is inflated into the toolbar here and
     * also into the options menu.
     */
    private void setupBar() {
        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.inflateMenu(R.menu.detail_menu);
    }


    /**
     * Packs the four flight values into a bundle under camelCase keys and opens the flight detail
     * fragment through startActivityWithToolbar.
     */
    private void startFlight(String flightNo, String flightDate, String departure, String destination) {
        Bundle bundle = new Bundle();
        bundle.putString("departure", departure);
        bundle.putString("flightNo", flightNo);
        bundle.putString("flightDate", flightDate);
        bundle.putString("destination", destination);
        startActivityWithToolbar(FlightDetailFragment.class, bundle);

    }

    /**
     * Order matters: content view, then binding, then toolbar and handlers, and only then a
     * lookup, because both lookups and handlers write to bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luggage_detail);
        Thread.setDefaultUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());

        ButterKnife.bind(this);

        setupBar();

        initView();

        String bagNo = getIntent().getStringExtra("luggage_no");
        todoFlightNo = getIntent().getStringExtra("flightNo");
        todoFlightDate = getIntent().getStringExtra("flightDate");
        todoDeparture = getIntent().getStringExtra("departure");
        todoDestination = getIntent().getStringExtra("destination");

        // With both flight extras present the lookup uses them directly. A lone bag number goes
        // through returnScanCode, which applies the 8- or 10-character check.
        if (todoFlightDate != null && todoFlightNo != null) {
            loadData(bagNo, todoFlightNo, todoFlightDate);
        } else if (bagNo != null) {
            returnScanCode(bagNo);
        }

        // Registered for picture events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.detail_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reports the key press to the performance agent before the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * After a picture event, reloads the picture for the bag shown, using the main flight date
     * when it is set and otherwise the inbound flight date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PictureMessageEvent event) {
        // 处理完后刷新
        String bagNo, flightDate;
        if (tvFlightDate.getText() != null && tvFlightDate.getText().toString().length() > 0) {
            bagNo = tvLuggageNo.getText().toString();
            flightDate = tvFlightDate.getText().toString();
        } else {
            bagNo = tvLuggageNo.getText().toString();
            flightDate = tviFlightDate.getText().toString();
        }

        loadPicData(bagNo, flightDate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        Log.v(TAG, "onOptionsItemSelected");

        Intent intent;

        int id = item.getItemId();

        // Both menu actions pass the current flight context. Upload uses snake_case extra keys,
        // while the RFID screen uses camelCase keys.
        if (id == R.id.action_add_pic) {
            intent = new Intent();
            intent.setClass(this, NavActivity.class);
            intent.putExtra("fragmentName", ImageUploadFragment.class);
            intent.putExtra("bag_no", tvLuggageNo.getText().toString());
            intent.putExtra("flight_no", todoFlightNo);
            intent.putExtra("flight_date", todoFlightDate);
            intent.putExtra("departure", todoDeparture);
            intent.putExtra("destination", todoDestination);
            startActivity(intent);
        } else if (id == R.id.action_rfid) {
            intent = new Intent();
            intent.putExtra("flightNo", todoFlightNo);
            intent.putExtra("flightDate", todoFlightDate);
            intent.putExtra("bagNo", tvLuggageNo.getText().toString());

            intent.setClass(this, ReturnBagActivity.class);
            startActivity(intent);
        }

        // The result of the base call is what the menu system receives, even after one of the
        // actions above has started a screen.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    /**
     * These lifecycle overrides add only the agent's timing calls around the base behavior.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Accepts only 8- or 10-character codes, so a 10-character scan queries with no flight number
     * or date, and a 9-character one is silently ignored.
     */
    @Override
    public void returnScanCode(String code) {
        // 扫码完成后，直接上报进行判定
        if (code == null)
            return;

        if (code.length() != 10 && code.length() != 8)
            return;

        loadData(code, null, null);

    }

    /**
     * Opens the toolbar host screen, which receives the fragment class and bundle as extras.
     */
    @Override
    public void startActivityWithToolbar(Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, NavToolBarActivity.class);
        intent.putExtra("fragmentName", clazz);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Marks the shown bag with a fixed exception code. The flight number and date are read from
     * the main flight views, so a bag with no main flight fails the flight-number check and the
     * user gets a toast instead of a request.
     */
    private void uploadBagException() {
        String airport = App.getInstance().getPreUtils().airport.getValue();
        String flightNo = tvFlightNo.getText().toString();
        String flightDate = tvFlightDate.getText().toString();

        if (RegexValidateUtil.checkFlightNo(flightNo) == false) {
            ToastUtil.toast(this, "需要完成航班信息");
            return;
        }

        showProDialog();
        // The airport comes from preferences, as in loadData, and the bag number from the number
        // field.
        BagInfoNet.bagExceptionMark(airport, tvLuggageNo.getText().toString(),
                flightNo, flightDate, "7", new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        hidDialog();
                        Logger.v(response.checkCode);
                        // C01 shows a completion message, and any other code shows the server's
                        // checkResult in the same kind of dialog.
                        if ("C01".equals(response.checkCode)) {
                            MaterialDialogUtil.showText(LuggageDetailActivity.this, "提示", "你的同步已完成");
                        } else {
                            MaterialDialogUtil.showText(LuggageDetailActivity.this, "提示", response.checkResult);
                        }
                    }
                });
    }
}
