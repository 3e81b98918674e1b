/*
 * Shows the handling progress of one bag. onCreateView inflates the layout, sets the action bar
 * title and binds the views, then init fills the header from the "bagInfo" argument and starts a
 * network query. When the reply carries check code C01, the first status entry colors five step
 * icons and four connecting lines blue or gray. The operation log fills a RecyclerView timeline,
 * and any picture URLs load the first image and build bagPictureList. Tapping the image opens a
 * photo viewer with that list once a reply has filled it, and every lifecycle override wraps its
 * superclass call in tracing hooks.
 */
package com.norsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.GlideApp;
import com.norsavan.bag.R;
import com.norsavan.net.BagOpLogNet;
import com.norsavan.net.bean.BagInfo;
import com.norsavan.net.bean.BagPictures;
import com.norsavan.net.callback.JsonObjectCallback;
import com.norsavan.ui.bag.PhotoShowActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class BagProcessLocalFragment extends BaseFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Root view inflated in onCreateView; findById looks up every widget from it, so it must be
     * assigned before findById runs.
     */
    private View view;

    private TextView tvBagNo;
    private TextView tvFlightNo;
    private TextView tvFlightDate;
    private TextView tvDeparture;
    private TextView tvDestination;
    /**
     * Icons 1 to 5 follow the flags alreadyCheckin, sortStatus, loadStatus, arrivalStatus and
     * claimStatus. Line k sits before icon k+1 and always takes that icon's color.
     */
    private ImageView ivProcessIcon1;
    private ImageView ivProcessIcon2;
    private ImageView ivProcessIcon3;
    private ImageView ivProcessIcon4;
    private ImageView ivProcessIcon5;
    private View viewProcessLine1;
    private View viewProcessLine2;
    private View viewProcessLine3;
    private View viewProcessLine4;
    private RecyclerView timelineRecycler;
    /**
     * Each timeline row is bound straight from one raw JSONObject of bagOpLogList, with no bean
     * conversion.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> resultAdapter;
    private ImageView ivBagImage;
    /**
     * Stays null until a C01 reply with at least one picture arrives; onClick treats null or empty
     * as nothing to show.
     */
    private List<BagPictures> bagPictureList;

    /**
     * Empties the five header texts; init calls it just before queryInfo refills them.
     */
    private void clear(){
        tvBagNo.setText("");
        tvFlightNo.setText("");
        tvFlightDate.setText("");
        tvDeparture.setText("");
        tvDestination.setText("");
    }

    /**
     * Besides binding views, this registers the fragment as the bag image's click listener, which
     * makes the image the only view routed to onClick.
     */
    private void findById(){
        tvBagNo = view.findViewById(R.id.tv_bag_no);
        tvFlightNo = view.findViewById(R.id.tv_flight_no);
        tvFlightDate = view.findViewById(R.id.tv_flight_date);
        tvDeparture = view.findViewById(R.id.tv_departure);
        tvDestination = view.findViewById(R.id.tv_destination);
        ivProcessIcon1 = view.findViewById(R.id.iv_process_icon1);
        ivProcessIcon2 = view.findViewById(R.id.iv_process_icon2);
        ivProcessIcon3 = view.findViewById(R.id.iv_process_icon3);
        ivProcessIcon4 = view.findViewById(R.id.iv_process_icon4);
        ivProcessIcon5 = view.findViewById(R.id.iv_process_icon5);
        viewProcessLine1 = view.findViewById(R.id.view_process_line1);
        viewProcessLine2 = view.findViewById(R.id.view_process_line2);
        viewProcessLine3= view.findViewById(R.id.view_process_line3);
        viewProcessLine4 = view.findViewById(R.id.view_process_line4);
        timelineRecycler = view.findViewById(R.id.timeline_recycler);
        ivBagImage = view.findViewById(R.id.iv_bag_image);
        ivBagImage.setOnClickListener(this);
    }

    /**
     * queryInfo runs before resultAdapter is assigned, while onResponse calls replaceData on it,
     * so the reply must arrive after this method returns.
     */
    private void init(){
        clear();

        queryInfo();
        timelineRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty LinkedList; each C01 reply swaps in the whole log
        // through replaceData.
        resultAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bagoplog, new LinkedList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {

                // The row label is opTypeName when it is not blank; otherwise code "1" maps to a
                // fixed label and any other code is shown as is. For example, {opTypeName:"",
                // opTypeCode:"1"} shows the fixed label, and {opTypeCode:"7"} shows "7".
                String name;
                if (StringUtils.isNotBlank(item.getString("opTypeName"))){
                    name = item.getString("opTypeName");
                }
                else{
                    switch (item.getString("opTypeCode")){
                        case "1":
                            name = "已值机";
                            break;
                        default:
                            name = item.getString("opTypeCode");
                            break;
                    }
                }

                helper.setText(R.id.tv_type_name, name);
                // opTime is read as a Date and shown as year-month-day with 24-hour time to the
                // second.
                helper.setText(R.id.tv_time, DateUtils.format(item.getDate("opTime"), "yyyy-MM-dd HH:mm:ss"));
                helper.setText(R.id.tv_remarks, item.getString("remarks"));
            }


        };
        timelineRecycler.setAdapter(resultAdapter);

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void queryInfo(){
        // The progress dialog is hidden by either callback, but only after its isAdded check
        // passes.
        showProDialog();

        // The caller must supply a serializable BagInfo under the key "bagInfo"; the header and
        // the query key both come from it.
        BagInfo bagInfo = (BagInfo)getArguments().getSerializable("bagInfo");

        tvBagNo.setText(bagInfo.getBagNo());
        tvFlightNo.setText(bagInfo.getFlightNo());
        tvFlightDate.setText(DateUtils.format(bagInfo.getFlightDate()));
        // Each airport shows its code followed by its name in parentheses, so code "ABC" and name
        // "Name" give "ABC(Name)".
        tvDeparture.setText(bagInfo.getDeparture() + "(" + bagInfo.getAirportName() + ")");
        tvDestination.setText(bagInfo.getDestination() + "(" + bagInfo.getDestinationName() + ")");

        // The query is keyed by flight number, by the flight date formatted the same way as the
        // header, and by bag number.
        BagOpLogNet.queryInfo(bagInfo.getFlightNo(), DateUtils.format(bagInfo.getFlightDate()), bagInfo.getBagNo(), new JsonObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The callback can run after the fragment is detached, and getString and
                // getResources need it attached, so such late replies are dropped.
                if (!isAdded()) return;

                hidDialog();

                ToastUtil.toast(getContext(), getString(R.string.network_error));
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isAdded()) return;
                hidDialog();
                // There are three outcomes: C01 paints the progress; otherwise a reply with
                // checkResult shows that text as a toast; anything else, including null, shows a
                // fixed fallback toast.
                if(response!=null && response.containsKey("checkCode") && response.getString("checkCode").equals("C01") ){
                    JSONArray statusBagInfoList = response.getJSONArray("statusBagInfoList");
                    // Only the first status entry is used, even if the list holds several.
                    JSONObject statusBagInfo = statusBagInfoList.getJSONObject(0);
                    // alreadyCheckin is compared as the string "1", while the four later flags are
                    // read as booleans.
                    if(statusBagInfo.getString("alreadyCheckin").equals("1")){
                        ivProcessIcon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_blue));
                    }
                    else{
                        ivProcessIcon1.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_gray));
                    }

                    // A true flag turns both the line leading into the step and the step's icon
                    // blue; false turns both gray.
                    if(statusBagInfo.getBoolean("sortStatus")){
                        viewProcessLine1.setBackgroundColor(getResources().getColor(R.color.blue));
                        ivProcessIcon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_blue));
                    }
                    else{
                        viewProcessLine1.setBackgroundColor(getResources().getColor(R.color.gray));
                        ivProcessIcon2.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_gray));
                    }

                    if(statusBagInfo.getBoolean("loadStatus")){
                        viewProcessLine2.setBackgroundColor(getResources().getColor(R.color.blue));
                        ivProcessIcon3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_blue));
                    }
                    else{
                        viewProcessLine2.setBackgroundColor(getResources().getColor(R.color.gray));
                        ivProcessIcon3.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_gray));
                    }

                    if(statusBagInfo.getBoolean("arrivalStatus")){
                        viewProcessLine3.setBackgroundColor(getResources().getColor(R.color.blue));
                        ivProcessIcon4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_blue));
                    }
                    else{
                        viewProcessLine3.setBackgroundColor(getResources().getColor(R.color.gray));
                        ivProcessIcon4.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_gray));
                    }

                    if(statusBagInfo.getBoolean("claimStatus")){
                        viewProcessLine4.setBackgroundColor(getResources().getColor(R.color.blue));
                        ivProcessIcon5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_blue));
                    }
                    else{
                        viewProcessLine4.setBackgroundColor(getResources().getColor(R.color.gray));
                        ivProcessIcon5.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_2dp_gray));
                    }

                    // replaceData discards rows from any earlier reply before showing the new log.
                    JSONArray list = response.getJSONArray("bagOpLogList");
                    resultAdapter.replaceData(list.toJavaList(JSONObject.class));

                    JSONArray pics = response.getJSONArray("pics");
                    // With no pictures, the image is not loaded and bagPictureList keeps its
                    // previous value, so a tap does nothing on a first reply.
                    if (pics != null && pics.size() > 0) {
                        // Only the first URL is shown in place, with a cross-fade; the full set
                        // goes to the photo viewer.
                        GlideApp.with(getContext())
                                .load(pics.getString(0))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(ivBagImage);

                        // A fresh list is built on each reply, and each entry pairs one picture
                        // path with this bag's number.
                        bagPictureList = new LinkedList<>();
                        for(int i = 0; i < pics.size(); i ++){
                            BagPictures bagPictures = new BagPictures();
                            bagPictures.setWebpath(pics.getString(i));
                            bagPictures.setBagNo(bagInfo.getBagNo());
                            bagPictureList.add(bagPictures);
                        }
                    }
                }else if(response!=null && response.containsKey("checkResult")){
                    ToastUtil.toast(getActivity(), response.getString("checkResult"));
                }else{
                    ToastUtil.toast(getActivity(), "网络异常");
                }
            }
        });
    }

    /**
     * The cast requires an AppCompatActivity host. The title is set only when that host has a
     * support action bar, and the fragment also asks to take part in the options menu.
     */
    private void setupBar() {
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("行李追踪");
        }

        setHasOptionsMenu(true);
    }


    /**
     * Reached only from the bag image. LinkedList implements Serializable, so the list can travel
     * as an intent extra to PhotoShowActivity.
     */
    @Override
    public void onClick(View v) {
        // The enter and exit hooks bracket the whole handler, so the exit hook also runs when no
        // pictures exist.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(bagPictureList != null && bagPictureList.size() > 0){
            Intent it = new Intent(getContext(), PhotoShowActivity.class);
            it.putExtra("pictureList", (Serializable) bagPictureList);
            startActivity(it);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the creation hook measures the superclass
        // work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalFragment", container);
        // The order is inflate, then title, then view lookup, then init; init reads widgets that
        // findById sets.
        view = inflater.inflate(R.layout.bag_process_local_fragment, container, false);
        setupBar();
        findById();
        init();
        View rootView = view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.BagProcessLocalFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        // The pause hook records whether the fragment was visible before the superclass pause
        // runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end hooks bracket super.onResume so that the resume time is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.BagProcessLocalFragment");
    }

    @Override
    public void onStart() {
        // Start hooks bracket super.onStart in the same way as the resume pair.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.BagProcessLocalFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.BagProcessLocalFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is reported to tracing before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
