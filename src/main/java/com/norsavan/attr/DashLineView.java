/*
 * A one-line divider view whose colour and solid or dashed style come from XML attributes. The
 * constructor reads the attributes into one shared Paint, and setType can switch the style later.
 * onDraw sizes the stroke to the view's thin side and draws along its long side through the
 * middle.
 */
package com.norsavan.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norsavan.bag.R;
import com.orhanobut.logger.Logger;

public class DashLineView extends View {
    public static final String DASH_TYPE = "dash";
    public static final String NORMAL_TYPE = "normal";

    private Paint mPaint;
    private String type;

    public DashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
        try {
            // The attribute is read as a colour resource id, and falls back to the grey line
            // colour when it is unset.
            int color = tArray.getResourceId(R.styleable.DashLineView_dlv_a_lineColor, R.color.grey_line);
            type = tArray.getString(R.styleable.DashLineView_dlv_b_lineType);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(getResources().getColor(color));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // A type that is absent, or is neither "dash" nor "normal", leaves the paint solid and
            // the layer type unchanged.
            if (DASH_TYPE.equals(type)) {
                // Dashes 5 px long with 5 px gaps, starting at phase 0.
                mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
                setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
            } else if (NORMAL_TYPE.equals(type)) {
                mPaint.setPathEffect(null);
                setLayerType(LAYER_TYPE_HARDWARE, mPaint);
            }
        } finally {
            tArray.recycle();
        }
    }

    public String getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width equals the smaller side. For example, a view 200 wide and 2 high gets
        // width 2 and a horizontal line at y 1, so the line fills the view's thickness.
        if (getHeight() > getWidth()) {
            Logger.i("setStrokeWidth %d", getWidth());
            mPaint.setStrokeWidth(getWidth());
        } else {
            Logger.i("setStrokeWidth %d", getHeight());
            mPaint.setStrokeWidth(getHeight());
        }
        int yCenter = getHeight() / 2;
        int xCenter = getWidth() / 2;
        if (getHeight() > getWidth()) {
            canvas.drawLine(xCenter, 0, xCenter, getHeight(), mPaint);
        } else {
            canvas.drawLine(0, yCenter, getWidth(), yCenter, mPaint);
        }
    }

    /**
     * Applies the same style rules as the constructor, then redraws.
     */
    public void setType(String type) {
        this.type = type;
        if (DASH_TYPE.equals(type)) {
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
        } else if (NORMAL_TYPE.equals(type)) {
            mPaint.setPathEffect(null);
            setLayerType(LAYER_TYPE_HARDWARE, mPaint);
        }
        invalidate();
    }
}
