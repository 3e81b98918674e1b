/*
 * Lists every locally stored bag status record with a pending or uploaded label and a pending
 * count, and uploads the pending records in batches of ten when the upload button is pressed.
 * clickUpData reads the pending records, shows a progress dialog and computes the batch count and
 * per-batch progress step. uploadOnlineData then cuts the next batch and cycleUpData sends it with
 * BagStatusNet.synchr, so each batch starts from the previous batch's success callback. The fields
 * total, batchSize, cycle, uploading and the static progressnNum are shared by these calls. The
 * uploading flag blocks a second run until the last batch succeeds or a request fails.
 */
package com.norsavan.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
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
public class OffLineOperationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Full scale of the dialog's progress. Dividing it by the batch count gives the step for each
     * batch.
     */
    private static final int MAX_PROGRESS = 100;
    public NBSTraceUnit _nbs_trace;
    private View view;
    private ListView listview;
    private Button uploadBtn;
    private CommonBaseAdapter adapter;
    private BagStatusDao bagStatusDao;
    /**
     * Serves both as the batch size and as the Handler message code that advances progress.
     */
    private static final int PRO = 10;
    /**
     * Static, so it is shared by every instance of this fragment. clickUpData sets it to the
     * per-batch step, and the handler then raises it by one per message.
     */
    private static int progressnNum = 10;
    /**
     * Set to 10 in init and raised by one each time another batch follows a successful one.
     */
    private int upNum;
    /**
     * True from the start of an upload run until the last batch succeeds or a request fails. While
     * it is set, further button presses are ignored.
     */
    private boolean uploading;
    private ProgressDialog progressDialog;//显示等待框

    private TextView tvNum;//显示待传
    private ImageView img;
    /**
     * Created by openDialog, so it is null until the first upload run has started.
     */
    public Handler handler;//显示进度条
    private int total;//总共数量
    private int batchSize;//每次上传的数量
    private int cycle;//下传的次数
    private TextView titleView;

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState  ) {
        // setupBar must run before init, because init calls img.setVisibility and img is only
        // bound in setupBar.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineOperationFragment", container);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.offline_operion, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineOperationFragment");
        return view;
    }

    /**
     * 绑定id
     */
    private void findById () {
        listview = view.findViewById(R.id.listview);
        uploadBtn = view.findViewById(R.id.upload_btn);
    }

    /**
     * 初始化数据
     */
    private void init () {

        img.setVisibility(View.GONE);
        // A single dialog is created here and reused for every upload run.
        progressDialog = new ProgressDialog(getActivity());
        upNum = 10;
        bagStatusDao = new BagStatusDao(getActivity());
        // Starts with an empty list. refreshData fills it in onResume.
        adapter = new CommonBaseAdapter<BagStatusBean>(getActivity(), R.layout.offline_operation_list_item, new
                ArrayList
                <BagStatusBean>()) {

            @Override
            public void convert ( int position, CommonViewHolder viewHolder ) {
                // An isSynchro value of 0 is shown as 待上传 (pending upload); any other value is
                // shown as 已上传 (uploaded).
                BagStatusBean bean = getItem(position);
                viewHolder.setText(R.id.text_flight_no, bean.getBagNo());
                viewHolder.setText(R.id.text_date, DateUtils.format(bean.getOpTime(), "yyyy-MM-dd"));
                viewHolder.setText(R.id.text_num, bean.getStatusName() + " " + ((bean
                        .getIsSynchro() == 0) ? "待上传" : "已上传"));
            }
        };
        listview.setAdapter(adapter);
        uploadBtn.setOnClickListener(this);
        //去掉软键盘默认
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * 刷新界面
     */
    private void refreshData () {
        // The list is only replaced when the query returns rows. A null or empty result leaves the
        // rows already shown.
        List<BagStatusBean> datas = bagStatusDao.queryAll();
        if (datas != null && datas.size() > 0) {
            adapter.refreshDatas(datas);
        }
        //待传数量
        List<BagStatusBean> datas1 = bagStatusDao.queryAllUnUpload();
        if (datas1 != null && datas1.size() > 0) {

            tvNum.setText("待传: " + datas1.size());
        }else{
            tvNum.setText("待传: 0");

        }
    }

    /**
     * 刷标题
     */
    private void setupBar () {
        // Binds the title bar views, shows the pending-count label and hides the setup button.
        titleView = (TextView) view.findViewById(R.id.navigation_title);
        img = (ImageView) view.findViewById(R.id.btn_setup);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        titleView.setText(getResources().getString(R.string.main_activity_offline_opertion));
        tvNum.setVisibility(View.VISIBLE);
        img.setVisibility(View.GONE);
    }

    //上传离线登机数据
    private void clickUpData () {
        // Prevents a second run while batches from the current run are still in flight.
        if (uploading) {
            return;
        }
        List<BagStatusBean> bagStatusBeanList = bagStatusDao.queryAllUnUpload();
        // With nothing pending, the method shows a toast and returns without opening the dialog or
        // sending any request.
        if (bagStatusBeanList == null || bagStatusBeanList.size() <= 0) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.upload_data_end));
            return;
        }
        // Each run replaces the Handler with a new one.
        openDialog();// 创建Handler
        progressDialog.setMessage("上传中..");
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This button only dismisses the dialog. The batch chain and the uploading flag are
        // untouched, so the upload keeps running without the dialog.
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick ( DialogInterface dialog, int which ) {
                progressDialog.dismiss();
            }
        });
        //一共有多少数据。
        total = bagStatusBeanList.size();
        // The dialog is only shown while the fragment is attached to an activity.
        if (getActivity()!=null) {
            progressDialog.show();

        }
        //每次上传的数量
        batchSize = PRO;
        //上传的次数
        cycle = total / batchSize;
        // Rounds the batch count up. For example, 25 records give 25 / 10 = 2 plus 1 for the
        // remainder of 5, so cycle is 3 and the step is 100 / 3 = 33. Because total is at least 1
        // here, cycle is never 0.
        if (total % batchSize != 0) cycle++;
        //总进度条/上传次数=每次增加的进度
        progressnNum = MAX_PROGRESS / cycle;
        //上传数据
        uploading = true;
        // Starts the chain of batches. Each later batch is sent from the previous batch's
        // onResponse.
        uploadOnlineData(bagStatusBeanList, progressDialog);
    }

    /**
     * 上传离线数据
     *
     * @param pBagData
     */
    private void cycleUpData ( final List<BagStatusBean> pBagData,
                               final ProgressDialog progressDialog, final List<BagStatusBean> pUpload ) {
        // An empty batch ends the run. This happens when every entry in the slice taken by
        // uploadOnlineData is null.
        if (pUpload == null || pUpload.size() <= 0) {
            uploading = false;
            ToastUtil.toast(getActivity(), getResources().getString(R.string.upload_end));
            this.progressDialog.dismiss();
            return;
        }
        BagStatusNet.synchr(pUpload, new StringCallback() {
            @Override
            public void onError ( Call call, Exception e, int id ) {
                // Clears the flag so the user can retry. The records in this batch are not marked,
                // so they stay pending.
                Log.e(TAG, "network error", e);
                uploading = false;
                // The response can arrive after the fragment has been detached, so the activity is
                // checked before showing the toast.
                if (getActivity() != null) {
                    ToastUtil.toast(getActivity(), getActivity().getString(R.string.network_error));
                }
                OffLineOperationFragment.this.progressDialog.dismiss();
            }

            @Override
            public void onResponse ( String response, int id ) {
                hidDialog();
                Log.d(TAG, "response==" + response);
                // Sets isSynchro to 1 and saves each record, so the list shows it as uploaded
                // after refreshData.
                for (BagStatusBean bagStatusBean : pUpload) {
                    bagStatusBean.setIsSynchro(1);
                    bagStatusDao.createOrUpdate(bagStatusBean);
                }
                //把之前上传的从总数据集中删除
                pBagData.removeAll(pUpload);
                //刷新
                refreshData();
                // Records remain to be sent. For example, with 25 records, 15 remain after the
                // first batch, so the toast reports 25 - 15 = 10 uploaded. A progress message is
                // then posted and the next batch is sent.
                if (pBagData.size() != 0) {
                    if (getActivity()!=null ) {
                        ToastUtil.toast(getActivity(), "已上传" + (total - pBagData.size()) + "条..");
                    }
                    //每上传一次进度增加一次
                    handler.sendEmptyMessage(PRO);
                    upNum++;
                    //传递数据集
                    uploadOnlineData(pBagData, progressDialog);
                } else {
                    // This was the last batch. The method clears the flag, fills the progress bar,
                    // posts one last message and dismisses the dialog directly.
                    uploading = false;
                    progressDialog.incrementProgressBy(MAX_PROGRESS);
                    progressDialog.setProgress(MAX_PROGRESS);
                    handler.sendEmptyMessage(PRO);
                    if (getActivity()!=null ) {
                        ToastUtil.toast(getActivity(), "数据已全部上传");
                    }
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread. That is the UI thread
     * here, because clickUpData runs from a click. Each PRO message adds one to progressnNum and
     * to the dialog's progress. Once progressnNum reaches MAX_PROGRESS, the handler resets it to 0
     * and dismisses the dialog instead.
     */
    public void openDialog () {
        handler = new Handler() {
            @Override
            public void handleMessage ( Message msg ) {
                super.handleMessage(msg);// 对消息进行处理
                if (msg.what == PRO) {

                    // For the 25-record example, progressnNum goes 33, 34, 35, 36 over three
                    // batches, so this branch is not reached and the dismiss at the end of
                    // onResponse closes the dialog.
                    if (progressnNum >= MAX_PROGRESS) {
                        progressnNum = 0;
                        progressDialog.dismiss();
                    } else {
                        progressnNum++;
                        progressDialog.incrementProgressBy(1);
                    }
                }
            }
        };

    }

    /**
     * 上传数据部分
     */
    private void uploadOnlineData ( final List<BagStatusBean> pBagData,
                                    final ProgressDialog progressDialog ) {
        // Worked example: 25 records go out as 10, 10 and then 5. batchSize stays 5 until the next
        // clickUpData.
        if (pBagData.size() < batchSize) {
            // Clamps the batch size so the loop below cannot index past the end of the remaining
            // records.
            batchSize = pBagData.size();
        }

        // A fresh list is built for each batch, so removeAll in the success callback drops exactly
        // the records that were sent.
        final List<BagStatusBean> bagStatusBeanList = new ArrayList<BagStatusBean>();

        // Always starts from index 0, because the records already sent have been removed from
        // pBagData by then.
        for (int i = 0; i < batchSize; i++) {
            // Null entries are skipped, so a batch can hold fewer than batchSize records.
            if (pBagData.get(i) != null) {
                bagStatusBeanList.add(pBagData.get(i));
            }
        }
        cycleUpData(pBagData, progressDialog, bagStatusBeanList);

    }

    @Override
    public void onClick ( View view ) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_btn:
                break;
            case R.id.upload_btn:
                clickUpData();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResume () {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineOperationFragment");
        refreshData();
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineOperationFragment");
    }

    @Override
    public void onDestroy () {
        // Shows the title bar setup button again, reversing the hide done in setupBar and init.
        img.setVisibility(View.VISIBLE);
        super.onDestroy();
    }

    @Override
    public void onPause () {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart () {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineOperationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.OffLineOperationFragment");
    }

    @Override
    public void setUserVisibleHint ( boolean isVisibleToUser ) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
