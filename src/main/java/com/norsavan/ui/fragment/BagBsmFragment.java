/*
 * Shows the BSM message history for one bag as an expandable list. A query runs either from
 * initData, using the bag number, flight number and flight date in the host activity's intent, or
 * from a BagInfoMessageEvent posted on the EventBus while the fragment is started. The callback
 * turns each returned BasBagMessage into a BagOp header row showing the airport, the creation time
 * and a check-in or delete status. Each header gets one Level0Item child holding the raw message
 * content. Every successful response replaces the RecyclerView's adapter with a new
 * ExpandableItemAdapter built from that list.
 */
package com.norsavan.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.message.BagInfoMessageEvent;
import com.norsavan.net.BagMessageNet;
import com.norsavan.net.bean.BasBagMessage;
import com.norsavan.net.bean.BaseBean;
import com.norsavan.net.callback.BaseBeanBagBsmListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行李BSM界面
 */
@NBSInstrumented
public class BagBsmFragment extends BaseFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private View view;
    private RecyclerView recycler;

    private void findById() {
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
    }

    private void init() {
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Stores bagNo in the arguments bundle; initData reads its values from the activity intent
     * instead.
     */
    public static BagBsmFragment newInstance(String bagNo) {
        BagBsmFragment fragment = new BagBsmFragment();
        Bundle args = new Bundle();
        args.putSerializable("bagNo", bagNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the progress dialog and starts the query for the stored airport; the shared callback
     * below hides the dialog again.
     */
    private void queryInfo(String bagNo, String flightNo, String flightDate) {
        showProDialog();
        BagMessageNet.query(App.getInstance().getPreUtils().airport.getValue(), flightNo, flightDate, bagNo, bagReturnResponseCallback);
    }

    /**
     * One callback object serves every query, so each response sets its own new adapter and the
     * last response to arrive decides what is shown.
     */
    private BaseBeanBagBsmListCallback bagReturnResponseCallback = new BaseBeanBagBsmListCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            // Once the fragment is detached, getResources and getContext cannot be used, so both
            // paths return early and leave the dialog as it is.
            if (!isAdded()) return;
            hidDialog();
            ToastUtil.toast(getContext(), getResources().getString(R.string.bag_info_activity_network_error));
        }

        @Override
        public void onResponse(BaseBean<List<BasBagMessage>> response, int id) {
            if (!isAdded()) return;
            // A fresh list is built each time, so a response replaces the previous rows rather
            // than adding to them.
            List<MultiItemEntity> mainList = new ArrayList<>();
            if (response != null) {
                List<BasBagMessage> data = response.getData();
                for (BasBagMessage bagMessage : data) {
                    BagOp bagOp = new BagOp();
                    // A checkinDelete of "1" marks the message as a deletion; any other value,
                    // including null, is shown as a check-in.
                    bagOp.status = ("1".equals(bagMessage.getCheckinDelete()) ? "删除" : "值机");
                    // Formatted as month/day and 24-hour time, without the year.
                    bagOp.createTime = DateUtils.format(bagMessage.getCreateDate(), "MM/dd HH:mm");
                    bagOp.airport = bagMessage.getAirport();
                    Level0Item content = new Level0Item();
                    content.content = bagMessage.getContent();
                    // Each header gets exactly one child, so expanding a row reveals only that
                    // message's content.
                    bagOp.setSubItems(Arrays.asList(content));
                    mainList.add(bagOp);
                }
                ExpandableItemAdapter expandableItemAdapter = new ExpandableItemAdapter(mainList);
                expandableItemAdapter.openLoadAnimation(5);
                recycler.setAdapter(expandableItemAdapter);
            } else {
                // A null response shows the generic error and leaves the previous adapter in
                // place.
                ToastUtil.toast(getContext(), getResources().getString(R.string.unknown_error));
            }
            hidDialog();
        }
    };
    /**
     * Last bag, flight and date taken from the intent; initData compares against bagNo to avoid
     * repeating a query.
     */
    private String bagNo;
    private String flightNo;
    private String flightDate;


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui程序中运行
    public void onMessageEvent(BagInfoMessageEvent bagInfoMessageEvent) {
        queryInfo(bagInfoMessageEvent.bagNo, bagInfoMessageEvent.flightNo, bagInfoMessageEvent.flightDate);
    }

    /**
     * Example: on the first call bagNo is null, so the intent values are copied and queried. A
     * later call with the same bag number in the intent does nothing, while a different bag number
     * queries again.
     */
    public void initData() {
        if (bagNo == null || !bagNo.equals(getActivity().getIntent().getStringExtra("bagNo"))) {
            bagNo = getActivity().getIntent().getStringExtra("bagNo");
            flightNo = getActivity().getIntent().getStringExtra("flightNo");
            flightDate = getActivity().getIntent().getStringExtra("flightDate");
            queryInfo(bagNo, flightNo, flightDate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.BagBsmFragment", container);
        view = inflater.inflate(R.layout.fragment_bag_bsm, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.BagBsmFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.BagBsmFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.BagBsmFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.BagBsmFragment");
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.BagBsmFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Maps TYPE_LEVEL_0 to the BagOp header layout and TYPE_LEVEL_1 to the content layout; each
     * item's getItemType decides which branch of convert binds it.
     */
    public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_LEVEL_1, R.layout.item_container_list);
            addItemType(TYPE_LEVEL_0, R.layout.item_bsm_list);
        }

        @Override
        protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
            switch (holder.getItemViewType()) {
                case TYPE_LEVEL_0:
                    final BagOp ent = (BagOp) item;
                    holder.setText(R.id.tv_list_baggage_id, ent.airport);
                    holder.setText(R.id.tv_list_container_id, ent.createTime);
                    holder.setText(R.id.tv_list_boarding_no, ent.status);
                    // The arrow is set from the current expanded state each time the row is bound.
                    holder.setImageResource(R.id.iv, ent.isExpanded() ? R.mipmap.arrow_b : R.mipmap.arrow_r);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The position is read at click time, because expanding or collapsing
                            // other headers shifts the rows after them.
                            int pos = holder.getAdapterPosition();
                            if (ent.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
                case TYPE_LEVEL_1:
                    final Level0Item person = (Level0Item) item;
                    holder.setText(R.id.tv_list_container_id, person.content);

                    break;
            }
        }


    }


    /**
     * Child row holding one message's content; it reports TYPE_LEVEL_1, so the adapter binds it to
     * the content layout.
     */
    public class Level0Item implements MultiItemEntity {

        String content;

        public Level0Item() {

        }

        @Override
        public int getItemType() {
            return ExpandableItemAdapter.TYPE_LEVEL_1;
        }
    }

    /**
     * Header row for one message; as an AbstractExpandableItem it holds the Level0Item child that
     * expand and collapse show and hide.
     */
    public class BagOp extends AbstractExpandableItem<Level0Item> implements MultiItemEntity {
        String status;
        String createTime;
        String airport;


        @Override
        public int getItemType() {
            return ExpandableItemAdapter.TYPE_LEVEL_0;
        }

        @Override
        public int getLevel() {
            // Level 0 marks this row as a top-level group in the adapter's expand and collapse
            // handling.
            return 0;
        }
    }
}
