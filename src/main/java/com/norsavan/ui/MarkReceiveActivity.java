/*
 * Looks up a scanned or typed bag, lets the user record its features (colour, zipper and material
 * from wheel pickers, plus weight, seal number and remark from a shared text dialog) and a
 * position, then submits the mark through BagFeatureNet.bind. onCreate must run findById before
 * init, because init wires listeners onto those views, opens a progress dialog and starts four
 * dictionary requests; the handler counts their replies and builds the picker dialog on the
 * fourth. A scan or Enter goes through returnScanCode to query and initUI, and the OK button goes
 * to markBag. Both paths share the feature fields, flightNo and flightDate, which clear() resets,
 * and a reply with several bags opens a BagSelectDialog whose choice narrows the next call.
 */
package com.norsavan.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.fastjson.JSONArray;
import com.norsavan.App;
import com.norsavan.PFConfig;
import com.norsavan.attr.activity.ScanFragmentActivity;
import com.norsavan.attr.dialog.BagSelectDialog;
import com.norsavan.bag.R;
import com.norsavan.net.BagFeatureNet;
import com.norsavan.net.BagInfoNet;
import com.norsavan.net.UserNet;
import com.norsavan.net.bean.Dict;
import com.norsavan.net.callback.BagReturnResponseCallback;
import com.norsavan.net.callback.DictListCallback;
import com.norsavan.util.DateUtils;
import com.norsavan.util.ResultTextUtil;
import com.norsavan.util.UIUtil;
import com.norsavan.util.VibratorUtil;
import com.norsavan.util.VoiceUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.mcki.utils.StringUtils;
import com.tallevia.model.bag.Bag;
import com.tallevia.model.bag.BagReturnResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 多收建案
 */
@NBSInstrumented
public class MarkReceiveActivity extends ScanFragmentActivity implements View.OnClickListener {
    /**
     * Mark mode sent both to BagFeatureNet.bind and, as the "markMode" extra, to
     * MarkForceActivity, so both paths submit the same mode.
     */
    private static final Integer MARK_MODE = 2;
    /**
     * Trace handle declared for the networkbench instrumentation used in the lifecycle methods
     * below.
     */
    public NBSTraceUnit _nbs_trace;
    private TextView resultText;

    private EditText bagNoEdit;

    private TextView bagInOneText;

    private TextView bagInTwoText;

    private TextView bagOutOneText;

    private TextView bagOutTwoText;

    private TextView markNoText;

    private TextView etdText;

    private EditText flightDateEt;

    private Button okBtn;

    private Button resetBtn;

    /**
     * Holds the chosen flight date. It starts at PFConfig.nowTime in init, changes in
     * datelistener, and clear() formats flightDate from it, so a reset keeps the last picked day
     * rather than today.
     */
    private Calendar calendar = Calendar.getInstance();


    private ResultTextUtil resultTextUtil;

    private VoiceUtils voiceUtils;

    private Spinner markPositionSpinner;

    private AlertDialog alertDialog;

    private EditText infoEt;

    /**
     * Selects which field the shared infoEt dialog writes: 1 for weight, 2 for seal number, 3 for
     * remark. onClick sets it just before showing the dialog.
     */
    private Integer editMode;
    /**
     * Option lists for the three wheel kinds. Each is first filled from the comma-joined
     * preference cache and then replaced by a dictionary reply; initUI matches reply values
     * against them to position the wheels.
     */
    private List<String> colorData;
    private List<String> zipperTypeData;
    private List<String> materialTypeData;
    /**
     * Empty until a bag is picked in a BagSelectDialog. While it is set, query passes it on and
     * skips the multi-bag dialog, and clear() empties it again.
     */
    private String flightNo;
    /**
     * Sent as yyyy-MM-dd, while flightDateEt only shows MM-dd.
     */
    private String flightDate;
    /**
     * Feature values sent by markBag. A non-blank value turns the matching button green, and
     * clear() sets them all back to null and grey.
     */
    private String color;
    private String zipperType;
    private String materialType;
    private String remark;
    private String weight;
    private String sealNo;

    /**
     * Picker layout and its five wheels, all created inside the handler once the dictionaries have
     * loaded. The three right wheels share materialTypeData.
     */
    private View view;
    private WheelPicker wheelLeft;
    private WheelPicker wheelCenter;
    private WheelPicker wheelRight;
    private WheelPicker wheelRight2;
    private WheelPicker wheelRight3;

    // Builds the C/T picker dialog once all four dictionary requests have finished
    private Handler handler = new Handler(new Handler.Callback() {
        // Counts completion messages. Each of the four findDict callbacks in init sends exactly
        // one, on success or on error.
        int time = 0;

        @Override
        public boolean handleMessage(Message msg) {
            time++;
            // Waiting for four messages means the wheels get either the fresh dictionary lists or
            // the cached ones, whichever each request left behind.
            if (time >= 4) {

                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.ac_area_picker, null);

                wheelLeft = (WheelPicker) view.findViewById(R.id.main_wheel_left);
                wheelCenter = (WheelPicker) view.findViewById(R.id.main_wheel_center);
                wheelRight = (WheelPicker) view.findViewById(R.id.main_wheel_right);
                wheelRight2 = (WheelPicker) view.findViewById(R.id.main_wheel_right2);
                wheelRight3 = (WheelPicker) view.findViewById(R.id.main_wheel_right3);

                // setData takes the lists as they are at this moment, so a later replacement of
                // colorData and the others does not reach these wheels.
                wheelLeft.setData(colorData);
                wheelCenter.setData(zipperTypeData);
                wheelRight.setData(materialTypeData);
                wheelRight2.setData(materialTypeData);
                wheelRight3.setData(materialTypeData);

                // ctDialog is opened by the C/T button in onClick, and the dialog only exists from
                // this point on.
                ctDialog = new AlertDialog.Builder(MarkReceiveActivity.this)
                        .setTitle("颜色，拉链类型，物料类型")
                        .setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.i(TAG, "WheelPicker"
                                        + "" + colorData.get(wheelLeft.getCurrentItemPosition())
                                        + " " + zipperTypeData.get(wheelCenter.getCurrentItemPosition())
                                        + " " + materialTypeData.get(wheelRight.getCurrentItemPosition()) + " ");

                                // Wheel positions index straight into the lists given to setData
                                // above, so the picked text is the dictionary value itself.
                                color = colorData.get(wheelLeft.getCurrentItemPosition());
                                zipperType = zipperTypeData.get(wheelCenter.getCurrentItemPosition());
                                // Material type is the three material wheels joined in order. For
                                // example, wheels on "A", "B" and "C" give "ABC", which initUI
                                // later splits back into single characters.
                                materialType =
                                        materialTypeData.get(wheelRight.getCurrentItemPosition())
                                                + materialTypeData.get(wheelRight2.getCurrentItemPosition())
                                                + materialTypeData.get(wheelRight3.getCurrentItemPosition());

                                ctTv.setBackgroundColor(getResources().getColor(R.color.green));
                            }
                        })
                        .create();

                // Closes the progress dialog opened by showProDialog in init, so the screen stays
                // busy until every dictionary request has answered.
                hidDialog();
            }

            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });
    /**
     * DatePicker months are zero-based, the same as Calendar.MONTH, so year, month and day go
     * straight into the calendar.
     */
    private DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            // Keeps the full date for requests and shows only month and day in the field.
            flightDate = DateUtils.format(
                    calendar.getTime(), "yyyy-MM-dd");
            flightDateEt.setText(DateUtils.format(
                    calendar.getTime(), "MM-dd"));
        }
    };

    /**
     * Position dictionary entries in spinner order. A spinner index is valid only when it is below
     * positionData.size(), which markBag and the "add" button both check before reading it.
     */
    private List<Dict> positionData;
    private TextView weightTv;
    private TextView ctTv;
    private TextView sealNoTv;
    private TextView remarkTv;

    /**
     * Resets the screen for the next bag: text views, feature fields and flightNo are emptied and
     * the four feature buttons go back to grey. bagNoEdit is left as it is, so callers set or
     * clear it themselves.
     */
    private void clear() {
        // Re-derives flightDate from the calendar, so a reset keeps the chosen day while dropping
        // any date taken from a picked bag.
        flightDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");

        resultText.setText("");
        resultText.setVisibility(View.GONE);
        bagInOneText.setText("");
        bagInTwoText.setText("");
        bagOutOneText.setText("");
        bagOutTwoText.setText("");
        infoEt.setText("");

        etdText.setText("");
        markNoText.setText("");

        color = null;
        zipperType = null;
        materialType = null;
        remark = null;
        weight = null;
        sealNo = null;
        flightNo = null;

        weightTv.setBackgroundColor(getResources().getColor(R.color.grey_line));
        ctTv.setBackgroundColor(getResources().getColor(R.color.grey_line));
        sealNoTv.setBackgroundColor(getResources().getColor(R.color.grey_line));
        remarkTv.setBackgroundColor(getResources().getColor(R.color.grey_line));
    }

    /**
     * Looks up every view once. init and the listeners use these fields, so this must run first.
     */
    private void findById() {
        okBtn = (Button) findViewById(R.id.ok_btn);
        resetBtn = (Button) findViewById(R.id.reset_btn);
        bagNoEdit = (EditText) findViewById(R.id.edit_bagno);
        resultText = (TextView) findViewById(R.id.result_text);
        etdText = (TextView) findViewById(R.id.etd);
        bagInOneText = (TextView) findViewById(R.id.bag_in_one_text);
        bagInTwoText = (TextView) findViewById(R.id.bag_in_two_text);
        bagOutOneText = (TextView) findViewById(R.id.bag_out_one_text);
        bagOutTwoText = (TextView) findViewById(R.id.bag_out_two_text);
        markPositionSpinner = (Spinner) findViewById(R.id.mark_position_spinner);
        flightDateEt = (EditText) findViewById(R.id.et_flight_date);

        weightTv = (TextView) findViewById(R.id.tv_weight);
        ctTv = (TextView) findViewById(R.id.tv_ct);
        sealNoTv = (TextView) findViewById(R.id.tv_seal_no);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        markNoText = (TextView) findViewById(R.id.tv_mark_no);
    }


    /**
     * Wires listeners, builds the text-entry dialog and loads four dictionaries. Each dictionary
     * is shown from its cached preference value right away, then replaced and re-cached when its
     * request returns.
     */
    private void init() {
        // Seeds the calendar with PFConfig.nowTime, while the field text comes from DateUtils.now,
        // so the two can differ until the user picks a date.
        calendar.setTime(PFConfig.nowTime);
        flightDateEt.setText(DateUtils.now("MM-dd"));
        flightDateEt.setOnClickListener(this);

        okBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        ctTv.setOnClickListener(this);
        sealNoTv.setOnClickListener(this);
        remarkTv.setOnClickListener(this);

        voiceUtils = new VoiceUtils(this);
        resultTextUtil = new ResultTextUtil(resultText, voiceUtils);
        bagNoEdit.setOnEditorActionListener(new MyOnEditorActionListener());

        // The matching hidDialog is in the handler, after all four dictionary replies.
        showProDialog();

        // One EditText and one dialog serve weight, seal number and remark. The Apply handler
        // reads editMode to decide which field and button receive the text.
        infoEt = new EditText(this);
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.input_position))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(infoEt)
                .setPositiveButton(getString(R.string.apply), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String text = infoEt.getText().toString();
                        // editMode is an Integer, so a null value would fail while unboxing here.
                        // onClick always sets it before calling show.
                        switch (editMode) {
                            case 1:
                                weight = text;
                                weightTv.setBackgroundColor(getResources().getColor(R.color.green));
                                break;
                            case 2:
                                sealNo = text;
                                sealNoTv.setBackgroundColor(getResources().getColor(R.color.green));
                                break;
                            case 3:
                                remark = text;
                                remarkTv.setBackgroundColor(getResources().getColor(R.color.green));
                                break;
                        }
                    }
                })
                .create();

        // Cache format is the values joined by commas, for example "X,Y", which split(",") turns
        // back into two entries.
        colorData = new ArrayList<>();
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().bagFeatureColorTypes.getValue())) {
            String colorCates[] = App.getInstance().getPreUtils().bagFeatureColorTypes.getValue().split(",");
            for (String str : colorCates) {
                colorData.add(str);
            }
        }
        // Each of the four dictionary requests sends one handler message, on error as well as on
        // success, so the picker dialog is still built when a request fails, using the cached
        // lists.
        UserNet.findDict("BagFeatureColor", new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                // A reply fully replaces the list. For values X and Y the builder holds ",X,Y",
                // and substring(1) stores "X,Y".
                colorData = new ArrayList<>();
                StringBuilder bagFeatureColorTypes = new StringBuilder();
                for (Dict temp : response) {
                    colorData.add(temp.getValue());
                    bagFeatureColorTypes.append(",").append(temp.getValue());
                }
                // An empty reply leaves the stored cache unchanged, but the list is still emptied
                // for this screen.
                if (bagFeatureColorTypes.length() > 0) {
                    App.getInstance().getPreUtils().bagFeatureColorTypes.setValue(bagFeatureColorTypes.substring(1));
                }
                handler.sendEmptyMessage(0);
            }
        });

        zipperTypeData = new ArrayList<>();
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().bagFeatureZipperTypes.getValue())) {
            String zipperCates[] = App.getInstance().getPreUtils().bagFeatureZipperTypes.getValue().split(",");
            for (String str : zipperCates) {
                zipperTypeData.add(str);
            }
        }
        UserNet.findDict("BagFeatureZipperType", new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                zipperTypeData = new ArrayList<>();
                StringBuilder bagFeatureZipperTypes = new StringBuilder();
                for (Dict temp : response) {
                    zipperTypeData.add(temp.getValue());
                    bagFeatureZipperTypes.append(",").append(temp.getValue());
                }
                if (bagFeatureZipperTypes.length() > 0) {
                    App.getInstance().getPreUtils().bagFeatureZipperTypes.setValue(bagFeatureZipperTypes.substring(1));
                }
                handler.sendEmptyMessage(0);
            }
        });

        materialTypeData = new ArrayList<>();
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().bagFeatureMaterialTypes.getValue())) {
            String materialCates[] = App.getInstance().getPreUtils().bagFeatureMaterialTypes.getValue().split(",");
            for (String str : materialCates) {
                materialTypeData.add(str);
            }
        }
        UserNet.findDict("BagFeatureMaterialType", new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                materialTypeData = new ArrayList<>();
                StringBuilder bagFeatureMaterialTypes = new StringBuilder();
                for (Dict temp : response) {
                    materialTypeData.add(temp.getValue());
                    bagFeatureMaterialTypes.append(",").append(temp.getValue());
                }
                if (bagFeatureMaterialTypes.length() > 0) {
                    App.getInstance().getPreUtils().bagFeatureMaterialTypes.setValue(bagFeatureMaterialTypes.substring(1));
                }
                handler.sendEmptyMessage(0);
            }
        });

        // Positions are cached as a JSON array of Dict, unlike the comma-joined caches above, and
        // are parsed back with fastjson.
        if (StringUtils.isNotBlank(App.getInstance().getPreUtils().BagFeaturePositionTypes.getValue())) {
            positionData = JSONArray.parseArray(App.getInstance().getPreUtils().BagFeaturePositionTypes.getValue(), Dict.class);
            String[] strData = new String[positionData.size()];
            for (int i = 0; i < positionData.size(); i++) {
                strData[i] = positionData.get(i).getValue();
            }
            UIUtil.setSpinnerValue(this, markPositionSpinner, strData);
        }

        // This dictionary is requested for the configured airport, unlike the three feature
        // dictionaries.
        UserNet.findDict("MarkReceivePositionType", App.getInstance().getPreUtils().airport.getValue(), new DictListCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(List<Dict> response, int id) {
                // The whole reply is cached as JSON even when it is empty, so the next start shows
                // exactly this list.
                String lineCfg = JSONArray.toJSONString(response);
                App.getInstance().getPreUtils().BagFeaturePositionTypes.setValue(lineCfg);
                // Replacing positionData and refilling the spinner together keeps spinner index i
                // pointing at positionData.get(i).
                positionData = response;
                String[] strData = new String[positionData.size()];
                for (int i = 0; i < positionData.size(); i++) {
                    strData[i] = positionData.get(i).getValue();
                }
                UIUtil.setSpinnerValue(MarkReceiveActivity.this, markPositionSpinner, strData);

                handler.sendEmptyMessage(0);
            }
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    /**
     * Copies a query or mark reply onto the screen. Only non-blank feature values overwrite the
     * local fields and move the wheels, so blank reply fields leave the current choices alone.
     */
    private void initUI(BagReturnResponse response) {
        Log.d(TAG, "response.color/...." + response.color);

        // When the reply has no mark number the label keeps its earlier text, which clear()
        // empties before each new scan.
        if (StringUtils.isNotBlank(response.markNo))
            markNoText.setText(response.markNo);

        // Shows the inbound flight as "number  MM-dd", or the number alone when no date is
        // present.
        if (response.getiFlightDate() != null) {
            bagInOneText.setText(response.getiFlightNo() + "  "
                    + DateUtils.format(response.getiFlightDate(), "MM-dd"));
        } else {
            bagInOneText.setText(response.getiFlightNo());
        }
        bagInTwoText.setText(response.getiDeparture());

        if (response.getFlightDate() != null) {
            bagOutOneText.setText(response.getFlightNo() + "  "
                    + DateUtils.format(response.getFlightDate(), "MM-dd"));
        } else {
            bagOutOneText.setText(response.getFlightNo());
        }
        bagOutTwoText.setText(response.getDestination());

        // ETD is shown as HH:mm and left unchanged when absent.
        if (response.etd != null) {
            etdText.setText(DateUtils.format(response.etd, "HH:mm"));
        }
        // The colour field is stored even when no wheel entry matches it, and in that case the
        // wheel keeps its position.
        if (StringUtils.isNotBlank(response.color)) {
            color = response.color;

            Log.d(TAG, "colorData...." + colorData.size());

            // Only the first entry equal to the colour is selected.
            for (int i = 0; i < colorData.size(); i++) {
                String str = colorData.get(i);
                Log.d(TAG, "colorStr color...." + str + ":" + color);

                if (str.equals(color)) {
                    wheelLeft.setSelectedItemPosition(i);
                    break;
                }
            }
            // Any one of colour, zipper or material being present turns the C/T button green.
            ctTv.setBackgroundColor(getResources().getColor(R.color.green));
        }
        if (StringUtils.isNotBlank(response.zipperType)) {
            zipperType = response.zipperType;

            for (int i = 0; i < zipperTypeData.size(); i++) {
                String str = zipperTypeData.get(i);
                if (str.equals(zipperType)) {
                    wheelCenter.setSelectedItemPosition(i);
                    break;
                }
            }
            ctTv.setBackgroundColor(getResources().getColor(R.color.green));
        }
        if (StringUtils.isNotBlank(response.materialType)) {
            materialType = response.materialType;

            // Each character of the material type selects one of the three material wheels
            char cs[] = materialType.toCharArray();
            // Each list entry is compared with single characters, so only one-character entries
            // can match. For "ABC", wheelRight goes to "A", wheelRight2 to "B" and wheelRight3 to
            // "C", and a shorter value sets fewer wheels.
            for (int i = 0; i < materialTypeData.size(); i++) {
                String str = materialTypeData.get(i);

                if (cs.length > 0 && str.equals(String.valueOf(cs[0]))) {
                    wheelRight.setSelectedItemPosition(i);
                }

                if (cs.length > 1 && str.equals(String.valueOf(cs[1]))) {
                    wheelRight2.setSelectedItemPosition(i);
                }

                if (cs.length > 2 && str.equals(String.valueOf(cs[2]))) {
                    wheelRight3.setSelectedItemPosition(i);
                }
            }
            ctTv.setBackgroundColor(getResources().getColor(R.color.green));
        }

        // Weight, seal number and remark work alike: a non-blank reply value replaces the field
        // and turns its button green.
        if (StringUtils.isNotBlank(response.featureWeight)) {
            weight = response.featureWeight;
            weightTv.setBackgroundColor(getResources().getColor(R.color.green));
        }
        if (StringUtils.isNotBlank(response.sealNo)) {
            sealNo = response.sealNo;
            sealNoTv.setBackgroundColor(getResources().getColor(R.color.green));
        }
        if (StringUtils.isNotBlank(response.getRemarks())) {
            remark = response.getRemarks();
            remarkTv.setBackgroundColor(getResources().getColor(R.color.green));
        }


    }

    /**
     * Shared by markBag and query. Only one of them opens it at a time, and the click handlers
     * dismiss this instance.
     */
    private BagSelectDialog bagSelectDialog;

    /**
     * Checks are run in order, and the first failing one stops the submit: C/T colour, then
     * weight, then an empty bag number, then the position. canCreateBag is true only when the user
     * confirmed the dialog for submitting without a bag number.
     */
    private void markBag(final String bagNo, final boolean canCreateBag) {
        if (StringUtils.isBlank(color)) {
            resultTextUtil.showError("请选择C/T");
            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        } else if (StringUtils.isBlank(weight)) {
            resultTextUtil.showError("请填写重量");
            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        } else if (!canCreateBag && StringUtils.isBlank(bagNo)) {
            // When the bag number is empty, the user is asked first; OK calls markBag again with
            // the same empty number and canCreateBag true, which skips this branch.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("落牌行李");
            alertDialog.setMessage("是否创建落牌行李");
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    markBag(bagNo, true);
                }
            });
            alertDialog.setNegativeButton(android.R.string.cancel, null);
            AlertDialog alertD = alertDialog.create();
            alertD.show();

            // Button styling needs the dialog to be shown first, because the buttons do not exist
            // before show().
            Button positiveButton = alertD.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
            positiveButton.setTextColor(getResources().getColor(android.R.color.white));

        } else if (positionData == null || markPositionSpinner.getSelectedItemPosition() < 0
                || markPositionSpinner.getSelectedItemPosition() >= positionData.size()) {
            // Reached when the positions have not loaded or the spinner index is outside
            // positionData.
            resultTextUtil.showError(getString(R.string.input_position));
            VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
        } else {
            showProDialog(getString(R.string.hint_busy), getString(R.string.hint_search));
            // Sends the position value at the spinner index together with the current feature
            // fields, flightNo and flightDate. MARK_MODE is passed as the second argument.
            BagFeatureNet.bind(bagNo, MARK_MODE, null, positionData.get(markPositionSpinner.getSelectedItemPosition()).getValue(),
                    flightNo, flightDate, color, zipperType, materialType, remark, weight, sealNo,
                    new BagReturnResponseCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            hidDialog();
                            resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                        }

                        @Override
                        public void onResponse(final BagReturnResponse response, int id) {
                            hidDialog();
                            // More than one matching bag opens a chooser. Picking one stores its
                            // flight number and date, then submits again with that bag's own
                            // number.
                            if (response != null && response.bags != null && response.bags.size() > 1) {
                                bagSelectDialog = new BagSelectDialog(
                                        MarkReceiveActivity.this, response.bags,
                                        new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent,
                                                                    View itemView, int position, long id) {
                                                NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
                                                Bag selectBag = response.bags.get(position);
                                                flightNo = selectBag.flightNo;
                                                // Stores the picked bag's flight date through
                                                // DateUtils.format, so the next request narrows to
                                                // that flight.
                                                flightDate = DateUtils.format(new Date(selectBag.flightDate));

                                                bagSelectDialog.dismiss();
                                                markBag(selectBag.bagNo, false);
                                                NBSActionInstrumentation.onItemClickExit();
                                            }
                                        });
                                bagSelectDialog.show(getSupportFragmentManager(),
                                        "missiles");
                            } else {
                                // A reply that is not a multi-bag list is shown first. A checkCode
                                // of "C01" then counts as success; any other code shows the
                                // failure text followed by checkResult.
                                initUI(response);
                                if ("C01".equals(response.checkCode)) {
                                    hidDialog();
                                    resultTextUtil.showSuccess("多收建案成功");
                                    VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
                                } else {
                                    hidDialog();
                                    resultTextUtil
                                            .showError(getString(R.string.arrival_bag_fragment_mark_failure)
                                                    + response.checkResult);
                                    VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                                }
                                // Keeps focus on the bag field with its text selected, so the next
                                // scan or typed number replaces it.
                                bagNoEdit.setFocusable(true);
                                bagNoEdit.selectAll();
                            }
                        }
                    });
        }
    }

    /**
     * Looks up a bag at the configured airport using the current flightNo and flightDate. Both are
     * empty after clear(), and set after a bag has been picked from the chooser.
     */
    private void query(String bag) {
        showProDialog(getString(R.string.hint_busy),
                getString(R.string.hint_search));

        BagInfoNet.queryHaveMct(App.getInstance().getPreUtils().airport.getValue(), bag, flightNo,
                flightDate, 1, new BagReturnResponseCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        hidDialog();
                        resultTextUtil.showError(getString(R.string.bag_info_activity_network_error));
                    }

                    @Override
                    public void onResponse(final BagReturnResponse response, int id) {
                        // The progress dialog is closed before either branch, so the chooser and
                        // the result text never appear over it.
                        hidDialog();
                        // Once a bag has been chosen, flightNo narrows the query and the reply's
                        // full bag list is not offered again.
                        if (response != null && response.bags != null && response.bags.size() > 1
                                && StringUtils.isBlank(flightNo)) {
                            bagSelectDialog = new BagSelectDialog(MarkReceiveActivity.this, response.bags,
                                    new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                                View itemView, int position, long id) {
                                            NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
                                            // The position comes from the list in this reply, so
                                            // it matches the row the user tapped.
                                            Bag selectBag = response.bags.get(position);
                                            flightNo = selectBag.flightNo;
                                            flightDate = DateUtils.format(new Date(selectBag.flightDate));

                                            bagSelectDialog.dismiss();
                                            // Choosing a bag from a query result queries it again
                                            // with the chosen flight number and date.
                                            query(selectBag.bagNo);
                                            NBSActionInstrumentation.onItemClickExit();
                                        }
                                    });
                            bagSelectDialog.show(getSupportFragmentManager(), "missiles");
                        } else {
                            // Fills the screen even when the code is not "C01", so any returned
                            // details stay visible with the error.
                            initUI(response);
                            // Success only plays a sound; failure shows "query failed" text with
                            // checkResult and a long vibration.
                            if ("C01".equals(response.checkCode)) {
                                voiceUtils.play(0);
                            } else {
                                resultTextUtil.showError("查询失败"
                                        + response.checkResult);
                                VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
                            }
                            bagNoEdit.setFocusable(true);
                            bagNoEdit.selectAll();
                        }
                    }
                });
    }


    /**
     * Turns Send, Done or the Enter key in the bag field into a lookup of the field's text.
     */
    class MyOnEditorActionListener implements
            android.widget.TextView.OnEditorActionListener {


        /**
         * Time of the last accepted trigger. Starting at 1000 makes the first real clock reading
         * pass the check below.
         */
        private long firstTime = 1000;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            Log.d(TAG, "MarkActivity " + actionId + " key enter");
            // event is null for IME actions, so the Enter key check first tests event against
            // null.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                // Ignore repeated triggers within one second
                long nowTime = DateUtils.getSystemDate().getTime();
                // For example, triggers at t and t+500 ms run the lookup only once; a third at
                // t+1200 ms runs it again.
                if (nowTime - firstTime > 1000) {
                    String bagTagStr = bagNoEdit.getText().toString();
                    // The text is read before clear(), and returnScanCode writes it back into the
                    // field.
                    clear();
                    returnScanCode(bagTagStr);
                    firstTime = nowTime;
                }
                // Returning true consumes the action even when it was ignored as a repeat, so the
                // keyboard does not also act on it.
                return true;
            }
            return false;
        }
    }


    /**
     * Sets the title and shows the bar's text button as an "add" action. Its clicks reach onClick
     * as btn_setup_textview.
     */
    private void setupBar() {
        super.setupNavigationBar("多收建案");
        TextView tvAdd = (TextView) findViewById(R.id.btn_setup_textview);
        tvAdd.setText("新增");
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setOnClickListener(this);

    }

    /**
     * Handles the result of MarkForceActivity, started from the add button. Only resultCode 1 is
     * acted on; it carries a BagReturnResponse under "response", shown like a mark reply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult" + requestCode + " / " + resultCode);
        if (resultCode == 1) {
            BagReturnResponse response = (BagReturnResponse) data.getSerializableExtra("response");
            initUI(response);
            // "C01" means success here as in markBag, but the success and failure texts come from
            // string resources.
            if ("C01".equals(response.checkCode)) {
                hidDialog();
                resultTextUtil.showSuccess(getString(R.string.arrival_bag_fragment_mark_success));
                VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_TIME}, false);
            } else {
                hidDialog();
                resultTextUtil.showError(getString(R.string.arrival_bag_fragment_mark_failure)
                        + response.checkResult);
                VibratorUtil.Vibrate(getBaseContext(), new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false);
            }
            bagNoEdit.setFocusable(true);
            bagNoEdit.selectAll();
        }
    }

    /**
     * Built by the handler after the dictionary replies, and shown from onClick for the C/T
     * button.
     */
    private Dialog ctDialog;

    /**
     * Handles clicks for every view wired in init and setupBar; the instrumentation enter and exit
     * calls wrap the whole switch.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The date picker opens on the calendar's current date and reports back through
            // datelistener.
            case R.id.et_flight_date:
                new DatePickerDialog(MarkReceiveActivity.this, datelistener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ok_btn:
                // Passing false means an empty bag number asks for confirmation first.
                markBag(bagNoEdit.getText().toString(), false);
                break;
            // Reset also empties the bag field, which clear() leaves alone.
            case R.id.reset_btn:
                bagNoEdit.setText("");
                clear();
                break;
            case R.id.btn_setup_textview:
                // Same position check as markBag. Without it the spinner index could read past
                // positionData.
                if (positionData == null || markPositionSpinner.getSelectedItemPosition() < 0
                        || markPositionSpinner.getSelectedItemPosition() >= positionData.size()) {
                    resultTextUtil.showError(getString(R.string.input_position));
                    break;
                }
                // Passes the typed bag number, MARK_MODE and the chosen position value. Request
                // code 1 is the one this screen starts.
                Intent intent = new Intent(this, MarkForceActivity.class);
                intent.putExtra("bagNo", bagNoEdit.getText().toString());
                intent.putExtra("markMode", MARK_MODE);
                intent.putExtra("position", (positionData.get(markPositionSpinner.getSelectedItemPosition())).getValue());
                startActivityForResult(intent, 1);
                break;
            // Remark, seal number and weight all share infoEt: each sets editMode, loads its
            // current value or an empty string, and retitles the dialog.
            case R.id.tv_remark:
                editMode = 3;
                if (StringUtils.isNotBlank(remark))
                    infoEt.setText(remark);
                else
                    infoEt.setText("");
                alertDialog.setTitle("请填写备注");
                alertDialog.show();
                break;
            case R.id.tv_seal_no:
                editMode = 2;
                if (StringUtils.isNotBlank(sealNo))
                    infoEt.setText(sealNo);
                else
                    infoEt.setText("");
                alertDialog.setTitle("请填写签封号");
                alertDialog.show();
                break;
            case R.id.tv_weight:
                editMode = 1;
                if (StringUtils.isNotBlank(weight))
                    infoEt.setText(weight);
                else
                    infoEt.setText("");
                alertDialog.setTitle("请填写重量");
                alertDialog.show();
                break;
            // Shows the colour, zipper and material picker built by the handler.
            case R.id.tv_ct:
                ctDialog.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findById, and findById before init, which
        // uses those views.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_receive);
        setupBar();

        findById();
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The lifecycle and key overrides below only report to the networkbench agent around the base
     * calls and add no screen logic.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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

    /**
     * Reports the stop to the networkbench agent before the base class handles it.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Entry point for a scanned code and for the Enter handler: it clears the screen, puts the
     * code in the bag field and queries it.
     */
    @Override
    public void returnScanCode(String codeStr) {
        // This clear() also empties flightNo, so a new scan queries without a flight until a bag
        // is picked from the chooser.
        clear();
        bagNoEdit.setText(codeStr);
        query(codeStr);
    }
}
