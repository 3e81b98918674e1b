/*
 * Shows one flight's arrival-quality record as five swipeable pages and sends the filled batches
 * back to the server. There are four batch pages and a final "other" page. onCreateView reads the
 * flight number and date from the arguments, and init queries the record. Once a reply arrives,
 * initViewPager pads the batch list and hands each page its data. Pages hold references to objects
 * inside the shared basArrival, and submit asks every page to write its edits back before sending.
 * Submit runs from the bar button, from the last page's button and from onPause, and scanner input
 * goes to whichever page is showing.
 */
package com.norsavan.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.adapter.SimpleFragmentAdapter;
import com.norsavan.attr.MViewPager;
import com.norsavan.bag.R;
import com.norsavan.net.BasArrivalNet;
import com.norsavan.net.bean.BasArrival;
import com.norsavan.net.bean.BasArrivalBatch;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BasArrivalCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 到达质量
 */
@NBSInstrumented
public class ArrivalQualityFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private MViewPager mViewPager;
    private PagerTabStrip tabStrip = null;
    private String flightNo;
    private String flightDate;
    /**
     * Flight record shared with the pages: batch page i holds the list entry at index i and the
     * last page holds the whole object. A successful query or bind replaces it with the server's
     * copy.
     */
    private BasArrival basArrival;
    private SimpleFragmentAdapter mFragmentAdapter;
    /**
     * Five tab titles, one per page position in mFragmentList.
     */
    private ArrayList<String> titleContainer;
    /**
     * Four ArrivalQualityBatchFragment pages followed by one ArrivalQualityLastFragment. Stays
     * null until initViewPager runs.
     */
    private ArrayList<Fragment> mFragmentList;
    private TextView button;
    private void findById() {
        mViewPager = (MViewPager) view.findViewById(R.id.viewpager);
        tabStrip = (PagerTabStrip) view.findViewById(R.id.tabstrip);
    }

    /**
     * Seeds basArrival with airport, flight number and parsed date so a record exists whatever the
     * reply. Its batch list stays unset, which keeps submit from sending anything before a reply
     * has built the pages.
     */
    private void init() {
        basArrival = new BasArrival();
        basArrival.setAirport(App.getInstance().getPreUtils().airport.getValue());
        basArrival.setFlightNo(flightNo);
        basArrival.setFlightDate(DateUtils.parseDate(flightDate));
        showProDialog();
        BasArrivalNet.queryByFlight(App.getInstance().getPreUtils().airport.getValue(),
                flightNo, flightDate, new BasArrivalCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the progress dialog is closed and initViewPager does not
                        // run, so the pager gets no adapter and scans are ignored.
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BaseBean<BasArrival> response, int id) {
                        hidDialog();
                        // The reply can arrive after the fragment is detached, and initViewPager
                        // needs getResources and getChildFragmentManager, which require an
                        // attached fragment.
                        if (ArrivalQualityFragment.this.getContext() == null) {
                            return;
                        }
                        // Only check code "C01" replaces the seeded record; any other code still
                        // builds the pager over the seeded record.
                        if (response.getCheckCode().equals("C01")) {
                            basArrival = response.getData();
                        }
                        initViewPager();
                    }
                });

    }

    private void initViewPager() {
        // The reply's data may be null or carry no batch list; both cases become an empty list so
        // the padding loop below has something to grow.
        if (basArrival == null) {
            basArrival = new BasArrival();
            ArrayList<BasArrivalBatch> basArrivalBatchArrayList = new ArrayList<BasArrivalBatch>();
            basArrival.setBatchs(basArrivalBatchArrayList);
        }

        if (basArrival.getBatchs() == null) {
            ArrayList<BasArrivalBatch> basArrivalBatchArrayList = new ArrayList<BasArrivalBatch>();
            basArrival.setBatchs(basArrivalBatchArrayList);
        }

        tabStrip.setDrawFullUnderline(false);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.white));
        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.black));
        titleContainer = new ArrayList<String>();
        titleContainer.add("  第一批");
        titleContainer.add("  第二批");
        titleContainer.add("  第三批");
        titleContainer.add("  第四批");
        titleContainer.add("  其它");
        mFragmentList = new ArrayList<Fragment>();
        // Pages 0 to 3 each show one batch; page 4 edits record-level fields.
        for (int i = 0; i < 4; i++) {
            ArrivalQualityBatchFragment fragment = new ArrivalQualityBatchFragment();
            mFragmentList.add(fragment);
        }
        mFragmentList.add(new ArrivalQualityLastFragment());
        List<BasArrivalBatch> basArrivalBatches = basArrival.getBatchs();
        // Pads the list so index i exists on every pass, because each pass adds one entry while
        // the size is 4 or less. From an empty list the sizes go 1,2,3,4,5, and from two batches
        // they go 3,4,5,5,5. Longer lists are left alone. The fifth entry goes to no page but
        // backs the marker on the "其它" tab.
        for (int i = 0; i < 5; i++) {
            if (basArrivalBatches.size() <= 4) {
                basArrivalBatches.add(new BasArrivalBatch());
            }
            if (mFragmentList.get(i) instanceof ArrivalQualityBatchFragment) {
                ((ArrivalQualityBatchFragment) mFragmentList.get(i)).setBatch(basArrival.getBatchs().get(i));
            } else if (mFragmentList.get(i) instanceof ArrivalQualityLastFragment) {
                ((ArrivalQualityLastFragment) mFragmentList.get(i)).setBatch(basArrival);
            }
        }

        mFragmentAdapter = new SimpleFragmentAdapter(getChildFragmentManager(), mFragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                // The leading space is a placeholder character that the marker icon can replace.
                SpannableStringBuilder s = new SpannableStringBuilder(" " + titleContainer.get(position));

                // 已有交接人的批次在标题前加标记图标
                if (basArrival.getBatchs().get(position).getTransportUserName() != null
                        || basArrival.getBatchs().get(position).getTransportUserId() != null) {
                    Drawable drawable = getResources().getDrawable(R.drawable.sel_1_hover);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    // The span covers only the first character, the placeholder space, so the
                    // title text stays visible beside the icon.
                    s.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                return s;
            }
        };
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);
        // Opens on the first batch with a blank transport user id. For example, with batches 0 and
        // 1 filled it opens page 2. If every entry is filled it stays on page 0.
        for (int i = 0; i < basArrival.getBatchs().size(); i++) {
            if(StringUtils.isBlank(basArrival.getBatchs().get(i).getTransportUserId())){
                mViewPager.setCurrentItem(i);
                break;
            }
        }
        mViewPager.setPagingEnabled(true);

        mViewPager.setVisibility(View.VISIBLE);


    }

    /**
     * Stores the flight number and date as arguments, which onCreateView reads back.
     */
    public static ArrivalQualityFragment newInstance(String flightNo, String flightDate) {
        ArrivalQualityFragment arrivalQualityFragment = new ArrivalQualityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flightNo", flightNo);
        bundle.putString("flightDate", flightDate);
        arrivalQualityFragment.setArguments(bundle);
        return arrivalQualityFragment;
    }

    private void setupBar() {
        button = (TextView) view.findViewById(R.id.btn_setup_textview);
        button.setText("提交");
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_setup_textview:
                submit();
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFragment", container);
        view = inflater.inflate(R.layout.fragment_arrive_quality, container, false);
        Bundle args = getArguments();
        if (args.containsKey("flightNo")) {
            flightNo = args.getString("flightNo");
        }
        if (args.containsKey("flightDate")) {
            flightDate = args.getString("flightDate");
        }
        // setupBar and findById search the inflated view, so they run after inflate. init comes
        // last because its reply fills tabStrip and mViewPager.
        setupBar();
        findById();
        init();
        View nbsView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFragment");
        return nbsView;
    }
    
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        // Leaving the screen also sends what was entered, subject to submit's own checks.
        submit();
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass()
                .getName(), "com.norsavan.ui.fragment.ArrivalQualityFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalQualityFragment");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void returnScanCode(String scanCode) {
        // The adapter exists only after a query reply has built the pager, so scans arriving
        // earlier are dropped.
        if (mFragmentAdapter == null) {
            return;
        }
        int cur = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentAdapter.getItem(cur);
        if (fragment instanceof ScanerCallBack) {
            ((ScanerCallBack) fragment).returnScanCode(scanCode);
            // Notifies the adapter so the tab strip re-reads titles, and a batch that has just
            // gained a transport user shows its marker.
            mFragmentAdapter.notifyDataSetChanged();
        }
    }

    public void submit() {
        // Sends only when the first batch has a transport user id. The batch list is set only by
        // initViewPager, so passing this check also means mFragmentList has been built.
        if (basArrival != null && basArrival.getBatchs() != null
                && basArrival.getBatchs().size() > 0
                && StringUtils.isNotBlank(basArrival.getBatchs().get(0).getTransportUserId())) {

            // Pulls unsaved edits from each page into its batch or into the record before
            // filtering.
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof ArrivalQualityBatchFragment) {
                    ((ArrivalQualityBatchFragment) fragment).refreshBatch();
                } else if (fragment instanceof ArrivalQualityLastFragment) {
                    ((ArrivalQualityLastFragment) fragment).refreshBatch();
                }
            }
            // 只提交已填写交接人的批次
            final List<BasArrivalBatch> list = basArrival.getBatchs();
            List<BasArrivalBatch> basArrivalBatches = new ArrayList<BasArrivalBatch>();
            // Keeps only batches with a transport user id; for example, if only batches 0 and 2
            // have one, a two-entry list is sent.
            for (BasArrivalBatch basArrivalBatch : list) {
                if (StringUtils.isNotBlank(basArrivalBatch.getTransportUserId())) {
                    basArrivalBatches.add(basArrivalBatch);
                }
            }
            // From here until the reply, basArrival holds only the filled batches.
            basArrival.setBatchs(basArrivalBatches);
            showProDialog();
            BasArrivalNet.bind(basArrival, new BasArrivalCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    hidDialog();
                    // Puts back the full list captured before filtering, so the pages keep working
                    // on the same objects after a failed send.
                    basArrival.setBatchs(list);
                }

                @Override
                public void onResponse(BaseBean<BasArrival> baseBean, int id) {
                    hidDialog();
                    // The full list is restored first so that every outcome, including a rejected
                    // code or a detached fragment, leaves the padded list in place.
                    basArrival.setBatchs(list);
                    if (baseBean != null) {
                        if ("C01".equals(baseBean.getCheckCode()) && ArrivalQualityFragment.this.getContext() != null) {
                            basArrival = baseBean.getData();
                            // Repeats initViewPager's padding and rebinds each page to the
                            // server's objects. The adapter and titles are not rebuilt here.
                            List<BasArrivalBatch> list = basArrival.getBatchs();
                            for (int i = 0; i < 5; i++) {
                                if (list.size() <= 4) {
                                    list.add(new BasArrivalBatch());
                                }
                                if (mFragmentList.get(i) instanceof ArrivalQualityBatchFragment) {
                                    ((ArrivalQualityBatchFragment) mFragmentList.get(i)).setBatch(basArrival.getBatchs().get(i));
                                } else if (mFragmentList.get(i) instanceof ArrivalQualityLastFragment) {
                                    ((ArrivalQualityLastFragment) mFragmentList.get(i)).setBatch(basArrival);
                                }
                            }

                            DialogUtil.showText(getActivity(), "结果", "提交成功").setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Advances one page when the current index is below the
                                    // pager's child view count.
                                    if (mViewPager.getCurrentItem() < mViewPager.getChildCount()) {
                                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                                    }
                                }
                            });
                        } else {
                            // A rejection shows the server's checkResult text, and only if it is
                            // not blank.
                            if (StringUtils.isNotBlank(baseBean.getCheckResult())) {
                                DialogUtil.showText(getActivity(), "结果", baseBean.getCheckResult());
                            }
                        }
                    }
                }
            });
        }
    }
}
