/*
 * ListView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, a value shifted to fit
 * the size bits of a MeasureSpec. This lets the list take the height of every row rather than
 * scroll.
 */
package com.norsavan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListView extends ListView {
	public ExpandListView(Context context) {
		super(context);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	 int expandSpec =
	 MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	 //高度值，并不是对高度值的限制大小，而是可以绘制内容窗口高度的大小（只表明可绘制窗口高度的大小，并不是使控件按此大小显示出来），
	 //AT_MOST 表示最大可能尺寸，列表按内容展开全部高度。
	 super.onMeasure(widthMeasureSpec, expandSpec);
	 }
}
