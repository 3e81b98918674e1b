package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Title bar of the BaseActivity screens, with three slots: a left view (back button), a middle
 * view (title, centred) and a right view (action). Setting a slot replaces what it held.
 */
public class NavigationBar extends FrameLayout {

	/** A screen holding a NavigationBar. */
	public interface IProvideNavigationBar {
		NavigationBar getNavigationBar();

		void setupNavigationBar(int id);
	}

	private final FrameLayout left;
	private final FrameLayout middle;
	private final FrameLayout right;

	public NavigationBar(Context context) {
		this(context, null);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		left = slot(Gravity.START | Gravity.CENTER_VERTICAL);
		middle = slot(Gravity.CENTER);
		right = slot(Gravity.END | Gravity.CENTER_VERTICAL);
	}

	private FrameLayout slot(int gravity) {
		FrameLayout slot = new FrameLayout(getContext());
		addView(slot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		return slot;
	}

	public void setLeftView(View view) {
		put(left, view);
	}

	public void setMiddleView(View view) {
		put(middle, view);
	}

	public void setRightView(View view) {
		put(right, view);
	}

	private static void put(FrameLayout slot, View view) {
		slot.removeAllViews();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			slot.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		}
	}
}
