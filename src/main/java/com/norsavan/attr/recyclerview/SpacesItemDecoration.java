/*
 * Gives every RecyclerView item the same gap. The dp value is turned into pixels once, and then
 * each item gets that gap on its left, right and bottom sides.
 */
package com.norsavan.attr.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsavan.util.UIUtil;

/**
 * RecyclerView里Item间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(Context context, int dp) {
        // Converted once, so that getItemOffsets can reuse the pixel value on every layout pass.
        space = UIUtil.dpToPx(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // 代表是第一个view
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
