/*
 * Wraps one lock file as a reentrant lock shared across processes: the constructor opens the file
 * for writing, the first acquire polls FileChannel.tryLock until it succeeds, and later acquires
 * only raise count. release lowers count and frees the file lock when count goes from one to zero,
 * so each acquire must be matched by one release on the same object. A file that cannot be opened
 * makes construction throw IllegalStateException.
 */
package com.ralvivan;

import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 计数器操作使用的可重入文件锁
 */

final class CounterLock {

    /**
     * 生成文件锁对象
     * @param fileName 锁文件路径
     * @return 文件锁对象
     */

    public static final CounterLock create(String fileName) {
        return new CounterLock(fileName);
    }

    private final File file;

    FileOutputStream stream;

    FileChannel channel;

    FileLock lock;

    /**
     * Nesting depth held by this object. tryLock runs only when this is 0, because tryLock while
     * this JVM already holds an overlapping lock throws instead of nesting.
     */
    int count = 0;

    CounterLock(String fileName) {
        this.file = new File(fileName);
        try {
            this.stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        }
        this.channel = stream.getChannel();
    }

    /**
     * 首次获取时循环尝试锁定文件直到成功，同时统计占用的次数
     * @return 获取后的占用次数
     * @throws InterruptedException 等待过程中线程被中断
     */

    public int acquire() throws InterruptedException {
        if (count < 0) {
            throw new IllegalStateException();
        }

        if (count == 0) {
            boolean acquired = false;
            Thread currentThread = Thread.currentThread();
            do {
                if (currentThread.isInterrupted()) {
                    throw new InterruptedException();
                }
                try {
                    lock = channel.tryLock();

                } catch (IOException e) {
                    lock = null;
                    if (DebugLog.isEnabled()) {
                        e.printStackTrace();
                    }
                }

                if (lock != null) {
                    acquired = true;
                    break;
                }

                // SystemClock.sleep does not throw on interrupt, so the check at the top of the
                // loop is what lets a waiting thread leave.
                SystemClock.sleep(0);

            } while (!acquired);
        }

        count++;
        return count;
    }

    /**
     * 减少占用次数，最后一次占用时释放文件锁
     * @return 释放后的占用次数
     */

    public int release() {
        if (count < 0) {
            throw new IllegalStateException();
        }

        if (count == 0) {
            throw new IllegalStateException();
        } else if (count == 1) {

            try {
                // Only the last release frees the file lock: after two acquires, the first release
                // returns 1 and the second frees the lock and returns 0.
                lock.release();
            } catch (IOException e) {
                if (DebugLog.isEnabled()) {
                    e.printStackTrace();
                }
                throw new IllegalStateException();
            }

        }

        count--;
        return count;
    }
}
