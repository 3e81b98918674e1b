package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Two-state switch of the login screen (old/new menu, language).
 */
public class SwitchCheckBtn extends Switch {

	public SwitchCheckBtn(Context context) {
		super(context);
	}

	public SwitchCheckBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
