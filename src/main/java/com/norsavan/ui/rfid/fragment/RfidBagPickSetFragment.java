/*
 * Lets the user choose a flight number, flight date and container, then opens
 * RfidBagMulti2Activity with those values. The flight and container can be typed in, or filled
 * from a scan: returnScanCode sends 12-digit numeric labels to a container lookup and all other
 * labels to a bag lookup. Both lookups fill the fields and split the container number into the
 * type spinner, the number edit and the suffix spinner through setConatinerNo. The search button
 * queries flights for the chosen airport; one match opens the next screen, several matches open a
 * chooser, and none shows a toast. onCreateView runs setupBar, findById, init, initData and
 * setViewsListener in that order, because init and the listeners read the views that findById
 * binds. The two string arrays mirror the spinner entries so that spinner positions can be mapped
 * to values.
 */
package com.norsavan.ui.rfid.fragment;

import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.FlightContainerNet;
import com.norsavan.net.FlightNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.bean.Flight;
import com.norsavan.net.bean.FlightContainer;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.net.callback.FlightContainerCallback;
import com.norsavan.net.callback.FlightListCallback;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.ui.rfid.activity.RfidBagMulti2Activity;
import com.norsavan.util.DateUtils;
import com.norsavan.util.DialogUtil;
import com.norsavan.util.TextViewUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

@NBSInstrumented
public class RfidBagPickSetFragment extends BaseFragment implements View.OnClickListener,
        ScanerCallBack {
    /**
     * Container type that takes no typed number. Selecting it clears and disables
     * bagContainerEdit, and getContainerNo still builds a number from it while the edit is blank.
     */
    private final static String SPECIAL_CONTAINER_TYPE = "追加";

    public NBSTraceUnit _nbs_trace;
    Button mBtnSearchButton;
    EditText EtFlightNo;
    TextView tvFlightDate;
    /**
     * Copied from the input fields each time the search button is clicked. init resets both to
     * empty strings.
     */
    String flightNo, flightDate;
    private View view;
    /**
     * This is a TextView, not a Spinner. It shows the chosen container kind value, and a click on
     * it opens containerKindDialog through onClick.
     */
    private TextView bagContainerKindSpinner;
    private Spinner bagContainerSuffixSpinner, bagContainerTypeSpinner;
    private EditText bagContainerEdit;
    /**
     * These arrays mirror the current entries of the type and suffix spinners, so that a position
     * can be mapped to its value. Whenever a spinner's entries are replaced, the matching array
     * must be replaced too, as init and the suffix dictionary callback do.
     */
    private String[] bagContainerTypeSpinnerArys, bagContainerSuffixSpinnerArys;


    /**
     * Must run after onCreateView has inflated view and before init, which reads these fields.
     */
    private void findById() {
        this.mBtnSearchButton = (Button) this.view.findViewById(R.id.btn_installed_sure);
        this.EtFlightNo = (EditText) this.view.findViewById(R.id.et_flightNo);
        this.tvFlightDate = (TextView) this.view.findViewById(R.id.et_flightDate);
        MyOnEditorActionListener myOnEditorActionListener = new MyOnEditorActionListener();
        // Makes the keyboard Done action, or Enter, on the flight field behave like a click on the
        // search button.
        this.EtFlightNo.setOnEditorActionListener(myOnEditorActionListener);
        //行邮内容-手输号码
        bagContainerEdit = (EditText) view.findViewById(R.id.bag_container_edit);
        //行邮内容-下拉
        bagContainerKindSpinner = (TextView) view.findViewById(R.id.bag_container_type2);
        // The fragment is the listener, so clicks arrive in onClick, which opens the kind chooser.
        bagContainerKindSpinner.setOnClickListener(this);
        bagContainerSuffixSpinner = (Spinner) view.findViewById(R.id.bag_container_type3);
        bagContainerTypeSpinner = (Spinner) view.findViewById(R.id.bag_container_spinner);
    }

    /**
     * 对话框 选择 集装器
     */
    private void containerKindDialog() {

        // Lists App's containerKinds, showing each entry's value and description in the same row
        // layout as the header.
        BaseQuickAdapter<Dict, BaseViewHolder> dictAdapter = new BaseQuickAdapter<Dict, BaseViewHolder>(
                R.layout.item_dict, App.getInstance().containerKinds) {
            @Override
            protected void convert(BaseViewHolder helper, Dict item) {
                helper.setText(R.id.value, item.getValue())
                        .setText(R.id.description, item.getDescription());
            }
        };

        // The header is inflated from the row layout so its two title columns line up with the
        // data rows.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_dict, null);
        ((TextView) header.findViewById(R.id.value)).setText("值");
        ((TextView) header.findViewById(R.id.description)).setText("简介");
        dictAdapter.addHeaderView(header);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .adapter(dictAdapter, new LinearLayoutManager(getContext()))
                .build();
        // Picking a row writes its value into the kind field and closes the dialog. The dialog is
        // built before this listener is set so that the lambda can capture it.
        dictAdapter.setOnItemClickListener((adapter, view, position) -> {
            Dict item = (Dict) adapter.getData().get(position);
            bagContainerKindSpinner.setText(item.getValue());
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Joins the selected type, the typed digits and the selected suffix. For example, "A", "123"
     * and "B" give "A123B". If the edit is blank, the result is empty, except for the special
     * type, which gives the type plus the suffix.
     */
    private String getContainerNo() {
        if (StringUtils.isNotBlank(bagContainerEdit.getText().toString())
                || SPECIAL_CONTAINER_TYPE.equals(bagContainerTypeSpinner.getSelectedItem().toString())) {
            return bagContainerTypeSpinner.getSelectedItem().toString() +
                    bagContainerEdit.getText().toString() + bagContainerSuffixSpinner.getSelectedItem().toString();
        }
        return "";
    }

    /**
     * Sends every value as a string extra. flightNo and destination come from the flight query
     * result. containerNo and containerType are read from the widgets when this is called.
     */
    final void goNext(String flightNo, String flightDate, String destination) {
        Intent intent = new Intent(getActivity(), RfidBagMulti2Activity.class);
        intent.putExtra("flightNo", flightNo);
        intent.putExtra("flightDate", flightDate);
        intent.putExtra("destination", destination);
        intent.putExtra("containerNo", getContainerNo());
        intent.putExtra("containerType", bagContainerKindSpinner.getText().toString());
        startActivity(intent);
    }

    /**
     * Called once from onCreateView. It sets the default date and container kind, fills the type
     * spinner, registers the type listener and starts the asynchronous suffix dictionary load.
     */
    private void init() {
        this.flightNo = "";
        this.flightDate = "";

        // The date field defaults to PFConfig.nowTime, so the search button always has a date to
        // send.
        this.tvFlightDate.setText(DateUtils.parserDate(PFConfig.nowTime.getTime(), "yyyy-MM-dd"));

        //行邮内容初始化
        if (App.getInstance().containerKinds != null && App.getInstance().containerKinds.size() > 0) {
            // Defaults to the first container kind only when the App list is present and
            // non-empty. Otherwise the field keeps its layout text.
            bagContainerKindSpinner.setText(App.getInstance().containerKinds.get(0).getValue());
        }
        // These resource arrays serve as the position-to-value maps until the preference or the
        // dictionary replaces them.
        bagContainerTypeSpinnerArys = this.getResources().getStringArray(R.array.bag_container_type);
        bagContainerSuffixSpinnerArys = this.getResources().getStringArray(R.array.carrier_type);
        // A saved comma-separated preference replaces the type spinner entries. The mirror array
        // is split from the same string so that its indices match the spinner.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().containerTypes.getValue())) {
            String containerTypes = App.getInstance().getPreUtils().containerTypes.getValue();
            UIUtil.setSpinnerValue(getActivity(), bagContainerTypeSpinner, containerTypes.split(","));
            bagContainerTypeSpinnerArys = containerTypes.split(",");
        }

        //行邮内容选择集装箱方式初始化
        bagContainerTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                // Looks up the selected value through the mirror array, because the listener
                // receives only a position.
                if (SPECIAL_CONTAINER_TYPE.equals(bagContainerTypeSpinnerArys[position])) {
                    bagContainerEdit.setText("");
                    bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
                    bagContainerEdit.setEnabled(false);
                } else {
                    bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
                    bagContainerEdit.setEnabled(true);
                }
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //初始化行邮内容集装器类型
        UserNet.findDict("BagContainerSuffixType", App.getInstance().getPreUtils().airport.getValue(),
                new DictListCallback() {
                    // Only the base callback runs, so on failure the suffix choices stay the
                    // resource defaults.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(List<Dict> dicts, int id) {
                        // An empty or null result leaves the defaults in place. Otherwise index 0
                        // is an empty string, so "no suffix" can still be chosen and is the
                        // fallback in setConatinerNo. For example, values X and Y give ["", X, Y].
                        if (dicts != null && dicts.size() > 0) {
                            String[] containerSuffixType = new String[dicts.size() + 1];
                            containerSuffixType[0] = "";
                            for (int i = 0; i < dicts.size(); i++) {
                                containerSuffixType[i + 1] = dicts.get(i).getValue();
                            }
                            // The mirror array is updated even when the fragment is detached, but
                            // the spinner is only refilled while an activity is attached.
                            bagContainerSuffixSpinnerArys = containerSuffixType;
                            if (getActivity() != null) {
                                UIUtil.setSpinnerValue(getActivity(), bagContainerSuffixSpinner,
                                        containerSuffixType);
                            }
                        }
                    }
                });

    }

    /**
     * Empty step, called from onCreateView between init and setViewsListener.
     */
    private void initData() {

    }


    /**
     * 按行李号查询所在航班及容器
     */
    private void queryAction(String flightNo) {
        // The progress dialog is hidden on both the error path and the response path.
        showProDialog();
        // Sends the scanned label together with the airport preference, and expects the flight and
        // container the bag belongs to.
        BagInfoNet.queryHavePosition(App.getInstance().getPreUtils().airport.getValue(),
                flightNo, new BagReturnResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        ToastUtil.toast(getActivity(),
                                getResources().getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(BagReturnResponse bagReturnResponse, int id) {
                        // A null response or a blank flight number counts as no data. Otherwise
                        // the flight number is filled, and the date and container only when they
                        // are present.
                        if (bagReturnResponse == null || !StringUtils.isNotBlank(bagReturnResponse.getFlightNo())) {
                            ToastUtil.toast(getActivity(), getResources().getString(R.string.query_no_data));
                        } else {
                            EtFlightNo.setText(bagReturnResponse.getFlightNo());
                            if (bagReturnResponse.getFlightDate() != null) {
                                tvFlightDate.setText(DateUtils.format(bagReturnResponse.getFlightDate(), "yyyy-MM-dd"));
                            }
                            if (bagReturnResponse.getContainerNo() != null) {
                                setConatinerNo(bagReturnResponse.getContainerNo());
                            }
                        }
                        hidDialog();
                    }
                });
    }

    /**
     * Used for 12-digit numeric scans. It looks up the container record by its long number.
     */
    private void queryConatiner(String containerNo) {
        showProDialog();
        FlightContainerNet.queryByContainerLongNo(containerNo, new FlightContainerCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                hidDialog();
                ToastUtil.toast(getContext(), "查询容器失败");
            }

            @Override
            public void onResponse(FlightContainer flightContainer, int id) {
                hidDialog();
                if (flightContainer != null) {
                    // A container from another airport only produces a toast with that airport and
                    // flight number. No field is changed.
                    if (!flightContainer.getAirport().equals(App.getInstance().getPreUtils().airport.getValue())) {
                        ToastUtil.toast(getContext(), "检测到其它航站容器，"
                                + flightContainer.getAirport() + "|" + flightContainer.getFlightNo());
                        return;
                    }
                    // OK copies the flight, date and container into the fields and then clicks
                    // search, so the flight query runs with these values. Cancel leaves everything
                    // as it was.
                    new MaterialDialog.Builder(getActivity())
                            .title("航班确认")
                            .content(Html.fromHtml("扫描匹配到航班<font color='#FF8000'><big>"
                                    + flightContainer.getFlightNo() + "</big></font>是否进入装载"))
                            .positiveText(android.R.string.ok)
                            .onPositive((dialog, which) -> {
                                EtFlightNo.setText(flightContainer.getFlightNo());
                                if (flightContainer.getFlightDate() != null) {
                                    tvFlightDate.setText(DateUtils.format(flightContainer.getFlightDate(), "yyyy-MM-dd"));
                                }
                                setConatinerNo(flightContainer.getContainerNo());
                                mBtnSearchButton.performClick();
                            })
                            .negativeText(android.R.string.cancel)
                            .show();
                }
            }
        });
    }

    /**
     * Splits a full container number into the parts found by the StringUtils helpers and shows
     * them in the three container widgets. A null number does nothing.
     */
    final void setConatinerNo(String containerNo) {
        if (containerNo == null) return;
        String containerType = StringUtils.getContainerType(containerNo);
        int i = 0;
        int pos = 0;
        // If the type part is not in the mirror array, pos stays 0 and the first type is selected.
        for (i = 0; i < bagContainerTypeSpinnerArys.length; i++) {
            if (containerType.equals(bagContainerTypeSpinnerArys[i])) {
                pos = i;
                break;
            }
        }
        // The edit's enabled state is applied here directly, so it matches the new selection at
        // once instead of waiting for the selection listener.
        bagContainerTypeSpinner.setSelection(pos);
        if (SPECIAL_CONTAINER_TYPE.equals(bagContainerTypeSpinnerArys[pos])) {
            bagContainerEdit.setText("");
            bagContainerEdit.setBackgroundResource(R.drawable.text_bg);
            bagContainerEdit.setEnabled(false);
        } else {
            bagContainerEdit.setBackgroundResource(R.drawable.edit_bg);
            bagContainerEdit.setEnabled(true);
        }
        // The digits are filled only when the number is longer than its type part. Otherwise the
        // edit keeps its previous text.
        if (containerNo.length() > containerType.length()) {
            bagContainerEdit.setText(StringUtils.getAllNumber(containerNo));
        }
        String containerSuffix = StringUtils.getContainerTail(containerNo);
        int suffixPos = 0;
        // A suffix that is not listed selects index 0, which is the empty entry once the
        // dictionary has loaded.
        for (i = 0; i < bagContainerSuffixSpinnerArys.length; i++) {
            if (containerSuffix.equals(bagContainerSuffixSpinnerArys[i])) {
                suffixPos = i;
                break;
            }
        }
        bagContainerSuffixSpinner.setSelection(suffixPos);
    }

    private void setViewsListener() {
        // The picker always opens at PFConfig.nowTime, not at the date currently shown.
        tvFlightDate.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            c.setTime(PFConfig.nowTime);
            new DatePickerDialog(getActivity(), date, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });

        this.mBtnSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Both values are read from the fields at click time, so the scan paths only need
                // to fill the fields before calling performClick.
                RfidBagPickSetFragment.this.flightNo = RfidBagPickSetFragment.this.EtFlightNo
                        .getText().toString();
                RfidBagPickSetFragment.this.flightDate = RfidBagPickSetFragment.this.tvFlightDate
                        .getText().toString();
                // Only the flight number is checked, because the date field is always filled by
                // init or by the picker.
                if (RfidBagPickSetFragment.this.flightNo.length() <= 0) {
                    ToastUtil.toast(getActivity(), "请填写航班信息");
                } else {
                    // 查询航班信息
                    showProDialog();
                    // Queries by flight number, date and airport preference, with the remaining
                    // filters passed as null or 0.
                    FlightNet.query(flightNo, flightDate,
                            App.getInstance().getPreUtils().airport.getValue(),
                            null, 0, null, new FlightListCallback() {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    super.onError(call, e, id);
                                    hidDialog();
                                    ToastUtil.toast(getActivity(),
                                            getResources().getString(R.string.network_error));
                                }

                                @Override
                                public void onResponse(List<Flight> flightlist, int id) {
                                    hidDialog();
                                    // A response that arrives after the fragment has lost its
                                    // activity is dropped before any toast or dialog is shown.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // With exactly one flight, the next screen opens directly. The
                                    // date passed on is the text captured from the field, not the
                                    // flight's own date.
                                    if (flightlist != null && flightlist.size() == 1) {
                                        // 有基础航班
                                        goNext(flightlist.get(0).getFlightNo(),
                                                flightDate, flightlist.get(0)
                                                        .getDestination());
                                    } else if (flightlist != null && flightlist.size() > 1) {
                                        // 有多个航班，弹框选择
                                        final Dialog dialog = DialogUtil.chooseFlightsDialog(getContext());
                                        // Reuses the shared flight chooser layout: one title
                                        // column is relabelled for destination, and another is
                                        // hidden along with each row's departure column.
                                        ListView listView = dialog.findViewById(R.id.listview);
                                        TextView tvTitle = dialog.findViewById(R.id.tv_title4);
                                        tvTitle.setText("目的地");
                                        TextView tvTitle2 = dialog.findViewById(R.id.tv_title3);
                                        tvTitle2.setVisibility(View.GONE);
                                        listView.setAdapter(new CommonBaseAdapter<Flight>(getContext(),
                                                R.layout.item_flight, flightlist) {
                                            @Override
                                            public void convert(int position, CommonViewHolder holder) {
                                                Flight flight = getItem(position);
                                                holder.setText(R.id.flight_no, flight.getFlightNo())
                                                        .setText(R.id.flight_date, DateUtils.format(flight.getFlightDate()))
                                                        .getViewById(R.id.departure).setVisibility(View.GONE);
                                                TextViewUtil.setStyle((TextView) holder.getViewById(R.id.destination),
                                                        null, true, null);
                                                holder.setText(R.id.destination, flight.getDestination());
                                            }
                                        });
                                        // The list has no header, so position indexes flightlist
                                        // directly.
                                        listView.setOnItemClickListener((parent, view, position, rowId) -> {
                                            dialog.dismiss();
                                            goNext(flightlist.get(position).getFlightNo(),
                                                    flightDate, flightlist.get(position)
                                                            .getDestination());
                                        });
                                        dialog.show();
                                    } else {
                                        ToastUtil.toast(getActivity(),
                                                getResources().getString(R.string.query_no_data));
                                    }
                                }
                            });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 设置标题栏标题
     */
    private void setupBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("容器设定");
    }

    /**
     * Keeps the time of day from PFConfig.nowTime and replaces only the date. The picker's month
     * is zero-based like Calendar.MONTH, so it is passed through unchanged.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(PFConfig.nowTime);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, dayOfMonth);
            String str = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
            tvFlightDate.setText(str);
        }
    };

    /**
     * Throttles search clicks from the flight field, since one Enter press can arrive as more than
     * one editor action.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        /**
         * Starts at 1000 ms after the epoch so that the first press always passes, because the
         * current time minus 1000 is far above 1000.
         */
        private long firstTime = 1000L;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick " + actionId + "key enter");
            // Done or Enter is always consumed by returning true, even when throttled, so the
            // keyboard takes no default action.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // For example, presses at 5000 and 5600 ms: the second is ignored because 600 is
                // not over 1000. firstTime only moves when a click actually fires.
                long secondTime = DateUtils.getSystemDate().getTime();
                // 只在按键抬起时触发，且两次触发间隔需超过1秒
                if ((secondTime - firstTime > 1000)
                        && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                    RfidBagPickSetFragment.this.mBtnSearchButton.performClick();
                    firstTime = secondTime;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Only the container kind field is routed here.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bag_container_type2:
                containerKindDialog();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * The setup order matters: views must be bound before init reads them, and listeners are
     * attached last.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment", container);
        this.view = inflater.inflate(R.layout.fragment_rfid_bag_pick_set, container, false);
        this.setupBar();
        this.findById();
        this.init();
        this.initData();
        this.setViewsListener();
        View view = this.view;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment");
        return view;
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment");
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.norsavan.ui.rfid.fragment.RfidBagPickSetFragment");
    }

    /**
     * Labels that are exactly 12 characters and numeric go to the container lookup, and all others
     * go to the bag lookup. The length is checked before trimming, and only the trimmed label is
     * passed on.
     */
    @Override
    public void returnScanCode(String label) {
        if (label.length() == 12 && StringUtils.isNumber(label)) {
            queryConatiner(label.trim());
        } else {
            queryAction(label.trim());
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

}
