/*
 * Builds the app's dialogs through static factory methods: most create a Dialog with the MyDialog
 * style, set a layout resource as its content and widen the window with one of the private size
 * helpers. The caller then looks up views by id in the returned dialog. Only a few methods fill
 * lists, text or click handlers themselves. Some methods call show() before returning and others
 * leave that to the caller, so check each one before reusing it. The size helpers cast the Context
 * to Activity, so any method that calls them needs an Activity context.
 */
package com.norsavan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.adapter.ChooseBagAdapter;
import com.norsavan.adapter.DeleteBagShowAdapter;
import com.norsavan.bag.R;
import com.norsavan.net.bean.BagInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tallevia.model.bag.Bag;

import java.util.List;

public class DialogUtil {

    /**
     * Created lazily by getInstance; every factory method is static and never reads it.
     */
    private static DialogUtil instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Like the other plain builders, it returns the dialog unshown, so the caller shows it after
     * wiring its views.
     */
    public static Dialog BagContainerInputDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.bag_container_input);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    public static Dialog addFlightDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.dialog_add_flight);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    public static Dialog chooseBagsDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.bag_choose);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    // 选择蓝牙设备对话框
    public static Dialog chooseBlueToothDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.blue_tooth_choose);
        setDialogSize(context, pixDial);
        // Touching outside does not cancel this dialog, unlike most here, so the user leaves
        // through the layout's controls or the back key.
        pixDial.setCanceledOnTouchOutside(false);
        return pixDial;
    }

    public static Dialog chooseChangeBagsDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.dialog_choose_change_bag);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    /**
     * Skips setDialogSize, so the window keeps the width that MyDialog and the layout give it
     * instead of the full screen width.
     */
    public static Dialog chooseContainerDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.container_choose);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    public static Dialog chooseFlightsDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.flight_choose);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    /**
     * Same setup as chooseFlightsDialog but with the flight_choose2 layout.
     */
    public static Dialog chooseFlightsDialog2(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.flight_choose2);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    public static Dialog choosePicFeature(Context context) {
        // Uses the default dialog theme rather than MyDialog, so frame and background follow the
        // platform style.
        Dialog pixDial = new Dialog(context);
        pixDial.setContentView(R.layout.picture_feature);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    public static Dialog countDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.pay_count_dialog);
        setDialogSize(context, pixDial);
        // Shown before it is returned; setting cancel-on-outside-touch after show still applies to
        // the visible window.
        pixDial.show();
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;

    }

    public static Dialog del(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.del_flight);
        setDialogSize(context, pixDial);
        pixDial.show();
        // Shown at once and, like the Bluetooth dialog, not cancelled by an outside touch.
        pixDial.setCanceledOnTouchOutside(false);
        return pixDial;
    }

    // 删除行李
    public static Dialog deleteBagShowDialog(Context context, List<BagInfo> bagList) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.dialog_delete_bag_show);
        // findViewById on a dialog only finds views after setContentView, so this lookup must
        // follow it.
        ListView listView = (ListView) pixDial.findViewById(R.id.listview);
        // One row per BagInfo through DeleteBagShowAdapter; the returned dialog is not yet shown.
        DeleteBagShowAdapter adapter = new DeleteBagShowAdapter(context, bagList);
        listView.setAdapter(adapter);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;

    }

    public static Dialog errorBecause(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.watting_dialog);
        // Uses the width helper that leaves a 50-pixel gap instead of the full-width one, then
        // shows the dialog right away.
        setPaxDialogSize(context, pixDial);
        pixDial.show();
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;

    }

    public static Dialog getAlertDialogForMU(Activity activity, String content, boolean success) {
        // Final so that the anonymous click listener below can capture it and dismiss it.
        final Dialog dialog = new Dialog(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_big_tip, null);
        // Content text is coloured molv for a success and red otherwise, before the text itself is
        // set.
        if (success) {
            ((TextView) view.findViewById(R.id.tv_content)).setTextColor(activity.getResources().getColor(R.color.molv));
        } else {
            ((TextView) view.findViewById(R.id.tv_content)).setTextColor(activity.getResources().getColor(R.color.red));
        }

        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click for instrumentation; keep the dismiss
                // between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Uses the default theme and is shown before it is returned.
        dialog.show();
        return dialog;
    }

    public static Dialog inputContentDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.input_pay_content_dialog);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }

    /**
     * Same style, layout, width and cancel setting as chooseBagsDialog, so it builds an identical
     * dialog.
     */
    public static Dialog pickContainerDialog(Context context) {
        Dialog pixDial = new Dialog(context, R.style.MyDialog);
        pixDial.setContentView(R.layout.bag_choose);
        setDialogSize(context, pixDial);
        pixDial.setCanceledOnTouchOutside(true);
        return pixDial;
    }


    /**
     * Reads the default display's metrics through the Activity's WindowManager and sets only the
     * window width, for example 1080 on a 1080-pixel-wide screen; height and gravity stay
     * unchanged. The changed LayoutParams take effect only once they are written back with
     * setAttributes. A non-Activity context throws ClassCastException at the cast.
     */
    private static void setDialogSize(Context context, Dialog dialog) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        p.width = dm.widthPixels; //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Same full-width sizing as setDialogSize, but it also pins the window to the bottom edge of
     * the screen.
     */
    private static void setIMGDialogSize(Context context, Dialog dialog) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        p.width = dm.widthPixels; //宽度设置为屏幕宽度
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Same as setDialogSize except for the width: on a 1080-pixel-wide screen the window becomes
     * 1030 pixels wide.
     */
    private static void setPaxDialogSize(Context context, Dialog dialog) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        p.width = dm.widthPixels - 50; //宽度设置为屏幕宽度减50像素
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Builds, fills and shows the bag list in one call without returning the dialog; item clicks
     * go straight to the caller's listener.
     */
    public static void showBagsDialog(Context context, List<Bag> bags, AdapterView.OnItemClickListener listener) {
        Dialog dialog = chooseBagsDialog(context);
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        ChooseBagAdapter adapter = new ChooseBagAdapter(context, bags);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        dialog.show();
    }

    public static Dialog showConfirm(Context context, int imageId, String message, View.OnClickListener listener) {
        // Uses the dialog_bottom_full style with the bottom animation, but the window is centred,
        // not bottom-aligned.
        Dialog dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        View view = View.inflate(context, R.layout.alertdialog_success, null);
        ImageView iv_indicator = view.findViewById(R.id.iv_indicator);
        iv_indicator.setImageResource(imageId);
        TextView messageView = view.findViewById(R.id.tv_message);
        messageView.setText(message);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // The isShowing check means a second tap after dismissal does not run the caller's
            // listener again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                if (listener != null) {
                    // The listener receives the inflated root view, not the OK button that was
                    // tapped.
                    listener.onClick(view);
                }
            }
        });
        // Content and layout are set on the window directly; setLayout after setContentView makes
        // it full width with wrapped height. The dialog is returned unshown.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    public static Dialog showText(Context context, String title, String content) {
        // With a null context it returns null without building anything; otherwise the dialog is
        // shown before it is returned.
        if (context == null) {
            return null;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static Dialog showText(Context context, String title, String content, DialogInterface.OnClickListener listener) {
        // Unlike the two-argument overload, there is no null-context check here and the dialog is
        // returned unshown. Cancel has no listener, so it only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(android.R.string.ok, listener);
        alertDialog.setNegativeButton(android.R.string.cancel, null);
        return alertDialog.create();
    }

    public static Dialog showText(Context context, String title, String content,
            DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener2) {
        // Both buttons close the dialog after running their listener, either of which may be null;
        // the dialog is returned unshown.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        alertDialog.setPositiveButton(android.R.string.ok, listener);
        alertDialog.setNegativeButton(android.R.string.cancel, listener2);
        return alertDialog.create();
    }

    public static Dialog showTextMiddleDialog(Context context, String title, String content,
            String sure, com.obradex.android.widget.dialog.AlertDialog.AlertDialogCallback alertDialogCallback) {
        // Uses the widget library's AlertDialog rather than the platform one, returns null for a
        // null context and shows the dialog before returning it.
        if (context == null) {
            return null;
        }
        com.obradex.android.widget.dialog.AlertDialog alertDialog = new com.obradex.android.widget.dialog.AlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(content);
        // The confirm text is replaced only for a non-empty string, and the callback is set only
        // when non-null; otherwise the widget's defaults stay.
        if (!TextUtils.isEmpty(sure)) {
            alertDialog.setConfirm(sure);
        }
        if (alertDialogCallback != null) {
            alertDialog.setDialogCallback(alertDialogCallback);
        }
        alertDialog.show();
        return alertDialog;
    }

    public static Dialog showTextWithConfirm(Context context, int imageId, String title, View.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.alertdialog_success, null);
        alertDialog.setView(view);
        Window window = alertDialog.getWindow();
        // A transparent background lets the inflated layout's own shape show, and the window is
        // stretched to full width and centred.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // A null or empty title keeps the layout's own message text, and an imageId of 0 keeps
        // the layout's own image.
        if (title != null && title.length() > 0) {
            TextView messageView = (TextView) view.findViewById(R.id.tv_message);
            messageView.setText(title);
        }
        if (imageId != 0) {
            ImageView indicatorView = (ImageView) view.findViewById(R.id.iv_indicator);
            indicatorView.setImageResource(imageId);
        }
        View okButton = view.findViewById(R.id.tv_ok);
        // The OK button gets the caller's listener directly, so nothing here dismisses the dialog
        // on click; that is left to the listener. The dialog is returned unshown.
        okButton.setOnClickListener(listener);
        return alertDialog;
    }
}
