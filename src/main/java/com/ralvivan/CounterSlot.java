/*
 * Represents one unit of a count shared across processes as a temporary file that this process
 * keeps exclusively locked for as long as the unit exists. The constructor creates the file in the
 * counter directory, widens its permissions for all users, opens it and takes a whole-file lock; a
 * failure at any step throws IllegalStateException. close releases the lock, closes the channel
 * and stream, and deletes the file. isLockHeld lets the owner confirm that the lock is still
 * valid.
 */
package com.ralvivan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 进程计数器中的一个计数元素，以一个加锁的临时文件表示
 */

final class CounterSlot {

    /**
     * 创建一个计数元素
     * @param dir 计数器所在目录
     * @return 创建好的计数元素
     */
    public static final CounterSlot create(File dir) {
        return new CounterSlot(dir);
    }

    private static final String TAG = "CounterElement";

    private final File file;
    private final FileOutputStream stream;
    private final FileChannel channel;
    private final FileLock lock;

    private CounterSlot(File dir) {
        try {
            // The suffix carries this process's pid and uid, so pid 1234 and uid 10050 give a name
            // like counter_<random digits>1234_10050.
            this.file = File.createTempFile("counter_", "" + android.os.Process.myPid() + "_" + android.os.Process.myUid(), dir);
        } catch (IOException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.log(TAG, "在" + dir + "创建临时文件失败，详情如下");
            }
            e.printStackTrace();
            throw new IllegalStateException();
        }
        this.file.deleteOnExit();
        // Other processes must open and lock these files when they count them, so read, write and
        // execute are requested for all users; if the File API refuses any of these bits, a shell
        // chmod 777 is tried instead.
        if (!file.setExecutable(true, false) || !file.setReadable(true, false) || !file.setWritable(true, false)){
            ShellCommand.run(" chmod 777 " + file.getAbsolutePath());
        }
        try {
            this.stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        }
        this.channel = stream.getChannel();
        try {
            // Exclusive lock over the whole file range; null means another program already holds
            // it.
            this.lock = channel.tryLock(0, Long.MAX_VALUE, false);
        } catch (IOException e) {
            e.printStackTrace();
            closeStream();
            throw new IllegalStateException();
        }
        if (this.lock == null) {
            closeStream();
            throw new IllegalStateException();
        }
    }

    private void closeStream() {
        try {
            this.stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    boolean isLockHeld() {
        return (this.lock != null && this.lock.isValid());
    }

    /**
     * 释放文件锁，关闭并删除计数元素对应的文件
     */

    public void close() {
        try {
            this.lock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.channel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!this.file.delete()) {
            throw new IllegalStateException();
        }
    }

    /**
     * 是否为当前文件本身
     * @param file 文件对象
     * @return 是同一文件返回true,否则返回false
     */

    boolean isSameFile(File file) {
        // Compares abstract pathnames, so the same file reached through a different path string
        // does not match.
        return (this.file.compareTo(file) == 0);
    }
}
