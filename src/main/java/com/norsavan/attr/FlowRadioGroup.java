/*
 * Lays out the radio buttons like text: left to right, wrapping onto a new row when the next child
 * would cross the right padding edge. RadioGroup still handles checking; only measuring and
 * placement are changed. onMeasure and onLayout run the same wrap rule over the visible children,
 * so the rows that are placed match the measured size. getRadioButtons gives the direct
 * RadioButton children to callers.
 */
package com.norsavan.attr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RadioGroup whose buttons run left to right and wrap onto the next row when the width is
 * used up.
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The radio buttons among the direct children, in layout order. */
	public List<RadioButton> getRadioButtons() {
		List<RadioButton> buttons = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof RadioButton) {
				buttons.add((RadioButton) getChildAt(i));
			}
		}
		return buttons;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width nothing wraps, and every child goes on one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against this group's own specs, less padding; child margins
			// are not counted in the flow.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// For example, with width 300, right padding 10 and x at 200, a 100-pixel child gives
			// 300 > 290 and wraps; the x check keeps a child wider than a row from leaving an
			// empty row before it.
			if (bounded && x + w > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			x += w;
			// widest is the right edge of the longest row, including the left padding.
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// An EXACTLY width is used as given; otherwise the width shrinks to the longest row plus
		// the right padding.
		int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? maxWidth : widest + getPaddingRight();
		// resolveSize fits the summed row heights to the height spec.
		int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout wraps against the width it was given, which in bounded modes is the width
		// measured above, so the rows repeat the measured ones.
		int maxWidth = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w > maxWidth - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
