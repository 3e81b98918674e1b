/*
 * A custom-styled Dialog with an optional title, message, content area and up to four buttons, all
 * built from one inflated layout. The constructor wires every button to this dialog's onClick.
 * setOnClickListener then makes a chosen button visible and stores its listener, and onClick
 * forwards the click to that listener before closing the dialog. ProgressDialog extends this class
 * and places its own layout in the content area.
 */
package com.norsavan.attr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 自定义对话框<br>
 * 内置属性用于一般对话框：<br>
 * Title:大标题，可选<br>
 * Message:提示文本<br>
 * Positive Button、Negative Button、Neutral Button、Cancel Button：半标准对话框按钮，可选<br>
 * Content<br>
 */
@NBSInstrumented
public class CrystalDialog extends Dialog implements View.OnClickListener {

	/**
	 * The first three codes share DialogInterface's button values; BUTTON_CANCEL adds a fourth
	 * button that has no counterpart there.
	 */
	public static final int BUTTON_POSITIVE = -1;
	public static final int BUTTON_NEUTRAL = -3;
	public static final int BUTTON_NEGATIVE = -2;
	// 取消按钮常量
	public static final int BUTTON_CANCEL = -4;

	final String TAG = "CrystalDialog";

	LinearLayout container;

	Button btn_positive, btn_negative, btn_neutral, btn_cancel;

	TextView tv_title, tv_msg;

	FrameLayout contentLayout;

	public CrystalDialog(Context context) {
		super(context, R.style.crystal_dialog);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.crystal_dialog, null);
		setContentView(container);

		btn_positive = (Button) container.findViewById(R.id.btn_positive);
		btn_negative = (Button) container.findViewById(R.id.btn_negative);
		btn_neutral = (Button) container.findViewById(R.id.btn_neutral);
		btn_cancel = (Button) container.findViewById(R.id.btn_cancel);

		tv_title = (TextView) container.findViewById(R.id.tv_title);
		tv_msg = (TextView) container.findViewById(R.id.tv_message);

		contentLayout = (FrameLayout) container.findViewById(R.id.frameLayout_content);

		btn_positive.setOnClickListener(this);
		btn_negative.setOnClickListener(this);
		btn_neutral.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}

	/**
	 * Maps a button code to its Button and returns null for any other code, for example 0.
	 */
	public Button getButton(int whichButton) {
		switch (whichButton) {
		case BUTTON_NEGATIVE:
			return btn_negative;
		case BUTTON_NEUTRAL:
			return btn_neutral;
		case BUTTON_POSITIVE:
			return btn_positive;
		case BUTTON_CANCEL:
			return btn_cancel;
		}
		return null;
	}

	/**
	 * These stay null until setOnClickListener sets them, and onClick skips a null listener.
	 */
	View.OnClickListener mNegativeListener;
	View.OnClickListener mPositiveListener;
	View.OnClickListener mNeutralListener;
	View.OnClickListener mCancelListener;

	/**
	 * Every click on one of the four buttons ends with dismiss(), after the matching listener, if
	 * any, has run. The instrumentation enter and exit calls bracket this handling.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (v == btn_positive) {
			if (mPositiveListener != null) {
				mPositiveListener.onClick(btn_positive);
			}
		} else if (v == btn_negative) {
			if (mNegativeListener != null) {
				mNegativeListener.onClick(btn_negative);
			}
		} else if (v == btn_neutral) {
			if (mNeutralListener != null) {
				mNeutralListener.onClick(btn_neutral);
			}
		} else if (v == btn_cancel) {
			if (mCancelListener != null) {
				mCancelListener.onClick(btn_cancel);
			}
		}
		dismiss();
		NBSActionInstrumentation.onClickEventExit();
	}

	public void setMessage(int msg) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(msg);
	}

	public void setMessage(String msg) {
		tv_msg.setVisibility(View.VISIBLE);
		tv_msg.setText(msg);
	}

	/**
	 * Making a button visible is tied to giving it a listener. A null listener still shows the
	 * button, which then only closes the dialog. Codes other than the four constants change
	 * nothing.
	 */
	public void setOnClickListener(int whichButton,
			View.OnClickListener listener) {
		switch (whichButton) {
		case BUTTON_NEGATIVE:
			btn_negative.setVisibility(View.VISIBLE);

			this.mNegativeListener = listener;
			break;
		case BUTTON_NEUTRAL:
			btn_neutral.setVisibility(View.VISIBLE);

			this.mNeutralListener = listener;
			break;
		case BUTTON_POSITIVE:
			btn_positive.setVisibility(View.VISIBLE);

			this.mPositiveListener = listener;
			break;
		case BUTTON_CANCEL:
			btn_cancel.setVisibility(View.VISIBLE);

			this.mCancelListener = listener;
			break;

		}
	}

	@Override
	public void setTitle(int resourcesID) {
		tv_title.setVisibility(View.VISIBLE);

		tv_title.setText(resourcesID);
	}

	public void setTitle(String text) {
		tv_title.setVisibility(View.VISIBLE);

		tv_title.setText(text);
	}

	/**
	 * Replaces whatever the content area held before, so only the last view passed in stays shown.
	 */
	public void setView(View view) {
		contentLayout.setVisibility(View.VISIBLE);

		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

}
