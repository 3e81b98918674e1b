/*
 * Builds a reentrant cross-process lock from two Android local server socket names: binding a name
 * fails while any process has it bound, so a bound socket works as an owned token. The socket
 * named guardName, kept in mutexSocket, is held only briefly to serialise each lock, unlock and
 * probe step. The socket named mutexName, kept in guardSocket, stays bound while this process owns
 * the lock. All instance methods synchronise on the single object getInstance returns per trimmed
 * name, and holdCount counts nested acquisitions from any thread using it.
 */
package com.ralvivan;

import android.net.LocalServerSocket;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 基于 LocalServerSocket 的可重入进程锁。<br>
 * <br>
 * 实现机制：<br>
 * 以名为 "MockMutexByLsc." + name 的Socket作为锁变量，以名为 "MockMutexByLscG." + name 的Socket作为操作保护。<br>
 * lock操作：绑定保护Socket->绑定锁变量Socket->释放保护Socket；锁变量绑定失败时，释放保护Socket后重新尝试。<br>
 * unlock操作：持有次数降为0时，在保护下关闭锁变量Socket。<br>
 * 本进程持有锁时，再次申请锁只增加持有次数。
 */
class LocalSocketLock extends InterProcessLock {
	private final static String TAG = "ReentrantProcessLock";

	/**
	 * Keyed by the trimmed name, so names that differ only in surrounding spaces share one object
	 * and one hold count.
	 */
	private static final HashMap<String, LocalSocketLock> instances = new HashMap<String, LocalSocketLock>();

	static synchronized LocalSocketLock getInstance(String name) {
		name = name.trim();

		LocalSocketLock lock = instances.get(name);
		if (lock == null) {
			lock = new LocalSocketLock(name);

			instances.put(name, lock);

			return lock;
		} else {
			return lock;
		}
	}

	private final String guardName;
	private final String mutexName;

	/**
	 * Holds the socket bound under guardName while a guarded step runs; it is null between steps.
	 */
	private final AtomicReference<LocalServerSocket> mutexSocket = new AtomicReference<LocalServerSocket>();
	/**
	 * Holds the socket bound under mutexName while this process owns the lock; it is non-null
	 * exactly when holdCount is above zero, which isLockedHere enforces.
	 */
	private final AtomicReference<LocalServerSocket> guardSocket = new AtomicReference<LocalServerSocket>();
	private final String name;
	private int holdCount = 0;

	private LocalSocketLock(String name) {
		mutexName = "MockMutexByLsc." + name;
		guardName = "MockMutexByLscG." + name;
		this.name = name;
	}

	/**
	 * 不可中断地绑定Socket；中断标志会在返回前恢复。
	 * 
	 * @param socketReference
	 *            绑定成功后保存Socket的引用
	 * @param timeoutDuration
	 *            尝试建立连接的时间
	 * @param lockName
	 *            Socket名称
	 * @return true，绑定成功
	 */
	private static final boolean acquireSocket(AtomicReference<LocalServerSocket> socketReference, long timeoutDuration, String lockName) {
		if (socketReference == null) {
			throw new IllegalArgumentException();
		}
		if (socketReference.get() != null) {
			throw new IllegalArgumentException();
		}
		if (lockName == null) {
			throw new IllegalArgumentException();
		}

		long startTime = SystemClock.elapsedRealtime();

		{
			// The interrupt flag is cleared first so tryBindSocket does not fail at once. An
			// InterruptedException is absorbed and the bind is retried while time remains, and the
			// flag is set again in finally.
			boolean interrupted = Thread.interrupted();
			try {
				while (true) {
					try {
						return tryBindSocket(socketReference, timeoutDuration, lockName);
					} catch (InterruptedException e) {
						if (DebugLog2.isEnabled()) {
							e.printStackTrace();
						}
						if (DebugLog2.isEnabled()) {
							DebugLog2.log(TAG, "ReentrantProcessLock:lsCreate:" + e.getMessage());
						}
						interrupted = true;
					}

					// With timeoutDuration 100 and 120 ms already spent, 100 - 120 = -20, so it
					// gives up and returns false.
					if (timeoutDuration - (SystemClock.elapsedRealtime() - startTime) <= 0) {
						Thread.currentThread().interrupt();
						return false;
					}
				}
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}

	}

	/**
	 * 在限定时间内尝试绑定Socket。
	 * 
	 * @param socketReference
	 *            绑定成功后保存Socket的引用
	 * @param timeoutDuration
	 *            尝试建立连接的时间，0表示只尝试一次
	 * @param lockName
	 *            Socket名称
	 * @return true，绑定成功
	 */
	private static final boolean tryBindSocket(AtomicReference<LocalServerSocket> socketReference, long timeoutDuration, String lockName) throws InterruptedException {
		if (socketReference == null) {
			throw new IllegalArgumentException();
		}
		if (socketReference.get() != null) {
			throw new IllegalArgumentException();
		}
		if (lockName == null) {
			throw new IllegalArgumentException();
		}

		long startTime = SystemClock.elapsedRealtime();

		Thread currentThread = Thread.currentThread();

		// Loops until a bind succeeds, the thread is interrupted or the time runs out; a zero
		// timeout allows exactly one attempt.
		while (true) {
			try {
				// Constructing the server socket binds the name; it throws IOException while the
				// name is bound elsewhere, which is the ordinary busy case.
				LocalServerSocket socket = new LocalServerSocket(lockName);
				if (DebugLog2.isEnabled()) {
					DebugLog2.log(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:" + lockName + " ok");
				}
				socketReference.set(socket);
				if (DebugLog2.isEnabled()) {
					DebugLog2.log(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:" + lockName + " ok     return");
				}
				return true;
			} catch (IOException e) {
				if (DebugLog2.isEnabled()) {
					DebugLog2.log(TAG, e);
				}
				if (DebugLog2.isEnabled()) {
					DebugLog2.log(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:" + lockName + " " + e.getMessage());
				}

				// The interrupt is checked only after a failed bind, so an interrupted thread
				// still takes a free name.
				if (currentThread.isInterrupted()) {
					throw new InterruptedException();
				}
				if (timeoutDuration == 0) {
					if (DebugLog2.isEnabled()) {
						DebugLog2.log(TAG, "!!!!!!!!!!!!!!!!!!!!!!!! try lock:" + lockName + "  failed:" + e.getMessage());
					}
					return false;
				}

				if (timeoutDuration - (SystemClock.elapsedRealtime() - startTime) <= 0) {
					if (DebugLog2.isEnabled()) {
						DebugLog2.log(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  lock:" + lockName + "  failed:" + e.getMessage());
					}
					return false;
				}

				SystemClock.sleep(0);
			}
		}
	}

	/**
	 * Closes the socket in the reference and clears it, retrying until close succeeds. An empty
	 * reference throws IllegalStateException, so each close must follow a successful bind into the
	 * same reference.
	 */
	private static final void closeSocket(AtomicReference<LocalServerSocket> socketReference, String lockName) {
		LocalServerSocket socket = socketReference.get();
		if (socket == null) {
			throw new IllegalStateException();
		} else {
			while (true) {
				try {
					socket.close();
					socketReference.set(null);
					if (DebugLog2.isEnabled()) {
						DebugLog2.log(TAG, lockName + " close: ok");
					}
					break;
				} catch (IOException e) {
					if (DebugLog2.isEnabled()) {
						e.printStackTrace();
					}
					if (DebugLog2.isEnabled()) {
						DebugLog2.warn(TAG, lockName + " close: " + e.getMessage());
					}
				}
				SystemClock.sleep(0);
			}

		}
	}

	/**
	 * True if this process holds the lock; otherwise the answer comes from the guarded probe in
	 * isLockedByOthers.
	 */
	@Override
	public synchronized boolean isLocked() {
		if (isLockedHere()) {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, name + " isLocked:true");
			}
			return true;
		} else if (isLockedByOthers()) {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, name + " isLocked:true");
			}
			return true;
		} else {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, name + " isLocked:false");
			}
			return false;
		}
	}

	/**
	 * Uninterruptible form: the flag is cleared, tryLockInterruptibly is called with the time
	 * still left, and an InterruptedException leads to another call with the recomputed remainder.
	 * The flag is restored before returning.
	 */
	@Override
	public synchronized boolean tryLock(long timeoutDuration) {
		long startTime = SystemClock.elapsedRealtime();

		{
			boolean interrupted = Thread.interrupted();
			long remaining = timeoutDuration;
			try {
				while (true) {
					try {
						return tryLockInterruptibly(remaining);
					} catch (InterruptedException e) {
						if (DebugLog2.isEnabled()) {
							e.printStackTrace();
						}
						interrupted = true;
					}

					remaining = timeoutDuration - (SystemClock.elapsedRealtime() - startTime);
					if (remaining <= 0) {
						Thread.currentThread().interrupt();
						return false;
					}
				}
			} finally {
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * 如果本进程加了锁，则返回false；否则，检测是否有别的进程加锁
	 */
	@Override
	public synchronized boolean isLockedByOthers() {
		if (isLockedHere()) {
			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, name + " isLockedByOthers:false");
			}
			return false;
		} else {

			// Takes the guard with no time limit so no process is midway through a guarded lock or
			// unlock step. It then tries the held name once and releases it at once if the bind
			// worked; a failed bind means another process owns the lock.
			acquireSocket(mutexSocket, Long.MAX_VALUE, guardName);
			boolean success = acquireSocket(guardSocket, 0, mutexName);
			if (success) {
				closeSocket(guardSocket, mutexName);
			}
			closeSocket(mutexSocket, guardName);

			if (DebugLog2.isEnabled()) {
				DebugLog2.log(TAG, name + " isLockedByOthers:" + (!success));
			}
			return !success;
		}
	}

	@Override
	public synchronized boolean tryLockInterruptibly(long timeoutDuration) throws InterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedException();
		}

		// Reentrant path: this object already has the held name bound, so any calling thread only
		// raises the count, which must then be positive.
		if (guardSocket.get() != null) {
			if (holdCount <= 0) {
				throw new IllegalStateException();
			} else {
				holdCount++;
				return true;
			}
		}

		// With Long.MAX_VALUE the sum overflows to a negative value, but endTime minus the current
		// time wraps back, so the remaining time comes out as Long.MAX_VALUE minus the elapsed ms.
		long endTime = SystemClock.elapsedRealtime() + timeoutDuration;
		int tryTimes = 0;
		while (true) {
			// Becomes negative only through the recomputation at the bottom of the loop, and then
			// ends the wait with false.
			if (timeoutDuration < 0) {
				return false;
			}

			try {
				// Step one: bind the guard, waiting up to the remaining time.
				if (!tryBindSocket(mutexSocket, timeoutDuration, guardName)) {
					return false;
				}
			} catch (InterruptedException e) {
				if (DebugLog2.isEnabled()) {
					e.printStackTrace();
				}
				throw e;
			}

			// If taking the guard used up the time, the guard is dropped and the call fails; a
			// zero timeout skips this check so one full attempt is still made.
			if (timeoutDuration > 0 && endTime - SystemClock.elapsedRealtime() < 0) {
				closeSocket(mutexSocket, guardName);
				return false;
			}

			try {
				// Step two: one attempt at the held name while the guard is held. On success the
				// guard is released and the count goes from 0 to 1; any other starting count is an
				// inconsistent state.
				if (tryBindSocket(guardSocket, 0, mutexName)) {
					closeSocket(mutexSocket, guardName);

					if (holdCount != 0) {
						throw new IllegalStateException();
					}
					holdCount++;
					return true;
				} else {
					closeSocket(mutexSocket, guardName);

					if (DebugLog2.isEnabled()) {
						DebugLog2.log(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!  尝试获取锁失败" + tryTimes + "，释放锁保护，重新尝试获取" + " lock:" + mutexName);
						tryTimes++;
					}

					// The guard is released before the 10 ms pause, so the owning process can take
					// it for its own unlock before the next try.
					SystemClock.sleep(10);
				}
			} catch (InterruptedException e) {
				if (DebugLog2.isEnabled()) {
					e.printStackTrace();
				}
				// The guard is closed before rethrowing so that an interrupt never leaves it
				// bound.
				closeSocket(mutexSocket, guardName);
				throw e;
			}

			timeoutDuration = endTime - SystemClock.elapsedRealtime();

		}

	}

	/**
	 * 本进程是否持有该锁
	 */
	@Override
	public synchronized boolean isLockedHere() {
		// Checks that the held socket and holdCount agree and throws IllegalStateException if they
		// do not.
		if (guardSocket.get() != null) {
			if (holdCount <= 0) {
				throw new IllegalStateException();
			} else {
				if (DebugLog2.isEnabled()) {
					DebugLog2.log(TAG, name + " isLockedHere:true");
				}
				return true;
			}
		} else {
			if (holdCount != 0) {
				throw new IllegalStateException();
			} else {
				if (DebugLog2.isEnabled()) {
					DebugLog2.log(TAG, name + " isLockedHere:false");
				}
				return false;
			}
		}
	}

	@Override
	public synchronized void lock() {
		tryLock(Long.MAX_VALUE);
		if (DebugLog2.isEnabled()) {
			DebugLog2.log(TAG, name + " lock");
		}
	}

	@Override
	public synchronized void lockInterruptibly() throws InterruptedException {
		tryLockInterruptibly(Long.MAX_VALUE);
	}

	@Override
	public synchronized void unlock() {
		if (guardSocket.get() != null) {
			if (holdCount <= 0) {
				throw new IllegalStateException();
			} else {
				holdCount--;
				// On the last release the guard is taken without a time limit, and then the held
				// socket and the guard are closed in that order, so a probe holding the guard
				// never runs in the middle of a release.
				if (holdCount == 0) {
					acquireSocket(mutexSocket, Long.MAX_VALUE, guardName);
					closeSocket(guardSocket, mutexName);
					closeSocket(mutexSocket, guardName);
				}
			}
		} else {
			throw new IllegalStateException();
		}
		if (DebugLog2.isEnabled()) {
			DebugLog2.log(TAG, name + " unlock");
		}
	}
}
