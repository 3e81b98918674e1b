/*
 * Shows the containers of one flight, given by the flight number and date extras, as a list under
 * a header that counts containers per destination. Each row action talks to an airport-scoped HTTP
 * endpoint through HttpUtils or BagStatusNet, and most responses call getContainerData again, so
 * the list and header are rebuilt from the server. The 'from' extra decides which row buttons the
 * adapter shows: load, load-return, or change and return. The chosen row is kept in the item
 * field, which the change dialog, its editor listener and the cabin dialog read when the user
 * confirms, so item must be set before those dialogs are shown.
 */
package com.norsavan.ui.bag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

@NBSInstrumented
public class ContainerActivity extends BaseActivity {
    private static final String TAG = ContainerActivity.class.getSimpleName();
    public NBSTraceUnit _nbs_trace;
    private ListView listview;
    private LinearLayout linearLayout;
    private Spinner containerTypeSpinner;
    private EditText containerNoEdit;
    /**
     * Change-container dialog, built once in init from the type spinner and number edit, and shown
     * again for each row whose change button is pressed.
     */
    private AlertDialog dialog;
    private ContainerItemAdapter adapter;
    /**
     * Flight date from the launching intent, sent unchanged in request bodies and URL paths; init
     * stops early when it is blank.
     */
    private String flightDate;

    private TextView flightDateText;
    /**
     * Flight number from the intent; getContainerData replaces it with the first container's
     * flight number when the list is non-empty, so later requests use the server's value.
     */
    private String flightNo;
    private TextView flightNoText;
    private LinearLayout headerLinearLayout;
    /**
     * Item list of cabin types, built once in initCabinDialog and shown after a load is confirmed.
     */
    private Dialog cabinDialog;
    /**
     * Class name of the fragment that opened this screen, or null; the adapter compares it with
     * three fragment class names to pick the row buttons.
     */
    private String from;
    /**
     * Row last chosen by a change or load button; the change dialog, the editor listener and the
     * cabin dialog read it later, and it is not cleared after use.
     */
    private FlightContainer item;

    /**
     * Posts airport, container number and flight to the unload-bind-batch endpoint, for the
     * load-return button. A success toast appears only when checkCode is C01, but any non-error
     * response, even a null one, reloads the list.
     */
    private void containerLoadReturn(String containerNo) {
        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.containerNo = containerNo;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        String json = JSON.toJSONString(bagReturn);
        String url = PFConfig.UnLoadBindBatch;
        Log.d(TAG, "url  == " + url);
        Log.d(TAG, "json  == " + json);
        HttpUtils
                .postString()
                .content(json)
                .url(url)
                .build()
                .execute(new BagReturnResponseCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The superclass handles the error first, then the busy dialog is hidden;
                        // an error does not reload the list.
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        if (response != null) {
                            if ("C01".equals(response.checkCode)) {
                                ToastUtil.toast(ContainerActivity.this, "退回成功");
                            }
                        }
                        // The list is refreshed whatever the check code was, so a rejected return
                        // still shows the server's current state.
                        getContainerData();
                        hidDialog();
                    }
                });
    }

    /**
     * Moves one bag into another container by posting airport, bag number and the new container
     * number, with no flight fields, to the container-replace endpoint. It opens no busy dialog
     * because it runs from getContainerDetailData's response, which leaves that dialog open;
     * hidDialog is then called by the refresh that onResponse starts.
     */
    private void containerReplace(String bagNo, String containerNo) {
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.bagNo = bagNo;
        bagReturn.containerNo = containerNo;
        String json = JSON.toJSONString(bagReturn);

        Log.d(TAG, "url  == " + PFConfig.ContainerReplace);
        Log.d(TAG, "json  == " + json);
        HttpUtils
                .postString()
                .content(json)
                .url(PFConfig.ContainerReplace)
                .build()
                .execute(new BagReturnResponseCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Any response, success or not, starts the refresh; the check code is not
                        // read here.
                        getContainerData();
                    }
                });
    }

    /**
     * Unbinds the whole container through BagStatusNet.sortUnBindAll, for the return button in the
     * default mode. Only a non-C01 response gives feedback, a toast of the server's checkResult
     * text; on success the user sees only the refreshed list.
     */
    private void containerReturn(String containerNo) {
        showProDialog();
        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.containerNo = containerNo;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        BagStatusNet.sortUnBindAll(bagReturn, new BagReturnResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Here hidDialog runs before the superclass handler, the reverse of the other
                // callbacks; an error does not reload the list.
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(BagReturnResponse response, int id) {
                if (response != null) {
                    if (!"C01".equals(response.checkCode)) {
                        ToastUtil.toast(ContainerActivity.this, response.checkResult);
                    }
                }
                // This callback never calls hidDialog itself; it leaves that to getContainerData,
                // whose callbacks do call it.
                getContainerData();
            }
        });
    }

    /**
     * Must run after setContentView and before init, which writes to flightNoText and
     * flightDateText and sets the adapter on listview.
     */
    private void findById() {
        listview = (ListView) findViewById(R.id.listview);
        flightDateText = (TextView) findViewById(R.id.flight_date_text);
        flightNoText = (TextView) findViewById(R.id.flight_no_text);
        headerLinearLayout = (LinearLayout) findViewById(R.id.header_linear_layout);
    }

    /**
     * Fetches the flight's containers with a GET whose path ends in airport/flightNo/flightDate,
     * then replaces the adapter's rows and rebuilds the header. Almost every action calls it after
     * its request, so this is where the screen is refreshed.
     */
    private void getContainerData() {
        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));
        String url = PFConfig.FlightContainerQuery + App.getInstance().getPreUtils().airport.getValue() + "/" + flightNo + "/" + flightDate;
        Log.d(TAG, "url == " + url);

        HttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response, int id) {
                        // Hidden first so that a null response, which skips all drawing below,
                        // still closes the dialog.
                        hidDialog();
                        Log.d(TAG, "BagQueryContainerByFlightNoAndFlightDate  ==  onSuccess");

                        if (response != null) {
                            // Also called for an empty list, which clears the rows; the header is
                            // then cleared too and gets no lines.
                            adapter.refreshDatas(response);
                            if (response.size() > 0) {
                                // Takes the flight number from the first row, so the header text
                                // and later requests use what the server returned.
                                flightNo = response.get(0).getFlightNo();
                                flightNoText.setText(flightNo);
                            }
                            // The header is rebuilt from nothing on each refresh; without this the
                            // destination lines would pile up.
                            headerLinearLayout.removeAllViews();
                            // Distinct non-null destinations; containers with no destination
                            // appear in neither the set nor the counts. HashSet has no fixed
                            // iteration order, so the header lines may come in any order.
                            Set<String> cities = new HashSet<String>();
                            for (FlightContainer flightContainer : response
                                    ) {
                                if (flightContainer.getSortDest() != null) {
                                    cities.add(flightContainer.getSortDest());
                                }
                            }
                            // Counts the containers for this destination with a full pass over the
                            // list; destinations A, A, B and null give a line for A with 2 and a
                            // line for B with 1.
                            for (String city : cities) {
                                int number = 0;
                                for (FlightContainer flightContainer : response
                                        ) {
                                    if (city.equals(flightContainer.getSortDest())) {
                                        number++;
                                    }
                                }
                                // One horizontal row per destination holding two text views of
                                // equal weight, so destination and count split the width in half.
                                LinearLayout linearLayout1 = new LinearLayout(ContainerActivity.this);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                linearLayout1.setLayoutParams(layoutParams);
                                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                                TextView textView = new TextView(ContainerActivity.this);
                                textView.setText("目的地：" + city);
                                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                                linearLayout1.addView(textView);
                                TextView textView1 = new TextView(ContainerActivity.this);
                                textView1.setText("容器数：" + number);
                                textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                                linearLayout1.addView(textView1);
                                headerLinearLayout.addView(linearLayout1);
                            }
                        }
                    }
                });
    }

    /**
     * First step of a container change: looks up what the old container holds by airport, flight
     * and container number, then passes the first detail's bagNo and the new container number to
     * containerReplace. If the body is blank or parses to a null or empty list, the busy dialog is
     * closed and nothing changes.
     */
    private void getContainerDetailData(final String oldContainerNo, final String newContainerNo) {
        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));
        String url = PFConfig.BagQueryContainerDetailByFlightNoAndFlightDate + App.getInstance().getPreUtils().airport.getValue() + "/" + flightNo + "/" + flightDate + "/" + oldContainerNo;
        Log.d(TAG, "url == " + url);
        HttpUtils
                .get()
                .url(url)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "network error", e);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success this returns without hiding the dialog; containerReplace and
                        // the refresh it starts take over.
                        if (!StringUtils.isNullOrBlank(response)) {
                            List<ContainerDetail> containerItems = JSONObject.parseArray(response, ContainerDetail.class);
                            if (containerItems != null && !containerItems.isEmpty()) {
                                containerReplace(containerItems.get(0).bagNo, newContainerNo);
                                return;
                            }
                        }
                        hidDialog();
                    }

                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // An OkHttp body can be read only once, so the text is kept, logged and
                        // returned raw; fastjson parses it later in onResponse.
                        String string = response.body().string();
                        Log.d(TAG, "response== " + string);
                        return string;
                    }
                });
    }

    /**
     * Reads the intent extras and wires every dialog and listener. If the flight number or date is
     * blank it returns before anything else, so no adapter, dialogs or list listeners are set up.
     */
    private void init() {
        flightNo  = getIntent().getStringExtra("flightNo");
        flightDate  = getIntent().getStringExtra("flightDate");
        from  = getIntent().getStringExtra("from");
        if ((StringUtils.isBlank(flightNo)) || (StringUtils.isBlank(flightDate))) {
            return;
        }

        // The cabin dialog must exist before any load confirmation can show it.
        initCabinDialog();
        // The request is asynchronous; its callback uses adapter, which is created just below.
        getContainerData();
        flightNoText.setText(flightNo);
        // Drops the first five characters of the date for display, so a yyyy-MM-dd value shows as
        // MM-dd; requests still use the full value.
        flightDateText.setText(flightDate.substring(5));
        adapter = new ContainerItemAdapter(this, new ArrayList<FlightContainer>());
        linearLayout = new LinearLayout(this);
        containerNoEdit = new EditText(this);
        containerNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        containerNoEdit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerTypeSpinner = new Spinner(this);
        // Container type prefixes come from a comma-separated preference; when it is blank the
        // spinner has no items, getSelectedItem returns null, and below that becomes an empty
        // prefix.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String types = App.getInstance().getPreUtils().containerTypes.getValue();
            String[] tmp = types.split(",");
            UIUtil.setSpinnerValue(this, containerTypeSpinner, tmp);
        }
        linearLayout.addView(containerTypeSpinner);
        linearLayout.addView(containerNoEdit);
        dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.container_remove))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(linearLayout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new container number is the spinner's type text followed by the
                        // typed number, so type X and input 123 give X123; the old number comes
                        // from item, set by the change button. A blank entry only shows a prompt
                        // toast.
                        if (StringUtils.isNotBlank(containerNoEdit.getText().toString())) {
                            String containerNo = containerNoEdit.getText().toString();
                            Object type = containerTypeSpinner.getSelectedItem();
                            getContainerDetailData(item.getContainerNo(), (type == null ? "" : type.toString()) + containerNoEdit.getText().toString());
                        } else {
                            ToastUtil.toast(ContainerActivity.this, getResources().getString(R.string.input_container_no));
                        }
                    }
                }).create();
        // Each button's tag holds its row position, set in convert, so the listener reads the
        // position back from the tag and looks it up in the adapter's current data.
        adapter.setOnChangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                List<FlightContainer> flightContainers = adapter.getData();
                int index = (int) view.getTag();
                item = flightContainers.get(index);
                // Cleared because the same dialog and edit text are reused for every row.
                containerNoEdit.setText("");
                dialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Asks for confirmation, then unbinds the container. The row is held in a final local
        // instead of item, so the shared selection is left alone.
        adapter.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                List<FlightContainer> flightContainers = adapter.getData();
                int index = (int) view.getTag();
                final FlightContainer fc = flightContainers.get(index);
                new AlertDialog.Builder(ContainerActivity.this)
                        .setTitle(getResources().getString(R.string.load_return_container_return))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getResources().getString(R.string.container_activity_container_return))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                containerReturn(fc.getContainerNo());
                            }
                        }).create().show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Stores the row in item before the two-step confirmation, because the cabin dialog reads
        // item only when a cabin is chosen.
        adapter.setOnLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                List<FlightContainer> flightContainers = adapter.getData();
                int index = (int) view.getTag();
                item = flightContainers.get(index);
                // 装载
                new AlertDialog.Builder(ContainerActivity.this)
                        .setTitle(getResources().getString(R.string.container_load))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("您确定要装载容器么？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //加多一步 弹窗，选择舱位
                                cabinDialog.show();
                            }
                        }).create().show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Load-return mode: after confirmation, posts the unload for the captured row.
        adapter.setOnLoadReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                List<FlightContainer> datas = adapter.getData();
                int index = (int) view.getTag();
                final FlightContainer fc = datas.get(index);
                new AlertDialog.Builder(ContainerActivity.this)
                        .setTitle(getResources().getString(R.string.container_load))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage(getResources().getString(R.string.container_activity_container_return))
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                containerLoadReturn(fc.getContainerNo());
                            }
                        }).create().show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        listview.setAdapter(adapter);
        // Opens the detail screen with the flight and the tapped row's container number.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                Intent intent = new Intent(ContainerActivity.this, ContainerDetailActivity.class);
                intent.putExtra("flightNo", flightNo);
                intent.putExtra("flightDate", flightDate);
                intent.putExtra("containerNo", ((FlightContainer) adapterView.getItemAtPosition(i)).getContainerNo());
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Builds the cabin choice dialog once. The chosen index picks from the cabin_type array, and
     * the container is read from item at click time, so one dialog serves every row.
     */
    private void initCabinDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("舱位选择");
        builder.setItems(getResources().getStringArray(R.array.cabin_type), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 添加容器
                loadContainer(item.getContainerNo(), getResources().getStringArray(R.array.cabin_type)[which]);
            }

        });

        cabinDialog = builder.create();
    }

    /**
     * Binds a container to the flight under the chosen cabin class by posting to the
     * load-bind-batch endpoint, with position sent as an empty string. Unlike the other actions it
     * refreshes only on a C01 code, so a rejected load leaves the list as it was and shows no
     * message.
     */
    private void loadContainer(String containerNo, String cabinType) {

        showProDialog();

        BagReturn bagReturn = new BagReturn();
        bagReturn.airport = App.getInstance().getPreUtils().airport.getValue();
        bagReturn.containerNo = containerNo;
        bagReturn.flightDate = flightDate;
        bagReturn.flightNo = flightNo;
        bagReturn.cargoClass = cabinType;
        bagReturn.position = "";
        String json = JSON.toJSONString(bagReturn);

        Log.d(TAG, "url  == " + PFConfig.LoadBindBatch);
        Log.d(TAG, "json  == " + json);
        HttpUtils
                .postString()
                .content(json)
                .url(PFConfig.LoadBindBatch)
                .build()
                .execute(new BagReturnResponseCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                    }

                    @Override
                    public void onResponse(BagReturnResponse response, int id) {
                        // Hidden first because the refresh, which handles its own dialog, runs
                        // only on success.
                        hidDialog();
                        if (response != null) {
                            if (response.checkCode.equals("C01")) {
                                ToastUtil.toast(ContainerActivity.this, "装载成功");
                                getContainerData();
                            }
                        }
                    }
                });
    }

    /**
     * Called after setContentView in onCreate because it passes a view id from that layout.
     */
    private void setupBar() {
        setupNavigationBar(R.id.navigation_top_bar);

        addBackBtn(null);
        setTitle(getResources().getString(R.string.container_activity_title));
    }

    /**
     * Order matters: layout first, then the bar and view lookups, then init, which uses those
     * views. The NBS calls wrap this work for the instrumentation library.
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
     * This override and the lifecycle overrides below only wrap the superclass call with the
     * instrumentation library's hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Lets the keyboard send action or the enter key confirm a change without the apply button,
     * with the same checks as apply, then closes the dialog. Two paths pass the guard: a send
     * action with no key event, taken only when more than a second has passed since the last
     * handled one, and a hardware enter key on its up event.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        // time of the last handled enter, used to ignore repeats within one second
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                long curTime = DateUtils.getSystemDate().getTime();
                long deltaTime = curTime - firstTime;
                // && binds tighter than ||, so the test reads (delta over 1000 and no event) or
                // (event and key up). A send at time T is handled and stores T; another at T+500
                // gives delta 500 and is skipped. For a key, the down event is skipped and the up
                // event handled, with no time check. Skipped events still return true and are
                // consumed.
                if (deltaTime > 1000 && event == null
                        || event != null && event.getAction() == KeyEvent.ACTION_UP) {
                    if (StringUtils.isNotBlank(containerNoEdit.getText().toString())) {
                        String containerNo = containerNoEdit.getText().toString();
                        Object type = containerTypeSpinner.getSelectedItem();
                        getContainerDetailData(item.getContainerNo(), (type == null ? "" : type.toString()) + containerNoEdit.getText().toString());
                    } else {
                        ToastUtil.toast(ContainerActivity.this, getResources().getString(R.string.input_container_no));
                    }
                    // Closes the dialog in both branches, as the dialog's own buttons do.
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // Updated only when the guard passed, so a skipped event does not extend the
                    // one-second window.
                    firstTime = curTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Binds each FlightContainer to the container_item layout and attaches the stored listeners on
     * every bind; init sets all four before it gives the adapter to the list.
     */
    class ContainerItemAdapter extends CommonBaseAdapter<FlightContainer> {
        private View.OnClickListener onChangeClickListener;
        private View.OnClickListener onLoadClickListener;
        private View.OnClickListener onLoadReturnClickListener;
        private View.OnClickListener onReturnClickListener;

        public ContainerItemAdapter(Context context) {
            this(context, R.layout.container_item, new ArrayList<FlightContainer>());
        }

        public ContainerItemAdapter(Context context, int layoutId, List<FlightContainer> data) {
            super(context, layoutId, data);
        }

        public ContainerItemAdapter(Context context, List<FlightContainer> datas) {
            this(context, R.layout.container_item, datas);
        }

        @Override
        public void convert(int position, CommonViewHolder holder) {
            FlightContainer item = getItem(position);
            // Rows whose container number contains the marker text get a pink background and all
            // other rows white; the empty check keeps contains from running on null.
            holder.setBackGround(R.id.ll_container_item_layout, !TextUtils.isEmpty(item.getContainerNo()) && item.getContainerNo().contains("追加") ? R.color.carousel_pink : R.color.white);
            holder.setText(R.id.choose_bag_no, item.getContainerNo());
            holder.setText(R.id.choose_bag_flight_line, item.getPiece() + "");
            holder.setText(R.id.choose_bag_flight, item.getSortDest());
            holder.setText(R.id.container_type, item.getType());
            // Status codes 0 to 5 map to their string resources; any other value sets no status
            // text here.
            if ("0".equals(item.getCurStatus())) {
                holder.setText(R.id.container_state, getResources().getString(R.string.container_state_0));
            } else if ("1".equals(item.getCurStatus())) {
                holder.setText(R.id.container_state,  getResources().getString(R.string.container_state_1));
            } else if ("2".equals(item.getCurStatus())) {
                holder.setText(R.id.container_state,  getResources().getString(R.string.container_state_2));
            } else if ("3".equals(item.getCurStatus())) {
                holder.setText(R.id.container_state,  getResources().getString(R.string.container_state_3));
            } else if ("4".equals(item.getCurStatus())) {
                holder.setText(R.id.container_state,  getResources().getString(R.string.container_state_4));
            } else if ("5".equals(item.getCurStatus())) {
                holder.setText(R.id.container_state,  getResources().getString(R.string.container_state_5));
            }
            // The calling fragment picks the mode. From either load pick fragment only the load
            // button shows. From the load-return fragment the same button is relabelled as a
            // return and wired to the load-return listener. Otherwise, including a null from, the
            // change and return buttons are wired.
            if (from != null && (from.equals(LoadContainerPickFragment.class.getName())
                    || from.equals(LoadPickFragment.class.getName()))
                    ) {
                holder.getViewById(R.id.container_change_btn).setVisibility(View.GONE);
                holder.getViewById(R.id.container_return_btn).setVisibility(View.GONE);
                // The listeners cast this position tag back to int to find the row.
                holder.setTag(R.id.container_load_btn, position);
                holder.getViewById(R.id.container_load_btn).setVisibility(View.VISIBLE);
                holder.setOnclickListener(R.id.container_load_btn, onLoadClickListener);
            } else if (
                    from != null && (from.equals(LoadReturnFragment.class.getName()))
                    ) {
                holder.getViewById(R.id.container_change_btn).setVisibility(View.GONE);
                holder.getViewById(R.id.container_return_btn).setVisibility(View.GONE);
                holder.setText(R.id.container_load_btn, "退回");
                holder.setTag(R.id.container_load_btn, position);
                holder.getViewById(R.id.container_load_btn).setVisibility(View.VISIBLE);
                holder.setOnclickListener(R.id.container_load_btn, onLoadReturnClickListener);
            } else {
                holder.setTag(R.id.container_change_btn, position);
                holder.setTag(R.id.container_return_btn, position);
                holder.setOnclickListener(R.id.container_change_btn, onChangeClickListener);
                holder.setOnclickListener(R.id.container_return_btn, onReturnClickListener);
            }
        }

        public void setOnChangeClickListener(View.OnClickListener onChangeClickListener) {
            this.onChangeClickListener = onChangeClickListener;
        }

        public void setOnLoadClickListener(View.OnClickListener onLoadClickListener) {
            this.onLoadClickListener = onLoadClickListener;
        }

        public void setOnLoadReturnClickListener(View.OnClickListener onLoadReturnClickListener) {
            this.onLoadReturnClickListener = onLoadReturnClickListener;
        }

        public void setOnReturnClickListener(View.OnClickListener onReturnClickListener) {
            this.onReturnClickListener = onReturnClickListener;
        }
    }
}
