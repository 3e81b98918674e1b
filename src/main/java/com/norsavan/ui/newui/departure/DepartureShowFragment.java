/*
 * Shows a read-only summary of one departure record, which is passed in the fragment arguments as
 * a serialized BasDeparture. onCreateView inflates the layout, reads the bean, then calls
 * setupBar, findById and init in that order: init writes into the views that findById assigns and
 * reads the bean loaded just before. init copies header fields, counts containers and cars, then
 * builds the container list in code, grouping containers with the same send time under numbered
 * batch headers and placing those without a send time under "其它". The lifecycle overrides only
 * wrap the superclass calls with tracing hooks.
 */
package com.norsavan.ui.newui.departure;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.net.bean.BasDeparture;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.Collections;
import java.util.Comparator;

@NBSInstrumented
public class DepartureShowFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;

    private View view;
    private TextView flightNoTv;
    private TextView flightDateTv;
    private TextView regNoTv;
    private TextView stdTv;
    private TextView destinationTv;
    private TextView jiaoyunTv;
    private TextView suyunTv;
    private TextView total_text;
    private TextView actCheckinWeightEt;
    private TextView carNumTv;
    private TextView containerNumTv;
    private LinearLayout containerInfoLl;
    private TextView closeUserText;
    private TextView closeTimeText;
    private TextView actSortCountText;
    private TextView sortUserText;
    private TextView transportTimeText;
    private TextView checkUserText;
    private TextView transportGroupText;
    private TextView transportUserText;
    private TextView remarkEt;
    private TextView closeTotalText;
    private TextView sortTime;

    /**
     * Set only in onCreateView from the arguments; init dereferences it without a check, so the
     * "basDeparture" argument must be present.
     */
    private BasDeparture basDeparture;

    /**
     * The "basDeparture" key here must match the one onCreateView reads, and the plan is stored
     * with putSerializable, so the bean type must be Serializable.
     */
    public static DepartureShowFragment newInstance(BasDeparture plan) {
        DepartureShowFragment fragment = new DepartureShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("basDeparture", plan);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after onCreateView has inflated view; each cast assumes the layout declares that id
     * with a TextView or LinearLayout type.
     */
    private void findById() {
        flightNoTv = (TextView) view.findViewById(R.id.tv_flight_no);
        flightDateTv = (TextView) view.findViewById(R.id.tv_flight_date);
        regNoTv = (TextView) view.findViewById(R.id.tv_reg_no);
        stdTv = (TextView) view.findViewById(R.id.tv_std);
        destinationTv = (TextView) view.findViewById(R.id.destination_tv);
        jiaoyunTv = (TextView) view.findViewById(R.id.jiaoyun_tv);
        suyunTv = (TextView) view.findViewById(R.id.tv_suyun);
        total_text = (TextView) view.findViewById(R.id.total_text);
        actCheckinWeightEt = (TextView) view.findViewById(R.id.et_act_checkin_weight);
        carNumTv = (TextView) view.findViewById(R.id.car_num_tv);
        containerNumTv = (TextView) view.findViewById(R.id.container_num_tv);
        containerInfoLl = (LinearLayout) view.findViewById(R.id.container_info_ll);
        closeUserText = (TextView) view.findViewById(R.id.close_user_text);
        closeTimeText = (TextView) view.findViewById(R.id.close_time_text);
        actSortCountText = (TextView) view.findViewById(R.id.act_sort_count_text);
        sortUserText = (TextView) view.findViewById(R.id.sort_user_text);
        transportTimeText = (TextView) view.findViewById(R.id.transport_time_text);
        checkUserText = (TextView) view.findViewById(R.id.check_user_text);
        transportGroupText = (TextView) view.findViewById(R.id.transport_group_text);
        transportUserText = (TextView) view.findViewById(R.id.transport_user_text);
        remarkEt = (TextView) view.findViewById(R.id.et_remark);
        closeTotalText = (TextView) view.findViewById(R.id.close_total_text);
        sortTime = (TextView) view.findViewById(R.id.sort_time_text);


    }

    private void init() {
        // Cleared up front so the count reads empty, not the layout default, when the bean has no
        // container list.
        containerNumTv.setText("");
        flightNoTv.setText(basDeparture.getFlightNo());

        // Null or blank values leave a view with whatever text the layout gave it, so missing data
        // does not overwrite the placeholder.
        if (basDeparture.getFlightDate() != null)
            flightDateTv.setText(DateUtils.format(basDeparture.getFlightDate(), "MM-dd"));

        if (StringUtils.isNotBlank(basDeparture.getRegNo())) {
            regNoTv.setText(basDeparture.getRegNo());
        }
        if (basDeparture.getStd() != null)
            stdTv.setText(DateUtils.format(basDeparture.getStd(), "HH:mm"));
        if (StringUtils.isNotBlank(basDeparture.getDestinations())) {
            destinationTv.setText(basDeparture.getDestinations());
        }
        if (StringUtils.isNotBlank(basDeparture.getCheckinDetail())) {
            jiaoyunTv.setText(basDeparture.getCheckinDetail());
        }
        if (StringUtils.isNotBlank(basDeparture.getTransportDetail())) {
            suyunTv.setText(basDeparture.getTransportDetail());
        }

        // Weight is the one header field with an explicit fallback, showing "0" when the bean has
        // none.
        if (basDeparture.getActCheckinWeight() != null)
            actCheckinWeightEt.setText(basDeparture.getActCheckinWeight().toString());
        else actCheckinWeightEt.setText("0");


        // toPlainString prints the value without an exponent, so a count stored as 1E+1 is shown
        // as 10.
        if (basDeparture.getActCheckinCount() != null)
            total_text.setText(basDeparture.getActCheckinCount().toPlainString());
        // Passed without a null check; TextView.setText shows an empty field for a null remark.
        remarkEt.setText(basDeparture.getRemarks());

        // Removing old rows first keeps the list from doubling if init runs again on the same
        // view.
        containerInfoLl.removeAllViews();

        if (basDeparture.getContainers() != null) {

            // Sorts the bean's own list in place by ascending send time, so containers with equal
            // send times are adjacent; the batch loop below depends on that. Null send times sort
            // last.
            Collections.sort(basDeparture.getContainers(), new Comparator<FlightContainer>() {
                @Override
                public int compare(FlightContainer o, FlightContainer t1) {
                    // Worked case: o null and t1 set gives 1 - 0 = 1, so o sorts after t1; both
                    // null gives 0, keeping their relative order.
                    if (o.getSendTime() == null || t1.getSendTime() == null) {
                        return (o.getSendTime() == null ? 1 : 0) - (t1.getSendTime() == null ? 1 : 0);
                    }

                    // Compared with explicit branches instead of returning a - b, because a long
                    // difference cast to int can overflow and flip the sign.
                    long a = o.getSendTime().getTime();
                    long b = t1.getSendTime().getTime();
                    return a < b ? -1 : (a == b ? 0 : 1);
                }
            });


            // containers whose number starts with "散装" are counted as cars
            int containerCount = 0;
            int carCount = 0;
            for (FlightContainer flightContainer : basDeparture.getContainers()) {
                // getContainerNo is dereferenced with no null check, so every container must have
                // a number; "散装" plus anything else counts as a car.
                if (flightContainer.getContainerNo().startsWith("散装")) {
                    carCount++;
                } else containerCount++;
            }
            // Concatenating with "" turns the count into text; passing the int alone to setText
            // would be read as a string resource id.
            containerNumTv.setText(containerCount + "");
            carNumTv.setText(carCount + "");
            // Holds the send time of the current batch; 0 means no batch yet, so the first
            // container with a send time always opens one.
            long time = 0;
            // Sizes are converted from dp once: 1 dp divider, 10 dp padding, 5 dp side margins,
            // reused for every row built below.
            int dividerHeight = UIUtil.dpToPx(getContext(), 1);
            int padding = UIUtil.dpToPx(getContext(), 10);
            int margin = UIUtil.dpToPx(getContext(), 5);
            // Batch labels count from 1 and advance only when a new header is added.
            int batch = 1;
            // a new batch header is added each time the send time changes
            for (FlightContainer flightContainer : basDeparture.getContainers()) {
                View divider;
                // Because the list is sorted, one header appears per distinct send time: times
                // 08:00, 08:00, 09:15 give "第1批" before the first row and "第2批" before the third.
                if (flightContainer.getSendTime() != null && flightContainer.getSendTime().getTime() != time) {
                    divider = new View(getContext());
                    divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
                    divider.setBackgroundColor(getResources().getColor(R.color.grey_line));
                    containerInfoLl.addView(divider);
                    // Updating time before the row check below makes that check true for this same
                    // container, so the container opening a batch is listed under its own header.
                    time = flightContainer.getSendTime().getTime();


                    FrameLayout frameLayout = new FrameLayout(getContext());
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView batchNumText = new TextView(getContext());
                    batchNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    batchNumText.setPadding(padding, padding, padding, padding);
                    batchNumText.setTextColor(getResources().getColor(R.color.black));
                    batchNumText.setTextSize(16);
                    // Shows the sender's name when present and falls back to the sender id
                    // otherwise.
                    if (StringUtils.isNotBlank(flightContainer.getSendUserName())) {
                        batchNumText.setText(("第" + (batch++)) + "批(" + flightContainer.getSendUserName() + ")");
                    } else
                        batchNumText.setText(("第" + (batch++)) + "批(" + flightContainer.getSendUserId() + ")");
                    frameLayout.addView(batchNumText);

                    TextView sendTimeText = new TextView(getContext());
                    sendTimeText.setText(DateUtils.format(flightContainer.getSendTime(), "HH:mm"));
                    // Gravity.RIGHT inside the FrameLayout places the send time at the right edge
                    // of the same row as the batch label.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
                    layoutParams.setMargins(margin, 0, margin, 0);
                    sendTimeText.setLayoutParams(layoutParams);

                    sendTimeText.setPadding(padding, padding, padding, padding);
                    sendTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    frameLayout.addView(sendTimeText);

                    containerInfoLl.addView(frameLayout);
                }


                // Adds one row per container with a send time; containers without one fail both
                // checks and are listed only in the "其它" section.
                if (flightContainer.getSendTime() != null && flightContainer.getSendTime().getTime() == time) {
                    FrameLayout frameLayout = new FrameLayout(getContext());
                    frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView containerNumText = new TextView(getContext());
                    containerNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    containerNumText.setPadding(padding, padding, padding, padding);
                    containerNumText.setTextColor(getResources().getColor(R.color.black));
                    containerNumText.setTextSize(16);
                    // Row text is the container number followed by its type in parentheses, with
                    // the piece count suffixed by "件" on the right.
                    containerNumText.setText(flightContainer.getContainerNo() + "(" + flightContainer.getType() + ")");
                    frameLayout.addView(containerNumText);

                    TextView pieceText = new TextView(getContext());
                    pieceText.setText(flightContainer.getPiece() + "件");
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
                    layoutParams.setMargins(margin, 0, margin, 0);
                    pieceText.setLayoutParams(layoutParams);

                    pieceText.setPadding(padding, padding, padding, padding);
                    pieceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    frameLayout.addView(pieceText);

                    containerInfoLl.addView(frameLayout);
                }
            }

            // The closing divider and the "其它" header are added whenever the list is non-null,
            // even when every container has a send time.
            View divider = new View(getContext());
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
            divider.setBackgroundColor(getResources().getColor(R.color.grey_line));
            containerInfoLl.addView(divider);
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView batchNumText = new TextView(getContext());
            batchNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            batchNumText.setPadding(padding, padding, padding, padding);
            batchNumText.setTextColor(getResources().getColor(R.color.black));
            batchNumText.setTextSize(16);
            batchNumText.setText("其它");
            frameLayout.addView(batchNumText);
            containerInfoLl.addView(frameLayout);

            // containers without a send time are listed under "其它"
            for (FlightContainer flightContainer : basDeparture.getContainers()) {


                // The whole list is scanned again, so this section does not depend on null send
                // times having been sorted to the end.
                if (flightContainer.getSendTime() == null) {
                    FrameLayout nofind = new FrameLayout(getContext());
                    nofind.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView containerNumText = new TextView(getContext());
                    containerNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    containerNumText.setPadding(padding, padding, padding, padding);
                    containerNumText.setTextColor(getResources().getColor(R.color.black));
                    containerNumText.setTextSize(16);
                    containerNumText.setText(flightContainer.getContainerNo() + "(" + flightContainer.getType() + ")");
                    nofind.addView(containerNumText);
                    TextView pieceText = new TextView(getContext());
                    pieceText.setText(flightContainer.getPiece() + "件");
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
                    layoutParams.setMargins(margin, 0, margin, 0);
                    pieceText.setLayoutParams(layoutParams);

                    pieceText.setPadding(padding, padding, padding, padding);
                    pieceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    nofind.addView(pieceText);
                    containerInfoLl.addView(nofind);
                }
            }
        }

        // Each person field prefers the display name, then the raw user value; if both are blank
        // the layout text stays.
        if (StringUtils.isNotBlank(basDeparture.getCloseUserName())) {
            closeUserText.setText(basDeparture.getCloseUserName());
        } else if (StringUtils.isNotBlank(basDeparture.getCloseUser())) {
            closeUserText.setText(basDeparture.getCloseUser());
        }
        // Shows the same actual check-in count as total_text.
        if (basDeparture.getActCheckinCount() != null)
            closeTotalText.setText(basDeparture.getActCheckinCount().toPlainString());

        if (basDeparture.getCloseTime() != null)
            closeTimeText.setText(DateUtils.format(basDeparture.getCloseTime(), "HH:mm"));

        if (StringUtils.isNotBlank(basDeparture.getSortUserName())) {
            sortUserText.setText(basDeparture.getSortUserName());
        } else if (StringUtils.isNotBlank(basDeparture.getSortUser())) {
            sortUserText.setText(basDeparture.getSortUser());
        }

        // The sorted count is shown only when the raw sortUser is set; a sortUserName alone is not
        // enough.
        if (basDeparture.getActSortCount() != null && StringUtils.isNotBlank(basDeparture.getSortUser()))
            actSortCountText.setText(basDeparture.getActSortCount().toString());

        if (basDeparture.getSortTime() != null) {
            sortTime.setText(DateUtils.format(basDeparture.getSortTime(), "HH:mm"));
        }

        if (basDeparture.getTransportTime() != null)
            transportTimeText.setText(DateUtils.format(basDeparture.getTransportTime(), "HH:mm"));

        if (StringUtils.isNotBlank(basDeparture.getCheckUserName())) {
            checkUserText.setText(basDeparture.getCheckUserName());
        } else if (StringUtils.isNotBlank(basDeparture.getCheckUser())) {
            checkUserText.setText(basDeparture.getCheckUser());
        }


        if (StringUtils.isNotBlank(basDeparture.getTransportGroup()))
            transportGroupText.setText(basDeparture.getTransportGroup());
        if (StringUtils.isNotBlank(basDeparture.getTransportUserName())) {
            transportUserText.setText(basDeparture.getTransportUserName());
        } else if (StringUtils.isNotBlank(basDeparture.getTransportUser())) {
            transportUserText.setText(basDeparture.getTransportUser());
        }

    }

    /**
     * Uses only the inflated root, so it can run before findById; it sets the title and hides the
     * setup button.
     */
    private void setupBar() {
        TextView navigationTitleTV = (TextView) view.findViewById(R.id.navigation_title);
        navigationTitleTV.setText(getResources().getString(R.string.send_scan));
        ImageView backBtn = (ImageView) view.findViewById(R.id.iv_icon);
        ImageView setupBtn = (ImageView) view.findViewById(R.id.btn_setup);
        setupBtn.setVisibility(View.GONE);
    }


    /**
     * The tracing start is called before super.onCreate and the end marker after it, so the span
     * covers the superclass work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * getArguments is used without a null check, so the fragment must be created through
     * newInstance or given arguments some other way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.norsavan.ui.newui.departure.DepartureShowFragment", container);
        view = inflater.inflate(R.layout.fragment_departure_detail_show, container, false);
        Bundle bundle = this.getArguments();

        if (bundle.containsKey("basDeparture")) {
            basDeparture = (BasDeparture) bundle.getSerializable("basDeparture");
        }
        // Order matters: findById must assign the views before init writes into them.
        setupBar();
        findById();
        init();
        // The view is held in a local so the end-of-create hook runs before the return.
        View onCreateView=view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.norsavan.ui.newui.departure.DepartureShowFragment");
        return onCreateView;
    }

    /**
     * Reports the visibility change to the tracing session before passing it to the superclass.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The begin and end hooks surround super.onResume so the resume time is measured.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureShowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureShowFragment");
    }

    /**
     * Passes isVisible() so the pause is recorded together with whether the fragment was on
     * screen.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    /**
     * Brackets super.onStart with the session start and end hooks, as done for resume.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureShowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.newui.departure.DepartureShowFragment");
    }
}
