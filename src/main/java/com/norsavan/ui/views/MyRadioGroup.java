package com.norsavan.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.norsavan.attr.FlowRadioGroup;

/**
 * RadioGroup of the arrival and return dialogs: its buttons wrap onto several rows.
 */
public class MyRadioGroup extends FlowRadioGroup {

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
