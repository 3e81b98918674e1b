/*
 * Custom view that draws five nodes, evenly spaced on a horizontal line, each with a label beneath
 * it. setStepList marks which nodes are done and triggers a redraw. onDraw paints done nodes and
 * their following segments filled in green, and the rest as grey outlines. The done array is the
 * only state shared between the two.
 */
package com.norsavan.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norsavan.ui.bag.StepList;

import java.util.List;

/**
 * A bag's progress on one flight leg: five nodes on a line (0 check-in, 1 sort, 2 load, 3 claim,
 * 4 arrival); the nodes of the steps given are drawn filled.
 */
public class TimeLineView extends View {

	private static final int STEPS = 5;
	private static final String[] LABELS = {"值机", "分拣", "装载", "提取", "到达"};
	/**
	 * One flag per node, indexed like LABELS; each entry is true only when the last setStepList
	 * named that index.
	 */
	private final boolean[] done = new boolean[STEPS];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimeLineView(Context context) {
		super(context);
	}

	public TimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStepList(List<StepList> steps) {
		for (int i = 0; i < STEPS; i++) {
			// All flags are cleared first, so a node from an earlier call stays done only if the
			// new list names it again.
			done[i] = false;
		}
		if (steps != null) {
			for (StepList step : steps) {
				// Null entries and indexes outside 0–4 are skipped. A repeated index simply sets
				// the same flag again.
				if (step != null && step.getStepList() >= 0 && step.getStepList() < STEPS) {
					done[step.getStepList()] = true;
				}
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 300×48 dp. resolveSize applies it under wrap_content, caps it at an
		// AT_MOST limit and replaces it with an EXACTLY size.
		int width = resolveSize((int) (300 * density), widthMeasureSpec);
		int height = resolveSize((int) (48 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float radius = 6 * density;
		// The line sits at one third of the height, leaving the lower part for labels. Each
		// label's baseline is at cy + radius + 14 dp.
		float cy = getHeight() / 3f;
		// Nodes run from x = 3r to width − 3r. At width 300 px and density 1, r = 6, so step =
		// (300 − 36) / 4 = 66 and the centres fall at 18, 84, 150, 216 and 282.
		float step = (getWidth() - 2 * radius * 3) / (STEPS - 1);
		paint.setStrokeWidth(2 * density);
		paint.setTextSize(12 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < STEPS; i++) {
			float cx = radius * 3 + i * step;
			int color = done[i] ? Color.rgb(0x2e, 0x7d, 0x32) : Color.GRAY;
			paint.setColor(color);
			if (i < STEPS - 1) {
				// Each segment runs from this circle's right edge to the next circle's left edge.
				// It takes this node's colour, so it turns green once the node on its left is
				// done.
				canvas.drawLine(cx + radius, cy, cx + step - radius, cy, paint);
			}
			paint.setStyle(done[i] ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(cx, cy, radius, paint);
			// The style is reset to FILL after an outlined circle so the label text is drawn
			// solid.
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(LABELS[i], cx, cy + radius + 14 * density, paint);
		}
	}
}
