/*
 * Puts a progress layout into CrystalDialog's content area, routes message and title text into
 * that layout, and swallows all key input.
 */
package com.norsavan.attr.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norsavan.bag.R;

/**
 * 进度对话框
 */
public class ProgressDialog extends CrystalDialog {

	private TextView tv_progress,tv_title;

	public ProgressDialog(Context context) {
		super(context);
		View view=LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
		setView(view);
		tv_progress=(TextView) view.findViewById(R.id.tv_progress);
		tv_title= (TextView) view.findViewById(R.id.tv_title_progress);
	}

	/**
	 * Returns true without passing events on, so Back and other keys can never close this dialog.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return true;
	}

	/**
	 * setTitle(int) is not overridden, so it still writes to CrystalDialog's header.
	 */
	@Override
	public void setMessage(int resourcesID) {
		tv_progress.setText(resourcesID);
	}

	@Override
	public void setMessage(String msg) {
		tv_progress.setText(msg);
	}

	@Override
	public void setTitle(String text) {
		tv_title.setText(text);
	}
}
