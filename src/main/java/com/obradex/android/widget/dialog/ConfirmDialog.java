/*
 * A two-button confirm dialog with a title, a scrollable message, confirm and cancel buttons and
 * an optional close icon in the title bar. It follows the same flow as the single-button alert
 * dialog: strings set before creation are held in fields and applied by initData from onCreate,
 * and later setter calls update the views directly. Each button and the close icon call their own
 * callback method and then dismiss, while a cancel of the dialog reports onClose. The public
 * listener setters are overridden to ignore callers.
 */
package com.obradex.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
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

public class ConfirmDialog extends android.app.AlertDialog {
    private static final String TAG = ConfirmDialog.class.getSimpleName();
    private Context mContext;
    // 作为标题栏的控件
    private TextView mTitleTv;
    // 作为正文的滚动控件
    private ScrollView mContentScroll;
    // 作为正文的文本控件
    private TextView mMessageTV;
    // 作为确定按钮的控件
    private Button mConfirmBtn;
    // 作为取消按钮的控件
    private Button mCancelBtn;
    // 作为标题栏内关闭按钮的控件
    private AppCompatImageView mCloseImg;
    // 作为标题栏内标题的字符串
    private String mTitle;
    // 作为正文内容的字符串
    private String mMessage;
    // 作为确定按钮文本的字符串
    private String mConfirm;
    // 作为取消按钮文本的字符串
    private String mCancel;
    // 作为正常情况是否需要显示关闭按钮的参数
    private boolean mShowClose;
    // 作为对话框消息接口
    private ConfirmDialogCallback mConfirmDialogCallback;

    // 作为用户回调接口
    public interface ConfirmDialogCallback {
        void onClose();

        void onCancel();

        void onConfirm();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_alertdialog_style);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // False here, so initData hides the close icon with GONE, which also removes its space
        // from the title bar.
        mShowClose = false;
    }

    /**
     * Called from onCreate after every view is looked up. Null or empty strings keep the layout's
     * own text. The Activity cast requires an Activity context.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
        }
        if (!TextUtils.isEmpty(mConfirm)) {
            mConfirmBtn.setText(mConfirm);
        }
        if (!TextUtils.isEmpty(mCancel)) {
            mCancelBtn.setText(mCancel);
        }
        mCloseImg.setVisibility(mShowClose ? View.VISIBLE : View.GONE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mMessageTV.setLayoutParams(lp);

        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Displays 480 pixels wide or narrower get 15dip message text.
        if (metrics.widthPixels <= 480) {
            mMessageTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        final int screenHeight = metrics.heightPixels;
        // The scroll width is the screen width less the margin on each side, for example 720 - 2 *
        // 32 = 656 pixels for a 720-pixel display and a 32-pixel margin.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(metrics.widthPixels - (mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2), ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentScroll.setLayoutParams(scrollLp);
        // Deferred until after layout so the measured height is real. Above half the screen
        // height, which is 640 pixels on a 1280-pixel display, the scroll is fixed at that height;
        // otherwise it wraps its content.
        mContentScroll.post(new Runnable() {
            public void run() {
                if (mContentScroll.getMeasuredHeight() > screenHeight / 2) {
                    mContentScroll.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - (mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2), screenHeight / 2));
                } else {
                    mContentScroll.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels - (mContext.getResources().getDimensionPixelOffset(R.dimen.com_obradex_android_widget_dialog_alertdialog_confirm_margin_dimen) * 2), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    public void setDialogCallback(ConfirmDialogCallback callback) {
        mConfirmDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_obradex_android_widget_dialog_confirm_layout);
        mTitleTv = (TextView) findViewById(R.id.alertdialogconfirm_title);
        mContentScroll = (ScrollView) findViewById(R.id.alertdialogconfirm_message_scroll);
        mMessageTV = (TextView) findViewById(R.id.alertdialogconfirm_message);
        mConfirmBtn = (Button) findViewById(R.id.alertdialogconfirm_confirm);
        mCancelBtn = (Button) findViewById(R.id.alertdialogconfirm_cancel);
        mCloseImg = (AppCompatImageView) findViewById(R.id.img_close);
        initData();

        // Every click handler calls the callback before dismiss(), so the callback runs while the
        // dialog is still showing. A missing callback only skips the notification.
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onConfirm();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onCancel();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The close icon reports onClose, the same method the cancel listener below uses, so
        // callers cannot tell the two apart.
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onClose();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Registered through super because the override below ignores its argument. The back key
        // does not cancel a non-cancelable dialog, so this runs on an explicit cancel().
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mConfirmDialogCallback != null) {
                    mConfirmDialogCallback.onClose();
                }
            }
        });
    }

    /**
     * Outside listeners are discarded, so callers must use ConfirmDialogCallback instead.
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

    /**
     * Once the view exists, empty text is applied directly, unlike initData, which skips empty
     * strings.
     */
    public void setCancel(String cancel) {
        mCancel = cancel;
        if (mCancelBtn != null) {
            mCancelBtn.setText(mCancel);
        }
    }
}
