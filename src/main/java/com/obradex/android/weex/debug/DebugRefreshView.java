/*
 * An image view that the user can drag around the screen. initialize reads the display size once
 * at construction, onMeasure records the view's own size, and onTouchEvent uses both to move the
 * view with layout() while keeping it inside the display. A drag starts only after the finger
 * moves more than 10 pixels from where it went down. isDrag() exposes that flag, so a click
 * handler can tell a tap from a drag.
 */
package com.obradex.android.weex.debug;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

public class DebugRefreshView extends AppCompatImageView {
    final String TAG = "DebugRefreshView";
    /**
     * Reset to false on every ACTION_DOWN and set once a move passes the 10-pixel threshold, so it
     * describes only the current or latest gesture.
     */
    private boolean isDrag = false;
    private float mDownX;
    private float mDownY;
    private int mScreenWidth;
    private int mHeight;
    private int mScreenHeight;
    private int mWidth;
    private Context mContext;

    public DebugRefreshView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public DebugRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public DebugRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initialize();
    }

    /**
     * Runs from every constructor. On API 17 and above getRealMetrics gives the full display size
     * including the system bars; older versions fall back to getMetrics.
     */
    private void initialize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = wm.getDefaultDisplay();
            defaultDisplay.getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    public int getStatusBarHeight() {
        int resourseId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = getResources().getDimensionPixelSize(resourseId);
        return height;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onTouchEvent, which rebuilds right and bottom from the new left and top using
        // these sizes.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling the superclass first keeps the normal press and click handling. Returning true
        // while enabled makes this view receive the rest of the gesture.
        super.onTouchEvent(event);
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.e(TAG, "ACTION_MOVE");
                    final float moveX = event.getX() - mDownX;    // 移动的LengthX
                    final float moveY = event.getY() - mDownY;    // 移动的LengthY

                    if(Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {    //如果Y移动的距离大于10 或 X移动的距离大于10 即认为是移动View的位置
                        isDrag = true;
                        Log.e("kid", "Drag");
                        // Moves the view by the finger's offset from the down point and clamps it
                        // to the display. With mWidth 100 and mScreenWidth 1080, a left of 1000
                        // gives a right of 1100, so right becomes 1080 and left becomes 980.
                        int left = (int) (getLeft() + moveX);
                        int right = left + mWidth;
                        int top = (int) (getTop() + moveY);
                        int bottom = top + mHeight;

                        if(left < 0) {
                            left = 0;
                            right = left + mWidth;
                        } else if (right > mScreenWidth) {
                            right = mScreenWidth;
                            left = right - mWidth;
                        }

                        if(top < 0) {
                            top = 0;
                            bottom = top + mHeight;
                        } else if (bottom > mScreenHeight) {
                            bottom = mScreenHeight;
                            top = bottom - mHeight;
                        }

                        layout(left, top, right, bottom);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setPressed(false);
                    break;
            }
            return true;
        }
        return false;
    }
}
