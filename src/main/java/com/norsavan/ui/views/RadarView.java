/*
 * Draws an animated radar screen: a dark-grey grid and up to five dashed white concentric circles
 * that grow outward from the centre. onDraw both paints and advances the animation, growing each
 * active radius by 5 pixels and ending with invalidate(), so the view keeps redrawing and growing
 * while it is shown. A background thread, started in the constructor and restarted by
 * onAttachedToWindow after a detach, steps an angle and a colour index every ten seconds.
 * onDetachedFromWindow stops that thread by clearing the run flag, dropping the thread reference
 * and interrupting it.
 */
package com.norsavan.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 雷达自定义view
 */
public class RadarView extends View {


    /**
     * Recomputed from the measured size on every draw.
     */
    private int CenterX = 0;
    private int CenterY = 0;

    //定义多个同心圆的半径，制造动画
    private int radius1 = 0;
    private int radius2 = 0;
    private int radius3 = 0;
    private int radius4 = 0;
    private int radius5 = 0;

    private int space = 200;
    //栅格大小，修改模拟器的分辨率以后，格子的大小会相应缩放
    private int grid_size_width = 5;
    private int grid_size_height = 9;

    //图片的旋转角度
    private float CenterImageAngle = 0;
    private float LineAngle = 0;
    /**
     * run and animThread are volatile because the worker thread reads them while the UI thread
     * changes them on attach and detach.
     */
    private volatile boolean run = true;
    private volatile Thread animThread;
    /**
     * Each flag is set once the previous circle grows past a quarter of the width, and it is never
     * cleared, so once a circle has started it keeps cycling.
     */
    private boolean start = false;//init mean, first just one
    private boolean start2 = false;//second
    private boolean start3 = false;//third
    private boolean start4 = false;//four

    //设置渐变颜色
    private int[] colors = {
            Color.parseColor("#00FF00"),
            Color.parseColor("#00FF33"),
            Color.parseColor("#00CC00"),
            Color.parseColor("#00CC33"),
            Color.parseColor("#009900"),
            Color.parseColor("#009933")};
    private int Color_Index = 0;


    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Background thread that updates the rotation angle and color index.
        mRunnable runnable = new mRunnable();
        // Because animThread is already set here, the first onAttachedToWindow does not start a
        // second thread.
        animThread = new Thread(runnable);
        animThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new thread starts only after a detach has nulled the reference. run has to be set back
        // to true first, or the new loop would exit at once.
        if (animThread == null) {
            run = true;
            animThread = new Thread(new mRunnable());
            animThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        run = false;
        // The thread is copied to a local so the field can be nulled before the interrupt; the
        // worker's identity check then fails even if the interrupt lands outside its sleep.
        Thread t = animThread;
        animThread = null;
        if (t != null) {
            t.interrupt();
        }
        super.onDetachedFromWindow();
    }

    private class mRunnable implements Runnable {
        @Override
        public void run() {
            // A worker exits as soon as it is no longer the current animThread, so a thread left
            // over from an earlier attach stops instead of running beside the new one.
            while (run && Thread.currentThread() == animThread) {
                //每次旋转的角度
                CenterImageAngle += 5;
                // The angle steps 5, 10, ... up to 360; the next step gives 365, which is reset to
                // 0.
                if (CenterImageAngle > 360) {
                    CenterImageAngle = 0;
                }
                Color_Index++;
                // Wraps across the six colours, from 0 to 5 and back to 0.
                if (Color_Index >= colors.length) {
                    Color_Index = 0;
                }
                try {
                    //旋转速度，越小越快
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    // An interrupt ends the sleep early and the loop condition is checked again;
                    // after a detach that check fails and the thread ends.
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //最好不用在这个方法里面创建对象，容易卡顿！
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        CenterX = width / 2;
        CenterY = height / 2;

        //清屏
        canvas.drawColor(Color.TRANSPARENT);
        Paint grid_bg_paint = new Paint();
        grid_bg_paint.setStrokeWidth(3);
        grid_bg_paint.setColor(Color.DKGRAY);

        //栅格横线端点
        ArrayList points = new ArrayList();
        // This is integer division: a height of 900 gives ySize 100 and eight horizontal lines at
        // y = 100 to 800. The remainder of an uneven height widens the last band.
        int ySize = (height) / grid_size_height;
        for (int i = 1; i < grid_size_height; i++) {
            points.add((float) 0);
            points.add((float) (i * ySize));
            points.add((float) width);
            points.add((float) (i * ySize));
        }

        //栅格纵线端点
        int xSize = (width) / grid_size_width;
        for (int i = 1; i < grid_size_width; i++) {
            points.add((float) (i * xSize));
            points.add((float) 0);
            points.add((float) (i * xSize));
            points.add((float) height);
        }

        // drawLines takes four floats per segment (x0, y0, x1, y1). With the 9 by 5 grid that
        // makes 8 + 4 = 12 segments, or 48 floats.
        int size=points.size();
        float[] floats=new float[size];
        for (int i = 0; i < size; i++) {
            floats[i]= (float) points.get(i);
        }
        canvas.drawLines(floats, grid_bg_paint);

        //画同心圆的圆边
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(1);
        circlePaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));

        // The first circle is drawn on every frame, even at radius 0.
        canvas.drawCircle(CenterX, CenterY, radius1, circlePaint);
        if (start) {
            canvas.drawCircle(CenterX, CenterY, radius2, circlePaint);
        }

        //添加多个同心圆
        if (start2) {
            canvas.drawCircle(CenterX, CenterY, radius3, circlePaint);
        }
        if (start3) {
            canvas.drawCircle(CenterX, CenterY, radius4, circlePaint);
        }
        if (start4) {
            canvas.drawCircle(CenterX, CenterY, radius5, circlePaint);
        }
        //同心圆扩散动画
        {
            // Example for a 400 by 800 view: width/4 is 100, so radius1 passes it at 105 on the
            // 21st frame and the second circle starts. Each circle resets to 0 once it exceeds the
            // smaller side, here 400, so radius1 wraps at 405.
            radius1 += 5;
            if (radius1 > width / 4) {
                start = true;
            }
            if (start) {
                radius2 += 5;
            }
            if (radius2 > width / 4) {
                start2 = true;
            }
            if (start2) {
                radius3 += 5;
            }
            if (radius3 > width / 4) {
                start3 = true;
            }
            if (start3) {
                radius4 += 5;
            }
            if (radius4 > width / 4) {
                start4 = true;
            }
            if (start4) {
                radius5 += 5;
            }
            if (radius1 > width || radius1 > height) {
                radius1 = 0;
            }
            if (radius2 > width || radius2 > height) {
                radius2 = 0;
            }
            if (radius3 > width || radius3 > height) {
                radius3 = 0;
            }
            if (radius4 > width || radius4 > height) {
                radius4 = 0;
            }
            if (radius5 > width || radius5 > height) {
                radius5 = 0;
            }
        }
        //这个为雷达动画循环
        invalidate();
    }
}
