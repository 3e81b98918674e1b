/*
 * Carries one progress snapshot: bytes completed, total bytes, a whole-number percent and a speed,
 * as filled in for example by ProgressRequestBody for a ProgressListener.
 */
package com.obradex.android.http;

/**
 * 进度数据
 */
public class Progress {
    /**
     * 已完成
     */
    private long completed;
    /**
     * 进度百分比
     */
    private int  percent;
    /**
     * 速度
     */
    private long speed;
    /**
     * 总尺寸
     */
    private long total;

    public long getCompleted() {
        return completed;
    }

    public int getPercent() {
        return percent;
    }

    public long getSpeed() {
        return speed;
    }

    public long getTotal() {
        return total;
    }

    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * ProgressRequestBody sets this to 0, so its reports carry no rate.
     */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
