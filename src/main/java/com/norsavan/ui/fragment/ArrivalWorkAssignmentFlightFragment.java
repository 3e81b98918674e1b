/*
 * Shows arrival flights for the configured airport and a chosen day, filters them by conveyor, and
 * assigns each flight to a user, either one at a time or automatically. onCreateView runs
 * setupBar, findById and init in that order. init builds both dialogs and starts query. The query
 * response sorts the flights, stores them in datas, rebuilds the conveyor spinner and calls
 * search. search copies datas, filters it by the spinner selection and hands the result to
 * flightAdapter, so datas is the full set and the adapter holds only the shown subset. Assigning,
 * adding flights and moving flights between conveyors all change the shared Flight objects, then
 * redraw through search or directly on the adapter.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.FlightNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.SysUserWork;
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.FlightCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.net.callback.SysUserWorkCallback;
import com.norsavan.net.callback.SysUserWorkListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;

/**
 * 到港任务分配界面
 * <p/>
 * 1.根据机场,日期查询航班
 * 2.数据先根据时间排序,再将MU,FM,KN航班排在前面
 * 3.根据转盘(deptConveyor)过滤数据
 */
@NBSInstrumented
public class ArrivalWorkAssignmentFlightFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Instrumentation trace handle; the instrumentation library uses it, and nothing in this class
     * reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Users passed in through the activity intent. The user picker and automatic assignment both
     * read this list, and onCreateDialog needs it to be non-null.
     */
    private List<User> userList;
    private String userType;

    private View view;
    private EditText flightNoEt;
    private TextView button;
    private ListView flightLv;
    private Spinner positionSpinner;//转盘

    private Dialog dialog;
    private Dialog addFlightDialog;

    /**
     * Full, sorted result of the last query before any conveyor filtering; null until the first
     * response arrives. search always starts from this list.
     */
    private List<Flight> datas;
    private TextView flightDateEt;
    private CommonBaseAdapter<Flight> flightAdapter;

    /**
     * Holds the main query date.
     */
    private Calendar calendar;//查询日期
    /**
     * Date and time of day for the new flight's STA. It starts at 12:00:00 on the current date.
     */
    private Calendar calendar2;//同时控制addFlightDialog中日期和到达时间控件
    /**
     * Flight whose row was tapped last. The user-choice dialog reads it when a name is picked, so
     * the row click must set it before the dialog is shown.
     */
    private Flight nowSelectFlight;

    /**
     * Must run before init, because init writes into flightDateEt, flightLv and positionSpinner.
     */
    private void findById() {
        flightLv = (ListView) view.findViewById(R.id.lv_flight);
        flightDateEt = (TextView) view.findViewById(R.id.et_flightdate);
        flightNoEt = (EditText) view.findViewById(R.id.et_flight_no);
        positionSpinner = (Spinner) view.findViewById(R.id.mark_position_spinner);

        Button addBtn = (Button) view.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);

        Button autoBtn = (Button) view.findViewById(R.id.auto_btn);
        autoBtn.setOnClickListener(this);

    }

    /**
     * Order matters: both calendars are set before the dialogs are built, because
     * onCreateAddFlightDialog reads calendar and calendar2 to fill its date and STA fields.
     */
    private void init() {
        Intent intent = getActivity().getIntent();
        // Unchecked cast of the serializable extra. A missing extra leaves userList null, and
        // onCreateDialog then fails on userList.size().
        userList =  (List<User>) intent.getSerializableExtra("userList");
        userType = intent.getStringExtra("userType");

        // Both calendars start from PFConfig.nowTime, not the device clock.
        calendar = Calendar.getInstance();
        calendar.setTime(PFConfig.nowTime);

        calendar2 = Calendar.getInstance();
        calendar2.setTime(PFConfig.nowTime);
        calendar2.set(Calendar.HOUR_OF_DAY, 12);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);

        //创建用户选择对话框和新增航班对话框
        dialog = onCreateDialog();
        // Builds the add-flight dialog and stores it in the addFlightDialog field itself.
        onCreateAddFlightDialog();

        flightDateEt.setText(DateUtils.format(calendar.getTime(),"MM-dd"));
        flightDateEt.setOnClickListener(this);

        // Row adapter for the shown flights. It starts empty and is filled by search.
        flightAdapter = new CommonBaseAdapter<Flight>(getActivity(), R.layout.item_flight_person,
                new ArrayList<Flight>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                Flight data = getData().get(position);
                // The number shown is the position within the filtered list plus one, so it
                // changes whenever the conveyor filter changes.
                holder.setText(R.id.no, position + 1 + "");
                holder.setText(R.id.flight_no, data.getFlightNo());
                // A flight without an STA keeps whatever date text the recycled row view last
                // held, because the field is only written when an STA exists.
                if (data.getSta() != null)
                    holder.setText(R.id.flight_date, DateUtils.format(data.getSta(),"MM-dd HH:mm"));
                holder.setText(R.id.person, data.getArrivalName()== null? "" : data.getArrivalName());
                holder.setText(R.id.destination, data.getDeparture());
            }
        };
        flightLv.setAdapter(flightAdapter);


        //给listView绑定事件
        flightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                // Guards against positions at or beyond the data size, such as the footer button
                // row added below.
                if(flightAdapter.getData().size() > position) {

                    nowSelectFlight = flightAdapter.getData().get(position);
                    dialog.show();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });


        //给listView绑定footer
        int dpToPx = UIUtil.dpToPx(getContext(), 5);
        // Footer height of 65 dp, converted to pixels for the layout params. The 5 dp value above
        // is computed but not applied in this block.
        int dpToPx2 =UIUtil.dpToPx(getContext(), 65);
        {
            Button footBtn = new Button(getContext());
            footBtn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dpToPx2));
            footBtn.setBackgroundColor(getResources().getColor(R.color.blue_text));
            footBtn.setText("确定");
            footBtn.setTextAppearance(getContext(),R.style.TEXTVIEW_WHITE);
            footBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showInfo();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Footer "确定" button that opens the per-user summary from showInfo.
            flightLv.addFooterView(footBtn);
        }

        //下拉选择框
        {
            // Placeholder choices until the first query response replaces them with the real
            // conveyor list.
            String[] datetime = {"全部", "其它"};
            UIUtil.setSpinnerValue(getContext(), positionSpinner, datetime);
        }

        // Initial load for the stored airport and the default date format of calendar.
        query(App.getInstance().getPreUtils().airport.getValue(), DateUtils.format(calendar.getTime()));

        //spinner点击事件
        positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                search();
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //根据机场,日期查询航班
    private void query(String airport, String day) {
        // Progress dialog is hidden in both onError and onResponse.
        showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
        FlightNet.queryFlightHavePerson(null, airport, day, new FlightListCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Flight> flights, int id) {

                //这里按时间排序
                Collections.sort(flights, new Comparator<Flight>() {
                    @Override
                    public int compare(Flight f1, Flight f2) {

                        // First pass orders by STA, mapping the millisecond difference to -1, 0 or
                        // 1. A pair where either STA is null compares as equal, so such flights
                        // are not moved relative to that neighbour.
                        int flag = 0;

                        if(f1.getSta() != null && f2.getSta() != null) {
                            flag = Long.valueOf(f1.getSta().getTime() - f2.getSta().getTime()).intValue();
                            if(flag != 0) {
                                flag = flag > 0 ? 1 : -1;
                            }
                        }

                        return flag;
                    }
                });

                //这里按航司排序,将MU,FM,KN的航班放前面
                Collections.sort(flights, new Comparator<Flight>() {
                    @Override
                    public int compare(Flight f1, Flight f2) {

                        // Second pass moves MU, FM and KN flights ahead of all others and treats
                        // pairs inside either group as equal. Collections.sort is stable, so the
                        // STA order from the first pass survives within each group. Example: KN1
                        // at 09:00, CA2 at 08:00 and MU3 at 10:00 end up as KN1, MU3, CA2.
                        int flag = 0;

                        if((f1.getFlightNo().startsWith("MU") || f1.getFlightNo().startsWith("FM") || f1.getFlightNo().startsWith("KN")) &&
                                !(f2.getFlightNo().startsWith("MU") || f2.getFlightNo().startsWith("FM")|| f2.getFlightNo().startsWith("KN"))) {

                            flag = -1;

                        } else if(!(f1.getFlightNo().startsWith("MU") || f1.getFlightNo().startsWith("FM")|| f1.getFlightNo().startsWith("KN")) &&
                                (f2.getFlightNo().startsWith("MU") || f2.getFlightNo().startsWith("FM")|| f2.getFlightNo().startsWith("KN"))) {
                            flag = 1;
                        }

                        return flag;
                    }
                });

                // Kept unfiltered; the spinner only narrows what the adapter shows.
                datas = flights;
                // TreeSet removes duplicates and keeps the non-blank conveyor names in sorted
                // order.
                Set<String> deptIslands = new TreeSet<String>();
                for(Flight f : flights) {
                    if(StringUtils.isNotBlank(f.getDeptConveyor())) {
                        deptIslands.add(f.getDeptConveyor());
                    }
                }

                // Two extra slots hold "全部" first and "其它" last. Example: conveyors 3, 1, 3 and
                // one blank give {1, 3}, so the spinner becomes 全部, 1, 3, 其它.
                String[] conveyors = new String[deptIslands.size() + 2];
                conveyors[0] = "全部";
                int i = 1;
                Iterator<String> iterator = deptIslands.iterator();
                while(iterator.hasNext()) {
                    String next = iterator.next();
                    conveyors[i] = next;
                    i++;
                }
                conveyors[i] = "其它";

                //下拉选择框
                UIUtil.setSpinnerValue(getContext(), positionSpinner, conveyors);
                // Applies the current spinner selection to the fresh data before the progress
                // dialog closes.
                search();
                hidDialog();
            }

        });
    }

    //根据转盘筛选
    private void search() {
        // Works on a copy so that removing entries never shrinks datas.
        List<Flight> shownFlights = new ArrayList<Flight>();
        if(datas != null) {
            shownFlights.addAll(datas);
        }

        if(positionSpinner.getSelectedItem() != null) {
            String deptIsland = positionSpinner.getSelectedItem().toString();

            // A specific conveyor keeps only flights whose conveyor equals it exactly. "其它" keeps
            // only flights with a blank conveyor. "全部" keeps everything.
            if(!"全部".equals(deptIsland) && !"其它".equals(deptIsland)) {

                //将不是当前deptIsland的过滤掉
                List<Flight> removeList = new ArrayList<Flight>();

                for(Flight flight : shownFlights) {
                    if(flight.getDeptConveyor() != null && flight.getDeptConveyor().equals(deptIsland)) {
                    } else {
                        removeList.add(flight);
                    }
                }
                // removeAll drops every entry equal to one in removeList, so equal flights are
                // removed together.
                shownFlights.removeAll(removeList);
            } else if("其它".equals(deptIsland)){


                //将deptIsland不为空的过滤掉
                List<Flight> removeList = new ArrayList<Flight>();

                for(Flight flight : shownFlights) {
                    if(StringUtils.isBlank(flight.getDeptConveyor())) {
                    } else {
                        removeList.add(flight);
                    }
                }
                shownFlights.removeAll(removeList);
            }

        }
        // Only the adapter's list changes here; datas is untouched.
        flightAdapter.refreshDatas(shownFlights);
    }

    /**
     * Hides the settings icon and turns its text view into the "新增航班" button, which onClick routes
     * to the add-flight dialog.
     */
    private void setupBar() {
        ((TextView) view.findViewById(R.id.navigation_title)).setText("任务分配");
        ImageView imageViewleft = (ImageView) view.findViewById(R.id.iv_icon);
        imageViewleft.setOnClickListener(this);

        ImageView setup = (ImageView) view.findViewById(R.id.btn_setup);
        setup.setVisibility(View.GONE);

        button = (TextView) view.findViewById(R.id.btn_setup_textview);
        button.setVisibility(View.VISIBLE);
        button.setText("新增航班");
        button.setOnClickListener(this);
    }


    //显示份数
    private void showInfo() {
        // Totals cover only the flights currently shown, which depend on the conveyor filter.
        StringBuilder sb = new StringBuilder();
        List<Flight> data = flightAdapter.getData();

        sb.append("合计\n");

        // Distinct non-blank arrival names. HashSet order is unspecified, so the order of the
        // summary lines can differ between calls.
        Set set = new HashSet();
        for(Flight f : data) {
            if(StringUtils.isNotBlank(f.getArrivalName())) {
                set.add(f.getArrivalName());
            }
        }

        for(Object o: set) {
            int personAllBags = 0;
            int personAllFlight = 0;
            for(Flight f : data) {
                if(o.equals(f.getArrivalName())) {
                    personAllFlight++;

                    personAllBags+= f.getSyBagNums() == null ? 0 : f.getSyBagNums();
                }
            }


            sb.append(o + "\t" +personAllFlight+ "架次"+personAllBags+"件行李" + "\n");
        }

        // The unassigned list tests getArrivalUserName, while the totals above group by
        // getArrivalName. The header line is written once, before the first unassigned flight.
        boolean show = false;
        for(Flight f : data) {
            if(StringUtils.isBlank(f.getArrivalUserName())) {
                if(!show) {
                    sb.append("您还有以下航班没有分配" + "\n");
                    show = true;
                }
                sb.append(f.getFlightNo() + "\n");
            }
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("提示");//标题
        alert.setMessage(sb);//内容
        alert.setPositiveButton(android.R.string.ok, null);
        alert.create().show();
    }


    //给单个用户分配航班
    private void workAssignment(final User user, Flight flight) {

        showProDialog();
        // Request carries the user's login name plus the flight's number, date, departure and
        // destination.
        SysUserWork sysUserWork = new SysUserWork();
        sysUserWork.setArrivalUserName(user.getLoginName());
        sysUserWork.setFlightNo(flight.getFlightNo());
        sysUserWork.setFlightDate(flight.getFlightDate());
        sysUserWork.setDeparture(flight.getDeparture());
        sysUserWork.setDestination(flight.getDestination());

        UserNet.workAssignment(sysUserWork, new SysUserWorkCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(SysUserWork sysUserWork, int id) {
                hidDialog();

                // Matches on flight number only, so every entry in datas with that number gets the
                // user's name and login name.
                for(Flight f : datas) {
                    if(f.getFlightNo().equals(sysUserWork.getFlightNo())) {
                        f.setArrivalName(user.getName());
                        f.setArrivalUserName(user.getLoginName());
                    }
                }

                // Re-filters from datas so the updated names appear in the list.
                search();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_setup_textview:
                addFlightDialog.show();
                break;
            case R.id.add_btn:
                // Adds a flight from datas into the list currently shown, which in practice moves
                // it onto the selected conveyor.
                String flightNo = flightNoEt.getText().toString();

                List<Flight> matchingFlights = new LinkedList<Flight>();
                for(Flight f : datas != null ? datas : new ArrayList<Flight>()) {
                    // Typing the number without its two-letter carrier prefix also matches.
                    // Example: "5101" matches "MU5101", because "MU5101".substring(2) is "5101".
                    if(flightNo.equals(f.getFlightNo()) || flightNo.equals(f.getFlightNo().substring(2))) {
                        matchingFlights.add(f);
                    }
                }

                if(matchingFlights.size() >0) {
                    final Dialog dialog = DialogUtil.chooseFlightsDialog(getContext());

                    ListView listview = (ListView) dialog.findViewById(R.id.listview);
                    ((TextView)dialog.findViewById(R.id.tv_title4)).setText("转盘");

                    // Candidate list in the chooser; its destination column shows each flight's
                    // current conveyor.
                    final CommonBaseAdapter chooseAdapter = new CommonBaseAdapter<Flight>(getContext(), R.layout.item_flight, matchingFlights) {
                        @Override
                        public void convert(int position, CommonViewHolder holder) {
                            Flight data = getItem(position);
                            holder.setText(R.id.flight_no, data.getFlightNo());
                            holder.setText(R.id.flight_date, DateUtils.format(data.getFlightDate()));
                            holder.setText(R.id.departure, data.getDeparture());
                            holder.setText(R.id.destination, data.getDeptConveyor());
                        }
                    };
                    listview.setAdapter(chooseAdapter);

                    final Dialog finalDialog = dialog;
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                            finalDialog.dismiss();
                            // This Flight object is the same one held in datas, so the conveyor
                            // change below also shows in datas and survives the next search.
                            final Flight flight = (Flight) chooseAdapter.getData().get(position);
                            List<Flight> flights = flightAdapter.getData();

                            // A flight already in the shown list is left alone. Exit is called
                            // before returning so that every Enter has a matching Exit.
                            if(flights.contains(flight)) {
                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }

                            flights.add(flight);

                            //分配到转盘中
                            String conveyor = positionSpinner.getSelectedItem().toString();
                            // "全部" clears the conveyor to null, "其它" sets it to an empty string
                            // (which the "其它" filter treats as blank), and any other choice stores
                            // the conveyor name.
                            flight.setDeptConveyor("全部".equals(conveyor) ? null : "其它".equals(conveyor) ? "" : conveyor);
                            showProDialog();
                            // The server update runs asynchronously. The local list is re-sorted
                            // and redrawn right away, whatever the server returns.
                            FlightNet.updateSortIsland(flight, new FlightCallback(){
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    hidDialog();
                                    super.onError(call, e, id);
                                }

                                @Override
                                public void onResponse(Flight flights, int id) {
                                    hidDialog();
                                }
                            });


                            //这里按时间排序
                            Collections.sort(flights, new Comparator<Flight>() {
                                @Override
                                public int compare(Flight f1, Flight f2) {

                                    // Flights without an STA sort after those that have one. Two
                                    // null STAs compare as equal.
                                    if(f1.getSta() == null || f2.getSta() == null) {
                                        return f1.getSta() == null ? (f2.getSta() == null ? 0 : 1) : -1;
                                    }
                                    int flag = Long.valueOf(f1.getSta().getTime() - f2.getSta().getTime()).intValue();
                                    return flag;
                                }
                            });

                            // Redraws from the mutated adapter list without going through search.
                            flightAdapter.notifyDataSetChanged();
                            NBSActionInstrumentation.onItemClickExit();

                        }
                    });

                    dialog.show();
                } else {
                    ToastUtil.toast(getContext(),"没找到这个航班");
                }


                break;

            case R.id.auto_btn:
                // Automatic assignment asks the server to assign the current user list for this
                // airport, user type and date.
                showProDialog();
                SysUserWork sysUserWork =new SysUserWork();
                sysUserWork.setDestination(App.getInstance().getPreUtils().airport.getValue());
                sysUserWork.setUserList(userList);
                sysUserWork.setUserType(userType);
                // Automatic assignment uses the main query date.
                sysUserWork.setFlightDate(calendar.getTime());

                UserNet.autoWorkAssignment(sysUserWork, new SysUserWorkListCallback(){

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        ToastUtil.toast(getActivity(), "网络异常");
                        hidDialog();
                    }

                    @Override
                    public void onResponse(List<SysUserWork> sysUserWork, int id) {
                        ToastUtil.toast(getActivity(), "成功分配");

                        hidDialog();
                        // Re-queries on success so that the assignments the server made show up in
                        // the list.
                        query(App.getInstance().getPreUtils().airport.getValue(), DateUtils.format(calendar.getTime()));
                    }
                });

                break;

            // Picking a date goes to datelistener, which updates the label and re-queries.
            case R.id.et_flightdate:
                // 显示日历并选择日期
                new DatePickerDialog(getActivity(), datelistener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.iv_icon:
                getActivity().finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fragment lifecycle methods wrap the super calls with instrumentation hooks and add no other
     * logic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * 点击分配弹出的对话框
     */
    public Dialog onCreateDialog() {

        //这里构造字符串数组
        final String[] userNames = new String[userList.size()];
        // Item i of the dialog is userList.get(i), so the click index maps straight back to the
        // user.
        for(int i = 0; i < userNames.length; i++) {
            userNames[i] = userList.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("用户选择")
                .setItems(userNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item

                        //根据位置得到user
                        final User user = userList.get(which);
                        // nowSelectFlight must already be set here; the row click assigns it
                        // before showing this dialog.
                        Log.d(TAG, "user is " + user.getLoginName() +
                                " flight is " + nowSelectFlight.getFlightNo());

                        //给用户分配航班
                        workAssignment(user, nowSelectFlight);
                    }
                });
        // Built once in init, so users added to userList later do not appear in the picker.
        return builder.create();
    }


    /**
     * Builds the add-flight form. Its date and STA pickers write into calendar2 through
     * datelistener2 and timeSetListener. On confirm it sends a new Flight to the server and
     * appends the server's reply to datas and to the adapter.
     */
    public void onCreateAddFlightDialog() {
        // This local shadows the field. The listeners below capture the local, and the field is
        // assigned at the end.
        Dialog addFlightDialog = DialogUtil.addFlightDialog(getContext());

        final EditText flightDateEt = (EditText) addFlightDialog.findViewById(R.id.flight_date_et);
        // Starts from the main query date in yyyy-MM-dd form. On confirm this text is parsed as
        // the flight date, separately from the STA.
        flightDateEt.setText(DateUtils.format(calendar.getTime(),"yyyy-MM-dd"));
        flightDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new DatePickerDialog(getActivity(), datelistener2, calendar2.get(Calendar.YEAR),
                        calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH)).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        final EditText flightNoEt = (EditText) addFlightDialog.findViewById(R.id.flight_no_et);
        // Each text field is upper-cased when it loses focus, and again on confirm.
        flightNoEt.setOnFocusChangeListener(new MyOnFocusChangeListener(flightNoEt));

        final EditText departureEt = (EditText) addFlightDialog.findViewById(R.id.departure_et);
        departureEt.setOnFocusChangeListener(new MyOnFocusChangeListener(departureEt));

        //目的地默认为当前机场
        final EditText destinationEt = (EditText) addFlightDialog.findViewById(R.id.destination_et);
        destinationEt.setOnFocusChangeListener(new MyOnFocusChangeListener(destinationEt));
        // Destination defaults to the stored airport code.
        destinationEt.setText(App.getInstance().getPreUtils().airport.getValue());


        EditText staEt = (EditText) addFlightDialog.findViewById(R.id.flight_sta);
        // Only the hour and minute are shown, 12:00 at first. The STA sent on confirm is calendar2
        // itself, not this shifted value.
        staEt.setText(DateUtils.format(DateUtils.addMonths(calendar2.getTime(),12), "HH:mm"));
        staEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 显示时间选择
                new TimePickerDialog(getActivity(), timeSetListener, calendar2.get(Calendar.HOUR_OF_DAY),
                        calendar2.get(Calendar.MINUTE), true).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView cancelBtn = (TextView) addFlightDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only dismisses the dialog; the typed values stay in the fields.
                addFlightDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView okBtn = (TextView) addFlightDialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Flight flight = new Flight();
                flight.setAirport(App.getInstance().getPreUtils().airport.getValue());
                // Locale.getDefault() is used for upper-casing the flight number, departure and
                // destination.
                flight.setFlightNo(flightNoEt.getText().toString().toUpperCase(Locale.getDefault()));
                flight.setFlightDate(DateUtils.parseDate(flightDateEt.getText().toString()));
                flight.setDeparture(departureEt.getText().toString().toUpperCase(Locale.getDefault()));
                flight.setDestination(destinationEt.getText().toString().toUpperCase(Locale.getDefault()));

                //转盘
                String conveyor = positionSpinner.getSelectedItem().toString();
                // The conveyor is set only when a specific one is selected; under "全部" or "其它" it
                // stays unset on the new Flight.
                if(!"全部".equals(conveyor) && !"其它".equals(conveyor)) {
                    flight.setDeptConveyor(conveyor);
                }

                // The STA takes its date from calendar2, which holds the date picked in this dialog.
                flight.setSta(calendar2.getTime());
                // On error a toast is shown and the dialog stays open for another try.
                FlightNet.addFlight(flight, new FlightCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(getActivity(),"新增失败");
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Flight flight, int id) {
                        // The returned flight is appended at the end without sorting or conveyor
                        // filtering, and it is also added to datas so later searches keep it.
                        datas.add(flight);
                        flightAdapter.addData(flight);
                        ArrivalWorkAssignmentFlightFragment.this.addFlightDialog.dismiss();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The date and time listeners reach the form fields through this field, so it must be set
        // before either picker can fire.
        this.addFlightDialog = addFlightDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFlightFragment", container);
        // The view must exist before setupBar, findById and init look up their widgets in it.
        this.view = inflater.inflate(R.layout.fragment_arrival_work_assignment_flight, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFlightFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFlightFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFlightFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFlightFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFlightFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Upper-cases the wrapped EditText's text when focus leaves it. The field name
     * notwithstanding, it is used for the flight number, departure and destination fields alike.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener{

        EditText flightNoEt;

        public MyOnFocusChangeListener(EditText editText) {
            flightNoEt = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus) {
                flightNoEt.setText(flightNoEt.getText().toString().toUpperCase(Locale.getDefault()));
            }
        }
    }

    /**
     * This writes the date into calendar2, which the new flight's STA uses. It does not change the
     * main query date, re-query or update the "MM-dd" label.
     */
    DatePickerDialog.OnDateSetListener datelistener2 = new DatePickerDialog.OnDateSetListener() {
        // Only year, month and day change here; the hour and minute chosen for the STA are kept.
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar2.set(Calendar.YEAR, year);
            calendar2.set(Calendar.MONTH, month);
            calendar2.set(Calendar.DAY_OF_MONTH, day);

            EditText flightDate = (EditText) addFlightDialog.findViewById(R.id.flight_date_et);
            flightDate.setText(DateUtils.format(calendar2.getTime(), "yyyy-MM-dd"));
        }
    };

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Seconds remain at 0 as set in init, so the STA is whole minutes. The date part comes
            // from datelistener2.
            calendar2.set(Calendar.MINUTE, minute);
            calendar2.set(Calendar.HOUR_OF_DAY, hourOfDay);

            EditText staEt = (EditText) addFlightDialog.findViewById(R.id.flight_sta);
            staEt.setText(DateUtils.format(calendar2.getTime(), "HH:mm"));
        }
    };

    /**
     * Changing the main date updates calendar, the "MM-dd" label and the query. It does not touch
     * calendar2.
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            flightDateEt.setText(DateUtils.format(calendar.getTime(),"MM-dd"));

            // Reloads from the server. Flights added locally that the server does not return are
            // dropped from datas.
            query(App.getInstance().getPreUtils().airport.getValue(), DateUtils.format(calendar.getTime()));
        }
    };
}
