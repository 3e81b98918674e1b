/*
 * Static helpers that build and show MaterialDialog instances: text dialogs with optional
 * ok/cancel callbacks, a list picker, a multi-choice picker, dialogs wrapping a caller's view, and
 * two table-like pickers whose rows come from a BaseQuickAdapter under a header row. Each helper
 * chains a MaterialDialog.Builder and, except showCustomView2, ends with show(), so the dialog is
 * already on screen when it is returned. No state is shared between calls.
 */
package com.norsavan.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsavan.bag.R;
import com.norsavan.net.bean.Flight;
import com.tallevia.model.bag.Bag;

import java.util.List;

public class MaterialDialogUtil {

    /**
     * Lazily created by getInstance; every helper below is static, so this instance carries no
     * state.
     */
    private static MaterialDialogUtil instance;

    /**
     * Synchronized on the class so two threads calling it for the first time at once still get one
     * instance.
     */
    public static synchronized MaterialDialogUtil getInstance() {
        if (instance == null)
            instance = new MaterialDialogUtil();

        return instance;
    }

    /**
     * @param title  标题
     * @param content 内容
     * @return 类似AlertDialog的构造对话框
     */
    public static MaterialDialog showText(Context context, String title, String content) {
        // Only the first two overloads check for a null context; they then return null and show
        // nothing, so their callers must null-check the result.
        if (context == null)
            return null;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content);
        return builder.show();
    }

    /**
     * @param title  标题
     * @param content 内容
     * @return 类似AlertDialog的构造对话框
     */
    public static MaterialDialog showText(Context context, String title, String content, @ColorRes int colorRes) {
        if (context == null)
            return null;

        // contentColorRes takes a color resource id, not a color int, which is what the @ColorRes
        // annotation asks lint to enforce.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .contentColorRes(colorRes);
        return builder.show();
    }

    /**
     * @param title                     标题
     * @param content                   内容
     * @param singleButtonCallback ok点击事件
     */
    public static MaterialDialog showText(Context context, String title, String content, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        // The ok button runs the callback; cancel has no callback of its own, so pressing it only
        // closes the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(android.R.string.ok)
                .onPositive(singleButtonCallback)
                .negativeText(android.R.string.cancel);
        return builder.show();
    }


    /**
     * @param title                     标题
     * @param content                   内容
     * @param singleButtonCallback      ok点击事件
     * @param negativeCallback          cancel点击事件
     */
    public static MaterialDialog showText(Context context, String title, String content, MaterialDialog.SingleButtonCallback singleButtonCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        // Same as the single-callback form, except cancel also runs negativeCallback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(android.R.string.ok)
                .onPositive(singleButtonCallback)
                .negativeText(android.R.string.cancel)
                .onNegative(negativeCallback);
        return builder.show();
    }

    /**
     * @param title                     标题
     * @param content                   内容
     * @param ok_text                   ok文本
     * @param cancel                    cancel文本
     * @param singleButtonCallback      ok点击事件
     */
    public static MaterialDialog showTextwithButton(Context context, String title, String content, String ok_text,String cancel,MaterialDialog.SingleButtonCallback singleButtonCallback) {
        // Button labels come from the caller's strings instead of the platform ok/cancel
        // resources; the negative button again has no callback.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(ok_text)
                .onPositive(singleButtonCallback)
                .negativeText(cancel);
        return builder.show();
    }

    /**
     * @return 列表对话框
     */
    public static MaterialDialog showListDialog(Context context, String title, List<String> strings, MaterialDialog.ListCallback listCallback) {
        // Tapping an item hands its position and text to listCallback; this dialog has no buttons.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .items(strings)
                .itemsCallback(listCallback);
        return builder.show();
    }

    /**
     * 复选框
     */
    public static MaterialDialog showMultiChoiceDialog(Context context, String title, List<String> strings, MaterialDialog.SingleButtonCallback singleButtonCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .items(strings)
                .widgetColor(Color.RED)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    // Null preselection starts with nothing ticked, and returning true accepts
                    // every tick or untick; the chosen indices are not passed on here, so the
                    // positive callback has to read them from the dialog it receives.
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .onPositive(singleButtonCallback)
                .negativeText(android.R.string.cancel);
        return builder.show();
    }

    public static MaterialDialog showCustomView(Context context, View view, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        // The false flag keeps the view out of a scroll wrapper, so a tall view must scroll on its
        // own. Each button is added only when its callback is non-null; with both null, the dialog
        // has no buttons.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).customView(view, false);
        if(positiveCallback!=null) builder.positiveText(android.R.string.ok).onPositive(positiveCallback);
        if(negativeCallback!=null) builder.negativeText(android.R.string.cancel).onNegative(negativeCallback);
        return builder.show();
    }
    public static MaterialDialog showCustomView2(Context context, View view, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).customView(view, false);
        if(positiveCallback!=null) builder.positiveText(android.R.string.ok).onPositive(positiveCallback);
        if(negativeCallback!=null) builder.negativeText(android.R.string.cancel).onNegative(negativeCallback);
        // build() instead of show(): the dialog comes back hidden, and the caller decides when to
        // show it.
        return builder.build();
    }

    public static MaterialDialog showBagsDialog(Context context, List<Bag> list, BaseQuickAdapter.OnItemClickListener listener) {
        // Each bag fills one row of item_bag_select with its bag number, flight,
        // departure-destination route and deleted flag.
        BaseQuickAdapter<Bag, BaseViewHolder> adapter = new BaseQuickAdapter<Bag, BaseViewHolder>(R.layout.item_bag_select, list) {
            @Override
            protected void convert(BaseViewHolder helper, Bag item) {
                helper.setText(R.id.choose_bag_no, item.bagNo);
                helper.setText(R.id.choose_bag_flight, item.flightNo);
                helper.setText(R.id.choose_bag_flight_line,item.departure+"-"+item.destination);
                // Only the exact string "0" shows 否 (no); any other value, including null, shows 是
                // (yes), because equals is called on the literal.
                helper.setText(R.id.choose_bag_check, "0".equals(item.checkinDelete)?"否":"是");

            }
        };
        // The header reuses the row layout, so its four labels line up with the row columns.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_bag_select,null);
        TextView tv1_1 = (TextView) headView.findViewById(R.id.choose_bag_no);
        tv1_1.setText("行李号");
        TextView tv1_2 = (TextView) headView.findViewById(R.id.choose_bag_flight);
        tv1_2.setText("航班");
        TextView tv1_3 = (TextView) headView.findViewById(R.id.choose_bag_flight_line);
        tv1_3.setText("航线");
        TextView tv1_4 = (TextView) headView.findViewById(R.id.choose_bag_check);
        tv1_4.setText("删除");

        // The header belongs to the adapter, so it scrolls together with the rows.
        adapter.setHeaderView(headView);
        adapter.setOnItemClickListener(listener);
        // The dialog has a title but no buttons; choosing happens only through the item click
        // listener.
        return new MaterialDialog.Builder(context)
                .title("请选择")
                .adapter(adapter, new LinearLayoutManager(context))
                .show();
    }


    public static MaterialDialog showFlightsDialog(Context context,List<Flight>list,BaseQuickAdapter.OnItemClickListener listener) {
        // Rows use item_flight, while the header below borrows item_bag_select and overwrites its
        // labels with flight headings, so column alignment depends on the two layouts matching.
        BaseQuickAdapter<Flight,BaseViewHolder> adapter = new BaseQuickAdapter<Flight, BaseViewHolder>(R.layout.item_flight,list) {
            @Override
            protected void convert(BaseViewHolder helper, Flight item) {

                helper.setText(R.id.flight_no,item.getFlightNo());
                helper.setText(R.id.flight_date, DateUtils.format(item.getFlightDate()));
                helper.setText(R.id.departure,item.getDeparture());
                TextView view = helper.getView(R.id.destination);
                TextViewUtil.setStyle(view, null, true, null);
                helper.setText(R.id.destination,item.getDestination());
            }
        };
        View headView = LayoutInflater.from(context).inflate(R.layout.item_bag_select,null);
        TextView tv1_1 = (TextView) headView.findViewById(R.id.choose_bag_no);
        tv1_1.setText("航班号");
        TextView tv1_2 = (TextView) headView.findViewById(R.id.choose_bag_flight);
        tv1_2.setText("日期");
        TextView tv1_3 = (TextView) headView.findViewById(R.id.choose_bag_flight_line);
        tv1_3.setText("始发地");
        TextView tv1_4 = (TextView) headView.findViewById(R.id.choose_bag_check);
        tv1_4.setText("目的地");

        adapter.setHeaderView(headView);
        adapter.setOnItemClickListener(listener);
        return new MaterialDialog.Builder(context)
                .title("请选择")
                .adapter(adapter, new LinearLayoutManager(context))
                .show();
    }


}
