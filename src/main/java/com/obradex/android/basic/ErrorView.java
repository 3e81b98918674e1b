/*
 * White overlay built entirely in code: a centred vertical stack of a failure message, a retry
 * text button and a close text button. Callers attach click handlers and choose whether close is
 * shown. Until a listener is set, the buttons do nothing.
 */
package com.obradex.android.basic;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-size overlay shown when a page fails to load: a message, a retry button and a close button.
 */
public class ErrorView extends FrameLayout {

    private final TextView mRetryBtn;

    private final TextView mCloseBtn;

    public ErrorView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Being clickable, the overlay consumes touches, so views under it cannot be tapped while
        // it is shown.
        setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView message = new TextView(context);
        message.setText("页面加载失败");
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        content.addView(message);

        mRetryBtn = new TextView(context);
        mRetryBtn.setText("重新加载");
        mRetryBtn.setTextColor(Color.BLUE);
        mRetryBtn.setGravity(Gravity.CENTER);
        // Padding values are raw pixels, so the gap above and below retry shrinks as screen
        // density rises.
        mRetryBtn.setPadding(0, 24, 0, 24);
        content.addView(mRetryBtn);

        mCloseBtn = new TextView(context);
        mCloseBtn.setText("关闭");
        mCloseBtn.setTextColor(Color.GRAY);
        mCloseBtn.setGravity(Gravity.CENTER);
        content.addView(mCloseBtn);

        // The stack is sized to its content and centred within the full-size frame.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        mRetryBtn.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE, so the stack closes the space the button took.
     */
    public void setCloseVisibility(boolean visible) {
        mCloseBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
