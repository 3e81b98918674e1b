package com.obradex.android.image.browser.helper;

/**
 * Callbacks for fling (start point and velocity), pinch scale (factor and focus point) and drag
 * (movement deltas) gestures.
 */
public interface GestureListener {

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onDrag(float dx, float dy);

}
