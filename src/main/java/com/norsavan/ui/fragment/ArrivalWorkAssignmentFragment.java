/*
 * Builds a staff list for arrival work assignment and hands it to the flight assignment screen.
 * When the view is created, a list dialog asks for a shift type. Picking one stores it in userType
 * and loads the last saved schedule for that type and the stored airport, adding each named worker
 * to the adapter. Workers can also be added one at a time by number through the text field or the
 * add button, given a status by tapping a row, or removed by a long press. The enter button sends
 * the adapter's list and userType to NavActivity, naming ArrivalWorkAssignmentFlightFragment as
 * the fragment to show.
 */
package com.norsavan.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norsavan.App;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.SysUserWorkSchedule;
import com.norsavan.net.bean.User;
import com.norsavan.net.callback.SysUserWorkScheduleListCallback;
import com.norsavan.net.callback.UserListCallback;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.MaterialDialogUtil;
import com.norsavan.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 到港PDA工作-安排工作
 */
@NBSInstrumented
public class ArrivalWorkAssignmentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tracing handle used by the instrumentation hooks that wrap the lifecycle methods below.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the working list of User rows; addUser, queryLastWorkAssignment and the row dialogs
     * all change it, and the enter button reads it.
     */
    UserAdapter personAdapter;
    private View view;
    private ListView listview;
    private EditText noEt;
    private Button enterBtn;
    /**
     * Shift type text chosen in the type dialog; it stays null until a choice is made and is sent
     * with the list as the userType extra.
     */
    private String userType;

    public ArrivalWorkAssignmentFragment() {
    }


    /**
     * Lets the keyboard's done, send or enter key add a user, debounced so that one press reported
     * twice does not run the query twice.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        // Time of the last accepted trigger in milliseconds; with the system clock far above 1000,
        // the first press always passes.
        long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "onEditorAction " + actionId + " key enter");
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || (actionId == EditorInfo.IME_ACTION_SEND)) {
                // ignore repeated triggers within one second
                long secondTime = DateUtils.getSystemDate().getTime();
                // Example: after a press is accepted at 5000 ms, a press at 5600 ms gives 600 and
                // is ignored without moving firstTime; a press at 6100 ms gives 1100 and runs
                // addUser.
                if (secondTime - firstTime > 1000) {
                    addUser();
                    firstTime = secondTime;
                }
                // Returning true consumes the action, so the editor does not also apply its
                // default handling.
                return true;
            }
            return false;

        }
    };

    /**
     * Looks up the number typed in noEt and appends the match to the list; the progress dialog
     * shown here is hidden on both the error path and the response path.
     */
    private void addUser() {
        String noEtText = noEt.getText().toString();
        showProDialog();
        UserNet.query(noEtText, new UserListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<User> response, int id) {
                hidDialog();
                // A user is added only when the query returns exactly one match; zero or several
                // matches add nothing and show no message.
                if (response != null && response.size() == 1) {
                    for (User user : response) {
                        // Duplicates are found with List.contains, so this depends on User.equals;
                        // a repeat only shows a toast.
                        if (!personAdapter.getData().contains(user)) {
                            personAdapter.addData(user);
                        } else {
                            ToastUtil.toast(getActivity(), "用户已存在");
                        }
                    }
                }

                // Refocusing the field and selecting its text lets the next number be typed
                // straight over the last one.
                noEt.requestFocus();
                noEt.selectAll();
            }
        });
    }

    /**
     * Must run before init, which uses the listview, noEt and enterBtn found here.
     */
    private void findById() {
        listview = (ListView) view.findViewById(R.id.lv_flight);
        noEt = (EditText) view.findViewById(R.id.et_no);
        enterBtn = (Button) view.findViewById(R.id.enter_btn);
        Button addBtn = (Button) view.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
    }

    /**
     * Wires the list and input listeners, then opens the shift type dialog at once; the choice
     * made there triggers the schedule query.
     */
    private void init() {
        enterBtn.setOnClickListener(this);
        personAdapter = new UserAdapter(getActivity());
        listview.setAdapter(personAdapter);
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The user is captured now, so the confirm callback removes this object even if
                // the rows shift before it fires.
                final User user = personAdapter.getItem(position);
                DialogUtil.showText(getActivity(), "移除确定", "确定要移除这个人么", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        personAdapter.removeData(user);
                    }
                }).show();
                return true;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The chosen index becomes the work state: 0 for 正常, 1 for 休假, 2 for 新进. The
                // adapter shows green only for 0 or no state, so choosing 休假 turns the row red.
                List<String> strings = Arrays.asList(new String[]{"正常", "休假", "新进"});
                MaterialDialogUtil.showListDialog(getActivity(), "员工状态", strings
                        , (MaterialDialog.ListCallback) (dialog, v, which, sequence) -> {
                            // position is the row tapped when the dialog opened; the item is
                            // looked up again at selection time.
                            personAdapter.getItem(position).setWorkState(which);
                            personAdapter.getItem(position).setWorkStateName(sequence.toString());
                            personAdapter.notifyDataSetChanged();
                        });
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        noEt.setOnEditorActionListener(onEditorActionListener);
        List<String> strings = Arrays.asList(new String[]{"国内到达0800-2300", "国内到达2300-0800", "国际到达0600-0700", "国际到达0700-0900", "国际到达0900-1000", "国际到达1000-2100", "国际到达2100-2300", "国际到达2300-2400", "国际到达2400-0600"});
        // The label text itself, not its index, is stored as userType and later sent as the
        // schedule's worktype.
        MaterialDialogUtil.showListDialog(getContext(), "类型选择", strings, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                userType = text.toString();
                queryLastWorkAssignment();
            }
        });
        // Keeps the soft keyboard hidden when the screen first shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Asks the server for the last saved schedule that matches the stored airport and userType,
     * then merges its workers into the current list without removing anyone already there.
     */
    private void queryLastWorkAssignment() {
        showProDialog();
        SysUserWorkSchedule sysUserWorkSchedule = new SysUserWorkSchedule();
        sysUserWorkSchedule.setAirport(App.getInstance().getPreUtils().airport.getValue());
        sysUserWorkSchedule.setWorktype(userType);
        UserNet.queryLastWorkAssignment(sysUserWorkSchedule, new SysUserWorkScheduleListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<SysUserWorkSchedule> response, int id) {
                for (SysUserWorkSchedule sysUserWorkSchedule : response) {
                    // Rows that lack either the login name or the display name are skipped, so
                    // only complete entries become User rows, each carrying the saved status and
                    // status name.
                    if (!StringUtils.isBlank(sysUserWorkSchedule.getUserName()) && !StringUtils.isBlank(sysUserWorkSchedule.getName())) {
                        User user = new User(sysUserWorkSchedule.getUserName(), sysUserWorkSchedule.getName(), sysUserWorkSchedule.getStatus(), sysUserWorkSchedule.getStatusName());
                        // The same contains check as in addUser stops a worker added by hand from
                        // appearing twice when the schedule loads afterwards.
                        if (!personAdapter.getData().contains(user)) {
                            personAdapter.addData(user);
                        }
                    }
                }
                hidDialog();
            }
        });
    }

    private void setupBar() {
        TextView title = (TextView) view.findViewById(R.id.navigation_title);
        title.setText("员工选择");
        ImageView back = (ImageView) view.findViewById(R.id.iv_icon);
        back.setOnClickListener(this);
        ImageView setting = (ImageView) view.findViewById(R.id.btn_setup);
        setting.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The back icon closes the host activity; add_btn acts like pressing enter in noEt but
        // without the one-second debounce; enter_btn forwards the list.
        switch (v.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.add_btn: {
                addUser();
            }
            break;
            case R.id.enter_btn: {
                List<User> data = personAdapter.getData();
                Intent intent = new Intent();
                intent.setClass(getActivity(),NavActivity.class);
                intent.putExtra("fragmentName",ArrivalWorkAssignmentFlightFragment.class);
                // The list travels as a Serializable extra, so the User items must themselves be
                // serializable for the intent to be delivered.
                intent.putExtra("userList", (Serializable) data);
                intent.putExtra("userType", userType);
                startActivity(intent);

            }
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

    /**
     * Inflates the layout, then runs setupBar, findById and init in that order; init depends on
     * the views that findById looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment", container);
        view = inflater.inflate(R.layout.fragment_arrival_work_assignment, container, false);
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment");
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
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.ArrivalWorkAssignmentFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Shows each User with a 1-based row number, the name, the login name and a colored status
     * label.
     */
    class UserAdapter extends CommonBaseAdapter<User> {

        public UserAdapter(Context context) {
            // Starts with an empty ArrayList, which addData and removeData then grow and shrink.
            this(context, R.layout.item_user, new ArrayList<User>());
        }

        public UserAdapter(Context context, int layoutId, List<User> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(int position, CommonViewHolder holder) {
            User user = getData().get(position);
            holder.setText(R.id.position, String.valueOf(position + 1));
            holder.setText(R.id.name, user.getName());
            holder.setText(R.id.no, user.getLoginName());
            // A user with no status name shows 正常, matching the green color that the next line
            // picks for a null or zero work state.
            holder.setText(R.id.pieces, user.getWorkStateName() == null ? "正常" : user.getWorkStateName());
            holder.setColor(R.id.pieces, (user.getWorkState() == null || user.getWorkState() == 0) ? getResources().getColor(R.color.green) : getResources().getColor(R.color.red));
            holder.getViewById(R.id.pieces).setVisibility(View.VISIBLE);
        }


    }


}
