/*
 * Uses the file system as the only index: get opens every value file and updates its modification
 * time, Editor writes .tmp files that commit renames into place, and trimToSize deletes whole
 * entries, oldest file first, until the total fits. open ties the directory to a version string
 * and empties the directory when that string differs. The cache's own methods synchronize on the
 * instance, and Editor.commit and abort lock the same monitor.
 */
package com.obradex.android.cache.libcore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A bounded cache of files in one directory. Each entry holds {@code valueCount} values, stored as
 * the files {@code <key>.<index>}. Edits are written to {@code .tmp} files and become visible only
 * on {@link Editor#commit()}. When the total size passes {@code maxSize}, the least recently used
 * entries (by file modification time; a read counts as a use) are removed on flush/close. A change
 * of {@code appVersion} clears the directory.
 * <p/>
 * Keys must not contain spaces, line breaks, path separators or dots.
 */
public final class DiskLruCache {

    /**
     * Holds "appVersion,valueCount". entryFiles leaves it out, so it is never counted in the size
     * or evicted.
     */
    private static final String VERSION_FILE = "cache.version";

    private final File directory;

    private final int valueCount;

    /**
     * Byte budget that only trimToSize enforces, so the directory can exceed it between flushes.
     */
    private final long maxSize;

    /**
     * Set only by close. After that, get, edit, remove and flush throw, while size and isClosed
     * still work.
     */
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        // For example, appVersion 3 with valueCount 2 gives "3,2". A change to either value, or a
        // missing or unreadable version file, deletes every file in the directory, .tmp files
        // included.
        String version = appVersion + "," + valueCount;
        if (!version.equals(readText(versionFile))) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            // The version file is written only after the wipe, and the wipe deletes it too, so an
            // interrupted wipe runs again on the next open.
            OutputStream os = new FileOutputStream(versionFile);
            try {
                os.write(version.getBytes("UTF-8"));
            } finally {
                os.close();
            }
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    /**
     * Returns null for a missing file or on any IOException, and open treats that as a version
     * mismatch.
     */
    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream is = new FileInputStream(file);
            try {
                // The buffer is sized from file.length(). The loop stops early at end of stream,
                // and only the n bytes read are decoded.
                byte[] bytes = new byte[(int) file.length()];
                int n = 0;
                while (n < bytes.length) {
                    int r = is.read(bytes, n, bytes.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                return new String(bytes, 0, n, "UTF-8");
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Refuses characters that would break the key.index naming or point outside the directory.
     * Banning dots also keeps the lastIndexOf('.') split in trimToSize returning the whole key.
     */
    private static void validateKey(String key) {
        if (key == null || key.isEmpty() || key.contains(" ") || key.contains("\n") || key.contains("\r")
                || key.contains("/") || key.contains("\\") || key.contains(".")) {
            throw new IllegalArgumentException("keys must not contain spaces, line breaks, separators or dots: \"" + key + "\"");
        }
    }

    /**
     * Committed value file; key "a1" at index 0 gives "a1.0".
     */
    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /**
     * Pending value, such as "a1.0.tmp". entryFiles skips it by its .tmp suffix.
     */
    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /**
     * Returns a snapshot of the entry, or null if it is absent. The streams are opened here, so
     * they stay readable after the cache is closed.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // An entry counts as present only when all valueCount files open. If one index is missing,
        // the streams opened so far are closed and null is returned.
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File f = cleanFile(key, i);
            try {
                ins[i] = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                for (int j = 0; j < i; j++) {
                    ins[j].close();
                }
                return null;
            }
            // Updating the modification time is what makes a read count as a use in trimToSize's
            // oldest-first order. The result of setLastModified is ignored.
            f.setLastModified(now);
        }
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // No lock is taken per key, so two editors for one key can coexist, and for each index the
        // last commit wins.
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        // True when at least one index file was deleted.
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            removed |= cleanFile(key, i).delete();
        }
        return removed;
    }

    /**
     * Recomputed from the directory listing on every call; it counts every file except the version
     * file and .tmp files.
     */
    public synchronized long size() {
        long size = 0;
        for (File f : entryFiles()) {
            size += f.length();
        }
        return size;
    }

    private List<File> entryFiles() {
        List<File> list = new ArrayList<>();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.getName().equals(VERSION_FILE) && !f.getName().endsWith(".tmp")) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    private void trimToSize() {
        List<File> files = entryFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        // Sorts single value files, not entries, by modification time with the oldest first. The
        // oldest file's key then evicts all of that key's indices.
        File[] sorted = files.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : sorted) {
            if (size <= maxSize) {
                break;
            }
            String name = f.getName();
            // "a1.0" gives key "a1". The loop deletes a1.0 through a1.(valueCount-1) and subtracts
            // their lengths. For example, with maxSize 100, an older a.0 of 60 and a newer b.0 of
            // 70, the total is 130, so a is evicted, leaving 70. Files of an evicted key that come
            // later in the sort find nothing left to delete.
            String key = name.substring(0, name.lastIndexOf('.'));
            for (int i = 0; i < valueCount; i++) {
                File v = cleanFile(key, i);
                if (v.exists()) {
                    size -= v.length();
                    v.delete();
                }
            }
        }
    }

    /**
     * Eviction happens only here and in close, never on commit, so size() can stay above maxSize
     * until one of them is called.
     */
    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    /**
     * A second call returns without trimming again.
     */
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        trimToSize();
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** The values of one entry at the time of {@link #get}. */
    public final class Snapshot {

        /**
         * One stream per index, opened by get and released only through close().
         */
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        /**
         * The index must be in 0..valueCount-1, otherwise ArrayIndexOutOfBoundsException is
         * thrown.
         */
        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public void close() throws IOException {
            for (InputStream in : ins) {
                in.close();
            }
        }
    }

    /** Writes the values of one entry; nothing is visible until {@link #commit()}. */
    public final class Editor {

        private final String key;

        /**
         * Marks the indices that received a new stream. commit renames only those and keeps the
         * committed files of the rest.
         */
        private final boolean[] written;

        /**
         * Set by commit or abort; after that, newOutputStream and commit throw.
         */
        private boolean done;

        private Editor(String key) {
            this.key = key;
            this.written = new boolean[valueCount];
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (done) {
                throw new IllegalStateException("editor already completed");
            }
            // Marked before the stream opens, so the index counts as written even if no bytes are
            // written. Opening the same index again truncates its .tmp file.
            written[index] = true;
            return new FileOutputStream(dirtyFile(key, index));
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                if (done) {
                    throw new IllegalStateException("editor already completed");
                }
                done = true;
                // First pass: every index needs either a new value or an existing committed file.
                // For a new entry with valueCount 2 where only index 0 was written, index 1 fails
                // and the .tmp files are deleted.
                for (int i = 0; i < valueCount; i++) {
                    if (!written[i] && !cleanFile(key, i).exists()) {
                        abortFiles();
                        throw new IllegalStateException("entry " + key + " has no value for index " + i);
                    }
                }
                for (int i = 0; i < valueCount; i++) {
                    File dirty = dirtyFile(key, i);
                    if (written[i]) {
                        File clean = cleanFile(key, i);
                        // The old file is deleted first so the rename does not depend on replacing
                        // an existing target.
                        clean.delete();
                        if (!dirty.renameTo(clean)) {
                            abortFiles();
                            // After a failed rename, every committed file of the key is deleted as
                            // well, so the entry disappears instead of mixing old and new values.
                            for (int j = 0; j < valueCount; j++) {
                                cleanFile(key, j).delete();
                            }
                            throw new IOException("cannot commit " + clean);
                        }
                    }
                }
            }
        }

        /**
         * Can be called after commit; it then only tries to delete .tmp files that were already
         * renamed away.
         */
        public void abort() {
            synchronized (DiskLruCache.this) {
                done = true;
                abortFiles();
            }
        }

        private void abortFiles() {
            for (int i = 0; i < valueCount; i++) {
                dirtyFile(key, i).delete();
            }
        }
    }
}
