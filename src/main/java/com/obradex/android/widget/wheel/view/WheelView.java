/*
 * A custom View that draws a vertical list of strings centred on the current item, whose index is
 * mInitPosition plus mTotalScrollY divided by the row height. fling schedules an InertiaTimerTask
 * every 5 ms on a daemon Timer. The task can post to getHandler, which redraws on MSG_INVALIDATE
 * and, on MSG_SNAP, rounds the scroll to a whole row. With loop on, indices wrap modulo the item
 * count, and otherwise they are clamped or skipped.
 */
package com.obradex.android.widget.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obradex.android.widget.wheel.timer.InertiaTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A vertical wheel of text items. The selected item is the one at the centre; scrolling moves
 * {@code totalScrollY}. An {@link InertiaTimerTask} drives a fling: it posts message 1000 to redraw
 * and 2000 when the fling ends, which snaps the wheel to the nearest item.
 */
public class WheelView extends View {

    public static final int MSG_INVALIDATE = 1000;

    public static final int MSG_SNAP = 2000;

    private final List<String> mItems = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Bound to the main looper, so messages sent from the Timer thread run invalidate and snap on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SNAP) {
                snap();
            }
        }
    };

    /**
     * Created on the first fling and reused. Passing true makes its thread a daemon.
     */
    private Timer mTimer;

    private TimerTask mFuture;

    private int mTotalScrollY;

    private int mInitPosition;

    private boolean mLoop;

    private float mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        // The row height is 2.2 times the text size, e.g. 16 sp at scaledDensity 2.0 gives 32 px
        // text and rows of 70.4 px.
        mItemHeight = mPaint.getTextSize() * 2.2f;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        invalidate();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setInitPosition(int initPosition) {
        mInitPosition = initPosition;
        mTotalScrollY = 0;
        invalidate();
    }

    public boolean isLoop() {
        return mLoop;
    }

    public float getItemHeight() {
        return mItemHeight;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    public int getTotalScrollY() {
        return mTotalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        mTotalScrollY = totalScrollY;
    }

    /** The wheel's own handler, which takes the messages of {@link InertiaTimerTask}. */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /** Starts a fling with the given vertical velocity (px/s). */
    public void fling(float velocityY) {
        // Any running fling is cancelled first, so only one task is scheduled at a time.
        cancelFuture();
        if (mTimer == null) {
            mTimer = new Timer(true);
        }
        mFuture = new InertiaTimerTask(this, velocityY);
        mTimer.schedule(mFuture, 0, 5);
    }

    public void cancelFuture() {
        if (mFuture != null) {
            mFuture.cancel();
            mFuture = null;
        }
    }

    /** Index of the item at the centre. */
    public int getCurrentItem() {
        int count = mItems.size();
        if (count == 0) {
            return 0;
        }
        // E.g. init 2, scroll 150 and row 70.4: 150/70.4 ≈ 2.13 rounds to 2, so the index is 4.
        int index = mInitPosition + Math.round(mTotalScrollY / mItemHeight);
        if (mLoop) {
            // The double modulo keeps negative indices in range, e.g. with 5 items index -1 gives
            // 4.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private void snap() {
        // Rounds the scroll to the nearest multiple of the row height, e.g. 150 with rows of 70.4
        // becomes round(2 × 70.4) = 141.
        mTotalScrollY = Math.round(Math.round(mTotalScrollY / mItemHeight) * mItemHeight);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mItems.size();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // The remainder within one row moves every drawn line up, while centerIndex counts the
        // whole rows scrolled.
        float offset = mTotalScrollY % mItemHeight;
        int centerIndex = mInitPosition + (int) (mTotalScrollY / mItemHeight);
        // The number of rows needed above and below the centre to cover half the height, plus one
        // for a row that is partly visible.
        int visible = (int) (getHeight() / mItemHeight) / 2 + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = centerIndex + i;
            if (mLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Subtracting half of descent plus ascent centres the text vertically on the row
            // instead of resting it on its baseline.
            float y = centerY + i * mItemHeight - offset - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(mItems.get(index), getWidth() / 2f, y, mPaint);
        }
    }
}
