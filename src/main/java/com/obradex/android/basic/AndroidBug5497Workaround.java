/*
 * Resizes an activity's content when the soft keyboard shows. It listens for global layout changes
 * on the first child of the content frame. On each change it compares the bottom of the visible
 * window frame with the root view's height and sets the child's layout height to match. No
 * reference is kept to the helper itself; the registered listener holds it for the life of the
 * view tree.
 */
package com.obradex.android.basic;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the content of a full-screen activity when the soft keyboard shows (adjustResize does
 * not work there), so that focused inputs stay visible.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;

    /**
     * Starts at 0, so the first layout with a positive visible bottom always applies a height.
     */
    private int mUsableHeightPrevious;

    private final ViewGroup.LayoutParams mLayoutParams;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // An empty content frame leaves both fields null, and no listener is registered.
        mLayoutParams = mChildOfContent == null ? null : mChildOfContent.getLayoutParams();
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // r.bottom is where the visible window area ends; the keyboard, when shown, covers the
        // area below it.
        int usableHeightNow = r.bottom;
        // Skipping unchanged heights avoids requestLayout on every pass, which would trigger the
        // listener again.
        if (usableHeightNow != mUsableHeightPrevious && usableHeightNow > 0) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            int keyboard = fullHeight - usableHeightNow;
            // A gap over a quarter of the root height counts as a keyboard. For root 1920 and
            // bottom 1100 the gap is 820, which exceeds 480, so the child is set to 1100 px. A
            // bottom of 1800 gives a 120 px gap, so the child returns to MATCH_PARENT.
            if (keyboard > fullHeight / 4) {
                mLayoutParams.height = usableHeightNow;
            } else {
                mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
