// Stand-in for PhotoView (com.github.chrisbanes, not served by any registry): told when the
// displayed rectangle of the picture changes.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
