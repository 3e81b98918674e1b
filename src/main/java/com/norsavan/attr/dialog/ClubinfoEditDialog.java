/*
 * Builds an AlertDialog around an inflated layout that holds a message line, a single-line main
 * input, a second code input and a row to which card images can be added. Callers set the message
 * and cards, attach an OK action with setOkListener and then show the dialog. The inputs are read
 * back through the two getters. The same OK action runs from the positive button and from the
 * keyboard's Done key on the main input.
 */
package com.norsavan.attr.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;

/**
 * Builder for an input dialog inflated from clubdlg: a message line, a single-line main input and
 * a second ffCode input, above a row of card images (addCard).
 */
public class ClubinfoEditDialog extends AlertDialog.Builder {
	TextView tv_message;
	EditText edit,e_input_ffCode;
	public EditText getE_input_ffCode() {
		return e_input_ffCode;
	}
	LinearLayout layout_cards;
	Context mContext;
	public interface OkListener {
		public void run();
	}
	public ClubinfoEditDialog(Context context) {
		super(context);
		mContext=context;
		View view = LayoutInflater.from(context).inflate(R.layout.clubdlg, null);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		edit = (EditText) view.findViewById(R.id.edit);
		e_input_ffCode=(EditText) view.findViewById(R.id.e_input_ffCode);
		layout_cards=(LinearLayout) view.findViewById(R.id.layout_cards);
		setView(view);
	    edit.requestFocus();
	    edit.setSingleLine(true);
	}
	/**
	 * Each call adds one more ImageView to the end of the card row, so cards appear in call order;
	 * nothing removes earlier cards.
	 */
	public void addCard(int resourcesID) {
		ImageView iv=new ImageView(mContext);
		iv.setImageResource(resourcesID);
		layout_cards.addView(iv);
	}

	public EditText getEditText() {
		return edit;
	}

	public void setMessage(String msg) {
		tv_message.setText(msg);
	}

	final int CODE_SCROLL_LEFT=1;
	final int CODE_SCROLL_RIGHT=2;
	
	/**
	 * Both paths call the same listener. The AlertDialog closes itself after a positive-button
	 * click. The Done action on the main input returns true, which consumes the key and leaves the
	 * dialog open.
	 */
	public void setOkListener(final OkListener okListener) {
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				okListener.run();
			}
		});
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_DONE){
					okListener.run();
					return true;
				}
				return false;
			}
		});
	}
	@Override
	public AlertDialog show() {
		return super.show();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CODE_SCROLL_LEFT:
				
				break;
			case CODE_SCROLL_RIGHT:
				break;
			}

		};
	};
	
}
