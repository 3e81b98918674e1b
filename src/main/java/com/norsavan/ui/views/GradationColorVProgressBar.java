/*
 * Draws a vertical progress bar: a full-size translucent background, a fill that rises from the
 * bottom in proportion to currentCount over maxCount, and the rounded percentage in centred white
 * text. onMeasure sets mWidth and mHeight and drops the cached LinearGradient, so the next onDraw
 * rebuilds it to span the new height. setCurrentCount stores its value and asks for a redraw,
 * while setMaxCount only stores its value, which takes effect on the next draw.
 */
package com.norsavan.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norsavan.bag.R;
import com.norsavan.util.PixelUtils;

public class GradationColorVProgressBar extends View {
    private Context mContext;
    private LinearGradient linearGradient;
    /**
     * Defaults to 100, so until it is changed currentCount reads directly as a percentage.
     */
    private float maxCount = 100;
    private float currentCount;
    private int mWidth;
    private int mHeight;

    public GradationColorVProgressBar(Context context) {
        super(context);
        this.mContext = context;
    }

    public GradationColorVProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GradationColorVProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private LinearGradient getLinearGradient() {
        if (linearGradient == null) {
            // The gradient is built on first use after each measure, and runs from y=0 to the value
            // mHeight had at that moment.
            linearGradient = new LinearGradient(0, 0,
                    0, mHeight,
                    new int[]{mContext.getResources().getColor(R.color.text_FFD922),
                            mContext.getResources().getColor(R.color.text_FC3AC3)},
                    null,
                    Shader.TileMode.CLAMP);
        }
        return linearGradient;
    }

    private void initView(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white_alpha));

        RectF bkRectF = new RectF(0, 0, mWidth, mHeight);
        canvas.drawRoundRect(bkRectF,
                0,
                0,
                paint);

        // This is the fraction filled. For example, currentCount 30 of maxCount 100 gives 0.3;
        // with mHeight 200 the fill's top is 200 - 60 = 140, so the bottom 60 pixels are filled.
        float height = currentCount / maxCount;
        RectF rectF = new RectF(0,
                mHeight - mHeight * height,
                mWidth,
                mHeight);
        paint.setColor(getResources().getColor(R.color.white));
        // The shader supplies the fill colours, and it spans the whole view height rather than
        // just the fill, so a short fill shows only the lower end of the gradient.
        paint.setShader(getLinearGradient());

        canvas.drawRoundRect(rectF,
                0,
                0,
                paint);

        Paint textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(PixelUtils.dip2px(getContext(), 24));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline below the view's vertical centre by half the text height less its
        // descent, so the glyphs are centred on the midline instead of sitting on it.
        float baseline = bkRectF.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        // Math.round gives the nearest whole percent; for example, 33.4 of 100 shows "33%".
        canvas.drawText(Math.round(currentCount / maxCount * 100) + "%", mWidth / 2, baseline, textPaint);
        canvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 期望的宽度
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            mWidth = widthSize;
        } else {
            // With an UNSPECIFIED width the bar measures zero pixels wide; EXACTLY and AT_MOST
            // both take the full width offered.
            mWidth = 0;
        }

        // 期望的高度
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            // Any height mode other than EXACTLY, including AT_MOST, falls back to 20dp converted
            // to pixels.
            mHeight = (int) PixelUtils.dip2px(mContext, 20f);
        }

        setMeasuredDimension(mWidth, mHeight);
        // Without this reset, a resized view would keep drawing a gradient sized to its old
        // height.
        linearGradient = null;

    }


    public void setCurrentCount(float currentCount) {
        Log.v("", "setCurrentCount " + currentCount);
        // Only the upper bound is enforced, against the maxCount in force at the time, so raising
        // maxCount later does not bring back a value that was clamped.
        if (currentCount > maxCount) {
            currentCount = maxCount;
        }
        this.currentCount = currentCount;
        invalidate();
    }

    /**
     * There is no invalidate here, so the new maximum appears only when something else causes a
     * redraw, such as the next setCurrentCount.
     */
    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;

    }
}
