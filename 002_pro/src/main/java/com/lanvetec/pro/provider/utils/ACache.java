/*
 * Opens disk-backed caches and keeps one instance per directory and process, so reopening the same
 * directory in a process returns the existing object. Construction creates the directory if needed
 * and builds a manager. The manager stores the size and count limits and starts a background
 * thread. That thread totals the file sizes and the file count and records each file's
 * modification time.
 */
package com.lanvetec.pro.provider.utils;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    /**
     * Registry of opened caches, keyed by the absolute directory path followed by "_" and the
     * process ID.
     */
    private static Map<String, ACache> instances = new HashMap();
    private ACacheManager manager;

    // Instances are kept per process
    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * Uses a subdirectory of the app cache directory named cacheName, with a size limit of
     * 50000000 and a count limit of Integer.MAX_VALUE.
     */
    public static ACache open(Context context, String cacheName) {
        return open(new File(context.getCacheDir(), cacheName), 50000000, Integer.MAX_VALUE);
    }

    public static ACache open(File cacheDir, long sizeLimit, int countLimit) {
        // A File's string form is its path, so this lookup key matches the one stored below; for
        // "auth_model_new" in process 1234 both end in "auth_model_new_1234".
        ACache cache = (ACache) instances.get(cacheDir.getAbsoluteFile() + pidSuffix());
        if (cache == null) {
            cache = new ACache(cacheDir, sizeLimit, countLimit);
            instances.put(cacheDir.getAbsolutePath() + pidSuffix(), cache);
        }
        return cache;
    }

    private ACache(File cacheDir, long sizeLimit, int countLimit) {
        // An existing directory is reused; a missing one that cannot be created raises a
        // RuntimeException, and no instance is registered.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        this.manager = new ACacheManager(cacheDir, sizeLimit, countLimit);
    }

    public class ACacheManager {
        protected File cacheDir;
        private final AtomicInteger cacheCount;
        private final int countLimit;
        private final AtomicLong cacheSize;
        private final long sizeLimit;
        private final Map<File, Long> lastModifiedMap = Collections.synchronizedMap(new HashMap());

        private ACacheManager(File cacheDir, long sizeLimit, int countLimit) {
            this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit;
            this.countLimit = countLimit;
            this.cacheSize = new AtomicLong();
            this.cacheCount = new AtomicInteger();
            // The totals start at zero and are filled in asynchronously, so reads made right after
            // construction can still see zero.
            calculateSizes();
        }

        // Scans the cache directory in the background to record total size, file count and modification times
        private void calculateSizes() {
            new Thread(new Runnable() {
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] cachedFiles = ACacheManager.this.cacheDir.listFiles();
                    // listFiles returns null when the directory cannot be listed, and the totals
                    // then stay at zero.
                    if (cachedFiles != null) {
                        for (File cachedFile : cachedFiles) {
                            size += ACacheManager.this.getFileSize(cachedFile);
                            count++;
                            ACacheManager.this.lastModifiedMap.put(cachedFile, cachedFile.lastModified());
                        }
                        // The totals are published once, after the loop, rather than per file;
                        // subdirectories count as entries with their File.length value.
                        ACacheManager.this.cacheSize.set(size);
                        ACacheManager.this.cacheCount.set(count);
                    }
                }
            }).start();
        }

        private long getFileSize(File f) {
            return f.length();
        }
    }

    private static class Utils {
    }
}
