package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header: tapping it shows or hides the other children
 * (hidden at first).
 */
public class ExpandableLayout extends LinearLayout {

	public interface OnExpandListener {
		/**
		 * Called on a header tap, before the content changes.
		 *
		 * @param isExpand whether the content was showing (so it is about to be hidden)
		 */
		void onExpand(boolean isExpand);
	}

	private boolean expanded;
	private OnExpandListener onExpandListener;

	public ExpandableLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.onExpandListener = onExpandListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 0) {
			return;
		}
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onExpandListener != null) {
					onExpandListener.onExpand(expanded);
				}
				showContent(!expanded);
			}
		});
		showContent(false);
	}

	private void showContent(boolean show) {
		expanded = show;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(show ? VISIBLE : GONE);
		}
	}
}
