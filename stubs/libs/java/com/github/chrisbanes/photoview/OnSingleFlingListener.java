// Stand-in for PhotoView (com.github.chrisbanes, not served by any registry): told of a
// one-finger fling on the picture.
package com.github.chrisbanes.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
