/*
 * Tracks passenger baggage pick-up in a list, driven by bag numbers that are typed or scanned.
 * okButton compares each number with mData by exact match. A match marks that bag picked up with
 * status "1", moves it to the top and saves a record with code 10 along with success feedback. A
 * miss inserts the number at the top as pre-picked-up with status "0" and saves a record with code
 * 14. Tapping a row copies its number back into the input, and the OK and reset buttons send an
 * analytics event before they act.
 */
package com.norsavan.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.adapter.CommonBaseAdapter;
import com.norsavan.adapter.CommonViewHolder;
import com.norsavan.bag.R;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.net.bean.TalkingDataBean;
import com.norsavan.util.DateUtils;
import com.norsavan.util.TalkingDataUtil;
import com.norsavan.util.ToastUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.obmeren.ScanerCallBack;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.PassengerBag;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 预提取
 *
 */
public class PickUpPassengerFragment extends BaseFragment implements View.OnClickListener,
        ScanerCallBack {

    private View view;
    private View headView;
    private Button okBtn;
    private Button resetBtn;

    private EditText bagNoEdit;

    private TextView resultText;

    private BagStatusDao bagStatusDao;

    private VoiceUtils voiceUtils;

    /**
     * Draws rows from whatever list it was last given through refreshDatas, which is always mData
     * here.
     */
    private CommonBaseAdapter<PassengerBag> mAdapter;

    private ListView listview;


    /**
     * Bags in display order, newest or most recently confirmed first; each status is "1" for
     * picked up and "0" for pre-picked-up.
     */
    private List<PassengerBag> mData;
    /**
     * Holds the most recent analytics event built by a click handler.
     */
    private TalkingDataBean tdBean;

    /**
     * Adds the input number as a pre-picked-up bag at the top of the list, then refreshes the
     * adapter.
     */
    private void addBagForReturn() {
        final String bagNo = bagNoEdit.getText().toString();

        PassengerBag bag = new PassengerBag();
        bag.setBagNum(bagNo);
        bag.setStatus("0");
        mData.add(0, bag);
        mAdapter.refreshDatas(mData);
    }

    private void addfooter() {
        headView = getActivity().getLayoutInflater().inflate(
                R.layout.activity_passenger_footer, null);
        headView.findViewById(R.id.tv_flightNo);

        okBtn = (Button) headView.findViewById(R.id.ok_btn);
        resetBtn = (Button) headView.findViewById(R.id.reset_btn);
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);

        listview.addFooterView(headView);
    }

    private void findById() {
        okBtn = (Button) view.findViewById(R.id.ok_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        // Buttons are wired here, when the views are looked up, rather than in init.
        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        bagNoEdit = (EditText) view.findViewById(R.id.bag_no_edit);
        resultText = (TextView) view.findViewById(R.id.result_text);
        listview = (ListView) view.findViewById(R.id.lv_bag);
    }

    private void init() {
        bagStatusDao = new BagStatusDao(getActivity());

        mData = new ArrayList<>();
        voiceUtils = new VoiceUtils(getActivity());
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());
        getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Starts with an empty list; rows appear only after refreshDatas is handed mData.
        mAdapter = new CommonBaseAdapter<PassengerBag>(getActivity(), R.layout.activity_passenger_bag, new ArrayList<PassengerBag>()) {
            @Override
            public void convert(final int position, CommonViewHolder holder) {


                holder.setText(R.id.tv_bagNum, getData().get(position).getBagNum());
                String status = getData().get(position).getStatus();

                // Any status other than "1", including "0", is drawn with the pre-pick-up panel
                // and red text.
                if ("1".equals(status)) {
                    holder.setBackColor(R.id.lin_bagItem, getResources().getDrawable(R.drawable.panel_linearlayout));
                    holder.setColor(R.id.tv_bagstatus, getResources().getColor(R.color.black));
                    holder.setText(R.id.tv_bagstatus, "已提取");
                } else {
                    holder.setBackColor(R.id.lin_bagItem, getResources().getDrawable(R.drawable.panel_linearlayout_yu));
                    holder.setColor(R.id.tv_bagstatus, getResources().getColor(R.color.red));
                    holder.setText(R.id.tv_bagstatus, "预提取");
                }
                // A row tap records an analytics event and puts the row's bag number into the
                // input so it can be confirmed with OK.
                holder.setOnclickListener(position, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tdBean = App.getInstance().getTdBean("", "旅客提取-扫描提取listview", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                        TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                        bagNoEdit.setText(mData.get(position).getBagNum());
                    }
                });
            }
        };
        listview.setAdapter(mAdapter);
        // A list item click also copies the tapped bag's number into the input, reading it through
        // the adapter's data.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                bagNoEdit.setText(mAdapter.getData().get(position).getBagNum());
            }
        });
    }


    /**
     * Accepts send, done or Enter, and ignores repeats within one second of the last accepted
     * event.
     */
    class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * The starting value of 1000 ms lets the first real event through, because any current
         * timestamp is far more than 1000 ms past it.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "bag pick up " + actionId + " key enter");
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                long eventTime = DateUtils.getSystemDate().getTime();
                // ignore repeated triggers within one second
                if ((eventTime - firstTime) > 1000) {
                    okButton();
                    firstTime = eventTime;
                }
                // Even a discarded repeat is reported as handled, so the editor takes no default
                // action.
                return true;
            }
            return false;
        }

    }

    /**
     * Needs a non-blank input of at least six characters; unlike the single-bag screen, it matches
     * only the full number.
     */
    private void okButton() {
        final String bagNo = bagNoEdit.getText().toString();
        if (StringUtils.isBlank(bagNo) || bagNo.length() < 6) {
            ToastUtil.toast(
                    getActivity(),
                    getResources().getString(
                            R.string.arrival_bag_fragment_please_input_right_bag_no));
            return;
        }
        boolean flag = false;
        for (PassengerBag bag : mData) {
            if (bag.getBagNum().equals(bagNo)) {
                flag = true;
                bag.setStatus("1");
                // Removing and re-inserting during the for-each loop is safe only because the loop
                // breaks right after this change.
                mData.remove(bag);
                mData.add(0, bag);
                // For example, scanning "MU123456" a second time finds the row added by the first
                // scan, flips it to "1" and saves a code 10 record.
                pickUpBind(bagNo);
                mAdapter.refreshDatas(mData);
                break;
            }

        }
        // A first scan of an unlisted number adds it and records it as pre-picked-up; a second
        // scan of the same number confirms it.
        if (!flag) {
            addBagForReturn();
            prePickUpBind(bagNoEdit.getText().toString());
        }

    }

    /**
     * Saves a code 10 record under a random id with the stored airport, user and current time,
     * then shows a green banner, plays a sound and vibrates.
     */
    private void pickUpBind(String bagNo) {
        BagStatusBean bagStatusBean = new BagStatusBean();
        bagStatusBean.setId(UUID.randomUUID().toString());
        bagStatusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
        bagStatusBean.setBagNo(bagNo);
        bagStatusBean.setOpTime(DateUtils.getSystemDate());
        bagStatusBean.setOpUserId(
                App.getInstance().getPreUtils().username.getValue());
        bagStatusBean.setStatusCode("10");
        bagStatusBean.setStatusName("已提取");
        bagStatusDao.createOrUpdate(bagStatusBean);
        resultText.setText(getResources().getString(
                R.string.arrival_bag_fragment_mark_success));
        resultText.setBackgroundColor(Color.GREEN);
        resultText.setVisibility(View.VISIBLE);
        voiceUtils.play(0);
        VibratorUtil.Vibrate(getActivity(), new long[]{100, PFConfig.VIBRATOR_TIME},
                false);
    }

    /**
     * Saves a code 14 record in the same way, with no on-screen, sound or vibration feedback.
     */
    private void prePickUpBind(String bagNo) {
        BagStatusBean bagStatusBean = new BagStatusBean();
        bagStatusBean.setId(UUID.randomUUID().toString());
        bagStatusBean.setAirport(App.getInstance().getPreUtils().airport.getValue());
        bagStatusBean.setBagNo(bagNo);
        bagStatusBean.setOpTime(DateUtils.getSystemDate());
        bagStatusBean.setOpUserId(App.getInstance().getPreUtils().username.getValue());
        bagStatusBean.setStatusCode("14");
        bagStatusBean.setStatusName("预提取");
        bagStatusDao.createOrUpdate(bagStatusBean);
    }


    /**
     * Empties both the adapter and mData, then refreshes so the list shows no rows.
     */
    private void reset() {
        bagNoEdit.setText("");
        resultText.setText("");
        resultText.setVisibility(View.GONE);
        mAdapter.clear();
        mData.removeAll(mData);
        mAdapter.refreshDatas(mData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                // Each button logs an analytics event labelled with its action, its view id and
                // the current time before doing its work.
                tdBean = App.getInstance().getTdBean("", "扫描提取-确认btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                okButton();
                break;
            case R.id.reset_btn:
                tdBean = App.getInstance().getTdBean("", "扫描提取-复位btn", v.getId() + "", DateUtils.now("yyyy-MM-dd HH:mm:ss"));
                TalkingDataUtil.getTalkingData(getActivity(), "东航行李", "东航行李", tdBean);
                reset();
                break;
            default:
                break;
        }
    }

    public PickUpPassengerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pick_up_passeager_fragment, container,
                false);
        // findById has to come before init, since init sets the listener on bagNoEdit and the
        // adapter on listview.
        findById();
        init();

        return view;
    }

    /**
     * A scan fills the input and confirms it at once, without the editor's one-second filter.
     */
    @Override
    public void returnScanCode(String code) {
        bagNoEdit.setText(code);
        okButton();
    }
}
