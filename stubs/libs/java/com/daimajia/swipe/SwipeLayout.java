// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry): a FrameLayout
// that shows its last child (the surface) over the others; the swipe gesture is not offered.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    private ShowMode showMode = ShowMode.PullOut;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
    }
}
