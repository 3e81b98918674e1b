/*
 * GridView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so it takes the full
 * height of all its rows instead of scrolling, for example inside a ScrollView.
 */
package com.norsavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandGridView extends GridView {
	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		//高度值，并不是对高度值的限制大小，而是可以绘制内容窗口高度的大小（只表明可绘制窗口高度的大小，并不是使控件按此大小显示出来），
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
