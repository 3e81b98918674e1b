/*
 * Makes an image view that the user can drag around the screen, kept inside the display bounds
 * read once at construction. ACTION_DOWN stores where the finger touched inside the view. Each
 * ACTION_MOVE then moves the view with layout() once the finger is more than 10 pixels from that
 * point on either axis. isDrag() lets callers tell, after the gesture ends, whether it was a drag
 * or a plain tap.
 */
package com.obradex.android.hybrid.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

public class DebugRefreshView extends android.support.v7.widget.AppCompatImageView{
    final String TAG = "DebugRefreshView";
    private Context mContext;
    private float mDownX, mDownY;
    /**
     * Full display size in pixels, used as the right and bottom limits when the view is moved.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    // 自定义按钮的宽,高
    private int mHeight, mWidth;
    /**
     * Reset on every ACTION_DOWN and set once movement passes the 10 pixel threshold; it keeps its
     * value after ACTION_UP so a click handler can check it.
     */
    private boolean isDrag = false;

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

    public DebugRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initialize();
    }

    private void initialize() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17, getRealMetrics gives the whole display including system decorations; older
        // versions fall back to getMetrics.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so that moving the view keeps its measured size when the new right and bottom
        // edges are computed.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling still runs, but its result is ignored: while enabled, the view always
        // consumes the event.
        super.onTouchEvent(event);
        // 如果该按钮不可用,直接返回false 
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isDrag = false;
                // 记录坐标位置 
                mDownX = event.getX();
                mDownY = event.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                Log.e(TAG, "ACTION_MOVE");
                // 获取移动的坐标距离,通过判断是否大于10,来自定义是否可以移动的范围 
                float moveX = event.getX() - mDownX;
                float moveY = event.getY() - mDownY;

                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {
                    isDrag = true;
                    Log.e("kid", "Drag");

                    // Clamping example: with a 1080 px screen and a 100 px view, l=1000 gives
                    // r=1100, which is clamped to r=1080, l=980.
                    int l = (int) (getLeft() + moveX);
                    int r = l + mWidth;

                    int t = (int) (getTop() + moveY);
                    int b = t + mHeight;
                    /** 
                     * 分为四种情况判断,分别为X轴和Y轴的加减,刚好得到4种情况 
                     */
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
                    /** 
                     * 调用layout方法来重新放置它的位置 
                     */
                    layout(l, t, r, b);
                }
            }
            break;

            // Both cases clear the pressed state, then fall through to the default break.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
            default:
                break;
        }
        return true;
    }
}
