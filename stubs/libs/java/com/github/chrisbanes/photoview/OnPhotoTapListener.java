// Stand-in for PhotoView (com.github.chrisbanes, not served by any registry): told of a tap on
// the picture, x and y as fractions of the view's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
