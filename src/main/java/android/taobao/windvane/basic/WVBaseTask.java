/*
 * Base for one-shot initialisation tasks: run() calls beforeTask, task and afterTask in that order
 * and stops at the first that returns false. The AtomicBoolean lets only one caller enter run at a
 * time. A failed phase clears the flag so run can be retried, while a completed run keeps it set
 * and later calls only log.
 */
package android.taobao.windvane.basic;

import android.taobao.windvane.util.TaoLog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WVBaseTask<T> implements IWVTask<T> {

    /**
     * run() hands this to afterTask; subclasses fill it in task(), otherwise it stays null.
     */
    protected T paramsInner;
    private AtomicBoolean initState = new AtomicBoolean(false);

    /**
     * 前置任务
     *
     * @return true 表示前置任务执行成功，false则不继续执行任务
     */
    @Override
    public boolean beforeTask() {
        return true;
    }

    /**
     * 具体任务
     *
     * @return 具体任务执行结果
     */
    @Override
    public boolean task() {
        return true;
    }

    /**
     * 后置任务
     *
     * @param result 参数
     * @return 后置任务执行结果
     */
    @Override
    public boolean afterTask(T result) {
        return true;
    }

    /**
     * 任务的执行体
     */
    public void run() {
        if (initState.compareAndSet(false, true)) {
            if (!beforeTask()) {
                TaoLog.e(TAG, this.getTaskName() + "前置任务执行失败");
                initState.set(false);
                return;
            }

            if (!task()) {
                TaoLog.e(TAG, "任务: [" + this.getTaskName() + "] 执行失败");
                initState.set(false);
                return;
            }

            if (!afterTask(paramsInner)) {
                TaoLog.e(TAG, this.getTaskName() + "后置任务执行失败");
                initState.set(false);
                return;
            }

            TaoLog.e(TAG, "任务: [" + this.getTaskName() + "] 执行成功");
        } else {
            TaoLog.e(TAG, "任务: [" + this.getTaskName() + "] 已经执行，无需重复执行");
        }
    }


}
