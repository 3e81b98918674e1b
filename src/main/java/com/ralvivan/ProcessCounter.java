/*
 * Counts across processes how many units of a named resource are held. Each held unit is a
 * CounterSlot file that its process keeps locked inside a per-name directory, and a lock file in
 * that directory serializes changes. Instances are cached per directory, so all callers in a
 * process share one object and its list of slots. Counting scans the directory, deletes files that
 * no process still locks and returns the rest, so files left by dead processes drop out, and each
 * add, remove or count checks that the operation lock depth returns to its starting value.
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
 * 进程计数器
 */

public class ProcessCounter {

    private static final String PROCESS_TAG = "ProcessCounter";

    /**
     * 进程计数器存放目录
     */

    public enum CounterRoot {
        Data("/data"),
        Data2("/data2"),
        MntData2Media("/mnt/data2/media");

        /**
         * Subpath appended to each root; getInstance adds it and then the trimmed counter name.
         */
        private static final String TAG = "/senter/private/sdk/platform/counter";
        private final String root;
        private final String counterDir;

        CounterRoot(String root) {
            this.root = root;
            this.counterDir = root + TAG;
        }

    }

    /**
     * Storage names used by the pin classes; each is the CounterRoot of the same name.
     */
    public enum Storage {
        Data(CounterRoot.Data),
        Data2(CounterRoot.Data2),
        MntData2Media(CounterRoot.MntData2Media);

        private final CounterRoot root;

        Storage(CounterRoot root) {
            this.root = root;
        }
    }

    private static final String LOCKER_NAME = "operation_locker";
    /**
     * Cache keyed by full directory path, so get, open and getInstance with the same root and name
     * return one shared object; the static synchronized factories guard it.
     */
    private static final HashMap<String, ProcessCounter> instances = new HashMap<String, ProcessCounter>();

    private final CounterLock operationLock;
    private final File directory;
    /**
     * Slots this process holds in this counter, in creation order; removeHandle takes from the
     * end.
     */
    private final ArrayList<CounterSlot> handles = new ArrayList<CounterSlot>();
    private final CounterHandle handle = new CounterHandle();

    /**
     * 创建一个计数
     * @param root 创建存放目录
     * @param name 计数器名称
     * @return 创建的计数器对象
     */

    public static synchronized ProcessCounter get(CounterRoot root, String name) {
        return getInstance(root.root, name);
    }

    public static synchronized ProcessCounter open(Storage storage, String name) {
        return get(storage.root, name);
    }

    public static synchronized ProcessCounter getInstance(String root, String name) {
        if (root == null) {
            throw new IllegalArgumentException();
        }
        if (name == null) {
            throw new IllegalArgumentException();
        }
        // For example, root /data and name " usb " give /data plus the subpath plus /usb; trimming
        // makes padded names share one instance.
        String dir = root + CounterRoot.TAG + "/" + name.trim();
        ProcessCounter instance = instances.get(dir);
        if (instance != null) {
            return instance;
        }

        try {
            // The lock file must be creatable before CounterLock opens it; on IOException null is
            // returned and nothing is cached, so a later call tries again.
            FileUtil.ensureExists(new File(dir + "/" + LOCKER_NAME));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        instance = new ProcessCounter(dir);
        instances.put(dir, instance);
        return instance;
    }

    private ProcessCounter(String root) {
        this.directory = new File(root);
        this.operationLock = CounterLock.create(root + "/" + LOCKER_NAME);
    }

    /**
     * Own slot files must be skipped when probing, because tryLock on a file this JVM already
     * locks throws instead of returning null.
     */
    private boolean isOwnedFile(File file) {
        for (int i = 0; i < handles.size(); i++) {
            if (handles.get(i).isSameFile(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes whether any process holds a file's lock. It returns true when the lock was free,
     * taking and releasing it at once, and false when another program holds it or tryLock fails.
     * Opening for write may create or truncate the file, and a file that cannot be opened throws
     * IllegalStateException.
     */
    private boolean tryLockFile(File file) {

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
            lock = null;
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
     * Throws IllegalStateException if any slot is null or no longer holds a valid lock, so counts
     * are reported only while every slot file is still locked.
     */
    private synchronized void checkHandlesValid() {
        for (int i = handles.size() - 1; i >= 0; i--) {
            CounterSlot handle = handles.get(i);
            if (handle == null) {
                throw new IllegalStateException();
            }
            if (!handle.isLockHeld()) {
                throw new IllegalStateException();
            }
        }
    }

    // 删除已无进程持有锁的计数文件，返回剩余的计数文件
    private final File[] cleanStaleFiles() {
        final File[] allFiles = this.directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.getName().equals(LOCKER_NAME);
            }
        });
        // Walks backwards so that removing index i does not shift entries that have not been
        // visited yet.
        ArrayList<File> all = new ArrayList<File>(Arrays.asList(allFiles));
        for (int i = all.size() - 1; i >= 0; i--) {
            File f = all.get(i);
            if (!isOwnedFile(f)) {
                // The probe opens the file for writing, so permissions are widened first if this
                // process lacks any of them.
                if (!f.canExecute() || !f.canRead() || !f.canWrite()){
                    ShellCommand.run("chmod 777 " + f.getAbsolutePath());
                }
                // The lock could be taken, so no process holds this unit any more; the file is
                // deleted and not counted.
                if (tryLockFile(f)) {
                    f.delete();
                    all.remove(i);
                }
            }
        }
        return all.toArray(new File[0]);
    }


    /**
     * 得到本进程的计数器
     */

    public class CounterHandle {

        /**
         * 构造方法
         */

        private CounterHandle() {

        }

        /**
         * 得到本进程持有的计数个数
         * @return 本进程持有的计数个数
         */

        public synchronized int getCount() {
            return ProcessCounter.this.getCount();
        }

        /**
         * 添加一个新的计数
         */

        public synchronized void addHandle() {
            // Interruptible.run takes the interruptible call, which is why these wrapper methods
            // declare no InterruptedException.
            Interruptible.run(new Interruptible.Action() {
                @Override
                public void run() throws InterruptedException {
                    ProcessCounter.this.addHandle();
                }
            });
        }

        /**
         * 锁住计数器
         * @return 锁的占用次数
         */

        public synchronized int lockOperation() {
            return Interruptible.run(new Interruptible.Result<Integer>() {
                @Override
                public Integer result() throws InterruptedException {
                    return ProcessCounter.this.lockOperation();
                }
            }).intValue();
        }

        /**
         * 解锁
         * @return 锁的占用次数
         */

        public synchronized int unlockOperation() {
            // Called directly because unlockOperation cannot be interrupted.
            return ProcessCounter.this.unlockOperation();
        }

        /**
         * 删除一个计数
         */

        public synchronized void removeHandle() {
            Interruptible.run(new Interruptible.Action() {
                @Override
                public void run() throws InterruptedException {
                    ProcessCounter.this.removeHandle();
                }
            });
        }

        /**
         * 统计所有计数器文件个数
         */

        public synchronized int countFiles() {
            return Interruptible.run(new Interruptible.Result<Integer>() {
                @Override
                public Integer result() throws InterruptedException {
                    return ProcessCounter.this.countFiles();
                }
            }).intValue();
        }

        /**
         * 统计不属于本进程的计数器文件个数
         */

        public synchronized int countOrphans() {
            return Interruptible.run(new Interruptible.Result<Integer>() {
                @Override
                public Integer result() throws InterruptedException {
                    return ProcessCounter.this.countOrphans();
                }
            }).intValue();
        }


        /** lockOperation under the name the pin classes use. */
        public synchronized int lock() {
            return lockOperation();
        }

        public synchronized int unlock() {
            return unlockOperation();
        }

        public synchronized void increment() {
            addHandle();
        }

        public synchronized void decrement() {
            removeHandle();
        }

        public synchronized int getLocalCount() {
            return getCount();
        }

        public synchronized int getGlobalCount() {
            return countFiles();
        }
    }

    public synchronized CounterHandle getHandle() {
        return handle;
    }

    public synchronized int getCount() {
        checkHandlesValid();
        return handles.size();
    }

    public synchronized void addHandle() throws InterruptedException {
        // Token is the lock depth after acquiring, and release returns the depth after releasing,
        // so token must equal that value plus one. For example, with lockOperation already held,
        // acquire gives 2, release gives 1, and 1 + 1 = 2 passes.
        int token = operationLock.acquire();
        try {
            // A slot that cannot be created or locked throws, and finally still releases the
            // operation lock.
            handles.add(CounterSlot.create(directory));
        } finally {
            if (token != operationLock.release() + 1) {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Holding this across calls makes a series of operations atomic for other processes using the
     * same directory; each call needs one matching unlockOperation.
     */
    public synchronized int lockOperation() throws InterruptedException {
        return operationLock.acquire();
    }

    public synchronized int unlockOperation() {
        return operationLock.release();
    }

    public synchronized void removeHandle() throws InterruptedException {
        checkHandlesValid();
        if (handles.size() <= 0) {
            throw new IllegalStateException();
        }
        int token = operationLock.acquire();
        try {
            // Takes the most recently added slot; close deletes its file, so other processes stop
            // counting it.
            CounterSlot oldHandle = handles.remove(handles.size() - 1);
            oldHandle.close();
        } finally {
            if (token != operationLock.release() + 1) {
                throw new IllegalStateException();
            }
        }
    }

    /** Names the pin classes use for the operations above. */
    public synchronized int getLocalCount() {
        return getCount();
    }

    public synchronized int getGlobalCount() throws InterruptedException {
        return countFiles();
    }

    public synchronized int lock() throws InterruptedException {
        return lockOperation();
    }

    public synchronized int unlock() {
        return unlockOperation();
    }

    public synchronized void increment() throws InterruptedException {
        addHandle();
    }

    public synchronized void decrement() throws InterruptedException {
        removeHandle();
    }

    public synchronized int countFiles() throws InterruptedException {
        int token = operationLock.acquire();
        try {
            // The result is this process's slots plus the files other processes still lock, after
            // stale files are deleted.
            return cleanStaleFiles().length;
        } finally {
            if (token != operationLock.release() + 1) {
                throw new IllegalStateException();
            }
        }
    }

    public synchronized int countOrphans() throws InterruptedException {
        int token = operationLock.acquire();
        try {
            // The scan never deletes this process's own slot files, so subtracting them leaves the
            // files held by other processes; for example, 5 remaining and 2 own gives 3.
            return (cleanStaleFiles().length - handles.size());
        } finally {
            if (token != operationLock.release() + 1) {
                throw new IllegalStateException();
            }
        }
    }

}
