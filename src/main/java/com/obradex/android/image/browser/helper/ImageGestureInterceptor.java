/*
 * Keeps three matrices: a base matrix that fits the drawable into the padded view according to the
 * scale type, a supplementary matrix with the user's zoom and pan, and their product, which is set
 * on the ImageView. Touches go to a ScaleGestureDetector and a GestureDetector, which call onScale
 * and onDrag. Each change passes through apply, which first shifts the supplementary matrix so the
 * image stays centred or edge-aligned. update must run again whenever the drawable or view size
 * changes, and it drops any zoom.
 */
package com.obradex.android.image.browser.helper;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Drives the matrix of an ImageView: fits the image by its scale type, then pinch-zooms
 * (1x to 4x), drags within the image bounds and double-tap toggles zoom. While the image is zoomed
 * the parent (a pager) is kept from taking the touch.
 */
public class ImageGestureInterceptor implements GestureListener, View.OnTouchListener {

    /**
     * Upper zoom limit of the supplementary matrix. The lower limit is 1, so the image cannot
     * shrink below the base fit.
     */
    private static final float MAX_SCALE = 4f;

    private final ImageView mImageView;

    /**
     * Fit of the drawable into the view; only update rebuilds it.
     */
    private final Matrix mBaseMatrix = new Matrix();

    /**
     * User zoom and pan. Its MSCALE_X value is read by getScale as the zoom level.
     */
    private final Matrix mSuppMatrix = new Matrix();

    /**
     * Reused for base times supplementary and passed to setImageMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();

    /**
     * Default fit. MATRIX is refused because the fit is computed here.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    private final ScaleGestureDetector mScaleDetector;

    private final GestureDetector mGestureDetector;

    public ImageGestureInterceptor(ImageView imageView) {
        mImageView = imageView;
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ImageGestureInterceptor.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector reports distances as previous minus current position, so they
                // are negated to move the image with the finger.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                ImageGestureInterceptor.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold absorbs float error. Above it, a double tap resets to the
                // base fit; otherwise it zooms twice around the tap, for example from 1 to 2.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                    apply();
                } else {
                    onScale(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // null and MATRIX are ignored, and the current type stays.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        mScaleType = scaleType;
        update();
    }

    /** Recomputes the base matrix after the drawable or the view size changed, and resets zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        // Fitting uses the area inside the padding. A zero size, such as before layout, leaves
        // both matrices at identity.
        int vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            apply();
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, vw, vh);
        switch (mScaleType) {
            case CENTER:
                // Keeps the natural size and centres it; a 200x100 drawable in a 400x300 area
                // moves by (100, 100).
                mBaseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                break;
            case CENTER_CROP: {
                // Covers the area using the larger ratio: 200x100 into 400x300 gives max(2, 3) =
                // 3, so the image becomes 600x300 and moves by (-100, 0).
                float s = Math.max(vw / dw, vh / dh);
                mBaseMatrix.postScale(s, s);
                mBaseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // Fits like a centred fit but never enlarges: 200x100 into 400x300 stays at scale
                // 1, while 800x400 gets min(0.5, 0.75) = 0.5.
                float s = Math.min(1f, Math.min(vw / dw, vh / dh));
                mBaseMatrix.postScale(s, s);
                mBaseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                break;
            }
            case FIT_START:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            // Covers FIT_CENTER and any other type.
            default:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        apply();
    }

    /**
     * The zoom level comes from the supplementary x scale alone; x and y stay equal because every
     * postScale here is uniform.
     */
    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Bounds are corrected before the matrices are combined, so every draw matrix keeps the image
     * in place.
     */
    private void apply() {
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private void checkBounds() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return;
        }
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        // Maps the drawable's rectangle through base times supplementary to get where it lies
        // inside the padding.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        float vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // Each axis is handled the same way: an image narrower than the view is centred, and a
        // wider one is pulled back only when an edge leaves a gap. With view width 400 and image
        // width 800, left at 50 gives dx -50, and right at 380 gives dx 20.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // The correction is stored in the supplementary matrix, so it carries into later gestures.
        mSuppMatrix.postTranslate(dx, dy);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // no inertia: the image stops where the finger left it
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the resulting zoom to 1..4 and applies only the factor needed to reach it; at 3x,
        // a pinch of 2 gives target 4 and factor 4/3.
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = target / scale;
        // Scaling about the focus point keeps the spot under the fingers fixed before apply
        // re-centres.
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The pan is unbounded here; apply then pulls it back to the edges.
        mSuppMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-touch counts as zoomed, so the pager cannot take a pinch that starts at 1x. At 1x,
        // single-finger moves are left to the parent.
        boolean zoomed = getScale() > 1.01f || event.getPointerCount() > 1;
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        mScaleDetector.onTouchEvent(event);
        // At 1x, move events skip the gesture detector so a swipe is not turned into onDrag. Down
        // and up events still reach it, which keeps double tap working.
        if (zoomed || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
