/*
 * Tracks created activities on a stack, oldest at the bottom and newest on top, fed by lifecycle
 * callbacks registered in initialize. Creation pushes a holder; destruction removes the matching
 * holder and any others whose activity is gone, finishing or destroyed. The pop methods remove
 * holders from the top and finish each activity that is still reachable, stopping at a milestone
 * or root holder, while attachToRoot clears from the bottom instead. Most operations lock on
 * ActivityManager.class, so that lock is shared by every instance, and initialize must run first
 * because the stack stays null until then.
 */
package com.obradex.android.core;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

/**
 * Activity 管理器
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ActivityManager {

    // The top of the stack is its last element; Stack's iterator walks from the bottom (oldest) to
    // the top.
    private Stack<ActivityHolder> mActivityStack;
    private volatile AtomicBoolean mInitialized = new AtomicBoolean(false);

    // Called from onActivityCreated, so holders stack up in creation order, each with a fresh
    // lowercase random UUID and no milestone.
    private void addActivity(Activity activity) {
        synchronized (ActivityManager.class) {
            String uuid = UUID.randomUUID().toString().toLowerCase();
            ActivityHolder activityHolder = new ActivityHolder();
            activityHolder.setUuid(uuid);
            activityHolder.setClassName(activity.getClass().getName());
            activityHolder.setActivityRef(new WeakReference<>(activity));
            activityHolder.setMilestone(false);
            mActivityStack.push(activityHolder);
        }
    }

    // Besides the given activity, this also sweeps out every holder whose activity was collected,
    // is finishing or, on Lollipop and above, is already destroyed.
    private void removeActivity(Activity activity) {
        synchronized (ActivityManager.class) {
            Iterator<ActivityHolder> iterator = mActivityStack.iterator();
            while (iterator.hasNext()) {
                ActivityHolder activityHolder = iterator.next();
                Activity item = activityHolder.getActivityRef().get();
                if (null == item || item == activity || item.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && item.isDestroyed()) {
                    iterator.remove();
                }
            }
        }
    }

    // Removes stale holders only from the top down and stops at the first live activity, so stale
    // entries deeper in the stack stay.
    private void trimStack() {
        synchronized (ActivityManager.class) {
            while (mActivityStack.size() > 0) {
                ActivityHolder topHolder = mActivityStack.peek();
                Activity activity = topHolder.getActivityRef().get();
                if (null == activity) {
                    mActivityStack.remove(topHolder);
                    continue;
                }
                if (activity.isFinishing()) {
                    mActivityStack.remove(topHolder);
                    continue;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.isDestroyed()) {
                    mActivityStack.remove(topHolder);
                    continue;
                }
                return;
            }
        }
    }

    /**
     * 清空栈堆，仅保留栈顶的Activity并将其标记为根
     */
    public void attachToRoot() {
        synchronized (ActivityManager.class) {
            // Works from the bottom: with stack [A, B, C] it finishes A, then B, leaving C, which
            // is then flagged as root.
            while (mActivityStack.size() > 1) {
                ActivityHolder holder = mActivityStack.firstElement();
                Activity activity = holder.getActivityRef().get();
                if (null != activity) {
                    activity.finish();
                }
                mActivityStack.remove(holder);
            }
        }
        if (!mActivityStack.isEmpty()) {
            mActivityStack.lastElement().setRoot(true);
        }
    }

    /**
     * 便捷方法：标记Activity栈顶为里程碑
     */
    public void createMilestone() {
        if (!mActivityStack.isEmpty()) {
            mActivityStack.lastElement().setMilestone(true);
        }
    }

    /**
     * 标记Activity栈中的某个Activity为里程碑，里程碑的作用是帮助快速定位到某一个Activity
     */
    public void createMilestone(Activity activity) {
        synchronized (ActivityManager.class) {
            // Compares by identity and flags only the first match, scanning from the oldest
            // holder.
            for (ActivityHolder item : mActivityStack) {
                if (null != item.getActivityRef().get() && item.getActivityRef().get() == activity) {
                    item.setMilestone(true);
                    break;
                }
            }
        }
    }

    /**
     * 移除所有的Activity
     */
    public void finishAll() {
        synchronized (ActivityManager.class) {
            // Empties the whole stack from the top and finishes each activity still reachable;
            // their later destroy callbacks find no holders left to remove.
            while (mActivityStack.size() > 0) {
                ActivityHolder holder = mActivityStack.peek();
                mActivityStack.pop();
                Activity activity = holder.getActivityRef().get();
                if (null != activity) {
                    activity.finish();
                }
            }
        }
    }

    // Only the first call creates the stack and registers the callbacks; later calls return at
    // once, so the callbacks are not registered twice by this instance.
    public synchronized void initialize(Application application) {
        if (mInitialized.get()) {
            return;
        }
        mActivityStack = new Stack<>();
        // Only the created and destroyed callbacks change the stack; the other callbacks are
        // empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
        mInitialized.set(true);
    }

    /**
     * 获取栈顶Activity
     *
     * @return 当前Activity，获取失败返回空
     */
    @Nullable
    public Activity peek() {
        if (mActivityStack.isEmpty()) {
            return null;
        }
        // Can return null even when the stack is not empty, if the top activity has already been
        // collected.
        return mActivityStack.peek().getActivityRef().get();
    }

    /**
     * 返回上一个Activity，但是并不真正退出
     *
     * @return 返回成功返回Activity，失败则返回null
     */
    @Nullable
    public Activity peekPrevious() {
        if (mActivityStack.size() <= 1) {
            return null;
        }
        // Second from the top, i.e. the activity created before the current one, e.g. index 1 in a
        // stack of three.
        ActivityHolder holder = mActivityStack.elementAt(mActivityStack.size() - 2);
        return holder.getActivityRef().get();
    }

    /**
     * 出栈操作（将栈顶Activity出栈）
     */
    public void pop() {
        if (!mActivityStack.isEmpty()) {
            // Removes the top holder right away instead of waiting for the destroy callback.
            Activity activity = mActivityStack.pop().getActivityRef().get();
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * 弹出直到遇到第一个标记为里程碑的Activity
     */
    public void popToMilestone() {
        synchronized (ActivityManager.class) {
            // The bottom holder is never popped: with [A, B, C] and A as milestone, C then B are
            // finished and A stays on top; with no milestone, everything above the bottom holder
            // is finished.
            while (mActivityStack.size() > 1) {
                ActivityHolder holder = mActivityStack.peek();
                if (holder.isMilestone()) {
                    break;
                }
                mActivityStack.pop();
                Activity activity = holder.getActivityRef().get();
                if (null != activity) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 弹出直到遇到根使用attachToRoot标识
     */
    public void popToRoot() {
        synchronized (ActivityManager.class) {
            // Same loop as popToMilestone but stops at the holder flagged by attachToRoot; without
            // a root flag only the bottom holder remains.
            while (mActivityStack.size() > 1) {
                ActivityHolder holder = mActivityStack.peek();
                if (holder.isRoot()) {
                    break;
                }
                mActivityStack.pop();
                Activity activity = holder.getActivityRef().get();
                if (null != activity) {
                    activity.finish();
                }
            }
        }
    }


    /**
     * 便捷方法：标记Activity栈顶将不再作为里程碑
     */
    public void removeMilestone() {
        if (!mActivityStack.isEmpty()) {
            mActivityStack.lastElement().setMilestone(false);
        }
    }

    /**
     * 标记Activity栈中的某个Activity将不再作为里程碑
     */
    public void removeMilestone(Activity activity) {
        synchronized (ActivityManager.class) {
            // Clears the flag on the first identity match from the bottom; an activity not on the
            // stack leaves every holder unchanged.
            for (ActivityHolder item : mActivityStack) {
                if (null != item.getActivityRef().get() && item.getActivityRef().get() == activity) {
                    item.setMilestone(false);
                    break;
                }
            }
        }
    }

    /**
     * 堆栈中的Activity数量
     *
     * @return Activity数量
     */
    public int size() {
        return mActivityStack.size();
    }
}
