/*
 * A non-cancelable loading dialog that shows a message, with its window drawn at 90% opacity. A
 * message set before creation is applied in onCreate, and later calls update the text view
 * directly. A cancel of the dialog reports to the callback's onClose.
 */
package com.obradex.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.obradex.android.widget.R;

public class LoadingDialog extends Dialog {
    private TextView mMessageTV;
    /**
     * Starts empty, so onCreate keeps the layout's default text unless a message was set.
     */
    private String mMessage = "";
    private LoadingDialogCallback mLoadingDialogCallback;

    public interface LoadingDialogCallback {
        void onClose();
    }

    public LoadingDialog(Context context) {
        super(context, R.style.com_obradex_android_widget_dialog_loadingdialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_obradex_android_widget_dialog_loadingdialog_layout);
        mMessageTV = (TextView) findViewById(R.id.tvcontent); // 提示信息
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageTV.setText(mMessage);
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.9f;
        getWindow().setAttributes(lp);
        // Set through super because this class's setOnCancelListener override drops its argument;
        // without it the callback would never be told of a cancel.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mLoadingDialogCallback != null) {
                    mLoadingDialogCallback.onClose();
                }
            }
        });
    }

    /**
     * External dismiss, cancel and show listeners are ignored, so LoadingDialogCallback is the
     * only hook.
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

    public void setLoadingDialogCallback(LoadingDialogCallback callback) {
        mLoadingDialogCallback = callback;
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mMessageTV != null) {
            mMessageTV.setText(mMessage);
        }
    }
}
