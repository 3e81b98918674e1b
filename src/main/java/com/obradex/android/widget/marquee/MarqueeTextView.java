/*
 * Draws one line of text that scrolls from right to left by painting it on the canvas directly,
 * not through TextView's layout. The string is kept in mText while the TextView's own text is
 * cleared. A main-looper Handler message with code 0 fires every 10 ms, moves x left by speed
 * pixels and invalidates. onDraw measures the text; if it fits the view width, the text goes back
 * to TextView with the chosen gravity and the loop stops. Attach and detach start and cancel the
 * loop.
 */
package com.obradex.android.widget.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 功能描述：自定义TextView，实现跑马灯效果
 */
public class MarqueeTextView extends AppCompatTextView {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    //是否继续滚动
    private boolean keepScrolling = true;
    //默认滚动时的速度
    private int speed = 4;
    //字体对齐方式
    private int align;
    /**
     * The string being scrolled; while it holds the text, the TextView text is empty, so
     * super.onDraw paints nothing under it.
     */
    private String mText;
    //需要滚动的字符串的长度
    private float mTextWidth;
    //当前起始坐标
    private float mCoordinateX;
    //是否停止滚动
    private boolean mStopMarquee;


    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置跑马灯滚动
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置跑马灯滚动
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        //设置跑马灯滚动
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private void getWidthOfScrollingText() {
        if (!isEmpty(mText)) {
            // The int cast drops the fraction, so 120.7 px becomes 120; empty mText keeps the old
            // width.
            mTextWidth = (int) getPaint().measureText(mText);
        }
    }

    public float getDistance(TextPaint textPaint) {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Offset from the vertical centre to the baseline: with top -30 and bottom 8, 38/2 - 8 =
        // 11, so drawing at height/2 + 11 centres the glyphs.
        return (float) ((fm.bottom - fm.top) / 2 - fm.bottom);
    }


    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Restart at the right edge once the text's right end passes the left edge: with
                // text 100 px wide, speed 4 and start 0, x reaches -104 after 26 ticks and then
                // jumps to getWidth().
                if (mCoordinateX < -mTextWidth) {
                    mCoordinateX = getWidth();
                    invalidate();
                    if (!mStopMarquee && keepScrolling) {
                        sendEmptyMessageDelayed(0, 10);
                    }
                } else {
                    mCoordinateX = mCoordinateX - speed;
                    invalidate();
                    if (!mStopMarquee && keepScrolling) {
                        sendEmptyMessageDelayed(0, 10);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 文字宽度小于控件宽度时不滚动，按对齐方式直接显示并返回true
     */
    public boolean isScroll() {
        if (mTextWidth < getWidth()) {
            setGravity(align);
            // This two-argument TextView overload leaves mText and the loop flags alone, unlike
            // setText(String) below.
            setText(mText, BufferType.NORMAL);
            // The handler stops rescheduling while keepScrolling is false.
            keepScrolling = false;
            return true;
        }
        return false;
    }

    /**
     * 初始化参数和控制信号
     *
     * @param align Gravity
     */
    public void marqueeInitParam(int align) {
        mCoordinateX = 0;
        this.align = align;
        keepScrolling = true;
        // The current TextView text becomes the scrolling string only when mText is empty, and is
        // then cleared from the view.
        if (isEmpty(mText)) {
            mText = getText().toString();
            setText("", BufferType.NORMAL);
        }
        // Removing pending ticks first keeps a single loop; two loops would move the text twice
        // per 10 ms.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, 10);
    }

    @Override
    protected void onAttachedToWindow() {
        mStopMarquee = false;
        if (!isEmpty(mText) && keepScrolling) {
            mHandler.sendEmptyMessageDelayed(0, 10);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // handleMessage checks this flag, so a tick already running does not reschedule.
        mStopMarquee = true;
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getWidthOfScrollingText();
        if (isScroll()) {
            return;
        }
        if (!isEmpty(mText)) {
            // Lets the handler reschedule again once the text is wider than the view; this alone
            // posts no tick.
            keepScrolling = true;
            TextPaint textPaint = getPaint();
            // Left alignment makes mCoordinateX the text's left edge, which the wrap test relies
            // on.
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mText, mCoordinateX, getHeight() / 2 + getDistance(textPaint), textPaint);
        }
    }

    /**
     * 设置每次滚动的距离
     *
     * @param speed 速度
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 设置滚动文字
     *
     * @param text String
     */
    public void setText(String text) {
        mText = isEmpty(text) ? getText().toString() : text;
        keepScrolling = true;
        if (!isEmpty(getText().toString())) {
            setText("", BufferType.NORMAL);
        }
        // x is not reset, so a new string continues from the old position.
        mHandler.removeMessages(0);
        // Before the view is attached, onAttachedToWindow starts the loop.
        if (!mStopMarquee && getWindowToken() != null) {
            mHandler.sendEmptyMessageDelayed(0, 10);
        }
    }
}
