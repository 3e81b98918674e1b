package com.ralvivan;

/**
 * 锁管理
 */

public abstract class ProcessLock {

    /**
     * 为一个给定名称创建一个共享锁
     * @param name 锁名称
     * @return 创建的锁
     */
    public static final NamedLock forNamedLock(String name) {
        // Each call delegates to NamedLock.create, and the lock is shared by name.
        return NamedLock.create(name);
    }

    /**
     * 为一个给定名称创建一个共享信号量
     * @param name 名称
     * @return 创建的信号量
     */
    public static final NamedSemaphore forNamedSemaphore(String name) {
        return NamedSemaphore.create(name);
    }

    public abstract boolean isOwned();

    /**
     * 尝试获取锁
     * @param time 等待过程中不超过的最大等待时间
     */
    public abstract boolean tryAcquire(long time);

    public abstract boolean isFree();

    /**
     * 在一定时间内获取锁
     * @param time 等待过程中不超过的最大等待时间
     */
    public abstract boolean acquireWithin(long time) throws InterruptedException;

    public abstract boolean isValid();

    public abstract void release();

    public abstract void acquire() throws InterruptedException;

    public abstract void releaseAll();

}
