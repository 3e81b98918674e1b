/*
 * Builds a list of staff for a work assignment and hands it to the flight assignment screen. When
 * the view is created, a work type dialog appears; picking a type stores it in userType and loads
 * the users from the last schedule of that type for the configured airport into the adapter. Users
 * can also be added one at a time by login number, through the add button or the keyboard's enter
 * action, and removed with a long press. Tapping a row sets that user's work state from a fixed
 * list. The enter button starts NavActivity with WorkAssignmentFlightFragment, the current user
 * list and userType.
 */
package com.norsavan.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 员工选择
 */
@SuppressWarnings("all")
@NBSInstrumented
public class WorkAssignmentFragment extends BaseFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ListView listview;
    private EditText noEt;
    private Button enterBtn;
    /**
     * Set only when a type is picked in the type dialog; until then it is null, and that null is
     * what the enter button passes on.
     */
    private String userType;

    /**
     * personAdapter's list is the single store of chosen users; lookups, removals and the list
     * handed to the next screen all read from it.
     */
    UserAdapter personAdapter;
    private View view;

    /**
     * Queries users by the typed number and adds a user only when exactly one match comes back;
     * zero or several matches add nothing and show no message.
     */
    private void addUser() {
        final String input = noEt.getText().toString();
        showProDialog();
        UserNet.query(input, new UserListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<User> userList, int id) {
                hidDialog();
                if (userList != null && userList.size() == 1) {
                    for (User user : userList) {
                        // Duplicate detection uses the list's contains, so it follows User.equals.
                        if (!personAdapter.getData().contains(user)) {
                            // New users start in state 0, which the adapter shows as "正常" in
                            // green.
                            user.setWorkState(0);
                            personAdapter.addData(user);
                        } else {
                            ToastUtil.toast(getActivity(), "用户已存在");
                        }
                    }
                }
                // Focus and selection return to the input whether or not a user was added, so the
                // next number can be typed over the old one.
                noEt.requestFocus();
                noEt.selectAll();
            }
        });
    }

    private void findById() {
        listview = (ListView) view.findViewById(R.id.lv_flight);
        noEt = (EditText) view.findViewById(R.id.et_no);
        enterBtn = (Button) view.findViewById(R.id.enter_btn);
        Button addBtn = (Button) view.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
    }

    private void init() {
        enterBtn.setOnClickListener(this);
        //员工列表
        personAdapter = new UserAdapter(getActivity());
        listview.setAdapter(personAdapter);
        // Long press asks for confirmation and removes that User object from the adapter only if
        // the user confirms.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final User user = personAdapter.getItem(i);
                DialogUtil.showText(getActivity(), "移除确定", "确定要移除这个人么",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        personAdapter.removeData(user);
                                    }
                                }
                        ).show();
                return true;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                MaterialDialogUtil.showListDialog(getActivity(), "员工状态", Arrays.asList(new String[]{"正常", "休假", "新进"}),
                        (MaterialDialog.ListCallback) (materialDialog, itemView, position, charSequence) -> {
                            // The chosen position is stored as the work state: 0 for "正常", 1 for
                            // "休假", 2 for "新进"; for example, picking "休假" sets state 1, and the
                            // row turns red with that text.
                            personAdapter.getItem(i).setWorkState(position);
                            personAdapter.getItem(i).setWorkStateName(charSequence.toString());
                            personAdapter.notifyDataSetChanged();
                        }
                );
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        noEt.setOnEditorActionListener(onEditorActionListener);

        //类型选择
        MaterialDialogUtil.showListDialog(getContext(), "类型选择", Arrays.asList(new String[]{
                "国际出发0545-1430",
                "国际出发1430-1800",
                "国际出发1800-2300",
                "国际出发2300-0545",
                "国内出发2300-0500",
                "国内出发0500-0800",
                "国内出发0800-2300"}), new MaterialDialog.ListCallback() {
            // The type dialog opens on every view creation, and choosing a type immediately loads
            // that type's last schedule into the list.
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                userType = charSequence.toString();
                //自动把最后一班的添加进去
                queryLastWorkAssignment();
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    //输入完再按下ok键
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        //当前这次输入的时间，第一次按下的时候，赋值为现在的时间；
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "onEditorAction " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                // Same one-second debounce as the bag screen: firstTime starts at 1000, so the
                // first enter always passes, and any enter within 1000 ms of the last accepted one
                // is consumed without adding a user.
                long currentTime = DateUtils.getSystemDate().getTime();
                // 判断是否是两次输入之间的间隔是否是时间
                if (currentTime - firstTime > 1000L) {
                    //如果大于1秒，则确认是重新输入的；
                    addUser();
                    firstTime = currentTime;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Android recreates fragments through this public no-argument constructor.
     */
    public WorkAssignmentFragment() {
    }

    /**
     * 自动把最后一班的添加进去
     */
    private void queryLastWorkAssignment() {
        // The filter is the configured airport plus the chosen type, so results depend on the type
        // picked just before this call.
        showProDialog();
        SysUserWorkSchedule filter = new SysUserWorkSchedule();
        filter.setAirport(App.getInstance().getPreUtils().airport.getValue());
        filter.setWorktype(userType);

        UserNet.queryLastWorkAssignment(filter, new SysUserWorkScheduleListCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hidDialog();
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(List<SysUserWorkSchedule> sysUserWorkScheduleList, int id) {
                for (SysUserWorkSchedule sysUserWorkSchedule : sysUserWorkScheduleList) {
                    // Schedule rows lacking either a user name or a display name are skipped
                    // rather than added as incomplete users.
                    if (!StringUtils.isBlank(sysUserWorkSchedule.getUserName()) && !StringUtils.isBlank(sysUserWorkSchedule.getName())) {
                        // Unlike addUser, the work state here comes from the schedule's own status
                        // and status name.
                        User user = new User(sysUserWorkSchedule.getUserName(), sysUserWorkSchedule.getName(), sysUserWorkSchedule.getStatus(), sysUserWorkSchedule.getStatusName());
                        // Users already in the list, for example ones added by hand before the
                        // type was picked, are not added twice.
                        if (!personAdapter.getData().contains(user)) {
                            personAdapter.addData(user);
                        }
                    }
                }
                // The progress dialog is hidden only after the whole list has been merged.
                hidDialog();
            }
        });
    }


    /**
     * Starts empty and renders each User as one numbered row.
     */
    class UserAdapter extends CommonBaseAdapter<User> {
        public UserAdapter(Context context) {
            this(context, R.layout.item_user, new ArrayList<User>());
        }

        public UserAdapter(Context context, int layoutResId, List<User> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void convert(int position, CommonViewHolder holder) {
            User p = getData().get(position);
            // The row number is position + 1, so the first row shows 1.
            holder.setText(R.id.position, String.valueOf(position + 1));
            holder.setText(R.id.name, p.getName() == null ? "" : p.getName());
            holder.setText(R.id.no, p.getLoginName());
            holder.setText(R.id.pieces, p.getWorkStateName() == null ? "正常" : p.getWorkStateName());
            // Green only when the work state is null or 0; states 1 and 2 are drawn red.
            holder.setColor(R.id.pieces, (p.getWorkState() == null || p.getWorkState().intValue() == 0) ? getResources().getColor(R.color.green) : getResources().getColor(R.color.red));
            holder.getViewById(R.id.pieces).setVisibility(View.VISIBLE);
        }
    }

    private void setupBar() {
        TextView titleText = (TextView) view.findViewById(R.id.navigation_title);
        titleText.setText("员工选择");
        ImageView arrowImg = (ImageView) view.findViewById(R.id.iv_icon);
        arrowImg.setOnClickListener(this);
        ImageView btnSetup = (ImageView) view.findViewById(R.id.btn_setup);
        btnSetup.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFragment", container);
        view = inflater.inflate(R.layout.fragment_work_assignment, container, false);
        // setupBar and findById must run before init, which uses the list view, input and enter
        // button they assign.
        setupBar();
        findById();
        init();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.fragment.WorkAssignmentFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    //跳转到选择航班
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_icon:
                getActivity().finish();
                break;
            case R.id.add_btn:
                addUser();
                break;
            case R.id.enter_btn:
                // The adapter's live list is sent as a Serializable extra, along with the fragment
                // class for NavActivity to show and the chosen userType.
                List<User> userList = personAdapter.getData();
                Intent intent = new Intent();
                intent.setClass(getActivity(), NavActivity.class);
                intent.putExtra("fragmentName", WorkAssignmentFlightFragment.class);
                intent.putExtra("userList", (Serializable) userList);
                intent.putExtra("userType", userType);
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
