/*
 * A ViewPager that ignores all touch until setPagingEnabled(true) is called, and can block one
 * swipe direction on the first two pages. A down event records the starting x. A move event
 * compares against that x before the pager's own interception runs.
 */
package com.norsavan.attr;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {

	private boolean enabled = false;

	private float xLast;
	private boolean enableLeftLast = true;
	private boolean enableRightLast = true;

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enabled) {
			return false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xLast = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float curX = event.getX();
				// A finger moving left on page 1, say from x 300 to 250 (a difference of 50), is
				// not intercepted when left swipes are turned off.
				if (!enableLeftLast && xLast - curX > 0
						&& getCurrentItem() == 1) {
					return false;
				}
				if (!enableRightLast && xLast - curX < 0
						&& getCurrentItem() == 0) {
					return false;
				}
			case MotionEvent.ACTION_UP:
				break;
			}
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return false;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public void setEnableLeftLast(boolean enable) {
		enableLeftLast = enable;
	}

	public void setEnableRightLast(boolean enable) {
		enableRightLast = enable;
	}

	public void setPagingEnabled(boolean enable) {
		this.enabled = enable;
	}
}
