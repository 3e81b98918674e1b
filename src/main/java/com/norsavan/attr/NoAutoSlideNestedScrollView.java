/*
 * A NestedScrollView that never scrolls by itself to bring a focused or requested child rectangle
 * on screen. Its three constructors only pass through to the parent, and scrolling by touch or by
 * explicit calls still works.
 */
package com.norsavan.attr;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class NoAutoSlideNestedScrollView extends NestedScrollView {

    public NoAutoSlideNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public NoAutoSlideNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAutoSlideNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps the view from scrolling on its own to bring a focused child on screen
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A delta of 0 means the requested rectangle causes no scroll.
        return 0;
    }
}
