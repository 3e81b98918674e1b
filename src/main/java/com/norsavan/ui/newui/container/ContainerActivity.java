/*
 * Shows the containers of one flight, whose number and date come from the launching intent, and
 * lets the user replace, return, load or load-return a container. init reads the extras, builds
 * the dialogs and the list adapter, and starts getContainerData, which fills the list and rebuilds
 * a header of container counts per sort destination. A row button stores its container in the
 * shared field item or in a local final, asks for confirmation and then calls a network method.
 * The replace path runs getContainerDetailData and then containerReplace. Every completed
 * operation except a failed load, and any network error, ends by calling getContainerData, so the
 * list reflects the server after each action. flightNo can be overwritten by the server's response
 * and is then used in later requests.
 */
package com.norsavan.ui.newui.container;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.norsavan.net.BagStatusNet;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.fragment.LoadContainerPickFragment;
import com.norsavan.ui.fragment.LoadPickFragment;
import com.norsavan.ui.fragment.LoadReturnFragment;
import com.norsavan.ui.newui.bag.BagListFragment;
import com.norsavan.util.DateUtils;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturn;
import com.tallevia.model.bag.BagReturnResponse;
import com.tallevia.model.bag.ContainerDetail;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 航班容器
 */
@NBSInstrumented
public class ContainerActivity extends BaseActivity {
    private static final String TAG = "ContainerActivity";
    /**
     * Trace handle declared for the NBS instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * 航班日期
     */
    private String flightDate;
    /**
     * 航班号
     */
    private String flightNo;
    /**
     * 来源
     */
    private String from;

    private TextView flightDateText;
    private TextView flightNoText;
    /**
     * Cabin picker built once in initCabinDialog; it is shown only after the load confirmation,
     * and its item handler reads item.
     */
    private Dialog cabinDialog;
    private LinearLayout headerLinearLayout;
    /**
     * Replace-container dialog built in init around linearLayout. The editor listener also
     * dismisses it after a submit.
     */
    private AlertDialog dialog;
    private ContainerItemAdapter adapter;
    private ListView listview;
    /**
     * Horizontal row inside the replace dialog holding containerTypeSpinner followed by
     * containerNoEdit; it is built in code, not inflated.
     */
    private LinearLayout linearLayout;
    private Spinner containerTypeSpinner;
    private EditText containerNoEdit;
    /**
     * Container chosen by the change or load button. The replace dialog, the editor listener and
     * cabinDialog read it later, so those paths only work after one of those buttons has set it.
     */
    private FlightContainer item;

    /**
     * setupBar and findById must run before init, because init writes to the header text views and
     * attaches the adapter to listview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        setupBar();
        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports the key to NBS and leaves handling to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Like onResume, onStart and onStop, this only wraps the super call with NBS lifecycle hooks.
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
     * Only the layout's own views are looked up here; the replace dialog's spinner and edit text
     * are created in code by init.
     */
    private void findById() {
        listview = (ListView) findViewById(R.id.listview);
        flightDateText = (TextView) findViewById(R.id.flight_date_text);
        flightNoText = (TextView) findViewById(R.id.flight_no_text);
        headerLinearLayout = (LinearLayout) findViewById(R.id.header_linear_layout);
    }

    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);
        addBackBtn(null);
        setTitle(getResources().getString(R.string.container_activity_title));
    }

    /**
     * When flightNo or flightDate is blank this returns at once, before the adapter, dialogs and
     * listeners exist, so the screen stays empty and no request is sent.
     */
    private void init() {
        Intent intent = getIntent();
        flightNo = intent.getStringExtra("flightNo");
        flightDate = intent.getStringExtra("flightDate");
        from = intent.getStringExtra("from");
        if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
            return;
        }
        initCabinDialog();
        // The request is asynchronous and its response calls adapter.refreshDatas; adapter is
        // assigned a few lines below, so the callback must not run before init finishes.
        getContainerData();
        flightNoText.setText(flightNo);
        // Drops the first five characters, so a "yyyy-MM-dd" value shows as "MM-dd". A value
        // shorter than five characters throws StringIndexOutOfBoundsException here.
        flightDateText.setText(flightDate.substring(5));
        adapter = new ContainerItemAdapter(this, new ArrayList<FlightContainer>());
        linearLayout = new LinearLayout(this);
        containerNoEdit = new EditText(this);
        containerNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        containerNoEdit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerTypeSpinner=new Spinner(this);
        // Container type prefixes come from a comma-separated preference; "X,Y" gives the two
        // spinner entries "X" and "Y". When the preference is blank the spinner stays empty,
        // getSelectedItem returns null and the prefix becomes "".
        if(StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String[] containerTypes = App.getInstance().getPreUtils().containerTypes.getValue().split(",");
            UIUtil.setSpinnerValue(this, containerTypeSpinner, containerTypes);
        }
        linearLayout.addView(containerTypeSpinner);
        linearLayout.addView(containerNoEdit);

        // The positive button builds the new container number and starts the replace flow. The
        // cancel button only closes the dialog.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.container_remove))
                .setIcon(android.R.drawable.ic_dialog_info).setView(linearLayout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (StringUtils.isNotBlank(containerNoEdit.getText().toString())) {
                            String number=containerNoEdit.getText().toString();
                            Object type = containerTypeSpinner.getSelectedItem();
                            // The new number is the spinner prefix followed by the typed text, so
                            // type "X" and input "123" become "X123". The old number is read from
                            // item, which the change button set.
                            getContainerDetailData(item.getContainerNo(),(type == null ? "" : type.toString())+containerNoEdit.getText().toString());
                        } else {
                            ToastUtil.toast(ContainerActivity.this, getResources().getString(R.string.input_container_no));
                        }
                    }
                }).create();

        // Reads the row position from the view tag that convert sets, stores that row in item for
        // the dialog, and clears leftover text before showing the dialog.
        adapter.setOnChangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                List<FlightContainer> data = adapter.getData();
                Integer position = (Integer) view.getTag();
                item = data.get(position);
                containerNoEdit.setText("");
                dialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Captures the row in a local final instead of item, so the confirmation callback returns
        // the row that was tapped.
        adapter.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                final FlightContainer item = adapter.getData().get((Integer) view.getTag());
                new AlertDialog.Builder(ContainerActivity.this)
                        .setTitle(getResources().getString(R.string.load_return_container_return))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getResources().getString(R.string.container_activity_container_return))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                containerReturn(item.getContainerNo());
                            }
                        }).create().show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Sets the shared item rather than a local, because the cabin dialog's handler later reads
        // item to get the container number.
        adapter.setOnLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                List<FlightContainer> data = adapter.getData();
                Integer position = (Integer) view.getTag();
                item = data.get(position);
                new AlertDialog.Builder(ContainerActivity.this)
                        .setTitle(getResources().getString(R.string.container_load))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("您确定要装载容器么？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cabinDialog.show();
                            }
                        }).create().show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Shown only when from is LoadReturnFragment; after confirmation it unloads the tapped
        // container via containerLoadReturn.
        adapter.setOnLoadReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                final FlightContainer item = adapter.getData().get((Integer) view.getTag());
                new AlertDialog.Builder(ContainerActivity.this)
                        .setTitle(getResources().getString(R.string.container_load))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getResources().getString(R.string.container_activity_container_return))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                containerLoadReturn(item.getContainerNo());
                            }
                        }).create().show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        listview.setAdapter(adapter);
        // Tapping a row opens the bag list for that container, passing the airport preference as
        // departure, the current flightNo and flightDate, type 1 and the row's container number.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Bundle bundle = new Bundle();
                bundle.putString("departure", App.getInstance().getPreUtils().airport.getValue());
                bundle.putString("flightNo", flightNo);
                bundle.putString("flightDate", flightDate);
                bundle.putInt("type", 1);
                bundle.putString("containerNo", ((FlightContainer) parent.getItemAtPosition(position)).getContainerNo());
                startActivityWithToolbar(BagListFragment.class, bundle);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

    }

    /**
     * The chosen entry's index i selects a string from the cabin_type array. That string is sent
     * as cargoClass together with the container in item.
     */
    private void initCabinDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("舱位选择");
        builder.setItems(getResources().getStringArray(R.array.cabin_type), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadContainer(item.getContainerNo(), getResources().getStringArray(R.array.cabin_type)[i]);
            }
        });

        cabinDialog = builder.create();
    }

    /**
     * Posts the airport, one bag number and the new container number. On success it only refetches
     * the list; the progress dialog still open from getContainerDetailData is then replaced and
     * hidden by the refetch.
     */
    private void containerReplace(String bagNo, String newContainerNo) {
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.bagNo = bagNo;
        br.containerNo = newContainerNo;
        String json = JSON.toJSONString(br);
        String url = PFConfig.ContainerReplace;
        Log.d(TAG, "url  == " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                getContainerData();
            }
        });
    }
    /**
     * 获取容器数据
     */
    private void getContainerData() {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // The query path is the base URL followed by airport/flightNo/flightDate, for example base
        // + "A/F1/D".
        String url = PFConfig.FlightContainerQuery+App.getInstance().getPreUtils().airport.getValue()+"/"+flightNo+"/"+flightDate;
        Log.d(TAG, "url == " + url);

        HttpUtils.get().url(url).build().execute(new FlightContainerListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(List<FlightContainer> response, int id) {
                // A null response only hides the progress dialog; the list and header keep their
                // previous contents.
                hidDialog();
                Log.d(TAG, "BagQueryContainerByFlightNoAndFlightDate  ==  " + "onSuccess");
                if (response != null) {
                    adapter.refreshDatas(response);
                    if(response.size() > 0) {
                        // The displayed and stored flight number is replaced by the first
                        // container's value, so later load, return and detail requests use the
                        // server's spelling.
                        flightNo = response.get(0).getFlightNo();
                        flightNoText.setText(flightNo);
                    }

                    // The header is cleared and rebuilt on every fetch. One row is added per
                    // distinct non-null sortDest, holding that destination and how many containers
                    // carry it. For example, sortDest values A, A, B, null give rows A with 2 and
                    // B with 1; null is skipped. HashSet iteration means the row order is not
                    // fixed.
                    headerLinearLayout.removeAllViews();
                    Set<String> tab = new HashSet<>();
                    for (FlightContainer container : response) {
                        if(container.getSortDest() != null) {
                            tab.add(container.getSortDest());
                        }
                    }
                    for (String departure : tab) {
                        // Each destination rescans the whole response, so the cost is destinations
                        // times containers.
                        int containerNumber = 0;
                        for (FlightContainer container : response) {
                            if (departure.equals(container.getSortDest())) {
                                containerNumber++;
                            }
                        }
                        LinearLayout linearLayout = new LinearLayout(ContainerActivity.this);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        TextView tv = new TextView(ContainerActivity.this);
                        tv.setText("目的地：" + departure);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                        linearLayout.addView(tv);
                        TextView tv2 = new TextView(ContainerActivity.this);
                        tv2.setText("容器数：" + containerNumber);
                        tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                        linearLayout.addView(tv2);
                        headerLinearLayout.addView(linearLayout);
                    }
                }
            }
        });
    }
    /**
     * 获取容器详情
     */
    private void getContainerDetailData(final String oldContainerNo,final String newContainerNo) {
        // The progress dialog shown here stays up on success until containerReplace's refetch
        // hides it, and is hidden here only on error or when no detail is found.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        // The detail path adds the old container number to the flight query: base +
        // airport/flightNo/flightDate/oldContainerNo.
        String url = PFConfig.BagQueryContainerDetailByFlightNoAndFlightDate+App.getInstance().getPreUtils().airport.getValue()+"/"+flightNo+"/"+flightDate+"/"+oldContainerNo;
        Log.d(TAG, "url == " + url);

        HttpUtils.get().url(url).build().execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "network error", e);
                hidDialog();
            }

            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                // Returns the raw body text so that onResponse can parse it as a JSON array.
                String s = response.body().string();
                Log.d(TAG, "response== " + s);
                return s;
            }

            @Override
            public void onResponse(String response, int id) {

                // Only the first ContainerDetail's bagNo is used to drive the replacement. A blank
                // body or an empty array ends the flow silently, hiding the progress dialog
                // without any message.
                if (!StringUtils.isNullOrBlank(response)) {
                    List<ContainerDetail> list = JSONObject.parseArray(response, ContainerDetail.class);
                    if (list != null && !list.isEmpty()) {
                        containerReplace(list.get(0).bagNo,newContainerNo);
                        return;
                    }
                }
                hidDialog();
            }
        });
    }

    /**
     * Binds the container to the current flight with the chosen cabin as cargoClass and an empty
     * position.
     */
    private void loadContainer(String containerNo, String cabinClass) {
        showProDialog();
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        br.cargoClass = cabinClass;
        br.position = "";
        String json = JSON.toJSONString(br);
        String url = PFConfig.LoadBindBatch;
        Log.d(TAG, "url  == " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                hidDialog();
                // Only checkCode "C01" gives a toast and a refetch. Any other code hides the
                // progress dialog and shows nothing, leaving the list unchanged.
                if (response != null && response.checkCode.equals("C01")) {
                    ToastUtil.toast(ContainerActivity.this, "装载成功");
                    getContainerData();
                }
            }
        });
    }

    /**
     * Sends the unbind request through BagStatusNet.sortUnBindAll instead of building the post
     * here.
     */
    private void containerReturn(String containerNo) {
        showProDialog();
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        BagStatusNet.sortUnBindAll(br, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                // A code other than "C01" shows the server's checkResult text. The list is
                // refetched in every case, and that refetch's callbacks hide the progress dialog.
                if (response != null && !"C01".equals(response.checkCode)) {
                    ToastUtil.toast(ContainerActivity.this, response.checkResult);
                }
                getContainerData();
            }
        });
    }

    /**
     * Posts the same airport, container and flight fields as containerReturn, but to the
     * UnLoadBindBatch endpoint.
     */
    private void containerLoadReturn(String containerNo) {
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        BagReturn br = new BagReturn();
        br.airport = App.getInstance().getPreUtils().airport.getValue();
        br.containerNo = containerNo;
        br.flightDate = flightDate;
        br.flightNo = flightNo;
        String json = JSON.toJSONString(br);
        String url = PFConfig.UnLoadBindBatch;
        Log.d(TAG, "url  == " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils.postString().content(json).url(url).build().execute(new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null && "C01".equals(response.checkCode)) {
                    ToastUtil.toast(ContainerActivity.this, "退回成功");
                }
                // The list is refetched whatever checkCode is; "C01" only adds the success toast.
                getContainerData();
                hidDialog();
            }
        });
    }

    /**
     * Submits the replace dialog from the keyboard, repeating the positive button's logic and then
     * dismissing the dialog.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Last accepted time in milliseconds. Starting at 1000 makes the first soft-keyboard
         * action pass the 1000 ms check.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            Log.d(TAG, "bag pick " + i + "key enter");
            // The send action or an Enter key submits the container number.
            if ((i == EditorInfo.IME_ACTION_SEND) || (
                    (keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                long systemTime = DateUtils.getSystemDate().getTime();
                // Because && binds tighter than ||, this reads (more than 1000 ms since last
                // accept and no KeyEvent) or (a KeyEvent that is ACTION_UP). Soft-keyboard sends
                // are limited to one per second, while a hardware Enter is handled on key-up
                // without that limit. For example, two sends 600 ms apart run the request once.
                if ((systemTime - this.firstTime > 1000L) && (keyEvent == null) ||
                        (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    if (StringUtils.isNotBlank(containerNoEdit.getText().toString())) {
                        String number=containerNoEdit.getText().toString();
                        Object type = containerTypeSpinner.getSelectedItem();
                        getContainerDetailData(item.getContainerNo(),(type == null ? "" : type.toString())+containerNoEdit.getText().toString());
                    } else {
                        ToastUtil.toast(ContainerActivity.this, getResources().getString(R.string.input_container_no));
                    }
                    // The dialog is dismissed even when the input was blank and only the toast was
                    // shown.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Both kinds of accepted event reset the timer, so a key-up Enter also delays
                    // the next soft-keyboard send by one second.
                    firstTime = systemTime;
                }
                // Returning true consumes every send or Enter event, including ones skipped by the
                // timing check, so the EditText does not handle them itself.
                return true;
            }
            return false;
        }
    }

    /**
     * Row adapter whose four button listeners are set by init before it is attached to listview.
     * convert stores each row's position in the button tags that those listeners read back.
     */
    class ContainerItemAdapter extends CommonBaseAdapter<FlightContainer> {
        private View.OnClickListener onChangeClickListener;
        private View.OnClickListener onReturnClickListener;
        private View.OnClickListener onLoadClickListener;
        private View.OnClickListener onLoadReturnClickListener;

        public ContainerItemAdapter(Context context) {
            // Both shorter constructors use the container_item layout.
            this(context, R.layout.container_item, new ArrayList<FlightContainer>());
        }

        public ContainerItemAdapter(Context context, int layoutId, List<FlightContainer> datas) {
            super(context, layoutId, datas);
        }

        public ContainerItemAdapter(Context context, List<FlightContainer> datas) {
            this(context, R.layout.container_item, datas);
        }

        @Override
        public void convert(int position, CommonViewHolder viewHolder) {

            FlightContainer container = getItem(position);
            viewHolder.setText(R.id.choose_bag_no, container.getContainerNo());
            viewHolder.setText(R.id.choose_bag_flight_line, container.getPiece() + "");
            viewHolder.setText(R.id.choose_bag_flight, container.getSortDest());
            viewHolder.setText(R.id.container_type, container.getType());
            // Status codes "0" to "5" map to the six container_state strings. Any other value,
            // including null, leaves that text view unchanged.
            if ("0".equals(container.getCurStatus())) {
                viewHolder.setText(R.id.container_state, getResources().getString(R.string.container_state_0));
            } else if ("1".equals(container.getCurStatus())) {
                viewHolder.setText(R.id.container_state, getResources().getString(R.string.container_state_1));
            } else if ("2".equals(container.getCurStatus())) {
                viewHolder.setText(R.id.container_state, getResources().getString(R.string.container_state_2));
            } else if ("3".equals(container.getCurStatus())) {
                viewHolder.setText(R.id.container_state, getResources().getString(R.string.container_state_3));
            } else if ("4".equals(container.getCurStatus())) {
                viewHolder.setText(R.id.container_state, getResources().getString(R.string.container_state_4));
            } else if ("5".equals(container.getCurStatus())) {
                viewHolder.setText(R.id.container_state, getResources().getString(R.string.container_state_5));
            }

            // Buttons depend on from. When it is null or any other source, change and return are
            // wired. When it is LoadReturnFragment, only the load button is shown, relabelled "退回"
            // and wired to load-return. When it is LoadPickFragment or LoadContainerPickFragment,
            // change and return are hidden and the load button is wired to load.
            if (from == null || !(from.equals(LoadPickFragment.class.getName()) || from.equals(LoadContainerPickFragment.class.getName()))) {
                if (from == null || !from.equals(LoadReturnFragment.class.getName())) {
                    viewHolder.setTag(R.id.container_change_btn, position);
                    viewHolder.setTag(R.id.container_return_btn, position);
                    viewHolder.setOnclickListener(R.id.container_change_btn, onChangeClickListener);
                    viewHolder.setOnclickListener(R.id.container_return_btn, onReturnClickListener);

                } else {
                    // The load button is relabelled here and made visible explicitly, since in
                    // this mode it is the only action button left on the row.
                    viewHolder.getViewById(R.id.container_change_btn).setVisibility(View.GONE);
                    viewHolder.getViewById(R.id.container_return_btn).setVisibility(View.GONE);
                    viewHolder.setText(R.id.container_load_btn, "退回");
                    viewHolder.setTag(R.id.container_load_btn, position);
                    viewHolder.getViewById(R.id.container_load_btn).setVisibility(View.VISIBLE);
                    viewHolder.setOnclickListener(R.id.container_load_btn, onLoadReturnClickListener);
                }

            } else {
                viewHolder.getViewById(R.id.container_change_btn).setVisibility(View.GONE);
                viewHolder.getViewById(R.id.container_return_btn).setVisibility(View.GONE);
                viewHolder.setTag(R.id.container_load_btn, position);
                viewHolder.getViewById(R.id.container_load_btn).setVisibility(View.VISIBLE);
                viewHolder.setOnclickListener(R.id.container_load_btn, onLoadClickListener);
            }

        }

        /**
         * Each setter just stores a listener; convert attaches it on the next bind, so rows bound
         * earlier keep the previous listener.
         */
        public void setOnChangeClickListener(View.OnClickListener onChangeClickListener) {
            this.onChangeClickListener = onChangeClickListener;
        }

        public void setOnReturnClickListener(View.OnClickListener onReturnClickListener) {
            this.onReturnClickListener = onReturnClickListener;
        }

        public void setOnLoadClickListener(View.OnClickListener onLoadClickListener) {
            this.onLoadClickListener = onLoadClickListener;
        }

        public void setOnLoadReturnClickListener(View.OnClickListener onLoadReturnClickListener) {
            this.onLoadReturnClickListener = onLoadReturnClickListener;
        }

    }

}
