/*
 * Pairs a lock on the file at the given path with a hold count, so acquire and release calls on
 * one object nest. Only the first acquire takes the channel lock, and only the release that brings
 * the count from 1 to 0 gives it up. The stream and channel are opened once in the constructor and
 * stay open for the life of the object.
 */
package com.ralvivan;

import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

final class CountedFileLock {
	FileChannel channel;
	/**
	 * Outstanding acquires not yet released; for example acquire, acquire, release, release return
	 * 1, 2, 1, 0, and only the first and last of these touch the file lock.
	 */
	int holdCount = 0;
	private final File file;

	FileOutputStream stream;

	FileLock lock;

	CountedFileLock(String path) {
		file = new File(path);
		try {
			stream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
		channel = stream.getChannel();
	}

	public static final CountedFileLock create(String path) {
		return new CountedFileLock(path);
	}

	/**
	 * 获取文件锁（可重入）。持有次数为0时，循环尝试对文件加锁，直到成功或线程被中断。
	 * 
	 * @return 获取后的持有次数
	 * @see #release()
	 * @throws InterruptedException
	 *             线程被中断
	 */
	public int acquire() throws InterruptedException {
		if (holdCount < 0) {
			throw new IllegalStateException();
		} else if (holdCount == 0) {
			Thread currentThread = Thread.currentThread();
			while (true) {
				if (currentThread.isInterrupted()) {
					throw new InterruptedException();
				}
				try {
					// tryLock returns null while another process holds the lock, and an
					// IOException is treated the same way, so the loop keeps trying.
					lock = channel.tryLock();
				} catch (IOException e) {
					lock = null;
					if (DebugLog2.isEnabled()) {
						e.printStackTrace();
					}
				}
				if (lock != null) {
					break;
				}
				// A zero-ms sleep, so the next attempt follows at once; only success or an
				// interrupt ends the loop.
				SystemClock.sleep(0);
			}
		}
		return ++holdCount;
	}

	/**
	 * 释放一次持有，持有次数降为0时释放文件锁。
	 * 
	 * @return 释放后的持有次数
	 * @see #acquire()
	 */
	public int release() {
		if (holdCount < 0) {
			throw new IllegalStateException();
		}
		if (holdCount == 0) {
			throw new IllegalStateException();
		} else if (holdCount == 1) {
			try {
				lock.release();
			} catch (IOException e) {
				if (DebugLog2.isEnabled()) {
					e.printStackTrace();
				}
				throw new IllegalStateException();
			}
		}
		return --holdCount;
	}
}
