/*
 * Static helpers that show error and result messages as non-cancelable ShowQDialog alerts with a
 * single OK button. Some variants finish the given Activity when OK is pressed, and others just
 * close the alert. The Message overloads read the text and the code from the message's data bundle
 * and append the code in brackets.
 */
package com.norsavan.attr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.norsavan.bag.R;

public class InterAllTipDlg {

	/**
	 * Only error code 52 replaces the OK listener so that OK finishes the activity; for any other
	 * code, OK only closes the alert.
	 */
	static void showErrorDialog(String message,final long errorCode,final Activity activity) {
		ShowQDialog builder = new ShowQDialog(activity, 2, null, null);
		builder.setTitle(R.string.title_error);
		builder.setMessage(message);
		// 错误码为52时确认后finish
		if (errorCode == 52L) {
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (activity!= null) {
								activity.finish();
							}
						}
					});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The error code is ignored, so OK never finishes the activity.
	 */
	static void showPlainErrorDialog(String message,final long errorCode,final Activity activity){
		ShowQDialog builder = new ShowQDialog(activity, 2, null, null);
		builder.setTitle(R.string.title_error);
		builder.setMessage(message);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static void dealAbortOk(final Activity activity) {
		ShowQDialog builder = new ShowQDialog(activity, 2,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}, null);
		builder.setTitle(R.string.hint_success);
		builder.setMessage("拉下旅客完成!");
		builder.create().show();
	}

	public static void dealSessionError(Message msg,final Activity activity) {
		// Bundle.getLong returns 0 when the key is absent. For example, the text "timeout" with
		// code 52 is shown as "timeout[52]", and OK then finishes the activity.
		long error = msg.getData().getLong("errorCode");
		showErrorDialog(msg.getData().getString("errorMsg") + "[" + error + "]", error,activity);
	}
	
	public static void dealSessionError(String msg,final Activity activity) {
		// Fixed at -1, so this overload never takes the branch that finishes the activity.
		long error = -1;
		showErrorDialog(msg + "[" + error + "]", error,activity);
	}

	public static void dealSessionErrorNoCancel(Message msg,final Activity activity) {
		long error = msg.getData().getLong("errorCode");
		showPlainErrorDialog(msg.getData().getString("errorMsg") + "[" + error + "]", error,activity);
	}

	public static void dealSession_Exception(final Activity activity) {
		ShowQDialog builder = new ShowQDialog(activity, 2, null, null);
		builder.setMessage("内部错误!");
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {						
							activity.finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();		
	}
	
}
