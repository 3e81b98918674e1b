/*
 * Lists the locally stored flights with an uploaded/actual count and a single-choice checkbox.
 * Pressing upload sends every bag status record of the chosen flight in one BagStatusNet.synchr
 * request. On success, each record is marked as synchronized and saved. The chosen row is kept in
 * the adapter's singCheck: item clicks set it, and onResume resets it whenever a non-empty flight
 * list is reloaded.
 */
package com.norsavan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.FlightInfoDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.dao.bean.FlightInfoBean;
import com.norsavan.net.BagStatusNet;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class OffLineUploadFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = OffLineUploadFragment.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private View view;
    private ListView listview;
    private Button uploadBtn;
    private Button backBtn;
    private CheckBoxAdapter adapter;
    private BagStatusDao bagStatusDao;
    private FlightInfoDao flightInfoDao;
    /**
     * Filled from the selected flight by the upload click. The success callback reads this field
     * again when the response arrives.
     */
    private List<BagStatusBean> bagInfoList;
    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState  ) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineUploadFragment", container);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.offline_upload, container, false);
        // findById must come first, because init uses the views it binds.
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineUploadFragment");
        return view;
    }

    /**
     * 绑定id
     */
    private void findById() {
        listview = (ListView) view.findViewById(R.id.listview);
        uploadBtn = (Button) view.findViewById(R.id.upload_btn);
        backBtn = (Button) view.findViewById(R.id.back_btn);
    }


    private void init () {
        bagStatusDao = new BagStatusDao(getActivity());
        flightInfoDao = new FlightInfoDao(getActivity());
        // Starts with an empty list. onResume loads the flights.
        adapter = new CheckBoxAdapter(getActivity(), R.layout.offline_download_list_item, new ArrayList<FlightInfoBean>());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                ((CheckBox) view.findViewById(R.id.checkbox)).toggle();
                adapter.setCheckState(position);
                adapter.notifyDataSetChanged();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        uploadBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        //去掉软键盘默认
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 上传数据部分
     */
    private void uploadOnlineData(){
        // When the selected flight has no records, or the query returns null, only a toast is
        // shown and no request is sent.
        if (bagInfoList == null || bagInfoList.size() <=0){
            ToastUtil.toast(getActivity(), getResources().getString(R.string.upload_end));
            return;
        }
        showProDialog();
        BagStatusNet.synchr(bagInfoList, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Nothing is marked on failure, so the same flight can be uploaded again.
                hidDialog();
                Log.e(TAG, "network error", e);
                ToastUtil.toast(getContext(), "网络异常, 请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hidDialog();
                Log.d(TAG, "response==" + response);
                // Sets isSynchro to 1 on each record of the flight and saves it locally.
                for (BagStatusBean bagStatusBean: bagInfoList){
                    bagStatusBean.setIsSynchro(1);
                    bagStatusDao.createOrUpdate(bagStatusBean);
                }

            }
        });
    }

    @Override
    public void onClick ( View view ) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                break;
            case R.id.upload_btn:
                FlightInfoBean flightInfo = adapter.getCheckDate();
                if (flightInfo != null) {
                    // Records are matched by both flight number and flight date.
                    bagInfoList = bagStatusDao.queryByFlight(flightInfo.getFlightNo(), flightInfo.getFlightDate());
                    uploadOnlineData();
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.add_data));
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Single-selection list adapter. A singCheck value of -1 means no row is chosen.
     */
    private class CheckBoxAdapter extends CommonBaseAdapter<FlightInfoBean> {

        private int singCheck = -1;

        public CheckBoxAdapter( Context pContext, int pLayoutId, List<FlightInfoBean> pFlightInfoBeen) {
            super(pContext, pLayoutId, pFlightInfoBeen);
        }

        @Override
        public void convert ( int position, CommonViewHolder viewHolder ) {
            FlightInfoBean bean = getItem(position);
            viewHolder.setText(R.id.text_flight_no, bean.getFlightNo());
            viewHolder.setText(R.id.text_date, DateUtils.format(bean.getFlightDate(), "yyyy-MM-dd"));
            viewHolder.setText(R.id.text_num, bean
                    .getAlreadNum() + "/" + bean.getActualNum());
            CheckBox checkBox = (CheckBox) viewHolder.getViewById(R.id.checkbox);
            // Recycled row views are reset on every bind, so only the row at singCheck shows as
            // checked.
            checkBox.setChecked(position == singCheck);
        }

        /**
         * Returns the flight at the selected index of the current data, or null when nothing is
         * selected.
         */
        public FlightInfoBean getCheckDate(){
            if (singCheck != -1) {
                // onResume clears the position when it refreshes the list.
                return mDatas.get(singCheck);
            }
            return null;
        }

        public void setCheckState(int pos){
            singCheck = pos;
        }
    }

    @Override
    public void onResume () {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineUploadFragment");
        // The selection is reset before the new list is applied, so an old index cannot pick a
        // flight from the new list. A null or empty result keeps the previous rows and the
        // previous selection.
        List<FlightInfoBean> flightInfoBeans = flightInfoDao.queryNonSystem();
        if (flightInfoBeans != null && flightInfoBeans.size() > 0) {
            adapter.setCheckState(-1);
            adapter.refreshDatas(flightInfoBeans);
        }
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineUploadFragment");
    }

    @Override
    public void onPause () {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart () {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineUploadFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineUploadFragment");
    }

    @Override
    public void setUserVisibleHint ( boolean isVisibleToUser ) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
