/*
 * Platform Switch with only its two constructors, adding no behavior of its own.
 */
package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the settings screen.
 */
public class CheckSwitchButton extends Switch {

	public CheckSwitchButton(Context context) {
		super(context);
	}

	/**
	 * This is the constructor that layout inflation from XML calls.
	 */
	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
