/*
 * Creates one temporary file in a given directory and keeps an exclusive lock on all of it for as
 * long as this object lives, so other processes see the file as in use because they cannot lock
 * it. release gives up the lock, closes the channel and stream, and deletes the file. isValid
 * reports whether the lock is still in force.
 */
package com.ralvivan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 该类用于创建一个临时文件，并对该文件加锁，用该文件来标识创建它的进程。
 * 
 * @see #isValid()
 * @see #isSameFile(File)
 */
final class CounterLockFile {
	private static final String TAG = "CounterElement";
	private final FileLock lock;
	private final FileChannel channel;
	private final FileOutputStream stream;
	private final File tempFile;

	private CounterLockFile(File dir) {
		try {
			// The name starts with counter_ and its suffix carries the process id and user id.
			tempFile = File.createTempFile("counter_", android.os.Process.myPid() + "_" + android.os.Process.myUid(), dir);
		} catch (IOException e) {
			if (DebugLog2.isEnabled()) {
				DebugLog2.error(TAG, "在" + dir + "创建临时文件失败，详情如下");
			}
			e.printStackTrace();
			throw new IllegalStateException();
		}
		tempFile.deleteOnExit();
		// The file is made readable, writable and executable for everyone; if any of the three
		// calls fails, a shell chmod 777 is run instead.
		if (!tempFile.setExecutable(true, false) || !tempFile.setReadable(true, false) || !tempFile.setWritable(true, false)) {
			ShellExecutor.execute(" chmod 777 " + tempFile.getAbsolutePath());
		}
		try {
			stream = new FileOutputStream(tempFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
		channel = stream.getChannel();
		try {
			// Exclusive lock from offset 0 over Long.MAX_VALUE bytes, so it covers the file
			// however large it grows; null means another program already holds an overlapping
			// lock.
			lock = channel.tryLock(0, Long.MAX_VALUE, false);
		} catch (IOException e) {
			e.printStackTrace();
			closeStream();
			throw new IllegalStateException();
		}
		if (lock == null) {
			closeStream();
			throw new IllegalStateException();
		}
	}

	/**
	 * 创建一个临时文件，并对该文件加锁
	 * 
	 * @param dir
	 *            临时文件的创建路径
	 * @return 已对临时文件加锁的对象
	 */
	public static final CounterLockFile create(File dir) {
		return new CounterLockFile(dir);
	}

	private void closeStream() {
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 该元素是否通过加锁，来保护自身所创建的文件
	 * 
	 * @return true，已通过加锁，来保护自身所创建的文件
	 */
	boolean isValid() {
		return lock != null && lock.isValid();
	}

	/**
	 * 该元素释放对其所保护的文件加的锁，并删除该文件
	 */
	public void release() {
		try {
			lock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			channel.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each close step above swallows its own error so the next one still runs; only a failed
		// delete is reported, as IllegalStateException.
		if (!tempFile.delete()) {
			throw new IllegalStateException();
		}
	}

	/**
	 * 判断是否是同一个文件
	 * 
	 * @param file
	 *            要判定是否是同一个文件的File对象
	 * @return true，是同一个文件； false，不是同一个文件
	 */
	boolean isSameFile(File file) {
		// compareTo compares abstract pathnames, so two different path forms of the same file do
		// not match.
		return this.tempFile.compareTo(file) == 0;
	}
}
