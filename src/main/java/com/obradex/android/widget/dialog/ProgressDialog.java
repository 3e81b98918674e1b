/*
 * An AlertDialog that builds its own view in code: a centred title, a horizontal progress bar from
 * 0 to 100 with a percent label, and cancel and confirm buttons side by side. The setters store
 * text and progress in fields and also push them to the views once onCreate has made them, so they
 * work before or after the dialog is shown. Back and outside touches do not close it. Only the two
 * buttons do, each one calling its callback method and then dismissing, and onClose is never
 * called here.
 */
package com.obradex.android.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obradex.android.widget.R;

/**
 * Download progress dialog: a title, a horizontal progress bar with its percentage, a confirm
 * button (e.g. "continue in background") and a cancel button. Not cancelable by back or outside
 * touch. Each button calls its callback, then dismisses.
 */
public class ProgressDialog extends android.app.AlertDialog {

    public interface ProgressDialogCallback {
        void onCancel();

        void onClose();

        void onConfirm();
    }

    /**
     * Optional. With a null callback the buttons still dismiss the dialog.
     */
    private ProgressDialogCallback mCallback;

    private String mTitle;

    private String mConfirm;

    private String mCancel;

    private int mProgress;

    private TextView mTitleTv;

    private ProgressBar mProgressBar;

    private TextView mPercentTv;

    private Button mConfirmBtn;

    private Button mCancelBtn;

    public ProgressDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_alertdialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogCallback(ProgressDialogCallback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title;
        // The views are null until onCreate, which then applies the stored value.
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public void setConfirm(String confirm) {
        mConfirm = confirm;
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(confirm);
        }
    }

    public void setCancel(String cancel) {
        mCancel = cancel;
        if (mCancelBtn != null) {
            mCancelBtn.setText(cancel);
        }
    }

    public void setProgress(int progress) {
        // Clamped to 0..100 to match the bar's maximum, e.g. 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        // mPercentTv is created together with mProgressBar in onCreate, so checking the bar is
        // enough.
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
            mPercentTv.setText(mProgress + "%");
        }
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16 dp converted to pixels, e.g. 32 at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mTitleTv = new TextView(context);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        root.addView(mTitleTv);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mPercentTv = new TextView(context);
        mPercentTv.setGravity(Gravity.END);
        root.addView(mPercentTv);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelBtn = mCancelBtn = new Button(context);
        // Null or empty text falls back to built-in default labels, and the confirm button does
        // the same below.
        cancelBtn.setText(TextUtils.isEmpty(mCancel) ? "取消" : mCancel);
        Button confirmBtn = mConfirmBtn = new Button(context);
        confirmBtn.setText(TextUtils.isEmpty(mConfirm) ? "确定" : mConfirm);
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // Applies any progress set before creation, now that the bar and the label exist.
        setProgress(mProgress);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                // Dismiss comes after the callback, so the callback runs while the dialog is still
                // showing.
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onConfirm();
                }
                dismiss();
            }
        });
    }
}
