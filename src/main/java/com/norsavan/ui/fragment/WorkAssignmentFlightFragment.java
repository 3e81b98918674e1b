/*
 * Shows the flights for the stored airport and a chosen date, and lets the user assign each flight
 * to one of the users passed in the host activity's intent. init reads the intent extras and the
 * start date, builds both dialogs and the list adapter, and starts query. query fetches and sorts
 * the flights, keeps them in datas and fills the island spinner. search then filters datas into
 * the adapter. Manual assignment, auto assignment, adding a flight and attaching a found flight to
 * the current island all change datas or the adapter's list and then refresh the view.
 */
package com.norsavan.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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

import okhttp3.Call;

/**
 * The add, auto, date and toolbar text controls all share this class's onClick, which branches on
 * the clicked view's id.
 */
@NBSInstrumented
public class WorkAssignmentFlightFragment extends BaseFragment implements View.OnClickListener{
    public NBSTraceUnit _nbs_trace;

    /**
     * Root view inflated in onCreateView; setupBar and findById look up every widget through it,
     * so both must run after inflation.
     */
    private View view;
    private ListView flightLv;
    /**
     * Toolbar text view, labelled and wired in setupBar; init declares a local Button with the
     * same name for the list footer, which hides this field there.
     */
    private TextView button;

    /**
     * Shows the main date as MM-dd; clicking it opens a picker that reports to datelistener.
     */
    private TextView flightDateEt;
    private EditText flightNoEt;
    private Spinner positionSpinner;

    /**
     * Read from the intent extra "userList"; its order fixes the order of the user chooser, so the
     * chooser's index maps straight back into this list.
     */
    private List<User> userList;
    /**
     * Only sent with the auto assignment request.
     */
    private String userType;
    /**
     * Date for query, auto assignment and the add dialog's starting date; only datelistener
     * changes it after init.
     */
    private Calendar calendar;
    /**
     * Its list is what the screen shows: search replaces it with a filtered copy, while the add
     * path and the add dialog append to it directly.
     */
    private CommonBaseAdapter<Flight> flightAdapter;
    /**
     * Unfiltered flights for the current date; search reads from it, workAssignment edits its
     * entries in place, and each query replaces it.
     */
    private List<Flight> datas = new ArrayList<>();

    /**
     * Set by a list row click just before the user chooser opens; the chooser's click handler
     * reads it.
     */
    private Flight nowSelectFlight;
    /**
     * User chooser, built once in init, so it lists the users known at that time for the
     * fragment's whole life.
     */
    private Dialog dialog;
    private Dialog addFlightDialog;

    /**
     * Must run before init, which uses flightLv, flightDateEt and positionSpinner.
     */
    private void findById(){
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
     * Order matters: the intent extras must be read before onCreateDialog, which walks userList,
     * and the calendar must be set before onCreateAddFlightDialog, which formats its date.
     */
    private void init(){
        Intent intent = getActivity().getIntent();
        // Unchecked cast; the extra has to be a serialized List of User for the chooser to work.
        userList = (List<User>) intent.getSerializableExtra("userList");
        userType = intent.getStringExtra("userType");

        calendar = Calendar.getInstance();

        // Starts from PFConfig.nowTime instead of the device clock.
        calendar.setTime(PFConfig.nowTime);

        dialog = onCreateDialog();
        onCreateAddFlightDialog();

        String strTime = DateUtils.format(calendar.getTime(), "MM-dd");
        flightDateEt.setText(strTime);
        flightDateEt.setOnClickListener(this);

        // Starts empty and is filled by search once the first query returns.
        flightAdapter = new CommonBaseAdapter<Flight>(getActivity(), R.layout.item_flight_person, new ArrayList<Flight>()) {
            @Override
            public void convert(int position, CommonViewHolder holder) {
                Flight flight = getData().get(position);
                // The number is the 1-based position in the filtered list, so rows renumber each
                // time the filter changes.
                holder.setText(R.id.no, "" + (position + 1));
                holder.setText(R.id.flight_no, flight.getFlightNo());
                // When std is null no time text is set for the row.
                if(flight.getStd() != null) {
                    holder.setText(R.id.flight_date , DateUtils.format(flight.getStd(), "MM-dd HH:mm"));
                }
                holder.setText(R.id.person, flight.getName() == null ? "" : flight.getName());
                holder.setText(R.id.destination, flight.getDestination());
            }
        };
        flightLv.setAdapter(flightAdapter);
        flightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Positions at or past the data size, such as the footer row, do nothing.
                if(flightAdapter.getData().size() > position){
                    nowSelectFlight = flightAdapter.getData().get(position);
                    dialog.show();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        int fivedp = UIUtil.dpToPx(getContext(), 5);
        int btnHeight = UIUtil.dpToPx(getContext(), 65);
        // Footer button under the list that opens the per-user summary.
        Button button = new Button(getContext());
        button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, btnHeight));
        button.setBackgroundColor(getResources().getColor(R.color.blue_text));
        button.setText("确定");
        button.setTextAppearance(getContext(), R.style.TEXTVIEW_WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // showInfo summarizes the adapter's list, so it reflects only the flights the
                // current island filter shows.
                showInfo();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        flightLv.addFooterView(button);

        // First load uses the stored airport and the default format of the start date.
        String selectedAirport = App.getInstance().getPreUtils().airport.getValue();
        String selectedDate = DateUtils.format(calendar.getTime());
        query(selectedAirport, selectedDate);


        // Each selection reruns search over datas, so changing island refilters without a new
        // request.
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
        Log.i(TAG, "init finish");
    }

    /**
     * Shows the progress dialog, then fetches the flights for the airport and date; the success
     * path sorts, stores and filters them, and both paths hide the dialog.
     */
    private void query(String selectedAirport, String selectedDate){
        showProDialog();
        FlightNet.queryFlightHavePerson(selectedAirport, null, selectedDate, new FlightListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<Flight> response, int id) {
                Log.i(TAG, "onResponse");
                // First pass orders by std ascending; a flight with no std compares equal to every
                // other flight.
                Collections.sort(response, new Comparator<Flight>() {
                    @Override
                    public int compare(Flight o1, Flight o2) {
                        int result = 0;

                        if (o1.getStd() == null || o2.getStd() == null) {
                            return result;
                        } else {
                            // The millisecond difference is reduced to its sign: 08:00 against
                            // 09:30 gives -5400000, returned as -1.
                            result = Long.valueOf(o1.getStd().getTime() - o2.getStd().getTime()).intValue();
                            if (result != 0) {
                                result = result > 0 ? 1 : -1;
                            }
                            return result;
                        }
                    }
                });

                // Collections.sort is stable, so this second pass moves flights whose number
                // starts with one of the three listed prefixes to the front and keeps the std
                // order inside each group. Example: CA200 08:00, FM101 09:00, MU300 10:00 becomes
                // FM101, MU300, CA200.
                Collections.sort(response, new Comparator<Flight>() {
                    @Override
                    public int compare(Flight o1, Flight o2) {

                        // getFlightNo must be non-null on every flight in the response.
                        if ((o1.getFlightNo().startsWith("MU") || o1.getFlightNo().startsWith("FM") || o1.getFlightNo().startsWith("KN")) &&
                                !(o2.getFlightNo().startsWith("MU") || o2.getFlightNo().startsWith("FM") || o2.getFlightNo().startsWith("KN"))) {
                            return -1;
                        } else if (!(o1.getFlightNo().startsWith("MU") || o1.getFlightNo().startsWith("FM") || o1.getFlightNo().startsWith("KN")) &&
                                (o2.getFlightNo().startsWith("MU") || o2.getFlightNo().startsWith("FM") || o2.getFlightNo().startsWith("KN"))) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                // datas now refers to the sorted response list itself.
                datas = response;
                // Collects the distinct non-blank islands; HashSet order is unspecified, so the
                // middle spinner entries can appear in any order.
                Set<String> set = new HashSet<>();
                for(Flight flight : response) {
                    if(StringUtils.isNotBlank(flight.getSortIsland())) {
                        set.add(flight.getSortIsland());
                    }
                }
                // Two extra slots hold the fixed first and last entries: islands {A, B} give a
                // length of 4, with "全部" first, A and B in set order, and "其它" last.
                String[] items = new String[set.size() + 2];
                items[0] = "全部";
                int i = 1;
                Iterator<String> iterator = set.iterator();
                while(iterator.hasNext()) {
                    items[i++] = iterator.next();
                }
                items[i] = "其它";

                // The response can arrive after the fragment is detached, when getContext is null,
                // so the spinner is only refilled while the fragment is added.
                if(isAdded()){
                    UIUtil.setSpinnerValue(getContext(), positionSpinner, items);
                }

                // Applies the current spinner selection to the new datas before the progress
                // dialog is hidden.
                search();

                hidDialog();
                Log.i(TAG, "onResponse finish");
            }
        });
    }

    /**
     * This rebuilds the displayed list from datas, so datas must already hold a query response.
     * "全部" keeps every flight and "其它" keeps only flights with no sortIsland. Any other value
     * keeps flights whose sortIsland contains that text as a substring.
     */
    private void search() {
        // Works on a copy so the removals never touch datas.
        List<Flight> lists = new ArrayList<>();
        lists.addAll(datas);
        // Before the spinner has items there is no selection and every flight is shown.
        if (positionSpinner.getSelectedItem() != null) {
            String island = positionSpinner.getSelectedItem().toString();
            if("全部".equals(island) || "其它".equals(island)) {
                if("其它".equals(island)) {
                    List<Flight> removeList = new ArrayList<>();
                    for(Flight flight : lists) {
                        if(StringUtils.isNotBlank(flight.getSortIsland())) {
                            removeList.add(flight);
                        }
                    }
                    lists.removeAll(removeList);
                }
            } else {
                List<Flight> removeList = new ArrayList<>();
                for(Flight flight : lists) {
                    // A flight with a null sortIsland never matches a named island.
                    if(flight.getSortIsland() == null || !flight.getSortIsland().contains(island)) {
                        removeList.add(flight);
                    }
                }
                lists.removeAll(removeList);
            }

        }

        // Replaces the adapter's contents with the filtered copy.
        flightAdapter.refreshDatas(lists);
    }

    private void setupBar() {
        // Fills the shared title bar: sets the title, routes the back icon and the text button to
        // this fragment's onClick, and hides the setup icon.
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText("任务分配");

        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_icon);
        ivBack.setOnClickListener(this);

        ImageView leftBtn = (ImageView) view.findViewById(R.id.btn_setup);
        leftBtn.setVisibility(View.GONE);

        // This view's id, btn_setup_textview, is the onClick case that opens addFlightDialog.
        button = (TextView) view.findViewById(R.id.btn_setup_textview);
        button.setVisibility(View.VISIBLE);
        button.setText("新增航班");
        button.setOnClickListener(this);
    }

    /**
     * Builds a text summary of the displayed flights: for each distinct non-blank name, its flight
     * count and bag total; then every flight with a blank loginName. Example: two flights named X
     * with syBagNums 12 and null give "X\t2架次12件行李".
     */
    private void showInfo() {
        StringBuilder sb = new StringBuilder();
        List<Flight> flights = this.flightAdapter.getData();
        sb.append("合计" + "\n");
        // A Set, so each person is listed once no matter how many flights they hold.
        Set<String> names = new HashSet<>();
        for(Flight flight : flights) {
            if(StringUtils.isNotBlank(flight.getName())) {
                names.add(flight.getName());
            }
        }
        Iterator<String> iterator = names.iterator();
        while(iterator.hasNext()) {
            int nums = 0;
            int bags = 0;
            String name = iterator.next();
            for(Flight flight : flights) {
                if(name.equals(flight.getName())) {
                    nums++;
                    Integer bagNums = flight.getSyBagNums();
                    bags += bagNums == null ? 0 : bagNums;
                }
            }
            sb.append(name + "\t" + nums + "架次" + bags + "件行李" + "\n");
        }

        // Makes sure the heading for unassigned flights is written once and only when at least one
        // such flight exists.
        boolean bo = false;
        for(Flight flight : flights) {
            if(StringUtils.isBlank(flight.getLoginName())) {
                if(!bo) {
                    bo = true;
                    sb.append("您还有以下航班没有分配" + "\n");
                }
                sb.append(flight.getFlightNo() + "\n");
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("提示");
        // The StringBuilder is passed as the CharSequence message, with no conversion needed.
        dialog.setMessage(sb);
        dialog.setPositiveButton(android.R.string.ok, null);

        dialog.create().show();
    }

    /**
     * Sends one manual assignment built from the user's loginName and the flight's number, date,
     * departure and destination. On success it marks matching flights locally instead of
     * re-querying.
     */
    private void workAssignment(User user, Flight flight){
        showProDialog();
        SysUserWork sysUserWork = new SysUserWork();
        sysUserWork.setUserName(user.getLoginName());
        sysUserWork.setFlightNo(flight.getFlightNo());
        sysUserWork.setFlightDate(flight.getFlightDate());
        sysUserWork.setDeparture(flight.getDeparture());
        sysUserWork.setDestination(flight.getDestination());
        UserNet.workAssignment(sysUserWork, new SysUserWorkCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(SysUserWork response, int id) {
                hidDialog();
                // Matches on flight number, departure and destination from the response, not on
                // date, and updates every match, so showInfo counts it and the row shows the
                // person's name.
                for(Flight flight : datas) {
                    if(flight.getFlightNo().equals(response.getFlightNo()) &&
                            flight.getDeparture().equals(response.getDeparture()) &&
                            flight.getDestination().equals(response.getDestination())) {
                        flight.setName(user.getName());
                        flight.setLoginName(user.getLoginName());
                    }
                }
                // Redraws through the current filter so the new name appears.
                search();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFlightFragment", container);
        view = inflater.inflate(R.layout.fragment_work_assignment_flight, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFlightFragment");
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.add_btn:
                // Searches datas, not the filtered list, so flights hidden by the current island
                // filter can be found and added.
                String flightNo = flightNoEt.getText().toString();
                List<Flight> flights = new LinkedList<>();
                for(Flight flight : datas) {
                    // Matches either the full flight number or the number without its first two
                    // characters: typing "5101" finds "MU5101".
                    if(flightNo.equals(flight.getFlightNo()) ||
                            flightNo.equals(flight.getFlightNo().substring(2))) {
                        flights.add(flight);
                    }
                }
                if(flights.size() <= 0) {
                    ToastUtil.toast(getContext(), "没找到这个航班");
                } else {
                    final Dialog showFlightsDialog = DialogUtil.chooseFlightsDialog(getContext());
                    ListView listview = (ListView) showFlightsDialog.findViewById(R.id.listview);
                    // Lists the matching flights in a chooser so the user picks which one joins
                    // the displayed list.
                    final CommonBaseAdapter<Flight> flightChooseAdapter = new CommonBaseAdapter<Flight>(getContext(), R.layout.item_flight, flights) {
                        @Override
                        public void convert(int position, CommonViewHolder holder) {
                            Flight flight = getItem(position);
                            holder.setText(R.id.flight_no, flight.getFlightNo());
                            holder.setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()));
                            holder.setText(R.id.departure, flight.getDestination());
                            holder.setText(R.id.destination, flight.getSortIsland());
                        }
                    };
                    listview.setAdapter(flightChooseAdapter);

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view, position, this);
                            showFlightsDialog.dismiss();
                            Flight flight = flightChooseAdapter.getData().get(position);
                            List<Flight> flights = flightAdapter.getData();
                            // Relies on Flight.equals; a flight already shown leaves the list
                            // unchanged.
                            if(flights.contains(flight)) {
                                //TODO 提示
                            } else {
                                // The flight is appended to the adapter's list directly. Its
                                // sortIsland is set on the same object held in datas, so later
                                // filtering by this island keeps it. "全部" stores null and "其它" an empty string.
                                flights.add(flight);
                                String island = positionSpinner.getSelectedItem().toString();
                                flight.setSortIsland("全部".equals(island) ? null : "其它".equals(island) ? "" : island);
                                showProDialog();
                                // Saves the new sortIsland on the server. The list is changed
                                // before the request finishes, and onError only hides the progress
                                // dialog.
                                FlightNet.updateSortIsland(flight, new FlightCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hidDialog();
                                        super.onError(call, e, id);
                                    }

                                    @Override
                                    public void onResponse(Flight response, int id) {
                                        hidDialog();
                                    }
                                });
                                // Flights without a std are placed after the others.
                                Collections.sort(flights, new Comparator<Flight>() {
                                    @Override
                                    public int compare(Flight o1, Flight o2) {
                                        if (o1.getStd() == null) {
                                            return o2.getStd() == null ? 0 : 1;
                                        }
                                        if (o2.getStd() == null) {
                                            return -1;
                                        }
                                        return o1.getStd().compareTo(o2.getStd());
                                    }
                                });
                                // The list was changed in place instead of through refreshDatas,
                                // so the adapter is told to redraw.
                                flightAdapter.notifyDataSetChanged();
                            }
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
                    showFlightsDialog.show();
                }
                break;
            case R.id.auto_btn:
                // Asks the server to assign the flights of the current airport and date among
                // userList for userType.
                showProDialog();
                SysUserWork sysUserWork = new SysUserWork();
                sysUserWork.setDeparture(App.getInstance().getPreUtils().airport.getValue());
                sysUserWork.setUserList(userList);
                sysUserWork.setUserType(userType);
                sysUserWork.setFlightDate(calendar.getTime());
                UserNet.autoWorkAssignment(sysUserWork, new SysUserWorkListCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast follows the callback's default error handling.
                        super.onError(call, e, id);
                        ToastUtil.toast(getActivity(), "网络异常");
                        hidDialog();
                    }

                    @Override
                    public void onResponse(List<SysUserWork> response, int id) {
                        ToastUtil.toast(getActivity(), "成功分配");
                        hidDialog();
                        String selectedAirport = App.getInstance().getPreUtils().airport.getValue();
                        String selectedDate = DateUtils.format(calendar.getTime());
                        // Re-queries on success so the list shows the assignments the server made.
                        query(selectedAirport, selectedDate);
                    }
                });
                break;
            case R.id.btn_setup_textview:
                // The add dialog is built once in init and only shown here.
                addFlightDialog.show();
                break;
            case R.id.et_flightdate:
                // The picker opens on the current main date, and its result goes to datelistener.
                new DatePickerDialog(getActivity(),
                        datelistener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the normal super call and leave fragment creation unchanged.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }


    /**
     * Upper-cases a field's text in the default locale when the field loses focus. Each instance
     * holds the EditText it was built with, and this field hides the fragment's own flightNoEt.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {
        EditText flightNoEt;

        public MyOnFocusChangeListener(EditText editText) {
            this.flightNoEt = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String flightNo = flightNoEt.getText().toString();
                flightNoEt.setText(flightNo.toUpperCase(Locale.getDefault()));
            }
        }
    }

    /**
     * Wires the add-flight dialog: the date defaults to calendar as it stood when this ran, so
     * later main date changes do not update it. Departure is prefilled with the stored airport,
     * and OK sends the flight to the server.
     */
    public void onCreateAddFlightDialog() {
        addFlightDialog = DialogUtil.addFlightDialog(getContext());

        final EditText flightDateEt = (EditText) addFlightDialog.findViewById(R.id.flight_date_et);
        String strTime = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
        flightDateEt.setText(strTime);
        // Picks go to datelistener2, which writes only this dialog's date field.
        flightDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                new DatePickerDialog(getActivity(),
                        datelistener2,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        final EditText flightNoEt = (EditText) addFlightDialog.findViewById(R.id.flight_no_et);
        flightNoEt.setOnFocusChangeListener(new MyOnFocusChangeListener(flightNoEt));

        final EditText departureEt = (EditText) addFlightDialog.findViewById(R.id.departure_et);
        departureEt.setOnFocusChangeListener(new MyOnFocusChangeListener(departureEt));
        departureEt.setText(App.getInstance().getPreUtils().airport.getValue());

        final EditText destinationEt = (EditText) addFlightDialog.findViewById(R.id.destination_et);
        destinationEt.setOnFocusChangeListener(new MyOnFocusChangeListener(destinationEt));

        // The scheduled-arrival section is hidden, so it is never filled for added flights.
        final View layout = addFlightDialog.findViewById(R.id.flight_sta_layout);
        layout.setVisibility(View.GONE);

        TextView cancelBtn = (TextView) addFlightDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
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
                // Upper-cased again because the focus listener runs only on focus loss, which may
                // not have happened when OK is tapped.
                flight.setFlightNo(flightNoEt.getText().toString().toUpperCase(Locale.getDefault()));
                // The field holds yyyy-MM-dd text, as written by this method and by datelistener2.
                flight.setFlightDate(DateUtils.parseDate(flightDateEt.getText().toString()));
                flight.setDeparture(departureEt.getText().toString().toUpperCase(Locale.getDefault()));
                flight.setDestination(destinationEt.getText().toString().toUpperCase(Locale.getDefault()));


                String island = positionSpinner.getSelectedItem().toString();

                // "全部" and "其它" leave sortIsland null; search's "其它" filter keeps blank islands,
                // so the new flight still shows there.
                if("全部".equals(island) || "其它".equals(island)) {

                } else {
                    flight.setSortIsland(island);
                }

                // No progress dialog is shown here, and the dialog stays open after a failure.
                FlightNet.addFlight(flight, new FlightCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(getActivity(), "新增失败");
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(Flight response, int id) {
                        // The returned flight goes into both datas and the adapter list, added
                        // last with no re-sort, until the next query.
                        datas.add(response);
                        flightAdapter.addData(response);
                        addFlightDialog.dismiss();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * Builds the user chooser with names in userList order, so which is an index into userList;
     * nowSelectFlight must be set before it opens.
     */
    public Dialog onCreateDialog() {
        String[] users = new String[userList.size()];
        for(int i=0;i<users.length;i++) {
            users[i] = userList.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("用户选择")
                .setItems(users, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        User user = userList.get(which);
                        Log.d(TAG, "user is " + user.getLoginName() + " flight is " + nowSelectFlight.getFlightNo());
                        workAssignment(user, nowSelectFlight);
                    }
                });
        return builder.create();
    }


    @Override
    public void onStart() {
        // Each lifecycle override only brackets its super call with tracing session calls.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFlightFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFlightFragment");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFlightFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFlightFragment");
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

    /**
     * This uses its own calendar, so a date picked here does not change the date used by the
     * main list, auto assignment or the next query.
     */
    DatePickerDialog.OnDateSetListener datelistener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int i, int j, int k) {
            // Calendar.set(year, month, day) keeps the current time of day from getInstance; only
            // the date part shows in yyyy-MM-dd.
            Calendar picked = Calendar.getInstance();
            picked.set(i, j, k);
            String strTime = DateUtils.format(picked.getTime(), "yyyy-MM-dd");
            EditText flightDateEt = (EditText) addFlightDialog.findViewById(R.id.flight_date_et);
            flightDateEt.setText(strTime);
        }
    };

    /**
     * Created as a field during construction, so it already exists when init and onClick use it.
     * It changes the shared calendar and reloads the list. The month is zero-based: picking March
     * 5 gives j = 2, shown as "03-05".
     */
    DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int i, int j, int k) {
            calendar.set(Calendar.YEAR, i);
            calendar.set(Calendar.MONTH, j);
            calendar.set(Calendar.DAY_OF_MONTH, k);
            String strTime = DateUtils.format(calendar.getTime(), "MM-dd");
            flightDateEt.setText(strTime);

            String selectedAirport = App.getInstance().getPreUtils().airport.getValue();
            String selectedDate = DateUtils.format(calendar.getTime());
            // Reloads datas for the new date, which rebuilds the island spinner and reapplies the
            // filter.
            query(selectedAirport, selectedDate);
        }
    };
}
