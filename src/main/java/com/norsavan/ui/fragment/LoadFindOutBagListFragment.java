/*
 * Shows the bags of one flight and lets the user mark bags by tapping rows, typing a bag number or
 * scanning one, then hands the marked bags to follow-up screens. onCreateView builds the bar,
 * binds views and reads the flight number and date from the host activity's intent;
 * onActivityCreated then queries the bag list. The response handler sorts and reorders that list
 * before it becomes currentBagList. Each marking path flips a BagInfo's checked flag, moves that
 * bag inside currentBagList and redraws through renderListByCheckStatus, which shows either all
 * bags or only those with prsta "AC". The detail, pull, find and passenger buttons start other
 * activities with extras taken from that shared list and the counters.
 */
package com.norsavan.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obradex.android.image.browser.ImageBrowserActivity;
import com.obradex.android.image.browser.helper.Images;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.FlightReturnResult;
import com.norsavan.net.callback.FlightReturnResultCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.bag.LoadFindOutBagDetailActivity;
import com.norsavan.ui.bag.PassengerListActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as click listener for its own views and as the scanner callback, so a scanned code runs
 * through the same search as a typed one.
 */
@NBSInstrumented
public class LoadFindOutBagListFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    private static final String TAG = LoadFindOutBagListFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private ListView bagListView;
    private View view;
    private TextView titleTextView;
    /**
     * Holds 1 or 2 and is sent to the pulling/loading screen as its operation status; only the
     * load button changes it.
     */
    private int currentStatus = STATUS_PULL;
    private static final int STATUS_PULL = 1;
    private static final int STATUS_UPLOAD = 2;
    private TextView passengerCountText;
    private TextView allBagCountText;
    private CheckBox allBagCheckBox;
    private CheckBox unBoardCheckBox;
    private TextView unBoardPassengerTextView;
    private TextView unBoardPassengerBagTextView;
    private TextView findStatusTextView;
    private TextView pullStatusTextView;
    private TextView loadStatusTextView;
    private TextView flightLineNo;
    private TextView airplaneNo;
    /**
     * The list the whole screen works on. initCurrentBagList, makeItemFirstAndRefreshList and
     * makeItemLastAndRefreshList reorder its bags in place, and in all-bags mode the adapter holds
     * this same list.
     */
    private FlightReturnResult currentBagList;
    /**
     * Shown in the pull button label. makeItemFirstAndRefreshList raises it by one and
     * makeItemLastAndRefreshList lowers it by one; a reload does not recompute it.
     */
    private int checkedCount;
    private EditText bagNoEditText;
    /**
     * These three counters are copied from the latest response and only travel as extras to the
     * detail screen.
     */
    private int pulledCount;
    private int unloadCount;
    private int loadCount;
    /**
     * Set only in the offline branch of init.
     */
    private FlightInfoBean bean;
    private String flightNo;
    private String flightDate;
    /**
     * Keeps a second refresh from starting while a query is in flight. Both the error and the
     * response path clear it, unless the screen was left before the answer came.
     */
    private boolean isLoadingBagList = false;

    /**
     * Runs after onCreateView, so flightNo and flightDate have already been read from the intent
     * when the query uses them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadBagList();
    }

    /**
     * Needs the inflated view field. init reads flightLineNo, bagListView and bagNoEditText, so
     * this has to run before it.
     */
    private void findById() {
        flightLineNo = (TextView) view.findViewById(R.id.line_no);
        airplaneNo = (TextView) view.findViewById(R.id.airplane_no);
        bagNoEditText = (EditText) view.findViewById(R.id.input_bag_no);
        view.findViewById(R.id.container2).setOnClickListener(this);
        view.findViewById(R.id.container4).setOnClickListener(this);
        allBagCheckBox = (CheckBox) view.findViewById(R.id.all_bag_checkbox);
        unBoardCheckBox = (CheckBox) view.findViewById(R.id.un_board_bag_checkbox);
        unBoardPassengerTextView = (TextView) view.findViewById(R.id.un_board_passenger_count);
        passengerCountText = (TextView) view.findViewById(R.id.passenger_count);
        passengerCountText.setOnClickListener(this);
        unBoardPassengerBagTextView = (TextView) view.findViewById(R.id.un_board_passenger_bag_count);
        allBagCountText = (TextView) view.findViewById(R.id.all_bag_count);
        findStatusTextView = (TextView) view.findViewById(R.id.find_status);
        pullStatusTextView = (TextView) view.findViewById(R.id.pull_status);
        loadStatusTextView = (TextView) view.findViewById(R.id.load_status);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        view.findViewById(R.id.detail_button).setOnClickListener(this);
        findStatusTextView.setOnClickListener(this);
        pullStatusTextView.setOnClickListener(this);
        loadStatusTextView.setOnClickListener(this);
        bagListView = (ListView) view.findViewById(R.id.list_view);
    }

    /**
     * Joins the two ends with " - " and treats null or empty as blank: ("AAA", null) gives "AAA -
     * ", and two empty values give " - ".
     */
    private String getFlightLine(String departure, String destination) {
        String line = TextUtils.isEmpty(departure) ? "" : departure;
        line += " - ";
        line += TextUtils.isEmpty(destination) ? "" : destination;
        return line;
    }

    /**
     * Counts bags whose prsta equals "AC". For prsta values AC, BD, AC it returns "2"; a null or
     * empty list gives "0".
     */
    private String getUnBoardBagCount() {
        int bagCount = 0;
        if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
            .isEmpty()) {
            for (int i = 0; i < currentBagList.bags
                .size(); i++) {
                if (TextUtils.equals(currentBagList.bags.get(i).prsta, "AC")) {
                    bagCount++;
                }
            }
        }
        return String.valueOf(bagCount);
    }


    /**
     * Relies on titleTextView from setupBar and on the views from findById, so onCreateView calls
     * it after both.
     */
    private void init() {
        String destination = "";
        String departure = "";
        if (getActivity() != null && getActivity().getIntent() != null) {
            flightDate = getActivity()
                .getIntent()
                .getStringExtra("flight_date");
            flightNo = getActivity().getIntent().getStringExtra("flight_number");

            // offline: resolve the flight from the local database
            if (!Utils.isNetworkConnected(getActivity().getBaseContext())) {
                FlightInfoDao flightInfoDao = new FlightInfoDao(getActivity());
                List<FlightInfoBean> listFlights = flightInfoDao.queryAll();
                // Matches by containment, so an intent number that is part of a stored number is
                // replaced by the full stored one; with several matches the last in queryAll order
                // wins.
                for (FlightInfoBean fb : listFlights) {
                    if (fb.getFlightNo().contains(flightNo)) {
                        flightNo = fb.getFlightNo();
                    }
                }
                // The date extra is parsed only for this lookup. Departure and destination stay
                // empty unless the stored flight has them.
                bean = flightInfoDao.queryByFlightNo(flightNo, DateUtils.parseDate(flightDate));

                if (bean.getDeparture() != null) {
                    departure = bean.getDeparture();
                }
                if (bean.getDestination() != null) {
                    destination = bean.getDestination();
                }
            }
            // The title uses the intent number, or the stored one when offline; the response
            // handler may later replace it with the server's number.
            titleTextView.setText(flightNo + "-" + getResources().getString(R.string
                .load_find_out_fragment_title));
            ((TextView) view.findViewById(R.id.flight_date)).setText(flightDate);
        }
        // Offline this shows the stored route. Online both ends are still empty here, and the
        // response fills them in later.
        flightLineNo.setText(getFlightLine(departure, destination));
        bagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // In "AC" mode the adapter holds a filtered list, but its items are the same
                // objects as in currentBagList, so the move below still finds them.
                BagInfo bagInfo = (BagInfo) ((BagListAdapter) (bagListView.getAdapter())).getItem
                    (position);
                // A newly checked bag moves to the top and the pull count rises by one; an
                // unchecked one moves to the end and the count drops by one.
                bagInfo.checked = !bagInfo.checked;
                if (bagInfo.checked) {
                    makeItemFirstAndRefreshList(bagInfo);
                } else {
                    makeItemLastAndRefreshList(bagInfo);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        bagNoEditText.setOnEditorActionListener(new MyOnEditorActionListener());
        // Selecting all on focus lets the next typed or scanned number replace the old one.
        bagNoEditText.setSelectAllOnFocus(true);
    }

    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Compared against the current clock time in milliseconds, this start value lies far in
         * the past, so the first event passes the one-second check.
         */
        private long firstTime = 1000;
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag IQuery " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode
                () == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND) {
                long currentTime = DateUtils.getSystemDate().getTime();
                // ignore repeated enter events within one second
                if ((currentTime - firstTime) > 1000L) {
                    // Blank input, or input shorter than six characters, gets a toast and a
                    // re-selected field; "12345" is refused, while "123456" goes on to the search.
                    if (!StringUtils.isBlank(bagNoEditText.getText().toString()) && bagNoEditText.getText().toString().length() >= 6) {
                        tryToCheckBag(bagNoEditText.getText().toString());
                    } else {
                        bagNoEditText.selectAll();
                        bagNoEditText.setFocusable(true);
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.arrival_bag_fragment_please_input_right_bag_no));
                    }
                    // Updated only for events that passed the check, so a burst of events is
                    // measured from the last handled one.
                    firstTime = currentTime;
                }

                // Returning true marks the action as handled, skipped repeats included, so the
                // default editor action does not run.
                return true;
            }
            return false;
        }
    }

    /**
     * Queries the bags for the saved airport, flightNo and flightDate; a call made while one is
     * still pending returns at once.
     */
    private void loadBagList() {
        if (isLoadingBagList) {
            return;
        }
        isLoadingBagList = true;
        showProDialog();
        String airPort = App.getInstance().getPreUtils().airport.getValue();
        BagInfoNet.queryReturnBags(airPort, flightNo, flightDate,
            new FlightReturnResultCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    if (!isAdded()) return;
                    ToastUtil.toast(getActivity(),
                        getResources().getString(R.string.network_error));
                    hidDialog();
                    isLoadingBagList = false;
                }

                @Override
                public void onResponse(FlightReturnResult response, int id) {
                    if (!isAdded()) return;
                    if (response != null) {

                        // The comparator replaces a null prsta with "", so those bags sort first
                        // and keep "" afterwards. Collections.sort is stable, so bags with equal
                        // prsta keep the server order. initCurrentBagList then moves needPull and
                        // checked bags ahead of this order.
                        Collections.sort(response.bags, new Comparator<BagInfo>() {
                            @Override
                            public int compare(BagInfo o1, BagInfo o2) {
                                if (o1.prsta == null) {
                                    o1.prsta = "";
                                }
                                if (o2.prsta == null) {
                                    o2.prsta = "";
                                }
                                return o1.prsta.compareTo(o2.prsta);
                            }
                        });
                        // Must run before the counts and render below, because getUnBoardBagCount
                        // and renderListByCheckStatus read currentBagList.
                        initCurrentBagList(response);
                        if (!TextUtils.isEmpty(response.flightNo)) {
                            flightNo = response.flightNo;
                            titleTextView.setText(flightNo + "-" + getActivity().getResources
                                ()
                                .getString(R.string
                                    .load_find_out_fragment_title));
                        }
                        pulledCount = response.loadReturnCount;
                        unloadCount = response.unLoadCount;
                        loadCount = response.loadedCount;
                        flightLineNo.setText(getFlightLine(response.departure,
                            response.destination));
                        airplaneNo.setText(response.regNo);
                        allBagCountText.setText(String.valueOf(response.bagCount));
                        // The "AC" count is computed locally from the bag list, while the other
                        // figures come straight from the response.
                        unBoardPassengerBagTextView.setText(getUnBoardBagCount());
                        unBoardPassengerTextView.setText(String.valueOf
                            (response.unBoardPassengerCount));
                        passengerCountText.setText(String.valueOf(response.passengerCount));
                        // Redraws in whichever mode the checkboxes show, so a refresh keeps the
                        // user's filter.
                        renderListByCheckStatus();
                    } else {
                        ToastUtil.toast(getActivity(),
                            getResources().getString(R.string.unknown_error));
                    }
                    // Reached for both a null and a normal response, so the dialog closes and a
                    // new refresh can start.
                    hidDialog();
                    isLoadingBagList = false;
                }
            });
    }

    // bags that need pulling go first, then bags checked in the previous list are kept checked on top
    private void initCurrentBagList(FlightReturnResult currentBag) {
        if (currentBag != null) {
            List<BagInfo> infoList = new LinkedList<>();
            // needPull bags are collected first and then moved to index 0 one by one, which
            // reverses them: needPull bags A, B, C end up as C, B, A at the head.
            for (BagInfo info : currentBag.bags) {
                if (info.needPull) {
                    infoList.add(info);
                }
            }
            for (BagInfo info : infoList) {
                currentBag.bags.remove(info);
                currentBag.bags.add(0, info);
            }
            // Checked flags are taken from the previous list, so a refresh keeps the user's marks
            // on bags that are still present.
            List<BagInfo> oldCheckedList = null;
            if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
                .isEmpty()) {
                oldCheckedList = new ArrayList<>();
                for (int i = 0; i < currentBagList.bags
                    .size(); i++) {
                    if (currentBagList.bags.get(i).checked) {
                        oldCheckedList.add(currentBagList.bags.get(i));
                    }
                }
            }
            if (oldCheckedList != null && !oldCheckedList.isEmpty()) {
                // Walking backwards while inserting at index 0 keeps the old order. Checked X then
                // Y are processed as Y, then X, giving X, Y at the top, ahead of the needPull
                // bags.
                for (int i = oldCheckedList.size() - 1; i >= 0; i--) {
                    // contains and indexOf use BagInfo's equals, so whether a new object matches
                    // an old one depends on that method; a bag missing from the new response loses
                    // its mark.
                    if (currentBag.bags.contains(oldCheckedList.get(i))) {
                        int index = currentBag.bags.indexOf(oldCheckedList.get(i));
                        BagInfo checkedBag = currentBag.bags.get(index);
                        // The flag is set on the new object, because the old list is replaced
                        // below.
                        checkedBag.checked = true;
                        currentBag.bags.remove(checkedBag);
                        currentBag.bags.add(0, checkedBag);
                    }
                }
            }
            // With a null argument nothing changes and the old list stays.
            currentBagList = currentBag;
        }
    }

    /**
     * Hides the image button on the right and shows a text button with a fixed label instead; that
     * text button and the back icon both go to onClick.
     */
    private void setupBar() {
        titleTextView = (TextView) view.findViewById(R.id.navigation_title);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        ImageView btn_setup = (ImageView) view.findViewById(R.id.btn_setup);
        btn_setup.setVisibility(View.GONE);
        TextView btn_setup_textview = (TextView) view.findViewById(R.id.btn_setup_textview);
        btn_setup_textview.setVisibility(View.VISIBLE);
        btn_setup_textview.setText("\u5237\u65b0");
        btn_setup_textview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each path ends with onClickEventExit, and the early return in the confirm case calls it
        // too, so the tracing enter and exit calls stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_setup_textview:
                loadBagList();
                break;
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.detail_button:
                if (currentBagList != null && currentBagList.bags != null && !currentBagList
                    .bags.isEmpty()) {
                    intent = new Intent(getActivity(), LoadFindOutBagDetailActivity.class);
                    ArrayList<BagInfo> bagInfos = new ArrayList<>();
                    // The bags are copied into an ArrayList, a Serializable list type for the
                    // intent extra, and the three counters from the last response go with it.
                    bagInfos.addAll(currentBagList.bags);
                    intent.putExtra("extra_bag_list", bagInfos);
                    intent.putExtra("extra_bag_loaded_count", loadCount);
                    intent.putExtra("extra_bag_pulled_count", pulledCount);
                    intent.putExtra("extra_bag_un_loaded_count", unloadCount);
                    getActivity().startActivity(intent);
                } else {
                    // Shown when no list has loaded yet or the list has no bags.
                    ToastUtil.toast(getActivity(), "\u8be5\u822a\u73ed\u6ca1\u6709\u884c\u674e\u6570\u636e");
                }
                break;
            case R.id.confirm:
                bagNoEditText.selectAll();
                bagNoEditText.setFocusable(true);
                // Same blank and six-character check as the editor listener, but with no
                // one-second limit.
                if (!StringUtils.isBlank(bagNoEditText.getText().toString()) && bagNoEditText.getText().toString().length() >= 6) {
                    tryToCheckBag(bagNoEditText.getText().toString());
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string
                        .arrival_bag_fragment_please_input_right_bag_no));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                break;
            case R.id.container4:
                // The two checkboxes act as one choice. Tapping the row of the one already chosen
                // does nothing; otherwise the other box is cleared and the list redraws.
                if (!allBagCheckBox.isChecked()) {
                    unBoardCheckBox.setChecked(false);
                    allBagCheckBox.setChecked(true);
                    renderListByCheckStatus();
                }
                break;
            case R.id.container2:
                if (!unBoardCheckBox.isChecked()) {
                    allBagCheckBox.setChecked(false);
                    unBoardCheckBox.setChecked(true);
                    renderListByCheckStatus();
                }
                break;
            // This switches only from STATUS_PULL to STATUS_UPLOAD and restyles the two buttons.
            // No code in this class switches back. The pull button then opens the load page.
            case R.id.load_status:
                if (currentStatus == STATUS_PULL) {
                    currentStatus = STATUS_UPLOAD;
                    loadStatusTextView.setTextColor(Color.WHITE);
                    loadStatusTextView.setBackgroundColor(Color.parseColor("#1230A0"));
                    pullStatusTextView.setTextColor(Color.parseColor("#848398"));
                    pullStatusTextView.setBackgroundColor(Color.parseColor("#E3E3E8"));
                }
                break;
            // Opens the same screen as toLoadingPullingPage with the checked bags. Only the
            // operation status differs, 3 here against pull or load there.
            case R.id.find_status:
                intent = new Intent(getActivity(), NavActivity.class);
                intent.putExtra("fragmentName", LoadFindOutBagPullingLoadingFragment
                    .class);
                intent.putExtra("extra_flight_no", flightNo);
                intent.putExtra("extra_operation_status", LoadFindOutBagPullingLoadingFragment.STATUS_FIND);
                // An empty list is sent when nothing is checked or no list has loaded.
                ArrayList<BagInfo> bagList = new ArrayList<>();
                if (currentBagList != null && currentBagList.bags != null && !currentBagList
                    .bags.isEmpty()) {
                    for (int i = 0; i < currentBagList.bags
                        .size(); i++) {
                        if (currentBagList.bags.get(i).checked) {
                            bagList.add(currentBagList.bags.get(i));
                        }
                    }
                }
                intent.putExtra("extra_checked_bags", bagList);
                getActivity().startActivity(intent);
                break;
            case R.id.pull_status:
                toLoadingPullingPage();
                break;
            case R.id.passenger_count:
                // Opens the passenger list for the current flight number, which may already be the
                // server's value.
                intent = new Intent(getActivity(), PassengerListActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                getActivity().startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Moves the bag to index 0 of currentBagList, redraws and raises the count in the pull label;
     * a bag not in the list changes nothing, the count included.
     */
    private void makeItemFirstAndRefreshList(BagInfo bagInfo) {
        if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
            .isEmpty()) {
            if (currentBagList.bags.contains(bagInfo)) {
                currentBagList.bags.remove(bagInfo);
                currentBagList.bags.add(0, bagInfo);
                renderListByCheckStatus();
                // The label is a fixed prefix followed by the new count in parentheses, for
                // example "(3)" once a third bag is checked.
                pullStatusTextView.setText("\u62c9\u4e0b(" + ++checkedCount + ")");
            }
        }
    }

    /**
     * Collects the checked bags in list order, which puts them near the top because checking moves
     * them there; currentStatus, 1 or 2, goes along as the operation status.
     */
    private void toLoadingPullingPage() {
        Intent intent = new Intent(getActivity(), NavActivity.class);
        intent.putExtra("fragmentName", LoadFindOutBagPullingLoadingFragment
            .class);
        intent.putExtra("extra_flight_no", flightNo);
        intent.putExtra("extra_operation_status", currentStatus);
        ArrayList<BagInfo> bagList = new ArrayList<>();
        if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
            .isEmpty()) {
            for (int i = 0; i < currentBagList.bags
                .size(); i++) {
                if (currentBagList.bags.get(i).checked) {
                    bagList.add(currentBagList.bags.get(i));
                }
            }
        }
        intent.putExtra("extra_checked_bags", bagList);
        getActivity().startActivity(intent);
    }

    /**
     * Counterpart of makeItemFirstAndRefreshList: the bag goes to the end of the list and the
     * count drops by one.
     */
    private void makeItemLastAndRefreshList(BagInfo bagInfo) {
        if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
            .isEmpty()) {
            if (currentBagList.bags.contains(bagInfo)) {
                currentBagList.bags.remove(bagInfo);
                currentBagList.bags.add(bagInfo);
                renderListByCheckStatus();
                pullStatusTextView.setText("\u62c9\u4e0b(" + --checkedCount + ")");
            }
        }
    }

    /**
     * Builds a new adapter on each call. In all-bags mode it shares currentBagList, so moves show
     * directly; in the other mode it gets a new list of the bags with prsta "AC". When the list is
     * null or empty, or neither box is checked, the old adapter stays.
     */
    private void renderListByCheckStatus() {
        if (allBagCheckBox.isChecked()) {
            if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
                .isEmpty()) {
                BagListAdapter adapter = new BagListAdapter(getContext());
                adapter.setBagInfos(currentBagList.bags);
                bagListView.setAdapter(adapter);
            }
        } else if (unBoardCheckBox.isChecked()) {
            if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
                .isEmpty()) {
                List<BagInfo> unBoardBags = new ArrayList<>();
                for (int i = 0; i < currentBagList.bags
                    .size(); i++) {
                    if (TextUtils.equals(currentBagList.bags.get(i).prsta, "AC")) {
                        unBoardBags.add(currentBagList.bags.get(i));
                    }
                }
                BagListAdapter adapter = new BagListAdapter(getContext());
                adapter.setBagInfos(unBoardBags);
                bagListView.setAdapter(adapter);
            }
        }
    }

    /**
     * Finds the first bag whose number equals the input or ends with it. The search runs in list
     * order, so checked bags at the top win a suffix match. For example, input "123456" matches
     * "XX0123456". A matching bag is marked checked and moved to the top; one already checked is
     * left as it is, already counted. A toast shows when the list is empty or nothing matches.
     */
    private void tryToCheckBag(String bagNo) {
        // Writing the number back shows a scanned code in the field, and selecting it lets the
        // next input replace it.
        bagNoEditText.setText(bagNo);
        bagNoEditText.selectAll();
        bagNoEditText.setFocusable(true);
        if (currentBagList != null && currentBagList.bags != null && !currentBagList.bags
            .isEmpty()) {
            BagInfo curBagInfo = null;
            for (int j = 0; j < currentBagList.bags
                .size(); j++) {
                if (TextUtils.equals(bagNo, currentBagList.bags.get(j).getBagNo())
                    || currentBagList.bags.get(j).getBagNo().endsWith(bagNo)) {
                    // Returning here skips both the toast and the count, so scanning the same bag
                    // twice changes nothing.
                    if (currentBagList.bags.get(j).checked) {
                        return;
                    }
                    currentBagList.bags.get(j).checked = true;
                    curBagInfo = currentBagList.bags.get(j);
                    break;
                }
            }
            if (curBagInfo != null) {
                // makeItemFirstAndRefreshList raises the count, because the loop above sets the
                // flag without counting.
                makeItemFirstAndRefreshList(curBagInfo);
                return;
            }
        }
        ToastUtil.toast(getActivity(), "\u5f53\u524d\u5217\u8868\u6ca1\u6709\u8be5\u884c\u674e\u53f7");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to tracing before the normal handling.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onCreate(Bundle savedInstanceState) {
        // This override and the lifecycle overrides below it only wrap the super calls with
        // tracing begin and end calls; they add no screen logic.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagListFragment", container);
        // Kept in the field because setupBar, findById and init look up views through it, in that
        // order.
        view = inflater.inflate(R.layout.load_find_out_bag_lis_fragment, container, false);

        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagListFragment");
        return view;
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagListFragment");
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.LoadFindOutBagListFragment");
    }

    @Override
    public void returnScanCode(String bagNo) {
        // A scanned code goes into the same search as a typed or confirmed one.
        tryToCheckBag(bagNo);
    }

    /**
     * Static, so it holds no reference to the fragment; it uses the passed context to inflate rows
     * and to open the image browser.
     */
    private static class BagListAdapter extends BaseAdapter {

        private final Context mContext;
        private List<BagInfo> mBagInfos;

        private BagListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mBagInfos == null ? 0 : mBagInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mBagInfos == null ? null : mBagInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across list moves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder in the tag, so every branch below sets
            // text, color and visibility to overwrite what a previous bag left on the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.load_find_out_bag_list_item2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BagInfo bagInfo = mBagInfos.get(position);
            holder.bagNo.setText(bagInfo.getBagNo());
            holder.bagStatus.setText(bagInfo.getBagStatus());
            // Bag current status "8" gets red, "7" a fixed color, and any other value blue.
            if (TextUtils.equals(bagInfo.getBagCurStatus(),
                "8")) {
                holder.bagStatus.setBackgroundColor(Color.RED);
            } else if (TextUtils.equals(bagInfo.getBagCurStatus(),
                "7")) {
                holder.bagStatus.setBackgroundColor(Color.parseColor("#00A31F"));
            } else {
                holder.bagStatus.setBackgroundColor(Color.BLUE);
            }
            holder.ckiNumber.setText(bagInfo.getCkiNumber());
            holder.containerNo.setText(bagInfo.getContainerNo());
            holder.dest.setText(bagInfo.getDestination());
            holder.passengerStatus.setText(bagInfo.prsta);
            // Passenger status "AC" gets red, "BD" the same fixed color as status "7", and any
            // other value blue.
            if (TextUtils.equals(bagInfo.prsta, "AC")) {
                holder.passengerStatus.setBackgroundColor(Color.RED);
            } else if (TextUtils.equals(bagInfo.prsta, "BD")) {
                holder.passengerStatus.setBackgroundColor(Color.parseColor("#00A31F"));
            } else {
                holder.passengerStatus.setBackgroundColor(Color.BLUE);
            }
            holder.checkBox.setChecked(bagInfo.checked);
            // Marks needPull bags, which initCurrentBagList also moves to the top.
            if (bagInfo.needPull) {
                holder.hccImage.setVisibility(View.VISIBLE);
            } else {
                holder.hccImage.setVisibility(View.GONE);
            }
            String[] bagImages = bagInfo.getBagUrl();
            if ((bagImages != null && bagImages.length > 0)) {
                // Each bind builds its own image list and listener, so the click opens this row's
                // images starting at index 0.
                final ArrayList<Images> images = new ArrayList<>();
                for (int i = 0; i < bagImages.length; i++) {
                    Images image = new Images();
                    image.setSrc(bagImages[i]);
                    images.add(image);
                }
                holder.imageBrowsing.setVisibility(View.VISIBLE);
                holder.imageBrowsing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        Intent intent = new Intent(mContext, ImageBrowserActivity.class);
                        intent.putParcelableArrayListExtra("images", images);
                        intent.putExtra("index", 0);
                        mContext.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                holder.imageBrowsing.setVisibility(View.GONE);
            }
            return convertView;
        }

        public void setBagInfos(List<BagInfo> bagInfos) {
            // Stores the given list without copying it, so in all-bags mode changes to
            // currentBagList show on the next draw.
            mBagInfos = bagInfos;
        }

        /**
         * Holds the row's views so getView looks them up only once per inflated row.
         */
        private static class ViewHolder {
            private final TextView bagNo;
            private final TextView bagStatus;
            private final CheckBox checkBox;
            private final TextView containerNo;
            private final TextView passengerStatus;
            private final TextView dest;
            private final ImageView hccImage;
            private final TextView ckiNumber;
            private final TextView imageBrowsing;

            public ViewHolder(View view) {
                bagNo = (TextView) view.findViewById(R.id.bag_no);
                bagStatus = (TextView) view.findViewById(R.id.bag_status);
                dest = (TextView) view.findViewById(R.id.bag_dest);
                passengerStatus = (TextView) view.findViewById(R.id.passenger_status);
                checkBox = (CheckBox) view.findViewById(R.id.check_box);
                containerNo = (TextView) view.findViewById(R.id.container_no);
                hccImage = (ImageView) view.findViewById(R.id.image_hcc);
                ckiNumber = (TextView) view.findViewById(R.id.cki_number);
                imageBrowsing = (TextView) view.findViewById(R.id.tv_image_browsing);
            }
        }
    }
}
