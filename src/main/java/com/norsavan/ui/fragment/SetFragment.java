/*
 * Shows the settings screen: app version, server host and the last reported location, plus
 * controls whose choices are written straight to the app preferences as they change. init loads
 * each stored value into its control before attaching that control's listener. The two vibration
 * spinners also update the PFConfig statics, so new durations take effect without re-reading
 * preferences. A broadcast receiver registered in init and removed in onDestroy updates the
 * location line. The clear-cache button runs a background task that empties the image cache while
 * a progress dialog is shown. findById must run before init, which uses the bound views.
 */
package com.norsavan.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.GlideApp;
import com.norsavan.PFConfig;
import com.norsavan.attr.CheckSwitchButton;
import com.norsavan.bag.R;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.ui.rfid.activity.RfidSettingActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 设置界面
 *
 */
@NBSInstrumented
public class SetFragment extends BaseFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private CheckSwitchButton pickAutoContainer;// 自动领取
    private Button btnClean;// 清理缓存按钮
    /**
     * Registered on the host activity in init; onDestroy holds the matching unregister.
     */
    private LocationBroadcastReceiver locationReceiver;
    private TextView serverIpText;
    private TextView tvLocation;
    private TextView versionName;
    private View view;
    private Spinner scanModeSpinner;
    private Spinner vibratorTimeSpinner;
    private Spinner vibratorLoneTimeSpinner;
    private Spinner switchSortedDataSpinner;//边界处理

    /**
     * 绑定ID
     */
    private void findById() {
        switchSortedDataSpinner = view.findViewById(R.id.switch_sorted_data);
        scanModeSpinner = view.findViewById(R.id.scan_mode_spinner);
        pickAutoContainer = view.findViewById(R.id.pick_auto_container);
        serverIpText = view.findViewById(R.id.server_ip_text);
        versionName = view.findViewById(R.id.version_name);
        tvLocation = view.findViewById(R.id.tv_location);
        btnClean = view.findViewById(R.id.btn_clear);
        vibratorTimeSpinner = view.findViewById(R.id.vibrator_time);
        vibratorLoneTimeSpinner = view.findViewById(R.id.vibrator_lone_time);
        view.findViewById(R.id.bt_rfid_setting).setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void init() {
        registerBoradcastReceiver();
        // The version name is appended to the label text that comes from the layout.
        versionName.setText(versionName.getText()
                + Utils.getAppVersionName(getActivity()));
        serverIpText.setText(getResources().getString(R.string.server_url)
                + PFConfig.ServiceHost);
        // The stored int is used directly as the spinner index, with no mapping in between.
        switchSortedDataSpinner.setSelection(App.getInstance()
                .getPreUtils().sortedBagPermissionType.getValue());
        //按钮监听
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // An analytics event with the button id and the current time is logged before
                // cleaning starts.
                TalkingDataBean talkingDataBean = App.getInstance().getTdBean("",
                        "清理缓存", "" + v.getId(),
                        DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李",
                        "清理", talkingDataBean);
                // A new task is created on every tap because an AsyncTask can be executed only
                // once.
                MyAsyncTask myAsyncTask = new MyAsyncTask();
                myAsyncTask.execute();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        switchSortedDataSpinner.
                setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                        App.getInstance().getPreUtils().
                                sortedBagPermissionType.setValue(position);
                        NBSActionInstrumentation.onItemSelectedExit();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        pickAutoContainer.setChecked(App.getInstance().getPreUtils().isPickAutoContainer.getValue());
        pickAutoContainer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.getInstance().getPreUtils().isPickAutoContainer.setValue(isChecked);
            }
        });

        //扫码模式
        scanModeSpinner.setSelection(App.getInstance().getPreUtils().scanModeType.getValue());
        // The selected position is stored as the scan mode value unchanged.
        scanModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                App.getInstance().getPreUtils().scanModeType.setValue(position);
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //震动时间
        vibratorTimeSpinner.setSelection(App.getInstance().getPreUtils().vibratorTime.getValue() / 1000 - 1);
        vibratorTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Position p maps to (p + 1) * 1000 ms, so position 2 gives 3000. The initial
                // selection inverts this: 3000 / 1000 - 1 = 2.
                App.getInstance().getPreUtils().vibratorTime.setValue((position + 1) * 1000);
                // The static is updated as well, so code reading PFConfig gets the new duration
                // immediately.
                PFConfig.VIBRATOR_TIME = (position + 1) * 1000;
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //长震动时间
        vibratorLoneTimeSpinner.setSelection(App.getInstance().getPreUtils().vibratorLongTime.getValue() / 1000 - 1);
        vibratorLoneTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Uses the same mapping as the short vibration: position p becomes (p + 1) * 1000
                // ms.
                App.getInstance().getPreUtils().vibratorLongTime.setValue((position + 1) * 1000);
                PFConfig.VIBRATOR_LONG_TIME = (position + 1) * 1000;
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 添加接收广播种类
        myIntentFilter.addAction("locationAction");
        // 注册广播
        locationReceiver = new LocationBroadcastReceiver();
        // Only broadcasts with the action "locationAction" reach LocationBroadcastReceiver.
        getActivity().registerReceiver(locationReceiver, myIntentFilter);
    }

    /**
     * 设置标题栏
     */
    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText(getResources().getString(R.string.main_activity_setting));
        // The setup button in the shared title bar is hidden on this screen.
        view.findViewById(R.id.btn_setup).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // bt_rfid_setting is the only view that findById routes through this onClick.
            case R.id.bt_rfid_setting:
                Intent intent = new Intent();
                intent.setClass(getContext(), RfidSettingActivity.class);
                startActivity(intent);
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
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.SetFragment", container);
        view = inflater.inflate(R.layout.fragment_set, container, false);
        findById();
        setupBar();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.SetFragment");
        return view;
    }

    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "location" extra leaves the text unchanged.
            if (intent.getStringExtra("location") != null) {
                String location = intent.getStringExtra("location");
                // The shown text is the location_off string followed by the reported location.
                tvLocation.setText(getResources().getString(R.string.location_off)
                        + location);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered from the activity, matching where registerBoradcastReceiver
        // registered it.
        getActivity().unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.SetFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.SetFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.norsavan.ui.fragment.SetFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.norsavan.ui.fragment.SetFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 异步执行清理
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The disk cache is cleared here on the background thread, as Glide requires for disk
            // clearing.
            GlideApp.get(App.getInstance()).clearDiskCache();
            return null;
        }

        @Override
        protected void onCancelled() {
            // Once the fragment is detached there is no activity or resources to use, so the
            // method returns before touching the dialog or the toast.
            if (!isAdded()) return;
            hidDialog();
            ToastUtil.toast(getActivity(), "清理失败");
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The memory cache is cleared on the main thread before the isAdded check, so it is
            // emptied even if the fragment has left.
            GlideApp.get(App.getInstance()).clearMemory();
            if (!isAdded()) return;
            hidDialog();
            ToastUtil.toast(getActivity(), getResources().getString(R.string.moni_bag_clean));
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown on the main thread before the background work starts.
            // onPostExecute or onCancelled hides it.
            showProDialog();
            super.onPreExecute();
        }
    }

}
