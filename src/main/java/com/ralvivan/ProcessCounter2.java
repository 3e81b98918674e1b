/*
 * Counts holders of a named counter across processes. Each holder is a temporary file in a
 * per-name directory that its creating process keeps locked, and when files are counted, any file
 * that can be locked at once is treated as stale and deleted. A CountedFileLock on the
 * operation_locker file in that directory serialises adding, removing and counting between
 * processes, and synchronized methods serialise threads within one process. Instances are shared
 * per resolved directory path, and Handle offers the same operations without a checked
 * InterruptedException.
 */
package com.ralvivan;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 跨进程计数器。<br>
 * 每个计数对应计数目录下一个被加锁的临时文件；统计目录中的文件时，会先删除没有被任何进程加锁的文件。<br>
 * 对目录的操作由 operation_locker 文件锁保护。
 */
public class ProcessCounter2 {
	private final static String TAG = "ProcessCounter";
	private static final String LOCKER_NAME = "operation_locker";

	private static final HashMap<String, ProcessCounter2> instances = new HashMap<String, ProcessCounter2>();;

	public enum StorageLocation {
		/**
		 * getInstance uses each constant's rootPath; the counter directory becomes rootPath +
		 * COUNTER_PATH + "/" + name.
		 */
		Data("/data"), Data2("/data2"), MntData2Media("/mnt/data2/media");

		private static final String COUNTER_PATH = "/senter/private/sdk/platform/counter";
		private final String rootPath;
		private final String counterPath;

		private StorageLocation(String rootPath) {
			this.rootPath = rootPath;
			this.counterPath = rootPath + COUNTER_PATH;
		}
	}

	public static synchronized ProcessCounter2 getInstance(StorageLocation location, String name) {
		return getInstance(location.rootPath, name);
	}

	public static synchronized ProcessCounter2 getInstance(String rootPath, String name) {
		if (rootPath == null) {
			throw new IllegalArgumentException();
		}
		if (name == null) {
			throw new IllegalArgumentException();
		}

		name = name.trim();
		// For example, StorageLocation.Data with name " a " resolves to
		// /data/senter/private/sdk/platform/counter/a, which is also the key in instances.
		rootPath = rootPath + StorageLocation.COUNTER_PATH + "/" + name;

		ProcessCounter2 counter2 = instances.get(rootPath);

		if (counter2 != null) {
			return counter2;
		}

		try {
			// The operation_locker file must be created before the instance exists; on IOException
			// null is returned and nothing is cached, so a later call tries again.
			FileUtil.createFile(new File(rootPath + "/" + LOCKER_NAME));

			counter2 = new ProcessCounter2(rootPath);

			instances.put(rootPath, counter2);

			return counter2;
		} catch (IOException e) {
			e.printStackTrace();

			return null;

		}
	}

	private final File dir;
	private final CountedFileLock operationLock;
	/**
	 * Files locked by this instance, each one count held by this process; the most recently added
	 * one is released first.
	 */
	private final ArrayList<CounterLockFile> locks = new ArrayList<CounterLockFile>();
	private final Handle handle = new Handle();

	private ProcessCounter2(String rootPath) {
		this.dir = new File(rootPath);
		this.operationLock = CountedFileLock.create(rootPath + "/" + LOCKER_NAME);
	}

	/**
	 * Matches by path against files this instance locked, so cleanAndListFiles never probes or
	 * deletes them.
	 */
	private boolean ownsLock(File file) {
		int lockCount = locks.size();
		for (int i = 0; i < lockCount; i++) {
			if (locks.get(i).isSameFile(file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the file and tries a lock once. A lock obtained means no process holds the file, so it
	 * is released and true is returned; a null result or an IOException means it is held. Opening
	 * for output also empties the file.
	 */
	private boolean isFreeFile(File file) {
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		}
		FileChannel channel = stream.getChannel();
		FileLock lock = null;
		try {
			lock = channel.tryLock();
		} catch (IOException e) {
		}
		if (lock != null) {
			try {
				lock.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			try {
				channel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Each entry must be present and still hold a valid file lock, otherwise IllegalStateException
	 * is thrown.
	 */
	private synchronized void verifyLocks() {
		final int lockCount = locks.size();
		for (int i = lockCount - 1; i >= 0; i--) {
			CounterLockFile item = locks.get(i);
			if (item == null) {
				throw new IllegalStateException();
			}
			if (!item.isValid()) {
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * 删除目录中没有被任何进程加锁的临时文件，返回剩余的临时文件
	 */
	private final File[] cleanAndListFiles() {
		// operation_locker is excluded so that only counter files are examined.
		File[] files = dir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return !file.getName().equals(LOCKER_NAME);
			}
		});
		ArrayList<File> _files = new ArrayList<File>(Arrays.asList(files));

		final int fileCount = _files.size();
		// Walking backwards lets remove(i) run without shifting entries still to be visited; for
		// [a, b, c] with a owned and c free, c is deleted and [a, b] is returned.
		for (int i = fileCount - 1; i >= 0; i--) {
			File item = _files.get(i);
			if (ownsLock(item)) {
				continue;
			}

			if (!item.canExecute() || !item.canRead() || !item.canWrite()) {
				ShellExecutor.execute("chmod 777 " + item.getAbsolutePath());
			}
			// 能立即加锁成功的文件没有进程持有，删除；否则该文件仍被其他进程持有
			if (isFreeFile(item)) {
				item.delete();
				_files.remove(i);
			}
		}

		return _files.toArray(new File[0]);
	}

	public synchronized int getLockCount() {
		verifyLocks();
		return locks.size();
	}

	public synchronized void acquireLock() throws InterruptedException {
		// acquire returns the hold count after locking and release returns it after unlocking, so
		// a balanced pair satisfies _try == 1 + release(), for example 1 and 0, or 2 and 1 when
		// lockOperation is already held.
		final int _try = operationLock.acquire();
		try {
			locks.add(CounterLockFile.create(dir));
		} finally {
			if (_try != 1 + operationLock.release()) {
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * 获取操作锁
	 * 
	 * @return 获取后的持有次数
	 * @throws InterruptedException
	 */
	public synchronized int lockOperation() throws InterruptedException {
		return operationLock.acquire();
	}

	/**
	 * 释放操作锁
	 * 
	 * @return 释放后的持有次数
	 */
	public synchronized int unlockOperation() {
		return operationLock.release();
	}

	public synchronized void releaseLock() throws InterruptedException {
		verifyLocks();
		if (locks.size() <= 0) {
			throw new IllegalStateException();
		}

		final int _try = operationLock.acquire();
		try {
			// The most recently added file leaves the list and is then unlocked and deleted, all
			// while the operation lock is held.
			CounterLockFile removed = locks.remove(locks.size() - 1);
			removed.release();
		} finally {
			if (_try != 1 + operationLock.release()) {
				throw new IllegalStateException();
			}
		}
	}

	public synchronized int getFileCount() throws InterruptedException {
		final int _try = operationLock.acquire();
		try {
			return cleanAndListFiles().length;
		} finally {
			if (_try != 1 + operationLock.release()) {
				throw new IllegalStateException();
			}
		}
	}

	/**
	 * 返回与本进程无关的临时文件的数量
	 * 
	 * @return 其他进程持有的临时文件数量
	 * @throws InterruptedException
	 */
	public synchronized int getForeignFileCount() throws InterruptedException {
		final int _try = operationLock.acquire();
		try {
			File[] files = cleanAndListFiles();
			// Files this instance locked survive the cleaning, so subtracting locks.size() leaves
			// the other holders; for example, 5 files and 2 own locks give 3.
			return files.length - locks.size();
		} finally {
			if (_try != 1 + operationLock.release()) {
				throw new IllegalStateException();
			}
		}
	}

	public synchronized Handle getHandle() {
		return handle;
	}

	public class Handle {
		private Handle() {
		}

		public synchronized int getLockCount() {
			return ProcessCounter2.this.getLockCount();
		}

		/**
		 * Passes the interruptible acquireLock to Uninterruptibly.run, so callers need not handle
		 * InterruptedException.
		 */
		public synchronized void acquireLock() {
			Uninterruptibly.run(new Uninterruptibly.VoidTask() {

				@Override
				public void run() throws InterruptedException {
					ProcessCounter2.this.acquireLock();
				}

			});
		}

		public synchronized int lockOperation() {
			return Uninterruptibly.call(new Uninterruptibly.ResultTask<Integer>() {

				@Override
				public Integer call() throws InterruptedException {
					return ProcessCounter2.this.lockOperation();
				}

			});
		}

		public synchronized int unlockOperation() {
			return ProcessCounter2.this.unlockOperation();
		}

		public synchronized void releaseLock() {
			Uninterruptibly.run(new Uninterruptibly.VoidTask() {

				@Override
				public void run() throws InterruptedException {
					ProcessCounter2.this.releaseLock();
				}

			});
		}

		public synchronized int getFileCount() {
			return Uninterruptibly.call(new Uninterruptibly.ResultTask<Integer>() {

				@Override
				public Integer call() throws InterruptedException {
					return ProcessCounter2.this.getFileCount();
				}

			});
		}

		public synchronized int getForeignFileCount() {
			return Uninterruptibly.call(new Uninterruptibly.ResultTask<Integer>() {

				@Override
				public Integer call() throws InterruptedException {
					return ProcessCounter2.this.getForeignFileCount();
				}

			});
		}
	}

}
