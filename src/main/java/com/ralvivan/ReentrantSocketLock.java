/*
 * Provides a lock that is exclusive both among threads of this process and across processes. It
 * pairs a fair in-process ReentrantLock with a LocalSocketLock of the same name. Instances are
 * cached per trimmed name, so every caller using a name shares one pair. Acquiring takes the
 * thread lock first, and takes the system lock only on the outermost acquisition; nested
 * acquisitions just check that the system lock is held. unlock releases the system lock only when
 * the outermost hold is released. tryLock retries through interrupts until its time runs out,
 * while tryLockTimed and lockInterruptibly let InterruptedException through.
 */
package com.ralvivan;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于套接字的系统互斥子。
 * 套接字互斥子。
 */
class ReentrantSocketLock extends InterProcessLock {
    /**
     * Cache of one instance per name, guarded by the static synchronized getInstance.
     */
    private static final HashMap<String, ReentrantSocketLock> instances = new HashMap<String, ReentrantSocketLock>();
    /**
     * Cross-process part, obtained once per name.
     */
    private final LocalSocketLock systemLock;
    // 线程锁（公平锁）
    private final ReentrantLock lock = new ReentrantLock(true);

    // 不许随意创建实例
    private ReentrantSocketLock(String name) {
        systemLock = LocalSocketLock.getInstance(name);
    }

    /**
     * 获取本类的实例
     */
    static synchronized ReentrantSocketLock getInstance(String name) {
        // Names are trimmed first, so "lock" and " lock " share one instance; a null name throws
        // NullPointerException here.
        name = name.trim();

        ReentrantSocketLock instance = instances.get(name);

        // The first request for a name creates and caches the instance; later requests return it.
        if (instance == null) {
            instance = new ReentrantSocketLock(name);
            instances.put(name, instance);
        }
        return instance;
    }

    // 本进程已持有系统锁，或可立即获得系统锁时返回true
    @Override
    public synchronized boolean isLocked() {
        // 检测本机
        if(isHeldBySelf()){
            return true;
        }else {
            // 检测系统
            if(tryLockNow()) {// 无锁则真
                return true;
            }
        }
        return false;
    }

    // 尝试得到上锁权(包括线程权和系统权)，期间的中断不会终止等待，结束后恢复中断状态
    @Override
    public boolean tryLock(long milliseconds) {
        // Start time used to work out the remaining wait after each interrupt.
        final long startTime = SystemClock.elapsedRealtime();
        boolean checked = false;
        long eclapsed = 0;
        // Clears any pending interrupt so it cannot cut the wait short, but remembers it so that
        // finally can restore it.
        boolean wasIntrripted = Thread.interrupted(); // 查看状态，并清除中断状态
        try {
            long timeout = milliseconds;
            // Each interrupt shortens the next try by the time spent so far. Example: with
            // milliseconds 1000 and an interrupt at 300 ms, the retry gets 700; once nothing
            // remains, the method returns false.
            while (true) {
                try {
                    checked = tryLockTimed(timeout);
                    return checked;
                } catch (InterruptedException ex) {
                    if (DebugLog2.isEnabled()) {
                        ex.printStackTrace();
                    }
                    wasIntrripted = true;
                    eclapsed = SystemClock.elapsedRealtime() - startTime;
                    timeout = milliseconds - eclapsed;
                    if (timeout <= 0) {
                        // checked is still false here, since a try that returned would already
                        // have left the loop.
                        return checked;
                    }
                }
            }
        } finally {
            // Puts back the interrupt status cleared at the start or recorded from any interrupted
            // try.
            if (wasIntrripted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // 尝试立即得到系统锁
    @Override
    public synchronized boolean tryLockNow() {
        return systemLock.tryLockNow();
    }

    // 尝试得到上锁权(包括线程权和系统权)
    @Override
    public boolean tryLockTimed(long milliseconds) throws InterruptedException {
        // Taken before the thread lock, so the timeout check below counts the time spent waiting
        // for it.
        final long startTime = SystemClock.elapsedRealtime();

        // An interrupt that is already pending fails fast, before any lock is touched.
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedException();
        }
        // 先尝试并申请线程锁，防止并发问题
        if (lock.tryLock()
                || lock.tryLock(milliseconds, TimeUnit.MILLISECONDS)) {
            // A hold count above 1 means this thread already held the lock, so the system lock
            // should already be ours and is not requested again.
            if (lock.getHoldCount() > 1) {
                // 重入
                if (systemLock.isHeldBySelf()) {
                    return true;
                } else {
                    // The hold just added is released before throwing, which leaves the count as
                    // it was before this call.
                    lock.unlock();// 解锁，防止外面try-finally无法抵达
                    throw new IllegalStateException("线程拥有了本地锁，锁定数大于1，但并没有获取到系统本地套接字锁");
                }
            } else {
                //判断线程锁上锁用时
                final long elapsed = SystemClock.elapsedRealtime() - startTime;
                //如果超时，解开线程锁，返回
                if (milliseconds > 0 && milliseconds - elapsed <= 0) {
                    // Only a positive timeout is checked; with 0 the system lock is still tried.
                    // Example: 500 ms requested and 500 ms spent on the thread lock gives false.
                    lock.unlock();
                    return false; // 解锁，防止外面try-finally无法抵达
                }
                //尝试并申请系统锁，失败时解开线程锁
                boolean locked = false;
                try {
                    // The thread lock is kept only while the system lock is held; on false or on
                    // an exception, finally releases it, so the two stay paired.
                    locked = systemLock.tryLockTimed(milliseconds);
                    return locked;
                } finally {
                    if (!locked) {
                        lock.unlock();
                    }
                }
            }
        }
        // The thread lock was not obtained in time.
        return false;
    }

    // 本进程是否持有系统锁
    @Override
    public synchronized boolean isLockedHere() {
        return systemLock.isHeldBySelf();
    }

    /**
     * Waits without limit and ignores interrupts, which are restored afterwards; the result of
     * tryLock is not looked at.
     */
    @Override
    public void lock() {
        // 锁
        tryLock(Long.MAX_VALUE);
    }

    /**
     * Same unlimited wait, but an interrupt ends it with InterruptedException.
     */
    @Override
    public void lockInterruptibly() throws InterruptedException {
        // 可中断锁
        tryLockTimed(Long.MAX_VALUE);
    }

    @Override
    public void unlock() {
        // Only the holding thread may unlock; any other thread gets IllegalStateException.
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("本线程并不拥有此锁");
        }
        // 如果是最后一个锁，则同时解锁系统锁
        if (lock.getHoldCount() == 1) {
            // Releasing the system lock before the thread lock keeps other threads of this process
            // out until both are released; while nested holds remain, the system lock stays in
            // place.
            systemLock.unlock();
        }
        lock.unlock();
    }
}
