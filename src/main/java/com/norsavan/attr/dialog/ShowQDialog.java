/*
 * An AlertDialog builder that is never cancelable and picks its button set from dlgtype. It keeps
 * the OK and cancel listeners so that later text changes reuse them.
 */
package com.norsavan.attr.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ShowQDialog extends AlertDialog.Builder {

	DialogInterface.OnClickListener mOkListener;

	DialogInterface.OnClickListener mCancelListener;

	public ShowQDialog(Context context, int dlgtype, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		super(context);
		setCancelable(false);
		mOkListener = okListener;
		mCancelListener = cancelListener;
		// 1 gives OK and Cancel, 0 gives Yes and No, and 2 gives OK alone; any other value adds no
		// buttons.
		switch (dlgtype) {
		case 1:
			setPositiveButton(android.R.string.ok, mOkListener);
			setNegativeButton(android.R.string.cancel, mCancelListener);
			break;
		case 0:
			setPositiveButton(android.R.string.yes, mOkListener);
			setNegativeButton(android.R.string.no, mCancelListener);
			break;
		case 2:
			setPositiveButton(android.R.string.ok, mOkListener);
			break;
		}
	}

	/**
	 * Registers the stored listener again with the new text; on a type 2 builder this adds a
	 * negative button.
	 */
	public void setNegativeButtonText(int text) {
		setNegativeButton(text, mCancelListener);
	}

	public void setNegativeButtonText(String text) {
		setNegativeButton(text, mCancelListener);
	}

	public void setPositiveButtonText(int text) {
		setPositiveButton(text, mOkListener);
	}

	public void setPositiveButtonText(String text) {
		setPositiveButton(text, mOkListener);
	}

}
