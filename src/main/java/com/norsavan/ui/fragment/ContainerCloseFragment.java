/*
 * Lets a user look up the containers of one departure flight, tick some of them, and send the
 * ticked ones to the server to be closed or reopened, with a summary per destination shown above
 * the list. A query starts from the flight number and month-day fields, through the button, the
 * keyboard enter key, or a scanned bag number that fills those fields first. Each query goes
 * through getContainerData, whose response refills FlightContainerAdapter and rebuilds the header
 * summary. The adapter keeps one boolean tick per row, which the close and open actions read
 * before posting and then re-querying. The shared calendar field supplies the year that the
 * month-day text lacks, and views must be bound in findById before init wires their listeners.
 */
package com.norsavan.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightContainerListCallback;
import com.norsavan.ui.bag.ContainerDetailActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.HttpUtils;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;

@NBSInstrumented
public class ContainerCloseFragment extends BaseFragment implements View.OnClickListener, ScanerCallBack {
    public NBSTraceUnit _nbs_trace;
    private View view;
    private Button queryBtn;
    private Button closeContainerBtn;
    private Button openContainerBtn;
    private TextView flightDateText;// 航班日期
    private EditText flightNoEdit;// 航班号
    private TextView resultText;
    private ListView listview;
    private CheckBox checkbox;
    private LinearLayout headerLinearLayout;
    /**
     * Owns the per-row tick states. It is created anew in init, so each onCreateView starts with
     * an empty list.
     */
    private FlightContainerAdapter adapter;
    /**
     * Container kinds taken from the application instance in init. Their values fill the type
     * picker, and a position chosen there indexes straight back into this list.
     */
    private List<Dict> bagContainerKinds;

    /**
     * Holds the chosen flight date. Only month and day are shown on screen, so this calendar's
     * year is what getContainerData puts in front of the field text to build the query date.
     */
    private Calendar calendar = Calendar.getInstance();// 日期

    /**
     * Binds each widget from the inflated root. This must run before init, which dereferences
     * these fields.
     */
    private void findById() {
        queryBtn = (Button) view.findViewById(R.id.query_btn);
        closeContainerBtn = (Button) view.findViewById(R.id.close_container);
        openContainerBtn = (Button) view.findViewById(R.id.open_container);
        flightDateText = (TextView) view.findViewById(R.id.flight_date_text);
        flightNoEdit = (EditText) view.findViewById(R.id.flight_no_text);
        listview = (ListView) view.findViewById(R.id.listview);
        resultText = (TextView) view.findViewById(R.id.result_text);
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        headerLinearLayout = (LinearLayout) view.findViewById(R.id.header_linear_layout);
    }

    private void init() {
        queryBtn.setOnClickListener(this);
        closeContainerBtn.setOnClickListener(this);

        openContainerBtn.setOnClickListener(this);
        // Starts the calendar from PFConfig.nowTime, so the year used by queries is defined before
        // any date is picked.
        calendar.setTime(PFConfig.nowTime);
        //默认今天的日期
        flightDateText.setText(DateUtils.now("MM-dd"));
        flightDateText.setOnClickListener(this);
        flightNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        adapter = new FlightContainerAdapter(getActivity());
        listview.setAdapter(adapter);
        // Tapping a row flips both its on-screen checkbox and the adapter's stored state without a
        // full redraw. Both must change together, or getCheckedData would disagree with what the
        // user sees.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.toggle();
                adapter.setCheckState(position);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // The header checkbox sets every row at once. setCheckAll then redraws, so the row
        // checkboxes follow.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.setCheckAll(isChecked);
            }
        });

        // Keeps the soft keyboard hidden when the screen first shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        bagContainerKinds = App.getInstance().containerKinds;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.query_btn:
                getContainerData(true);
                break;
            case R.id.close_container:
                // Close and open both need at least one ticked row. An empty or never-loaded list
                // gets the same prompt to query first.
                if (adapter.getData() != null && adapter.getCheckedData().size() > 0) {
                    closeConatiner();
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.please_query_data));
                }
                break;
            case R.id.open_container:
                if (adapter.getData() != null && adapter.getCheckedData().size() > 0) {
                    openConatiner();
                } else {
                    ToastUtil.toast(getActivity(), getResources().getString(R.string.please_query_data));
                }
                break;
            case R.id.flight_date_text:
                // Opens the picker at the calendar's current date, so it shows the last choice or
                // the date taken from a scanned bag.
                new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // Reset restores today's month-day and empties the flight field, the list, the result
            // line and the destination summary. The calendar itself is not moved back.
            case R.id.reset_btn:
                flightDateText.setText(DateUtils.now("MM-dd"));
                flightNoEdit.setText("");
                adapter.clear();
                resultText.setText("");
                resultText.setVisibility(View.GONE);
                headerLinearLayout.removeAllViews();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 选定日期
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        // DatePicker months are zero-based like Calendar.MONTH, so the values go straight in. Only
        // the month-day is shown, while the year stays in the calendar for the query.
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String strDate = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateText.setText(strDate);
        }
    };

    /**
     * 输入完航班号点回车查询
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Time of the last accepted query, in epoch milliseconds. Because it starts at 1000, the
         * first enter is always more than a second later and goes through.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "TransportFragment " + actionId + "key enter");
            // Accepts the send action, the done action, or a hardware enter key. Any other editor
            // action returns false so the default handling runs.
            if ((actionId == EditorInfo.IME_ACTION_SEND) ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                    (actionId == EditorInfo.IME_ACTION_DONE)) {
                long secondTime = DateUtils.getSystemDate().getTime();
                // An enter within one second of the last accepted one is dropped. For example, a
                // press at t and another at t+600 ms run only one query, yet the second event is
                // still consumed by returning true.
                if (secondTime - firstTime > 1000) {
                    getContainerData(true);
                    firstTime = secondTime;
                }

                return true;
            }
            return false;
        }
    }

    /**
     * 获取容器数据
     */
    private void getContainerData(boolean showNoDataTips) {
        // showNoDataTips is false for the follow-up queries after close, open and a scan. In those
        // cases an empty result clears the list silently instead of showing the red no-data line.
        resultText.setVisibility(View.GONE);
        // Upper-cases the flight number with the default locale and writes it back, so "ab123" is
        // both queried and shown as "AB123".
        String flightNo = flightNoEdit.getText().toString().toUpperCase(Locale.getDefault());
        String flightDate = flightDateText.getText().toString();

        // A blank flight number or date stops here with a prompt in a toast and in the result
        // line. The result line stays hidden, because it was set to GONE just above.
        if (StringUtils.isBlank(flightNo) || StringUtils.isBlank(flightDate)) {
            ToastUtil.toast(getActivity(), getResources().getString(R.string.input_dept_flight_no));
            resultText.setText(getResources().getString(R.string.input_dept_flight_no));
            return;
        }
        flightNoEdit.setText(flightNo);

        // Builds the yyyy-MM-dd query date from the calendar's year and the field's MM-dd text.
        String date = calendar.get(Calendar.YEAR) + "-" + flightDate;

        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));

        // The path is the query base, then the configured airport value, then the flight number
        // and the date, with slashes after the airport.
        String url= PFConfig.FlightContainerQuery
                + App.getInstance().getPreUtils().airport.getValue()
                + "/" + flightNo+"/"+date;
        Log.d(TAG, "url == " + url);



        HttpUtils.get()
                .url(url)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call, e,id);
                        hidDialog();
                        // On a network failure a red message appears in the result line, and the
                        // list and summary keep their previous content.
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response,int id) {
                        hidDialog();
                        if (response != null && response.size() > 0) {
                            // Replaces the typed flight number with the one the server returns for
                            // the first container.
                            flightNoEdit.setText(response.get(0).getFlightNo());
                            // Clears every tick before loading the new rows. Whatever states the
                            // tick array carries over by index when it is resized are therefore
                            // all false.
                            adapter.setCheckAll(false);
                            adapter.refreshDatas(response);

                            // The summary is rebuilt from scratch for each result.
                            headerLinearLayout.removeAllViews();

                            // Collects the distinct destinations. Containers with no destination
                            // are left out of the summary, and HashSet gives no fixed order for
                            // the destination blocks.
                            Set<String> allDest = new HashSet();
                            for (FlightContainer container : response) {
                                if (container.getSortDest() != null) {
                                    allDest.add(container.getSortDest());
                                }
                            }

                            // For each destination, counts its containers and splits them by
                            // native place. Example: rows with places T1, T1, S1 and null give a
                            // total of 4 and "T1:2, S1:1, other:1", since any value other than T1
                            // or S1, null included, counts as other.
                            for (String dest: allDest) {
                                int totalCount= 0;
                                int t1Count = 0;
                                int s1Count = 0;
                                int otherCount = 0;
                                for (FlightContainer container : response) {
                                    if (dest.equals(container.getSortDest())) {
                                        totalCount++;
                                        if ("T1".equals(container.getNativePlace())) {
                                            t1Count++;
                                        } else if ("S1".equals(container.getNativePlace())) {
                                            s1Count++;
                                        } else {
                                            otherCount++;
                                        }
                                    }
                                }

                                // Each destination adds three views: a row where the name and the
                                // count share the width by equal weight, a line with the
                                // native-place split, and a one-dp divider in the grey line
                                // colour.
                                LinearLayout siteLayout = new LinearLayout(getActivity());
                                siteLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                                siteLayout.setOrientation(LinearLayout.HORIZONTAL);
                                TextView siteText = new TextView(getActivity());
                                siteText.setText("目的地：" + dest);
                                siteText.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1f));
                                siteLayout.addView(siteText);
                                TextView siteTextCount = new TextView(getActivity());
                                siteTextCount.setText("容器数：" + totalCount);
                                siteTextCount.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,
                                        1f));
                                siteLayout.addView(siteTextCount);
                                headerLinearLayout.addView(siteLayout);

                                TextView textView = new TextView(getActivity());
                                textView.setText(String.format("T1:%d个,S1:%d个,其他:%d个", t1Count, s1Count,otherCount));
                                headerLinearLayout.addView(textView);

                                View view = new View(getContext());
                                //设置与divider相同的layoutparams即可
                                view.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        UIUtil.dpToPx(getContext(), 1)
                                ));
                                view.setBackgroundColor(getResources().getColor(R.color.grey_line));
                                headerLinearLayout.addView(view);
                            }
                        } else {
                            // A null or empty response clears both the list and the summary.
                            headerLinearLayout.removeAllViews();
                            adapter.clear();
                            if (showNoDataTips) {
                                resultText.setText(getResources().getString(R.string.query_no_data));
                                resultText.setBackgroundColor(Color.RED);
                                resultText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    private void closeConatiner() {
        // Serialises only the ticked rows to JSON and posts them as the body to the
        // transport-container endpoint. The response list is not read.
        String json = JSON.toJSONString(adapter.getCheckedData());
        Log.d(TAG, "closeConatiner " + PFConfig.TRANSPORT_CONTAINER);
        Log.d(TAG, "json == " + json);
        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));
        HttpUtils.postString()
                .url(PFConfig.TRANSPORT_CONTAINER)
                .content(json)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id ) {
                        super.onError(call,e,id);
                        hidDialog();
                        // A failed request leaves the ticks and the list as they were, so the user
                        // can retry.
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response,int id) {
                        hidDialog();
                        // Re-queries the current flight without the no-data tip, then reports
                        // success. The order matters: getContainerData hides the result line at
                        // once, so the success text has to be made visible after that call.
                        getContainerData(false);
                        resultText.setText(getResources().getString(R.string.container_close_success));
                        resultText.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Same flow as closeConatiner. The only difference in the request is state=0 in the query
     * string.
     */
    private void openConatiner() {
        String json = JSON.toJSONString(adapter.getCheckedData());
        Log.d(TAG, "openConatiner " + PFConfig.TRANSPORT_CONTAINER + "?state=0");
        Log.d(TAG, "json == " + json);
        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));
        HttpUtils.postString()
                .url(PFConfig.TRANSPORT_CONTAINER + "?state=0")
                .content(json)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call,e,id);
                        hidDialog();
                        resultText.setText(getResources().getString(R.string.network_error));
                        resultText.setBackgroundColor(Color.RED);
                        resultText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response,int id) {
                        hidDialog();
                        // As with closing, the re-query must come before the success text is
                        // shown, because it hides the result line.
                        getContainerData(false);
                        resultText.setText(getResources().getString(R.string.container_open_success));
                        resultText.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * List adapter over FlightContainer rows that also keeps one tick per row in checkStates,
     * index-aligned with the data.
     */
    private class FlightContainerAdapter extends CommonBaseAdapter<FlightContainer> {
        /**
         * Holds one entry per row. The observer resizes it on each change notification so that
         * indexes stay valid for convert and getCheckedData.
         */
        private boolean[] checkStates;

        public FlightContainerAdapter(Context context) {
            this(context, R.layout.transport_list_item, new ArrayList<FlightContainer>());
        }

        /**
         * 构造函数
         */
        public FlightContainerAdapter(Context context, int layoutViewId, List<FlightContainer> mDatas) {
            super(context, layoutViewId, mDatas);
            checkStates = new boolean[mDatas.size()];
            // On each change, copies the old ticks into an array of the new row count, keeping
            // states by index. Example: ticks [true,false,true] with a new count of 5 give
            // [true,false,true,false,false]; with a count of 2 they give [true,false].
            registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    boolean[] newArray = new boolean[getCount()];
                    System.arraycopy(checkStates, 0, newArray, 0, newArray.length > checkStates.length ? checkStates.length : newArray.length);
                    checkStates = newArray;
                }
            });
        }

        @Override
        public void convert(final int position, CommonViewHolder holder) {
            final FlightContainer bean = getItem(position);
            CheckBox cb = (CheckBox) holder.getViewById(R.id.checkbox);
            // Sets the checkbox from the stored state, because row views are reused and would
            // otherwise show another row's tick.
            cb.setChecked(checkStates[position]);
            holder.setText(R.id.choose_bag_no, bean.getContainerNo());
            holder.setText(R.id.choose_bag_flight, bean.getSortDest());
            holder.setText(R.id.container_type, bean.getType());


            // Hides the native-place tag when it is null or empty. T1 and S1 each get their own
            // background colour.
            if (bean.getNativePlace() == null || bean.getNativePlace().length() == 0) {
                holder.setVisible(R.id.tv_native_place, View.GONE);
            } else {
                holder.setVisible(R.id.tv_native_place, View.VISIBLE);
                if ("T1".equals(bean.getNativePlace())) {
                    holder.setBackGround(R.id.tv_native_place, R.color.molv);
                } else if ("S1".equals(bean.getNativePlace())) {
                    holder.setBackGround(R.id.tv_native_place, R.color.red);
                }
            }

            holder.setText(R.id.tv_native_place, bean.getNativePlace());

            // Tapping the type cell opens the kind picker for this row's container.
            holder.setOnclickListener(R.id.container_type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    initTypeSelectDialog(bean);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The piece count is turned into text by concatenating it with an empty string.
            holder.setText(R.id.choose_bag_num, bean.getPiece() + "");
            String state = "";

            // Status codes "0" to "5" map to their own labels. Any other value, null included,
            // leaves the status blank.
            if ("0".equals(bean.getCurStatus())) {
                state = getResources().getString(R.string.container_state_0);
            } else if ("1".equals(bean.getCurStatus())) {
                state = getResources().getString(R.string.container_state_1);
            } else if ("2".equals(bean.getCurStatus())) {
                state = getResources().getString(R.string.container_state_2);
            } else if ("3".equals(bean.getCurStatus())) {
                state = getResources().getString(R.string.container_state_3);
            } else if ("4".equals(bean.getCurStatus())) {
                state = getResources().getString(R.string.container_state_4);
            } else if ("5".equals(bean.getCurStatus())) {
                state = getResources().getString(R.string.container_state_5);
            }

            holder.setText(R.id.container_state, state);
            holder.setOnclickListener(R.id.container_show_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Passes the row's own flight and date (yyyy-MM-dd), even if the fields were
                    // edited after the query.
                    String flightNo = bean.getFlightNo();
                    String strDate = DateUtils.format(bean.getFlightDate(), "yyyy-MM-dd");
                    Intent intent = new Intent(getActivity(), ContainerDetailActivity.class);
                    intent.putExtra("flightNo", flightNo);
                    intent.putExtra("flightDate", strDate);
                    intent.putExtra("containerNo", bean.getContainerNo());
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * 获取勾选的容器
         */
        public List<FlightContainer> getCheckedData() {
            // Walks the data list and keeps, in list order, the rows whose tick is set. It relies
            // on checkStates being at least as long as the data, which the observer maintains.
            List<FlightContainer> containers = new ArrayList<>();

            for (int i = 0; i < mDatas.size(); i++) {
                if (checkStates[i])
                    containers.add(mDatas.get(i));
            }

            return containers;
        }

        /**
         * Sets every tick, then notifies. The notification also triggers the observer's resize.
         */
        public void setCheckAll(boolean checked) {
            for (int i = 0; i < checkStates.length; i++) {
                checkStates[i] = checked;
            }

            notifyDataSetChanged();
        }

        /**
         * Only flips the stored state. The caller toggles the visible checkbox itself, so no
         * redraw happens here.
         */
        public void setCheckState(int position) {
            checkStates[position] = !checkStates[position];
        }
    }

    private void initTypeSelectDialog(final FlightContainer container) {
        for (int i = 0; i < bagContainerKinds.size(); i++) {
            bagContainerKinds.get(i).getValue().equals(container.getType());
        }
        // The dialog items are the kind values in list order, so the selected position indexes
        // bagContainerKinds directly.
        String[] items = new String[bagContainerKinds.size()];
        for (int i = 0; i < bagContainerKinds.size(); i++) {
            items[i] = bagContainerKinds.get(i).getValue();
        }

        new MaterialDialog.Builder(getContext())
                .title("请选择性质")
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        String containerType = bagContainerKinds.get(position).getValue();

                        // Changes the container's type before the server answers. The old type is
                        // kept so that the failure path can put it back and redraw.
                        final String oldType = container.getType();
                        container.setType(containerType);
                        dialog.dismiss();
                        showProDialog();
                        FlightContainerNet.updateType(container, new FlightContainerCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                                hidDialog();
                                container.setType(oldType);
                                adapter.notifyDataSetChanged();
                                DialogUtil.showText(getContext(), "失败", "网络异常");
                            }

                            @Override
                            public void onResponse(FlightContainer response, int id) {
                                hidDialog();
                                DialogUtil.showText(getContext(), "成功", "修改成功");
                                // The redraw shows the new type, which was already set on the bean
                                // before the request.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the superclass call with tracing hooks without changing
        // the order of the super calls.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerCloseFragment", container);
        // Inflates the layout without attaching it, then binds views before init, which needs
        // them. This runs on every view creation, so a new adapter replaces any earlier list.
        view = inflater.inflate(R.layout.fragment_container, container, false);
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerCloseFragment");
        return view;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerCloseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerCloseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerCloseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.ContainerCloseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void returnScanCode(String code) {
        // Trims the scanned code before using it as a bag number.
        String text = code.trim();
        queryByBagNo(text);
    }

    private void queryByBagNo(String bagNo) {
        // Looks up by bag number on the airport-level path, with bagNo sent as a query parameter
        // instead of the flight and date path segments.
        String url= PFConfig.FlightContainerQuery + App.getInstance().getPreUtils().airport.getValue();
        Log.d(TAG,"query transport Bag at "+url+"?bagNo=" + bagNo + "&userId=" + App.getInstance().getPreUtils().username.getValue());
        showProDialog(getString(R.string.hint_busy),getString(R.string.hint_search));
        HttpUtils.get()
                .url(url)
                .addParams("bagNo", bagNo)
                .build()
                .execute(new FlightContainerListCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call,e,id);
                        hidDialog();
                        ToastUtil.toast(getActivity(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(List<FlightContainer> response,int id) {
                        if (response != null && response.size() > 0) {
                            // Fills the flight number and date from the first result and moves the
                            // calendar to that flight date. The follow-up getContainerData then
                            // uses its year, and the date picker opens on it.
                            flightNoEdit.setText(response.get(0).getFlightNo());
                            String strDate = DateUtils.format(response.get(0).getFlightDate(), "MM-dd");
                            calendar.setTime(response.get(0).getFlightDate());
                            flightDateText.setText(strDate);
                            // Shows the bag lookup result at once, then re-queries by the
                            // filled-in flight without the no-data tip.
                            adapter.setCheckAll(false);
                            adapter.refreshDatas(response);
                            getContainerData(false);
                        } else {
                            resultText.setText(getResources().getString(R.string.query_no_data));
                            resultText.setBackgroundColor(Color.RED);
                            resultText.setVisibility(View.VISIBLE);
                        }
                        // Here the progress dialog is hidden only after the result is applied,
                        // while the follow-up query shows its own dialog.
                        hidDialog();
                    }
                });
    }
}
