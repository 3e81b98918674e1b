/*
 * Stores string values on disk under MD5-hashed keys through a DiskLruCache that is opened and
 * closed on every call, so no cache handle outlives a read or write. Each entry's single stream
 * holds an 8-byte big-endian expiry time in epoch milliseconds followed by the UTF-8 value, which
 * is AES-encrypted with the configured secret key when one is set. writeString builds that record
 * and commits it through an editor, and readString splits it back apart, drops expired entries and
 * decrypts. Both public operations synchronize on one private lock object, so reads and writes on
 * the same instance run one at a time.
 */
package com.obradex.android.cache;

import android.util.Log;

import com.obradex.android.cache.libcore.DiskLruCache;
import com.obradex.android.utility.CryptoUtil;
import com.obradex.android.utility.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 磁盘缓存
 * <P/>
 * 支持缓存字符串，不支持缓存对象
 */
@SuppressWarnings("WeakerAccess")
public class DiskCache {

    private final String TAG = "DiskCache";

    private final String CHARSET_UTF8 = "UTF-8";

    /**
     * Zero-length array used only as a monitor; readString and writeString each hold it for their
     * whole body and call notifyAll on it before releasing.
     */
    private byte[] mLock = new byte[0];

    // 用于加密 K-V 的密钥
    private String mSecretKey;

    // 存放磁盘缓存的根目录，在该目录下新建DiskCache目录用于存放数据
    private String mCacheDir;

    // 最大存放字节数
    private long mMaxSize;

    // 缓存版本号
    private int mVersion;

    // 每个键对应的值的个数，这里每个键只由一个值
    private int mValueCount = 1;

    private DiskCache() {
    }

    /**
     * Inverse of longToBytes: copies up to 8 bytes into a fresh big-endian buffer and reads them
     * back as one long, e.g. bytes 00 00 00 00 00 00 EA 60 give 60000.
     */
    private long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getLong();
    }

    /**
     * Only way to build an instance; the config values are copied once here, so later changes to
     * the config object do not reach this cache.
     */
    public static DiskCache create(DiskCacheConfig config) {
        DiskCache diskCache = new DiskCache();
        diskCache.mVersion = config.getVersion();
        diskCache.mCacheDir = config.getCacheDir();
        diskCache.mMaxSize = config.getMaxSize();
        diskCache.mSecretKey = config.getSecretKey();
        return diskCache;
    }

    /**
     * readString and writeString both pass the caller's key through this MD5 hash, so the same
     * caller key reaches the same cache entry.
     */
    private String genericKey(String key) {
        return CryptoUtil.md5(key);
    }

    /**
     * Resolves the DiskCache subdirectory under the configured root, creating it and its parents
     * if absent; if that path is a file, the RuntimeException is caught by the callers, which then
     * return null or false.
     */
    private File getCacheDir() {
        File targetFile = new File(mCacheDir, "DiskCache");
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        if (!targetFile.isDirectory()) {
            throw new RuntimeException(
                    targetFile.getAbsolutePath() + " is not a directory");
        }
        Log.d(TAG, "use cache dir: " + mCacheDir);
        return targetFile;
    }

    /**
     * Encodes the expiry as 8 bytes in ByteBuffer's default big-endian order; these bytes form the
     * head of every stored record.
     */
    private byte[] longToBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(value);
        return buffer.array();
    }

    /**
     * Returns null for a null stream or on an IOException; closing the buffered wrapper also
     * closes the snapshot stream it wraps.
     */
    private byte[] readStream(InputStream is) {
        if (null == is) {
            return null;
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is);
            byte[] bytes = new byte[bis.available()];
            bis.read(bytes);
            return bytes;
        } catch (IOException e) {
            Log.w(TAG, "readStream", e);
            return null;
        } finally {
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Log.w(TAG, "readStream: close inputStream", e);
                }
            }
        }
    }

    /**
     * Writes, flushes and closes the buffered stream, which also closes the editor's stream;
     * returns false for a null stream or an IOException so writeString can abort the edit.
     */
    private boolean writeStream(OutputStream os, byte[] bytes) {
        if (null == os) {
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(os);
            bos.write(bytes);
            bos.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "writeStream", e);
            return false;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.w(TAG, "writeStream: close outputStream", e);
                }
            }
        }
    }

    /**
     * Returns null when the entry is absent, expired, or when any step throws. The cache is closed
     * right after get, and the value is then read from stream 0 of the snapshot.
     */
    public String readString(String key) {
        synchronized (mLock) {
            try {
                key = genericKey(key);
                DiskLruCache diskCache = DiskLruCache.open(getCacheDir(), mVersion, mValueCount, mMaxSize);
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                diskCache.close();
                if (null == snapshot) {
                    return null;
                }
                byte[] rawBytes = readStream(snapshot.getInputStream(0));
                // Splits the record into its first 8 bytes (expiry) and the rest (value); a record
                // shorter than 8 bytes throws here and ends in the catch, returning null.
                byte[] expireBytes = new byte[Long.BYTES];
                byte[] valueBytes = new byte[rawBytes.length - Long.BYTES];
                System.arraycopy(rawBytes, 0, expireBytes, 0, expireBytes.length);
                System.arraycopy(rawBytes, expireBytes.length, valueBytes, 0, valueBytes.length);
                long expireMills = bytesToLong(expireBytes);
                long now = System.currentTimeMillis();
                // An expiry of 0 means the entry never expires; otherwise it is treated as missing
                // once now passes it, e.g. expiry 60000 with now 60001 returns null. The expired
                // entry is not removed from disk.
                if (expireMills > 0 && now > expireMills) {
                    return null;
                }
                String value = new String(valueBytes, CHARSET_UTF8);
                // Decryption mirrors the encryption in writeString, so reads need the same secret
                // key that was configured when the entry was written.
                if (StringUtil.isNotEmpty(mSecretKey)) {
                    value = CryptoUtil.aesDecrypt(mSecretKey, value);
                }
                return value;
            } catch (Exception e) {
                Log.e(TAG, "readString", e);
                return null;
            } finally {
                mLock.notifyAll();
            }
        }
    }

    public boolean writeString(String key, String value) {
        return writeString(key, value, 0);
    }

    /**
     * timeout is in seconds; 0 or a negative value stores an expiry of 0, which readString treats
     * as never expiring.
     */
    public boolean writeString(String key, String value, long timeout) {
        synchronized (mLock) {
            DiskLruCache diskCache = null;
            try {
                // 若没有设置加密密钥秘钥，则不加密
                if (StringUtil.isNotEmpty(mSecretKey)) {
                    value = StringUtil.nvl(CryptoUtil.aesEncrypt(mSecretKey, value));
                }
                // 若设置不过期时间，则设置缓存为不过期，存储expireMills为0
                long expireMills = 0;
                if (timeout > 0) {
                    // Converts seconds to an absolute time in milliseconds: timeout 60 at now =
                    // 1000 gives an expiry of 61000.
                    expireMills = System.currentTimeMillis() + Math.max(timeout, 0) * 1000;
                }
                byte[] expireBytes = longToBytes(expireMills);
                // 首先对key进行MD5处理
                key = genericKey(key);
                diskCache = DiskLruCache.open(getCacheDir(), mVersion, mValueCount, mMaxSize);
                DiskLruCache.Editor editor = diskCache.edit(key);
                byte[] valueBytes = value.getBytes(CHARSET_UTF8);
                OutputStream dst = editor.newOutputStream(0);
                // Record layout is the 8 expiry bytes followed by the value bytes; readString
                // depends on this exact order.
                byte[] rawBytes = new byte[expireBytes.length + valueBytes.length];
                System.arraycopy(expireBytes, 0, rawBytes, 0, expireBytes.length);
                System.arraycopy(valueBytes, 0, rawBytes, expireBytes.length, valueBytes.length);
                boolean result = writeStream(dst, rawBytes);
                // The edit is committed only when the whole record was written; a failed write
                // aborts the edit instead and returns false.
                if (result) {
                    editor.commit();
                    diskCache.flush();
                    diskCache.close();
                    return true;
                } else {
                    editor.abort();
                    diskCache.flush();
                    diskCache.close();
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, "writeString", e);
                return false;
            } finally {
                // Closes the cache on the exception path as well; on the normal paths the cache
                // has already been closed above.
                if (null != diskCache) {
                    try {
                        diskCache.close();
                    } catch (IOException e) {
                        Log.w(TAG, "writeString: close diskCache", e);
                    }
                }
                mLock.notifyAll();
            }
        }
    }
}
