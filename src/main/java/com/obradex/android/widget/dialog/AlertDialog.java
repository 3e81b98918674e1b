/*
 * A single-button alert dialog with a title, a scrollable message and a confirm button, shown as
 * non-cancelable. Text given to the setters before the dialog is created is kept in fields and
 * applied by initData from onCreate; after creation the setters write straight to the views. The
 * confirm button calls the callback's onConfirm and dismisses, and a cancel of the dialog calls
 * onClose. The public listener setters are overridden to ignore callers, so only these internal
 * listeners are installed.
 */
package com.obradex.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obradex.android.widget.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.regex.Pattern;

public class AlertDialog extends android.app.AlertDialog {
    private static final String TAG = AlertDialog.class.getSimpleName();
    private Context mContext;
    private TextView mTitleTv;
    private ScrollView mScroll;
    private TextView mMessageTV;
    private Button mConfirmBtn;
    private String mTitle;
    private String mMessage;
    private String mConfirm;
    private AlertDialogCallback mAlertDialogCallback;

    public interface AlertDialogCallback {
        void onConfirm();

        void onClose();
    }

    public AlertDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_alertdialog_style);
        mContext = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Must run after onCreate has looked up the views. Null or empty strings leave whatever text
     * the layout defines. The context is cast to Activity, so the dialog must be built with an
     * Activity context.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
            mMessageTV.setLinkTextColor(mContext.getResources().getColor(R.color.com_obradex_android_widget_dialog_alertdialog_confirm_btn_right_text_color));
            // 电话号码（固话及手机）的正则表达式
            String regex = "0\\d{2,3}[-]?\\d{7,8}|0\\d{2,3}\\s?\\d{7,8}|1[345678]\\d{9}";
            // Matches in the message become links with the tel: scheme, drawn in the confirm
            // button's text colour set above.
            Pattern patternPhone = Pattern.compile(regex);
            // 将当前的TextView作为需要处理的View
            Linkify.addLinks(mMessageTV, patternPhone, "tel:");
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            mConfirmBtn.setText(mConfirm);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mMessageTV.setLayoutParams(lp);

        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On narrow displays of 480 pixels or less, the message text is reduced to 15dip.
        if (metrics.widthPixels <= 480) {
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        final int screenHeight = metrics.heightPixels;
        // The scroll area spans the screen width minus the margin on both sides, for example 1080
        // - 2 * 40 = 1000 pixels with a 40-pixel margin.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(metrics.widthPixels - (mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        mScroll.setLayoutParams(scrollLp);
        // Posted so it runs after layout, when the measured height reflects the message. Content
        // taller than half the screen, such as over 960 pixels on a 1920-pixel display, is capped
        // at that height and scrolls; otherwise the area wraps its content.
        mScroll.post(new Runnable() {
            public void run() {
                if (mScroll.getMeasuredHeight() > screenHeight / 2) {
                    mScroll.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - (mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2), screenHeight / 2));
                } else {
                    mScroll.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - (mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    public void setDialogCallback(AlertDialogCallback callback) {
        mAlertDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_obradex_android_widget_dialog_alertdialog_layout);
        mTitleTv = (TextView) findViewById(R.id.alertdialogconfirm_title);
        mScroll = (ScrollView) findViewById(R.id.alertdialogconfirm_message_scroll);
        mMessageTV = (TextView) findViewById(R.id.alertdialogconfirm_message);
        mConfirmBtn = (Button) findViewById(R.id.alertdialogconfirm_confirm);
        initData();

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mAlertDialogCallback != null) {
                    mAlertDialogCallback.onConfirm();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Uses super because this class's own setOnCancelListener ignores its argument. With
        // setCancelable(false) the back key does not cancel, so this fires when cancel() is
        // called.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mAlertDialogCallback != null) {
                    mAlertDialogCallback.onClose();
                }
            }
        });
    }

    /**
     * Listeners passed in from outside are dropped, so callers react through AlertDialogCallback
     * only.
     */
    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        return;
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        return;
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        return;
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(mTitle);
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mMessageTV != null) {
            mMessageTV.setText(mMessage);
        }
    }

    public void setConfirm(String confirm) {
        mConfirm = confirm;
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(mConfirm);
        }
    }
}
