/*
 * Shows the soft keyboard whenever the field gains focus, including focus given from code, with no
 * extra tap needed.
 */
package com.norsavan.attr;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText that brings up the soft keyboard when it gains focus.
 */
public class AutoSoftInputEditText extends EditText {

	public AutoSoftInputEditText(Context context) {
		super(context);
	}

	public AutoSoftInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Super runs first so the view's focus state is updated before the keyboard is requested.
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// getSystemService can return null; then no keyboard is requested.
			if (imm != null) {
				// SHOW_IMPLICIT is a request the system may decline, so the keyboard is not
				// guaranteed to appear.
				imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
