/*
 * Adds a centred white title view to a toolbar and finds the child TextView that shows the current
 * title.
 */
package com.norsavan.util;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norsavan.bag.R;

/**
 * toolbar辅助类
 */

public class ToolbarHelper {

    /**
     * 向toolbar添加居中的标题视图
     */
    public static void addMiddleTitle(Context ctx, CharSequence title, Toolbar toolbar) {
        TextView titleView = new TextView(ctx);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(ctx.getResources().getColor(R.color.white));
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        toolbar.addView(titleView, params);
    }

    /**
     * 获取toolbar标题的view
     */
    public static TextView getToolbarTitleView(AppCompatActivity context, Toolbar toolbar) {
        ActionBar actionBar = context.getSupportActionBar();
        CharSequence title = actionBar != null ? actionBar.getTitle() : null;
        // The support action bar's title is preferred. The toolbar's own title is used when that
        // is missing or empty, and when both are empty no search is made.
        if (TextUtils.isEmpty(title)) {
            title = toolbar.getTitle();
        }
        if (TextUtils.isEmpty(title)) return null;

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child != null && child instanceof TextView) {
                TextView childTextView = (TextView) child;
                CharSequence text = childTextView.getText();
                // The first child TextView in index order whose text equals the title and which
                // has no ID is returned. A view added by addMiddleTitle also has no ID, so it can
                // match when it holds the same text.
                if (!TextUtils.isEmpty(text) && title.equals(text) && childTextView.getId() == View.NO_ID)  // 通过标题的ID -1来区分
                    return childTextView;
            }
        }
        return null;
    }

}
