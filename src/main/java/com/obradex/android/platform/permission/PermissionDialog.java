/*
 * A centered, non-cancelable dialog with a title, subtitle, description and two buttons, whose
 * texts and click listeners are collected through setters. They are applied to the views only when
 * the dialog is first shown. Each constructor inflates the layout and caches the views, and show
 * calls initialize once, so setter calls after the first show do not reach the views. A button
 * without a supplied listener simply dismisses the dialog, and an empty text leaves the layout's
 * own text in place.
 */
package com.obradex.android.platform.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obradex.android.platform.R;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PermissionDialog extends AppCompatDialog {
    private final String TAG = "PermissionDialog";

    /**
     * Set by initialize, and checked by show so that views and listeners are applied only once.
     */
    private boolean mInitialized;

    private TextView mTitleTxt;
    private String mTitle;

    private TextView mSubTitleTxt;
    private String mSubTitle;

    private TextView mDescriptionTxt;
    private String mDescription;

    private Button mCancelBtn;
    private String mCancelText;
    private View.OnClickListener mOnCancelListener;

    private Button mConfirmBtn;
    private String mConfirmText;
    private View.OnClickListener mOnConfirmListener;

    public PermissionDialog(Context context) {
        super(context);

        createView();
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);

        createView();
    }

    /**
     * createView makes the dialog non-cancelable afterwards, which overrides the isCancelable
     * argument passed here.
     */
    public PermissionDialog(Context context, boolean isCancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, isCancelable, onCancelListener);

        createView();
    }

    private void createView() {
        mInitialized = false;

        setContentView(R.layout.com_obradex_android_platform_permission_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // The back key and outside taps cannot close the dialog; only the buttons, through their
        // listeners, can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mTitleTxt = (TextView) findViewById(R.id.txt_title);
        mSubTitleTxt = (TextView) findViewById(R.id.txt_sub_title);
        mDescriptionTxt = (TextView) findViewById(R.id.txt_description);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
    }

    /**
     * This is public, so it can also be called directly; it rebinds both listeners and overwrites
     * only those views whose stored text is non-empty.
     */
    public void initialize() {
        if (mOnCancelListener != null) {
            mCancelBtn.setOnClickListener(mOnCancelListener);
        } else {
            mCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        if (mOnConfirmListener != null) {
            mConfirmBtn.setOnClickListener(mOnConfirmListener);
        } else {
            mConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Null or empty values keep the layout's existing text, so a view cannot be cleared to
        // empty through these setters.
        if (!StringUtil.isEmpty(mTitle)) {
            mTitleTxt.setText(mTitle);
        }
        if (!StringUtil.isEmpty(mSubTitle)) {
            mSubTitleTxt.setText(mSubTitle);
        }
        if (!StringUtil.isEmpty(mDescription)) {
            mDescriptionTxt.setText(mDescription);
        }
        if (!StringUtil.isEmpty(mCancelText)) {
            mCancelBtn.setText(mCancelText);
        }
        if (!StringUtil.isEmpty(mConfirmText)) {
            mConfirmBtn.setText(mConfirmText);
        }

        mInitialized = true;
    }

    public void setCancelText(String cancelText) {
        mCancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        mConfirmText = confirmText;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * This overloads Dialog.setOnCancelListener rather than overriding it: the listener is
     * attached to the cancel button in initialize, not to dialog cancellation.
     */
    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    /**
     * This overloads Dialog.setTitle(CharSequence): a String argument resolves here, so the text
     * goes to the layout's title view instead of the window title.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void show() {
        // Setters must be called before the first show, because later shows skip initialize.
        if (!mInitialized) {
            initialize();
        }

        super.show();
    }
}
