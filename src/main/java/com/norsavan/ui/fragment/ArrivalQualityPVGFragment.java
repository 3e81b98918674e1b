/*
 * Shows the arrival record of one flight at a time as a pager of six batch pages plus a final
 * page, all fed from one BasArrival, with a spinner of flight numbers that ends in a "+" entry for
 * adding flights. Picking another flight first submits the current record, then queries the new
 * flight's record and hands each batch to its page. A failed query restores the previous flight,
 * number, date and record. New flights come from a dialog whose query may return several matches
 * to choose from. Submitting sends only batches that have a transport user id, and it also runs
 * whenever the fragment pauses.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.MViewPager;
import com.norsavan.bag.R;
import com.norsavan.net.BasArrivalNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.callback.BasArrivalCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

/**
 * Scans received from the host are forwarded to whichever page is showing, and the host activity's
 * title follows the selected flight number.
 */
@NBSInstrumented
public class ArrivalQualityPVGFragment extends BaseFragment implements ScanerCallBack, View.OnClickListener {

    private View view;
    private MViewPager mViewPager;
    private PagerTabStrip tabStrip = null;
    private SimpleFragmentAdapter mFragmentAdapter;
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> titleContainer;
    // 数据
    private BasArrival basArrival;
    /**
     * The current flight number and date; the date is looked up in flightDates when switching.
     */
    private String flightNo;
    /**
     * The outgoing flight number and date are copied here before each switch, so a failed query in
     * changeFlight can put them back.
     */
    private String lastFlightNo;
    private String flightDate;
    private String lastFlightDate;
    /**
     * Written as the wheel of each new arrival record built in changeFlight.
     */
    private String deptConveyor;

    private TextView button;
    private Spinner selectSp;
    /**
     * Spinner items: flight numbers in the order they were added, always ending with the "+" entry
     * that opens the add-flight dialog; addFlightToSelect keeps "+" last and caps the list at
     * MAX_BATCH items.
     */
    private List<String> contents;
    private java.util.Map<String, String> flightDates = new java.util.HashMap<>(); // the date each listed flight was added with
    private ArrayAdapter<String> adapter;
    private Dialog addFlightDialog;
    /**
     * Date shown in the add-flight dialog; it starts at PFConfig.nowTime and follows each date
     * picked.
     */
    private Calendar calendar;
    /**
     * Number of batch pages; the pager has one more page, so batch lists are padded to MAX_BATCH +
     * 1 entries. It also caps the spinner list size.
     */
    private static final Integer MAX_BATCH = 6;


    /**
     * The three values are read back in onCreateView; a key that is absent leaves the matching
     * field null.
     */
    public static ArrivalQualityPVGFragment newInstance(String flightNo, String flightDate, String deptConveyor) {
        ArrivalQualityPVGFragment fragment = new ArrivalQualityPVGFragment();
        Bundle args = new Bundle();
        args.putString("flightNo", flightNo);
        args.putString("flightDate", flightDate);
        args.putString("deptConveyor", deptConveyor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityPVGFragment", container);
        view = inflater.inflate(R.layout.fragment_arrive_quality, container, false);
        // Arguments must be present, as newInstance sets them, but each key is optional.
        Bundle bundle = getArguments();
        if (bundle.containsKey("flightNo")) {
            flightNo = bundle.getString("flightNo");
        }
        if (bundle.containsKey("flightDate")) {
            flightDate = bundle.getString("flightDate");
        }
        if (bundle.containsKey("deptConveyor")) {
            deptConveyor = bundle.getString("deptConveyor");
        }
        // Order matters: setupBar needs flightNo from the arguments, and the add-flight dialog
        // reads the calendar that init creates. The spinner listener set in setupBar acts on later
        // selection events, by which point init has built the pages that it refreshes.
        findById();
        setupBar();
        init();
        onCreateAddFlightDialog();
        View result = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityPVGFragment");
        return result;
    }

    private void findById() {
        mViewPager = (MViewPager) view.findViewById(R.id.viewpager);
        tabStrip = (PagerTabStrip) view.findViewById(R.id.tabstrip);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityPVGFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalQualityPVGFragment");
    }

    /**
     * Builds seven pages: MAX_BATCH batch pages followed by one last page, titled in order from
     * titleContainer, whose seven entries must match the page count.
     */
    private void init() {
        Log.i(TAG, "init");
        // 数据准备
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);
        tabStrip.setDrawFullUnderline(false);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.white));
        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.black));
        // 设置标题
        titleContainer = new ArrayList<String>();
        titleContainer.add("  第一批");
        titleContainer.add("  第二批");
        titleContainer.add("  第三批");
        titleContainer.add("  第四批");
        titleContainer.add("  第五批");
        titleContainer.add("  第六批");
        titleContainer.add("  其它");
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < MAX_BATCH; i++) {
            ArrivalQualityBatchPVGFragment qualityFragment = new ArrivalQualityBatchPVGFragment();
            mFragmentList.add(qualityFragment);
        }
        ArrivalQualityLastPVGFragment qualityLastFragment = new ArrivalQualityLastPVGFragment();
        mFragmentList.add(qualityLastFragment);
        mFragmentAdapter = new SimpleFragmentAdapter(getChildFragmentManager(), mFragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(" " +
                        titleContainer.get(position)); // the leading space is replaced by the image span
                // The icon appears once the batch at this position has a transport user name or
                // id. Position 6 belongs to the last page and relies on the batch list being
                // padded to seven entries.
                if (basArrival != null && basArrival.getBatchs() != null
                        && (basArrival.getBatchs().get(position).getTransportUserName() != null
                        || basArrival.getBatchs().get(position).getTransportUserId() != null)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.sel_1_hover);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                    ssb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return ssb;
            }
        };
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setPagingEnabled(true);
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void returnScanCode(String scanCode) {
        // Only the page showing when the scan arrives receives it; the adapter is then notified so
        // page titles are recomputed from the batches.
        int index = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(index);
        if (fragment instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment).returnScanCode(scanCode);
            mFragmentAdapter.notifyDataSetChanged();
        }
    }

    private void setupBar() {
        Log.i(TAG, "setupBar");
        // The switch button and the spinner both start hidden, and the spinner is shrunk to zero
        // size; onClick opens the spinner's list through performClick.
        button = (TextView) view.findViewById(R.id.btn_setup_textview);

        button.setText("切换");
        button.setOnClickListener(this);
        button.setVisibility(View.GONE);

        selectSp = (Spinner) view.findViewById(R.id.sp_select);
        // The initial flight and its date seed the list, with "+" as the last item.
        contents = new ArrayList<String>();
        contents.add(flightNo);
        flightDates.put(flightNo, flightDate);
        contents.add("+");
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, contents);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectSp.setAdapter(adapter);
        selectSp.setVisibility(View.INVISIBLE);
        selectSp.setLayoutParams(new FrameLayout.LayoutParams(0, 0));

        selectSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                Log.i(TAG, "setOnItemSelectedListener");

                // Choosing "+" moves the selection back to the current flight before the dialog
                // opens, so "+" never stays selected and the flight-number field starts empty.
                if (contents.get(position).equals("+")) {
                    for (int i = 0; i < contents.size(); i++) {
                        if (contents.get(i).equals(flightNo)) {
                            selectSp.setSelection(i);
                            break;
                        }
                    }
                    ((EditText) addFlightDialog.findViewById(R.id.flight_no_et)).setText("");
                    addFlightDialog.show();
                } else if (!flightNo.equals(contents.get(position)) || basArrival == null) {
                    lastFlightNo = flightNo;
                    lastFlightDate = flightDate;
                    flightNo = contents.get(position);
                    flightDate = flightDates.get(flightNo);
                    if (getActivity() instanceof NavToolBarActivity) {
                        ((NavToolBarActivity) getActivity()).setTitle(flightNo + "交卸表");
                    }
                    // 切换航班
                    changeFlight();
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Submits the outgoing flight's record before replacing it, then shows a blank record for the
     * new flight while its query runs; the old record is kept so a failed query can restore it.
     */
    private void changeFlight() {
        submit();
        final BasArrival lastBasArrival = basArrival;
        basArrival = new BasArrival();
        basArrival.setAirport(App.getInstance().getPreUtils().airport.getValue());
        basArrival.setFlightNo(flightNo);
        basArrival.setFlightDate(DateUtils.parseDate(flightDate));
        basArrival.setWheel(deptConveyor);

        // Padding the blank record here empties every page while the request is pending.
        changeFlightViewPager();
        showProDialog();
        BasArrivalNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, new
                BasArrivalCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(getActivity(), "网络异常，请重试");
                        // 还原回去
                        flightNo = lastFlightNo;
                        flightDate = lastFlightDate;
                        if (getActivity() instanceof NavToolBarActivity) {
                            ((NavToolBarActivity) getActivity()).setTitle(flightNo + "交卸表");
                        }
                        if (lastBasArrival != null) {
                            basArrival = lastBasArrival;
                            changeFlightViewPager();
                        }
                        for (int i = 0; i < contents.size(); i++) {
                            if (contents.get(i).equals(flightNo)) {
                                selectSp.setSelection(i);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onResponse(com.norsavan.net.bean.BaseBean<BasArrival> response, int id) {
                        hidDialog();
                        // Any other check code keeps the blank record, so the pages show empty
                        // batches for the new flight.
                        if (response.getCheckCode().equals("C01")) {
                            basArrival = response.getData();
                        }
                        changeFlightViewPager();
                    }
                });

    }

    /**
     * 切换航班View
     */
    private void changeFlightViewPager() {
        // Pads the batch list so each of the seven pages has an entry: each pass adds one empty
        // batch while the list holds MAX_BATCH or fewer. For example, an empty list grows to 7,
        // and a list of 3 reaches 7 on the fourth pass, so index i always exists when it is read.
        if (basArrival.getBatchs() == null) {
            ArrayList<BasArrivalBatch> batchs = new ArrayList<BasArrivalBatch>();
            basArrival.setBatchs(batchs);
        }
        List<BasArrivalBatch> batchs = basArrival.getBatchs();

        // 更新数据
        for (int i = 0; i <= MAX_BATCH; i++) {

            if (batchs.size() <= MAX_BATCH) {
                batchs.add(new BasArrivalBatch());
            }

            // Batch pages get their own batch object and the last page gets the whole record;
            // onResume is invoked directly right after the data is set, outside the normal
            // lifecycle.
            if (mFragmentList.get(i) instanceof ArrivalQualityBatchPVGFragment) {
                ArrivalQualityBatchPVGFragment qualityNTFragment = (ArrivalQualityBatchPVGFragment)
                        mFragmentList.get(i);
                qualityNTFragment.setBatch(basArrival.getBatchs().get(i));
                qualityNTFragment.onResume();
            } else if (mFragmentList.get(i) instanceof ArrivalQualityLastPVGFragment) {
                ArrivalQualityLastPVGFragment qualityLastJGFragment = (ArrivalQualityLastPVGFragment)
                        mFragmentList.get(i);
                qualityLastJGFragment.setBatch(basArrival);
                qualityLastJGFragment.onResume();
            }

        }
        // 界面跳转
        mViewPager.setCurrentItem(0);
        // Opens the first batch without a transport user id; with batches 0 and 1 filled, page 2
        // is shown. If every entry is filled, the pager stays on page 0.
        for (int i = 0; i < basArrival.getBatchs().size(); i++) {
            if (StringUtils.isBlank(basArrival.getBatchs().get(i).getTransportUserId())) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
        // Makes the page titles recompute their icons against the new batches.
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_setup_textview) {
            selectSp.performClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Hides three sections of the dialog; only the flight number and date fields are read here.
     */
    public void onCreateAddFlightDialog() {
        addFlightDialog = DialogUtil.addFlightDialog(getContext());
        addFlightDialog.findViewById(R.id.pay_type_content_linear3).setVisibility(View.GONE);
        addFlightDialog.findViewById(R.id.pay_type_content_linear4).setVisibility(View.GONE);
        addFlightDialog.findViewById(R.id.flight_sta_layout).setVisibility(View.GONE);

        EditText flightNoEt = (EditText) addFlightDialog.findViewById(R.id.flight_no_et);
        EditText flightDateEt = (EditText) addFlightDialog.findViewById(R.id.flight_date_et);
        // The date field starts at the calendar's date, so this must run after init.
        flightDateEt.setText(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
        flightDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // DatePickerDialog and Calendar both count months from 0, so the calendar values
                // pass straight through.
                new DatePickerDialog(getActivity(), datelistener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        addFlightDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog closes before the query runs; the flight joins the spinner only if
                // queryFlight gets at least one match.
                addFlightDialog.dismiss();
                String flightNo = flightNoEt.getText().toString();
                String flightDate = flightDateEt.getText().toString();
                // 查询获取航班号正确与否，正确，并且添加选择航班
                queryFlight(flightNo, flightDate);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Keeps the calendar in step with the pick, so reopening the picker starts from the
            // last chosen date.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            ((EditText) addFlightDialog.findViewById(R.id.flight_date_et)).setText(DateUtils.format(calendar.getTime(),
                    "yyyy-MM-dd"));
        }
    };

    /**
     * Queries flights by number and date at the configured airport. Several matches open a chooser
     * listing number, date, origin and destination, one match is added directly, and a null or
     * empty result shows a no-data toast. A failed request only hides the progress dialog.
     */
    private void queryFlight(String flightNo, final String flightDate) {
        showProDialog();
        FlightNet.query(flightNo, flightDate, null, App.getInstance().getPreUtils().airport.getValue(), null, true, new
                FlightListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(List<Flight> flights, int id) {
                        hidDialog();
                        if (flights != null && flights.size() > 1) {
                            final Dialog showFlightsDialog = DialogUtil.chooseFlightsDialog(getContext());
                            ListView listview = (ListView) showFlightsDialog.findViewById(R.id.listview);
                            TextView title4 = (TextView) showFlightsDialog.findViewById(R.id.tv_title4);
                            TextView title3 = (TextView) showFlightsDialog.findViewById(R.id.tv_title3);
                            title4.setText("目的地");
                            title3.setText("始发地");
                            listview.setAdapter(new CommonBaseAdapter<Flight>(getContext(), R.layout.item_flight,
                                    flights) {
                                @Override
                                public void convert(int position, CommonViewHolder holder) {
                                    Flight flight = getItem(position);
                                    holder.setText(R.id.flight_no, flight.getFlightNo());
                                    holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
                                    holder.setText(R.id.departure, flight.getDeparture());//始发地
                                    holder.setText(R.id.destination, flight.getDestination());//目的地
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                    showFlightsDialog.dismiss();
                                    Flight flight = flights.get(position);
                                    // The chosen flight's own date, formatted by DateUtils, is
                                    // stored rather than the date that was typed.
                                    addFlightToSelect(flight.getFlightNo(), DateUtils.format(flight.getFlightDate()));
                                    NBSActionInstrumentation.onItemClickExit();
                                }
                            });
                            showFlightsDialog.show();
                        } else if (flights != null && flights.size() == 1) {
                            Flight flight = flights.get(0);
                            addFlightToSelect(flight.getFlightNo(), DateUtils.format(flight.getFlightDate()));
                        } else {
                            ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                        }
                    }
                });
    }

    /**
     * Duplicates are detected by flight number alone, so the same number on another date is
     * rejected.
     */
    private void addFlightToSelect(String flightNo, String flightDate) {
        for (String content : contents) {
            if (flightNo.equals(content)) {
                ToastUtil.toast(getContext(), "航班已存在");
                return;
            }
        }
        // The new flight goes just before "+", which is removed and re-added so that it stays
        // last.
        contents.remove(contents.size() - 1);
        contents.add(flightNo);
        flightDates.put(flightNo, flightDate);
        contents.add("+");
        // Past MAX_BATCH items, the oldest entry that is not selected is dropped. For example,
        // [F1,F2,F3,F4,F5,+] with F3 selected gains F6 and reaches 7 items, so F1 is removed and
        // the selection moves from 2 to 1 to keep pointing at F3; with F1 selected, F2 is removed
        // instead.
        if (contents.size() > MAX_BATCH) {
            if (selectSp.getSelectedItemPosition() == 0) {
                contents.remove(1);
            } else {
                contents.remove(0);
                selectSp.setSelection(selectSp.getSelectedItemPosition() - 1);
            }
        }
        adapter.notifyDataSetChanged();
        ToastUtil.toast(getContext(), "添加成功");
    }

    @Override
    public void onPause() {
        // Leaving the screen submits the current record, so filled batches are sent without a
        // separate save step.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        submit();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Does nothing unless a record is loaded and its first batch has a transport user id.
     * Otherwise each page's refreshBatch runs first, and then only batches with a transport user
     * id are sent: with batches 0 and 1 filled and five padding entries, two are sent.
     */
    public void submit() {
        if (basArrival == null || basArrival.getBatchs() == null || basArrival.getBatchs().size() <= 0 ||
                StringUtils.isBlank(basArrival.getBatchs().get(0).getTransportUserId())) {
            return;
        }

        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof ArrivalQualityBatchPVGFragment) {
                ArrivalQualityBatchPVGFragment qualityNTFragment = (ArrivalQualityBatchPVGFragment) fragment;
                qualityNTFragment.refreshBatch();
            } else if (fragment instanceof ArrivalQualityLastPVGFragment) {
                ArrivalQualityLastPVGFragment qualityLastJGFragment = (ArrivalQualityLastPVGFragment) fragment;
                qualityLastJGFragment.refreshBatch();
            }
        }
        List<BasArrivalBatch> baBatchList = basArrival.getBatchs();
        List<BasArrivalBatch> filledBatches = new ArrayList<>();
        for (BasArrivalBatch e : baBatchList) {
            if (StringUtils.isNotBlank(e.getTransportUserId())) {
                filledBatches.add(e);
            }
        }
        // Both callbacks restore the full list on the submitted object. It is captured because
        // changeFlight may replace the basArrival field before the reply arrives.
        final BasArrival submitted = basArrival;
        basArrival.setBatchs(filledBatches);
        showProDialog();
        BasArrivalNet.bind(basArrival, new BasArrivalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                submitted.setBatchs(baBatchList);
            }

            @Override
            public void onResponse(BaseBean<BasArrival> response, int id) {
                hidDialog();
                submitted.setBatchs(baBatchList);
                // A reply for a different flight than the one now shown is ignored, as when submit
                // ran from changeFlight and the new flight loaded first.
                if (response == null || (response.getData() != null
                        && !response.getData().getFlightNo().equals(basArrival.getFlightNo()))) {
                    return;
                }
                // On success, and only while the fragment is attached, the returned record
                // replaces the current one and is padded and handed to the pages as in
                // changeFlightViewPager, though without calling onResume. Dismissing the success
                // dialog then opens the first unfilled batch.
                if ("C01".equals(response.getCheckCode()) && getContext() != null) {// 成功
                    Log.d(TAG, "提交成功");
                    basArrival = response.getData();
                    // 更新数据
                    List<BasArrivalBatch> baBatchList = basArrival.getBatchs();
                    for (int i = 0; i <= MAX_BATCH; i++) {

                        if (baBatchList.size() <= MAX_BATCH) {
                            baBatchList.add(new BasArrivalBatch());
                        }

                        if (mFragmentList.get(i) instanceof ArrivalQualityBatchPVGFragment) {
                            ArrivalQualityBatchPVGFragment qualityNTFragment = (ArrivalQualityBatchPVGFragment)
                                    mFragmentList.get(i);
                            qualityNTFragment.setBatch(basArrival.getBatchs().get(i));
                        } else if (mFragmentList.get(i) instanceof ArrivalQualityLastPVGFragment) {
                            ArrivalQualityLastPVGFragment qualityLastJGFragment =
                                    (ArrivalQualityLastPVGFragment) mFragmentList.get(i);
                            qualityLastJGFragment.setBatch(basArrival);
                        }
                    }
                    DialogUtil.showText(getActivity(), "结果", "提交成功").setOnDismissListener(new
                                                                                                 DialogInterface
                                                                                                 .OnDismissListener
                            () {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mViewPager.setCurrentItem(0);
                            for (int i = 0; i < basArrival.getBatchs().size(); i++) {
                                if (StringUtils.isBlank(basArrival.getBatchs().get(i).getTransportUserId())) {
                                    mViewPager.setCurrentItem(i);
                                    break;
                                }
                            }
                        }
                    });
                } else if (StringUtils.isNotBlank(response.getCheckResult()) && getActivity() != null) {
                    // Any other check code shows the server's check result, but only when that
                    // result is not blank and the fragment still has an activity.
                    DialogUtil.showText(getActivity(), "结果", response.getCheckResult());
                    Log.d(TAG, response.getCheckResult());
                }
            }
        });
    }
    public NBSTraceUnit _nbs_trace;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass call and the session end is recorded after it,
        // matching the begin and end pairs around the other lifecycle methods.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityPVGFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityPVGFragment");
    }
}
