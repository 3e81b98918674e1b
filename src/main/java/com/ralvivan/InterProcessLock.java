package com.ralvivan;

/**
 * 进程锁的公共接口。
 */
public abstract class InterProcessLock {
	/**
	 * 创建进程锁。<br>
	 * 实现类：{@link ReentrantSocketLock}
	 * 
	 * @param processLockName
	 *            该锁的名称
	 * @return 该进程锁的句柄
	 */
	public static final ReentrantSocketLock createFileLock(String processLockName) {
		// Returns the ReentrantSocketLock shared for this name.
		return ReentrantSocketLock.getInstance(processLockName);
	}

	/**
	 * 创建基于 LocalServerSocket 的可重入进程锁。<br>
	 * 
	 * 实现类：{@link LocalSocketLock}
	 * 
	 * @param reentrantProcessLockName
	 *            该锁的名称
	 * @return 该进程锁的句柄
	 */
	public static final LocalSocketLock createReentrantLock(String reentrantProcessLockName) {
		// Returns the LocalSocketLock shared for this name, so reentrancy is counted per name
		// across the whole process.
		return LocalSocketLock.getInstance(reentrantProcessLockName);
	}

	/**
	 * 发起锁请求，如果有锁，则等待直到能锁住。
	 */
	public abstract void lock();

	/**
	 * 在可中断状态下发起锁请求，如果有锁，则等待直到能锁住。
	 * 
	 * @throws InterruptedException
	 *             在获取锁的过程中线程被中断
	 */
	public abstract void lockInterruptibly() throws InterruptedException;

	/**
	 * 解锁
	 */
	public abstract void unlock();

	/**
	 * 是否因为本进程的原因，导致锁被锁住了
	 * 
	 * @return true,是
	 */
	public abstract boolean isLockedHere();

	/**
	 * 是否因为其他进程的原因，导致锁被锁住了
	 * 
	 * @return true,是
	 */
	public boolean isLockedByOthers() {
		return isLocked() && !isLockedHere();
	}

	/**
	 * 是否存在由其他进程或本进程加锁的情况
	 * 
	 * @return true,是
	 */
	public abstract boolean isLocked();

	/**
	 * 在可中断状态下获取锁，并限定获取锁的时间。<br>
	 * 获取锁成功，返回true，获取锁失败，返回false；如果在该次申请锁的过程中被中断，则抛出InterruptedException异常。<br>
	 * 
	 * @param timeoutDuration
	 *            超时等待时间（ms）
	 * @return ture,成功获取锁；false，获取锁失败
	 * @throws InterruptedException
	 *             在获取锁的过程中线程被中断
	 */
	public boolean tryLockInterruptibly(long timeoutDuration) throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		boolean locked = tryLock(timeoutDuration);
		if (Thread.interrupted()) {
			if (locked) {
				unlock();
			}
			throw new InterruptedException();
		}
		return locked;
	}

	/**
	 * 申请锁，但是在指定时间{@code timeoutDuration}内未成功时，不再申请，而是返回失败。<br>
	 * 该方法不可中断，中断标志会在返回前恢复。
	 * 
	 * @param timeoutDuration
	 *            超时等待时间（ms）
	 * @return ture,成功获取锁；false，获取锁失败
	 */
	public abstract boolean tryLock(long timeoutDuration);


	/**
	 * Names used by the function and USB classes; each gives the thread-reentrant cross-process
	 * lock of that name, as createFileLock.
	 */
	public static final InterProcessLock forName(String name) {
		return createFileLock(name);
	}

	public static final InterProcessLock create(String name) {
		return createFileLock(name);
	}

	public static final InterProcessLock open(String name) {
		return createFileLock(name);
	}

	/** Tries once, without waiting. */
	public boolean tryLockNow() {
		return tryLock(0);
	}

	/** Waits up to the given milliseconds; same as tryLockInterruptibly. */
	public boolean tryLockTimed(long milliseconds) throws InterruptedException {
		return tryLockInterruptibly(milliseconds);
	}

	/** True while this process holds the lock; same as isLockedHere. */
	public boolean isOwned() {
		return isLockedHere();
	}

	/** True while this process holds the lock; same as isLockedHere. */
	public boolean isHeldBySelf() {
		return isLockedHere();
	}
}
