/*
 * An image view that the user can drag around the screen while it stays inside the screen bounds.
 * The screen size is read once at construction, and the view's own size is refreshed on each
 * measure. Each move that exceeds a 10-pixel threshold repositions the view through layout().
 * isDrag reports whether the current or last gesture became a drag, so a click handler can tell a
 * tap from a drag.
 */
package com.obradex.android.web.debug;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

public class DebugRefreshView extends AppCompatImageView {

    final String TAG = "DebugRefreshView";

    private Context mContext;
    /**
     * Reset on every ACTION_DOWN and set once a move passes the threshold. It stays true through
     * ACTION_UP so it can be read after the gesture ends.
     */
    private boolean isDrag = false;

    /**
     * Full display size in pixels. From JELLY_BEAN_MR1 on, getRealMetrics includes the areas taken
     * by system bars.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private int mWidth;
    private int mHeight;

    /**
     * Touch position relative to this view at ACTION_DOWN. getX/getY are view-relative, and the
     * view moves with the finger, so each move's delta stays the finger's offset from the grab
     * point.
     */
    private float mDownX;
    private float mDownY;

    public boolean isDrag() {
        return isDrag;
    }

    public DebugRefreshView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public DebugRefreshView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public DebugRefreshView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initialize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super's result is discarded. The method returns true for every event while enabled,
        // which keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        boolean ret = false;
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    Log.e(TAG, "ACTION_MOVE");
                    float x = event.getX() - mDownX;
                    float y = event.getY() - mDownY;
                    // Moves of 10 pixels or less on both axes count as jitter and leave the view
                    // where it is.
                    if (Math.abs(x) > 10 || Math.abs(y) > 10) {
                        isDrag = true;
                        Log.e("kid", "Drag");
                        // Example: left 100 and a finger delta x of 25 give l = 125 and r = 125 +
                        // mWidth.
                        int l = (int) (getLeft() + x);
                        int r = l + mWidth;
                        int t = (int) (getTop() + y);
                        int b = t + mHeight;
                        // Clamps each axis to the screen. With width 100 on a 1080-pixel screen, r
                        // = 1100 becomes r = 1080 and l = 980, and l = -20 becomes 0.
                        if (l < 0) {
                            l = 0;
                            r = l + mWidth;
                        } else if (r > mScreenWidth) {
                            r = mScreenWidth;
                            l = r - mWidth;
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + mHeight;
                        } else if (b > mScreenHeight) {
                            b = mScreenHeight;
                            t = b - mHeight;
                        }

                        // layout() moves the view directly without changing layout params, so a
                        // later layout pass of the parent places it again.
                        layout(l, t, r, b);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only the pressed state is cleared here; isDrag is left for the click handler
                    // to read.
                    setPressed(false);
                    break;
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Called from every constructor, so the screen bounds exist before the first touch.
     */
    private void initialize() {

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

    }

    /**
     * Looks up the platform dimension by name. If it is not found, resourceId is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

}
