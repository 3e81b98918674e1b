/*
 * Advances a WheelView's scroll position on each run, imitating a fling that loses 20 units of
 * speed per run. The first run clamps the starting velocity to ±2000. Each later run moves the
 * wheel by a hundredth of the velocity and posts MSG_INVALIDATE to the wheel's handler. When the
 * wheel does not loop, reaching either end stops the motion. Once the speed is 20 or less, the
 * task calls cancelFuture and posts MSG_SNAP.
 */
package com.obradex.android.widget.wheel.timer;

import com.obradex.android.widget.wheel.view.WheelView;

import java.util.TimerTask;

/**
 * InertiaTimerTask :惯性滑动任务。
 *
 */
public final class InertiaTimerTask extends TimerTask {

    private final float mFirstVelocityY;
    private float mCurrentVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelview, float initialVelocityY) {
        this.mWheelView = wheelview;
        this.mFirstVelocityY = initialVelocityY;
        // Integer.MAX_VALUE marks that the first run has not yet clamped the velocity.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        // 为了防止滚动过快，这样处理
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // A fling beyond ±2000 is clamped, so -3500 becomes -2000; starting from 2000, the
            // wheel moves for 99 runs before it stops.
            if (Math.abs(mFirstVelocityY) > 2000F) {
                if (mFirstVelocityY > 0.0F) {
                    mCurrentVelocityY = 2000F;
                } else {
                    mCurrentVelocityY = -2000F;
                }
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        // 还是在这里限定了20
        // 速度在20以内则停止
        if (!(Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20.0F)) {
            // The cast truncates toward zero: 2000 moves 20 units, 150 moves 1, and any speed
            // under 100 in magnitude moves nothing while it still decays.
            int roundFirstVel = (int) (mCurrentVelocityY / 100.0F);
            mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - roundFirstVel);
            if (!mWheelView.isLoop()) {
                float itemHeight = mWheelView.getItemHeight();
                float top = (-mWheelView.getInitPosition()) * itemHeight;
                float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
                // 往上滑超过离开距离
                // 往下滑超过离开距离
                if (mWheelView.getTotalScrollY() - itemHeight * 0.25d < top) {
                    top = mWheelView.getTotalScrollY() + roundFirstVel;
                } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25d > bottom) {
                    bottom = mWheelView.getTotalScrollY() + roundFirstVel;
                }

                if (mWheelView.getTotalScrollY() <= top) {
                    // Hitting an end sets the speed to ±40, which the decay below turns into ±20,
                    // so the next run stops and snaps.
                    mCurrentVelocityY = 40;
                    mWheelView.setTotalScrollY((int) top);
                } else if (mWheelView.getTotalScrollY() >= bottom) {
                    mWheelView.setTotalScrollY((int) bottom);
                    mCurrentVelocityY = -40;
                }
            }
            if (mCurrentVelocityY < 0.0F) {
                mCurrentVelocityY += 20F;
            } else {
                mCurrentVelocityY -= 20F;
            }

            // 1000: 刷新滚动
            mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_INVALIDATE);
        } else {
            mWheelView.cancelFuture();
            // 2000: 滚动结束
            mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_SNAP);
        }
    }
}
