/*
 * Mutable holder for the cache root directory, maximum size in bytes, secret key and version,
 * which DiskCache.create copies; DiskCache passes the version and maximum size to
 * DiskLruCache.open on every call.
 */
package com.obradex.android.cache;

/**
 * 磁盘缓存配置
 */
public class DiskCacheConfig {
    private String cacheDir;
    private long maxSize;
    private String secretKey;
    private int version;

    public String getCacheDir() {
        return cacheDir;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public int getVersion() {
        return version;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
