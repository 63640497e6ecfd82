/*
 * Disk cache rooted at one directory, with one file per key. clear and remove do nothing until
 * subscribed, because their file work runs inside fromCallable on the subscribing thread. Each
 * emits whether the files are gone.
 */
package com.http.cache;

import com.http.cache.converter.IDiskConverter;

import java.io.File;

import io.reactivex.Observable;

/**
 * 磁盘缓存目录，每个 key 一个文件
 */
public final class RxCache {

    private final File diskDir;

    private RxCache(File diskDir) {
        this.diskDir = diskDir;
    }

    public Observable<Boolean> clear() {
        return Observable.fromCallable(() -> {
            File[] files = diskDir.listFiles();
            boolean ok = true;
            // listFiles returns null when the directory does not exist, which counts as already
            // clear.
            if (files != null) {
                // Only direct children are deleted. Every file is still tried, but one failed
                // delete, such as a non-empty subdirectory, makes the result false.
                for (File file : files) {
                    ok &= file.delete();
                }
            }
            return ok;
        });
    }

    public Observable<Boolean> remove(String key) {
        return Observable.fromCallable(() -> {
            File file = new File(diskDir, key);
            // An absent file counts as removed, so removing the same key twice still emits true.
            return !file.exists() || file.delete();
        });
    }

    public static final class Builder {
        private int appVersion;
        private File diskDir;
        private IDiskConverter diskConverter;

        public Builder appVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder diskDir(File diskDir) {
            this.diskDir = diskDir;
            return this;
        }

        public Builder diskConverter(IDiskConverter diskConverter) {
            this.diskConverter = diskConverter;
            return this;
        }

        public RxCache build() {
            return new RxCache(diskDir);
        }
    }
}
